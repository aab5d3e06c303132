/*
 * Base Android view for chart annotations. It holds observable anchor values X1, Y1, X2 and Y2
 * plus display options, and turns them into pixel coordinates through the X and Y axes' coordinate
 * calculators. A controller, built from the parent's coordinate-mode provider, then decides fit,
 * lays the view out and supplies drag handlers. setParentServices connects the view to its chart
 * surface and controller, and clearParentServices undoes that. refresh recomputes only while the
 * view is attached to a window, connected to parent services and not suspended by a SurfaceLease,
 * and a drag runs hitTestWithLayer, then containsPoint per move, then release.
 */
package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.chart.AxisDirection;
import chart.axis.calc.CoordinateCalculator;
import app.chart.theme.ChartTheme;
import app.chart.theme.ThemeConsumer;
import app.chart.theme.ThemeManager;
import app.chart2.ChartSurface;
import app.chart.model.CoordinateModeProvider;
import chart.axis2.Axis;
import chart.view.layout.GravityLayoutParams;
import core.services.ServiceContainer;
import core.services.ServiceHolder;
import core.services.ServiceProvider;
import app.observable.CollectionChangedEventArgs;
import core.observable.Modifier;
import core.observable.ObservableBoolean;
import core.observable.ObservableInt;
import core.observable.ObservableValue;
import core.observable.PropertyListener;
import core.observable.Refreshable;
import core.observable.ServiceHost;
import core.observable.Subscription;
import core.observable.SurfaceLease;
import app.util.UiThread;
import app.util.ViewHider;
import app.util.ViewInvalidator;
import app.util.ViewShower;
import shared.chart.util.internal.ChartUtils;

/**
 * Defines an Abstract Class representing the base for all annotations. New custom annotations can be added easily by
 * extending this class and just implementing the abstract methods
 */
public abstract class AnnotationView extends FrameLayout implements AnnotationHost, ServiceHost, ServiceHolder, Refreshable, ThemeConsumer, Marker {
    public static final int NONE = 0;

    /**
     * Reused buffer that updateBounds and moveBy refill; draw2 reads the copy held by the
     * controller's view.
     */
    public final AnnotationCoordinates coordinates;

    /**
     * Each observable property is built with a listener instance bound to this view, plus a
     * default value where one is given; the setters near the end write through setValue.
     */
    public final ObservableValue<AxisDirection> dragDirections = new ObservableValue<>(new AxisNoOpListener(this), AxisDirection.XyDirection);
    public final ObservableValue<AxisDirection> resizeDirections = new ObservableValue<>(new LayoutNoOpListener(this), AxisDirection.XyDirection);
    public final ObservableValue<ResizeGrip> resizingGrip = new ObservableValue<>(new NoOpPropertyListener(this));
    public final ObservableValue<SelectionDrawable> selectionDrawable = new ObservableValue<>(new SelectionRedrawListener(this), new StrokePathRenderer(Color.RED, 0.4f, 20.0f));
    public final ObservableBoolean editable = new ObservableBoolean(new NoOpAdornerListener(this), false);
    public final ObservableBoolean selected = new ObservableBoolean(new AdornerLayerListener(this), false);
    /**
     * Checked by updateBounds: a hidden view is not laid out even when its coordinates fit.
     */
    public final ObservableBoolean isHidden = new ObservableBoolean(new LayoutChangeListener(this), false);

    /**
     * Both axis ids default to "DefaultAxisId"; findXAxis and findYAxis look axes up by these ids.
     */
    public final ObservableValue<String> xAxisId = new ObservableValue<>(new XAxisIdListener(this), "DefaultAxisId");
    public final ObservableValue<String> yAxisId = new ObservableValue<>(new YAxisIdListener(this), "DefaultAxisId");

    /**
     * One listener object is shared by all four anchor values, so a change to any corner value
     * goes to the same handler.
     */
    public final PropertyListener pointChangeListener = new RefreshListener(this);
    public final ObservableValue<Comparable> x1 = new ObservableValue<>(pointChangeListener, null);
    public final ObservableValue<Comparable> y1 = new ObservableValue<>(pointChangeListener, null);
    public final ObservableValue<Comparable> x2 = new ObservableValue<>(pointChangeListener, null);
    public final ObservableValue<Comparable> y2 = new ObservableValue<>(pointChangeListener, null);

    public final ObservableValue<AnnotationLayer> annotationSurface = new ObservableValue<>(new LayerChangeListener(this), AnnotationLayer.AboveChart);
    public final ObservableValue<CoordinateMode> coordinateMode = new ObservableValue<>(new ChartRefreshListener(this), CoordinateMode.Absolute);

