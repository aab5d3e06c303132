package com.taltelin.mobilecore;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import app.cache.request.RequestBase;
import app.config.SessionState;
import app.data.context.Quote;
import app.derivatives.simple.DerivativesTicketFragment;
import app.detail.panel.QuoteVNView;
import app.detail.list.TLogFragment;
import app.evnotra.EvnoTraFragment;
import app.field.DataKey;
import app.field.PageId;
import app.infobar.InfobarFragment;
import app.order.confirm.SubTicketFragment;
import app.quote.detail.QuoteFragment;
import app.order.ui.CancelOrderFragment;
import app.order.ui.OrderBookFragment;
import app.order.ui.OrderRowView;
import app.page.QuoteHKFragment;
import app.keypad.v2.grid.PairView;
import com.taltelin.mobilecore.workspace.info.quotehk.QuoteHKStockDataView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;
import app.trade.amend.AmendOrderFragment2;
import app.trade.amend.OrderViewHolder;
import app.stock.holdings.PortfolioTableView;
import app.stock.holdings.StockHoldingFragment;
import app.stocksearch.view.SearchListener;
import app.stocktransfer.StockTransferFragment2;
import app.trade.ticket.TradeTicketFragment;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.field.BrokerCode;
import app.norsalio.NorsaLioCtrl;
import app.stocktransfer.VnStockTransferStartTest;
import app.market.MarketSession;
import stubs.data.StubData;

