/*
 * Record carrying a price bar, null until assigned, on top of RootRecord's priority and marked
 * flag.
 */
package app.model2.record;

import app.data.context.PriceBar;

public class LinkedRecord extends RootRecord {
    public PriceBar priceBar;

    public LinkedRecord(int i, boolean z) {
        super(i, z);
        this.priceBar = null;
    }
}
