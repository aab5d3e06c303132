/*
 * Event consumer that casts each item to RenderState and hands it to its owner's onModifierAdded.
 */
package app.axes;

import app.view.events.RenderState;
import core.functional.Consumer;

public class ItemChangeForwarder implements Consumer {
    public AxisGroup owner;

    public ItemChangeForwarder(NoArgs unused) {
    }

    @Override
    public void accept(Object data) {
        owner.onModifierAdded((RenderState)data);
    }
}
