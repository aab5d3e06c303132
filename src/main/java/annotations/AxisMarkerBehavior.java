/*
 * Controller for axis marker annotations. It decides whether the marker's first point lies on the
 * surface and lays the view out around that point according to its anchors. It draws and hit-tests
 * the resize grip at the chart edge on the axis side, and turns drags into new X1 or Y1 values.
 * Every override casts the view to AxisMarkerAnnotation, so the controller may only be attached to
 * one, as AxisMarkerAnnotation.createController does.
 */
package annotations;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import chart.axis2.Axis;
import chart.view.layout.GravityLayoutParams;
import app.compat.StringUtils;

public class AxisMarkerBehavior extends BaseGripRenderer {
	@Override
	public boolean fitsIn(AnnotationCoordinates coordinates, AnnotationSurface surface) {
		boolean rv;

		AxisMarkerAnnotation marker = (AxisMarkerAnnotation) view;

		// While the axis is animating, x is checked against the layout width, and otherwise y
		// against the height. Both ends are inclusive, so a point at exactly 0 or at the full size
		// still fits.
		if (marker.getAxis().isAnimating())
			rv = coordinates.pt1.x >= 0.0f && coordinates.pt1.x <= surface
					.getLayoutWidth();
		else
			rv = coordinates.pt1.y >= 0.0f && coordinates.pt1.y <= surface
					.getLayoutHeight();

		return rv;
	}

	@Override
	public void layout(AnnotationCoordinates coordinates, GravityLayoutParams layoutParams) {
		AxisMarkerAnnotation marker = (AxisMarkerAnnotation) view;

		PointF p = coordinates.pt1;
		int x = (int) p.x;
		int y = (int) p.y;

		// Horizontally, ordinal 0 calls setHorizontalAnchor, and 1 and 2 call setHorizontalLayout
		// with 1 or 2. Vertically, 1 and 2 pass 4 or 8. Any other ordinal leaves the params
		// untouched.
		switch (marker.getHorizontalAnchorPoint().ordinal()) {
		case 0:
			layoutParams.setHorizontalAnchor(x);
			break;
		case 1:
			layoutParams.setHorizontalLayout(x, 1);
			break;
		case 2:
			layoutParams.setHorizontalLayout(x, 2);
			break;
		}

		switch (marker.getVerticalAnchorPoint().ordinal()) {
		case 0:
			layoutParams.setVerticalAnchor(y);
			break;
		case 1:
			layoutParams.setVerticalLayout(y, 4);
			break;
		case 2:
			layoutParams.setVerticalLayout(y, 8);
			break;
		}

		// Runs after both anchor steps, so alignToAxis acts on the params as set above.
		StringUtils.alignToAxis(((AxisMarkerAnnotation) view).getAxis(), layoutParams);
	}

	@Override
	public void drawContent(Canvas canvas, AnnotationCoordinates coordinates) {
		AxisMarkerAnnotation marker = (AxisMarkerAnnotation) view;
		Axis axis = marker.getAxis();

		ResizeGrip grip = marker.getResizingGrip();

		Rect bounds = coordinates.surfaceBounds;
		PointF point = coordinates.pt1;

		// Moves the point into canvas coordinates by adding the surface offset, then pins one
		// coordinate to the edge on the axis side. For example, ordinal 1 with bounds left 50 and
		// right 400 and a point at (30,120) draws the grip at x=400 and y=120 plus bounds.top.
		float x = point.x + (float) bounds.left;
		float y = point.y + (float) bounds.top;

		switch (axis.getLayoutPosition().ordinal()) {
		case 0:
			x = (float) bounds.left;
			break;
		case 1:
			x = (float) bounds.right;
			break;
		case 2:
			y = (float) bounds.bottom;
			break;
		case 3:
			y = (float) bounds.top;
			break;
		case 4:
			if (axis.isVertical())
				y = (float) bounds.top;
			else
				x = (float) bounds.left;
			break;
		default:
			throw new IllegalArgumentException();
		}

		grip.draw(canvas, x, y);
	}

	@Override
	public int findHitPoint(float x, float y, AnnotationCoordinates coordinates) {
		AxisMarkerAnnotation marker = (AxisMarkerAnnotation) view;
		Axis axis = marker.getAxis();

		ResizeGrip grip = marker.getResizingGrip();

		Rect bounds = coordinates.surfaceBounds;
		PointF p = coordinates.pt1;

		// Unlike drawContent, this works in surface-local coordinates, so the pinned edge is 0 or
		// the bounds width or height rather than the bounds' sides.
		float x2 = p.x;
		float y2 = p.y;

		switch (axis.getLayoutPosition().ordinal()) {
		case 0:
			x2 = 0.0f;
			break;
		case 1:
			x2 = (float) bounds.width();
			break;
		case 2:
			y2 = (float) bounds.height();
			break;
		case 3:
			y2 = 0.0f;
			break;
		case 4:
			if (axis.isVertical())
				y2 = 0.0f;
			else
				x2 = 0.0f;
			break;
		default:
			throw new IllegalArgumentException();
		}

		// Returns 0 when the touch hits the grip and -1 otherwise.
		return !grip.intersects(x, y, x2, y2) ? -1 : 0;
	}

	@Override
	public void dragBy(AnnotationCoordinates coordinates, float dx, float dy, AnnotationSurface surface) {
		AnnotationView annotation = this.view;
		Axis axis = ((AxisMarkerAnnotation) annotation).getAxis();
		boolean isAnimating = axis.isAnimating();
		PointF p = coordinates.pt1;
		// The axis-animating flag picks the x offset with the layout width or the y offset with
		// the layout height. The offset pixel from StringUtils.offsetCoordinate is then converted
		// to an axis value.
		Comparable value = annotation.pixelToValue(isAnimating
				? StringUtils.offsetCoordinate(annotation, p.x, dx, surface.getLayoutWidth())
				: StringUtils.offsetCoordinate(annotation, p.y, dy, surface.getLayoutHeight()), axis);

		// Stores the value in X1 for a vertical axis and in Y1 otherwise, the same fields
		// AxisMarkerAnnotation reads.
		if (axis.isVertical())
			annotation.setX1(value);
		else
			annotation.setY1(value);
	}

	@Override
	public AnnotationDragHandler createDragHandler(int first, int second, int third) {
		// The three int arguments are ignored; every drag uses a ViewDragHandler on the view.
		return new ViewDragHandler(view);
	}

	public AxisMarkerBehavior(AxisMarkerAnnotation annotation, boolean setXY1) {
		super(annotation, setXY1);
	}
}
