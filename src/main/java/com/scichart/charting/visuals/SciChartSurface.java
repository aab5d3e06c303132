/*
 * Hosts a chart as an Android FrameLayout, with a render view at the bottom and the series,
 * annotation, modifier and adorner layers stacked above it; axis views are added beside them. Each
 * constructor builds the four layers and the renderer before init, which registers services in r,
 * hooks observers onto the collections, installs the layout and viewport managers and then stacks
 * the views. Redraws go through invalidateElement, which does nothing while a SurfaceLease on this
 * surface is in use, and layout changes go through invalidateLayout. Touch events are passed to
 * each registered listener, and applyTheme pushes a theme to each ThemeConsumer held in the axis,
 * series, p and q collections.
 */
package com.scichart.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import annotations.AdornerLayer;
import annotations.AnnotationSurface;
import app.attach.SurfaceAttachable;
import app.attach.SurfaceAttachment;
import app.axes.AxisCollection;
import app.axes.AxisGroup;
import app.axes.AxisSelectionList;
import app.axes.DefaultAxisCollection;
import app.chart.series2.SeriesVisitor;
import app.chart.theme.ChartTheme;
import app.chart.theme.ThemeConsumer;
import app.chart.theme.ThemeManager;
import app.chart2.AnnotationsRefresher;
import app.chart2.ChartAttachDispatcher;
import app.chart2.ChartDetachDispatcher;
import app.chart2.ChartSurface;
import app.chart2.ChartSurfaceApi;
import app.chart2.ModifierSurfaceLayer;
import app.chart2.SelectableSeriesListener;
import app.chart2.SeriesSwapHandler;
import app.chart2.SeriesUpdateHandler;
import app.chart2.SurfaceInvalidateHandler;
import app.chart2.SurfaceRedrawListener;
import app.chart2.SurfaceRefresher;
import app.chart2.SurfaceSeriesListener;
import app.compat.StringUtils;
import app.dimension.BaseState;
import app.dimension.EmptyState;
import app.eventbus.EventAggregator;
import app.eventbus.EventAggregatorImpl;
import app.input.gesture.GestureRegistry;
import app.input.gesture.GestureRegistryImpl;
import app.input.gesture.TouchListener;
import app.observable.ObservableCollection;
import app.render.api.Brush;
import app.render.api.RenderView;
import app.render.api.StrokeStyle;
import app.render.canvas.CanvasView;
import app.view.events.RenderState;
import app.view.events.RenderSurface;
import app.view.events.SurfaceRenderer;
import chart.axis2.ChartContext;
import chart.layout.BottomStackLayout;
import chart.layout.ChartLayout;
import chart.layout.ChartLayoutManager;
import chart.layout.HorizontalEndStackLayout;
import chart.layout.HorizontalStartStackLayout;
import chart.layout.LeftStackLayout;
import chart.layout.RightStackLayout;
import chart.layout.TopStackLayout;
import chart.layout.VerticalEndStackLayout;
import chart.layout.VerticalStartStackLayout;
import core.observable.Modifier;
import core.observable.ObservableValue;
import core.observable.Subscription;
import core.observable.SurfaceLease;
import core.services.ServiceContainer;
import core.services.ServiceProvider;

import java.util.ArrayList;

/**
 * The chart view: x and y axes, renderable series, annotations and chart modifiers, laid out by its
 * layout manager and drawn by a SurfaceRenderer into a CanvasView. Layers for the series area,
 * annotations, modifiers and adorners are placed over the plot rectangle.
 */
public class SciChartSurface extends FrameLayout implements ChartSurface {
    /** Annotations; axis changes are passed on to each of them. */
    public final AxisSelectionList p = new AxisSelectionList();
    /** Chart modifiers; every collection change is forwarded to them. */
    public final AxisGroup q = new AxisGroup();
    /** Services of this surface, given to axes, series, annotations and modifiers. */
    public final ServiceContainer r = new ServiceContainer();
    /** Layout manager. */
    public ChartLayout u;
    /** Series that are currently selectable. */
    public final ObservableCollection h = new ObservableCollection();
    /** Keeps h in step when a series changes its enabled state. */
    public final SeriesVisitor H = new SelectableSeriesListener(this);

