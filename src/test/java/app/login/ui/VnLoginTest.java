package app.login.ui;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;

import app.field.AppScreen;
import app.field.ConnectionState;

/**
 * The VN build's login (mcc452): the stub account typed into the login form logs in to the G2
 * gateway, its stream (the VN broker's server config gives the stream address) and the info
 * stream (bypass login with the trade login's user), and the main view shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class, qualifiers = "mcc452")
@LooperMode(LooperMode.Mode.PAUSED)
public class VnLoginTest {
    @After
    public void stop() {
        LoggedInStart.stop();
    }

    @Test
    public void vnLoginReachesTheMainView() throws Exception {
        LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // the G2 stream and the info stream log in on their own threads after the trade login
        LoggedInStart.idleUntil(15, () -> app.session.connStateB == ConnectionState.Connected
                && app.session.connStateD == ConnectionState.Connected);
        assertEquals(AppScreen.MainView, app.appState.screen);
        assertEquals(ConnectionState.Connected, app.session.connStateA);   // G2 requests
        assertEquals(ConnectionState.Connected, app.session.connStateB);   // G2 stream
        assertEquals(ConnectionState.Connected, app.session.connStateD);   // info stream
    }
}
