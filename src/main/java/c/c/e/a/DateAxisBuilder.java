package c.c.e.a;

import android.content.Context;

import app.buffer.DataPoint;
import chart.axis2.DefaultChart;

/**
 * Date axis builder.
 */
public class DateAxisBuilder {
    public final DefaultChart axis;

    public DateAxisBuilder(Context context) {
        this.axis = new DefaultChart(context);
    }

    public DateAxisBuilder withVisibleRange(DataPoint visibleRange) {
        // The axis shows this very range, so axes built on one range scroll together.
        this.axis.currentRange.setAxis(this.axis.rangeListener);
        this.axis.currentRange = visibleRange;
        visibleRange.addAxis(this.axis.rangeListener);
        return this;
    }
}
