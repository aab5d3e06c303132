/*
 * Holds one trade-log entry (time, price, volume, net change and a trade-side flag) identified by
 * an int key used for equality, hashing and descending sort order. Price and net change are stored
 * raw and divided by divisor into price and netChg. The raw setters recompute the displayed value
 * and setFlag recomputes flagColor, with subscribers notified per DataKey only on change. The
 * static altSide switch changes which letters count as side A and side B for every instance.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.compat.StringUtils;

import java.util.Date;
import java.util.Locale;

/**
 * Quote data (trade time, price, volume, net change and flag), identified by a key.
 * Implements compareTo (key based).
 */
public class TradeLogEntry extends SubscriptionRegistry implements Comparable {

    public String flag = null;
    public short flagColor = 0;

    public static boolean altSide = false;    // when set, isFlagA matches "B" and isFlagB matches "S"

    public final int key;      // identity used by equals, hashCode and compareTo

    public TradeLogEntry() {
        key = Integer.MIN_VALUE;
    }

    // Key only constructor.
    public TradeLogEntry(int key) {

        this.key = key;
    }

    public TradeLogEntry(int key, Date ttimeval, double priceval, long volumeval, double netchgval, String flagval) {

        this.key = key;

        // When StringUtils.isNullDate rejects the date, the entry keeps the current time set by
        // the field initializer. Volume and flag are assigned directly here, so only the price,
        // net change and flag colour updates can notify.
        if (!StringUtils.isNullDate(ttimeval)) {
            tradeTime.setTime(ttimeval.getTime());
        }

        setRawPrice(priceval);

        this.volume = volumeval;

        setRawNetChg(netchgval);

        this.flag = flagval;
        updateFlagColor();
    }

    @Override
    public Object clone() {

        // The clone gets its own tradeTime Date, so setTradeTime on one leaves the other.
        TradeLogEntry copy = (TradeLogEntry) super.clone();
        copy.tradeTime = (Date) tradeTime.clone();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {

        boolean result = false;

        if (obj instanceof TradeLogEntry) {
            TradeLogEntry other = (TradeLogEntry) obj;

            // An entry without a key equals no entry, not even itself.
            if (this.key != Integer.MIN_VALUE && (other.key == this.key)) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return String.format(Locale.US, "%s", this.key).hashCode();
    }

    /**
     * @param q TradeLogEntry
     *
     * @return int
     */
    @Override
    public int compareTo(Object q) {

        // Ordering is by descending key; a null argument compares as equal, and a non-TradeLogEntry
        // argument throws ClassCastException.
        int result = 0;

        if (q != null) {

            int key1 = this.key;

            int key2 = ((TradeLogEntry) q).key;

            if (key1 > key2) {

                result = -1;
            } else if (key1 < key2) {

                result = 1;
            }
        }

        // default to result == 0
        return result;
    }

    public Date tradeTime = StringUtils.currentTime();

    public long volume = Long.MIN_VALUE;
    public double price = Double.NaN;
    public double rawPrice = Double.NaN;
    public double netChg = Double.NaN;

    public boolean hasSpecialFlag() {
        // The check ignores case: A, B, U, Y and a single space count as special, and a null flag
        // does not.
        String rawFlag = (this.flag != null) ? this.flag.toUpperCase(Locale.US) : "";
        return rawFlag.equals("A") || rawFlag.equals("B") || rawFlag.equals("U") || rawFlag.equals("Y") || rawFlag.equals(" ");
	}

    public void setFlag(String value) {
        // A null on either side counts as a change, so setting null over null still notifies.
        if (this.flag == null || value == null || !this.flag.equals(value)) {
            this.flag = value;
            updateFlagColor();
            notifySubscribers(DataKey.Flag);
        }
    }

    public boolean isFlagA() {
        boolean result = false;
        if (this.flag != null) {
            result = (altSide ? this.flag.toUpperCase(Locale.US).equals("B") : this.flag.toUpperCase(Locale.US).equals("A"));
        }
        return result;
    }

    public boolean isFlagB() {
        boolean result = false;
        if (this.flag != null) {
            result = (altSide ? this.flag.toUpperCase(Locale.US).equals("S") : this.flag.toUpperCase(Locale.US).equals("B"));
        }
        return result;
    }

    /**
     * divisor is a plain field, so after changing it updatePrice and updateNetChg must be called
     * for price and netChg to follow.
     */
    public double divisor = 1.0;
    public double rawNetChg = Double.NaN;

    /**
     * Side A maps to 1, side B to -1 and anything else to 0, following altSide.
     */
    public final void updateFlagColor() {

        int value = 0;

        if (isFlagA()) {
            value = 1; // todo use constants
        } else if (isFlagB()) {
            value = -1; // todo use constants
        }

        if (value != this.flagColor) {
            this.flagColor = (short) value;
            notifySubscribers(DataKey.FlagColor);
        }
    }

    public final void updateNetChg() {

        double value = Double.isNaN(this.rawNetChg) ? this.rawNetChg : (this.rawNetChg / this.divisor);

        if (this.netChg != value) {
            this.netChg = value;
            notifySubscribers(DataKey.NetChg);
        }
    }

    public final void updatePrice() {

        // NaN passes through unchanged; otherwise rawPrice 12345 with divisor 100 gives 123.45.
        double value = Double.isNaN(this.rawPrice) ? this.rawPrice : (this.rawPrice / this.divisor);

        if (this.price != value) {
            this.price = value;
            notifySubscribers(DataKey.Price);
        }
    }

    public void setTradeTime(Date date) {
        // Copies the instant into this entry's own Date; the argument must not be null.
        if (!tradeTime.equals(date)) {
            tradeTime.setTime(date.getTime());
            notifySubscribers(DataKey.TradeTime);
        }
    }

    public void setVolume(long value) {
        if (this.volume != value) {
            this.volume = value;
            notifySubscribers(DataKey.Volume);
        }
    }

    public void setRawPrice(double value) {
        // A NaN argument always differs from the stored value, so it reruns updatePrice, which
        // then notifies Price again because NaN never equals NaN.
        if (this.rawPrice != value) {
            this.rawPrice = value;
            updatePrice();
        }
    }

    public void setRawNetChg(double value) {
        if (this.rawNetChg != value) {
            this.rawNetChg = value;
            updateNetChg();
        }
    }

}
