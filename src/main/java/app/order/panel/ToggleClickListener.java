/*
 * Click handler that opens the fragment's status popup, anchored at the clicked view.
 */
package app.order.panel;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public final HistOrderbookFragment owner;

    public ToggleClickListener(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        owner.showStatusPopup(v);
    }
}
