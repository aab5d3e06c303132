/*
 * Hands each click to the owner's onPageButtonClick together with its previous-page view and
 * previous-page state, both read from the owner at click time.
 */
package app.ui.history;

import android.view.View;

public class PrevPageListener implements View.OnClickListener {
        public final CashHistoryFragment owner;


    @Override
    public void onClick(View view) {
            CashHistoryFragment history = this.owner;
            history.onPageButtonClick(view, history.prevPageView, history.prevPageState);
        }

        public PrevPageListener(CashHistoryFragment owner) {
            super();
            this.owner = owner;
        }
    }
