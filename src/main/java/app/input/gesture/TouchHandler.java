/*
 * Bridges touch events from one modifier host to one gesture target. dispatchTouch fills the
 * shared GestureState, works out for grouped targets whether the point falls inside the frame and
 * which other selectables share the group id, then hands the target and that list to a notifier.
 * The result is whether a notified target set consumed, and the state is cleared afterwards.
 */
package app.input.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

import app.chart2.ModifierHost;

import core.functional.BiConsumer;
import core.observable.Modifier;

import java.util.Collections;
import java.util.List;

public class TouchHandler implements TouchListener {
    public final GestureState state;
    public final GestureTarget target;
    public final GestureRegistryImpl registry;
    public final ModifierHost series;

    public final PointF point;
    public final BiConsumer downDispatch;
    public final BiConsumer upDispatch;

    public TouchHandler(GestureRegistryImpl registry, ModifierHost series, GestureTarget target) {
        this.state = new GestureState();
        this.point = new PointF();
        this.registry = registry;
        this.downDispatch = new DownNotifier(this);
        this.upDispatch = new UpNotifier(this);

        this.series = series;
        this.target = target;
    }

    public boolean dispatchTouch(MotionEvent event, BiConsumer callback) {
        try {
            state.target = target;
            state.pending = true;
            state.active = true;
            state.event = event;
            List<GestureTarget> targetList;
            // Non-grouped targets get an empty list and keep active true.
            if (target instanceof GroupedGestureTarget) {
                GroupedGestureTarget target = (GroupedGestureTarget) this.target;
                Modifier frame = target.getFrame();
                point.set(event.getX(), event.getY());
                target.hitTest(point, frame);
                // active reflects the frame hit test at the event's coordinates.
                state.active = frame.hitTestXY(point.x, point.y);
                List<GestureTarget> pendingList = registry.pendingList;
                // This is the registry's shared scratch list, valid only until the next dispatch
                // clears it.
                pendingList.clear();
                // collect the other targets that share this target's group
                String groupId = target.getGroupId();
                // A null or empty group id means the target has no partners.
                if (groupId != null && !groupId.isEmpty()) {
                    int size = GestureRegistryImpl.selectables.size();
                    for (int i = 0; i < size; i++) {
                        GroupedGestureTarget selectable = GestureRegistryImpl.selectables.get(i);
                        // Identity comparison leaves out the primary target itself; group ids
                        // compare with equals.
                        if (selectable != target && groupId.equals(selectable.getGroupId())) {
                            pendingList.add(selectable);
                        }
                    }
                }
                targetList = pendingList;
            } else {
                targetList = Collections.emptyList();
            }
            callback.accept(target, targetList);
            return state.consumed;

        } finally {
            // Runs even when a notifier throws, so a later event never sees a stale target, event
            // or consumed flag.
            state.clear();
        }
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        return dispatchTouch(event, upDispatch);
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        return dispatchTouch(event, downDispatch);
    }
}
