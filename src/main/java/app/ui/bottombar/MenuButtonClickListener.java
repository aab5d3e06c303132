/*
 * Forwards a click on the host's right button to the listener's onMenuRequested, unless the
 * current display mode excludes it.
 */
package app.ui.bottombar;

import android.view.View;
import android.widget.ImageButton;

public class MenuButtonClickListener implements View.OnClickListener {
    public final WatchlistFragment host;
    public MenuButtonClickListener(WatchlistFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        // Clicks from any other view, or arriving with no listener set, are ignored.
        if(!(view instanceof ImageButton) ||
                view != host.layout.rightButton ||
                host.listener == null) return;
        // Decided by the ordinal of the current display mode
        int ordinal = host.displayMode.ordinal();
        // Ordinals 0, 1 and 7 suppress the request; for example, ordinal 2 calls onMenuRequested.
        if(ordinal != 0 && ordinal != 1 && ordinal != 7)
            host.listener.onMenuRequested();
    }
}
