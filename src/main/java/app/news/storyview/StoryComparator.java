package app.news.storyview;

import java.util.Comparator;

import app.data.context.NewsItem;
import app.field.DataKey;
import app.field.SortOrder;

/**
 * Orders the listed stories by one field; only the news date is compared.
 */
public class StoryComparator implements Comparator {
	public final NewsFragment owner;
	public final DataKey field;
	public final SortOrder order;

	public StoryComparator(NewsFragment owner, DataKey field, SortOrder order) {
		this.owner = owner;
		this.field = field;
		this.order = order;
	}

	@Override
	public int compare(Object o1, Object o2) {
		NewsItem h1 = (NewsItem) o1;
		NewsItem h2 = (NewsItem) o2;
		int r = 0;
		if (field == DataKey.NewsDate)
			r = h1.newsDate.compareTo(h2.newsDate);
		// Descending flips the sign, so the newest story comes first.
		return order == SortOrder.Descending ? -r : r;
	}
}
