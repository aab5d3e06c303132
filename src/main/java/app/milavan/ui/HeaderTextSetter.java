/*
 * Runnable that sets a CashHeaderView's label text on the UI thread; it does nothing until
 * inflateHeader has created the label view.
 */
package app.milavan.ui;

import android.widget.TextView;

    public class HeaderTextSetter implements Runnable {
        public final CashHeaderView header;
        public final String text;
        public HeaderTextSetter(CashHeaderView header, String text) {
            this.header = header;
            this.text = text;
        }
        @Override
        public void run() {
            TextView cellValue = this.header.viewHolder.label;
            if (cellValue != null) {
                cellValue.setText(this.text);
            }
        }
    };
