/*
 * Adapter for the index table. It has one group whose header is a TableHeader and whose children
 * are IndexDetailView rows, one per Quote in items. Both kinds of view are recycled through the
 * tag of the convert view. Each is then laid out with the adapter's shared tile size, scroll
 * offset, language and theme. Only after that is a child bound to its Quote. RefreshListTask
 * replaces items and notifies the list.
 */
package app.index.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.data.context.Quote;
import app.field.CardTier;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.common.language.Language;

import java.util.ArrayList;

public class IndexListAdapter extends TableBaseAdapter
{
	/**
	 * Quotes shown as rows. The child position indexes this list directly.
	 */
	public ArrayList items = new ArrayList<>();

	public IndexListAdapter(Activity context, ListView listView)
	{
		super(context, listView);
	}

	@Override
	public View createGroupView(ViewGroup parent, View convertView, int groupPosition)
	{
		TableHeader header = null;
		if (convertView != null)
		{
			header = (TableHeader) convertView.getTag();
		}
		// A new header is created when there is no convert view or its tag holds no header.
		if (header == null)
		{
			header = new TableHeader(activity, parent);
			header.setViewport(tileWidth, tileHeight);
			convertView = header.views.container;
		}
		header.setIndicatorHidden(true);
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
	public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition)
	{
		IndexDetailView child = null;
		if (convertView != null)
		{
			child = (IndexDetailView) convertView.getTag();
		}
		// Same recycling rule as the header: a new row is created only when no row comes back from
		// the tag.
		if (child == null)
		{
			child = new IndexDetailView(activity, parent);
			child.setSize(tileWidth, tileHeight);
			convertView = child.viewHolder.group;
		}
		child.setIndicatorHidden(true);
		child.bindRows(groupPosition, childPosition, sortState);
		child.layoutColumns(tileWidth, tileHeight);
		child.scrollTo(scrollX);
		// These run while the row may still be bound to its previous Quote. bind with true then
		// refreshes the row against the new Quote.
		child.setLanguage(cache.language);
		child.applyColors(cache.theme);

		Quote itemData = (Quote) items.get(childPosition);
		child.bind(itemData, true);

		return convertView;
	}

	@Override
	public int getItemViewType(int position)
	{
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() { return 2; }

	@Override
	public int getGroupCount() { return 1; }

	@Override
	public int getGroupSize(int groupPosition) { return items.size(); }

	/**
	 * One header row plus one row per Quote. With an empty list the count is 1.
	 */
	@Override
	public int getCount() { return 1 + items.size(); }

	/**
	 * Position 0 is the header row and has no item; every other position is shifted by one.
	 */
	@Override
	public Object getItem(int position) { return position == 0 ? null : items.get(position - 1); }

	@Override
	public void bindItem(Object item)
	{
		// Unbinds a row so its Quote drops it as a subscriber. Other objects are ignored.
		if (item instanceof IndexDetailView) { ((IndexDetailView) item).bind(null, false); }
	}
}
