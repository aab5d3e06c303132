/*
 * Swaps the close button's image to a drawable resource id captured at construction.
 */
package app.derivatives.simple;

// Event trigger of setImageResource
public class SetImageRunnable implements Runnable {
    final private DerivativesSimpleFragment screen;
    final private int imageResId;

    public SetImageRunnable(DerivativesSimpleFragment screen, int imageResId) {
        this.screen = screen;
        this.imageResId = imageResId;
    }

    @Override
    public void run() {
        final DerivativesSimpleFragment screen = this.screen;
        // An unbound button is skipped, so the run becomes a no-op instead of failing.
        if (screen.views.closeButton != null) {
            screen.views.closeButton.setImageResource(imageResId);
        }
    }
}
