package app.norsalio;

import android.view.MotionEvent;

import app.common.Vec2;

/**
 * Keeps the start and current points of the first two fingers of a gesture, by pointer index.
 * An index that is not being tracked gives null, which callers check.
 */
public class TouchTracker {
    public static final int MAX_POINTERS = 2;

    public final Vec2[] startPoints = new Vec2[MAX_POINTERS];
    public final Vec2[] currentPoints = new Vec2[MAX_POINTERS];

    public void reset() {
        for (int i = 0; i < MAX_POINTERS; i++) {
            startPoints[i] = null;
            currentPoints[i] = null;
        }
    }

    /** Records where each finger of the event starts; the current point starts there too. */
    public void down(MotionEvent ev) {
        int n = Math.min(ev.getPointerCount(), MAX_POINTERS);
        for (int i = 0; i < n; i++) {
            startPoints[i] = new Vec2(ev.getX(i), ev.getY(i));
            currentPoints[i] = new Vec2(ev.getX(i), ev.getY(i));
        }
    }

    /** Moves the current points; a finger that went down after down() starts where it is now. */
    public void move(MotionEvent ev) {
        int n = Math.min(ev.getPointerCount(), MAX_POINTERS);
        for (int i = 0; i < n; i++) {
            currentPoints[i] = new Vec2(ev.getX(i), ev.getY(i));
            if (startPoints[i] == null)
                startPoints[i] = new Vec2(ev.getX(i), ev.getY(i));
        }
    }

    /** The distance the finger moved since down(), as current minus start. */
    public Vec2 getDelta(int index) {
        if (index < 0 || index >= MAX_POINTERS)
            return null;
        return Vec2.subtract(currentPoints[index], startPoints[index]);
    }

    public Vec2 getStartPoint(int index) {
        return index >= 0 && index < MAX_POINTERS ? startPoints[index] : null;
    }

    public Vec2 getCurrentPoint(int index) {
        return index >= 0 && index < MAX_POINTERS ? currentPoints[index] : null;
    }
}
