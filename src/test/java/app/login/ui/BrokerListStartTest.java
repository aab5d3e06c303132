package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.InfobarStartTest;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.SplashActivity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import app.config.SessionState;
import app.config.loader.ConfigLoader;
import app.field.AppScreen;
import app.field.ConnectionState;
import app.model2.Shortcut;
import app.stocktransfer.VnStockTransferStartTest;
import stubs.StubServers;

/**
 * An HK trade build without a broker of its own (string resource brokerID empty): AppDelegateBase.onCreate then
 * leaves the broker unset and hkEnabled off, so RootActivity's login page is the broker list (BrokerInfoFragment),
 * filled from the replacement config server's broker list; picking a broker opens its login form, which logs in
 * at that broker's trade server. The page's words read in Black and back in White; on the tablet, the form's beside the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the page's words are checked as drawn
public class BrokerListStartTest {

    private StubServers servers;

    @After
    public void tearDown() {
        if (servers != null) servers.stop();
    }

    @Test
    public void brokerListFromTheConfigServerOpensTheChosenBrokersLogin() throws Exception {
        RootActivity root = start();
        Application app = RuntimeEnvironment.getApplication();
        SessionState session = ConfigLoader.dataCache;
        BrokerInfoFragment page = (BrokerInfoFragment) root.loginView;
        int[] row = {-1};
        assertTrue("no broker rows", LoggedInStart.idleUntil(30, () -> page.brokerListFragment.gridView != null
                && page.brokerListFragment.gridView.isShown()
                && (row[0] = page.brokerListFragment.items.indexOf(new Shortcut("DEMO"))) >= 0));
        List<String> faults = new ArrayList<>();
        for (boolean black : new boolean[]{true, false}) {          // Settings -> Theme -> Black, then back to White
            if (black) InfobarStartTest.pickBlackTheme(root); else InfobarStartTest.pickWhiteTheme(root);
            List<TextView> texts = new ArrayList<>();
            VnStockTransferStartTest.texts(page.getView(), texts);
            faults.addAll(InfobarStartTest.drawnHardToRead(texts));
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
        page.brokerListFragment.gridView.performItemClick(null, row[0], row[0]);
        assertTrue("no login form", LoggedInStart.idleUntil(20, () -> page.loginFragment.getView() != null
                && page.loginFragment.getView().isShown() && !page.brokerListFragment.isAdded()));
        assertEquals("DEMO", session.brokerId);

        BrokerLoginFragment form = page.loginFragment;
        form.views.accountInput.setText(LoggedInStart.USER);
        form.views.passwordInput.setText(LoggedInStart.PASSWORD);
        form.views.loginButton.performClick();
        // before a broker is chosen its server config (the config host) is missing: the first press downloads the configs
        AppDelegate delegate = (AppDelegate) app;
        assertTrue(LoggedInStart.idleUntil(30, () -> delegate.isInfoReady() && delegate.isTradeSessionReady()));
        form.views.loginButton.performClick();
        assertTrue("no main view: trade=" + session.connStateA + " cfg=" + session.connStateI + " info=" + delegate.isInfoReady(), LoggedInStart.idleUntil(60,
                () -> delegate.appState.screen == AppScreen.MainView && root.viewHolder.pager != null && root.viewHolder.pager.isShown()));
    }

    /** On the tablet the broker's form stands beside the list from the start (opened in White): after Black, then White, its
     *  buttons, the remember-me text, its hints and a typed id read as drawn. */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tabletFormBesideTheListReadsAfterThemeSwitches() throws Exception {
        RootActivity root = start();
        BrokerInfoFragment page = (BrokerInfoFragment) root.loginView;
        BrokerLoginFragment form = page.loginFragment;
        assertTrue("no form beside the list", LoggedInStart.idleUntil(30, () -> form.getView() != null && form.getView().isShown()
                && page.brokerListFragment.gridView != null && page.brokerListFragment.gridView.isShown()));
        List<String> faults = new ArrayList<>();
        for (boolean black : new boolean[]{true, false}) {          // Settings -> Theme -> Black, then back to White
            if (black) InfobarStartTest.pickBlackTheme(root); else InfobarStartTest.pickWhiteTheme(root);
            form.views.registerButton.performClick();               // 清除: both fields empty, their hints show
            LoggedInStart.idle(1);
            faults.addAll(InfobarStartTest.drawnHardToRead(List.of(form.views.loginButton, form.views.registerButton,
                    form.views.lastUpdated, form.views.accountInput, form.views.passwordInput)));
            form.views.accountInput.requestFocus();
            form.views.accountInput.setText("alice");
            LoggedInStart.idle(1);
            faults.addAll(InfobarStartTest.drawnHardToRead(List.of(form.views.accountInput)));
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The build without a broker of its own, launched as LoggedInStart.loginScreen() launches it: RootActivity on the broker list. */
    private RootActivity start() throws Exception {
        // what onCreate leaves with an empty brokerID (this build's resource is DEMO), set before the launcher runs
        ConfigLoader.appSettings.hkEnabled = false;
        SessionState session = ConfigLoader.dataCache;
        session.brokerId = null;
        session.brokerCode = null;
        session.connStateR = ConnectionState.Disconnected;
        // the launcher as LoggedInStart.loginScreen() runs it; the configs it awaits come with the chosen broker's server config
        servers = new StubServers();
        servers.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName())).setup();
        Intent[] next = new Intent[1];
        assertTrue(LoggedInStart.idleUntil(30, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        return (RootActivity) Robolectric.buildActivity(RootActivity.class, next[0]).setup().get();
    }
}
