/*
 * Click listener that opens the contract selection dialog of an HkexFuturesView, first telling its
 * SingleSelector which range to pre-select and refreshing the selector's adapters.
 */
package app.ui.futures.hkex;

import android.view.View;

import app.market.model.Watchlist;
import c.a.b.u2.b.selector.SingleSelector;

public class DialogOpenListener implements View.OnClickListener {
    public final HkexFuturesView owner;

    public DialogOpenListener(HkexFuturesView hkexFuturesView) {
        this.owner = hkexFuturesView;
    }

    @Override
    public void onClick(View view) {
        HkexFuturesView hkexFuturesView = this.owner;
        ListPanelViews viewHolder = hkexFuturesView.viewHolder;
        SingleSelector presenter = viewHolder.presenter;
        // Nothing happens until both the selector and the dialog have been set in the view holder.
        if (presenter != null && viewHolder.dialog != null) {
            Watchlist selectedContract = hkexFuturesView.selectedContract;
            // With no contract selected, selectQuote receives null instead of a range.
            presenter.selectQuote(selectedContract != null ? selectedContract.range : null);
            hkexFuturesView.viewHolder.presenter.refreshAdapters();
            hkexFuturesView.viewHolder.dialog.show();
        }
    }
}
