/*
 * Click listener that clears the entered security key text, posts a TextRestorer so the input
 * shows that empty text on the UI thread, and updates the confirm button.
 */
package app.order.confirm;

import android.view.View;

import java.util.Locale;

public class ResetClickListener implements View.OnClickListener {
    public final RightSubFragment owner;

    public ResetClickListener(RightSubFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.secKeyText = "";
        Locale locale = app.format.StockHelper.vietnamLocale;
        app.format.StockHelper.runOnUiThread(new TextRestorer(owner), app.ui.BaseApplication.currentActivity);

        owner.updateConfirmButton(true);
        owner.updateConfirmButton(false);

        // Only when the owner is its parent's price fragment is the currency cleared and the quote
        // resubscribed, with the overlay shown meanwhile; the cast throws if the parent is not a
        // SubTicketFragment.
        if (owner.parentListener != null) {
            if (owner == ((SubTicketFragment) owner.parentListener).priceFragment) {
                ((SubTicketFragment) owner.parentListener).currencyCode = "";
                ((SubTicketFragment) owner.parentListener).setOverlayVisible(true);
                // If subscribing fails, the overlay is hidden again at once.
                if (!((SubTicketFragment) owner.parentListener).subscribeQuote()){
                    ((SubTicketFragment) owner.parentListener).setOverlayVisible(false);
                }
            }

        }
    }
}
