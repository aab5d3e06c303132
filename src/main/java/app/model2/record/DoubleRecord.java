/*
 * Reply record of numeric figures: a quote (price, change, volume) and account balances such as
 * buying power and withdrawable cash. Each numeric field starts at NaN or Long.MIN_VALUE to mark a
 * missing value, and code and name start empty. The two-argument constructor leaves marked false,
 * because it reaches RootRecord without the flag.
 */
package app.model2.record;

import app.trade.cache.RequestType;

public class DoubleRecord extends NamedRecord {
    public long timestamp;
    public double price;
    public double change;
    public double changeRate;
    public double volume;
    public String code;
    public String name;
    public double amount;

    public DoubleRecord() {
        super(Integer.MIN_VALUE, RequestType.None);
        this.timestamp = Long.MIN_VALUE;
        this.price = Double.NaN;
        this.change = Double.NaN;
        this.changeRate = Double.NaN;
        this.volume = Double.NaN;
        this.code = "";
        this.name = "";
        this.amount = Double.NaN;
    }

    public DoubleRecord(int i, RequestType requestType) {
        super(i, requestType);
        this.timestamp = Long.MIN_VALUE;
        this.price = Double.NaN;
        this.change = Double.NaN;
        this.changeRate = Double.NaN;
        this.volume = Double.NaN;
        this.code = "";
        this.name = "";
        this.amount = Double.NaN;
    }

    public DoubleRecord(int i, RequestType requestType, boolean z) {
        super(i, requestType, z);
        this.timestamp = Long.MIN_VALUE;
        this.price = Double.NaN;
        this.change = Double.NaN;
        this.changeRate = Double.NaN;
        this.volume = Double.NaN;
        this.code = "";
        this.name = "";
        this.amount = Double.NaN;
    }
    /**
     * Test these with Double.isNaN. A NaN default never equals itself, so == cannot detect an
     * unset figure.
     */
    public double buyingPower = Double.NaN;
    public double availCash = Double.NaN;
    public double maxWithdraw = Double.NaN;
    public double cashAmount = Double.NaN;
    public double buyingPowerCny = Double.NaN;
    public double fwEe = Double.NaN;
    public double changeValue = Double.NaN;
    public Object source;
    /**
     * Ratios and the quantity text are kept as strings, null until set.
     */
    public String marginRatio;
    public String debtRatio;
    public String mmr1;
    public String qtyText;
    /**
     * Integer counts use Long.MIN_VALUE as their unset marker.
     */
    public long orderQty = Long.MIN_VALUE;
    public long maxQty = Long.MIN_VALUE;
    public long total = Long.MIN_VALUE;
}
