/*
 * Boots the app from its manifest's launcher and checks that it hands over to the root activity,
 * which shows the login screen. Stub servers, when their class is on the classpath, start before
 * each test and stop after it. The test advances the paused main looper in 100 ms steps until the
 * launcher starts another activity, then builds that activity itself. It dumps the shown texts and
 * a PNG before asserting, so the output exists even when an assert fails. InfobarStartTest reuses
 * writePng.
 */
package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the app under Robolectric through the manifest's launcher, with the replacement
 * servers of stubs/ on 127.0.0.1. It lets the main looper run until the launcher hands over to
 * RootActivity, prints the texts on screen and writes a PNG of the window.
 * Run: mvn test -Dtest=AppStart (HK) or -Dtest=AppStartVN (VN).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Holds the stub instance made by reflection, or null when no stubs class exists; stopServers
     * skips the shutdown on null.
     */
    private Object servers;

    @Before
    public void startServers() throws Exception {
        try {
            // The class is loaded by name, so the test compiles without the stubs. Only a missing
            // class is tolerated; a failing constructor or start propagates and fails the test.
            Class<?> type = Class.forName("stubs.StubServers");
            servers = type.getConstructor().newInstance();
            type.getMethod("start").invoke(servers);
        } catch (ClassNotFoundException e) {
            servers = null;
        }
    }

    @After
    public void stopServers() throws Exception {
        if (servers != null)
            servers.getClass().getMethod("stop").invoke(servers);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.taltelin.mobilecore.AppDelegate", app.getClass().getName());
        // The region string from the qualified resources must match region(), so a run without
        // mcc452 expects HK on both sides.
        assertEquals(region(), app.getString(app.getResources().getIdentifier("country", "string", app.getPackageName())));
        // Grants both storage permissions before any activity starts, so the launch finds them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one activity in the app's package may answer MAIN/LAUNCHER; its class is then
        // loaded by the resolved name.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the launcher runs its
        // start logic as on a device.
        org.robolectric.android.controller.ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcher, launch).setup();
        Activity screen = splash.get();
        System.out.println("launcher: " + launcher.getName());

        Intent next = null;
        // The timeout comes from the startSeconds system property and defaults to 30; for example,
        // -DstartSeconds=10 gives a 10 000 ms deadline. Each round advances looper time by 100 ms,
        // then sleeps 100 ms of real time so background threads can post their work.
        for (long end = System.currentTimeMillis() + Long.getLong("startSeconds", 30) * 1000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
            if (next == null)
                Thread.sleep(100);
        }
        // Robolectric only records a started intent, so the test builds the named activity from
        // that same intent.
        if (next != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // This is a fixed settle after the hand-over with no early exit: 50 rounds, about 5 s
            // of looper time and 5 s of real time.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }

        // When no hand-over happened, screen is still the launcher, and its window is the one that
        // gets dumped.
        View window = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(window, texts);
        System.out.println("texts on screen (" + screen.getClass().getSimpleName() + "):");
        for (String text : texts)
            System.out.println("  " + text);
        System.out.println("png: " + writePng(window, region()).getAbsolutePath());
        // The launcher hands over to the root activity, which shows the login screen.
        assertNotNull(next);
        assertEquals("com.taltelin.mobilecore.RootActivity", next.getComponent().getClassName());
        // The cast holds only because the previous assert proved that next, from which screen was
        // built, names RootActivity.
        RootActivity root = (RootActivity) screen;
        assertNotNull(root.loginView);
        // isShown needs the fragment's view and every ancestor to be visible and attached to the
        // window.
        assertTrue(root.loginView.isAdded() && root.loginView.getView() != null && root.loginView.getView().isShown());
        // The launcher stops after the root activity shows (the hand-over's order): the app stays in the foreground.
        splash.pause().stop();
        assertTrue("app in the background while the root activity shows", ((app.ui.AppDelegateBase) app).inForeground);
    }

    /** The build's region as the run's resources set it: VN under the mcc452 qualifier (AppStartVN), else HK. */
    static String region() {
        return RuntimeEnvironment.getQualifiers().contains("mcc452") ? "VN" : "HK";
    }

    /**
     * Walks the tree depth-first in child order and appends each non-empty text. A view that is
     * not VISIBLE is skipped with its whole subtree, whether it is INVISIBLE or GONE.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0)
                texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collectTexts(group.getChildAt(i), texts);
        }
    }

    static File writePng(View window, String region) throws Exception {
        // A window not yet laid out has a width or height of 0, which createBitmap rejects;
        // clamping each side to at least 1 yields a 1x1 image instead.
        int width = Math.max(window.getWidth(), 1);
        int height = Math.max(window.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Output goes to the buildDir property, else to target under the working directory. A file
        // of the same name is overwritten, for example target/app-start-HK.png.
        File dir = new File(System.getProperty("buildDir", "target"));
        dir.mkdirs();
        File file = new File(dir, "app-start-" + region + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
