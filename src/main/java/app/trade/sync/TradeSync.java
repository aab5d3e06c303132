package app.trade.sync;

import app.compat.StringUtils;
import app.common.language.Language;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.model.Event;
import app.ui.BaseApplication;
import app.field.BrokerCode;
import app.field.DataKey;
import app.field.Exchange;
import app.field.FlowType;
import app.field.MarketCode;
import app.model2.Instrument;
import app.model2.Market;
import app.account.model.Account;
import app.account.model.MarketQuote;
import app.account.model.Order;
import app.account.model.Order2;
import app.account.model.Position;
import app.trade.model.account.identity.HoldingIdentity;
import app.config.loader.ProfileManager;
import app.format.StockHelper;
import app.config.PortfolioCache;
import lib.base.util.check.ValueChecks;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// Applies synced account, position, market and OTP fields, and handles stock holdings
// and good-till-date lists of the index markets.
public class TradeSync extends ConnectionManager {

    public BaseApplication context = (BaseApplication) BaseApplication.instance;
    public ProfileManager marketInfo = ProfileManager.getInstance();

    /**
     * The worker thread is interrupted and released before the superclass finalizer runs.
     */
    @Override
    public void finalize() throws Throwable {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        super.finalize();
    }

    public final void loadStockHoldings(FixMessage msg) {
        for (Channel block : msg.findBlocks(OrderRequestType.STOCK_HOLDING)) {
            for (FieldStore st : block.items) {
                String ddv = st.getStringTrimmed(FieldKey.CLIENT_ID, true);
                String stockCode = st.getStringTrimmed(FieldKey.STOCK_CODE, true);
                String exchangeId = st.getStringTrimmed(FieldKey.EXCHANGE_ID, true);
                // The exchange id is turned into an empty string so it can serve as the third key
                // part of Position. The raw value is still passed to the exchange parsers below.
                String sym = nullToEmpty(exchangeId);
                // Records without a stock code or client id are skipped. On Vietnam builds a
                // missing exchange id also drops the record, because it is part of the holding's
                // key.
                if (ValueChecks.isEmpty(stockCode)
                        || ValueChecks.isEmpty(ddv)
                        || (isVietnam && ValueChecks.isEmpty(sym))) {
                    continue;
                }

                PortfolioCache store = this.dataStore;
                Position lookup = new Position(ddv, stockCode, sym);
                boolean exists;
                // The lookup only tests membership under the list lock. The holding itself is
                // fetched afterwards, outside the lock, so another thread may add or remove it in
                // between.
                synchronized (store.stockHoldings) {
                    int index = store.stockHoldings.indexOf(lookup);
                    exists = index > -1 && index < store.stockHoldings.size();
                }

                Position position;
                if (exists) {
                    position = this.dataStore.getStockHolding(ddv, stockCode, sym, true);
                } else {
                    short exchange = parseExchangeId(exchangeId);
                    Exchange market = exchangeFromCode(exchangeId);
                    position = new Position(ddv, stockCode, sym);

                    position.setExchange(exchange);
                    position.setMarket(market);

                    PortfolioCache cache = this.dataStore;
                    boolean added = true;
                    // The membership check is repeated under the lock because another thread may
                    // have stored an equal holding since the first check. In that case the stored
                    // instance takes the new values and no list change is announced.
                    synchronized (cache.stockHoldings) {
                        HoldingIdentity identity = position.identity;
                        // A holding whose identity is missing or invalid is never stored. It is
                        // still filled in and totalled below, but nothing outside this method will
                        // see it.
                        if (identity != null && identity.isValid()) {
                            int index = cache.stockHoldings.indexOf(position);
                            if (index < 0 || index >= cache.stockHoldings.size()) {
                                cache.stockHoldings.add(position);
                            } else {
                                // an equal holding is already stored: it takes over the new values
                                cache.stockHoldings.get(index).updateFrom(position);
                                added = false;
                            }
                        } else {
                            added = false;
                        }
                    }
                    // Listeners are notified only when the list really grew. Updating an existing
                    // entry in place does not fire StockHoldings.
                    if (added) {
                        cache.notifyChange(DataKey.StockHoldings);
                    }
                }

                // Every field in the record is applied to the holding, whether it was found or
                // just created, so a record for an existing holding refreshes its values.
                for (FieldKey field : st.values.keySet()) {
                    applyPositionField(st, field, position);
                }

                // The pending total is derived from quantities that the field loop above may have
                // just changed, so it must run after that loop.
                if (isVietnam) {
                    recalcHoldingTotal(position);
                }
            }
        }
    }

