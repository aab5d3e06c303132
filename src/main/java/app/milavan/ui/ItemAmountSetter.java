/*
 * Runnable that writes a formatted amount into a BalanceRowController's value view, and skips the
 * write while that view is null.
 */
package app.milavan.ui;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

    public class ItemAmountSetter implements Runnable {
        public final BalanceRowController item;
        public final String text;
        public final CellStyle format;
        public final Number amount;
        public ItemAmountSetter(BalanceRowController item, String text, CellStyle format, Number amount) {
            this.item = item;
            this.text = text;
            this.format = format;
            this.amount = amount;
        }
        @Override
        public void run() {
            TextView cellValue = this.item.views.valueView;
            if (cellValue != null) {
                cellValue.setText(this.text);
                // Only styles other than StyleDef are applied, and the raw amount is passed along
                // so styling can depend on its value.
                if (this.format != CellStyle.StyleDef) {
                    ColorHelper.applyStyle(this.format,
                            this.item.views.valueView,
                            this.amount, false);
                }
            }
        }
    };
