package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.InfobarStartTest;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import app.field.AppScreen;
import app.field.ConnectionState;

/**
 * The VN build's login (mcc452): the stub account typed into the login form logs in to the G2
 * gateway, its stream (the VN broker's server config gives the stream address) and the info
 * stream (bypass login with the trade login's user), and the main view shows; after Black is picked in
 * Settings and a logout, the login form's buttons and links read as drawn, and again after White is
 * picked with the form open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the login form's words are checked as drawn
public class VnLoginTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void vnLoginReachesTheMainView() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // the G2 stream and the info stream log in on their own threads after the trade login
        LoggedInStart.idleUntil(15, () -> app.session.connStateB == ConnectionState.Connected
                && app.session.connStateD == ConnectionState.Connected);
        assertEquals(AppScreen.MainView, app.appState.screen);
        assertEquals(ConnectionState.Connected, app.session.connStateA);   // G2 requests
        assertEquals(ConnectionState.Connected, app.session.connStateB);   // G2 stream
        assertEquals(ConnectionState.Connected, app.session.connStateD);   // info stream
        // Settings, Theme, Black, then a logout: the login form's buttons and links read in Black
        InfobarStartTest.pickBlackTheme(root);
        LogoutTest.logout(root, app);                          // settings button, the menu's Logout row, OK
        LoginFragment form = (LoginFragment) root.loginView;
        List<TextView> texts = Arrays.asList(form.loginButton, form.clearButton, form.forgotPasswordButton,
                form.disclaimerButton, form.contactButton, form.aboutProductButton);
        List<String> faults = InfobarStartTest.drawnHardToRead(texts);
        // and in White again, switched with the form open
        InfobarStartTest.pickWhiteTheme(root);
        faults.addAll(InfobarStartTest.drawnHardToRead(texts));
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }
}
