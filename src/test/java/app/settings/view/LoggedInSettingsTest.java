/*
 * Logs in, waits until the session holds the English disclaimer, then opens the Disclaimer page
 * from the root's settings screen and checks that it shows the text the test server sent.
 */
package app.settings.view;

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

import app.common.language.Language;
import app.ui.bottombar.MenuAction;

/** The settings of the logged-in app (the root's settings screen): the disclaimer that the info login brought. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoggedInSettingsTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void disclaimerPageShowsTheServersDisclaimer() throws Exception {
        RootActivity root = LoggedInStart.login();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        // Waits for the English disclaimer to reach the session, with 30 passed as the limit, and
        // fails if it never arrives; the page is opened only after that.
        assertTrue("disclaimer", LoggedInStart.idleUntil(30, () -> app.session.disclaimers.get(Language.English) != null));
        root.openSetting(null);
        LoggedInStart.idle(1);
        root.settingsView.selectItem(MenuAction.Disclaimer);
        LoggedInStart.idle(1);
        DisclaimerFragment page = (DisclaimerFragment) root.settingsView.currentFragment;
        // The exact English text the test server supplies as its disclaimer.
        assertEquals("Test server data, not market data.", page.disclaimerView.getText().toString());
    }
}
