/*
 * Implements a chart axis on top of ChartBase, wiring its label, title, grid, layout-manager and
 * label-settings holders to a ChartSurface and driving their measure, arrange and draw passes.
 * Changes call invalidate, which sets two dirty flags and posts a redraw; measureLayout then
 * refreshes ticks and labels and measures, handle arranges and builds grid geometry, and render
 * draws labels and title. onRangeReady refills coordinateParams under layoutCalculator's write
 * lock and rebuilds the coordinate calculator and the clamper that getClamper returns. Range
 * queries go through rangeHelper, whose dirty and needsUpdate flags decide when ranges are
 * recomputed. setParentServices must run before use so that surface is set, and
 * clearParentServices undoes it.
 */
package chart.axis2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import com.scichart.charting.numerics.coordinateCalculators.DoubleCoordinateCalculator;
import com.scichart.charting.numerics.coordinateCalculators.FlippedDoubleCoordinateCalculator;

import java.util.Map;
import java.util.Objects;

import app.compat.StringUtils;
import app.buffer.DataPoint;
import app.buffer.DataPointUtil;
import app.chart.ExtentsMode;
import app.chart.RangeMode;
import app.chart.theme.ChartTheme;
import app.chart.theme.ThemeManager;
import app.chart.axis.tickcalc.TickCalculator;
import app.chart2.ChartSurface;
import app.dimension.ReadWriteLocker;
import app.dimension.ReentrantRwLock;
import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.view.events.EventRegistry;
import app.view.events.LayeredListeners;
import chart.axis.calc.CoordinateCalculator;
import chart.layout.LayoutBox;
import chart.render.category.RangeCalculator;
import chart.view.layout.InteractiveLayout;
import core.functional.Size;
import core.observable.Modifier;
import core.observable.ObservableBoolean;
import core.observable.ObservableInt;
import core.observable.ObservableValue;
import core.observable.SurfaceLease;
import core.services.ServiceProvider;

/**
 * The code treats orientation 0 as horizontal (isAnimating returns true), which selects layout
 * width, left/right margins and left offsets; any other value selects height, top/bottom margins
 * and top offsets.
 */
public abstract class AxisBase extends ChartBase implements Axis {
    /**
     * Default label layout params of the {@link Axis}.
     */
    public static final LabelLayoutParams DEFAULT_RECT_INSETS =
            new LabelLayoutParams(Gravity.CENTER, 5, 0, 5, 0);

    /**
     * These observables are built with ChartBase's invalidator, while autoRange below uses a
     * SafeUpdater bound to this axis instead.
     */
    public final ObservableBoolean zoomEnabled = new ObservableBoolean(invalidator, true);
    public final ObservableBoolean clipped = new ObservableBoolean(invalidator, true);
    public final ObservableValue<LabelLayoutParams> axisSettings = new ObservableValue<>(invalidator, DEFAULT_RECT_INSETS);
    public final ObservableValue<LabelPlacement> labelStyle = new ObservableValue<>(invalidator, LabelPlacement.Auto);
    public final ObservableValue<AxisOrientation> labelAlignment = new ObservableValue<>(invalidator, AxisOrientation.Auto);
    public final ObservableInt axisGravity = new ObservableInt(invalidator, Gravity.CENTER);
    /**
     * Backs isEnabled, isAutoRange and setEnabled, and starts true, which the constructor passes
     * to updateBinding.
     */
    public final ObservableBoolean autoRange = new ObservableBoolean(new SafeUpdater(this));

    /**
     * Filled by fillCoordinateParams under the write lock in onRangeReady, then read by
     * createCoordinateCalculator, createTransform and getOffset.
     */
    public final LabelOptions coordinateParams = new LabelOptions();
    /**
     * Guards writes to coordinateParams; getRenderOptions exposes it so other code can lock
     * against the same instance.
     */
    public final ReadWriteLocker layoutCalculator = new ReentrantRwLock();
    /**
     * Filled by the layout manager's measure pass and cleared by measureLayout when the axis is
     * GONE; getSelection returns it.
     */
    public final HighlightState rangeTracker = new HighlightState();
    /**
     * Has no initializer here, yet getDataRange, getRangeClamped, invalidatePlot, createRange and
     * setDataRange dereference it, so setRangeHelper must run before any of them.
     */
    public RangeCalculator rangeHelper;

