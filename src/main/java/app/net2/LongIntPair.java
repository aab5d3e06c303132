/*
 * Pairs a long time with an int count.
 */
package app.net2;

public class LongIntPair {
    public long time = Long.MIN_VALUE;
    public int count = Integer.MIN_VALUE;
    public LongIntPair(long time, int count) {
        this.time = time;
        this.count = count;
    }
}
