/*
 * Computes where an axis's two label painters go inside bounds, writing the results into the other
 * two rectangles.
 */
package chart.axis2;

import android.graphics.Rect;

public interface LabelLayout {
    void placeLabels(Axis ownerAxis,
                     LabelLayoutBase axisPainter,
                     AreaRenderer labelPainter,
                     Rect axisBounds,
                     Rect labelBounds,
                     Rect bounds);
}
