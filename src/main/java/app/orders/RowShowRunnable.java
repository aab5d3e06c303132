package app.orders;

/**
 * Re-enables a row after its position or quote columns are filled.
 */
public class RowShowRunnable implements Runnable {
    public final HoldingDetailView row;

    public RowShowRunnable(HoldingDetailView row) {
        this.row = row;
    }

    @Override
    public void run() {
        this.row.enabled = true;
    }
}
