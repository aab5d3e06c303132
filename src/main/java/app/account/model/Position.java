/*
 * Holds one account's position in one instrument as quantity, price and profit fields, where
 * Long.MIN_VALUE or NaN marks a value not yet received. mergeFrom copies each field that another
 * instance with the same key has set and that differs, announces it through notifySubscribers with
 * its DataKey, and then runs recompute methods that rebuild derived totals: netQty, settleSellQty,
 * onHoldQty, receivingQty, position and assetQty. Prices that arrive unscaled (lastPrice,
 * marginPriceBase, totalCost) are divided by priceFactor, so setPriceFactor reruns those
 * divisions. updateValidity sets isValid from the quantities, under a strict or loose rule chosen
 * by the static validateStrict that all instances share.
 */
package app.account.model;

import app.model.key.OptionalScopedKey;
import app.base.SubscriptionRegistry;
import app.common.NumberUtils;
import app.compat.StringUtils;
import app.common.localization.LocalizedStrings;
import app.field.DataKey;
import app.field.Exchange;

/**
 * notifySubscribers comes from SubscriptionRegistry; the setters and recompute methods here
 * compare old and new values before notifying, except setHoldingPrice and setMortgageRate, which
 * only store.
 */
public class Position extends SubscriptionRegistry {

    /**
     * subCode parsed as an int, with Integer.MIN_VALUE passed to NumberUtils.parseInt as the
     * fallback; the no-argument constructor sets that value directly.
     */
    public final int numericCode;

    /**
     * Zero means no exchange yet, which is why mergeFrom skips an incoming 0; in strict
     * validation, exchange 4 makes a position valid on its own.
     */
    public short exchange = 0;

    public final String code;

    public final String extra;

    /**
     * Exchange.None means unset, and mergeFrom never copies it over a known market.
     */
    public Exchange market = Exchange.None;

    // 前天未銷售成交股數
    public long unsettledSoldT3 = Long.MIN_VALUE;

    // 昨天未銷售成交股數
    public long unsettledSoldT2 = Long.MIN_VALUE;

    // 今日未銷售成交股數
    public long unsettledSoldT1 = Long.MIN_VALUE;

    // 應買
    public long dueBoughtQty = Long.MIN_VALUE;

    // 應賣
    public long dueSoldQty = Long.MIN_VALUE;

    //存入(+)提出(-)股數
    //調入(+)調出(-)股數
    public long depositWithdrawal = Long.MIN_VALUE;

    // 券商現有股數
    public long onHandQty = Long.MIN_VALUE;

    /**
     * Merged and announced only; no derived total or validity check reads it.
     */
    public double holdingPct = Double.NaN;

    public long openQty = Long.MIN_VALUE;    // 清倉股數

    /**
     * Merged and announced only; unlike most quantities it triggers no recompute or validity
     * update.
     */
    public long marginQty = Long.MIN_VALUE;  // 融資股數

    public long creditQty = Long.MIN_VALUE;  // 融券股數

    public long rightsQty = Long.MIN_VALUE;  // 認購張數

    /**
     * Merged and announced only, like assetValue and depositRights below.
     */
    public double loanRatio = Double.NaN;

    public double assetValue = Double.NaN;

    public long depositRights = Long.MIN_VALUE;  // 存入補發權利

    // 昨收價
    public double prevClose = Double.NaN;

    // Unscaled source of prevClose (divided by priceFactor)
    public double lastPrice = Double.NaN;

    /**
     * Derived, never merged: marginPriceBase / priceFactor, e.g. 1250 / 100 = 12.5, and NaN while
     * marginPriceBase is NaN.
     */
    public double marginPrice = Double.NaN;

    // 融資均價
    public double marginPriceBase = Double.NaN;

    // 融資維持率
    public double marginRatio = Double.NaN;

    // 融資金額
    public double marginValue = Double.NaN;

    // 市值
    public double marketValue = Double.NaN;

    //可融資逾限數量
    public long availMarginQty = Long.MIN_VALUE;

    // 可融資逾限金額
    public double availMarginValue = Double.NaN;

    // 抵押股數
    public long mortgageQty = Long.MIN_VALUE;

    // 抵押後賣出股數
    public long soldMortgage = Long.MIN_VALUE;

    /**
     * clone replaces this with attributes.clone(), so a cloned Position gets its own attributes
     * object.
     */
    public LocalizedStrings attributes = new LocalizedStrings();

    /**
     * Null until a currency arrives; mergeFrom ignores null or empty incoming values.
     */
    public String currency = null;

