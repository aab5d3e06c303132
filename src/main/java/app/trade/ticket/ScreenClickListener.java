/*
 * Passes every click, with the clicked view, to the fragment's static bid/ask step adjuster for
 * the fragment fixed at construction.
 */
package app.trade.ticket;

import android.view.View;

public class ScreenClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        OrderTicketFragment.onBidAskStepAdjust(screen, view);
    }

    public ScreenClickListener(OrderTicketFragment parent)
    {
        screen = parent;
    }

    public final OrderTicketFragment screen;
}
