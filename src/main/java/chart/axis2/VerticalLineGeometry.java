/*
 * Builds geometry for ticks that are y positions. buildLines makes one horizontal segment per
 * tick, from x 0 to size. buildStrips makes alternating bands along the axis height between
 * consecutive ticks, each spanning x 0 to size.
 */
package chart.axis2;

import core.collections.FloatList;

public final class VerticalLineGeometry implements GeometryBuilder {

    @Override
    public void buildLines(FloatList result, FloatList ticks, int size) {

        int ticksCount = ticks.size;

        result.ensureCapacity(ticksCount * 4);
        // Writes (0, y, size, y) for each tick, overwriting any earlier content.
        result.size = ticksCount * 4;

        float[] buffer = result.data;
        float[] tickValues = ticks.data;

        for (int i = 0, bufferPos = 0; i < ticksCount; i++) {

            float tickPos = tickValues[i];

            buffer[bufferPos++] = 0.0F;
            buffer[bufferPos++] = tickPos;
            buffer[bufferPos++] = size;
            buffer[bufferPos++] = tickPos;
        }
    }

    @Override
    public void buildStrips(FloatList result, FloatList ticks, int size, boolean filled, Axis axis) {

        float layoutSize = axis.getLayoutHeight();
        boolean reversed = axis.isReversed();
        float startPos;
        float endPos;

        // By default the bands run from the layout height down to 0. When exactly one of inverted
        // and reversed holds, they run from 0 up to the height, the reverse of
        // HorizontalLineGeometry's default.
        if (axis.isInverted() ^ reversed) {
            startPos = 0;
            endPos = layoutSize;
        } else {
            startPos = layoutSize;
            endPos = 0;
        }

        // Template with x fixed at 0 and size; y0 and y1 are rewritten for each band.
        float[] buffer = new float[] {0, 0, size, 0};
        int ticksCount = ticks.size;

        for (int i = 0; i < ticksCount; i++) {

            // With ticks 10 and 20, filled true, height 100 and no inversion, this gives a band
            // from 100 to 10. Two flips later, the closing band runs from 20 to 0.
            if (filled) {
                float tickPos = ticks.get(i);

                buffer[1] = i == 0 ? startPos : ticks.get(i - 1);
                buffer[3] = tickPos;

                result.addAll(buffer);
            }

            filled ^= true;
        }

        // Closes the last band out to the far end. With an empty tick list the band starts at the
        // near end, as the first band in the loop does.
        if (filled) {
            buffer[1] = ticksCount == 0 ? startPos : ticks.get(ticksCount - 1);
            buffer[3] = endPos;

            result.addAll(buffer);
        }
    }
}
