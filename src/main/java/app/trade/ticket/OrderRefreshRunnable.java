/*
 * When run, rebuilds the confirm fragment's sections and then updates its confirm button, in that
 * order.
 */
package app.trade.ticket;

public class OrderRefreshRunnable implements Runnable
{
    @Override
    public void run()
    {
        this.owner.rebuildSections();
        this.owner.updateConfirmButton();
    }

    public OrderRefreshRunnable(TicketConfirmFragment owner)
    {
        this.owner = owner;
    }

    public final TicketConfirmFragment owner;
}
