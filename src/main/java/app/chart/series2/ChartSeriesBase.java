/*
 * Abstract base for a drawable series. It holds a data series, observable style properties and a
 * RenderPassData cache. updateAxes rebuilds that cache under the render-pass write lock, while
 * render, translate and scaleTo read it under the read lock. A volatile dirty flag forces the next
 * updateAxes to rebuild even when the axes and range match; setDataSeries sets it, and so does the
 * data-series observer when the data changes. setParentServices ties the series to a surface,
 * which refresh2 and getContext need, and clearParentServices undoes this; both clear the pass.
 * Subclasses supply isSupported, resampleSeries and drawSeries.
 */
package app.chart.series2;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import app.buffer.DataPoint;
import app.chart.hittest.BaseHitTester;
import app.chart.hittest.HitTestInfo;
import app.chart.hittest.HitTester;
import app.chart.hittest.SeriesInfoModifier;
import app.chart.renderpass.data.RenderPassData;
import app.chart.resample.ResamplerMarker;
import app.chart.surface.layout.SizedElement;
import app.chart.theme.ChartTheme;
import app.chart.theme.ThemeManager;
import app.chart2.ChartSurface;
import app.charting.modes.ResamplingMode;
import app.dimension.ReadWriteLocker;
import app.render.api.RenderCanvas;
import app.render.api.RenderCache;
import app.render.api.SolidStroke;
import app.render.api.StrokeStyle;
import app.series.DataSeries;
import app.series.SeriesObserver;
import app.view.events.EventRegistry;
import chart.axis.calc.CoordinateCalculator;
import chart.axis2.Axis;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;
import core.functional.Size;
import core.observable.ObservableBoolean;
import core.observable.ObservableDouble;
import core.observable.ObservableFloat;
import core.observable.ObservableValue;
import core.observable.Subscription;
import core.observable.SurfaceLease;
import core.services.ServiceContainer;
import core.services.ServiceProvider;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Objects;

public abstract class ChartSeriesBase implements RenderableSeries {

    /**
     * Set by setDataSeries and DataSeriesChangeListener, and cleared only at the end of a
     * rebuilding updateAxes; volatile so a write on one thread is seen by the thread running
     * updateAxes.
     */
    public volatile boolean dirty;

    /**
     * Declared before the observable properties that take it as their listener, so it is already
     * constructed when their initializers run; moved below them, they would receive null.
     */
    public final InvalidatingListener host = new InvalidatingListener(this);
    /**
     * Scratch rectangle that calculateBounds refills on every clipped render, instead of
     * allocating one per draw.
     */
    public final Rect bounds = new Rect();

    public final RenderPassData renderPassData;
    public final BaseHitTester baseHitTester;
    public final HitTester hitTester;

    public ChartSurface surface;
    public final ServiceContainer services = new ServiceContainer();
    public DataSeries dataSeries;

    /**
     * render style properties
     */
    public SeriesInfoModifier seriesStyle;
    /**
     * Changes run the xListeners visitors and refresh; selected also gates isAnimated, so clearing
     * it makes updateAxes clear the pass and render skip drawing.
     */
    public final ObservableBoolean selected = new ObservableBoolean(new XAxisChangeListener(this), true);
    /**
     * Changes run the yListeners visitors, the list addVisitor fills, without a refresh; starts
     * false, so isEnabled is false until set.
     */
    public final ObservableBoolean enabled = new ObservableBoolean(new YAxisChangeListener(this), false);

    /**
     * resamplingMode is read on each rebuild in updateAxes, strokeStyle backs getTooltipInfo and
     * clipEnabled selects the clipped branch of render; xAxisId and yAxisId are cast to String by
     * their getters, so they must hold strings.
     */
    public final ObservableValue resamplingMode = new ObservableValue(host, ResamplingMode.Auto);
    public final ObservableValue lineMode = new ObservableValue(host, LineMode.Gaps);
    public final ObservableDouble threshold = new ObservableDouble(host, 0);
    public final ObservableValue strokeStyle = new ObservableValue(host, SolidStroke.BLACK);
    public final ObservableFloat strokeWidth = new ObservableFloat(host, 1f);
    public final ObservableValue xAxisId = new ObservableValue(host, "DefaultAxisId");
    public final ObservableValue yAxisId = new ObservableValue(host, "DefaultAxisId");
    public final ObservableBoolean clipEnabled = new ObservableBoolean(host, false);

