/*
 * Tests stock search in two ways. The first test runs the app's full start through MarketSession,
 * opens the search pad from the quote page, enters a name and then an unknown code, and polls with
 * idleUntil for the results, the label and the opened quote. The second test builds a
 * QuoteHKFragment and a StockSearchFragment in a bare activity, wiring the search's listener to
 * the page. It feeds server replies straight into WebResponseHandler.onStockSearch to check that
 * short queries are held back and that later result pages append. The fields page and search are
 * shared by each test, host() and the polling lambdas.
 */
package app.stocksearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

import app.cache.request.IndexedRequest;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.market.MarketSession;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import stubs.data.StubData;
import app.model2.Instrument;
import app.page.QuoteHKFragment;
import app.stocksearch.view.StockSearchFragment;
import app.trade.sync.WebResponseHandler;

/**
 * Stock search from the quote page after the app's login: a name typed and entered goes to the server's
 * lookup, its results list, picking one opens that quote on the page; an unknown code shows no result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class StockSearchTest {
    /**
     * Set by either the first test or host(), so the helper and the polling lambdas act on the
     * same page and search instances.
     */
    QuoteHKFragment page;
    StockSearchFragment search;

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    /** Types into the search bar and presses the keyboard's Enter (InnerInputConnection hands it to the page). */
    public static void enter(StockSearchFragment search, String text) {
        search.views.searchBar.setText(text);
        // A blank EditorInfo is enough to get the inner edit's input connection. Only an ACTION_UP
        // Enter event is sent, with no ACTION_DOWN.
        InputConnection ime = search.views.searchBar.views.editRight.onCreateInputConnection(new EditorInfo());
        ime.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aFoundStockOpensOnThePageAndAnUnknownCodeShowsNoResult() throws Exception {
        RootActivity root = MarketSession.start();
        page = MarketSession.host(root, DeepLinkTarget.Quote, ScreenMode.Full);
        // Passing null and an empty string taps the stock pad's search key. The pad pops over the
        // page and becomes page.m_searchPad, which the test waits for.
        page.onKeyTapped(null, ""); // the stock pad's search key: the search pad pops over the page
        assertTrue(LoggedInStart.idleUntil(10, () -> page.m_searchPad != null && page.m_searchPad.isResumed()));
        search = page.m_searchPad;

        enter(search, "hsbc");
        // Waits until the adapter holds exactly one row for "hsbc" before reading the result and
        // the total label.
        assertTrue(LoggedInStart.idleUntil(15, () -> search.adapter.rows.size() == 1));
        Instrument hit = (Instrument) search.results.get(0);
        assertEquals("HSBC HOLDINGS", hit.localNames.getOrFallback(app.common.language.Language.English, app.common.language.Language.English));
        assertEquals("Stock search result: 1", search.views.totalLabel.getText().toString());
        // Builds the view for group 0, child 0 (the first result's row) against the search table's
        // list, and taps it as a user would.
        search.adapter.createChildView(search.tableView.holder.listView, null, 0, 0).performClick(); // the row's tap
        StubData.Instrument hsbc = MarketSession.data().instrument("0005.HK");
        // The quote opened from "0005.HK" carries the code "5.HK". Its previous close must be
        // filled in and equal the stub's value for that instrument.
        assertTrue(LoggedInStart.idleUntil(15, () -> page.quote != null && "5.HK".equals(page.quote.code)
                && !Double.isNaN(page.quote.prevClose) && page.quote.prevClose == hsbc.prevClose));

        // The second tap on the search key brings back the same search instance, so waiting on
        // search.isResumed() is enough.
        page.onKeyTapped(null, "");
        assertTrue(LoggedInStart.idleUntil(10, () -> search.isResumed()));
        enter(search, "99999");
        // The unknown code is recorded as the query, yet it leaves results and rows empty and the
        // label reads 0.
        assertTrue(LoggedInStart.idleUntil(15, () -> "99999".equals(search.query) && search.results.isEmpty()
                && search.adapter.rows.isEmpty() && "Stock search result: 0".equals(search.views.totalLabel.getText().toString())));
    }

    /** The handler alone, on a page made outside the app's start. */
    void host() {
        Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create(); // StockHelper's root activity
        // The device size is switched to Tablet only while QuoteHKFragment is constructed. The
        // finally block restores it even if the constructor throws.
        app.field.DeviceType device = app.config.AppSettings.getInstance().deviceSize;
        app.config.AppSettings.getInstance().deviceSize = app.field.DeviceType.Tablet; // see QuoteHKFragmentTest
        try { page = new QuoteHKFragment(); } finally { app.config.AppSettings.getInstance().deviceSize = device; }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        search = new StockSearchFragment();
        // Makes the page the search's listener, so picks and searches reach it without the app's
        // normal wiring. Both fragments are then added in one synchronous commit.
        search.searchListener = page;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page)
                .add(android.R.id.content, search).commitNow();
    }

    /**
     * Wraps a reply as page 1 of the query words, passes its UTF-8 bytes to the handler, and idles
     * so the results posted to the main thread are applied.
     */
    void reply(String words, String xml) {
        IndexedRequest req = new IndexedRequest();
        req.indexName = words;
        req.index = 1;
        new WebResponseHandler().onStockSearch(xml.getBytes(StandardCharsets.UTF_8), req);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aOneLetterQueryIsNotSentAndALaterPageAppends() {
        host();
        search.query = "before";
        search.views.searchBar.setText("h");
        // With one character ("h") at position 1, the query stays "before", so nothing is sent.
        // With two characters ("hs"), the query becomes the text.
        search.onItemSelected(search.views.searchBar, 1);
        assertEquals("before", search.query);
        search.views.searchBar.setText("hs");
        search.onItemSelected(search.views.searchBar, 2);
        assertEquals("hs", search.query);

        // The first reply (total 2) holds position 1, and the second reply, sent as index 2 for
        // the same words, holds position 2. Ending with 2 results shows that the second page is
        // appended to the first instead of replacing it.
        reply("hs", "<stocklookup total=\"2\"><stock pos=\"1\"><item>00005.HK</item><name>HSBC HOLDINGS</name></stock></stocklookup>");
        IndexedRequest page2 = new IndexedRequest();
        page2.indexName = "hs";
        page2.index = 2;
        new WebResponseHandler().onStockSearch("<stocklookup total=\"2\"><stock pos=\"2\"><item>00011.HK</item><name>HANG SENG BANK</name></stock></stocklookup>"
                .getBytes(StandardCharsets.UTF_8), page2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, search.results.size());
    }
}
