/*
 * Base for a chart axis that keeps its settings as observable properties, each of which
 * invalidates the chart through a shared listener when it changes. It owns three ranges made from
 * the constructor argument: the range itself, an untouched copy, and a working copy observed by
 * rangeListener. A range attached through setRange is mirrored into the working copy by syncRange,
 * both at once and on each later change. The replaceable helpers (range animator, tick provider,
 * tick coordinates, label provider) are swapped through one detach, assign, attach, invalidate
 * sequence, so they follow this chart's service parent.
 */
package chart.axis2;

import app.buffer.DataPoint;
import app.buffer.DataPointUtil;
import app.buffer.MinMaxMode;
import app.buffer.RangeCallback;
import app.chart.labels.LabelSource;
import app.chart.theme.ChartTheme;
import app.chart.tooltip.ChartViewHolder;
import app.render.api.Brush;
import app.render.api.StrokeStyle;
import app.render.api.TextStyle;
import chart.axis.calc.CoordinateCalculator;
import app.chart.axis.tickcalc.TickCalculatorBase;
import app.chart.axis.tickset.MajorMinorTickSet;
import app.chart.axis.tickset.TickSetSource;
import chart.render.animation.RangeAnimator;
import core.observable.ObservableBoolean;
import core.observable.ObservableFloat;
import core.observable.ObservableInt;
import core.observable.ObservableValue;
import core.observable.ServiceHost;
import core.observable.Subscription;
import core.observable.SurfaceLease;
import core.services.ServiceContainer;
import core.services.ServiceProvider;
import java.util.Objects;
import app.compat.StringUtils;

public abstract class ChartBase implements PlotElement {
    /**
     * Passes true to invalidate on every change, while silentInvalidator passes false, so the
     * listener a property gets decides how strongly its changes invalidate the chart.
     */
    public final ChangeInvalidator invalidator = new ChangeInvalidator(this);
    public final SilentChangeListener silentInvalidator = new SilentChangeListener(this);
    public final ObservableValue description = new ObservableValue(invalidator);
    public final ObservableValue title = new ObservableValue(invalidator);
    public final ObservableValue extraValue = new ObservableValue(invalidator);
    public final ObservableBoolean ready = new ObservableBoolean(invalidator, true);
    public final ObservableBoolean labelVisible = new ObservableBoolean(silentInvalidator, true);
    public final ObservableBoolean visibleData = new ObservableBoolean(silentInvalidator, false);
    public final ObservableBoolean selected = new ObservableBoolean(invalidator, true);
    public final ObservableBoolean focused = new ObservableBoolean(silentInvalidator, true);
    public final ObservableBoolean interactive = new ObservableBoolean(invalidator, true);
    public final ObservableValue tertiaryScale = new ObservableValue(silentInvalidator);
    public final ObservableValue secondaryScale = new ObservableValue(silentInvalidator);
    public final ObservableValue primaryScale = new ObservableValue(invalidator);
    public final ObservableValue baseScale = new ObservableValue(invalidator);
    public final ObservableValue renderer = new ObservableValue(silentInvalidator);
    public final ObservableBoolean stacked = new ObservableBoolean(new AxisChangeListener(this));
    public final ObservableValue format = new ObservableValue(invalidator);
    public final ObservableValue labelFormat = new ObservableValue(invalidator);
    public final ObservableFloat density = new ObservableFloat(invalidator, 10f);
    public final ObservableFloat strokeWidth = new ObservableFloat(invalidator, 20f);
    public final ObservableValue markerValue = new ObservableValue(invalidator);
    public final ObservableValue minValue = new ObservableValue(invalidator);
    public final ObservableBoolean plotted = new ObservableBoolean(invalidator, true);
    public final ObservableInt index = new ObservableInt(invalidator, 10);
    public final ObservableInt dataCount = new ObservableInt(invalidator, 5);
    public final ObservableValue markerInfo = new ObservableValue(invalidator, UpdateMode.Once);
    public final ServiceContainer services = new ServiceContainer();
    /**
     * baseRange is stored as passed, and baseRangeCopy is a snapshot taken at construction;
     * isAttached compares against both.
     */
    public final DataPoint baseRange;
    public final DataPoint baseRangeCopy;
    public final RangeCallback rangeListener = new AxisRangeListener(this);
    public final RangeCallback attachedListener = new ScaleRefreshListener(this);
    /**
     * Range supplied through setRange; stays null until one of the right data type is given.
     */
    public DataPoint attachedRange = null;
    public TickSetSource tickCoordinates;
    public ChartViewHolder labelFormatter;
    public TickCalculatorBase tickProvider;
    public DataPoint currentRange;
    public LabelSource labelProvider;
    /**
     * Lower bound for a range's X value, set through setSelectedValue and checked by
     * satisfiesMinimalZoom; null means no bound.
     */
    public Comparable minimalZoom;
    public RangeAnimator visibleRangeAnimator;
    public DataPoint lastRange;

