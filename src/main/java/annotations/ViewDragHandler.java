/*
 * Drag handler that moves the whole annotation by each delta; begin and end do nothing.
 */
package annotations;

public class ViewDragHandler implements AnnotationDragHandler {
    public final AnnotationView chart;

    public ViewDragHandler(AnnotationView chart) {

        this.chart = chart;
    }

    @Override
    public void begin(float x, float y) {

    }

    @Override
    public void move(float dx, float dy) {
        chart.moveBy(dx, dy);
    }

    @Override
    public void end() {

    }
}
