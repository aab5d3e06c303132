package app.trade.sync;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.model.Order2;

/** A futures order's filled and remaining quantities add up to its order quantity. */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

    @Test
    public void futuresOrderQuantityIsFilledPlusRemaining() throws Exception {
        MessageHandler handler = new MessageHandler();
        Order2 order = new Order2("F-100");
        JSONObject json = new JSONObject().put("filledQty", 3).put("remainQty", 7).put("orderSeqNo", "42");

        handler.applyOrderField(json, "filledQty", order);
        assertEquals(3, order.qty);                 // the remaining part is not known yet
        handler.applyOrderField(json, "remainQty", order);
        assertEquals(3, order.execQty);
        assertEquals(7, order.outstanding);
        assertEquals(10, order.qty);

        handler.applyOrderField(json, "orderSeqNo", order);
        assertEquals("42", order.orderSeqNo);
    }
}
