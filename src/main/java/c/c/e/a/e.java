package c.c.e.a;

import android.content.Context;

import app.buffer.DataPoint;
import chart.axis2.DefaultChart;

/**
 * Date axis builder.
 */
public class e {
    public final DefaultChart a_3;

    public e(Context context) {
        this.a_3 = new DefaultChart(context);
    }

    public e a(DataPoint visibleRange) {
        // The axis shows this very range, so axes built on one range scroll together.
        this.a_3.currentRange.setAxis(this.a_3.rangeListener);
        this.a_3.currentRange = visibleRange;
        visibleRange.addAxis(this.a_3.rangeListener);
        return this;
    }
}
