/*
 * Gives both slots the entire content rectangle, so they overlap completely. measure keeps the
 * larger of item count and top padding, so 3 items with padding 8 gives 8.
 */
package chart.axis2;

import android.graphics.Rect;

public final class FillPlacement implements LayoutStrategy {
    @Override
    public void measure(int itemCount, LabelContainer container, HighlightState state) {
        state.start = Math.max(itemCount, container.paddingTop);

        state.count   = 0;
        state.end     = 0;
        state.flags   = 0;
        state.pending = 0;
    }

    @Override
    public void layout(int w1, int h1, int w2, int h2, Rect t1, Rect t2, Rect rect) {
        t1.set(rect);
        t2.set(rect);
    }
}
