package app.news.storyview;

import android.app.Activity;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.localization.LocalizedStrings;
import app.config.AppSettings;
import app.config.SessionState;
import app.data.context.Instrument;
import app.data.context.NewsItem;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;

import java.util.ArrayList;

/**
 * One headline row of the story list: its views, the story it is bound to and the fields it
 * listens to. Kept in the row view's tag so a recycled row reuses it.
 */
public class NewsHeadlineListItem implements ItemCallback {
	public Activity activity = null;
	public final RowHolder viewHolder = new RowHolder();
	public final ArrayList items = new ArrayList();
	public NewsItem selectedStory = null;

	/**
	 * Writes one field of the story into its view on the UI thread; the headline goes to the
	 * first text, the date to the second and the source name to the third.
	 */
	public void updateItem(DataKey key, NewsItem story) {
		if (key == null || story == null)
			return;
		switch (key) {
			case Headline:
				StockHelper.runOnUiThread(new FirstTextSetter(this, story.headline == null ? "" : story.headline), activity);
				break;
			case NewsDate:
				StockHelper.runOnUiThread(new ThirdTextSetter(this, ValueFormat.formatDate(QuoteField.NewsHeadlineDateTime, story.newsDate)), activity);
				break;
			case SourceCode:
				LocalizedStrings source = SessionState.getInstance().findSource(story.sourceCode);
				StockHelper.runOnUiThread(new SecondTextSetter(this, source != null ? source.get(AppSettings.getInstance().language) : ""), activity);
				break;
			case Category:
				applyColors();
				break;
			default:
				break;
		}
	}

	/**
	 * Colours the separator with the colour of the story's news group.
	 */
	public void applyColors() {
		Instrument group = selectedStory == null ? null : SessionState.getInstance().findGroup(selectedStory.kind, false);
		StockHelper.runOnUiThread(new ColorSetter(this, group != null ? group.color : null), activity);
	}

	@Override
	public void onItemClicked(SubscriptionRegistry item, DataKey key) {
		if (item instanceof NewsItem && item == selectedStory)
			updateItem(key, (NewsItem) item);
	}
}
