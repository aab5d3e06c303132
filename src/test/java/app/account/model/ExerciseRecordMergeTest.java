package app.account.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A rights reply that lists an entitlement twice merges the second row into the first (onRightsSubscription). */
public class ExerciseRecordMergeTest {

    @Test
    public void theRepeatedVnRowsPriceIsTakenInThousands() {
        ExerciseRecord first = vnRow(12000d);
        first.mergeFrom(vnRow(13000d));
        assertEquals(13.0, first.price, 1e-9);
    }

    /** A VN row as the reply parser builds it: raw price in dong, ratio 1000, price in thousands. */
    private static ExerciseRecord vnRow(double rawPrice) {
        ExerciseRecord r = new ExerciseRecord("C1008", "ENT1");
        r.ratio = 1000d;
        r.rawPrice = rawPrice;
        r.recalculatePrice();
        return r;
    }
}
