/*
 * Draws straight onto the canvas with drawLines and drawRect; PenBase picks it for strokes without
 * dash intervals.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class DirectLineRenderer extends LineRenderer {

    public DirectLineRenderer(Paint paint) {
        super(paint);
    }

    @Override
    public final void drawSegments(Canvas canvas, float[] me, int offset, int count) {
        canvas.drawLines(me, offset, count, paint);
    }

    // draws the even segments first, then the odd ones starting one point later
    @Override
    public final void drawPolyline(Canvas canvas, float[] me, int offset, int count) {
        // drawLines joins points in pairs, so two passes cover a polyline. For 4 points (count 8)
        // the first pass gives p0-p1 and p2-p3, and the second, from offset+2 with count 4, gives
        // p1-p2. For 3 points (count 6) each pass uses count 4, giving p0-p1 and then p1-p2.
        if (count % 4 == 0) {
            canvas.drawLines(me, offset, count, paint);
            canvas.drawLines(me, offset + 2, count - 4, paint);
        } else {
            canvas.drawLines(me, offset, count - 2, paint);
            canvas.drawLines(me, offset + 2, count - 2, paint);
        }
    }

    @Override
    public final void drawRectangle(Canvas canvas, float x1, float y1, float x2, float y2) {
        canvas.drawRect(x1, y1, x2, y2, paint);
    }
}
