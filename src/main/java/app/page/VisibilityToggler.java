/*
 * Runnable that shows one of two views: with show true, myQuoteImage is visible and
 * addToMyQuoteButton hidden, and the reverse when false. INVISIBLE keeps each view's space, so the
 * layout does not shift.
 */
package app.page;

import android.view.View;

public class VisibilityToggler implements Runnable {
    public final QuoteHKFragment owner;
    public final boolean show;

    public VisibilityToggler(QuoteHKFragment owner, boolean show) {
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void run() {
        if (owner.views.myQuoteImage != null) {
            owner.views.myQuoteImage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
        if (owner.views.addToMyQuoteButton != null) {
            owner.views.addToMyQuoteButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
