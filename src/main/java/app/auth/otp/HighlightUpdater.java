package app.auth.otp;

import android.graphics.Color;

import app.format.StockHelper;
import app.ui.StringRes;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Switches an input between normal and "required" error styling. The owner argument is not stored.
 */
public class HighlightUpdater implements Runnable {
    public final int normalHint;
    public final boolean required;
    public final CustEditText input;
    public final int normalBackground;
    public final int errorBackground;
    public final int highlightBackground;

    public HighlightUpdater(ForgotPasswordFragment owner, CustEditText input, boolean required, int normalBackground, int errorBackground, int highlightBackground, int normalHint) {
        this.input = input;
        this.required = required;
        this.normalBackground = normalBackground;
        this.errorBackground = errorBackground;
        this.highlightBackground = highlightBackground;
        this.normalHint = normalHint;
    }

    @Override
    public void run() {
        if (this.input == null) {
            return;
        }

        // The highlight is set first, only for a valid field that keeps focus (its focused face, as focus gain sets it), so a refused one shows its refused face.
        this.input.setHighlight(!(this.required) && this.input.getEditText().isFocused());
        this.input.setBackgroundResource(!(this.required) ? this.normalBackground : this.errorBackground);
        this.input.setBackgroundHighlightResource(this.highlightBackground);
        this.input.setPlaceHolder(StockHelper.getResString(!(this.required) ? this.normalHint : StringRes.LBL_REQUIRED));
        // The error placeholder is dark red (#A00000, as the amend page's on the refused face). Otherwise it uses the theme's default gray.
        this.input.setPlaceHolderColor(!(this.required) ? StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFA00000"));
    }
}