    /**
     * Along with unsettledQtyT1, dueQty and unavailQty, counts only toward strict validity; no
     * derived total uses it.
     */
    public long unsettledQtyT2 = Long.MIN_VALUE;
    public long unsettledQtyT1 = Long.MIN_VALUE;

    public long dueQty = Long.MIN_VALUE;

    public long unavailQty = Long.MIN_VALUE;

    /**
     * Merged and announced only.
     */
    public long settledQty = Long.MIN_VALUE;

    /**
     * Feeds position and assetQty, and in non-strict mode is the only field that decides isValid.
     */
    public long availQty = Long.MIN_VALUE; // 可用股數

    public long buyQty = Long.MIN_VALUE; // 買進

    public long sellQty = Long.MIN_VALUE; // 賣出

    /**
     * Merged and announced only, as are bfQty, longQty and shortQty.
     */
    public long sellUnMatch = Long.MIN_VALUE;
    public long holdForBlock = Long.MIN_VALUE; // 鎖定股票
    public long holdForTemp = Long.MIN_VALUE; // 暫扣股票

    /**
     * holdForTrade and holdForSettle, with bonusQty and subscribedQty, are summed into
     * receivingQty.
     */
    public long holdForTrade = Long.MIN_VALUE;
    public long holdForSettle = Long.MIN_VALUE;
    public long bonusQty = Long.MIN_VALUE; // 獎配股票
    public long subscribedQty = Long.MIN_VALUE; // 申購股票

    /**
     * The three unsettled-bought quantities are added straight into position.
     */
    public long unsettledBoughtT1 = Long.MIN_VALUE; //應收股票T1
    public long unsettledBoughtT2 = Long.MIN_VALUE; //應收股票T2
    public long unsettledBoughtT3 = Long.MIN_VALUE; //應收股票T3

    //可融資逾限金額
    public double availStockMarginValue = Double.NaN;
    public long bfQty = Long.MIN_VALUE;// 期初未沖抵
    public long longQty = Long.MIN_VALUE;// 多方餘額
    public long shortQty = Long.MIN_VALUE;// 空方餘額

    /**
     * Divisor for lastPrice, marginPriceBase and totalCost; constructors start it at 1 and
     * setPriceFactor replaces any non-positive or NaN value with 1, so the divisions never use
     * zero or a negative.
     */
    public double priceFactor;

    // 庫存均價
    public Double avgPrice = Double.NaN;

    // 庫存成本
    public Double totalCost = Double.NaN;

    // 面額
    public Double nominal = Double.NaN;

    // 每點價值
    public Double contractValue = Double.NaN;

    // 平倉損益 參與者已實現損益
    public Double realizedPL = Double.NaN;

    // 參與者未實現損益
    public Double unrealizedPL = Double.NaN;

    /**
     * sellQty minus unsettledSoldT3, announced under DataKey.SellingQty rather than a key of its
     * own name.
     */
    public long settleSellQty = Long.MIN_VALUE;

    // Derived Fields
    public long netQty = Long.MIN_VALUE; // 總交割淨額

    /**
     * holdForBlock + holdForTemp + mortgageQty, rebuilt by recomputeOnHoldQty.
     */
    public long onHoldQty = Long.MIN_VALUE;

    /**
     * availQty + settleSellQty + onHoldQty + pendingQty, rebuilt by recomputeAssetQty.
     */
    public long assetQty = Long.MIN_VALUE;

    /**
     * Read only by recomputeAssetQty, which skips it while it holds Long.MIN_VALUE; nothing in
     * this class assigns it.
     */
    public long pendingQty = Long.MIN_VALUE;

    /**
     * bonusQty + subscribedQty + holdForTrade + holdForSettle, rebuilt by recomputeReceivingQty.
     */
    public long receivingQty = Long.MIN_VALUE;

    /**
     * availQty + the three unsettled-bought quantities + onHoldQty + receivingQty, rebuilt by
     * recomputePosition.
     */
    public long position = Long.MIN_VALUE;

    /**
     * Written only by updateValidity, which announces DataKey.IsValid when it flips.
     */
    public boolean isValid = false;

    /**
     * Static, so it switches the rule for every Position at once; an existing instance picks up
     * the new rule only on its next updateValidity call.
     */
    public static boolean validateStrict;

