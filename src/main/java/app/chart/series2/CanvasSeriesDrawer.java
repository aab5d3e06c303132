package app.chart.series2;

import app.chart.renderpass.data.RenderPassData;
import app.render.api.Canvas2;
import app.render.api.DrawOp;
import app.render.api.Geometry;
import app.render.api.LineGeometry;
import app.render.api.PathGeometry;
import core.collections.DoubleList;
import core.collections.FloatList;

/**
 * Draws the series' pixel buffers onto the pass canvas: x pixels come first, then the y pixels of
 * each point; up and down candles (close not below open) take the first and second styles.
 */
public class CanvasSeriesDrawer implements SeriesDrawingContext {
    public Canvas2 canvas;
    public final float[] segment = new float[4];

    @Override
    public void setupPass(Canvas2 canvas, RenderPassData renderPassData) {
        this.canvas = canvas;
    }

    public final void line(float x1, float y1, float x2, float y2, Geometry stroke) {
        segment[0] = x1;
        segment[1] = y1;
        segment[2] = x2;
        segment[3] = y2;
        canvas.drawLines(segment, 0, 4, (LineGeometry) stroke);
    }

    /** Narrow candles: a high-low line per point. */
    @Override
    public void drawFill(DrawOp op, Geometry upStroke, Geometry downStroke, FloatList xs, FloatList highs, FloatList lows, DoubleList opens, DoubleList closes) {
        for (int i = 0; i < xs.size; i++) {
            line(xs.get(i), highs.get(i), xs.get(i), lows.get(i), closes.get(i) >= opens.get(i) ? upStroke : downStroke);
        }
    }

    /** Columns of the given width from the baseline to each point. */
    @Override
    public void drawRange(DrawOp fillOp, Geometry fill, DrawOp strokeOp, Geometry stroke, FloatList xs, FloatList ys, float baseline, float width) {
        for (int i = 0; i < xs.size; i++) {
            float left = xs.get(i) - width / 2, right = xs.get(i) + width / 2;
            float top = Math.min(ys.get(i), baseline), bottom = Math.max(ys.get(i), baseline);
            canvas.fillPathInRect(left, top, right, bottom, (PathGeometry) fill);
            canvas.strokeRect(left, top, right, bottom, (LineGeometry) stroke);
        }
    }

    /** Columns one pixel wide: a line from the baseline to each point. */
    @Override
    public void drawLine(DrawOp op, Geometry stroke, FloatList xs, FloatList ys, float baseline) {
        for (int i = 0; i < xs.size; i++) {
            line(xs.get(i), baseline, xs.get(i), ys.get(i), stroke);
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
            float x = xs.get(i);
            line(x, highYs.get(i), x, lowYs.get(i), stroke);
            float top = Math.min(openYs.get(i), closeYs.get(i)), bottom = Math.max(openYs.get(i), closeYs.get(i));
            canvas.fillPathInRect(x - width / 2, top, x + width / 2, bottom, (PathGeometry) (up ? upFill : downFill));
            canvas.strokeRect(x - width / 2, top, x + width / 2, bottom, (LineGeometry) stroke);
        }
    }

    /** A polyline through the points; stepped lines go across then down, closed ones return to the first point. */
    @Override
    public void drawStroke(DrawOp op, Geometry stroke, FloatList xs, FloatList ys, boolean stepped, boolean closed) {
        for (int i = 1; i < xs.size; i++) {
            if (stepped) {
                line(xs.get(i - 1), ys.get(i - 1), xs.get(i), ys.get(i - 1), stroke);
                line(xs.get(i), ys.get(i - 1), xs.get(i), ys.get(i), stroke);
            } else {
                line(xs.get(i - 1), ys.get(i - 1), xs.get(i), ys.get(i), stroke);
            }
        }
        if (closed && xs.size > 2) line(xs.get(xs.size - 1), ys.get(ys.size - 1), xs.get(0), ys.get(0), stroke);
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
