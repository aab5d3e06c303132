/*
 * Holds the live state of one quoted instrument, identified by its code string, and sends a
 * DataKey notification through the inherited subscriber registry each time a field really changes.
 * Feed handlers call the setters with raw values. Each setter stores the raw value, then
 * recomputes the fields built from it: values scaled by priceDivisor, changes against the previous
 * close, up/down flags, auction flags, the bid/ask ratio and the last-trade slots. Only the
 * derived fields that moved are notified. Unset values are NaN or MIN_VALUE sentinels, which
 * diffPrice, diffQty, compareFlag and percentOf carry through as unknown. Book levels, broker
 * lists, charts and the trade log are kept in lists and a map, locked by synchronizing on the
 * collection itself, and resetAll drives almost every field back to its sentinel.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.field.Exchange;
import app.field.QuoteType;
import app.field.TradingPhase;
import app.field.TradingSession;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every notifySubscribers call passes only a DataKey, so a subscriber must read the new value back
 * from the public field. That is why each setter stores a value before it notifies.
 */
public class Quote extends SubscriptionRegistry
{
    /**
     * Shared by every Quote. When true, the EMA and year high/low setters divide by 1000, and
     * updateBidAskRatio sums only the first three book levels instead of ten. Flipping it rescales
     * nothing already stored. A field picks up the new mode only when its raw value next changes,
     * because those setters return early on an equal raw value.
     */
    public static boolean thousandthsMode = false;

    /**
     * Never null: the constructor turns a null or empty argument into "". equals and hashCode
     * depend on that.
     */
    public final String code;
    /**
     * Integer parsed from the code between an optional '/' and the first '.', or Integer.MIN_VALUE
     * when the constructor cannot parse one.
     */
    public final int codeNumber;

    /**
     * Rebuilt by setRicList, which can pad it with empty strings. resetAll empties it unless
     * recType is 4. Code that reads or writes it synchronizes on the list itself.
     */
    public ArrayList ricList = new ArrayList();
    /**
     * Filled by setBrokers and emptied by clearBrokers, both under a lock on this list. clone
     * copies the list but shares its elements.
     */
    public ArrayList bidBrokers = new ArrayList();
    public ArrayList askBrokers = new ArrayList();
    public ArrayList hlBrokers = new ArrayList();
    /**
     * Only clone touches this list here. The live trade log used by addLogs and updateLastPrices
     * is the logs map below.
     */
    public ArrayList tradeLogEntries = new ArrayList();
    /**
     * Holds ten QuoteState entries with indexes 0 to 9, created once by initLevels. setLevelPrice
     * and setLevelQty update them in place and ignore any index outside the list.
     */
    public ArrayList bidLevels = new ArrayList();
    public ArrayList askLevels = new ArrayList();
    /**
     * Emptied by clearWntLinks, which notifies under DataKey.WntLink.
     */
    public ArrayList markers = new ArrayList();
    /**
     * resetAll empties both chart lists under their own locks and notifies MonthChart or
     * MinTickChart only if a list held bars.
     */
    public ArrayList monthChart = new ArrayList();
    public ArrayList minTickChart = new ArrayList();
    /**
     * Emptied by clearMtcLabels, which notifies MTCLabelX.
     */
    public ArrayList mtcLabels = new ArrayList();
    /**
     * Trade log entries keyed by their own positive key. addLogs never stores a key of 0 or below.
     * maxLogIndex and minLogIndex track the extreme keys, and 0 in both means the map is empty, as
     * clearLogs leaves it.
     */
    public ConcurrentHashMap logs = new ConcurrentHashMap();
    /**
     * updateLastPrices and updateLastPrice0Chg look up the newest trades starting from this key.
     */
    public int maxLogIndex = 0;
    public int minLogIndex = 0;

    /**
     * Names per Language. setLongName adds to it, getDisplayName reads it with an English
     * fallback, and resetAll clears it.
     */
    public LocalizedStrings longNameHolder = new LocalizedStrings();

    /**
     * clone deep-copies this. resetAll leaves it as it is.
     */
    public DataSet dataSet = new DataSet();

    // value fields
    public long pageNo = Long.MIN_VALUE;
    public String shortName = null;
    /**
     * Each date field is changed in place by its setter through setTime and is never replaced, so
     * clone must copy every one of them to keep two quotes apart.
     */
    public Date tradeDate = StringUtils.createDate();
    public Date tradeTime = StringUtils.createDate();
    public Date lastTradeDate = StringUtils.createDate();
    public Date expiryDate = StringUtils.createDate();
    public Date prevCloseDate = StringUtils.createDate();
    public Date lifeHighDate = StringUtils.createDate();
    public Date lifeLowDate = StringUtils.createDate();
    public Date firstTradeDate = StringUtils.createDate();
    /**
     * Short.MIN_VALUE means unset. A value of 2 or 3 enables isWarrant and isCbbc, 4 keeps ricList
     * through resetAll, and 8 survives resetAll itself.
     */
    public short recType = Short.MIN_VALUE;
    public short marketCode = Short.MIN_VALUE;
    public short exchange = Short.MIN_VALUE;
    public Exchange market = Exchange.None;
    public short industry = Short.MIN_VALUE;
    public String industryId = null;
    public short sector = Short.MIN_VALUE;
    public String sectorId = null;
    public short wntType = Short.MIN_VALUE;
    public short cbbcType = Short.MIN_VALUE;
    /**
     * resetAll restores this starting value of 32 and notifies HaltState only if the value
     * differed.
     */
    public short haltState = 32;
    public short futureState = 0;
    public short stateFlag = 0;
    public String mktFlag = "";
    /**
     * Power-of-ten exponent for valueRaw and indexValueRaw: value = valueRaw × 10^valuePm. At 0
     * both values are left unscaled.
     */
    public int valuePm = 0;
    public String currencyCode = null;
    public int spreadCode = Integer.MIN_VALUE;
    public int currencyUnit = 1;
    public int sLotSize = 1;
    public long lotSize = 1;
    /**
     * Most prices below come as a raw/scaled pair. The raw field holds the feed value. The scaled
     * field holds raw / priceDivisor and is written only by the matching updateX method.
     */
    public double nominal = Double.NaN;
    public double nominalRaw = Double.NaN;
    public double prevClose = Double.NaN;
    /**
     * Base for every change, percent change and up/down flag in this class. setPrevCloseRaw
     * recomputes all of them when it changes.
     */
    public double prevClosePriceRaw = Double.NaN;
    /**
     * Tick-to-tick move of the raw nominal, not the change from the previous close. NaN when
     * either side is unset or not positive.
     */
    public double nominalPrevChg = Double.NaN;
    public double netChg = Double.NaN;
    public double netChgRaw = Double.NaN;
    public double pctChg = Double.NaN;
    public boolean settleFlagNominal = false;
    public boolean settleFlagPrevCls = false;
    public double basePrice = Double.NaN;
    public double basePriceRaw = Double.NaN;
    public double priceSs1 = Double.NaN;
    public double priceSs1Raw = Double.NaN;
    public double priceSs2 = Double.NaN;
    public double priceSs2Raw = Double.NaN;
    public double avgPrice = Double.NaN;
    public double avgPriceRaw = Double.NaN;
    public double refPrice = Double.NaN;
    /**
     * resetAll restores this starting value of 32 through setCalFlagOpen.
     */
    public short calFlagOpen = 32;
    public double open = Double.NaN;
    public double openRaw = Double.NaN;
    public double high = Double.NaN;
    public double highRaw = Double.NaN;
    public double high1w = Double.NaN;
    public double high1wRaw = Double.NaN;
    public double high1m = Double.NaN;
    public double high1mRaw = Double.NaN;
    public double high3m = Double.NaN;
    public double high3mRaw = Double.NaN;
    public double low = Double.NaN;
    public double lowPriceRaw = Double.NaN;
    public double low1w = Double.NaN;
    public double low1wRaw = Double.NaN;
    public double low1m = Double.NaN;
    public double low1mRaw = Double.NaN;
    public double low3m = Double.NaN;
    public double low3mRaw = Double.NaN;
    /**
     * Volume is never divided by priceDivisor. volPrevChg, volNetChg and volPerTrade are derived
     * from it.
     */
    public double volRaw = Double.NaN;
    public double prevVolRaw = Double.NaN;
    public double volPrevChg = Double.NaN;
    public double volNetChg = Double.NaN;
    public double volPerTrade = Double.NaN;
    public double volReview = Double.NaN;
    public double value = Double.NaN;
    public double valueRaw = Double.NaN;
    public double ptVolume = Double.NaN;
    public double ptValue = Double.NaN;
    public double bidPrice = Double.NaN;
    public double bidPriceRaw = Double.NaN;
    public double askPrice = Double.NaN;
    public double askPriceRaw = Double.NaN;
    /**
     * Here 0, not MIN_VALUE, is the unset value. diffQty treats 0 as unknown, so the first
     * quantity after a reset gives a MIN_VALUE previous change.
     */
    public long bidQty = 0;
    public long askQty = 0;
    public double bidQtyPrevChg = Double.NaN;
    public double askQtyPrevChg = Double.NaN;
    public double bidSpread = Double.NaN;
    public double askSpread = Double.NaN;
    /**
     * Unlike bidQty, the previous change for these two uses a plain difference guarded only
     * against MIN_VALUE, so a move from 0 to 500 gives 500.
     */
    public long bidV4 = 0;
    public long offerV4 = 0;
    public double bidV4PrevChg = Double.NaN;
    public double offerV4PrevChg = Double.NaN;
    public long openInterest = Long.MIN_VALUE;
    public long numOfTrade = 0;
    public double fBuyVol = Double.NaN;
    public double fBuyPrice = Double.NaN;
    public double fSellVol = Double.NaN;
    public double fSellPrice = Double.NaN;
    public double ptfBuy = Double.NaN;
    public double ptfBuyPrice = Double.NaN;
    public double ptfSell = Double.NaN;
    public double ptfSellPrice = Double.NaN;
    public double fRoom = Double.NaN;
    public double totalRoom = Double.NaN;
    public double iIndex = Double.NaN;
    public double iNav = Double.NaN;
    public double mktCap = Double.NaN;
    public double issuedSh = Double.NaN;
    public double floor = Double.NaN;
    /**
     * floorPrice and ceilingPrice are the unscaled limits. flagCeFl and the bid/ask valuation use
     * them directly, while floor and ceiling hold them divided by priceDivisor.
     */
    public double floorPrice = Double.NaN;
    public double ceiling = Double.NaN;
    public double ceilingPrice = Double.NaN;
    public String issuerName = null;
    public double pctChg1w = Double.NaN;
    public double pctChg1m = Double.NaN;
    public double pctChg3m = Double.NaN;
    public double pctFluct = Double.NaN;
    public double yearHigh = Double.NaN;
    public double yearHighRaw = Double.NaN;
    public double yearLow = Double.NaN;
    public double yearLowRaw = Double.NaN;
    public double lifeHigh = Double.NaN;
    public double lifeLow = Double.NaN;
    public double rsi14 = Double.NaN;
    public double rsiGl = Double.NaN;
    public double peRatio = Double.NaN;
    public double yield = Double.NaN;
    public double eps = Double.NaN;
    public double dps = Double.NaN;
    public double ema10  = Double.NaN;
    public double ema10Raw = Double.NaN;
    public double ema50 = Double.NaN;
    public double ema50Raw = Double.NaN;
    public double ema25 = Double.NaN;
    public double ema25Raw = Double.NaN;
    public double ema75 = Double.NaN;
    public double ema75Raw = Double.NaN;
    public double macd = Double.NaN;
    public double signal = Double.NaN;
    public double pk14 = Double.NaN;  // stochastic14%K
    public double pd14 = Double.NaN;  // stochastic14%D
    public double pb20 = Double.NaN;
    public double pBook = Double.NaN;
    public double pBookRatio = Double.NaN;
    public double bbWidth = Double.NaN;
    public double avgVol5d = Double.NaN;
    public double relVol = Double.NaN;
    public double delta = Double.NaN;
    public double exPrice = Double.NaN;
    public double exPriceRaw = Double.NaN;
    public double callPrice = Double.NaN;
    public double cvRatio = Double.NaN;
    public double iv = Double.NaN;
    public double theorePctChg = Double.NaN;
    public double premium = Double.NaN;
    public double estPremium = Double.NaN;
    public short estPremiumFlag = Short.MIN_VALUE;
    public double omv = Double.NaN;
    public double pctOmv = Double.NaN;
    public double effGear = Double.NaN;
    public double moneyness = Double.NaN;
    public long oiChg = Long.MIN_VALUE;
    public double oiPctChg = Double.NaN;
    public double netContriIdx = Double.NaN;
    public double pctContriIdx = Double.NaN;
    public double netContriIdxSub = Double.NaN;
    public double pctContriIdxSub = Double.NaN;
    public double cumFf5d = Double.NaN;
    public double cumFf10d = Double.NaN;
    public String udrlySymbol = null;
    public String udrlySymbolRaw = null;
    /**
     * udrlyRawNominal is the underlying's current raw price and udrlyRaw is its base. The net
     * change is their difference, and udrlyRaw scaled becomes udrlyPrevClose.
     */
    public double udrlyNominal = Double.NaN;
    public double udrlyRawNominal = Double.NaN;
    public double udrlyPrevClose = Double.NaN;
    public double udrlyRaw = Double.NaN;
    public double udrlyNetChg = Double.NaN;
    public double udrlyNetChgRaw = Double.NaN;
    public double udrlyPctChg = Double.NaN;
    public double futuresRaw = Double.NaN;
    public double futuresNetChg = Double.NaN;
    public double futuresPctChg = Double.NaN;
    public double futuresPrevChg = Double.NaN;
    public double futuresPremium = Double.NaN;
    /**
     * lastPrice0 to lastPrice3 mirror the trade log entries at maxLogIndex, maxLogIndex−1, −2 and
     * −3, rebuilt by updateLastPrices. Only slot 0 also carries a net and percent change against
     * the previous close.
     */
    public double lastPrice0 = Double.NaN;
    public double lastPrice0PrevChg = Double.NaN;
    public double lastPrice0NetChg = Double.NaN;
    public double lastPrice0PctChg = Double.NaN;
    public double lastPrice1 = Double.NaN;
    public double lastPrice1PrevChg = Double.NaN;
    public double lastPrice2 = Double.NaN;
    public double lastPrice2PrevChg = Double.NaN;
    public double lastPrice3 = Double.NaN;
    public double lastPrice3PrevChg = Double.NaN;
    /**
     * Long.MIN_VALUE when the slot has no trade log entry, or when the entry has no volume and no
     * usable price.
     */
    public long lastQty0 = Long.MIN_VALUE;
    public long lastQty1 = Long.MIN_VALUE;
    public long lastQty2 = Long.MIN_VALUE;
    public long lastQty3 = Long.MIN_VALUE;
    public double projectedPrice = Double.NaN;
    public double projectedPriceRaw = Double.NaN;
    public double indexVolume = Double.NaN;
    public double indexValue = Double.NaN;
    public double indexValueRaw = Double.NaN;
    public long indexNumCe = Long.MIN_VALUE;
    public long indexNumFl = Long.MIN_VALUE;
    public long indexNumUp = Long.MIN_VALUE;
    public long indexNumDn = Long.MIN_VALUE;
    public long indexNumNc = Long.MIN_VALUE;
    public TradingPhase indexStatus = TradingPhase.Unknown;
    public short indexType = Short.MIN_VALUE;
    /**
     * Starts at 10.0, and resetAll restores that value through setIndexTradeBand.
     */
    public double indexTradeBand = 10.0;
    public int pctRemain = Integer.MIN_VALUE;
    public double afeEstRaw = Double.NaN;
    public double afeEstPrevChg = Double.NaN;
    public double afeEstPctChg = Double.NaN;
    public double afeEstNetChg = Double.NaN;
    public double afeFundFlow = Double.NaN;
    public double[] fundFlowData = null;
    public String newsLine1 = null;
    public String newsLine2 = null;
    public String newsLine3 = null;
    public String newsLine4 = null;
    /**
     * Share of bid volume in the total bid plus ask volume over the summed book levels, set by
     * updateBidAskRatio. The Val and Vol fields after it are the sums behind that share.
     */
    public double bidRatio = Double.NaN;
    public double bidRatioVal = Double.NaN;
    public double bidRatioVol = Double.NaN;
    public double askRatioVal = Double.NaN;
    public double askRatioVol = Double.NaN;
    public String tradeSpreadCode = null;
    public String tradeCurrency = null;
    public long tradeLotSize = Long.MIN_VALUE;
    public double tradeFloor = Double.NaN;
    public double tradeFloorRaw = Double.NaN;
    public double tradeCeiling = Double.NaN;
    public double tradeCeilingRaw = Double.NaN;
    public short tradeExchangeCode = 0;
    public String tradeExchangeRaw = null;
    public int mtcTotal = 0;
    /**
     * True while the best price is zero or negative and its quantity is positive. Set by
     * updateBidFlag and updateAskFlag.
     */
    public boolean atFlagBid = false;
    public boolean atFlagAsk = false;
    public TradingSession vcmFlag = TradingSession.None;
    /**
     * Chooses which of the Cas, Vcm and Est sources feed refPriceHk, upperPrice and lowerPrice: 2
     * picks Vcm, 3 picks Cas, and any other value picks Est.
     */
    public short vcmState = 0;
    public short iepvState = 0;
    public QuoteType imBalState = QuoteType.None;
    public double imBalQty = Double.NaN;
    public double iev = Double.NaN;
    public double iep = Double.NaN;
    public double refPriceCas = Double.NaN;
    public double refPriceVcm = Double.NaN;
    public double refPriceEst = Double.NaN;
    public double upperPriceCas = Double.NaN;
    public double upperPriceVcm = Double.NaN;
    public double upperPriceEst = Double.NaN;
    public double lowerPriceCas = Double.NaN;
    public double lowerPriceVcm = Double.NaN;
    public double lowerPriceEst = Double.NaN;
    public Date startTimeVcm = StringUtils.createDate();
    public Date endTimeVcm = StringUtils.createDate();
    /**
     * Each flag holds compareFlag of its raw price against prevClosePriceRaw: 1 above, −1 below, 0
     * when equal or when either side is not positive, and MIN_VALUE when either side is NaN.
     */
    public short flagBidPrice  = Short.MIN_VALUE;
    public short flagAskPrice  = Short.MIN_VALUE;
    public short flagOpen  = Short.MIN_VALUE;
    public short flagHigh  = Short.MIN_VALUE;
    public short flagLow  = Short.MIN_VALUE;
    public short flagAvgPrice = Short.MIN_VALUE;
    public short flagPriceSs1 = Short.MIN_VALUE;
    public short flagPriceSs2 = Short.MIN_VALUE;
    public short flagBasePrice = Short.MIN_VALUE;
    /**
     * 1 at or above the ceiling, −1 at or below the floor, 0 in between, and MIN_VALUE when the
     * nominal, ceiling or floor is unset or not positive. See updateFlagCeFl.
     */
    public short flagCeFl = Short.MIN_VALUE;
    /**
     * refPriceHk, upperPrice and lowerPrice are chosen from their Cas, Vcm and Est sources by
     * vcmState. They are never set directly.
     */
    public double refPriceHk = Double.NaN;
    public double upperPrice = Double.NaN;
    public double lowerPrice  = Double.NaN;
    public double premiumVn = Double.NaN;
    public short mktStatusRaw = Short.MIN_VALUE;
    public TradingPhase marketStatus = TradingPhase.Unknown;
    /**
     * Divisor for every scaled price. setPriceDivisor replaces any value that is not positive with
     * 1.0, so scalePrice never divides by zero. resetAll leaves it unchanged.
     */
    public double priceDivisor = 1.0;

