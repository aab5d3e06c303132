package app.news.headline;

import android.view.View;

/**
 * Click handler for the close button; it only notifies the host fragment.
 */
public class CloseClickListener implements View.OnClickListener {
    public final NewsHeadlineFragment host;

    @Override
    public void onClick(View e) {
        host.notifyHostUpdated();
    }

    /**
     * Initializes a new instance of the CloseClickListener class.
     * @param h Host instance
     */
    public CloseClickListener(NewsHeadlineFragment h) {
        host = h;
    }
}
