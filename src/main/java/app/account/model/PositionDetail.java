/*
 * Holds one position, keyed by code, board and optional sub-code, with quantities, prices, profit
 * and loss, fees and balances, and merges updates for the same key into it. Integer fields use
 * their type's MIN_VALUE and doubles use NaN to mean "not supplied", and merge skips such values.
 * Three prices are kept twice: the raw value as received, and a display value equal to raw divided
 * by multiplier. The refresh methods recompute the display value whenever the raw value or the
 * multiplier changes. Each stored change notifies subscribers under its own DataKey.
 */
package app.account.model;

import app.base.SubscriptionRegistry;
import app.common.NumberUtils;
import app.field.DataKey;
import app.model.key.ScopedKey;
import app.compat.StringUtils;

public class PositionDetail extends SubscriptionRegistry
{
    public final String code;
    public final String board;
    public final String subCode;
    public final ScopedKey key;

    /**
     * Short.MIN_VALUE means not supplied; merge skips it, so an unset exchange is never copied
     * over a set one.
     */
    public short exchange = Short.MIN_VALUE;

    public long availQty = Long.MIN_VALUE;
    public long receivingQty = Long.MIN_VALUE;
    public long onHoldQty = Long.MIN_VALUE;

    public double marketPrice = Double.NaN;
    /**
     * Received price; marketPrice is derived from it, and a directly assigned marketPrice is
     * overwritten by the next refreshMarketPrice.
     */
    public double rawMarketPrice = Double.NaN;

    public double marketValue = Double.NaN;

    public short priceChgFlag = Short.MIN_VALUE;
    public double unrealizedPL = Double.NaN;
    public double unrealizedPLPct = Double.NaN;
    public double weight = Double.NaN;

    public long totalBoughtQty = Long.MIN_VALUE;
    public double totalBoughtConsideration = Double.NaN;

    public double avgBoughtPrice = Double.NaN;
    public double rawAvgBoughtPrice = Double.NaN;
    public double boughtFee = Double.NaN;

    public long totalSoldQty = Long.MIN_VALUE;
    public double totalSoldConsideration = Double.NaN;
    public double avgSoldPrice = Double.NaN;
    public double rawAvgSoldPrice = Double.NaN;
    public double soldFee = Double.NaN;

    public double cashDividend = Double.NaN;
    public double realizedPL = Double.NaN;

    public double settledBalance = Double.NaN;
    public double underdueBuy = Double.NaN;
    public double underdueSell = Double.NaN;

    /**
     * Divisor for the three derived prices; setMultiplier keeps it positive, turning zero,
     * negative or NaN into 1.
     */
    public double multiplier = 1;

    public PositionDetail()
    {
        this.code = "";
        this.board = "";
        // Only the three-argument constructor sets a sub-code; the others leave it null and build
        // a two-part key.
        this.subCode = null;

        key = new ScopedKey(code, board);
    }

    public PositionDetail(String code, String board)
    {
        if (StringUtils.isNullOrEmpty(code))
        {
            code = "";
        }
        this.code = code;

        if (StringUtils.isNullOrEmpty(board))
        {
            board = "";
        }
        this.board = board;

        this.subCode = null;

        NumberUtils.toInt(board, Integer.MIN_VALUE);

        // The key is built from the normalized code and board, so a null and an empty code give
        // the same key.
        this.key = new ScopedKey(code, board);
    }

    public PositionDetail(String code, String board, String subCode)
    {
        if (StringUtils.isNullOrEmpty(code))
        {
            code = "";
        }
        this.code = code;

        if (StringUtils.isNullOrEmpty(board))
        {
            board = "";
        }
        this.board = board;
        this.subCode = subCode;

        NumberUtils.toInt(board, Integer.MIN_VALUE);

        this.key = new ScopedKey(code, board, subCode);
    }

    public Object clone()
    {
        PositionDetail ob = (PositionDetail) super.clone();
        return ob;
    }

    public boolean equals(Object o)
    {
        return (o instanceof PositionDetail) && ((PositionDetail) o).key.equals(this.key);
    }

    public boolean isValid()
    {
        return key.isValid();
    }

    public boolean hasHoldings()
    {
        // Unset quantities hold Long.MIN_VALUE, which is negative, so a position with no received
        // quantities reports no holdings.
        return availQty > 0L
                || receivingQty > 0L
                || onHoldQty > 0L;
    }