    /**
     * Creates the ten entries per side only when that side is empty, so a second call keeps the
     * existing levels and their state. Each side is built under a lock on its own list, the same
     * lock that setLevelPrice, setLevelQty, clearLevels and refreshLevelsFlag take.
     */
    public final void initLevels()
    {
        synchronized (this.bidLevels)
        {
            if (this.bidLevels.size() == 0)
            {
                // index from 0 to 9
                for (int i = 0; i < 10; ++i)
                {
                    QuoteState level = new QuoteState(true, i);
                    this.bidLevels.add(level);
                }
            }
        }
        synchronized (this.askLevels)
        {
            if (this.askLevels.size() == 0)
            {
                // index from 0 to 9
                for (int i = 0; i < 10; ++i)
                {
                    QuoteState level = new QuoteState(true, i);
                    this.askLevels.add(level);
                }
            }
        }
    }

    /**
     * Stores code as given, with null becoming "", and derives codeNumber from it. Example:
     * "/123.X" gives start 1 and end 4, so "123" parses to 123. "456" parses whole to 456. "ABC"
     * throws NumberFormatException, which is absorbed, and codeNumber stays Integer.MIN_VALUE.
     */
    public Quote(String code)
    {
        int start       = 0;
        int end         = 0;
        String part0    = code;
        int codeNumber  = Integer.MIN_VALUE;

        if (StringUtils.isNullOrEmpty(part0))
            part0 = "";

        this.code = part0;

        // Parse the number between the optional '/' prefix and the optional '.' suffix
        if (!StringUtils.isNullOrEmpty(part0))
        {
            // Only the first '/' and the first '.' count. In "A/1/2.X" the text between them is
            // "1/2", which does not parse, so codeNumber stays unset.
            int pos1 = part0.indexOf('/');
            int pos2 = part0.indexOf('.');

            if (pos1 > -1)
                start = pos1 + 1;

            if (pos2 <= -1)
                end = part0.length();
            else
                end = pos2;
            try {
                codeNumber = Integer.valueOf(part0.substring(start, end));
            } catch (NumberFormatException ignored) { }
        }

        this.codeNumber = codeNumber;
        // Levels are created last, so both book sides hold ten entries as soon as construction
        // returns.
        initLevels();
    }

    /**
     * Returns at once when the raw value is unchanged. Otherwise it stores the raw value and
     * derives the displayed one: in thousandthsMode a raw 12345 becomes 12.345, and in the other
     * mode it is copied as is. NaN stays NaN in both modes. The key fires only when the derived
     * value moved. Because NaN never equals itself, passing NaN over NaN passes both checks and
     * notifies again.
     */
    public void setEma10(double v) {
        if (this.ema10Raw != v) {
            this.ema10Raw = v;
            double fixedV = thousandthsMode && !Double.isNaN(v) ? this.ema10Raw / 1000.0 : this.ema10Raw;
            if (this.ema10 != fixedV) {
                this.ema10 = fixedV;
                this.notifySubscribers(DataKey.EMA10);
            }
        }
    }

    /**
     * Same raw and displayed split, thousandthsMode rule and NaN behaviour as setEma10, for the
     * 25-period field.
     */
    public void setEma25(double v) {
        if (this.ema25Raw != v) {
            this.ema25Raw = v;
            double fixedV = thousandthsMode && !Double.isNaN(v) ? this.ema25Raw / 1000.0 : this.ema25Raw;
            if (this.ema25 != fixedV) {
                this.ema25 = fixedV;
                this.notifySubscribers(DataKey.EMA25);
            }
        }
    }

    /**
     * Same raw and displayed split as setEma10, for the 50-period field.
     */
    public void setEma50(double v) {
        if (this.ema50Raw != v) {
            this.ema50Raw = v;
            double fixedV = thousandthsMode && !Double.isNaN(v) ? this.ema50Raw / 1000.0 : this.ema50Raw;
            if (this.ema50 != fixedV) {
                this.ema50 = fixedV;
                this.notifySubscribers(DataKey.EMA50);
            }
        }
    }

    /**
     * Same raw and displayed split as setEma10, for the 75-period field.
     */
    public void setEma75(double v) {
        if (this.ema75Raw != v) {
            this.ema75Raw = v;
            double fixedV = thousandthsMode && !Double.isNaN(v) ? this.ema75Raw / 1000.0 : this.ema75Raw;
            if (this.ema75 != fixedV) {
                this.ema75 = fixedV;
                this.notifySubscribers(DataKey.EMA75);
            }
        }
    }

    /**
     * Returns "" when no name has been set in any language. Otherwise it takes the name for lang,
     * falling back to English. It adds a "*" prefix when the code starts with "/" or "M#/" and the
     * name does not already start with "*". Example: code "/123" with the name "Index A" gives
     * "*Index A", while the name "*Index A" comes back unchanged.
     */
    public String getDisplayName(Language lang) {
        if (!longNameHolder.hasStrings()) {
            return "";
        }

        String longName = longNameHolder.getOrFallback(lang, Language.English);

        String indexMark = "";
        if (!StringUtils.isNullOrEmpty(code)) {
            if (code.startsWith("/") || code.startsWith("M#/")) {
                if (!longName.startsWith("*")) {
                    indexMark = "*";
                }
            }
        }

        // Formatting with Locale.US keeps the result independent of the default locale. An empty
        // name with a marked code comes back as just "*".
        return String.format(Locale.US, "%s%s", indexMark, (!StringUtils.isNullOrEmpty(longName))? longName : "");
    }

    /**
     * Stores the raw low, then recomputes its up/down flag against prevClosePriceRaw, then the
     * scaled low. The flag compares raw prices on both sides, so priceDivisor never affects it.
     * Example: a low of 9.8 against a previous close of 10.0 gives flag −1.
     */
    public void setLowRaw(double v) {
        if (this.lowPriceRaw != v)
        {
            this.lowPriceRaw = v;
            short flag = compareFlag(v, this.prevClosePriceRaw);
            if (this.flagLow != flag) {
                this.flagLow = flag;
                this.notifySubscribers(DataKey.FlagLow);
            }
            updateLow();
        }
    }

    /**
     * The tick change is taken against the old raw estimate before that estimate is overwritten.
     * Net and percent changes against the previous close are refreshed before the tick-change
     * notice. AFEEstNominal fires last, so a subscriber reacting to it already sees every derived
     * field updated.
     */
    public void setAfeEstNominal(double v) {
        double oldValue = this.afeEstRaw;
        if (oldValue != v)
        {
            double prevChg = diffPrice(v, oldValue);
            this.afeEstRaw = v;
            updateAfeEstChg();
            if (this.afeEstPrevChg != prevChg) {
                this.afeEstPrevChg = prevChg;
                this.notifySubscribers(DataKey.AFEEstPrevChg);
            }
            this.notifySubscribers(DataKey.AFEEstNominal);
        }
    }

    /**
     * volPrevChg reuses diffPrice, so it is NaN unless both the old and new volumes are positive:
     * 1000 to 1500 gives 500, and 0 to 1500 gives NaN. Volume is notified before volNetChg and
     * volPerTrade are refreshed, so a subscriber reacting to Volume can still read their old
     * values.
     */
    public void setVolume(double v) {
        double oldValue = this.volRaw;
        if (oldValue != v)
        {
            double prevChg = diffPrice(v, oldValue);
            this.volRaw = v;
            if (this.volPrevChg != prevChg) {
                this.volPrevChg = prevChg;
                this.notifySubscribers(DataKey.VolPrevChg);
            }
            this.notifySubscribers(DataKey.Volume);
            updateVolNetChg();
            updateVolPerTrade();
        }
    }

    /**
     * Same thousandthsMode division as the EMA setters. Example: a raw 45600 with the mode on
     * shows 45.6.
     */
    public void setYearHigh(double v) {
        if (this.yearHighRaw != v) {
            this.yearHighRaw = v;
            double fixedV = thousandthsMode && !Double.isNaN(v) ? this.yearHighRaw / 1000.0 : this.yearHighRaw;
            if (this.yearHigh != fixedV) {
                this.yearHigh = fixedV;
                this.notifySubscribers(DataKey.YearHigh);
            }
        }
    }

    /**
     * Mirrors setYearHigh for the year low, including the division by 1000 in thousandthsMode.
     */
    public void setYearLow(double v) {
        if (this.yearLowRaw != v) {
            this.yearLowRaw = v;
            double fixedV = thousandthsMode && !Double.isNaN(v) ? this.yearLowRaw / 1000.0 : this.yearLowRaw;
            if (this.yearLow != fixedV) {
                this.yearLow = fixedV;
                this.notifySubscribers(DataKey.YearLow);
            }
        }
    }

    /**
     * Every change, percent change and flag in the class is measured against this value, so one
     * update fans out to many fields. It refreshes the nominal change, the estimate change, the
     * futures change, the last-price change, the book-level trends, the net change of each stored
     * trade log entry and all nine price flags, and ends with the scaled prevClose. The raw field
     * is written first because each of these steps reads it back.
     */
    public void setPrevCloseRaw(double v) {
        if (this.prevClosePriceRaw != v)
        {
            this.prevClosePriceRaw = v;
            updateChange();
            updateAfeEstChg();
            // Example: futures at 102 against a previous close of 100 give a net change of 2 and a
            // percent change of 2.0. A NaN or non-positive side makes both NaN.
            double futNetChg = diffPrice(this.futuresRaw, this.prevClosePriceRaw);
            double futPctChg = percentOf(futNetChg, this.prevClosePriceRaw);
            if (this.futuresNetChg != futNetChg) {
                this.futuresNetChg = futNetChg;
                this.notifySubscribers(DataKey.FuturesNetChg);
            }
            if (this.futuresPctChg != futPctChg) {
                this.futuresPctChg = futPctChg;
                this.notifySubscribers(DataKey.FuturesPctChg);
            }
            updateLastPrice0Chg();
            // Book levels carry their own trend against the close, so both sides are refreshed
            // under their list locks.
            refreshLevelsFlag(true);
            refreshLevelsFlag(false);

            // The map is walked by key and each entry is re-read, so an entry removed by another
            // thread during the walk comes back null and is skipped.
            double prevClose = this.prevClosePriceRaw;
            for (Iterator ite = this.logs.keySet().iterator(); ite.hasNext(); ) {
                Integer key = (Integer)ite.next();
                TradeLogEntry log = this.logs.containsKey(key) ? (TradeLogEntry)this.logs.get(key) : null;
                if (log != null) {
                    log.setRawNetChg(diffPrice(log.price, prevClose));
                }
            }

            // The flags are recomputed even for prices that did not change, because their base
            // moved. Each one notifies only when its value differs.
            short flag = compareFlag(this.bidPriceRaw, this.prevClosePriceRaw);
            if (this.flagBidPrice != flag) {
                this.flagBidPrice = flag;
                this.notifySubscribers(DataKey.FlagBidPrice);
            }
            flag = compareFlag(this.askPriceRaw, this.prevClosePriceRaw);
            if (this.flagAskPrice != flag) {
                this.flagAskPrice = flag;
                this.notifySubscribers(DataKey.FlagAskPrice);
            }
            flag = compareFlag(this.openRaw, this.prevClosePriceRaw);
            if (this.flagOpen != flag) {
                this.flagOpen = flag;
                this.notifySubscribers(DataKey.FlagOpen);
            }
            flag = compareFlag(this.highRaw, this.prevClosePriceRaw);
            if (this.flagHigh != flag) {
                this.flagHigh = flag;
                this.notifySubscribers(DataKey.FlagHigh);
            }
            flag = compareFlag(this.lowPriceRaw, this.prevClosePriceRaw);
            if (this.flagLow != flag) {
                this.flagLow = flag;
                this.notifySubscribers(DataKey.FlagLow);
            }
            flag = compareFlag(this.avgPriceRaw, this.prevClosePriceRaw);
            if (this.flagAvgPrice != flag) {
                this.flagAvgPrice = flag;
                this.notifySubscribers(DataKey.FlagAvgPrice);
            }
            flag = compareFlag(this.priceSs1Raw, this.prevClosePriceRaw);
            if (this.flagPriceSs1 != flag) {
                this.flagPriceSs1 = flag;
                this.notifySubscribers(DataKey.FlagPriceSS1);
            }
            flag = compareFlag(this.priceSs2Raw, this.prevClosePriceRaw);
            if (this.flagPriceSs2 != flag) {
                this.flagPriceSs2 = flag;
                this.notifySubscribers(DataKey.FlagPriceSS2);
            }
            flag = compareFlag(this.basePriceRaw, this.prevClosePriceRaw);
            if (this.flagBasePrice != flag) {
                this.flagBasePrice = flag;
                this.notifySubscribers(DataKey.FlagBasePrice);
            }
            updatePrevClose();
        }
    }

    /**
     * Besides the flag against the previous close, an ask of zero or below with a positive
     * quantity turns on atFlagAsk through updateAskFlag. The scaled ask price is refreshed last.
     */
    public void setAskPriceRaw(double v) {
        if (this.askPriceRaw != v)
        {
            this.askPriceRaw = v;
            short flag = compareFlag(v, this.prevClosePriceRaw);
            if (this.flagAskPrice != flag) {
                this.flagAskPrice = flag;
                this.notifySubscribers(DataKey.FlagAskPrice);
            }
            updateAskFlag();
            updateAskPrice();
        }
    }

    /**
     * Flags the first session price against the previous close, then refreshes the scaled
     * priceSs1.
     */
    public void setPriceSs1Raw(double v) {
        if (this.priceSs1Raw != v)
        {
            this.priceSs1Raw = v;
            short flag = compareFlag(v, this.prevClosePriceRaw);
            if (this.flagPriceSs1 != flag) {
                this.flagPriceSs1 = flag;
                this.notifySubscribers(DataKey.FlagPriceSS1);
            }
            updatePriceSs1();
        }
    }

    /**
     * diffQty returns Long.MIN_VALUE unless both quantities are positive, and that sentinel is
     * stored here as a double: 200 to 500 gives 300, while 0 to 500 gives -9.223372036854776E18.
     * The auction flag depends on the quantity as well as the price, so it is refreshed before
     * AskQty is notified.
     */
    public void setAskQty(long v) {
        long oldValue = this.askQty;
        if (oldValue != v)
        {
            long diff = diffQty(v, oldValue);
            this.askQty = v;
            double prevChg = diff;
            if (this.askQtyPrevChg != prevChg) {
                this.askQtyPrevChg = prevChg;
                this.notifySubscribers(DataKey.AskQtyPrevChg);
            }
            updateAskFlag();
            this.notifySubscribers(DataKey.AskQty);
        }
    }

    /**
     * Same pattern as setPriceSs1Raw, for the second session price.
     */
    public void setPriceSs2Raw(double v) {
        if (this.priceSs2Raw != v)
        {
            this.priceSs2Raw = v;
            short flag = compareFlag(v, this.prevClosePriceRaw);
            if (this.flagPriceSs2 != flag) {
                this.flagPriceSs2 = flag;
                this.notifySubscribers(DataKey.FlagPriceSS2);
            }
            updatePriceSs2();
        }
    }

    /**
     * The raw projected price is divided by priceDivisor into projectedPrice. It has no flag and
     * no change field.
     */
    public void setProjectedPriceRaw(double v) {
        if (!Double.isNaN(this.projectedPriceRaw)) {
            Double.isNaN(v);
        }
        if (this.projectedPriceRaw != v)
        {
            this.projectedPriceRaw = v;
            double newProjectedPrice = scalePrice(v);
            if (this.projectedPrice != newProjectedPrice) {
                this.projectedPrice = newProjectedPrice;
                this.notifySubscribers(DataKey.ProjectedPrice);
            }
        }
    }

