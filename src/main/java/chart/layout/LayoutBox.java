/*
 * Contract for a box that is placed into a rectangle and reports its layout rectangle, height and
 * width.
 */
package chart.layout;

import android.graphics.Rect;

public interface LayoutBox {
    void arrange(int left, int top, int right, int bottom);

    Rect getLayoutRect();

    int getLayoutHeight();

    int getLayoutWidth();
}
