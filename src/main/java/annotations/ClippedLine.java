package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.render.api.StrokeStyle;
import app.render.utility.OutcodeClipper;

public class ClippedLine extends BaseLineAnnotation {
    public final Paint linePaint = new Paint();
    public final OutcodeClipper clipper = new OutcodeClipper(new RectF());
    public final Path linePath = new Path();

    /**
     * Draw the line in specified {@link Canvas}.
     *
     * <p> Implementation should draw line between two specified points, clipping line using {@link OutcodeClipper} if necessary.
     *
     * @param canvas The {@link Canvas} to draw in
     * @param pt1    The first point of the line
     * @param pt2    The second point of the line
     */
    @Override
    public void drawLine(Canvas canvas, PointF pt1, PointF pt2) {
        // The clip rectangle is the view's own bounds, reset on every call so a resize takes
        // effect on the next draw.
        clipper.clippingRect.set(0, 0, getWidth(), getHeight());

        byte outcode0 = clipper.outcode(pt1.x, pt1.y);
        byte outcode1 = clipper.outcode(pt2.x, pt2.y);

        if (outcode0 != 0 || outcode1 != 0) {
            double x0 = pt1.x;
            double y0 = pt1.y;
            double x1 = pt2.x;
            double y1 = pt2.y;

            // Cohen–Sutherland loop: runs while some endpoint is outside and both do not share an
            // outside region; if they share one, the points are drawn unclipped.
            while ((outcode0 | outcode1) != 0 && (outcode0 & outcode1) == 0) {
                double x;
                double y;
                // Clip whichever endpoint is outside, preferring the first point.
                byte outcodeOut = (outcode0 != 0) ? outcode0 : outcode1;

                if ((outcodeOut & 8) != 0) {           // point is above the clip rectangle
                    y = clipper.clippingRect.top;
                    // Intersection with the top edge by similar triangles; for example, from
                    // (0,-10) to (10,10) with top 0 gives x = 5. The bit is only set when the
                    // segment crosses the edge, so y1 differs from y0 here.
                    x = (y - y0) * (x1 - x0) / (y1 - y0) + x0;
                } else if ((outcodeOut & 4) != 0) {    // point is below the clip rectangle
                    y = clipper.clippingRect.bottom;
                    x = (y - y0) * (x1 - x0) / (y1 - y0) + x0;
                } else if ((outcodeOut & 2) != 0) {    // point is to the right of clip rectangle
                    x = clipper.clippingRect.right;
                    y = (x - x0) * (y1 - y0) / (x1 - x0) + y0;
                } else if ((outcodeOut & 1) != 0) {    // point is to the left of clip rectangle
                    x = clipper.clippingRect.left;
                    y = (x - x0) * (y1 - y0) / (x1 - x0) + y0;
                } else {
                    // With no outside bit set this branch is reached only if the clipper reports a
                    // region outside these four bits.
                    x = Double.NaN;
                    y = Double.NaN;
                }

                float clippedX = (float) x;
                float clippedY = (float) y;

                // Now we move outside point to intersection point to clip
                if (outcodeOut == outcode0) {
                    // The caller's points are overwritten with the clipped coordinates, so they no
                    // longer hold the original endpoints after the call.
                    pt1.set(clippedX, clippedY);
                    outcode0 = clipper.outcode(clippedX, clippedY);
                } else {
                    pt2.set(clippedX, clippedY);
                    outcode1 = clipper.outcode(clippedX, clippedY);
                }
            }
        }

        linePath.moveTo(pt1.x, pt1.y);
        linePath.lineTo(pt2.x, pt2.y);
        canvas.drawPath(linePath, linePaint);
        // Rewind keeps the path's storage for reuse on the next draw.
        linePath.rewind();
    }

    public ClippedLine(Context context) {
        super(context);
    }

    @Override
    public void onStrokeChanged(StrokeStyle stroke) {
        if (stroke != null) {
            stroke.applyToPaint(linePaint);
        } else {
            // A null stroke hides the line by drawing it transparent instead of skipping the draw.
            linePaint.setColor(Color.TRANSPARENT);
        }
    }
}
