/*
 * Splits a content rectangle so the first item sits at the bottom and the last at the top, each
 * spanning the full width. measure records the item count and the top padding, the latter in
 * pending.
 */
package chart.axis2;

import android.graphics.Rect;
import android.view.Gravity;

public final class TopBottomPlacement implements LayoutStrategy {
    @Override public void measure(int itemCount, LabelContainer container, HighlightState state) {
        state.start = itemCount;
        state.pending = container.paddingTop;

        state.flags = 0;
        state.count = 0;
        state.end   = 0;
    }

    @Override public void layout(int firstWidth, int firstHeight, int lastWidth, int lastHeight, Rect firstRect, Rect lastRect, Rect contentRect) {
        // Gravity.apply places firstRect at the bottom of contentRect with firstHeight, filling
        // the full width.
        Gravity.apply(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, firstWidth, firstHeight, contentRect, firstRect);
        Gravity.apply(Gravity.TOP | Gravity.FILL_HORIZONTAL, lastWidth, lastHeight, contentRect, lastRect);
    }
}
