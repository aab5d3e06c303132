/*
 * Click handler for a row's "other" button. Each click replaces the row's sortField with what
 * nextValue returns for sortColumns and the current field, and then reports the click for that new
 * key.
 */
package app.equity.hk.quote;

import android.view.View;

public class PriceToggleListener implements View.OnClickListener {
    public final QuoteRowView owner;

    public PriceToggleListener(QuoteRowView watchRowView) {
        this.owner = watchRowView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        QuoteRowView watchRowView = this.owner;
        // sortField is stored before onCellClick, so the call receives the new key and later
        // updateColumn calls test against it.
        watchRowView.sortField = watchRowView.nextValue(watchRowView.sortColumns, this.owner.sortField);
        QuoteRowView watchRowView2 = this.owner;
        watchRowView2.onCellClick(view, watchRowView2.sortField, Integer.MIN_VALUE);
    }
}
