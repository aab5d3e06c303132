package annotations;

/**
 * Handles a single drag gesture on an annotation
 */
public interface AnnotationDragHandler {
    /**
     * Called once at gesture start with the touch point.
     */
    void begin(float x, float y);
    void move(float x, float y);
    void end();
}
