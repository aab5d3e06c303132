/*
 * Declares one long list of key constants with no fields, constructor or methods, so each key
 * carries only its name and its ordinal. Ordinals follow declaration order starting from None at
 * 0, and values() returns the keys in this same order, so inserting a constant anywhere shifts the
 * ordinal of every constant after it. name() and valueOf() use the exact spelling of each
 * constant, so renaming one changes the string it maps to and breaks any stored name. How
 * constants are split across lines, and the tabs between them, change nothing; only the commas
 * separate them.
 */
package app.field;

/**
 * As an enum, its constants compare by ordinal, so Dummy.compareTo(None) is positive, and an
 * EnumSet or EnumMap over these keys iterates in this declaration order.
 */
public enum DataKey {

	/**
	 * None is declared first, so None.ordinal() is 0 and values()[0] returns it, and Dummy follows
	 * at ordinal 1.
	 */
	None,
	Dummy,
	
	/**
	 * CurrAppState sits at ordinal 2 and CurrNetworkType at 6, so a constant added above them
	 * would move both up by one. valueOf is case-sensitive: valueOf("CurrLang") returns CurrLang,
	 * valueOf("currlang") throws IllegalArgumentException, and valueOf(null) throws
	 * NullPointerException.
	 */
	CurrAppState,
	CurrConnMode, 
	CurrLang, 
	CurrTheme, 
	CurrNetworkType,
	
	IsUpDownColor,
	
	/**
	 * Constants in one comma list each take the next ordinal: after IsUpDownColor at 7,
	 * CurrClientID is 8, LastClientID 9 and LastFuturesClientID 10.
	 */
	CurrClientID, 
	LastClientID, 
	LastFuturesClientID, 
	CurrBrokerID,
	CurrOrderType,

	CurrOrientation,
	AdminMode,
	
	InfoPackageID,
	/**
	 * Two constants on one line still take two consecutive ordinals, so OTPReqTime comes directly
	 * before OTPWaitTime.
	 */
	OTPReqTime,OTPWaitTime,
	OTPMethod, OTPSupportNum,
	SyncOBReqTime,SyncOBWaitTime,

	/**
	 * Keys ending in Status, such as TradeReqStatus, have no attached type or default value; any
	 * value paired with them is held outside this enum.
	 */
	TradeReqStatus, TradeConnStatus, 
	G2FFConnStatus, InfoConnStatus, FreeInfoConnStatus, CCOGInfoConnStatus,
	
	/**
	 * The tabs here are only whitespace, so CfgInfoStatus through CfgAdvStatus form one unbroken
	 * run of consecutive ordinals.
	 */
	CfgInfoStatus, 		CfgG2FFStatus,		CfgTradeStatus,		CfgInfoSTSStatus,	CfgInfoTRStatus,
	CfgRicMappingtStatus, CfgInfoSpreadTableStatus, CfgIndexConstituentStatus,CfgPMetricsStatus,	CfgIndustryStatus,	
	CfgStocklistCASStatus, CfgTradeFuncExStatus, CfgBrokerlistStatus,	CfgBrokerNameStatus,CfgNewsStatus, CfgAdvStatus,
	
	CfgSLStatusEN,		CfgSLStatusVN,	CfgSLStatusAll, CfgWLProfileStatus,
	CfgIndexStatus,	CfgFutureStatus,	CfgVN30Status, CfgHNX30Status,
	
	WebProcessQueue,	G2FixProcessQueue,	
	G2FFMsgProcessQueue,G3BProcessQueue, InfoProcessQueue,InfoSendQueue,

	IsNetworkOnline,	
	IsShowAgreement,IsShowDataUsage,
	IsNeedTradePIN, IsNeedFuturesTradePIN, 
	IsNeedOTP, 	 IsNeedOTPChgPwd, 	IsNeedConfirmOrder,
	IsSetPassword, 	IsSetTradePIN,
	IsAuction,	IsBid,	IsSnapshot,
	IsDMA,	IsAllowAmendQty,
	IsLocked,	IsHeader,	IsExpired,	IsHideSettlementT2, 
	IsEnableCashTranInternal,		IsEnableG2FFCashTranInternal,		IsEnableMWA,		IsEnableStockTransfer,
	IsScreenOn, IsRememberID, IsRememberPW, IsAutoLogin,
	IsClearTradePinOnLock,
	TradePINPeriod, LoanModuleMode,