    public final ObservableInt zIndex = new ObservableInt(new AxisSizeListener(this), 0);
    /**
     * postRedraw posts redrawTask when the coordinates do not fit, and postLayout posts layoutTask
     * after a successful layout.
     */
    public final Runnable redrawTask = new ViewHider(this);
    public final Runnable layoutTask = new ViewShower(this);
    public final Runnable postLayoutTask = new ViewInvalidator(this);

    /**
     * Own service container; its hasParent flag gates the axis lookups and refresh.
     */
    public final ServiceContainer services = new ServiceContainer();
    /**
     * Set from the parent provider in setParentServices and cleared in clearParentServices;
     * surfaceFor and getAdornerLayer return null while it is null.
     */
    public ChartSurface parentSurface;
    /**
     * Cached axes; while an axis is null, getXAxis and getYAxis look it up by id on every call.
     */
    public Axis xAxis;
    public Axis yAxis;

    /**
     * Rebuilt by onLayoutChanged whenever parent services change, and set to null by
     * clearParentServices.
     */
    public AnnotationController controller;
    /**
     * Tracks window attachment; refresh does nothing while this is false.
     */
    public boolean attached;
    public AnnotationLifecycleListener selectionListener;
    public AnnotationUpdateListener hiddenListener;
    public DragHandler dragListener;
    /**
     * Handler of the drag in progress: set by hitTestWithLayer, fed by containsPoint and cleared
     * by release.
     */
    public AnnotationDragHandler currentHandler;
    /**
     * Shared layout params, installed in the constructor and filled by controller.layout.
     */
    public final GravityLayoutParams layoutParams = new GravityLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public AnnotationView(Context context) {
        super(context);

        this.coordinates = new AnnotationCoordinates();
        // Registers this view under AnnotationHost and Marker in its own container, so service
        // lookups through that container resolve to this view.
        this.services.services.put(AnnotationHost.class, this);
        this.services.services.put(Marker.class, this);
        setLayoutParams(layoutParams);
    }

    /**
     * Returns null until parent services are set; after that it asks the parent surface's Y axis
     * collection for the axis with the given id, or returns null if there is no collection.
     */
    public final Axis findYAxis(String id) {
        if (!services.hasParent)
            return null;

        var axes = parentSurface.getYAxes();
        return axes != null ? axes.getAxisById(id) : null;
    }

    public final Axis findXAxis(String id) {
        if (!services.hasParent)
            return null;

        var axes = parentSurface.getXAxes();
        return axes != null ? axes.getAxisById(id) : null;
    }

    /**
     * A lease ending leaves nothing to undo here; the last one refreshes through addModifier.
     */
    @Override
    public void reset() {
    }

    @Override
    public void addModifier(Subscription token) {
        refresh();
    }

    @Override
    public void clearParentServices() {
        if (isSelected()) {
            var adornerLayer = getAdornerLayer();
            if (adornerLayer != null)
                adornerLayer.removeElement(this);
        }

        var surface = getSurface();
        if (surface != null)
            surface.attachView(this);

        onLayoutChanged(null);
        parentSurface = null;
        services.clearParentServices();
    }

    @Override
    public final boolean containsPoint(float x, float y) {
        if (currentHandler != null) {
            currentHandler.move(x, y);
            if (dragListener != null)
                dragListener.onDrag(this, x, y);
            return true;
        }

        return false;
    }

    @Override
    public final Subscription getActiveModifier() {
        return new SurfaceLease(this);
    }

    @Override
    public void removeAnnotation(ChartSurface surface) {
        xAxis = findXAxis(getXAxisId());
    }

    @Override
    public void addListener(CollectionChangedEventArgs notification) {
        yAxis = findYAxis(getYAxisId());
    }

    /**
     * Resolves the surface for the current annotationSurface layer; returns null while there is no
     * parent surface.
     */
    public final AnnotationSurface getSurface() {
        return surfaceFor(getAnnotationSurface());
    }

    public boolean handlesTouch(float x, float y, Modifier parent) {
        return ChartUtils.isPointWithinModifier(this, x, y, parent);
    }

    @Override
    public boolean hitTestWithLayer(float touchX, float touchY, AdornerLayer layer) {
        currentHandler = controller.createDragHandler(touchX, touchY, layer);
        boolean started = currentHandler != null;

        if (started) {
            currentHandler.begin(touchX, touchY);

            if (dragListener != null)
                dragListener.onDragStart(this);
        }

        return started;
    }

