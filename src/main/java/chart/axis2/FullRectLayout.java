/*
 * Strategy that reserves no margins. measure stores the larger of the length and the left padding
 * in selection.start and zeroes the other fields; layout copies bounds into both output rects.
 */
package chart.axis2;

import android.graphics.Rect;

public final class FullRectLayout implements LayoutStrategy {

    @Override
    public void measure(int any, LabelContainer painter, HighlightState selection) {
        selection.start = Math.max(any, painter.paddingLeft);
        selection.count = 0;
        selection.end = 0;
        selection.flags = 0;
        selection.pending = 0;
    }

    @Override
    public void layout(int width, int height, int paddingLeft, int paddingTop, Rect clipRect, Rect itemRect, Rect bounds) {
        clipRect.set(bounds);
        itemRect.set(bounds);
    }
}
