/*
 * Adds a BrokerInfoFragment to a plain FragmentActivity, with a recording controller as its
 * listener, and drives broker choice and login through the page's own methods and views. Every
 * test starts from the page added in showPage. chooseBroker selects the DEMO shortcut and returns
 * the login form the page then holds. The controller keeps only the Preferences handed to doLogin,
 * where name carries the typed account and caption the password. Because the looper is paused,
 * each step that commits or queues UI work is followed by idling the main looper.
 */
package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.AppDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.model2.Preferences;
import app.model2.Shortcut;
import app.ui.bottombar.ControllerListener;
import app.ui.bottombar.LoginFragment;

/** The HK trade login page: broker list, then the form whose login goes to the app's controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginFormTest {

    /**
     * Every callback but doLogin does nothing; login stays null until doLogin runs, which is what
     * missingPasswordIsNotSent checks.
     */
    static class Controller implements ControllerListener {
        Preferences login;
        public void onPasswordChanged(LoginFragment c, boolean r) { }
        public void onRefreshRequest(LoginFragment c, Shortcut s) { }
        public void onAgreementResult(LoginFragment c, boolean a) { }
        public void onStreamRequest(LoginFragment c) { }
        public void onSessionResult(LoginFragment c, boolean r) { }
        public void doLogin(LoginFragment c, Preferences p) { login = p; }
    }

    /**
     * JUnit 4 makes a new test object for each test method, so every test gets its own controller
     * with login still null.
     */
    private final Controller controller = new Controller();
    private BrokerInfoFragment page;

    @Before
    public void showPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppDelegate.currentActivity = activity;
        page = new BrokerInfoFragment();
        page.listener = controller;
        // commitNow adds the page at once; the idle that follows runs whatever the page queued
        // while attaching.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BrokerLoginFragment chooseBroker() {
        page.onRowSelected(null, new Shortcut("DEMO"));
        shadowOf(Looper.getMainLooper()).idle();
        return page.loginFragment;
    }

    @Test
    public void typedLoginGoesToTheController() {
        BrokerLoginFragment form = chooseBroker();
        assertEquals("DEMO", page.appState.brokerId);
        form.views.accountInput.setText("demo");
        form.views.passwordInput.setText("demo123");
        form.views.loginButton.performClick();
        assertEquals("demo", controller.login.name);
        assertEquals("demo123", controller.login.caption);
    }

    @Test
    public void brokerListTapOpensTheFormForThatBroker() {
        Shortcut demo = new Shortcut("DEMO");
        // The shared data cache gets DEMO as its only entry, so after reload the grid has one row
        // and position 0 is DEMO; the entry is removed at the end so later tests start without it.
        page.dataCache.entries.add(demo);
        page.brokerListFragment.reload();
        assertEquals(1, page.brokerListFragment.gridView.getAdapter().getCount());
        page.brokerListFragment.gridView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DEMO", page.appState.brokerId);
        assertTrue(page.loginFragment.isAdded());
        page.dataCache.entries.remove(demo);
    }

    @Test
    public void missingPasswordIsNotSent() {
        // An empty password makes startLogin return false before anything reaches the controller,
        // so doLogin never runs.
        assertFalse(page.startLogin("demo", "", null, false, false, false, false, null));
        assertNull(controller.login);
    }

    @Test
    public void savedLoginRefillsTheFormOnReturn() {
        // The saved session is set before the broker is chosen so the form, when it opens, can
        // refill the account and password from it.
        page.appState.orderSessionId = "alice";
        page.appState.orderSessionToken = "alice456";
        page.appState.loggedIn = true;
        page.appState.altSession = true;
        BrokerLoginFragment form = chooseBroker();
        assertEquals("alice", form.views.accountInput.getText().toString());
        assertEquals("alice456", form.views.passwordInput.getText().toString());
    }
}