    /**
     * The two dispatch methods use this to drop touch and pointer events that fall outside this
     * view's bounds.
     */
    public boolean hitTestPoint(float x, float y) {
        return ChartUtils.isPointWithinBounds(this, x, y);
    }

    @Override
    public final void release() {
        try {
            if (this.currentHandler != null) {
                currentHandler.end();

                if (dragListener != null)
                    dragListener.onDragEnd(this);
            }
        } finally {
            currentHandler = null;
        }
    }

    @Override
    public final void refresh() {
        if (getIsSuspended())
            return;

        if (attached && services.hasParent) {
            final Axis horzAxis = getXAxis();
            final Axis vertAxis = getYAxis();

            var xCalc = horzAxis != null ? horzAxis.getTransform() : null;
            var yCalc = vertAxis != null ? vertAxis.getTransform() : null;

            refreshIfReady(xCalc, yCalc);
        }
    }

    public void refreshIfReady(CoordinateCalculator xCalc, CoordinateCalculator yCalc) {
        // Updates only when both calculators exist, so an annotation whose X or Y axis is missing
        // keeps its previous coordinates.
        if (xCalc != null && yCalc != null)
            updateBounds(xCalc, yCalc);
    }

    /**
     * Converts a pixel position back into an anchor value. An axis whose isAnimating returns true
     * is treated as the X direction and scaled by the surface width; any other axis uses the
     * height. In a relative mode the result is a fraction, so 150 pixels on a 600 pixel wide
     * surface gives 0.25; otherwise axis.valueAt converts the pixel.
     */
    public Comparable pixelToValue(float touchPoint, Axis axis) {
        boolean x = axis.isAnimating();
        AxisDirection relative = x ? AxisDirection.XDirection : AxisDirection.YDirection;

        var coordinateMode = getCoordinateMode();

        // Relative modes keep the position as a fraction of the surface size instead of an axis value
        if (coordinateMode == CoordinateMode.Relative || (coordinateMode == CoordinateMode.RelativeX && relative == AxisDirection.XDirection) || (coordinateMode == CoordinateMode.RelativeY && relative == AxisDirection.YDirection)) {
            var annotationSurface = getSurface();
            return (double) (touchPoint / (axis.isAnimating() ? annotationSurface.getLayoutWidth() : annotationSurface.getLayoutHeight()));
        }

        return axis.valueAt(touchPoint);
    }

    /**
     * Returns early when there is no surface. Otherwise it resets the buffer to NaN points,
     * refills it and asks the controller whether it fits. If it fits and the view is not hidden,
     * the controller lays it out, the adorner layer is invalidated and layoutTask is posted. If it
     * does not fit, redrawTask is posted, and a hidden view that fits gets neither.
     */
    public void updateBounds(CoordinateCalculator xCalc, CoordinateCalculator yCalc) {
        var annotationSurface = getSurface();
        if (annotationSurface == null)
            return;

        var coords = coordinates;
        coords.clear();
        computeCoordinates(coords, annotationSurface, xCalc, yCalc);

        if (controller.fitsIn(coords, annotationSurface)) {
            if (!isHidden.value) {
                controller.layout(coordinates, layoutParams);

                var adornerLayer = getAdornerLayer();
                if (adornerLayer != null)
                    adornerLayer.postInvalidate();

                postLayout();
            }
        } else {
            postRedraw();
        }
    }

    /**
     * Fills all four fields: bounds from the surface's layout rect, pt1 from X1 and Y1, pt2 from
     * X2 and Y2, and the offset from the two calculators' getDecimals values. Both calculators
     * must be non-null because getDecimals is called on each.
     */
    public void computeCoordinates(AnnotationCoordinates coordinates, AnnotationSurface surface, CoordinateCalculator xCalc, CoordinateCalculator yCalc) {
        coordinates.surfaceBounds.set(surface.getLayoutRect());
        var x1 = this.x1.value;
        var y1 = this.y1.value;
        var x2 = this.x2.value;
        var y2 = this.y2.value;
        var pt1 = coordinates.pt1;
        var pt2 = coordinates.pt2;

        computeAnchor(pt1, x1, y1, surface, xCalc, yCalc);
        computeAnchor(pt2, x2, y2, surface, xCalc, yCalc);
        coordinates.offset.set(xCalc.getDecimals(), yCalc.getDecimals());
    }

