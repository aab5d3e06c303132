/*
 * Keeps parallel lists of int values, items and dates, plus a capacity and a limit that default to
 * Integer.MIN_VALUE. The index readers take a lock on the list they read and return null or
 * Integer.MIN_VALUE for an index out of range.
 */
package app.net.chart;

import java.util.ArrayList;

public class Ledger implements Cloneable {
    public final ArrayList intValues = new ArrayList();
    public final ArrayList items = new ArrayList();
    public final ArrayList dates = new ArrayList();
    public int capacity = Integer.MIN_VALUE;
    public int limit = Integer.MIN_VALUE;
    public Ledger() {}
    public Ledger(int capacity) {
        this.capacity = capacity;
    }
    public java.util.Date dateAt(int index) {
        java.util.Date value = null;
        // limit starts at Integer.MIN_VALUE, so until it is set no index passes the check and the
        // result is null.
        if ((index != Integer.MIN_VALUE) && (index >= 0)) {
            synchronized (this.dates) {
                value = ((index < this.limit) && (index < this.dates.size())) ? (java.util.Date)this.dates.get(index) : null;
            }
        }
        return value;
    }
    /**
     * Unlike dateAt, this checks only the list size and ignores limit.
     */
    public int intAt(int index) {
        int value = Integer.MIN_VALUE;
        if ((index != Integer.MIN_VALUE) && (index >= 0)) {
            synchronized (this.intValues) {
                value = ((index < this.intValues.size())) ? (int)this.intValues.get(index) : Integer.MIN_VALUE;
            }
        }
        return value;
    }
    @Override
    public java.lang.Object clone() {
        Ledger mine = null;
        try {
            // Object.clone copies field references, so the clone shares the same three lists with
            // this ledger.
            mine = (Ledger)super.clone();
        } catch (CloneNotSupportedException e) {
            mine = this;
        }
        return mine;
    }

}
