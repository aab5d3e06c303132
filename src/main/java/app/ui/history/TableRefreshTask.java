/*
 * Copies the owner's isOverlayShown flag into the history table's touchLocked field, so the
 * table's touch lock follows the overlay; does nothing when there is no table.
 */
package app.ui.history;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class TableRefreshTask implements Runnable {
        public final CashHistoryFragment owner;


    @Override
    public void run() {
            TableBaseView view = this.owner.historyTable;
            if(view != null) {
                view.touchLocked = this.owner.isOverlayShown;
            }
        }

        public TableRefreshTask(CashHistoryFragment owner) {
            super();
            this.owner = owner;
        }
    }
