/*
 * Layer that collects annotation elements for drawing; it can also be invalidated and acts as a
 * modifier.
 */
package annotations;

import core.observable.Invalidatable;
import core.observable.Modifier;

public interface AdornerLayer extends Invalidatable, Modifier {
    void removeElement(AnnotationElement annotationElement);

    void addElement(AnnotationElement annotationElement);
}
