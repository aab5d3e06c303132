/*
 * Runnable that puts row.text into the row's value label, reading the text when it runs rather
 * than when it is posted.
 */
package app.order.confirm;

import android.widget.TextView;

public class TitleUpdater implements Runnable {
    public final TicketConfirmRow row;

    @Override
    public void run() {
        TextView textView = this.row.views.valueView;
        if (textView != null) {
            textView.setText(this.row.text);
        }
    }

    public TitleUpdater(TicketConfirmRow row) {
        this.row = row;
    }
}