    public void computeAnchor(PointF pt, Comparable anchorX, Comparable anchorY, AnnotationSurface surface, CoordinateCalculator xCalc, CoordinateCalculator yCalc) {
        // Each anchor value is converted along its own calculator first, so a null value gives NaN
        // and a null calculator gives 0 for that coordinate.
        var x = toPixelsOnAxis(anchorX, surface, xCalc);
        var y = toPixelsOnAxis(anchorY, surface, yCalc);

        // A vertical X axis swaps the screen coordinates
        if (xCalc == null || xCalc.isHorizontalAxis()) {
            pt.set(x, y);
        } else {
            // For example, along a vertical X axis an X value at 120 pixels and a Y value at 40
            // pixels give the point (40, 120).
            pt.set(y, x);
        }

    }

    public final void moveBy(float horizontalOffset, float verticalOffset) {
        // Does nothing unless the view is editable.
        if (!editable.value)
            return;

        // The lease suspends refresh for the whole move, and the finally block disposes it even if
        // a step throws.
        var suspender = new SurfaceLease(this);
        try {
            var xCalc = getXAxis().getTransform();
            var yCalc = getYAxis().getTransform();
            var surface = getSurface();
            computeCoordinates(coordinates, surface, xCalc, yCalc);

            // The controller must be a BaseGripRenderer here. dragBy applies the offsets to the
            // freshly computed coordinates, and the three calls that follow report a complete
            // start, drag and end sequence, passing the offsets as the drag point, to the listener
            // of the controller's view.
            var annotationController = (BaseGripRenderer) controller;
            annotationController.dragBy(coordinates, horizontalOffset, verticalOffset, surface);

            var owner = annotationController.view;
            var startListener = owner.dragListener;
            if (startListener != null)
                startListener.onDragStart(owner);

            owner = annotationController.view;
            var dragListener = owner.dragListener;
            if (dragListener != null)
                dragListener.onDrag(owner, horizontalOffset, verticalOffset);

            owner = annotationController.view;
            var endListener = owner.dragListener;
            if (endListener != null)
                endListener.onDragEnd(owner);
        } finally {
            suspender.dispose();
        }
    }

    /**
     * Builds the controller for a placement mode; onLayoutChanged calls it whenever a
     * coordinate-mode provider is available.
     */
    public abstract AnnotationController createController(app.chart.model.CoordinateMode placementModel);

    public void postLayout() {
        UiThread.runOnUiThread(layoutTask);
    }

    public void postRedraw() {
        UiThread.runOnUiThread(redrawTask);
    }

    @Override
    public void addAnnotation(ChartSurface surface) {
        yAxis = findYAxis(getYAxisId());
    }

    @Override
    public void removeListener(CollectionChangedEventArgs notification) {
        xAxis = findXAxis(getXAxisId());
    }

    @Override
    public void applyTheme(ChartTheme theme) {
        resizingGrip.setValueIfEnabled(theme.getDefaultAnnotationGripsStyle());
    }

    @Override
    public final boolean getIsEditable() {
        return editable.value;
    }

    @Override
    public final ServiceProvider getServices() {
        return services;
    }

    /**
     * True while SurfaceLease.isInUse reports this view, as it does during moveBy.
     */
    public final boolean getIsSuspended() {
        return SurfaceLease.isInUse(this);
    }

    @Override
    public final boolean isSelected() {
        return selected.value;
    }

    public final AxisDirection getDragDirections() {
        return dragDirections.value;
    }

    public final AxisDirection getResizeDirections() {
        return resizeDirections.value;
    }

    public final ResizeGrip getResizingGrip() {
        return resizingGrip.value;
    }

    public final SelectionDrawable getAnnotationSelectionDrawable() {
        return selectionDrawable.value;
    }

    public final int getZIndex() {
        return zIndex.value;
    }

    public final ChartSurface getParentSurface() {
        return parentSurface;
    }

    public final CoordinateMode getCoordinateMode() {
        return coordinateMode.value;
    }

    @Override
    public final String getXAxisId() {
        return xAxisId.value;
    }

    @Override
    public final String getYAxisId() {
        return yAxisId.value;
    }

    public final Comparable getY1() {
        return y1.value;
    }

    public final Comparable getY2() {
        return y2.value;
    }

    public final Comparable getX1() {
        return x1.value;
    }

    public final Comparable getX2() {
        return x2.value;
    }

    public Axis getXAxis() {
        // Does not store the result of the lookup, so repeated calls repeat it until onAxesChanged
        // or an axis callback fills the cache.
        return this.xAxis != null ? this.xAxis : findXAxis(getXAxisId());
    }

