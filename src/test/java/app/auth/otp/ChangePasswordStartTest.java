package app.auth.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.InfobarStartTest;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.customctrl.CustEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.config.SessionState;
import app.settings.view.UserInfoSettingsFragment;
import app.ui.bottombar.MenuAction;
import stubs.StubServers;
import stubs.data.StubData;

/** Settings -> trade user info -> change password: the server takes the new password (the account's login password from then on); in Black its fields read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the fields' texts are checked as drawn
public class ChangePasswordStartTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void settingsRowChangesThePasswordOnTheServer() throws Exception {
        RootActivity root = LoggedInStart.login();
        InfobarStartTest.pickBlackTheme(root);
        root.openSetting(null);
        LoggedInStart.idle(1);
        systemInfoRowsShow(root);
        root.settingsView.selectItem(MenuAction.TradeUserInfo);
        LoggedInStart.idle(1);
        ((UserInfoSettingsFragment) root.settingsView.currentFragment).views.changePasswordImage.performClick();
        assertTrue("no change password page", LoggedInStart.idleUntil(10, () -> root.changePasswordView != null
                && root.changePasswordView.getView() != null && root.changePasswordView.getView().isShown()
                && root.changePasswordView.views.button.isEnabled()));
        ChangePasswordFragment page = root.changePasswordView;
        android.widget.TextView title = page.views.title;
        assertTrue("title \"" + title.getText() + "\" " + title.getHeight() + " px high", title.isShown() && title.getText().length() > 0
                && title.getHeight() >= title.getLayout().getHeight());
        fieldsReadInBlack(page);
        typedAfterRefusalReads(page);
        wrongOldPasswordKeepsTheSession(page);
        type(page.views.secondInput, LoggedInStart.PASSWORD);
        type(page.views.thirdInput, "demo789");
        type(page.views.fourthInput, "demo789");
        page.views.button.performClick();
        assertFalse(page.views.button.isEnabled());
        assertTrue("no reply", LoggedInStart.idleUntil(15, () -> page.views.button.isEnabled()));

        // the server took it: the account now logs in with the new password only
        java.lang.reflect.Field running = LoggedInStart.class.getDeclaredField("servers");
        running.setAccessible(true);
        StubData data = ((StubServers) running.get(null)).data;
        assertNotNull(data.login(LoggedInStart.USER, "demo789"));
        assertNull(data.login(LoggedInStart.USER, LoggedInStart.PASSWORD));
        assertEquals("demo789", SessionState.getInstance().storedPassword);   // the app keeps the new one for its login id
    }

    /** In Black the fields' hints read as drawn, and after OK with only the old password typed, its dots and the others' "Required". */
    private static void fieldsReadInBlack(ChangePasswordFragment page) throws Exception {
        java.util.List<android.widget.TextView> edits = java.util.Arrays.asList(page.views.secondInput.getEditText(),
                page.views.thirdInput.getEditText(), page.views.fourthInput.getEditText());
        java.util.List<String> faults = InfobarStartTest.drawnHardToRead(edits);
        type(page.views.secondInput, "demo122");
        page.views.button.performClick();
        LoggedInStart.idle(1);
        faults.addAll(InfobarStartTest.drawnHardToRead(edits));
        assertTrue(String.join("\n", faults), faults.isEmpty());
        page.views.secondInput.views.editRight.setText("");
    }

    /** In Black, the new password field tapped, OK with it empty (refused), then typed into without another tap: the typed dots read on its face. */
    private static void typedAfterRefusalReads(ChangePasswordFragment page) throws Exception {
        tap(page.views.thirdInput);
        assertTrue("new password field not focused", LoggedInStart.idleUntil(5, () -> page.views.thirdInput.getEditText().isFocused()));
        page.views.button.performClick();
        LoggedInStart.idle(1);
        type(page.views.thirdInput, "demo789");
        LoggedInStart.idle(1);
        java.util.List<String> faults = InfobarStartTest.drawnHardToRead(java.util.List.of(page.views.thirdInput.getEditText()));
        assertTrue(String.join("\n", faults), faults.isEmpty());
        page.views.thirdInput.views.editRight.setText("");
    }

    /** A wrong old password is refused; the user stays logged in and types again. */
    private static void wrongOldPasswordKeepsTheSession(ChangePasswordFragment page) throws Exception {
        type(page.views.secondInput, "demo122");
        type(page.views.thirdInput, "demo789");
        type(page.views.fourthInput, "demo789");
        page.views.button.performClick();
        AppDelegate delegate = (AppDelegate) org.robolectric.RuntimeEnvironment.getApplication();
        LoggedInStart.idle(3);
        assertTrue("after a refused change: screen=" + delegate.appState.screen + " trade=" + delegate.session.connStateA, delegate.appState.screen
                == app.field.AppScreen.MainView && delegate.session.connStateA == app.field.ConnectionState.Connected && page.views.button.isEnabled());
        for (CustEditText field : new CustEditText[]{page.views.secondInput, page.views.thirdInput, page.views.fourthInput})
            field.views.editRight.setText("");
    }

    /** Settings -> system info: each value stands beside its caption. */
    private static void systemInfoRowsShow(RootActivity root) throws Exception {
        root.settingsView.selectItem(MenuAction.SystemInfo);
        LoggedInStart.idle(2);
        app.settings.view.SystemInfoFragment info = (app.settings.view.SystemInfoFragment) root.settingsView.currentFragment;
        android.widget.TextView[][] rows = {{info.appVersionKey, info.appVersionValue}, {info.osVersionKey, info.osVersionValue}, {info.deviceTypeKey, info.deviceTypeValue}};
        for (android.widget.TextView[] row : rows)
            assertTrue(row[0].getText() + " at y " + top(row[0]) + ", its value at y " + top(row[1]), row[0].isShown() && row[1].isShown()
                    && Math.abs(top(row[0]) - top(row[1])) < row[0].getHeight());
    }

    private static int top(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** A finger on the middle of the field. */
    public static void tap(CustEditText field) {
        int[] at = new int[2];
        field.getLocationInWindow(at);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            field.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50 * action, action, at[0] + field.getWidth() / 2f, at[1] + field.getHeight() / 2f, 0));
    }

    /** Types as the keyboard does, into the field's own edit box. */
    public static void type(CustEditText field, String text) {
        field.views.editRight.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }
}
