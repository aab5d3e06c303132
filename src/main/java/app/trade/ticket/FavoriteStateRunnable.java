package app.trade.ticket;

import android.view.View;

/**
 * The add-to-My-Quote button: hidden for symbols that can't be listed and while submitting on a
 * phone; the star image shows when the symbol is already listed.
 */
public class FavoriteStateRunnable implements Runnable {
    public final TradeTicketFragment screen;
    public final boolean hidden;
    public final boolean listed;
    public final boolean submitting;

    public FavoriteStateRunnable(TradeTicketFragment panel, boolean hidden, boolean listed, boolean submitting) {
        screen = panel;
        this.hidden = hidden;
        this.listed = listed;
        this.submitting = submitting;
    }

    @Override
    public void run() {
        if (screen.views.addToMyQuoteButton != null) {
            screen.views.addToMyQuoteButton.setVisibility(hidden || submitting || listed ? View.GONE : View.VISIBLE);
        }
        if (screen.views.myQuoteImage != null) {
            screen.views.myQuoteImage.setVisibility(!hidden && !submitting && listed ? View.VISIBLE : View.GONE);
        }
    }
}
