/*
 * Base for strategies that stack axes in columns. Each axis takes a band of width start plus end
 * plus count from its selection state. The end value sits before the axis on the x axis, the count
 * value after it, and the axis spans the full height between the given y bounds.
 */
package chart.layout;

import chart.axis2.Axis;
import chart.axis2.HighlightState;

import java.util.List;

import app.compat.StringUtils;

public abstract class VerticalStackLayout extends LayoutStrategy {
    public static int verticalExtent(HighlightState assoc) {
        return assoc.start + assoc.end + assoc.count;
    }

    /**
     * Each axis added to a column stack is tagged with orientation 1.
     */
    public void add(Axis series) {
        StringUtils.addToList(super.series, series);
        series.setOrientation(1);
    }

    /**
     * Works from baseX toward larger x. Example: baseX 0 and two axes with start 40, end 5 and
     * count 3 (band 48) get columns 5..45 and then 53..93.
     */
    public static void arrangeTopDown(int baseX, int originY, int maxY, List series) {
        for (int i = 0; i < series.size(); ++i) {
            Axis axis = (Axis) series.get(i);
            HighlightState assoc = axis.getSelection();
            int vgap = assoc.start + assoc.end + assoc.count;
            axis.arrange(baseX + assoc.end, originY, baseX + vgap - assoc.count, maxY);
            baseX += vgap;
        }

    }

    /**
     * Works from baseX toward smaller x. Example: baseX 200 and the same two axes get columns
     * 157..197 and then 109..149.
     */
    public static void arrangeBottomUp(int baseX, int originY, int maxY, List series) {
        for (int i = 0; i < series.size(); ++i) {
            Axis axis = (Axis) series.get(i);
            HighlightState assoc = axis.getSelection();
            int vgap = assoc.start + assoc.end + assoc.count;
            axis.arrange(baseX - vgap + assoc.end, originY, baseX - assoc.count, maxY);
            baseX -= vgap;
        }

    }
}
