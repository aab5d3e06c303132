package app.account.model;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

/** A newer snapshot of an instruction merges into the one held (OrderInfo.updateInstrs). */
public class OrderInstrMergeTest {

    @Test
    public void aSnapshotWithoutPriceKeepsTheVnScaleAndPrice() {
        OrderInstr held = new OrderInstr(new Date(1000L));
        held.setPriceScale(1000.0);
        held.setRawPrice(12000.0);
        OrderInstr snapshot = new OrderInstr(new Date(1000L));
        snapshot.setQty(500L);

        held.updateFrom(snapshot);

        assertEquals(1000.0, held.priceScale, 1e-9);
        assertEquals(12.0, held.price, 1e-9);
        assertEquals(500L, held.qty);
    }

    @Test
    public void aSnapshotWithoutSubmitTimeKeepsTheSubmitTime() {
        OrderInstr held = new OrderInstr(new Date(1000L));
        held.setSubmitTime(new Date(5000L));
        OrderInstr snapshot = new OrderInstr(new Date(1000L));
        snapshot.setQty(500L);

        held.updateFrom(snapshot);

        assertEquals(new Date(5000L), held.submitTime);
    }
}
