package app.model2.record;

import app.trade.cache.RequestType;

import java.util.ArrayList;

/**
 * Record that holds a list of label records, never null after construction.
 */
public class ListRecord extends NamedRecord {
    public ArrayList<LabelRecord> items;

    public ListRecord() {
        super(Integer.MIN_VALUE, RequestType.None);
        this.items = new ArrayList();
    }

    public ListRecord(int i, RequestType requestType, boolean z) {
        super(i, requestType, z);
        this.items = new ArrayList();
    }
}
