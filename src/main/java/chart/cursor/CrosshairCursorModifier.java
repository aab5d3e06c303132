/*
 * Cursor that keeps a series tracking group and a CursorLineModifier overlay in step with touch.
 * Press and move render at the touch point and show the line. Release clears the tracked series
 * and hides the line but keeps its last point. hide also clears both positions. The overlay is
 * attached with the chart's shadowEnabled flag once parent services arrive, and its services are
 * cleared before this modifier's own.
 */
package chart.cursor;

import android.graphics.PointF;

import app.chart.modifier.RectOverlayModifier;
import core.services.ServiceProvider;

/**
 * Tracks the cursor over the chart's series and draws a cursor line on an overlay.
 */
public class CrosshairCursorModifier extends ChartModifierBase {
    public final SeriesGroup pointTracker = new SeriesGroup(this);
    public final OverlayModifier lineOverlay = new CursorLineModifier(RectOverlayModifier.class);

    public CrosshairCursorModifier(Class parentType) {
        super(parentType);
        // Adds the tracker to the base class's group list at construction.
        groups.add(pointTracker);
    }

    @Override
    public void onRelease(PointF touchPoint, boolean bound) {
        position.set(touchPoint);
        clearSeries();
        lineOverlay.position.set(touchPoint);
        // The line overlay keeps the release point but stays hidden until the next press or move.
        lineOverlay.visible = false;
        lineOverlay.invalidateOverlay();
    }

    @Override
    public void onMove(PointF touchPoint, boolean bound) {
        // The tracker's tempPoint serves as scratch, so no PointF is allocated per move.
        final PointF p = pointTracker.tempPoint;
        p.set(touchPoint);
        position.set(p);
        renderAtPoint(p);
        lineOverlay.position.set(p);
        lineOverlay.visible = true;
        lineOverlay.invalidateOverlay();
    }

    @Override
    public void setParentServices(ServiceProvider behaviorManager) {
        super.setParentServices(behaviorManager);
        // The base setup runs first, so chart is set before it is cast to read shadowEnabled.
        attach(lineOverlay, chart, ((RectOverlayModifier) chart).shadowEnabled);
    }

    @Override
    public void hide() {
        resetPosition();
        clearSeries();
        lineOverlay.hide();
    }

    @Override
    public void onPress(PointF touchPoint, boolean bound) {
        final PointF p = pointTracker.tempPoint;
        p.set(touchPoint);
        position.set(touchPoint);
        renderAtPoint(touchPoint);
        lineOverlay.position.set(p);
        lineOverlay.visible = true;
        lineOverlay.invalidateOverlay();
    }

    @Override
    public void clearParentServices() {
        // The line overlay drops its services before this modifier's own are cleared.
        lineOverlay.clearParentServices();
        super.clearParentServices();
    }
}
