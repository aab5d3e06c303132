/*
 * Click handler that opens the owning fragment's date popup, anchored to its view holder's submit
 * button rather than to the clicked view.
 */
package app.order.panel;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final HistOrderbookFragment owner;

    public CancelClickListener(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        HistOrderbookFragment.showDatePopup(owner, owner.viewHolder.submitButton);
    }
}
