/*
 * Adapts the items quote list to a table with one group: a header row built by createGroupView and
 * one QuoteRowHolder per quote built by createChildView. A recycled view hands back its row object
 * through its tag, and on a miss a new row is created and sized. List positions are shifted by
 * one, with position 0 as the header, and UpdateListTask replaces items wholesale.
 */
package app.market.watchlist;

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

// watchlist table adapter
public class WatchlistAdapter extends TableBaseAdapter {

    // list of quotes
    public ArrayList items = new ArrayList();

    // ctor
    public WatchlistAdapter(Activity activity, ListView listView) {
        super(activity, listView);
    }

    @Override
    public View createGroupView(ViewGroup parent, View convertView, int groupPosition) {
        TableHeader rowView = null;
        // A recycled view's tag holds its row object; with no view or no tag a new header is
        // created, and its container becomes the returned view.
        if (convertView != null)
            rowView = (TableHeader)convertView.getTag();
        if (rowView == null) {
            rowView = new TableHeader(activity, parent);
            rowView.setViewport(tileWidth, tileHeight);
            convertView = rowView.views.container;
        }
        // setup row holder
        rowView.setModel(groupPosition, sortState);
        rowView.layoutColumns(tileWidth, tileHeight);
        rowView.scrollToX(scrollX);
        Language language = cache.language;
        rowView.refreshTitles();
        CardTier theme = cache.theme;
        rowView.applyStyle();
        rowView.applySort(columnType, sortOrder);
        return convertView;
    }

    @Override
    public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
        QuoteRowHolder rowView = null;
        if (convertView != null)
            rowView = (QuoteRowHolder)convertView.getTag();
        if (rowView == null) {
            rowView = new QuoteRowHolder(activity, parent);
            rowView.setSize(tileWidth, tileHeight);
            convertView = rowView.viewHolder.group;
        }
        // The quote is bound last: bindQuote drops the recycled row's old subscription, subscribes
        // to the quote at childPosition and refreshes the row.
        rowView.bindRows(groupPosition, childPosition, sortState);
        rowView.layoutColumns(tileWidth, tileHeight);
        rowView.scrollTo(scrollX);
        rowView.setLanguage(cache.language);
        rowView.applyColors(cache.theme);
        rowView.bindQuote((Quote)items.get(childPosition), true);
        return convertView;
    }

    @Override
    public void bindItem(Object view) {
        // Releasing a row unbinds its quote without a refresh; other view objects are ignored.
        if (view instanceof QuoteRowHolder)
            ((QuoteRowHolder)view).bindQuote(null, false);
    }

    @Override
    public int getGroupSize(int groupPosition) {
        return items.size();
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getCount() {
        // There is one extra position for the header, so with 3 quotes the count is 4 and
        // positions 1 to 3 map to items 0 to 2.
        return items.size() + 1;
    }

    /**
     * Position 0 is the header row and has no quote; every other position is shifted by one
     * onto the items list.
     */
    @Override
    public Object getItem(int location) {
        return location == 0 ? null : items.get(location - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a quote row, matching the two types counted below.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
