/*
 * Property listener that asks the adorner layer to redraw through postInvalidate, which may be
 * called off the UI thread. This happens only while the annotation is selected and has an adorner
 * layer; otherwise a change is ignored.
 */
package annotations;

import core.observable.PropertyListener;

public class SelectionRedrawListener implements PropertyListener {
	@Override
	public void onChanged(Object oldValue, Object newValue) {
		AnnotationView annotation = this.annotation;

		if (annotation.isSelected()) {
			AdornerLayer adornerLayer = annotation.getAdornerLayer();

			if (adornerLayer != null)
				adornerLayer.postInvalidate();
		}
	}

	public SelectionRedrawListener(AnnotationView annotation) {
		this.annotation = annotation;
	}

	public final AnnotationView annotation;
}
