package app.model2;

import app.base.SubscriptionRegistry;
import app.field.DataKey;

import java.util.ArrayList;

/**
 * Holds one result row: a fixed id, a visibility flag and a list of string cells. Subscribers hear
 * about cell changes.
 */
public class Row extends SubscriptionRegistry {

    public final int rowId;
    public boolean visible = false;
    public ArrayList cells = new ArrayList();

    public Row() {
        // MIN_VALUE marks a row without an id. Equality compares only this id.
        rowId = Integer.MIN_VALUE;
    }

    public Row(int iId, boolean iVisible) {
        rowId = iId;
        visible = iVisible;
    }

    /**
     * The copy gets its own list, but the cell objects in it are shared.
     */
    public Object clone() {
        Row r = (Row) super.clone();
        r.cells = new ArrayList(this.cells);
        return r;
    }

    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof Row)) return false;
        Row that = (Row) obj;
        return that.rowId == this.rowId;
    }

    /**
     * Clears first when asked, then appends the value. A null value with clearExisting set only
     * empties the row. One Cells notification follows any change.
     */
    public void addCell(String value, boolean clearExisting) {
        boolean update = false;
        synchronized (this.cells) {
            if (clearExisting && this.cells.size() > 0) {
                this.cells.clear();
                update = true;
            }
            if (value != null) {
                this.cells.add(value);
                update = true;
            }
        }
        if (update) this.notifySubscribers(DataKey.Cells);

    }
}
