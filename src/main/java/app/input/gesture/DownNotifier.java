/*
 * Sends drag-begin to the primary target and then to each grouped target, all sharing the
 * handler's GestureState.
 */
package app.input.gesture;

import core.functional.BiConsumer;

import java.util.List;

public class DownNotifier implements BiConsumer {
    public final TouchHandler handler;

    public DownNotifier(TouchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Object targetObj, Object targetListObj) {
        GestureTarget target = (GestureTarget) targetObj;
        List<GestureTarget> targetList = (List<GestureTarget>)targetListObj;

        {
            // The primary target goes first with pending true; if it sets consumed, group members
            // that are not already dragging are skipped.
            GestureRegistryImpl.notifyDown(handler.state, target, true);
        }
        int size = targetList.size();
        for (int i = 0; i < size; i++) {
            GestureTarget item = targetList.get(i);
            GestureRegistryImpl.notifyDown(handler.state, item, false);
        }
    }
}