    /**
     * Both setters run before baseRange is assigned, and each calls the abstract invalidate, so
     * subclass implementations must cope with being called before the subclass constructor has run
     * and while its fields hold defaults.
     */
    public ChartBase(final DataPoint range) {
        setAnimateAxisChanges(new RangeAnimator());
        setTickCoordinates(new MajorMinorTickSet());

        baseRange = range;
        baseRangeCopy = DataPointUtil.copyOf(range);
        currentRange = DataPointUtil.copyOf(range);
        // rangeListener observes only the working copy, not baseRange.
        currentRange.addAxis(rangeListener);
    }

    /**
     * Removes a helper's service parent only when this chart has a parent and the helper still has
     * one; the first argument must be a ChartBase or the cast fails.
     */
    public static void detachHolder(PlotElement first, ServiceHost second) {
        ChartBase chartBase = ((ChartBase) first);
        if (chartBase.services.hasParent && second.hasParentServices())
            second.clearParentServices();
    }

    /**
     * Gives a helper this chart's container as parent, but only while the chart itself has a
     * parent and the helper has none yet, so an existing parent is never replaced here.
     */
    public static void attachHolder(PlotElement first, ServiceHost second) {
        ChartBase chartBase = ((ChartBase) first);
        if (chartBase.services.hasParent && !second.hasParentServices())
            second.setParentServices(chartBase.services);
    }

    @Override
    public final boolean isInteractive() {
        return interactive.value;
    }

    @Override
    public final Comparable getMinValue() {
        return (Comparable) minValue.value;
    }

    @Override
    public final CharSequence getDescription() {
        return (CharSequence) description.value;
    }

    @Override
    public final int getDataCount() {
        return dataCount.value;
    }

    @Override
    public final TextStyle getLabelFormat() {
        return (TextStyle) labelFormat.value;
    }

    @Override
    public final int getIndex() {
        return index.value;
    }

    @Override
    public final boolean isSelected() {
        return selected.value;
    }

    @Override
    public final TextStyle getFormat() {
        return (TextStyle) format.value;
    }

    @Override
    public final StrokeStyle getTertiaryScale() {
        return (StrokeStyle) tertiaryScale.value;
    }

    @Override
    public final boolean isReady() {
        return ready.value;
    }

    @Override
    public final boolean isStacked() {
        return stacked.value;
    }

    @Override
    public final Comparable getMarkerValue() {
        return (Comparable) markerValue.value;
    }

    @Override
    public final StrokeStyle getBaseScale() {
        return (StrokeStyle) baseScale.value;
    }

    @Override
    public final boolean isVisibleData() {
        return visibleData.value;
    }

    @Override
    public final Brush getRenderer() {
        return (Brush) renderer.value;
    }

    @Override
    public final float getDensity() {
        return density.value;
    }

    @Override
    public final StrokeStyle getPrimaryScale() {
        return (StrokeStyle) primaryScale.value;
    }

    @Override
    public final float getStrokeWidth() {
        return strokeWidth.value;
    }

    @Override
    public final boolean isLabelVisible() {
        return labelVisible.value;
    }

    @Override
    public final StrokeStyle getSecondaryScale() {
        return (StrokeStyle) secondaryScale.value;
    }

    @Override
    public final boolean hasParentServices() {
        return services.hasParent;
    }

    @Override
    public final boolean isPlotted() {
        return plotted.value;
    }

    @Override
    public final boolean isFocused() {
        return focused.value;
    }

    @Override
    public final boolean isAttached() {
        // True only while baseRange still equals its construction snapshot and the working copy
        // equals it too, by DataPoint.equals.
        return baseRange.equals(baseRangeCopy) && baseRange.equals(currentRange);
    }

    @Override
    public final DataPoint getRange() {
        return currentRange;
    }

    @Override
    public final TickCalculatorBase getAxisConfig() {
        return tickProvider;
    }

