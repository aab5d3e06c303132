/*
 * Draws by collecting lines into one reusable Path, drawing it with a single drawPath, then
 * rewinding it. PenBase picks this renderer when the stroke has dash intervals.
 */
package app.render.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class PathLineRenderer extends LineRenderer {
    public final Path path = new Path();

    public PathLineRenderer(Paint paint) {
        super(paint);
    }

    @Override
    public final void drawSegments(Canvas canvas, float[] me, int offset, int count) {
        int segmentCount = count / 4;
        for (int i = 0; i < segmentCount; i++) {
            // Arguments are evaluated left to right, so each pair of offset++ reads x and then y.
            path.moveTo(me[offset++], me[offset++]);
            path.lineTo(me[offset++], me[offset++]);
        }
        canvas.drawPath(path, paint);
        // rewind empties the path but keeps its storage for the next call.
        path.rewind();
    }

    @Override
    public final void drawPolyline(Canvas canvas, float[] me, int offset, int count) {
        path.moveTo(me[offset++], me[offset++]);

        // segmentCount here is the number of points: count 6 gives a moveTo to the first point and
        // lineTo calls to the next two.
        int segmentCount = count / 2;
        for (int i = 1; i < segmentCount; i++) {
            path.lineTo(me[offset++], me[offset++]);
        }
        canvas.drawPath(path, paint);
        path.rewind();
    }

    @Override
    public final void drawRectangle(Canvas canvas, float x1, float y1, float x2, float y2) {
        path.addRect(x1, y1, x2, y2, Path.Direction.CW);
        canvas.drawPath(path, paint);
        path.rewind();
    }
}
