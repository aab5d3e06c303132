/*
 * Clicks the web fallback listener built on the test application with a loopback address, and
 * checks through Robolectric's shadow that it starts a view intent for that exact address.
 */
package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.OpenWebFallbackListener;

/** The trade login failure's web version button asks the browser to view the site's address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppDelegate.class)
public class OpenWebVersionTest {

    @Test
    public void webVersionButtonViewsTheAddress() {
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        new OpenWebFallbackListener(app, "http://127.0.0.1/web").onClick(null);
        // This is null when nothing was started, so a missing start fails on the next line with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/web", intent.getDataString());
    }
}
