/*
 * Runnable that switches one edit field between its normal and required looks. It clears the
 * highlight, picks a background, sets the highlight background and swaps the placeholder text and
 * color. The outcome is fixed at construction, and the owner argument is not stored.
 */
package app.stocktransfer;

import android.graphics.Color;

import app.format.StockHelper;
import app.ui.StringRes;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class EditStyleUpdater implements Runnable {
    public final CustEditText field;

    /**
     * True selects the required look: required background, the LBL_REQUIRED string as placeholder
     * and a dark red placeholder color. False keeps the default background, the placeholderResId
     * text and the FGCOLOR_TEXT_DEF_GRAY theme color.
     */
    public final boolean enabled;
    public final int normalBackground;
    public final int requiredBackground;
    public final int highlightBackground;
    public final int placeholderResId;

    public EditStyleUpdater(StockTransferFragment owner, CustEditText field, boolean buttonRequired, int backgroundDefault, int backgroundRequired, int backgroundHighlighted, int resId)
    {
        this.field = field;

        this.enabled = buttonRequired;
        this.normalBackground = backgroundDefault;
        this.requiredBackground = backgroundRequired;
        this.highlightBackground = backgroundHighlighted;
        this.placeholderResId = resId;
    }

    @Override
    public void run() {
        if (this.field != null)
        {
            this.field.setHighlight(false);
            this.field.setBackgroundResource(!this.enabled ? this.normalBackground : this.requiredBackground);
            this.field.setBackgroundHighlightResource(this.highlightBackground);

            this.field.setPlaceHolder(StockHelper.getResString(!this.enabled ? this.placeholderResId : StringRes.LBL_REQUIRED));
            this.field.setPlaceHolderColor(!this.enabled ? StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY) : Color.rgb(0xA0, 0, 0));
        }
    }
}
