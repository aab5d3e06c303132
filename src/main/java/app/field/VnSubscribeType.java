package app.field;

/**
 * Subscribe types of the Vietnam quote server, numbered in this build apart from the Hong
 * Kong ones; NetworkManager uses one in place of the SubscribeType of the same name.
 */
public enum VnSubscribeType {
    None(0),
    Basic(101),
    TLog(102),
    TLogOMD(103),
    TopRanking(104),
    Watchlist(105),
    WatchlistCheck(106),
    Chart(107),
    Index(108),
    StockHolding(109),
    OrderBook(110);

    public int value = 0;

    VnSubscribeType(int value) {
        this.value = value;
    }
}
