/*
 * Record for an instrument or holding whose balance, unit, amount and quantity feed derived
 * fields. unitBalance is balance over unit, unitAmount is amount over unit, and total is balance
 * times quantity. setBalance and setUnit store a changed input and rerun the matching update
 * methods. quantity is a plain field, so after changing it the caller must run updateTotal or
 * updateNominal. Both constructors set identical defaults, with ratio 1.0 and most figures at NaN
 * or MIN_VALUE.
 */
package app.model2.record;

import app.compat.StringUtils;
import app.trade.cache.RequestType;

import java.util.ArrayList;
import java.util.Date;

public class SeriesRecord extends NamedRecord {
    /**
     * Final list, created empty; its reference never changes.
     */
    public final ArrayList items;
    /**
     * Starts as NaN, so unitBalance and unitAmount compute to NaN until setUnit stores a positive
     * unit.
     */
    public double unit;
    public String symbol;
    /**
     * Short.MIN_VALUE marks the decimal count as unset.
     */
    public short decimals;
    public String name;
    public String currency;
    public Date updatedAt;
    public double unitBalance;
    public double balance;
    public double unitAmount;
    public double amount;
    public double cost;
    public double marketValue;
    public double profit;
    public double profitRate;
    /**
     * Long.MIN_VALUE marks the quantity as unset, and updateTotal treats it like a non-positive
     * count.
     */
    public long quantity;
    public boolean enabled;
    public double minValue;
    public double maxValue;
    public double ratio;
    public double total;
    public boolean selected;

    public SeriesRecord() {
        super(Integer.MIN_VALUE, RequestType.None);
        this.items = new ArrayList();
        this.unit = Double.NaN;
        this.symbol = null;
        this.decimals = Short.MIN_VALUE;
        this.name = null;
        this.currency = null;
        this.updatedAt = StringUtils.now();
        this.unitBalance = Double.NaN;
        this.balance = Double.NaN;
        this.unitAmount = Double.NaN;
        this.amount = Double.NaN;
        this.cost = Double.NaN;
        this.marketValue = Double.NaN;
        this.profit = Double.NaN;
        this.profitRate = Double.NaN;
        this.quantity = Long.MIN_VALUE;
        this.enabled = true;
        this.minValue = Double.NaN;
        this.maxValue = Double.NaN;
        this.ratio = 1.0d;
        this.total = Double.NaN;
        this.selected = false;
    }

    public SeriesRecord(int i, RequestType requestType, boolean z) {
        super(i, requestType, z);
        this.items = new ArrayList();
        this.unit = Double.NaN;
        this.symbol = null;
        this.decimals = Short.MIN_VALUE;
        this.name = null;
        this.currency = null;
        this.updatedAt = StringUtils.now();
        this.unitBalance = Double.NaN;
        this.balance = Double.NaN;
        this.unitAmount = Double.NaN;
        this.amount = Double.NaN;
        this.cost = Double.NaN;
        this.marketValue = Double.NaN;
        this.profit = Double.NaN;
        this.profitRate = Double.NaN;
        this.quantity = Long.MIN_VALUE;
        this.enabled = true;
        this.minValue = Double.NaN;
        this.maxValue = Double.NaN;
        this.ratio = 1.0d;
        this.total = Double.NaN;
        this.selected = false;
    }

    public final void updateTotal() {
        double d = this.balance;
        long count = this.quantity;
        // The total is NaN unless both inputs are set and positive: balance 2.5 with quantity 400
        // gives 1000.0, while quantity 0 or a NaN balance gives NaN. The long count is widened to
        // double for the product.
        double d2 = (Double.isNaN(d) || d <= 0.0d || count == Long.MIN_VALUE || count <= 0L) ? Double.NaN : d * count;
        // When the old and new totals are both NaN the check still passes, since NaN never equals
        // itself, and the field is simply rewritten.
        if (this.total != d2) {
            this.total = d2;
        }
    }

    public final void updateUnitAmount() {
        double d = this.amount;
        if (!Double.isNaN(d)) {
            // A NaN amount stays NaN; otherwise amount 1000 with unit 100 gives 10. After setUnit
            // has run, the unit is positive.
            d /= this.unit;
        }
        if (this.unitAmount != d) {
            this.unitAmount = d;
        }
    }

    public final void updateUnitBalance() {
        double d = this.balance;
        // Same rule as updateUnitAmount: balance 50 with unit 10 gives 5, and NaN stays NaN.
        if (!Double.isNaN(d)) {
            d /= this.unit;
        }
        if (this.unitBalance != d) {
            this.unitBalance = d;
        }
    }

    public void setBalance(Double d) {
        // d must not be null, since it is unboxed. Only a changed balance triggers the updates,
        // and a NaN argument always counts as changed because NaN != NaN.
        if (this.balance != d.doubleValue()) {
            this.balance = d.doubleValue();
            updateUnitBalance();
            updateTotal();
        }
    }

    public void setUnit(double d) {
        // The negated comparison also catches NaN, since every comparison with NaN is false: 0, -5
        // and NaN all become 1.0.
        if (!(d > 0.0d)) {
            d = 1.0d;
        }
        // A new unit refreshes both per-unit values but not total, which does not depend on the
        // unit.
        if (this.unit != d) {
            this.unit = d;
            updateUnitBalance();
            updateUnitAmount();
        }
    }

    /**
     * The order and price fields below start at NaN, null, false or 0 until set.
     */
    public double commission = Double.NaN;
    public double triggerPrice = Double.NaN;
    public double initialLowerLimit = Double.NaN;
    public double lowerLimit = Double.NaN;
    public double stopLoss = Double.NaN;
    public double priceValue = Double.NaN;
    public double ratioBase = Double.NaN;
    public double netAmount = Double.NaN;
    public double openPrice = Double.NaN;
    public double closePrice = Double.NaN;
    public double highPrice = Double.NaN;
    public double lowPrice = Double.NaN;
    public String market;
    public String seriesName;
    public String code;
    public String ref;
    public String subRef;
    public String seriesCode;
    public String group;
    public String secondaryCode;
    public String forceFlag;
    public String account;
    public String accountId;
    public String orderType;
    public String productCode;
    public String shortName;
    public boolean isBuy;
    public boolean settlesT1;
    public short marketCode;
    public short securityType;
    public short exchange;
    public Date lastUpdate;
    public Date validUntil;
    /**
     * Final quote list, created empty at construction.
     */
    public final ArrayList<app.account.model.MarketQuote> quotes = new ArrayList<>();

    /** The nominal follows the quantity: the total is recomputed from the balance and the quantity. */
    public final void updateNominal() {
        updateTotal();
    }

    /** Like the unit, a ratio base that is not positive (NaN included) leaves the neutral ratio 1.0. */
    public final void updateRatio() {
        // A ratioBase of 4.0 gives ratio 4.0, while 0, a negative value or NaN gives 1.0.
        double d = this.ratioBase > 0.0d ? this.ratioBase : 1.0d;
        if (this.ratio != d) {
            this.ratio = d;
        }
    }

    /** The ticket's multiplier is the record's unit, and its price the balance (setUnit, setBalance). */
    public void setMultiplier(double d) {
        setUnit(d);
    }

    public void setPrice(double d) {
        // The double is boxed to call setBalance, so the change check and the unit-balance and
        // total updates run here too.
        setBalance(d);
    }
}
