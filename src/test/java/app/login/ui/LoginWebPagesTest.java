package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taltelin.mobilecore.AppDelegate;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
 * The login screen's Contact, Disclaimer and about-product buttons open the web popover (WebPanel) on the
 * pages whose addresses the replacement config server's server config gives, and the server answers each with its text.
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
    public void contactDisclaimerAndAboutButtonsOpenTheConfiguredPages() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        LoginFragment form = (LoginFragment) root.loginView;
        String site = "http://" + Ports.HOST + ":" + Ports.CONFIG_HTTP;
        form.contactButton.performClick();
        assertShows(form, site + "/contact?key=", "Contact: ");
        close(form);
        form.disclaimerButton.performClick();
        assertShows(form, site + "/disclaimer?key=", "Test server data, not market data.");
        close(form);
        form.aboutProductButton.performClick();
        assertShows(form, site + "/iphone/LogonInfo.asp?lang=", "About this app");
        // the same server config's e-service and open-account addresses (the browser pages load them)
        assertServes(form.layoutScheme.quoteHost + "?ct=", "eService");
        assertServes("http://" + form.layoutScheme.chartHost, "Open account");
    }

    private static void close(LoginFragment form) throws InterruptedException {
        form.waitDialogHolder.dismiss();                 // as a tap beside the popover closes it
        assertTrue(LoggedInStart.idleUntil(10, () -> !form.waitDialogHolder.isAdded()));
    }

    /** The popover shows the page, whose address the server answers with its text. */
    private static void assertShows(LoginFragment form, String page, String text) throws Exception {
        String[] loaded = new String[1];
        assertTrue("loaded " + loaded[0] + ", not " + page, LoggedInStart.idleUntil(10, () -> form.progressHelper != null
                && (loaded[0] = shadowOf(form.progressHelper.webView).getLastLoadedUrl()) != null && loaded[0].startsWith(page)
                && form.waitDialogHolder.isAdded() && form.progressHelper.isShown()));
        assertServes(loaded[0], text);
    }

    private static void assertServes(String address, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(address, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(text));
        }
    }
}
