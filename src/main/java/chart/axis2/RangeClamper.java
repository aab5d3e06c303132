/*
 * Clamps a range against a copy of itself that the calculator has offset by a padding. clampLower
 * rescales the range to its own value and the copy's Y when its value is below the copy's Y.
 * clampUpper rescales it to the copy's value and its own Y when the copy's value is below its Y.
 */
package chart.axis2;

import app.buffer.DataPoint;
import app.buffer.DataPointUtil;
import chart.axis.calc.CoordinateCalculator;

public class RangeClamper {

    public final CoordinateCalculator transformer;

    public RangeClamper(CoordinateCalculator transformer) {

        this.transformer = transformer;
    }

    public void clampLower(DataPoint range, float padding) {

        DataPoint copy = DataPointUtil.copyOf(range);

        // Only the copy is offset; the range itself changes only through scaleBy.
        transformer.offsetRange(copy, padding);

        // Double.compare orders NaN above every value, so a NaN on the left side never triggers
        // the rescale.
        if (Double.compare(range.getValue(), copy.getY()) < 0) {
            range.scaleBy(range.getValue(), copy.getY());
        }
    }

    public void clampUpper(DataPoint range, float paddingDegree) {

        DataPoint copy = DataPointUtil.copyOf(range);

        transformer.offsetRange(copy, paddingDegree);

        if (Double.compare(copy.getValue(), range.getY()) < 0) {
            range.scaleBy(copy.getValue(), range.getY());
        }
    }
}
