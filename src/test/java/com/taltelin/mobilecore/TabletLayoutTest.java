package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import org.robolectric.RuntimeEnvironment;

import app.config.AppSettings;
import app.field.ScreenMode;
import app.page.QuoteHKFragment;
import app.watchlist.WatchlistFragment;
import app.watchlist.WatchlistPageTest;
import app.field.DeviceType;

/** The tablet workspace after the UI login: its full quote page shows its price in the window; the infobar's options popup's Cancel and Confirm read (White and Black) and Confirm with Szse sb shows that row; and after Settings, Theme, Black its bid, ask and broker queue captions and the infobar's texts read; the layout choice switches the workspace's layout page, whose half quote cells take a touch; a quarter cell of the four-cell layout shows the watchlist a stock a row (its name, price and change side by side), and in Black the next quarter cell's Top rank texts read; in the cell-and-table layout, a buy placed from the top cell quote's ticket shows in the table cell's order book with its stock's name from its first showing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class TabletLayoutTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void layoutChoiceSwitchesTheLayout() throws Exception {
        RootActivity root = LoggedInStart.login(LoggedInStart.loginScreen(), "alice", "alice456"); // a snapshot user: the quote cells pull to refresh
        assertEquals(DeviceType.Tablet, AppSettings.getInstance().deviceSize);
        assertEquals(5, root.layouts.size());
        // the workspace's full quote page: its price change has a size and lies in the window
        View price = quote(ScreenMode.Full).views.priceChgView;
        int[] at = new int[2];
        price.getLocationInWindow(at);
        assertTrue("price change at " + at[1] + " is " + price.getHeight() + " high", price.isShown() && price.getHeight() > 0
                && at[1] >= 0 && at[1] + price.getHeight() <= root.getWindow().getDecorView().getHeight());
        optionsPopup(root, null);                                   // in White, the infobar's options popup; its Cancel closes it
        // Settings, Theme, Black: the quote's bid, ask and broker queue captions and the infobar's texts stand out from what is behind them
        InfobarStartTest.pickBlackTheme(root);
        optionsPopup(root, "Szse sb");
        QuoteHKFragment full = quote(ScreenMode.Full);
        List<TextView> texts = new ArrayList<>(List.of(full.views.capBid, full.views.capAsk, full.views.capBidBrokerQueue, full.views.capAskBrokerQueue));
        assertTrue("captions not shown", texts.stream().allMatch(t -> t.isShown() && t.getText().length() > 0));
        full.onItemSelected((app.stocksearch.view.StockSearchFragment) null, "0005.HK");         // the page's search pad's pick: its market tag shows
        assertTrue("no market tag", LoggedInStart.idleUntil(20, () -> full.views.valMarket.isShown()));
        texts.add(full.views.valMarket);
        InfobarStartTest.shownTexts(root.bottomView.infobarFragment.getView(), texts);
        List<String> faults = InfobarStartTest.hardToRead(root, texts);
        assertTrue(String.join("\n", faults), faults.isEmpty());
        // a bare HK code typed into the page's box loads its stock, as the phone's quote box does
        com.taltelin.mobilecore.customctrl.CustEditText box = full.getView().findViewById(app.ui.ViewIds.txt_Symbol);
        box.getEditText().requestFocus();
        box.getEditText().setText("1398");
        box.views.editRight.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        assertTrue("typed 1398, the page shows \"" + full.views.valSymbolName.getText() + "\"", LoggedInStart.idleUntil(15, () -> "ICBC".contentEquals(full.views.valSymbolName.getText())));

        // the bottom bar's layout button opens the layout choice; the left-right button shows that layout page
        pickLayout(root, app.ui.ViewIds.btn_LayoutLeftRight, root.layoutLeftRight, "layout page " + root.viewHolder.pager.getCurrentItem());
        // a touch on a half quote cell reaches its swipe refresh, which has the quote to refresh
        View cell = quote(ScreenMode.Half).views.swipeRefreshLayout;
        long t = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 40, 0));

        // the four-cell layout: a quarter cell's menu shows the watchlist ("Equity wl"), a stock a row in the cell
        pickLayout(root, app.ui.ViewIds.btn_LayoutFour, root.layoutFour, "no four-cell layout");
        app.norsalio.NorsaLioCtrl quarter = root.layoutFour.cellAt(0);
        quarter.openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                && root.dialogFragment.leftLayout.getChildCount() > 1));
        java.util.ArrayList<View> items = new java.util.ArrayList<>();
        root.dialogFragment.getView().findViewsWithText(items, "Equity wl", View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        root.dismissDialog();
        assertTrue("no watchlist in the quarter cell", LoggedInStart.idleUntil(10, () -> quarter.currentWorkspace() instanceof WatchlistFragment
                && quarter.currentWorkspace().isResumed()));
        WatchlistPageTest.rowSideBySide((WatchlistFragment) quarter.currentWorkspace());
        // in Black, a rise's change (0005.HK, 0700.HK) and a fall's (0388.HK) show in hues apart
        android.widget.ListView rows = ((WatchlistFragment) quarter.currentWorkspace()).views.tableView.viewHolder.listView;
        int[] change = new int[2];
        boolean apart = LoggedInStart.idleUntil(10, () -> {
            for (int i = 0; i < rows.getChildCount(); i++)
                if (rows.getChildAt(i).getTag() instanceof app.watchlist.WatchlistRow) {
                    TextView text = ((app.watchlist.WatchlistRow) rows.getChildAt(i).getTag()).views.otherValueText;
                    if (text.getText().length() > 0 && "+-".indexOf(text.getText().charAt(0)) >= 0)
                        change["+-".indexOf(text.getText().charAt(0))] = text.getCurrentTextColor();
                }
            return InfobarStartTest.apartInHue(change[0], change[1]);
        });
        assertTrue(String.format("a rise #%08X and a fall #%08X alike", change[0], change[1]), apart);
        // in Black, the cell's captions and rows, and the order book drawer's texts, read against what is behind them
        texts.clear();
        InfobarStartTest.shownTexts(quarter.currentWorkspace().getView(), texts);
        faults = InfobarStartTest.hardToRead(root, texts);
        // the next quarter cell's menu shows Top rank (its page built in White): its ranking's captions and rows read
        app.norsalio.NorsaLioCtrl rankCell = root.layoutFour.cellAt(1);
        InfobarStartTest.openPage(root, rankCell, "TopRank^None");
        assertTrue("no Top rank rows", LoggedInStart.idleUntil(10, () -> rankCell.currentWorkspace() instanceof app.market.watchlist.TopRankFragment
                && ((app.market.watchlist.TopRankFragment) rankCell.currentWorkspace()).tableAdapter.items.size() > 0));
        LoggedInStart.idle(1);
        texts.clear();
        InfobarStartTest.shownTexts(rankCell.currentWorkspace().getView(), texts);
        faults.addAll(InfobarStartTest.hardToRead(root, texts));
        root.bottomView.orderBookButton.performClick();
        assertTrue("no order book drawer", LoggedInStart.idleUntil(30, () -> TabletDrawersTest.drawn(root) && root.viewHolder.drawer.isDrawerOpen(root.viewHolder.rightPanel)));
        LoggedInStart.idle(1);
        texts.clear();
        InfobarStartTest.shownTexts(root.viewHolder.rightPanel, texts);
        faults.addAll(InfobarStartTest.hardToRead(root, texts));
        assertTrue(String.join("\n", faults), faults.isEmpty());

        // the cell-and-table layout: its table cell's menu shows the order book; 5 typed into the top cell's quote box, its Buy
        // bar opens the ticket: 58.25 and 800 typed, Buy, the confirm page's Confirm: the book's new row shows its stock's name
        // at once, as the phone's book does
        root.bottomView.orderBookButton.performClick();
        assertTrue("order book drawer left open", LoggedInStart.idleUntil(30, () -> TabletDrawersTest.drawn(root) && !root.viewHolder.drawer.isDrawerOpen(root.viewHolder.rightPanel)));
        pickLayout(root, app.ui.ViewIds.btn_LayoutCellAndTable, root.layoutCellAndTable, "no cell-and-table layout");
        app.norsalio.NorsaLioCtrl table = root.layoutCellAndTable.cellAt(2);
        InfobarStartTest.openPage(root, table, "Orderbook^None");
        assertTrue("no order book in the table cell", LoggedInStart.idleUntil(10, () -> table.currentWorkspace() instanceof app.order.ui.OrderBookFragment
                && table.currentWorkspace().isResumed()));
        app.order.ui.OrderBookFragment book = (app.order.ui.OrderBookFragment) table.currentWorkspace();
        app.norsalio.NorsaLioCtrl top = root.layoutCellAndTable.cellAt(0);
        InfobarStartTest.openPage(root, top, "Quote^Quarter");
        assertTrue("no quote in the top cell", LoggedInStart.idleUntil(10, () -> top.currentWorkspace() instanceof QuoteHKFragment && top.currentWorkspace().isResumed()));
        QuoteHKFragment small = (QuoteHKFragment) top.currentWorkspace();
        com.taltelin.mobilecore.customctrl.CustEditText smallBox = small.getView().findViewById(app.ui.ViewIds.txt_Symbol);
        smallBox.getEditText().requestFocus();
        smallBox.getEditText().setText("5");
        smallBox.views.editRight.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).sendKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        assertTrue("typed 5, the quote shows \"" + small.views.valSymbolName.getText() + "\"", LoggedInStart.idleUntil(15, () -> "HSBC HOLDINGS".contentEquals(small.views.valSymbolName.getText())));
        small.views.directBuyLayout.performClick();
        assertTrue("no ticket", LoggedInStart.idleUntil(15, () -> root.popoverCommon != null && root.popoverCommon.contentFragment instanceof app.trade.ticket.TradeTicketFragment
                && root.popoverCommon.contentFragment.isResumed() && ((app.trade.ticket.TradeTicketFragment) root.popoverCommon.contentFragment).orderEntry.views.qtyInput != null));
        app.trade.ticket.TradeTicketFragment ticket = (app.trade.ticket.TradeTicketFragment) root.popoverCommon.contentFragment;
        ticket.orderEntry.views.priceInput.setText("58.25");
        ticket.orderEntry.views.qtyInput.setText("800");
        ticket.orderEntry.views.actionButton4.performClick();
        assertTrue("no confirm page", LoggedInStart.idleUntil(15, () -> ticket.confirmPanel.views.confirmButton != null && ticket.confirmPanel.views.confirmButton.isShown()));
        ticket.confirmPanel.views.confirmButton.performClick();
        java.util.Set<List<String>> names = new java.util.LinkedHashSet<>();   // the rows' names in each step, from the row's first showing for 3 s
        java.util.function.BooleanSupplier listed = () -> {
            List<String> shown = new ArrayList<>();
            android.widget.ListView list = book.tableView.views.listView;
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAt(i).getTag() instanceof app.order.ui.OrderRowView && ((app.order.ui.OrderRowView) list.getChildAt(i).getTag()).order != null)
                    shown.add("\"" + ((app.order.ui.OrderRowView) list.getChildAt(i).getTag()).views.nameText.getText() + "\"");
            if (!shown.isEmpty())
                names.add(shown);
            return !shown.isEmpty();
        };
        assertTrue("the book lists no row", LoggedInStart.idleUntil(30, listed));
        LoggedInStart.idleUntil(3, () -> !listed.getAsBoolean());
        assertEquals("the book's new row's names", java.util.Set.of(List.of("\"HSBC HOLDINGS\"")), names);
    }

    /** The infobar's ▼ opens its options popup: its two buttons' faces apart, their words read; Cancel closes it, or Confirm, with pick tapped on the right list, shows pick's row on the bar's right side. */
    private static void optionsPopup(RootActivity root, String pick) throws Exception {
        app.infobar.InfobarFragment bar = root.bottomView.infobarFragment;
        app.infobar.ControllerListPanel popup = bar.optionsPopup;
        bar.views.toggleButton.performClick();
        assertTrue("no options popup", LoggedInStart.idleUntil(10, () -> popup.isShown() && popup.views.rightList != null && popup.views.rightList.getChildCount() > 1));
        app.stocktransfer.VnStockTransferStartTest.assertPickerButtonsApart(popup.getRootView(), popup.views);
        android.widget.ListView right = popup.views.rightList;
        for (int i = 0; pick != null && i < right.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            right.getChildAt(i).findViewsWithText(found, pick, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty())
                right.performItemClick(right.getChildAt(i), i, i);
        }
        (pick == null ? popup.views.cancelButton : popup.views.confirmButton).performClick();
        View row = bar.rightRows.get(pick == null ? bar.rightIndex : bar.rightSymbols.indexOf(".SQUOTA.HZ"));
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(bar.getView().getWidth(), bar.getView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        assertTrue("the bar's right side scrolled to " + bar.views.rightScroll.getScrollY() + ", its row at " + row.getTop(), LoggedInStart.idleUntil(10, () -> {
            bar.getView().draw(new android.graphics.Canvas(shot));          // the bar as drawn frame by frame: its scroll moves on
            return !popup.isShown() && row.getTop() > 0 == (pick != null) && bar.views.rightScroll.getScrollY() == row.getTop();
        }));
    }

    private static QuoteHKFragment quote(ScreenMode mode) {
        return (QuoteHKFragment) ((AppDelegate) RuntimeEnvironment.getApplication()).themeManager.pages.stream()
                .filter(p -> p instanceof QuoteHKFragment && ((QuoteHKFragment) p).subType == mode && ((QuoteHKFragment) p).getView() != null
                        && ((QuoteHKFragment) p).getView().getGlobalVisibleRect(new android.graphics.Rect())).findFirst().get();
    }

    /** The bottom bar's layout button opens the layout choice; the choice's button shows that layout. */
    private static void pickLayout(RootActivity root, int choice, app.norsalio.NorsaLioHost layout, String failure) throws Exception {
        root.bottomView.layoutButton.performClick();
        assertTrue("no layout choice", LoggedInStart.idleUntil(10, () -> root.menuView != null && root.menuView.getView() != null
                && root.menuView.getView().isShown()));
        root.menuView.getView().findViewById(choice).performClick();
        assertTrue(failure, LoggedInStart.idleUntil(10, () -> root.menuView == null && root.getCurrentLayout() == layout && layout.getView().isShown()));
    }
}
