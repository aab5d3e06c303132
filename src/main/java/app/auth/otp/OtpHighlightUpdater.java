/*
 * Runnable that restyles one OTP edit box as either normal or required. The background, highlight
 * background, placeholder text and placeholder colour each switch on the required flag.
 */
package app.auth.otp;

import android.graphics.Color;

import app.format.StockHelper;
import app.ui.DrawableRes;
import app.ui.StringRes;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class OtpHighlightUpdater implements Runnable {
    public final CustEditText editText;
    public final boolean required;
    public final int placeholderRes;

    @Override
    public void run() {
        // A null box makes the run do nothing.
        if (editText == null)
            return;

        // The highlight is dropped first, whether or not the box is marked as required.
        editText.setHighlight(false);

        final int bkgRes = !required ? StockHelper.getThemeResId(ThemeKey.DRAW_EDIT_TEXT) : DrawableRes.bg_edit_text_white_flatten_red;    // the theme's field faces, which its texts read on
        editText.setBackgroundResource(bkgRes);
        editText.setBackgroundHighlightResource(StockHelper.getThemeResId(ThemeKey.DRAW_TICKET_VIEW_BOX_White));
        editText.setPlaceHolder(!required ? placeholderRes : StringRes.LBL_REQUIRED);

        // A required box gets an opaque red placeholder parsed by Color.parseColor; otherwise it
        // uses the theme's default gray.
        final int placeHolderColor = !required ? StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000");
        editText.setPlaceHolderColor(placeHolderColor);
    }

    /**
     * The screen argument is accepted but not kept.
     */
    public OtpHighlightUpdater(OtpFragment screen, CustEditText editText, boolean required, int placeholderRes) {
        this.editText = editText;
        this.required = required;
        this.placeholderRes = placeholderRes;
    }
}
