/*
 * Line annotation bound to one axis that keeps a label value and a collection of child axis
 * labels. Bounds updates follow the axis marker: the axis from getUsedAxis supplies label info for
 * X1 or Y1, and the formatter turns it into the label value. Changes to the children reach
 * SeriesChangeListener, which calls refreshChildren to dispose the old items and attach the new
 * ones. That only happens once the services have a parent; setParentServices and
 * clearParentServices attach or dispose the whole collection.
 */
package annotations;

import android.content.Context;

import chart.axis.calc.CoordinateCalculator;
import app.chart.theme.ChartTheme;
import chart.axis2.Axis;
import chart.axis2.AxisLabelProvider;
import core.services.ServiceProvider;
import app.observable.CollectionChangedListener;
import core.observable.ObservableValue;
import app.util.UiThread;
import app.render.api.StrokeStyle;

import java.util.List;
import java.util.Objects;

public abstract class CompositeAnnotation extends ClippedLine {
	public static final int DEFAULT_VALUE = 0;
	public final AnnotationPlugin children = new AnnotationPlugin();
	public final CollectionChangedListener childListener = new SeriesChangeListener(this);
	public AxisLabelProvider axisInfo;

	@Override
	public void updateBounds(CoordinateCalculator xCalculator, CoordinateCalculator yCalculator) {
		super.updateBounds(xCalculator, yCalculator);

		Axis axis = getUsedAxis();

		Comparable value = axis.isVertical() ? getX1() : getY1();

		AxisLabelProvider info = this.axisInfo;

		// Label info is recreated only when missing or made for another axis; otherwise only its
		// cursor value moves.
		if (info == null || info.axis != axis)
			this.axisInfo = axis.createAxisInfo(value);
		else
			info.setCursorValue(value);

		LabelFormatter provider = getFormattedLabelValueProvider();

		// With no formatter set, the label value is left as it was.
		if (provider != null)
			labelValueHolder.setValueIfEnabled(provider.format(axisInfo));

		int size = this.children.size();
		for (int i = 0; i < size; i++) {
			Objects.requireNonNull(this.children.get(i));
		}
	}

	public final LabelFormatter getFormattedLabelValueProvider() {
		return (LabelFormatter) formattedLabelValueHolder.value;
	}

	public final void setFormattedLabelValueProvider(LabelFormatter value) {
		formattedLabelValueHolder.setValue(value);
	}

	public final CharSequence getLabelValue() {
		return (CharSequence) labelValueHolder.value;
	}

	public final void setLabelValue(CharSequence value) {
		labelValueHolder.setValue(value);
	}

	@Override
	public void applyTheme(ChartTheme theme) {
		super.applyTheme(theme);

		if (this.children.size() > 0) {
			Objects.requireNonNull(this.children.get(0));
			theme.getTickTextStyle();
			throw null;
		}
	}

	@Override
	public void postRedraw() {
		UiThread.runOnUiThread(redrawTask);

		int size = this.children.size();
		for (int i = 0; i < size; i++) {
			Objects.requireNonNull(this.children.get(i));
			UiThread.runOnUiThread(null);
		}
	}

	@Override
	public void postLayout() {
		UiThread.runOnUiThread(layoutTask);

		int size = this.children.size();
		for (int i = 0; i < size; i++) {
			Objects.requireNonNull(this.children.get(i));
			UiThread.runOnUiThread(null);
		}
	}

	@Override
	public void onStrokeChanged(StrokeStyle value) {
		// A null stroke sets the line paint colour to 0, which is fully transparent; each child is
		// then reset.
		if (value != null)
			value.applyToPaint(linePaint);
		else
			linePaint.setColor(0);

		for (int i = 0; i < this.children.size(); ++i) {
			this.children.get(i).reset();
		}
	}

	public abstract Axis getUsedAxis();

	public CompositeAnnotation(Context context) {
		super(context);

		// The constructor body runs after field initializers, so childListener is already set
		// here.
		this.children.addObserver(childListener);
	}

	public final ObservableValue formattedLabelValueHolder = new ObservableValue(new StrokeNoOpListener(
			this), new DefaultFormattedValueProvider());
	public final ObservableValue labelValueHolder = new ObservableValue(new FillNoOpListener(this));

	@Override
	public void onSetup() {
		// Passing the same list as old and new items disposes every child and then attaches it
		// again.
		refreshChildren(this.children, this.children);
	}

	@Override
	public void onInit() {
		refreshChildren(this.children, this.children);
	}

	public final LabelPlacement resolveAutoMode(LabelPlacement value) {
		// Auto is replaced by the subclass's getAutoValue; any other placement is returned
		// unchanged.
		return value == LabelPlacement.Auto ? getAutoValue() : value;
	}

	public abstract LabelPlacement getAutoValue();

	public final void refreshChildren(List oldItems, List newItems) {
		// Without a parent service provider, nothing is attached or disposed; setParentServices
		// attaches the whole collection later.
		if (this.services.hasParent) {
			this.disposeChildren(oldItems);
			this.attachChildren(newItems);
		}
	}

	public final void attachChildren(List list /* <AxisLabel> */) {
		this.getServices();

		if (list.size() > 0) {
			Objects.requireNonNull((AxisLabel) list.get(0));
			throw null;
		}
	}

	public final void disposeChildren(List list /* <AxisLabel> */) {
		if (list.size() > 0) {
			((AxisLabel) list.get(0)).detach();
			throw null;
		}
	}

	@Override
	public void setParentServices(ServiceProvider provider) {
		// Base services are set before children are attached, so attachChildren runs with them in
		// place.
		super.setParentServices(provider);

		this.attachChildren(this.children);
	}

	@Override
	public void clearParentServices() {
		// Children are disposed before the base clears the services, the reverse of the order in
		// setParentServices.
		this.disposeChildren(this.children);

		super.clearParentServices();
	}
}
