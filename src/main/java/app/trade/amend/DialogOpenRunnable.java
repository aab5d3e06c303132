/*
 * Shows the fragment's amendDialog as a popover of the given width and height with Direction.None,
 * after making any existing popover non-cancelable.
 */
package app.trade.amend;

import app.ui.widget.dialog.Direction;

public class DialogOpenRunnable implements Runnable {
    public final AmendOrderFragment2 fragment;
    public final int width;
    public final int height;

    public DialogOpenRunnable(AmendOrderFragment2 fragment, int width, int height) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // Skipped when popover is null; the show call below runs either way.
        if (fragment.popover != null) {
            fragment.popover.setCancelable(false);
        }
        fragment.showPopoverFragment(fragment.amendDialog, null, width, height, Direction.None, true, true);
    }
}
