/*
 * Axis base for double-valued ranges. It installs a CategoryDateAxis range helper and builds a
 * ReversedCalculator from the label options' padding, tick flag and spacing, together with the
 * given bounds.
 */
package chart.axis2;

import app.buffer.DataPoint;
import app.buffer.DoubleRange;
import chart.axis.calc.CoordinateCalculator;
import chart.axis.calc.ReversedCalculator;
import chart.render.category.CategoryDateAxis;

public abstract class ChartModelBase extends AxisBase {

    public ChartModelBase(DataPoint range, ChartContext target) {
        super(range, target);

        setRangeHelper(new CategoryDateAxis());
    }

    @Override
    public Class getDataType() {
        return DoubleRange.class;
    }

    @Override
    public CoordinateCalculator createCoordinateCalculator(LabelOptions labelOptions, double min, double max) {
        return new ReversedCalculator(labelOptions.padding, min, max, labelOptions.hasTicks, labelOptions.spacing);
    }
}
