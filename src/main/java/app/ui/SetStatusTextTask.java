/*
 * Puts the given text into the activity's status label, if the layout has one.
 */
package app.ui;

import com.taltelin.mobilecore.RootActivity;

public class SetStatusTextTask implements Runnable {
    public final RootActivity activity;
    public final String text;

    @Override
    public void run() {
        // A layout without a status label skips the update instead of failing. Because it touches
        // a view, it runs on the UI thread.
        if (activity.viewHolder.statusText != null)
            activity.viewHolder.statusText.setText(text);
    }

    public SetStatusTextTask(RootActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
}
