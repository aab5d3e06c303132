/*
 * Observable collection whose deselectAll casts each element to AnnotationHost and clears its
 * selected flag.
 */
package app.axes;

import annotations.AnnotationHost;
import app.observable.ObservableCollection;

public class AxisSelectionList extends ObservableCollection {
    public final void deselectAll() {
        for (int i = 0; i < size(); ++i) {
            ((AnnotationHost)get(i)).setSelected(false);
        }
    }
}
