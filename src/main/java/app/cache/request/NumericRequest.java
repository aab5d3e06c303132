/*
 * Request carrying a number and a timestamp, which stay at NaN and Long.MIN_VALUE as unset markers
 * until assigned. enabled starts true, and the string constructor stores its argument as the
 * request text.
 */
package app.cache.request;

public class NumericRequest extends BaseRequest {
    public double number;
    public long timestamp;
    public boolean enabled;

    public NumericRequest() {
        super(null);
        this.number = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.enabled = true;
    }

    public NumericRequest(String str) {
        super(str);
        this.number = Double.NaN;
        this.timestamp = Long.MIN_VALUE;
        this.enabled = true;
    }
}
