/*
 * Property listener whose constructor and change callback both do nothing, so anchor changes
 * trigger no reaction.
 */
package annotations;

import core.observable.PropertyListener;

public class AnchorNoOpListener implements PropertyListener {
	public AnchorNoOpListener(AnchorableAnnotation annotation) {
	}

	@Override
	public void onChanged(Object oldValue, Object newValue) {
	}
}
