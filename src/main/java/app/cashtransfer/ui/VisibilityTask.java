/*
 * Switches the form between two sets of views as a Runnable. When visible is true, statusText and
 * amountInput are shown and the six detail texts are made invisible; when it is false, the reverse
 * holds. INVISIBLE keeps each hidden view's space, so the layout does not shift.
 */
package app.cashtransfer.ui;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class VisibilityTask implements Runnable {

	public final CashTransferFragment owner;
	public final boolean visible;

	public VisibilityTask(final CashTransferFragment owner, final boolean visible){
		this.owner = owner;
		this.visible = visible;
	}

	@Override
	public void run(){

		// Each view is null-checked on its own, so a missing view is skipped without stopping the
		// rest.
		final TextView feeText = this.owner.viewHolder.feeText;
		if(feeText != null){
			feeText.setVisibility(this.visible ? View.INVISIBLE : View.VISIBLE);
		}

		final TextView labelText = this.owner.viewHolder.labelText;
		if(labelText != null){
			labelText.setVisibility(this.visible ? View.INVISIBLE : View.VISIBLE);
		}

		final TextView hintText = this.owner.viewHolder.hintText;
		if(hintText != null){
			hintText.setVisibility(this.visible ? View.INVISIBLE : View.VISIBLE);
		}

		final TextView balanceText = this.owner.viewHolder.balanceText;
		if(balanceText != null){
			balanceText.setVisibility(this.visible ? View.INVISIBLE : View.VISIBLE);
		}

		final TextView valueText = this.owner.viewHolder.valueText;
		if(valueText != null){
			valueText.setVisibility(this.visible ? View.INVISIBLE : View.VISIBLE);
		}

		final TextView errorText = this.owner.viewHolder.errorText;
		if(errorText != null){
			errorText.setVisibility(this.visible ? View.INVISIBLE : View.VISIBLE);
		}

		// statusText and amountInput follow visible directly, unlike the texts above, which take
		// the opposite state. For example, visible=true leaves feeText INVISIBLE and statusText
		// VISIBLE.
		final TextView statusText = this.owner.viewHolder.statusText;
		if(statusText != null){
			statusText.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
		}

		final CustEditText amountInput = this.owner.viewHolder.amountInput;
		if(amountInput != null){
			amountInput.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
		}

	}

}
