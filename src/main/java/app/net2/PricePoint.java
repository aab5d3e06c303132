/*
 * Holds a time, volume, price and symbol with a final rank. Ordering is by rank in descending
 * order, so sorting a list puts the highest rank first.
 */
package app.net2;

import java.util.Date;
import lib.core.util.time.DateUtils;

public class PricePoint implements Comparable {
    public Date time = DateUtils.newDate();
    public long volume = Long.MIN_VALUE;
    public double price = Double.NaN;
    public String symbol = null;
    public final int rank;
    @Override
    public int compareTo(Object anotherInstance) {
        int result = 0;
        PricePoint another = (PricePoint)anotherInstance;
        if (another != null) {
            // Ranks 3 and 7: comparing 3 with 7 gives 1, so 7 sorts ahead; a null argument gives
            // 0.
            result = ((this.rank > another.rank) ? -1 : ((this.rank < another.rank) ? 1 : 0));
        }
        return result;
    }
    public PricePoint() {
        this.rank = Integer.MIN_VALUE;
    }
    public PricePoint(int rank, Date time, String symbol) {
        this.rank = rank;
        this.symbol = symbol;
        // An invalid time leaves the field at the value from DateUtils.newDate().
        if (!DateUtils.isInvalidDate(time)) {
            this.time.setTime(time.getTime());
        }
    }
}
