package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.data.context.NewsItem;
import app.field.DeepLinkTarget;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.market.MarketSession;
import app.news.storyview.NewsFragment;
import app.news.storyview.NewsHeadlineListItem;
import app.norsalio.NorsaLioCtrl;
import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.InfobarStartTest;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

/**
 * After the login the news page offers the server config's news groups, lists the news server's headlines newest
 * first, and a tapped headline shows its story. The cell's News page (phone), from its menu: the older headline's
 * story in White, then Settings, Theme, Black while the story shows: the rows' texts (headline, date, source) read as drawn,
 * and the newer headline tapped shows its own story; then White again: the rows' texts read (in White, at the start too).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the rows' texts as drawn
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
        root.getSupportFragmentManager().beginTransaction().remove(news).commitNow();

        NorsaLioCtrl cell = root.getCurrentLayout().cellAt(0); // the cell's menu, News
        cell.openWorkspaceMenu();
        assertTrue(LoggedInStart.idleUntil(10, () -> root.dialogFragment != null && root.dialogFragment.leftLayout != null
                && root.dialogFragment.leftLayout.getChildCount() > 1));
        root.dialogFragment.getView().findViewWithTag("News^Half").performClick();
        root.dismissDialog();
        assertTrue(LoggedInStart.idleUntil(20, () -> cell.currentWorkspace() instanceof NewsFragment
                && ((NewsFragment) cell.currentWorkspace()).adapter.items.size() == 2));
        NewsFragment page = (NewsFragment) cell.currentWorkspace();
        ListView rows = page.tableView.views.listView;
        LoggedInStart.idle(1);
        rows.performItemClick(rows.getChildAt(1), 1, 1); // HSBC's headline, in White
        assertTrue(LoggedInStart.idleUntil(20, () -> text.equals(page.newsStoryFragment.views.contentText.getText().toString().trim())));
        List<String> faults = rowsHardToRead(rows, "White");
        InfobarStartTest.pickBlackTheme(root);
        faults.addAll(rowsHardToRead(rows, "Black"));
        rows.performItemClick(rows.getChildAt(0), 0, 0); // TENCENT's headline, in Black
        String newer = MarketSession.data().news.get(1)[4];
        if (!LoggedInStart.idleUntil(20, () -> newer.equals(page.newsStoryFragment.views.contentText.getText().toString().trim())))
            faults.add("TENCENT's story shows \"" + page.newsStoryFragment.views.contentText.getText() + "\" dated "
                    + page.newsStoryFragment.views.dateTimeLabel.getText());
        InfobarStartTest.pickWhiteTheme(root);   // Settings, Theme, White while the page is open
        faults.addAll(rowsHardToRead(rows, "White after Black"));
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The rows' headline, date and source line under 4.5:1 as drawn, and each source line that shows nothing. */
    private static List<String> rowsHardToRead(ListView rows, String theme) {
        List<TextView> texts = new ArrayList<>();
        List<String> faults = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (!(rows.getChildAt(i).getTag() instanceof NewsHeadlineListItem)) continue;
            NewsHeadlineListItem row = (NewsHeadlineListItem) rows.getChildAt(i).getTag();
            if (!row.viewHolder.thirdText.isShown() || row.viewHolder.thirdText.length() == 0)
                faults.add(theme + ": the source line of \"" + row.viewHolder.firstText.getText() + "\" shows nothing");
            for (TextView t : List.of(row.viewHolder.firstText, row.viewHolder.secondText, row.viewHolder.thirdText))
                if (t.isShown() && t.length() > 0) texts.add(t);
        }
        for (String fault : InfobarStartTest.drawnHardToRead(texts))
            faults.add(theme + ": " + fault);
        return faults;
    }
}
