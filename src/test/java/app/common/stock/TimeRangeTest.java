package app.common.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Trading periods are HHMM ranges, both ends inclusive; the meter thread asks them whether now is in session. */
public class TimeRangeTest {

    @Test
    public void bothEndsAreInTheRange() {
        TimeRange morning = new TimeRange(930, 1200);
        assertTrue(morning.contains(930));
        assertTrue(morning.contains(1200));
        assertFalse(morning.contains(1201));
        assertFalse(morning.contains(929));
    }

    @Test
    public void backwardsOrEmptyRangeIsInvalidAndContainsNothing() {
        assertFalse(new TimeRange(1300, 900).isValid());
        assertFalse(new TimeRange(1300, 1300).contains(1300));
    }

    @Test
    public void notAClockTimeIsRefused() {
        // minutes past 59 and midnight as 0 are not HHMM times
        assertFalse(new TimeRange(960, 1100).isValid());
        assertFalse(new TimeRange(0, 1100).isValid());
        assertFalse(new TimeRange(900, 1600).contains(1075));
    }
}
