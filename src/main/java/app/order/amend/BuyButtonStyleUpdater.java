/*
 * Runnable that styles the CancelOrderView's confirm button for either side of the order: the buy
 * background and cancel-buy label when isBuy is true, otherwise the sell ones.
 */
package app.order.amend;

import android.widget.Button;

public class BuyButtonStyleUpdater implements Runnable {
    public final CancelOrderView owner;
    public final boolean isBuy;

    public BuyButtonStyleUpdater(CancelOrderView view, boolean value) {
        owner = view;
        isBuy = value;
    }

    @Override
    public void run() {
        Button button = owner.viewHolder.confirmButton;
        // Without a confirm button no style is applied.
        if (button != null) {
            owner.viewHolder.confirmButton.setBackgroundResource(isBuy ? app.ui.DrawableRes.bg_btn_buy : app.ui.DrawableRes.bg_btn_sell);
            owner.viewHolder.confirmButton.setText(app.format.StockHelper.getResString(
                    isBuy ? app.ui.StringRes.BTN_CONFIRM_CANCEL_BUY : app.ui.StringRes.BTN_CONFIRM_CANCEL_SELL));
        }
    }
}
