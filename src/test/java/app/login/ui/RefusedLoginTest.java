/*
 * Types alice with a wrong password and waits up to 30 s for an alert whose message holds the
 * refusal code SEW002. It closes that alert with OK, then logs in with the right password on the
 * same root activity.
 */
package app.login.ui;

import static org.junit.Assert.assertTrue;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.config.loader.MessageDialogs;

/** A refused login (wrong password) and then the right password typed into the same form: the second login goes out and the main view shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RefusedLoginTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void wrongPasswordThenTheRightOneLogsIn() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        LoginFragment form = (LoginFragment) root.loginView;
        form.loginIdEdit.setText("alice");
        form.passwordEdit.setText("alice999");
        form.loginButton.performClick();
        assertTrue("no refusal shown", LoggedInStart.idleUntil(30, () -> MessageDialogs.alertDialog != null
                && MessageDialogs.alertDialog.message.contains("SEW002")));
        MessageDialogs.alertDialog.positiveButton.performClick();
        // No assertion follows because LoggedInStart.login throws unless the main view shows, so
        // the test fails if the refused attempt left the form unable to log in.
        LoggedInStart.login(root, "alice", "alice456");
    }
}
