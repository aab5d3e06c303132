/*
 * Shows a PopoverFragment holding one TextView, sized WRAP_CONTENT both ways, in a bare
 * Robolectric FragmentActivity, runs the main looper, then checks that the text was laid out with
 * a non-zero width and height.
 */
package app.ui.widget.dialog;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A popover shows its content inside its window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopoverFragmentTest {
    /** Sized to its content (WRAP_CONTENT both ways, as the order ticket opens), the text is laid out with a size. */
    @Test
    public void wrapContentPopoverShowsItsContent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppSettings settings = AppSettings.getInstance();
        // The AppSettings instance's display metrics are filled from the activity only when unset,
        // so a value already set in the same process is kept.
        if (settings.displayMetrics == null) settings.displayMetrics = activity.getResources().getDisplayMetrics();
        TextView text = new TextView(activity);
        text.setText("Buy 400 at 62.35");
        PopoverFragment popover = new PopoverFragment();
        // The content and its size are handed to the popover before show() commits it.
        popover.showViewAt(text, null, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false, Direction.None);
        popover.show(activity.getSupportFragmentManager(), "popover");
        // show() commits a fragment transaction, so the main looper is idled several rounds to let
        // that commit, the dialog's window and the layout pass run before the sizes are read.
        for (int i = 0; i < 5; i++)
            ShadowLooper.idleMainLooper();
        // The message carries the window's requested width and height beside the text's size, to
        // show whether the window itself got a size.
        assertTrue("content " + text.getWidth() + "x" + text.getHeight() + " in a window " + popover.getDialog().getWindow().getAttributes().width
                + "x" + popover.getDialog().getWindow().getAttributes().height, text.getWidth() > 0 && text.getHeight() > 0);
    }
}
