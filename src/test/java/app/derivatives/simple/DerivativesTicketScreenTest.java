package app.derivatives.simple;

import static com.taltelin.mobilecore.LoggedInStart.idle;
import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.cache.request.RequestBase;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.ConnectionState;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.ScreenMode;
import app.format.TradeRequests;
import app.market.MarketSession;
import app.orders.PositionSummary;
import app.ticket.equity.EquityOrderFragment;
import app.trade.amend.AmendOrderFragment2;
import app.trade.holder.PortfolioDerivativesFragment;
import app.ui.StringRes;
import app.ui.ViewIds;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/**
 * The derivatives ticket of the logged-in app on a contract's quote code (HSIc1), on the futures account picked in the
 * account bar: it shows the contract's price, and its buy
 * button sends a market order through the app's G2FF session to the futures gateway, and the futures
 * portfolio's order book lists it; filled, the ticket's last and its position's profit still follow the market; its order form's limit sell (LO) reaches the gateway with its type, and the form's
 * price arrows step the contract's price by its tick. Opened as a page opens it (a popover), a limit buy's row options,
 * whose words and the amend confirm's read on the dialog's face in White and Black, open the amend page, whose zero quantity's "Required" and unit label read as drawn and whose quantity reaches the gateway and the ticket's row, and the cancel page,
 * whose Back closes it, which shows its title, its captions beside their values and the contract's name, all its texts read as drawn, and whose confirm cancels it there and in the row, the page closed on the reply; a refused buy's row names the order in its "Not allow amend" message; the next contract's (HSIc2) limit buy, amended from its row to a new price and quantity, changes at the futures gateway; the amend page shows the order's position, and after the amends the
 * derivatives portfolio's Position tab lists only the positions held.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DerivativesTicketScreenTest {
    @After
    public void stop() {
        MarketSession.stop();
    }

    @Test
    public void theTicketsBuyReachesTheFuturesGatewayAndTheFuturesBook() throws Exception {
        RootActivity root = MarketSession.start();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        SessionState session = app.session;
        assertTrue("no G2FF session", idleUntil(30, () -> session.connStateC == ConnectionState.Connected && !session.clientFuturesGroups.isEmpty()));
        root.viewHolder.bottomBar.performClick();                 // the account bar, as FuturesLoginTest picks the futures account
        idle(1);
        String account = (String) session.clientFuturesGroups.get(0);
        root.accountPopup.onLeftItemSelected(root.accountPopup.leftItems.indexOf(account));
        root.accountPopup.onConfirmClick(null);
        idle(1);

        StubData data = MarketSession.data();
        StubData.Instrument hsi = data.instrument("HSIc1");      // the quote page's code (its trade code is HSIZ5)
        DerivativesTicketFragment ticket = (DerivativesTicketFragment) app.themeManager.createPage(DeepLinkTarget.Ticket, ScreenMode.Derivatives, true);
        ticket.onPopoverArgs(hsi.symbol);
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ticket).commitNow();
        assertTrue("the ticket shows no price", idleUntil(20, () -> ticket.simpleFragment != null
                && ticket.simpleFragment.views.buyButton != null && !Double.isNaN(ticket.simpleFragment.getPrice(true))
                && String.valueOf(ticket.quoteView.holder.priceView.getText()).replace(",", "").equals(String.valueOf((long) hsi.last))));
        ticket.simpleFragment.views.buyButton.performClick();
        StubData.Order[] placed = new StubData.Order[1];
        assertTrue("the futures gateway got no order", idleUntil(15, () -> (placed[0] = data.ordersOf(TradeRequests.normalizeAccount(account)).stream()
                .filter(o -> o.buy && o.qty == ticket.simpleFragment.quantity).findFirst().orElse(null)) != null));
        followsTheMarket(ticket, hsi, placed[0], data.holding(placed[0].account, placed[0].symbol, false));
        EquityOrderFragment form = ticket.detailFragment;   // the order form: LO, a price, Sell
        form.selectView.pendingItems.get(0).performClick();
        form.views.btnPriceUp1.performClick();               // the first tap takes the market price
        priceArrowStepsOneTick(form, hsi);
        form.views.btnSell.performClick();
        assertTrue("the futures gateway got no limit sell from the form", idleUntil(15, () -> data.ordersOf(TradeRequests.normalizeAccount(account))
                .stream().anyMatch(o -> !o.buy && !o.market && o.price == form.price)));

        PortfolioDerivativesFragment portfolio = MarketSession.host(root, DeepLinkTarget.PortfolioDerivatives, ScreenMode.None);
        portfolio.setSelectedTab(1, true);                       // its order book tab
        assertTrue("the futures book does not list it", idleUntil(15, () -> portfolio.holdingsView.visibleKeys.stream()
                .anyMatch(k -> String.valueOf(k).contains(placed[0].id))));

        // as a page opens it (a popover): a limit buy far under the market, amended and then cancelled from its row's options
        DerivativesTicketFragment shown = ticketFromPage(root, hsi);
        StubData.Order[] limit = {farLimitBuy(shown, data, account)};
        orderRow(shown, limit[0].id).performClick();
        List<String> options = optionsHardToRead("White", "Amend order");      // the row's options on their face, as drawn, in the start's White
        option("Amend order").performClick();
        AmendOrderFragment2 amend = popover(root, AmendOrderFragment2.class);
        assertTrue("the amend page shows no order", idleUntil(20, () -> amend.tradePanel.isResumed() && amend.quote != null));
        inWindow(root, amend.tradePanel.views.futuresConfirmButton, "amend");
        long held = data.holding(TradeRequests.normalizeAccount(account), hsi.symbol, false).qty;     // the order's own position
        assertTrue("the amend page's position: '" + amend.tradePanel.views.netQtyLabel.getText() + "', held " + held,
                idleUntil(5, () -> String.valueOf(held).contentEquals(amend.tradePanel.views.netQtyLabel.getText())));
        amend.tradePanel.views.qtyDownButton.performClick();     // a zero quantity, confirmed: the field's "Required" reads on its red face
        amend.tradePanel.views.futuresConfirmButton.performClick();
        idle(1);
        assertEquals("Required", String.valueOf(amend.tradePanel.views.qtyInput.getEditText().getHint()));
        List<String> faults = com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(List.of(amend.tradePanel.views.qtyInput.getEditText(),
                amend.tradePanel.views.qtyInput.views.labelLeft));                // and its unit label on that face
        assertTrue(String.join("\n", faults), faults.isEmpty());
        amend.tradePanel.views.qtyUpButton.performClick();
        amend.tradePanel.views.qtyUpButton.performClick();
        amend.tradePanel.views.futuresConfirmButton.performClick();
        options.addAll(optionsHardToRead("White", "OK"));             // the amend confirm's too
        option("OK").performClick();
        assertTrue("the amended quantity did not reach the gateway: " + limit[0].qty, idleUntil(15, () -> limit[0].qty == 2));
        shown = ticketFromPage(root, hsi);
        View row = orderRow(shown, limit[0].id);
        assertEquals("the ticket's row's quantity after the amend", "+2", ((TextView) row.findViewById(ViewIds.lbl_Qty)).getText().toString());
        String working = ((TextView) row.findViewById(ViewIds.lbl_Status)).getText().toString();
        row.performClick();
        option("Cancel order").performClick();
        app.order.amend.CancelOrderView left = popover(root, app.order.amend.CancelOrderView.class);
        left.viewHolder.backButton.performClick();                // its Back closes it, the order left as it was
        assertTrue("the cancel page's Back left it open", idleUntil(5, () -> root.popoverCommon == null || root.popoverCommon.contentFragment != left));
        com.taltelin.mobilecore.InfobarStartTest.pickBlackTheme(root);      // Settings, Theme, Black: the row's options again
        orderRow(ticketFromPage(root, hsi), limit[0].id).performClick();
        options.addAll(optionsHardToRead("Black", "Cancel order"));
        assertTrue(String.join("\n", options), options.isEmpty());
        option("Cancel order").performClick();
        app.order.amend.CancelOrderView cancel = popover(root, app.order.amend.CancelOrderView.class);
        assertTrue("the cancel page shows no order", idleUntil(10, () -> cancel.orderInfo != null && cancel.viewHolder.confirmButton.isEnabled()));
        inWindow(root, cancel.viewHolder.confirmButton, "cancel");
        assertEquals("the cancel page's title", cancel.getString(StringRes.TT_CANCEL_ORDER), cancel.viewHolder.titleText.getText().toString());
        assertTrue("the cancel page names no contract: '" + cancel.viewHolder.nameLabel.getText() + "'",
                idleUntil(10, () -> hsi.name.contentEquals(cancel.viewHolder.nameLabel.getText())));
        int[] words = {StringRes.LBL_STATUS, StringRes.LBL_ORDER_TYPE, StringRes.LBL_VALIDITY};   // in the app's language
        int[][] ids = {{ViewIds.lblCap_Status, ViewIds.lblVal_Status}, {ViewIds.lblCap_OrderType, ViewIds.lblVal_OrderType}, {ViewIds.lblCap_Validity, ViewIds.lblVal_Validity}};
        for (int i = 0; i < 3; i++) {   // each value's caption, shown on its left
            TextView cap = cancel.getView().findViewById(ids[i][0]), val = cancel.getView().findViewById(ids[i][1]);
            assertTrue("the caption of '" + val.getText() + "': '" + cap.getText() + "'", cancel.getString(words[i]).contentEquals(cap.getText()) && val.length() > 0 && cap.isShown()
                    && cap.getWidth() > 0 && cap.getRight() <= val.getLeft() && cap.getTop() == val.getTop());
        }
        ViewGroup page = (ViewGroup) cancel.viewHolder.nameLabel.getParent();
        List<TextView> texts = new ArrayList<>(List.of(cancel.viewHolder.titleText));   // its title and every text below it read as drawn
        for (int i = 0; i < page.getChildCount(); i++)
            if (page.getChildAt(i) instanceof TextView && ((TextView) page.getChildAt(i)).length() > 0) texts.add((TextView) page.getChildAt(i));
        faults = com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(texts);
        assertTrue(String.join("\n", faults), faults.isEmpty());
        cancel.viewHolder.confirmButton.performClick();
        assertTrue("the cancel did not reach the gateway: " + limit[0].status, idleUntil(15, () -> StubData.CANCELLED.equals(limit[0].status)));
        assertTrue("the cancel page stays open after the cancel's reply", idleUntil(10, () -> root.popoverCommon == null || root.popoverCommon.contentFragment != cancel));
        shown = ticketFromPage(root, hsi);
        String status = ((TextView) orderRow(shown, limit[0].id).findViewById(ViewIds.lbl_Status)).getText().toString();
        assertTrue("the ticket's row's status after the cancel: " + status, !status.equals(working) && status.toLowerCase().contains("cancel"));

        // a buy of 8 is refused (its margin): its row names the order
        while (shown.simpleFragment.quantity < 8) shown.simpleFragment.views.confirmButton.performClick();     // its quantity's + button
        shown.simpleFragment.views.buyButton.performClick();
        StubData.Order[] refused = new StubData.Order[1];
        assertTrue("no refused buy of 8", idleUntil(15, () -> (refused[0] = data.ordersOf(TradeRequests.normalizeAccount(account)).stream()
                .filter(o -> o.qty == 8 && "Insufficient margin".equals(o.reason)).findFirst().orElse(null)) != null));
        DerivativesTicketFragment last = shown;
        orderRow(last, refused[0].id).performClick();
        assertTrue("no message on the refused order's row", idleUntil(5, () -> MessageDialogs.alertDialog != null && MessageDialogs.alertDialog.isShowing()));
        assertEquals("Not allow amend", MessageDialogs.alertDialog.titleView.getText().toString());
        assertEquals("the refused order's message", refused[0].id, MessageDialogs.alertDialog.messageView.getText().toString());
        MessageDialogs.alertDialog.positiveButton.performClick();

        // a limit buy of the next contract (HSIc2) far under the market, placed from its ticket, amended from its
        // row's options to a tick up and a quantity of 2, and OK on the amend confirm: the futures gateway's order changes
        StubData.Instrument next = data.instrument("HSIc2");
        DerivativesTicketFragment nextTicket = ticketFromPage(root, next);
        StubData.Order[] nextBuy = {farLimitBuy(nextTicket, data, account)};
        double placedPrice = nextBuy[0].price;
        orderRow(nextTicket, nextBuy[0].id).performClick();
        option("Amend order").performClick();
        AmendOrderFragment2 nextAmend = popover(root, AmendOrderFragment2.class);
        assertTrue("the HSIc2 amend page shows no order", idleUntil(20, () -> nextAmend.tradePanel.isResumed() && nextAmend.quote != null));
        nextAmend.tradePanel.views.priceUpButton.performClick();
        nextAmend.tradePanel.views.qtyUpButton.performClick();
        nextAmend.tradePanel.views.futuresConfirmButton.performClick();
        option("OK").performClick();
        assertTrue("the HSIc2 amend did not reach the futures gateway: " + nextBuy[0].qty + " @ " + nextBuy[0].price + " (placed 1 @ " + placedPrice + ")",
                idleUntil(15, () -> nextBuy[0].qty == 2 && Math.abs(nextBuy[0].price - (placedPrice + next.tick)) < 1e-9));

        // after the amends the derivatives portfolio's Position tab lists the positions held, each with its quantity, and no other
        portfolio.setSelectedTab(0, true);
        List<String> positions = new ArrayList<>(), rows = new ArrayList<>();
        synchronized (data) {
            for (StubData.Holding h : data.holdings)
                if (h.account.equals(TradeRequests.normalizeAccount(account)) && h.qty != 0) positions.add(data.instrument(h.symbol).name + " " + h.qty);
        }
        ListView tab = portfolio.ticketView.holder.table.viewHolder.listView;
        boolean listed = idleUntil(10, () -> {
            rows.clear();
            for (int i = 0; i < tab.getAdapter().getCount(); i++) {
                View v = tab.getAdapter().getView(i, null, tab);
                if (v.getTag() instanceof app.orders.HoldingDetailView)
                    rows.add(((TextView) v.findViewById(ViewIds.lbl_Name)).getText() + " " + ((TextView) v.findViewById(ViewIds.lbl_Qty)).getText());
            }
            return rows.equals(positions);
        });
        assertTrue("the Position tab's rows " + rows + ", the positions held " + positions, listed);
    }

    /** The ticket as a page's request opens it (the cell's page: NorsaLioCtrl opens it in the common popover), on its order book tab. */
    private static DerivativesTicketFragment ticketFromPage(RootActivity root, StubData.Instrument contract) throws Exception {
        RequestBase request = new RequestBase();
        request.payload = contract.symbol;
        root.getCurrentLayout().cellAt(0).currentWorkspace().sendPageRequest(PageId.DerivativesTicket, request);
        DerivativesTicketFragment ticket = popover(root, DerivativesTicketFragment.class);
        assertTrue("the ticket shows no price", idleUntil(20, () -> ticket.detailFragment != null && ticket.simpleFragment != null
                && !Double.isNaN(ticket.simpleFragment.getPrice(true))));
        ticket.viewHolder.firstTabButton.performClick();
        return ticket;
    }

    @SuppressWarnings("unchecked")
    /** The ticket's limit type, a tick up and 40 down (far under the market), Buy: the working limit buy at the gateway. */
    private static StubData.Order farLimitBuy(DerivativesTicketFragment ticket, StubData data, String account) throws Exception {
        ticket.detailFragment.selectView.pendingItems.get(0).performClick();
        ticket.detailFragment.views.btnPriceUp1.performClick();
        for (int i = 0; i < 40; i++) ticket.detailFragment.views.btnPriceDown1.performClick();
        ticket.detailFragment.views.btnBuy.performClick();
        StubData.Order[] limit = new StubData.Order[1];
        assertTrue("no limit buy at the gateway", idleUntil(15, () -> (limit[0] = data.ordersOf(TradeRequests.normalizeAccount(account)).stream()
                .filter(o -> o.buy && !o.market && StubData.WORKING.equals(o.status)).findFirst().orElse(null)) != null));
        return limit[0];
    }

    private static <T> T popover(RootActivity root, Class<T> type) throws Exception {
        assertTrue("no " + type.getSimpleName(), idleUntil(15, () -> root.popoverCommon != null
                && type.isInstance(root.popoverCommon.contentFragment) && root.popoverCommon.contentFragment.isResumed()));
        return (T) root.popoverCommon.contentFragment;
    }

    /** The order book tab's row of the order, as the list draws it. */
    private static View orderRow(DerivativesTicketFragment ticket, String id) throws Exception {
        ListView list = ticket.detailListProvider.holder.table.viewHolder.listView;
        View[] row = new View[1];
        assertTrue("the ticket lists no order " + id, idleUntil(15, () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (v.getTag() instanceof PositionSummary && ((PositionSummary) v.getTag()).order != null && id.equals(((PositionSummary) v.getTag()).order.orderKey))
                    return (row[0] = v) != null;
            }
            return false;
        }));
        return row[0];
    }

    /** The shown option dialog's button with the word. */
    static Button option(String word) throws Exception {
        assertTrue("no option " + word, idleUntil(5, () -> MessageDialogs.listDialog != null && MessageDialogs.listDialog.isShowing()));
        for (Button b : new Button[] {MessageDialogs.listDialog.firstButton, MessageDialogs.listDialog.secondButton, MessageDialogs.listDialog.thirdButton,
                MessageDialogs.listDialog.fourthButton})
            if (b.getVisibility() == View.VISIBLE && word.contentEquals(b.getText())) return b;
        throw new AssertionError("no option " + word + " in " + MessageDialogs.listDialog.title);
    }

    /** The option dialog's (shown with the word) title, message and buttons that read under 4.5:1 as drawn. */
    private static List<String> optionsHardToRead(String theme, String word) throws Exception {
        option(word);
        app.base.CustomListDialog d = MessageDialogs.listDialog;
        List<String> faults = new ArrayList<>();
        com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(List.of(d.titleView, d.messageView, d.firstButton, d.secondButton, d.thirdButton, d.fourthButton))
                .forEach(f -> faults.add(theme + ", " + d.title + ": " + f));
        return faults;
    }

    /** The popover's window lies in the app's window, and the page's confirm shows in it. */
    private static void inWindow(RootActivity root, View confirm, String page) {
        View window = root.popoverCommon.getView().getRootView(), app = root.getWindow().getDecorView();
        assertTrue("the " + page + " page's window " + window.getWidth() + "x" + window.getHeight() + " in " + app.getWidth() + "x" + app.getHeight(),
                window.getWidth() > 0 && window.getHeight() > 0 && window.getWidth() <= app.getWidth() && window.getHeight() <= app.getHeight());
        assertTrue("the " + page + " page's confirm has no size", confirm.isShown() && confirm.getWidth() > 0 && confirm.getHeight() > 0);   // the page scrolls to it
    }

    /** The order filled, the ticket's last and its position's profit (its Position tab) follow the server's moving last. */
    private static void followsTheMarket(DerivativesTicketFragment ticket, StubData.Instrument contract, StubData.Order order, StubData.Holding position)
            throws InterruptedException {
        assertTrue("the order is not filled", idleUntil(15, () -> StubData.FILLED.equals(order.status)));
        double from = contract.last;
        String[] shown = new String[2];
        List<Long> went = new ArrayList<>(List.of((long) from));
        boolean follows = idleUntil(30, () -> {
            shown[0] = String.valueOf(ticket.quoteView.holder.priceView.getText()).replace(",", "");
            shown[1] = String.valueOf(((TextView) ticket.simpleListProvider.adapter.getView(1, null, ticket.simpleListProvider.holder.table.viewHolder.listView)
                    .findViewById(ViewIds.lbl_Profit)).getText());
            double last = contract.last;
            if ((long) last != went.get(went.size() - 1)) went.add((long) last);
            return last != from && shown[0].equals(String.valueOf((long) last))
                    && Math.abs(Double.parseDouble(shown[1].replace(",", "")) - (last - position.avgPrice) * position.qty * contract.multiplier) < 1;
        });
        assertTrue("after the order the ticket's last shows " + shown[0] + " and its position's profit " + shown[1] + " (" + position.qty + " @ "
                + position.avgPrice + ") while the server's last went " + went, follows);
    }

    /** The order form's price arrow, as the user taps it, moves the price by one of the contract's ticks and back. */
    private static void priceArrowStepsOneTick(EquityOrderFragment form, StubData.Instrument contract) {
        double start = form.price;
        form.views.btnPriceUp1.performClick();
        assertEquals("the price arrow's step", contract.tick, form.price - start, 1e-9);
        form.views.btnPriceDown1.performClick();
        assertEquals("the price arrow's step back", start, form.price, 1e-9);
    }
}