    /**
     * Returned by getTitleText.
     */
    public String axisId = "DefaultAxisId";

    public final ChartContext axisView;
    public AxisAlignment autoRangeMode = AxisAlignment.Auto;

    public int orientation = 0;
    /**
     * Starts at 0, which is View.VISIBLE; changed only through setVisibility, which also forwards
     * it to axisView.
     */
    public int visibility;
    public ChartSurface surface;
    /**
     * Written by setAnimated, read by isVertical and isReversed, and copied into
     * coordinateParams.hasLabels.
     */
    public boolean inversed;
    public RendererHolder axisLabelRenderer;
    /**
     * Set by invalidate and measureLayout and cleared by handle; volatile because these flags are
     * read and written from separate layout and render calls.
     */
    public volatile boolean layoutDirty = false;
    /**
     * Set by invalidate and cleared by measureLayout before it measures.
     */
    public volatile boolean renderDirty = false;

    /**
     * Kept in sync with the container bounds by arrange; its size supplies
     * coordinateParams.padding and its left/top edge supplies spacing.
     */
    public final Rect layoutRect = new Rect();
    /**
     * Rebuilt by onRangeReady from the current range; axisLayout wraps the same calculator.
     */
    public CoordinateCalculator visibleRange;
    public RangeClamper axisLayout;
    public ChartDecorator axisRenderer;
    public AttachableElement gridLinesRenderer;
    public LabelContainer axisTitleRenderer;
    public Decoration axisLayoutManager;

    /**
     * Registers this instance as the Axis service, links the container view back to it, then
     * installs default holders, each through the same detach-store-attach-invalidate swap that
     * setRangeHelper uses.
     */
    public AxisBase(DataPoint range, ChartContext axisView) {
        super(range);

        services.services.put(Axis.class, this);

        // Checked before the casts below, which dereference axisView.
        StringUtils.requireNotNull(axisView, "axisModifierSurface");
        this.axisView = axisView;

        ((ChartContainer) this.axisView).axis = this;
        ((ChartContainer) this.axisView).setClipChildren(false);

        // Runs before any holder exists; autoRange starts true, so each binding still in its
        // initial state receives true.
        updateBinding(isEnabled());

        LabelLayoutRenderer labelLayoutRenderer = new LabelLayoutRenderer();
        StringUtils.requireNotNull(labelLayoutRenderer, "AxisRenderer should be not null");
        ChartDecorator currentRenderer = axisRenderer;
        // The identity check matters when a holder is replaced: the old one is detached before the
        // new one is attached, and layout is invalidated only on a real change.
        if (currentRenderer != labelLayoutRenderer) {
            detachHolder(this, currentRenderer);
            axisRenderer = labelLayoutRenderer;
            attachHolder(this, labelLayoutRenderer);
            invalidate(true);
        }

        SeriesRenderer seriesRenderer = new SeriesRenderer();
        StringUtils.requireNotNull(seriesRenderer, "GridLinesRenderer should be not null");
        AttachableElement currentGridRenderer = gridLinesRenderer;
        if (currentGridRenderer != seriesRenderer) {
            detachHolder(this, currentGridRenderer);
            gridLinesRenderer = seriesRenderer;
            attachHolder(this, seriesRenderer);
            invalidate(true);
        }

        LabelContainer labelContainer = new LabelContainer();
        StringUtils.requireNotNull(labelContainer, "AxisTitleRenderer should be not null");
        LabelContainer currentTitleRenderer = axisTitleRenderer;
        if (currentTitleRenderer != labelContainer) {
            detachHolder(this, currentTitleRenderer);
            axisTitleRenderer = labelContainer;
            attachHolder(this, labelContainer);
            invalidate(true);
        }

        AxisLayout layout = new AxisLayout();
        StringUtils.requireNotNull(layout, "AxisLayoutManager should be not null");
        Decoration currentDecor = axisLayoutManager;
        if (currentDecor != layout) {
            detachHolder(this, currentDecor);
            axisLayoutManager = layout;
            attachHolder(this, layout);
            invalidate(true);
        }

        // This holder is swapped like the others but has no null check before it.
        RendererHolder rendererHolder = new RendererHolder();
        RendererHolder currentLabelRenderer = axisLabelRenderer;
        if (currentLabelRenderer != rendererHolder) {
            detachHolder(this, currentLabelRenderer);
            axisLabelRenderer = rendererHolder;
            attachHolder(this, rendererHolder);
            invalidate(true);
        }
    }

