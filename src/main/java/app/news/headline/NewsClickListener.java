package app.news.headline;

import android.view.View;

import app.field.PageId;

/**
 * Click handler that opens the news page with no request argument.
 */
public class NewsClickListener implements View.OnClickListener {
    public final NewsHeadlineFragment host;

    @Override
    public void onClick(View e) {
        host.sendPageRequest(PageId.News,null);
    }

    /**
     * Initializes a new instance of the NewsClickListener class.
     * @param h Host instance
     */
    public NewsClickListener(NewsHeadlineFragment h) {
        host = h;
    }
}
