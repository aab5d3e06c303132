/*
 * Event consumer that casts each item to ValueState and hands it to its owner's onStateChanged.
 */
package app.axes;

import app.dimension.ValueState;
import core.functional.Consumer;

public class SeriesChangeForwarder implements Consumer {
    public AxisGroup owner;

    public SeriesChangeForwarder(NoArgs unused) {
    }

    @Override
    public void accept(Object data) {
        owner.onStateChanged((ValueState)data);
    }
}
