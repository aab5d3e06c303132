/*
 * Click handler that opens the fragment's buy/sell type popup, anchored at the clicked view.
 */
package app.order.panel;

import android.view.View;

public class ViewClickListener implements View.OnClickListener {
    public final HistOrderbookFragment owner;

    public ViewClickListener(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        owner.showBsTypePopup(v);
    }
}
