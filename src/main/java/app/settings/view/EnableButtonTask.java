/*
 * Runnable that sets whether the owner's sync order-book button is enabled, from a visibility
 * value and a flag.
 */
package app.settings.view;

import android.widget.Button;

public class EnableButtonTask implements Runnable {

    public final SystemInfoFragment owner;
    public final int visibility;
    public final boolean enabled;

    public EnableButtonTask(SystemInfoFragment owner, int visibility, boolean enabled) {
        this.owner = owner;
        this.visibility = visibility;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        Button button = owner.syncOrderBookButton;
        if (button != null) {
            // Android's View.VISIBLE is 0, so the button is enabled only when visible and the flag
            // is false; visibility 0 with enabled true disables it, and GONE (8) always disables
            // it.
            boolean shouldEnable = visibility <= 0;

            button.setEnabled(shouldEnable && !enabled);
        }
    }
}
