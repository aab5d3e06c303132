/*
 * Hides the fragment's search bar overlay on any touch it receives, once onCreateView has attached
 * it to that overlay.
 */
package app.stocksearch.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class OverlayTouchListener implements View.OnTouchListener {
    public final StockSearchFragment fragment;

    public OverlayTouchListener(StockSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RelativeLayout overlay = this.fragment.views.searchOverlay;
        if (overlay != null)
            overlay.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the overlay's own touch handling still
        // runs.
        return false;
    }
}
