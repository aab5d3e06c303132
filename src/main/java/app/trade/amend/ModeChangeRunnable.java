/*
 * Reapplies the controller's ticket mode and the quantity field's captions in one UI pass.
 */
package app.trade.amend;

import app.format.StockHelper;
import app.ui.StringRes;
import app.ui.bottombar.WatchlistFragment;

public class ModeChangeRunnable implements Runnable {
    public final AmendOrderFragment controller;
    public final boolean isContractMode;

    public ModeChangeRunnable(AmendOrderFragment controller, boolean isContractMode) {
        this.controller = controller;
        this.isContractMode = isContractMode;
    }

    @Override
    public void run() {
        // The mode is read from controller.inputMode at run time; button style, quantity edit
        // state and quantity pad options are then refreshed in that order before the labels
        // change.
        controller.setTicketMode(controller.inputMode);
        controller.updateButtonStyle();
        controller.updateQtyEditState(true);
        controller.updateQtyPadOptions();
        if (controller.views.qtyInput != null) {
            // Contract mode shows the contracts caption and an empty placeholder; otherwise the
            // share caption and the localized quantity placeholder.
            controller.views.qtyInput.setCapText(isContractMode ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE);
            controller.views.qtyInput.setPlaceHolder(isContractMode ? "" : StockHelper.getResString(StringRes.LBL_QTY));
        }
        // The confirm button follows the contract flag only when WatchlistFragment.IsVietnam is
        // set; otherwise it uses BTN_TAB_LOT.
        controller.setTextResource(controller.views.confirmButton,
                WatchlistFragment.IsVietnam ? (isContractMode ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE) : StringRes.BTN_TAB_LOT);
    }
}
