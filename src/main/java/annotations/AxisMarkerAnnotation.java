/*
 * A chart annotation that shows a value label on an axis, built from an inflated layout holding a
 * text view inside a rotating layout. On each bounds update it takes the axis of the surface it
 * lives on, and keeps label info for the current X1 or Y1 value. It passes that info through the
 * formatter property into the formatted value holder, then sets padding and rotation from the axis
 * position. When the marker point width is positive, drawing is clipped to a box with an arrow on
 * each padded side. Grips and dragging are handled by the AxisMarkerBehavior controller it
 * creates.
 */
package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.scichart.charting.visuals.layout.RotateLinearLayout;

import app.chart.AxisDirection;
import app.chart.LayoutIds;
import app.chart.ViewIds;
import app.chart.model.CoordinateMode;
import chart.axis.calc.CoordinateCalculator;
import app.chart.theme.ChartTheme;
import chart.axis2.Axis;
import chart.axis2.AxisLabelProvider;
import core.observable.ObservableInt;
import core.observable.ObservableValue;
import app.render.api.TextStyle;

public class AxisMarkerAnnotation extends AnchorableAnnotation {
	public static final int DEFAULT_VALUE = 0;
	public TextView textView;
	public boolean shouldRotate;
	public RotateLinearLayout rotateLayout;
	public final Path clipPath = new Path();

	@Override
	public void updateBounds(CoordinateCalculator xCalculator, CoordinateCalculator yCalculator) {
		super.updateBounds(xCalculator, yCalculator);

		Axis axis = getAxis();

		// A vertical axis positions the marker by X1 and any other axis by Y1; refreshIfReady and
		// AxisMarkerBehavior.dragBy follow the same split.
		Comparable value = axis.isVertical() ? getX1() : getY1();

		AxisLabelProvider info = this.axisInfo;

		// Label info is rebuilt only when it is missing or was made for a different axis;
		// otherwise the same object just gets the new cursor value.
		if (info == null || info.axis != axis)
			this.axisInfo = axis.createAxisInfo(value);
		else
			info.setCursorValue(value);

		LabelFormatter provider = getFormattedValueProvider();

		// With no formatter set, the formatted value holder keeps whatever it held before.
		if (provider != null)
			formattedValueHolder.setValueIfEnabled(provider.format(axisInfo));

		// setLayoutFlags updates shouldRotate, so it must run before the flag is handed to the
		// rotate layout.
		setLayoutFlags(axis);
		rotateLayout.setShouldRotate(shouldRotate);
	}

	@Override
	public void draw(Canvas canvas) {
		Path clipPath = this.clipPath;

		boolean clipRect;

		// With a marker point the view is clipped to a box with an arrow on the padded side
		if (getMarkerPointWidth() > 0) {
			clipRect = true;
			int padding_left = getPaddingLeft();
			int padding_top = getPaddingTop();
			int paddings_right = getPaddingRight();
			int paddings_bottom = getPaddingBottom();
			int layoutWidth = getWidth();
			int layoutHeight = getHeight();
			// x and y are the inner right and bottom edges. For a 100x40 view with only left
			// padding 8, the path runs (8,0), (100,0), (100,40), (8,40), then to the arrow tip
			// (0,20) before closing.
			int x = layoutWidth - paddings_right;
			int y = layoutHeight - paddings_bottom;
			clipPath.moveTo((float) padding_left, (float) padding_top);

			if (padding_top != 0)
				clipPath.lineTo((float) (layoutWidth / 2), 0.0f);

			clipPath.lineTo((float) x, (float) padding_top);

			if (paddings_right != 0)
				clipPath.lineTo((float) layoutWidth, (float) (layoutHeight / 2));

			clipPath.lineTo((float) x, (float) y);

			if (paddings_bottom != 0)
				clipPath.lineTo((float) (layoutWidth / 2), (float) layoutHeight);

			clipPath.lineTo((float) padding_left, (float) y);

			if (padding_left != 0)
				clipPath.lineTo(0.0f, (float) (layoutHeight / 2));

			clipPath.close();
		} else
			clipRect = false;

		if (!clipRect) {
			super.draw(canvas);
		} else {
			// Saving before the clip and restoring after keeps the clip off later drawing on the
			// same canvas. Rewinding empties the reused path; without it the next draw would
			// append a second outline to the first.
			canvas.save();
			canvas.clipPath(this.clipPath);
			super.draw(canvas);
			canvas.restore();
			this.clipPath.rewind();
		}
	}

	@Override
	public AnnotationController createController(CoordinateMode mode) {
		// The same controller is returned whatever coordinate mode is passed, with false forwarded
		// to BaseGripRenderer.
		return new AxisMarkerBehavior(this, false);
	}

	@Override
	public void applyTheme(ChartTheme theme) {
		resizingGrip.setValueIfEnabled(theme.getDefaultAnnotationGripsStyle());

		// A theme colour is applied only when no background is set yet, so an earlier background
		// is kept.
		if (getBackground() == null)
			setBackgroundColor(theme.getRubberBandStrokeStyle().getColor());
	}

