/*
 * Stacks rows downward from the top edge of its band, each row spanning the full width. While
 * measuring, it sums the row extents into the top size and keeps the largest end and count values
 * of any axis as the left and right insets.
 */
package chart.layout;

import chart.axis2.Axis;
import chart.axis2.HighlightState;

public class HorizontalStartStackLayout extends HorizontalStackLayout {
    public void arrange(int left, int top, int right, int bottom) {
        HorizontalStackLayout.arrangeForward(left, top, right, super.series);
    }

    public void measure(int availableWidth, int availableHeight, LayoutSizes sizes) {
        int totalHorizontalOffset = 0;
        int len = super.series.size();

        // Each axis is measured before its selection state is read, so the sums come from this
        // pass.
        for(int i = 0; i < len; ++i) {
            Axis axis = (Axis)super.series.get(i);
            axis.measureLayout();
            HighlightState assoc = axis.getSelection();
            totalHorizontalOffset += HorizontalStackLayout.horizontalExtent(assoc);
            sizes.leftInset = Math.max(sizes.leftInset, assoc.end);
            sizes.rightInset = Math.max(sizes.rightInset, assoc.count);
        }

        sizes.topSize = Math.max(sizes.topSize, totalHorizontalOffset);
    }
}
