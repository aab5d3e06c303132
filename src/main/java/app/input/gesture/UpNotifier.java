/*
 * Sends drag-end to the primary target with pending true, then to each grouped target with pending
 * false.
 */
package app.input.gesture;

import core.functional.BiConsumer;

import java.util.List;

public class UpNotifier implements BiConsumer {
    public final TouchHandler handler;

    public UpNotifier(TouchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Object targetObj, Object targetListObj) {
        GestureTarget target = (GestureTarget) targetObj;
        List<GestureTarget> targetList = (List<GestureTarget>)targetListObj;

        // Once a target sets consumed, later group members only hear the event if they are
        // dragging.
        GestureRegistryImpl.notifyUp(handler.state, target, true);

        int size = targetList.size();
        for (int i = 0; i < size; i++) {
            GestureTarget item = targetList.get(i);
            GestureRegistryImpl.notifyUp(handler.state, item, false);
        }
    }
}
