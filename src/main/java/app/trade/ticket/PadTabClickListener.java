/*
 * Forwards each click, with the clicked view, to OrderTicketFragment.onPadButtonClick for the
 * fragment given at construction.
 */
package app.trade.ticket;

import android.view.View;

public class PadTabClickListener implements View.OnClickListener {
        public final OrderTicketFragment host;

        public PadTabClickListener(OrderTicketFragment host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            OrderTicketFragment.onPadButtonClick(this.host, v);
        }
    }
