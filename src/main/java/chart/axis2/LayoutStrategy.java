/*
 * Axis layout contract: measure records space needs into a HighlightState, and layout fills the
 * culling and wrapping rects from the given sizes and paddings.
 */
package chart.axis2;

import android.graphics.Rect;

public interface LayoutStrategy {
    void measure(int availableSpace, LabelContainer painter, HighlightState selection);

    void layout(
            int availableWidth,
            int availableHeight,
            int paddingLeft,
            int paddingTop,
            Rect cullingRect,
            Rect wrappingRect,
            Rect outRect
    );
}
