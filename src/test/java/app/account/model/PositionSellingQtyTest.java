package app.account.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import app.field.DataKey;

/** The shares being sold are the sells less the T+3 sold shares; the holdings table's column hears each change. */
public class PositionSellingQtyTest {

    @Test
    public void sellingQtyChangeIsNotified() {
        Position position = new Position("0005.HK", "");
        ArrayList<DataKey> heard = new ArrayList<>();
        position.subscribe((registry, key) -> heard.add(key), DataKey.SellingQty);

        position.sellQty = 500;
        position.unsettledSoldT3 = 200;
        position.recomputeSettleSellQty();

        assertEquals(300, position.settleSellQty);
        assertTrue(heard.contains(DataKey.SellingQty));
    }
}
