/*
 * Hands each click to the owner's onPageButtonClick together with its next-page view and next-page
 * state, both read from the owner at click time.
 */
package app.ui.history;

import android.view.View;

public class NextPageListener implements View.OnClickListener {
        public final CashHistoryFragment owner;


    @Override
    public void onClick(View view) {
            CashHistoryFragment history = this.owner;
            history.onPageButtonClick(view, history.nextPageView, history.nextPageState);
        }

        public NextPageListener(CashHistoryFragment owner) {
            super();
            this.owner = owner;
        }
    }
