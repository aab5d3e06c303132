package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.config.loader.MessageDialogs;
import app.field.OrderStatusCode;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.model.detail.Book;
import app.order.ui.OrderBookFragment;
import app.order.ui.OrderRowView;
import app.trade.TradeSession;
import app.stock.holdings.StockHoldingFragment;

/**
 * The tablet workspace's drawers after the UI login: the bottom bar opens the order book and the account's holdings; the
 * book's rows keep their names when it opens again after a cancel made from it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the rows' borders (CustTextView) may lie off the 1x1 canvas, which the legacy canvas can't fill
@Config(qualifiers = "sw720dp-land")
public class TabletDrawersTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void bottomBarOpensTheOrderBookAndHoldingsDrawers() throws Exception {
        RootActivity root = LoggedInStart.login();
        OrderBookFragment book = root.orderbookView;
        root.bottomView.orderBookButton.performClick();
        assertTrue("no order book drawer", LoggedInStart.idleUntil(30, () -> drawn(root) && root.viewHolder.drawer.isDrawerOpen(root.viewHolder.rightPanel)
                && book.getView() != null && book.getView().isShown()));
        List<TextView> head = new ArrayList<>();                                          // in White, its header's captions read
        InfobarStartTest.shownTexts(book.getView(), head);
        List<String> faults = InfobarStartTest.hardToRead(root, head);
        assertTrue(String.join("\n", faults), faults.isEmpty());
        root.bottomView.orderBookButton.performClick();                                   // closes it again
        assertTrue("order book drawer left open", LoggedInStart.idleUntil(30, () -> drawn(root) && !root.viewHolder.drawer.isDrawerVisible(root.viewHolder.rightPanel)));
        theRowsKeepTheirNamesAfterACancel(root, book);

        StockHoldingFragment holdings = root.stockHoldingView;
        root.bottomView.stockHoldButton.performClick();
        // the drawer's opening starts the holdings page on the account in use
        String account = ((AppDelegate) RuntimeEnvironment.getApplication()).session.clientId;
        assertTrue("no holdings drawer on " + account, LoggedInStart.idleUntil(30, () -> drawn(root) && root.viewHolder.drawer.isDrawerOpen(root.viewHolder.bottomPanel)
                && holdings.getView().isShown() && holdings.isPendingClose && account.equals(holdings.pendingCode)));
    }

    /**
     * A buy and a sell in the book, the buy cancelled from its row (its cancel cell, the dialog's OK), the drawer closed:
     * opened again with the button, its rows show their names in each frame of the drawer's slide.
     */
    private static void theRowsKeepTheirNamesAfterACancel(RootActivity root, OrderBookFragment book) throws Exception {
        place("5", "0005.HK", true, 61.70, 1600);
        place("700", "0700.HK", false, 386.60, 200);
        assertTrue("the orders did not reach the session", LoggedInStart.idleUntil(30, () -> book.tradeSession.orders.size() == 2));
        Map<String, String> named = new TreeMap<>(Map.of("5", "HSBC HOLDINGS", "700", "TENCENT"));
        root.bottomView.orderBookButton.performClick();
        assertTrue("the book does not list the orders by name", LoggedInStart.idleUntil(30, () -> drawn(root)
                && root.viewHolder.drawer.isDrawerOpen(root.viewHolder.rightPanel) && named.equals(names(book))));
        assertTrue("the buy's cancel cell is disabled", rows(book).get("5").views.cancelButton.isEnabled());
        rows(book).get("5").views.cancelButton.performClick();                   // the buy's cancel cell
        assertTrue("no cancel dialog", LoggedInStart.idleUntil(10, () -> MessageDialogs.alertDialog != null && MessageDialogs.alertDialog.isShowing()));
        MessageDialogs.alertDialog.positiveButton.performClick();              // its OK
        assertTrue("the buy was not cancelled", LoggedInStart.idleUntil(30, () -> drawn(root)
                && book.displayedOrders.stream().anyMatch(o -> o.stockCode.equals("5") && o.status == OrderStatusCode.CA)));
        root.bottomView.orderBookButton.performClick();
        assertTrue("order book drawer left open", LoggedInStart.idleUntil(30, () -> drawn(root) && !root.viewHolder.drawer.isDrawerOpen(root.viewHolder.rightPanel)));
        Set<Map<String, String>> shown = new LinkedHashSet<>();               // the rows' names in the frames of its opening
        root.bottomView.orderBookButton.performClick();
        assertTrue("no order book drawer", LoggedInStart.idleUntil(30, () -> {
            drawn(root);
            if (root.viewHolder.drawer.isDrawerVisible(root.viewHolder.rightPanel))
                shown.add(names(book));
            return root.viewHolder.drawer.isDrawerOpen(root.viewHolder.rightPanel);
        }));
        assertEquals("the rows' names as the book's drawer opens again", Set.of(named), shown);
        root.bottomView.orderBookButton.performClick();
        assertTrue("order book drawer left open", LoggedInStart.idleUntil(30, () -> drawn(root) && !root.viewHolder.drawer.isDrawerOpen(root.viewHolder.rightPanel)));
    }

    /** An order of demo's account (C1001), sent as the ticket sends it. */
    private static void place(String code, String symbol, boolean buy, double price, int qty) {
        Book order = new Book("C1001");
        order.stockCode = code;
        order.exchange = StockHelper.getExchange(symbol);
        order.isBuy = buy;
        order.price = price;
        order.quantity = qty;
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        assertTrue(app.uiNavigator.sendG2Request(RequestBuilder.newOrder(order, null), TradeSession.orderRequest("C1001", order)));
    }

    /** The book's shown rows by their orders' codes. */
    private static Map<String, OrderRowView> rows(OrderBookFragment book) {
        Map<String, OrderRowView> rows = new TreeMap<>();
        ListView list = book.tableView.views.listView;
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).getTag() instanceof OrderRowView && ((OrderRowView) list.getChildAt(i).getTag()).order != null)
                rows.put(((OrderRowView) list.getChildAt(i).getTag()).order.stockCode, (OrderRowView) list.getChildAt(i).getTag());
        return rows;
    }

    /** The shown rows' Name cells by their orders' codes. */
    private static Map<String, String> names(OrderBookFragment book) {
        Map<String, String> names = new TreeMap<>();
        rows(book).forEach((code, row) -> names.put(code, String.valueOf(row.views.nameText.getText())));
        return names;
    }

    /** Draws the window as the device's next frame does, which moves the drawer's slide on (true). */
    static boolean drawn(RootActivity root) {
        root.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return true;
    }
}
