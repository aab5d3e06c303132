/*
 * Copies the fragment's current query into its search bar on the UI thread, and hides the overlay
 * once there is query text.
 */
package app.stocksearch.view;

import android.view.View;
import android.widget.RelativeLayout;

import lib.shared.util.text.Strings;

public class SearchBarTextUpdater implements Runnable {
    public final StockSearchFragment fragment;

    public SearchBarTextUpdater(StockSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.views.searchBar.setText(this.fragment.query);
        // An empty or null query leaves the overlay as it was.
        if (!Strings.isEmpty(this.fragment.query)) {
            RelativeLayout overlay = this.fragment.views.searchOverlay;
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
            }
        }
    }
}
