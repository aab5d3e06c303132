/*
 * Splits the culling rect into two regions. The area renderer's index-by-ticks size is placed
 * against the right edge, filling vertically, into parentBounds, and the label layout's size is
 * placed against the left edge into painterBounds.
 */
package chart.axis2;

import android.graphics.Rect;
import android.view.Gravity;

public final class GravityLayout implements LabelLayout {
    @Override
    public void placeLabels(Axis parent, LabelLayoutBase labelRenderer, AreaRenderer splitRenderer, Rect painterBounds, Rect parentBounds, Rect cullingRect) {
        AreaRenderer renderer = splitRenderer;
        int width = renderer.index;
        int height = renderer.ticks;
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.RIGHT, width, height, cullingRect, parentBounds);
        
        LabelLayoutBase renderer1 = labelRenderer;
        int i = renderer1.index;
        int i1 = renderer1.ticks;
        Gravity.apply(Gravity.FILL_VERTICAL | Gravity.LEFT, i, i1, cullingRect, painterBounds);
    }
}
