/*
 * Builds geometry for ticks that are x positions. buildLines makes one vertical segment per tick,
 * from y 0 to size. buildStrips makes alternating bands across the axis width between consecutive
 * ticks, each spanning y 0 to size.
 */
package chart.axis2;

import core.collections.FloatList;

public final class HorizontalLineGeometry implements GeometryBuilder {

    @Override
    public void buildLines(FloatList result, FloatList ticks, int size) {

        int ticksCount = ticks.size;

        result.ensureCapacity(ticksCount * 4);
        // Four floats per tick, (x, 0, x, size), overwriting any earlier content.
        result.size = ticksCount * 4;

        float[] buffer = result.data;
        float[] tickValues = ticks.data;

        for (int i = 0, bufferPos = 0; i < ticksCount; i++) {

            float tickPos = tickValues[i];

            buffer[bufferPos++] = tickPos;
            buffer[bufferPos++] = 0.0F;
            buffer[bufferPos++] = tickPos;
            buffer[bufferPos++] = size;
        }
    }

    @Override
    public void buildStrips(FloatList result, FloatList ticks, int size, boolean filled, Axis axis) {

        float layoutSize = axis.getLayoutWidth();
        boolean reversed = axis.isReversed();
        float startPos;
        float endPos;

        // Bands run from the right edge to 0 when exactly one of inverted and reversed holds;
        // otherwise they run from 0 to the width.
        if (axis.isInverted() ^ reversed) {
            startPos = layoutSize;
            endPos = 0;
        } else {
            startPos = 0;
            endPos = layoutSize;
        }

        // One template array: x0 and x1 are rewritten for each band, while y stays 0 to size.
        float[] buffer = new float[] {0, 0, 0, size};
        int ticksCount = ticks.size;

        for (int i = 0; i < ticksCount; i++) {

            // filled flips after every tick, so bands alternate. Starting with filled true, ticks
            // 10, 20, 30 give bands start–10 and 20–30, and no closing band is added because
            // filled ends false.
            if (filled) {
                float tickPos = ticks.get(i);

                buffer[0] = i == 0 ? startPos : ticks.get(i - 1);
                buffer[2] = tickPos;

                result.addAll(buffer);
            }

            filled ^= true;
        }

        // Closes the last band out to the far end; with no ticks at all, that band spans start to
        // end.
        if (filled) {
            buffer[0] = ticksCount == 0 ? startPos : ticks.get(ticksCount - 1);
            buffer[2] = endPos;

            result.addAll(buffer);
        }
    }
}
