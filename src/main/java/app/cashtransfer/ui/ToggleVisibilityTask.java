/*
 * Shows or hides the confirm fragment's security key controls as a Runnable. The helper text,
 * amount input and confirm button all follow the owner's secKeyRequired flag.
 */
package app.cashtransfer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class ToggleVisibilityTask implements Runnable {

	public final CashTransferConfirmFragment owner;

	public ToggleVisibilityTask(final CashTransferConfirmFragment owner){
		this.owner = owner;
	}

	@Override
	public void run(){

		final TextView helperText = this.owner.widgets.helperText;
		if(helperText != null){
			// INVISIBLE rather than GONE keeps each view's space, so the layout does not shift
			// when the flag changes.
			helperText.setVisibility(this.owner.secKeyRequired ? View.VISIBLE : View.INVISIBLE);
		}

		final CustEditText amountInput = this.owner.widgets.amountInput;
		if(amountInput != null){
			amountInput.setVisibility(this.owner.secKeyRequired ? View.VISIBLE :  View.INVISIBLE);
		}

		final Button confirmButton = this.owner.widgets.confirmButton;
		if(confirmButton != null){
			confirmButton.setVisibility(this.owner.secKeyRequired ? View.VISIBLE : View.INVISIBLE);
		}

	}

}
