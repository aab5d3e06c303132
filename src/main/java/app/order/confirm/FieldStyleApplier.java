package app.order.confirm;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Styles an input field as highlighted or as a required field that is still empty.
 */
public class FieldStyleApplier implements Runnable {
    public final CustEditText field; public final boolean highlighted; public final int highlightBackground; public final int normalBackground; public final int highlightBackgroundRes; public final String placeholder;
    public FieldStyleApplier(RightSubTicketFragment minFragment, CustEditText field, boolean highlighted, int highlightBackground, int normalBackground, int highlightBackgroundRes, String placeholder) {
        this.field = field;
        this.highlighted = highlighted;
        this.highlightBackground = highlightBackground;
        this.normalBackground = normalBackground;
        this.highlightBackgroundRes = highlightBackgroundRes;
        this.placeholder = placeholder;
    }
    @Override
    public void run() {
        if (!highlighted || field.getEditText().isFocused())
            field.setHighlight(highlighted);   // refused: its refused face shows, not the focused field's highlight face; valid again while focused: the highlight face, as focus gain sets it
        field.setBackgroundResource(highlighted ? highlightBackground : normalBackground);
        field.setBackgroundHighlightResource(highlightBackgroundRes);
        // When not highlighted, the placeholder becomes the required-field label, shown in opaque dark
        // red.
        field.setPlaceHolder(highlighted
                ? placeholder
                : app.format.StockHelper.getResString(app.ui.StringRes.LBL_REQUIRED));
        field.setPlaceHolderColor(highlighted
                ? app.format.StockHelper.getThemeColor(app.ui.ThemeKey.FGCOLOR_TEXT_DEF_GRAY)
                : Color.parseColor("#FFA00000"));
        field.setCapColor(highlighted
                ? app.format.StockHelper.getThemeColor(app.ui.ThemeKey.FGCOLOR_TEXT_CAP)
                : Color.parseColor("#FFA00000"));   // its caption, on the same face
    }
}
