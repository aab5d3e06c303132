/*
 * Extends a gesture target with a group id, a frame and a point hit test.
 */
package app.input.gesture;

import android.graphics.PointF;

import core.observable.Modifier;

public interface GroupedGestureTarget extends GestureTarget {
    String getGroupId();
    Modifier getFrame();
    boolean hitTest(PointF point, Modifier frame);
}
