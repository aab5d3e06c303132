package chart.cursor;

import android.graphics.Canvas;
import android.graphics.PointF;

import core.services.ServiceProvider;

/**
 * Base class for cursors drawn on an {@link OverlayView}.
 */
public abstract class OverlayModifier extends CursorModifierBase {
    public OverlayView overlayView;
    public boolean visible;

    @Override
    public void onRelease(PointF touchPoint, boolean primaryBound) {
        position.set(touchPoint);
        // Hides the overlay on release while still recording the final position.
        visible = false;
        invalidateOverlay();
    }

    @Override
    public void onMove(PointF touchPoint, boolean primaryBound) {
        position.set(touchPoint);
        visible = true;
        invalidateOverlay();
    }

    /**
     * Invalidates the underlying {@link #overlayView} if the parent services are attached.
     */
    public final void invalidateOverlay() {
        // Before services are attached, overlayView may be null, so the flag guards it.
        if (behavior.hasParent)
            overlayView.postInvalidate();
    }

    @Override
    public void hide() {
        resetPosition();
        visible = false;
        invalidateOverlay();
    }

    @Override
    public void onPress(PointF touchPoint, boolean primaryBound) {
        position.set(touchPoint);
        visible = true;
        invalidateOverlay();
    }

    /**
     * Constructs an {@link OverlayModifier} for the given parent type.
     */
    public OverlayModifier(Class parentType) {
        super(parentType);
    }

    @Override
    public void setParentServices(ServiceProvider behaviorManager) {
        super.setParentServices(behaviorManager);
        // Creates the overlay here because surface is set only after super; it calls detachView
        // with the new view.
        surface.getModifierSurface().detachView(overlayView = new OverlayView(this, surface.getContext()));
    }

    /**
     * When overridden in a derived class, draws the cursor on the specified {@link Canvas}
     */
    public abstract void drawOverlay(Canvas args);

    @Override
    public void clearParentServices() {
        // Runs before super clears chart, which sets the field to null.
        chart.getModifierSurface().attachView(overlayView);
        super.clearParentServices();
    }
}
