/*
 * Record with a name, an id and an alias. The id starts at Long.MIN_VALUE as the unset marker, and
 * both strings start empty.
 */
package app.model2.record;

import app.trade.cache.RequestType;

public class NameRecord extends NamedRecord {
    public String name;
    public long id;
    public String alias;

    public NameRecord() {
        super(Integer.MIN_VALUE, RequestType.None);
        this.name = "";
        this.id = Long.MIN_VALUE;
        this.alias = "";
    }

    public NameRecord(int i, RequestType requestType, boolean z) {
        super(i, requestType, z);
        this.name = "";
        this.id = Long.MIN_VALUE;
        this.alias = "";
    }
}
