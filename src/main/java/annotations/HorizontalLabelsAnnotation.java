/*
 * Horizontal line annotation at one Y value with axis labels. Its horizontal gravity sets both the
 * line's extent and the default label placement. computeCoordinates flattens the line to pt1's
 * height and stretches or trims it according to gravity. drawLine then shortens it to make room
 * for the side labels, and LabelGripRenderer supplies the grips and drags.
 */
package annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.Gravity;
import app.chart.model.CoordinateMode;
import chart.axis.calc.CoordinateCalculator;
import chart.axis2.Axis;
import core.observable.ObservableInt;

public class HorizontalLabelsAnnotation extends CompositeAnnotation {
    public int leftLabelWidth;
    public int rightLabelWidth;

    /**
     * Starts at FILL_HORIZONTAL, so a new annotation spans the full surface width and its auto
     * labels sit on the axis. The attached listener does nothing on change.
     */
    public final ObservableInt horizontalGravityHelper = new ObservableInt(new HorizontalGravityListener(this), Gravity.FILL_HORIZONTAL);

    public final int getHorizontalGravity() {
        return horizontalGravityHelper.value;
    }

    @Override
    public void drawLine(Canvas canvas, PointF pt1, PointF pt2) {
        // Widths are reset on each draw and rebuilt from the widest label on each side; labels
        // that resolve to other placements are not counted.
        rightLabelWidth = 0;
        leftLabelWidth = 0;

        int size = children.size();
        LabelPlacement placement;
        for (int i = 0; i < size; i++) {
            AxisLabel axisLabel = children.get(i);

            placement = resolveAutoMode(axisLabel.getLabelPlacement());
            if (placement == LabelPlacement.Left) {
                leftLabelWidth = Math.max(leftLabelWidth, axisLabel.getMeasuredWidth());
            } else if (placement == LabelPlacement.Right) {
                rightLabelWidth = Math.max(rightLabelWidth, axisLabel.getMeasuredWidth());
            }
        }

        // leave room for the side labels at both ends of the line
        if (pt1.x < pt2.x) {
            // For example, pt1.x 10, pt2.x 200, a left width of 40 and a right width of 30 give a
            // line from 50 to 170. If pt1 is the right end, the two adjustments swap ends.
            pt1.x += leftLabelWidth;
            pt2.x -= rightLabelWidth;
        } else {
            pt2.x += leftLabelWidth;
            pt1.x -= rightLabelWidth;
        }

        super.drawLine(canvas, pt1, pt2);
    }

    public HorizontalLabelsAnnotation(Context context) {
        super(context);
    }

    /**
     * Static access to the masked gravity, used by LabelGripRenderer.
     */
    public static int getMaskedHorizontalGravity(HorizontalLabelsAnnotation view) {
        return view.getHorizontalGravityMasked();
    }

    /**
     * Keeps only the horizontal bits, so LEFT | TOP yields LEFT and vertical flags never affect
     * the switches below.
     */
    private int getHorizontalGravityMasked() {
        return getHorizontalGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /**
     * Placement for labels set to auto. Edge gravities put labels top-left or top-right, centre
     * puts them on top, and fill puts them on the axis; any other value falls back to Top.
     */
    @Override
    public LabelPlacement getAutoValue() {
        int gravity = getHorizontalGravityMasked();
        switch (gravity) {
            case Gravity.LEFT:
                return LabelPlacement.TopLeft;
            case Gravity.CENTER_HORIZONTAL:
                return LabelPlacement.Top;
            case Gravity.RIGHT:
                return LabelPlacement.TopRight;
            case Gravity.FILL_HORIZONTAL:
                return LabelPlacement.Axis;
            default:
                return LabelPlacement.Top;
        }
    }

    @Override
    public Axis getUsedAxis() {
        return getYAxis();
    }

    /**
     * The mode is ignored: every coordinate mode gets the same label grip renderer, with
     * allowOutside true.
     */
    @Override
    public AnnotationController createController(CoordinateMode mode) {
        return new LabelGripRenderer(this, true);
    }

    @Override
    public void computeCoordinates(AnnotationCoordinates coordinates, AnnotationSurface surface, CoordinateCalculator transform1, CoordinateCalculator transform2) {
        super.computeCoordinates(coordinates, surface, transform1, transform2);
        // The line is horizontal, so pt2 takes pt1's Y.
        coordinates.pt2.y = coordinates.pt1.y;

        float x2;
        float x1;
        int gravity = getHorizontalGravityMasked();
        // LEFT runs from the left edge to pt1, RIGHT from pt1 to the right edge, CENTER keeps both
        // points, and FILL spans 0 to the layout width. For example, width 300 with pt1.x 120 and
        // RIGHT gives 120 to 300. Any other masked value throws.
        switch (gravity) {
            case Gravity.LEFT:
                x1 = 0.0f;
                x2 = coordinates.pt1.x;
                break;
            case Gravity.RIGHT:
                x1 = coordinates.pt1.x;
                x2 = (float) surface.getLayoutWidth();
                break;
            case Gravity.CENTER_HORIZONTAL:
                x1 = coordinates.pt1.x;
                x2 = coordinates.pt2.x;
                break;
            case Gravity.FILL_HORIZONTAL:
                x1 = 0;
                x2 = surface.getLayoutWidth();
                break;
            default:
                throw new UnsupportedOperationException("The only supported gravity is Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL and Gravity.FILL_HORIZONTAL");
        }

        coordinates.pt1.x = x1;
        coordinates.pt2.x = x2;
    }


    public final void setHorizontalGravity(int value) {
        horizontalGravityHelper.setValue(value);
    }
}