    public Axis getYAxis() {
        return this.yAxis != null ? this.yAxis : findYAxis(getYAxisId());
    }

    public final AdornerLayer getAdornerLayer() {
        return parentSurface != null ? parentSurface.getAdornerLayer() : null;
    }

    public final AnnotationLayer getAnnotationSurface() {
        return annotationSurface.value;
    }

    public void onInit() {

    }

    public void setPoint(Comparable x, Comparable y, int pointId) {
        // pointId selects the corner: 0 = (X1, Y1), 1 = (X2, Y1), 2 = (X2, Y2), 3 = (X1, Y2)
        switch (pointId) {
            case 0:
                setX1(x);
                setY1(y);
                break;
            case 1:
                setX2(x);
                setY1(y);
                break;
            case 2:
                setX2(x);
                setY2(y);
                break;
            case 3:
                setX1(x);
                setY2(y);
                break;
            // Any other pointId leaves the anchors unchanged.
            default:
                return;
        }
    }

    @Override
    public void onAxesChanged(Axis xAxis, Axis yAxis) {
        // Caches both axes and recomputes bounds at once, bypassing refresh's suspended and
        // attached checks; both axes must be non-null because their transforms are read.
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.updateBounds(xAxis.getTransform(), yAxis.getTransform());
    }

    public void onSetup() {
    }

    public void update() {
    }

    @Override
    public void onLayoutChanged(CoordinateModeProvider placementModelProvider) {
        // A null provider, as passed by clearParentServices, leaves the view without a controller.
        controller = placementModelProvider != null ? createController(placementModelProvider.getMode()) : null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached must be set before refresh, because refresh does nothing while it is false.
        attached = true;
        refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        // Later refresh calls return early until the view is attached again.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean hasParentServices() {
        return services.hasParent;
    }

