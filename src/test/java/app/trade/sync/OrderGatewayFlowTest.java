package app.trade.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.model.OrderInfo;
import app.account.model.Position;
import app.cache.request.DetailRequest;
import app.config.PortfolioCache;
import app.config.loader.TickSizeTable;
import app.format.RequestBuilder;
import app.model.detail.Book;
import com.taltelin.mobilecore.AppDelegate;
import stubs.StubServers;
import stubs.data.StubData;

/**
 * The app's own trade session (NetworkManager, SessionClient) against the replacement G2 gateway:
 * login, equity orders sent as the ticket and the amend/cancel screens send them, and the gateway's
 * stream pushes reaching the order book and holdings through AccountSyncHandler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class OrderGatewayFlowTest {
    private final app.trade.TradeSession session = new app.trade.TradeSession();
    private StubServers servers;
    private NetworkManager network;
    private final PortfolioCache book = PortfolioCache.getInstance();

    @Before
    public void setUp() throws Exception {
        session.start();                           // the app's own login, which opens the G2 session and its stream
        servers = session.servers;
        network = session.network;
    }

    @After
    public void tearDown() {
        session.stop();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Lets the main looper run until probe gives a value (bounded: 25 s). */
    static <T> T await(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        return null;
    }

    /** Sends an order of stock 5 as TradeTicketFragment builds it; returns the order once the book shows its fields. */
    private OrderInfo send(boolean isBuy, double price, long qty) throws InterruptedException {
        Book order = new Book("C1001");
        order.stockCode = "5";
        order.isBuy = isBuy;
        order.price = price;
        order.quantity = qty;
        assertTrue(network.sendG2Request(RequestBuilder.newOrder(order, null), app.trade.TradeSession.orderRequest("C1001", order)));
        StubData.Order placed = await(() -> servers.data.ordersOf("C1001").stream().filter(o -> o.price == price).findFirst().orElse(null));
        assertNotNull("the gateway got no order", placed);
        assertEquals(qty, placed.qty);
        assertEquals(price, placed.price, 1e-9);
        // the stream's push adds the entry before it applies the fields: wait for them all
        return await(() -> {
            OrderInfo o = book.hasOrder(placed.id) ? book.getOrder(placed.id, false) : null;
            return o != null && !"Unknown".equals(statusOf(o)) && o.qty > 0 && !Double.isNaN(o.price) ? o : null;
        });
    }

    private String statusOf(OrderInfo order) {
        return order.status == null ? null : order.status.name();
    }

    /** One login a run (the app's own, which opens the G2 stream): a queued order, its amend and cancel, then a filled order. */
    @Test
    public void ordersReachTheGatewayAndTheStreamsPushesShowInTheOrderBookAndHoldings() throws Exception {
        OrderInfo shown = send(true, 55.0, 800);             // well below the last price: the order stays queued
        assertNotNull("the order book never showed the order", shown);
        assertEquals(800, shown.qty);
        assertEquals(55.0, shown.price, 1e-9);
        assertEquals("QE", statusOf(shown));

        // ConfirmOrderClickListener / CancelOrderFragment send these from the book entry
        assertTrue(network.sendG2Request(RequestBuilder.amendOrder(shown.clientId, shown.orderKey, 56.0, 400, false, null, null), new DetailRequest(shown.clientId)));
        assertNotNull("amend not shown", await(() -> shown.qty == 400 && shown.price == 56.0));
        assertTrue(network.sendG2Request(RequestBuilder.cancelOrder(shown.clientId, shown.orderKey, shown.market, false, null, null), new DetailRequest(shown.clientId)));
        assertNotNull("cancel not shown", await(() -> "CA".equals(statusOf(shown))));

        OrderInfo filled = send(true, 70.0, 400);            // above the last price: filled at once
        assertNotNull(filled);
        assertNotNull("fill not shown: " + statusOf(filled) + " " + filled.execQty, await(() -> "FF".equals(statusOf(filled))));
        Position held = await(() -> {
            Position p = book.getStockHolding("C1001", "5", "SEHK", false);
            return p != null && p.onHandQty == 2400 ? p : null;
        });
        assertNotNull("holding did not follow the fill", held);
        sellableQtyFollowsAPendingSell(held);

        spreadTableFromTheGatewaySetsThePriceSteps();
    }

    /** A pending sell holds its quantity out of the holding's sellable qty until it is cancelled. */
    private void sellableQtyFollowsAPendingSell(Position held) throws Exception {
        OrderInfo sell = send(false, 69.0, 400);     // above the day's limit: stays queued
        assertNotNull("sellable qty " + held.availQty + " after a pending sell of 400", await(() -> held.availQty == 2000));
        assertTrue(network.sendG2Request(RequestBuilder.cancelOrder(sell.clientId, sell.orderKey, sell.market, false, null, null), new DetailRequest(sell.clientId)));
        assertNotNull("sellable qty " + held.availQty + " after the cancel", await(() -> held.availQty == 2400));
    }

    private void spreadTableFromTheGatewaySetsThePriceSteps() throws Exception {
        TickSizeTable ticks = TickSizeTable.getInstance();
        network.requestSpreadTable();
        assertNotNull("no spread table", await(() -> Math.abs(ticks.stepUp("01", 62.35) - 62.40) < 1e-9));
        assertEquals(62.35, ticks.normalize("01", 62.33), 1e-9);   // typed prices round up onto the table
        assertEquals(100.1, ticks.stepUp("01", 100.0), 1e-9);      // a band's upper limit steps with the next band's tick
        assertEquals(99.95, ticks.stepDown("01", 100.0), 1e-9);    // and steps down with its own band's tick
    }
}
