package app.futures.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.common.language.Language;
import app.config.AppSettings;
import app.config.SessionState;
import app.data.context.Quote;
import app.derivatives.simple.DerivativesTicketFragment;
import app.field.ConnectionState;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.ui.futures.hkex.FuturesRowHolder;
import app.ui.futures.hkex.HkexFuturesView;
import stubs.data.StubData;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The futures page opens the first futures group of the HK info configuration and lists the
 * contracts of the group's chain (the stub's HSI futures) under the group's underlying index; the
 * contracts' rows follow the server's prices and show each contract's month and expiry, also when its record
 * comes after its rows are drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class FuturesTableTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theFirstGroupListsItsContracts() throws Exception {
        RootActivity root = MarketSession.start();
        // the tablet layouts' futures page (the phone layouts offer none), made by the workspace
        FuturesTableFragment page = MarketSession.host(root, DeepLinkTarget.Futures, ScreenMode.None);
        page.setPendingClose(); // as RootActivity does for each page of the layout it shows
        assertTrue(LoggedInStart.idleUntil(20, () -> page.selectedContract != null && page.tableAdapter.visibleRows.size() > 2));
        // the group's chain on the quote stream, its underlying index the table's first row
        assertEquals("HSIc", page.selectedContract.code);
        assertEquals(".HSI", ((Quote) page.tableAdapter.visibleRows.get(1)).code);
        ArrayList<String> codes = new ArrayList<>();
        for (Object row : page.tableAdapter.visibleRows.subList(3, 3 + page.selectedContract.ricList.size()))
            codes.add(((Quote) row).code);
        assertEquals(Arrays.asList("HSIc1", "HSIc2"), codes);
        // each contract's row is the quote that the stream fills, and shows the server's last price
        StubData data = MarketSession.data();
        assertTrue(LoggedInStart.idleUntil(20, () -> {
            for (Object row : page.tableAdapter.visibleRows.subList(3, 5))
                if (row != page.sessionState.getQuoteItem(((Quote) row).code, false)
                        || ((Quote) row).nominal != data.instrument(((Quote) row).code).last) return false;
            return true;
        }));
        bidColumnHoldsTheBid(page);
        // each contract's rows: its month (the English name's first three letters) and (last group) its expiry, the data's last trading day
        boolean chinese = AppSettings.getInstance().language == Language.TraditionalChinese || AppSettings.getInstance().language == Language.SimplifiedChinese;
        StringBuilder want = new StringBuilder();
        for (int group = 1; group <= 3; group++)
            for (String code : codes) {
                String day = data.instrument(code).lastTradingDay, mm = day.substring(4, 6);
                want.append(code).append(' ').append(group).append(' ')
                        .append(chinese ? mm + "\u6708" : new DateFormatSymbols(Locale.US).getShortMonths()[Integer.parseInt(mm) - 1].toUpperCase(Locale.US))
                        .append(group == 3 ? " " + day.substring(6) + "/" + mm : "").append('\n');
            }
        String expected = want.toString();
        assertTrue("the contracts' rows show\n" + shown(page) + "the data's\n" + expected, LoggedInStart.idleUntil(20, () -> shown(page).equals(expected)));
        hkexPageListsTheGatewaysGroupAndARowOpensItsTicket(root);
    }

    /** Each contract row on screen, "code group label" and (the last group) its expiry, a line each in the list's order. */
    private static String shown(FuturesTableFragment page) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.tableView.views.listView.getChildCount(); i++) {
            Object view = page.tableView.views.listView.getChildAt(i).getTag();
            FuturesQuoteView row = view instanceof FuturesQuoteView ? (FuturesQuoteView) view : null;
            if (row == null || row.quote == null || row.groupIndex == 0)
                continue;
            sb.append(row.quote.code).append(' ').append(row.groupIndex).append(' ').append(row.widgets.cashLabel.getText());
            sb.append(row.groupIndex == 3 ? " " + row.widgets.expiryView.getText() : "").append('\n');
        }
        return sb.toString();
    }

    /** The HSIc1 row's columns 1 and 3 (captions Bid and its number of contracts) show its quote's bid and bid quantity, apart from the ask's. */
    private static void bidColumnHoldsTheBid(FuturesTableFragment page) throws Exception {
        String[] shown = new String[1];
        boolean bidShown = LoggedInStart.idleUntil(20, () -> {
            for (int i = 0; i < page.tableView.views.listView.getChildCount(); i++) {
                View row = page.tableView.views.listView.getChildAt(i);
                FuturesQuoteView view = row.getTag() instanceof FuturesQuoteView ? (FuturesQuoteView) row.getTag() : null;
                if (view == null || view.quote == null || !"HSIc1".equals(view.quote.code) || view.quote.bidPrice == view.quote.askPrice)
                    continue;
                String bid = ((TextView) view.dynamicColViews.get(0)).getText().toString().replace(",", ""), qty = ((TextView) view.dynamicColViews.get(2)).getText().toString();
                shown[0] = bid + " (" + qty + "), quote bid " + view.quote.bidPrice + " x " + view.quote.bidQty + ", ask " + view.quote.askPrice + " x " + view.quote.askQty;
                return !bid.isEmpty() && Double.parseDouble(bid) == view.quote.bidPrice && qty.equals(String.valueOf(view.quote.bidQty));
            }
            return false;
        });
        assertTrue("HSIc1's bid column shows " + shown[0], bidShown);
    }

    /**
     * The HKEx futures page (the page factory's Futures + HKEx, which no menu offers: a cell's page) shows the
     * futures gateway's HSI group, its contracts HSIc1 and HSIc2; a row's tap opens the derivatives ticket on its contract.
     */
    private static void hkexPageListsTheGatewaysGroupAndARowOpensItsTicket(RootActivity root) throws Exception {
        SessionState session = SessionState.getInstance();
        assertTrue("no G2FF session", LoggedInStart.idleUntil(30, () -> session.connStateC == ConnectionState.Connected && !session.clientFuturesGroups.isEmpty()));
        HkexFuturesView page = MarketSession.host(root, DeepLinkTarget.Futures, ScreenMode.HKEx);
        page.listener = root.getCurrentLayout().cellAt(0);   // as the cell's addWorkspace sets its pages'
        page.setPendingClose();
        String want = "HSI - " + MarketSession.data().instrument("HSIc1").name.replaceFirst("^\\S+\\s+", "") + ": HSIc1, HSIc2";
        assertTrue("the HKEx page shows " + hkexShown(page) + ", not " + want, LoggedInStart.idleUntil(20, () -> want.equals(hkexShown(page))));
        View row = hkexRow(page, 2);
        String code = ((FuturesRowHolder) row.getTag()).item.symbol;
        row.performClick();
        assertTrue("the row's tap opened " + (root.popoverCommon == null ? null : root.popoverCommon.contentFragment) + ", not the ticket on " + code,
                LoggedInStart.idleUntil(15, () -> root.popoverCommon != null && root.popoverCommon.contentFragment instanceof DerivativesTicketFragment
                        && root.popoverCommon.contentFragment.isResumed() && ((DerivativesTicketFragment) root.popoverCommon.contentFragment).currentSymbol != null
                        && code.equals(((DerivativesTicketFragment) root.popoverCommon.contentFragment).currentSymbol.code)));
    }

    /** The HKEx page's title and its rows' codes, each row scrolled into view in turn: "title: code, code". */
    private static String hkexShown(HkexFuturesView page) {
        StringBuilder sb = new StringBuilder(String.valueOf(page.viewHolder.titleView.getText())).append(':');
        for (int p = 1; p < page.viewHolder.tableView.viewHolder.listView.getCount(); p++) {
            View row = hkexRow(page, p);
            if (row != null)
                sb.append(sb.charAt(sb.length() - 1) == ':' ? " " : ", ").append(((FuturesRowHolder) row.getTag()).views.symbolText.getText());
        }
        return sb.toString();
    }

    /** The HKEx page's list row at position p (0 is its header), scrolled into view; null if it shows no contract row there. */
    private static View hkexRow(HkexFuturesView page, int p) {
        ListView list = page.viewHolder.tableView.viewHolder.listView;
        list.setSelection(p);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(p - list.getFirstVisiblePosition());
        return row != null && row.getTag() instanceof FuturesRowHolder && row.isShown() ? row : null;
    }
}
