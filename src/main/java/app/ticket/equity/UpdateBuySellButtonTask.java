/*
 * Runnable that restyles the presenter's confirm button for the chosen side, setting the buy or
 * sell label and the matching background drawable, and does nothing while the button is null. The
 * side is fixed at construction, so a new task is needed once the side changes.
 */
package app.ticket.equity;

import app.format.StockHelper;
import app.ui.DrawableRes;
import app.ui.StringRes;

public class UpdateBuySellButtonTask implements Runnable {

    public final OrderConfirmFragment presenter;
    public final boolean isBuy;

    public UpdateBuySellButtonTask(OrderConfirmFragment presenter, boolean isBuy) {
        this.presenter = presenter;
        this.isBuy = isBuy;
    }

    @Override
    public void run() {
        if (presenter.holder.confirmButton != null) {
            presenter.holder.confirmButton.setText(
                    StockHelper.getResString(isBuy ? StringRes.LBL_BUY : StringRes.LBL_SELL));
            presenter.holder.confirmButton.setBackgroundResource(
                    isBuy ? DrawableRes.bg_btn_buy : DrawableRes.bg_btn_sell);
        }
    }
}
