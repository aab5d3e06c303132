/*
 * Forwards each click, with the clicked view, to TradeTicketFragment.fillQueuePriceFromTag for the
 * fragment given at construction.
 */
package app.trade.ticket;

import android.view.View;

public class DetailClickListener implements View.OnClickListener {
        public final TradeTicketFragment host;

        public DetailClickListener(TradeTicketFragment host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            TradeTicketFragment.fillQueuePriceFromTag(this.host, v);
        }
    }
