package app.trade.ticket;

import android.graphics.Color;

import app.format.StockHelper;
import app.ui.StringRes;
import app.ui.ThemeKey;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Runnable that styles a quantity or price field; the screen argument is accepted but never
 * stored.
 */
public class EditTextStyleUpdater implements Runnable {
    public final CustEditText editText;

    public final boolean required;

    public final int requiredBackground;

    public final int normalBackground;

    public final int highlightBackground;

    public final String placeholder;

    public EditTextStyleUpdater(OrderTicketFragment orderScreen, CustEditText editText, boolean required, int requiredBackground, int normalBackground, int highlightBackground, String placeholder) {
        this.editText = editText;
        this.required = required;
        this.requiredBackground = requiredBackground;
        this.normalBackground = normalBackground;
        this.highlightBackground = highlightBackground;
        this.placeholder = placeholder;
    }

    @Override
    public void run() {
        this.editText.setBackgroundResource(required ? requiredBackground : normalBackground);
        this.editText.setBackgroundHighlightResource(highlightBackground);
        // When required is true the required label is shown; otherwise the caller's placeholder is
        // used.
        this.editText.setPlaceHolder(required ? StockHelper.getResString(StringRes.LBL_REQUIRED) : placeholder);
        // Opaque red goes with required, and the gray theme color goes with the not-required case.
        this.editText.setPlaceHolderColor(required ? Color.parseColor("#FFFF0000") : StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_GRAY));
    }
}
