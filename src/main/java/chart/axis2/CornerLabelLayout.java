/*
 * Stacks two full-width strips in the given bounds: the label painter's strip along the bottom
 * edge and the axis painter's along the top. Each strip is as tall as its painter's ticks value,
 * and each is placed without regard to the other.
 */
package chart.axis2;

import android.graphics.Rect;
import android.view.Gravity;

public final class CornerLabelLayout implements LabelLayout {
    @Override
    public void placeLabels(final Axis ownerAxis,
                            final LabelLayoutBase axisPainter,
                            final AreaRenderer labelPainter,
                            final Rect labelBounds,
                            final Rect legendBounds,
                            final Rect bounds) {
        // For example, bounds 0,0,100,50 and a ticks value of 10 give legendBounds 0,40,100,50.
        Gravity.apply(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL,
                labelPainter.index,
                labelPainter.ticks,
                bounds,
                legendBounds);

        Gravity.apply(Gravity.TOP | Gravity.FILL_HORIZONTAL,
                axisPainter.index,
                axisPainter.ticks,
                bounds,
                labelBounds);
    }
}