    /**
     * Picks the flipped calculator when exactly one of hasLabels and hasTicks is set. For example,
     * inversed true and stacked false gives the flipped one, while both true or both false give
     * the plain one.
     */
    public CoordinateCalculator createCoordinateCalculator(LabelOptions params, double start, double end) {
        return params.hasLabels ^ params.hasTicks
                ? new FlippedDoubleCoordinateCalculator(params.padding, start, end, params.hasLabels, params.hasGrid, params.hasTicks, params.spacing)
                : new DoubleCoordinateCalculator(params.padding, start, end, params.hasLabels, params.hasGrid, params.hasTicks, params.spacing);
    }

    /**
     * Does nothing unless renderDirty is set. It refreshes ticks and labels, then measures unless
     * the axis is GONE, and sets layoutDirty so that the next handle call arranges.
     */
    @Override
    public final void measureLayout() {
        if (renderDirty) {

            // renderDirty is cleared in the finally block, so a failing refresh is not retried on
            // every pass until the next invalidate.
            try {
                ((TickCalculator) tickProvider).refreshAxis();
                labelProvider.refreshAxis();
            } finally {
                renderDirty = false;
            }

            if (visibility != View.GONE) {
                try {
                    ((AxisLayout) axisLayoutManager).measure(axisRenderer, axisTitleRenderer, rangeTracker);
                } finally {
                    // Set even when measuring throws, so handle still arranges and rebuilds grid
                    // geometry.
                    layoutDirty = true;
                }
            } else {
                // A GONE axis keeps no measured state and leaves layoutDirty as it was.
                rangeTracker.clear();
            }
        }
    }

    @Override
    public AxisLabelProvider createAxisInfo(Comparable cursor) {
        AxisLabelProvider info = new AxisLabelProvider(this);
        info.setCursorValue(cursor);
        return info;
    }

    @Override
    public final boolean hitTestRect(RectF point, Modifier hit) {
        InteractiveLayout layout = (InteractiveLayout) axisView;
        Objects.requireNonNull(layout);
        StringUtils.hitTestRect(layout, hit, point);
        return true;
    }

    /**
     * Works on a copy, so the caller's PointF is not modified when it is translated from the hit
     * view into the layout's coordinates.
     */
    @Override
    public final boolean hitTestPoint(PointF point, Modifier hit) {
        InteractiveLayout layout = (InteractiveLayout) axisView;
        Objects.requireNonNull(layout);
        PointF local = new PointF(point.x, point.y);
        StringUtils.translatePoint(hit.getView(), local, layout);
        return StringUtils.hitTestPoint(layout, local.x, local.y);
    }

    /**
     * Ignores its argument and only refreshes the tick coordinates.
     */
    @Override
    public void setConfig(EventRegistry params) {
        tickCoordinates.refreshAxis();
    }

    @Override
    public final boolean isClipped() {
        return clipped.value;
    }

    @Override
    public final boolean hitTestXY(float xPx, float yPx) {
        InteractiveLayout layout = (InteractiveLayout) axisView;
        Objects.requireNonNull(layout);
        return StringUtils.hitTestPoint(layout, xPx, yPx);
    }

