package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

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

import app.base.ConfirmDialog;
import app.config.loader.MessageDialogs;
import app.field.AppScreen;
import app.ui.bottombar.MenuAction;

/** Logout from the logged-in app's settings: once confirmed, the session is dropped, the login form shows again and another account logs in,
 * and a snapshot user (alice) logs in, out and in again three times in the same process, each login's info connect
 * waiting as the first's; no alert stands on the login form after any of the logouts. */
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
        int firstDelay = app.session.countD;   // the info connect's delay (countD + 1 s) after demo's login: its first value
        logout(root, app);
        noAlertOnLoginForm("after demo's logout");
        assertNull(app.session.loginId);
        assertNull(app.session.clientId);
        // another account logs in from the login form; alice (a snapshot user) logs in twice more in the same process
        for (int i = 1; i <= 3; i++) {
            LoggedInStart.login(root, "alice", "alice456");   // throws unless the main view shows
            assertEquals("alice", app.session.loginId);
            assertEquals("info connect delay after alice's login " + i, firstDelay, app.session.countD);
            if (i < 3) {
                logout(root, app);
                noAlertOnLoginForm("after alice's logout " + i);
            }
        }
    }

    /** No alert stands on the login form: waits 2 s, time enough for the closed info stream's reader to end and for the
     * report that it schedules 100 ms later to show its alert. */
    static void noAlertOnLoginForm(String when) throws Exception {
        LoggedInStart.idleUntil(2, () -> MessageDialogs.alertDialog != null && MessageDialogs.alertDialog.isShowing());
        ConfirmDialog alert = MessageDialogs.alertDialog;
        assertFalse("alert " + when + ": \"" + (alert == null ? null : alert.title) + "\" \"" + (alert == null ? null : alert.message) + "\"",
                alert != null && alert.isShowing());
    }

    /** The settings button, the menu's Logout row, OK; waits for the login form. */
    public static void logout(RootActivity root, AppDelegate app) throws Exception {
        root.bottomView.settingsButton.performClick();
        LoggedInStart.idle(1);
        ListView menu = root.settingsView.menuList;
        menu.setSelection(root.settingsView.visibleItems.indexOf(MenuAction.Logout));   // scrolled to the menu's Logout row
        LoggedInStart.idle(1);
        View row = null;
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i).getTag() == MenuAction.Logout)
                row = menu.getChildAt(i);
        assertNotNull("no Logout row in the settings menu", row);
        menu.performItemClick(row, menu.getPositionForView(row), 0);
        LoggedInStart.idle(1);
        MessageDialogs.alertDialog.positiveButton.performClick();   // confirm
        assertTrue("login state after logout: " + app.appState.screen,
                LoggedInStart.idleUntil(30, () -> app.appState.screen == AppScreen.Login));
        assertTrue("login form hidden after logout", LoggedInStart.idleUntil(10, () -> root.loginView.getView().isShown()));
    }
}
