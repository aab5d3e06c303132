package app.auth.otp;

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
import app.login.ui.LoginFragment;

/**
 * Login with an account whose server asks for a one-time password (stub account carol): the OTP page shows over the
 * login screen, a wrong code brings the server's refusal and the page stays, the account's code reaches the main view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OtpLoginStartTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void loginAsksForTheCodeAndChecksIt() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        LoginFragment form = (LoginFragment) root.loginView;
        form.loginIdEdit.setText("carol");
        form.passwordEdit.setText("carol789");
        form.loginButton.performClick();
        assertTrue("no OTP page", LoggedInStart.idleUntil(30, () -> form.passwordRequest != null
                && form.passwordRequest.getView() != null && form.passwordRequest.getView().isShown()));
        OtpFragment otp = form.passwordRequest;

        otp.views.input.getEditText().setText("000000"); // the code field's own edit, as the keyboard types
        otp.views.primaryButton.performClick();
        assertTrue("refusal: " + (MessageDialogs.alertDialog == null ? null : MessageDialogs.alertDialog.message),
                LoggedInStart.idleUntil(30, () -> MessageDialogs.alertDialog != null && MessageDialogs.alertDialog.isShowing()
                        && MessageDialogs.alertDialog.message.contains("Invalid one-time password")));
        assertEquals(AppScreen.Login, app.appState.screen);
        assertTrue("OTP page gone", otp.getView() != null && otp.getView().isShown());

        MessageDialogs.alertDialog.dismiss();
        otp.views.input.getEditText().setText("246810");
        otp.views.primaryButton.performClick();
        assertTrue("no main view: screen=" + app.appState.screen + " trade=" + app.session.connStateA,
                LoggedInStart.idleUntil(60, () -> app.appState.screen == AppScreen.MainView
                        && root.viewHolder.pager != null && root.viewHolder.pager.isShown()));
        assertEquals("C1003", app.session.clientId);
    }
}
