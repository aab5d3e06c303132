package app.stocksearch;

import static com.taltelin.mobilecore.LoggedInStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.detail.panel.QuoteVNView;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.RootActivity;

/**
 * The VN build's stock search (StockSearchView), opened by the VN quote page's search button after the VN
 * login: a name finds the stock of the VN stock list, its row opens the stock's quote; an unknown code
 * finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
public class VnStockSearchTest {
    @After
    public void stop() {
        MarketSession.stop();
    }

    /** Types into the search input and presses the keyboard's Enter, as StockSearchTest does. */
    static void enter(StockSearchView search, String text) {
        search.views.searchInput.setText(text);
        InputConnection ime = search.views.searchInput.views.editRight.onCreateInputConnection(new EditorInfo());
        ime.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aNameFindsTheStockAndItsRowOpensTheQuote() throws Exception {
        RootActivity root = MarketSession.start();
        QuoteVNView quote = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
        assertTrue(idleUntil(15, () -> quote.views.favoriteButton != null && quote.views.favoriteButton.isShown()));
        quote.views.favoriteButton.performClick();
        assertTrue("no search", idleUntil(15, () -> quote.pickerSource != null && quote.pickerSource.isResumed()));
        StockSearchView search = quote.pickerSource;

        enter(search, "XYZ99");
        assertTrue("an unknown code found a stock", idleUntil(5, () -> search.results.isEmpty() && search.topResults.isEmpty()));

        enter(search, "vinamilk");
        assertTrue("no result", idleUntil(5, () -> search.results.size() == 1 && "VNM".equals(search.results.get(0).symbol)));
        assertTrue(idleUntil(5, () -> search.table.views.listView.getChildCount() > 1));
        // the result's row (after the section header)
        search.table.views.listView.getChildAt(1).performClick();
        assertTrue("no quote", idleUntil(15, () -> quote.quote != null && "VNM".equals(quote.quote.code)));
    }

    /** The page alone (as StockSearchTest's handler test) on a stock list of one stock: its code finds it. */
    @Test
    public void aOneStockListFindsItsStock() {
        org.robolectric.Robolectric.buildActivity(RootActivity.class).create();   // StockHelper's root activity
        app.config.SessionState session = app.config.SessionState.getInstance();
        java.util.ArrayList<app.model2.Instrument> before = session.instruments;
        session.instruments = new java.util.ArrayList<>(java.util.List.of(new app.model2.Instrument("VNM")));
        try {
            StockSearchView search = new StockSearchView();
            androidx.fragment.app.FragmentActivity activity = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
            enter(search, "VNM");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("results for VNM", 1, search.results.size());
        } finally {
            session.instruments = before;
        }
    }
}