    /**
     * Field order matters: each recompute reads whatever has already been copied in this call, and
     * setPriceFactor runs last so that prevClose, marginPrice and avgPrice end up scaled by the
     * final factor. A field set in other but equal here is skipped, so no duplicate notifications
     * are sent.
     */
    public void mergeFrom(Position other) {
        // equals compares keys only, so a position for another instrument is ignored whole rather
        // than partly merged.
        if (!other.equals(this)) {
            return;
        }

        // setExchange does its own comparison and reruns validity, so no extra check is needed
        // here.
        if (other.exchange != 0) {
            setExchange(other.exchange);
        }

        if (other.market != Exchange.None) {
            setMarket(other.market);
        }

        // unsettledSoldT3 is subtracted in settleSellQty, which is rebuilt before updateValidity
        // so the check sees the new total.
        if (other.unsettledSoldT3 != Long.MIN_VALUE && unsettledSoldT3 != other.unsettledSoldT3) {
            unsettledSoldT3 = other.unsettledSoldT3;
            notifySubscribers(DataKey.UnsettledSoldT3);
            recomputeSettleSellQty();
            updateValidity();
        }

        if (other.unsettledSoldT2 != Long.MIN_VALUE && unsettledSoldT2 != other.unsettledSoldT2) {
            unsettledSoldT2 = other.unsettledSoldT2;
            notifySubscribers(DataKey.UnsettledSoldT2);
            updateValidity();
        }

        if (other.unsettledSoldT1 != Long.MIN_VALUE && unsettledSoldT1 != other.unsettledSoldT1) {
            unsettledSoldT1 = other.unsettledSoldT1;
            notifySubscribers(DataKey.UnsettledSoldT1);
            updateValidity();
        }

        if (other.dueBoughtQty != Long.MIN_VALUE && dueBoughtQty != other.dueBoughtQty) {
            dueBoughtQty = other.dueBoughtQty;
            notifySubscribers(DataKey.DueBoughtQty);
            updateValidity();
        }

        if (other.dueSoldQty != Long.MIN_VALUE && dueSoldQty != other.dueSoldQty) {
            dueSoldQty = other.dueSoldQty;
            notifySubscribers(DataKey.DueSoldQty);
            updateValidity();
        }

        // Announced only; neither derived totals nor validity read this field.
        if (other.depositWithdrawal != Long.MIN_VALUE && depositWithdrawal != other.depositWithdrawal) {
            depositWithdrawal = other.depositWithdrawal;
            notifySubscribers(DataKey.DepositWithdrawal);
        }

        if (other.onHandQty != Long.MIN_VALUE && onHandQty != other.onHandQty) {
            onHandQty = other.onHandQty;
            notifySubscribers(DataKey.OnHandQty);
            updateValidity();
        }

        // Double sentinels are tested with isNaN, because NaN never equals anything and a != test
        // could not detect an unset value.
        if (!Double.isNaN(other.holdingPct) && holdingPct != other.holdingPct) {
            holdingPct = other.holdingPct;
            notifySubscribers(DataKey.HoldingPct);
        }

        if (other.openQty != Long.MIN_VALUE && openQty != other.openQty) {
            openQty = other.openQty;
            notifySubscribers(DataKey.OpenQty);
            updateValidity();
        }

        if (other.marginQty != Long.MIN_VALUE && marginQty != other.marginQty) {
            marginQty = other.marginQty;
            notifySubscribers(DataKey.MarginQty);
        }

        if (other.creditQty != Long.MIN_VALUE && creditQty != other.creditQty) {
            creditQty = other.creditQty;
            notifySubscribers(DataKey.CreditQty);
            updateValidity();
        }

        if (other.rightsQty != Long.MIN_VALUE && rightsQty != other.rightsQty) {
            rightsQty = other.rightsQty;
            notifySubscribers(DataKey.RightsQty);
            updateValidity();
        }

        if (!Double.isNaN(other.loanRatio) && loanRatio != other.loanRatio) {
            loanRatio = other.loanRatio;
            notifySubscribers(DataKey.LoanRatio);
        }

        if (!Double.isNaN(other.assetValue) && assetValue != other.assetValue) {
            assetValue = other.assetValue;
            notifySubscribers(DataKey.AssetValue);
        }

        if (other.depositRights != Long.MIN_VALUE && depositRights != other.depositRights) {
            depositRights = other.depositRights;
            notifySubscribers(DataKey.DepositRights);
        }

        // lastPrice itself is not announced; only prevClose, its scaled form, is, using the
        // current priceFactor, which the final setPriceFactor may redo.
        if (!Double.isNaN(other.lastPrice) && lastPrice != other.lastPrice) {
            // 先有 LastPrice 後有 PrevClose
            lastPrice = other.lastPrice;
            recomputePrevClose();
        }

        // Same scheme as lastPrice: only the scaled marginPrice is announced.
        if (!Double.isNaN(other.marginPriceBase) && marginPriceBase != other.marginPriceBase) {
            // 先有 MarginPriceBase 後有 MarginPrice
            marginPriceBase = other.marginPriceBase;
            recomputeMarginPrice();
        }

        if (!Double.isNaN(other.marginRatio) && marginRatio != other.marginRatio) {
            marginRatio = other.marginRatio;
            notifySubscribers(DataKey.MarginRatio);
        }

        if (!Double.isNaN(other.marginValue) && marginValue != other.marginValue) {
            marginValue = other.marginValue;
            notifySubscribers(DataKey.MarginValue);
        }

        if (!Double.isNaN(other.marketValue) && marketValue != other.marketValue) {
            marketValue = other.marketValue;
            notifySubscribers(DataKey.MarketValue);
        }

        if (other.availMarginQty != Long.MIN_VALUE && availMarginQty != other.availMarginQty) {
            availMarginQty = other.availMarginQty;
            notifySubscribers(DataKey.AvailMarginQty);
        }

        if (!Double.isNaN(other.availMarginValue) && availMarginValue != other.availMarginValue) {
            availMarginValue = other.availMarginValue;
            notifySubscribers(DataKey.AvailMarginValue);
        }

        // mortgageQty enters onHoldQty, which in turn rebuilds position and assetQty.
        if (other.mortgageQty != Long.MIN_VALUE && mortgageQty != other.mortgageQty) {
            mortgageQty = other.mortgageQty;
            notifySubscribers(DataKey.MortgageQty);
            recomputeOnHoldQty();
            updateValidity();
        }

        if (other.soldMortgage != Long.MIN_VALUE && soldMortgage != other.soldMortgage) {
            soldMortgage = other.soldMortgage;
            notifySubscribers(DataKey.SoldMortgage);
        }

        // Runs on every merge regardless of what other carries.
        attributes.copyFrom(other.attributes);

        if (!StringUtils.isNullOrEmpty(other.currency)) {
            setCurrency(other.currency);
        }

        if (other.unsettledQtyT2 != Long.MIN_VALUE && unsettledQtyT2 != other.unsettledQtyT2) {
            unsettledQtyT2 = other.unsettledQtyT2;
            notifySubscribers(DataKey.UnsettledQtyT2);
            updateValidity();
        }

        if (other.unsettledQtyT1 != Long.MIN_VALUE && unsettledQtyT1 != other.unsettledQtyT1) {
            unsettledQtyT1 = other.unsettledQtyT1;
            notifySubscribers(DataKey.UnsettledQtyT1);
            updateValidity();
        }

        if (other.dueQty != Long.MIN_VALUE && dueQty != other.dueQty) {
            dueQty = other.dueQty;
            notifySubscribers(DataKey.DueQty);
            updateValidity();
        }

        if (other.unavailQty != Long.MIN_VALUE && unavailQty != other.unavailQty) {
            unavailQty = other.unavailQty;
            notifySubscribers(DataKey.UnavailQty);
            updateValidity();
        }

        if (other.settledQty != Long.MIN_VALUE && settledQty != other.settledQty) {
            settledQty = other.settledQty;
            notifySubscribers(DataKey.SettledQty);
        }

        // position and assetQty are rebuilt before updateValidity, which in loose mode depends on
        // availQty alone.
        if (other.availQty != Long.MIN_VALUE && availQty != other.availQty) {
            availQty = other.availQty;
            notifySubscribers(DataKey.AvailQty);
            recomputePosition();
            recomputeAssetQty();
            updateValidity();
        }

        // buyQty and sellQty both feed netQty, and netQty feeds unrealizedPL.
        if (other.buyQty != Long.MIN_VALUE && buyQty != other.buyQty) {
            buyQty = other.buyQty;
            notifySubscribers(DataKey.BuyQty);
            recomputeNetQty();
            updateValidity();
        }

        // sellQty also feeds settleSellQty, so both derived totals are refreshed.
        if (other.sellQty != Long.MIN_VALUE && sellQty != other.sellQty) {
            sellQty = other.sellQty;
            notifySubscribers(DataKey.SellQty);
            recomputeNetQty();
            recomputeSettleSellQty();
            updateValidity();
        }

        if (other.sellUnMatch != Long.MIN_VALUE && sellUnMatch != other.sellUnMatch) {
            sellUnMatch = other.sellUnMatch;
            notifySubscribers(DataKey.SellUnMatch);
        }

        // holdForBlock and holdForTemp are parts of onHoldQty.
        if (other.holdForBlock != Long.MIN_VALUE && holdForBlock != other.holdForBlock) {
            holdForBlock = other.holdForBlock;
            notifySubscribers(DataKey.HoldForBlock);
            recomputeOnHoldQty();
            updateValidity();
        }

        if (other.holdForTemp != Long.MIN_VALUE && holdForTemp != other.holdForTemp) {
            holdForTemp = other.holdForTemp;
            notifySubscribers(DataKey.HoldForTemp);
            recomputeOnHoldQty();
            updateValidity();
        }

        // The four receiving inputs each rebuild receivingQty, which cascades into position.
        if (other.holdForTrade != Long.MIN_VALUE && holdForTrade != other.holdForTrade) {
            holdForTrade = other.holdForTrade;
            notifySubscribers(DataKey.HoldForTrade);
            recomputeReceivingQty();
            updateValidity();
        }

        if (other.holdForSettle != Long.MIN_VALUE && holdForSettle != other.holdForSettle) {
            holdForSettle = other.holdForSettle;
            notifySubscribers(DataKey.HoldForSettle);
            recomputeReceivingQty();
            updateValidity();
        }

        if (other.bonusQty != Long.MIN_VALUE && bonusQty != other.bonusQty) {
            bonusQty = other.bonusQty;
            notifySubscribers(DataKey.BonusQty);
            recomputeReceivingQty();
            updateValidity();
        }

        if (other.subscribedQty != Long.MIN_VALUE && subscribedQty != other.subscribedQty) {
            subscribedQty = other.subscribedQty;
            notifySubscribers(DataKey.SubscribedQty);
            recomputeReceivingQty();
            updateValidity();
        }

        // position is rebuilt, though validity reads only the raw unsettled quantity, not
        // position.
        if (other.unsettledBoughtT1 != Long.MIN_VALUE && unsettledBoughtT1 != other.unsettledBoughtT1) {
            unsettledBoughtT1 = other.unsettledBoughtT1;
            notifySubscribers(DataKey.UnsettledBoughtT1);
            recomputePosition();
            updateValidity();
        }

        if (other.unsettledBoughtT2 != Long.MIN_VALUE && unsettledBoughtT2 != other.unsettledBoughtT2) {
            unsettledBoughtT2 = other.unsettledBoughtT2;
            notifySubscribers(DataKey.UnsettledBoughtT2);
            recomputePosition();
            updateValidity();
        }

        if (other.unsettledBoughtT3 != Long.MIN_VALUE && unsettledBoughtT3 != other.unsettledBoughtT3) {
            unsettledBoughtT3 = other.unsettledBoughtT3;
            notifySubscribers(DataKey.UnsettledBoughtT3);
            recomputePosition();
            updateValidity();
        }

        if (!Double.isNaN(other.availStockMarginValue) && availStockMarginValue != other.availStockMarginValue) {
            availStockMarginValue = other.availStockMarginValue;
            notifySubscribers(DataKey.AvailStockMarginValue);
        }

        if (other.bfQty != Long.MIN_VALUE && bfQty != other.bfQty) {
            bfQty = other.bfQty;
            notifySubscribers(DataKey.BFQty);
        }

        if (other.longQty != Long.MIN_VALUE && this.longQty != other.longQty) {
            this.longQty = other.longQty;
            notifySubscribers(DataKey.LongQty);
        }

        if (other.shortQty != Long.MIN_VALUE && this.shortQty != other.shortQty) {
            this.shortQty = other.shortQty;
            notifySubscribers(DataKey.ShortQty);
        }

        // No difference test here because setTotalCost compares itself and then reruns avgPrice
        // and unrealizedPL.
        if (!Double.isNaN(other.totalCost)) {
            // 先有 TotalCost 後有 AvgPrice
            setTotalCost(other.totalCost);
        }

        if (!Double.isNaN(other.nominal)) {
            setNominal(other.nominal);
        }

        if (!Double.isNaN(other.contractValue)) {
            setContractValue(other.contractValue);
        }

        if (!Double.isNaN(other.realizedPL)) {
            setRealizedPL(other.realizedPL);
        }

        // Runs after setTotalCost, setNominal and setContractValue may have recomputed
        // unrealizedPL, so a value sent by other replaces the computed one for this merge.
        if (!Double.isNaN(other.unrealizedPL) &&
                unrealizedPL.doubleValue() != other.unrealizedPL.doubleValue()) {
            unrealizedPL = other.unrealizedPL;
            notifySubscribers(DataKey.UnrealizedPL);
        }

        // Called unconditionally: other's factor always replaces this one, and an instance built
        // by a constructor carries 1.
        setPriceFactor(other.priceFactor);
    }

