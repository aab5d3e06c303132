/*
 * Enables or disables the transfer form's three inputs and its submit button. It also chooses
 * which of two texts is shown, depending on whether the owner has any account options.
 */
package app.cashtransfer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class UpdateControlsTask implements Runnable {
	public final CashTransferFragment owner;
	public final boolean disabled;

	public UpdateControlsTask(final CashTransferFragment owner, final boolean disabled){
		this.owner = owner;
		this.disabled = disabled;
	}

	@Override
	public void run() {
		// Each control is enabled only when the task was not built as disabled and an account is
		// selected. For example, disabled=false with no selected account still disables all four.
		final boolean hasAccount = this.owner.selectedAccount != null;

		final CustEditText amountInput = this.owner.viewHolder.amountInput;
		if(amountInput != null){
			amountInput.setEnabled(!this.disabled && hasAccount);
		}

		final CustEditText noteInput = this.owner.viewHolder.noteInput;
		if(noteInput != null){
			noteInput.setEnabled(!this.disabled && hasAccount);
		}

		final CustEditText accountInput = this.owner.viewHolder.accountInput;
		if(accountInput != null){
			accountInput.setEnabled(!this.disabled && hasAccount);
		}

		final Button submitButton = this.owner.viewHolder.submitButton;
		if(submitButton != null){
			submitButton.setEnabled(!this.disabled && hasAccount);
		}

		// An empty accountOptions list shows amountText and hides subtitleText. One or more
		// options swaps them, so at most one of the two is visible. GONE also frees the hidden
		// text's layout space.
		final boolean existsAccount = this.owner.accountOptions.size() > 0;
		final TextView amountText = this.owner.viewHolder.amountText;
		if(amountText != null){
			final int visibility = existsAccount ? View.GONE : View.VISIBLE;
			amountText.setVisibility(visibility);
		}

		final TextView subtitleText = this.owner.viewHolder.subtitleText;
		if(subtitleText != null){
			final int visibility = existsAccount ? View.VISIBLE : View.GONE;
			subtitleText.setVisibility(visibility);
		}

	}

}