    public final void refreshAvgBoughtPrice()
    {
        // Example: raw 25000 with multiplier 1000 gives 25.0; a NaN raw price stays NaN instead of
        // being divided.
        final double marketAvgBoughtPrice = (!Double.isNaN(rawAvgBoughtPrice) ? rawAvgBoughtPrice / multiplier : rawAvgBoughtPrice);
        // When both values are NaN this test is false, so each call with no raw price notifies
        // AvgBoughtPrice again.
        if (this.avgBoughtPrice == marketAvgBoughtPrice)
        {
            return;
        }

        this.avgBoughtPrice = marketAvgBoughtPrice;
        this.notifySubscribers(DataKey.AvgBoughtPrice);
    }

    public final void refreshAvgSoldPrice()
    {
        final double marketAvgSoldPrice = (!Double.isNaN(rawAvgSoldPrice) ? rawAvgSoldPrice / multiplier : rawAvgSoldPrice);
        if (this.avgSoldPrice == marketAvgSoldPrice)
        {
            return;
        }

        this.avgSoldPrice = marketAvgSoldPrice;
        this.notifySubscribers(DataKey.AvgSoldPrice);
    }

    public final void refreshMarketPrice()
    {
        final double marketPrice = (!Double.isNaN(rawMarketPrice) ? rawMarketPrice / multiplier : rawMarketPrice);
        if (this.marketPrice == marketPrice)
        {
            return;
        }

        this.marketPrice = marketPrice;
        this.notifySubscribers(DataKey.MarketPrice);
    }

