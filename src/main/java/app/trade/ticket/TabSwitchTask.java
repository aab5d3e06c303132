/*
 * Refreshes an order ticket after its quantity mode changes. It reapplies the ticket's current
 * input mode, then updates the side buttons, the quantity field and the pad values, and finally
 * relabels the quantity field and the tab button. The tab label is the lot label whenever
 * WatchlistFragment.IsHongKong is true; otherwise numOfContract picks the contract-count label or
 * the share label.
 */
package app.trade.ticket;

import app.format.StockHelper;
import app.ui.StringRes;
import app.ui.bottombar.WatchlistFragment;

public class TabSwitchTask implements Runnable {
        public final boolean numOfContract;
        public final OrderTicketFragment target;

        public TabSwitchTask(OrderTicketFragment target, boolean numOfContract) {
            this.target = target;
            this.numOfContract = numOfContract;
        }

        @Override
        public void run() {
            this.target.setInputMode(this.target.inputMode);
            this.target.updateSideButtons();
            this.target.updateQtyField(true);
            this.target.updateQtyPadValues();
            if (this.target.views.qtyEdit != null) {
                this.target.views.qtyEdit.setCapText(
                        this.numOfContract ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE
                );
                // In contract mode the placeholder is empty; otherwise it shows the localized
                // quantity label.
                this.target.views.qtyEdit.setPlaceHolder(
                        this.numOfContract ? "" : StockHelper.getResString(StringRes.LBL_QTY)
                );
            }
            if (this.target.views
                    .tabButton != null) {
                this.target.setTextResource(this.target.views.tabButton,
                        WatchlistFragment.IsHongKong ?
                                StringRes.BTN_TAB_LOT :
                                this.numOfContract ?
                                        StringRes.LBL_NUM_OF_CONTRACT_S :
                                        StringRes.BTN_TAB_SHARE);
            }
        }
    }
