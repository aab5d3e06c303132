/*
 * Sets the visibility of a trade ticket's lot icon and share button from three flags captured at
 * construction, skipping either view that is absent. Both are made invisible when forceHidden is
 * set, or when WatchlistFragment.IsHongKong is true and showLot is false.
 */
package app.trade.ticket;

import android.view.View;

import app.ui.bottombar.WatchlistFragment;

public class TabMode implements Runnable {
        public final boolean forceHidden;
        public final TradeTicketFragment host;
        public final boolean showLot, showShare;

        @Override
        public void run() {
            // Because && binds tighter than ||, in the remaining cases showShare alone decides:
            // the icon shows only when it is true and the button only when it is false. For
            // example, outside Hong Kong with showShare true, the icon shows and the button is
            // hidden.
            if (host.views.lotIcon != null)
                host.views.lotIcon
                        .setVisibility((WatchlistFragment.IsHongKong && !showLot || !showShare || forceHidden) ? View.INVISIBLE
                                : View.VISIBLE);
            if (host.views.shareButton != null)
                host.views.shareButton
                        .setVisibility((WatchlistFragment.IsHongKong && !showLot || showShare || forceHidden) ? View.INVISIBLE
                                : View.VISIBLE);
        }

        public TabMode(TradeTicketFragment host, boolean showLot, boolean showShare, boolean forceHidden) {
            this.host = host;
            this.showLot = showLot;
            this.showShare = showShare;
            this.forceHidden = forceHidden;
        }
    }
