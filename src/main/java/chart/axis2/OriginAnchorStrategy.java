/*
 * Adds bar quads for a series anchored at coordinate 0, reaching out to offset. setBaseline puts
 * the truncated value into ticks.
 */
package chart.axis2;

import core.collections.FloatList;

public class OriginAnchorStrategy extends AreaRenderer {
    public OriginAnchorStrategy() { }

    @Override public void setBaseline(float value) {
        this.index = 0;
        this.ticks = (int)value;
    }

    @Override
    public void buildSeries(
            FloatList upperY, FloatList lowerY,
            float offset,
            int chartHeight, int chartRight,
            float itemWidth) {
        // Chart edges are ignored; with offset 25 the quads span 0 to 25.
        buildBarQuads(upperY, lowerY, 0, offset, itemWidth);
    }
}
