/*
 * Attaches gesture targets to modifier hosts, with one TouchHandler per target listening on its
 * host. byTarget maps each target to its handler, bySeries groups targets per host, and the static
 * selectables list gathers grouped targets across all registries for group lookups. notifyDown and
 * notifyUp are the shared gate deciding whether a target hears a drag event.
 */
package app.input.gesture;

import app.chart2.ModifierHost;

import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GestureRegistryImpl implements GestureRegistry {
    /**
     * Static, so group membership spans every registry instance; register and unregister keep it
     * in step.
     */
    public static List<GroupedGestureTarget> selectables = new ArrayList<>();

    public HashMap<GestureTarget, TouchHandler> byTarget;
    public HashMap<ModifierHost, List<GestureTarget>> bySeries;
    /**
     * Scratch list reused by this registry's TouchHandlers to collect group members during one
     * dispatch.
     */
    public List<GestureTarget> pendingList;

    public GestureRegistryImpl() {
        bySeries = new HashMap<>();
        byTarget = new HashMap<>();
        pendingList = new ArrayList<>();
    }

    public static void notifyDown(GestureState state, GestureTarget target, boolean pending) {
        // A target hears the event only when enabled and either already dragging or the gesture
        // not yet consumed; pending tells it whether it is the primary target.
        if (target.isEnabled() && (target.isDragging() || !state.consumed)) {
            target.getName2();
            state.pending = pending;
            target.onDragBegin(state);
        }
    }

    public static void notifyUp(GestureState state, GestureTarget target, boolean pending) {
        if (target.isEnabled() && (target.isDragging() || !state.consumed)) {
            target.getName2();
            state.pending = pending;
            target.onDragEnd(state);
        }
    }

    @Override
    public void unregister(GestureTarget target) {
        TouchHandler handler = byTarget.get(target);
        if (handler != null) {
            TouchHandler handler2 = byTarget.get(target);
            byTarget.remove(target);
            handler2.series.removeEventListener(handler2);

            if (target instanceof GroupedGestureTarget)
                GestureRegistryImpl.selectables.remove(target);

            ModifierHost series = handler.series;
            List<GestureTarget> list = bySeries.get(series);
            list.remove(target);
            // A host's list is dropped once its last target leaves, so bySeries holds no empty
            // lists.
            if (list.isEmpty())
                bySeries.remove(series);
        }
    }

    @Override
    public void register(ModifierHost source, GestureTarget target) {
        StringUtils.checkNotNull(source, "source is null");
        StringUtils.checkNotNull(target, "target is null");

        // Unregistering first means re-registering a target moves it to the new source, leaving a
        // single handler for it.
        unregister(target);
        TouchHandler handler = new TouchHandler(this, source, target);
        source.addEventListener(handler);

        byTarget.put(target, handler);

        List<GestureTarget> series = bySeries.get(source);
        if (series == null) {
            series = new LinkedList<>();
            bySeries.put(source, series);
        }
        series.add(target);
        if (target instanceof GroupedGestureTarget) {
            GestureRegistryImpl.selectables.add((GroupedGestureTarget) target);
        }
    }
}
