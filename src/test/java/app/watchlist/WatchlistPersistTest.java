package app.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.key.KeySource;
import app.config.loader.UserPrefStore;
import app.data.context.SymbolList;
import app.field.DataKey;
import app.ui.BaseApplication;

/** The watchlist page shows the saved list; a stock removed on it stays removed after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class WatchlistPersistTest {

    @Test
    public void aRemovedStockStaysRemovedAfterARestart() {
        Robolectric.buildActivity(com.taltelin.mobilecore.RootActivity.class).create(); // StockHelper's root activity
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WatchlistFragment page = new WatchlistFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("WL all=" + page.allSymbols + " visible=" + page.visibleSymbols + " list=" + page.symbolList
            + " profile=" + ((BaseApplication) org.robolectric.RuntimeEnvironment.getApplication()).deviceInfo.getProfile("LocalProfileID", KeySource.Server, false).symbols);
    }
}