	IsEnableTLOBuyOrder, IsEnableBKOBuyOrder, IsEnableDayTrade,
	AllowTradeList, IsAllowFutures,	IsAllowFuturesInfo, IsAllowResetTradePWD,
	IsNeedOTPOrders,

	IsNeedBiometric, IsNeedChargeQuote,

	ReqCount, MeanRespTime, FlagPrice,

	/**
	 * Plural keys such as FundamentalCfgs carry no element type either, since the enum only
	 * declares their names.
	 */
	FundamentalCfgs, PMetricsCatCfgs, PMetricsRankCfgs, FuturesCfgs,NewsGroupCfgs,	ICConfigs, 
	RicList,	BidBrokers,	AskBrokers,	HLBrokers,	TLogs, BOLogList, WntLink, 
	MonthChart, MinTickChart,	MTCLabelX, TradePeriods, TradePeriodsCAS,
	DayBeginFlags, DayBeginFlagsCAS,DayCloseFlags, DayCloseFlagsCAS, 
	SymbolList, 	EditingList, RowNumber,
	
	Pnacs,	BidOrders,	AskOrders,
	CategoryIDs, CompanyIDs, ClientGroups, ClientFuturesGroups, 
	MaxLots,	GTDs,	SupportOrderTypes,	OrderTypes,
	Clients,	Customers,	AuthPersons,	Orders,	OrderExecs,	OrderInstrs,
	StockHoldings, Titles, StockSearchResults, BrokerList,
	Cells, Rows,  StocklistCAS, TradeFuncExs, 
	StockStatements,CashStatements, BankAccounts, AutoPortfolios, PendingTransactions, NeedOTPList,
	QtyPadList, TransList, Advertisements,
	
 	Seq,	Pos, Type,	Flag,	FlagColor, IsTop, IsCBBC, 
	Symbol,	Close,	Price,	ExecutedPrice,
	LongName,	ShortName, 	LastQueryTime,
	MktStatus, MktStatusRaw, FFChart,PageNo,
	TradeDate, TradeTime, LastTradeDate, ExpiryDate, PrevCloseDate,LifeHighDate,LifeLowDate,
	RecType,MarketCode,Market,Exchange,ExchangeRaw,
	Industry,IndustryID,Sector,SectorID,
	WntType,CBBCType,HaltState,FutureState, StateFlag ,MktFlag,
	ValuePM,CurrencyCode, SpreadCode, CurrencyUnit,
	SLotSize,LotSize,	
	Nominal,	PrevClose,	NominalPrevChg,	NetChg, PctChg,
	SettleFlagNominal, 	SettleFlagPrevCls,
	BasePrice, PriceSS1, PriceSS2,AvgPrice,
	RefPrice,	CalFlagOpen,	Open,	High,	High1W,High1M,High3M,	Low, Low1W,Low1M,Low3M,
	Volume,	PrevVol,	VolPrevChg,	VolNetChg, VolPerTrade, VolReview,	Value,	PTVolume, PTValue,
	BidPrice,	AskPrice,	BidQty,	AskQty,	BidQtyPrevChg,	AskQtyPrevChg,	
	BidSpread, AskSpread,
	BidV4, OfferV4,		BidV4PrevChg, OfferV4PrevChg, 
	
	OpenInterest, NumOfTrade,
	FBuyVol,	FBuyPrice,	FSellVol,	FSellPrice, PTFBuyPrice,PTFBuy,PTFSellPrice,PTFSell,
	FRoom, TotalRoom, IIndex,	INav,
	
	MktCap, IssuedSh, Floor, Ceiling,  IssuerName, 
	PctChg1W, PctChg1M, PctChg3M,
	PctFluct, YearHigh, YearLow, LifeHigh, LifeLow,	
	Rsi14,	RsiGL, 	PE,	Yield, EPS, DPS,
	EMA10,	EMA50,
	EMA25,	EMA75,	
	MACD,	Signal,	
	PK14, PD14, PB20, PBook, PBookRatio, BBWidth,
	AvgVol5D, RelVol, 
	
