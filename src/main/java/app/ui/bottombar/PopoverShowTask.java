/*
 * Runnable that shows its owner's popover under the tag "popover_ws", but only once the captured
 * fragment and size pass a check.
 */
package app.ui.bottombar;

public class PopoverShowTask implements Runnable {
    public final int width;
    public final int height;
    public final androidx.fragment.app.Fragment fragment;
    public final WatchlistFragment owner;

    public PopoverShowTask(WatchlistFragment context, androidx.fragment.app.Fragment info, int width, int height) {
        this.owner = context;
        this.fragment = info;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // A size of -1 is accepted alongside positive sizes
        if(this.fragment == null || ((this.width <= 0 && this.width != -1) || (this.height <= 0 && this.height != -1)) ) return;
        // Reaching this line needs a non-null fragment and each size either positive or exactly
        // -1. For example, width -1 with height 300 passes, but width 0 returns early. A null
        // popover shows nothing.
        if(this.owner.popover != null) this.owner.popover.show(this.owner.getFragmentManager(), "popover_ws");
    }
}