    /**
     * Null or empty code and subCode become ""; extra is kept as given, possibly null, and all
     * three form the key.
     */
    public Position(String code, String subCode, String extra) {
        if (StringUtils.isNullOrEmpty(code)) {
            code = "";
        }
        this.code = code;
        if (StringUtils.isNullOrEmpty(subCode)) {
            subCode = "";
        }
        this.subCode = subCode;
        this.extra = extra;
        numericCode = NumberUtils.parseInt(this.subCode, Integer.MIN_VALUE);
        priceFactor = 1;
        key = new OptionalScopedKey(code, subCode, extra);
    }

    /**
     * Same as the three-argument constructor, with extra null and a two-part key.
     */
    public Position(String code, String subCode) {
        if (StringUtils.isNullOrEmpty(code)) {
            code = "";
        }
        this.code = code;
        if (StringUtils.isNullOrEmpty(subCode)) {
            subCode = "";
        }
        this.subCode = subCode;
        this.extra = null;
        numericCode = NumberUtils.parseInt(this.subCode, Integer.MIN_VALUE);
        priceFactor = 1;
        key = new OptionalScopedKey(code, subCode);
    }

    /**
     * Empty code and subCode, with numericCode set to the fallback directly instead of parsing.
     */
    public Position() {
        this.code = "";
        this.subCode = "";
        this.extra = null;
        numericCode = Integer.MIN_VALUE;
        priceFactor = 1;
        key = new OptionalScopedKey("", "");
    }

