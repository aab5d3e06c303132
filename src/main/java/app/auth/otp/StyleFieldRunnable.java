package app.auth.otp;

import android.graphics.Color;

import app.format.StockHelper;
import app.ui.StringRes;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Apply normal or required style to a field
 */
public class StyleFieldRunnable implements Runnable {

    public final CustEditText field;
    public final boolean highlighted;
    public final int defaultBackground;
    public final int errorBackground;
    public final int highlightBackground;
    public final int placeholderId;

    public StyleFieldRunnable (ChangePasswordFragment screen, CustEditText field, boolean highlighted, int defaultBackground, int errorBackground, int highlightBackground, int placeholderId) {
        this.field = field;
        this.highlighted = highlighted;
        this.defaultBackground = defaultBackground;
        this.errorBackground = errorBackground;
        this.highlightBackground = highlightBackground;
        this.placeholderId = placeholderId;
    }

    @Override
    public void run() {
        if (field == null)
            return;

        // Highlight only a valid field that keeps focus (its focused face, as focus gain sets it); a refused one shows its refused face
        this.field.setHighlight (!this.highlighted && this.field.getEditText().isFocused());
        // highlighted means required or in error: it picks the error background, the required
        // placeholder and a dark red placeholder colour (#A00000, as the amend page's on that face).
        this.field.setBackgroundResource(!this.highlighted ? this.defaultBackground : this.errorBackground);
        this.field.setBackgroundHighlightResource(this.highlightBackground);
        this.field.setPlaceHolder(StockHelper.getResString(!this.highlighted ? this.placeholderId : StringRes.LBL_REQUIRED));
        this.field.setPlaceHolderColor(!this.highlighted ? StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFA00000"));
    }
}
