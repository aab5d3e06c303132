/*
 * Checks that a composite hit tester asks its child testers in order and stops at the first one
 * that marks the result as hit. It asks none of them when the result already arrives hit, and it
 * passes the attaching and detaching of parent services on to every child. Each child is a
 * PointTester that hits within 5 pixels of its own x and counts its calls, so the assertions can
 * read how far the composite went.
 */
package app.chart.hittest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.services.ServiceProvider;

import org.junit.Test;

/** Hit tests of a series try its testers in order and stop at the first hit. */
public class CompositeHitTesterTest {

    /** Hits when the touch is within 5 pixels of its x; counts the tests it was asked to run. */
    static final class PointTester implements HitTester {
        /**
         * The x that the touch is compared with; on a hit it also becomes the reported point
         * index, truncated to int.
         */
        final float x;
        /**
         * Counts every hitTest run, including those reached through hitTestNearest, so a test can
         * tell whether the composite reached this tester.
         */
        int calls;
        boolean attached;

        PointTester(float x) {
            this.x = x;
        }

        @Override
        public void hitTest(HitTestInfo info) {
            calls++;
            // Both edges count: for x = 10, a touch at 5 or 15 hits and a touch at 15.1 misses.
            if (Math.abs(info.point.x - x) <= 5f) {
                info.isHit = true;
                info.pointIndex = (int) x;
            }
        }

        @Override
        public void hitTestNearest(HitTestInfo info) {
            // Nearest-point testing uses the same 5 pixel rule, so both entry points add to calls.
            hitTest(info);
        }

        @Override
        public void setParentServices(ServiceProvider services) {
            // The services are ignored and only the flag is kept, for
            // attachesAndDetachesEveryTester to check.
            attached = true;
        }

        @Override
        public boolean hasParentServices() {
            return attached;
        }

        @Override
        public void clearParentServices() {
            attached = false;
        }
    }

    @Test
    public void stopsAtTheFirstTesterThatHits() {
        PointTester first = new PointTester(10f);
        PointTester second = new PointTester(50f);
        CompositeHitTester tester = new CompositeHitTester(first, second);

        HitTestInfo info = new HitTestInfo();
        info.point.set(12f, 0f);
        tester.hitTest(info);
        assertTrue(info.isHit);
        assertEquals(10, info.pointIndex);
        // A touch at 12 is 2 pixels from 10, so the first tester hits and the second is never
        // asked.
        assertEquals(0, second.calls);

        HitTestInfo miss = new HitTestInfo();
        miss.point.set(30f, 0f);
        // At 30 both testers miss (each is 20 pixels off), so the composite goes on to the second;
        // its count reaches 1 because the earlier hitTest never got to it.
        tester.hitTestNearest(miss);
        assertFalse(miss.isHit);
        assertEquals(1, second.calls);
    }

    @Test
    public void aResultAlreadyHitIsLeftAlone() {
        PointTester first = new PointTester(10f);
        HitTestInfo info = new HitTestInfo();
        // Marked hit before the call, so no child may be asked, even though a touch at 10 would
        // hit the first.
        info.isHit = true;
        info.point.set(10f, 0f);
        new CompositeHitTester(first, new PointTester(20f)).hitTest(info);
        assertEquals(0, first.calls);
    }

    @Test
    public void attachesAndDetachesEveryTester() {
        PointTester first = new PointTester(1f);
        PointTester second = new PointTester(2f);
        CompositeHitTester tester = new CompositeHitTester(first, second);
        // null is enough here because PointTester ignores the services it is given.
        tester.setParentServices(null);
        assertTrue(tester.hasParentServices() && first.attached && second.attached);
        tester.clearParentServices();
        assertFalse(tester.hasParentServices() || first.attached || second.attached);
    }
}
