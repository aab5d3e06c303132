/*
 * Holds the result rows of a financial report query, identified by key, report kind and label,
 * together with a filter, sort keys and the time of the last run. Cloning copies each row so the
 * clone's rows are separate from this one's. Equality and hashing both use the same three identity
 * fields.
 */
package app.model2;

import app.compat.StringUtils;
import app.base.SubscriptionRegistry;
import app.field.DataKey;
import app.field.FinancialReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class Query extends SubscriptionRegistry {

    public ArrayList rows = new ArrayList();
    public final String key;
    public final FinancialReport kind;
    public final String label;
    public String filter = null;
    public Date lastQueryTime = StringUtils.nullDate();
    public ArrayList sortKeys = new ArrayList();

    public Query() {
        key = "";
        kind = FinancialReport.None;
        label = "";
    }

    public Query(String code, FinancialReport kind, String name) {
        // Null or empty arguments become empty strings, and a null kind becomes None, so equals
        // and hashCode never meet null.
        this.key = StringUtils.isNullOrEmpty(code) ? "" : code;
        this.kind = kind == null ? FinancialReport.None : kind;
        this.label = StringUtils.isNullOrEmpty(name) ? "" : name;
    }

    /**
     * Each row is cloned separately, while the sort keys are copied as a new list holding the same
     * elements.
     */
    public Object clone() {
        Query i = (Query) super.clone();
        i.rows = new ArrayList();
        Row r;
        for (Iterator it = this.rows.iterator(); it.hasNext(); ) {
            r = (Row) it.next();
            i.rows.add((Row) r.clone());
        }
        i.sortKeys = new ArrayList(this.sortKeys);
        i.lastQueryTime = (Date) this.lastQueryTime.clone();
        return i;
    }

    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof Query)) return false;
        Query that = (Query) obj;
        return that.key.equals(this.key) && that.kind.equals(this.kind) && that.label.equals(this.label);
    }

    /**
     * Joins the same three fields that equals compares, so equal queries hash alike. For example,
     * key "AB", kind value 3 and label "Q" give "AB^3^Q".
     */
    @Override
    public int hashCode() {
        return String.format(Locale.US, "%s^%d^%s", this.key, Integer.valueOf(this.kind.value), this.label).hashCode();
    }

    /**
     * Looks rows up by position in the list, not by their rowId field. It returns null for
     * MIN_VALUE or an out-of-range position, and otherwise returns the row's own cell list rather
     * than a copy.
     */
    public ArrayList getRowCells(int rowId) {
        if (rowId == Integer.MIN_VALUE) return null;
        ArrayList cells = null;
        synchronized (this.rows) {
            if (rowId > -1 && rowId < this.rows.size()) {
                Row row = (Row) this.rows.get(rowId);
                cells = row.cells;
            }
        }
        return cells;
    }

    /**
     * Updates the stored date in place. A null value counts as the null date.
     */
    public void setLastQueryTime(Date value) {
        if (value == null) value = StringUtils.nullDate();
        if (!this.lastQueryTime.equals(value)) {
            this.lastQueryTime.setTime(value.getTime());
            this.notifySubscribers(DataKey.LastQueryTime);
        }
    }

}
