/*
 * Updates panelTop's enabled and refreshing state, records the overlay flag on the fragment, then
 * posts a WorkspaceLayoutAttacher with that flag to the UI thread.
 */
package app.trade.amend;

import app.format.StockHelper;
import app.ui.bottombar.WorkspaceLayoutAttacher;

public class RefreshStateRunnable implements Runnable {
    public final AmendOrderFragment2 fragment;
    public final boolean visible;
    public final boolean refreshing;

    public RefreshStateRunnable(AmendOrderFragment2 fragment, boolean visible, boolean refreshing) {
        this.fragment = fragment;
        this.visible = visible;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        if (fragment.views.panelTop != null) {
            // Enabled only while isNetworkReady returns true; visible drives the refresh
            // indicator.
            fragment.views.panelTop.setEnabled(fragment.isNetworkReady());
            fragment.views.panelTop.setRefreshing(visible);
        }
        // Assigned before the attacher is posted, so the fragment already holds the new value when
        // that runs.
        fragment.isOverlayShown = refreshing;
        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(fragment, refreshing), fragment.activity);
    }
}
