/*
 * Record holding one text field, empty after every constructor. The message-type constructor fills
 * messageType and the request-type ones fill requestType, leaving the other None.
 */
package app.model2.record;

import app.trade.cache.RequestType;
import app.trade.enums.MessageType;

public class TextRecord extends NamedRecord {
    public String text;

    public TextRecord() {
        super(Integer.MIN_VALUE, RequestType.None);
        this.text = "";
    }

    public TextRecord(int i, MessageType messageType, boolean z) {
        super(i, messageType, z);
        this.text = "";
    }

    public TextRecord(int i, RequestType requestType, boolean z) {
        super(i, requestType, z);
        this.text = "";
    }
}
