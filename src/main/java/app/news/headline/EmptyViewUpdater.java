/*
 * Shows the host fragment's empty label when its sorted story id list is empty and hides it
 * otherwise; as a Runnable it can be posted to the thread that owns the views.
 */
package app.news.headline;

import android.view.View;
import android.widget.TextView;

public class EmptyViewUpdater implements Runnable {
    public final NewsHeadlineFragment host;

    @Override
    public void run() {
        TextView emptyLabel = host.views.emptyLabel;
        // A layout without the label leaves the field null, and the run then does nothing.
        if (emptyLabel != null) {
            emptyLabel.setVisibility(
                host.sortedStoryIds.size() > 0 ?
                View.GONE :
                View.VISIBLE
            );
        }
    }

    /**
     * Initializes a new instance of the EmptyViewUpdater class.
     * @param h Host instance
     */
    public EmptyViewUpdater(NewsHeadlineFragment h) {
        host = h;
    }
}
