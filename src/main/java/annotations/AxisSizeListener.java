/*
 * Int listener that copies each new value into the annotation's layout params group id, then
 * requests a layout so the new id is used.
 */
package annotations;

import core.observable.IntListener;

public class AxisSizeListener implements IntListener {
	@Override
	public void onChanged(int oldValue, int newValue) {
		AnnotationView annotation = this.annotation;
		annotation.layoutParams.groupId = newValue;
		annotation.requestLayout();
	}

	public AxisSizeListener(AnnotationView annotation) {
		this.annotation = annotation;
	}

	public final AnnotationView annotation;
}