    /**
     * Subclasses pass a render-pass cache and the two hit testers that work on it; all three are
     * final, so they stay fixed for the life of the series.
     */
    public ChartSeriesBase(RenderPassData data, HitTester hitTester, BaseHitTester baseHitTester) {
        this.renderPassData = data;
        this.hitTester = hitTester;
        this.baseHitTester = baseHitTester;

        // Registers the series itself as the RenderableSeries service, so lookups through this
        // container resolve to it.
        services.services.put(RenderableSeries.class, this);
    }

    /**
     * axis change listener
     */
    public final ArrayList xListeners = new ArrayList();
    /**
     * Filled by addVisitor, emptied by removeVisitor and run by YAxisChangeListener; guarded by
     * this object's monitor.
     */
    public final ArrayList yListeners = new ArrayList();
    /**
     * A single observer instance, so setDataSeries removes from the old series exactly the object
     * it added.
     */
    public final SeriesObserver seriesObserver = new DataSeriesChangeListener(this);

    /**
     * Last axes recorded by a rebuilding updateAxes; null before the first rebuild.
     */
    public Axis xAxis;
    public Axis yAxis;

    public final ArrayList annotationListeners = new ArrayList();

    public final ObservableBoolean visible = new ObservableBoolean(new AnnotationChangeListener(this), true);

    @Override
    public final void addVisitor(SeriesVisitor listener) {
        // Rejected before locking, so a null visitor never enters the list and never reaches the
        // cast inside fireListeners.
        StringUtils.requireNotNull(listener, "listener");
        synchronized (this) {
            // Locks the same monitor as removeVisitor and fireListeners; a visitor already present
            // is skipped, so one removeVisitor undoes any number of adds.
            if (!yListeners.contains(listener)) yListeners.add(listener);
        }
    }


    @Override
    public final synchronized void removeVisitor(SeriesVisitor listener) {
        yListeners.remove(listener);
    }


    /**
     * Calls visit on each entry in list order while holding the series' monitor; entries must be
     * SeriesVisitor instances.
     */
    public static void fireListeners(ChartSeriesBase e, ArrayList visitors) {
        int i = 0;
        synchronized (e) {
            // The size is read once, so an entry added by a visitor during the loop is not visited
            // in this round.
            for (int n = visitors.size(); i < n; ++i) {
                ((SeriesVisitor) visitors.get(i)).visit(e);
            }
        }
    }

    ////////////////////////////////////////////////////////////
    ///////////////////    API HELPER     //////////////////////
    ////////////////////////////////////////////////////////////

    @Override
    public void applyTheme(ChartTheme style) {

    }

    //////////////////////////////////////////////////////////////////
    ///////////////////      hit test        /////////////////////////
    //////////////////////////////////////////////////////////////////

    @Override
    public final void translate(HitTestInfo result, float x, float y) {
        // Clears the result first, so a null data series or an unrenderable pass leaves the caller
        // with an empty result.
        StringUtils.requireNotNull(result, "hitTestResult");
        result.clear();

        DataSeries dataSeries = this.dataSeries;
        if (dataSeries == null) return;

        // The data lock is taken first and released last, nesting around the render-pass lock;
        // updateAxes writes the pass under that lock, so a hit test never sees a half-built pass.
        ReadWriteLocker dataLck = dataSeries.getSuspender();
        ReadWriteLocker renderPassLck = renderPassData.getRenderPassState();

        dataLck.lockRead();
        renderPassLck.lockRead();

        try {
            if (renderPassData.isRenderable()) {
                boolean isHit;

                // When isXAxisUnbounded is true, the screen x and y are passed to the tester in
                // swapped order.
                if (renderPassData.isXAxisUnbounded())
                    baseHitTester.hitTestY(result, y, x);
                else
                    baseHitTester.hitTestY(result, x, y);

                // The nearest-point search runs only when the first pass found something.
                if (!result.isEmpty)
                    hitTester.hitTestNearest(result);

                isHit = result.isHit;
            }
        } finally {
            renderPassLck.unlockRead();
            dataLck.unlockRead();
        }
    }

