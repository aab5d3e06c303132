/*
 * Record holding an items list, empty after construction, and a chart interval that starts at
 * None.
 */
package app.model2.record;

import app.field.ChartInterval;

import java.util.ArrayList;

public class ItemRecord extends RootRecord {
    public ArrayList items;
    public ChartInterval interval;

    public ItemRecord(int i, boolean z) {
        super(i, z);
        this.items = new ArrayList();
        this.interval = ChartInterval.None;
    }
}
