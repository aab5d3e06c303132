/*
 * Sets up a top/bottom split of a content rectangle: the first rect is pinned to the top and the
 * last to the bottom, both spanning the full width. measure records the item count and the
 * container's top padding in the shared HighlightState.
 */
package chart.axis2;

import android.graphics.Rect;
import android.view.Gravity;

public final class BottomTopPlacement implements LayoutStrategy {
    @Override public void measure(int itemCount, LabelContainer container, HighlightState state) {
        state.start = itemCount;
        // The top padding goes into flags; every other counter is reset to zero.
        state.flags = container.paddingTop;

        state.pending = 0;
        state.count   = 0;
        state.end     = 0;
    }

    @Override public void layout(int w1, int h1, int w2, int h2, Rect t1, Rect t2, Rect rect) {
        Gravity.apply(Gravity.TOP | Gravity.FILL_HORIZONTAL, w1, h1, rect, t1);
        Gravity.apply(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, w2, h2, rect, t2);
    }
}
