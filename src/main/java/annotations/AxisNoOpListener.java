/*
 * Property listener whose constructor ignores the annotation and whose change callback does
 * nothing.
 */
package annotations;

import core.observable.PropertyListener;

public class AxisNoOpListener implements PropertyListener {
	public AxisNoOpListener(AnnotationView annotation) {
	}

	@Override
	public void onChanged(Object oldValue, Object newValue) {
	}
}
