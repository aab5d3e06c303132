/*
 * Restyles an input field on the UI thread after validation. In error it gets a red background,
 * the required placeholder and a red placeholder colour; otherwise it gets the gray background,
 * the given placeholder and the theme gray.
 */
package app.order.ui;

import android.graphics.Color;

import app.format.StockHelper;
import app.ui.DrawableRes;
import app.ui.StringRes;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class EditTextStyleRunnable implements Runnable {
	public final boolean error;
	public final CustEditText editText;
	public final int placeholderId;
	
	public EditTextStyleRunnable(TradePinFragment pinFragment, CustEditText item, boolean ok, int id) {
		editText = item;
		// The flag stored here is the error state; MultiCancelClickListener passes true when the
		// PIN is missing.
		error = ok;
		placeholderId = id;
	}
	
	@Override
	public void run() {
		if (editText == null) 
			return;
		editText.setHighlight(false);
		editText.setBackgroundResource(!error ? DrawableRes.bg_edit_text_gray_round : DrawableRes.bg_edit_text_gray_round_red);
		editText.setBackgroundHighlightResource(DrawableRes.bg_edit_text_gray_round_highlight);
		editText.setPlaceHolder(!error ? placeholderId : StringRes.LBL_REQUIRED);
		editText.setPlaceHolderColor(!error ? StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000"));
	}
}