    /**
     * Offsets a copy of the current range by scale, optionally combines it with a reference range
     * chosen by modifier and means, then syncs and animates to the result over duration
     * milliseconds.
     */
    public final void animateRange(float scale, ExtentsMode means, RangeMode modifier, long duration) {
        RangeClamper clamper = getClamper();

        ChartBase trackedContext = this;
        // Copied so the offset and merges below leave currentRange untouched until syncRange.
        DataPoint extRange = DataPointUtil.copyOf(trackedContext.currentRange);
        clamper.transformer.offsetRange(extRange, scale);

        if (means != ExtentsMode.None) {
            // ordinal 1 tracks the data range, 2 the attached range, anything else the domain
            int rangeOrdinal = modifier.ordinal();
            // For example, RangeMode.MaximumRange from setMargin selects whichever branch matches
            // that constant's ordinal.
            DataPoint trackedRange = rangeOrdinal != 1
                    ? rangeOrdinal != 2 ? trackedContext.getDomain() : trackedContext.attachedRange
                    : trackedContext.getDataRange();

            if (means != ExtentsMode.None) {
                DataPoint extended = DataPointUtil.copyOf(extRange);
                extended.copyInto(trackedRange);

                // Each flag is true when copying the reference range changed that end of the copy
                // compared with the offset range.
                boolean extendedMin = extended.getMax().compareTo(extRange.getMax()) != 0;
                boolean extendedMax = extended.getMin().compareTo(extRange.getMin()) != 0;

                // When extendedMax is set, the shift is the difference in getY, otherwise the
                // difference in getValue. For example, getValue 10 against 12 gives a delta of -2,
                // so both ends move up by 2.
                double delta = extendedMax ? extRange.getY() - extended.getY() : extRange.getValue() - extended.getValue();

                extRange.translateTo(extRange.getValue() - delta, extRange.getY() - delta, trackedRange);

                int meansOrdinal = means.ordinal();
                // Ordinal 1 always merges, 2 merges when extendedMin is false, 3 when extendedMax
                // is false, 4 only when both flags are true, and any other ordinal never merges.
                if (meansOrdinal == 1
                        || (meansOrdinal != 2
                        ? meansOrdinal != 3 ? meansOrdinal == 4 && extendedMin && extendedMax : !extendedMax
                        : !extendedMin)) {
                    extRange.appendFrom(extended);
                }
            }
        }

        syncRange(extRange);

        animateRange(extRange, duration);
    }

    @Override
    public final int getLabelCount() {
        return axisGravity.value;
    }

    /**
     * Skipped while an update lease is held, the same guard that render and invalidate use.
     */
    @Override
    public final void attach(RenderCanvas canvas2, RenderCache renderer, final LayeredListeners layers) {
        if (!SurfaceLease.isInUse(this)) {
            SeriesRenderer renderingHints = (SeriesRenderer) gridLinesRenderer;
            renderingHints.attach(canvas2, renderer, layers);
        }
    }

    @Override
    public CharSequence formatLabel(Comparable cursor) {
        return labelProvider.formatTick(cursor);
    }

    @Override
    public final LabelLayoutParams getLabelLayout() {
        return axisSettings.value;
    }

    /**
     * Derives the calculator inputs. The flags come from stacked, inversed and orientation;
     * padding is the axis length along its direction; spacing is its offset from the series area.
     */
    public void fillCoordinateParams(LabelOptions params) {
        params.hasTicks = stacked.value;
        params.hasLabels = this.inversed;
        params.hasGrid = isAnimating();

        boolean isHorizontal = isAnimating();

        int size = (isHorizontal) ? getLayoutWidth() : getLayoutHeight();

        // Before the first arrange the layout size is 0, so the series area stands in. For
        // example, a horizontal axis of width 0 over an 800 px wide area gets padding 800.
        if (size == 0 && surface != null) {
            LayoutBox area = surface.getRenderableSeriesArea();
            if (area != null) {
                size = (isHorizontal) ? area.getLayoutWidth() : area.getLayoutHeight();
            }
        }
        params.padding = size;

        int offset = 0;

        // Only with a parent service provider is surface expected to be set, so the offset stays 0
        // otherwise.
        if (services.hasParent) {
            LayoutBox surfaceArea = surface.getRenderableSeriesArea();
            if (surfaceArea != null) {
                // For example, an axis whose left edge is 60 over a series area whose left edge is
                // 40 gets spacing 20.
                offset = ((isAnimating()) ? layoutRect.left - surfaceArea.getLayoutRect().left :
                        layoutRect.top - surfaceArea.getLayoutRect().top);
            }
        }

        params.spacing = offset;
    }

    /**
     * Parent services are linked first, so getService can find the ChartSurface. Then the range
     * animator and tick and label providers are attached, the axis view is added to the surface, a
     * cached theme is applied, and the rendering holders are attached last.
     */
    @Override
    public void setParentServices(ServiceProvider services) {
        this.services.setParentServices(services);

        attachHolder(this, visibleRangeAnimator);

        attachHolder(this, tickProvider);
        attachHolder(this, tickCoordinates);
        attachHolder(this, labelProvider);

        this.surface = (ChartSurface) services.getService(ChartSurface.class);
        this.surface.addAxisComponent(axisView);

        ChartTheme theme = ThemeManager.getCachedTheme(this.surface.getTheme());

        // A theme that is not cached is skipped rather than loaded here.
        if (theme != null) {
            applyTheme(theme);
        }

        attachHolder(this, rangeHelper);
        attachHolder(this, axisLabelRenderer);
        attachHolder(this, axisRenderer);
        attachHolder(this, axisTitleRenderer);
        attachHolder(this, gridLinesRenderer);
        attachHolder(this, axisLayoutManager);
    }

