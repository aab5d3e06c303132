package app.norsalio;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A cell's pages after its tab list is replaced (NorsaLioCtrl.refreshPages): a page that left the
 * list is dropped by the pager, a page that stayed moves to its new index.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void replacedTabsDropAndMovePages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment quote = new Fragment();
        Fragment chart = new Fragment();
        Fragment news = new Fragment();
        ArrayList tabs = new ArrayList();
        tabs.add(quote);
        tabs.add(chart);
        tabs.add(news);
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(), tabs);

        ArrayList visible = new ArrayList();
        visible.add(news);
        visible.add(quote);
        adapter.tabs = visible;

        assertEquals(2, adapter.getCount());
        assertEquals(PagerAdapter.POSITION_NONE, adapter.getItemPosition(chart));
        assertEquals(0, adapter.getItemPosition(news));
        assertEquals(1, adapter.getItemPosition(quote));
    }
}
