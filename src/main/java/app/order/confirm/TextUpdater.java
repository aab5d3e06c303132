/*
 * Runnable that sets a confirmation row's caption (labelView) to a fixed text and does nothing
 * when that view is absent; TitleUpdater does the same for the value label.
 */
package app.order.confirm;

import android.widget.TextView;

public class TextUpdater implements Runnable {
    public final TicketConfirmRow row;
    public final String text;

    @Override
    public void run() {
        TextView textView = this.row.views.labelView;
        if (textView != null) {
            textView.setText(this.text);
        }
    }

    public TextUpdater(TicketConfirmRow row, String text) {
        this.row = row;
        this.text = text;
    }
}
