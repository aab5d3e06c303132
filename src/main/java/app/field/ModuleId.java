/*
 * Gives each module a numeric id in the public value field. Several constants share an id, such as
 * TopRanking, Watchlist and IndexConstituentSub at 109, so an id alone cannot select one constant,
 * and code must compare the constants themselves.
 */
package app.field;

public enum ModuleId {
    None(0),
    Basic(84),
    TLog(98),
    TLogOMD(99),
    TopRanking(109),
    Watchlist(109),
    WatchlistCheck(84),
    Chart(84),
    Index(65),
    StockHolding(85),
    OrderBook(102),
    IndexView(20),
    StockView(21),
    LimitAlert(27),
    LimitAlertSetting(28),
    Portfolio(29),
    Heatmap(30),
    Ticker(31),
    TRFBuySellView(32),
    PutThrough(33),
    CaldaLio(38),
    StockStatement(38),
    HistOrderBook(38),
    Quote(107),
    QuoteOMD(108),
    QuoteSub(86),
    Futures(68),
    FuturesUdrly(67),
    Fundamental(84),
    PMetrics(23),
    OrderQueue(69),
    InfoBar(83),

    IndexConstituentSub(109),
    IndexConstituentUdrly(97),

    Ticket(69),

    // Snap Module Id
    SnapTicket(102),
    SnapStockHolding(102),
    SnapQuote(103),
    SnapQuoteOMD(104),
    SnapQuoteSub(105),
    SnapTopRanking(106),
    SnapWatchlist(106),
    SnapIndexConstituentSub(106);

    public int value = 0;

    ModuleId(int value) {
        this.value = value;
    }
}
