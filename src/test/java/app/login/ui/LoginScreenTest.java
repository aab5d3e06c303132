/*
 * Drives the launcher's login form under Robolectric with a paused looper. It types the stub
 * user's id and a wrong password, clicks login, then idles the main looper until the shared alert
 * shows the server's refusal.
 */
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

/** The login screen as the user meets it from the launcher: a wrong password brings the server's refusal on screen */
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
        // The alert is a static field that stays null until a dialog is made, so it is checked
        // before its state and text are read; the wait is bounded at 30 s.
        boolean shown = LoggedInStart.idleUntil(30, () -> MessageDialogs.alertDialog != null && MessageDialogs.alertDialog.isShowing()
                && MessageDialogs.alertDialog.message.contains("Invalid password"));
        assertTrue("refusal shown: " + (MessageDialogs.alertDialog == null ? null : MessageDialogs.alertDialog.message)
                + " screen=" + app.appState.screen, shown);
        // The refusal must leave the app on the login screen, not move it past it.
        assertEquals(AppScreen.Login, app.appState.screen);
    }
}