    /**
     * !(value > 0) also catches NaN, which fails every comparison; e.g. 0, -2 and NaN all become
     * 1.
     */
    public void setPriceFactor(double value) {
        if (!(value > 0)) {
            value = 1;
        }
        if (priceFactor != value) {
            priceFactor = value;
            recomputePrevClose();
            recomputeMarginPrice();
            recomputeAvgPrice();
        }
    }

    /**
     * e.g. totalCost 1500 with priceFactor 10 gives 150; a NaN totalCost stays NaN.
     */
    public final void recomputeAvgPrice() {
        double newAvgPrice;
        if (Double.isNaN(totalCost)) {
            newAvgPrice = totalCost;
        } else {
            newAvgPrice = totalCost / priceFactor;
        }
        if (avgPrice.doubleValue() != newAvgPrice) {
            avgPrice = newAvgPrice;
            notifySubscribers(DataKey.AvgPrice);
        }
    }

    /**
     * Unset sides count as 0, so buy 3000 and sell unset gives 3000, buy 3000 and sell 1000 gives
     * 2000; after the first run netQty is never the unset sentinel. A change reruns validity and
     * unrealizedPL, which multiplies by netQty.
     */
    public final void recomputeNetQty() {
        long newNetQty = 0;
        if (buyQty != Long.MIN_VALUE) {
            newNetQty += buyQty;
        }
        if (sellQty != Long.MIN_VALUE) {
            newNetQty -= sellQty;
        }
        if (netQty != newNetQty) {
            netQty = newNetQty;
            notifySubscribers(DataKey.NetQty);
            updateValidity();
            recomputeUnrealizedPL();
        }
    }

