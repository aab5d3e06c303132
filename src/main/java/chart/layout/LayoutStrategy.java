/*
 * Base for stacking strategies: axes are kept in insertion order, and subclasses define how an
 * axis is added, measured into shared sizes, and arranged within a band.
 */
package chart.layout;

import chart.axis2.Axis;

import java.util.ArrayList;
import java.util.List;

public abstract class LayoutStrategy  {
    public final List series = new ArrayList();

    public abstract void add(Axis axis);

    public abstract void arrange(int left, int top, int right, int bottom);

    public abstract void measure(int availableWidth, int availableHeight, LayoutSizes sizes);
}