	Delta, ExPrice, CallPrice,CvRatio,IV, TheorePctChg, Premium,PremiumVN, 
	EstPremium,	EstPremiumFlag, 	FirstTradeDate,	Omv,	PctOmv, EffGear, Moneyness, 
	OIChg, OIPctChg,
	NetContriIdx, PctContriIdx, NetContriIdxSub, PctContriIdxSub, 
	CumFF5D,	CumFF10D,
	UdrlySymbol, UdrlySymbolRaw, 	UdrlyNominal, UdrlyNetChg, UdrlyPctChg, UdrlyPrevClose,
	FuturesNominal, FuturesNetChg, FuturesPctChg, FuturesPrevChg, FuturesPremium,

	/**
	 * LastPrice0PrevChg, LastPrice0NetChg and LastPrice0PctChg sit between LastPrice0 and
	 * LastPrice1, so their ordinals are unevenly spaced. If LastPrice0 is k, then LastPrice1 is
	 * k+4, LastPrice2 is k+6 and LastPrice3 is k+8, and the digit in a name gives no offset.
	 */
	LastPrice0, LastPrice0PrevChg,  LastPrice0NetChg, LastPrice0PctChg,
	LastPrice1, LastPrice1PrevChg,
	LastPrice2, LastPrice2PrevChg,
	LastPrice3, LastPrice3PrevChg,
	/**
	 * LastQty0 to LastQty3, unlike the prices, are adjacent, so each one's ordinal is exactly one
	 * more than the one before it.
	 */
	LastQty0, LastQty1, LastQty2, LastQty3, 

	ProjectedPrice, IndexVolume, IndexValue,
	IndexNumCE, IndexNumFL, IndexNumUp, IndexNumDn, IndexNumNC, IndexStatus, IndexType, IndexTradeBand,
	PctRemain,
	AFEEstNominal, AFEEstPrevChg, AFEEstPctChg, AFEEstNetChg, AFEFundFlow,	
	NewsLine1, NewsLine2, NewsLine3, NewsLine4,
	
	BidRatio, BidRatioVal, BidRatioVol, AskRatioVal, AskRatioVol,
	
	TradeSpreadCode, TradeCurrency, TradeLotSize, 
	/**
	 * Identifiers are case-sensitive, so TradeExchangeRAW and ExchangeRaw are distinct keys, and
	 * valueOf("TradeExchangeRaw") throws IllegalArgumentException.
	 */
	TradeFloor, TradeCeiling, TradeExchange,TradeExchangeRAW,
	MTCTotal, ATFlagBid, ATFlagAsk, VCMFlag,  
	
	VCMState, IEPVState, ImBalState,  ImBalQty, IEV, IEP, 
	RefPriceCAS,RefPriceVCM, RefPriceEst,  
	UpperPriceCAS,	UpperPriceVCM,	UpperPriceEst,  
	LowerPriceCAS,	LowerPriceVCM,	LowerPriceEst, 
	StartTimeVCM,  EndTimeVCM,  
	FlagBidPrice, FlagAskPrice,	FlagOpen, FlagHigh, FlagLow, FlagAvgPrice,	
	FlagPriceSS1, FlagPriceSS2, FlagBasePrice,FlagCE_FL, 
			
	 RefPriceHK, UpperPrice, LowerPrice, Pnac,
	 Headline, LangCode, NewsDate, TakeDate, CatID,SubCatID, LineNo, Category, 
	 CategoryID, IsHotTopic,IsNoStory, StoryContent	,Rank, 
	
	XLabels, 
	FundFlowPoints, TurnoverPoints, PricePoints, MaxVolume, MinVolume,	MaxPrice, MinPrice,MeanPrice, MeanPriceDown, 
	SpreadCount,MaxCount,Accumulate,	
	FreeRemind1,FreeRemind2, Requested, DelayUsed, TotalLeft,FreeTotal,FreeUsed,FreeLeft,ChargeTotal,ChargeUsed,ChargeLeft,
	IsFree, IsUnlimited, IsExceedLimit,