    /**
     * Flags the raw average price against the previous close, then refreshes the scaled average.
     */
    public void setAvgPriceRaw(double v) {
        if (this.avgPriceRaw != v)
        {
            this.avgPriceRaw = v;
            short flag = compareFlag(v, this.prevClosePriceRaw);
            if (this.flagAvgPrice != flag) {
                this.flagAvgPrice = flag;
                this.notifySubscribers(DataKey.FlagAvgPrice);
            }
            updateAvgPrice();
        }
    }

    /**
     * Same flag-then-scale order as setLowRaw. Example: a high of 10.3 against a previous close of
     * 10.0 gives flag 1.
     */
    public void setHighRaw(double v) {
        if (this.highRaw != v)
        {
            this.highRaw = v;
            short flag = compareFlag(v, this.prevClosePriceRaw);
            if (this.flagHigh != flag) {
                this.flagHigh = flag;
                this.notifySubscribers(DataKey.FlagHigh);
            }
            updateHigh();
        }
    }

    /**
     * Flags the raw base price against the previous close, then refreshes the scaled basePrice.
     */
    public void setBasePriceRaw(double v) {
        if (this.basePriceRaw != v)
        {
            this.basePriceRaw = v;
            short flag = compareFlag(v, this.prevClosePriceRaw);
            if (this.flagBasePrice != flag) {
                this.flagBasePrice = flag;
                this.notifySubscribers(DataKey.FlagBasePrice);
            }
            updateBasePrice();
        }
    }

    /**
     * Mirrors setAskPriceRaw for the bid side: it sets the flag against the close, then atFlagBid
     * through updateBidFlag, then the scaled bid price.
     */
    public void setBidPriceRaw(double v) {
        if (this.bidPriceRaw != v)
        {
            this.bidPriceRaw = v;
            short flag = compareFlag(v, this.prevClosePriceRaw);
            if (this.flagBidPrice != flag) {
                this.flagBidPrice = flag;
                this.notifySubscribers(DataKey.FlagBidPrice);
            }
            updateBidFlag();
            updateBidPrice();
        }
    }

    /**
     * Merges a batch of trade log entries into the logs map. A non-incremental batch restarts the
     * log when its last key is 1 or its first key is below the current maxLogIndex. Any batch
     * restarts it when it holds an empty entry (key 0, volume 0, price NaN or 0). Example: with
     * maxLogIndex 50, a non-incremental batch with keys 40 to 45 clears the map first, while an
     * incremental one is merged into it. Callers can force a restart with clearFirst.
     */
    public void addLogs(ArrayList newLogs, boolean clearFirst, boolean incremental)
    {
        // hasLogs guards the first and last lookups below, so they run only on a non-empty list.
        boolean hasLogs = newLogs != null && newLogs.size() > 0;
        if (hasLogs)
        {
            TradeLogEntry first = (TradeLogEntry) StringUtils.firstItem(newLogs);
            TradeLogEntry last = (TradeLogEntry) StringUtils.lastItem(newLogs);
            // The restart test reads only the first and last entries, so its outcome depends on
            // the batch being in key order.
            clearFirst |= !incremental && (last.key == 1 || first.key < this.maxLogIndex);
            if (!clearFirst)
            {
                // an empty entry also restarts the log
                for (Object item : newLogs)
                {
                    TradeLogEntry log = (TradeLogEntry) item;
                    if (log.key == 0 && log.volume == 0L && (Double.isNaN(log.price) || log.price == 0.0))
                    {
                        clearFirst = true;
                        break;
                    }
                }
            }
        }

        // shouldFire is fixed before clearing, so a call that only clears, with no entries, still
        // ends with updateLastPrices and a TLogs notice. clearLogs also notifies on its own when
        // it removed anything.
        boolean shouldFire = clearFirst || hasLogs;
        if (clearFirst)
            clearLogs();

        if (hasLogs)
        {
            for (TradeLogEntry log : (ArrayList<TradeLogEntry>) newLogs)
            {
                // Entries with a key of 0 or below are never stored, and that includes the empty
                // restart marker.
                if (log != null && log.key > 0)
                {
                    double netChg = diffPrice(log.price, this.prevClosePriceRaw);
                    // Each stored entry is brought to the quote's divisor, with a divisor that is
                    // not positive counting as 1.0. The entry's own price fields are recomputed
                    // only when its divisor changed. Then its net change against the raw previous
                    // close is set.
                    double divisor = this.priceDivisor;
                    if (!(divisor > 0.0))
                        divisor = 1.0;
                    if (log.divisor != divisor)
                    {
                        log.divisor = divisor;
                        log.updatePrice();
                        log.updateNetChg();
                    }
                    log.setRawNetChg(netChg);
                    // A later entry with the same key replaces the earlier one.
                    this.logs.put(log.key, log);
                    // A maxLogIndex or minLogIndex below 1 means the map was empty, so the first
                    // stored key sets both. Example: keys 7, 3 and 9 stored into an empty map
                    // leave a max of 9 and a min of 3.
                    if (this.maxLogIndex < 1 || log.key > this.maxLogIndex)
                        this.maxLogIndex = log.key;
                    if (this.minLogIndex < 1 || log.key < this.minLogIndex)
                        this.minLogIndex = log.key;
                }
            }
        }

        if (shouldFire)
        {
            // Slots are rebuilt only after the whole batch is stored, so they reflect the final
            // newest keys.
            updateLastPrices();
            this.notifySubscribers(DataKey.TLogs);
        }
    }

    /**
     * Order matters. nominalPrevChg is taken against the old raw value before it is overwritten.
     * Then the change against the previous close, the ceiling/floor flag and the scaled nominal
     * are refreshed from the new value. Example: 10.0 to 10.2 gives a nominalPrevChg of about 0.2,
     * and 0 to 10.2 gives NaN.
     */
    public void setNominalRaw(double v) {
        double oldValue = this.nominalRaw;
        if (oldValue != v)
        {
            double prevChg = diffPrice(v, oldValue);
            this.nominalRaw = v;
            if (this.nominalPrevChg != prevChg) {
                this.nominalPrevChg = prevChg;
                this.notifySubscribers(DataKey.NominalPrevChg);
            }
            updateChange();
            updateFlagCeFl();
            updateNominal();
        }
    }

    /**
     * Called from both setAfeEstNominal and setPrevCloseRaw, since the result depends on both
     * values. Example: an estimate of 103 against a previous close of 100 gives a net change of 3
     * and a percent change of 3.0.
     */
    public final void updateAfeEstChg() {
        double newNetChg = diffPrice(this.afeEstRaw, this.prevClosePriceRaw);
        double newPctChg = percentOf(newNetChg, this.prevClosePriceRaw);
        if (this.afeEstNetChg != newNetChg) {
            this.afeEstNetChg = newNetChg;
            this.notifySubscribers(DataKey.AFEEstNetChg);
        }
        if (this.afeEstPctChg != newPctChg) {
            this.afeEstPctChg = newPctChg;
            this.notifySubscribers(DataKey.AFEEstPctChg);
        }
    }

    /**
     * Mirrors setAskQty for the bid side, including the Long.MIN_VALUE sentinel stored as a double
     * when either quantity is not positive.
     */
    public void setBidQty(long v) {
        long oldValue = this.bidQty;
        if (oldValue != v)
        {
            long diff = diffQty(v, oldValue);
            this.bidQty = v;
            double prevChg = diff;
            if (this.bidQtyPrevChg != prevChg) {
                this.bidQtyPrevChg = prevChg;
                this.notifySubscribers(DataKey.BidQtyPrevChg);
            }
            updateBidFlag();
            this.notifySubscribers(DataKey.BidQty);
        }
    }

    /**
     * Unlike setAskQty, the change here is a plain difference unless either side is
     * Long.MIN_VALUE. So 0 to 500 gives 500 and 500 to 0 gives −500. The change is notified before
     * the new value is stored, so a subscriber reacting to OfferV4PrevChg still reads the old
     * offerV4.
     */
    public void setOfferV4(long v) {
        long oldValue = this.offerV4;
        if (oldValue != v)
        {
            double prevChg = oldValue != Long.MIN_VALUE && v != Long.MIN_VALUE ? v - oldValue : Long.MIN_VALUE;
            if (this.offerV4PrevChg != prevChg) {
                this.offerV4PrevChg = prevChg;
                this.notifySubscribers(DataKey.OfferV4PrevChg);
            }
            this.offerV4 = v;
            this.notifySubscribers(DataKey.OfferV4);
        }
    }

    /**
     * Sums volume, and volume times price, over book levels 0 to 2 in thousandthsMode and 0 to 9
     * otherwise, with missing levels counting as nothing. bidRatio is bid volume over total
     * volume, and NaN when neither side has positive volume. Example: bid volumes 100 and 200 with
     * an ask volume of 300 give bidRatio 300 / 600 = 0.5. Levels are read without taking their
     * list lock.
     */
    public final void updateBidAskRatio() {
        int lastLevel = (thousandthsMode ? 3 : 10) - 1;
        if (lastLevel != Integer.MIN_VALUE && lastLevel >= 0)
        {
            double bidVol = 0.0;
            double askVol = 0.0;
            double bidVal = 0.0;
            double askVal = 0.0;
            for (int i = 0; i <= lastLevel; i++)
            {
                QuoteState bid = i < this.bidLevels.size() ? (QuoteState) this.bidLevels.get(i) : null;
                if (bid != null)
                {
                    // an empty best bid is valued at the ceiling price
                    double price = (i == 0 && bid.lastPrice == 0.0) ? this.ceilingPrice : bid.lastPrice;
                    // A Long.MIN_VALUE volume counts as 0. A NaN price adds volume but no value,
                    // so bidRatioVol and bidRatioVal can cover different levels.
                    double qty = bid.volume == Long.MIN_VALUE ? 0.0 : bid.volume;
                    bidVol += qty;
                    bidVal += Double.isNaN(price) ? 0.0 : qty * price;
                }
                QuoteState ask = i < this.askLevels.size() ? (QuoteState) this.askLevels.get(i) : null;
                if (ask != null)
                {
                    // an empty best ask is valued at the floor price
                    double price = (i == 0 && ask.lastPrice == 0.0) ? this.floorPrice : ask.lastPrice;
                    double qty = ask.volume == Long.MIN_VALUE ? 0.0 : ask.volume;
                    askVol += qty;
                    askVal += Double.isNaN(price) ? 0.0 : qty * price;
                }
            }
            // With ask volume only (bid 0, ask 300) the ratio is 0.0, not NaN.
            double newBidRatio = (!(bidVol > 0.0) && !(askVol > 0.0)) ? Double.NaN : bidVol / (bidVol + askVol);
            if (this.bidRatio != newBidRatio) {
                this.bidRatio = newBidRatio;
                this.notifySubscribers(DataKey.BidRatio);
            }
            if (this.bidRatioVal != bidVal) {
                this.bidRatioVal = bidVal;
                this.notifySubscribers(DataKey.BidRatioVal);
            }
            if (this.bidRatioVol != bidVol) {
                this.bidRatioVol = bidVol;
                this.notifySubscribers(DataKey.BidRatioVol);
            }
            if (this.askRatioVal != askVal) {
                this.askRatioVal = askVal;
                this.notifySubscribers(DataKey.AskRatioVal);
            }
            if (this.askRatioVol != askVol) {
                this.askRatioVol = askVol;
                this.notifySubscribers(DataKey.AskRatioVol);
            }
        }
    }

    /**
     * Mirrors setOfferV4 for the bid side: it takes a plain difference and notifies the change
     * before storing the value.
     */
    public void setBidV4(long v) {
        long oldValue = this.bidV4;
        if (oldValue != v)
        {
            double prevChg = oldValue != Long.MIN_VALUE && v != Long.MIN_VALUE ? v - oldValue : Long.MIN_VALUE;
            if (this.bidV4PrevChg != prevChg) {
                this.bidV4PrevChg = prevChg;
                this.notifySubscribers(DataKey.BidV4PrevChg);
            }
            this.bidV4 = v;
            this.notifySubscribers(DataKey.BidV4);
        }
    }

    /**
     * Measures the newest trade log entry, the one at maxLogIndex, against the raw previous close.
     * With no such entry the price is NaN, so both changes become NaN. Example: a last trade of
     * 10.5 against a previous close of 10.0 gives a net change of 0.5 and a percent change of 5.0.
     */
    public final void updateLastPrice0Chg() {
        Integer key = this.maxLogIndex;
        TradeLogEntry log = this.logs.containsKey(key) ? (TradeLogEntry) this.logs.get(key) : null;
        double newNetChg = diffPrice(log != null ? log.price : Double.NaN, this.prevClosePriceRaw);
        double newPctChg = percentOf(newNetChg, this.prevClosePriceRaw);
        if (this.lastPrice0NetChg != newNetChg) {
            this.lastPrice0NetChg = newNetChg;
            this.notifySubscribers(DataKey.LastPrice0NetChg);
        }
        if (this.lastPrice0PctChg != newPctChg) {
            this.lastPrice0PctChg = newPctChg;
            this.notifySubscribers(DataKey.LastPrice0PctChg);
        }
    }

