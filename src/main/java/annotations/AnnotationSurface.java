/*
 * Joins ViewAttacher and LayoutBox into one type and adds no members.
 */
package annotations;

import chart.layout.LayoutBox;
import core.observable.ViewAttacher;

public interface AnnotationSurface extends ViewAttacher, LayoutBox {
}
