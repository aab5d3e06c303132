/*
 * Checks that MessageHandler builds futures order quantities from separate JSON fields, applied
 * one at a time, and that a depth push with only a bid side still sets the quote's top bid.
 */
package app.trade.sync;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.model.OrderInfo;
import app.trade.enums.Message;

/** A futures order's filled and remaining quantities add up to its order quantity. */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

    @Test
    public void futuresOrderQuantityIsFilledPlusRemaining() throws Exception {
        MessageHandler handler = new MessageHandler();
        OrderInfo order = new OrderInfo("F-100");
        JSONObject json = new JSONObject().put("filledQty", 3).put("remainQty", 7).put("orderSeqNo", "42");

        handler.applyOrderField(json, "filledQty", order);
        // After only filledQty has been applied, qty holds the filled part alone (3); the total is
        // not known until remainQty arrives.
        assertEquals(3, order.qty);                 // the remaining part is not known yet
        handler.applyOrderField(json, "remainQty", order);
        assertEquals(3, order.execQty);
        assertEquals(7, order.outstanding);
        // Worked case: execQty 3 plus outstanding 7 gives qty 10.
        assertEquals(10, order.qty);

        handler.applyOrderField(json, "orderSeqNo", order);
        assertEquals("42", order.orderSeqNo);
    }

    @Test
    public void depthWithBidSideOnlySetsTopBid() throws Exception {
        MessageHandler handler = new MessageHandler();
        Message msg = new Message();
        // The depth JSON carries a bid array with one entry at index 0 and no ask array at all.
        msg.json = new JSONObject().put("productID", "HSIc1")
                .put("bid", new JSONArray().put(new JSONObject().put("index", 0).put("price", 20100.0).put("volume", 5)));

        handler.onDepth(msg);
        // An exact match (delta 0.0) is expected: the raw bid price is the index-0 entry's price,
        // unchanged.
        assertEquals(20100.0, handler.getQuote("HSIc1").bidPriceRaw, 0.0);
    }
}
