package app.order.ui;

import static app.trade.TradeSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.model.OrderInfo;
import app.base.ConfirmDialog;
import app.config.loader.MessageDialogs;
import app.field.DataKey;
import app.field.OrderStatusCode;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.format.RequestBuilder;
import app.model.detail.Book;
import app.trade.TradeSession;
import app.orderdetails.ui.OrderDetailsFragment;
import app.trade.amend.AmendOrderFragment;
import app.trade.amend.AmendOrderFragment2;
import app.ui.ViewIds;
import app.ui.widget.dialog.PopoverFragment;
import com.taltelin.mobilecore.AppDelegate;
import stubs.data.StubData;

/**
 * The order book page as the root's drawer opens it after the app's own login: it lists the account's order from the
 * G2 gateway (its stream's pushes), its amend cell opens the amend page on that order, and the amend typed on its panel's
 * number pad (its one pad) and confirmed there shows in the book; its cancel cell's confirm cancels the order; its detail cell opens the
 * order's details, and the order popover (OrderMini) shows the order.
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
    private OrderInfo listedOrder() throws Exception {
        book = session.show(DeepLinkTarget.Orderbook, ScreenMode.None);
        book.setPendingClose();                                   // the drawer opening
        place(55.0, 800);
        placed = await(() -> session.servers.data.ordersOf("C1001").stream().findFirst().orElse(null));
        assertNotNull("the gateway got no order", placed);
        OrderInfo row = await(() -> book.displayedOrders.stream().filter(o -> placed.id.equals(o.orderKey) && o.status != OrderStatusCode.Unknown && !Double.isNaN(o.price)).findFirst().orElse(null));
        assertNotNull("the book never listed the order", row);
        return row;
    }

    /**
     * One login a run (the app's own, which opens the G2 stream): the book lists the order queued (QE), and a filled
     * order with its amend and cancel cells disabled; the amend made from the queued order's amend cell (a tap on its
     * view) shows in the book; its detail cell and the order popover show the amended order; its cancel cell's confirm
     * cancels it (CA), shown within seconds also after a refused sell of a stock not held.
     */
    @Test
    public void theBookListsTheOrderAndShowsItsDetailsAndTheAmendAndCancelMadeFromItsRow() throws Exception {
        OrderInfo row = listedOrder();
        assertEquals(OrderStatusCode.QE, row.status);

        // a buy above the last price, which the gateway fills at once: its row's amend and cancel cells stay disabled
        place(70.0, 400);
        StubData.Order filledOrder = await(() -> session.servers.data.ordersOf("C1001").stream()
                .filter(o -> StubData.FILLED.equals(o.status)).findFirst().orElse(null));
        assertNotNull("the gateway did not fill the buy", filledOrder);
        OrderRowView filled = await(() -> book.displayedOrders.stream().filter(o -> filledOrder.id.equals(o.orderKey)
                && o.status == OrderStatusCode.FF).findFirst().map(this::rowOf).orElse(null));
        assertNotNull("the book never listed the filled order", filled);
        assertFalse("a filled order's amend or cancel cell is enabled", filled.views.amendButton.isEnabled() || filled.views.cancelButton.isEnabled());

        OrderRowView queued = await(() -> rowOf(row));
        assertNotNull("no row shows the queued order", queued);
        // drawn unlike: a disabled cell's face is not an enabled one's
        for (android.widget.ImageButton[] cells : new android.widget.ImageButton[][] {{filled.views.amendButton, queued.views.amendButton}, {filled.views.cancelButton, queued.views.cancelButton}})
            assertFalse("a filled order's cell is drawn as a queued order's: " + cells[0].getDrawable().getCurrent(),
                    cells[0].getDrawable().getCurrent().getConstantState() == cells[1].getDrawable().getCurrent().getConstantState());
        assertTrue("the queued order's amend cell is disabled", queued.views.amendButton.isEnabled());
        queued.views.amendButton.performClick();                 // the row's amend cell
        AmendOrderFragment2 amend = await(() -> {
            PopoverFragment popover = session.root.popoverCommon;
            return popover != null && popover.contentFragment instanceof AmendOrderFragment2 && popover.contentFragment.isResumed()
                    ? (AmendOrderFragment2) popover.contentFragment : null;
        });
        assertNotNull("no amend page", amend);
        assertEquals(row, amend.amendOrder);
        // the panel once the page has its order's quote (the panel's confirm goes ahead only with it); the clock runs on, as
        // the popover's page starts 100 ms after it opens (PopoverRefreshTask)
        assertTrue("no amend panel with the order's quote", com.taltelin.mobilecore.LoggedInStart.idleUntil(25,
                () -> amend.tradePanel.isResumed() && amend.quote != null));
        AmendOrderFragment panel = amend.tradePanel;
        panel.views.priceInput.views.btnClear.performClick();   // the price field's clear button, then the pad
        onePad(panel);
        tap(panel.views.numPad, ViewIds.btn_keypad_5, ViewIds.btn_keypad_6);
        assertEquals("800", String.valueOf(panel.views.qtyInput.getText()).replace(",", ""));   // a price typed leaves the quantity
        tap(panel.views.numPad, ViewIds.btn_keypad_Confirm);
        panel.views.qtyInput.views.btnClear.performClick();
        onePad(panel);
        tap(panel.views.numPad, ViewIds.btn_keypad_4, ViewIds.btn_keypad_Zero_Big, ViewIds.btn_keypad_Confirm);
        panel.views.confirmButton.performClick();
        assertNotNull("no confirm dialog", await(() -> MessageDialogs.listDialog != null && MessageDialogs.listDialog.isShowing()));
        MessageDialogs.listDialog.fourthButton.performClick();  // its OK
        assertNotNull("the gateway did not amend", await(() -> placed.qty == 400 && placed.price == 56.0));
        assertNotNull("the book did not show the amend", await(() -> book.displayedOrders.contains(row) && row.qty == 400 && row.price == 56.0));

        book.onCellTouched(null, 0, book.displayedOrders.indexOf(row), DataKey.BtnDetail, 0);
        OrderDetailsFragment details = await(() -> book.orderDetailCtrl.isResumed() && book.orderDetailCtrl.orderDetail == row
                ? book.orderDetailCtrl : null);
        assertNotNull("no order details page on the order", details);
        List<String> texts = new ArrayList<>();
        collect(details.getView(), texts);
        assertTrue("details lack the quantity: " + texts, texts.stream().anyMatch(t -> t.replace(",", "").equals("400")));
        assertTrue("details lack the price: " + texts, texts.stream().anyMatch(t -> t.startsWith("56.0")));
        // its instructions tab, then a new start of the page (onStart's setPendingClose): the table shows the executions again
        details.viewHolder.qtyLabel.performClick();
        details.setPendingClose();
        assertSame("the executions tab keeps the instructions' table", details.portraitAdapter, details.tableView.adpTable);

        // the order popover (OrderMini, a page the workspace offers) given the listed order's key
        OrderMiniFragment mini = session.show(DeepLinkTarget.OrderMini, ScreenMode.None);
        mini.onPopoverArgs(row.orderKey);
        Object shown = await(() -> mini.order == row && String.valueOf(mini.views.nominalText.getText()).startsWith("56.0")
                && "0/400".equals(String.valueOf(mini.views.qtyText.getText()).replace(",", "")));
        assertNotNull("the popover does not show the order: " + mini.views.symbolText.getText() + " " + mini.views.nominalText.getText()
                + " " + mini.views.qtyText.getText(), shown);
        assertEquals(row.stockCode, String.valueOf(mini.views.symbolText.getText()));

        // a sell of a stock demo holds none of, which the gateway refuses: the book lists it rejected, and its pushes go on
        place("388", false, 300.0, 500);
        StubData.Order refused = await(() -> session.servers.data.ordersOf("C1001").stream()
                .filter(o -> StubData.REJECTED.equals(o.status)).findFirst().orElse(null));
        assertNotNull("the gateway did not refuse the sell", refused);
        assertNotNull("the book never listed the refused sell", await(() -> book.displayedOrders.stream()
                .anyMatch(o -> refused.id.equals(o.orderKey) && o.status == OrderStatusCode.RJ)));

        assertTrue("the queued order's cancel cell is disabled", rowOf(row).views.cancelButton.isEnabled());
        rowOf(row).views.cancelButton.performClick();            // the row's cancel cell
        ConfirmDialog dialog = await(() -> MessageDialogs.alertDialog != null && MessageDialogs.alertDialog.isShowing()
                && MessageDialogs.alertDialog.positiveButton != null ? MessageDialogs.alertDialog : null);
        assertNotNull("no confirm dialog", dialog);
        assertTrue("the confirm does not name the order " + placed.id + ": \"" + dialog.messageView.getText() + "\"",
                dialog.messageView.isShown() && String.valueOf(dialog.messageView.getText()).contains(placed.id));
        dialog.positiveButton.performClick();                    // its OK
        assertNotNull("the gateway did not cancel", await(() -> StubData.CANCELLED.equals(placed.status)));
        assertTrue("the book did not show the cancel within 5 s", com.taltelin.mobilecore.LoggedInStart.idleUntil(5, () -> book.displayedOrders.stream()
                .anyMatch(o -> placed.id.equals(o.orderKey) && o.status == OrderStatusCode.CA)));
    }

    /** Sends demo's buy of 0005 as the ticket does. */
    private void place(double price, int quantity) {
        place("5", true, price, quantity);
    }

    /** Sends demo's order of an HK stock (its number) as the ticket does. */
    private void place(String code, boolean buy, double price, int quantity) {
        Book order = new Book("C1001");
        order.stockCode = code;
        order.exchange = app.format.StockHelper.getExchange(String.format("%04d.HK", Integer.parseInt(code)));   // as the ticket fills it (the amend page quotes the order's market)
        order.isBuy = buy;
        order.price = price;
        order.quantity = quantity;
        assertTrue(session.network.sendG2Request(RequestBuilder.newOrder(order, null), TradeSession.orderRequest("C1001", order)));
    }

    /** The book's list row that shows the order, once laid out. */
    private OrderRowView rowOf(OrderInfo order) {
        ListView list = book.tableView.views.listView;
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).getTag() instanceof OrderRowView && ((OrderRowView) list.getChildAt(i).getTag()).order == order)
                return (OrderRowView) list.getChildAt(i).getTag();
        return null;
    }

    /** The number pad alone types (as on the ticket): no price or quantity pad shows beside it. */
    private static void onePad(AmendOrderFragment panel) {
        for (int id : new int[] {ViewIds.view_PricePad, ViewIds.view_QtyPad}) {
            View pad = panel.getView().findViewById(id);
            assertTrue("a second pad shows in " + panel.inputMode, pad == null || !pad.isShown());
        }
    }

    private static void tap(View pad, int... keys) throws InterruptedException {
        for (int key : keys) {
            pad.findViewById(key).performClick();
            await(() -> true);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
