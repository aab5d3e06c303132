/*
 * Request describing a size with its bounds and step, plus the figures of a right subscription.
 * Every numeric field starts at NaN or MIN_VALUE, meaning not yet set.
 */
package app.cache.request;

public class SizedRequest extends BaseRequest {
    public String name;
    /**
     * This double hides RequestBase's int size, so code holding a RequestBase reference reads the
     * other field.
     */
    public double size;
    public short rank;
    public long minSize;
    public long maxSize;
    public double minValue;
    public double maxValue;
    public double step;

    public SizedRequest() {
        super(null);
        this.name = null;
        this.size = Double.NaN;
        this.rank = Short.MIN_VALUE;
        this.minSize = Long.MIN_VALUE;
        this.maxSize = Long.MIN_VALUE;
        this.minValue = Double.NaN;
        this.maxValue = Double.NaN;
        this.step = Double.NaN;
    }

    public SizedRequest(String str) {
        super(str);
        this.name = null;
        this.size = Double.NaN;
        this.rank = Short.MIN_VALUE;
        this.minSize = Long.MIN_VALUE;
        this.maxSize = Long.MIN_VALUE;
        this.minValue = Double.NaN;
        this.maxValue = Double.NaN;
        this.step = Double.NaN;
    }

    // The entitlement a right subscription is asked for, and the quantity and amount entered
    public String secondId;
    public double rateFrom = Double.NaN;
    public double rateTo = Double.NaN;
    /**
     * Quantities start at Long.MIN_VALUE, the integer counterpart of the NaN rates above.
     */
    public long exercisableQty = Long.MIN_VALUE;
    public long lastPrice = Long.MIN_VALUE;
    public double lastQty = Double.NaN;
}
