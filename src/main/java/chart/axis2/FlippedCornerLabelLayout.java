/*
 * Mirrors CornerLabelLayout: the label painter's full-width strip goes to the top of the bounds
 * and the axis painter's to the bottom. Each strip is as tall as its painter's ticks value.
 */
package chart.axis2;

import android.graphics.Rect;
import android.view.Gravity;

public final class FlippedCornerLabelLayout implements LabelLayout {
    @Override
    public void placeLabels(final Axis ownerAxis,
                            final LabelLayoutBase axisPainter,
                            final AreaRenderer labelPainter,
                            final Rect labelBounds,
                            final Rect legendBounds,
                            final Rect bounds) {

        Gravity.apply(Gravity.TOP | Gravity.FILL_HORIZONTAL,
                labelPainter.index,
                labelPainter.ticks,
                bounds,
                legendBounds);

        // For example, bounds 0,0,100,50 and an axis painter ticks value of 12 give labelBounds
        // 0,38,100,50.
        Gravity.apply(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL,
                axisPainter.index,
                axisPainter.ticks,
                bounds,
                labelBounds);

    }
}
