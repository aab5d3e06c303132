/*
 * Property listener whose constructor ignores the composite annotation and whose change callback
 * does nothing.
 */
package annotations;

import core.observable.PropertyListener;

public class FillNoOpListener implements PropertyListener {
	public FillNoOpListener(CompositeAnnotation annotation) {
	}

	@Override
	public void onChanged(Object oldValue, Object newValue) {
	}
}
