/*
 * Property listener whose constructor ignores the composite annotation and whose change callback
 * does nothing.
 */
package annotations;

import core.observable.PropertyListener;

public class StrokeNoOpListener implements PropertyListener {
	public StrokeNoOpListener(CompositeAnnotation annotation) {
	}

	@Override
	public void onChanged(Object oldValue, Object newValue) {
	}
}
