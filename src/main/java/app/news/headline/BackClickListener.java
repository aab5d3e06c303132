package app.news.headline;

import android.view.View;

/**
 * Click handler for the back button; it only notifies the host fragment and holds no state of its
 * own.
 */
public class BackClickListener implements View.OnClickListener {
    public final NewsContentFragment host;

    @Override
    public void onClick(View e) {
        host.notifyHostUpdated();
    }

    /**
     * Initializes a new instance of the BackClickListener class.
     * @param h Host instance
     */
    public BackClickListener(NewsContentFragment h) {
        host = h;
    }
}
