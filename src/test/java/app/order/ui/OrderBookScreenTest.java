package app.order.ui;

import static app.trade.TradeSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.model.Order2;
import app.cache.request.DetailRequest;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.format.RequestBuilder;
import app.model.detail.Book;
import app.trade.TradeSession;
import app.trade.amend.AmendOrderFragment2;
import com.taltelin.mobilecore.AppDelegate;
import stubs.data.StubData;

/** The order book page as the root's drawer opens it: the account's order from the G2 gateway, amended from its row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class OrderBookScreenTest {
    private final TradeSession session = new TradeSession();

    @Before
    public void setUp() throws Exception {
        session.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theBookListsTheOrderAndShowsAnAmendMadeFromItsRow() throws Exception {
        OrderBookFragment book = session.show(DeepLinkTarget.Orderbook, ScreenMode.None);
        book.setPendingClose();                                   // the drawer opening
        Book order = new Book("C1001");
        order.stockCode = "5";
        order.isBuy = true;
        order.price = 55.0;
        order.quantity = 800;
        assertTrue(session.network.sendG2Request(RequestBuilder.newOrder(order, null), new DetailRequest("C1001")));
        StubData.Order placed = await(() -> session.servers.data.ordersOf("C1001").stream().findFirst().orElse(null));
        assertNotNull("the gateway got no order", placed);
        Order2 row = await(() -> book.displayedOrders.stream().filter(o -> placed.id.equals(o.orderKey)).findFirst().orElse(null));
        System.out.println("PROBE pending=" + book.pendingCode + " orders=" + book.orders.size() + " shown=" + book.displayedOrders.size());
        assertNotNull("the book never listed the order", row);

        book.onCellTouched(null, 0, book.displayedOrders.indexOf(row), DataKey.BtnAmend, 0);
        System.out.println("PROBE popover=" + session.root.popoverCommon + " host=" + session.app.themeManager.host + " ctrl=" + book.controller);
        AmendOrderFragment2 amend = await(() -> session.root.popoverCommon != null && session.root.popoverCommon.contentFragment instanceof AmendOrderFragment2
                && session.root.popoverCommon.contentFragment.isResumed() ? (AmendOrderFragment2) session.root.popoverCommon.contentFragment : null);
        System.out.println("PROBE popover=" + session.root.popoverCommon + (session.root.popoverCommon == null ? "" : " c=" + session.root.popoverCommon.contentFragment));
        assertNotNull("no amend page", amend);
        System.out.println("PROBE amend order=" + amend.amendOrder + " qty=" + amend.quantity + " price=" + amend.price);
    }
}
