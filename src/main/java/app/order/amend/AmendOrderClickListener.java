/*
 * Checks the amend inputs held on the AmendOrderFragment when its amend button is tapped. If all
 * of them pass, it either tells the user nothing has changed or opens a cancelable confirmation
 * dialog. Each field's validity is pushed to its label before any dialog is shown, so invalid
 * fields are marked even when no dialog appears. The amend request itself is only sent later, by
 * the ConfirmOrderClickListener passed to that dialog.
 */
package app.order.amend;

import android.view.View;

public class AmendOrderClickListener implements android.view.View.OnClickListener {
    public final AmendOrderFragment owner;

    public AmendOrderClickListener(AmendOrderFragment view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        // Without a loaded order there is nothing to compare against, so the click does nothing.
        if (owner.product != null) {
            // Conditional and stop orders both need a positive price2, and only stop orders also
            // need price3. For example, a stop order with price2 5.0 and price3 0 fails
            // isValidPrice3.
            boolean isSilverOrder = owner.isConditionalOrder() || owner.isStopOrder();
            boolean isStopOrder = owner.isStopOrder();
            double price1 = owner.price1;
            double price2 = owner.price2;
            double price3 = owner.price3;
            long amendQty = owner.qty;
            long currentQty = owner.product.qty;

            // NaN and non-positive values fail the check; a market-price order skips price1
            // entirely.
            boolean isValidPrice1 = (owner.isMarketPrice() || (!Double.isNaN(price1) && price1 > 0));
            boolean isValidPrice2 = (!isSilverOrder || (!Double.isNaN(price2) && price2 > 0));
            boolean isValidPrice3 = (!isStopOrder || (!Double.isNaN(price3) && price3 > 0));
            boolean isValidQty = (amendQty != Long.MIN_VALUE && amendQty > 0);

            // At market price the price is treated as unchanged, so only a quantity change counts.
            // For example, a market order of qty 1000 amended to 1000 gets the not-changed
            // message.
            boolean notPriceChanged = (owner.isMarketPrice() || owner.product.price == owner.price1);
            boolean notQtyChanged = (currentQty == amendQty);

            owner.updatePrice1Label(isValidPrice1);
            owner.updatePrice2Label(isValidPrice2);
            owner.updatePrice3Label(isValidPrice3);
            owner.updateQtyLabel(isValidQty);

            if (isValidPrice1 && isValidPrice2 && isValidPrice3 && isValidQty) {
                String message;
                if (notQtyChanged && notPriceChanged) {
                    // Derivatives use the contract wording in place of the quantity wording.
                    message = app.format.StockHelper.getResString(owner.isDerivatives() ?
                            app.ui.StringRes.MSG_NOTCHG_PRICE_OR_CONTRACT :
                            app.ui.StringRes.MSG_NOTCHG_PRICE_OR_QTY);
                    app.config.loader.MessageDialogs.showTitledMessage(
                            app.format.StockHelper.getResString(app.ui.StringRes.TT_AMEND_ORDER), null, message, true);
                } else {
                    owner.price1 = price1;
                    String orderRefNo = owner.product.orderRefNo;
                    ConfirmOrderClickListener listener = new ConfirmOrderClickListener(owner);
                    app.config.AppSettings config = app.config.loader.MessageDialogs.settings;
                    app.config.loader.MessageDialogs.showCancelableDialog(
                            app.format.StockHelper.getResString(app.ui.StringRes.MSG_AMEND_ORDER_CONFIRM),
                            app.config.loader.MessageDialogs.buildOrderNoText(orderRefNo), listener);
                }
            }
        }
    }
}
