/*
 * Adds horizontal quads for a series anchored at coordinate 0, reaching out to offset. setBaseline
 * stores the truncated value as index, with ticks cleared.
 */
package chart.axis2;

import core.collections.FloatList;

public class StartAnchorStrategy extends AreaRenderer {
    public StartAnchorStrategy() { }

    @Override public void setBaseline(float value) {
        this.index = (int)value;
        this.ticks = 0;
    }

    @Override public void buildSeries(
            FloatList upperY, FloatList lowerY,
            float offset,
            int chartHeight, int chartRight,
            float itemWidth) {
        // With offset 25 the quads span 0 to 25, whatever the chart size.
        buildHorizontalQuads(upperY, lowerY, 0, offset, itemWidth);
    }
}
