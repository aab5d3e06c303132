package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import app.ui.bottombar.MenuAction;

/** Logout from the logged-in app's settings: once confirmed, the session is dropped, the login form shows again and another account logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LogoutTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void confirmedLogoutDropsTheSession() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        root.openSetting(null);
        LoggedInStart.idle(1);
        root.settingsView.selectItem(MenuAction.Logout);
        LoggedInStart.idle(1);
        MessageDialogs.alertDialog.positiveButton.performClick();   // confirm
        assertTrue("login state after logout: " + app.appState.screen,
                LoggedInStart.idleUntil(30, () -> app.appState.screen == AppScreen.Login));
        assertNull(app.session.loginId);
        assertNull(app.session.clientId);
        // the login form shows again, and another account logs in from it
        assertTrue("login form hidden after logout", LoggedInStart.idleUntil(10, () -> root.loginView.getView().isShown()));
        LoggedInStart.login(root, "alice", "alice456");
        assertEquals("alice", app.session.loginId);
    }
}
