/*
 * Keys for URLs, with None first. Base endpoints such as Main, Sub and Udrly come next, then Url_
 * keys for news, charts, stock lists, watchlists and configuration. There is no value field, so
 * valueOf needs these exact names and ordinal() follows this order.
 */
package app.field;

public enum UrlKey {
    None,

    Main,
    MainSnap,
    MainEx,
    Sub,
    Udrly,

    Url_NewsHeadline,
    Url_NewsStory,
    Url_Chart,
    Url_ChartOHLCV,
    Url_StockSearch,
    Url_StockLookup,
    Url_TLog,
    Url_TLogPrev,
    Url_TS1,
    Url_IndexList,
    Url_FutureList,
    Url_Fundamental,
    Url_PMetricsSymbol,
    Url_PMetricsRank,
    Url_Disclaimer,
    Url_QMDisclaimer,
    Url_TradeSrvCfg,
    Url_FuturesSrvCfg,
    Url_HKInfoCfg,
    Url_HKRicMapping,
    Url_InfoSpreadTable,
    Url_ICCfg,
    Url_TRCfg,
    Url_PMetricsCfg,
    Url_LoadWatchlist,
    Url_SaveWatchlist,
    Url_StocklistCAS,
    Url_TradeFuncExCfg,
    Url_TradeResetPwd,
    Url_BrokerName,
    Url_NewsCfg,
    Url_AdvCfg,
    Url_WLProfileCfg,
    Url_VNInfoCfg,
    Url_InfoSTSCfg,
    Url_StocklistEN,
    Url_StocklistVN,
    Url_StocklistVN30,
    Url_StocklistHNX30;

}
