/*
 * Base for annotations drawn as a line between two points. It themes the grips and stroke, and
 * stores point index 0 as X1/Y1 and any other index as X2/Y2. A touch counts as a hit when
 * StringUtils.distanceToLine puts it closer than 14 pixels to the line through the two pixel
 * points. Each draw copies the current coordinates into reused start and end points and hands them
 * to the subclass's drawLine.
 */
package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import app.chart.model.CoordinateMode;
import app.chart.theme.ChartTheme;
import core.observable.Modifier;
import core.observable.ObservableValue;
import app.render.api.StrokeStyle;
import app.compat.StringUtils;

public abstract class BaseLineAnnotation extends AnnotationView {
	@Override
	public void applyTheme(ChartTheme theme) {
		resizingGrip.setValueIfEnabled(theme.getDefaultAnnotationGripsStyle());
		strokeProperty.setValueIfEnabled(theme.getLineAnnotationLineStyle());
	}

	@Override
	public void setPoint(Comparable x, Comparable y, int index) {
		// Only index 0 sets the first point; every other index, not just 1, sets the second.
		if (index == 0) {
			setX1(x);
			setY1(y);
		} else {
			setX2(x);
			setY2(y);
		}
	}

	@Override
	public AnnotationController createController(CoordinateMode coordinateMode) {
		return new GripRenderer(this, true);
	}

	@Override
	public boolean hitTestPoint(float x, float y) {
		AnnotationCoordinates coordinates = this.coordinates;

		return StringUtils.distanceToLine(x, y, coordinates.pt1.x, coordinates.pt1.y, coordinates.pt2.x,
				coordinates.pt2.y) < 14.0f;
	}

	@Override
	public boolean handlesTouch(float x, float y, Modifier modifier) {
		PointF touchPoint = new PointF(x, y);

		// The touch arrives in the modifier view's coordinates and is translated into this
		// annotation's coordinates before the hit test.
		StringUtils.translatePoint(modifier.getView(), touchPoint, this);

		return hitTestPoint(touchPoint.x, touchPoint.y);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		AnnotationCoordinates coordinates = this.coordinates;

		startPoint.set(coordinates.pt1);
		endPoint.set(coordinates.pt2);

		drawLine(canvas, startPoint, endPoint);
	}

	@Override
	public void setBackgroundColor(int color) {
	}

	/**
	 * Reused on every draw instead of allocated per frame.
	 */
	public final PointF startPoint = new PointF();
	public final PointF endPoint = new PointF();

	public abstract void drawLine(Canvas canvas, PointF startPoint, PointF endPoint);

	public final ObservableValue strokeProperty = new ObservableValue(new InvalidatingListener(
			this), null);

	public final StrokeStyle getStroke() {
		return (StrokeStyle) strokeProperty.value;
	}

	public final void setStroke(StrokeStyle value) {
		strokeProperty.setValue(value);
	}

	public abstract void onStrokeChanged(StrokeStyle value);

	public BaseLineAnnotation(Context context) {
		super(context);

		// View groups skip onDraw by default; clearing this flag lets onDraw draw the line.
		setWillNotDraw(false);
	}
}
