/*
 * Checks how OrderStatus.fromCode maps pushed numeric codes, including a negative one, and that a
 * code outside the mapping gives null.
 */
package app.trade.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Status codes that the futures gateway pushes with each order. */
public class OrderStatusTest {

    @Test
    public void pushedCodesGiveTheOrderState() {
        assertEquals(OrderStatus.IN_MK, OrderStatus.fromCode(22));
        assertEquals(OrderStatus.COMPLETED, OrderStatus.fromCode(23));
        assertEquals(OrderStatus.CANCEL, OrderStatus.fromCode(24));
        assertEquals(OrderStatus.FAIL, OrderStatus.fromCode(-9));
    }

    @Test
    public void unusedCodeGivesNoState() {
        // An unmapped code yields null rather than a default status, so callers must handle a
        // missing state.
        assertNull(OrderStatus.fromCode(19));
    }
}
