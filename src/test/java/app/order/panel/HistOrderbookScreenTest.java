package app.order.panel;

import static app.trade.TradeSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.account.model.OrderInfo;
import app.field.DeepLinkTarget;
import app.field.OrderSide;
import app.field.ScreenMode;
import app.format.RequestBuilder;
import app.keypad.v2.CalendarView;
import app.model.detail.Book;
import app.trade.TradeSession;
import com.taltelin.mobilecore.AppDelegate;

/**
 * The order history page of the logged-in trade session: its query asks the G2 gateway for the account's
 * orders of the chosen dates, its side filter narrows the list, and its start-date pad shows a six-week
 * month's last row whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the text's real sizes: legacy graphics make the pad's empty title lines about 3x as high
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
        List<Long> shown = ((List<?>) page.filteredOrders).stream().map(o -> ((OrderInfo) o).qty).collect(Collectors.toList());
        assertEquals(List.of(400L), shown);

        // the start-date field's date pad, stepped back by its prev arrow to a month that runs into a sixth
        // week (e.g. August 2026): that week's row is as high as the first and lies in the popover and the
        // window (clicks, as the stand-in layouts give the field and the arrows no size to touch)
        assertTrue(page.viewHolder.dateFromContainer.performClick());
        CalendarView pad = page.startDatePicker;
        assertNotNull("no date pad", await(pad::isShown));
        for (int i = 0; i < 12 && !sixWeeks(pad.currentMonth); i++) {
            pad.holder.prevButton.performClick();
            await(() -> true);
        }
        ViewGroup cells = pad.holder.dateContainer;
        Rect popover = screenRect(page.popover.container), window = screenRect(cells.getRootView());
        Rect screen = screenRect(session.root.getWindow().getDecorView()), first = screenRect(cells.getChildAt(0));
        for (int i = 35; i < 42; i++) {
            View cell = cells.getChildAt(i);
            Rect at = cell == null ? null : screenRect(cell), seen = new Rect();
            String where = pad.yearMonthFormat.format(pad.currentMonth) + " cell " + i + " at " + at + " (first row's " + first
                    + "), popover " + popover + ", window " + window + ", screen " + screen;
            assertTrue(where, cell != null && cell.isShown() && cell.getWidth() > 0 && cell.getHeight() == first.height()
                    && cell.getGlobalVisibleRect(seen) && seen.height() == cell.getHeight()
                    && popover.contains(at) && window.contains(at) && screen.contains(at));
        }
    }

    /** Whether the month of this date runs into a sixth Sunday-first week. */
    private static boolean sixWeeks(Date month) {
        Calendar c = Calendar.getInstance();
        c.setTime(month);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1 + c.getActualMaximum(Calendar.DAY_OF_MONTH) > 35;
    }

    private static Rect screenRect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