    public final AxisCollection xAxes = new AxisCollection();
    public final AxisCollection yAxes = new AxisCollection();
    public final DefaultAxisCollection renderableSeries = new DefaultAxisCollection();
    public final RenderableSeriesArea seriesArea;
    public final RenderableSeriesArea annotationSurface;
    public final RenderableSeriesArea modifierSurface;
    public final RenderableSeriesArea adornerLayer;
    public final ArrayList touchListeners = new ArrayList(); // <TouchListener>
    public final SurfaceRenderer renderer;
    public final EventAggregator events = new EventAggregatorImpl();
    public final SurfaceRefresher propertyListener = new SurfaceRefresher(this);
    public final ObservableValue areaFillStyle = new ObservableValue(propertyListener);
    public final ObservableValue areaBorderStyle = new ObservableValue(propertyListener);
    public RenderView renderSurface;
    public SurfaceAttachable viewportManager;
    public int theme = ThemeManager.DEFAULT_THEME;

    /**
     * The layers and the renderer must exist before init, because init adds the layers as children
     * and setRenderSurface wraps the renderer.
     */
    public SciChartSurface(Context context) {
        super(context);
        seriesArea = new RenderableSeriesArea(context);
        annotationSurface = new RenderableSeriesArea(context);
        modifierSurface = new RenderableSeriesArea(context);
        adornerLayer = new RenderableSeriesArea(context);
        renderer = new SurfaceRenderer(this);
        init(context);
    }

