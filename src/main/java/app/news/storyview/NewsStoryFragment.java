package app.news.storyview;

import app.data.context.NewsItem;
import app.news.headline.NewsContentFragment;

import java.util.ArrayList;

/**
 * The story pane of the news screen: shows the headline the list has selected.
 * NewsFragment sets newsItem and calls updateStory.
 */
public class NewsStoryFragment extends NewsContentFragment {
    public NewsItem newsItem = null;
    public final ArrayList subscribedKeys;

    public NewsStoryFragment() {
        super();
        subscribedKeys = headlineFields;
    }

    /**
     * Shows newsItem; with none the views are cleared.
     */
    public void updateStory() {
        storyId = newsItem != null ? newsItem.id : null; // onResume takes the story again by its id after the popover drops the view
        setStory(newsItem);
    }
}
