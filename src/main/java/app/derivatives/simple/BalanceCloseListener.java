/*
 * Turns a click into a confirmation dialog for an order that brings the net position back to zero.
 * The order is sized to the absolute net quantity. On confirm it is sent through
 * ConfirmOrderListener; on cancel it is dropped through CancelListener.
 */
package app.derivatives.simple;

import android.view.View;

import app.config.loader.MessageDialogs;
import app.format.StockHelper;
import app.ui.StringRes;

// Asks to confirm an order that closes the net position
public class BalanceCloseListener implements View.OnClickListener {
    final private DerivativesSimpleFragment screen;

    public BalanceCloseListener(DerivativesSimpleFragment screen) {
        this.screen = screen;
    }

    // Confirm order trade close (getting back to 0)
    @Override
    public void onClick(View v) {
        final DerivativesSimpleFragment screen = this.screen;
        if (screen.profitModel != null && screen.model != null) {
            // Absolute quantity for balance
            long quantity = screen.profitModel.netQty;
            if (quantity < 0) {
                quantity *= -1;
            }

            // A short position is bought back and a long one is sold: netQty -5 gives buy true
            // with quantity 5, and netQty 5 gives a sell of 5.
            final boolean buy = screen.profitModel.netQty < 0;
            final double price = screen.getPrice(buy);
            // No dialog opens without a usable price for that side; a NaN, zero or negative price
            // ends the click.
            if (Double.isNaN(price) || price <= 0) {
                return;
            }

            MessageDialogs.showConfirmDialog(
                    StockHelper.getResString(StringRes.LBL_TRADE_BALANCE_CONFIRM),
                    StockHelper.getResString(StringRes.MSG_TRADE_BALANCE),
                    null, false,
                    StockHelper.getResString(StringRes.BTN_CANCEL),
                    StockHelper.getResString(StringRes.BTN_CONFIRM),
                    new ConfirmOrderListener(screen, buy, price, quantity),
                    new CancelListener(screen));
        }
    }
}
