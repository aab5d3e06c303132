package c.c.a.k;

import app.buffer.DataPoint;
import app.chart.ExtentsMode;
import app.chart.RangeMode;
import app.chart.modifier.AxisDragModifierBase;
import chart.axis2.Axis;

/**
 * X axis drag modifier: a drag along an x axis scales its visible range (dragMode Scale) or pans
 * it (dragMode Pan). A drag that starts in the far half of the axis moves the maximum, one in the
 * near half moves the minimum.
 */
public class XAxisDragModifier extends AxisDragModifierBase {
    /**
     * How a pan is held at the data extents.
     */
    public ExtentsMode extentsMode = ExtentsMode.None;
    /**
     * Whether the modifier also takes touches that another modifier has already handled.
     */
    public boolean receiveHandledEvents;

    @Override
    public Iterable getAxes() {
        return xAxes();
    }

    /**
     * Moves one end of the range by the dragged fraction of the axis length: the maximum when the
     * touch began in the far half (pinnedAxis), else the minimum.
     */
    @Override
    public void applyTransform(DataPoint range, float scrollDistanceX, float scrollDistanceY, boolean pinnedAxis, Axis hitAxis) {
        boolean horizontal = hitAxis.isAnimating();
        float length = horizontal ? hitAxis.getLayoutWidth() : hitAxis.getLayoutHeight();
        if (length <= 0) return;
        float distance = horizontal ? scrollDistanceX : scrollDistanceY;
        double min = range.getValue();
        double max = range.getY();
        double shift = (max - min) * distance / length;
        if (pinnedAxis) {
            range.scaleBy(min, max + shift);
        } else {
            range.scaleBy(min - shift, max);
        }
    }

    @Override
    public void panAxis(float scrollDistanceX, float scrollDistanceY, boolean pinnedAxis, Axis hitAxis) {
        hitAxis.setScale(hitAxis.isAnimating() ? -scrollDistanceX : -scrollDistanceY, extentsMode, RangeMode.MaximumRange);
    }
}
