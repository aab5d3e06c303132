/*
 * Declares eight callbacks. Visibility, order, size and date changes carry the WatchlistFragment.
 * A trade event carries a layout, link target, screen mode and text. Zoom, restore and menu
 * requests take no arguments.
 */
package app.ui.bottombar;

import app.field.DeepLinkTarget;
import app.field.PageId;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.cache.request.RequestBase;

import java.util.Date;

public interface WorkspaceCallbacks {
    void onVisibilityChanged(WatchlistFragment context, boolean modeChanged);
    void onTradeEvent(PanelLayout code, DeepLinkTarget state, ScreenMode source, String args);
    void onOrderUpdated(WatchlistFragment context, PageId op, RequestBase data);
    void onSizeChanged(WatchlistFragment context, int ins, boolean initialize);
    void onDateChanged(WatchlistFragment object, Date exp, boolean remote);
    void onZoomRequested();
    void onRestoreRequested();
    void onMenuRequested();
}
