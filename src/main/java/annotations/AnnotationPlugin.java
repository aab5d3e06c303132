/*
 * Observable collection of AxisLabel items that adds no members of its own.
 */
package annotations;

import app.observable.ObservableCollection;

public class AnnotationPlugin extends ObservableCollection<AxisLabel> {
}
