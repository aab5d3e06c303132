/*
 * Boolean listener that ignores every change and does not keep the view it receives.
 */
package annotations;

import core.observable.BooleanListener;

public class NoOpAdornerListener implements BooleanListener {
    public NoOpAdornerListener(AnnotationView annotationView) {
    }

    @Override
    public void onChanged(boolean oldValue, boolean newValue) {

    }
}
