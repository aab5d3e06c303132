package app.trade.ticket;

import static com.taltelin.mobilecore.LoggedInStart.idle;
import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.detail.panel.QuoteVNView;
import app.format.StockHelper;
import app.model2.record.NamedRecord;
import app.norsalio.RecordDeliveryTask;
import app.trade.cache.RequestType;
import app.ui.bottombar.WatchlistFragment;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/**
 * The VN build's equity ticket on a HOSE stock (the stub's VNM, lot 100), opened from the VN quote page's
 * offer panel after the VN login: a quantity under the lot is refused (the quantity is cleared, no order
 * reaches the G2 gateway); a whole lot, confirmed, reaches the gateway. Its confirm page's rows each hold a value, its
 * preview's and buying power's replies handled before the page is built; the next order's page, built before
 * its replies, shows none of the last order's. An
 * ATC order, its type chosen in the Advance panel, reaches the gateway as 06. The offer panel's ticket opens on Buy, the bid panel's
 * on Sell (its Buy/Sell switch).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VnOddLotTicketTest {
    @After
    public void stop() {
        MarketSession.stop();
    }

    @Test
    public void hoseTicketRefusesAnOddLotAndSendsAWholeLot() throws Exception {
        RootActivity root = MarketSession.start();
        StubData data = MarketSession.data();
        QuoteVNView quote = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
        quote.onSymbolEntered("VNM");
        assertTrue("no quote", idleUntil(15, () -> quote.quote != null && "VNM".equals(quote.quote.code)
                && quote.views.rightPanel != null));
        quote.views.rightPanel.performClick();      // the offer panel: a buy ticket at the ask
        TradeTicketFragment[] ticket = new TradeTicketFragment[1];
        assertTrue("no ticket with its HOSE quote", idleUntil(15, () -> root.popoverCommon != null
                && root.popoverCommon.contentFragment instanceof TradeTicketFragment
                && root.popoverCommon.contentFragment.isResumed()
                && (ticket[0] = (TradeTicketFragment) root.popoverCommon.contentFragment).stockInfo != null
                && ticket[0].stockInfo.exchange == 1 && ticket[0].stockInfo.lotSize == 100
                && ticket[0].orderEntry.views.qtyInput != null));
        OrderTicketFragment entry = ticket[0].orderEntry;
        assertTrue("the offer panel's ticket is not a buy", idleUntil(5, () -> switchShows(ticket[0], true)));
        entry.views.priceInput.setText("60.5");
        entry.views.qtyInput.setText("50");
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        entry.views.actionButton4.performClick();
        assertTrue("odd lot not refused", idleUntil(5, () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && ticket[0].ticketState == OrderStage.Init && ticket[0].quantity == 0L));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse("odd lot reached the gateway", idleUntil(2, () -> !data.ordersOf("C1001").isEmpty()));

        entry.views.qtyInput.setText("200");
        entry.views.actionButton4.performClick();
        for (Runnable reply : takeReplies(ticket[0], RequestType.ConfirmOrder, RequestType.BuyingPower))
            reply.run();        // the preview and the buying power handled before the page that the click opens is built
        assertNull("the page was built before its replies were handled", ticket[0].confirmPanel.getView());
        assertTrue("no confirm step", idleUntil(15, () -> ticket[0].confirmPanel.views.confirmButton != null
                && ticket[0].confirmPanel.views.confirmButton.isShown()));
        theVnConfirmRowsHoldValues(ticket[0].confirmPanel);
        ticket[0].confirmPanel.views.confirmButton.performClick();
        assertTrue("the gateway got no order", idleUntil(15, () -> data.ordersOf("C1001").stream().anyMatch(o -> o.qty == 200)));
        assertEquals(1, data.ordersOf("C1001").size());
        anAtcOrderReachesTheGatewayAsAtc(ticket[0], data);
        thePanelOpensItsSide(root, quote.views.leftPanel, false);
    }

    /** A panel of the quote (the bid's or the offer's), tapped with no ticket open: the ticket opens on the side (Sell from the bid, Buy from the offer). */
    public static void thePanelOpensItsSide(RootActivity root, View panel, boolean buy) throws Exception {
        root.dismissPopovers();
        idle(1);
        panel.performClick();
        assertTrue("no ticket from the panel", idleUntil(15, () -> root.popoverCommon != null && root.popoverCommon.contentFragment instanceof TradeTicketFragment
                && root.popoverCommon.contentFragment.isResumed()));
        TradeTicketFragment ticket = (TradeTicketFragment) root.popoverCommon.contentFragment;
        assertTrue(buy ? "the offer panel's ticket is not a buy" : "the bid panel's ticket is not a sell", idleUntil(5, () -> switchShows(ticket, buy)));
    }

    /** The ticket's Buy/Sell switch is drawn on the theme's face of the side (the colour at its left end, beside its knob). */
    static boolean switchShows(TradeTicketFragment ticket, boolean buy) {
        View button = ticket.views.buySellButton;
        int w = button.getWidth(), h = button.getHeight();
        if (!button.isShown() || w == 0 || h == 0)
            return false;
        Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), want = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(shown));
        Drawable side = button.getContext().getDrawable(StockHelper.getThemeResId(buy ? ThemeKey.DRAW_TICKET_BTN_SWITCH_BUY : ThemeKey.DRAW_TICKET_BTN_SWITCH_SELL));
        side.setBounds(0, 0, w, h);
        side.draw(new Canvas(want));
        return shown.getPixel(1, h / 2) == want.getPixel(1, h / 2);
    }

    /** The order-type button offers HOSE's types as the order book names them; ATC chosen there names the price and reaches the gateway as 06. */
    private static void anAtcOrderReachesTheGatewayAsAtc(TradeTicketFragment ticket, StubData data) throws Exception {
        OrderTicketFragment entry = ticket.orderEntry;
        assertTrue("the ticket is not back after the order", idleUntil(15, () -> ticket.ticketState == OrderStage.Init));
        entry.views.actionButton6.performClick();
        View[] atc = new View[1];
        assertTrue("no ATC in the Advance panel", idleUntil(5, () -> {
            for (int i = 0; i < entry.views.buttonContainer.getChildCount(); i++)
                if ("ATC".equals(((TextView) entry.views.buttonContainer.getChildAt(i)).getText().toString()))
                    atc[0] = entry.views.buttonContainer.getChildAt(i);
            return atc[0] != null && atc[0].isShown();
        }));
        atc[0].performClick();
        assertTrue("the price box shows " + entry.views.priceInput.getText(), idleUntil(2, () -> "ATC".contentEquals(entry.views.priceInput.getText())));
        entry.views.qtyInput.setText("100");
        entry.views.actionButton4.performClick();
        List<Runnable> replies = takeReplies(ticket, RequestType.ConfirmOrder, RequestType.BuyingPower);     // held while the page is built
        assertTrue("no confirm step", idleUntil(15, () -> ticket.confirmPanel.views.confirmButton.isShown()));
        List<String> shown = confirmRows(ticket.confirmPanel, 2, texts -> false);
        assertTrue("before its replies the page shows " + shown, shown.contains("Qty="));      // not the last order's 200
        replies.forEach(Runnable::run);
        ticket.confirmPanel.views.confirmButton.performClick();
        assertTrue("the gateway got no ATC order", idleUntil(15, () -> data.ordersOf("C1001").stream().anyMatch(o -> "06".equals(o.type))));
    }

    /**
     * The page's replies, from the first to the last of the given kinds, once the app's network thread has posted them
     * to the main thread: taken out of its queue unrun, so that what the main thread queued before them (a fragment
     * transaction that a click committed) can run first, or after them when the caller runs them at once.
     */
    public static List<Runnable> takeReplies(WatchlistFragment page, RequestType... kinds) throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        List<Handler> targets = new ArrayList<>();
        List<Runnable> replies = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            targets.clear();
            replies.clear();
            List<RequestType> missing = new ArrayList<>(List.of(kinds));
            synchronized (queue) {
                for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m))
                    if (m.getCallback() instanceof RecordDeliveryTask && ((RecordDeliveryTask) m.getCallback()).page == page) {
                        targets.add(m.getTarget());
                        replies.add(m.getCallback());
                        if (((RecordDeliveryTask) m.getCallback()).record instanceof NamedRecord)
                            missing.remove(((NamedRecord) ((RecordDeliveryTask) m.getCallback()).record).requestType);
                    }
            }
            if (missing.isEmpty())
                break;
        }
        for (int i = 0; i < replies.size(); i++)
            targets.get(i).removeCallbacks(replies.get(i));
        return replies;
    }

    /** The client (the order's, its name), the stock, the amount (60.5 x 200 in VND), the buying power and the debt ratio. */
    private static void theVnConfirmRowsHoldValues(TicketConfirmFragment confirm) throws Exception {
        idleUntil(15, () -> confirm.order != null && confirm.update != null);   // the order's preview and its buying power
        List<String> texts = confirmRows(confirm, 20, VnOddLotTicketTest::holdValues);
        assertTrue(texts + (confirm.order == null ? ", no preview" : "") + (confirm.update == null ? ", no buying power" : ""), holdValues(texts));
    }

    /** The confirm page's rows, "caption=value", as the looper has run until they read as wanted (at most seconds). */
    private static List<String> confirmRows(TicketConfirmFragment confirm, int seconds, Predicate<List<String>> wanted) throws Exception {
        ListView list = confirm.tableView.views.listView;
        List<TextView[]> rows = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // a slow machine fills the rows' values later: the rows made at each round are read at the next, the looper run between
        idleUntil(seconds, () -> {
            texts.clear();
            for (TextView[] row : rows) texts.add(row[0].getText() + "=" + row[1].getText());
            rows.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                rows.add(new TextView[] {row.findViewById(ViewIds.lbl_Title), row.findViewById(ViewIds.lbl_Value)});
            }
            return wanted.test(texts);
        });
        return texts;
    }

    private static boolean holdValues(List<String> texts) {
        return texts.contains("Account ID=C1001") && texts.contains("Client name=DEMO CLIENT")
                && texts.contains("Symbol=VNM") && texts.contains("Amount=12,100,000") && texts.contains("Debt ratio=0")
                && texts.stream().noneMatch(t -> t.endsWith("="));
    }
}
