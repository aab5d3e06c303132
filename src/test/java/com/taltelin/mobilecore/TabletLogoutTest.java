package com.taltelin.mobilecore;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.auth.otp.ChangePasswordStartTest;
import app.auth.otp.ForgotPasswordStartTest;
import app.base.ConfirmDialog;
import app.config.loader.MessageDialogs;
import app.field.AppScreen;
import app.login.ui.LoginFragment;
import app.ui.bottombar.MenuAction;

/** Logout on the tablet, its confirm's words read on the confirm's own face in White (cancelled) and Black, Black picked in the session: the session's reset runs on a background thread and reaches the holdings drawer's
 *  table, and the login form shows again in Black, its texts read, and its forgot password popover's on the popover's face (its fields' hints on their faces on opening), after OK with a field missing too, and that field typed into then. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the login texts are checked as drawn (the legacy canvas draws no words)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class TabletLogoutTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void logoutReturnsToTheLoginState() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] failed = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failed[0] = e);
        List<String> faults = new java.util.ArrayList<>();
        try {
            // the logout confirm on its own face, its message and buttons read in White (cancelled) and in Black (confirmed)
            for (boolean white : new boolean[] {true, false}) {
                if (white)
                    InfobarStartTest.pickWhiteTheme(root);
                else
                    InfobarStartTest.pickBlackTheme(root);
                root.openSetting(null);
                LoggedInStart.idle(1);
                root.settingsView.selectItem(MenuAction.Logout);
                LoggedInStart.idle(1);
                faults.addAll(confirmHardToRead(MessageDialogs.alertDialog));
                if (white) {
                    MessageDialogs.alertDialog.negativeButton.performClick();   // cancel
                    root.closeAllPopups(false, true);
                }
            }
            MessageDialogs.alertDialog.positiveButton.performClick();   // confirm
            assertTrue("login state after logout: " + app.appState.screen,
                    LoggedInStart.idleUntil(30, () -> app.appState.screen == AppScreen.Login));
            assertNull(app.session.loginId);
            // the reset's background threads (StockHelper.runInBackground) have ended
            assertTrue(LoggedInStart.idleUntil(30, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("BGThread"))));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        assertNull("background thread failed", failed[0]);
        // the login form's texts, the typed id and password among them, read in Black as at a start in Black
        LoginFragment form = (LoginFragment) root.loginView;
        assertTrue("login form hidden after logout", LoggedInStart.idleUntil(10, () -> form.getView().isShown()));
        form.loginIdEdit.requestFocus();
        form.loginIdEdit.setText("alice");
        form.passwordEdit.requestFocus();
        form.passwordEdit.setText("alice456");
        LoggedInStart.idle(1);
        List<TextView> texts = Arrays.asList(form.switchLabel, form.loginButton, form.clearButton, form.forgotPasswordButton,
                form.disclaimerButton, form.contactButton, form.aboutProductButton, form.loginIdEdit, form.passwordEdit);
        faults.addAll(InfobarStartTest.hardToRead(root, texts));
        faults.addAll(InfobarStartTest.drawnHardToRead(texts));
        // the forgot password popover on its own face, its title, remark, a typed id and, after OK, the SSID's "Required" read
        form.forgotPasswordButton.performClick();
        assertTrue("no forgot password page", LoggedInStart.idleUntil(10, () -> form.passwordView != null
                && form.passwordView.getView() != null && form.passwordView.getView().isShown()));
        ForgotPasswordStartTest.fieldsShowOnOpening(form.passwordView);   // and its hints read as drawn
        faults.addAll(InfobarStartTest.drawnHardToRead(Arrays.asList(form.passwordView.viewHolder.codeInput.getEditText(), form.passwordView.viewHolder.passwordInput.getEditText())));
        form.passwordView.viewHolder.codeInput.getEditText().setText("alice");
        ChangePasswordStartTest.tap(form.passwordView.viewHolder.passwordInput);
        assertTrue("SSID field not focused", LoggedInStart.idleUntil(5, () -> form.passwordView.viewHolder.passwordInput.getEditText().isFocused()));
        form.passwordView.viewHolder.submitButton.performClick();   // OK without the SSID: its "Required" reads too
        LoggedInStart.idle(1);
        List<TextView> page = new java.util.ArrayList<>();
        InfobarStartTest.shownTexts(form.passwordView.getView(), page);
        page.add(form.passwordView.viewHolder.passwordInput.getEditText());
        faults.addAll(InfobarStartTest.drawnHardToRead(page));
        ChangePasswordStartTest.type(form.passwordView.viewHolder.passwordInput, "A1234567");   // typed then, without another tap: it reads
        LoggedInStart.idle(1);
        faults.addAll(InfobarStartTest.drawnHardToRead(List.of(form.passwordView.viewHolder.passwordInput.getEditText())));
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** A confirm dialog's title, message and button words as drawn in its window. */
    public static List<String> confirmHardToRead(ConfirmDialog dialog) {
        assertTrue("no confirm dialog", dialog != null && dialog.isShowing());
        return InfobarStartTest.drawnHardToRead(Arrays.asList(dialog.titleView, dialog.messageView, dialog.positiveButton, dialog.negativeButton));
    }
}
