package app.field;

/**
 * Quote server subscribe types (the template id sent with a registration). The first eleven keep
 * the ordinals that the Vietnam mapping in NetworkManager.resolveSubscribeType reads.
 */
public enum SubscribeType {
    None(0),
    Basic(1),
    TLog(2),
    TLogOMD(3),
    TopRanking(4),
    Watchlist(5),
    WatchlistCheck(6),
    Chart(7),
    Index(8),
    StockHolding(9),
    OrderBook(10),
    SnapQuote(11),
    Quote(12),
    QuoteOMD(13),
    SnapQuoteOMD(14),
    QuoteSub(15),
    SnapQuoteSub(16),
    IndexView(17),
    StockView(18),
    SnapTopRanking(19),
    SnapWatchlist(20),
    IndexConstituentUdrly(21),
    IndexConstituentSub(22),
    SnapIndexConstituentSub(23),
    InfoBar(24),
    Fundamental(25),
    PMetrics(26),
    Heatmap(27),
    FuturesUdrly(28),
    Futures(29),
    SnapTicket(30),
    Ticket(31),
    SnapStockHolding(32),
    StockStatement(33),
    CaldaLio(34),
    HistOrderBook(35);

    public int value = 0;

    SubscribeType(int value) {
        this.value = value;
    }
}