	StockSearchWords, StockSearchTotal, ColorStr, 
	TimeZone,SrvTime,SrvDate, DateWithTime,
	CompanyName,BannerName, IconName,ModifyDate,Url, 
	
	StockName,	
	/**
	 * StatusGrp ends this line without a comma, and each of the next lines starts with the comma
	 * that continues the list, so dropping one of those leading commas is a compile error.
	 */
	SysOrderNum,SysOrderID,ORN,OSN,BSType,ClientID, SymbolCode,Status,StatusDetail,StatusDetailRaw,StatusGrp
	,Outstanding, Matches
	,LastInstrTime,Validity,SMF,ForceBuy,ForceSell,MortgageSell,ShortSellBuy,
	IsAllowAmendOrCancel,CancelledQty,RemainQty,OriginalQty,
	IsRemainQty,CustodyID,Description,ExecQty,ExecTime,ExecAmt,VoidTradeUser,InputTime,RejectMsg
	,InstrType,ActionRemark,ActionReply,
	StockCode, OrderType,OrderTypeGrp, Origin,RejectCode,
	Handler,Qty,NewQty,	
	SubmitTime,
	AvailQty,	ACBSReceivingQty, ReceivingQty,	OnHoldQty,	MarketPrice, PriceChgFlag, UnrealizedPL, UnrealizedPLPct,
	Weight,
	TotalBoughtQty, TotalBoughtConsideration, AvgBoughtPrice, BoughtFee,
	TotalSoldQty, TotalSoldConsideration, AvgSoldPrice, SoldFee,
	CashDividend, RealizedPL, SettledBalance, UnderdueBuy, UnderdueSell, CaldaLioStartDate, StartingDate,
	TotalUnrealizedPL, TotalRealizedPL, TotalPL,TotalPLPct, AccruedFee, AccruedCost,
	TotalAsset, TotalCashBal, TotalMarketValue, MaxAvailBal, BookClosePayable,
	
	BtnBuy,BtnSell,BtnDetail,BtnAmend, BtnCancel, BtnRetype, BtnTransfer,
	BtnCheck, BtnUp, BtnDown,
	BtnQuote,

