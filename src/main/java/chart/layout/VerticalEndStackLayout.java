/*
 * Stacks columns from the right edge of its band toward the left. While measuring, it sums the
 * column extents into the right size and keeps the largest pending and flags values of any axis as
 * the top and bottom insets.
 */
package chart.layout;

import chart.axis2.Axis;
import chart.axis2.HighlightState;

public class VerticalEndStackLayout extends VerticalStackLayout {
    public void arrange(int left, int top, int right, int bottom) {
        VerticalStackLayout.arrangeBottomUp(right, top, bottom, super.series);
    }

    public void measure(int availableWidth, int availableHeight, LayoutSizes sizes) {
        int totalHeight = 0;
        int len = super.series.size();

        // Each axis is measured before its selection state is read, so the sums come from this
        // pass.
        for(int i = 0; i < len; ++i) {
            Axis axis = (Axis)super.series.get(i);
            axis.measureLayout();
            HighlightState assoc = axis.getSelection();
            totalHeight += VerticalStackLayout.verticalExtent(assoc);
            sizes.topInset = Math.max(sizes.topInset, assoc.pending);
            sizes.bottomInset = Math.max(sizes.bottomInset, assoc.flags);
        }

        sizes.rightSize = Math.max(sizes.rightSize, totalHeight);
    }
}
