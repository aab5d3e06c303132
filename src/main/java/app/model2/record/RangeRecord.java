/*
 * Reply record for a value range over a time span (minimum, maximum, average) and for the
 * confirmation figures of a right subscription. Unlike most sibling records, code and name start
 * as null rather than empty, so callers must check for null. Numeric fields start at NaN or
 * Long.MIN_VALUE to mark them unset.
 */
package app.model2.record;

import app.trade.cache.RequestType;

public class RangeRecord extends NamedRecord {
    public String code;
    public String name;
    public double value;
    public long startTime;
    public long endTime;
    public double minValue;
    public double maxValue;
    public double average;
    public String unit;

    public RangeRecord() {
        super(Integer.MIN_VALUE, RequestType.None);
        this.code = null;
        this.name = null;
        this.value = Double.NaN;
        this.startTime = Long.MIN_VALUE;
        this.endTime = Long.MIN_VALUE;
        this.minValue = Double.NaN;
        this.maxValue = Double.NaN;
        this.average = Double.NaN;
        this.unit = null;
    }

    public RangeRecord(int i, RequestType requestType, boolean z) {
        super(i, requestType, z);
        this.code = null;
        this.name = null;
        this.value = Double.NaN;
        this.startTime = Long.MIN_VALUE;
        this.endTime = Long.MIN_VALUE;
        this.minValue = Double.NaN;
        this.maxValue = Double.NaN;
        this.average = Double.NaN;
        this.unit = null;
    }

    // The right subscription a reply confirms, and the transaction id the server gives it
    public String typeText;
    public String exchangeCode;
    public double nominal = Double.NaN;
    public double subRatio1 = Double.NaN;
    public double subRatio2 = Double.NaN;
    public double exerciseAmount = Double.NaN;
    /**
     * Quantities use Long.MIN_VALUE where the amounts above use NaN.
     */
    public long exerciseQty = Long.MIN_VALUE;
    public long exercisableQty = Long.MIN_VALUE;
}
