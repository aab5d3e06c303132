/*
 * Keeps a collection of axes in which a SingleSelectionEnforcer listener decides which axes are
 * enabled after each change, and finds one axis by matching a string. The constructor registers
 * that listener and may enable the first axis. getAxisById relies on StringUtils.single and
 * rewraps its multiple-match error.
 */
package app.axes;

import app.compat.StringUtils;
import app.dimension.ReadyPredicates;
import app.observable.CollectionChangedListener;
import app.observable.ObservableCollection;
import chart.axis2.Axis;

import java.util.Objects;

public class AxisCollection extends ObservableCollection {
    public final CollectionChangedListener selectionObserver = new SingleSelectionEnforcer(this);

    public AxisCollection() {
        removeObserver(selectionObserver);
        // Removing before adding keeps the listener from being registered twice.
        addObserver(selectionObserver);

        Axis selection = isEmpty() ? null : (Axis) get(0);
        // The first axis is enabled only when no element satisfies readyPredicate. On an empty
        // collection selection is null and nothing changes.
        if (!StringUtils.any(this, ReadyPredicates.readyPredicate) && selection != null) {
            selection.setEnabled(true);
        }
    }

    public Axis getAxisById(String id) {
        try {
            // AxisIdMatcher compares each axis's title text with id.
            return (Axis) StringUtils.single(this, new AxisIdMatcher(this, id));
        } catch (UnsupportedOperationException e) {
            // Objects.toString turns a null id into the text null for the message.
            String string = Objects.toString(id);
            String msg = String.format(
                    "AxisCollection.getAxisById('%s') returned more than one axis with the ID=%s. Please check you have assigned correct axis Ids when you have multiple axes in SciChart",
                    string, string);
            throw new UnsupportedOperationException(msg);
        }
    }
}
