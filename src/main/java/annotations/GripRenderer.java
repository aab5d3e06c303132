/*
 * Draws and hit-tests the two resize grips at the endpoints of a line annotation. layout makes the
 * renderer fill its parent with zero anchors. drawContent shifts each endpoint by the surface
 * bounds and draws the view's resizing grip there. findHitPoint returns 0 for the first grip, 1
 * for the second and -1 for neither. buildPath adds one segment between the shifted endpoints.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.ViewGroup;

import chart.view.layout.GravityLayoutParams;

public class GripRenderer extends BaseGripRenderer {
    @Override
    public void layout(AnnotationCoordinates coords, GravityLayoutParams lp) {
        lp.setHorizontalAnchor(0);
        lp.setVerticalAnchor(0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public GripRenderer(BaseLineAnnotation targetView, boolean cullBackground) {
        super(targetView, cullBackground);
    }

    @Override
    public void drawContent(Canvas canvas, AnnotationCoordinates coords) {
        // Endpoints are relative to the surface, so the bounds' left and top are added to reach
        // canvas coordinates; for example, pt1 (10, 5) with bounds at (40, 20) draws at (50, 25).
        Rect bounds = coords.surfaceBounds;
        float startX = coords.pt1.x;
        float endX = coords.pt2.x;
        float startY = coords.pt1.y;
        float endY = coords.pt2.y;
        float offsetX = bounds.left;
        float offsetY = bounds.top;
        startX += offsetX;
        endX += offsetX;
        startY += offsetY;
        endY += offsetY;

        ResizeGrip resizingGrip = view.getResizingGrip();
        resizingGrip.draw(canvas, startX, startY);
        resizingGrip.draw(canvas, endX, endY);
    }

    @Override
    public int findHitPoint(float x, float y, AnnotationCoordinates coords) {
        // No surface offset is added here, unlike drawContent and buildPath, so x and y are
        // compared against the raw endpoints.
        float startX = coords.pt1.x;
        float endX = coords.pt2.x;
        float startY = coords.pt1.y;
        float endY = coords.pt2.y;

        ResizeGrip resizingGrip = view.getResizingGrip();
        // The first endpoint is tested first, so when both grips contain the point, 0 is returned.
        if(resizingGrip.intersects(x, y, startX, startY)) return 0;
        if(resizingGrip.intersects(x, y, endX, endY)) return 1;

        return -1;
    }

        @Override
    public void buildPath(Path path, AnnotationCoordinates coords) {
        float startX = coords.pt1.x;
        float endX = coords.pt2.x;
        float startY = coords.pt1.y;
        float endY = coords.pt2.y;
        float offsetX = coords.surfaceBounds.left;
        float offsetY = coords.surfaceBounds.top;
        startX += offsetX;
        endX += offsetX;
        startY += offsetY;
        endY += offsetY;

        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
    }
}
