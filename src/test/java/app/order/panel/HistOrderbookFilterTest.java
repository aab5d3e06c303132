/*
 * Feeds order-status pushes into the app's AccountSyncHandler and checks which orders the history
 * page lists. The pushes cover two orders of account C1001 and one of C1002. The page is given a
 * date window one day either side of now, made to expect C1001, and handed a RefreshOrder reply
 * hinted with that account. Its filteredOrders must then hold only that account's orders. Each
 * filter is then set alone, the others reset to All, and applyOrderFilter rebuilds the list.
 */
package app.order.panel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.account.model.OrderInfo;
import app.config.PortfolioCache;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.model2.record.NamedRecord;
import app.trade.cache.RequestType;
import app.trade.sync.AccountSyncHandler;
import app.trade.sync.TradePushRulesTest;
import com.taltelin.mobilecore.AppDelegate;

/** The order history page lists the book's orders of its account through its side, status and stock filters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class HistOrderbookFilterTest {

    /**
     * Returns the shown orders' keys sorted, so the checks do not depend on the order the page
     * lists them in.
     */
    private static List<String> shown(HistOrderbookFragment page) {
        List<String> keys = new ArrayList<>();
        for (Object o : page.filteredOrders) keys.add(((OrderInfo) o).orderKey);
        java.util.Collections.sort(keys);
        return keys;
    }

    @Test
    public void historyListsTheAccountsOrdersThroughItsFilters() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HistOrderbookFragment page = new HistOrderbookFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Draining the looper finishes the page's start-up before the cache is cleared and filled.
        shadowOf(Looper.getMainLooper()).idle();

        // The cache is a singleton, so it is emptied first so that orders pushed by other tests do
        // not show.
        PortfolioCache.getInstance().clearAll();
        AccountSyncHandler handler = ((AppDelegate) RuntimeEnvironment.getApplication()).eventBus;
        TradePushRulesTest.push(handler, TradePushRulesTest.status("7", "C1001", "5", "B", "QE", 0, 400));
        TradePushRulesTest.push(handler, TradePushRulesTest.status("8", "C1001", "700", "S", "FF", 100, 0));
        TradePushRulesTest.push(handler, TradePushRulesTest.status("9", "C1002", "5", "B", "QE", 0, 400));

        long now = System.currentTimeMillis();
        // 86,400,000 ms is one day, so the window runs from a day before now to a day after and
        // covers orders pushed just now.
        page.dateFrom.setTime(now - 86_400_000L);
        page.dateTo.setTime(now + 86_400_000L);
        page.pendingCode = "C1001";
        NamedRecord reply = new NamedRecord(0, RequestType.RefreshOrder);
        reply.hint = "C1001";
        // The reply's hint matches pendingCode, so the page takes it as the answer to its own
        // refresh and lists orders 7 and 8 but not 9, which belongs to C1002.
        page.onResponse(reply);
        assertEquals(List.of("7", "8"), shown(page));          // only the page's account

        page.bsTypeFilter = OrderSide.Sell;
        page.applyOrderFilter();
        assertEquals(List.of("8"), shown(page));
        // Each filter is reset to All before the next is set, so each check tests one filter
        // alone.
        page.bsTypeFilter = OrderSide.All;
        page.statusFilter = OrderStatusCode.QE;
        page.applyOrderFilter();
        assertEquals(List.of("7"), shown(page));
        page.statusFilter = OrderStatusCode.All;
        // Only order 8 has stock code 700; order 7's code is 5.
        page.stockCodeFilter = "700";
        page.applyOrderFilter();
        assertEquals(List.of("8"), shown(page));
    }
}
