/*
 * Base controller that draws an annotation's selection outline and grips, and turns touches into
 * drags of its two points. drawPath builds an outline into the shared path, lets the view's
 * selection drawable paint it, and then has the subclass draw grips. createDragHandler asks the
 * subclass's findHitPoint for a grip index and returns a resize drag, a whole-view drag or null.
 * dragBy shifts both points by a pixel delta and writes them back through the view.
 */
package annotations;

import app.compat.StringUtils;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import chart.axis2.Axis;

public abstract class BaseGripRenderer extends AnnotationController {
    /**
     * Shared by every draw; drawPath rewinds it after each use so outlines don't pile up across
     * frames.
     */
    public final Path path;
    public final boolean allowOutside;

    public BaseGripRenderer(AnnotationView accessor, boolean allowOutside) {
        super(accessor);

        path = new Path();
        this.allowOutside = allowOutside;
    }

    /**
     * The default outline is the view's bounds as computed against its adorner layer; the
     * coordinates argument is not used.
     */
    public void buildPath(Path path, AnnotationCoordinates coordinates) {
        RectF rect = new RectF();
        StringUtils.computeBounds(view, view.getAdornerLayer(), rect);

        path.addRect(rect, Path.Direction.CW);
    }

    /**
     * Fails only when both points lie beyond the same edge. With width 100, x values 120 and 150
     * fail, while -10 and 50 pass because the segment still crosses the surface.
     */
    @Override
    public boolean fitsIn(AnnotationCoordinates coordinates, AnnotationSurface surface) {
        PointF refPoint = coordinates.pt1;
        float x1 = refPoint.x;
        float y1 = refPoint.y;
        refPoint = coordinates.pt2;
        float x2 = refPoint.x;
        float y2 = refPoint.y;
        int width = surface.getLayoutWidth();
        int height = surface.getLayoutHeight();
        boolean below = x1 < 0 && x2 < 0;
        boolean above = (x1 > width && x2 > width);
        boolean left = (y1 < 0 && y2 < 0);
        boolean right = (y1 > height && y2 > height);
        return !below && !above && !left && !right;
    }

    /**
     * The finally block paints the selection and rewinds the path even if buildPath throws; in
     * that case drawContent is skipped.
     */
    public void drawPath(Canvas canvas, AnnotationCoordinates coordinates) {
        try {
            buildPath(path, coordinates);
        } finally {
            view.getAnnotationSelectionDrawable().draw(canvas, path);
            path.rewind();
        }
        drawContent(canvas, coordinates);
    }

    public abstract void drawContent(Canvas canvas, AnnotationCoordinates coordinates);

    public abstract int findHitPoint(float x, float y, AnnotationCoordinates coordinates);

    public void dragBy(AnnotationCoordinates coordinates, float dx, float dy, AnnotationSurface surface) {
        PointF refPoint = coordinates.pt1;
        float x1 = refPoint.x;
        float x2 = coordinates.pt2.x;
        float y1 = refPoint.y;
        float y2 = coordinates.pt2.y;
        x1 += dx;
        x2 += dx;
        y1 += dy;
        y2 += dy;
        int height = surface.getLayoutHeight();
        int width = surface.getLayoutWidth();
        // clamp the shift so the annotation does not leave the surface completely
        if (!this.isWithin(x1, width) || !this.isWithin(y1, height) || !this.isWithin(x2, width) || !this.isWithin(y2, height)) {
            // NaN values also fail isWithin; replacing them keeps the max and min comparisons
            // below meaningful.
            if (Float.isNaN(x1)) {
                x1 = 0.0F;
            }

            if (Float.isNaN(x2)) {
                x2 = x1;
            }

            if (Float.isNaN(y1)) {
                y1 = 0.0F;
            }

            if (Float.isNaN(y2)) {
                y2 = y1;
            }

            // With width 100, shifted x values 120 and 150 give min 120 > 100, so dx drops by 120
            // - 99 = 21 and the nearer point lands at 99. Values -30 and -10 raise dx by 10, so
            // the nearer point sits at 0.
            float max = Math.max(x1, x2);
            float min = Math.min(x1, x2);
            if (max < 0.0F) {
                dx -= max;
            }

            if (min > (float) width) {
                dx -= min - (float) (width - 1);
            }

            max = Math.max(y1, y2);
            min = Math.min(y1, y2);
            if (max < 0.0F) {
                dy -= max;
            }

            if (min > (float) height) {
                dy -= min - (float) (height - 1);
            }
        }

        // Positions are rebuilt from the unchanged originals plus the corrected deltas; the
        // shifted locals above served only the clamp test.
        x1 = coordinates.pt1.x + dx;
        x2 = coordinates.pt2.x + dx;
        y1 = coordinates.pt1.y + dy;
        y2 = coordinates.pt2.y + dy;
        Axis xAxis = view.getXAxis();
        Axis yAxis = view.getYAxis();
        view.setPointFromPixels(x1, y1, 0, xAxis, yAxis);
        view.setPointFromPixels(x2, y2, 2, xAxis, yAxis);
    }

    /**
     * Half-open range [0, limit); NaN fails both comparisons and so counts as outside.
     */
    public final boolean isWithin(float value, int limit) {
        return value >= 0.0F && value < (float) limit;
    }

    @Override
    public AnnotationDragHandler createDragHandler(float x, float y, AdornerLayer adornerLayer) {
        AnnotationView chart = view;
        AnnotationCoordinates coordinates = chart.coordinates;
        Rect surfaceBounds = coordinates.surfaceBounds;
        // Touches arrive in layer coordinates and are moved into the surface's frame before
        // hit-testing. The same shift goes to the resize handler, whose begin adds it to the touch
        // point.
        int x_shift = -surfaceBounds.left;
        int y_shift = -surfaceBounds.top;
        int hitIndex = findHitPoint(x_shift + x, y_shift + y, coordinates);
        // -1 means no grip was hit; the body test then chooses between moving the whole view and
        // returning null.
        if (hitIndex != -1) {
            return createDragHandler(hitIndex, x_shift, y_shift);
        } else return view.handlesTouch(x, y, adornerLayer) ? new ViewDragHandler(view) : null;
    }

    public AnnotationDragHandler createDragHandler(int handleIndex, int dx, int dy) {
        return new ResizeDragHandler(this.view, handleIndex, dx, dy);
    }
}
