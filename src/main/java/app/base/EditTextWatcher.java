/*
 * Relays events from the inner edit text to the outer control's listener. A change in text is
 * stored and reported only when it differs from the stored text, but the clear button is refreshed
 * on every non-null call. A selection is forwarded only for a non-null sender and a non-negative
 * index.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class EditTextWatcher{
	public final CustEditText editText;
	public void onTextChanged(CustEditText.InnerEditText view, String text){
		CustEditText ctrl = editText.self;
		if(text == null)
			return;

		if (!ctrl.text.equals(text)) {
			ctrl.text = text;
			if(ctrl.listener != null)
				ctrl.listener.onTextChanged(ctrl.self, text);
		}
		ctrl.updateClearButton();
	}
	public void onItemSelected(CustEditText.InnerEditText sender, int index){
		CustEditText ctrl = editText.self;
		if(sender == null || index < 0){
			return;
		}
		if(ctrl.listener != null)
			ctrl.listener.onItemSelected(ctrl.self, index);
	}

	public EditTextWatcher(CustEditText editText) {
		this.editText = editText;
	}
}