    /**
     * Shifts a copy of the current range by x and y and applies it with no animation.
     */
    @Override
    public final void setExtent(double x, double y) {
        RangeClamper clamper = getClamper();

        DataPoint extRange = DataPointUtil.copyOf(currentRange);
        // Throws NullPointerException if onRangeReady has not yet created the clamper.
        Objects.requireNonNull(clamper);
        extRange.offset(x, y);

        syncRange(extRange);
        animateRange(extRange, 0L);
    }

    @Override
    public final boolean isEnabled() {
        return autoRange.value;
    }

    /**
     * Returns null when there is no surface or it has no renderable series. Otherwise the data
     * range is recomputed only when needsUpdate marks it, apart from the clamped range's dirty flag,
     * and needsUpdate is cleared even if the update throws.
     */
    @Override
    public final DataPoint getDataRange() {
        RangeCalculator helper = rangeHelper;
        ChartSurface helperSurface = helper.dataSurface;
        DataPoint range;
        if (helperSurface != null && !StringUtils.isNullOrEmpty(helperSurface.getRenderableSeries())) {
            if (helper.needsUpdate) {
                try {
                    // A vertical render context uses the Y range of the renderable series, any
                    // other uses the X range.
                    boolean vertical = helper.renderContext.isVertical();
                    if (vertical) {
                        helper.computeYRange(helper.dataSurface.getRenderableSeries());
                    } else {
                        helper.computeXRange(helper.dataSurface.getRenderableSeries());
                    }
                } finally {
                    helper.needsUpdate = false;
                }
            }
            range = helper.defaultRange;
        } else {
            range = null;
        }
        return range;
    }

    /**
     * Runs the same rebuild sequence as setOrientation, but without checking whether the value
     * changed.
     */
    @Override
    public final void setAnimated(boolean b) {
        this.inversed = b;
        ((AxisLayout) axisLayoutManager).refresh();
        ((LabelLayoutRenderer) axisRenderer).rebuild();
        axisTitleRenderer.rebuild();
        // The calculator is rebuilt because inversed feeds coordinateParams.hasLabels and so the
        // flipped-or-plain choice.
        onRangeReady();
        invalidate(true);
    }

    /**
     * Acts only when the bounds change. It copies them to the container, posts the container's
     * layout runnable, and rebuilds the calculator because padding and spacing depend on this
     * rect.
     */
    @Override
    public void arrange(int left, int top, int right, int bottom) {
        if (layoutRect.left != left || layoutRect.top != top || layoutRect.right != right || layoutRect.bottom != bottom) {

            int oldWidth = layoutRect.width();
            int oldHeight = layoutRect.height();

            layoutRect.set(left, top, right, bottom);
            ChartContainer container = (ChartContainer) axisView;
            container.bounds.set(left, top, right, bottom);
            // Posting defers the container's own layout to its message queue instead of running it
            // inside this pass.
            container.post(container.layoutRunnable);

            int newWidth = layoutRect.width();
            int newHeight = layoutRect.height();

            onRangeReady();
            invalidate(true);
        }
    }

    /**
     * Runs only after measureLayout has set layoutDirty. Labels are arranged unless the axis is
     * GONE, but grid geometry is built in every case from the size in preferences.mode.
     */
    @Override
    public final void handle(RenderCache cache, EventRegistry preferences) {

        if (layoutDirty) {
            try {
                if (visibility != View.GONE) {
                    AxisLayout axisLayout = (AxisLayout) axisLayoutManager;

                    axisLayout.arrange(cache, axisRenderer, axisTitleRenderer);
                }

                Size hints = preferences.mode;
                SeriesRenderer renderingHints = (SeriesRenderer) gridLinesRenderer;

                renderingHints.buildGeometry(cache, hints.width, hints.height);
            } finally {
                // Cleared in finally, so a failure does not leave the next pass arranging again.
                layoutDirty = false;
            }
        }
    }