    @Override
    public void setParentServices(ServiceProvider parent) {
        // Order matters: the container gets its parent first so that hasParent and the
        // coordinate-mode lookup resolve. parentSurface must be set before the theme lookup,
        // getSurface and getAdornerLayer, which all read it. A selected view is added back to the
        // new surface's adorner layer.
        services.setParentServices(parent);

        this.parentSurface = (ChartSurface) parent.getService(ChartSurface.class);
        onLayoutChanged((CoordinateModeProvider) services.getService(CoordinateModeProvider.class));

        ChartTheme theme = ThemeManager.getCachedTheme(parentSurface.getTheme());
        if (theme != null)
            applyTheme(theme);

        var surface = getSurface();
        if (surface != null) {
            postRedraw();
            surface.detachView(this);
        }

        if (isSelected()) {
            var adornerLayer = getAdornerLayer();
            if (adornerLayer != null)
                adornerLayer.addElement(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch first tries to select the view; default handling runs only when the selection
        // does not change.
        return trySelect() || super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Events outside this view's bounds return false and are never passed to children.
        return hitTestPoint(event.getX(), event.getY()) && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchGenericPointerEvent(MotionEvent event) {
        return hitTestPoint(event.getX(), event.getY()) && super.dispatchGenericPointerEvent(event);
    }

    @Override
    public void draw2(Canvas layer) {
        // When the controller's allowOutside flag is set, the path is clipped to the surface
        // bounds, and save and restore keep that clip off later drawing on the canvas.
        var annotationController = (BaseGripRenderer) controller;
        var coords = annotationController.view.coordinates;
        if (annotationController.allowOutside) {
            layer.save();
            layer.clipRect(coords.surfaceBounds);
            annotationController.drawPath(layer, coords);
            layer.restore();
        } else {
            annotationController.drawPath(layer, coords);
        }
    }

    public final void setZIndex(int value) {
        zIndex.setValue(value);
    }

    public final void setAnnotationSelectionDrawable(SelectionDrawable value) {
        selectionDrawable.setValue(value);
    }

    public final void setCoordinateMode(CoordinateMode value) {
        coordinateMode.setValue(value);
    }

    public final void setXAxisId(String value) {
        xAxisId.setValue(value);
    }

    public final void setYAxisId(String value) {
        yAxisId.setValue(value);
    }

    public final void setX1(Comparable value) {
        x1.setValue(value);
    }

    public final void setY1(Comparable value) {
        y1.setValue(value);
    }

    public final void setX2(Comparable value) {
        x2.setValue(value);
    }

    public final void setY2(Comparable value) {
        y2.setValue(value);
    }

    public final void setAnnotationSurface(AnnotationLayer value) {
        annotationSurface.setValue(value);
    }

    public final void setIsHidden(boolean value) {
        isHidden.setValue(value);
    }

    public final void setIsEditable(boolean value) {
        editable.setValue(value);
    }

    @Override
    public final void setSelected(boolean value) {
        selected.setValue(value);
    }

    public final void setDragDirections(AxisDirection value) {
        dragDirections.setValue(value);
    }

    public final void setResizeDirections(AxisDirection value) {
        resizeDirections.setValue(value);
    }

    public final void setResizingGrip(ResizeGrip value) {
        resizingGrip.setValue(value);
    }

    public void setOnAnnotationSelectionChangeListener(AnnotationLifecycleListener listener) {
        selectionListener = listener;
    }

    /**
     * Registers a callback to be invoked when the annotation IsHidden state has changed
     *
     * @param listener The callback that will run
     * @see #setIsHidden(boolean)
     **/
    public void setOnAnnotationIsHiddenChangeListener(AnnotationUpdateListener listener) {
        hiddenListener = listener;
    }

    public void setOnAnnotationDragListener(DragHandler listener) {
        dragListener = listener;
    }

    public final boolean trySelect() {
        // Selects this view only when it is editable, has a parent surface and parent services,
        // and is not already selected; every annotation on the surface is deselected first.
        // Returns true only when the selection changed, so touching an already selected view
        // returns false.
        var selected = false;

        if (getIsEditable() && parentSurface != null) {
            var annotations = parentSurface.getAnnotations();

            if (getIsEditable() && !isSelected() && hasParentServices()) {
                annotations.deselectAll();
                setSelected(true);
                selected = true;
            }
        }

        return selected;
    }

    public void setPointFromPixels(float x, float y, int index, Axis xAxis, Axis yAxis) {
        // With an X axis whose isAnimating is true, the x pixel goes to the X axis and the y pixel
        // to the Y axis; otherwise the two pixels swap axes.
        if (xAxis.isAnimating()) {
            setPoint(pixelToValue(x, xAxis), pixelToValue(y, yAxis), index);
        } else {
            setPoint(pixelToValue(y, xAxis), pixelToValue(x, yAxis), index);
        }
    }

    public final AnnotationSurface surfaceFor(AnnotationLayer surface) {
        // Returns null when there is no parent surface or when the requested axis is missing; the
        // axis layers use that axis's target context.
        if (parentSurface == null)
            return null;

        // Acquire the surface support depending on whether we are being bound to an axis or the surface
        switch (surface) {
            case XAxis: {
                var axis = getXAxis();
                return axis != null ? axis.getTargetContext() : null;
            }

            case YAxis: {
                var axis = getYAxis();
                return axis != null ? axis.getTargetContext() : null;
            }

            case AboveChart:
                return parentSurface.getAnnotationSurface();

            default:
                throw new IllegalArgumentException(String.format("Cannot get an annotation surface for %s", surface.name()));
        }
    }

    public float toPixels(Comparable value, int dim, CoordinateCalculator calc, AxisDirection direction) {
        // A null value gives NaN, which computeAnchor stores in the point. For example, in
        // Relative mode a value of 0.25 on an 800 pixel width gives 200 pixels.
        if (value == null)
            return Float.NaN;

        CoordinateMode coordinateMode = getCoordinateMode();

        // Relative values are fractions of the surface dimension; absolute ones go through the calculator
        if (coordinateMode != CoordinateMode.Relative && (coordinateMode != CoordinateMode.RelativeX || direction != AxisDirection.XDirection) && (coordinateMode != CoordinateMode.RelativeY || direction != AxisDirection.YDirection)) {
            return calc.dataToPixel(ChartUtils.toDouble(value));
        }

        return (float) (ChartUtils.toDouble(value) * dim);
    }

    public final float toPixelsOnAxis(Comparable value, AnnotationSurface surface, CoordinateCalculator calc) {
        // Returns 0 when there is no calculator. A horizontal calculator converts in the X
        // direction against the surface width, a vertical one in the Y direction against the
        // height.
        if (calc == null)
            return 0f;

        AxisDirection direction;
        int dimension;
        if (calc.isHorizontalAxis()) {
            direction = AxisDirection.XDirection;
            dimension = surface.getLayoutWidth();
        } else {
            direction = AxisDirection.YDirection;
            dimension = surface.getLayoutHeight();
        }

        return toPixels(value, dimension, calc, direction);
    }
}