	public final TextStyle getFontStyle() {
		return (TextStyle) fontStyleHolder.value;
	}

	public final void setFontStyle(TextStyle value) {
		fontStyleHolder.setValue(value);
	}

	public final CharSequence getFormattedValue() {
		return (CharSequence) formattedValueHolder.value;
	}

	public final void setFormattedValue(CharSequence value) {
		formattedValueHolder.setValue(value);
	}

	public final LabelFormatter getFormattedValueProvider() {
		return (LabelFormatter) formattedValueProviderProperty.value;
	}

	public final void setFormattedValueProvider(LabelFormatter value) {
		formattedValueProviderProperty.setValue(value);
	}

	/**
	 * Used directly as padding in setLayoutFlags and defaults to 8; zero or less turns off the
	 * arrow clipping in draw.
	 */
	public final int getMarkerPointWidth() {
		return markerPointWidthHolder.value;
	}

	public final void setMarkerPointWidth(int value) {
		markerPointWidthHolder.setValue(value);
	}

	/**
	 * Maps the axis layout position ordinal to padding on one side, which is where draw puts the
	 * arrow, and to the rotation flag. Ordinals 0 and 1 pad left or right unrotated, 2 and 3 pad
	 * bottom or top rotated, and 4 chooses by axis orientation. Any other ordinal throws
	 * IllegalArgumentException.
	 */
	private void setLayoutFlags(Axis axis) {
		switch (axis.getLayoutPosition().ordinal()) {
		case 0:
			this.shouldRotate = false;
			setPadding(this.getMarkerPointWidth(), 0, 0, 0);
			break;
		case 1:
			this.shouldRotate = false;
			setPadding(0, 0, this.getMarkerPointWidth(), 0);
			break;
		case 2:
			this.shouldRotate = true;
			setPadding(0, 0, 0, this.getMarkerPointWidth());
			break;
		case 3:
			this.shouldRotate = true;
			setPadding(0, this.getMarkerPointWidth(), 0, 0);
			break;
		case 4:
			if (!axis.isVertical()) {
				this.shouldRotate = false;
				setPadding(this.getMarkerPointWidth(), 0, 0, 0);
			} else {
				this.shouldRotate = true;
				setPadding(0, this.getMarkerPointWidth(), 0, 0);
			}
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	public float toPixels(Comparable val, int index, CoordinateCalculator coordinateCalculator,
			AxisDirection direction) {
		// Shifts the base pixel position back by the calculator's getDecimals result.
		return super.toPixels(val, index, coordinateCalculator, direction) - coordinateCalculator
				.getDecimals();
	}

	@Override
	public void refreshIfReady(CoordinateCalculator xc, CoordinateCalculator yc) {
		// Bounds are updated only once the calculator for the marker's value exists: X for a
		// vertical axis and Y otherwise, matching the X1/Y1 choice in updateBounds.
		if (getAxis().isVertical() ? xc != null : yc != null)
			updateBounds(xc, yc);
	}

	public final Axis getAxis() {
		Axis result;

		// A marker on the YAxis surface uses the Y axis, and every other surface uses the X axis.
		if (getAnnotationSurface() == AnnotationLayer.YAxis)
			result = getYAxis();
		else
			result = getXAxis();

		return result;
	}

	public final AxisLabelProvider getAxisInfo() {
		return this.axisInfo;
	}

	public final ObservableValue formattedValueProviderProperty = new ObservableValue(
			new AnnotationValueListener(this), new DefaultFormattedValueProvider());
	public final ObservableValue formattedValueHolder = new ObservableValue(new PostingListener(
			this));
	public final ObservableValue fontStyleHolder = new ObservableValue(new FontStyleApplier(this));
	/**
	 * Any change posts the marker's layout task through ResizeHandler, because padding and clip
	 * both depend on this width.
	 */
	public final ObservableInt markerPointWidthHolder = new ObservableInt(new ResizeHandler(this),
			8);
	/**
	 * Label info cached across bounds updates while the axis stays the same.
	 */
	public AxisLabelProvider axisInfo;

	public AxisMarkerAnnotation(Context context) {
		super(context);

		((LayoutInflater) context.getSystemService("layout_inflater")).inflate(
				LayoutIds.axis_marker_annotation_layout, this, true);

		// These lookups find the children because the inflate call above attached the layout to
		// this view.
		this.textView = (TextView) this.findViewById(ViewIds.text);
		this.rotateLayout = (RotateLinearLayout) this.findViewById(ViewIds.rotateLayout);

		// Sets the Y axis surface and centred anchors through setValueIfEnabled, in place of the
		// Left/Top defaults from AnchorableAnnotation.
		annotationSurface.setValueIfEnabled(AnnotationLayer.YAxis);

		horizontalAnchor.setValueIfEnabled(HorizontalAnchorPoint.Center);
		verticalAnchor.setValueIfEnabled(VerticalAnchorPoint.Center);
	}
}
