/*
 * Click handler that opens the fragment's date popup, anchored to the view that was clicked.
 */
package app.order.panel;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final HistOrderbookFragment owner;

    public SubmitClickListener(HistOrderbookFragment p) {
        owner = p;
    }

    @Override
    public void onClick(View v) {
        HistOrderbookFragment.showDatePopup(owner, v);
    }
}
