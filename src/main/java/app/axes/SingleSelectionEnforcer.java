package app.axes;

import app.observable.CollectionChangedEventArgs;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;
import chart.axis2.Axis;

import java.util.List;

/**
 * Keeps at most one axis in the sender enabled after every change, preferring a newly added
 * enabled axis.
 */
public class SingleSelectionEnforcer implements CollectionChangedListener {
    public final AxisCollection axes;

    public SingleSelectionEnforcer(AxisCollection axes) {
        this.axes = axes;
    }

    @Override
    public void onCollectionChanged(ObservableCollection sender, CollectionChangedEventArgs args) {
        List newItems = args.newItems;

        // Find the first enabled axis among the new items.
        Axis active = null;

        if (newItems != null) {
            int numNewItems = newItems.size();
            for (int i = 0; i < numNewItems; ++i) {
                Axis item = (Axis) newItems.get(i);
                if (item.isEnabled()) {
                    active = item;
                    break;
                }
            }
        }

        // Otherwise fall back on the first enabled axis of the owning collection.
        if (active == null) {
            int numAxes = axes.size();
            for (int i = 0; i < numAxes; ++i) {
                Axis axis = (Axis) axes.get(i);
                if (axis.isEnabled()) {
                    active = axis;
                    break;
                }
            }

            // If no axis is enabled at all, enable the sender's first axis.
            if (active == null) {
                active = sender.isEmpty() ? null : (Axis) sender.get(0);
                if (active != null)
                    active.setEnabled(true);
            }
        }

        // Runs even when the first enabled axis was found, so any other enabled axes are switched
        // off here.
        for (Axis item : (Iterable<Axis>) sender) {
            if (item == active) continue;
            item.setEnabled(false);
        }
    }
}
