/*
 * Forwards each click, with the clicked view, to OrderTicketFragment.onPrice2StepAdjust for the
 * fragment given at construction; ConfirmClickListener routes to the same handler.
 */
package app.trade.ticket;

import android.view.View;

public class Price2StepClickListener implements View.OnClickListener {
        public final OrderTicketFragment target;

        public Price2StepClickListener(OrderTicketFragment target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            OrderTicketFragment.onPrice2StepAdjust(this.target, v);
        }
    }
