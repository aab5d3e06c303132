package app.order.panel;

import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.config.SessionState;
import app.detail.panel.QuoteVNView;
import app.field.BrokerCode;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.stocktransfer.VnStockTransferStartTest;
import app.trade.ticket.OrderTicketFragment;
import app.trade.ticket.TradeTicketFragment;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/**
 * The VN build's order from the ACBS client's login: the ticket opened from the VN quote page's offer panel on VNM,
 * its price typed in thousands of VND (as the quote shows its prices) and confirmed, then the order history lists the
 * order at the typed price (the app reads the gateway's VN order prices in VND), and its details the order's input time
 * on the VN clock (GMT+7).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VnOrderHistoryPriceTest {
    private final SessionState session = SessionState.getInstance();
    private final String brokerId = session.brokerId;
    private final BrokerCode broker = session.brokerCode;

    @After
    public void stop() {
        session.brokerId = brokerId;
        session.brokerCode = broker;
        LoggedInStart.stop();
    }

    @Test
    public void theHistoryListsTheOrderAtTheTypedPrice() throws Exception {
        RootActivity root = VnStockTransferStartTest.loginAcbs();
        theMenusHistoryFitsThePopover(root);
        StubData data = MarketSession.data();
        QuoteVNView quote = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
        quote.onSymbolEntered("VNM");
        assertTrue("no quote", idleUntil(15, () -> quote.quote != null && "VNM".equals(quote.quote.code) && quote.views.rightPanel != null));
        quote.views.rightPanel.performClick();      // the offer panel: a buy ticket
        TradeTicketFragment[] ticket = new TradeTicketFragment[1];
        assertTrue("no ticket", idleUntil(15, () -> root.popoverCommon != null && root.popoverCommon.contentFragment instanceof TradeTicketFragment
                && root.popoverCommon.contentFragment.isResumed()
                && (ticket[0] = (TradeTicketFragment) root.popoverCommon.contentFragment).stockInfo != null
                && ticket[0].orderEntry.views.qtyInput != null));
        OrderTicketFragment entry = ticket[0].orderEntry;
        entry.views.priceInput.setText("60.8");
        entry.views.qtyInput.setText("200");
        entry.views.actionButton4.performClick();
        assertTrue("no confirm step", idleUntil(15, () -> ticket[0].confirmPanel.views.confirmButton != null
                && ticket[0].confirmPanel.views.confirmButton.isShown()));
        ticket[0].confirmPanel.views.confirmButton.performClick();
        assertTrue("the gateway got no order", idleUntil(15, () -> data.ordersOf("C1007").stream().anyMatch(o -> o.qty == 200)));

        HistOrderbookFragment history = MarketSession.host(root, DeepLinkTarget.HistOrderbook, ScreenMode.None);
        todaysOrderIsListedAsThePageOpens(data, history);
        long now = System.currentTimeMillis();                   // the date pickers' choice: today
        history.dateFrom.setTime(now - 86_400_000L);
        history.dateTo.setTime(now + 86_400_000L);
        history.setPendingClose();                               // the page opening asks its container to reload
        history.onWorkspaceChanged();
        assertTrue("the history lists no order", idleUntil(15, () -> history.filteredOrders.size() == 1));
        // the order's row as the list shows it (the list's first row is its header), its price cell
        TextView price = ((OrderDetailView) history.tableAdapter.getView(1, null, history.tableView.views.listView).getTag()).viewHolder2.amountView;
        boolean shown = idleUntil(10, () -> "60.8".equals(price.getText().toString()));
        assertTrue("the history's price is " + price.getText(), shown);
        theDetailsShowTheInputTimeOnTheVnClock(data, history);
    }

    /** The menu's History (the phone's popover): its table shows whole in the popover, and swiped to its end the last column shows whole. */
    private void theMenusHistoryFitsThePopover(RootActivity root) throws Exception {
        root.getCurrentLayout().cellAt(0).openWorkspaceMenu();
        assertTrue("no workspace menu", idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftPopupLayout != null));
        root.dialogFragment.getView().findViewWithTag("HistOrderbook^None").performClick();
        root.dismissDialog();
        assertTrue("no popover", idleUntil(15, () -> root.popoverLayer != null && root.popoverLayer.isResumed()));
        HistOrderbookFragment page = (HistOrderbookFragment) ((app.cell.layout.OverlayCellController) root.popoverLayer.contentFragment).overlayCell.currentWorkspace();
        idleUntil(10, () -> page.tableView.rowHolder != null && page.tableView.rowHolder.views.scrollView.getWidth() > 0);
        android.widget.HorizontalScrollView scroll = page.tableView.rowHolder.views.scrollView;
        android.view.ViewGroup columns = (android.view.ViewGroup) scroll.getChildAt(0);
        scroll.scrollTo(columns.getWidth(), 0);                            // the header's columns swiped to their end
        float scale = 1;
        for (android.view.View v = scroll; v.getParent() instanceof android.view.View; v = (android.view.View) v.getParent())
            scale *= v.getScaleX();
        android.graphics.Rect shown = new android.graphics.Rect();
        scroll.getGlobalVisibleRect(shown);
        android.view.View last = columns.getChildAt(columns.getChildCount() - 1);
        assertTrue("the table's scrolling part " + shown.toShortString() + " not whole in the " + root.popoverLayer.getDialog().getWindow().getDecorView().getWidth()
                + " px popover", shown.width() >= (int) (scroll.getWidth() * scale) - 1);
        assertTrue("the last column at " + last.getLeft() + "-" + last.getRight() + " not whole in the " + scroll.getWidth() + " px swiped to " + scroll.getScrollX(),
                last.getLeft() >= scroll.getScrollX() && last.getRight() <= scroll.getScrollX() + scroll.getWidth());
        root.dismissPopovers();
    }

    /** The order's details (its row's detail button) show its input time as the VN clock (GMT+7) read it when it was placed. */
    private void theDetailsShowTheInputTimeOnTheVnClock(StubData data, HistOrderbookFragment history) throws InterruptedException {
        history.onCellTouched(null, 0, 0, DataKey.BtnDetail, 0);
        java.text.SimpleDateFormat vn = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.US);
        vn.setTimeZone(java.util.TimeZone.getTimeZone("GMT+7"));
        String placed = vn.format(new java.util.Date(data.ordersOf("C1007").get(0).created));
        java.util.function.Supplier<TextView> time = () -> history.orderDetailsPage.viewHolder.rowEighthValue;
        idleUntil(10, () -> time.get() != null && placed.equals(String.valueOf(time.get().getText())));
        assertEquals(placed, String.valueOf(time.get().getText()));
    }

    /** The page as it opens (its own dates, none picked) lists today's order, placed before the page was made. */
    private void todaysOrderIsListedAsThePageOpens(StubData data, HistOrderbookFragment history) throws InterruptedException {
        history.setPendingClose();
        history.onWorkspaceChanged();
        assertTrue("the history as opened lists no order of today", idleUntil(15, () -> history.filteredOrders.size() == 1));
    }
}
