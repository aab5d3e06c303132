/*
 * Click handler that, only when a callback is set, copies the search input's current text into the
 * view's query and then passes the view to that callback's onSubmit.
 */
package app.stocksearch;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final StockSearchView searchView;


    @Override
    public void onClick(View view) {

        if (searchView.callback != null) {
            searchView.query =
                    searchView.views.searchInput.getText().toString();

            searchView.callback.onSubmit(searchView);
        }
    }

    public ConfirmClickListener(StockSearchView searchView) {
        this.searchView = searchView;
    }
}
