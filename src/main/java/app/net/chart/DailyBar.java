/*
 * Holds one daily bar: a key, a date and open, high, low, close, vwap and turnover prices, where
 * NaN means a price is not set. Two bars are equal when their key and their date's millisecond
 * time match, and the hash code is built from the same two values.
 */
package app.net.chart;

import java.util.Date;
import java.util.Locale;
import lib.core.util.time.DateUtils;

public class DailyBar {

    /**
     * Final and created here; the keyed constructor copies the caller's time into it, so later
     * changes to the caller's Date do not reach this bar.
     */
    public final Date date = DateUtils.newDate();
    public double open = Double.NaN;
    public double high = Double.NaN;
    public double low = Double.NaN;
    public double close = Double.NaN;
    public double vwap = Double.NaN;
    public double turnover = Double.NaN;
    public final int key;
    public DailyBar() {
        this.key = Integer.MIN_VALUE;
    }

    public DailyBar(int key, Date date) {
        this.key = key;
        this.date.setTime(date.getTime());
    }

    @Override
    public boolean equals(Object anotherObject) {
        if ((anotherObject == null) || !(anotherObject instanceof DailyBar)) {
            return false;
        }
        DailyBar another = (DailyBar)anotherObject;
        return ((this.key == another.key) && (this.date.compareTo(another.date) == 0));
    }

    @Override
    public int hashCode() {
        // Hashes the key's decimal text and XORs in the date hash, so equal bars get equal hashes.
        int result = String.format(Locale.US, "%d", this.key).hashCode();
        result ^= this.date.hashCode();
        return result;
    }
}
