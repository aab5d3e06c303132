/*
 * Axis for double values over a default range of 0 to 10. It sets two format patterns and a count
 * of 5, then wires in linear tick calculation, default label formatting and a category range
 * helper. getDataType reports DoubleRange to callers.
 */
package chart.axis2;

import android.content.Context;

import app.buffer.DoubleRange;
import app.chart.axis.tickcalc.LinearTickCalculator;
import app.chart.labels.DefaultLabelProvider;
import chart.render.category.CategoryAxis;
import core.observable.ObservableValue;

public class ChartView extends AxisBase {
    /**
     * Bound to the axis invalidator, so a change of scale type can trigger a redraw; it starts at
     * None.
     */
    public final ObservableValue axisScale = new ObservableValue(this.invalidator, ScaleType.None);

    public ChartView(Context context) {
        super(new DoubleRange(0.0, 10.0), new ChartContainer(context));

        title.setValue("0.###");
        extraValue.setValue("0.##");
        dataCount.setValue(5);
        setTickProvider(new LinearTickCalculator());
        setFormatter(new DefaultLabelProvider());
        setRangeHelper(new CategoryAxis());
    }

    @Override
    public Class getDataType() { return DoubleRange.class; }

}
