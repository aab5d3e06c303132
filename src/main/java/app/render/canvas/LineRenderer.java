/*
 * Drawing strategies for pens. Each subclass shares the pen's Paint, so settings made in
 * applyPaint apply to segments, polylines and rectangles alike. Counts are in floats, two per
 * point.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class LineRenderer {
    public final Paint paint;

    public LineRenderer(Paint paint) {
        this.paint = paint;
    }

    public abstract void drawSegments(Canvas canvas, float[] me, int offset, int count);

    public abstract void drawPolyline(Canvas canvas, float[] me, int offset, int count);

    public abstract void drawRectangle(Canvas canvas, float x1, float y1, float x2, float y2);
}
