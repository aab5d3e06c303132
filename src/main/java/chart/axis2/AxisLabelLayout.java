/*
 * Places the tick-area rectangle and the label rectangle inside the axis rectangle using Android
 * Gravity, with sizes taken from each container's index (width) and ticks (height) fields; the
 * results are written into containerRect and layoutRect.
 */
package chart.axis2;

import android.graphics.Rect;
import android.view.Gravity;

public final class AxisLabelLayout implements LabelLayout {

    private static final int DEFAULT_LABEL_GRAVITY = Gravity.FILL_VERTICAL | Gravity.RIGHT;
    private static final int DEFAULT_RENDER_GRAVITY = Gravity.FILL_VERTICAL | Gravity.LEFT;

    @Override
    public void placeLabels(Axis context, LabelLayoutBase labelContainer,
                            AreaRenderer renderContainer, Rect layoutRect,
                            Rect containerRect, Rect axisRect) {

        // Both calls fill the full height of axisRect; the render area is pinned to the left edge
        // and the labels to the right edge.
        Gravity.apply(DEFAULT_RENDER_GRAVITY,
                renderContainer.index, renderContainer.ticks,
                axisRect, containerRect);

        Gravity.apply(DEFAULT_LABEL_GRAVITY,
                labelContainer.index, labelContainer.ticks,
                axisRect, layoutRect);
    }
}
