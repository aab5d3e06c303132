package annotations;

import android.graphics.Canvas;

/**
 * Defines an interface representing a resizing grip on an annotation.
 *
 * @see AnnotationView#getResizingGrip()
 */
public interface ResizeGrip {
    /**
     * Draws the grip centred at the given point.
     */
    void draw(Canvas canvas, float x, float y);

    /**
     * Hit-tests a touch against a grip at the given position.
     */
    boolean intersects(float touchX, float touchY, float gripX, float gripY);
}
