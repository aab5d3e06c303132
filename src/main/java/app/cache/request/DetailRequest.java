/*
 * Request that carries a price bar (open, high, low, close, volume) and the fields of an order
 * ticket. Both constructors set identical defaults, with numeric fields at NaN or MIN_VALUE
 * sentinels that mean unset. The string constructor also hands its argument to BaseRequest as the
 * request text.
 */
package app.cache.request;

import java.util.concurrent.ConcurrentHashMap;

public class DetailRequest extends BaseRequest {
    public short rank;
    public double open;
    public double high;
    public double low;
    public double close;
    public double volume;
    public long timestamp;
    public boolean active;
    public String code;
    /**
     * This field hides BaseRequest's remark. It starts as "" here while the inherited one stays
     * null, and code holding a BaseRequest reference reads the inherited field.
     */
    public String remark;
    public boolean checked;

    public DetailRequest() {
        super(null);
        new ConcurrentHashMap();
        // Short.MIN_VALUE marks rank as unset, as NaN does for the prices below.
        this.rank = Short.MIN_VALUE;
        this.open = Double.NaN;
        this.high = Double.NaN;
        this.low = Double.NaN;
        this.close = Double.NaN;
        this.volume = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.active = true;
        this.code = null;
        this.remark = "";
        this.checked = false;
    }

    public DetailRequest(String str) {
        super(str);
        new ConcurrentHashMap();
        this.rank = Short.MIN_VALUE;
        this.open = Double.NaN;
        this.high = Double.NaN;
        this.low = Double.NaN;
        this.close = Double.NaN;
        this.volume = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.active = true;
        this.code = null;
        this.remark = "";
        this.checked = false;
    }

    // The order a ticket sends, echoed back with the reply: its series, type and conditions
    public String seriesName;
    public String ref;
    public String subRef;
    public String seriesCode;
    public String orderType;
    public String priceType;
    public String side;
    public String validity;
    public String condition;
    public String expiry;
    public String forceFlag;
    public String comment;
    public String note;
    public short securityType;
    public int instrumentType;
    public int lotSize;
    /**
     * Trigger and range prices stay NaN until the ticket sets them. Test them with Double.isNaN,
     * since NaN never equals itself.
     */
    public double triggerPrice = Double.NaN;
    public double triggerLowPrice = Double.NaN;
    public double rangeLowPrice = Double.NaN;
    public double rangeHighPrice = Double.NaN;
}
