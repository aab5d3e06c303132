/*
 * Asks to confirm an order that flips the net position to the same size on the other side. On
 * confirm it is sent through OrderConfirmListener; on cancel nothing is sent, through
 * NoOpClickListener.
 */
package app.derivatives.simple;

import android.view.View;

import app.account.model.Position;
import app.config.loader.MessageDialogs;
import app.format.StockHelper;
import app.ui.StringRes;

// Asks to confirm an order that reverses the net position
public class TradeInvertListener implements View.OnClickListener {
    final private DerivativesSimpleFragment screen;

    public TradeInvertListener(DerivativesSimpleFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final DerivativesSimpleFragment screen = this.screen;
        Position profitModel = screen.profitModel;
        if (profitModel != null && screen.model != null) {
            // Get 2x absolute quantity for reversal
            long quantity = 2 * profitModel.netQty;
            // netQty -3 gives -6, made 6 with buy true, so three close the short and three open a
            // long; netQty 4 gives a sell of 8.
            if (quantity < 0) {
                quantity *= -1;
            }

            final boolean buy = profitModel.netQty < 0;
            final double price = screen.getPrice(buy);
            // No dialog opens without a usable price for the chosen side.
            if (Double.isNaN(price) || price <= 0) {
                return;
            }

            MessageDialogs.showConfirmDialog(
                    StockHelper.getResString(StringRes.LBL_TRADE_INVERT_CONFIRM),
                    StockHelper.getResString(StringRes.MSG_TRADE_INVERT),
                    null, false,
                    StockHelper.getResString(StringRes.BTN_CANCEL),
                    StockHelper.getResString(StringRes.BTN_CONFIRM),
                    new OrderConfirmListener(screen, buy, price, quantity),
                    new NoOpClickListener(screen));
        }
    }
}
