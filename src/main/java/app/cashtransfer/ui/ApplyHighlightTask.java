/*
 * Restyles one custom edit text for the confirm fragment as a Runnable. A true highlighted flag
 * selects the red flattened background and a false one the white, and the placeholder text and
 * color are applied unchanged.
 */
package app.cashtransfer.ui;

import app.ui.DrawableRes;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class ApplyHighlightTask implements Runnable {
	public final CustEditText editText;
	public final boolean highlighted;
	public final String placeHolder;
	public final int placeHolderColor;

	public ApplyHighlightTask(final CashTransferConfirmFragment owner,
			final CustEditText editText,
			final boolean highlighted,
			final String placeHolder,
			final int placeHolderColor){
		this.editText = editText;
		this.highlighted = highlighted;
		this.placeHolder = placeHolder;
		this.placeHolderColor = placeHolderColor;
	}

	@Override
	public void run(){
		// With a null edit text the task does nothing.
		if(this.editText != null){
			this.editText.setHighlight(false);
			this.editText.setBackgroundResource(
					!this.highlighted
					? DrawableRes.bg_edit_text_white_flatten
					: DrawableRes.bg_edit_text_white_flatten_red);
			// Only the normal background varies with the flag; the focused-state background stays
			// fixed.
			this.editText.setBackgroundHighlightResource(
					DrawableRes.bg_edit_text_white_flatten_highlight);
			this.editText.setPlaceHolder(this.placeHolder);
			this.editText.setPlaceHolderColor(this.placeHolderColor);
	    }
	}

}
