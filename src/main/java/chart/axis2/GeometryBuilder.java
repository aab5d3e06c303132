/*
 * Fills float buffers with line segments or alternating strips taken from a list of tick
 * positions.
 */
package chart.axis2;

import core.collections.FloatList;

public interface GeometryBuilder {

    void buildLines(FloatList target, FloatList ticks, int size);
    void buildStrips(FloatList target, FloatList ticks, int size, boolean filled, Axis axis);
}
