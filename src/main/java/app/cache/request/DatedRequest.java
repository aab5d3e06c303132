package app.cache.request;

import app.compat.StringUtils;

import java.util.Date;

/**
 * Request with a boxed amount that starts as NaN and a format that defaults to "04".
 */
public class DatedRequest extends BaseRequest {
    public Double amount;
    public long timestamp;
    public boolean enabled;
    public String format;

    public DatedRequest() {
        super(null);
        this.amount = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.enabled = true;
        this.format = "04";
        // Result is discarded.
        StringUtils.now();
    }

    public DatedRequest(String str) {
        super(str);
        this.amount = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.enabled = true;
        this.format = "04";
        StringUtils.now();
    }

    // A ticket opened from a list: its side, validity, order and price type codes
    public String validity;
    public String orderType;
    public String priceType;
    public boolean isSell;
    public boolean realtime;
    public boolean subscribe;
    // The history query: the login and the date range
    public String loginId;
    public Date dateFrom;
    public Date dateTo;
}
