package app.login.ui;

import static org.junit.Assert.assertEquals;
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

/** The login screen as the user meets it from the launcher: a wrong password brings the server's refusal on screen; logout brings it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginScreenTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        LoginFragment form = (LoginFragment) root.loginView;
        form.loginIdEdit.setText(LoggedInStart.USER);
        form.passwordEdit.setText("wrong");
        form.loginButton.performClick();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        boolean shown = LoggedInStart.idleUntil(30, () -> MessageDialogs.alertDialog != null && MessageDialogs.alertDialog.isShowing()
                && MessageDialogs.alertDialog.message.contains("Invalid password"));
        assertTrue("refusal shown: " + (MessageDialogs.alertDialog == null ? null : MessageDialogs.alertDialog.message)
                + " screen=" + app.appState.screen, shown);
        assertEquals(AppScreen.Login, app.appState.screen);
    }

    @Test
    public void logoutFromTheSettingsBringsBackTheLoginScreen() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        root.openSetting(null);
        LoggedInStart.idle(1);
        root.settingsView.selectItem(MenuAction.Logout);
        LoggedInStart.idle(1);
        MessageDialogs.alertDialog.positiveButton.performClick();   // confirm the logout
        assertTrue("login screen after logout: " + app.appState.screen, LoggedInStart.idleUntil(30,
                () -> app.appState.screen == AppScreen.Login && root.loginView.getView() != null && root.loginView.getView().isShown()));
        assertEquals(null, app.session.loginId);
    }
}
