package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.context.NewsItem;
import app.field.DeepLinkTarget;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.news.storyview.NewsFragment;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * After the login the news page offers the server config's news groups, lists the news server's headlines newest
 * first, and a tapped headline shows its story.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class NewsStartTest {

    @After
    public void tearDown() {
        MarketSession.stop();
    }

    @Test
    public void headlinesAndAStory() throws Exception {
        RootActivity root = MarketSession.start();
        NewsFragment news = (NewsFragment) ((AppDelegate) RuntimeEnvironment.getApplication()).themeManager
                .createPage(DeepLinkTarget.News, ScreenMode.Full, true);
        news.displayMode = PanelLayout.Full; // as a full cell (FullCellController, NorsaLioCtrl.addWorkspace) shows it
        root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        news.setPendingClose(); // as RootActivity does for each page of the layout it shows
        news.onWorkspaceChanged(); // its container's reload (the page asks it by notifyPageChanged)
        assertTrue(LoggedInStart.idleUntil(20, () -> news.adapter.items.size() == 2));
        assertEquals("N1002", ((NewsItem) news.adapter.items.get(0)).id); // newest first

        ListView list = news.tableView.views.listView; // the user taps the older headline
        list.performItemClick(news.adapter.getView(1, null, list), 1, 1);
        String text = MarketSession.data().news.get(0)[4];
        assertTrue(LoggedInStart.idleUntil(20, () -> news.newsStoryFragment.views.contentText != null
                && text.equals(news.newsStoryFragment.views.contentText.getText().toString().trim())));
        assertEquals("N1001", news.newsStoryFragment.newsItem.id);
    }
}
