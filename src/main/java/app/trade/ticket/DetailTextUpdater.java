/*
 * Puts the given text into the trade ticket's message view and hides that view when the text is
 * empty.
 */
package app.trade.ticket;

import android.view.View;

import app.util.TextHelper;

public class DetailTextUpdater implements Runnable {
    public final TradeTicketFragment detailScreen;

    public final String text;

    public DetailTextUpdater(TradeTicketFragment detailScreen, String text) {
        this.detailScreen = detailScreen;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.detailScreen.views.messageText != null) {
            this.detailScreen.views.messageText.setText(this.text);
            // INVISIBLE keeps the view's space, so empty text, as judged by TextHelper.isEmpty,
            // does not shift the views around it.
            this.detailScreen.views.messageText.setVisibility(TextHelper.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