    @Override
    public final LabelSource getLayoutRule() {
        return labelProvider;
    }

    @Override
    public final TickSetSource getDrawable() {
        return tickCoordinates;
    }

    @Override
    public final boolean isMarkerVisible() {
        final DataPoint currentRange = this.currentRange;
        // Decided entirely by isValidRange on the working copy.
        final boolean result = isValidRange(currentRange);

        if (!result) {
            Objects.toString(currentRange);
        }

        return result;
    }

    @Override
    public final DataPoint getViewRange() {
        return lastRange;
    }

    @Override
    public final void setViewRange(final DataPoint range) {
        // Identity check: passing the same object again does not invalidate, but an equal,
        // different object does.
        if (lastRange == range) return;
        lastRange = range;
        invalidate(true);
    }

    @Override
    public final Subscription getActiveModifier() {
        // Returns a new lease on each call.
        return new SurfaceLease(this);
    }

    @Override
    public final ServiceProvider getServices() {
        return services;
    }

    @Override
    public void addModifier(final Subscription modifier) {
        // The modifier itself is not stored; adding one only forces a full invalidation.
        invalidate(true);
    }

    @Override
    public final void setTitle(final String value) {
        title.setValue(value);
    }

    @Override
    public void applyTheme(final ChartTheme theme) {
        final StrokeStyle majorGridLinesStyle = theme.getMajorGridLinesStyle();

        tertiaryScale.setValueIfEnabled(majorGridLinesStyle);
        primaryScale.setValueIfEnabled(majorGridLinesStyle);

        final StrokeStyle minorGridLinesStyle = theme.getMinorGridLinesStyle();

        secondaryScale.setValueIfEnabled(minorGridLinesStyle);
        baseScale.setValueIfEnabled(minorGridLinesStyle);

        renderer.setValueIfEnabled(theme.getAxisBandsFill());
        format.setValueIfEnabled(theme.getDefaultTextStyle());
        labelFormat.setValueIfEnabled(theme.getTitleTextStyle());

        density.setValueIfEnabled(theme.getMajorTickLength());
        // Unlike the other theme values, strokeWidth is set with setValue rather than
        // setValueIfEnabled.
        strokeWidth.setValue(theme.getMinorTickLength());
    }

    @Override
    public final void setRange(final DataPoint baseRange) {
        // If the same object is already attached there is nothing to do, and the listeners stay as
        // they are.
        if (attachedRange == baseRange) return;
        if (attachedRange != null) {
            // Takes attachedListener off the previous range before the replacement is decided.
            attachedRange.setAxis(attachedListener);
        }

        // A range of the wrong data type yields null and leaves the previous attachment in place;
        // the block below then adds attachedListener back to that previous range.
        final DataPoint newValue = (DataPoint) StringUtils.castOrNull(
                baseRange, getDataType());
        if (newValue != null) {
            attachedRange = newValue;
            // Pulls the new range's min and max into the working copy at once, so the two agree
            // before later changes arrive through attachedListener.
            syncRange(currentRange);
        }

        if (attachedRange != null) {
            attachedRange.addAxis(attachedListener);
        }
    }

    public abstract Class getDataType();

    @Override
    public Comparable valueAt(final float pixelValue) {
        // Assumes this chart is an AxisBase; another subclass fails the cast here.
        final CoordinateCalculator axis = ((AxisBase) this).visibleRange;
        // Without a visible-range calculator the result is Double.NaN rather than null.
        if (axis != null) {
            return axis.pixelToData(pixelValue);
        }
        return Double.NaN;
    }

    public boolean isValidRange(final DataPoint range) {
        // Requires all four conditions: an instance of getDataType, isMarked true, isValid false
        // and isEmpty true; any other combination returns false.
        return getDataType().isInstance(range) && range.isMarked() && !range.isValid() && range.isEmpty();
    }

    @Override
    public void clearParentServices() {
        // Helpers are detached before the container drops its parent, because detachHolder only
        // acts while services.hasParent is still true.
        detachHolder(this, visibleRangeAnimator);
        detachHolder(this, tickProvider);
        detachHolder(this, tickCoordinates);
        detachHolder(this, labelProvider);
        services.clearParentServices();
    }

