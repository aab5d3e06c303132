/*
 * Runnable that restyles one edit field using ready placeholder text and color rather than
 * resource ids. It clears the highlight, chooses the normal or required background by the enabled
 * flag and sets the highlight background. The owner argument is not kept, and a null field makes
 * run do nothing.
 */
package app.stocktransfer;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class PlaceholderUpdater implements Runnable {
    public final CustEditText field;

    public final boolean enabled;
    public final int normalBackground;
    public final int requiredBackground;
    public final int highlightBackground;
    public final String placeholder;
    public final int placeholderColor;

    public PlaceholderUpdater(StockTransferConfirmFragment owner, CustEditText field, boolean buttonRequired, int backgroundDefault, int backgroundRequired, int backgroundHighlighted, String placeholderText, int placeholderTextColor)
    {
        this.field = field;

        this.enabled = buttonRequired;
        this.normalBackground = backgroundDefault;
        this.requiredBackground = backgroundRequired;
        this.highlightBackground = backgroundHighlighted;

        this.placeholder = placeholderText;
        this.placeholderColor = placeholderTextColor;
    }

    @Override
    public void run() {
        if (this.field == null)
            return;

        this.field.setHighlight(false);
        // An enabled value of true picks requiredBackground, and false picks normalBackground.
        this.field.setBackgroundResource(!this.enabled ? this.normalBackground : this.requiredBackground);
        this.field.setBackgroundHighlightResource(this.highlightBackground);

        this.field.setPlaceHolder(this.placeholder);
        this.field.setPlaceHolderColor(this.placeholderColor);
    }
}
