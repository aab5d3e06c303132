/*
 * Checks the trade-log tab of the quote page in two hostings. It first opens the page in the main
 * layout's first cell and checks the layout. There, the newest volume must fit in its cell and at
 * least two rows must show whole. It then hosts a phone quote page and compares each row with the
 * stub trades, newest first. In both hostings, the tab is chosen only after the quote holds as
 * many logs as the stub has trades and the menu lists QuoteTlog.
 */
package app.quote.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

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

import app.data.context.TradeLogEntry;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.norsalio.NorsaLioCtrl;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The phone quote page's trade-log tab: the page asks the trade-log page for the stock's trades up to the
 * count the quote carries; its menu's trade-log item shows the tab, whose table lists them, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the tab lays out as drawn
public class QuoteTLogTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theTradeLogTabListsTheStocksTrades() throws Exception {
        RootActivity root = MarketSession.start();
        List<String[]> trades = MarketSession.data().tradesOf("0005.HK");
        // The cell check runs before the phone page is hosted, and uses the stub's trade count as
        // the expected row count.
        cellTabShowsTheTrades(root, trades.size());
        QuoteFragment page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Phone);
        page.loadSymbol("0005.HK", false);
        assertTrue(LoggedInStart.idleUntil(20, () -> page.quote != null && page.quote.logs.size() == trades.size()
                && page.views.menuView.menuItems.contains(PageId.QuoteTlog)));

        page.onItemSelected(null, PageId.QuoteTlog);
        TLogFragment tab = page.infoFragment;
        assertTrue(LoggedInStart.idleUntil(20, () -> tab.quote == page.quote && tab.views.tLogTable.getAdapter() != null
                && tab.views.tLogTable.getAdapter().getCount() == trades.size()));
        for (int n = 0; n < trades.size(); n++) {
            // Rows run in reverse of the stub's list: with 3 trades, row 0 is trade index 2 and
            // row 2 is index 0. Field 2 is the price and field 3 the volume.
            String[] t = trades.get(trades.size() - 1 - n); // newest first
            TradeLogEntry row = (TradeLogEntry) tab.views.tLogTable.getAdapter().getItem(n);
            assertEquals(Double.parseDouble(t[2]), row.price, 1e-9);
            assertEquals(Long.parseLong(t[3]), row.volume);
        }
    }

    /** The main view's quote page (its cell's menu), 0005.HK loaded, its trade-log tab: the table shows rows (it scrolls to the rest), the newest trade's volume in a cell with room for it. */
    private static void cellTabShowsTheTrades(RootActivity root, int count) throws Exception {
        // Opens the workspace picker on the layout's first cell. The test waits until the picker's
        // dialog and its left layout exist, then clicks the entry tagged "Quote^Phone" and closes
        // the dialog.
        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0);
        cell.openWorkspaceMenu();
        assertTrue(LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null));
        root.dialogFragment.getView().findViewWithTag("Quote^Phone").performClick();
        root.dismissDialog();
        assertTrue(LoggedInStart.idleUntil(10, () -> cell.currentWorkspace() instanceof QuoteFragment));
        QuoteFragment page = (QuoteFragment) cell.currentWorkspace();
        page.loadSymbol("0005.HK", false);
        assertTrue(LoggedInStart.idleUntil(20, () -> page.quote != null && page.quote.logs.size() == count
                && page.views.menuView.menuItems.contains(PageId.QuoteTlog)));
        page.onItemSelected(null, PageId.QuoteTlog);
        ListView list = page.infoFragment.views.tLogTable.holder.listView;
        assertTrue(LoggedInStart.idleUntil(20, () -> list.getAdapter() != null && list.getAdapter().getCount() == count));
        // Gives the list extra idle time so its rows are laid out before their widths and
        // positions are read.
        LoggedInStart.idle(2);
        // Adapter position 0 holds the newest trade, so its volume is the text to look for.
        String volume = String.valueOf(((TradeLogEntry) list.getAdapter().getItem(0)).volume);
        List<TextView> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts(list.getChildAt(i), cells);
        // Passes if any shown cell reads exactly that volume and is at least as wide as the text
        // measured with the cell's own paint, so the number is not clipped.
        assertTrue("the table " + list.getWidth() + "x" + list.getHeight() + " shows " + list.getChildCount() + " rows, no volume " + volume
                + " whole: " + cells.stream().map(c -> c.getText() + " " + c.getWidth() + " px").collect(Collectors.toList()),
                cells.stream().anyMatch(c -> c.getText().toString().equals(volume) && c.getWidth() >= c.getPaint().measureText(volume)));
        severalRowsWhole(list);
    }

    /** The trades take most of the tab: at least two of its rows show whole. */
    private static void severalRowsWhole(ListView list) {
        int whole = 0;
        for (int i = 0; i < list.getChildCount(); i++)
            whole += list.getChildAt(i).getTop() >= 0 && list.getChildAt(i).getBottom() <= list.getHeight() ? 1 : 0;
        assertTrue("the trade table " + list.getHeight() + " px high shows " + whole + " whole rows", whole >= 2);
    }

    private static void texts(View view, List<TextView> out) {
        // Collects only views that are shown and hold text. The loop condition stops at once for
        // views that are not ViewGroups, so recursion only goes into containers.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
            out.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts(((ViewGroup) view).getChildAt(i), out);
    }
}
