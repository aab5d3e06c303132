/*
 * Runnable that makes the owner's report button and its separator visible, skipping whichever is
 * null; nothing in this class hides them again.
 */
package app.settings.view;

import android.view.View;
import android.widget.Button;

public class ShowSecondaryButtonTask implements Runnable {

    public final SystemInfoFragment owner;

    public ShowSecondaryButtonTask(SystemInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Button button = owner.reportButton;
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        View separator = owner.reportSeparator;
        if (separator != null) {
            separator.setVisibility(View.VISIBLE);
        }
    }
}
