/*
 * Groups items under a numeric index and a layout mode, and hands out the items as a fresh list
 * that callers can change without touching the table.
 */
package app.model2;

import app.norsalio.LayoutMode;

import java.util.ArrayList;
import java.util.Hashtable;

public class Group {

    public Hashtable items = new Hashtable();
    public int index = -1;
    public LayoutMode kind = LayoutMode.None;

    public Group() {

    }

    public Group(int ndx, LayoutMode dimension) {
        index = ndx;
        kind = dimension;
    }

    /**
     * Copies the table's values into a new list, so the result is empty, never null, when the
     * group has no items.
     */
    public ArrayList values() {
        ArrayList r = new ArrayList();
        if (this.items.size() > 0) {
            r.addAll(this.items.values());
        }
        return r;
    }

}
