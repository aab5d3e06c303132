package app.chart.series2;

import app.chart.renderpass.data.RenderPassData;
import app.render.api.RenderCanvas;
import app.render.api.DrawOp;
import app.render.api.Geometry;
import core.collections.DoubleList;
import core.collections.FloatList;

/**
 * Draws the series' pixel buffers onto the pass canvas through the draw ops the series pass:
 * x pixels come first, then the y pixels of each point; up candles (close not below open) take the
 * first fill and stroke, down candles the second. Four floats make a segment or a rectangle.
 */
public class CanvasSeriesDrawer implements SeriesDrawingContext {
    public RenderCanvas canvas;
    public final float[] four = new float[4];

    @Override
    public void setupPass(RenderCanvas canvas, RenderPassData renderPassData) {
        this.canvas = canvas;
    }

    public final void apply(DrawOp op, Geometry geometry, float a, float b, float c, float d) {
        four[0] = a;
        four[1] = b;
        four[2] = c;
        four[3] = d;
        op.apply(canvas, geometry, four, 0, 4);
    }

    /** Narrow candles: a high-low segment per point. */
    @Override
    public void drawFill(DrawOp op, Geometry upStroke, Geometry downStroke, FloatList xs, FloatList highs, FloatList lows, DoubleList opens, DoubleList closes) {
        for (int i = 0; i < xs.size; i++) {
            apply(op, closes.get(i) >= opens.get(i) ? upStroke : downStroke, xs.get(i), highs.get(i), xs.get(i), lows.get(i));
        }
    }

    /** Columns of the given width from the baseline to each point, filled then outlined. */
    @Override
    public void drawRange(DrawOp fillOp, Geometry fill, DrawOp strokeOp, Geometry stroke, FloatList xs, FloatList ys, float baseline, float width) {
        for (int i = 0; i < xs.size; i++) {
            float left = xs.get(i) - width / 2, right = xs.get(i) + width / 2;
            float top = Math.min(ys.get(i), baseline), bottom = Math.max(ys.get(i), baseline);
            apply(fillOp, fill, left, top, right, bottom);
            apply(strokeOp, stroke, left, top, right, bottom);
        }
    }

    /** Columns one pixel wide: a segment from the baseline to each point. */
    @Override
    public void drawLine(DrawOp op, Geometry stroke, FloatList xs, FloatList ys, float baseline) {
        for (int i = 0; i < xs.size; i++) {
            apply(op, stroke, xs.get(i), baseline, xs.get(i), ys.get(i));
        }
    }

    @Override
    public void flush() {
        canvas = null;
    }

    /** Wide candles: the high-low wick, then the open-close body filled and outlined. */
    @Override
    public void drawBand(DrawOp fillOp, Geometry upFill, Geometry downFill, DrawOp strokeOp, Geometry upStroke, Geometry downStroke, FloatList xs, FloatList openYs, FloatList highYs, FloatList lowYs, FloatList closeYs, DoubleList opens, DoubleList closes, float width) {
        for (int i = 0; i < xs.size; i++) {
            boolean up = closes.get(i) >= opens.get(i);
            Geometry stroke = up ? upStroke : downStroke;
            float x = xs.get(i), left = x - width / 2, right = x + width / 2;
            float top = Math.min(openYs.get(i), closeYs.get(i)), bottom = Math.max(openYs.get(i), closeYs.get(i));
            apply(strokeOp, stroke, x, highYs.get(i), x, lowYs.get(i));
            apply(fillOp, up ? upFill : downFill, left, top, right, bottom);
            apply(strokeOp, stroke, left, top, right, top);
            apply(strokeOp, stroke, right, top, right, bottom);
            apply(strokeOp, stroke, right, bottom, left, bottom);
            apply(strokeOp, stroke, left, bottom, left, top);
        }
    }

    /** A line through the points; stepped lines go across then up or down, closed ones return to the first point. */
    @Override
    public void drawStroke(DrawOp op, Geometry stroke, FloatList xs, FloatList ys, boolean stepped, boolean closed) {
        int n = xs.size;
        float[] points = new float[(stepped ? 4 : 2) * n + 2];
        int k = 0;
        for (int i = 0; i < n; i++) {
            if (stepped && i > 0) {
                points[k++] = xs.get(i);
                points[k++] = ys.get(i - 1);
            }
            points[k++] = xs.get(i);
            points[k++] = ys.get(i);
        }
        if (closed && n > 2) {
            points[k++] = xs.get(0);
            points[k++] = ys.get(0);
        }
        if (k >= 4) op.apply(canvas, stroke, points, 0, k);
    }

    @Override
    public void dispose() {
        canvas = null;
    }

    @Override
    public void close() {
        dispose();
    }
}