    @Override
    public final LabelPlacement getCursorState() {
        return labelStyle.value;
    }

    @Override
    public final AxisOrientation getTickMode() {
        return labelAlignment.value;
    }

    /**
     * Uses RangeMode.MaximumRange as the reference range and applies with no animation.
     */
    @Override
    public final void setMargin(float scale, ExtentsMode modifier) {
        animateRange(scale, modifier, RangeMode.MaximumRange, 0);
    }

    /**
     * Recomputes only when the helper is dirty or animated is true. getMaxRange passes true and
     * always recomputes, while getDomain and getMinRange reuse the cached range until
     * invalidatePlot marks it dirty.
     */
    @Override
    public final DataPoint getRangeClamped(boolean animated) {
        RangeCalculator helper = rangeHelper;
        if (helper.dirty || animated) {
            try {
                helper.updateRange(animated);
            } finally {
                helper.dirty = false;
            }
        }
        DataPoint range = helper.visibleRange;
        // The returned range is also synced into the axis state, so each of these getters has that
        // side effect.
        syncRange(range);
        return range;
    }

    /**
     * Marks layout and rendering as dirty and asks the surface to redraw.
     */
    @Override
    public void invalidate(boolean layoutDirty) {
        // OR-ing means a false argument never clears a pending flag; only measureLayout and handle
        // clear them.
        this.layoutDirty |= layoutDirty;
        this.renderDirty |= layoutDirty;

        // While a lease is held the flags are kept but no redraw is posted.
        if (SurfaceLease.isInUse(this)) {
            return;
        }

        ChartSurface surface = this.surface;
        if (surface != null) {
            surface.postInvalidate();
        }
    }

    /**
     * Only observables whose initial flag is set are updated, so values already set explicitly are
     * left alone.
     */
    public final void updateBinding(boolean enabled) {
        ObservableBoolean modifiers = labelVisible;
        if (modifiers.initial) {
            modifiers.updateValue(enabled);
        }

        if (visibleData.initial) {
            visibleData.updateValue(enabled);
        }
        if (this.focused.initial) {
            this.focused.updateValue(enabled);
        }
    }

    /**
     * The write lock covers only the parameter fill; the calculator and clamper are then built
     * from currentRange, using getValue as start and getY as end, and replace the previous ones.
     */
    @Override
    public final void onRangeReady() {
        layoutCalculator.lockWrite();
        try {
            fillCoordinateParams(coordinateParams);
        } finally {
            layoutCalculator.unlockWrite();
        }
        DataPoint range = currentRange;
        visibleRange = createCoordinateCalculator(coordinateParams, range.getValue(), range.getY());
        axisLayout = new RangeClamper(visibleRange);
    }

    /**
     * Draws only when no lease is held and visibility is exactly VISIBLE, so INVISIBLE and GONE
     * both skip.
     */
    @Override
    public final void render(RenderCanvas canvas2, RenderCache renderer) {
        if (!SurfaceLease.isInUse(this)) {
            if (visibility == View.VISIBLE) {
                ((LabelLayoutRenderer)axisRenderer).render(canvas2, renderer);
                axisTitleRenderer.painter.render(canvas2, renderer);
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        return zoomEnabled.value;
    }

    @Override
    public final void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            ((AxisLayout) axisLayoutManager).refresh();
            ((LabelLayoutRenderer) axisRenderer).rebuild();
            axisTitleRenderer.rebuild();
            onRangeReady();
            invalidate(true);
        }
    }

    @Override
    public void refresh() {
        ((LabelLayoutRenderer) axisRenderer).refresh();
        axisTitleRenderer.painter.dispose();
        Objects.requireNonNull((SeriesRenderer) gridLinesRenderer);
        invalidate(true);
    }

    /**
     * Detaches the rendering holders, removes the axis view, clears surface so invalidate stops
     * posting redraws, then detaches the animator and providers and unlinks the parent services.
     */
    @Override
    public void clearParentServices() {

        detachHolder(this, rangeHelper);
        detachHolder(this, axisLabelRenderer);
        detachHolder(this, axisRenderer);
        detachHolder(this, axisTitleRenderer);
        detachHolder(this, gridLinesRenderer);
        detachHolder(this, axisLayoutManager);

        surface.removeAxisComponent(axisView);
        surface = null;

        detachHolder(this, visibleRangeAnimator);

        detachHolder(this, this.tickProvider);
        detachHolder(this, this.tickCoordinates);
        detachHolder(this, this.labelProvider);

        services.clearParentServices();
    }

