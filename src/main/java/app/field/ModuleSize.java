/*
 * Gives sizes under the first eleven ModuleId names; TLog and TLogOMD share 25.
 */
package app.field;

public enum ModuleSize {
    None(0),
    Basic(29),
    TLog(25),
    TLogOMD(25),
    TopRanking(40),
    Watchlist(23),
    WatchlistCheck(23),
    Chart(24),
    Index(39),
    StockHolding(38),
    OrderBook(38);

    public int value = 0;

    ModuleSize(int value) {
        this.value = value;
    }
}
