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
        this.a_3.setRange(visibleRange);
        return this;
    }
}
