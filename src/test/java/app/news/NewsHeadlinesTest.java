package app.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.request.FlaggedRequest;
import app.news.headline.NewsHeadlineFragment;
import app.trade.sync.MessageHandler2;

/** News: the headlines reply reaches the headline list, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class NewsHeadlinesTest {

    @Test
    public void headlinesReachTheListNewestFirst() {
        Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create(); // StockHelper's root activity
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsHeadlineFragment news = new NewsHeadlineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();

        FlaggedRequest req = new FlaggedRequest();
        req.category = news.filter;
        req.setSingleValue(news.pendingName, true);
        req.flagged = true;
        String xml = "<headlines companyid=\"\">"
                + "<headline pnac=\"N1\" storydatetime=\"01/02/2026 09:30:00\"><bcasttext srccode=\"AFE^AFE\">Older</bcasttext></headline>"
                + "<headline pnac=\"N2\" storydatetime=\"01/02/2026 10:30:00\"><bcasttext srccode=\"AFE^AFE\">Newer</bcasttext></headline>"
                + "</headlines>";
        new MessageHandler2().onMetricsRankDelete(xml.getBytes(StandardCharsets.UTF_8), req);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("N2", "N1"), news.sortedStoryIds);
        assertEquals(Arrays.asList("N2", "N1"), news.adapter.itemIds);
    }
}
