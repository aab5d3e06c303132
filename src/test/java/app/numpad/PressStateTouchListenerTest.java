/*
 * Checks that a button with a PressStateTouchListener, given a press and a release at the same
 * point 50 ms apart, performs exactly one click.
 */
package app.numpad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The text-select pad's buttons click on release. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PressStateTouchListenerTest {
    /** A tap, press and release with no move between, clicks the button once. */
    @Test
    public void tapClicksOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        activity.setContentView(button);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        // The listener is built with null; the test only needs its touch handling.
        button.setOnTouchListener(new PressStateTouchListener(null));
        long t = SystemClock.uptimeMillis();
        // Both events sit at (5, 5), so no move separates press and release.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The click may be posted to the main looper rather than run inside dispatch, so the
        // looper is drained before counting.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one: zero means the release did not click, and two means the press clicked too.
        assertEquals("clicks of one tap", 1, clicks[0]);
    }
}
