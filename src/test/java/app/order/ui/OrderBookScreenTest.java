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
import app.base.ConfirmDialog;
import app.cache.request.DetailRequest;
import app.config.loader.MessageDialogs;
import app.field.DataKey;
import app.field.OrderStatusCode;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.format.RequestBuilder;
import app.model.detail.Book;
import app.trade.TradeSession;
import app.trade.amend.AmendOrderFragment2;
import app.trade.amend.OpenDialogClickListener;
import app.ui.widget.dialog.PopoverFragment;
import com.taltelin.mobilecore.AppDelegate;
import stubs.data.StubData;

/**
 * The order book page as the root's drawer opens it: it lists the account's order from the G2 gateway,
 * its amend cell opens the amend page on that order, and the amend sent from there shows in the book;
 * its cancel cell's confirm cancels the order.
 */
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

    private OrderBookFragment book;
    private StubData.Order placed;

    /** Opens the book as the drawer does and places a queued buy (well below the last price); returns its row once listed. */
    private Order2 listedOrder() throws Exception {
        book = session.show(DeepLinkTarget.Orderbook, ScreenMode.None);
        book.setPendingClose();                                   // the drawer opening
        Book order = new Book("C1001");
        order.stockCode = "5";
        order.isBuy = true;
        order.price = 55.0;
        order.quantity = 800;
        assertTrue(session.network.sendG2Request(RequestBuilder.newOrder(order, null), new DetailRequest("C1001")));
        placed = await(() -> session.servers.data.ordersOf("C1001").stream().findFirst().orElse(null));
        assertNotNull("the gateway got no order", placed);
        Order2 row = await(() -> book.displayedOrders.stream().filter(o -> placed.id.equals(o.orderKey) && o.status != OrderStatusCode.Unknown && !Double.isNaN(o.price)).findFirst().orElse(null));
        assertNotNull("the book never listed the order", row);
        return row;
    }

    @Test
    public void theBookListsTheOrderAndShowsTheAmendMadeFromItsRow() throws Exception {
        Order2 row = listedOrder();

        book.onCellTouched(null, 0, book.displayedOrders.indexOf(row), DataKey.BtnAmend, 0);
        AmendOrderFragment2 amend = await(() -> {
            PopoverFragment popover = session.root.popoverCommon;
            return popover != null && popover.contentFragment instanceof AmendOrderFragment2 && popover.contentFragment.isResumed()
                    ? (AmendOrderFragment2) popover.contentFragment : null;
        });
        assertNotNull("no amend page", amend);
        assertEquals(row, amend.amendOrder);

        amend.price = 56.0;                                      // what the amend panel's confirm step sets
        amend.quantity = 400;
        new OpenDialogClickListener(amend).onClick(null);        // the confirm dialog's OK
        assertNotNull("the gateway did not amend", await(() -> placed.qty == 400 && placed.price == 56.0));
        assertNotNull("the book did not show the amend", await(() -> book.displayedOrders.contains(row) && row.qty == 400 && row.price == 56.0));
    }

    /** HK: the cancel cell's confirm dialog's OK cancels the order at the gateway and the book shows it cancelled. */
    @Test
    public void theCancelCellsConfirmCancelsTheOrder() throws Exception {
        Order2 row = listedOrder();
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
