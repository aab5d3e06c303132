/*
 * On click, asks the owner to run notifyPageChanged(true), but ignores the click while the owner's
 * overlay is shown.
 */
package app.ui.history;

import android.view.View;

public class OpenListener implements  View.OnClickListener {
        public final CashHistoryFragment owner;


    @Override
    public void onClick(View view) {
            if(!this.owner.isOverlayShown) {
                this.owner.notifyPageChanged(true);
            }
        }

        public OpenListener(CashHistoryFragment owner) {
            super();
            this.owner = owner;
        }
    }
