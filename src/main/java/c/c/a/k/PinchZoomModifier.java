/*
 * Rescales the range of every x axis around the focus of a two-finger pinch. Touches reach a
 * ScaleGestureDetector through onDragBegin, and the detector calls onScale for each step. The
 * detector exists only between setParentServices and clearParentServices, so onDragBegin ignores
 * touches outside that window. A pinch starts only while isDragging reports true.
 */
package c.c.a.k;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.buffer.DataPoint;
import app.chart.modifier.ChartModifierBase;
import app.input.gesture.GestureState;
import chart.axis2.Axis;
import core.observable.Subscription;
import core.observable.SurfaceLease;
import core.services.ServiceProvider;

import java.util.List;

/**
 * Pinch zoom modifier: a two-finger pinch scales the visible range of every x axis about the
 * focus point of the gesture.
 */
public class PinchZoomModifier extends ChartModifierBase implements ScaleGestureDetector.OnScaleGestureListener {
    public ScaleGestureDetector scaleDetector;

    public PinchZoomModifier() {
        enabled = true;
    }

    @Override
    public void setParentServices(ServiceProvider services) {
        super.setParentServices(services);
        // Created here because it needs the context of the surface.
        scaleDetector = new ScaleGestureDetector(surface.getContext(), this);
    }

    @Override
    public void clearParentServices() {
        scaleDetector = null;
        super.clearParentServices();
    }

    @Override
    public void onDragBegin(GestureState args) {
        if (scaleDetector == null) return;
        MotionEvent event = args.event;
        scaleDetector.onTouchEvent(event);
        // The touch is marked consumed only while a scale is in progress; the |= never clears a
        // flag that an earlier handler set.
        args.consumed |= scaleDetector.isInProgress();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // A factor of zero would divide by zero below, and a negative one would flip the range, so
        // such steps are dropped.
        if (factor <= 0f) return false;
        List axes = xAxes();
        for (int i = 0; i < axes.size(); i++) {
            zoomAxis((Axis) axes.get(i), factor, detector.getFocusX(), detector.getFocusY());
        }
        return true;
    }

    /**
     * Shrinks (factor above 1) or widens the visible range so the value under the focus stays put.
     */
    public static void zoomAxis(Axis axis, float factor, float focusX, float focusY) {
        DataPoint range = axis.getRange();
        // isAnimating selects the layout width and the x focus when true, and the layout height
        // and the y focus when false.
        boolean horizontal = axis.isAnimating();
        float length = horizontal ? axis.getLayoutWidth() : axis.getLayoutHeight();
        if (range == null || length <= 0) return;
        float focus = horizontal ? focusX - axis.getLayoutRect().left : focusY - axis.getLayoutRect().top;
        double min = range.getValue();
        double max = range.getY();
        // The anchor is the value under the focus, with the focus limited to the axis length. For
        // example, range 0..100, length 200 and focus 50 give anchor 25, and factor 2 then gives
        // 12.5..62.5.
        double anchor = min + (max - min) * Math.min(Math.max(focus / length, 0f), 1f);
        Subscription lease = axis.getActiveModifier();
        try {
            range.scaleBy(anchor - (anchor - min) / factor, anchor + (max - anchor) / factor);
        } finally {
            ((SurfaceLease) lease).dispose();
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false makes the detector decline the gesture, so no onScale calls follow.
        return isDragging();
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
