package app.news.headline;

import android.view.View;

/**
 * Click handler for the share button that shares the first child of the host's composite control.
 */
public class ShareClickListener implements View.OnClickListener {
    public final NewsContentFragment host;

    @Override
    public void onClick(View e) {
        // Only index 0 is shared, so the shared view depends on the order groups were added in z1.
        host.app.shareView(host.views.compositeCtrl.getChildAt(0));
    }

    /**
     * Initializes a new instance of the ShareClickListener class.
     * @param h Host instance
     */
    public ShareClickListener(NewsContentFragment h) {
        host = h;
    }
}
