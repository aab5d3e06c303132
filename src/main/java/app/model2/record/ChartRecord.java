package app.model2.record;

/**
 * Chart reply: the bars and interval of an item record, and whether the server had no data.
 */
public class ChartRecord extends ItemRecord {
    public boolean noData;

    public ChartRecord(int i, boolean z) {
        super(i, z);
    }
}
