package com.taltelin.mobilecore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.config.AppSettings;
import app.config.SessionState;
import app.ui.AnimRes;
import app.ui.AppHost;
import app.ui.BaseApplication;
import app.ui.SplashAnimationListener;
import app.ui.SplashCheckTask;

import java.util.Timer;

/**
 * The launcher. It shows the splash, runs the start-up work when the splash animation starts,
 * and checks every half second (SplashCheckTask) for the storage permission, the server
 * connection and the app version before it opens RootActivity.
 */
public class SplashActivity extends Activity {
    public static final long CHECK_PERIOD = 500L;

    public BaseApplication app;
    public AppHost marker;
    public final SessionState session = SessionState.getInstance();
    /** The installed, minimum and latest versions. */
    public final AppSettings versions = AppSettings.getInstance();
    public Timer timer;
    public boolean permissionRequested = false;
    public boolean updateDialogShown = false;
    public boolean resumed = false;
    public boolean clicked = false;
    public boolean animationEnded = false;

    /** A button of the version dialog: the user has seen the new version and goes on. */
    public static void handleClick(SplashActivity activity) {
        activity.updateDialogShown = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getApplication();
        marker = app;
        setContentView(R.layout.shell_splash);
        View splash = findViewById(R.id.shell_splash_root);
        Animation animation = AnimationUtils.loadAnimation(this, AnimRes.ani_splash);
        animation.setAnimationListener(new SplashAnimationListener(this));
        splash.startAnimation(animation);
        timer = new Timer("SplashCheck");
        timer.schedule(new SplashCheckTask(this), CHECK_PERIOD, CHECK_PERIOD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        cancelCheck();
        super.onDestroy();
    }

    public void cancelCheck() {
        Timer t = timer;
        timer = null;
        if (t != null)
            t.cancel();
    }

    /**
     * Compares two dotted versions number by number: -1 when the first is newer, 1 when the
     * second is newer, 0 when they are the same. A missing or non-numeric part counts as 0.
     */
    public int compareVersions(String first, String second) {
        String[] a = first == null ? new String[0] : first.split("\\.");
        String[] b = second == null ? new String[0] : second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parsePart(a[i]) : 0;
            int y = i < b.length ? parsePart(b[i]) : 0;
            if (x != y)
                return x > y ? -1 : 1;
        }
        return 0;
    }

    private static int parsePart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
