/*
 * Property listener whose constructor ignores the annotation and whose change callback does
 * nothing.
 */
package annotations;

import core.observable.PropertyListener;

public class LayoutNoOpListener implements PropertyListener {
	public LayoutNoOpListener(AnnotationView annotation) {
	}

	@Override
	public void onChanged(Object oldValue, Object newValue) {
	}
}
