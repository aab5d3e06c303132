package app.stocktransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.WorkspaceJobsTest;

import app.config.SessionState;
import app.field.AppScreen;
import app.field.BrokerCode;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.login.ui.LoginFragment;
import app.milavan.ui.DetailPanel;
import app.norsalio.NorsaLioCtrl;
import app.stock.holdings.PortfolioTableView;
import app.stock.holdings.StockHoldingFragment;
import app.ui.ViewIds;
import stubs.StubServers;
import stubs.data.StubData;

/**
 * The VN build's stock transfer from the app's login, for an ACBS client (the login's COMPANY_ID makes the
 * app's broker ACBS; the stub's function list for that login holds 12001): the holdings page
 * offers a transfer button on the holding's row; the transfer screen asks the holding's transferable
 * quantity, the payee is the login's other client, the confirm screen sends it and the holding moves; the next transfer's
 * field, tapped, shows only the digits typed for it on the pad, and that quantity is confirmed and sent; the menu's
 * stock statement then lists the transfer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VnStockTransferStartTest {
    private final SessionState session = SessionState.getInstance();
    private final String brokerId = session.brokerId;
    private final BrokerCode broker = session.brokerCode;

    @After
    public void stop() {
        session.brokerId = brokerId;
        session.brokerCode = broker;
        LoggedInStart.stop();
    }

    /** The ACBS client's login from the plain VN start, until the main view shows (the caller restores the session's broker, which the login's COMPANY_ID sets). */
    public static RootActivity loginAcbs() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        LoginFragment login = (LoginFragment) root.loginView;
        login.loginIdEdit.setText("acbs");
        login.passwordEdit.setText("acbs789");
        login.loginButton.performClick();
        AppDelegate app = (AppDelegate) root.getApplication();
        assertTrue("no main view", LoggedInStart.idleUntil(60, () -> root.viewHolder.pager != null && root.viewHolder.pager.isShown()
                && app.appState.screen == AppScreen.MainView));
        return root;
    }

    @Test
    public void holdingIsTransferredToTheOtherClient() throws Exception {
        RootActivity root = loginAcbs();
        AppDelegate app = (AppDelegate) root.getApplication();
        assertTrue("stock transfer not permitted", LoggedInStart.idleUntil(30,
                () -> app.permissionManager.isAllowed(DeepLinkTarget.StockTransfer, ScreenMode.None) && app.permissionManager.enableStockTransfer));

        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        cell.openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null
                && root.dialogFragment.leftLayout != null && root.dialogFragment.leftLayout.getChildCount() > 0));
        View option = root.dialogFragment.leftLayout.findViewWithTag("StockHolding^None");   // one of the cell's own pages
        assertNotNull("holdings not offered", option);
        option.performClick();
        assertTrue("no holdings page", LoggedInStart.idleUntil(15, () -> cell.currentWorkspace() instanceof StockHoldingFragment));
        StockHoldingFragment holdings = (StockHoldingFragment) cell.currentWorkspace();
        ListView list = holdings.holdingsTable.views.listView;
        PortfolioTableView[] row = new PortfolioTableView[1];
        assertTrue("no transfer button on the holding", LoggedInStart.idleUntil(20, () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {   // the list's row as it scrolls into view
                Object tag = list.getAdapter().getView(i, null, list).getTag();
                if (tag instanceof PortfolioTableView && ((PortfolioTableView) tag).position != null
                        && "VNM".equals(((PortfolioTableView) tag).position.subCode)) row[0] = (PortfolioTableView) tag;
            }
            return row[0] != null && row[0].holder.transferButton != null;
        }));
        row[0].holder.transferButton.performClick();
        StockTransferFragment2 transfer = holdings.transferFragment;
        assertTrue("no transfer screen", LoggedInStart.idleUntil(15, () -> transfer.isAdded() && transfer.symbolFragment.isAdded()
                && !transfer.holdings.isEmpty() && !transfer.isOverlayShown));
        StockTransferFragment form = transfer.symbolFragment;
        assertTrue("no payee", LoggedInStart.idleUntil(10, () -> form.selectedPayee != null && form.views.submitButton.isEnabled()));
        assertEquals("the form's Confirm as drawn in White", "[]", buttonHardToRead(form.views.submitButton).toString());
        assertEquals("C1008", form.views.labelText.getText().toString());        // the login's other client
        assertEquals("VSD", form.views.errorText.getText().toString());          // the holding's settlement location
        String maxQty = form.views.statusText.getText().toString();
        assertEquals("the typed quantity as drawn in White (pad open, after Back)", "[]", typedQtyHardToRead(form, ViewIds.btn_keypad_3).toString());
        assertEquals("the field after 3 on the pad and Back", "3", form.views.inputField.getEditText().getText().toString());   // the next tap opens the pad again
        typeQty(form, ViewIds.btn_keypad_4, ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Zero);   // the field tapped, 400 on its pad
        assertEquals("the field after 4, 0, 0 on the pad", "400", form.views.inputField.getEditText().getText().toString());
        form.views.submitButton.performClick();
        StockTransferConfirmFragment confirm = transfer.detailsFragment;
        assertTrue("no confirm screen", LoggedInStart.idleUntil(15, () -> confirm.isAdded() && confirm.selectedItem != null
                && confirm.views.positiveButton != null && !transfer.isOverlayShown));
        assertEquals(400, confirm.selectedItem.id);
        assertRowShows(confirm, DataKey.Symbol, "Stock VNM");
        assertRowShows(confirm, DataKey.Qty, "Qty 400");
        assertEquals("the confirm page's Transfer as drawn in White", "[]", buttonHardToRead(confirm.views.positiveButton).toString());

        java.lang.reflect.Field running = LoggedInStart.class.getDeclaredField("servers");   // as ChangePasswordStartTest reads it
        running.setAccessible(true);
        StubData data = ((StubServers) running.get(null)).data;
        confirm.views.positiveButton.performClick();
        assertTrue("no transfer", LoggedInStart.idleUntil(15, () -> data.holding("C1007", "VNM", false).qty == 600
                && data.holding("C1008", "VNM", false) != null && data.holding("C1008", "VNM", false).qty == 400
                && form.isAdded() && !transfer.isOverlayShown));
        assertTrue("holding row not updated", LoggedInStart.idleUntil(15, () -> row[0].position.onHandQty == 600));
        assertMaxQtyIsWhatIsLeft(form, maxQty, 400);
        typeQty(form, ViewIds.btn_keypad_2);                                      // the next transfer: the field tapped, 2 on the pad
        assertEquals("the next transfer's field after 2 on the pad", "2", form.views.inputField.getEditText().getText().toString());
        form.views.submitButton.performClick();
        assertTrue("no second confirm screen", LoggedInStart.idleUntil(15, () -> confirm.isAdded() && !transfer.isOverlayShown));
        assertEquals("the next transfer's quantity confirmed", 2, confirm.selectedItem.id);
        assertRowShows(confirm, DataKey.Qty, "Qty 2");
        confirm.views.positiveButton.performClick();
        assertTrue("no second transfer of 2", LoggedInStart.idleUntil(15, () -> data.holding("C1007", "VNM", false).qty == 598
                && data.holding("C1008", "VNM", false).qty == 402 && form.isAdded() && !transfer.isOverlayShown));
        assertStatementListsTheTransfer(root, cell);
        assertStatementSortsByTappedColumn(root);
        assertCashStatementValuesShowWhole(root, cell);
        root.dismissPopovers();
        com.taltelin.mobilecore.InfobarStartTest.pickBlackTheme(root);      // Settings, Theme, Black: the transfer's typed quantity in Black
        assertEquals("the typed quantity as drawn in Black (pad open, after Back)", "[]", typedQtyHardToRead(form, ViewIds.btn_keypad_3).toString());
        assertEquals("the form's Confirm as drawn in Black (switched with the page open)", "[]", buttonHardToRead(form.views.submitButton).toString());
        form.views.submitButton.performClick();                   // the confirm page opened in Black (not sent)
        assertTrue("no confirm screen in Black", LoggedInStart.idleUntil(15, () -> confirm.isAdded() && !transfer.isOverlayShown));
        assertEquals("the confirm page's Transfer as drawn in Black", "[]", buttonHardToRead(confirm.views.positiveButton).toString());
        root.dismissPopovers();
        DetailPanel page = WorkspaceJobsTest.openCashHolding(root, cell);
        assertCashHoldingListsTheBalances(page, data, data.accountOf("acbs"));
        page.views.headerView.performClick();                     // a tap on the title's arrow (its view takes the tap): the login's clients
        ListView clients = page.pickerView.views.leftList;
        assertTrue("no client picker", LoggedInStart.idleUntil(10, () -> page.pickerPopup.isShowing() && clients.getChildCount() > 1));
        assertPickerButtonsApart(page.pickerPopup.getWindow().getDecorView(), page.pickerView.views);
        int other = page.pickerItems.indexOf("C1008");
        clients.performItemClick(clients.getChildAt(other), other, other);
        assertCashHoldingListsTheBalances(page, data, data.accountOf("C1008"));
        com.taltelin.mobilecore.InfobarStartTest.pickBlackTheme(root);      // Settings, Theme, Black: the picker again, its buttons in Black
        page.views.headerView.performClick();
        assertTrue("no client picker in Black", LoggedInStart.idleUntil(10, () -> page.pickerPopup.isShowing() && clients.getChildCount() > 1));
        assertPickerButtonsApart(page.pickerPopup.getWindow().getDecorView(), page.pickerView.views);
    }

    /**
     * Cash holding, titled with the client, lists the VND section's Cash balance and Avail balance and the account's Market value
     * (the table's foot) as the stand-in has them for it: its cash, its buying power, its holdings at their last prices (which move: Query asks again).
     */
    private static void assertCashHoldingListsTheBalances(DetailPanel page, StubData data, StubData.Account client) throws Exception {
        Map<String, String> expected = new LinkedHashMap<>();
        String[] asked = {null};
        LoggedInStart.idleUntil(30, () -> {
            double stocks = 0;
            synchronized (data) {
                for (StubData.Holding h : data.holdingsOf(client.clientId)) stocks += client.amount(data.instruments.get(h.symbol).last, h.qty);
            }
            expected.put("VND", "");
            expected.put("Cash balance", ValueFormat.formatValue(QuoteField.FormatCashAmount, client.cash));
            expected.put("Avail balance", ValueFormat.formatValue(QuoteField.FormatCashAmount, data.buyingPower(client, false)));
            expected.put("Market value", ValueFormat.formatValue(QuoteField.FormatCashAmount, stocks));
            if (client.clientId.equals(page.views.titleText.getText().toString()) && WorkspaceJobsTest.rows(page).entrySet().containsAll(expected.entrySet())) return true;
            if (!expected.get("Market value").equals(asked[0]) && !page.isOverlayShown) {   // the prices moved since the last answer
                asked[0] = expected.get("Market value");
                page.getView().findViewById(ViewIds.btn_Query).performClick();
            }
            return false;
        });
        Map<String, String> shown = WorkspaceJobsTest.rows(page);
        assertTrue("Cash holding titled " + page.views.titleText.getText() + " shows " + shown + ", not " + client.clientId + "'s " + expected,
                client.clientId.equals(page.views.titleText.getText().toString()) && shown.entrySet().containsAll(expected.entrySet()));
    }


    /** The menu's Cash statement on the phone: each row's value fits its cell, and a cell that scrolls sideways fits the scrolling part (whole at some scroll); its title shows once. */
    private static void assertCashStatementValuesShowWhole(RootActivity root, NorsaLioCtrl cell) throws Exception {
        root.dismissPopovers();
        ListView list = openCashStatement(root, cell);
        List<TextView> row = new ArrayList<>();
        List<String> cut = new ArrayList<>();
        LoggedInStart.idleUntil(20, () -> {
            row.clear();
            cut.clear();
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAt(i).getTag() instanceof app.ui.history.TransactionRowView)
                    texts(list.getChildAt(i), row);
            for (TextView t : row)
                if (cut(t))
                    cut.add(t.getText() + " " + t.getWidth() + "/" + (scroll(t) == null ? "-" : scroll(t).getWidth()));
            return row.stream().anyMatch(t -> t.getText().toString().equals("500,000,000")) && cut.isEmpty();
        });
        assertTrue("the cash statement's values cut (cell width/scrolling part's width): " + cut, !row.isEmpty() && cut.isEmpty());
        assertTitleShownOnce(root, "Cash statement");
    }

    /** The popover page's title shows once: one shown text in its window reads it. */
    private static void assertTitleShownOnce(RootActivity root, String title) {
        List<TextView> shown = new ArrayList<>();
        texts(root.popoverLayer.getDialog().getWindow().getDecorView(), shown);
        assertEquals("shown texts reading \"" + title + "\"", 1, shown.stream().filter(t -> t.getText().toString().equals(title)).count());
    }

    /** After an accepted transfer of qty, the form's Max Qty reads what is left: the Max Qty before, less qty. */
    private static void assertMaxQtyIsWhatIsLeft(StockTransferFragment form, String before, long qty) throws Exception {
        String left = String.format(java.util.Locale.US, "%,d", Long.parseLong(before.replace(",", "")) - qty);
        LoggedInStart.idleUntil(15, () -> left.equals(form.views.statusText.getText().toString()));
        assertEquals("Max Qty after a transfer of " + qty + " (was " + before + ")", left, form.views.statusText.getText().toString());
    }

    /** Tapping the statement's Ref No. caption sorts its rows by ref, lowest first (the openings 1, 2 before the transfer's 800001). */
    private static void assertStatementSortsByTappedColumn(RootActivity root) throws Exception {
        List<TextView> shown = new ArrayList<>();
        texts(root.popoverLayer.getDialog().getWindow().getDecorView(), shown);
        ((View) shown.stream().filter(t -> t.getText().toString().equals("Ref No.")).findFirst().get().getParent()).performClick();
        ListView list = ((app.ui.history.CashHistoryFragment) ((app.cell.layout.OverlayCellController) root.popoverLayer.contentFragment)
                .overlayCell.currentWorkspace()).historyTable.views.listView;
        List<Long> refs = new ArrayList<>();
        LoggedInStart.idleUntil(10, () -> {
            refs.clear();
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAt(i).getTag() instanceof app.ui.history.TransactionRowView)
                    refs.add(Long.valueOf(((app.ui.history.TransactionRowView) list.getChildAt(i).getTag()).views.code.getText().toString()));
            return refs.size() > 1 && refs.stream().sorted().toList().equals(refs);
        });
        assertTrue("the statement's refs after tapping Ref No.: " + refs, refs.size() > 1 && refs.stream().sorted().toList().equals(refs));
    }

    /** The menu's Stock statement (a popover page) lists the transfer: a row with the stock, the quantity out and the payee, each text whole within the list's width; its title shows once. */
    private static void assertStatementListsTheTransfer(RootActivity root, NorsaLioCtrl cell) throws Exception {
        cell.openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftPopupLayout != null));
        View option = root.dialogFragment.getView().findViewWithTag("StockStatement^None");
        assertNotNull("stock statement not offered", option);
        option.performClick();
        root.dismissDialog();
        assertTrue("no popover", LoggedInStart.idleUntil(15, () -> root.popoverLayer != null && root.popoverLayer.isResumed()));
        View window = root.popoverLayer.getDialog().getWindow().getDecorView();
        List<TextView> shown = new ArrayList<>(), row = new ArrayList<>();
        List<String> words = new ArrayList<>();
        boolean listed = LoggedInStart.idleUntil(20, () -> {
            shown.clear();
            texts(window, shown);
            for (TextView shownText : shown) {                  // each transfer's row (the next transfer's 2 is listed too)
                View line = shownText.getText().toString().equals("Transfer to C1008") ? shownText : null;
                while (line != null && !(line.getParent() instanceof ListView))
                    line = (View) line.getParent();
                row.clear();
                words.clear();
                if (line != null)
                    texts(line, row);
                row.forEach(t -> words.add(t.getText().toString()));
                if (words.contains("VNM") && words.contains("-400") && row.stream().allMatch(VnStockTransferStartTest::whole))
                    return true;
            }
            return false;
        });
        words.clear();
        shown.forEach(t -> words.add(t.getText() + (whole(t) ? "" : " (cut)")));
        assertTrue("the stock statement lists no transfer: " + words, listed);
        assertTitleShownOnce(root, "Stock statement");
    }

    /** The picker's two buttons, as drawn in its window: faces clearly unlike in colour, each with its word on it on one line, readable (its drawn pixels 4.5:1 on the face). */
    public static void assertPickerButtonsApart(View window, app.dropdown.select.ViewRefs views) throws Exception {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn));
        List<TextView> shown = new ArrayList<>();
        texts(window, shown);
        List<String> faults = new ArrayList<>();
        int[] face = new int[2];
        String[] word = {"Cancel", "Confirm"};
        View[] buttons = {views.cancelButton, views.confirmButton};
        for (int b = 0; b < 2; b++) {
            android.graphics.Rect at = new android.graphics.Rect();
            buttons[b].getGlobalVisibleRect(at);
            Map<Integer, Integer> counts = new java.util.HashMap<>();
            for (int x = at.left; x < at.right; x++)
                for (int y = at.top; y < at.bottom; y++)
                    counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
            face[b] = counts.isEmpty() ? 0 : counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
            android.graphics.Rect r = new android.graphics.Rect();
            TextView on = shown.stream().filter(t -> t.getGlobalVisibleRect(r) && at.contains(r)).findFirst().orElse(null);
            double ratio = 0, l2 = android.graphics.Color.luminance(face[b]);
            for (int x = r.left; on != null && x < r.right; x++)             // the word's drawn pixel that stands out most from the face
                for (int y = r.top; y < r.bottom; y++) {
                    double l1 = android.graphics.Color.luminance(drawn.getPixel(x, y));
                    ratio = Math.max(ratio, (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05));
                }
            if (on == null || !on.getText().toString().equals(word[b]) || on.getLineCount() != 1 || ratio < 4.5)
                faults.add(String.format(java.util.Locale.ROOT, "the %s button at %s (face #%08X) reads %s at %.2f:1", word[b], at.toShortString(), face[b],
                        on == null ? "nothing" : "\"" + on.getText() + "\" #" + Integer.toHexString(on.getCurrentTextColor()), ratio));
        }
        int apart = 0;
        for (int shift = 0; shift < 24; shift += 8)
            apart += Math.abs((face[0] >> shift & 0xFF) - (face[1] >> shift & 0xFF));
        if (apart < 90)
            faults.add(String.format("the faces #%08X and #%08X alike", face[0], face[1]));
        assertTrue("the picker's buttons: " + faults, faults.isEmpty());
    }

    /** The buttons' words as drawn on their faces, each scrolled into view, those under 4.5:1. */
    public static List<String> buttonHardToRead(TextView... buttons) throws Exception {
        List<String> faults = new ArrayList<>();
        for (TextView button : buttons) {
            button.requestRectangleOnScreen(new android.graphics.Rect(0, 0, button.getWidth(), button.getHeight()), true);   // scrolled to, as a user does
            LoggedInStart.idle(1);
            assertTrue("\"" + button.getText() + "\" not on screen", button.getGlobalVisibleRect(new android.graphics.Rect()));
            faults.addAll(com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(List.of(button)));
        }
        return faults;
    }

    /** The keys typed on the field's pad, as drawn on the field's face with the pad open and after Back closes it: those under 4.5:1. */
    public static List<String> typedQtyHardToRead(StockTransferFragment form, int... keys) throws Exception {
        typeQty(form, keys);
        List<String> faults = com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(List.of(form.views.inputField.getEditText()));
        form.popover.getDialog().onBackPressed();
        LoggedInStart.idle(1);
        faults.addAll(com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(List.of(form.views.inputField.getEditText())));
        return faults;
    }

    /** A finger's tap on the form's shown quantity field; the number pad that the tap opened shows, empty, in its popover window; then its keys. */
    public static void typeQty(StockTransferFragment form, int... keys) throws Exception {
        assertTrue("the quantity field not shown", form.views.inputField.isShown());
        long t = android.os.SystemClock.uptimeMillis();
        form.views.inputField.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        form.views.inputField.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        LoggedInStart.idle(1);
        android.app.Dialog shown = form.popover.getDialog();
        assertTrue("no number pad shown after a tap on the quantity field", shown != null && shown.isShowing()
                && form.numPad.getRootView() == shown.getWindow().getDecorView() && form.numPad.isShown());
        assertEquals("the pad's entry when it opens", "", form.numPad.inputBuilder.toString());
        for (int key : keys)
            shown.getWindow().getDecorView().findViewById(key).performClick();
        LoggedInStart.idle(1);
    }

    /** Adds the shown texts under view to texts. */
    /** Opens the cell's workspace menu's Cash statement; its rows' list. */
    public static ListView openCashStatement(RootActivity root, NorsaLioCtrl cell) throws InterruptedException {
        cell.openWorkspaceMenu();
        assertTrue("no workspace menu", LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftPopupLayout != null));
        root.dialogFragment.getView().findViewWithTag("CashStatement^None").performClick();
        root.dismissDialog();
        assertTrue("no popover", LoggedInStart.idleUntil(15, () -> root.popoverLayer != null && root.popoverLayer.isResumed()));
        return ((app.ui.history.CashHistoryFragment) ((app.cell.layout.OverlayCellController) root.popoverLayer.contentFragment)
                .overlayCell.currentWorkspace()).historyTable.views.listView;
    }

    /** The text is cut short, or (a cell that scrolls sideways) wider than the scrolling part. */
    public static boolean cut(TextView t) {
        View scroll = scroll(t);
        return t.getLayout() == null || t.getLayout().getEllipsisCount(t.getLineCount() - 1) > 0 || scroll != null && t.getWidth() > scroll.getWidth();
    }

    /** The sideways scrolling part that holds the view, or null. */
    private static View scroll(View view) {
        while (view != null && !(view instanceof android.widget.HorizontalScrollView))
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        return view;
    }

    public static void texts(View view, List<TextView> texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The text shows whole (not cut short) and lies within the width of its row's list (or of the window). */
    private static boolean whole(TextView text) {
        int left = 0;
        View list = text;
        for (; list.getParent() instanceof View && !(list instanceof ListView); list = (View) list.getParent())
            left += list.getLeft() - ((View) list.getParent()).getScrollX();
        return left >= 0 && left + text.getWidth() <= list.getWidth() && (text.getLayout() == null || text.getLayout().getEllipsisCount(text.getLineCount() - 1) == 0);
    }

    /** The confirm page's row of kind (DataKey.Symbol: the transferred stock's code, DataKey.Qty: its quantity) shows caption and value as the list on screen has them. */
    private static void assertRowShows(StockTransferConfirmFragment confirm, DataKey kind, String expected) throws Exception {
        ListView rows = confirm.tableView.views.listView;
        String[] shown = {null};
        LoggedInStart.idleUntil(10, () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                Object tag = rows.getChildAt(i).getTag();
                if (tag instanceof TicketRow && ((TicketRow) tag).kind == kind)
                    shown[0] = ((TicketRow) tag).views.titleView.getText() + " " + ((TicketRow) tag).views.valueView.getText();
            }
            return expected.equals(shown[0]);
        });
        assertEquals("the confirm page's " + kind + " row", expected, shown[0]);
    }
}
