/*
 * Sets the ticket's advance panel to the visibility value fixed at construction, and does nothing
 * if the panel is null. The int goes straight to setVisibility.
 */
package app.trade.ticket;

import android.widget.RelativeLayout;

public class VisibilityUpdater implements Runnable
{
    @Override
    public void run()
    {
        RelativeLayout advancePanel = screen.views.advancePanel;
        if (advancePanel != null)
            advancePanel.setVisibility(visibility);
    }

    public VisibilityUpdater(OrderTicketFragment activity, int visibility)
    {
        screen = activity;
        this.visibility = visibility;
    }

    public final OrderTicketFragment screen;
    public final int visibility;
}
