/*
 * Passes every click, with the clicked view, to the fragment's static applyBidAskPrice for the
 * fragment fixed at construction.
 */
package app.trade.ticket;

import android.view.View;

public class SecondaryClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        OrderTicketFragment.applyBidAskPrice(screen, view);
    }

    public SecondaryClickListener(OrderTicketFragment activity)
    {
        screen = activity;
    }

    public final OrderTicketFragment screen;
}
