/*
 * Runnable that switches a confirmation row's value label to multi-line with a fixed line count;
 * SubTicketListAdapter posts it with 3 lines for one Vietnamese row.
 */
package app.order.confirm;

import android.widget.TextView;

public class LinesUpdater implements Runnable {
    public final TicketConfirmRow row;
    public final int lines;

    @Override
    public void run() {
        TextView textView = this.row.views.valueView;
        if (textView != null) {
            textView.setLines(this.lines);
            this.row.views.valueView.setSingleLine(false);
        }
    }

    public LinesUpdater(TicketConfirmRow row, int lines) {
        this.row = row;
        this.lines = lines;
    }
}
