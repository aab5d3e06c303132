/*
 * Runnable that writes a title and subtitle into the owner's category and type text views, reading
 * each view only when run, so a view that is null at that moment is skipped.
 */
package app.market.watchlist;

import android.widget.TextView;

public class TitleUpdateTask implements Runnable {
    public final TopRankFragment owner;
    public final String title;
    public final String  subtitle;

    public TitleUpdateTask(TopRankFragment owner, String title, String subtitle) {
        this.owner = owner;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void run() {
        TextView catText = owner.rankCatText;
        if (catText != null)
            catText.setText(title);
        TextView typeText = owner.rankTypeText;
        if (typeText != null)
            typeText.setText(subtitle);
    }
}
