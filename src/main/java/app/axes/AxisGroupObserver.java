/*
 * Keeps an AxisGroup's members in step with its contents. Removed items are always detached, while
 * added items are attached only once the group is attached, since until then the group has no
 * services to hand them.
 */
package app.axes;

import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;

import java.util.List;

public class AxisGroupObserver implements CollectionChangedListener {
    public final AxisGroup axisGroup;

    public AxisGroupObserver(AxisGroup axisGroup) {
        this.axisGroup = axisGroup;
    }

    @Override
    public void onCollectionChanged(ObservableCollection sender, CollectionChangedEventArgs args) {
        List oldItems = args.oldItems;
        List newItems = args.newItems;

        if (oldItems != null) {
            axisGroup.detachAll(oldItems);
        }

        if (newItems != null && axisGroup.attached) {
            axisGroup.attachAll(newItems);
        }
    }
}
