/*
 * Adds bar quads for a series anchored at the chart's right edge, reaching left by offset.
 * setBaseline puts the truncated value into ticks and clears index.
 */
package chart.axis2;

import core.collections.FloatList;

public class EndAnchorStrategy extends AreaRenderer {
    public EndAnchorStrategy() { }

    @Override public void setBaseline(float value) {
        this.index = 0;
        this.ticks = (int)value;
    }

    @Override public void buildSeries(
            FloatList upperY, FloatList lowerY,
            float offset,
            int chartHeight, int chartRight,
            float itemWidth) {
        // Build the series for a right-side configuration
        float edge = chartRight;
        // With chartRight 300 and offset 40, the quads span from 300 to 260.
        buildBarQuads(upperY, lowerY, edge, edge - offset, itemWidth);
    }
}
