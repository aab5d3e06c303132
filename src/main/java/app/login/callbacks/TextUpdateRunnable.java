/*
 * Writes a value text and a secondary text into a quote row, on whichever widgets exist. The value
 * text and its visibility go to valueText and to the nested changeView, and the secondary text
 * goes to symbolView and the nested nameView. It ends by redrawing the checkbox from the row's
 * current checked flag, not from any value held by this task.
 */
package app.login.callbacks;

import app.ui.ThemeKey;
import app.format.StockHelper;

public class TextUpdateRunnable implements Runnable {

    public final QuoteDetailView owner;

    public final String text;

    /**
     * View visibility constant applied to both value widgets.
     */
    public final int visibility;

    public final String subText;

    public TextUpdateRunnable(QuoteDetailView owner, String text, int visibility, String subText) {
        this.owner = owner;
        this.text = text;
        this.visibility = visibility;
        this.subText = subText;
    }

    @Override
    public void run() {
        if(owner.views.valueText != null)
        {
            owner.views.valueText.setText(this.text);
            owner.views.valueText.setVisibility(this.visibility);
        }
        if(owner.views.symbolView != null)
        {
            owner.views.symbolView.setText(this.subText);
        }
        // Both levels of the nested name view are checked for null before use.
        if(owner.views.nameView != null &&
            owner.views.nameView.views != null)
        {
            if (owner.views.nameView.views.nameView != null)
            {
                owner.views.nameView.views.nameView.setText(this.subText);
            }
            if (owner.views.nameView.views.changeView != null)
            {
                owner.views.nameView.views.changeView.setText(this.text);
                owner.views.nameView.views.changeView.setVisibility(this.visibility);
            }
        }

        // update check button
        if (owner.views.checkButton != null) {
            owner.views.checkButton.setImageResource(StockHelper.getThemeResId(
                owner.checked ? ThemeKey.DRAW_BTN_CHECKED : ThemeKey.DRAW_BTN_UNCHECKED));
        }
    }
}
