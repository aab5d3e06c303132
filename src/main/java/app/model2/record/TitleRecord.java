/*
 * Record carrying a title that stays null until assigned; the constructors pass priority and
 * request type up to NamedRecord.
 */
package app.model2.record;

import app.trade.cache.RequestType;

public class TitleRecord extends NamedRecord {
    public String title;

    public TitleRecord() {
        super(Integer.MIN_VALUE, RequestType.None);
        this.title = null;
    }

    public TitleRecord(int i, RequestType requestType, boolean z) {
        super(i, requestType, z);
        this.title = null;
    }
}
