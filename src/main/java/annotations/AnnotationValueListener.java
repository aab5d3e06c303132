/*
 * Reacts to a property change whose new value is a LabelFormatter. It formats the owner's axisInfo
 * and stores the text in the owner's formattedValueHolder, and it ignores null values.
 */
package annotations;

import core.observable.PropertyListener;

public class AnnotationValueListener implements PropertyListener {
    public final AxisMarkerAnnotation owner;

    public AnnotationValueListener(AxisMarkerAnnotation owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object pre, Object current) {
        if (current != null) {
            var provider = (LabelFormatter) current;
            var owner = this.owner;
            owner.formattedValueHolder.setValueIfEnabled(provider.format(owner.axisInfo));
        }
    }
}
