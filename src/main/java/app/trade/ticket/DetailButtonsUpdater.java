/*
 * Sets the visibility of the trade ticket's detail header buttons and texts from the hidden and
 * hideDetail flags and the screen's submitting state.
 */
package app.trade.ticket;

import android.view.View;

public class DetailButtonsUpdater implements Runnable {
    public final TradeTicketFragment detailScreen;
    
    public final boolean hidden;
    
    public final boolean hideDetail;

    public DetailButtonsUpdater(TradeTicketFragment detailScreen, boolean hidden, boolean hideDetail) {
        this.detailScreen = detailScreen;
        this.hidden = hidden;
        this.hideDetail = hideDetail;
    }

    @Override
    public void run() {
        // force hide
        if (this.detailScreen.views.moreButton != null) this.detailScreen.views.moreButton.setVisibility(View.GONE);
        // submitting is read when run executes, so the status button follows the screen's state at
        // that moment.
        if (this.detailScreen.views.statusButton != null) this.detailScreen.views.statusButton.setVisibility(this.detailScreen.submitting ? View.VISIBLE : View.GONE);
        // The icon and both texts share one flag, so they always show or hide together.
        if (this.detailScreen.views.iconButton != null) this.detailScreen.views.iconButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (this.detailScreen.views.upperText != null) this.detailScreen.views.upperText.setVisibility(hidden ? View.GONE : View.VISIBLE);
        if (this.detailScreen.views.lowerText != null) this.detailScreen.views.lowerText.setVisibility(hidden ? View.GONE : View.VISIBLE);

        if (this.detailScreen.views.detailLabel != null) {
            // The label hides only when submitting and hideDetail are both true; any other
            // combination shows it.
            this.detailScreen.views.detailLabel.setVisibility(!this.detailScreen.submitting || !hideDetail? View.VISIBLE : View.GONE);
        }
    }
}
