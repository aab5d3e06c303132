/*
 * Forwards a tap on the search screen's cancel button to the fragment's SearchListener as
 * onCancel; when no listener is set, the tap does nothing.
 */
package app.stocksearch.view;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final StockSearchFragment fragment;

    public CancelClickListener(StockSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SearchListener listener = this.fragment.searchListener;
        if (listener != null) {
            listener.onCancel(this.fragment);
        }
    }
}
