/*
 * Runnable that setAmountText posts to the UI thread; it writes a formatted amount into a
 * CashHeaderView's value text and styles it.
 */
package app.milavan.ui;

import android.widget.TextView;

import app.format.CellStyle;
import app.format.ColorHelper;

    public class HeaderAmountSetter implements Runnable {
        public final CashHeaderView header;
        public final String text;
        public final CellStyle format;
        public final Number amount;
        public HeaderAmountSetter(CashHeaderView header, String text, CellStyle format, Number amount) {
            this.header = header;
            this.text = text;
            this.format = format;
            this.amount = amount;
        }
        @Override
        public void run() {
            TextView cellValue = this.header.viewHolder.value;
            // Skips until inflateHeader has created the value view.
            if (cellValue != null) {
                cellValue.setText(this.text);
                // StyleDef means no styling, so a cleared amount keeps the current look; any other
                // style receives the raw number.
                if (this.format != CellStyle.StyleDef) {
                    ColorHelper.applyStyle(this.format,
                            this.header.viewHolder.value,
                            this.amount, false);
                }
            }
        }
    };
