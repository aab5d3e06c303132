/*
 * Drives the news headline and story fragments with replies injected straight into
 * WebResponseHandler, and checks where the parsed data lands. The first test feeds a headlines XML
 * through onMetricsRankDelete with a FlaggedRequest built from the fragment's own filter and
 * pending name. It then routes a story reply through onMessage by an id registered in
 * SessionState.orderById. The second starts a MarketSession, switches the filter while the first
 * load is still running, and polls until the new filter's headlines arrive. The MarketSession is
 * stopped after each test.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cache.request.FlaggedRequest;
import app.cache.request.RequestBase;
import app.config.SessionState;
import app.field.NewsCategory;
import app.field.UrlKey;
import app.market.MarketSession;
import app.news.headline.NewsContentFragment;
import app.news.headline.NewsHeadlineFragment;
import app.order.OrderItem;
import app.trade.sync.WebResponseHandler;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/** News: the headlines reply reaches the headline list, newest first; a story reply reaches the story page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class NewsHeadlinesTest {

    @After
    public void tearDown() {
        // Stopping the session after every test keeps the session the second test starts, and its
        // cached state, from reaching the next test.
        MarketSession.stop();
    }

    @Test
    public void headlinesReachTheListNewestFirst() {
        // Created only, not set up: its creation is needed here, not a running root screen.
        Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create(); // StockHelper's root activity
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsHeadlineFragment news = new NewsHeadlineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();

        // The request carries the fragment's current filter and pending name, as a request sent by
        // the fragment itself would, so the reply below is taken as the answer to that fragment.
        FlaggedRequest req = new FlaggedRequest();
        req.category = news.filter;
        req.setSingleValue(news.pendingName, true);
        req.flagged = true;
        // The reply lists N1 at 09:30 before N2 at 10:30 on the same day. A newest-first sort must
        // therefore reverse the document order to give N2, N1.
        String xml = "<headlines companyid=\"\">"
                + "<headline pnac=\"N1\" storydatetime=\"01/02/2026 09:30:00\"><bcasttext srccode=\"AFE^AFE\">Older</bcasttext></headline>"
                + "<headline pnac=\"N2\" storydatetime=\"01/02/2026 10:30:00\"><bcasttext srccode=\"AFE^AFE\">Newer</bcasttext></headline>"
                + "</headlines>";
        new WebResponseHandler().onMetricsRankDelete(xml.getBytes(StandardCharsets.UTF_8), req);
        // The handler's updates reach the fragment through the main looper, so it is drained
        // before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("N2", "N1"), news.sortedStoryIds);
        // Both the fragment's sorted id list and the adapter's item ids are checked, so the order
        // must survive the hand-off to the adapter too.
        assertEquals(Arrays.asList("N2", "N1"), news.adapter.itemIds);

        // the user opens the older headline; the story request's reply arrives
        NewsContentFragment story = new NewsContentFragment();
        // The story id is set before the fragment is committed, so the page already knows which
        // story it shows when it is created.
        story.onPopoverArgsChanged("N1", true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, story).commitNow();
        // The reply is routed by id: the RequestBase registered under 77 with the news-story flag
        // is what onMessage finds for the OrderItem of id 77 below.
        RequestBase sent = new RequestBase();
        sent.flags = UrlKey.Url_NewsStory;
        SessionState.getInstance().orderById.put(77, sent);
        String reply = "<story pnac=\"N1\" status=\"OK\"><fulltext>Profits rose.</fulltext></story>";
        new WebResponseHandler().onMessage(new OrderItem(77, reply.getBytes(StandardCharsets.UTF_8), 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Profits rose.", story.views.contentText.getText().toString().trim());
    }

    /** The user picks HKEx while All's headlines still load: HKEx's headlines are asked for and listed. */
    @Test
    public void aFilterPickedDuringALoadGetsItsHeadlines() throws Exception {
        RootActivity root = MarketSession.start();
        NewsHeadlineFragment news = new NewsHeadlineFragment();
        news.controller = ((AppDelegate) RuntimeEnvironment.getApplication()).themeManager; // as createPage gives its pages
        // Cached items for that category are cleared first, so a count of two can only come from
        // this test's load.
        news.sessionState.getStockItem(NewsCategory.HKEx, null, true).items.clear(); // none left from another test
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow(); // All's load starts
        // The filter is picked by its index in filterTypes while the default category's load
        // started by the commit is still pending.
        news.onItemClick(null, news.filterTypes.indexOf(NewsCategory.HKEx));
        assertEquals(NewsCategory.HKEx, news.filter);
        // Polls up to 20 rounds. The size of two shows the new filter's reply was both requested
        // and listed, not dropped because of the earlier load.
        assertTrue("HKEx lists " + news.sortedStoryIds, LoggedInStart.idleUntil(20, () -> news.sortedStoryIds.size() == 2));
    }
}
