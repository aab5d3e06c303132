package app.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.key.KeySource;
import app.data.context.SymbolList;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * The watchlist page after the app's login: it shows a row for each stock of the local list with the
 * quote server's prices, and a
 * stock added to the list (WLAdd) and one removed (WLRemove) show on the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class WatchlistPageTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void theLocalListShowsWithPricesAndFollowsAnAddAndARemove() throws Exception {
        RootActivity root = MarketSession.start();
        AppDelegate app = (AppDelegate) org.robolectric.RuntimeEnvironment.getApplication();
        WatchlistFragment page = MarketSession.host(root, DeepLinkTarget.Watchlist, ScreenMode.Full);
        page.setPendingClose(); // as RootActivity does for each page of the layout it shows
        SymbolList local = app.deviceInfo.getProfile("LocalProfileID", KeySource.Server, false);
        assertTrue(LoggedInStart.idleUntil(20, () -> page.visibleSymbols.equals(local.symbols) && !local.symbols.isEmpty()));
        assertEquals(1 + local.symbols.size(), page.adapter.getCount()); // the header and a row a stock
        // the rows' quotes (the demo user's realtime codes, "5.HK") carry the server's prices
        assertTrue(LoggedInStart.idleUntil(20, () -> page.stockCodes.size() == 4 && Arrays.asList("5.HK", "700.HK", "388.HK", "1398.HK")
                .stream().allMatch(c -> page.stockCodes.contains(c) && !Double.isNaN(page.sessionState.getQuoteItem(c, true).nominal))));
        assertEquals(MarketSession.data().instrument("0005.HK").prevClose, page.sessionState.getQuoteItem("5.HK", true).prevClose, 1e-9);
        rowSideBySide(page);
        rowNamed(page, "1398.HK", "ICBC");

        local.addSymbol("11.HK", false, false);   // WLAdd
        local.removeSymbol("700.HK", false);      // WLRemove
        assertTrue(LoggedInStart.idleUntil(10, () -> page.visibleSymbols.equals(Arrays.asList("5.HK", "388.HK", "1398.HK", "11.HK"))));
        assertEquals(5, page.adapter.getCount());
    }

    /** The page's first stock row, its prices in: its name, price and change stand on one row band, left to right, whole in the page's view. */
    public static void rowSideBySide(WatchlistFragment page) throws Exception {
        ListView list = page.views.tableView.viewHolder.listView;
        java.util.function.Supplier<WatchlistRow> first = () -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAt(i).getTag() instanceof WatchlistRow)
                    return (WatchlistRow) list.getChildAt(i).getTag();
            return null;
        };
        assertTrue("no stock row with its name, price and change", LoggedInStart.idleUntil(15, () -> first.get() != null
                && Stream.of(first.get().views.nameText, first.get().views.priceText, first.get().views.otherValueText).allMatch(t -> t.getText().length() > 0)));
        LoggedInStart.idle(1);
        RowViews row = first.get().views;
        Rect name = rect(row.nameText), price = rect(row.priceText), change = rect(row.otherValueText), shown = new Rect();
        String at = "name \"" + row.nameText.getText() + "\" at " + name.toShortString() + ", price \"" + row.priceText.getText() + "\" at "
                + price.toShortString() + ", change \"" + row.otherValueText.getText() + "\" at " + change.toShortString() + " in the page " + rect(page.getView()).toShortString();
        for (TextView text : new TextView[] {row.nameText, row.priceText, row.otherValueText})
            assertTrue("not whole in the page: " + at, text.isShown() && text.getHeight() > 0 && text.getGlobalVisibleRect(shown)
                    && shown.width() == text.getWidth() && shown.height() == text.getHeight() && rect(page.getView()).contains(rect(text)));
        assertTrue("not side by side: " + at, name.right <= price.left && price.right <= change.left
                && Math.max(name.top, Math.max(price.top, change.top)) < Math.min(name.bottom, Math.min(price.bottom, change.bottom)));
    }

    /** The row of the stock (its quote's code) shows its name and a price, as the stand-in's data has them. */
    private static void rowNamed(WatchlistFragment page, String code, String name) throws Exception {
        ListView list = page.views.tableView.viewHolder.listView;
        String[] shown = {"no row"};
        boolean named = LoggedInStart.idleUntil(20, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                WatchlistRow row = list.getChildAt(i).getTag() instanceof WatchlistRow ? (WatchlistRow) list.getChildAt(i).getTag() : null;
                if (row != null && row.quote != null && code.equals(row.quote.code)) {
                    shown[0] = "\"" + row.views.nameText.getText() + "\" \"" + row.views.priceText.getText() + "\"";
                    return row.views.nameText.getText().toString().equals(name) && row.views.priceText.getText().toString().matches("\\d+\\.\\d+");
                }
            }
            return false;
        });
        assertTrue("the " + code + " row shows " + shown[0], named);
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
