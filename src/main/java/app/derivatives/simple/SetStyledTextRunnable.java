/*
 * Writes a text into the last label and colors it with the up/down cell style, using a position's
 * unrealized profit or loss as the value.
 */
package app.derivatives.simple;

import app.account.model.Position;
import app.format.CellStyle;
import app.format.ColorHelper;

// Event trigger of applyStyle
public class SetStyledTextRunnable implements Runnable {
    final private DerivativesSimpleFragment screen;
    final private String text;
    final private Position quote;

    public SetStyledTextRunnable(DerivativesSimpleFragment screen, String text, Position quote) {
        this.screen = screen;
        this.text = text;
        this.quote = quote;
    }

    @Override
    public void run() {
        final DerivativesSimpleFragment screen = this.screen;
        // The quote is read only inside this check, so it must be non-null whenever the label is
        // bound; the text is set before the style is applied to it.
        if (screen.views.lastLabel != null) {
            screen.views.lastLabel.setText(text);
            ColorHelper.applyStyle(
                    CellStyle.StyleUpDown, screen.views.lastLabel,
                    quote.unrealizedPL, false);
        }
    }
}
