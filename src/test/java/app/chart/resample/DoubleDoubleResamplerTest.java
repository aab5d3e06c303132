/*
 * Checks the resampler that cuts a long x/y series down to a few points per pixel column. In
 * MinMax mode each column keeps its lowest and highest y with their source indexes, and a series
 * with few points per pixel is copied whole. In Max mode one point is kept per column, taken only
 * from the visible index range. The helpers build x values equal to the index and y values that
 * cycle through 100 to 106, with one chosen index set to a spike.
 */
package app.chart.resample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.buffer.DataBuffers;
import app.buffer.DoubleList;
import app.buffer.IndexRange;
import app.charting.modes.ResamplingMode;

import org.junit.Test;

/** A line series is cut down to a few points per pixel column before it is drawn. */
public class DoubleDoubleResamplerTest {

    /**
     * x equals the index, so x values and indexes can be checked against each other.
     */
    private static DoubleList sequence(int count) {
        DoubleList list = new DoubleList(count);
        for (int i = 0; i < count; i++) list.appendValue(i);
        return list;
    }

    /**
     * y cycles from 100 to 106 by i % 7, so a spike or dip outside that band is always its
     * column's extreme; spikeAt is a double compared with the int i, so 537 marks index 537.
     */
    private static DoubleList values(int count, double spikeAt, double spike) {
        DoubleList list = new DoubleList(count);
        for (int i = 0; i < count; i++) {
            list.appendValue(i == spikeAt ? spike : 100.0 + (i % 7));
        }
        return list;
    }

    /**
     * Builds the visible range; both ends are indexes into the series.
     */
    private static IndexRange range(int min, int max) {
        IndexRange range = new IndexRange();
        range.setMinMax(min, max);
        return range;
    }

    @Test
    public void minMaxKeepsEachColumnsExtremesAndTheirIndexes() {
        DoubleList x = sequence(1000);
        DoubleList y = values(1000, 537, 1000.0);
        y.setRaw(123, -1000.0);
        DataBuffers out = new DataBuffers();

        // The range spans all 1000 points and the viewport is 100 pixels wide.
        new DoubleDoubleResampler(new ResamplerContext()).resample(out, x, y, ResamplingMode.MinMax,
                range(0, 999), true, true, false, 100, 0, 999);

        // 1000 points over 100 pixels: at most a low and a high per column
        assertTrue(out.xValues.size <= 200 && out.xValues.size >= 100);
        boolean spike = false, dip = false;
        for (int i = 0; i < out.yValues.size; i++) {
            // The spike at 537 must keep both its index and its x, which is also 537 because x
            // follows the index.
            if (out.yValues.get(i) == 1000.0) spike = out.indexes.get(i) == 537 && out.xValues.get(i) == 537.0;
            // Index 123 was overwritten with -1000, the lowest y in the series, so its column must
            // keep it along with its source index.
            if (out.yValues.get(i) == -1000.0) dip = out.indexes.get(i) == 123;
        }
        assertTrue(spike);
        assertTrue(dip);
        // points stay in source order
        for (int i = 1; i < out.indexes.size; i++) assertTrue(out.indexes.get(i) > out.indexes.get(i - 1));
    }

    @Test
    public void fewPointsPerPixelAreCopiedWhole() {
        DoubleList x = sequence(300);
        DoubleList y = values(300, 10, 5.0);
        DataBuffers out = new DataBuffers();

        // 300 points are not more than 4 per pixel of a 100 pixel viewport
        new DoubleDoubleResampler(new ResamplerContext()).resample(out, x, y, ResamplingMode.MinMax,
                range(0, 299), true, true, false, 100, 0, 299);

        // All 300 points come out unchanged and in order, so position 299 holds index 299 and the
        // spike stays at position 10.
        assertEquals(300, out.yValues.size);
        assertEquals(5.0, out.yValues.get(10), 0.0);
        assertEquals(299, out.indexes.get(299));
    }

    @Test
    public void maxKeepsOnePointPerColumnOverTheVisibleSlice() {
        DoubleList x = sequence(2000);
        DoubleList y = values(2000, 1500, 900.0);
        DataBuffers out = new DataBuffers();

        // Only indexes 1000 to 1999 are visible and the viewport is 50 pixels wide, so the test
        // expects exactly 50 points.
        new DoubleDoubleResampler(new ResamplerContext()).resample(out, x, y, ResamplingMode.Max,
                range(1000, 1999), true, true, false, 50, 0, 0);

        assertEquals(50, out.yValues.size);
        // The first kept point must come from the visible range, not from before index 1000.
        assertTrue(out.indexes.get(0) >= 1000);
        boolean found = false;
        for (int i = 0; i < out.yValues.size; i++) found |= out.yValues.get(i) == 900.0 && out.indexes.get(i) == 1500;
        assertTrue(found);
    }
}
