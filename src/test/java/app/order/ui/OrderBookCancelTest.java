package app.order.ui;

import static app.trade.TradeSession.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.model.Order2;
import app.base.ConfirmDialog;
import app.cache.request.DetailRequest;
import app.config.loader.MessageDialogs;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.OrderStatusCode;
import app.field.ScreenMode;
import app.format.RequestBuilder;
import app.model.detail.Book;
import app.trade.TradeSession;
import com.taltelin.mobilecore.AppDelegate;
import stubs.data.StubData;

/** The order book's cancel cell (HK): its confirm dialog's OK cancels the order at the G2 gateway and the book shows it cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class OrderBookCancelTest {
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
    public void theCancelCellsConfirmCancelsTheOrder() throws Exception {
        OrderBookFragment book = session.show(DeepLinkTarget.Orderbook, ScreenMode.None);
        book.setPendingClose();                                   // the drawer opening
        Book order = new Book("C1001");                          // a buy well below the last price stays queued
        order.stockCode = "5";
        order.isBuy = true;
        order.price = 55.0;
        order.quantity = 400;
        assertTrue(session.network.sendG2Request(RequestBuilder.newOrder(order, null), new DetailRequest("C1001")));
        StubData.Order placed = await(() -> session.servers.data.ordersOf("C1001").stream().findFirst().orElse(null));
        assertNotNull("the gateway got no order", placed);
        Order2 row = await(() -> book.displayedOrders.stream().filter(o -> placed.id.equals(o.orderKey) && o.status != OrderStatusCode.Unknown).findFirst().orElse(null));
        assertNotNull("the book never listed the order", row);

        book.onCellTouched(null, 0, book.displayedOrders.indexOf(row), DataKey.BtnCancel, 0);
        ConfirmDialog dialog = await(() -> MessageDialogs.alertDialog != null && MessageDialogs.alertDialog.isShowing()
                && MessageDialogs.alertDialog.positiveButton != null ? MessageDialogs.alertDialog : null);
        assertNotNull("no confirm dialog", dialog);
        dialog.positiveButton.performClick();                    // its OK
        assertNotNull("the gateway did not cancel", await(() -> StubData.CANCELLED.equals(placed.status)));
        assertNotNull("the book did not show the cancel", await(() -> book.displayedOrders.stream()
                .anyMatch(o -> placed.id.equals(o.orderKey) && o.status == OrderStatusCode.CA)));
    }
}
