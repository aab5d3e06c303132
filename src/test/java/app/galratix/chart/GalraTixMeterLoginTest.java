/*
 * Logs a user in through the real login form while the main looper is paused, so the test must
 * advance it with LoggedInStart.idle and idleUntil. Once the main view is up, the test reads the
 * session's Allowance and opens settings at the GalraTix entry. It then compares the meter's
 * header, free and charge texts with the Allowance's used, freeTotal and chargeTotal passed
 * through ValueFormat.formatValue. Comparing against formatted session values instead of fixed
 * strings ties the check to the app's own number format.
 */
package app.galratix.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltelin.mobilecore.AppDelegate;
import com.taltelin.mobilecore.LoggedInStart;
import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.data.context.Allowance;
import app.field.AppScreen;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.settings.view.GalraTixFragment;
import app.settings.view.SettingsFragment;
import app.ui.bottombar.MenuAction;

/**
 * The quote meter of a snapshot user (alice: the quote login grants her a snapshot package): the app's login waits for
 * the meter reply, whose counts (200 realtime + 100 delayed in the data file) the settings' meter page, which its menu offers, then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GalraTixMeterLoginTest {

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so what LoggedInStart started does not
        // carry into the next test in the same process.
        LoggedInStart.stop();
    }

    @Test
    public void snapshotUsersMeterPageShowsTheServersCounts() throws Exception {
        RootActivity root = LoggedInStart.loginScreen();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        app.login.ui.LoginFragment form = (app.login.ui.LoginFragment) root.loginView;
        form.loginIdEdit.setText("alice");
        form.passwordEdit.setText("alice456");
        form.loginButton.performClick();
        // The login reply arrives through queued work. idleUntil keeps running the paused looper
        // until the screen is MainView, and fails the assertion if its bound of 60 runs out first.
        assertTrue("main view", LoggedInStart.idleUntil(60, () -> app.appState.screen == AppScreen.MainView));
        assertTrue(app.dataSync.isPackSnap());
        Allowance meter = app.session.dayOrderLock;
        // 300 is the data file's 200 realtime plus 100 delayed; the last assertion checks the same
        // total split as freeTotal plus chargeTotal.
        assertEquals(300, meter.maxCount);

        root.openSetting(null);
        // Each navigation step only queues work on the paused looper, so idle(1) must run before
        // the next lookup, or the menu and fragment may not exist yet.
        LoggedInStart.idle(1);
        assertTrue("the settings menu offers the meter", SettingsFragment.mainMenuItems.contains(MenuAction.GalraTix));
        root.settingsView.selectItem(MenuAction.GalraTix);
        LoggedInStart.idle(1);
        // The cast holds only if selecting MenuAction.GalraTix made a GalraTixFragment the
        // settings view's current fragment.
        UCGalraTixView view = ((GalraTixFragment) root.settingsView.currentFragment).quoteViews.meter;
        assertEquals(ValueFormat.formatValue(QuoteField.QuoteCount, meter.used), view.views.headerVal.getText().toString());
        assertEquals(ValueFormat.formatValue(QuoteField.QuoteCount, meter.freeTotal), view.views.freeSubVal.getText().toString());
        assertEquals(ValueFormat.formatValue(QuoteField.QuoteCount, meter.chargeTotal), view.views.chargeSubVal.getText().toString());
        assertEquals(300, meter.freeTotal + meter.chargeTotal);
    }
}
