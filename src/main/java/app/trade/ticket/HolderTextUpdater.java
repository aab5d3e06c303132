/*
 * Writes the text given at construction into a confirm row's secondary text view, skipping it when
 * that view is null.
 */
package app.trade.ticket;

public class HolderTextUpdater implements Runnable {
    public final TicketConfirmRow holder;
    
    public final String text;

    public HolderTextUpdater(TicketConfirmRow holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.holder.rowHolder.secondaryText != null) this.holder.rowHolder.secondaryText.setText(text);
    }
}
