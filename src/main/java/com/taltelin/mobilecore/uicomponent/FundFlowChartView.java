/*
 * Holds fund-flow values and colours and draws them through an inner BarsView that fills the frame
 * and reads those fields at draw time. setDataContext stores the array and invalidates the child.
 * setLabelColor only stores the colour, so it shows at the next redraw. Bars are scaled so the
 * largest absolute value reaches the top or bottom edge.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Bar chart of a quote's fund flow: one bar per interval, inflow above the zero line, outflow
 * below it. The bars are drawn by the chart child, which callers invalidate after a theme change.
 */
public class FundFlowChartView extends FrameLayout {
    public double[] dataContext = null;
    public int labelColor = Color.GRAY;
    public int inflowColor = Color.rgb(0, 170, 0);
    public int outflowColor = Color.rgb(220, 0, 0);
    public final View chart;

    public FundFlowChartView(Context context) {
        this(context, null);
    }

    public FundFlowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chart = new BarsView(context);
        addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataContext(double[] data) {
        dataContext = data;
        chart.invalidate();
    }

    public void setLabelColor(int color) {
        labelColor = color;
    }

    public class BarsView extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public BarsView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Read once into a local so a concurrent setDataContext cannot swap the array in the
            // middle of a draw.
            double[] data = dataContext;
            float w = getWidth(), h = getHeight();
            float zeroY = h / 2;
            paint.setColor(labelColor);
            // The zero line is drawn before the empty check, so an empty chart still shows it.
            canvas.drawLine(0, zeroY, w, zeroY, paint);
            if (data == null || data.length == 0) {
                return;
            }
            double max = 0;
            for (double v : data) {
                if (!Double.isNaN(v)) max = Math.max(max, Math.abs(v));
            }
            // When every value is zero or NaN, max stays 0; returning here avoids dividing by it
            // below.
            if (max == 0) {
                return;
            }
            float slot = w / data.length;
            for (int i = 0; i < data.length; i++) {
                double v = data[i];
                if (Double.isNaN(v) || v == 0) continue;
                // For example, with data {50, -100} and h 200: zeroY is 100 and max is 100. So
                // -100 fills down to the bottom, and 50 rises 50 px above the line.
                float barH = (float) (Math.abs(v) / max * zeroY);
                paint.setColor(v > 0 ? inflowColor : outflowColor);
                // 15% of the slot is left empty on each side. With w 300 and three values, slot
                // 0's bar spans 15 to 85.
                float left = i * slot + slot * 0.15f, right = (i + 1) * slot - slot * 0.15f;
                canvas.drawRect(left, v > 0 ? zeroY - barH : zeroY, right, v > 0 ? zeroY : zeroY + barH, paint);
            }
        }
    }
}
