/*
 * Property listener that ignores every change and does not keep the view it receives.
 */
package annotations;

import core.observable.PropertyListener;

public class NoOpPropertyListener implements PropertyListener {
    public NoOpPropertyListener(AnnotationView annotationView) {
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {

    }
}
