/*
 * Runnable that gives the owner's sync order-book button and its separator the same visibility
 * value, so the row and its divider show or hide together; a null view is skipped.
 */
package app.settings.view;

import android.view.View;
import android.widget.Button;

public class SyncButtonVisibilityTask implements Runnable {

    public final SystemInfoFragment owner;
    public final int visibility;

    public SyncButtonVisibilityTask(SystemInfoFragment owner, int visibility) {
        this.owner = owner;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        Button button = owner.syncOrderBookButton;
        if (button != null) {
            button.setVisibility(visibility);
        }
        View separator = owner.syncOrderBookSeparator;
        if (separator != null) {
            separator.setVisibility(visibility);
        }
    }
}