    @Override
    public void setParentServices(final ServiceProvider source) {
        // The container gets its parent first, because attachHolder only acts once
        // services.hasParent is true.
        services.setParentServices(source);
        attachHolder(this, visibleRangeAnimator);
        attachHolder(this, tickProvider);
        attachHolder(this, tickCoordinates);
        attachHolder(this, labelProvider);
    }

    @Override
    public final void setSelectedValue(final Comparable newValue) {
        // Identity check on the boxed value, so an equal but distinct Double still passes through
        // and invalidates.
        if (minimalZoom == newValue) return;
        minimalZoom = (Comparable) StringUtils.checkedCast(newValue, Double.class,
                "Expected an instance of the %s type as MinimalZoomConstrain.");
        invalidate(true);
    }

    @Override
    public final void setDataCount(final int value) {
        dataCount.setValue(value);
    }

    @Override
    public final void setIndex(final int value) {
        index.setValue(value);
    }

    @Override
    public void reset() {
    }

    @Override
    public final void refresh2() {
        invalidate(true);
    }

    @Override
    public void setViewHolder(final ChartViewHolder newValue) {
        labelFormatter = newValue;
    }

    @Override
    public final DataPoint getPlotRange() {
        return baseRange;
    }

    @Override
    public final void setFormatter(final LabelSource newValue) {
        // Null is refused before the identity check; the swap then follows the same order as the
        // other helper setters: detach the old helper, assign, attach the new one, invalidate.
        StringUtils.requireNonNull(newValue, "LabelProvider should be not null");
        if (labelProvider == newValue) return;
        detachHolder(this, labelProvider);
        labelProvider = newValue;
        attachHolder(this, newValue);
        invalidate(true);
    }

    public final void setTickCoordinates(final TickSetSource newValue) {
        // Also called from the constructor, when tickCoordinates is still null.
        StringUtils.requireNonNull(newValue, "TickCoordinatesProvider should be not null");
        if (this.tickCoordinates == newValue) return;
        detachHolder(this, this.tickCoordinates);
        this.tickCoordinates = newValue;
        attachHolder(this, newValue);
        invalidate(true);
    }

    /**
     * Private and called only from the constructor, so the animator set there is the one
     * animateRange uses.
     */
    private void setAnimateAxisChanges(final RangeAnimator value) {
        StringUtils.requireNonNull(value, "VisibleRangeAnimator should not be null.");
        if (visibleRangeAnimator == value) return;
        detachHolder(this, visibleRangeAnimator);
        visibleRangeAnimator = value;
        attachHolder(this, value);
        invalidate(true);
    }

    @Override
    public void animateRange(final DataPoint newTicks, final long animationTime) {
        // A zero duration scales the working copy in place at once; any other duration, negative
        // ones included, goes to the animator.
        if (animationTime == 0) {
            currentRange.scaleBy(newTicks.getValue(),
                    newTicks.getY());
        } else {
            visibleRangeAnimator.animateRange(newTicks, animationTime);
        }
    }

    @Override
    public final UpdateMode getUpdateInfo() {
        return (UpdateMode) markerInfo.value;
    }

    @Override
    public final void setUpdateInfo(final UpdateMode newValue) {
        markerInfo.setValue(newValue);
    }

    public final void setTickProvider(final TickCalculatorBase newValue) {
        StringUtils.requireNonNull(newValue, "TickProvider should be not null");
        if (tickProvider == newValue) return;
        detachHolder(this, tickProvider);
        tickProvider = newValue;
        attachHolder(this, newValue);
        invalidate(true);
    }

    public abstract void invalidate(boolean mark);

    public boolean satisfiesMinimalZoom(final DataPoint range) {
        // With no limit every range passes; otherwise the range's X must reach the limit, both
        // compared as doubles. For example, a limit of 0.5 accepts X 0.5 and rejects X 0.2.
        return minimalZoom == null || StringUtils.toDouble(range.getX()) >= StringUtils.toDouble(minimalZoom);
    }

    public abstract void invalidatePlot();

    @Override
    public void onRangeReady() {

    }

    public final void syncRange(final DataPoint newRange) {
        // The target must be non-null even when there is no attached range to copy from.
        StringUtils.requireNonNull(newRange, "range");
        if (attachedRange != null) {
            // Copies in MinMax mode from the attached range; ScaleRefreshListener repeats this on
            // each change of the attached range.
            newRange.copyFrom(attachedRange, MinMaxMode.MinMax);
        }
    }

    @Override
    public final DataPoint getAttachedRange() {
        return attachedRange;
    }
}