    /**
     * Follows the same locking, clearing and x/y swap as translate, but calls hitTestXY with a
     * fixed last argument of 10 and then hitTester.hitTest.
     */
    @Override
    public final void scaleTo(HitTestInfo result, float x, float y) {
        StringUtils.requireNotNull(result, "hitTestResult");
        result.clear();

        DataSeries dataSeries = this.dataSeries;
        if (dataSeries == null) return;

        ReadWriteLocker dataLck = dataSeries.getSuspender();
        ReadWriteLocker renderPassLck = renderPassData.getRenderPassState();

        dataLck.lockRead();
        renderPassLck.lockRead();

        try {
            if (renderPassData.isRenderable()) {
                if (renderPassData.isXAxisUnbounded())
                    baseHitTester.hitTestXY(result, y, x, 10);
                else
                    baseHitTester.hitTestXY(result, x, y, 10);

                if (!result.isEmpty)
                    hitTester.hitTest(result);
            }
        } finally {
            renderPassLck.unlockRead();
            dataLck.unlockRead();
        }
    }

    /**
     * Needs a data series to be set; returns whatever the series reports for all its points.
     */
    @Override
    public DataPoint createPointData() {
        return dataSeries.getAllPoints();
    }

    /**
     * Returns the color of the current stroke style, or -1 when strokeStyle holds null.
     */
    @Override
    public int getPointCount() {
        StrokeStyle style = getTooltipInfo();
        return style != null ? style.getColor() : -1;
    }

    /**
     * Needs a data series to be set; passes the calculator and cull flag through unchanged.
     */
    @Override
    public DataPoint createDrawable(CoordinateCalculator xCoordinateCalculator, boolean cull) {
        return dataSeries.getPointsInXRange(xCoordinateCalculator, cull);
    }

    /**
     * Casts, so strokeStyle must hold a StrokeStyle or null.
     */
    public final StrokeStyle getTooltipInfo() {
        return (StrokeStyle) strokeStyle.value;
    }


    /**
     * Checked by setDataSeries before any state changes; returning false makes that assignment
     * throw.
     */
    public abstract boolean isSupported(DataSeries series);

    /////////////////////////////////////////////////////////////////
    //////////////////   properties change    ///////////////////////
    ////////////////////////////////////////////////////////////////

    public final void setDataSeries(DataSeries dataSeries) {
        // nothing to do if series is unchanged
        if (this.dataSeries == dataSeries) {
            // Assigning the same instance again, including null twice, changes nothing and sends
            // no refresh.
            return;
        }

        // check for supporting type
        boolean isSupported = dataSeries == null || isSupported(dataSeries);

        // Null is always accepted and detaches the current series; an unsupported type throws
        // before the old observer is removed, so the current series stays attached.
        if (!isSupported) {
            String errorMsg = String.format("%s is not valid DataSeries type", dataSeries.getClass().getSimpleName());
            throw new UnsupportedOperationException(errorMsg);
        }

        if (this.dataSeries != null) {
            // Unhooked first so the old series can no longer mark this series dirty.
            this.dataSeries.removeObserver(seriesObserver);
        }

        // assign new series
        this.dataSeries = dataSeries;
        // Forces the next updateAxes to rebuild even if the axes and range have not changed.
        dirty = true;

        if (this.dataSeries != null) {
            // Subscribed after assignment, so changes reported from now on set dirty for the new
            // series.
            this.dataSeries.addObserver(seriesObserver);
        }

        // redraw parent surface
        refresh2();
    }

    @Override
    public final DataSeries getDataSource() {
        return dataSeries;
    }


