/*
 * Writes the confirm row's label into its primary text view, reading the label only when run
 * executes.
 */
package app.trade.ticket;

public class HolderLabelUpdater implements Runnable {
    public final TicketConfirmRow holder;

    public HolderLabelUpdater(TicketConfirmRow holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.holder.rowHolder.primaryText != null) this.holder.rowHolder.primaryText.setText(holder.label);
    }
}
