package app.model2.record;

import java.util.ArrayList;

/**
 * Base record with an entries list, empty after construction.
 */
public class MultiRecord extends BaseRecord {
    public ArrayList entries;
    // Set when the server had no records for the request
    public boolean noData;

    public MultiRecord(int i, boolean z) {
        super(i, z);
        this.entries = new ArrayList();
    }
}
