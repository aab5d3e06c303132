package app.orders;

/**
 * Re-enables a row after its position columns are filled.
 */
public class RowShowRunnable2 implements Runnable {
    public final HoldingDetailView row;

    public RowShowRunnable2(HoldingDetailView row) {
        this.row = row;
    }

    @Override
    public void run() {
        this.row.enabled = true;
    }
}
