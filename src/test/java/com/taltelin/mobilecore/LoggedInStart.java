package com.taltelin.mobilecore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.field.AppScreen;
import stubs.StubServers;

/**
 * Test support: the app's start as the user meets it (launcher SplashActivity -> RootActivity ->
 * login screen) against the replacement servers, then the stub account typed into the app's own
 * login form and its login button pressed, until the app's own logins and LoginCompletion show the
 * main view. Use from a test (run it under the stubs lock):
 * <pre>
 *   RootActivity root = LoggedInStart.login();   // in @Before, or in the test
 *   ...
 *   LoggedInStart.stop();                        // in @After
 * </pre>
 */
public final class LoggedInStart {
    public static final String USER = "demo";
    public static final String PASSWORD = "demo123";
    private static StubServers servers;

    private LoggedInStart() {
    }

    /** Starts the stubs, runs the launcher into RootActivity's login screen, logs in; returns the root in its main view. */
    public static RootActivity login() throws Exception {
        return login(loginScreen());
    }

    /** Logs in from the login screen that loginScreen() showed; returns the root in its main view. */
    public static RootActivity login(RootActivity root) throws Exception {
        return login(root, USER, PASSWORD);
    }

    /** Types the given account into the login form shown and logs in; returns the root in its main view. */
    public static RootActivity login(RootActivity root, String user, String password) throws Exception {
        app.login.ui.LoginFragment form = (app.login.ui.LoginFragment) root.loginView;
        form.loginIdEdit.setText(user);
        form.passwordEdit.setText(password);
        form.loginButton.performClick();
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        if (!idleUntil(60, () -> app.appState.screen == AppScreen.MainView && root.viewHolder.pager != null
                && root.viewHolder.pager.isShown()))
            throw new AssertionError("no main view after login: screen=" + app.appState.screen + " trade=" + app.session.connStateA
                    + " info=" + app.session.connStateD);
        idle(1);
        return root;
    }

    /** Starts the stubs and runs the launcher until RootActivity shows its login screen, with the configs its login needs loaded. */
    public static RootActivity loginScreen() throws Exception {
        servers = startServers();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the app's files go under its files dir (external storage mounted), not the working directory
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent[] next = new Intent[1];
        if (!idleUntil(30, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null))
            throw new AssertionError("the launcher started nothing");
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        RootActivity root = (RootActivity) Robolectric.buildActivity(type, next[0]).setup().get();
        if (!idleUntil(30, () -> root.loginView != null && root.loginView.getView() != null && root.loginView.getView().isShown()))
            throw new AssertionError("no login screen");
        // the configs that the app's login asks for (AppDelegate.doLogin) are downloaded while the user types
        AppDelegate delegate = (AppDelegate) app;
        if (!idleUntil(30, () -> delegate.isInfoReady() && delegate.isTradeSessionReady() && delegate.isVnConfigReady()))
            throw new AssertionError("configs not loaded: info=" + delegate.isInfoReady() + " trade=" + delegate.isTradeSessionReady());
        return root;
    }

    /** Stops the stubs (call in @After). */
    public static void stop() {
        if (servers != null)
            servers.stop();
        servers = null;
    }

    /** Runs the main looper (and lets the app's threads work) until the condition holds, at most the given seconds. */
    public static boolean idleUntil(int seconds, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper for about the given seconds. */
    public static void idle(int seconds) throws InterruptedException {
        idleUntil(seconds, () -> false);
    }

    private static StubServers startServers() throws Exception {
        for (long end = System.currentTimeMillis() + 120000; ; ) {
            StubServers s = new StubServers();
            try {
                s.start();
                return s;
            } catch (BindException e) {
                s.stop();
                if (System.currentTimeMillis() > end)
                    throw e;
                Thread.sleep(500);
            }
        }
    }
}
