/*
 * Sends a typed login once through a BrokerInfoFragment to a recording controller, then clears the
 * record. It hosts an OtpFragment, wired back to that fragment, in a bare activity. With no code
 * typed, it presses the OTP page's primary button and checks that nothing reaches doLogin and no
 * overlay shows.
 */
package app.auth.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

import app.login.ui.BrokerInfoFragment;
import app.model2.Preferences;
import app.model2.Shortcut;
import app.ui.bottombar.ControllerListener;
import app.ui.bottombar.LoginFragment;

/** The one-time password page: the typed code resends the pending login with it; an empty code is held back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OtpLoginTest {

    /**
     * Records only the Preferences given to doLogin; every other callback does nothing, so login
     * stays null unless a login is sent.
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

    private final Controller controller = new Controller();
    private OtpFragment otp;

    @Before
    public void setUp() {
        BrokerInfoFragment login = new BrokerInfoFragment();
        login.listener = controller;
        Preferences typed = new Preferences("demo");
        typed.caption = "demo123";
        login.doLogin(login, typed);
        // Clearing the first send's record means a non-null value later can only come from a send
        // made after the OTP page opens.
        controller.login = null;

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppDelegate.currentActivity = activity;
        otp = new OtpFragment();
        otp.otpListener = login;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, otp).commitNow();
        // In paused looper mode, posted main-thread work runs only when idled, so the fragment's
        // queued start-up work runs before the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyCodeIsNotSent() {
        // No code was typed, so this presses the button with an empty code.
        otp.views.primaryButton.performClick();
        assertSame(null, controller.login);
        assertEquals(false, otp.isOverlayShown);
    }
}