    /**
     * Inflation from XML takes this constructor; apart from the super call it does the same steps
     * as the one above.
     */
    public SciChartSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        seriesArea = new RenderableSeriesArea(context);
        annotationSurface = new RenderableSeriesArea(context);
        modifierSurface = new RenderableSeriesArea(context);
        adornerLayer = new RenderableSeriesArea(context);
        renderer = new SurfaceRenderer(this);
        init(context);
    }

    /**
     * Registers the services, hooks the collections to their handlers and adds the render view and
     * the layers, bottom to top.
     */
    public final void init(Context context) {
        // Services are registered before any manager or modifier receives r, so those services can
        // already be found when setParentServices hands r on.
        r.services.put(ChartSurface.class, this);
        r.services.put(EventAggregator.class, events);
        r.services.put(app.chart.model.CoordinateModeProvider.class, new app.chart.model.CoordinateModeHolder(this));
        r.services.put(app.chart.series2.SeriesDrawingContext.class, new app.chart.series2.CanvasSeriesDrawer());
        GestureRegistry gestures = new GestureRegistryImpl();
        r.services.put(GestureRegistry.class, gestures);

        // Each collection gets its own handler: x axes, y axes, renderable series, p and h;
        // BaseState and EmptyState events get their own listeners on the event aggregator.
        xAxes.addObserver(new ChartAttachDispatcher(this));
        yAxes.addObserver(new ChartDetachDispatcher(this));
        renderableSeries.addObserver(new SeriesSwapHandler(this));
        p.addObserver(new SeriesUpdateHandler(this));
        h.addObserver(new SurfaceInvalidateHandler(this));
        events.subscribe(BaseState.class, new SurfaceRedrawListener(this));
        events.subscribe(EmptyState.class, new SurfaceSeriesListener(this));

        // Each stack goes to the band whose sizes its measure fills: outer left, right, top, bottom, then inner left, right, top, bottom.
        setLayoutManager(new ChartLayoutManager(new BottomStackLayout(), new VerticalStartStackLayout(), new HorizontalEndStackLayout(), new RightStackLayout(),
                new TopStackLayout(), new VerticalEndStackLayout(), new HorizontalStartStackLayout(), new LeftStackLayout()));
        // At this point renderSurface is still null, so the invalidateElement call inside
        // setViewportManager does not redraw anything yet.
        setViewportManager(new SurfaceAttachment());

        // The render view is inserted at index 0 and the layers are appended after it, so the
        // z-order from bottom to top is render view, series area, annotations, modifiers,
        // adorners.
        CanvasView canvasView = new CanvasView(context);
        setRenderSurface(canvasView);
        addView(seriesArea);
        addView(annotationSurface);
        addView(modifierSurface);
        addView(adornerLayer);

        q.setParentServices(r);
        // A touch on the chart clears the annotation selection.
        gestures.register(this, new AnnotationsRefresher(this, propertyListener));
        // Edit mode is the layout preview in an IDE, where applying the theme is skipped.
        if (!isInEditMode()) {
            ThemeManager.applyThemeTo(this, theme, context);
        }
    }

    /**
     * Redraws the chart unless an update lease is held on it; the last lease to close redraws.
     */
    public void invalidateElement() {
        // isInUse is checked first, so a refresh requested while a lease is open is not drawn at
        // that moment.
        if (SurfaceLease.isInUse(this)) return;
        // With no render view set, nothing is drawn.
        if (renderSurface != null) renderSurface.refresh();
    }

    /**
     * Brings all axes to the extents of their data over the given duration.
     */
    public void animateZoomExtents(long duration) {
        // This only forwards the duration to scheduleRedraw, which passes it on to the viewport
        // manager; without a viewport manager the call does nothing.
        scheduleRedraw(duration);
    }

    /**
     * Draws the whole chart into a new bitmap of the view's size.
     */
    public Bitmap exportToBitmap() {
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // yet still gets a 1 by 1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        // draw paints this view and all its children, so the render view, the layers and the axis
        // views all end up in the bitmap.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public AxisGroup getChartModifiers() {
        return q;
    }

    public void setLayoutManager(ChartLayout layoutManager) {
        // Passing the installed manager again returns early, so its axes are not added to it a
        // second time.
        if (u == layoutManager) return;
        if (u != null) u.clearParentServices();
        u = layoutManager;
        if (u != null) {
            u.setParentServices(r);
            // The manager is cast to ChartLayoutManager whenever axes already exist, so any other
            // ChartLayout may only be set while both axis collections are empty. The boolean tells
            // addSeries whether the axis came from xAxes (true) or yAxes (false).
            for (int i = 0; i < xAxes.size(); i++) ((ChartLayoutManager) u).addSeries((chart.axis2.Axis) xAxes.get(i), true);
            for (int i = 0; i < yAxes.size(); i++) ((ChartLayoutManager) u).addSeries((chart.axis2.Axis) yAxes.get(i), false);
        }
        // A requestLayout is needed because the new manager can place the plot rectangle and the
        // axes differently.
        invalidateLayout();
    }

    public void setViewportManager(SurfaceAttachable manager) {
        // Unlike setLayoutManager, there is no same-instance check here, so setting the current
        // manager again clears its services and then sets them again.
        if (viewportManager != null) viewportManager.clearParentServices();
        viewportManager = manager;
        if (manager != null) manager.setParentServices(r);
        invalidateElement();
    }

    public void setRenderSurface(RenderView view) {
        if (renderSurface != null) {
            // The old view's renderer is cleared before the view is removed, so that view no
            // longer draws through this surface's renderer.
            renderSurface.setRenderer(null);
            removeView(renderSurface.getView());
        }
        renderSurface = view;
        if (view != null) {
            // Every RenderView gets a new RenderSurface wrapper, but all of them share the single
            // renderer created in the constructor.
            view.setRenderer(new RenderSurface(view, renderer));
            // A null view is allowed; it leaves the surface with no render view, and
            // invalidateElement then has nothing to refresh.
            addView(view.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setRenderableSeriesAreaFillStyle(Brush brush) {
        // The brush is stored in an ObservableValue that was built with propertyListener; the
        // getter reads it back from the value field.
        areaFillStyle.setValue(brush);
    }

    public void setRenderableSeriesAreaBorderStyle(StrokeStyle style) {
        areaBorderStyle.setValue(style);
    }

    public void setTheme(int themeId) {
        // The id is stored before the theme is applied, so getTheme returns the new id even while
        // the theme is being applied.
        theme = themeId;
        ThemeManager.applyThemeTo(this, themeId, getContext());
    }

    /**
     * The render view fills the surface; the layers keep the rectangle the layout manager gave
     * them in the last pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (renderSurface != null) {
            View view = renderSurface.getView();
            // Children are measured with EXACTLY specs before layout; otherwise the render view
            // could keep an old measured size.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (renderSurface != null && child == renderSurface.getView()) continue;
            if (child instanceof RenderableSeriesArea) {
                RenderableSeriesArea layer = (RenderableSeriesArea) child;
                // layoutRect is set only by arrange, so a layer that the layout manager has not
                // placed yet keeps an empty rectangle and gets laid out at zero size.
                layer.layout(layer.layoutRect.left, layer.layoutRect.top, layer.layoutRect.right, layer.layoutRect.bottom);
            } else {
                // Any other child, such as an axis view added by addAxisComponent, is laid out
                // over the whole surface.
                child.layout(0, 0, width, height);
            }
        }
        // A redraw is requested only when the bounds changed.
        if (changed) invalidateElement();
    }

    /**
     * Listeners first see each event on the intercept pass (onTouchDown), then on the surface's
     * own pass (onTouchUp), where the modifiers handle it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled = false;
        // The listeners are copied first, so a listener that adds or removes listeners during
        // dispatch does not change which listeners see this event.
        ArrayList listeners = new ArrayList(touchListeners);
        for (int i = 0; i < listeners.size(); i++) {
            // The non-short-circuit |= means every listener sees the event even after an earlier
            // one handled it. Returning true here sends a cancel event to the child views and
            // passes the rest of the gesture to onTouchEvent.
            handled |= ((TouchListener) listeners.get(i)).onTouchDown(event);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        ArrayList listeners = new ArrayList(touchListeners);
        for (int i = 0; i < listeners.size(); i++) {
            handled |= ((TouchListener) listeners.get(i)).onTouchUp(event);
        }
        // With listeners the surface keeps the gesture, so they get the moves after the down.
        return handled || !listeners.isEmpty() || super.onTouchEvent(event);
    }

    // ChartSurface

    @Override
    public void addAxisComponent(ChartContext component) {
        View view = component.getView();
        // A view that already has a parent is left where it is, so calling this twice does not add
        // the view twice.
        if (view.getParent() == null) addView(view);
    }

    @Override
    public void removeAxisComponent(ChartContext component) {
        removeView(component.getView());
    }

    /**
     * Tells the modifiers and everything else listening that a frame was drawn.
     */
    @Override
    public void applyRenderState(RenderState state) {
        // The state is published on the aggregator that init filled with subscribers, so those
        // subscribers learn that a frame was drawn.
        events.publish(state);
    }

    @Override
    public AdornerLayer getAdornerLayer() {
        return adornerLayer;
    }

    @Override
    public AnnotationSurface getAnnotationSurface() {
        return annotationSurface;
    }

    @Override
    public AxisSelectionList getAnnotations() {
        return p;
    }

    @Override
    public ChartLayout getLayoutManager() {
        return u;
    }

    @Override
    public RenderView getRenderSurface() {
        return renderSurface;
    }

    @Override
    public DefaultAxisCollection getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public ChartSurfaceApi getRenderableSeriesArea() {
        return seriesArea;
    }

    @Override
    public StrokeStyle getRenderableSeriesAreaBorderStyle() {
        return (StrokeStyle) areaBorderStyle.value;
    }

    @Override
    public Brush getRenderableSeriesAreaFillStyle() {
        return (Brush) areaFillStyle.value;
    }

    @Override
    public int getTheme() {
        return theme;
    }

    @Override
    public SurfaceAttachable getViewportManager() {
        return viewportManager;
    }

    @Override
    public AxisCollection getXAxes() {
        return xAxes;
    }

    @Override
    public AxisCollection getYAxes() {
        return yAxes;
    }

    @Override
    public void invalidateLayout() {
        // requestLayout only schedules a new measure and layout pass; invalidateElement asks for a
        // redraw right away, unless a lease is in use.
        requestLayout();
        invalidateElement();
    }

    // ModifierHost

    @Override
    public ModifierSurfaceLayer getModifierSurface() {
        return modifierSurface;
    }

    @Override
    public void addEventListener(TouchListener listener) {
        // Each listener is stored once, so registering it again does not make it receive events
        // twice.
        if (!touchListeners.contains(listener)) touchListeners.add(listener);
    }

    @Override
    public void removeEventListener(TouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public ServiceProvider getServices() {
        return r;
    }

    @Override
    public void refresh() {
        invalidateElement();
    }

    // TimedSurface: zoom to the data extents through the viewport manager

    @Override
    public void scheduleRedraw(long duration) {
        // All four timed calls are forwarded to the viewport manager and do nothing when none is
        // set.
        if (viewportManager != null) viewportManager.scheduleRedraw(duration);
    }

    @Override
    public void redraw() {
        if (viewportManager != null) viewportManager.redraw();
    }

    @Override
    public void scheduleLayout(long duration) {
        if (viewportManager != null) viewportManager.scheduleLayout(duration);
    }

    @Override
    public void scheduleRefresh(long duration) {
        if (viewportManager != null) viewportManager.scheduleRefresh(duration);
    }

    // ModifierGroup: update leases

    @Override
    public void reset() {
    }

    @Override
    public void addModifier(Subscription lease) {
        // The lease itself is not used; the only effect is a redraw request, and that request is
        // also skipped while a lease is in use.
        invalidateElement();
    }

    @Override
    public Subscription getActiveModifier() {
        // Each call returns a new lease; while one is in use, invalidateElement skips its redraws.
        return new SurfaceLease(this);
    }

    // Modifier

    @Override
    public boolean hitTestXY(float x, float y) {
        return StringUtils.hitTestPoint(this, x, y);
    }

    @Override
    public boolean hitTestPoint(PointF point, Modifier modifier) {
        // The point is translated in a copy, so the caller's point is left untouched.
        PointF local = new PointF(point.x, point.y);
        StringUtils.translatePoint(modifier.getView(), local, this);
        return hitTestXY(local.x, local.y);
    }

    @Override
    public boolean hitTestRect(RectF rect, Modifier modifier) {
        return StringUtils.hitTestRect(this, modifier, rect);
    }

    @Override
    public View getView() {
        return this;
    }

    // ThemeConsumer

    @Override
    public void applyTheme(ChartTheme chartTheme) {
        // The background and both area styles are set first, then each collection gets the theme,
        // and one redraw follows at the end.
        setBackgroundResource(chartTheme.getBackgroundResId());
        areaFillStyle.setValue(chartTheme.getRenderableSeriesAreaFillStyle());
        areaBorderStyle.setValue(chartTheme.getRenderableSeriesAreaBorderStyle());
        applyThemeTo(xAxes, chartTheme);
        applyThemeTo(yAxes, chartTheme);
        applyThemeTo(renderableSeries, chartTheme);
        applyThemeTo(p, chartTheme);
        applyThemeTo(q, chartTheme);
        invalidateElement();
    }

    /**
     * Items that are not ThemeConsumers are skipped, and an empty collection does nothing.
     */
    public static void applyThemeTo(ObservableCollection items, ChartTheme chartTheme) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ThemeConsumer) ((ThemeConsumer) item).applyTheme(chartTheme);
        }
    }
}
