/*
 * Writes a fixed text into the ask label when run.
 */
package app.derivatives.simple;

// Event trigger of setText
public class SetCaptionRunnable implements Runnable {
    final private DerivativesSimpleFragment screen;
    final private String text;

    public SetCaptionRunnable(DerivativesSimpleFragment screen, String text) {
        this.screen = screen;
        this.text = text;
    }

    @Override
    public void run() {
        final DerivativesSimpleFragment screen = this.screen;
        // Skipped when the label is not bound, so a run before the views exist does nothing.
        if (screen.views.askLabel != null) {
            screen.views.askLabel.setText(text);
        }
    }
}
