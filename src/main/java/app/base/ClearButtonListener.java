/*
 * Click handler that empties the bound edit text whenever the view it is attached to is clicked.
 */
package app.base;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class ClearButtonListener implements View.OnClickListener {

	public final CustEditText editText;
	public ClearButtonListener(CustEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.clearText();
	}
}
