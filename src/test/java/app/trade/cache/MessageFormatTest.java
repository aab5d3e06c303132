package app.trade.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request's blocks, written by encodeChannel, read back by the client's own parser. */
@RunWith(RobolectricTestRunner.class)
public class MessageFormatTest {

    /**
     * Blocks are appended in argument order, so blocks.get(i) in the tests is the i-th channel
     * given here.
     */
    private static FixMessage roundTrip(Channel... channels) {
        // Each test message begins with this header and its three delimiters; the first test
        // expects it to be read as RequestType.NewOrder with success set.
        StringBuilder sb = new StringBuilder("35=UO1" + FixDelimiters.SOH + FixDelimiters.NAK + FixDelimiters.ENQ);
        for (Channel channel : channels) {
            sb.append(MessageFormat.encodeChannel(channel, 0));
        }
        return FixMessageParser.parseMessage(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void defaultAndListBlocksReadBack() {
        Channel header = new Channel(OrderRequestType.DEFAULT);
        FieldStore fields = new FieldStore();
        fields.putString(FieldKey.RETURN_STATUS, "1");
        fields.putString(FieldKey.STOCK_CODE, "00005");
        header.add(fields, false);
        Channel orders = new Channel(OrderRequestType.ORDER);
        FieldStore first = new FieldStore();
        first.putInt(FieldKey.ORDER_QTY, 400);
        FieldStore second = new FieldStore();
        // Stored as a double; the parser hands it back as text with three decimals, so 61.25 reads
        // as "61.250".
        second.putDouble(FieldKey.PRICE, 61.25);
        orders.add(first, false);
        orders.add(second, false);

        FixMessage message = roundTrip(header, orders);

        assertEquals(RequestType.NewOrder, message.messageType);
        assertTrue(message.success);
        assertEquals("00005", message.findFirstSection(OrderRequestType.DEFAULT).getString(FieldKey.STOCK_CODE));
        // Index 1 is the orders channel, because roundTrip received it second, after the header
        // channel.
        Channel read = (Channel) message.blocks.get(1);
        assertEquals(OrderRequestType.ORDER, read.type);
        // An int put as 400 comes back as the string "400", since reads here go through getString.
        assertEquals("400", read.get(0).getString(FieldKey.ORDER_QTY));
        assertEquals("61.250", read.get(1).getString(FieldKey.PRICE));
    }

    @Test
    public void nestedChannelIsReadAsSubscriber() {
        Channel orders = new Channel(OrderRequestType.ORDER);
        FieldStore order = new FieldStore();
        order.putString(FieldKey.STOCK_CODE, "00700");
        orders.add(order, false);
        Channel detail = new Channel(OrderRequestType.ORDER_DETAIL);
        FieldStore fill = new FieldStore();
        fill.putInt(FieldKey.ORDER_QTY, 100);
        detail.add(fill, false);
        // The detail channel becomes a subscriber of orders rather than a second item, so it is
        // encoded inside the orders block.
        orders.subscribers.add(detail);

        Channel read = (Channel) roundTrip(orders).blocks.get(0);

        // Only the one order counts as an item; the nested channel is not added to items.
        assertEquals(1, read.items.size());
        Channel nested = read.filterByType(OrderRequestType.ORDER_DETAIL).get(0);
        assertEquals("100", nested.get(0).getString(FieldKey.ORDER_QTY));
        // The nested section holds only its own fields: the parent's STOCK_CODE is not copied into
        // it.
        assertNull(nested.get(0).getString(FieldKey.STOCK_CODE));
    }
}
