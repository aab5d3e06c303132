/*
 * Adds horizontal and vertical anchor points to an annotation view, each kept in an observable
 * value that starts at Left and Top. The getters cast the stored value back to its anchor type.
 * The setters go through setValue, which reports changes to one shared listener that ignores them.
 */
package annotations;

import android.content.Context;

import core.observable.ObservableValue;
import core.observable.PropertyListener;

public abstract class AnchorableAnnotation extends AnnotationView {
	public final HorizontalAnchorPoint getHorizontalAnchorPoint() {
		return (HorizontalAnchorPoint) horizontalAnchor.value;
	}

	public final void setHorizontalAnchorPoint(HorizontalAnchorPoint value) {
		horizontalAnchor.setValue(value);
	}

	public final VerticalAnchorPoint getVerticalAnchorPoint() {
		return (VerticalAnchorPoint) verticalAnchor.value;
	}

	public final void setVerticalAnchorPoint(VerticalAnchorPoint value) {
		verticalAnchor.setValue(value);
	}

	/**
	 * Field initializers run in textual order, so this listener already exists when the two
	 * observables below are built with it.
	 */
	public final PropertyListener changeListener = new AnchorNoOpListener(this);
	public final ObservableValue horizontalAnchor = new ObservableValue(changeListener,
			HorizontalAnchorPoint.Left);
	public final ObservableValue verticalAnchor = new ObservableValue(changeListener,
			VerticalAnchorPoint.Top);

	public AnchorableAnnotation(Context context) {
		super(context);
	}
}
