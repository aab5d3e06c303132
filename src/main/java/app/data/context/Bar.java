/*
 * Holds one price bar (trade time, open, high, low, close, volume and value) whose setters notify
 * subscribers under a per-field DataKey only when the stored value changes. Every constructor
 * calls reset, which sets the time to now, clears the prices to NaN and sets the amounts to 0. A
 * bar without a key (Integer.MIN_VALUE) is matched by trade time in equals instead of by key.
 */
package app.data.context;

import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.compat.StringUtils;

import java.util.Date;
import java.util.Locale;

public class Bar extends SubscriptionRegistry {

    public Bar() {
        key = Integer.MIN_VALUE;
        reset();
    }

    // Key only constructor.
    public Bar(int key) {

        this.key = key;
        reset();
    }

    /**
     * Copies the instant of the given Date into the bar's own Date, so later changes to the
     * argument do not affect the bar; the argument must not be null.
     */
    public Bar(Date tradetimeval) {

        this.key = Integer.MIN_VALUE;
        reset();
        tradeTime.setTime(tradetimeval.getTime());

    }

    @Override
    public Object clone() {
        // The clone gets its own copy of the tradeTime Date.
        Bar copy = (Bar) super.clone();
        copy.tradeTime = tradeTime == null ? null : (Date) tradeTime.clone();
        return copy;
    }

    public final int key; // identity used by equals and hashCode; without a key the trade time is compared

    /**
     * NaN never equals itself, so each setter called with NaN here sees a change and notifies
     * Open, High, Low and Close on every reset. Volume and value notify only when they were not
     * already 0.
     */
    public final void reset() {

        Date now = StringUtils.currentTime();

        if (!tradeTime.equals(now)) {
            tradeTime.setTime(now.getTime());
            notifySubscribers(DataKey.TradeTime);
        }

        setOpen(Double.NaN);
        setHigh(Double.NaN);
        setLow(Double.NaN);
        setClose(Double.NaN);
        setVolume(0);
        setValue(0);
    }

    public Date tradeTime = StringUtils.currentTime();
    public double open = Double.NaN;
    public double high = Double.NaN;
    public double low = Double.NaN;
    public double close = Double.NaN;
    public double value = 0;
    public double volume = 0;

    @Override
    public boolean equals(Object obj) {

        boolean result = false;

        if (obj instanceof Bar) {

            Bar other = (Bar) obj;

            // Only this bar's key is checked for the keyless case, so a keyless bar equals any bar
            // with the same trade time, whatever that bar's key.
            if (this.key == Integer.MIN_VALUE) {
                if (this.tradeTime == null || other.tradeTime == null || this.tradeTime.compareTo(other.tradeTime) != 0)
                    return result;
            } else if (this.key != other.key) {
                return result;
            }

            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of the key, so all keyless bars share one hash code.
        return String.format(Locale.US, "%s", this.key).hashCode();
    }

    public void setOpen(double value) {

        if (this.open != value) {
            this.open = value;
            notifySubscribers(DataKey.Open);
        }
    }

    public void setLow(double value) {

        if (this.low != value) {
            this.low = value;
            notifySubscribers(DataKey.Low);
        }
    }

    public void setHigh(double value) {

        if (this.high != value) {
            this.high = value;
            notifySubscribers(DataKey.High);
        }
    }

    public void setClose(double value) {

        if (this.close != value) {
            this.close = value;
            notifySubscribers(DataKey.Close);
        }
    }

    public void setVolume(double value) {

        if (this.volume != value) {
            this.volume = value;
            notifySubscribers(DataKey.Volume);
        }
    }

    public void setValue(double value) {

        if (this.value != value) {
            this.value = value;
            notifySubscribers(DataKey.Value);
        }
    }
}
