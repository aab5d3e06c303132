/*
 * Reply record of string details: bank, account, currency, and numbered value and detail slots.
 * The no-argument constructor uses priority Integer.MIN_VALUE and RequestType.None and leaves
 * marked false. The other two set either the message type or the request type, leaving the other
 * None.
 */
package app.model2.record;

import app.trade.cache.RequestType;
import app.trade.enums.MessageType;

public class DetailRecord extends NamedRecord {
    public String code;
    public String name;
    public String type;
    public String category;
    /**
     * Boxed Double that starts as NaN rather than null.
     */
    public Double amount;
    public String note;
    public String source;

    public DetailRecord() {
        super(Integer.MIN_VALUE, RequestType.None);
        this.code = "";
        this.name = "";
        this.type = "";
        this.category = "";
        this.amount = Double.NaN;
        this.note = "";
        this.source = "";
    }

    public DetailRecord(int i, MessageType messageType, boolean z) {
        super(i, messageType, z);
        this.code = "";
        this.name = "";
        this.type = "";
        this.category = "";
        this.amount = Double.NaN;
        this.note = "";
        this.source = "";
    }

    public DetailRecord(int i, RequestType requestType, boolean z) {
        super(i, requestType, z);
        this.code = "";
        this.name = "";
        this.type = "";
        this.category = "";
        this.amount = Double.NaN;
        this.note = "";
        this.source = "";
    }
    /**
     * Fields declared from here on have no initializer and stay null until a reply fills them.
     */
    public String bankName;
    public String bankAddress;
    public String accountName;
    // accountNo: RootRecord's (the confirm panel reads it there)
    public String accountCode;
    public String remark;
    public String currency;
    public String value1;
    public String value2;
    public String value3;
    public String value4;
    public String value5;
    public String value6;
    public String value7;
    public String firstDetail;
    public String secondDetail;
    public String thirdDetail;
    public String fourthDetail;
    public String fifthDetail;
    public String sixthDetail;
}
