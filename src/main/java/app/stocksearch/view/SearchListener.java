package app.stocksearch.view;

/**
 * Callbacks from the search screen to its host. page is 1-based.
 */
public interface SearchListener {
    void onItemSelected(StockSearchFragment fragment, String symbol);
    void onSearchRequested(StockSearchFragment fragment, String keywords, int page);
    void onCancel(StockSearchFragment fragment);

    /** The symbol edit of the search screen was cancelled; by default the same as onCancel. */
    default void onSymbolEditCancel(StockSearchFragment fragment) {
        onCancel(fragment);
    }
}
