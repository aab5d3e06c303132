/*
 * Holds one price bar of open, high, low, close and average, identified by an int key. Equality
 * and hashing use only the key, so two bars with the same key but different prices are equal.
 */
package app.net.chart;

import java.util.Locale;

public class PriceBar {
    public double open = Double.NaN;
    public double high = Double.NaN;
    public double low = Double.NaN;
    public double close = Double.NaN;
    public double average = Double.NaN;
    public final int key;
    public PriceBar() {
        // The default bar gets key Integer.MIN_VALUE and leaves every price NaN.
        this.key = Integer.MIN_VALUE;
    }
    public PriceBar(int key, double open, double high, double low, double close, double average) {
        this.key = key;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.average = average;
    }
    @Override
    public boolean equals(Object anotherObject) {
        if ((anotherObject == null) || !(anotherObject instanceof PriceBar)) {
            return false;
        }
        PriceBar another = (PriceBar)anotherObject;
        return (this.key == another.key);
    }

    @Override
    public int hashCode() {
        // "%s" on the boxed int gives its decimal text, so equal keys hash alike.
        return String.format(Locale.US, "%s", this.key).hashCode();
    }
}
