/*
 * Ready-made axis on a new ChartContainer. It starts with a range of 0 to 10, a log tick
 * calculator, a date label provider, a date pattern title and a data count of 3.
 */
package chart.axis2;

import android.content.Context;
import app.buffer.DoubleRange;
import app.chart.axis.tickcalc.LogTickCalculator;
import app.chart.labels.DateLabelProvider;
import core.observable.ObservableDouble;

public class DefaultChart extends ChartModelBase implements Axis {

    /**
     * Created with the inherited invalidator and an initial value of -1.
     */
    public final ObservableDouble rangeTracker2 = new ObservableDouble(invalidator, -1.0);

    public DefaultChart(Context context) {
        super(new DoubleRange(0d, 10d), new ChartContainer(context));

        title.setValue("dd MMM yyyy");
        dataCount.setValue(3);

        setTickProvider(new LogTickCalculator());

        setFormatter(new DateLabelProvider());
    }
}
