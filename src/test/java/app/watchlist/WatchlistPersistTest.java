package app.watchlist;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cache.key.KeySource;
import app.config.loader.UserPrefStore;
import app.data.context.SymbolList;
import app.ui.BaseApplication;

/**
 * The watchlist stays after a restart: the app saves the local list into its preferences and
 * reads it back at start (defaults only when nothing was saved).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltelin.mobilecore.AppDelegate.class)
public class WatchlistPersistTest {

    SymbolList local(BaseApplication app) {
        return app.deviceInfo.getProfile("LocalProfileID", KeySource.Server, false);
    }

    @Test
    public void anAddedAndARemovedStockStayAfterARestart() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        UserPrefStore.prefs.edit().clear().commit();     // first start: nothing saved
        app.deviceInfo.profiles.clear();
        app.appInfo.restoreState();                      // the default list
        assertEquals(Arrays.asList("5.HK", "700.HK", "388.HK", "1398.HK"), local(app).symbols);

        local(app).addSymbol("11.HK", false, false);     // WLAdd
        local(app).removeSymbol("700.HK", false);        // WLRemove
        app.appInfo.saveState();                         // the app stops

        app.deviceInfo.profiles.clear();                 // restart: nothing in memory
        app.appInfo.restoreState();
        assertEquals(Arrays.asList("5.HK", "388.HK", "1398.HK", "11.HK"), local(app).symbols);
    }
}