    /**
     * Each unset part adds 0; e.g. availQty 1000, unsettledBoughtT1 200, onHoldQty 50 and the rest
     * unset give 1250. Validity is not rerun here.
     */
    public final void recomputePosition() {
        long newPosition = 0;
        if (availQty != Long.MIN_VALUE) {
            newPosition += availQty;
        }
        if (unsettledBoughtT1 != Long.MIN_VALUE) {
            newPosition += unsettledBoughtT1;
        }
        if (unsettledBoughtT2 != Long.MIN_VALUE) {
            newPosition += unsettledBoughtT2;
        }
        if (unsettledBoughtT3 != Long.MIN_VALUE) {
            newPosition += unsettledBoughtT3;
        }
        if (onHoldQty != Long.MIN_VALUE) {
            newPosition += onHoldQty;
        }
        if (receivingQty != Long.MIN_VALUE) {
            newPosition += receivingQty;
        }
        if (position != newPosition) {
            position = newPosition;
            notifySubscribers(DataKey.Position);
        }
    }

    /**
     * e.g. lastPrice 5230 with priceFactor 100 gives prevClose 52.3.
     */
    public final void recomputePrevClose() {
        double newPrevClose;
        if (Double.isNaN(lastPrice)) {
            newPrevClose = lastPrice;
        } else {
            newPrevClose = lastPrice / priceFactor;
        }
        if (prevClose != newPrevClose) {
            prevClose = newPrevClose;
            notifySubscribers(DataKey.PrevClose);
        }
    }

