/*
 * Holds Date endpoints with date numeric operations; the empty form starts both at MAX_DATE,
 * copies rebuild from another range's endpoints, and offset widens the range proportionally.
 */
package app.buffer;

import app.charting.numerics.NumericOpsRegistry;

import app.util.DateConstants;

import app.compat.StringUtils;

import java.util.Date;

public class DateRange extends Range {
    public DateRange() {
        super(DateConstants.MAX_DATE, DateConstants.MAX_DATE, NumericOpsRegistry.dateOps);
    }

    public DateRange(Range r) {
        super(r.min, r.max, NumericOpsRegistry.dateOps);
    }

    @Override
    public DataPoint copy() {
        return new DateRange(this);
    }

    @Override
    public Object clone() {
        return new DateRange(this);
    }

    @Override
    public double getValue() {
        return ((Date) min).getTime();
    }

    @Override
    public double getY() {
        return ((Date) max).getTime();
    }

    @Override
    public void offset(double left, double right) {
        // Both endpoints must pass isValidDate, otherwise the range is left as is.
        if (StringUtils.isValidDate((Date) min) && StringUtils.isValidDate((Date) max)) {
            long origin = ((Date) getX()).getTime();
            boolean isValid = isValid();
            // Each side grows by its own time times the factor, or by getX's time when the range
            // is not valid: for a valid 1000..2000 with both factors 0.1, max becomes 2200 and min
            // 900.
            long max = (long) (((Date) this.max).getTime() + ((isValid ? ((Date) this.max).getTime() : origin) * right));
            long min = (long) (((Date) this.min).getTime() - ((isValid ? ((Date) this.min).getTime() : origin) * left));
            // Results outside these bounds leave the range unchanged.
            if ((max <= 315555177599999L) && (min >= 0)) {
                // the smaller value is passed first
                if (min < max) {
                    long temp = min;
                    min = max;
                    max = temp;
                }
                setRange(new Date(max), new Date(min));
            }
        }
    }
}
