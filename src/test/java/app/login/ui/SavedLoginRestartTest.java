package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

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

import app.config.loader.UserPrefStore;
import app.field.AppScreen;

/**
 * The login form's remember switch (on unless turned off), a login, then the app starts again (memory blank, the same saved prefs): the
 * login id comes back into the form; the stored values are ciphered with the device's key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SavedLoginRestartTest {

    @After
    public void tearDown() {
        LoggedInStart.stop();
    }

    @Test
    public void rememberedIdIsInTheFormAtTheNextStart() throws Exception {
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");   // the device's id
        app.initApp();
        RootActivity root = LoggedInStart.loginScreen();
        LoginFragment form = (LoginFragment) root.loginView;
        assertTrue("remember id on", LoggedInStart.idleUntil(10, () -> form.switchImage.isActivated()));   // unless turned off
        form.loginIdEdit.setText(LoggedInStart.USER);
        form.passwordEdit.setText(LoggedInStart.PASSWORD);
        form.loginButton.performClick();
        assertTrue("main view: " + app.appState.screen,
                LoggedInStart.idleUntil(60, () -> app.appState.screen == AppScreen.MainView));
        String saved = UserPrefStore.prefs.getString("LastLoginID", "");
        assertNotEquals("", saved);
        assertNotEquals(LoggedInStart.USER, saved);           // not stored in clear
        LoggedInStart.stop();

        // restart: nothing in memory, the same prefs and device
        app.session.orderSessionId = null;
        app.session.orderSessionToken = null;
        app.session.loggedIn = false;
        app.appState.screen = AppScreen.Init;
        app.initApp();
        assertEquals(LoggedInStart.USER, app.session.getOrderSessionId());
        RootActivity again = LoggedInStart.loginScreen();
        LoginFragment form2 = (LoginFragment) again.loginView;
        assertNotSame(form, form2);
        assertTrue("id in the form: " + form2.loginIdEdit.getText(), LoggedInStart.idleUntil(10,
                () -> LoggedInStart.USER.equals(form2.loginIdEdit.getText().toString())));

        // another device's key does not read it
        String key = app.appState.secretKey;
        assertEquals("9774d56d682e549c", key);
        assertEquals(LoggedInStart.USER, UserPrefStore.instance.decrypt(saved, key));
        assertNotEquals(LoggedInStart.USER, UserPrefStore.instance.decrypt(saved, key + "x"));
    }
}
