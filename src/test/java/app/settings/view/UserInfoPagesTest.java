/*
 * Robolectric tests of the settings screen's user info pages, run with a paused main looper. Each
 * test first sets fields on the shared SessionState, then builds the host and SettingsFragment
 * through settingsScreen(), then switches pages with open(). The pages read the session when they
 * are shown, so this order matters. Tests reach the shown page through screen.currentFragment and
 * tap views on its views holder. Because the looper is paused, each step that posts work is
 * followed by an explicit idle before anything is asserted.
 */
package app.settings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobilecore.AppDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.config.SessionState;
import app.ui.bottombar.MenuAction;

/** The settings screen's user info pages: the login switches, the trade user info with its account choice and PIN period pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoPagesTest {
    /**
     * The singleton every page reads and writes. Tests set its fields before the screen is built
     * and assert on them after taps.
     */
    private final SessionState session = SessionState.getInstance();

    /**
     * Kept as a field so a test can later drive the activity's lifecycle, as the last test does
     * with pause through resume.
     */
    private ActivityController<FragmentActivity> host;

    /**
     * Builds and sets up a plain FragmentActivity, registers it as the app's current and top
     * activity, attaches a fresh SettingsFragment to the content view, and runs the main looper
     * until it is idle.
     */
    private SettingsFragment settingsScreen() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        // Set before the fragment is added, so any code that looks up the app's current or top
        // activity during attach finds this host.
        AppDelegate.currentActivity = activity;
        AppDelegate.topActivity = activity;
        SettingsFragment page = new SettingsFragment();
        // commitNow attaches the fragment at once. The idle that follows runs the work it posted,
        // which would otherwise wait because the looper is paused.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * selectItem only queues the page switch. Idling afterwards makes currentFragment the
     * requested page before the caller reads it.
     */
    private void open(SettingsFragment screen, MenuAction action) {
        screen.selectItem(action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userInfoShowsTheUserAndKeepsTheRememberRule() {
        // Set before the screen exists, so the page's user ID field reads "demo" when it is
        // created.
        session.loginId = "demo";
        SettingsFragment screen = settingsScreen();
        open(screen, MenuAction.UserInfo);
        UserInfoFragment page = (UserInfoFragment) screen.currentFragment;
        assertTrue(page.isResumed());
        assertEquals("demo", page.views.userIdValue.getText().toString());

        page.views.rememberPasswordIcon.performClick();       // remember password: the ID too
        // Both flags go true together after one tap, and both go false together after the other
        // tap, so the two switches never disagree.
        assertTrue(session.altSession);
        assertTrue(session.loggedIn);
        page.views.rememberLoginIdIcon.performClick();        // forget the ID: the password too
        assertFalse(session.loggedIn);
        assertFalse(session.altSession);
    }

    @Test
    public void userInfoShowsTheStoredLoginSwitchesAndTurnsAutoLoginOff() {
        session.autoLogin = true;          // as the prefs restore them (EnabledAutoLogon, IsRememberPW)
        session.altSession = true;
        session.loggedIn = true;
        SettingsFragment screen = settingsScreen();
        open(screen, MenuAction.UserInfo);
        UserInfoFragment page = (UserInfoFragment) screen.currentFragment;
        assertTrue("auto login", page.views.autoLoginIcon.isActivated());
        assertTrue("remember login id", page.views.rememberLoginIdIcon.isActivated());
        assertTrue("remember password", page.views.rememberPasswordIcon.isActivated());

        page.views.autoLoginIcon.performClick();              // a tap turns auto login off
        // The tap's effect is asserted only after idling, because the icon's activated state may
        // be updated by posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.autoLogin);
        assertFalse("auto login after a tap", page.views.autoLoginIcon.isActivated());
    }

    @Test
    public void tradeUserInfoShowsTheStoredLoginSwitches() {
        session.autoLogin = true;          // as the prefs restore them (EnabledAutoLogon, IsRememberPW)
        session.altSession = true;
        SettingsFragment screen = settingsScreen();
        open(screen, MenuAction.TradeUserInfo);
        UserInfoSettingsFragment info = (UserInfoSettingsFragment) screen.currentFragment;
        assertTrue("auto login", info.views.autoLoginImage.isActivated());
        assertTrue("remember password", info.views.rememberPasswordImage.isActivated());
    }

    @Test
    public void tradeUserInfoChoosesAnAccountAndOpensThePinPeriod() {
        // One broker, one login and two client groups, with C001 current. The account page shows
        // C001, and the picker offers C002 to switch to.
        session.brokerId = "DEMO";
        session.loginId = "demo";
        session.clientGroups.add("C001");
        session.clientGroups.add("C002");
        session.setClientId("C001");
        SettingsFragment screen = settingsScreen();
        open(screen, MenuAction.TradeUserInfo);
        UserInfoSettingsFragment info = (UserInfoSettingsFragment) screen.currentFragment;
        assertEquals("DEMO", info.views.brokerValue.getText().toString());
        assertEquals("C001", info.views.accountIdValue.getText().toString());

        // The account icon replaces the current page with an AccountSelectFragment, which is read
        // back from currentFragment after idling.
        info.views.accountIdImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountSelectFragment select = (AccountSelectFragment) screen.currentFragment;
        assertTrue(select.isResumed());
        // Finds the label reading C002 among the picker's labels. If no label matches, second
        // stays null and the click below throws NullPointerException.
        TextView second = null;
        for (Object label : select.labels)
            if ("C002".equals(((TextView) label).getText().toString()))
                second = (TextView) label;
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("C002", session.clientId);
        // Read again because picking an account returns to a trade user info page, and that page,
        // not the earlier reference, must show C002.
        info = (UserInfoSettingsFragment) screen.currentFragment;   // back on the trade user info
        assertEquals("C002", info.views.accountIdValue.getText().toString());

        info.views.pinPeriodImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.currentFragment instanceof PeriodSettingFragment);
        assertEquals(View.VISIBLE, screen.currentFragment.getView().getVisibility());
        // The rows container and its child count are captured before the activity leaves and
        // returns. Afterwards the same container must hold the same number of rows, so the return
        // neither duplicates nor drops period rows.
        ViewGroup rows = ((PeriodSettingFragment) screen.currentFragment).viewHolder.periodLayout;
        int shown = rows.getChildCount();
        host.pause().stop().restart().start().resume();   // the app leaves and comes back
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("period rows after a return", shown, rows.getChildCount());
    }
}