    /**
     * The same instance is ignored; otherwise the old and new values go to detach and attach as
     * they are, even when null, and a refresh follows.
     */
    public final void setSeriesStyle(SeriesInfoModifier seriesStyle) {
        if (this.seriesStyle == seriesStyle) return;

        StringUtils.detach(this, this.seriesStyle);
        this.seriesStyle = seriesStyle;
        StringUtils.attach(this, seriesStyle);

        refresh2();
    }


    @Override
    public final SeriesInfoModifier getRenderOptions() {
        return seriesStyle;
    }

    /**
     * Returns the lock updateAxes writes under, so callers can read the pass without racing a
     * rebuild.
     */
    @Override
    public final ReadWriteLocker getTransform() {
        return renderPassData.getRenderPassState();
    }

    /**
     * Needs a data series to be set; returns the same lock translate and scaleTo read under.
     */
    @Override
    public final ReadWriteLocker getLocalTransform() {
        return dataSeries.getSuspender();
    }

    @Override
    public final RenderPassData getSeriesData() {
        return renderPassData;
    }


    /**
     * Called only from updateAxes, with the render-pass write lock held and after the calculators
     * and range have been stored in target.
     */
    public abstract void resampleSeries(RenderPassData target, DataSeries source, ResamplingMode resamplingMode,
                                        ResamplerMarker resampler);

    /**
     * Skips all work unless dirty is set, the range differs from the stored one, or either
     * calculator is a different instance; otherwise it rebuilds or clears the pass, then updates
     * the axis fields.
     */
    @Override
    public final void updateAxes(Axis xAxis, Axis yAxis, EventRegistry eventRegistry) {
        Size dataRange = eventRegistry.mode;
        CoordinateCalculator xCoordinateCalculator = xAxis.getTransform();
        CoordinateCalculator yCoordinateCalculator = yAxis.getTransform();

        // Calculators are compared by identity, so an axis that hands back a new calculator object
        // forces a rebuild even if its values are equal.
        boolean toUpdate = dirty ||
                !Objects.equals(renderPassData.getDataRange(), dataRange) ||
                renderPassData.getXCoordinateCalculator() != xCoordinateCalculator ||
                renderPassData.getYCoordinateCalculator() != yCoordinateCalculator;

        if (!toUpdate) {
            return;
        }

        // The field is read once, and that copy is used for the whole rebuild.
        DataSeries dataSeries = this.dataSeries;
        ReadWriteLocker resamplerLock = renderPassData.getRenderPassState();

        // get transform data
        resamplerLock.lockWrite();
        try {
            // Leaving this block normally reaches the clear at the end; only a completed rebuild
            // breaks past it.
            updatePass:
            {
                // Rebuilds only when isAnimated holds and both calculators are non-null with
                // getAxisId above 1; in every other case the pass is cleared.
                if (isAnimated() && xCoordinateCalculator != null && xCoordinateCalculator.getAxisId() > 1 && yCoordinateCalculator != null && yCoordinateCalculator.getAxisId() > 1) {
                    // A range is rejected when width and height are both 0 or both 1; for example,
                    // width 0 and height 5 passes, while width 1 and height 1 fails.
                    boolean isValidDataRange = (dataRange.width != 0 || dataRange.height != 0) &&
                            (dataRange.width != 1 || dataRange.height != 1);

                    boolean isValid = isValidDataRange &&
                            renderPassData.hitTest(dataSeries, xCoordinateCalculator, yCoordinateCalculator);

                    if (isValid) {
                        try {
                            // Stored before resampling; these are the values the next call
                            // compares against when deciding whether to skip.
                            renderPassData.setCoordinateCalculators(xCoordinateCalculator, yCoordinateCalculator,
                                    dataRange);

                            // shared factory instance, created on first use
                            NativePointResamplerFactory resamplerFactory = NativePointResamplerFactory.instance;
                            if (resamplerFactory == null) {
                                resamplerFactory = new NativePointResamplerFactory();
                                NativePointResamplerFactory.instance = resamplerFactory;
                            }

                            this.resampleSeries(this.renderPassData, dataSeries, (ResamplingMode) this.resamplingMode.value,
                                    resamplerFactory);

                            renderPassData.update(dataSeries.isSorted(), dataSeries.isLinear());
                            renderPassData.updateObjValues(dataSeries);

                            // Breaks out of the labelled block, so the clear below is skipped
                            // after a completed rebuild.
                            break updatePass;
                        } catch (Exception e) {
                            // Any exception during the rebuild is logged and falls through to the
                            // clear, so a failed rebuild leaves an empty pass.
                            Log.e("Exception", null, e);
                        }
                    }
                }

                renderPassData.clear();
            }
        } finally {
            // Released before the axis bookkeeping below, which does not touch the pass.
            resamplerLock.unlockWrite();
        }

        // Reached only when a rebuild or clear was triggered; after the early return, xAxis and
        // yAxis keep their old values even if different axes were passed in.
        if (xAxis != this.xAxis) {
            eventRegistry.addObserver(this.xAxis);
            this.xAxis = xAxis;
            eventRegistry.addObserver(this.xAxis);
        }

        if (yAxis != this.yAxis) {
            eventRegistry.addObserver(this.yAxis);
            this.yAxis = yAxis;
            eventRegistry.addObserver(this.yAxis);
        }

        if (dirty) {
            try {
                eventRegistry.addObserver(this.xAxis);
                eventRegistry.addObserver(this.yAxis);
            } finally {
                // Cleared in finally, so dirty resets even if registering with the registry
                // throws; this is the only place it is cleared.
                dirty = false;
            }
        }

    }


