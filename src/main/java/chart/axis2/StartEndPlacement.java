/*
 * Mirror image of the end/start split: the first item's slot is aligned right and the last item's
 * slot left, each filling the full height. measure stores the left padding in end.
 */
package chart.axis2;

import android.graphics.Rect;
import android.view.Gravity;

public final class StartEndPlacement implements LayoutStrategy {
    @Override public void measure(int itemCount, LabelContainer container, HighlightState state) {
        state.start = itemCount;
        state.end   = container.paddingLeft;
        state.count = 0;

        state.flags = 0;
        state.pending = 0;
    }

    @Override public void layout(int firstWidth, int firstHeight, int lastWidth, int lastHeight, Rect firstRect, Rect lastRect, Rect contentRect) {
        // Gravity.apply pins firstRect to the right edge of contentRect with firstWidth, filling
        // the content height.
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.RIGHT, firstWidth, firstHeight, contentRect, firstRect);
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.LEFT, lastWidth, lastHeight, contentRect, lastRect);
    }
}
