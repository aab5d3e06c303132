/*
 * Adds horizontal quads for a series anchored at the chart's bottom edge, reaching up by offset.
 * setBaseline stores the truncated value as index, with ticks cleared.
 */
package chart.axis2;

import core.collections.FloatList;

public class CenterAnchorStrategy extends AreaRenderer {
    public CenterAnchorStrategy() { }

    @Override public void setBaseline(float value) {
        this.index = (int)value;
        this.ticks = 0;
    }

    @Override public void buildSeries(
            FloatList upperY, FloatList lowerY,
            float offset,
            int chartHeight, int chartRight,
            float itemWidth) {
        float edge = chartHeight;
        // With chartHeight 400 and offset 30, the quads span from 400 to 370.
        buildHorizontalQuads(upperY, lowerY, edge, edge - offset, itemWidth);
    }
}