    /**
     * Draws only under the render-pass read lock, and only when the pass is renderable, isAnimated
     * holds and SurfaceLease does not report this series in use.
     */
    @Override
    public final void render(RenderCanvas canvas, RenderCache cache) {
        // get transform data
        ReadWriteLocker resamplerLock = renderPassData.getRenderPassState();

        resamplerLock.lockRead();
        try {
            if (renderPassData.isRenderable() && isAnimated() && !SurfaceLease.isInUse(this)) {
                // With clipping on, the canvas is saved and clipped to the bounds computed from
                // the current calculators before drawing.
                if (clipEnabled.value) {
                    canvas.save();

                    try {
                        calculateBounds(bounds);
                        canvas.clipRect(bounds.left, bounds.top, bounds.right, bounds.bottom);

                        drawSeries(canvas, cache, renderPassData);
                    } finally {
                        canvas.recycle();
                    }
                } else {
                    drawSeries(canvas, cache, renderPassData);
                }
            }
        } finally {
            resamplerLock.unlockRead();
        }
    }

    /**
     * Each calculator's getDecimals gives the start edge and its getAxisId is added to give the
     * far edge. For example, an x calculator giving 10 and 200 yields left 10 and right 210. When
     * isXAxisUnbounded is true, the y calculator gives the horizontal edges and the x calculator
     * the vertical ones.
     */
    public void calculateBounds(Rect rect) {
        CoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();
        CoordinateCalculator yCoordinateCalculator = renderPassData.getYCoordinateCalculator();

        if (renderPassData.isXAxisUnbounded()) {
            rect.left = yCoordinateCalculator.getDecimals();
            rect.right = yCoordinateCalculator.getAxisId() + rect.left;
            rect.top = xCoordinateCalculator.getDecimals();
            rect.bottom = xCoordinateCalculator.getAxisId() + rect.top;
        } else {
            rect.left = xCoordinateCalculator.getDecimals();
            rect.right = xCoordinateCalculator.getAxisId() + rect.left;
            rect.top = yCoordinateCalculator.getDecimals();
            rect.bottom = yCoordinateCalculator.getAxisId() + rect.top;
        }
    }

    /**
     * Called only from render, with the read lock held and the pass renderable.
     */
    public abstract void drawSeries(RenderCanvas canvas, RenderCache cache, RenderPassData data);


    /**
     * Hook that handle calls only when the pass is renderable; does nothing by default.
     */
    public void prepareDraw(RenderCache cache, EventRegistry registry) {

    }