	BankNameRaw, BankName, AccountNo, AccountName, Address1,Address2,Address3,Address4,AddressAll,IsTempRecord, UnsettledSoldT3,UnsettledSoldT2,UnsettledSoldT1, 
	DueBoughtQty,DueSoldQty,
	DepositWithdrawal,OnHandQty,HoldingPct,OpenQty, MarginQty,CreditQty,RightsQty,LoanRatio,DepositRights,
	MarginPrice,MarginValue,AvailMarginQty,AvailMarginValue,MortgageQty,SoldMortgage,
	UnsettledQtyT2,UnsettledQtyT1,DueQty,UnavailQty,SettledQty, 
	BuyQty,SellQty,SellUnMatch, SellingQty,HoldForBlock,HoldForTemp,HoldForTrade,HoldForSettle
	,BonusQty,SubscribedQty,UnsettledBoughtT1,UnsettledBoughtT2,UnsettledBoughtT3,NetQty,AssetQty
	,Position,IsValid,Name,GroupID,Fid,ViewType,SortBy,Order,ShowBSBar,ShowWarrant,Footnote,Heading, 
	/**
	 * A constant name may appear only once in the list, so adding a second Order or Name, both
	 * already declared above, fails to compile.
	 */
	Field, DecimalPlace, Label,DateTime,
	ExchgRate,UnsettledCash,AccruedInterest,UnclearingCheque,AvailCashBalance,AvailBankBalance,BuySellConsideration,OpenBalance,DueRec,DuePay,CashDepositWithdraw,CashBalance,CashBalanceBGW,CashOnHold
	,DebitInterest,OtherFees,UnderduePay,BuyConsideration,AvailBalance, AvailBalanceBGW,OnhandBalance,UnderdueRecT1, UnderdueRecT2, CIAUsedAmount, SoldConsideration,
	MaxWithdrawBalance, MaxWithdrawBalanceBGW,WithdrawBalance,AvailStockMarginValue,AvailStockMarginValueDelay,CollateralLoan,ExtraCredit
	,CreditRemain,DueCreditDebt,UnderdueCreditDebt,OverdueCreditDebt,OverdueMarginDebt,TotalCreditDebt,OverdueDebt,MarginLimit,
	TotalMarginDebt, MarginRatio,MarginRatioRaw,MarginRatioHSC, RemainingMarginValue, AvailAutoCIA,IntradaySoldConsideration,Discount,AutoCIAUsedAmt,CashHoldForBuyOrder,
	HoldForSettlement,DividendMargin, StockDepositFee, StockTransferFee, AccruedSDFee, PendingForTransferToBank, OpenBalanceFW,
	BankCashBalance, BankCashBalanceBGW, BankCashHoldForBuyOrder,
 	DueRecvPay, UnderduePayT1, UnderduePayT2, 
 	CreditLimit,IntradayBoughtConsideration,AssetValue,TotalDebt,BuyUnmatch, RemainingAssetValue,
 	RemainDailyCredit,ExpectedDividend, MaxTranAmt,MinTranAmt, UsedDailyTranAmt,MaxDailyTranAmt, 
 	AvailBalanceCT, 
 	CashHoldings,BuyingPower, BuyingPowerCNY, DayTradeLevel, MaxWithdrawBalanceBG, AvailStockMarketValue, RemainMarginLimit, 
 	RemainCreditLimit,
 	BankWithdrawableBalance, Equity, ExcessEquity, EquityBalance, InitialMarginRequirement, MarginCallAmount,
 	PurchasingPower, MMR, MaxWithdrawableAmt,MinDailyTranAmt,DebtRatio,EquityRatio,AssetDebtRatio,
	Currency, CurrencyList, LkType,	TransID,TrType,SettleDate,Deposit,Withdraw,HasBreakDown, BankHoldByBroker,AvailCIAT, AvailCIATne, 
	EstCIAAmt, EstCIAFee, 
	RefNo,TransferID,EntID,SeqNum, 
	TransDate,ValueDate,BankID,TransCode,TransMode,Amount, SubscriptionAmt,ExerciseQty, 
	CreatedBy,CreatedOn,	UpdatedBy, UpdatedOn, DetailCreatedOn, DetailUpdatedOn,
	Remark, SettleLocateID, TransLocateID, Payee,LkTypeRaw,LinkupID,
	ClientName,Nationality,DocumentID,AType,BankGWType,APClientID,AuthPersonID,
	CustomerID,PhoneCode,IsMarginAcct, TPlusFlag,
	OfficeAddress1,OfficeAddress2,OfficeAddress3,OfficeAddress4,	OfficeAddressAll,DocType,Gender, IssueDate,BirthDate,IssuePlace, 
	MobileNum, SmsNum,HomeNum,FaxNum,OfficeNum,OfficeFaxNum,Email,TradePhone1,TradePhone2,Occupation,SBL,
	IsAllowBankGateway,IsAllowOCW,IsAllowCIA,IsAllowOCT,IsAllowRightSub,IsAllowMonthRpt,
	ImageUrl, IsEmbedded, ImageResID, ImageName, 
	Consideration, TriggerPrice, InitialLowerLimit, StopGain, StopLoss,LowerLimit, 
	Charges, EstCharges,Total, Comment, LocationID,  MaxQty, 
	TraderID,ExtOrderID, TradeBooks,  FuturesOrders, BalanceBF, 
	TradeLimit, InitialMargin,MaintainMargin, 
	CashIn, CashOut, ToleranceRatio, RejectRatio, MarginState, BFQty, LongQty, ShortQty, 
	ContractValue,
	AECode,  MatchNum, BtnBS, EvnoTra,DateFrom, DateTo, BtnExec, RateFrom, RateTo, Rate,
	ExercisedQty,ExercisableQty, ExerciseAmount,MarketValue,
	SourceCode, ProductList,IsDelay,IsOrderT1, 
	/**
	 * The semicolon closes the constant list; any field, constructor or method added to this enum
	 * must come after it.
	 */
	KeyboardHeightDP, IsShowKeyboard, NeedSecuritySwitch; 
}
