/*
 * Runs three Robolectric tests, each of which opens a web page fragment made by the app's theme
 * manager and checks the address its web view last loaded. Before each test the stub servers are
 * started, with retries until their ports bind. Each page is added to a fresh FragmentActivity by
 * show, which also points the app's static current and top activity at it and then drains the
 * paused main looper so posted work runs. The broker test uses await to poll until the broker list
 * from the stub server holds the DEMO entry, and only then clicks that row.
 */
package app.browser.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.AppDelegate;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import app.config.loader.ConfigLoader;
import app.field.DeepLinkTarget;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.model2.Shortcut;
import app.pelvavio.view.PelvaVioFragment;
import app.ui.StringRes;
import stubs.Ports;
import stubs.StubServers;

/**
 * The web pages load the addresses the replacement config server gives: the eService browser page
 * (address from the server config, with the login in its ct parameter) and the chosen broker's page
 * (address from the broker list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrowserPagesTest {
    /**
     * Stays null until a start succeeds; the setUp loop runs while it is null, and tearDown stops
     * it.
     */
    private StubServers servers;
    private AppDelegate app;

    @Before
    public void setUp() throws Exception {
        // On a BindException, for example a port still held by the previous test's servers, the
        // failed instance is stopped and the start is retried every 500 ms; once 120000 ms have
        // passed, the last BindException is rethrown.
        for (long end = System.currentTimeMillis() + 120000; servers == null; ) {
            StubServers s = new StubServers();
            try {
                s.start();
                servers = s;
            } catch (BindException e) {
                s.stop();
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
        // The Robolectric application, set by @Config to AppDelegate, so the cast holds.
        app = (AppDelegate) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * The activity is set as the app's current and top activity so that app code looking up either
     * finds this one. commitNow adds the page synchronously, and the idle then runs what its
     * creation posted, such as the web view load.
     */
    private <T extends Fragment> T show(T page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppDelegate.currentActivity = activity;
        AppDelegate.topActivity = activity;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Makes up to 200 tries, about 10 s of sleeping at 50 ms each, and idles the main looper on
     * every try because in PAUSED mode its tasks only run when drained. It returns the first
     * non-null value, or null after the last try.
     */
    static <T> T await(Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null) return value;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void eServicePageLoadsTheConfiguredAddressWithTheLogin() throws Exception {
        // Reads the server config from the stub config server over HTTP and loads it; the test
        // needs the load to return true.
        try (InputStream in = new URL("http://" + Ports.HOST + ":" + Ports.CONFIG_HTTP + "/productresource/getserverconfig.jsp").openStream()) {
            assertTrue(ConfigLoader.loadSystemConfig(in.readAllBytes(), true));
        }
        String host = ConfigLoader.serverConfig.quoteHost;
        assertEquals("http://" + Ports.HOST + ":" + Ports.CONFIG_HTTP + "/eservice", host);
        // Set before the page is created, so the address it builds can carry the login in its ct
        // parameter.
        app.session.loginId = "demo";                    // as after the login
        app.session.sessionKey = "K1";

        BrowserFragment page = show((BrowserFragment) app.themeManager.createPage(DeepLinkTarget.EService, ScreenMode.None, false));
        String loaded = shadowOf(page.views.webView).getLastLoadedUrl();
        assertNotNull(loaded);
        assertTrue(loaded, loaded.startsWith(host + "?ct="));
        // The page's own record of its address must match what the web view was actually given.
        assertEquals(page.currentUrl, loaded);
    }

    @Test
    public void chosenBrokerOpensItsPage() throws Exception {
        // External storage is reported as mounted before the app's paths are set up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.appState.initPaths();                        // as the splash does
        // The broker list arrives asynchronously; await returns once the DEMO lookup gives a
        // non-null entry.
        app.uiNavigator.requestBrokerList(false);
        assertNotNull(await(() -> app.appSettings.findOrCreateEntry("DEMO", false)));

        PelvaVioFragment page = (PelvaVioFragment) app.themeManager.createPage(DeepLinkTarget.PelvaVio, ScreenMode.None, true);
        page.displayMode = PanelLayout.Drawer;           // as RootActivity hosts it
        show(page);
        // row stays -1 if no item equals Shortcut("DEMO"); if several match, the last one wins.
        int row = -1;
        for (int i = 0; i < page.brokerListFragment.gridView.getAdapter().getCount(); i++)
            if (new Shortcut("DEMO").equals(page.brokerListFragment.gridView.getAdapter().getItem(i)))
                row = i;
        page.brokerListFragment.gridView.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.showingWeb);
        // The broker's page is the stub host and port with no path.
        assertEquals("http://" + Ports.HOST + ":" + Ports.CONFIG_HTTP, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void openAccountPageLoadsTheAddressItIsHanded() throws Exception {
        String address = "http://" + Ports.HOST + ":" + Ports.CONFIG_HTTP + "/contact";
        app.table.view.BrowserFragment page = (app.table.view.BrowserFragment) app.themeManager.createPage(DeepLinkTarget.OpenAccount, ScreenMode.None, false);
        // The address is handed to the page before it is shown.
        page.onPopoverArgs(address);                     // as WatchlistFragment's popover opener hands it
        show(page);
        assertEquals(address, shadowOf(page.browserViews.webView).getLastLoadedUrl());
        assertEquals(StockHelper.getResString(StringRes.TT_MENU_OPEN_ACCOUNT), page.browserViews.titleView.getText().toString());
    }
}
