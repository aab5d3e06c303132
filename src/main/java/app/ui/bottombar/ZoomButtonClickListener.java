/*
 * Handles clicks on the host's left button. With a listener set, the display-mode ordinal chooses
 * between a zoom request and a restore request; without one, the root activity toggles zoom
 * itself.
 */
package app.ui.bottombar;

import android.view.View;
import android.widget.ImageButton;

public class ZoomButtonClickListener implements View.OnClickListener {
    public final WatchlistFragment host;
    public ZoomButtonClickListener(WatchlistFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        if(!(view instanceof ImageButton) ||
                view != host.layout.leftButton) return;

        if(host.listener != null) {
            // Decided by the ordinal of the current display mode
            int ordinal = host.displayMode.ordinal();
            // Ordinals 1, 2 and 7 call onRestoreRequested, ordinal 3 does nothing, and any other
            // ordinal, for example 0, calls onZoomRequested.
            if(ordinal != 1 && ordinal != 2) {
                if(ordinal == 3) return;
                if(ordinal != 7) {
                    host.listener.onZoomRequested();
                    return;
                }
            }
            host.listener.onRestoreRequested();
        } else {
            host.rootActivity.toggleZoom();
        }
    }
}
