package app.auth.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.InfobarStartTest;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.login.ui.LoginFragment;

/** The login screen's forgot password link: its page opens under its title, its fields' hints on their faces, its fields read after OK with one missing, the typed ID and SSID go to the broker's reset page, which accepts them; opened again, each field keeps its own text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the page's texts are checked as drawn (White, phone)
public class ForgotPasswordStartTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void forgotLinkOpensThePageWhoseRequestTheServerAccepts() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        LoginFragment form = (LoginFragment) root.loginView;
        form.forgotPasswordButton.performClick();
        assertTrue("no forgot password page", LoggedInStart.idleUntil(10, () -> form.passwordView != null
                && form.passwordView.getView() != null && form.passwordView.getView().isShown()));
        ForgotPasswordFragment page = form.passwordView;
        assertEquals("Forgot Password", ((android.widget.TextView) page.getView().findViewById(app.ui.ViewIds.lbl_Title)).getText().toString());
        assertEquals("OK", page.viewHolder.submitButton.getText().toString());
        java.util.List<String> faults = InfobarStartTest.drawnHardToRead(java.util.Arrays.asList(   // title and remark as drawn
                page.getView().findViewById(app.ui.ViewIds.lbl_Title), page.getView().findViewById(app.ui.ViewIds.lbl_Remark)));
        fieldsShowOnOpening(page);   // and its hints read as drawn
        faults.addAll(InfobarStartTest.drawnHardToRead(java.util.Arrays.asList(page.viewHolder.codeInput.getEditText(), page.viewHolder.passwordInput.getEditText())));
        type(page.viewHolder.codeInput, LoggedInStart.USER);
        page.viewHolder.submitButton.performClick();   // OK without the SSID: the typed id and the SSID's "Required" read
        LoggedInStart.idle(1);
        faults.addAll(InfobarStartTest.drawnHardToRead(java.util.Arrays.asList(page.viewHolder.codeInput.getEditText(), page.viewHolder.passwordInput.getEditText())));
        assertTrue(String.join("\n", faults), faults.isEmpty());
        type(page.viewHolder.passwordInput, "A1234567");
        assertEquals(LoggedInStart.USER, page.loginId);
        page.viewHolder.submitButton.performClick();

        // accepted: the page clears its fields, then takes its loading state down
        assertTrue("no accepted reply", LoggedInStart.idleUntil(15, () -> "".equals(page.loginId)
                && page.viewHolder.codeInput.getText().length() == 0 && page.viewHolder.submitButton.isEnabled()));

        // typed again, Back, opened again: each field shows its own text (both inner edits have the id edit_right)
        type(page.viewHolder.codeInput, "ab12cd");
        type(page.viewHolder.passwordInput, "Z9988776");
        form.waitDialogHolder.getDialog().onBackPressed();
        assertTrue("Back left the page open", LoggedInStart.idleUntil(10, () -> !form.waitDialogHolder.isAdded()));
        form.forgotPasswordButton.performClick();
        assertTrue("not opened again", LoggedInStart.idleUntil(10, () -> page.getView() != null && page.getView().isShown()));
        assertEquals("login id, id number", "ab12cd, Z9988776",
                page.viewHolder.codeInput.getText() + ", " + page.viewHolder.passwordInput.getText());
    }

    /** On opening, each field shows its hint (login id, id number, in the app's language) on its face. */
    public static void fieldsShowOnOpening(ForgotPasswordFragment page) {
        StringBuilder shown = new StringBuilder();
        for (CustEditText field : new CustEditText[] {page.viewHolder.codeInput, page.viewHolder.passwordInput})
            shown.append(field.getEditText().getHint()).append(field.getBackground() != null ? " on its face; " : " on no face; ");
        assertEquals("on opening", app.format.StockHelper.getResString(app.ui.StringRes.LBL_LOGIN_ID) + " on its face; "
                + app.format.StockHelper.getResString(app.ui.StringRes.LBL_SSID) + " on its face; ", shown.toString());
    }

    /** Types as the keyboard does, into the field's own edit box. */
    private static void type(CustEditText field, String text) {
        field.views.editRight.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }
}
