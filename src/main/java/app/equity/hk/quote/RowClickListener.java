/*
 * Click handler on a whole row container; forwards to notifyCellSelected on the row.
 * WatchListAdapter.getRowView attaches it.
 */
package app.equity.hk.quote;

import android.view.View;

public class RowClickListener implements View.OnClickListener {
    public final QuoteRowView owner;

    public RowClickListener(QuoteRowView watchRowView) {
        this.owner = watchRowView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.notifyCellSelected();
    }
}
