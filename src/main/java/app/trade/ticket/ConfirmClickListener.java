package app.trade.ticket;

import android.view.View;

/**
 * Despite the name, this delegates to the same price step handler as Price2StepClickListener.
 */
public class ConfirmClickListener implements View.OnClickListener {
        public final OrderTicketFragment host;

        public ConfirmClickListener(OrderTicketFragment host) {
            this.host = host;
        }

        @Override
        public void onClick(View v) {
            OrderTicketFragment.onPrice2StepAdjust(this.host, v);
        }
    }