/**
 * Each page that the first cell's workspace menu offers, chosen there after the login (VN: the ACBS client, who is
 * offered the most pages): every shown text and every list with rows has a size and, unless it scrolls into
 * view (a scroll view, list or pager), lies in the window; a list in a scroll view shows all its rows; no text is drawn
 * over another view's text; a value (lblValX) stands beside its caption (its sibling lblCapX, a word) or right under it
 * (in the quote's basic view: on its row). The quote pages and the trade log are given a symbol, the client info queried,
 * the phone quote's detail page (its second) checked too, the tablet quote with 0700.HK, 0388.HK then KO.N typed (its name,
 * price and stock data in the window and whole, each caption once), the VN quote with VNM and VIC (its ceiling, reference, floor and
 * average price from the data, its price line in the rise's or the fall's colour); then (HK) the infobar, the equity
 * ticket's popover from the trade log's bid (each button a word, each step beside its field), its confirm page and the
 * derivatives ticket (its position table's and order book's columns), (VN) the rights subscription's and the stock transfer's confirm pages are checked alike (a confirm
 * row's caption before its value, a space apart); each
 * popover page of the menu opens in a window inside the screen (HK: the fundamentals' company summary of 0388.HK typed in, its values
 * whole on their captions' lines, dated, no "Service unavailable"); last (VN tablet) the three-cell layout's quote with VIC typed, its offer panel's ticket a buy and its bid panel's a sell, then (VN) the order book's rows and cancel page (vnOrderBook), and (VN tablet) after Settings, Theme, Black the first cell's Cash statement picked again reads as drawn, and (HK tablet) its News picked again in White, a headline tapped, then Black: the story's headline, date and text; the cell's account bar (VN) reads as drawn. At the phone size; PagesFitTabletTest, PagesFitVNTest
 * and PagesFitTabletVNTest run it at the tablet size and in the VN build (one login a test JVM). Writes
 * target/app-start-CLASS-PAGE.png (a popover: its own window).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesFitTest {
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
    public void menuPagesShowTheirTextsInTheWindow() throws Exception {
        String run = getClass().getSimpleName();
        RootActivity root = AppStart.region().equals("VN") ? VnStockTransferStartTest.loginAcbs() : LoggedInStart.login();
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        List<String> pages = new ArrayList<>(), faults = new ArrayList<>();
        for (int i = 0; i == 0 || i < pages.size(); i++) {
            WatchlistFragment page = show(root, cell, i, pages);
            load(page, pages.get(i));
            check(page.getView(), run + "-" + pages.get(i).replace('^', '-'), faults);
            textsWhole(page.getView(), run + "-" + pages.get(i).replace('^', '-'), false, faults);
            if (page instanceof QuoteFragment)
                quoteDetail((QuoteFragment) page, run, faults);
            if (page instanceof QuoteHKFragment)
                typedQuoteFits((QuoteHKFragment) page, run, faults);
            if (page instanceof QuoteVNView && pages.get(i).startsWith("Quote^"))
                vnLimits((QuoteVNView) page, run + "-" + pages.get(i).replace('^', '-'), faults);
            if (page instanceof OrderBookFragment)
                noEditHeader((OrderBookFragment) page, run + "-" + pages.get(i).replace('^', '-'), faults);
        }
        List<TextView> account = new ArrayList<>();                 // the cell's account bar (VN: "Account ID : C1007") reads as drawn
        InfobarStartTest.shownTexts(cell.panelAccountId, account);
        InfobarStartTest.drawnHardToRead(account).forEach(f -> faults.add(run + "-AccountBar: " + f));
        if (AppStart.region().equals("HK")) {
            InfobarFragment bar = root.bottomView.infobarFragment;       // its Stock Connect rows with their values
            assertTrue("no infobar", LoggedInStart.idleUntil(10, () -> bar.getView() != null && bar.getView().isShown()
                    && bar.leftRows.stream().anyMatch(r -> r.getVisibility() == View.VISIBLE && r.views.remainValue.getText().length() > 0)));
            check(bar.getView(), run + "-Infobar", faults);
            tickets(root, cell, pages, run, faults);
        } else
            vnConfirms(root, cell, pages, run, faults);
        menuPopovers(root, cell, run, faults);
        if (run.equals("PagesFitTabletVNTest"))
            vnTabletQuote(root, run + "-QuoteVN", faults);
        if (AppStart.region().equals("VN"))
            vnOrderBook(root, cell, pages, run, faults);
        if (run.equals("PagesFitTabletVNTest"))
            statementInBlack(root, cell, pages, run, faults);
        if (run.equals("PagesFitTabletTest"))
            newsStoryInBlack(root, cell, pages, run, faults);
        assertTrue(run + " " + pages + ":\n" + String.join("\n", faults), faults.isEmpty());
    }

    /** Picks the cell's workspace menu's page i (pages empty: lists the menu's pages in pages first); returns it shown. */
    private static WatchlistFragment show(RootActivity root, NorsaLioCtrl cell, int i, List<String> pages) throws Exception {
        boolean list = pages.isEmpty();
        cell.openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                && root.dialogFragment.leftLayout.getChildCount() > 1));
        for (ViewGroup side : new ViewGroup[] {root.dialogFragment.leftLayout, root.dialogFragment.rightLayout})
            for (int j = 0; list && side != null && j < side.getChildCount(); j++)
                pages.add((String) side.getChildAt(j).getTag());
        root.dialogFragment.getView().findViewWithTag(pages.get(i)).performClick();
        root.dismissDialog();                       // the page shown already: the menu stays
        LoggedInStart.idle(4);
        return cell.currentWorkspace();
    }

    /** As the user fills a page: a quote page's and the trade log's symbol (HK: 0005.HK picked in its search pad; VN: VNM typed in its box), the client info queried. */
    private static void load(WatchlistFragment page, String name) throws Exception {
        if (name.startsWith("ClientInfo^")) {
            TextView client = page.getView().findViewById(ViewIds.lblValCTI_Name);
            page.getView().findViewById(ViewIds.btn_Query).performClick();
            assertTrue("no client info", LoggedInStart.idleUntil(15, () -> client.getText().length() > 0));
        }
        if (!name.startsWith("Quote^") && !name.startsWith("TLog^"))
            return;
        String code = AppStart.region().equals("HK") ? "5.HK" : "VNM";
        for (int i = 0; i < 3 && !quoted(page, code); i++) {   // the first page may ask before the quote server is ready
            if (AppStart.region().equals("HK"))
                ((SearchListener) page).onItemSelected(null, "0005.HK");      // the page's search pad's pick
            else {
                CustEditText box = page.getView().findViewById(ViewIds.txt_Symbol);
                box.getEditText().setText("VNM");
                box.views.editRight.onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
            LoggedInStart.idleUntil(10, () -> quoted(page, code));
        }
        assertTrue("no quote on " + name, quoted(page, code));
        LoggedInStart.idle(3);
    }

    /** The phone quote's second page, its pager swiped on: the detail page, its order queue's volumes in. */
    private static void quoteDetail(QuoteFragment quote, String run, List<String> faults) throws Exception {
        quote.views.pager.setCurrentItem(1, false);
        UCOrderQueueView bids = quote.newsFragment.views.orderQueue.bidQueueView;
        assertTrue("no bid queue on the quote detail", LoggedInStart.idleUntil(15, () -> quote.newsFragment.isResumed()
                && bids.volumeViews.stream().anyMatch(v -> v != null && ((TextView) v).getText().length() > 0)));
        check(quote.newsFragment.getView(), run + "-Quote-Detail", faults);
    }

    private static boolean quoted(WatchlistFragment page, String code) {
        try {
            Object quote = page.getClass().getField("quote").get(page);      // the quote pages' and the trade log's
            return quote != null && code.equals(((Quote) quote).code);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean hasText(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (hasText(((ViewGroup) view).getChildAt(i)))
                return true;
        return view instanceof TextView && ((TextView) view).getText().length() > 0;
    }

    /** The tablet quote page, 0700.HK, 0388.HK then KO.N typed in its box: its name, price and stock data lie in the window (not scrolled out), each stock data text whole in its box, each caption shown once. */
    private static void typedQuoteFits(QuoteHKFragment page, String run, List<String> faults) throws Exception {
        logMiniRowsWhole(page, run + "-Quote", faults);
        CustEditText box = page.getView().findViewById(ViewIds.txt_Symbol);
        for (String code : new String[] {"0700.HK", "0388.HK", "KO.N"}) {
            box.getEditText().requestFocus();
            box.getEditText().setText(code);
            box.views.editRight.onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            assertTrue("no quote for " + code, LoggedInStart.idleUntil(15, () -> quoted(page, code.startsWith("0") ? code.substring(1) : "/" + code)));   // KO.N comes delayed: /KO.N
            if (code.equals("0700.HK"))
                logMiniBlank(page, run + "-Quote0700", faults);
        }
        LoggedInStart.idle(3);
        String name = run + "-QuoteTyped";
        List<TextView> texts = new ArrayList<>();
        List<String> captions = new ArrayList<>();
        collectTexts(page.getView(), texts);
        int head = 0, data = 0;
        for (TextView text : texts) {
            boolean cell = text.getParent() instanceof QuoteHKStockDataView, key = text.getId() == ViewIds.lblVal_SymbolName || text.getId() == ViewIds.lblVal_Nominal;
            Rect shown = new Rect();
            if ((cell || key) && (!text.getGlobalVisibleRect(shown) || shown.width() < text.getWidth() || shown.height() < text.getHeight()))
                faults.add(name + ": " + name(text) + " \"" + text.getText() + "\" at " + rect(text).toShortString() + " lies out of the window: " + shown.toShortString());
            if (cell && cut(text))
                faults.add(name + ": stock data \"" + text.getText() + "\" cut in its " + text.getWidth() + " px");
            head += key ? 1 : 0;
            data += cell ? 1 : 0;
            boolean caption = cell && ((PairView) text.getParent()).labelViews.containsValue(text) || name(text).startsWith("lblCap");
            if (caption && captions.contains(text.getText().toString()))
                faults.add(name + ": caption \"" + text.getText() + "\" shows twice (" + name(text) + ")");
            if (caption)
                captions.add(text.getText().toString());
        }
        if (head < 2 || data == 0)
            faults.add(name + ": no name and price (" + head + " of 2) or no stock data (" + data + " texts)");
        check(page.getView(), name, faults);
    }

    /** The quote page's mini trade log (0005.HK, which has trades): each text of its rows is as high as its line. */
    private static void logMiniRowsWhole(QuoteHKFragment page, String name, List<String> faults) throws Exception {
        List<TextView> texts = new ArrayList<>();
        LoggedInStart.idleUntil(10, () -> hasText(page.views.logMiniView));
        collectTexts(page.views.logMiniView, texts);
        if (texts.isEmpty())
            faults.add(name + ": the mini trade log shows no trade");
        for (TextView text : texts)
            if (text.getHeight() < text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom())
                faults.add(name + ": mini trade log text \"" + text.getText() + "\" " + text.getHeight() + " px high, its line " + text.getLayout().getHeight() + " px");
    }

    /** 0700.HK has no trades: its mini trade log shows none (not the trades of the quote before). */
    private static void logMiniBlank(QuoteHKFragment page, String name, List<String> faults) throws Exception {
        if (!LoggedInStart.idleUntil(5, () -> !hasText(page.views.logMiniView)))
            faults.add(name + ": the mini trade log shows a trade of the quote before");
    }

    /** The book in normal mode: no multi-cancel edit header (its count, its buttons) and no band above its rows but its title's. */
    private static void noEditHeader(OrderBookFragment book, String name, List<String> faults) {
        View view = book.getView();
        for (int id : new int[] {ViewIds.lblVal_NumOfSelected, ViewIds.btn_CheckAll, ViewIds.btn_Confirm, ViewIds.btn_Cancel})
            if (view.findViewById(id).isShown())
                faults.add(name + ": the edit header's " + name(view.findViewById(id)) + " shows in normal mode");
        int above = rect(book.tableView).top - rect(view).top, title = book.titleView.getHeight() + view.findViewById(ViewIds.view_EditStockHeader_sep).getHeight();
        if (above > title)
            faults.add(name + ": " + above + " px above the rows, its title " + title + " px");
    }

    /** The trade log's bid opens the equity ticket's popover, filled it shows its confirm page, confirmed the book's amend cell opens the amend page (its Buying power and Avail balance the gateway's, again after another buy at the gateway and a tap on its reload control); the cell opens the derivatives ticket. */
    private static void tickets(RootActivity root, NorsaLioCtrl cell, List<String> pages, String run, List<String> faults) throws Exception {
        TLogFragment log = (TLogFragment) show(root, cell, pages.indexOf("TLog^None"), pages);
        assertTrue("no quote in the trade log", LoggedInStart.idleUntil(15, () -> log.quote != null));
        log.views.bidContainer.performClick();
        TradeTicketFragment ticket = popover(root, TradeTicketFragment.class);
        assertTrue("no ticket with its quote", LoggedInStart.idleUntil(15, () -> ticket.stockInfo != null && ticket.orderEntry.views.qtyInput != null));
        check(root.popoverCommon.getView(), run + "-Ticket", faults);
        ticketEntry(ticket.orderEntry.getView(), run + "-Ticket", faults);
        InfobarStartTest.drawnHardToRead(List.of(((CustEditText) ticket.orderEntry.getView().findViewById(ViewIds.txt_Qty)).views.labelLeft))
                .forEach(f -> faults.add(run + "-Ticket: caption " + f));
        ticket.orderEntry.views.priceInput.setText("62.35");
        ticket.orderEntry.views.qtyInput.setText("400");
        ticket.orderEntry.views.actionButton4.performClick();
        assertTrue("no confirm page", LoggedInStart.idleUntil(15, () -> ticket.confirmPanel.views.confirmButton != null
                && ticket.confirmPanel.views.confirmButton.isShown()));
        LoggedInStart.idleUntil(15, () -> shows(ticket.confirmPanel.getView(), "62.35"));     // its rows are filled by the order preview's reply
        check(root.popoverCommon.getView(), run + "-TicketConfirm", faults);
        captionBeforeValue(ticket.confirmPanel.getView(), "Price", "62.35", run + "-TicketConfirm", faults);
        ticket.confirmPanel.views.confirmButton.performClick();
        LoggedInStart.idle(3);
        root.dismissCommonPopover();
        OrderBookFragment book = (OrderBookFragment) show(root, cell, pages.indexOf("Orderbook^None"), pages);
        assertTrue("the book lists no order", LoggedInStart.idleUntil(15, () -> !book.displayedOrders.isEmpty()));
        book.onCellTouched(null, 0, 0, DataKey.BtnAmend, 0);
        AmendOrderFragment2 amend = popover(root, AmendOrderFragment2.class);
        assertTrue("no amend panel with the order's quote", LoggedInStart.idleUntil(25, () -> amend.tradePanel.isResumed() && amend.quote != null));
        LoggedInStart.idleUntil(15, () -> hasText(amend.views.quoteDataPrimary));   // its quote's Ceiling, Ref price, ...
        check(root.popoverCommon.getView(), run + "-Amend", faults);
        StubData data = MarketSession.data();          // its Buying power and Avail balance: the gateway's buying power (not 0.00)
        OrderViewHolder held = amend.tradePanel.views;
        java.util.function.Supplier<String> power = () -> String.format("%,.2f", data.buyingPower(data.accountOf("C1001"), false));
        if (!LoggedInStart.idleUntil(15, () -> power.get().equals(held.buyingPowerValue.getText().toString()) && power.get().equals(held.availBalValue.getText().toString())))
            faults.add(run + "-Amend: Buying power " + held.buyingPowerValue.getText() + ", Avail balance " + held.availBalValue.getText() + ", the gateway's " + power.get());
        reloads(amend, "C1001", "0005.HK", "%,.2f", run + "-Amend", faults);
        amendReads(amend, run + "-Amend", faults);
        root.dismissCommonPopover();
        InfobarStartTest.pickBlackTheme(root);                   // Settings, Theme, Black: the book's amend cell again
        ((OrderBookFragment) show(root, cell, pages.indexOf("Orderbook^None"), pages)).onCellTouched(null, 0, 0, DataKey.BtnAmend, 0);
        AmendOrderFragment2 black = popover(root, AmendOrderFragment2.class);
        assertTrue("no amend panel in Black", LoggedInStart.idleUntil(25, () -> black.tradePanel.isResumed() && black.quote != null));
        amendReads(black, run + "-AmendBlack", faults);
        root.dismissCommonPopover();
        RequestBase request = new RequestBase();
        request.payload = "HSIc1";
        log.sendPageRequest(PageId.DerivativesTicket, request);
        DerivativesTicketFragment derivatives = popover(root, DerivativesTicketFragment.class);
        assertTrue("the derivatives ticket shows no price", LoggedInStart.idleUntil(20, () -> derivatives.simpleFragment != null
                && !Double.isNaN(derivatives.simpleFragment.getPrice(true))));
        check(root.popoverCommon.getView(), run + "-DerivativesTicket", faults);
        columns(derivatives.simpleListProvider.holder.table.viewHolder.listView, new int[][] {{ViewIds.lbl_Name}, {ViewIds.lbl_Price}, {ViewIds.lbl_Qty}, {ViewIds.lbl_Profit}}, run + "-DerivativesTicket", faults);
        derivatives.simpleFragment.views.buyButton.performClick();       // a market buy, then the ticket's Orderbook tab
        derivatives.viewHolder.firstTabButton.performClick();
        columns(derivatives.detailListProvider.holder.table.viewHolder.listView, new int[][] {{ViewIds.lbl_Name}, {ViewIds.lbl_Price, ViewIds.lbl_OrderType},
                {ViewIds.lbl_Qty, ViewIds.lbl_Executed}, {ViewIds.lbl_Status}}, run + "-DerivativesOrderbook", faults);
        root.dismissCommonPopover();
    }

    /**
     * The amend page's price and quantity fields, the price field touched and 6 2 . 4 pressed on its pad, then the quantity field and 5 0 0 (400,500): their
     * captions and typed values on the fields' faces; the Orn, status, debt ratio caption and the lines below Trade lot size (order type, buying power, ... position), each
     * scrolled into view as the user scrolls to it, read as drawn.
     */
    private static void amendReads(AmendOrderFragment2 amend, String name, List<String> faults) throws Exception {
        OrderViewHolder v = amend.tradePanel.views;
        for (Object[] field : new Object[][] {{v.priceInput, new int[] {ViewIds.btn_keypad_6, ViewIds.btn_keypad_2, ViewIds.btn_keypad_Decimal, ViewIds.btn_keypad_4}},
                {v.qtyInput, new int[] {ViewIds.btn_keypad_5, ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Zero}}}) {
            touch((View) field[0]);
            LoggedInStart.idle(1);
            for (int key : (int[]) field[1])
                v.numPad.findViewById(key).performClick();
            LoggedInStart.idle(1);
        }
        InfobarStartTest.drawnHardToRead(List.of(v.priceInput.views.labelLeft, v.priceInput.getEditText(), v.qtyInput.views.labelLeft, v.qtyInput.getEditText()))
                .forEach(f -> faults.add(name + ": field " + f));
        for (TextView text : new TextView[] {v.shareLabel, v.status, v.debtRatioCap, v.orderType, v.buyingPowerCap, v.buyingPowerValue, v.buyingPowerCnyValue,
                v.balanceCurrencyLabel, v.availBalCap, v.availBalValue, v.availBalUnit, v.lotSizePadCap, v.codeLabel, v.tradingPowerCap, v.buyingPowerLabel, v.positionCap, v.netQtyLabel}) {
            text.requestRectangleOnScreen(new Rect(0, 0, text.getWidth(), text.getHeight()), true);
            LoggedInStart.idle(1);
            InfobarStartTest.drawnHardToRead(List.of(text)).forEach(f -> faults.add(name + ": " + f));
        }
        AppStart.writePng(amend.getView().getRootView(), name + "-Below");
    }

    /** The amend panel's shown captions, values, typed fields (Orn, status, debt ratio, order amount ... position) and enabled Confirm / Clear, each scrolled into view as the user scrolls to it, read as drawn. */
    private static void amendTexts(AmendOrderFragment2 amend, String name, List<String> faults) throws Exception {
        List<String> ids = List.of("lblVal_ORN", "lblVal_Status", "lblCap_BP_DebtRatio", "lblCap_OrderAmount", "lblVal_OrderAmount", "lblCap_SellableQty",
                "lblVal_SellableQty", "lblCap_LotSize", "lblVal_LotSize", "lblVal_Lot", "lblVal_OrderType", "lblCap_BP", "lblVal_BP", "lblVal_BP_CNY", "lblVal_BPUnit1",
                "lblCap_AvailBal", "lblVal_AvailBal", "lblVal_ABalUnit", "lblCap_LotSizePad", "lblVal_LotSizePad", "lblCap_TP", "lblVal_TP", "lblCap_Position", "lblVal_Position", "btn_Confirm", "btn_Clear");
        List<TextView> shown = new ArrayList<>(), texts = new ArrayList<>();
        InfobarStartTest.shownTexts(amend.tradePanel.getView(), shown);
        for (TextView text : shown)
            if (text.isEnabled() && text.getId() > 0xFFFFFF && ids.contains(text.getResources().getResourceEntryName(text.getId()))
                    || text == amend.tradePanel.views.priceInput.getEditText() || text == amend.tradePanel.views.qtyInput.getEditText())
                texts.add(text);
        if (texts.size() < 10)
            faults.add(name + ": " + texts.size() + " of the amend panel's texts shown");
        for (TextView text : texts) {
            text.requestRectangleOnScreen(new Rect(0, 0, text.getWidth(), text.getHeight()), true);
            LoggedInStart.idle(1);
            InfobarStartTest.drawnHardToRead(List.of(text)).forEach(f -> faults.add(name + ": " + f));
        }
        AppStart.writePng(amend.getView().getRootView(), name + "-Texts");
    }

    /** Settings, Theme, Black or White, as the user picks it. */
    private static void pickTheme(RootActivity root, boolean black) throws Exception {
        if (black)
            InfobarStartTest.pickBlackTheme(root);
        else
            InfobarStartTest.pickWhiteTheme(root);
    }

    /** Another buy of the client's, below the bid, at the gateway (the buying power falls), then the amend page's reload control (view_LoadingBP, over the rows' face), scrolled into view, shown with a size in the window and tapped: its Buying power and Avail balance read the gateway's new one. */
    private static void reloads(AmendOrderFragment2 amend, String client, String symbol, String format, String name, List<String> faults) throws Exception {
        StubData data = MarketSession.data();
        StubData.Instrument stock = data.instrument(symbol);
        data.place(client, stock.symbol, true, StubData.round(stock.bid() - 5 * stock.tick), stock.lot, false, data.ordersOf(client).get(0).type);
        OrderViewHolder v = amend.tradePanel.views;
        v.divider.requestRectangleOnScreen(new Rect(0, 0, v.divider.getWidth(), v.divider.getHeight()), true);
        LoggedInStart.idle(1);
        Rect at = rect(v.divider), window = rect(v.divider.getRootView());
        boolean face = ((android.view.ViewGroup) v.divider.getParent()).getChildAt(0).getBackground() != null;   // the rows under it
        if (!v.divider.isShown() || at.isEmpty() || !window.contains(at) || !face)
            faults.add(name + ": the reload control view_LoadingBP " + at.width() + "x" + at.height() + " at " + at.toShortString() + " in the window " + window.toShortString() + (face ? "" : ", no face"));
        v.divider.performClick();
        String power = String.format(java.util.Locale.US, format, data.buyingPower(data.accountOf(client), false));
        if (!LoggedInStart.idleUntil(15, () -> power.equals(v.buyingPowerValue.getText().toString()) && power.equals(v.availBalValue.getText().toString())))
            faults.add(name + ": reloaded, Buying power " + v.buyingPowerValue.getText() + ", Avail balance " + v.availBalValue.getText() + ", the gateway's " + power);
    }

    /** A finger's tap on the view. */
    private static void touch(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The rights list's exec cell opens the subscription ticket, a quantity typed: its confirm page; a holding's transfer button, a quantity: the transfer's confirm page. */
    private static void vnConfirms(RootActivity root, NorsaLioCtrl cell, List<String> pages, String run, List<String> faults) throws Exception {
        EvnoTraFragment rights = (EvnoTraFragment) show(root, cell, pages.indexOf("EvnoTra^None"), pages);
        assertTrue("no rights row", LoggedInStart.idleUntil(15, () -> rights.visibleItems.size() == 1 && !rights.isOverlayShown));
        rights.onCellTouched(rights.getView(), 0, 0, DataKey.BtnExec, 0);
        SubTicketFragment ticket = popover(root, SubTicketFragment.class);
        assertTrue("no subscription ticket", LoggedInStart.idleUntil(15, () -> ticket.detailFragment != null && ticket.detailFragment.isResumed()));
        ticket.detailFragment.views.numPad.findViewById(ViewIds.btn_keypad_3).performClick();
        ticket.detailFragment.views.numPad.findViewById(ViewIds.btn_keypad_Zero).performClick();
        assertTrue("confirm disabled", LoggedInStart.idleUntil(10, () -> ticket.detailFragment.views.refreshButton.isEnabled()));
        CustEditText share = ticket.detailFragment.views.secKeyEdit;   // its caption and the typed 30 on the field's face
        InfobarStartTest.drawnHardToRead(List.of(share.views.labelLeft, share.getEditText())).forEach(f -> faults.add(run + "-RightsTicket: " + f));
        ticket.detailFragment.views.refreshButton.performClick();
        assertTrue("no rights confirm page", LoggedInStart.idleUntil(15, () -> ticket.priceFragment.order != null
                && ticket.priceFragment.views.primaryButton != null));
        LoggedInStart.idleUntil(15, () -> shows(root.popoverCommon.getView(), "E0002"));     // its rows are filled by a refresh posted after the order
        check(root.popoverCommon.getView(), run + "-RightsConfirm", faults);
        captionBeforeValue(root.popoverCommon.getView(), "Entitlement ID", "E0002", run + "-RightsConfirm", faults);
        for (int id : new int[] {ViewIds.btn_Confirm, ViewIds.btn_Refresh})
            if (((TextView) ticket.priceFragment.getView().findViewById(id)).getText().length() == 0)
                faults.add(run + "-RightsConfirm: " + ticket.priceFragment.getResources().getResourceEntryName(id) + " shows no word");
        root.dismissCommonPopover();

        StockHoldingFragment holdings = (StockHoldingFragment) show(root, cell, pages.indexOf("StockHolding^None"), pages);
        ListView list = holdings.holdingsTable.views.listView;
        PortfolioTableView[] row = new PortfolioTableView[1];
        assertTrue("no transfer button on the holding", LoggedInStart.idleUntil(20, () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (list.getAdapter().getView(i, null, list).getTag() instanceof PortfolioTableView)
                    row[0] = (PortfolioTableView) list.getAdapter().getView(i, null, list).getTag();
            return row[0] != null && row[0].holder.transferButton != null;
        }));
        row[0].holder.transferButton.performClick();
        StockTransferFragment2 transfer = holdings.transferFragment;
        assertTrue("no payee", LoggedInStart.idleUntil(15, () -> transfer.isAdded() && transfer.symbolFragment.isAdded() && !transfer.isOverlayShown
                && transfer.symbolFragment.selectedPayee != null && transfer.symbolFragment.views.submitButton.isEnabled()));
        VnStockTransferStartTest.typedQtyHardToRead(transfer.symbolFragment, ViewIds.btn_keypad_4, ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Zero)   // the field tapped, 400 on its pad
                .forEach(f -> faults.add(run + "-Transfer: typed " + f));
        transfer.symbolFragment.views.submitButton.performClick();
        assertTrue("no transfer confirm page", LoggedInStart.idleUntil(15, () -> transfer.detailsFragment.isAdded()
                && transfer.detailsFragment.selectedItem != null && !transfer.isOverlayShown));
        check(transfer.getView(), run + "-TransferConfirm", faults);
        captionBeforeValue(transfer.getView(), "From", "C1007", run + "-TransferConfirm", faults);
        root.dismissCommonPopover();
    }

    /**
     * (VN) Three buys from the quote's offer panel (phone: the menu's quote page; tablet: the three-cell layout's): one at the ceiling,
     * which fills, VNM and VIC below the market; then the book (phone: the menu's Order book; tablet: the bottom bar's drawer): each row's status reads its order's (filled, queued); the first queued row's
     * amend cell opens the amend page, whose reload control, tapped after another buy at the gateway, shows its new buying power and whose captions, values and fields read
     * as drawn, in White and (the cell again after Settings, Theme, Black) in Black; each queued row's
     * cancel cell opens the cancel page, whose title reads as drawn and whose close button shows its word and closes it; its confirm cancels the order at the gateway
     * and closes the page; the row then reads cancelled.
     */
    private static void vnOrderBook(RootActivity root, NorsaLioCtrl cell, List<String> pages, String run, List<String> faults) throws Exception {
        StubData data = MarketSession.data();
        boolean tablet = run.contains("Tablet");     // tablet: the three-cell layout's quote (vnTabletQuote); phone: the menu's
        QuoteVNView quote = (QuoteVNView) (tablet ? root.layoutThree.cellAt(1).currentWorkspace() : show(root, cell, pages.indexOf("Quote^Phone"), pages));
        String[][] buys = {{"VNM", "64.2", "100"}, {"VNM", "56.5", "300"}, {"VIC", "39.5", "500"}};
        for (String[] buy : buys) {
            if (!quoted(quote, buy[0])) {
                CustEditText box = quote.getView().findViewById(ViewIds.txt_Symbol);
                box.getEditText().setText(buy[0]);
                box.views.editRight.onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                assertTrue("no quote of " + buy[0], LoggedInStart.idleUntil(15, () -> quoted(quote, buy[0])));
            }
            quote.views.rightPanel.performClick();                     // the offer panel: a buy ticket
            TradeTicketFragment ticket = popover(root, TradeTicketFragment.class);
            assertTrue("no ticket of " + buy[0], LoggedInStart.idleUntil(15, () -> ticket.stockInfo != null && ticket.orderEntry.views.qtyInput != null));
            ticket.orderEntry.views.priceInput.setText(buy[1]);
            ticket.orderEntry.views.qtyInput.setText(buy[2]);
            ticket.orderEntry.views.actionButton4.performClick();
            assertTrue("no confirm page", LoggedInStart.idleUntil(15, () -> ticket.confirmPanel.views.confirmButton != null
                    && ticket.confirmPanel.views.confirmButton.isShown()));
            ticket.confirmPanel.views.confirmButton.performClick();
            assertTrue("the gateway got no order " + String.join(" ", buy), LoggedInStart.idleUntil(15, () -> data.ordersOf("C1007").stream()
                    .anyMatch(o -> o.symbol.equalsIgnoreCase(buy[0]) && o.qty == Long.parseLong(buy[2]))));
            root.dismissCommonPopover();
        }
        List<StubData.Order> orders = data.ordersOf("C1007");
        assertTrue("the ceiling buy not filled", LoggedInStart.idleUntil(15, () -> StubData.FILLED.equals(orders.get(0).status)));
        OrderBookFragment book;
        if (tablet) {
            book = root.orderbookView;
            root.bottomView.orderBookButton.performClick();
            assertTrue("no order book drawer", LoggedInStart.idleUntil(30, () -> TabletDrawersTest.drawn(root)
                    && root.viewHolder.drawer.isDrawerOpen(root.viewHolder.rightPanel) && book.getView().isShown()));
        } else
            book = (OrderBookFragment) show(root, cell, pages.indexOf("Orderbook^None"), pages);
        statusReads(book, orders.get(0).id, "Status completed", run, faults);
        row(book, orders.get(1).id).views.amendButton.performClick();     // the queued buy's amend cell: the amend page's reload
        AmendOrderFragment2 amend = popover(root, AmendOrderFragment2.class);
        assertTrue("no amend panel on " + orders.get(1).id, LoggedInStart.idleUntil(25, () -> amend.tradePanel.isResumed() && amend.quote != null));
        reloads(amend, "C1007", "VNM", "%,.0f", run + "-Amend", faults);
        amendTexts(amend, run + "-Amend", faults);
        root.dismissCommonPopover();
        for (boolean black : new boolean[] {true, false}) {           // Settings, Theme, Black: the row's amend cell again; then White for the rest
            pickTheme(root, black);
            if (tablet && !root.viewHolder.drawer.isDrawerOpen(root.viewHolder.rightPanel))
                root.bottomView.orderBookButton.performClick();
            assertTrue("no row of " + orders.get(1).id, LoggedInStart.idleUntil(30, () -> book.getView().isShown() && row(book, orders.get(1).id) != null));
            if (!black)
                break;
            row(book, orders.get(1).id).views.amendButton.performClick();
            AmendOrderFragment2 inBlack = popover(root, AmendOrderFragment2.class);
            assertTrue("no amend panel in Black", LoggedInStart.idleUntil(25, () -> inBlack.tradePanel.isResumed() && inBlack.quote != null));
            amendTexts(inBlack, run + "-AmendBlack", faults);
            root.dismissCommonPopover();
        }
        for (StubData.Order order : orders.subList(1, 3)) {
            statusReads(book, order.id, "Status queuing submission", run, faults);   // VN's word for QE
            CancelOrderFragment page = book.cancelOrderCtrl;
            for (int step = 0; step < 2; step++) {                     // its close button, then its confirm
                assertTrue("no row of " + order.id, LoggedInStart.idleUntil(15, () -> row(book, order.id) != null));
                row(book, order.id).views.cancelButton.performClick();   // the row's cancel cell
                assertTrue("no cancel page on " + order.id, LoggedInStart.idleUntil(15, () -> page.isResumed()
                        && String.valueOf(page.views.titleLabel.getText()).contains(order.id)));
                if (step == 0 && page.views.closeButton.getText().length() == 0)
                    faults.add(run + "-CancelOrder: the close button shows no word");
                if (step == 0)
                    InfobarStartTest.drawnHardToRead(List.of(page.views.titleLabel)).forEach(f -> faults.add(run + "-CancelOrder: title " + f));
                (step == 0 ? page.views.closeButton : page.views.confirmButton).performClick();
                if (step == 1 && !LoggedInStart.idleUntil(15, () -> StubData.CANCELLED.equals(order.status)))
                    faults.add(run + "-CancelOrder: " + order.id + " not cancelled at the gateway");
                if (!LoggedInStart.idleUntil(10, () -> !page.isAdded()))
                    faults.add(run + "-CancelOrder: the page stays open after its " + (step == 0 ? "close" : "confirm") + " on " + order.id);
                book.dismissPopover();
                LoggedInStart.idleUntil(5, () -> !page.isAdded());
            }
            statusReads(book, order.id, "Status cancelled", run, faults);
        }
        if (tablet)
            root.bottomView.orderBookButton.performClick();
    }

    /** Settings, Theme, Black, back on the first layout: its cell's Cash statement (built in White, kept in the cell) picked again from the menu reads as drawn. */
    private static void statementInBlack(RootActivity root, NorsaLioCtrl cell, List<String> pages, String run, List<String> faults) throws Exception {
        root.switchLayout(0, false);
        assertTrue("no first layout", LoggedInStart.idleUntil(10, () -> root.getCurrentLayout() == root.layouts.get(0) && root.layouts.get(0).getView().isShown()));
        InfobarStartTest.pickBlackTheme(root);
        List<TextView> texts = new ArrayList<>();
        InfobarStartTest.shownTexts(show(root, cell, pages.indexOf("CashStatement^None"), pages).getView(), texts);
        InfobarStartTest.drawnHardToRead(texts).forEach(f -> faults.add(run + "-CashStatement in Black: " + f));
    }

    /** (HK tablet) back on the first layout, Settings, Theme, White (tickets left Black), its Full cell's News picked again and a headline tapped, then Black while the story shows: the story pane's headline, date and text read as drawn. */
    private static void newsStoryInBlack(RootActivity root, NorsaLioCtrl cell, List<String> pages, String run, List<String> faults) throws Exception {
        root.switchLayout(0, false);
        assertTrue("no first layout", LoggedInStart.idleUntil(10, () -> root.getCurrentLayout() == root.layouts.get(0) && root.layouts.get(0).getView().isShown()));
        InfobarStartTest.pickWhiteTheme(root);
        app.news.storyview.NewsFragment news = (app.news.storyview.NewsFragment) show(root, cell, pages.indexOf(pages.stream().filter(p -> p.startsWith("News^")).findFirst().get()), pages);
        ListView rows = news.tableView.views.listView;
        assertTrue("no headlines", LoggedInStart.idleUntil(20, () -> rows.getChildCount() > 0));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        app.news.headline.NewsViews story = news.newsStoryFragment.views;
        assertTrue("no story", LoggedInStart.idleUntil(20, () -> story.contentText.getText().toString().trim().length() > 0));
        InfobarStartTest.pickBlackTheme(root);
        AppStart.writePng(news.getView().getRootView(), run + "-NewsStoryBlack");
        InfobarStartTest.drawnHardToRead(List.of(story.headlineLabel, story.dateTimeLabel, story.contentText)).forEach(f -> faults.add(run + "-NewsStory in Black: " + f));
    }

    /** The book's row of the order reads the status (in the time given), else a fault. */
    private static void statusReads(OrderBookFragment book, String id, String status, String run, List<String> faults) throws Exception {
        if (!LoggedInStart.idleUntil(15, () -> row(book, id) != null && status.equals(String.valueOf(row(book, id).views.statusText.getText()))))
            faults.add(run + "-Orderbook: " + id + "'s row reads \"" + (row(book, id) == null ? null : row(book, id).views.statusText.getText()) + "\", not \"" + status + "\"");
    }

    /** The book's shown row of the order. */
    private static OrderRowView row(OrderBookFragment book, String id) {
        ListView list = book.tableView.views.listView;
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).getTag() instanceof OrderRowView && ((OrderRowView) list.getChildAt(i).getTag()).order != null
                    && id.equals(((OrderRowView) list.getChildAt(i).getTag()).order.orderKey))
                return (OrderRowView) list.getChildAt(i).getTag();
        return null;
    }

    /** The equity ticket's entry: the quantity field shows its caption, each step button stands beside the field it steps. */
    private static void ticketEntry(View entry, String page, List<String> faults) {
        TextView caption = ((CustEditText) entry.findViewById(ViewIds.txt_Qty)).views.labelLeft;
        if (!caption.isShown() || caption.getText().length() == 0 || caption.getWidth() == 0)
            faults.add(page + ": txt_Qty shows no caption");
        int[][] steps = {{ViewIds.btn_PriceDown, ViewIds.txt_Price}, {ViewIds.btn_PriceUp, ViewIds.txt_Price}, {ViewIds.btn_QtyDown, ViewIds.txt_Qty}, {ViewIds.btn_QtyUp, ViewIds.txt_Qty}};
        for (int[] step : steps) {
            Rect button = rect(entry.findViewById(step[0])), field = rect(entry.findViewById(step[1]));
            if (button.top >= field.bottom || field.top >= button.bottom || button.right > field.left && button.left < field.right)
                faults.add(page + ": " + entry.getResources().getResourceEntryName(step[0]) + " at " + button.toShortString() + " not beside "
                        + entry.getResources().getResourceEntryName(step[1]) + " at " + field.toShortString());
        }
    }

    /** The derivatives ticket's position table and order book: each caption and the first row's values under it (its column's ids, the caption's first) stand in their column, a space before the next; the last column's value shown. */
    private static void columns(ListView table, int[][] columns, String name, List<String> faults) throws Exception {
        int last = columns[columns.length - 1][0];
        assertTrue("no row in " + name, LoggedInStart.idleUntil(15, () -> table.getChildCount() > 1
                && ((TextView) table.getChildAt(1).findViewById(last)).getText().length() > 0));
        for (int i = 0; i < columns.length; i++) {
            int next = i + 1 < columns.length ? rect(table.getChildAt(0).findViewById(columns[i + 1][0])).left : rect(table).right;
            TextView caption = table.getChildAt(0).findViewById(columns[i][0]);
            for (int k = -1; k < columns[i].length; k++) {
                TextView cell = k < 0 ? caption : table.getChildAt(1).findViewById(columns[i][k]);
                int left = rect(cell).left, end = left + (int) cell.getPaint().measureText(cell.getText() + " ");
                if (!cell.isShown() || left < rect(caption).left || end > next)
                    faults.add(name + ": cell \"" + cell.getText() + "\" at " + rect(cell).toShortString() + " not in its column under \""
                            + caption.getText() + "\" at " + rect(caption).toShortString() + ", next at x " + next);
            }
        }
    }

    /** A confirm row's caption stands before its value (left of it on its row, or above it), a space's width or more apart, not run together. */
    private static void captionBeforeValue(View page, String caption, String value, String name, List<String> faults) {
        List<TextView> texts = new ArrayList<>();
        collectTexts(page, texts);
        TextView cap = texts.stream().filter(t -> t.getText().toString().equals(caption)).findFirst().orElse(null);
        TextView val = texts.stream().filter(t -> t.getText().toString().equals(value)).findFirst().orElse(null);
        if (cap == null || val == null) {
            faults.add(name + ": no text \"" + caption + "\" and \"" + value + "\" apart");
            return;
        }
        Rect c = rect(cap), v = rect(val);
        float space = cap.getPaint().measureText(" ");
        boolean left = c.top < v.bottom && v.top < c.bottom && v.left - c.right >= space, above = v.top - c.bottom >= 0 && c.left < v.right && v.left < c.right;
        if (!left && !above)
            faults.add(name + ": caption \"" + caption + "\" at " + c.toShortString() + " not before its value \"" + value + "\" at " + v.toShortString() + " with space between");
    }

    /**
     * The VN quote's stock data (the phone's quote page, the tablet's three-cell quote), VNM then VIC typed: Ceiling, Ref
     * price and Floor are the data file's (previous close VNM 60.0, VIC 42.0; HOSE's band 7%, on the tick 0.1: the ceiling
     * rounded down, the floor up), Avg price the running stubs' day's turnover over volume (to the cent).
     */
    private static void vnLimits(QuoteVNView page, String name, List<String> faults) throws Exception {
        Quote vnm = null;
        for (String code : new String[] {"VNM", "VIC"}) {
            if (!quoted(page, code)) {
                page.views.searchInput.getEditText().setText(code);
                page.views.searchInput.views.editRight.onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                assertTrue("no quote for " + code, LoggedInStart.idleUntil(15, () -> quoted(page, code)));
            }
            StubData data = MarketSession.data();
            StubData.Instrument stock = data.instrument(code);
            double[] want = code.equals("VNM") ? new double[] {64.2, 60, 55.8, 0} : new double[] {44.9, 42, 39.1, 0};
            DataKey[] keys = {DataKey.Ceiling, DataKey.RefPrice, DataKey.Floor, DataKey.AvgPrice};
            String[] shown = new String[4];
            java.util.function.BooleanSupplier right = () -> {
                synchronized (data) {
                    want[3] = stock.turnover / stock.volume;
                }
                // the phone hides a stock's left data view and shows the right one, which takes the left one's rows
                QuoteVNStockDataView view = page.views.stockDataView.isShown() ? page.views.stockDataView : page.views.secondStockDataView;
                boolean all = view.isShown();
                for (int k = 0; k < 4; k++) {
                    app.keypad.v2.grid.GridCell row = view.findRow(keys[k]);
                    shown[k] = row == null ? "no row" : String.valueOf(view.valueViews.get(row.key + 1).getText());
                    all &= shown[k].matches("[0-9.]+") && Math.abs(Double.parseDouble(shown[k]) - want[k]) < 0.006;
                }
                return all;
            };
            if (!LoggedInStart.idleUntil(10, right))
                faults.add(name + ": " + code + "'s Ceiling, Ref price, Floor, Avg price show " + java.util.Arrays.toString(shown) + ", the data's "
                        + java.util.Arrays.toString(want));
            vnPriceLine(page, code, name, faults);
            vnm = code.equals("VNM") ? page.quote : vnm;
        }
        // an update that the data thread hands on while the UI thread shows the next symbol's reply (setQuote) is the
        // last symbol's, kept out of the rebuilt rows: VNM's Ceiling, not VIC's Avg price
        Quote vic = page.quote;
        Thread update = new Thread(() -> vic.notifySubscribers(DataKey.AvgPrice));
        update.start();
        update.join();
        page.setQuote(vnm);
        java.util.function.Supplier<String> ceiling = () -> {
            QuoteVNStockDataView view = page.views.stockDataView.isShown() ? page.views.stockDataView : page.views.secondStockDataView;
            return String.valueOf(view.valueViews.get(view.findRow(DataKey.Ceiling).key + 1).getText());
        };
        if (!LoggedInStart.idleUntil(5, () -> ceiling.get().equals("64.2")))
            faults.add(name + ": VNM shown after VIC's late Avg price update: Ceiling " + ceiling.get());
        page.setQuote(vic);
        LoggedInStart.idleUntil(5, () -> ceiling.get().equals("44.9"));
    }

    /** The VN quote's price line: Last, change and % change in the theme's rise colour for a rise, its fall colour for a fall (VIC: the data's fall), the marker beside them green or red. */
    private static void vnPriceLine(QuoteVNView page, String code, String name, List<String> faults) throws Exception {
        app.galratix.chart.PriceChgViewHolder line = page.views.priceChangeView.viewHolder;
        TextView[] texts = {line.nameView, line.valueView, line.changeView};
        String[] shown = new String[1];
        java.util.function.BooleanSupplier right = () -> {
            String chg = line.valueView.getText().toString();
            boolean rise = chg.startsWith("+"), fall = chg.startsWith("-");
            int want = app.format.StockHelper.getThemeColor(fall ? app.ui.ThemeKey.FGCOLOR_TEXT_NEGATIVE : app.ui.ThemeKey.FGCOLOR_TEXT_POSITIVE);
            android.graphics.drawable.Drawable mark = line.arrowView.getDrawable();
            int px = mark instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) mark).getBitmap().getPixel(8, 8) : 0;
            shown[0] = "";
            for (TextView t : texts)
                shown[0] += String.format("\"%s\" #%08X ", t.getText(), t.getCurrentTextColor());
            shown[0] += String.format("marker #%08X", px);
            boolean all = (rise || fall) && !(code.equals("VIC") && rise) && (fall ? android.graphics.Color.red(px) > android.graphics.Color.green(px) : android.graphics.Color.green(px) > android.graphics.Color.red(px));
            for (TextView t : texts)
                all &= t.getCurrentTextColor() == want;
            return all;
        };
        if (!LoggedInStart.idleUntil(10, right))
            faults.add(name + ": " + code + "'s price line " + shown[0] + ", not in its rise's or fall's colour");
    }

    /** The tablet VN quote (the three-cell layout's upper right cell), VNM then VIC typed in its box (vnLimits): its symbol box, name and bid/ask with their captions (each just left of its value) lie in the cell's view, its stock data and queues in the cell's width, none over another. */
    private static void vnTabletQuote(RootActivity root, String name, List<String> faults) throws Exception {
        root.switchLayout(root.layouts.indexOf(root.layoutThree), false);
        assertTrue("no three-cell layout", LoggedInStart.idleUntil(10, () -> root.getCurrentLayout() == root.layoutThree && root.layoutThree.getView().isShown()));
        QuoteVNView page = (QuoteVNView) root.layoutThree.cellAt(1).currentWorkspace();
        vnLimits(page, name, faults);
        assertTrue("no quote for VIC", LoggedInStart.idleUntil(15, () -> quoted(page, "VIC") && page.views.nameLabel.getText().length() > 0));
        LoggedInStart.idle(3);
        View[] fields = {page.views.searchInput, page.views.bidLabel, page.views.matchLabel, page.views.nameLabel, page.views.priceLabel, page.views.changeLabel, page.views.stockDataView, page.views.buyQueueView, page.views.sellQueueView};
        Rect cell = rect(page.getView());
        for (int i = 0; i < fields.length; i++) {
            Rect at = rect(fields[i]), shown = new Rect();
            if (i == 4 || i == 5) {     // the bid and ask captions: on their value's row, just left of it, a space or more apart
                Rect value = rect(fields[i - 2]);
                int gap = value.left - at.right;
                if (at.centerY() < value.top || at.centerY() > value.bottom || gap < ((TextView) fields[i]).getPaint().measureText(" ") || gap > 10 * fields[i].getResources().getDisplayMetrics().density)
                    faults.add(name + ": " + name(fields[i]) + " at " + at.toShortString() + " not beside its value " + name(fields[i - 2]) + " at " + value.toShortString());
            }
            if (at.left < cell.left || at.right > cell.right || i < 6 && !(fields[i].getGlobalVisibleRect(shown) && shown.equals(at)))
                faults.add(name + ": " + name(fields[i]) + " at " + at.toShortString() + " not in the cell " + cell.toShortString());
            for (int j = 0; j < i; j++)
                if (Rect.intersects(at, rect(fields[j])))
                    faults.add(name + ": " + name(fields[i]) + " at " + at.toShortString() + " over " + name(fields[j]) + " at " + rect(fields[j]).toShortString());
        }
        AppStart.writePng(page.getView().getRootView(), name);
        app.trade.ticket.VnOddLotTicketTest.thePanelOpensItsSide(root, page.views.rightPanel, true);
        app.trade.ticket.VnOddLotTicketTest.thePanelOpensItsSide(root, page.views.leftPanel, false);
    }

    /** The menu's popover pages (RootActivity.showPopover's window: Fundamental, Futures; VN also the history book, client info, statements): each window lies in the screen. */
    private static void menuPopovers(RootActivity root, NorsaLioCtrl cell, String run, List<String> faults) throws Exception {
        if (cell.cellType == app.field.PanelLayout.Full) {      // the tablet's first layout: a Full cell lists no popover page, a half cell does
            root.switchLayout(root.layouts.indexOf(root.layoutLeftRight), false);
            assertTrue("no left-right layout", LoggedInStart.idleUntil(10, () -> root.getCurrentLayout() == root.layoutLeftRight && root.layoutLeftRight.getView().isShown()));
            cell = root.layoutLeftRight.cellAt(0);
        }
        List<String> tags = new ArrayList<>();
        for (int i = 0; i == 0 || i < tags.size(); i++) {
            cell.openWorkspaceMenu();
            assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                    && root.dialogFragment.leftLayout.getChildCount() > 1));
            for (ViewGroup side : i > 0 ? new ViewGroup[0] : new ViewGroup[] {root.dialogFragment.leftPopupLayout, root.dialogFragment.rightPopupLayout})
                for (int j = 0; side != null && j < side.getChildCount(); j++)
                    tags.add((String) side.getChildAt(j).getTag());
            assertTrue("the menu offers no popover page", !tags.isEmpty());
            root.dialogFragment.getView().findViewWithTag(tags.get(i)).performClick();
            root.dismissDialog();
            assertTrue("no popover for " + tags.get(i), LoggedInStart.idleUntil(15, () -> root.popoverLayer != null && root.popoverLayer.isResumed()));
            LoggedInStart.idle(3);
            String name = run + "-Popover-" + tags.get(i).replace('^', '-');
            View window = root.popoverLayer.getDialog().getWindow().getDecorView(), screen = root.getWindow().getDecorView();
            int[] w = new int[2], s = new int[2];
            window.getLocationOnScreen(w);
            screen.getLocationOnScreen(s);
            Rect at = new Rect(w[0], w[1], w[0] + window.getWidth(), w[1] + window.getHeight());
            if (!new Rect(s[0], s[1], s[0] + screen.getWidth(), s[1] + screen.getHeight()).contains(at))
                faults.add(name + ": popover window " + at.toShortString() + " outside the screen " + screen.getWidth() + "x" + screen.getHeight());
            AppStart.writePng(window, name);
            textsWhole(window, name, tags.get(i).startsWith("HistOrderbook") && !run.contains("Tablet"), faults);
            if (tags.get(i).startsWith("Fundamental") && AppStart.region().equals("HK"))
                summaryFits((app.fundamental.view.FundamentalFragment) ((app.cell.layout.OverlayCellController) root.popoverLayer.contentFragment).overlayCell.currentWorkspace(), name, faults);
            root.dismissPopovers();
            LoggedInStart.idle(2);
        }
    }

    /** The fundamentals with 0388.HK typed, Company summary chosen: each basic value whole in the window on its caption's line, no "Service unavailable", a last update date apart from its caption. */
    private static void summaryFits(app.fundamental.view.FundamentalFragment page, String name, List<String> faults) throws Exception {
        CustEditText input = page.views.searchInput;
        input.getEditText().requestFocus();
        input.getEditText().setText("0388.HK");
        input.views.editRight.onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        LoggedInStart.idle(3);
        page.views.selectOptionContainer.performClick();
        LoggedInStart.idle(1);
        ListView box = page.views.selectionPanel.views.leftList;
        for (int n = 0; n < box.getCount(); n++)
            if (app.fundamental.FundamentalTest.texts(box.getAdapter().getView(n, null, box)).contains("Company summary"))
                box.performItemClick(box.getAdapter().getView(n, null, box), n, n);
        assertTrue("no company summary of 0388", LoggedInStart.idleUntil(15, () -> shows(page.views.companySummaryView, "HKEX")));
        float scale = 1;        // the popover's cell is drawn scaled
        for (View up = page.getView(); up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null)
            scale *= up.getScaleY();
        for (int i = 0; i < 5; i++) {
            TextView caption = page.views.basicCaptions.get(i), value = page.views.basicValues.get(i);
            Rect at = rect(value), shown = new Rect();
            boolean whole = value.getGlobalVisibleRect(shown) && shown.width() >= (int) (value.getWidth() * scale) && shown.height() >= (int) (value.getHeight() * scale);
            if (at.top >= rect(caption).bottom || rect(caption).top >= at.bottom || !whole || cut(value))
                faults.add(name + ": \"" + value.getText() + "\" at " + at.toShortString() + " (shown " + shown.toShortString() + ") not whole on its caption's line: \""
                        + caption.getText() + "\" at " + rect(caption).toShortString());
        }
        AppStart.writePng(page.getView().getRootView(), name + "-Summary");
        if (page.views.unavailableLabel.isShown() || !page.views.lastUpdateLabel.getText().toString().matches("Last update date \\d.*"))   // caption, a space, the date
            faults.add(name + ": \"" + page.views.unavailableLabel.getText() + "\" shown " + page.views.unavailableLabel.isShown() + " over the summary, \"" + page.views.lastUpdateLabel.getText() + "\"");
    }

    /** A balance row's caption and value stand whole on one line in the row; (tables: the phone's history book) each column's caption whole in its box. */
    /** The text, measured as drawn, is wider than its box. */
    public static boolean cut(TextView text) {
        return text.getPaint().measureText(text.getText().toString()) > text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
    }

    private static void textsWhole(View view, String name, boolean tables, List<String> faults) {
        List<TextView> texts = new ArrayList<>();
        collectTexts(view, texts);
        for (TextView text : texts) {
            View up = (View) text.getParent();
            boolean row = up.getTag() instanceof app.milavan.ui.BalanceRowController, caption = tables && name(text).startsWith("LBL_");
            Rect box = rect(text), in = rect(up);
            if ((row || caption) && (cut(text)
                    || text.getLayout().getHeight() > text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom() || row && !in.contains(box)))
                faults.add(name + ": " + name(text) + " \"" + text.getText() + "\" not whole in its box " + box.toShortString() + " (row " + in.toShortString() + ")");
            if (row && text == ((app.milavan.ui.BalanceRowController) up.getTag()).views.valueView && !Rect.intersects(new Rect(0, box.top, 9999, box.bottom), rect(((app.milavan.ui.BalanceRowController) up.getTag()).views.labelView)))
                faults.add(name + ": " + name(text) + " \"" + text.getText() + "\" at " + box.toShortString() + " not on its caption's line");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T popover(RootActivity root, Class<T> type) throws Exception {
        assertTrue("no " + type.getSimpleName(), LoggedInStart.idleUntil(15, () -> root.popoverCommon != null
                && type.isInstance(root.popoverCommon.contentFragment) && root.popoverCommon.contentFragment.isResumed()));
        return (T) root.popoverCommon.contentFragment;
    }

    /** Collects the faults of a shown view (a page or a popover, in its window) and writes the PNG of its window. */
    private static void check(View view, String name, List<String> faults) throws Exception {
        collectFaults(view, view.getRootView(), name, false, faults);
        // no text drawn over another view's text (a caption and its value may share a box)
        List<TextView> texts = new ArrayList<>();
        collectTexts(view, texts);
        for (int i = 0; i < texts.size(); i++)
            for (int j = i + 1; j < texts.size(); j++) {
                String a = name(texts.get(i)), b = name(texts.get(j));
                if (rect(texts.get(i)).intersect(rect(texts.get(j))) && !a.equals(b) && !(a + b).matches("lblCap.*lblVal.*|lblVal.*lblCap.*"))
                    faults.add(name + ": " + b + " \"" + texts.get(j).getText() + "\" drawn over " + a + " \"" + texts.get(i).getText() + "\" at " + rect(texts.get(i)).toShortString());
            }
        AppStart.writePng(view.getRootView(), name);
    }

    private static void collectFaults(View view, View window, String page, boolean scrolls, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0)
            return;
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        boolean list = view instanceof AbsListView && ((AbsListView) view).getCount() > 0;
        String id = name(view);
        Rect shown = new Rect();
        if ((text || list) && (view.getWidth() <= 0 || view.getHeight() <= 0 || !scrolls && !view.getGlobalVisibleRect(shown)))
            faults.add(page + ": " + id + " " + view.getClass().getSimpleName() + (text ? " \"" + ((TextView) view).getText() + "\"" : "") + " "
                    + view.getWidth() + "x" + view.getHeight() + " at " + shown.toShortString() + " in " + window.getWidth() + "x" + window.getHeight());
        // a list in a scroll view does not scroll itself: it shows all its rows
        else if (list && inScrollView(view) && ((AbsListView) view).getChildCount() < ((AbsListView) view).getCount())
            faults.add(page + ": " + id + " shows " + ((AbsListView) view).getChildCount() + " of " + ((AbsListView) view).getCount() + " rows in " + view.getHeight() + " px");
        // a value stands beside its caption, a word, or right under it (lblValX by its sibling lblCapX); in the quote's basic view on its row
        int cap = text && view.getId() > 0xffffff && id.startsWith("lblVal") ? view.getResources().getIdentifier("lblCap" + id.substring(6), "id", view.getResources().getResourcePackageName(view.getId())) : 0;
        View caption = cap != 0 ? ((View) view.getParent()).findViewById(cap) : null;
        int[] v = new int[2], c = new int[2];
        view.getLocationInWindow(v);
        if (caption instanceof TextView && caption.isShown() && ((TextView) caption).getText().length() == 0)
            faults.add(page + ": " + id + " \"" + ((TextView) view).getText() + "\" has a caption with no word");
        else if (caption instanceof TextView && caption.isShown() && caption.getHeight() > 0 && view.getHeight() > 0) {
            caption.getLocationInWindow(c);
            int rows = caption.getParent().getParent() instanceof UCQuoteBasicView ? 1 : 2;
            if (c[1] >= v[1] + view.getHeight() || v[1] >= c[1] + rows * caption.getHeight())
                faults.add(page + ": " + id + " \"" + ((TextView) view).getText() + "\" at y " + v[1] + ".." + (v[1] + view.getHeight())
                        + " beside no caption: \"" + ((TextView) caption).getText() + "\" at y " + c[1] + ".." + (c[1] + caption.getHeight()));
        }
        // in a ticket popover, a shown button of the layout's own says what it does (other pages still have wordless ones)
        if (page.contains("Ticket") && view instanceof TextView && !(view instanceof EditText) && view.isClickable() && view.getId() > 0xffffff && !text && view.getWidth() > 0)
            faults.add(page + ": " + id + " shows no word at " + rect(view).toShortString());
        scrolls |= view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AbsListView || view instanceof ViewPager;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collectFaults(((ViewGroup) view).getChildAt(i), window, page, scrolls, faults);
    }

    private static boolean shows(View page, String text) {
        List<TextView> shown = new ArrayList<>();
        collectTexts(page, shown);
        return shown.stream().anyMatch(t -> text.contentEquals(t.getText()));
    }

    private static void collectTexts(View view, List<TextView> texts) {
        if (view.getVisibility() == View.VISIBLE && view.getWidth() > 0 && view.getHeight() > 0 && view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add((TextView) view);
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The view's id name, else its nearest named parent's ("in NAME"). */
    private static String name(View view) {
        for (View up = view; ; up = (View) up.getParent())
            if (up.getId() > 0xffffff || !(up.getParent() instanceof View))
                return (up == view ? "" : "in ") + (up.getId() > 0xffffff ? up.getResources().getResourceEntryName(up.getId()) : "");
    }

    private static boolean inScrollView(View view) {
        return view.getParent() instanceof View && (view.getParent() instanceof ScrollView || inScrollView((View) view.getParent()));
    }
}
