/*
 * Record holding a members list that both constructors create empty; the no-argument form uses
 * priority Integer.MIN_VALUE and RequestType.None.
 */
package app.model2.record;

import app.trade.cache.RequestType;

import java.util.ArrayList;

public class GroupRecord extends NamedRecord {
    public ArrayList members;

    public GroupRecord() {
        super(Integer.MIN_VALUE, RequestType.None);
        this.members = new ArrayList();
    }

    public GroupRecord(int i, RequestType requestType, boolean z) {
        super(i, requestType, z);
        this.members = new ArrayList();
    }
}
