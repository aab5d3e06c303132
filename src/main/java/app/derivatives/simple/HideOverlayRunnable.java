/*
 * Hides the quote label, the bid label and the bid and ask panels with GONE, so they also give up
 * their layout space.
 */
package app.derivatives.simple;

import android.view.View;

// Hides the quote labels and the price panels
public class HideOverlayRunnable implements Runnable {
    final private DerivativesSimpleFragment screen;

    public HideOverlayRunnable(DerivativesSimpleFragment screen, boolean visible) {
        this.screen = screen;
    }

    @Override
    public void run() {
        final DerivativesSimpleFragment screen = this.screen;
        // Each view is checked on its own, so an unbound view is skipped without stopping the
        // others; the ask label is left as it is.
        if (screen.views.quoteLabel != null) {
            screen.views.quoteLabel.setVisibility(View.GONE);
        }
        if (screen.views.bidLabel != null) {
            screen.views.bidLabel.setVisibility(View.GONE);
        }
        if (screen.views.bidPanel != null) {
            screen.views.bidPanel.setVisibility(View.GONE);
        }
        if (screen.views.askPanel != null) {
            screen.views.askPanel.setVisibility(View.GONE);
        }
    }
}