    @Override
    public CharSequence getLabel(Comparable cursor) {
        return labelProvider.formatValue(cursor);
    }

    /**
     * Rejects null, and swaps and invalidates only when a different helper is passed.
     */
    public final void setRangeHelper(RangeCalculator calculationHelper) {
        StringUtils.requireNotNull(calculationHelper, "RangeCalculationHelper should be not null");

        RangeCalculator currentHelper = this.rangeHelper;
        if (currentHelper != calculationHelper) {
            detachHolder(this, currentHelper);
            this.rangeHelper = calculationHelper;
            attachHolder(this, calculationHelper);
            invalidate(true);
        }
    }

    /**
     * Sets both flags, so the next getRangeClamped and getDataRange calls recompute.
     */
    @Override
    public void invalidatePlot() {
        RangeCalculator helper = this.rangeHelper;
        helper.dirty = true;
        helper.needsUpdate = true;
    }

    @Override
    public final ReadWriteLocker getRenderOptions() {
        return layoutCalculator;
    }


    @Override
    public final ChartContext getTargetContext() {
        return axisView;
    }

    @Override
    public final boolean isVertical() {
        return this.inversed;
    }

    /**
     * True when exactly one of horizontal and inversed holds. For example, orientation 0 with
     * inversed false returns true, and orientation 1 with inversed false returns false.
     */
    @Override
    public final boolean isReversed() {
        return isAnimating() != this.inversed;
    }

    @Override
    public RendererHolder getLabelSettings() {
        return axisLabelRenderer;
    }

    @Override
    public final void setScale(float scale, ExtentsMode means, RangeMode modifier) {
        this.animateRange(scale, means, modifier, 0);
    }

    @Override
    public final int getMaxLabels() {
        return 0;
    }

    @Override
    public final HighlightState getSelection() {
        return rangeTracker;
    }

    @Override
    public final String getTitleText() {
        return axisId;
    }

    @Override
    public final RangeClamper getClamper() {
        return axisLayout;
    }

