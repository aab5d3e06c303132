/*
 * Writes a fixed text into the change label when run.
 */
package app.derivatives.simple;

// Event trigger of setText
public class SetTextRunnable implements Runnable {
    final private DerivativesSimpleFragment screen;
    final private String text;

    public SetTextRunnable(DerivativesSimpleFragment screen, String text) {
        this.screen = screen;
        this.text = text;
    }

    @Override
    public void run() {
        final DerivativesSimpleFragment screen = this.screen;
        // Skipped when the label is not bound, so an early run does nothing rather than failing.
        if (screen.views.changeLabel != null) {
            screen.views.changeLabel.setText(text);
        }
    }
}