    public final void recomputeMarginPrice() {
        double newMarginPrice;
        if (Double.isNaN(marginPriceBase)) {
            newMarginPrice = marginPriceBase;
        } else {
            newMarginPrice = marginPriceBase / priceFactor;
        }

        if (marginPrice != newMarginPrice) {
            marginPrice = newMarginPrice;
            notifySubscribers(DataKey.MarginPrice);
        }
    }

    /**
     * key and the other fields come from super.clone.
     */
    @Override
    public Object clone() {
        Position obj = (Position)super.clone();
        obj.attributes = (LocalizedStrings)attributes.clone();
        return obj;
    }

    /**
     * Built once in the constructor from code, subCode and optional extra; equals and hashCode use
     * only this.
     */
    public final OptionalScopedKey key;

    /**
     * Two positions with the same key are equal whatever their quantities, which is what lets
     * mergeFrom accept updates and hash collections find the entry.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Position) && ((Position) obj).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    /**
     * e.g. holdForBlock 100, holdForTemp unset and mortgageQty 400 give 500; position and assetQty
     * both include onHoldQty, so both are rebuilt.
     */
    public final void recomputeOnHoldQty() {
        long newOnHoldQty = 0;
        if (holdForBlock != Long.MIN_VALUE) {
            newOnHoldQty += holdForBlock;
        }
        if (holdForTemp != Long.MIN_VALUE) {
            newOnHoldQty += holdForTemp;
        }
        if (mortgageQty != Long.MIN_VALUE) {
            newOnHoldQty += mortgageQty;
        }
        if (onHoldQty != newOnHoldQty) {
            onHoldQty = newOnHoldQty;
            notifySubscribers(DataKey.OnHoldQty);
            recomputePosition();
            recomputeAssetQty();
        }
    }

    /**
     * e.g. availQty 1000, settleSellQty 200, onHoldQty 500 and pendingQty unset give 1700;
     * validity is not rerun here.
     */
    public final void recomputeAssetQty() {
        long newAssetQty = 0;
        if (availQty != Long.MIN_VALUE) {
            newAssetQty += availQty;
        }

        if (settleSellQty != Long.MIN_VALUE) {
            newAssetQty += settleSellQty;
        }
        if (onHoldQty != Long.MIN_VALUE) {
            newAssetQty += onHoldQty;
        }
        if (pendingQty != Long.MIN_VALUE) {
            newAssetQty += pendingQty;
        }
        if (assetQty != newAssetQty) {
            assetQty = newAssetQty;
            notifySubscribers(DataKey.AssetQty);
        }
    }

    /**
     * totalCost is the input for both avgPrice and unrealizedPL.
     */
    public void setTotalCost(double value) {
        if (totalCost != value) {
            totalCost = value;
            recomputeAvgPrice();
            recomputeUnrealizedPL();
        }
    }

    /**
     * nominal enters unrealizedPL, so it is rerun on change.
     */
    public void setNominal(double value) {
        if (nominal != value) {
            nominal = value;
            notifySubscribers(DataKey.Nominal);
            recomputeUnrealizedPL();
        }
    }

    /**
     * No derived field depends on realizedPL.
     */
    public void setRealizedPL(double value) {
        if (realizedPL != value) {
            realizedPL = value;
            notifySubscribers(DataKey.RealizedPL);
        }
    }

    /**
     * contractValue multiplies unrealizedPL, so it is rerun on change.
     */
    public void setContractValue(double value) {
        if (contractValue != value) {
            contractValue = value;
            notifySubscribers(DataKey.ContractValue);
            recomputeUnrealizedPL();
        }
    }

    /**
     * Computed only when contractValue, nominal and totalCost are all positive and netQty is set;
     * otherwise the result is NaN. For example (100 - 98) * 10 * 50 = 1000. A change is announced,
     * so a shown profit follows the nominal.
     */
    public final void recomputeUnrealizedPL() {
        // Boxed so the later test can use Double.equals, which treats NaN as equal to NaN; a
        // result that stays NaN therefore sends no notification.
        Double res = Double.NaN;
        if (!Double.isNaN(contractValue) && contractValue > 0 && !Double.isNaN(nominal) && nominal > 0
                && !Double.isNaN(totalCost) && totalCost > 0 && netQty != Long.MIN_VALUE) {
            // (每單位面值報酬 * 總交割淨額 ) * 每點價值
            res = (nominal - totalCost) * netQty * contractValue;
        }
        if (!res.equals(unrealizedPL)) {
            unrealizedPL = res;
            notifySubscribers(DataKey.UnrealizedPL);
        }
    }

    /**
     * While currency is null, any call assigns and notifies, even when newCurrency is null too.
     */
    public void setCurrency(String newCurrency) {
        if (currency == null || !currency.equals(newCurrency)) {
            currency = newCurrency;
            notifySubscribers(DataKey.Currency);
        }
    }

