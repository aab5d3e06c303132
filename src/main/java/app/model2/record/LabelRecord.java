/*
 * Reply record for a labelled item with an icon, a position, a bold flag, and order identifiers
 * with match counts. The message-type constructor sets the label from its argument, so a null
 * argument leaves the label null. The other constructors start the label empty.
 */
package app.model2.record;

import app.trade.cache.RequestType;
import app.trade.enums.MessageType;

public class LabelRecord extends NamedRecord {
    public String label;
    public String icon;
    public int left;
    public int top;
    public Boolean bold;
    /**
     * These fields have no initializer: strings stay null, counts 0 and flags false until set.
     */
    public String displayId;
    public String refNo;
    public String orderKey;
    public int totalCount;
    public int matchCount;
    public boolean flagH;
    public boolean valid;

    public LabelRecord() {
        super(Integer.MIN_VALUE, RequestType.None);
        this.label = "";
        this.icon = null;
        this.left = 0;
        this.top = 0;
        this.bold = Boolean.FALSE;
    }

    public LabelRecord(int i, MessageType messageType, String str, boolean z) {
        super(i, messageType, z);
        this.label = "";
        this.icon = null;
        this.left = 0;
        this.top = 0;
        this.bold = Boolean.FALSE;
        this.label = str;
    }

    public LabelRecord(int i, RequestType requestType, boolean z) {
        super(i, requestType, z);
        this.label = "";
        this.icon = null;
        this.left = 0;
        this.top = 0;
        this.bold = Boolean.FALSE;
    }
}
