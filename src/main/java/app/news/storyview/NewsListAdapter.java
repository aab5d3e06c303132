/*
 * Feeds headline rows from items to the bound ListView, without any sections. getItemView recycles
 * row views through their tag, which holds a NewsHeadlineListItem. It moves that row's
 * subscription from the NewsItem the row showed before to the one at the new position, then fills
 * the row's fields. refreshRows reapplies colors to the rows on screen, and bindView hands a
 * tapped headline to the NewsFragment behind listener.
 */
package app.news.storyview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.base.SectionedListAdapter;
import app.ui.widget.dialog.Direction;
import app.data.context.NewsItem;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.ScreenMode;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import java.util.ArrayList;

/**
 * The adapter for the object list view that displays news headlines under a certain context. 
 *
 */
public class NewsListAdapter extends SectionedListAdapter {
	/**
	 * May stay null; bindView then does nothing after its id check.
	 */
	public NewsCallback listener;
	public ArrayList items;
	public Activity hostActivity;
	public ListView boundListView;

	/**
	 * Creates a <code>NewsListAdapter</code> instance.
	 *
	 * @param activity the view-based context
	 * @param listView the underlying <code>ListView</code> that <code>NewsListAdapter</code> 
	 *        is bound to
	 */
	public NewsListAdapter(Activity activity, ListView listView) {
		super(activity, null, listView);

		items = new ArrayList();
		listener = null;
		this.hostActivity = activity;
		this.boundListView = listView;
	}

	@Override
	public void refreshRows() {
		ListView listView = boundListView;
		if (listView == null)
			return;

		// Only rows currently attached to the ListView are visited; getItemView set each row's
		// tag.
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			View curView = boundListView.getChildAt(i);
			NewsHeadlineListItem item = (curView == null) ? null :
				(NewsHeadlineListItem)curView.getTag();
			if (item != null)
				item.applyColors();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getSectionCount() {
		// No sections: the row count comes from getCount over items.
		return 0;
	}

	@Override
	public int getItemCountInSection(int section) {
		return 0;
	}

	@Override
	public View getHeaderView(ViewGroup parent, View convertView, int section) {
		return  null;
	}

	@Override
	public Object getItem(int position) {
		// position must lie inside items, because ArrayList.get throws otherwise.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change whenever items is replaced.
		return position;
	}

	@Override
	public View getItemView(ViewGroup parent, View convertView, int section, int position) {
		// A recycled view already carries its holder in the tag; a null view or a null tag builds
		// a new row.
		NewsHeadlineListItem item = (convertView != null) ?
				(NewsHeadlineListItem)convertView.getTag() : null;
		if (item == null) {
			item = new NewsHeadlineListItem();
			item.activity = hostActivity;

			LayoutInflater inflater = hostActivity.getLayoutInflater();
			ViewGroup container = (ViewGroup)inflater.inflate(LayoutIds.news_row_ctrl, null);
			item.viewHolder.container = container;
			item.viewHolder.separator = container.findViewById(ViewIds.view_Indicator);
			item.viewHolder.firstText = (TextView)container.findViewById(ViewIds.lblVal_Headline);
			item.viewHolder.secondText = (TextView)container.findViewById(ViewIds.lblVal_DateTime);
			item.viewHolder.thirdText = (TextView)container.findViewById(ViewIds.lblVal_Category);
			convertView = container;
			convertView.setTag(item);

			// A fresh holder gets these five keys once; they drive both the subscription and the
			// field updates below.
			if (item.items.size() <= 0) {
				item.items.clear();
				item.items.add(DataKey.Headline);
				item.items.add(DataKey.NewsDate);
				item.items.add(DataKey.Category);
				item.items.add(DataKey.StoryContent);
				item.items.add(DataKey.SourceCode);
			}
		}

		// Positions past the end of items return the view unchanged.
		if (position < items.size()) {
			NewsItem newsItem = (NewsItem)items.get(position);
			// The old subscription is dropped first, so a recycled row no longer receives updates
			// for the story it showed before.
			if (item.selectedStory != null) {
				item.selectedStory.removeSubscriber(item);
				item.selectedStory = null;
			}
			if (newsItem != null) {
				item.selectedStory = newsItem;
				item.selectedStory.subscribeAll(item, item.items);
			}
			// A placeholder NewsItem keeps updateItem from receiving null when no story is bound.
			NewsItem empty = (item.selectedStory == null) ? new NewsItem("") :
					item.selectedStory;
			for (DataKey key : (ArrayList<DataKey>) item.items)
				item.updateItem(key, empty);
			item.applyColors();
		}

		return convertView;
	}

	@Override
	public void bindView(View view, int index) {
		// Indexes out of range and items with a null or empty id are ignored.
		NewsItem subscriber = (index < items.size()) ?
			(NewsItem)items.get(index) : null;
		String itemId = (subscriber == null) ? null : subscriber.id;
		if ((itemId == null) || (itemId.length() == 0))
			return;

		NewsCallback callback = listener;
		if (callback != null) {
			((NewsFragment)callback).selectHeadline(((NewsFragment)callback).sessionState.getIndexItem(itemId, false));
			if (((NewsFragment)callback).subType == ScreenMode.Half) {
				boolean adjustToScreen = (((NewsFragment)callback).appSettings.deviceSize == DeviceType.Phone);
				// On a phone with layoutMinWidth 400 and layoutMinHeight 700, the popover is 340
				// by 595, with no anchor and Direction.None. Other devices get 600 by 600,
				// anchored to the tapped view with Direction.Any.
				int width = adjustToScreen ? ((int)(((NewsFragment)callback).appSettings.layoutMinWidth * 0.85)) : 600;
				int height = adjustToScreen ? ((int)(((NewsFragment)callback).appSettings.layoutMinHeight * 0.85)) : 600;
				Direction option = adjustToScreen ? Direction.None : Direction.Any;
				((NewsFragment)callback).showPopoverFragment(
					((NewsFragment)callback).newsStoryFragment, adjustToScreen ? null : view, width, height, option, true);
			}
		}
	}
}
