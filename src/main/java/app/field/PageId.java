/*
 * Lists the app's page ids with None first, covering main, chart, trade, info, quote, login,
 * settings and URL pages. The ordinals follow declaration order, so adding a page before ExternURL
 * renumbers every later one.
 */
package app.field;

public enum PageId {
    None,
    Main,
    Chart,
    EquityTrade,
    EquityTradeHist,
    DerivativesTrade,
    DerivativesTradeHist,
    News,
    NewsStory,
    EquityInfo,
    EquityWatchlist,
    EquityInfoHK,
    EquityInfoUS,
    EquityInfoAH,
    DerivativesInfo,
    DerivativesWatchlist,
    FuturesHKEX,
    Index,
    QuoteL1,
    QuoteL2,
    QuoteTlog,
    Options,
    EquityTicket,
    DerivativesTicket,
    StockSearch,
    LoginEquity,
    LoginDerivatives,
    Setting,
    UserProfile,
    OpenAccount,
    IPO,
    EService,
    Trade,
    WLAdd,
    WLRemove,
    EquityAmendOrder,
    DerivativesAmendOrder,
    EquityCancelOrder,
    DerivativesCancelOrder,
    BrowserURL,
    ExternURL
}
