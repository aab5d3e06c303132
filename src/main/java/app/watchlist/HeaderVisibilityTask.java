/*
 * Shows or hides the header's price and third labels on the UI thread. A true flag hides both
 * labels, and a false flag shows both.
 */
package app.watchlist;

import android.view.View;

public class HeaderVisibilityTask implements Runnable {
    @Override
    public void run() {
        int visibility = visible ? View.GONE : View.VISIBLE;
        holder.headerViews.priceText.setVisibility(visibility);
        holder.headerViews.otherText.setVisibility(visibility);
    }

    public final HeaderHolder holder;
    public final boolean visible;

    public HeaderVisibilityTask(HeaderHolder holder, boolean visible) {
        this.holder = holder;
        this.visible = visible;
    }
}