    /**
     * "" when null or empty was given; parsed into numericCode and part of key.
     */
    public final String subCode;

    public void setExchange(short newExchange) {
        if (this.exchange != newExchange) {
            this.exchange = newExchange;
            notifySubscribers(DataKey.Exchange);
            updateValidity();
        }
    }

    /**
     * Unset quantities hold Long.MIN_VALUE, which is negative, so the > 0 tests treat them as
     * absent. In strict mode, e.g. availQty 0 and buyQty 500 give true; in loose mode the same
     * values give false because only availQty counts.
     */
    public final void updateValidity() {
        boolean newValidity;
        if (validateStrict) {
            // In strict mode, exchange 4 is always valid
            newValidity = true;
            if (exchange != 4) {
                newValidity = false;
                if (availQty > 0 ||
                        buyQty > 0 || sellQty > 0 ||
                        unsettledBoughtT3 > 0 || unsettledSoldT3 > 0 ||
                        unsettledBoughtT2 > 0 || unsettledSoldT2 > 0 || unsettledQtyT2 > 0 ||
                        unsettledBoughtT1 > 0 || unsettledSoldT1 > 0 || unsettledQtyT1 > 0 ||
                        dueBoughtQty > 0 || dueSoldQty > 0 || dueQty > 0 ||
                        holdForBlock > 0 || holdForTemp > 0 ||
                        holdForTrade > 0 || holdForSettle > 0 ||
                        subscribedQty > 0 || onHandQty > 0 ||
                        openQty > 0 || creditQty > 0 ||
                        bonusQty > 0 || rightsQty > 0 ||
                        mortgageQty > 0 || netQty > 0 ||
                        settleSellQty > 0 || unavailQty > 0) {
                    newValidity = true;
                }
            }
        } else {
            newValidity = availQty > 0;
        }
        if (isValid != newValidity) {
            isValid = newValidity;
            notifySubscribers(DataKey.IsValid);
        }
    }

    /**
     * Only announces; market plays no part in validity.
     */
    public void setMarket(Exchange value) {
        if (market != value) {
            market = value;
            notifySubscribers(DataKey.Market);
        }
    }

    /**
     * e.g. sellQty 1500 and unsettledSoldT3 500 give 1000; with sellQty unset and unsettledSoldT3
     * 300 the result is -300. A change also reruns validity and assetQty, which includes
     * settleSellQty.
     */
    public final void recomputeSettleSellQty() {
        long newSettleSellQty = 0;
        if (sellQty != Long.MIN_VALUE) {
            newSettleSellQty += sellQty;
        }
        if (unsettledSoldT3 != Long.MIN_VALUE) {
            newSettleSellQty -= unsettledSoldT3;
        }
        if (settleSellQty != newSettleSellQty) {
            settleSellQty = newSettleSellQty;
            if (settleSellQty == newSettleSellQty) {
                settleSellQty = newSettleSellQty;
                notifySubscribers(DataKey.SellingQty);
                updateValidity();
            }
            recomputeAssetQty();
        }
    }

    /**
     * e.g. bonusQty 100, subscribedQty 200 and both holds unset give 300; only position is
     * rebuilt, since assetQty does not use receivingQty.
     */
    public final void recomputeReceivingQty() {
        long newReceivingQty = 0;
        if (bonusQty != Long.MIN_VALUE) {
            newReceivingQty += bonusQty;
        }
        if (subscribedQty != Long.MIN_VALUE) {
            newReceivingQty += subscribedQty;
        }

        if (holdForTrade != Long.MIN_VALUE) {
            newReceivingQty += holdForTrade;
        }
        if (holdForSettle != Long.MIN_VALUE) {
            newReceivingQty += holdForSettle;
        }
        if (receivingQty != newReceivingQty) {
            receivingQty = newReceivingQty;
            notifySubscribers(DataKey.ReceivingQty);
            recomputePosition();
        }
    }

    /** holding price the server sends for the position (FieldKey.HOLDING_PRICE); NaN when missing */
    public double holdingPrice = Double.NaN;
    /** mortgage rate the server sends for the position (FieldKey.MORTGAGE_RATE); NaN when missing */
    public double mortgageRate = Double.NaN;

    /**
     * Stores without comparing or notifying subscribers.
     */
    public void setHoldingPrice(double value) {
        holdingPrice = value;
    }

    /**
     * Stores without comparing or notifying subscribers.
     */
    public void setMortgageRate(double value) {
        mortgageRate = value;
    }
}