    /**
     * Rebuilds the four most recent trade slots from keys maxLogIndex down to maxLogIndex−3. A
     * missing key leaves the slot's price NaN and its quantity Long.MIN_VALUE. After clearLogs,
     * maxLogIndex is 0, so keys 0 to −3 are looked up and all slots end up empty. Example: with
     * keys 8, 9 and 10 stored, the slots hold 10, 9 and 8, and the fourth slot (key 7) is empty.
     */
    public final void updateLastPrices() {
        int maxIndex = this.maxLogIndex;
        for (int i = 0; i < 4; i++)
        {
            double price = Double.NaN;
            Integer key = maxIndex - i;
            TradeLogEntry log = this.logs.containsKey(key) ? (TradeLogEntry) this.logs.get(key) : null;
            long qty = Long.MIN_VALUE;
            if (log != null)
            {
                long fallbackQty;
                // price takes the entry's price only when that price is not NaN. A price of 0.0 is
                // still assigned, but like NaN it makes a missing volume fall back to
                // Long.MIN_VALUE instead of 0.
                if (!Double.isNaN(log.price) && (price = log.price) != 0.0)
                    fallbackQty = 0L;
                else
                    fallbackQty = Long.MIN_VALUE;
                qty = log.volume;
                if (qty == Long.MIN_VALUE)
                    qty = fallbackQty;
            }

            switch (i)
            {
                case 0: {
                    // The previous change compares the new slot price with the one it replaces,
                    // before lastPrice0 is overwritten. It is NaN unless both prices are positive.
                    double prevChg = diffPrice(price, this.lastPrice0);
                    if (this.lastPrice0PrevChg != prevChg) {
                        this.lastPrice0PrevChg = prevChg;
                        this.notifySubscribers(DataKey.LastPrice0PrevChg);
                    }
                    if (this.lastPrice0 != price) {
                        this.lastPrice0 = price;
                        this.notifySubscribers(DataKey.LastPrice0);
                        // Only slot 0 has change fields against the previous close, and they are
                        // refreshed only when its price moved.
                        updateLastPrice0Chg();
                    }
                    if (this.lastQty0 != qty) {
                        this.lastQty0 = qty;
                        this.notifySubscribers(DataKey.LastQty0);
                    }
                    break;
                }
                case 1: {
                    double prevChg = diffPrice(price, this.lastPrice1);
                    if (this.lastPrice1PrevChg != prevChg) {
                        this.lastPrice1PrevChg = prevChg;
                        this.notifySubscribers(DataKey.LastPrice1PrevChg);
                    }
                    if (this.lastPrice1 != price) {
                        this.lastPrice1 = price;
                        this.notifySubscribers(DataKey.LastPrice1);
                    }
                    if (this.lastQty1 != qty) {
                        this.lastQty1 = qty;
                        this.notifySubscribers(DataKey.LastQty1);
                    }
                    break;
                }
                case 2: {
                    double prevChg = diffPrice(price, this.lastPrice2);
                    if (this.lastPrice2PrevChg != prevChg) {
                        this.lastPrice2PrevChg = prevChg;
                        this.notifySubscribers(DataKey.LastPrice2PrevChg);
                    }
                    if (this.lastPrice2 != price) {
                        this.lastPrice2 = price;
                        this.notifySubscribers(DataKey.LastPrice2);
                    }
                    if (this.lastQty2 != qty) {
                        this.lastQty2 = qty;
                        this.notifySubscribers(DataKey.LastQty2);
                    }
                    break;
                }
                case 3: {
                    double prevChg = diffPrice(price, this.lastPrice3);
                    if (this.lastPrice3PrevChg != prevChg) {
                        this.lastPrice3PrevChg = prevChg;
                        this.notifySubscribers(DataKey.LastPrice3PrevChg);
                    }
                    if (this.lastPrice3 != price) {
                        this.lastPrice3 = price;
                        this.notifySubscribers(DataKey.LastPrice3);
                    }
                    if (this.lastQty3 != qty) {
                        this.lastQty3 = qty;
                        this.notifySubscribers(DataKey.LastQty3);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Same flag-then-scale order as the other price setters, for the opening price.
     */
    public void setOpenRaw(double v) {
        if (this.openRaw != v)
        {
            this.openRaw = v;
            short flag = compareFlag(v, this.prevClosePriceRaw);
            if (this.flagOpen != flag) {
                this.flagOpen = flag;
                this.notifySubscribers(DataKey.FlagOpen);
            }
            updateOpen();
        }
    }

    /**
     * Ignores a MIN_VALUE or out-of-range level without notifying. The level receives the current
     * priceDivisor on every call, even when the price is unchanged. Its auction, trend and average
     * states are recomputed only on a price change, with the trend measured against the raw
     * previous close. For any valid level, the bid/ask ratio is recomputed after the lock is
     * released.
     */
    public void setLevelPrice(boolean bidSide, int level, double price)
    {
        if (level == Integer.MIN_VALUE)
            return;
        boolean updated = false;
        ArrayList levels = bidSide ? this.bidLevels : this.askLevels;
        synchronized (levels)
        {
            if (level != Integer.MIN_VALUE && level > -1 && level < levels.size())
            {
                ((QuoteState) levels.get(level)).setFactor(this.priceDivisor);
                QuoteState state = (QuoteState) levels.get(level);
                double prevClose = this.prevClosePriceRaw;
                if (state.lastPrice != price)
                {
                    state.lastPrice = price;
                    state.updateAuction();
                    state.updateTrend(prevClose);
                    state.updateAverage();
                }
                updated = true;
            }
        }
        if (updated)
            updateBidAskRatio();
    }

    /**
     * Computes the raw net change and the percent change of the nominal against the previous
     * close. The scaled net change follows through updateNetChg only when the raw change moved.
     * Example: a nominal of 10.5 with a previous close of 10.0 gives a raw change of 0.5 and 5.0
     * percent.
     */
    public final void updateChange() {
        double newNetChg = diffPrice(this.nominalRaw, this.prevClosePriceRaw);
        double newPctChg = percentOf(newNetChg, this.prevClosePriceRaw);
        if (this.netChgRaw != newNetChg) {
            this.netChgRaw = newNetChg;
            updateNetChg();
        }
        if (this.pctChg != newPctChg) {
            this.pctChg = newPctChg;
            this.notifySubscribers(DataKey.PctChg);
        }
    }

    /**
     * Same level-range rules as setLevelPrice. The volume is handed to the level on every call.
     * The trade count is stored on the level and notified to that level's own subscribers under
     * NumOfTrade, not to the quote's subscribers.
     */
    public void setLevelQty(boolean bidSide, int level, long qty, int numOfTrade)
    {
        if (level == Integer.MIN_VALUE)
            return;
        boolean updated = false;
        ArrayList levels = bidSide ? this.bidLevels : this.askLevels;
        synchronized (levels)
        {
            if (level != Integer.MIN_VALUE && level > -1 && level < levels.size())
            {
                ((QuoteState) levels.get(level)).setVolume(qty);
                QuoteState state = (QuoteState) levels.get(level);
                if (state.sequence != numOfTrade)
                {
                    state.sequence = numOfTrade;
                    state.notifySubscribers(DataKey.NumOfTrade);
                }
                updated = true;
            }
        }
        if (updated)
            updateBidAskRatio();
    }

    /**
     * Example: the underlying at 102 against a base of 100 gives a net change of 2 and 2.0
     * percent. Either side missing or not positive makes both NaN.
     */
    public final void updateUdrlyNetChg() {
        double newNetChg = diffPrice(this.udrlyRawNominal, this.udrlyRaw);
        double newPctChg = percentOf(newNetChg, this.udrlyRaw);
        if (this.udrlyNetChgRaw != newNetChg) {
            this.udrlyNetChgRaw = newNetChg;
            updateUdrlyNetChgRaw();
        }
        if (this.udrlyPctChg != newPctChg) {
            this.udrlyPctChg = newPctChg;
            this.notifySubscribers(DataKey.UdrlyPctChg);
        }
    }

    /**
     * Volume change against prevVolRaw. diffPrice applies its price rule here too, so a zero or
     * missing previous volume gives NaN.
     */
    public final void updateVolNetChg() {
        double newVolNetChg = diffPrice(this.volRaw, this.prevVolRaw);
        if (this.volNetChg != newVolNetChg) {
            this.volNetChg = newVolNetChg;
            this.notifySubscribers(DataKey.VolNetChg);
        }
    }

    /**
     * Returns the quote to its unset state: collections first, then each scalar through its setter
     * where one exists, so derived fields and flags cascade and only real changes notify. A few
     * fields are reset directly and always notified: shortName, industryId, sectorId,
     * currencyCode, issuerName, tradeCurrency, the news lines and the long name. priceDivisor,
     * dataSet, marketStatus and mktStatusRaw keep their values.
     */
    public void resetAll()
    {
        // A recType of 4 keeps its ricList. Any other value, unset included, empties it.
        if (this.recType == Short.MIN_VALUE || this.recType != 4)
        {
            boolean shouldFire = false;
            synchronized (this.ricList)
            {
                if (this.ricList.size() > 0)
                {
                    this.ricList.clear();
                    shouldFire = true;
                }
            }
            if (shouldFire)
                this.notifySubscribers(DataKey.RicList);
        }
        clearBrokers(true);
        clearBrokers(false);
        synchronized (this.hlBrokers)
        {
            if (this.hlBrokers.size() > 0)
            {
                this.hlBrokers.clear();
                this.notifySubscribers(DataKey.HLBrokers);
            }
        }
        // clearLogs also rebuilds the last-price slots, which are all empty once the map is.
        clearLogs();
        boolean monthChartCleared = false;
        synchronized (this.monthChart)
        {
            if (this.monthChart.size() > 0)
            {
                this.monthChart.clear();
                monthChartCleared = true;
            }
        }
        if (monthChartCleared)
            this.notifySubscribers(DataKey.MonthChart);
        boolean minTickChartCleared = false;
        synchronized (this.minTickChart)
        {
            if (this.minTickChart.size() > 0)
            {
                this.minTickChart.clear();
                minTickChartCleared = true;
            }
        }
        if (minTickChartCleared)
            this.notifySubscribers(DataKey.MinTickChart);
        setMtcTotal(0);
        clearMtcLabels();
        clearWntLinks();
        clearLevels(true);
        clearLevels(false);
        this.longNameHolder.clear();
        this.notifySubscribers(DataKey.LongName);
        if (this.pageNo != Long.MIN_VALUE) {
            this.pageNo = Long.MIN_VALUE;
            this.notifySubscribers(DataKey.PageNo);
        }
        this.shortName = null;
        this.notifySubscribers(DataKey.ShortName);
        setTradeDate(StringUtils.createDate());
        setTradeTime(StringUtils.createDate());
        setLastTradeDate(StringUtils.createDate());
        setExpiryDate(StringUtils.createDate());
        setPrevCloseDate(StringUtils.createDate());
        setLifeHighDate(StringUtils.createDate());
        setLifeLowDate(StringUtils.createDate());
        setFirstTradeDate(StringUtils.createDate());
        // A recType of 8 survives a reset. Any other value returns to Short.MIN_VALUE, which makes
        // isWarrant and isCbbc false.
        if (this.recType != 8)
            setRecType(Short.MIN_VALUE);
        if (this.market != Exchange.None) {
            this.market = Exchange.None;
            this.notifySubscribers(DataKey.Market);
        }
        if (this.marketCode != Short.MIN_VALUE) {
            this.marketCode = Short.MIN_VALUE;
            this.notifySubscribers(DataKey.MarketCode);
        }
        setExchange(Short.MIN_VALUE);
        if (this.industry != Short.MIN_VALUE) {
            this.industry = Short.MIN_VALUE;
            this.notifySubscribers(DataKey.Industry);
        }
        this.industryId = null;
        this.notifySubscribers(DataKey.IndustryID);
        if (this.sector != Short.MIN_VALUE) {
            this.sector = Short.MIN_VALUE;
            this.notifySubscribers(DataKey.Sector);
        }
        this.sectorId = null;
        this.notifySubscribers(DataKey.SectorID);
        if (this.wntType != Short.MIN_VALUE) {
            this.wntType = Short.MIN_VALUE;
            this.notifySubscribers(DataKey.WntType);
            // theorePctChg depends on wntType, so it is recomputed when the type is cleared.
            updateTheorePctChg();
        }
        if (this.cbbcType != Short.MIN_VALUE) {
            this.cbbcType = Short.MIN_VALUE;
            this.notifySubscribers(DataKey.CBBCType);
        }
        if (this.haltState != 32) {
            this.haltState = 32;
            this.notifySubscribers(DataKey.HaltState);
        }
        if (this.futureState != 0) {
            this.futureState = 0;
            this.notifySubscribers(DataKey.FutureState);
        }
        if (this.stateFlag != 0) {
            this.stateFlag = 0;
            this.notifySubscribers(DataKey.StateFlag);
        }
        if (this.mktFlag == null || !this.mktFlag.equals("")) {
            this.mktFlag = "";
            this.notifySubscribers(DataKey.MktFlag);
        }
        if (this.valuePm != 0) {
            this.valuePm = 0;
            this.notifySubscribers(DataKey.ValuePM);
            // valuePm scales both value and indexValue, so both are recomputed.
            updateValue();
            updateIndexValue();
        }
        this.currencyCode = null;
        this.notifySubscribers(DataKey.CurrencyCode);
        if (this.spreadCode != Integer.MIN_VALUE) {
            this.spreadCode = Integer.MIN_VALUE;
            this.notifySubscribers(DataKey.SpreadCode);
        }
        if (this.currencyUnit != 1) {
            this.currencyUnit = 1;
            this.notifySubscribers(DataKey.CurrencyUnit);
        }
        if (this.sLotSize != 1) {
            this.sLotSize = 1;
            this.notifySubscribers(DataKey.SLotSize);
        }
        if (this.lotSize != 1L) {
            this.lotSize = 1L;
            this.notifySubscribers(DataKey.LotSize);
        }
        // Resetting the nominal before the previous close lets setNominalRaw clear nominalPrevChg
        // and the scaled nominal. setPrevCloseRaw then clears every change and flag measured
        // against the close.
        setNominalRaw(Double.NaN);
        setPrevCloseRaw(Double.NaN);
        // A != comparison with Double.NaN is true for every value, NaN included. So this guard,
        // and each similar one below, always runs its body and always notifies.
        if (this.netChgRaw != Double.NaN) {
            this.netChgRaw = Double.NaN;
            updateNetChg();
        }
        if (this.pctChg != Double.NaN) {
            this.pctChg = Double.NaN;
            this.notifySubscribers(DataKey.PctChg);
        }
        if (this.settleFlagNominal) {
            this.settleFlagNominal = false;
            this.notifySubscribers(DataKey.SettleFlagNominal);
        }
        if (this.settleFlagPrevCls) {
            this.settleFlagPrevCls = false;
            this.notifySubscribers(DataKey.SettleFlagPrevCls);
        }
        setBasePriceRaw(Double.NaN);
        setPriceSs1Raw(Double.NaN);
        setPriceSs2Raw(Double.NaN);
        setAvgPriceRaw(Double.NaN);
        if (this.refPrice != Double.NaN) {
            this.refPrice = Double.NaN;
            this.notifySubscribers(DataKey.RefPrice);
        }
        setCalFlagOpen((short) 32);
        setOpenRaw(Double.NaN);
        setHighRaw(Double.NaN);
        if (this.high1wRaw != Double.NaN) {
            this.high1wRaw = Double.NaN;
            updateHigh1w();
        }
        setHigh1mRaw(Double.NaN);
        if (this.high3mRaw != Double.NaN) {
            this.high3mRaw = Double.NaN;
            updateHigh3m();
        }
        setLowRaw(Double.NaN);
        if (this.low1wRaw != Double.NaN) {
            this.low1wRaw = Double.NaN;
            updateLow1w();
        }
        setLow1mRaw(Double.NaN);
        if (this.low3mRaw != Double.NaN) {
            this.low3mRaw = Double.NaN;
            updateLow3m();
        }
        // setVolume(NaN) also clears volPrevChg and, through updateVolPerTrade, volPerTrade.
        setVolume(Double.NaN);
        if (this.prevVolRaw != Double.NaN) {
            this.prevVolRaw = Double.NaN;
            this.notifySubscribers(DataKey.PrevVol);
            updateVolNetChg();
        }
        if (this.volNetChg != Double.NaN) {
            this.volNetChg = Double.NaN;
            this.notifySubscribers(DataKey.VolNetChg);
        }
        if (this.volReview != Double.NaN) {
            this.volReview = Double.NaN;
            this.notifySubscribers(DataKey.VolReview);
        }
        setValueRaw(Double.NaN);
        if (this.ptVolume != Double.NaN) {
            this.ptVolume = Double.NaN;
            this.notifySubscribers(DataKey.PTVolume);
        }
        if (this.ptValue != Double.NaN) {
            this.ptValue = Double.NaN;
            this.notifySubscribers(DataKey.PTValue);
        }
        setBidPriceRaw(Double.NaN);
        setAskPriceRaw(Double.NaN);
        // Bid and ask quantities go back to 0, their unset value. With the prices already NaN,
        // this keeps both auction flags off.
        setBidQty(0L);
        setAskQty(0L);
        if (this.bidSpread != Double.NaN) {
            this.bidSpread = Double.NaN;
            this.notifySubscribers(DataKey.BidSpread);
        }
        if (this.askSpread != Double.NaN) {
            this.askSpread = Double.NaN;
            this.notifySubscribers(DataKey.AskSpread);
        }
        setBidV4(0L);
        setOfferV4(0L);
        setOpenInterest(Long.MIN_VALUE);
        setNumOfTrade(0L);
        if (this.fBuyVol != Double.NaN) {
            this.fBuyVol = Double.NaN;
            this.notifySubscribers(DataKey.FBuyVol);
        }
        if (this.fBuyPrice != Double.NaN) {
            this.fBuyPrice = Double.NaN;
            this.notifySubscribers(DataKey.FBuyPrice);
        }
        if (this.fSellVol != Double.NaN) {
            this.fSellVol = Double.NaN;
            this.notifySubscribers(DataKey.FSellVol);
        }
        if (this.fSellPrice != Double.NaN) {
            this.fSellPrice = Double.NaN;
            this.notifySubscribers(DataKey.FSellPrice);
        }
        if (this.ptfBuy != Double.NaN) {
            this.ptfBuy = Double.NaN;
            this.notifySubscribers(DataKey.PTFBuy);
        }
        if (this.ptfBuyPrice != Double.NaN) {
            this.ptfBuyPrice = Double.NaN;
            this.notifySubscribers(DataKey.PTFBuyPrice);
        }
        if (this.ptfSell != Double.NaN) {
            this.ptfSell = Double.NaN;
            this.notifySubscribers(DataKey.PTFSell);
        }
        if (this.ptfSellPrice != Double.NaN) {
            this.ptfSellPrice = Double.NaN;
            this.notifySubscribers(DataKey.PTFSellPrice);
        }
        if (this.fRoom != Double.NaN) {
            this.fRoom = Double.NaN;
            this.notifySubscribers(DataKey.FRoom);
        }
        if (this.totalRoom != Double.NaN) {
            this.totalRoom = Double.NaN;
            this.notifySubscribers(DataKey.TotalRoom);
        }
        if (this.iIndex != Double.NaN) {
            this.iIndex = Double.NaN;
            this.notifySubscribers(DataKey.IIndex);
        }
        if (this.iNav != Double.NaN) {
            this.iNav = Double.NaN;
            this.notifySubscribers(DataKey.INav);
        }
        if (this.mktCap != Double.NaN) {
            this.mktCap = Double.NaN;
            this.notifySubscribers(DataKey.MktCap);
        }
        if (this.issuedSh != Double.NaN) {
            this.issuedSh = Double.NaN;
            this.notifySubscribers(DataKey.IssuedSh);
        }
        // Clearing floorPrice and ceilingPrice also clears flagCeFl, revalues the book through
        // updateBidAskRatio, and clears the scaled floor and ceiling.
        if (this.floorPrice != Double.NaN) {
            this.floorPrice = Double.NaN;
            updateFlagCeFl();
            updateBidAskRatio();
            updateFloor();
        }
        if (this.ceilingPrice != Double.NaN) {
            this.ceilingPrice = Double.NaN;
            updateFlagCeFl();
            updateBidAskRatio();
            updateCeiling();
        }
        this.issuerName = null;
        this.notifySubscribers(DataKey.IssuerName);
        if (this.pctChg1w != Double.NaN) {
            this.pctChg1w = Double.NaN;
            this.notifySubscribers(DataKey.PctChg1W);
        }
        if (this.pctChg1m != Double.NaN) {
            this.pctChg1m = Double.NaN;
            this.notifySubscribers(DataKey.PctChg1M);
        }
        if (this.pctChg3m != Double.NaN) {
            this.pctChg3m = Double.NaN;
            this.notifySubscribers(DataKey.PctChg3M);
        }
        if (this.pctFluct != Double.NaN) {
            this.pctFluct = Double.NaN;
            this.notifySubscribers(DataKey.PctFluct);
        }
        setYearHigh(Double.NaN);
        setYearLow(Double.NaN);
        if (this.lifeHigh != Double.NaN) {
            this.lifeHigh = Double.NaN;
            this.notifySubscribers(DataKey.LifeHigh);
        }
        if (this.lifeLow != Double.NaN) {
            this.lifeLow = Double.NaN;
            this.notifySubscribers(DataKey.LifeLow);
        }
        setRsi14(Double.NaN);
        if (this.rsiGl != Double.NaN) {
            this.rsiGl = Double.NaN;
            this.notifySubscribers(DataKey.RsiGL);
        }
        setPe(Double.NaN);
        setYield(Double.NaN);
        setEps(Double.NaN);
        setDps(Double.NaN);
        setEma10(Double.NaN);
        setEma50(Double.NaN);
        setEma25(Double.NaN);
        setEma75(Double.NaN);
        if (this.macd != Double.NaN) {
            this.macd = Double.NaN;
            this.notifySubscribers(DataKey.MACD);
        }
        if (this.signal != Double.NaN) {
            this.signal = Double.NaN;
            this.notifySubscribers(DataKey.Signal);
        }
        if (this.pk14 != Double.NaN) {
            this.pk14 = Double.NaN;
            this.notifySubscribers(DataKey.PK14);
        }
        if (this.pd14 != Double.NaN) {
            this.pd14 = Double.NaN;
            this.notifySubscribers(DataKey.PD14);
        }
        if (this.pb20 != Double.NaN) {
            this.pb20 = Double.NaN;
            this.notifySubscribers(DataKey.PB20);
        }
        setPBook(Double.NaN);
        if (this.pBookRatio != Double.NaN) {
            this.pBookRatio = Double.NaN;
            this.notifySubscribers(DataKey.PBookRatio);
        }
        if (this.bbWidth != Double.NaN) {
            this.bbWidth = Double.NaN;
            this.notifySubscribers(DataKey.BBWidth);
        }
        if (this.avgVol5d != Double.NaN) {
            this.avgVol5d = Double.NaN;
            this.notifySubscribers(DataKey.AvgVol5D);
        }
        if (this.relVol != Double.NaN) {
            this.relVol = Double.NaN;
            this.notifySubscribers(DataKey.RelVol);
        }
        if (this.delta != Double.NaN) {
            this.delta = Double.NaN;
            this.notifySubscribers(DataKey.Delta);
        }
        if (this.exPriceRaw != Double.NaN) {
            this.exPriceRaw = Double.NaN;
            updateExPrice();
        }
        if (this.callPrice != Double.NaN) {
            this.callPrice = Double.NaN;
            this.notifySubscribers(DataKey.CallPrice);
        }
        setCvRatio(Double.NaN);
        if (this.iv != Double.NaN) {
            this.iv = Double.NaN;
            this.notifySubscribers(DataKey.IV);
        }
        setPremium(Double.NaN);
        if (this.estPremium != Double.NaN) {
            this.estPremium = Double.NaN;
            this.notifySubscribers(DataKey.EstPremium);
            updatePremiumVn();
        }
        if (this.estPremiumFlag != Short.MIN_VALUE) {
            this.estPremiumFlag = Short.MIN_VALUE;
            this.notifySubscribers(DataKey.EstPremiumFlag);
            updatePremiumVn();
        }
        if (this.omv != Double.NaN) {
            this.omv = Double.NaN;
            this.notifySubscribers(DataKey.Omv);
        }
        if (this.pctOmv != Double.NaN) {
            this.pctOmv = Double.NaN;
            this.notifySubscribers(DataKey.PctOmv);
        }
        if (this.effGear != Double.NaN) {
            this.effGear = Double.NaN;
            updateTheorePctChg();
            this.notifySubscribers(DataKey.EffGear);
        }
        if (this.moneyness != Double.NaN) {
            this.moneyness = Double.NaN;
            this.notifySubscribers(DataKey.Moneyness);
        }
        if (this.oiChg != Long.MIN_VALUE) {
            this.oiChg = Long.MIN_VALUE;
            this.notifySubscribers(DataKey.OIChg);
        }
        if (this.oiPctChg != Double.NaN) {
            this.oiPctChg = Double.NaN;
            this.notifySubscribers(DataKey.OIPctChg);
        }
        if (this.netContriIdx != Double.NaN) {
            this.netContriIdx = Double.NaN;
            this.notifySubscribers(DataKey.NetContriIdx);
        }
        if (this.pctContriIdx != Double.NaN) {
            this.pctContriIdx = Double.NaN;
            this.notifySubscribers(DataKey.PctContriIdx);
        }
        if (this.netContriIdxSub != Double.NaN) {
            this.netContriIdxSub = Double.NaN;
            this.notifySubscribers(DataKey.NetContriIdxSub);
        }
        if (this.pctContriIdxSub != Double.NaN) {
            this.pctContriIdxSub = Double.NaN;
            this.notifySubscribers(DataKey.PctContriIdxSub);
        }
        if (this.cumFf5d != Double.NaN) {
            this.cumFf5d = Double.NaN;
            this.notifySubscribers(DataKey.CumFF5D);
        }
        if (this.cumFf10d != Double.NaN) {
            this.cumFf10d = Double.NaN;
            this.notifySubscribers(DataKey.CumFF10D);
        }
        setUdrlySymbol(null);
        setUdrlySymbolRaw(null);
        setUdrlyNominalRaw(Double.NaN);
        setUdrlyRaw(Double.NaN);
        if (this.udrlyNetChgRaw != Double.NaN) {
            this.udrlyNetChgRaw = Double.NaN;
            updateUdrlyNetChgRaw();
        }
        if (this.udrlyPctChg != Double.NaN) {
            this.udrlyPctChg = Double.NaN;
            this.notifySubscribers(DataKey.UdrlyPctChg);
        }
        // diffPrice with a NaN new value is NaN, so the futures previous change becomes NaN.
        double oldFutures = this.futuresRaw;
        if (oldFutures != Double.NaN) {
            double futPrevChg = diffPrice(Double.NaN, oldFutures);
            this.futuresRaw = Double.NaN;
            if (this.futuresPrevChg != futPrevChg) {
                this.futuresPrevChg = futPrevChg;
                this.notifySubscribers(DataKey.FuturesPrevChg);
            }
            this.notifySubscribers(DataKey.FuturesNominal);
        }
        if (this.futuresNetChg != Double.NaN) {
            this.futuresNetChg = Double.NaN;
            this.notifySubscribers(DataKey.FuturesNetChg);
        }
        if (this.futuresPctChg != Double.NaN) {
            this.futuresPctChg = Double.NaN;
            this.notifySubscribers(DataKey.FuturesPctChg);
        }
        if (this.futuresPrevChg != Double.NaN) {
            this.futuresPrevChg = Double.NaN;
            this.notifySubscribers(DataKey.FuturesPrevChg);
        }
        if (this.futuresPremium != Double.NaN) {
            this.futuresPremium = Double.NaN;
            this.notifySubscribers(DataKey.FuturesPremium);
        }
        setProjectedPriceRaw(Double.NaN);
        if (this.indexVolume != Double.NaN) {
            this.indexVolume = Double.NaN;
            this.notifySubscribers(DataKey.IndexVolume);
        }
        if (this.indexValueRaw != Double.NaN) {
            this.indexValueRaw = Double.NaN;
            updateIndexValue();
        }
        if (this.indexNumCe != Long.MIN_VALUE) {
            this.indexNumCe = Long.MIN_VALUE;
            this.notifySubscribers(DataKey.IndexNumCE);
        }
        if (this.indexNumFl != Long.MIN_VALUE) {
            this.indexNumFl = Long.MIN_VALUE;
            this.notifySubscribers(DataKey.IndexNumFL);
        }
        if (this.indexNumUp != Long.MIN_VALUE) {
            this.indexNumUp = Long.MIN_VALUE;
            this.notifySubscribers(DataKey.IndexNumUp);
        }
        if (this.indexNumDn != Long.MIN_VALUE) {
            this.indexNumDn = Long.MIN_VALUE;
            this.notifySubscribers(DataKey.IndexNumDn);
        }
        if (this.indexNumNc != Long.MIN_VALUE) {
            this.indexNumNc = Long.MIN_VALUE;
            this.notifySubscribers(DataKey.IndexNumNC);
        }
        if (this.indexStatus != TradingPhase.Unknown) {
            this.indexStatus = TradingPhase.Unknown;
            this.notifySubscribers(DataKey.IndexStatus);
        }
        setIndexType(Short.MIN_VALUE);
        setIndexTradeBand(10.0);
        if (this.pctRemain != Integer.MIN_VALUE) {
            this.pctRemain = Integer.MIN_VALUE;
            this.notifySubscribers(DataKey.PctRemain);
        }
        // setAfeEstNominal(NaN) already clears the estimate's changes. The guarded blocks after it
        // notify those keys once more.
        setAfeEstNominal(Double.NaN);
        if (this.afeEstPrevChg != Double.NaN) {
            this.afeEstPrevChg = Double.NaN;
            this.notifySubscribers(DataKey.AFEEstPrevChg);
        }
        if (this.afeEstPctChg != Double.NaN) {
            this.afeEstPctChg = Double.NaN;
            this.notifySubscribers(DataKey.AFEEstPctChg);
        }
        if (this.afeEstNetChg != Double.NaN) {
            this.afeEstNetChg = Double.NaN;
            this.notifySubscribers(DataKey.AFEEstNetChg);
        }
        if (this.afeFundFlow != Double.NaN) {
            this.afeFundFlow = Double.NaN;
            this.notifySubscribers(DataKey.AFEFundFlow);
        }
        this.newsLine1 = null;
        this.notifySubscribers(DataKey.NewsLine1);
        this.newsLine2 = null;
        this.notifySubscribers(DataKey.NewsLine2);
        this.newsLine3 = null;
        this.notifySubscribers(DataKey.NewsLine3);
        this.newsLine4 = null;
        this.notifySubscribers(DataKey.NewsLine4);
        if (this.bidRatio != Double.NaN) {
            this.bidRatio = Double.NaN;
            this.notifySubscribers(DataKey.BidRatio);
        }
        if (this.bidRatioVal != Double.NaN) {
            this.bidRatioVal = Double.NaN;
            this.notifySubscribers(DataKey.BidRatioVal);
        }
        if (this.bidRatioVol != Double.NaN) {
            this.bidRatioVol = Double.NaN;
            this.notifySubscribers(DataKey.BidRatioVol);
        }
        if (this.askRatioVal != Double.NaN) {
            this.askRatioVal = Double.NaN;
            this.notifySubscribers(DataKey.AskRatioVal);
        }
        if (this.askRatioVol != Double.NaN) {
            this.askRatioVol = Double.NaN;
            this.notifySubscribers(DataKey.AskRatioVol);
        }
        setTradeSpreadCode(null);
        this.tradeCurrency = null;
        this.notifySubscribers(DataKey.TradeCurrency);
        if (this.tradeLotSize != Long.MIN_VALUE) {
            this.tradeLotSize = Long.MIN_VALUE;
            this.notifySubscribers(DataKey.TradeLotSize);
        }
        setTradeFloorRaw(Double.NaN);
        setTradeCeilingRaw(Double.NaN);
        setTradeExchange((short) 0);
        setTradeExchangeRaw(null);
        setMtcTotal(0);
        setAtFlagBid(false);
        setAtFlagAsk(false);
        if (this.vcmFlag != TradingSession.None) {
            this.vcmFlag = TradingSession.None;
            this.notifySubscribers(DataKey.VCMFlag);
        }
        // vcmState chooses which reference, upper and lower price is shown, so all three are
        // chosen again when it returns to 0. They are chosen once more as each Cas, Vcm and Est
        // source below is cleared.
        if (this.vcmState != 0) {
            this.vcmState = 0;
            updateRefPriceHk();
            updateUpperPrice();
            updateLowerPrice();
            this.notifySubscribers(DataKey.VCMState);
        }
        if (this.iepvState != 0) {
            this.iepvState = 0;
            this.notifySubscribers(DataKey.IEPVState);
        }
        if (this.imBalState != QuoteType.None) {
            this.imBalState = QuoteType.None;
            this.notifySubscribers(DataKey.ImBalState);
        }
        if (this.imBalQty != Double.NaN) {
            this.imBalQty = Double.NaN;
            this.notifySubscribers(DataKey.ImBalQty);
        }
        if (this.iev != Double.NaN) {
            this.iev = Double.NaN;
            this.notifySubscribers(DataKey.IEV);
        }
        if (this.iep != Double.NaN) {
            this.iep = Double.NaN;
            this.notifySubscribers(DataKey.IEP);
        }
        if (this.refPriceCas != Double.NaN) {
            this.refPriceCas = Double.NaN;
            this.notifySubscribers(DataKey.RefPriceCAS);
            updateRefPriceHk();
        }
        if (this.refPriceVcm != Double.NaN) {
            this.refPriceVcm = Double.NaN;
            this.notifySubscribers(DataKey.RefPriceVCM);
            updateRefPriceHk();
        }
        if (this.refPriceEst != Double.NaN) {
            this.refPriceEst = Double.NaN;
            this.notifySubscribers(DataKey.RefPriceEst);
            updateRefPriceHk();
        }
        if (this.upperPriceCas != Double.NaN) {
            this.upperPriceCas = Double.NaN;
            this.notifySubscribers(DataKey.UpperPriceCAS);
            updateUpperPrice();
        }
        if (this.upperPriceVcm != Double.NaN) {
            this.upperPriceVcm = Double.NaN;
            this.notifySubscribers(DataKey.UpperPriceVCM);
            updateUpperPrice();
        }
        if (this.upperPriceEst != Double.NaN) {
            this.upperPriceEst = Double.NaN;
            this.notifySubscribers(DataKey.UpperPriceEst);
            updateUpperPrice();
        }
        if (this.lowerPriceCas != Double.NaN) {
            this.lowerPriceCas = Double.NaN;
            this.notifySubscribers(DataKey.LowerPriceCAS);
            updateLowerPrice();
        }
        if (this.lowerPriceVcm != Double.NaN) {
            this.lowerPriceVcm = Double.NaN;
            this.notifySubscribers(DataKey.LowerPriceVCM);
            updateLowerPrice();
        }
        if (this.lowerPriceEst != Double.NaN) {
            this.lowerPriceEst = Double.NaN;
            this.notifySubscribers(DataKey.LowerPriceEst);
            updateLowerPrice();
        }
        setStartTimeVcm(StringUtils.createDate());
        setEndTimeVcm(StringUtils.createDate());
    }

    /**
     * An empty code with codeNumber unset. Every quote built this way is equal to every other one
     * under equals.
     */
    public Quote()
    {
        this.code = "";
        this.codeNumber = Integer.MIN_VALUE;
        initLevels();
    }

    /**
     * Notifies BidBrokers or AskBrokers only when the list held entries, and does so after the
     * lock is released.
     */
    public void clearBrokers(boolean bidSide)
    {
        boolean shouldFire = false;
        ArrayList brokers = bidSide ? this.bidBrokers : this.askBrokers;
        synchronized (brokers)
        {
            if (brokers.size() > 0)
            {
                shouldFire = true;
                brokers.clear();
            }
        }
        if (shouldFire)
        {
            DataKey subKey = bidSide ? DataKey.BidBrokers : DataKey.AskBrokers;
            this.notifySubscribers(subKey);
        }
    }

    /**
     * Same store-then-notify pattern as the other plain setters. A NaN argument always counts as a
     * change, because NaN never equals the stored value.
     */
    public void setDps(double v) {
        if (this.dps != v)
        {
            this.dps = v;
            this.notifySubscribers(DataKey.DPS);
        }
    }

    public void setIssuedSh(double v) {
        if (this.issuedSh != v)
        {
            this.issuedSh = v;
            this.notifySubscribers(DataKey.IssuedSh);
        }
    }

    public void setPk14(double v) {
        if (this.pk14 != v)
        {
            this.pk14 = v;
            this.notifySubscribers(DataKey.PK14);
        }
    }

    /**
     * Refreshes the underlying's net and percent change, then the theoretical percent change, then
     * the scaled underlying price.
     */
    public void setUdrlyNominalRaw(double v) {
        if (this.udrlyRawNominal != v) {
            this.udrlyRawNominal = v;
            updateUdrlyNetChg();
            updateTheorePctChg();
            updateUdrlyNominalRaw();
        }
    }

    /**
     * Notifies MTCLabelX only when labels were present, and only after the lock is released.
     */
    public void clearMtcLabels()
    {
        boolean shouldFire = false;
        synchronized (this.mtcLabels)
        {
            if (this.mtcLabels.size() > 0)
            {
                shouldFire = true;
                this.mtcLabels.clear();
            }
        }
        if (shouldFire)
        {
            this.notifySubscribers(DataKey.MTCLabelX);
        }
    }

    public void setDelta(double v) {
        if (this.delta != v)
        {
            this.delta = v;
            this.notifySubscribers(DataKey.Delta);
        }
    }

    /**
     * A null on either side always counts as a change, so setting null over null still notifies.
     * Equal non-null strings do not.
     */
    public void setIssuerName(String v) {
        if (this.issuerName == null || v == null || !this.issuerName.equals(v)) {
            this.issuerName = v;
            this.notifySubscribers(DataKey.IssuerName);
        }
    }

    public void setPtfBuy(double v) {
        if (this.ptfBuy != v)
        {
            this.ptfBuy = v;
            this.notifySubscribers(DataKey.PTFBuy);
        }
    }

    /**
     * udrlyRaw, scaled by priceDivisor, is shown as the underlying's previous close.
     */
    public final void updateUdrlyPrevClose()
    {
        double newPrevClose = scalePrice(this.udrlyRaw);
        if (this.udrlyPrevClose != newPrevClose) {
            this.udrlyPrevClose = newPrevClose;
            this.notifySubscribers(DataKey.UdrlyPrevClose);
        }
    }

    /**
     * Resets each level in place instead of removing it, so both sides keep their ten entries and
     * the indexes that setLevelPrice expects. It notifies nothing on the quote and does not
     * recompute the bid/ask ratio.
     */
    public void clearLevels(boolean bidSide)
    {
        ArrayList levels = bidSide ? this.bidLevels : this.askLevels;
        synchronized (levels)
        {
            for (int i = 0; i < levels.size(); ++i)
            {
                QuoteState level = (QuoteState)levels.get(i);
                level.reset();
            }
        }
    }

    /**
     * v must not be null, since its time is read. The stored Date is updated in place with
     * setTime, so the field keeps the same object, and clone has to copy it.
     */
    public void setLastTradeDate(Date v) {
        if (!this.lastTradeDate.equals(v)) {
            this.lastTradeDate.setTime(v.getTime());
            this.notifySubscribers(DataKey.LastTradeDate);
        }
    }

    public void setPtfBuyPrice(double v) {
        if (this.ptfBuyPrice != v)
        {
            this.ptfBuyPrice = v;
            this.notifySubscribers(DataKey.PTFBuyPrice);
        }
    }

    /**
     * udrlyRaw is the base for the underlying's change, the theoretical percent change and the
     * scaled previous close, so all three are refreshed.
     */
    public void setUdrlyRaw(double v) {
        if (this.udrlyRaw != v)
        {
            this.udrlyRaw = v;
            updateUdrlyNetChg();
            updateTheorePctChg();
            updateUdrlyPrevClose();
        }
    }

    /**
     * The size is checked before the lock is taken. Both indexes are zeroed together with the map,
     * so updateLastPrices then finds no entries and empties all four slots.
     */
    public void clearLogs()
    {
        boolean shouldFire = false;
        if (this.logs.size() > 0)
            shouldFire = true;
        if (shouldFire)
        {
            synchronized (this.logs)
            {
                this.maxLogIndex = 0;
                this.minLogIndex = 0;
                this.logs.clear();
            }
        }
        if (shouldFire)
        {
            updateLastPrices();
            this.notifySubscribers(DataKey.TLogs);
        }
    }

    /**
     * Stored as given, with no raw/scaled split and no flag.
     */
    public void setLifeHigh(double v) {
        if (this.lifeHigh != v)
        {
            this.lifeHigh = v;
            this.notifySubscribers(DataKey.LifeHigh);
        }
    }

    public void setPtfSell(double v) {
        if (this.ptfSell != v)
        {
            this.ptfSell = v;
            this.notifySubscribers(DataKey.PTFSell);
        }
    }

    /**
     * Same null rule as setIssuerName: null over null still notifies.
     */
    public void setUdrlySymbol(String v) {
        if (this.udrlySymbol == null || v == null || !this.udrlySymbol.equals(v)) {
            this.udrlySymbol = v;
            this.notifySubscribers(DataKey.UdrlySymbol);
        }
    }

    /**
     * Same in-place Date update as setLastTradeDate, so v must not be null.
     */
    public void setLifeHighDate(Date v) {
        if (!this.lifeHighDate.equals(v)) {
            this.lifeHighDate.setTime(v.getTime());
            this.notifySubscribers(DataKey.LifeHighDate);
        }
    }

    public void setPtfSellPrice(double v) {
        if (this.ptfSellPrice != v)
        {
            this.ptfSellPrice = v;
            this.notifySubscribers(DataKey.PTFSellPrice);
        }
    }

    public void setUdrlySymbolRaw(String v) {
        if (this.udrlySymbolRaw == null || v == null || !this.udrlySymbolRaw.equals(v)) {
            this.udrlySymbolRaw = v;
            this.notifySubscribers(DataKey.UdrlySymbolRaw);
        }
    }

    /**
     * Empties markers and notifies WntLink only if any were present.
     */
    public void clearWntLinks()
    {
        boolean shouldFire = false;
        synchronized (this.markers)
        {
            if (this.markers.size() > 0)
            {
                shouldFire = true;
                this.markers.clear();
            }
        }
        if (shouldFire)
        {
            this.notifySubscribers(DataKey.WntLink);
        }
    }

    public void setLifeLow(double v) {
        if (this.lifeLow != v)
        {
            this.lifeLow = v;
            this.notifySubscribers(DataKey.LifeLow);
        }
    }

    public void setPtValue(double v) {
        if (this.ptValue != v)
        {
            this.ptValue = v;
            this.notifySubscribers(DataKey.PTValue);
        }
    }

    /**
     * A zero, negative or NaN divisor becomes 1.0. On a change, every scaled field listed below is
     * recomputed from its raw value. Example: a divisor of 1000 turns a raw nominal of 12345 into
     * 12.345. Book levels pick up the new divisor on their next setLevelPrice call.
     */
    public void setPriceDivisor(double v) {
        v = v > 0 ? v : 1.0;
        if (this.priceDivisor != v)
        {
            this.priceDivisor = v;
            updateNominal();
            updateNetChg();
            updatePrevClose();
            updateBasePrice();
            updatePriceSs1();
            updatePriceSs2();
            updateAvgPrice();
            updateOpen();
            updateHigh();
            updateHigh1w();
            updateHigh1m();
            updateHigh3m();
            updateLow();
            updateLow1w();
            updateLow1m();
            updateLow3m();
            updateFloor();
            updateCeiling();
            updateExPrice();
            updateUdrlyNominalRaw();
            updateUdrlyPrevClose();
            updateUdrlyNetChgRaw();
            updateTradeFloor();
            updateTradeCeiling();
            updateBidPrice();
            updateAskPrice();
        }
    }

    /**
     * Example against a base of 10.0: 10.5 gives 1, 9.5 gives −1, 10.0 gives 0, 0.0 gives 0 and
     * NaN gives Short.MIN_VALUE. The NaN test comes first, so an unset price reads as unknown
     * rather than level.
     */
    public final short compareFlag(double price, double priceBase) {
        int ret = 0;
        if (Double.isNaN(price) || Double.isNaN(priceBase))
            return Short.MIN_VALUE;

        if (price <= 0 || priceBase <= 0)
            return (short)ret;

        if (price > priceBase)
            ret = 1;
        else if (price < priceBase)
            ret = -1;

        return (short)ret;
    }

    public void setLifeLowDate(Date v) {
        if (!this.lifeLowDate.equals(v)) {
            this.lifeLowDate.setTime(v.getTime());
            this.notifySubscribers(DataKey.LifeLowDate);
        }
    }

    public void setPtVolume(double v) {
        if (this.ptVolume != v)
        {
            this.ptVolume = v;
            this.notifySubscribers(DataKey.PTVolume);
        }
    }

    /**
     * Example: with vcmState 2 and upperPriceVcm 12.0, upperPrice becomes 12.0. State 3 switches
     * to the Cas value, and any other state to the Est value.
     */
    public final void updateUpperPrice() {
        double upperPriceNew;
        switch (this.vcmState)
        {
            case 2:
                upperPriceNew = this.upperPriceVcm;
                break;
            case 3:
                upperPriceNew = this.upperPriceCas;
                break;
            default:
                upperPriceNew = this.upperPriceEst;
                break;
        }

        if (this.upperPrice != upperPriceNew) {
            this.upperPrice = upperPriceNew;
            this.notifySubscribers(DataKey.UpperPrice);
        }
    }

    /**
     * NaN passes through unchanged. Any other value becomes raw / priceDivisor, which
     * setPriceDivisor keeps positive. Each double argument is autoboxed to Double.
     */
    public final double scalePrice(Double raw) {
        return Double.isNaN(raw) ? raw : raw / this.priceDivisor;
    }

    public void setEps(double v) {
        if (this.eps != v)
        {
            this.eps = v;
            this.notifySubscribers(DataKey.EPS);
        }
    }

    public void setLotSize(long v) {
        if (this.lotSize != v)
        {
            this.lotSize = v;
            this.notifySubscribers(DataKey.LotSize);
        }
    }

    public void setPctChg1m(double v) {
        if (this.pctChg1m != v)
        {
            this.pctChg1m = v;
            this.notifySubscribers(DataKey.PctChg1M);
        }
    }

    /**
     * Notifies its own key, then chooses upperPrice again, which follows this value only while
     * vcmState is 3.
     */
    public void setUpperPriceCas(double v) {
        if (this.upperPriceCas != v)
        {
            this.upperPriceCas = v;
            this.notifySubscribers(DataKey.UpperPriceCAS);
            updateUpperPrice();
        }
    }

    /**
     * theorePctChg is refreshed before EffGear is notified, so subscribers see both values
     * updated.
     */
    public void setEffGear(double v) {
        if (this.effGear != v)
        {
            this.effGear = v;
            updateTheorePctChg();
            this.notifySubscribers(DataKey.EffGear);
        }
    }

    /**
     * Scaled low. Example: with a divisor of 100, a raw 980 shows 9.8.
     */
    public final void updateLow() {
        double newLow = scalePrice(this.lowPriceRaw);
        if (this.low != newLow) {
            this.low = newLow;
            this.notifySubscribers(DataKey.Low);
        }
    }

    public void setPctChg1w(double v) {
        if (this.pctChg1w != v)
        {
            this.pctChg1w = v;
            this.notifySubscribers(DataKey.PctChg1W);
        }
    }

    /**
     * Notifies its own key, then chooses upperPrice again, which follows this value only while
     * vcmState is neither 2 nor 3.
     */
    public void setUpperPriceEst(double v) {
        if (this.upperPriceEst != v)
        {
            this.upperPriceEst = v;
            this.notifySubscribers(DataKey.UpperPriceEst);
            updateUpperPrice();
        }
    }

    public void setEndTimeVcm(Date v) {
        if (!this.endTimeVcm.equals(v)) {
            this.endTimeVcm.setTime(v.getTime());
            this.notifySubscribers(DataKey.EndTimeVCM);
        }
    }

    public void setPctChg3m(double v) {
        if (this.pctChg3m != v)
        {
            this.pctChg3m = v;
            this.notifySubscribers(DataKey.PctChg3M);
        }
    }

    public void setVcmFlag(TradingSession v) {
        if (this.vcmFlag != v)
        {
            this.vcmFlag = v;
            this.notifySubscribers(DataKey.VCMFlag);
        }
    }

    /**
     * premiumVn follows estPremium only while estPremiumFlag is 2, so it is recomputed after each
     * change.
     */
    public void setEstPremium(double v) {
        if (this.estPremium != v)
        {
            this.estPremium = v;
            this.notifySubscribers(DataKey.EstPremium);
            updatePremiumVn();
        }
    }

    public final void updateLow1m() {
        double newLow1m = scalePrice(this.low1mRaw);
        if (this.low1m != newLow1m) {
            this.low1m = newLow1m;
            this.notifySubscribers(DataKey.Low1M);
        }
    }

    public void setPctContriIdx(double v) {
        if (this.pctContriIdx != v)
        {
            this.pctContriIdx = v;
            this.notifySubscribers(DataKey.PctContriIdx);
        }
    }

    /**
     * value = valueRaw × 10^valuePm. Example: a raw 1234 with valuePm 3 gives 1,234,000, and with
     * valuePm −2 gives 12.34. valuePm starts at 0, so the MIN_VALUE branch applies only if a
     * caller sets that sentinel.
     */
    public final void updateValue() {
        double factor = 1.0;
        double newValue = !Double.isNaN(this.valueRaw) ? (this.valueRaw * (this.valuePm != Integer.MIN_VALUE ? Math.pow(10.0, (double)this.valuePm) : factor)) : Double.NaN;

        if (this.value != newValue) {
            this.value = newValue;
            this.notifySubscribers(DataKey.Value);
        }
    }

    /**
     * True only for record type 2 or 3 with cbbcType 11 or 12. An unset recType or cbbcType gives
     * false.
     */
    public boolean isWarrant()
    {
        if (isRecType23() && cbbcType != Short.MIN_VALUE)
            return (cbbcType == 11 || cbbcType == 12);
        return false;
    }

    public boolean isCbbc()
    {
        // Bull and bear contracts follow the two warrant codes: cbbcType 13 or 14, record type 2 or 3.
        if (isRecType23() && cbbcType != Short.MIN_VALUE)
            return (cbbcType == 13 || cbbcType == 14);
        return false;
    }

    /**
     * premiumVn switches between premium and estPremium on this flag, so it is recomputed after
     * each change.
     */
    public void setEstPremiumFlag(short v) {
        if (this.estPremiumFlag != v)
        {
            this.estPremiumFlag = v;
            this.notifySubscribers(DataKey.EstPremiumFlag);
            updatePremiumVn();
        }
    }

    public void setLow1mRaw(double v) {
        if (this.low1mRaw != v)
        {
            this.low1mRaw = v;
            updateLow1m();
        }
    }

    public void setPctContriIdxSub(double v) {
        if (this.pctContriIdxSub != v)
        {
            this.pctContriIdxSub = v;
            this.notifySubscribers(DataKey.PctContriIdxSub);
        }
    }

    /**
     * Stores the raw traded value and refreshes value through the valuePm scaling.
     */
    public void setValueRaw(double v) {
        if (this.valueRaw != v)
        {
            this.valueRaw = v;
            updateValue();
        }
    }

    /**
     * Equivalent to recType == 8.
     */
    public boolean isRecType8()
    {
        return ( recType >= 0 && recType == 8 );
    }

    public final void updateExPrice() {
        double newExPrice = scalePrice(this.exPriceRaw);
        if (this.exPrice != newExPrice) {
            this.exPrice = newExPrice;
            this.notifySubscribers(DataKey.ExPrice);
        }
    }

    public final void updateLow1w() {
        double newLow1w = scalePrice(this.low1wRaw);
        if (this.low1w != newLow1w) {
            this.low1w = newLow1w;
            this.notifySubscribers(DataKey.Low1W);
        }
    }

    public void setPctFluct(double v) {
        if (this.pctFluct != v)
        {
            this.pctFluct = v;
            this.notifySubscribers(DataKey.PctFluct);
        }
    }

    /**
     * Both value and indexValue are scaled by this exponent, so both are recomputed.
     */
    public void setValuePm(int v) {
        if (this.valuePm != v)
        {
            this.valuePm = v;
            this.notifySubscribers(DataKey.ValuePM);
            updateValue();
            updateIndexValue();
        }
    }

    /**
     * Used by isWarrant and isCbbc to limit the cbbcType checks to record types 2 and 3.
     */
    public boolean isRecType23()
    {
        return (recType != Short.MIN_VALUE && (recType == 2 || recType == 3));
    }

    public void setExPriceRaw(double v) {
        if (this.exPriceRaw != v)
        {
            this.exPriceRaw = v;
            updateExPrice();
        }
    }

    public void setLow1wRaw(double v) {
        if (this.low1wRaw != v)
        {
            this.low1wRaw = v;
            updateLow1w();
        }
    }

    public void setPctOmv(double v) {
        if (this.pctOmv != v)
        {
            this.pctOmv = v;
            this.notifySubscribers(DataKey.PctOmv);
        }
    }

    /**
     * Example: a volume of 10000 over 40 trades gives 250. A zero or missing volume or trade count
     * gives NaN.
     */
    public final void updateVolPerTrade() {
        double newVolPerTrade = !Double.isNaN(this.volRaw) && this.volRaw > 0 && this.numOfTrade != Integer.MIN_VALUE && this.numOfTrade > 0 ? (this.volRaw / this.numOfTrade) : Double.NaN;

        if (this.volPerTrade != newVolPerTrade) {
            this.volPerTrade = newVolPerTrade;
            this.notifySubscribers(DataKey.VolPerTrade);
        }
    }

    /**
     * Recomputes both auction flags before notifying Exchange.
     */
    public void setExchange(short v) {
        if (this.exchange != v)
        {
            this.exchange = v;
            updateBidFlag();
            updateAskFlag();
            this.notifySubscribers(DataKey.Exchange);
        }
    }

    public final void updateLow3m() {
        double newLow3m = scalePrice(this.low3mRaw);
        if (this.low3m != newLow3m) {
            this.low3m = newLow3m;
            this.notifySubscribers(DataKey.Low3M);
        }
    }

    public void setPctRemain(int v) {
        if (this.pctRemain != v)
        {
            this.pctRemain = v;
            this.notifySubscribers(DataKey.PctRemain);
        }
    }

    public void setAtFlagAsk(boolean v) {
        if (this.atFlagAsk != v)
        {
            this.atFlagAsk = v;
            this.notifySubscribers(DataKey.ATFlagAsk);
        }
    }

    public void setExpiryDate(Date v) {
        if (!this.expiryDate.equals(v)) {
            this.expiryDate.setTime(v.getTime());
            this.notifySubscribers(DataKey.ExpiryDate);
        }
    }

    public void setLow3mRaw(double v) {
        if (this.low3mRaw != v)
        {
            this.low3mRaw = v;
            updateLow3m();
        }
    }

    public void setPremium(double v) {
        if (this.premium != v)
        {
            this.premium = v;
            this.notifySubscribers(DataKey.Premium);
            updatePremiumVn();
        }
    }

    public void setWntType(short v) {
        if (this.wntType != v)
        {
            this.wntType = v;
            this.notifySubscribers(DataKey.WntType);
            updateTheorePctChg();
        }
    }

    public void setFBuyPrice(double v) {
        if (this.fBuyPrice != v)
        {
            this.fBuyPrice = v;
            this.notifySubscribers(DataKey.FBuyPrice);
        }
    }

    /**
     * Same vcmState choice as updateUpperPrice: 2 takes the Vcm value, 3 the Cas value, and any
     * other state the Est value.
     */
    public final void updateLowerPrice() {
        double newLowerPrice;
        switch (this.vcmState)
        {
            case 2:
                newLowerPrice = this.lowerPriceVcm;
                break;
            case 3:
                newLowerPrice = this.lowerPriceCas;
                break;
            default:
                newLowerPrice = this.lowerPriceEst;
                break;
        }

        if (this.lowerPrice != newLowerPrice) {
            this.lowerPrice = newLowerPrice;
            this.notifySubscribers(DataKey.LowerPrice);
        }
    }

    /**
     * Example with premium 3.2 and estPremium 3.5: flag 2 shows 3.5, and any other flag shows 3.2.
     */
    public final void updatePremiumVn() {
        double newPremium = this.estPremiumFlag != 2 ? this.premium : this.estPremium;

        if (this.premiumVn != newPremium) {
            this.premiumVn = newPremium;
            this.notifySubscribers(DataKey.PremiumVN);
        }
    }

    public void setFBuyVol(double v) {
        if (this.fBuyVol != v)
        {
            this.fBuyVol = v;
            this.notifySubscribers(DataKey.FBuyVol);
        }
    }

    /**
     * Notifies its own key, then chooses lowerPrice again, which follows this value only while
     * vcmState is 3.
     */
    public void setLowerPriceCas(double v) {
        if (this.lowerPriceCas != v)
        {
            this.lowerPriceCas = v;
            this.notifySubscribers(DataKey.LowerPriceCAS);
            updateLowerPrice();
        }
    }

    /**
     * Scaled previous close, refreshed last by setPrevCloseRaw and again by setPriceDivisor.
     */
    public final void updatePrevClose() {
        double newPrevClose = scalePrice(this.prevClosePriceRaw);
        if (this.prevClose != newPrevClose) {
            this.prevClose = newPrevClose;
            this.notifySubscribers(DataKey.PrevClose);
        }
    }

    public void setAtFlagBid(boolean v) {
        if (this.atFlagBid != v)
        {
            this.atFlagBid = v;
            this.notifySubscribers(DataKey.ATFlagBid);
        }
    }

    public void setFRoom(double v) {
        if (this.fRoom != v)
        {
            this.fRoom = v;
            this.notifySubscribers(DataKey.FRoom);
        }
    }

    /**
     * Notifies its own key, then chooses lowerPrice again, which follows this value unless
     * vcmState is 2 or 3.
     */
    public void setLowerPriceEst(double v) {
        if (this.lowerPriceEst != v)
        {
            this.lowerPriceEst = v;
            this.notifySubscribers(DataKey.LowerPriceEst);
            updateLowerPrice();
        }
    }

    public void setYield(double v) {
        if (this.yield != v)
        {
            this.yield = v;
            this.notifySubscribers(DataKey.Yield);
        }
    }

    /**
     * Scaled best ask, refreshed from askPriceRaw by setAskPriceRaw and setPriceDivisor.
     */
    public final void updateAskPrice() {
        double newAskPricePrice = scalePrice(this.askPriceRaw);
        if (this.askPrice != newAskPricePrice) {
            this.askPrice = newAskPricePrice;
            this.notifySubscribers(DataKey.AskPrice);
        }
    }

    public void setFSellPrice(double v) {
        if (this.fSellPrice != v)
        {
            this.fSellPrice = v;
            this.notifySubscribers(DataKey.FSellPrice);
        }
    }

    public void setMacd(double v) {
        if (this.macd != v)
        {
            this.macd = v;
            this.notifySubscribers(DataKey.MACD);
        }
    }

    public void setPrevCloseDate(Date v) {
        if (!this.prevCloseDate.equals(v)) {
            this.prevCloseDate.setTime(v.getTime());
            this.notifySubscribers(DataKey.PrevCloseDate);
        }
    }

    public void setFSellVol(double v) {
        if (this.fSellVol != v)
        {
            this.fSellVol = v;
            this.notifySubscribers(DataKey.FSellVol);
        }
    }

    /**
     * resetAll sets this to 0 twice, and the second call finds nothing to change.
     */
    public void setMtcTotal(int v) {
        if (this.mtcTotal != v)
        {
            this.mtcTotal = v;
            this.notifySubscribers(DataKey.MTCTotal);
        }
    }

    public final void updatePriceSs1() {
        double newPriceSn1 = scalePrice(this.priceSs1Raw);
        if (this.priceSs1 != newPriceSn1) {
            this.priceSs1 = newPriceSn1;
            this.notifySubscribers(DataKey.PriceSS1);
        }
    }

    public void setFirstTradeDate(Date v) {
        if (!this.firstTradeDate.equals(v)) {
            this.firstTradeDate.setTime(v.getTime());
            this.notifySubscribers(DataKey.FirstTradeDate);
        }
    }

    public void setMarket(Exchange v) {
        if (this.market != v)
        {
            this.market = v;
            this.notifySubscribers(DataKey.Market);
        }
    }

    /**
     * Compares the raw nominal with the raw limits. Example with a floor of 9 and a ceiling of 11:
     * a nominal of 11.2 gives 1, 10 gives 0 and 8.9 gives −1. The ceiling test runs first, so when
     * both limits are crossed at once the flag is 1.
     */
    public final void updateFlagCeFl() {
        short newFlagCeFl = Short.MIN_VALUE;
        if (!Double.isNaN(this.nominalRaw) && this.nominalRaw > 0 && !Double.isNaN(this.ceilingPrice) && this.ceilingPrice > 0) {
            double floorVal = Double.NaN;
            if (!Double.isNaN(this.floorPrice) && this.floorPrice > 0) {
                floorVal = this.floorPrice;
            }

            if (!Double.isNaN(floorVal) && floorVal > 0) {
                if (this.nominalRaw >= this.ceilingPrice)
                    newFlagCeFl = 1;
                else if (this.nominalRaw <= floorVal)
                    newFlagCeFl = -1;
                else
                    newFlagCeFl = 0;
            }
        }

        if (this.flagCeFl != newFlagCeFl) {
            this.flagCeFl = newFlagCeFl;
            this.notifySubscribers(DataKey.FlagCE_FL);
        }
    }

    public void setMarketCode(short v) {
        if (this.marketCode != v)
        {
            this.marketCode = v;
            this.notifySubscribers(DataKey.MarketCode);
        }
    }

    public final void updatePriceSs2() {
        double newPriceSn2 = scalePrice(this.priceSs2Raw);
        if (this.priceSs2 != newPriceSn2) {
            this.priceSs2 = newPriceSn2;
            this.notifySubscribers(DataKey.PriceSS2);
        }
    }

    public void setAskSpread(double v) {
        if (this.askSpread != v)
        {
            this.askSpread = v;
            this.notifySubscribers(DataKey.AskSpread);
        }
    }

    /**
     * Scaled floor, the floorPrice divided by priceDivisor.
     */
    public final void updateFloor() {
        double newFloor = scalePrice(this.floorPrice);
        if (this.floor != newFloor) {
            this.floor = newFloor;
            this.notifySubscribers(DataKey.Floor);
        }
    }

    public void setMktCap(double v) {
        if (this.mktCap != v)
        {
            this.mktCap = v;
            this.notifySubscribers(DataKey.MktCap);
        }
    }

    public final void updateAvgPrice() {
        double newAvgPrice = scalePrice(this.avgPriceRaw);
        if (this.avgPrice != newAvgPrice) {
            this.avgPrice = newAvgPrice;
            this.notifySubscribers(DataKey.AvgPrice);
        }
    }

    /**
     * floorPrice feeds three things: flagCeFl, the value given to an empty best ask in
     * updateBidAskRatio, and the scaled floor.
     */
    public void setFloorPrice(double v) {
        if (this.floorPrice != v) {
            this.floorPrice = v;
            updateFlagCeFl();
            updateBidAskRatio();
            updateFloor();
        }
    }

    public void setMktFlag(String v) {
        if (this.mktFlag == null || v == null || !this.mktFlag.equals(v)) {
            this.mktFlag = v;
            this.notifySubscribers(DataKey.MktFlag);
        }
    }

    public void setHaltState(short v) {
        if (this.haltState != v)
        {
            this.haltState = v;
            this.notifySubscribers(DataKey.HaltState);
        }
    }

    public void setMktStatus(TradingPhase v) {
        if (this.marketStatus != v)
        {
            this.marketStatus = v;
            this.notifySubscribers(DataKey.MktStatus);
        }
    }

    /**
     * isWarrant, isCbbc and resetAll read this value, but no derived field is recomputed here.
     */
    public void setRecType(short v) {
        if (this.recType != v)
        {
            this.recType = v;
            this.notifySubscribers(DataKey.RecType);
        }
    }

    public final void updateHigh() {
        double newHigh = scalePrice(this.highRaw);
        if (this.high != newHigh) {
            this.high = newHigh;
            this.notifySubscribers(DataKey.High);
        }
    }

    public void setMktStatusRaw(short v) {
        if (this.mktStatusRaw != v)
        {
            this.mktStatusRaw = v;
            this.notifySubscribers(DataKey.MktStatusRaw);
        }
    }

    /**
     * Notifies its own key, then chooses refPriceHk again, which follows this value only while
     * vcmState is 3.
     */
    public void setRefPriceCas(double v) {
        if (this.refPriceCas != v)
        {
            this.refPriceCas = v;
            this.notifySubscribers(DataKey.RefPriceCAS);
            updateRefPriceHk();
        }
    }

    public void setMoneyness(double v) {
        if (this.moneyness != v)
        {
            this.moneyness = v;
            this.notifySubscribers(DataKey.Moneyness);
        }
    }

    /**
     * Notifies its own key, then chooses refPriceHk again, which follows this value unless
     * vcmState is 2 or 3.
     */
    public void setRefPriceEst(double v) {
        if (this.refPriceEst != v)
        {
            this.refPriceEst = v;
            this.notifySubscribers(DataKey.RefPriceEst);
            updateRefPriceHk();
        }
    }

    public void setAvgVol5d(double v) {
        if (this.avgVol5d != v)
        {
            this.avgVol5d = v;
            this.notifySubscribers(DataKey.AvgVol5D);
        }
    }

    public final void updateHigh1m() {
        double newHigh1m = scalePrice(this.high1mRaw);
        if (this.high1m != newHigh1m) {
            this.high1m = newHigh1m;
            this.notifySubscribers(DataKey.High1M);
        }
    }

    /**
     * Scaled net change, taken from netChgRaw as set by updateChange.
     */
    public final void updateNetChg() {
        double newNetChg = scalePrice(this.netChgRaw);
        if (this.netChg != newNetChg) {
            this.netChg = newNetChg;
            this.notifySubscribers(DataKey.NetChg);
        }
    }

    /**
     * Same vcmState choice as updateUpperPrice, applied to the reference price.
     */
    public final void updateRefPriceHk() {
        double newRefPrice;
        switch (this.vcmState)
        {
            case 2:
                newRefPrice = this.refPriceVcm;
                break;
            case 3:
                newRefPrice = this.refPriceCas;
                break;
            default:
                newRefPrice = this.refPriceEst;
                break;
        }
        if (this.refPriceHk != newRefPrice) {
            this.refPriceHk = newRefPrice;
            this.notifySubscribers(DataKey.RefPriceHK);
        }
    }

    /**
     * Starts from the superclass copy, then gives the clone its own containers. ricList and the
     * broker lists are new lists holding the same elements. Trade log entries, book levels,
     * markers, chart bars, labels and logs are cloned one by one, so updating an entry on one
     * quote never reaches the other's. The clone's logs map and tradeLogEntries hold separate
     * copies.
     */
    @Override
    public Object clone() {
        Quote clone = (Quote) super.clone();

        // string fields shall be picked up directly
        clone.ricList = new ArrayList(this.ricList);
        clone.bidBrokers = new ArrayList(this.bidBrokers);
        clone.askBrokers = new ArrayList(this.askBrokers);
        clone.hlBrokers = new ArrayList(this.hlBrokers);

        clone.tradeLogEntries = new ArrayList();
        for (TradeLogEntry quote : (ArrayList<TradeLogEntry>) this.tradeLogEntries) {
            clone.tradeLogEntries.add((TradeLogEntry) quote.clone());
        }

        clone.bidLevels = new ArrayList();
        for (QuoteState state : (ArrayList<QuoteState>)this.bidLevels) {
            clone.bidLevels.add((QuoteState) state.clone());
        }

        clone.askLevels = new ArrayList();
        for (QuoteState state : (ArrayList<QuoteState>)this.askLevels) {
            clone.askLevels.add((QuoteState) state.clone());
        }

        clone.markers = new ArrayList();
        for (Marker marker : (ArrayList<Marker>)this.markers) {
            clone.markers.add((Marker) marker.clone());
        }

        clone.monthChart = new ArrayList();
        for (PriceBar bar : (ArrayList<PriceBar>)this.monthChart) {
            clone.monthChart.add((PriceBar) bar.clone());
        }

        clone.minTickChart = new ArrayList();
        for (PriceBar bar : (ArrayList<PriceBar>)this.minTickChart) {
            clone.minTickChart.add((PriceBar) bar.clone());
        }

        clone.mtcLabels = new ArrayList();
        for (LabeledEntry labeledEntry : (ArrayList<LabeledEntry>)this.mtcLabels) {
            clone.mtcLabels.add((LabeledEntry) labeledEntry.clone());
        }

        // The map is rebuilt under the same keys, with each entry cloned.
        clone.logs = new ConcurrentHashMap();
        for (Iterator ite = this.logs.keySet().iterator(); ite.hasNext(); ) {
            Integer key = (Integer)ite.next();
            clone.logs.put(key, (TradeLogEntry) ((TradeLogEntry)this.logs.get(key)).clone());
        }

        // date field
        clone.tradeDate = (Date) this.tradeDate.clone();
        // Copies are needed because the date setters change the Date in place. Shared instances
        // would let one quote's setter change the other's dates.
        clone.tradeTime = (Date) this.tradeTime.clone();
        clone.lastTradeDate = (Date) this.lastTradeDate.clone();
        clone.expiryDate = (Date) this.expiryDate.clone();
        clone.prevCloseDate = (Date) this.prevCloseDate.clone();
        clone.lifeHighDate = (Date) this.lifeHighDate.clone();
        clone.lifeLowDate = (Date) this.lifeLowDate.clone();
        clone.firstTradeDate = (Date) this.firstTradeDate.clone();
        clone.startTimeVcm = (Date) this.startTimeVcm.clone();
        clone.endTimeVcm = (Date) this.endTimeVcm.clone();

        // localized strings
        clone.longNameHolder = (LocalizedStrings) this.longNameHolder.clone();

        // dataset
        clone.dataSet = (DataSet) this.dataSet.clone();

        return clone;
    }

    public void setBBWidth(double v) {
        if (this.bbWidth != v)
        {
            this.bbWidth = v;
            this.notifySubscribers(DataKey.BBWidth);
        }
    }

    public void setHigh1mRaw(double v) {
        if (this.high1mRaw != v)
        {
            this.high1mRaw = v;
            updateHigh1m();
        }
    }

    public void setNetContriIdx(double v) {
        if (this.netContriIdx != v)
        {
            this.netContriIdx = v;
            this.notifySubscribers(DataKey.NetContriIdx);
        }
    }

    /**
     * Notifies its own key, then chooses refPriceHk again, which follows this value only while
     * vcmState is 2.
     */
    public void setRefPriceVcm(double v) {
        if (this.refPriceVcm != v)
        {
            this.refPriceVcm = v;
            this.notifySubscribers(DataKey.RefPriceVCM);
            updateRefPriceHk();
        }
    }

    /**
     * Scaled base price, refreshed by setBasePriceRaw and setPriceDivisor.
     */
    public final void updateBasePrice() {
        double newBasePrice = scalePrice(this.basePriceRaw);
        if (this.basePrice != newBasePrice) {
            this.basePrice = newBasePrice;
            this.notifySubscribers(DataKey.BasePrice);
        }
    }

    public final void updateHigh1w() {
        double newHigh1w = scalePrice(this.high1wRaw);
        if (this.high1w != newHigh1w) {
            this.high1w = newHigh1w;
            this.notifySubscribers(DataKey.High1W);
        }
    }

    public void setNetContriIdxSub(double v) {
        if (this.netContriIdxSub != v)
        {
            this.netContriIdxSub = v;
            this.notifySubscribers(DataKey.NetContriIdxSub);
        }
    }

    public void setRelVol(double v) {
        if (this.relVol != v)
        {
            this.relVol = v;
            this.notifySubscribers(DataKey.RelVol);
        }
    }

    /**
     * Two quotes are equal when their codes are equal, whatever their other values. A null or
     * non-Quote argument is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Quote) {
            return ((Quote) obj).code.equals(this.code);
        }

        return false;
    }

    public void setHigh1wRaw(double v) {
        if (this.high1wRaw != v)
        {
            this.high1wRaw = v;
            updateHigh1w();
        }
    }

    public void setNewsLine1(String v) {
        if (this.newsLine1 == null || v == null || !this.newsLine1.equals(v)) {
            this.newsLine1 = v;
            this.notifySubscribers(DataKey.NewsLine1);
        }
    }

    public void setRsi14(double v) {
        if (this.rsi14 != v)
        {
            this.rsi14 = v;
            this.notifySubscribers(DataKey.Rsi14);
        }
    }

    public final void updateHigh3m() {
        double newHigh3m = scalePrice(this.high3mRaw);
        if (this.high3m != newHigh3m) {
            this.high3m = newHigh3m;
            this.notifySubscribers(DataKey.High3M);
        }
    }

    public void setNewsLine2(String v) {
        if (this.newsLine2 == null || v == null || !this.newsLine2.equals(v)) {
            this.newsLine2 = v;
            this.notifySubscribers(DataKey.NewsLine2);
        }
    }

    public void setSector(short v) {
        if (this.sector != v)
        {
            this.sector = v;
            this.notifySubscribers(DataKey.Sector);
        }
    }

    /**
     * With overwrite, the existing entries are removed first. Then any given brokers are appended.
     * It notifies when something was cleared or added, so overwriting an empty list with an empty
     * batch stays silent. With overwrite false, a non-empty batch is appended after the old
     * entries.
     */
    public void setBrokers(boolean bidSide, ArrayList brokers, boolean overwrite)
    {
        boolean shouldFire = false;
        ArrayList dest = bidSide ? this.bidBrokers : this.askBrokers;

        synchronized (dest)
        {
            if (overwrite && dest.size() > 0)
            {
                dest.clear();
                shouldFire = true;
            }
            if (brokers != null && brokers.size() > 0) {
                shouldFire = true;
                dest.addAll(brokers);
            }
        }

        if (shouldFire)
        {
            DataKey subKey = bidSide ? DataKey.BidBrokers : DataKey.AskBrokers;
            this.notifySubscribers(subKey);
        }
    }

    public void setHigh3mRaw(double v) {
        if (this.high3mRaw != v)
        {
            this.high3mRaw = v;
            updateHigh3m();
        }
    }

    public void setNewsLine3(String v) {
        if (this.newsLine3 == null || v == null || !this.newsLine3.equals(v)) {
            this.newsLine3 = v;
            this.notifySubscribers(DataKey.NewsLine3);
        }
    }

    public void setSettleFlagNominal(boolean v) {
        if (this.settleFlagNominal != v)
        {
            this.settleFlagNominal = v;
            this.notifySubscribers(DataKey.SettleFlagNominal);
        }
    }

    /**
     * Consistent with equals, since both use only code, which is never null.
     */
    @Override
    public int hashCode() {
        return this.code.hashCode();
    }

    /**
     * Ignores Language.None and null names. Otherwise it stores the name and always notifies, even
     * when the name is unchanged.
     */
    public void setLongName(String v, Language lang) {
        if (lang != Language.None && v != null) {
            longNameHolder.set(lang, v);
            this.notifySubscribers(DataKey.LongName);
        }
    }

    public final void updateBidPrice() {
        double newBidPrice = scalePrice(this.bidPriceRaw);
        if (this.bidPrice != newBidPrice) {
            this.bidPrice = newBidPrice;
            this.notifySubscribers(DataKey.BidPrice);
        }
    }

    public void setIIndex(double v) {
        if (this.iIndex != v)
        {
            this.iIndex = v;
            this.notifySubscribers(DataKey.IIndex);
        }
    }

    public void setNewsLine4(String v) {
        if (this.newsLine4 == null || v == null || !this.newsLine4.equals(v)) {
            this.newsLine4 = v;
            this.notifySubscribers(DataKey.NewsLine4);
        }
    }

    public void setSettleFlagPrevCls(boolean v) {
        if (this.settleFlagPrevCls != v)
        {
            this.settleFlagPrevCls = v;
            this.notifySubscribers(DataKey.SettleFlagPrevCls);
        }
    }

    /**
     * Replaces or extends ricList. When totalCount is 0 and the list already holds exactly
     * rankPoint entries equal to the rankPoint new ones, nothing changes. RicList is notified only
     * if the final size equals rankPoint. Example: an empty list given rankPoint 2, totalCount 5
     * and two rics ends with five blanks plus the two entries. Its size is then 7, so no
     * notification is sent.
     */
    public void setRicList(ArrayList rics, int rankPoint, int totalCount)
    {
        boolean shouldFire = false;
        synchronized (this.ricList)
        {
            // Check if any changes
            int oldTotalCount = this.ricList.size();
            boolean hasChanges = true;
            // The entry-by-entry check casts each new entry to String and runs only when all three
            // sizes match, so a different length always counts as a change.
            if (totalCount == 0 && rankPoint == this.ricList.size() && rics != null && rankPoint == rics.size())
            {
                // Check quick
                boolean sync = true;
                for (int i = 0; i < rankPoint; ++i)
                    sync &= ((String)rics.get(i)).equals(this.ricList.get(i));
                hasChanges = !sync;
            }

            if (hasChanges)
            {
                // rankPoint 0 or totalCount 0 empties the list before the append. Example:
                // totalCount 0, rankPoint 3, rics [a, b, c] over [a, b] leaves [a, b, c] and
                // notifies.
                if (rankPoint == 0 || totalCount == 0)
                {
                    this.ricList.clear();
                }
                else
                {
                    // redim
                    if (totalCount < oldTotalCount)
                    {
                        // Trimming runs from the end, so the leading entries keep their positions.
                        for (int i = oldTotalCount - 1; i >= totalCount; --i)
                            this.ricList.remove(i);
                    }
                    else
                    {
                        for (int i = oldTotalCount; i < totalCount; ++i)
                            this.ricList.add("");
                    }
                }
                if (rics != null && rics.size() > 0)
                    this.ricList.addAll(rics);
                shouldFire = true;
            }
        }

        // The size is read after the lock is released.
        if (shouldFire && rankPoint == this.ricList.size())
        {
            this.notifySubscribers(DataKey.RicList);
        }
    }

    public void setINav(double v) {
        if (this.iNav != v)
        {
            this.iNav = v;
            this.notifySubscribers(DataKey.INav);
        }
    }

    /**
     * Scaled nominal, refreshed by setNominalRaw and setPriceDivisor.
     */
    public final void updateNominal() {
        double newNominal = scalePrice(this.nominalRaw);
        if (this.nominal != newNominal) {
            this.nominal = newNominal;
            this.notifySubscribers(DataKey.Nominal);
        }
    }

    public void setSignal(double v) {
        if (this.signal != v)
        {
            this.signal = v;
            this.notifySubscribers(DataKey.Signal);
        }
    }

    public void setIv(double v) {
        if (this.iv != v)
        {
            this.iv = v;
            this.notifySubscribers(DataKey.IV);
        }
    }

    public void setSpreadCode(int v) {
        if (this.spreadCode != v)
        {
            this.spreadCode = v;
            this.notifySubscribers(DataKey.SpreadCode);
        }
    }

    /**
     * volPerTrade depends on the trade count, so it is recomputed after NumOfTrade is notified.
     */
    public void setNumOfTrade(long v) {
        if (this.numOfTrade != v)
        {
            this.numOfTrade = v;
            this.notifySubscribers(DataKey.NumOfTrade);
            updateVolPerTrade();
        }
    }

    public void setStartTimeVcm(Date v) {
        if (!this.startTimeVcm.equals(v)) {
            this.startTimeVcm.setTime(v.getTime());
            this.notifySubscribers(DataKey.StartTimeVCM);
        }
    }

    /**
     * Example: an ask price of 0 with a quantity of 500 sets the flag. A NaN or positive price, or
     * a quantity of 0, clears it. setAtFlagAsk notifies only on a change.
     */
    public final void updateAskFlag() {
        boolean shouldSet;
        shouldSet = (!Double.isNaN(this.askPriceRaw) && this.askPriceRaw <= 0 && this.askQty > 0);
        this.setAtFlagAsk(shouldSet);
    }

    public void setIndexNumCE(long v) {
        if (this.indexNumCe != v)
        {
            this.indexNumCe = v;
            this.notifySubscribers(DataKey.IndexNumCE);
        }
    }

    public void setOiChg(long v) {
        if (this.oiChg != v)
        {
            this.oiChg = v;
            this.notifySubscribers(DataKey.OIChg);
        }
    }

    public void setStateFlag(short v) {
        if (this.stateFlag != v)
        {
            this.stateFlag = v;
            this.notifySubscribers(DataKey.StateFlag);
        }
    }

    public void setIndexNumDn(long v) {
        if (this.indexNumDn != v)
        {
            this.indexNumDn = v;
            this.notifySubscribers(DataKey.IndexNumDn);
        }
    }

    public void setOiPctChg(double v) {
        if (this.oiPctChg != v)
        {
            this.oiPctChg = v;
            this.notifySubscribers(DataKey.OIPctChg);
        }
    }

    /**
     * Underlying percent change times effective gearing, with the sign flipped when wntType is 1.
     * Example: the underlying moving from 100 to 102 is 2 percent, which with effGear 5 gives 10,
     * or −10 for wntType 1. NaN when the underlying change is unknown or effGear is missing or not
     * positive. A result of 0.0 keeps its sign.
     */
    public final void updateTheorePctChg() {
        double newTheorePctChg;

        double tmpT = percentOf(diffPrice(this.udrlyRawNominal, this.udrlyRaw), this.udrlyRaw);
        if (!Double.isNaN(tmpT) && !Double.isNaN(this.effGear) && this.effGear > 0)
        {
            newTheorePctChg = tmpT * this.effGear;
            if (this.wntType == 1 && newTheorePctChg != 0.0)
                newTheorePctChg *= -1.0;
        }
        else
        {
            newTheorePctChg =  Double.NaN;
        }

        if (this.theorePctChg != newTheorePctChg) {
            this.theorePctChg = newTheorePctChg;
            this.notifySubscribers(DataKey.TheorePctChg);
        }
    }

    /**
     * Mirrors updateAskFlag: it sets atFlagBid only for a bid price of zero or below with a
     * positive quantity.
     */
    public final void updateBidFlag() {
        boolean shouldSet;
        shouldSet = (!Double.isNaN(this.bidPriceRaw) && this.bidPriceRaw <= 0 && this.bidQty > 0);
        this.setAtFlagBid(shouldSet);
    }

    public void setBidSpread(double v) {
        if (this.bidSpread != v)
        {
            this.bidSpread = v;
            this.notifySubscribers(DataKey.BidSpread);
        }
    }

    public void setIndexNumFl(long v) {
        if (this.indexNumFl != v)
        {
            this.indexNumFl = v;
            this.notifySubscribers(DataKey.IndexNumFL);
        }
    }

    public void setTotalRoom(double v) {
        if (this.totalRoom != v)
        {
            this.totalRoom = v;
            this.notifySubscribers(DataKey.TotalRoom);
        }
    }

    public void setIndexNumNc(long v) {
        if (this.indexNumNc != v)
        {
            this.indexNumNc = v;
            this.notifySubscribers(DataKey.IndexNumNC);
        }
    }

    public void setOmv(double v) {
        if (this.omv != v)
        {
            this.omv = v;
            this.notifySubscribers(DataKey.Omv);
        }
    }

    /**
     * Scaled trade ceiling, from tradeCeilingRaw divided by priceDivisor.
     */
    public final void updateTradeCeiling() {
        double newTradeCeiling = scalePrice(this.tradeCeilingRaw);
        if (this.tradeCeiling != newTradeCeiling) {
            this.tradeCeiling = newTradeCeiling;
            this.notifySubscribers(DataKey.TradeCeiling);
        }
    }

    public void setCalFlagOpen(short v) {
        if (this.calFlagOpen != v)
        {
            this.calFlagOpen = v;
            this.notifySubscribers(DataKey.CalFlagOpen);
        }
    }

    public void setIndexNumUp(long v) {
        if (this.indexNumUp != v)
        {
            this.indexNumUp = v;
            this.notifySubscribers(DataKey.IndexNumUp);
        }
    }

    public final void updateOpen() {
        double newOpen = scalePrice(this.openRaw);
        if (this.open != newOpen) {
            this.open = newOpen;
            this.notifySubscribers(DataKey.Open);
        }
    }

    public void setTradeCeilingRaw(double v) {
        if (this.tradeCeilingRaw != v)
        {
            this.tradeCeilingRaw = v;
            updateTradeCeiling();
        }
    }

    public void setCallPrice(double v) {
        if (this.callPrice != v)
        {
            this.callPrice = v;
            this.notifySubscribers(DataKey.CallPrice);
        }
    }

    public void setIndexStatus(TradingPhase v) {
        if (this.indexStatus != v)
        {
            this.indexStatus = v;
            this.notifySubscribers(DataKey.IndexStatus);
        }
    }

    public void setTradeDate(Date v) {
        if (!this.tradeDate.equals(v)) {
            this.tradeDate.setTime(v.getTime());
            this.notifySubscribers(DataKey.TradeDate);
        }
    }

    /**
     * Example: 500 and 200 give 300. A zero, negative or MIN_VALUE side gives Long.MIN_VALUE, so a
     * quantity of 0 counts as unknown.
     */
    public final long diffQty(long newValue, long oldValue)
    {
        long nDiff = Long.MIN_VALUE;
        if (newValue != Long.MIN_VALUE && newValue > 0 && oldValue != Long.MIN_VALUE && oldValue > 0)
            nDiff = newValue - oldValue;
        return nDiff;
    }

    public void setOpenInterest(long v) {
        if (this.openInterest != v)
        {
            this.openInterest = v;
            this.notifySubscribers(DataKey.OpenInterest);
        }
    }

    public void setTradeExchange(short v) {
        if (this.tradeExchangeCode != v)
        {
            this.tradeExchangeCode = v;
            this.notifySubscribers(DataKey.TradeExchange);
        }
    }

    /**
     * Example: 10.5 and 10.0 give 0.5. A NaN, zero or negative side gives NaN. It is used for
     * prices and volumes alike, so a change from 0 is never reported.
     */
    public final double diffPrice(double newValue, double oldValue) {
        double nDiff = Double.NaN;
        if (!Double.isNaN(newValue) && newValue > 0 && !Double.isNaN(oldValue) && oldValue > 0)
            nDiff = newValue - oldValue;
        return nDiff;
    }

    public void setIndexTradeBand(double v) {
        if (this.indexTradeBand != v)
        {
            this.indexTradeBand = v;
            this.notifySubscribers(DataKey.IndexTradeBand);
        }
    }

    public void setTradeExchangeRaw(String v) {
        if (this.tradeExchangeRaw == null || v == null || !this.tradeExchangeRaw.equals(v)) {
            this.tradeExchangeRaw = v;
            this.notifySubscribers(DataKey.TradeExchangeRAW);
        }
    }

    public final void updateCeiling() {
        double newCeiling = scalePrice(this.ceilingPrice);
        if (this.ceiling != newCeiling) {
            this.ceiling = newCeiling;
            this.notifySubscribers(DataKey.Ceiling);
        }
    }

    /**
     * Scaled trade floor, from tradeFloorRaw divided by priceDivisor.
     */
    public final void updateTradeFloor() {
        double newTradeFloor = scalePrice(this.tradeFloorRaw);
        if (this.tradeFloor != newTradeFloor) {
            this.tradeFloor = newTradeFloor;
            this.notifySubscribers(DataKey.TradeFloor);
        }
    }

    /**
     * ceilingPrice gives the value of an empty best bid in updateBidAskRatio and sets the upper
     * limit for flagCeFl, so both are refreshed before the scaled ceiling.
     */
    public void setCeilingPrice(double v) {
        if (this.ceilingPrice != v) {
            this.ceilingPrice = v;
            updateFlagCeFl();
            updateBidAskRatio();
            updateCeiling();
        }
    }

    public void setIndexType(short v) {
        if (this.indexType != v)
        {
            this.indexType = v;
            this.notifySubscribers(DataKey.IndexType);
        }
    }

    /**
     * Recomputes each level's trend against the raw previous close under that side's lock.
     * setPrevCloseRaw calls it for both sides whenever the close changes.
     */
    public void refreshLevelsFlag(boolean bidSide)
    {
        double quote = this.prevClosePriceRaw;
        ArrayList levels = bidSide ? this.bidLevels : this.askLevels;
        synchronized (levels)
        {
            for (int i = 0; i < levels.size(); ++i)
            {
                QuoteState level = (QuoteState)levels.get(i);
                level.updateTrend(quote);
            }
        }
    }

    public void setTradeFloorRaw(double v) {
        if (this.tradeFloorRaw != v)
        {
            this.tradeFloorRaw = v;
            updateTradeFloor();
        }
    }

    /**
     * newValue as a percent of oldValue: 0.5 of 10.0 gives 5.0. NaN if either value is NaN or the
     * base is 0. Unlike diffPrice, it accepts a negative base.
     */
    public final double percentOf(double newValue, double oldValue) {
        double nDiff = Double.NaN;
        if (!Double.isNaN(newValue) && !Double.isNaN(oldValue) && oldValue != 0)
            nDiff = (newValue / oldValue) * 100;
        return nDiff;
    }

    /**
     * Same power-of-ten rule as updateValue, applied to indexValueRaw.
     */
    public final void updateIndexValue() {
        double factor = 1.0;
        double rawValue = this.indexValueRaw;

        double newValue = !Double.isNaN(rawValue) ? (rawValue * (this.valuePm != Integer.MIN_VALUE ? Math.pow(10.0, (double)this.valuePm) : factor)) : Double.NaN;

        if (this.indexValue != newValue) {
            this.indexValue = newValue;
            this.notifySubscribers(DataKey.IndexValue);
        }
    }

    public void setPb20(double v) {
        if (this.pb20 != v)
        {
            this.pb20 = v;
            this.notifySubscribers(DataKey.PB20);
        }
    }

    public void setTradeSpreadCode(String v) {
        if (this.tradeSpreadCode == null || v == null || !this.tradeSpreadCode.equals(v)) {
            this.tradeSpreadCode = v;
            this.notifySubscribers(DataKey.TradeSpreadCode);
        }
    }

    public void setCurrencyUnit(int v) {
        if (this.currencyUnit != v)
        {
            this.currencyUnit = v;
            this.notifySubscribers(DataKey.CurrencyUnit);
        }
    }

    public void setIndexValueRaw(double v) {
        if (this.indexValueRaw != v)
        {
            this.indexValueRaw = v;
            updateIndexValue();
        }
    }

    public void setPBook(double v) {
        if (this.pBook != v)
        {
            this.pBook = v;
            this.notifySubscribers(DataKey.PBook);
        }
    }

    public void setTradeTime(Date v) {
        if (!this.tradeTime.equals(v)) {
            this.tradeTime.setTime(v.getTime());
            this.notifySubscribers(DataKey.TradeTime);
        }
    }

    public void setIndexVolume(double v) {
        if (this.indexVolume != v)
        {
            this.indexVolume = v;
            this.notifySubscribers(DataKey.IndexVolume);
        }
    }

    public void setPd14(double v) {
        if (this.pd14 != v)
        {
            this.pd14 = v;
            this.notifySubscribers(DataKey.PD14);
        }
    }

    /**
     * Scaled underlying net change for display. updateUdrlyNetChg sets the raw one.
     */
    public final void updateUdrlyNetChgRaw() {
        double newUdrlyNetChg = scalePrice(this.udrlyNetChgRaw);
        if (this.udrlyNetChg != newUdrlyNetChg) {
            this.udrlyNetChg = newUdrlyNetChg;
            this.notifySubscribers(DataKey.UdrlyNetChg);
        }
    }

    public void setCvRatio(double v) {
        if (this.cvRatio != v)
        {
            this.cvRatio = v;
            this.notifySubscribers(DataKey.CvRatio);
        }
    }

    public void setIndustry(short v) {
        if (this.industry != v)
        {
            this.industry = v;
            this.notifySubscribers(DataKey.Industry);
        }
    }

    public void setPe(double v) {
        if (this.peRatio != v)
        {
            this.peRatio = v;
            this.notifySubscribers(DataKey.PE);
        }
    }

    /**
     * Scaled current price of the underlying, from udrlyRawNominal divided by priceDivisor.
     */
    public final void updateUdrlyNominalRaw() {
        double newUdrlyRawNominal = scalePrice(this.udrlyRawNominal);
        if (this.udrlyNominal != newUdrlyRawNominal) {
            this.udrlyNominal = newUdrlyRawNominal;
            this.notifySubscribers(DataKey.UdrlyNominal);
        }
    }
}
