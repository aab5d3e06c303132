/*
 * Runnable that sets fixed text on a view when run, writing an empty string for null text and
 * skipping a null view; the host argument is not stored.
 */
package app.ticket.equity;

import android.widget.TextView;

public class SetTextTask implements Runnable {
        public final TextView view;
        public final String text;

        public SetTextTask(EquityOrderFragment host, TextView view, String text) {
            this.view = view;
            this.text = text;
        }

        @Override
        public void run() {
            if (view != null) {
                view.setText(text != null ? text : "");
            }
        }
    }
