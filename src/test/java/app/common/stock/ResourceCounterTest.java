/*
 * Checks the per-symbol hold counts. add records one hold per template id, and consume releases
 * one hold per id and reports the ids that reach zero. A symbol whose last hold goes is removed
 * and reported as empty instead of listing ids. Non-positive ids are refused, but the other ids in
 * the same list are still counted.
 */
package app.common.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The quote client counts, per symbol, how many screens hold each template; unsubscribing releases one hold. */
public class ResourceCounterTest {

    /**
     * A raw ArrayList, because the counter takes untyped lists; the result is a mutable list of
     * the given ids.
     */
    private static ArrayList ids(Integer... v) {
        return new ArrayList(Arrays.asList(v));
    }

    @Test
    public void templateHeldTwiceIsReleasedOnlyOnTheSecondUnsubscribe() {
        ResourceCounter counter = new ResourceCounter();
        counter.add("0005.HK", ids(7, 9));
        counter.add("0005.HK", ids(7));

        // 7 is held twice and 9 once, so 7 drops to one hold and only 9 is reported as released.
        ConsumeResult first = counter.consume("0005.HK", ids(7, 9));
        assertEquals(ids(9), first.consumed);
        assertFalse(first.empty);

        // the last hold on the symbol goes: the whole symbol is reported, so C2 replaces C6 lines
        ConsumeResult second = counter.consume("0005.HK", ids(7));
        assertTrue(second.empty);
        assertTrue(second.consumed.isEmpty());
        assertFalse(counter.counts.containsKey("0005.HK"));
    }

    @Test
    public void nonPositiveIdsAreRefusedButTheOthersCount() {
        ResourceCounter counter = new ResourceCounter();
        // add returns false because id 0 is refused, yet id 3 is still counted, so consuming it
        // empties the symbol.
        assertFalse(counter.add("0700.HK", ids(0, 3)));
        assertTrue(counter.consume("0700.HK", ids(3)).empty);
    }

    @Test
    public void unknownSymbolReleasesNothing() {
        ConsumeResult r = new ResourceCounter().consume("9999.HK", ids(1));
        // An unknown symbol is not reported as empty, and nothing is released.
        assertFalse(r.empty);
        assertTrue(r.consumed.isEmpty());
    }

    @Test
    public void templateListingAnIdTwiceOnTheFirstAddIsHeldTwice() {
        ResourceCounter counter = new ResourceCounter();
        counter.add("0005.HK", ids(7, 7));
        // 7 listed twice counts as two holds, so one consume leaves one and the symbol is not
        // empty.
        assertFalse(counter.consume("0005.HK", ids(7)).empty);
    }
}
