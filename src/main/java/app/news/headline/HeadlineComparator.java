package app.news.headline;

import app.data.context.NewsItem;
import app.field.DataKey;
import app.field.SortOrder;

import java.util.Comparator;

/**
 * Orders story ids by their stories' fields, looked up in the host session state.
 */
public class HeadlineComparator implements Comparator {
    public final NewsHeadlineFragment host;
    public final DataKey field;
    public final SortOrder order;

    @Override
    public int compare(Object o1, Object o2) {
        String s1 = (String)o1;
        String s2 = (String)o2;

        //Default: equal
        int r = 0;

        //Gets the news object
        NewsItem h1 = host.sessionState.getIndexItem(s1, false);
        NewsItem h2 = host.sessionState.getIndexItem(s2, false);
        // A story that cannot be found sorts after every story that is found.
        if (h1 == null || h2 == null) {
            return h1 == null ? (h2 == null ? 0 : 1) : -1;
        }

        //Compares the stories
        switch (field) {
            case NewsDate:
                //Compares news date
                r = h1.newsDate.compareTo(h2.newsDate);
                if (order.equals(SortOrder.Descending)) {
                    // Descending order flips the sign, giving the newest first.
                    r = -1 * r;
                }
                break;
        }

        return r;
    }

    /**
     * Initializes a new instance of the HeadlineComparator class.
     * @param h Host instance
     * @param f Sort column
     * @param o Sort order
     */
    public HeadlineComparator(NewsHeadlineFragment h, DataKey f, SortOrder o) {
        host = h;
        field = f;
        order = o;
    }
}
