package annotations;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Defines an interface implemented by SelectionDrawable types. These are responsible for rendering the selection of an annotation
 *
 * @see AnnotationView
 */
public interface SelectionDrawable {
    /**
     * Draws the selection along the given path.
     */
    void draw(Canvas canvas, Path path);
}
