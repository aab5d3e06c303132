/*
 * Lists the quote and trade field identifiers as constants in blank-line-separated groups, with no
 * fields or methods of their own. Each constant carries only its name and ordinal, so code that
 * uses it switches on or compares the constants.
 */
package app.format;

public enum QuoteField {

    /**
     * Declaration order fixes ordinal() and values() order, so inserting or reordering a constant
     * shifts the ordinal of every constant after it and breaks any stored ordinal.
     */
    FormatDef, FormatCharges, FormatPrice, FormatTablePrice, FormatTableNChg,
    TicketPrice, FormatAvgPrice, FormatQty, FormatSellableQty, ExecQty,
    FormatExecPrice, FormatExecAmount, FormatExerciseQty, FormatExercisableQty,
    FormatExerciseAmount, FormatLot, FormatLotsize, FormatKMBT,
    FormatBuyPower, FormatCashAmtKMBT,
    FormatCashAmount, FormatAvailCash, FormatExecTime, FormatGTD,
    /**
     * valueOf matches names exactly and is case sensitive: "Nominal" resolves, but "nominal"
     * throws IllegalArgumentException.
     */
    FormatExchgRate, Nominal,

    FormatIndexNominal, FormatIndexOpen, FormatIndexHigh, FormatIndexLow,
    FormatIndexPrvClose, IndexPrvCloseDate, FormatIndexYearHigh,
    FormatIndexYearLow,
    FormatIndexLifeHigh, IndexLifeHighDate, FormatIndexLifeLow,
    IndexLifeLowDate, FormatFuturesNominal,

    Open, High, Low, Volume, Turnover, FormatMktCap, NetChg,
    FormatIndexNChg, PctChg, FormatYearHigh, FormatYearLow, FormatMonthHigh,
    FormatMonthLow, FormatAFEFF, FormatLifeHigh, FormatLifeLow,
    FuturesExpiryDate, FormatPrvVol, VolChg, FormatOI,
    OIChg, FormatNumOfTrade, VolPerTrade,
    FuturesVolume, FormatFuturesNChg, FormatFuturesPremium,
    FuturesPremiumWithLabel, PctRemain, FormatDQBal,

    NumUp, NumDown, NumNoChg, VWap, FormatRSI14,

    FormatMA10, FormatMA50,
    FormatPBook, FormatPE, FormatEPS, FormatDPS, FormatYield,
    FormatSpread, FormatUdrlyPChg, FormatTheorePChg,
    CallPrice, FormatIV, FormatDelta, FormatEffGear, Moneyness,
    FormatEstPremium, FormatPremium, OMV, FormatOMVPChg,
    ExRatio, FormatCVRatio, FormatSubRatio,

    LastTradeDate, TradeDate, FormatInfoTradeDate, FormatInfoPrice,
    FormatInfoExPrice,
    InfoServerTime, InfoServerDate, NewsHeadlineDateTime, ChartDate, Date,
    BOVol, BOQty, FormatTLVol,

    FormatBidQSpread, FormatAskQSpread, FormatBrokerID,

    FormatSymbol,
    FormatUdrlyRic, FormatIndexRic,

    CumFF5D, CumFF10D, VolReview, RSIGL, PMUpdDateTime,
    FuturesPrice, FuturesQty, FuturesTurnover, PTVolume, PTValue,
    RelVol, PctBidAsk, ExPrice, NumCE, NumFL, IndexFBuyVol, IndexFSellVol,
    IndexFBuyPrice, IndexFSellPrice, IssuedSh,

    /**
     * Prefixes are mixed, such as Fmt, Format and none, so a lookup by name must use this exact
     * spelling; "FormatTypeValue" does not resolve to FmtTypeValue.
     */
    FmtTypeValue, INav, IIndex, FRoom, FBuyVol, FSellVol, VND,
    UnrealizedPL, RealizedPL, FormatProfit, FormatProfitKMBT,
    TotalUnrealizedPL, TotalRealizedPL, TotalPL,
    TotalAsset, TotalCashBalance, TotalMarketValue, TotalFee, TotalCost,
    TotalBoughtConsideration, TotalSoldConsideration, SoldFee, BoughtFee,
    CashDividend, Deposit, Withdraw,

    TicketQty, ReceivingQty, OnHoldQty, TotalBoughtQty, TotalSoldQty,

    InfobarPremium, UnrealizedPLPct, Weight, TotalPLPct, PctOmv, PFluct,

    AvgBoughtPrice, AvgSoldPrice, OrderAvgPrice, TicketCharges,
    TicketAmount, Amount, AmountRAW, BidAskPrice, PrevClose,

    RefPrice, UpperPrice, LowerPrice, IEP, Ceiling, Floor, PriceSS1, PriceSS2,

    ChartPrice, MarketPrice,

    FutureMonth, Origin,

    Matches, TranCode, HrMin, Time, ExecTime,
    InstrTime, InputTime,
    DateWithTime, DateWithTimeNoSec, MthDay, DayMth, YearMth, TimeIntervalSec,
    MarginRatio,
    /**
     * IEV is last, so appending after it is the only insertion that leaves every existing ordinal
     * unchanged.
     */
    QuoteCount, IEV
}
