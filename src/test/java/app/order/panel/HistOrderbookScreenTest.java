package app.order.panel;

import static app.trade.TradeSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.model.Order2;
import app.field.DeepLinkTarget;
import app.field.OrderSide;
import app.field.ScreenMode;
import app.format.RequestBuilder;
import app.model.detail.Book;
import app.trade.TradeSession;
import com.taltelin.mobilecore.AppDelegate;

/**
 * The order history page of the logged-in trade session: its query asks the G2 gateway for the account's
 * orders of the chosen dates, and its side filter narrows the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class HistOrderbookScreenTest {
    private final TradeSession session = new TradeSession();

    @Before
    public void setUp() throws Exception {
        session.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private void place(boolean buy, double price, long qty) {
        Book order = new Book("C1001");
        order.stockCode = "5";
        order.isBuy = buy;
        order.price = price;
        order.quantity = qty;
        assertTrue(session.network.sendG2Request(RequestBuilder.newOrder(order, null), TradeSession.orderRequest("C1001", order)));
    }

    @Test
    public void theQueryListsTheAccountsOrdersAndTheSideFilterNarrowsThem() throws Exception {
        place(true, 55.0, 800);                                  // queued below the last price
        place(false, 70.0, 400);                                 // queued above it
        assertNotNull("the gateway got no orders", await(() -> session.servers.data.ordersOf("C1001").size() == 2));

        HistOrderbookFragment page = session.show(DeepLinkTarget.HistOrderbook, ScreenMode.None);
        long now = System.currentTimeMillis();                   // the date pickers' choice: today
        page.dateFrom.setTime(now - 86_400_000L);
        page.dateTo.setTime(now + 86_400_000L);
        page.setPendingClose();                                  // the page opening asks its container to reload,
        page.onWorkspaceChanged();                               // which a workspace answers so (NorsaLioCtrl.onSizeChanged)
        assertNotNull("the history lists no orders", await(() -> page.filteredOrders.size() == 2));

        page.bsTypeFilter = OrderSide.Sell;
        page.applyOrderFilter();
        List<Long> shown = ((List<?>) page.filteredOrders).stream().map(o -> ((Order2) o).qty).collect(Collectors.toList());
        assertEquals(List.of(400L), shown);
    }
}
