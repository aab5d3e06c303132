/*
 * When run, rebuilds the owning confirm fragment's sections first and updates its confirm button
 * afterwards.
 */
package app.trade.ticket;

public class OrderReloadRunnable implements Runnable
{
    @Override
    public void run()
    {
        owner.rebuildSections();
        owner.updateConfirmButton();
    }

    public OrderReloadRunnable(TicketConfirmFragment owner)
    {
        this.owner = owner;
    }

    public final TicketConfirmFragment owner;
}
