package app.order.ui;

import static app.trade.TradeSession.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.model.Order2;
import app.config.loader.MessageDialogs;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.OrderStatusCode;
import app.field.ScreenMode;
import app.format.RequestBuilder;
import app.g2ff.core.ConnState;
import app.market.MarketSession;
import app.model.detail.Book;
import app.trade.TradeSession;
import app.trade.amend.AmendOrderFragment;
import app.trade.amend.AmendOrderFragment2;
import app.trade.sync.NetworkManager;
import app.ui.ViewIds;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.RootActivity;
import stubs.Ports;
import stubs.data.StubData;

/**
 * The logged-in app's order book: its amend cell opens the amend page on the order, whose panel takes the
 * new price and quantity from its own number pad; the amend confirmed there reaches the G2 gateway and shows in the book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class OrderBookAmendTest {
    @After
    public void stop() {
        MarketSession.stop();
    }

    @Test
    public void theAmendTypedOnThePadShowsInTheBook() throws Exception {
        RootActivity root = MarketSession.start();
        StubData data = MarketSession.data();
        NetworkManager network = ((AppDelegate) root.getApplication()).uiNavigator;
        network.g2Stream.streamUrl = "http://" + Ports.HOST + ":" + Ports.G2_GATEWAY + "/";   // the HK trade stream as TradeSession opens it
        assertTrue(network.g2Stream.sendLoginStream(network.allocateRequestId(null), 30));
        assertNotNull("no G2 stream", await(() -> network.g2Stream.streamState == ConnState.Connected));

        OrderBookFragment book = MarketSession.host(root, DeepLinkTarget.Orderbook, ScreenMode.None);
        book.setPendingClose();                                   // the drawer opening
        Book order = new Book("C1001");                           // a queued buy, as OrderBookScreenTest places it
        order.stockCode = "5";
        order.isBuy = true;
        order.price = 55.0;
        order.quantity = 800;
        assertTrue(network.sendG2Request(RequestBuilder.newOrder(order, null), TradeSession.orderRequest("C1001", order)));
        StubData.Order placed = await(() -> data.ordersOf("C1001").stream().findFirst().orElse(null));
        assertNotNull("the gateway got no order", placed);
        Order2 row = await(() -> book.displayedOrders.stream().filter(o -> placed.id.equals(o.orderKey) && o.status != OrderStatusCode.Unknown).findFirst().orElse(null));
        assertNotNull("the book never listed the order", row);

        book.onCellTouched(null, 0, book.displayedOrders.indexOf(row), DataKey.BtnAmend, 0);
        AmendOrderFragment panel = await(() -> root.popoverCommon != null && root.popoverCommon.contentFragment instanceof AmendOrderFragment2
                && ((AmendOrderFragment2) root.popoverCommon.contentFragment).tradePanel.isResumed() ? ((AmendOrderFragment2) root.popoverCommon.contentFragment).tradePanel : null);
        assertNotNull("no amend panel", panel);
        panel.views.priceInput.views.btnClear.performClick();   // the price field's clear button, then the pad
        tap(panel.views.numPad, ViewIds.btn_keypad_5, ViewIds.btn_keypad_6);
        assertEquals("800", String.valueOf(panel.views.qtyInput.getText()).replace(",", ""));   // a price typed leaves the quantity
        tap(panel.views.numPad, ViewIds.btn_keypad_Confirm);
        panel.views.qtyInput.views.btnClear.performClick();
        tap(panel.views.numPad, ViewIds.btn_keypad_4, ViewIds.btn_keypad_Zero_Big, ViewIds.btn_keypad_Confirm);
        panel.views.confirmButton.performClick();
        assertNotNull("no confirm dialog", await(() -> MessageDialogs.listDialog != null && MessageDialogs.listDialog.isShowing()));
        MessageDialogs.listDialog.fourthButton.performClick();  // its OK
        assertNotNull("the gateway did not amend", await(() -> placed.qty == 400 && placed.price == 56.0));
        assertNotNull("the book did not show the amend", await(() -> book.displayedOrders.contains(row) && row.qty == 400 && row.price == 56.0));
    }

    private static void tap(View pad, int... keys) throws InterruptedException {
        for (int key : keys) {
            pad.findViewById(key).performClick();
            await(() -> true);
        }
    }
}
