package app.stocksearch;

public interface SearchScreenCallback {

    /**
     * Called when the search input is confirmed.
     *
     * @param searchScreen
     *          Instance of the search screen
     */

    void onSubmit(StockSearchView searchScreen);

    /**
     * Receives the search screen and the new query text.
     */
    void onQueryChanged(StockSearchView searchScreen, String query);
}