    /**
     * Validates the range first, then builds a calculator from the current coordinateParams
     * without taking the lock and without storing the result.
     */
    @Override
    public final CoordinateCalculator createTransform(DataPoint range) {
        StringUtils.requireTrue(isValidRange(range), "VisibleRange is not valid for this axis");
        return createCoordinateCalculator(coordinateParams, range.getValue(), range.getY());
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final int getPositionIndex() {
        return 0;
    }

    @Override
    public final AxisAlignment getLayoutPosition() {
        return autoRangeMode;
    }

    @Override
    public final DataPoint getDomain() {
        return getRangeClamped(false);
    }

    @Override
    public final DataPoint getVisibleRange() {
        return getRange();
    }

    @Override
    public final DataPoint getMaxRange() {
        return getRangeClamped(true);
    }

    @Override
    public final DataPoint getMinRange() {
        return getRangeClamped(false);
    }

    @Override
    public final Context getContext() {
        return this.axisView.getContext();
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public final View getView() {
        return this.axisView.getView();
    }

    @Override
    public final int getVisibility() {
        return visibility;
    }

    @Override
    public final CoordinateCalculator getTransform() {
        return visibleRange;
    }

    /**
     * The helper computes the range from the map, and the result is synced into axis state before
     * it is returned.
     */
    @Override
    public final DataPoint createRange(Map map) {
        DataPoint range = rangeHelper.calculateRangeForAxes(map);

        syncRange(range);
        return range;
    }

    @Override
    public final int getOffset() {
        return coordinateParams.spacing;
    }

    @Override
    public final int getPadding() {
        return 0;
    }

    @Override
    public final void setEnabled(boolean b) {
        autoRange.setValue(b);
    }

    /**
     * Only a change is forwarded to axisView.
     */
    @Override
    public final void setVisibility(int visibility) {
        if (this.visibility != visibility) {
            this.visibility = visibility;
            this.axisView.setVisibility(visibility);
        }
    }

    @Override
    public final boolean isAnimating() {
        return this.orientation == 0;
    }

    @Override
    public final int getSize() {
        return 0;
    }



    // Axis properties of PlotElement that ChartBase holds under its own names.

    public int startIndex;
    /**
     * Stored without invalidating, unlike startIndex, whose setter invalidates layout.
     */
    public int animationDuration;
    public boolean inverted;

    @Override
    public final float getLeadingSpace() {
        // For example, a horizontal axis returns marginLeft and any other returns marginTop;
        // getTrailingSpace mirrors this with the right and bottom margins.
        LabelLayoutParams params = axisSettings.value;
        return isAnimating() ? params.marginLeft : params.marginTop;
    }

    @Override
    public final float getTrailingSpace() {
        LabelLayoutParams params = axisSettings.value;
        return isAnimating() ? params.marginRight : params.marginBottom;
    }

    @Override
    public final boolean isAutoRange() {
        return autoRange.value;
    }

    @Override
    public final void setVisibleRange(DataPoint value) {
        setRange(value);
    }

    /**
     * True while an update lease is held on the axis.
     */
    @Override
    public final boolean isLocked() {
        return SurfaceLease.isInUse(this);
    }

    @Override
    public final boolean isScrollEnabled() {
        return zoomEnabled.value;
    }

    @Override
    public final boolean isZoomEnabled() {
        return zoomEnabled.value;
    }

    /**
     * Scales the helper's default range in place by the given min and max, then marks the ranges
     * for recomputation.
     */
    @Override
    public final void setDataRange(DataPoint data) {
        rangeHelper.defaultRange.scaleBy(data.getValue(), data.getY());
        invalidatePlot();
    }

    @Override
    public final Comparable getValueAt(float coordinate) {
        return valueAt(coordinate);
    }

    @Override
    public final void animateVisibleRange(DataPoint range, long duration) {
        animateRange(range, duration);
    }

    @Override
    public final app.render.api.TextStyle getLabelTextStyle() {
        return getFormat();
    }

    @Override
    public final app.chart.labels.LabelSource getLabelProvider() {
        return labelProvider;
    }

    @Override
    public final void setLabelProvider(app.chart.labels.LabelSource provider) {
        setFormatter(provider);
    }

    @Override
    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        invalidate(true);
    }

    @Override
    public final void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    @Override
    public final app.render.api.TextStyle getTitleTextStyle() {
        return getLabelFormat();
    }

    @Override
    public final app.render.api.StrokeStyle getAxisLineStyle() {
        return getPrimaryScale();
    }

    @Override
    public final app.render.api.StrokeStyle getTickStyle() {
        return getPrimaryScale();
    }

    @Override
    public final String getTitle() {
        return (String) title.value;
    }

    @Override
    public final void setUpdateMode(UpdateMode scaleOnChange) {
        setUpdateInfo(scaleOnChange);
    }

    @Override
    public final UpdateMode getUpdateMode() {
        return getUpdateInfo();
    }

    @Override
    public final void setAnchorValue(Comparable value) {
        markerValue.setValue(value);
    }

    @Override
    public final boolean isRangeAnimating() {
        // Checks for null first, because the animator is only attached once setParentServices
        // runs.
        return visibleRangeAnimator != null && visibleRangeAnimator.running;
    }

    @Override
    public final Comparable getAnchorValue() {
        return getMarkerValue();
    }

    @Override
    public final Comparable getDefaultValue() {
        return getMinValue();
    }

    @Override
    public final boolean hasAnchorValue() {
        return markerValue.value != null;
    }

    @Override
    public final DataPoint getAnimatedRange() {
        return getRange();
    }

    @Override
    public final int getLabelPadding() {
        LabelLayoutParams params = axisSettings.value;
        // Uses the margins across the axis. A horizontal axis with marginTop 5 and marginBottom 0
        // returns 5, and any other orientation sums left and right.
        return isAnimating() ? params.marginTop + params.marginBottom : params.marginLeft + params.marginRight;
    }

    @Override
    public final int getTickLength() {
        // The larger of density and stroke width, truncated to int; for example 2.75 and 1.0 give
        // 2.
        return (int) Math.max(getDensity(), getStrokeWidth());
    }

    @Override
    public final boolean isInverted() {
        return inverted;
    }
}
