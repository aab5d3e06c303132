package annotations;

/**
 * Callbacks on an annotation host for drag start, each move with x and y offsets, and drag end.
 */
public interface DragHandler {
	void onDragEnd(AnnotationHost host);

	void onDrag(AnnotationHost host, float dx, float dy);

	void onDragStart(AnnotationHost host);
}
