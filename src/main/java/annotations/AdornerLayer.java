package annotations;

import core.observable.Invalidatable;

/**
 * Invalidatable layer that holds annotation elements drawn above the chart.
 */
public interface AdornerLayer extends Invalidatable {
    void removeElement(AnnotationElement annotationElement);

    void addElement(AnnotationElement annotationElement);
}