    @Override
    public final void handle(RenderCache cache, EventRegistry registry) {
        if (renderPassData.isRenderable()) {
            prepareDraw(cache, registry);
        }
    }

    /**
     * True only with a data series that has data and selected set; both updateAxes and render
     * depend on it.
     */
    @Override
    public boolean isAnimated() {
        DataSeries dataSeries = this.dataSeries;
        return (dataSeries != null && dataSeries.hasData() && selected.value);
    }

    /////////////////////////////////////////////////////////////////
    /////////////////////   OBSERVABLE    ///////////////////////////
    ////////////////////////////////////////////////////////////////

    @Override
    public final SizedElement getLabelProvider() {
        return null;
    }

    @Override
    public void refresh() {

    }

    /////////////////////////////////////////////////////////////////
    //////////////////    PUBLIC PROPS     /////////////////////////
    ////////////////////////////////////////////////////////////////

    @Override
    public final Context getContext() {
        // Null until setParentServices stores a surface.
        return surface != null ? surface.getContext() : null;
    }

    @Override
    public final ServiceProvider getServices() {
        return services;
    }

    @Override
    public final Axis getXAxis() {
        return xAxis;
    }

    @Override
    public final Axis getYAxis() {
        return yAxis;
    }


    @Override
    public final boolean isVisible() {
        return visible.value;
    }


    @Override
    public final boolean isEnabled() {
        return enabled.value;
    }

    @Override
    public final boolean isHighlighted() {
        return dataSeries != null;
    }


    @Override
    public final boolean isSelected() {
        return selected.value;
    }

    @Override
    public final String getXAxisId() {
        return (String) xAxisId.value;
    }

    @Override
    public final String getYAxisId() {
        return (String) yAxisId.value;
    }

    /////////////////////////////////////////////////////////
    ///////////////////     LIFE-CYCLE     //////////////////
    ////////////////////////////////////////////////////////
    @Override
    public void reset() {

    }

    /**
     * Called on both attach and detach, so each surface starts from an empty pass.
     */
    public void resetRenderPass() {

        renderPassData.clear();
    }

    @Override
    public final boolean hasParentServices() {
        return services.hasParent;
    }


    /**
     * The provider must supply a ChartSurface; its theme is applied only when ThemeManager returns
     * a cached theme, and otherwise the current styles stay as they are.
     */
    @Override
    public void setParentServices(ServiceProvider provider) {
        this.services.setParentServices(provider);
        // Stored here; refresh2 and getContext depend on it being set.
        this.surface = (ChartSurface) provider.getService(ChartSurface.class);

        // apply theme
        ChartTheme style = ThemeManager.getCachedTheme(this.surface.getTheme());
        if (style != null) applyTheme(style);

        // add listeners
        StringUtils.attach(this, hitTester);
        // The hit testers and style are attached here and detached again in clearParentServices.
        StringUtils.attach(this, baseHitTester);
        StringUtils.attach(this, null);
        StringUtils.attach(this, null);
        StringUtils.attach(this, seriesStyle);

        // reset state
        resetRenderPass();
    }


    /**
     * Detaches in roughly the reverse of the attach order and drops the surface, which makes
     * refresh2 a no-op; the pass is then cleared.
     */
    @Override
    public void clearParentServices() {
        StringUtils.detach(this, null);
        StringUtils.detach(this, null);
        StringUtils.detach(this, seriesStyle);
        StringUtils.detach(this, baseHitTester);
        StringUtils.detach(this, hitTester);

        this.surface = null;

        this.services.clearParentServices();
        resetRenderPass();
    }


    @Override
    public final Subscription getActiveModifier() {
        return new SurfaceLease(this);
    }

    @Override
    public void addModifier(Subscription subscription) {
        refresh2();
    }


    @Override
    public void refresh2() {
        // Refreshes are held back while a lease is open; addModifier refreshes once it
        // ends.
        if (SurfaceLease.isInUse(this)) {
            return;
        }

        // Does nothing while no surface is attached, for example before setParentServices or after
        // clearParentServices.
        if (surface != null) surface.refresh();
    }
}
