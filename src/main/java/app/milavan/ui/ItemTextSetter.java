/*
 * Runnable that sets a BalanceRowController's label text, doing nothing while the row has no label
 * view yet.
 */
package app.milavan.ui;

import android.widget.TextView;

    public class ItemTextSetter implements Runnable {
        public final BalanceRowController item;
        public final String text;
        public ItemTextSetter(BalanceRowController item, String text) {
            this.item = item;
            this.text = text;
        }
        @Override
        public void run() {
            TextView cellValue = this.item.views.labelView;
            if (cellValue != null) {
                cellValue.setText(this.text);
            }
        }
    };
