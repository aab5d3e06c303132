/*
 * Contract for an item drawn on an adorner layer: point hit tests, drawing to a Canvas, and
 * release.
 */
package annotations;

import android.graphics.Canvas;

public interface AnnotationElement {
    boolean containsPoint(float x, float y);
    boolean hitTestWithLayer(float x, float y, AdornerLayer adornerLayer);
    void draw2(Canvas canvas);

    void release();
}
