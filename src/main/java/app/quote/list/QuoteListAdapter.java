/*
 * Feeds a header-plus-rows quote table to TableBaseAdapter. It has one group, whose children are
 * the quotes in rows. Recycled cells keep their TableHeader or QuoteRowController in the view tag,
 * so setup runs only when a new cell is built. Each child cell is then bound to its quote and
 * subscribes to its updates. ListRefresher replaces rows under a lock on the list.
 */
package app.quote.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;

import java.util.ArrayList;

public class QuoteListAdapter extends TableBaseAdapter {

	/**
	 * ListRefresher locks this list while it swaps the contents.
	 */
	public ArrayList rows = new ArrayList();

	/**
	 * When given a row controller, detaches it from its quote so it stops receiving that quote's
	 * updates.
	 */
	@Override
	public void bindItem(Object item) {
		if (item instanceof QuoteRowController) {
			((QuoteRowController)item).setQuote(null, false);
		}
	}

	@Override
	public int getGroupSize(int groupPosition) {
		return rows.size();
	}

	@Override
	public View createGroupView(ViewGroup parent, View convertView, int groupPosition) {
		// A recycled view carries its header in the tag; with no view or no tag, a new header is
		// built and its container becomes the returned view.
		TableHeader header = convertView != null ? (TableHeader)convertView.getTag() : null;
		if (null == header) {
			header = new TableHeader(activity, parent);
			header.setViewport(tileWidth, tileHeight);
			convertView = header.views.container;
		}
		header.setModel(groupPosition, sortState);
		header.layoutColumns(tileWidth, tileHeight);
		header.scrollToX(scrollX);
		Language language = cache.language;
		header.refreshTitles();
		CardTier cardTier = cache.theme;
		header.applyStyle();
		header.applySort(columnType, sortOrder);
		return convertView;
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
		// Same reuse rule as the header, using the row controller kept in the tag.
		QuoteRowController item = convertView != null ? (QuoteRowController)convertView.getTag() : null;
		if (null == item) {
			item = new QuoteRowController(activity, parent);
			item.setSize(tileWidth, tileHeight);
			convertView = item.viewHolder.group;
		}
		item.bindRows(groupPosition, childPosition, sortState);
		item.layoutColumns(tileWidth, tileHeight);
		item.scrollTo(scrollX);
		item.setLanguage(cache.language);
		item.applyColors(cache.theme);
		// childPosition indexes rows directly, without the header offset that getItem applies.
		// Passing true makes setQuote refresh the cells right away.
		item.setQuote((Quote)rows.get(childPosition), true);
		return convertView;
	}

	/**
	 * One extra slot for the header row; for example, 3 quotes give a count of 4.
	 */
	@Override
	public int getCount() {
		return rows.size() + 1;
	}

	/**
	 * Position 0 is the header row and has no item, as in the count above.
	 */
	@Override
	public Object getItem(int position) {
		return position == 0 ? null : rows.get(position - 1);
	}

	/**
	 * Type 0 is the header and 1 is a quote row, which is why getViewTypeCount returns 2.
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public QuoteListAdapter(Activity activity, ListView listView) {
		super(activity, listView);
	}
}
