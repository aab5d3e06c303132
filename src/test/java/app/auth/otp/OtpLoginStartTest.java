package app.auth.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.InfobarStartTest;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import app.config.loader.MessageDialogs;
import app.field.AppScreen;
import app.login.ui.LoginFragment;
import app.settings.view.ThemeSettingFragment;
import app.ui.bottombar.MenuAction;

/**
 * Login with an account whose server asks for a one-time password (stub account carol): the OTP page shows over the
 * login screen, a wrong code brings the server's refusal and the page stays, the account's code reaches the main view;
 * its Request button's words read as drawn, opened in White and after Black, then White, is picked with the page open;
 * the typed code reads as drawn, on the field as the page opens and once the field is tapped, opened in Black and in White.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the Request button's words are checked as drawn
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
        pickTheme(root, false);                    // Settings, Theme, Black on the login screen
        OtpFragment inBlack = askForCode(form);
        List<String> faults = codeReads(inBlack, "Black");
        inBlack.views.secondaryButton.performClick();  // Cancel
        assertTrue("OTP page stays after Cancel", LoggedInStart.idleUntil(10, () -> inBlack.getView() == null || !inBlack.getView().isShown()));
        pickTheme(root, true);                     // Settings, Theme, White on the login screen
        OtpFragment otp = askForCode(form);
        faults.addAll(requestReads(otp, "White"));
        faults.addAll(codeReads(otp, "White"));
        pickTheme(root, false);                    // Settings, Theme, Black with the page open
        faults.addAll(requestReads(otp, "Black after White"));
        pickTheme(root, true);                     // and White again
        faults.addAll(requestReads(otp, "White after Black"));
        assertTrue(String.join("\n", faults), faults.isEmpty());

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

    /** Picks White or Black on the settings' Theme page, as a user does, and closes the settings only. */
    private static void pickTheme(RootActivity root, boolean white) throws Exception {
        root.openSetting(null);
        LoggedInStart.idle(1);
        root.settingsView.selectItem(MenuAction.Theme);
        LoggedInStart.idle(1);
        ThemeSettingFragment theme = (ThemeSettingFragment) root.settingsView.currentFragment;
        (white ? theme.whiteThemeText : theme.blackThemeText).performClick();
        LoggedInStart.idle(1);
        root.dismissCommonPopover();
        LoggedInStart.idle(2);
    }

    /** Logs carol in on the login form, as a user types her there, until the OTP page shows. */
    private static OtpFragment askForCode(LoginFragment form) throws Exception {
        form.loginIdEdit.setText("carol");
        form.passwordEdit.setText("carol789");
        form.loginButton.performClick();
        assertTrue("no OTP page", LoggedInStart.idleUntil(30, () -> form.passwordRequest != null
                && form.passwordRequest.getView() != null && form.passwordRequest.getView().isShown()));
        return form.passwordRequest;
    }

    /** The code in the field's own edit, as the keyboard types it, under 4.5:1 as drawn on the face the page opened with, then on the field's face once tapped. */
    private static List<String> codeReads(OtpFragment otp, String theme) throws Exception {
        List<String> faults = new ArrayList<>();
        ChangePasswordStartTest.type(otp.views.input, "246810");
        LoggedInStart.idle(1);
        InfobarStartTest.drawnHardToRead(List.of(otp.views.input.getEditText())).forEach(f -> faults.add(theme + ", as opened: " + f));
        ChangePasswordStartTest.tap(otp.views.input);
        assertTrue("code field not focused in " + theme, LoggedInStart.idleUntil(5, () -> otp.views.input.getEditText().isFocused()));
        InfobarStartTest.drawnHardToRead(List.of(otp.views.input.getEditText())).forEach(f -> faults.add(theme + ", tapped: " + f));
        otp.views.input.getEditText().setText("");
        return faults;
    }

    /** The Request button's words under 4.5:1 as drawn on its face. */
    private static List<String> requestReads(OtpFragment otp, String theme) throws Exception {
        assertTrue("no Request button in " + theme, LoggedInStart.idleUntil(5, () -> otp.views.tertiaryButton.isShown()
                && otp.views.tertiaryButton.getText().length() > 0));
        List<String> faults = new ArrayList<>();
        InfobarStartTest.drawnHardToRead(List.of(otp.views.tertiaryButton)).forEach(f -> faults.add(theme + ": " + f));
        return faults;
    }
}
