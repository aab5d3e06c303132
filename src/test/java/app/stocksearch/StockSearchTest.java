package app.stocksearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.request.IndexedRequest;
import app.model2.Instrument;
import app.page.QuoteHKFragment;
import app.stocksearch.view.StockSearchFragment;
import app.trade.sync.MessageHandler2;

/** Stock search: the lookup reply fills the result list, picking a row opens its quote; an unknown code shows none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class StockSearchTest {
    QuoteHKFragment page;
    StockSearchFragment search;

    @Before
    public void host() {
        Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create(); // StockHelper's root activity
        app.field.DeviceType device = app.config.AppSettings.getInstance().deviceSize;
        app.config.AppSettings.getInstance().deviceSize = app.field.DeviceType.Tablet; // see QuoteHKFragmentTest
        try { page = new QuoteHKFragment(); } finally { app.config.AppSettings.getInstance().deviceSize = device; }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        search = new StockSearchFragment();
        search.searchListener = page;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page)
                .add(android.R.id.content, search).commitNow();
    }

    void reply(String words, String xml) {
        IndexedRequest req = new IndexedRequest();
        req.indexName = words;
        req.index = 1;
        new MessageHandler2().onStockSearch(xml.getBytes(StandardCharsets.UTF_8), req);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFoundStockOpensOnThePageAndAnUnknownCodeShowsNoResult() {
        reply("HSBC", "<stocklookup total=\"1\"><stock pos=\"1\"><code>5</code><item>00005.HK</item><name>HSBC HOLDINGS</name></stock></stocklookup>");
        assertEquals(1, search.results.size());
        Instrument hit = (Instrument) search.results.get(0);
        assertEquals("HSBC HOLDINGS", hit.localNames.getOrFallback(app.common.language.Language.English, app.common.language.Language.English));
        search.onColumnScrolled(null, 0, 0); // the row's tap
        assertEquals(hit.symbol, page.searchText);

        reply("99999", "<stocklookup total=\"0\"></stocklookup>");
        assertEquals(0, search.results.size());
    }

    @Test
    public void aOneLetterQueryIsNotSentAndALaterPageAppends() {
        search.query = "before";
        search.views.searchBar.setText("h");
        search.onItemSelected(search.views.searchBar, 1);
        assertEquals("before", search.query);
        search.views.searchBar.setText("hs");
        search.onItemSelected(search.views.searchBar, 2);
        assertEquals("hs", search.query);

        reply("hs", "<stocklookup total=\"2\"><stock pos=\"1\"><item>00005.HK</item><name>HSBC HOLDINGS</name></stock></stocklookup>");
        IndexedRequest page2 = new IndexedRequest();
        page2.indexName = "hs";
        page2.index = 2;
        new MessageHandler2().onStockSearch("<stocklookup total=\"2\"><stock pos=\"2\"><item>00011.HK</item><name>HANG SENG BANK</name></stock></stocklookup>"
                .getBytes(StandardCharsets.UTF_8), page2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, search.results.size());
    }
}
