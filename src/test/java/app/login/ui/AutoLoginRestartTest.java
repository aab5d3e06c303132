package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.config.loader.MessageDialogs;
import app.field.AppScreen;
import app.field.ConnectionState;
import app.settings.view.UserInfoSettingsFragment;
import app.ui.bottombar.MenuAction;

/**
 * Remember password and auto login turned on in the settings' user info, logout, then the app starts again (memory blank, the same saved
 * prefs): it logs in by itself, with no tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoLoginRestartTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void autoLoginFromSettingsLogsInAtTheNextStart() throws Exception {
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        app.initApp();
        RootActivity root = LoggedInStart.login();
        root.openSetting(null);
        LoggedInStart.idle(1);
        root.settingsView.selectItem(MenuAction.TradeUserInfo);          // the trade build's user info page
        LoggedInStart.idle(1);
        UserInfoSettingsFragment info = (UserInfoSettingsFragment) root.settingsView.currentFragment;
        info.views.rememberPasswordImage.performClick();
        info.views.autoLoginImage.performClick();
        LoggedInStart.idle(1);
        assertTrue(info.views.autoLoginImage.isActivated());
        root.settingsView.selectItem(MenuAction.Logout);                 // logout saves the prefs
        LoggedInStart.idle(1);
        MessageDialogs.alertDialog.positiveButton.performClick();
        assertTrue(LoggedInStart.idleUntil(30, () -> app.appState.screen == AppScreen.Login));
        LoggedInStart.stop();
        LoggedInStart.idle(3);                                           // the app's own reset after the lost streams

        // restart: nothing in memory (the trade login state is a new process's too), the same prefs and device; no tap
        app.session.orderSessionId = null;
        app.session.orderSessionToken = null;
        app.session.loggedIn = app.session.altSession = app.session.autoLogin = false;
        app.session.connStateA = ConnectionState.Disconnected;
        app.appState.screen = AppScreen.Init;
        app.initApp();
        RootActivity again = LoggedInStart.loginScreen();
        assertTrue("logged in by itself: " + app.appState.screen, LoggedInStart.idleUntil(60,
                () -> app.appState.screen == AppScreen.MainView && again.viewHolder.pager != null && again.viewHolder.pager.isShown()));
        assertEquals(LoggedInStart.USER, app.session.loginId);
    }
}
