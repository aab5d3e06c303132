package app.axes;

import annotations.Annotation;
import app.observable.ObservableCollection;

/**
 * Holds annotations; every element must be an Annotation or deselectAll throws ClassCastException.
 */
public class AxisSelectionList extends ObservableCollection {
    public final void deselectAll() {
        for (int i = 0; i < size(); ++i) {
            ((Annotation)get(i)).setSelected(false);
        }
    }
}
