/*
 * Runnable that, when the search input exists, shows its keyboard and, for a non-empty query,
 * moves the caret to the offset equal to the query length.
 */
package app.stocksearch;

public class FocusSearchInputRunnable implements Runnable {
    public final StockSearchView searchView;

    @Override
    public void run() {

        if(searchView.views.searchInput == null) {
        }
        else {
            searchView.views.searchInput.showKeyboard();
            // An empty query leaves the caret where it is; a two-character query such as "AB" puts
            // it at offset 2.
            if(searchView.query.length() > 0) {
                searchView.views.searchInput.getEditText().setSelection(searchView.query.length
                        ());
            }
        }
    }

    public FocusSearchInputRunnable(StockSearchView searchView) {
        this.searchView = searchView;
    }
}
