package app.stocktransfer;

/**
 * Runnable that copies the row's text into its title view, reading the text at run time rather
 * than construction.
 */
public class TitleTextUpdater implements Runnable {
    public final TicketRow row;

    public TitleTextUpdater(TicketRow row)
    {
        this.row = row;
    }

    @Override
    public void run() {
        if (this.row.views.titleView != null)
            this.row.views.titleView.setText(this.row.text);
    }
}