    /**
     * Maps an exchange id to an Exchange. Empty or unknown ids give Exchange.None. "US" and "SEUS"
     * are resolved by looking at instruments whose code ends with that suffix.
     */
    public final Exchange exchangeFromCode(String sI) {
        Exchange result = Exchange.None;

        if (ValueChecks.isEmpty(sI))
            return result;

        switch (sI) {
            case "US":
            case "SEUS": {
                Locale locale = StockHelper.vietnamLocale;
                ArrayList<Instrument> tmp = new ArrayList<>();
                if (!ValueChecks.isEmpty(sI)) {
                    synchronized (StockHelper.repository.instruments) {
                        for (Instrument inst : StockHelper.repository.instruments) {
                            String suffix = inst.code;
                            if (suffix == null) {
                                suffix = "";
                            }
                            // The suffix kept includes the dot, for example "ABC.US" gives ".US".
                            // A code with no dot is compared whole.
                            int lastDot = suffix.lastIndexOf(".");
                            if (lastDot > -1 && lastDot < suffix.length()) {
                                suffix = suffix.substring(lastDot);
                            }
                            if (suffix.equals(sI)) {
                                tmp.add(inst);
                            }
                        }
                    }
                }
                // the first US-listed kind among the matching instruments, Nasdaq if there is none
                Exchange found = Exchange.None;
                if (tmp.size() > 0) {
                    for (Instrument inst : tmp) {
                        if (inst.kind != Exchange.Nasdaq && inst.kind != Exchange.AMEX && inst.kind != Exchange.NYSE)
                            continue;
                        found = inst.kind;
                        break;
                    }
                }
                // When no matching instrument is Nasdaq, AMEX or NYSE, Nasdaq is the default, so
                // the US ids never give None.
                result = found != Exchange.None ? found : Exchange.Nasdaq;
                break;
            }
            case "MAMK":
                result = Exchange.SSE;
                break;
            case "SEHK":
                result = Exchange.Local;
                break;
            case "SZMK":
                result = Exchange.SZSE;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Counts the executions that carry no reject code. The Matches change is fired only when the
     * count differs from the stored one.
     */
    public final void countMatches(Order2 ord) {
        if (ord == null) return;
        int count = 0;
        for (Order t : ord.execs) {
            if (ValueChecks.isEmpty(t.rejectCode)) {
                count++;
            }
        }
        if (ord.matches != count) {
            ord.matches = count;
            ord.notifyChange(DataKey.Matches);
        }
    }

    /**
     * pendingQty is bonus + hold-for-trade + due bought + T1 unsettled, plus T2 unless T2
     * settlement is hidden. For example 10 + 0 + 5 + 20 + 30 gives 65, or 35 with T2 hidden. The
     * asset quantity is recomputed even when the total is unchanged.
     */
    public final void recalcHoldingTotal(Position position) {
        if (position == null) return;
        long total = 0;

        total += position.bonusQty;
        total += position.holdForTrade;
        total += position.dueBoughtQty;
        total += position.unsettledBoughtT1;
        if (!ConfigSource.hideSettlementT2) {
            total += position.unsettledBoughtT2;
        }

        if (position.pendingQty != total) {
            position.pendingQty = total;
            position.notifyChange(DataKey.ACBSReceivingQty);
        }
        position.recomputeAssetQty();
    }

    /**
     * Copies one balance field into the account. A listener hears of it only when the stored value
     * changes. Cases use FieldKey ordinals, so reordering that enum would remap them.
     */
    public final void applyBalanceField(FieldStore st, FieldKey field, Account account) {
        if (field == FieldKey.None)
            return;
        if (account == null)
            return;

        PermissionManager access = this.context.dataSync;
        switch (field.ordinal()) {
            case 106:
            case 138: {
                // Missing numbers come back as NaN. Since NaN != NaN is always true, a missing
                // value re-fires the change on every update.
                double value = st.getDouble(field, Double.NaN, false);
                if (account.availStockMarginValue != value) {
                    account.availStockMarginValue = value;
                    account.notifyChange(DataKey.AvailStockMarginValue);
                }
                break;
            }
            case 107: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.buyingPower != value) {
                    account.buyingPower = value;
                    account.notifyChange(DataKey.BuyingPower);
                }
                break;
            }
            case 108: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.availBalance != value) {
                    account.availBalance = value;
                    account.notifyChange(DataKey.AvailBalance);
                }
                break;
            }
            case 115: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.marginLimit != value) {
                    account.marginLimit = value;
                    account.notifyChange(DataKey.MarginLimit);
                }
                break;
            }
            case 118: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.availStockMarketValue != value) {
                    account.availStockMarketValue = value;
                    account.notifyChange(DataKey.AvailStockMarketValue);
                }
                break;
            }
            case 130: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.buyingPowerCny != value) {
                    account.buyingPowerCny = value;
                    account.notifyChange(DataKey.BuyingPowerCNY);
                }
                break;
            }
            case 137: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.withdrawBalance != value) {
                    account.withdrawBalance = value;
                    account.notifyChange(DataKey.WithdrawBalance);
                }
                break;
            }
            case 153: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.maxWithdrawBalance != value) {
                    account.maxWithdrawBalance = value;
                    account.notifyChange(DataKey.MaxWithdrawBalance);
                }
                break;
            }
            case 179: {
                String value = st.getStringTrimmed(field, true);
                // Either side being null counts as a change, so a null value notifies every time
                // even when the stored value is already null.
                if (account.debtRatio == null || value == null || !account.debtRatio.equals(value)) {
                    account.debtRatio = value;
                    account.notifyChange(DataKey.DebtRatio);
                }
                break;
            }
            case 202: {
                String value = st.getStringTrimmed(field, true);
                if (account.equityRatio == null || value == null || !account.equityRatio.equals(value)) {
                    account.equityRatio = value;
                    account.notifyChange(DataKey.EquityRatio);
                }
                break;
            }
            case 203: {
                String value = st.getStringTrimmed(field, true);
                if (account.assetDebtRatio == null || value == null || !account.assetDebtRatio.equals(value)) {
                    account.assetDebtRatio = value;
                    account.notifyChange(DataKey.AssetDebtRatio);
                }
                break;
            }
            case 204: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.bankWithdrawableBalance != value) {
                    account.bankWithdrawableBalance = value;
                    account.notifyChange(DataKey.BankWithdrawableBalance);
                }
                break;
            }
            case 207: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.maxWithdrawBalanceBg != value) {
                    account.maxWithdrawBalanceBg = value;
                    account.notifyChange(DataKey.MaxWithdrawBalanceBG);
                }
                break;
            }
            case 289: {
                String value = st.getStringTrimmed(field, true);
                if (account.marginRatioRaw == null || value == null || !account.marginRatioRaw.equals(value)) {
                    account.marginRatioRaw = value;
                    account.notifyChange(DataKey.MarginRatioRaw);
                }
                break;
            }
            case 314: {
                // Two fields feed extraCredit: this one for every broker except OCS, and the one
                // at 440 only for OCS. Each broker therefore has a single source.
                if (Constants.broker != BrokerCode.OCS) {
                    double value = st.getDouble(field, Double.NaN, false);
                    if (account.extraCredit != value) {
                        account.extraCredit = value;
                        account.notifyChange(DataKey.ExtraCredit);
                    }
                }
                break;
            }
            case 335:
                // Remaining credit and margin limits come from a different pair of fields for each
                // loan module mode: 335/336 for None, 441/444 for Normal, and 458/459 for FW.
                // Fields that do not match the active mode are ignored.
                if (access.loanModuleMode == FlowType.None) {
                    account.setRemainCreditLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 336:
                if (access.loanModuleMode == FlowType.None) {
                    account.setRemainMarginLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 392: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.equityBalance != value) {
                    account.equityBalance = value;
                    account.notifyChange(DataKey.EquityBalance);
                }
                break;
            }
            case 393: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.initialMarginRequirement != value) {
                    account.initialMarginRequirement = value;
                    account.notifyChange(DataKey.InitialMarginRequirement);
                }
                break;
            }
            case 394: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.marginCallAmount != value) {
                    account.marginCallAmount = value;
                    account.notifyChange(DataKey.MarginCallAmount);
                }
                break;
            }
            case 408: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.maxDailyTranAmt != value) {
                    account.maxDailyTranAmt = value;
                    account.notifyChange(DataKey.MaxDailyTranAmt);
                }
                break;
            }
            case 409: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.minDailyTranAmt != value) {
                    account.minDailyTranAmt = value;
                    account.notifyChange(DataKey.MinDailyTranAmt);
                }
                break;
            }
            case 410: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.usedDailyTranAmt != value) {
                    account.usedDailyTranAmt = value;
                    account.notifyChange(DataKey.UsedDailyTranAmt);
                }
                break;
            }
            case 428: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.equity != value) {
                    account.equity = value;
                    account.notifyChange(DataKey.Equity);
                }
                break;
            }
            case 429: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.mmr != value) {
                    account.mmr = value;
                    account.notifyChange(DataKey.MMR);
                }
                break;
            }
            case 431: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.excessEquity != value) {
                    account.excessEquity = value;
                    account.notifyChange(DataKey.ExcessEquity);
                }
                break;
            }
            case 434: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.maxWithdrawableAmt != value) {
                    account.maxWithdrawableAmt = value;
                    account.notifyChange(DataKey.MaxWithdrawableAmt);
                }
                break;
            }
            case 436: {
                String value = st.getStringTrimmed(field, true);
                if (account.marginRatioHsc == null || value == null || !account.marginRatioHsc.equals(value)) {
                    account.marginRatioHsc = value;
                    account.notifyChange(DataKey.MarginRatioHSC);
                }
                break;
            }
            case 440: {
                if (Constants.broker == BrokerCode.OCS) {
                    double value = st.getDouble(field, Double.NaN, false);
                    if (account.extraCredit != value) {
                        account.extraCredit = value;
                        account.notifyChange(DataKey.ExtraCredit);
                    }
                }
                break;
            }
            case 441:
                if (access.loanModuleMode == FlowType.Normal) {
                    account.setRemainMarginLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 444:
                if (access.loanModuleMode == FlowType.Normal) {
                    account.setRemainCreditLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 458:
                if (access.loanModuleMode == FlowType.FW) {
                    account.setRemainCreditLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 459:
                if (access.loanModuleMode == FlowType.FW) {
                    account.setRemainMarginLimit(st.getDouble(field, Double.NaN, false));
                }
                break;
            case 465: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.estCiaAmt != value) {
                    account.estCiaAmt = value;
                    account.notifyChange(DataKey.EstCIAAmt);
                }
                break;
            }
            case 466: {
                double value = st.getDouble(field, Double.NaN, false);
                if (account.estCiaFee != value) {
                    account.estCiaFee = value;
                    account.notifyChange(DataKey.EstCIAFee);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Unlike the balance setters, this writes quote values without comparing them first and fires
     * no change notifications.
     */
    public final void applyMarketInfo(FieldStore st, FieldKey field, MarketQuote mi) {
        if (field == FieldKey.None) return;
        String value;

        switch (field.ordinal()) {
            case 374:
                // The value is read but not stored.
                st.getStringTrimmed(field, true);
                break;
            case 375:
                value = st.getStringTrimmed(field, true);
                mi.attributes.put(Language.English, value);
                break;
            case 376:
                value = st.getString(field);
                // The local-language name is stored under Vietnamese on Vietnam builds and under
                // Traditional Chinese otherwise. Hong Kong builds also store a Simplified Chinese
                // conversion of it.
                mi.attributes.put(isVietnam ? Language.Vietnam : Language.TraditionalChinese, value);
                if (isHongKong) {
                    String sDelayedQuote = StringUtils.toSimplifiedChinese(value);
                    mi.attributes.put(Language.SimplifiedChinese, sDelayedQuote);
                }
                break;
            case 377:
                double price = st.getDouble(field, Double.NaN, false);
                mi.ask = price;
                break;
            case 378:
                price = st.getDouble(field, Double.NaN, false);
                mi.mid = price;
                break;
            case 379:
                price = st.getDouble(field, Double.NaN, false);
                mi.last = price;
                break;
            case 380:
                value = st.getStringTrimmed(field, true);
                // An unparsable or missing rank becomes Integer.MIN_VALUE.
                int rank = StringUtils.parseInt(value, Integer.MIN_VALUE, true);
                mi.volumeRank = rank;
                break;
            case 381:
                value = st.getStringTrimmed(field, true);
                rank = StringUtils.parseInt(value, Integer.MIN_VALUE, true);
                mi.sessionRank = rank;
                break;
            default:
                break;
        }
    }

    /**
     * Only Vietnam builds use this. It collects good-till-date times for each exchange and hands
     * them to the matching index markets. Nothing is changed when the message has no usable
     * entries.
     */
    public final void updateIndexMembers(FixMessage msg) {
        if (!isVietnam) return;
        ArrayList<Event> all = null;
        int offset = 0;
        Market market = Constants.getMarket("SI_G2Trade");
        if (market != null) {
            offset = market.offset;
        }

        Channel block = msg.findBlock(OrderRequestType.EXCHG_GOOD_TILL_DATE);
        if (block != null) {
            all = new ArrayList<>();
            for (FieldStore st : block.items) {
                String sym = st.getStringTrimmed(FieldKey.COUNTRY, true);
                String evt = st.getStringTrimmed(FieldKey.EXCHANGE_ID, true);
                String date = st.getStringTrimmed(FieldKey.CURR_TRADE_DATE, true);
                // Dates are parsed with the offset of the SI_G2Trade market. When that market is
                // absent the offset is 0.
                Date time = StringUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss", offset);
                if (ValueChecks.isEmpty(sym)
                        || ValueChecks.isEmpty(evt)
                        || ValueChecks.isInvalidDate(time)) {
                    continue;
                }
                all.add(new Event(sym, evt, time));
            }
        }

        if (all == null || all.size() <= 0) return;
        ArrayList<Date> hoseItems = new ArrayList<>();
        ArrayList<Date> hnxItems = new ArrayList<>();
        ArrayList<Date> ucopItems = new ArrayList<>();

        MarketCode exchange;
        for (Event event : all) {
            // Only entries whose country matches the local country code are used.
            if (ValueChecks.isEmpty(event.title)
                    || !event.title.equalsIgnoreCase(MarketRegion.countryCode)) {
                continue;
            }
            short code = parseExchangeId(event.detail);
            exchange = MarketCode.None;
            // Ids 4 (futures) and 99 (all) are recognised here but fall into the default branch
            // below, so they are dropped.
            if (code == 1) {
                exchange = MarketCode.HOSE;
            } else if (code == 2) {
                exchange = MarketCode.HNX;
            } else if (code == 3) {
                exchange = MarketCode.UPCOM;
            } else if (code == 4) {
                exchange = MarketCode.FUTURES;
            } else if (code == 99) {
                exchange = MarketCode.ALL;
            }
            switch (exchange) {
                case HOSE:
                    hoseItems.add(event.time);
                    break;
                case HNX:
                    hnxItems.add(event.time);
                    break;
                case UPCOM:
                    ucopItems.add(event.time);
                    break;
                default:
                    break;
            }
        }

        // Each index receives its list even when that list is empty.
        Market vnindex = Constants.getMarket("VNIDX");
        if (vnindex != null) {
            vnindex.addGtds(hoseItems, true);
        }
        Market hnx = Constants.getMarket("HNXIDX");
        if (hnx != null) {
            hnx.addGtds(hnxItems, true);
        }
        Market ucom = Constants.getMarket("UPCOMIDX");
        if (ucom != null) {
            ucom.addGtds(ucopItems, true);
        }
    }

    /**
     * Copies one OTP-related field into the user settings and fires a change when the value
     * differs. The OTP flag is the exception: it is updated silently.
     */
    public final void applyOtpSetting(FieldStore st, FieldKey field) {
        if (field == null || field.equals(FieldKey.None)) return;
        String s;
        int timeOffset;
        boolean otp = false;

        switch (field.ordinal()) {
            case 35: {
                boolean flag = StringUtils.parseBoolean(st.getStringTrimmed(field, true), false);
                if (userSettings.otpFlag != flag) {
                    userSettings.otpFlag = flag;
                }
                break;
            }
            case 244:
                s = st.getStringTrimmed(field, true);
                // A missing or unparsable wait time is stored as Integer.MIN_VALUE.
                int wTime = StringUtils.parseInt(s, Integer.MIN_VALUE, true);
                if (userSettings.otpWaitTime != wTime) {
                    userSettings.otpWaitTime = wTime;
                    userSettings.notifyChange(DataKey.OTPWaitTime);
                }
                break;
            case 288:
                timeOffset = userSettings.timeOffset;
                s = st.getStringTrimmed(field, true);
                // The request time is parsed as a time of day and shifted by the user's time
                // offset.
                userSettings.setOtpReqTime(StringUtils.parseDate(s, "HH:mm:ss", timeOffset));
                break;
            case 295:
                s = st.getStringTrimmed(field, true);
                if (userSettings.otpSupportNum == null || s == null || !userSettings.otpSupportNum.equals(s)) {
                    userSettings.otpSupportNum = s;
                    userSettings.notifyChange(DataKey.OTPSupportNum);
                }
                break;
            case 321:
            case 322: {
                s = st.getStringTrimmed(field, true);
                // OTP counts as required for any non-empty value other than "0". The raw value is
                // also kept as the OTP method. Both fields 321 and 322 write the same settings, so
                // whichever comes last wins.
                if (!ValueChecks.isEmpty(s) && !s.equals("0")) {
                    otp = true;
                }
                if (userSettings.needOtp != otp) {
                    userSettings.needOtp = otp;
                    userSettings.notifyChange(DataKey.IsNeedOTP);
                }
                if (userSettings.otpMethod == null || s == null || !userSettings.otpMethod.equals(s)) {
                    userSettings.otpMethod = s;
                    userSettings.notifyChange(DataKey.OTPMethod);
                }
                break;
            }
            case 323:
                s = st.getStringTrimmed(field, true);
                if (!ValueChecks.isEmpty(s) && !s.equals("0")) {
                    otp = true;
                }
                if (userSettings.needOtpChgPwd != otp) {
                    userSettings.needOtpChgPwd = otp;
                    userSettings.notifyChange(DataKey.IsNeedOTPChgPwd);
                }
                break;
            case 324:
                s = st.getStringTrimmed(field, true);
                if (userSettings.smsNum == null || s == null || !userSettings.smsNum.equals(s)) {
                    userSettings.smsNum = s;
                    userSettings.notifyChange(DataKey.SmsNum);
                }
                break;
            default:
                break;
        }
    }

}
