/*
 * Runnable that restores an input field's style from values fixed at construction: it clears the
 * highlight, then sets the background, the highlight background, the placeholder text and the
 * placeholder color.
 */
package app.order.confirm;

import com.taltelin.mobilecore.customctrl.CustEditText;

public class FieldStyleResetRunnable implements Runnable {
    public final CustEditText editText; public final boolean highlighted; public final int normalBackground;
    public final int highlightBackground; public final int highlightBackgroundRes;
    public final String placeholder; public final int placeholderColor;
    public FieldStyleResetRunnable(RightSubFragment minFragment, CustEditText editText, boolean highlighted, int highlightBackground, int normalBackground, int highlightBackgroundRes, String placeholder, int placeholderColor) {
        this.editText = editText;
        this.highlighted = highlighted;
        this.normalBackground = normalBackground;
        this.highlightBackground = highlightBackground;
        this.highlightBackgroundRes = highlightBackgroundRes;
        this.placeholder = placeholder;
        this.placeholderColor = placeholderColor;
    }
    @Override
    public void run() {
        // A null field makes the run a no-op, so the runnable can be posted even when the field
        // was never created.
        if (editText == null) return;
        // The highlight is cleared whatever the highlighted flag holds; that flag only chooses
        // between the two background resources.
        editText.setHighlight(false);
        editText.setBackgroundResource(!highlighted ? highlightBackground : normalBackground);
        editText.setBackgroundHighlightResource(highlightBackgroundRes);
        editText.setPlaceHolder(placeholder);
        editText.setPlaceHolderColor(placeholderColor);
    }
}
