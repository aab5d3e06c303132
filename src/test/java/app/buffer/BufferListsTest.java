/*
 * Tests the chart value lists: a copied sub-range, bulk removal by value, removal after a ring
 * buffer wraps, and a nearest-value search with NaN.
 */
package app.buffer;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import app.charting.modes.SearchMode;

/** The chart's value lists: copies, bulk removal and the ring buffer's order. */
public class BufferListsTest {

    @Test
    public void subListHoldsTheCopiedValues() {
        DoubleList list = new DoubleList(4);
        for (int i = 1; i <= 4; i++) list.appendValue(i);
        // From 1..4, subList(1, 3) keeps positions 1 and 2, so the end is exclusive: 2.0 and 3.0.
        assertEquals(Arrays.asList(2.0, 3.0), Arrays.asList(list.subList(1, 3).toArray()));
    }

    @Test
    public void removeAllRemovesEveryMatch() {
        IntArrayList list = new IntArrayList(4);
        for (int i = 1; i <= 4; i++) list.add(i);
        list.removeAll(Arrays.asList(1, 3));
        assertEquals(Arrays.asList(2, 4), Arrays.asList(list.toArray()));
    }

    @Test
    public void wrappedFifoKeepsItsOrderAfterARemoval() {
        PlainFloatFifoBuffer fifo = new PlainFloatFifoBuffer(4);
        // With capacity 4, adding 1 to 6 wraps and leaves 3, 4, 5, 6; removing position 3 drops
        // the 6, so 3, 4, 5 shows the order surviving the wrap.
        for (int i = 1; i <= 6; i++) fifo.addFloat(i);
        fifo.remove(3);
        assertEquals(Arrays.asList(3f, 4f, 5f), Arrays.asList(fifo.toArray()));
    }

    @Test
    public void nearestSearchWithNoComparableValueFindsNone() {
        TrendDoubleList list = new TrendDoubleList(2);
        list.appendValue(2);
        list.appendValue(1);
        // NaN compares false with every value, so Nearest has nothing to match and gives -1.
        assertEquals(-1, list.search(Double.NaN, SearchMode.Nearest));
    }
}
