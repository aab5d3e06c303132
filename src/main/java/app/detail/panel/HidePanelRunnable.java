/*
 * Hides the panel's order container with GONE, freeing its layout space; does nothing when that
 * view is absent.
 */
package app.detail.panel;

import android.view.View;

public class HidePanelRunnable implements Runnable {
    public final QuoteVNView panel;

    public HidePanelRunnable(QuoteVNView panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if(panel.views.orderContainer != null) {
            panel.views.orderContainer.setVisibility(View.GONE);
        }
    }
}
