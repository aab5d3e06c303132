/*
 * Runnable that puts a fixed text into the detail fragment's lblRefresh label on whatever thread
 * runs it, and does nothing when that label is not bound.
 */
package app.order.confirm;

import android.widget.TextView;

public class ExchangeTextUpdater implements Runnable {
    public final RightSubTicketFragment fragment;
    public final String text;

    @Override
    public void run() {
        TextView textView = this.fragment.views.lblRefresh;
        if (textView != null) {
            textView.setText(this.text);
        }
    }

    public ExchangeTextUpdater(RightSubTicketFragment rightSubTicketFragment, String string2) {
        this.fragment = rightSubTicketFragment;
        this.text = string2;
    }
}
