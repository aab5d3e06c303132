/*
 * Splits a content rectangle into a left slot for the first item and a right slot for the last,
 * each filling the full height. measure records the item count and the container's left padding.
 */
package chart.axis2;

import android.graphics.Rect;
import android.view.Gravity;

public final class EndStartPlacement implements LayoutStrategy {
    @Override public void measure(int itemCount, LabelContainer container, HighlightState state) {
        state.start = itemCount;
        // Here the left padding goes into count rather than start or end.
        state.count = container.paddingLeft;
        state.end = 0;

        state.flags = 0;
        state.pending = 0;
    }

    @Override public void layout(int firstWidth, int firstHeight, int lastWidth, int lastHeight, Rect firstRect, Rect lastRect, Rect contentRect) {
        // Gravity.apply sizes firstRect to firstWidth by the content height and aligns it to the
        // left edge of contentRect.
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.LEFT, firstWidth, firstHeight, contentRect, firstRect);
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.RIGHT, lastWidth, lastHeight, contentRect, lastRect);
    }
}
