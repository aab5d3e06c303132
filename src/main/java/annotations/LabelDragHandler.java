/*
 * Drag handler that moves the label annotation only vertically; the horizontal delta is dropped,
 * and begin and end do nothing.
 */
package annotations;

public class LabelDragHandler implements AnnotationDragHandler {
    public final LabelGripRenderer labelHandle;

    public LabelDragHandler(LabelGripRenderer labelHandle) {

        this.labelHandle = labelHandle;
    }

    @Override
    public void begin(float x, float y) {

    }

    @Override
    public void move(float dx, float dy) {
        ((HorizontalLabelsAnnotation) labelHandle.view).moveBy(0, dy);
    }

    @Override
    public void end() {

    }
}
