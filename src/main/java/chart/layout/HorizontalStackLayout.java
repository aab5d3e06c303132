/*
 * Base for strategies that stack axes in rows. Each axis takes a band of height start plus pending
 * plus flags from its selection state. The pending value sits above the axis, the flags value
 * below it, and the axis spans the full width between the given x bounds.
 */
package chart.layout;

import chart.axis2.Axis;
import chart.axis2.HighlightState;

import java.util.List;

import app.compat.StringUtils;

public abstract class HorizontalStackLayout extends LayoutStrategy {
    public static int horizontalExtent(HighlightState assoc) {
        return assoc.start + assoc.pending + assoc.flags;
    }

    /**
     * Each axis added to a row stack is tagged with orientation 0.
     */
    public void add(Axis series) {
        StringUtils.addToList(super.series, series);
        series.setOrientation(0);
    }

    /**
     * Works from baseY toward smaller y. Example: baseY 300 and two axes with start 20, pending 4
     * and flags 6 (band 30) get rows 274..294 and then 244..264.
     */
    public static void arrangeReverse(int originX, int baseY, int maxX, List series) {
        int offset = originX;
        int len = series.size();

        for(int i = 0; i < len; ++i) {
            Axis axis = (Axis)series.get(i);
            HighlightState assoc = axis.getSelection();
            int hgap = assoc.start + assoc.pending + assoc.flags;
            axis.arrange(offset, baseY - hgap + assoc.pending, maxX, baseY - assoc.flags);
            baseY -= hgap;
        }

    }

    /**
     * Works from boundY toward larger y. Example: boundY 0 and the same two axes get rows 4..24
     * and then 34..54.
     */
    public static void arrangeForward(int originX, int boundY, int maxX, List series) {
        int offset = originX;
        int len = series.size();

        for(int i = 0; i < len; ++i) {
            Axis axis = (Axis)series.get(i);
            HighlightState assoc = axis.getSelection();
            int hgap = assoc.start + assoc.pending + assoc.flags;
            axis.arrange(offset, boundY + assoc.pending, maxX, boundY + hgap - assoc.flags);
            boundY += hgap;
        }

    }
}
