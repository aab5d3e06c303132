package app.login.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubs.Ports;

/**
 * The login screen's Contact and Disclaimer buttons open the web popover (WebPanel) on the pages whose
 * addresses the replacement config server's server config gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginWebPagesTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void contactAndDisclaimerButtonsOpenTheConfiguredPages() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        LoginFragment form = (LoginFragment) root.loginView;
        String site = "http://" + Ports.HOST + ":" + Ports.CONFIG_HTTP;
        form.contactButton.performClick();
        assertShows(form, site + "/contact?key=");
        form.waitDialogHolder.dismiss();                 // as a tap beside the popover closes it
        assertTrue(LoggedInStart.idleUntil(10, () -> !form.waitDialogHolder.isAdded()));
        form.disclaimerButton.performClick();
        assertShows(form, site + "/disclaimer?key=");
    }

    private static void assertShows(LoginFragment form, String page) throws InterruptedException {
        String[] loaded = new String[1];
        assertTrue("loaded " + loaded[0] + ", not " + page, LoggedInStart.idleUntil(10, () -> form.progressHelper != null
                && (loaded[0] = shadowOf(form.progressHelper.webView).getLastLoadedUrl()) != null && loaded[0].startsWith(page)
                && form.waitDialogHolder.isAdded() && form.progressHelper.isShown()));
    }
}
