/*
 * Checks that the quote page's watchlist menu toggles. A RootActivity is created first, and a
 * plain FragmentActivity then hosts a QuoteFragment. WLAdd should put the quoted symbol in the
 * page's watchlist and offer WLRemove; WLRemove should undo both.
 */
package app.quote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.context.Quote;
import app.field.PageId;
import app.quote.detail.QuoteFragment;

/** The quote page's menu adds its stock to the watchlist and removes it again (WLAdd/WLRemove). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class QuoteWatchlistMenuTest {

    @Test
    public void addThenRemoveTheQuotedStock() {
        Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create(); // StockHelper's root activity
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteFragment page = new QuoteFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Runs the main-looper tasks queued while the fragment was committed, so the page is fully
        // set up before a quote is given to it.
        shadowOf(Looper.getMainLooper()).idle();
        page.setQuote(new Quote("00941.HK"));

        page.onItemSelected(null, PageId.WLAdd);
        assertTrue(page.watchList.containsSymbol("00941.HK", false));
        assertTrue(page.views.menuView.menuItems.contains(PageId.WLRemove));

        // Removal is checked only after a successful add, so this step also covers the menu
        // switching back from WLRemove to WLAdd.
        page.onItemSelected(null, PageId.WLRemove);
        assertFalse(page.watchList.containsSymbol("00941.HK", false));
        assertTrue(page.views.menuView.menuItems.contains(PageId.WLAdd));
    }
}
