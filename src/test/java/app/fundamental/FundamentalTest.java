package app.fundamental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.fundamental.view.FundamentalFragment;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;

/**
 * The fundamentals page after the UI login: it takes its statement choices from the HK info configuration,
 * asks the config server for the company summary of the stock it loads, and shows the basic group's values;
 * a statement chosen in the page's box lists its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the statement table lays out as drawn (under the legacy graphics it is 0 px high)
public class FundamentalTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theCompanySummaryShowsTheLotSizeAndAStatementChosenInTheBoxListsItsRows() throws Exception {
        RootActivity root = MarketSession.start();
        FundamentalFragment page = MarketSession.host(root, DeepLinkTarget.Fundamental, ScreenMode.Full);
        page.setPendingClose(); // as RootActivity does for each page of the layout it shows
        long sent = System.currentTimeMillis();
        page.loadSymbol("0005.HK", false);

        StubData.Instrument hsbc = MarketSession.data().instrument("0005.HK");
        String lot = String.valueOf(hsbc.lot);
        assertTrue(LoggedInStart.idleUntil(20, () -> page.views.basicValues.size() > 3
                && lot.equals(page.views.basicValues.get(3).getText().toString())));
        assertEquals("Lot size", page.views.basicCaptions.get(3).getText().toString());
        assertEquals(hsbc.name, page.views.basicValues.get(0).getText().toString());
        // the footer: the summary's time as sent, its day in Hong Kong (read 8 hours late, it showed the next day past 16:00 there)
        java.text.SimpleDateFormat hk = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.US);
        hk.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        assertTrue("sent at " + hk.format(sent) + ", dated " + hk.format(page.lastUpdate), Math.abs(page.lastUpdate.getTime() - sent) < 60_000);
        assertEquals("Last update date " + hk.format(page.lastUpdate).substring(0, 10), page.views.lastUpdateLabel.getText().toString());

        page.views.selectOptionContainer.performClick(); // the page's box of statements
        LoggedInStart.idle(1);
        ListView box = page.views.selectionPanel.views.leftList;
        int n = 0;
        while (n < box.getCount() && !"Balance sheet".equals(texts(box.getAdapter().getView(n, null, box)).get(0))) n++;
        assertTrue("no Balance sheet in the box", n < box.getCount());
        box.performItemClick(box.getAdapter().getView(n, null, box), n, n);

        ListView table = page.views.balanceSheetTable.views.listView;
        List<String[]> rows = MarketSession.data().statementOf("0005.HK", "BalanceSheet");
        assertTrue(LoggedInStart.idleUntil(20, () -> table.isShown() && texts(table).size() >= rows.size() * 4));
        assertFalse("the box stays open over the table", page.views.selectionDialog.isShowing());
        assertFalse("Service unavailable shown over the table", page.views.unavailableLabel.isShown());
        List<String> shown = texts(table);
        for (String[] row : rows)
            for (int c = 3; c < 7; c++) assertTrue(row[c] + " not shown", shown.contains(row[c]));
        popoverWordsWhole(root);
    }

    /** The menu's Fundamental popover on the phone: a statement's values stand apart, the entitlement history's words whole; its footer reads on the popover (White, then Black; in Black also the chosen statement's name and Service unavailable). */
    private static void popoverWordsWhole(RootActivity root) throws Exception {
        FundamentalFragment page = openPopover(root);
        wordsWhole(page, "0005.HK", "Balance sheet", page.views.balanceSheetTable.views.listView);
        wordsWhole(page, "0388.HK", "Entitlement history", page.views.entitlementTable.views.listView);
        wholeAtScrollEnd(page.views.entitlementTable.views.listView);
        List<String> faults = com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(footer(page));
        com.taltelin.mobilecore.InfobarStartTest.pickBlackTheme(root);
        FundamentalFragment black = openPopover(root);
        LoggedInStart.idle(3);
        faults.addAll(com.taltelin.mobilecore.InfobarStartTest.drawnHardToRead(footer(black, black.views.selectOptionLabel, black.views.unavailableLabel)));
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The footer's labels, and the more given, that show a text (the stubs send no copyright text). */
    private static List<TextView> footer(FundamentalFragment page, TextView... more) {
        List<TextView> labels = new ArrayList<>(List.of(page.views.lastUpdateLabel, page.views.disclaimerLabel, page.views.copyrightLabel));
        labels.addAll(List.of(more));
        labels.removeIf(label -> label.length() == 0 || !label.isShown());
        return labels;
    }

    private static FundamentalFragment openPopover(RootActivity root) throws Exception {
        app.norsalio.NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        cell.openWorkspaceMenu();
        assertTrue(LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftPopupLayout != null));
        root.dialogFragment.getView().findViewWithTag("Fundamental^None").performClick();
        root.dismissDialog();
        assertTrue(LoggedInStart.idleUntil(15, () -> root.popoverLayer != null && root.popoverLayer.isResumed()));
        return (FundamentalFragment) ((app.cell.layout.OverlayCellController) root.popoverLayer.contentFragment).overlayCell.currentWorkspace();
    }

    /** Scrolled sideways to its end, each text of the table's rows stands whole right of the locked column, or out of view. */
    private static void wholeAtScrollEnd(ListView table) throws Exception {
        View row = ((app.table.TableRow) table.getChildAt(1).getTag()).holder.scrollView;
        for (int action : new int[] {0, 2, 2, 1}) // a drag from right to left, far past the end
            row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10 * action, action, action == 0 ? 200 : -2000, 10, 0));
        LoggedInStart.idle(2);
        for (int i = 0; i < table.getChildCount(); i++) {
            if (!(table.getChildAt(i).getTag() instanceof app.table.TableRow)) continue;
            android.widget.HorizontalScrollView scroll = ((app.table.TableRow) table.getChildAt(i).getTag()).holder.scrollView;
            ViewGroup cols = (ViewGroup) scroll.getChildAt(0);
            for (int c = 0; c < cols.getChildCount(); c++) {
                TextView text = (TextView) cols.getChildAt(c);
                if (text.length() == 0) continue;
                float left = text.getLeft() - scroll.getScrollX() + text.getTotalPaddingLeft() + text.getLayout().getLineLeft(0);
                float right = left + text.getLayout().getLineWidth(0);
                assertTrue("\"" + text.getText() + "\" at " + left + ".." + right + " of 0.." + scroll.getWidth() + " at scroll " + scroll.getScrollX(),
                        right <= 0 || left >= scroll.getWidth() || left >= 0 && right <= scroll.getWidth());
            }
        }
    }

    /** The code's statement chosen in the page's box: each text of its table (heads and rows) holds its longest word and a space. */
    private static void wordsWhole(FundamentalFragment page, String code, String statement, ListView table) throws Exception {
        page.loadSymbol(code, false);
        LoggedInStart.idle(5);
        page.views.selectOptionContainer.performClick();
        LoggedInStart.idle(1);
        ListView box = page.views.selectionPanel.views.leftList;
        int n = 0;
        while (n < box.getCount() - 1 && !statement.equals(texts(box.getAdapter().getView(n, null, box)).get(0))) n++;
        box.performItemClick(box.getAdapter().getView(n, null, box), n, n);
        assertTrue(LoggedInStart.idleUntil(20, () -> table.isShown() && table.getChildCount() > 2 && texts(table).size() > 8));
        List<TextView> cells = new ArrayList<>();
        for (View head : new View[] {(View) table.getParent().getParent(), table})
            textViews(head, cells);
        for (TextView text : cells)
            for (String word : text.getText().toString().split(" "))
                assertTrue(code + " " + statement + ": \"" + word + "\" in a " + text.getWidth() + " px cell", text.getWidth() - text.getTotalPaddingLeft()
                        - text.getTotalPaddingRight() >= text.getPaint().measureText(word + " "));
    }

    private static void textViews(View view, List<TextView> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0 && !out.contains(view)) out.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            textViews(((ViewGroup) view).getChildAt(i), out);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).length() > 0) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
