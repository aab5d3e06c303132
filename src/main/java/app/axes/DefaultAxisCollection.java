/*
 * Plain observable collection adding nothing beyond a no-argument constructor.
 */
package app.axes;

import app.observable.ObservableCollection;

public class DefaultAxisCollection extends ObservableCollection {
    public DefaultAxisCollection() {
        super();
    }
}
