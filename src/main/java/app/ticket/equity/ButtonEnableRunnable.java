/*
 * Sets the enabled state of three pairs of price step buttons on the order fragment. Each pair
 * follows one flag: pair 1 follows stockEnabled, pair 2 follows priceEnabled and pair 3 follows
 * tradeEnabled. A button that is null is skipped. For example, (true, false, false) enables only
 * btnPriceUp1 and btnPriceDown1.
 */
package app.ticket.equity;

import android.widget.Button;

/**
 * Enable or disable the order ticket entry buttons.
 */
public class ButtonEnableRunnable implements Runnable {

    public final EquityOrderFragment owner;
    public final boolean stockEnabled;
    public final boolean priceEnabled;
    public final boolean tradeEnabled;

    public ButtonEnableRunnable(final EquityOrderFragment eof,
                         boolean stock, boolean price, boolean trade) {
        owner = eof;
        stockEnabled = stock;
        priceEnabled = price;
        tradeEnabled = trade;
    }

    @Override
    public void run() {
        // The same local variable is reused for each button, and each button is null-checked
        // before use.
        Button button = owner.views.btnPriceUp1;
        if (button != null) {
            button.setEnabled(stockEnabled);
        }
        button = owner.views.btnPriceDown1;
        if (button != null) {
            button.setEnabled(stockEnabled);
        }
        button = owner.views.btnPriceUp2;
        if (button != null) {
            button.setEnabled(priceEnabled);
        }
        button = owner.views.btnPriceDown2;
        if (button != null) {
            button.setEnabled(priceEnabled);
        }
        button = owner.views.btnPriceUp3;
        if (button != null) {
            button.setEnabled(tradeEnabled);
        }
        button = owner.views.btnPriceDown3;
        if (button != null) {
            button.setEnabled(tradeEnabled);
        }
    }

}
