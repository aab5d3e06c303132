package app.stocksearch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the suggestions panel on any touch.
 */
public class HideSuggestionsTouchListener implements View.OnTouchListener {
    public final StockSearchView searchView;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(searchView.views.suggestionsPanel != null) {
            // GONE, so the panel takes no space while hidden.
            searchView.views.suggestionsPanel.setVisibility(View.GONE);
        }

        // The touch event is not consumed, and will be handled by other event handler.
        return false;
    }

    public HideSuggestionsTouchListener(StockSearchView searchView) {
        this.searchView = searchView;
    }
}