    public void merge(PositionDetail data)
    {
        // Updates for another key are ignored entirely, so merge never moves data between
        // positions.
        boolean isSynchronized = data.equals(this);
        if (!isSynchronized)
        {
            return;
        }

        // exchange
        if (data.exchange != Short.MIN_VALUE && (this.exchange != data.exchange))
        {
            this.exchange = data.exchange;
            this.notifySubscribers(DataKey.Exchange);
        }

        // availQty
        if (data.availQty != Long.MIN_VALUE && (this.availQty != data.availQty))
        {
            this.availQty = data.availQty;
            this.notifySubscribers(DataKey.AvailQty);
        }

        // receivingQty
        if (data.receivingQty != Long.MIN_VALUE && (this.receivingQty != data.receivingQty))
        {
            this.receivingQty = data.receivingQty;
            this.notifySubscribers(DataKey.ReceivingQty);
        }

        // onHoldQty
        if (data.onHoldQty != Long.MIN_VALUE && (this.onHoldQty != data.onHoldQty))
        {
            this.onHoldQty = data.onHoldQty;
            this.notifySubscribers(DataKey.OnHoldQty);
        }

        // rawMarketPrice
        if (!Double.isNaN(data.rawMarketPrice) && (this.rawMarketPrice != data.rawMarketPrice))
        {
            this.rawMarketPrice = data.rawMarketPrice;
            // Raw prices go through a refresh rather than a direct notify, because the notified
            // value is the divided one; the refresh notifies only if that result changes.
            this.refreshMarketPrice();
        }

        // marketValue
        if (!Double.isNaN(data.marketValue) && (this.marketValue != data.marketValue))
        {
            this.marketValue = data.marketValue;
            this.notifySubscribers(DataKey.MarketValue);
        }

        // priceChgFlag
        if (data.priceChgFlag != Short.MIN_VALUE && (this.priceChgFlag != data.priceChgFlag))
        {
            this.priceChgFlag = data.priceChgFlag;
            this.notifySubscribers(DataKey.PriceChgFlag);
        }

        // unrealizedPL
        if (!Double.isNaN(data.unrealizedPL) && (this.unrealizedPL != data.unrealizedPL))
        {
            this.unrealizedPL = data.unrealizedPL;
            this.notifySubscribers(DataKey.UnrealizedPL);
        }

        // unrealizedPLPct
        if (!Double.isNaN(data.unrealizedPLPct) && (this.unrealizedPLPct != data.unrealizedPLPct))
        {
            this.unrealizedPLPct = data.unrealizedPLPct;
            this.notifySubscribers(DataKey.UnrealizedPLPct);
        }

        // weight
        if (!Double.isNaN(data.weight) && (this.weight != data.weight))
        {
            this.weight = data.weight;
            this.notifySubscribers(DataKey.Weight);
        }

        // totalBoughtQty
        if (data.totalBoughtQty != Long.MIN_VALUE && (this.totalBoughtQty != data.totalBoughtQty))
        {
            this.totalBoughtQty = data.totalBoughtQty;
            this.notifySubscribers(DataKey.TotalBoughtQty);
        }

        // totalBoughtConsideration
        if (!Double.isNaN(data.totalBoughtConsideration) && (this.totalBoughtConsideration != data.totalBoughtConsideration))
        {
            this.totalBoughtConsideration = data.totalBoughtConsideration;
            this.notifySubscribers(DataKey.TotalBoughtConsideration);
        }

        // rawAvgBoughtPrice
        if (!Double.isNaN(data.rawAvgBoughtPrice) && (this.rawAvgBoughtPrice != data.rawAvgBoughtPrice))
        {
            this.rawAvgBoughtPrice = data.rawAvgBoughtPrice;
            // Divides by the current multiplier; if the update also carries a new multiplier,
            // setMultiplier at the end of merge recomputes all three derived prices.
            this.refreshAvgBoughtPrice();
        }

        // boughtFee
        if (!Double.isNaN(data.boughtFee) && (this.boughtFee != data.boughtFee))
        {
            this.boughtFee = data.boughtFee;
            this.notifySubscribers(DataKey.BoughtFee);
        }

        // totalSoldQty
        if (data.totalSoldQty != Long.MIN_VALUE && (this.totalSoldQty != data.totalSoldQty))
        {
            this.totalSoldQty = data.totalSoldQty;
            this.notifySubscribers(DataKey.TotalSoldQty);
        }

        // totalSoldConsideration
        if (!Double.isNaN(data.totalSoldConsideration) && (this.totalSoldConsideration != data.totalSoldConsideration))
        {
            this.totalSoldConsideration = data.totalSoldConsideration;
            this.notifySubscribers(DataKey.TotalSoldConsideration);
        }

        // rawAvgSoldPrice
        if (!Double.isNaN(data.rawAvgSoldPrice) && (this.rawAvgSoldPrice != data.rawAvgSoldPrice))
        {
            this.rawAvgSoldPrice = data.rawAvgSoldPrice;
            this.refreshAvgSoldPrice();
        }

        // soldFee
        if (!Double.isNaN(data.soldFee) && (this.soldFee != data.soldFee))
        {
            this.soldFee = data.soldFee;
            this.notifySubscribers(DataKey.SoldFee);
        }

        // cashDividend
        if (!Double.isNaN(data.cashDividend) && (this.cashDividend != data.cashDividend))
        {
            this.cashDividend = data.cashDividend;
            this.notifySubscribers(DataKey.CashDividend);
        }

        // realizedPL
        if (!Double.isNaN(data.realizedPL) && (this.realizedPL != data.realizedPL))
        {
            this.realizedPL = data.realizedPL;
            this.notifySubscribers(DataKey.RealizedPL);
        }

        // settledBalance
        if (!Double.isNaN(data.settledBalance) && (this.settledBalance != data.settledBalance))
        {
            this.settledBalance = data.settledBalance;
            this.notifySubscribers(DataKey.SettledBalance);
        }

        // underdueBuy
        if (!Double.isNaN(data.underdueBuy) && (this.underdueBuy != data.underdueBuy))
        {
            this.underdueBuy = data.underdueBuy;
            this.notifySubscribers(DataKey.UnderdueBuy);
        }

        // underdueSell
        if (!Double.isNaN(data.underdueSell) && (this.underdueSell != data.underdueSell))
        {
            this.underdueSell = data.underdueSell;
            this.notifySubscribers(DataKey.UnderdueSell);
        }

        // multiplier
        this.setMultiplier(data.multiplier);
    }

    /**
     * merge calls this last with the update's multiplier, which defaults to 1, so merging an
     * update that never set it resets the multiplier to 1. Example: multiplier 100 and raw price
     * 5000 display as 50, and after such a merge they display as 5000. Since raw prices are merged
     * first, a merge that changes both a raw price and the multiplier can notify the derived price
     * twice.
     */
    public void setMultiplier(double multiplier)
    {
        // Written as !(x > 0) so that NaN, which fails every comparison, also falls back to 1.
        if (!(multiplier > 0d))
        {
            multiplier = 1;
        }

        if (this.multiplier == multiplier)
        {
            return;
        }

        this.multiplier = multiplier;

        // All three derived prices depend on the multiplier, so each is recomputed; each notifies
        // only if its own value changes.
        this.refreshMarketPrice();

        this.refreshAvgBoughtPrice();

        this.refreshAvgSoldPrice();

    }
}
