/*
 * Paints an order input field as valid or invalid in one UI pass. A valid field gets validBgRes,
 * validHint and the theme's default grey placeholder and cap colours; an invalid one gets
 * invalidBgRes, the localized required label as placeholder and a red placeholder and cap. The
 * highlight resource is applied in both states.
 */
package app.trade.amend;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.format.StockHelper;
import app.ui.StringRes;
import app.ui.ThemeKey;

public class InputHighlightRunnable implements Runnable {
    public final CustEditText editText;
    public final boolean isValid;
    public final int validBgRes;
    public final int invalidBgRes;
    public final int highlightRes;
    /**
     * Placeholder used only while valid; an invalid field shows the required label instead.
     */
    public final String validHint;

    public InputHighlightRunnable(AmendOrderFragment controller, CustEditText editText, boolean isValid, int validBgRes, int invalidBgRes, int highlightRes, String validHint) {
        this.editText = editText;
        this.isValid = isValid;
        this.validBgRes = validBgRes;
        this.invalidBgRes = invalidBgRes;
        this.highlightRes = highlightRes;
        this.validHint = validHint;
    }

    @Override
    public void run() {
        // A null editText makes run do nothing.
        if (editText != null) {
            editText.setBackgroundResource(isValid ? validBgRes : invalidBgRes);
            editText.setBackgroundHighlightResource(highlightRes);
            editText.setPlaceHolder(isValid ? validHint : StockHelper.getResString(StringRes.LBL_REQUIRED));
            // Invalid inputs get a "required" placeholder in opaque dark red, ARGB FFA00000.
            editText.setPlaceHolderColor(isValid ? StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFA00000"));
            editText.setCapColor(isValid ? StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP) : Color.parseColor("#FFA00000"));   // its unit label, on the same face
        }
    }
}
