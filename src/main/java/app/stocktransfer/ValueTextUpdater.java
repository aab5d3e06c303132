package app.stocktransfer;

/**
 * Runnable that sets the row's value view to the text captured at construction, skipping rows
 * without a value view.
 */
public class ValueTextUpdater implements Runnable {
    public final TicketRow row;
    public final String text;

    public ValueTextUpdater(TicketRow row, String text)
    {
        this.row = row;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.row.views.valueView != null)
            this.row.views.valueView.setText(this.text);
    }
}
