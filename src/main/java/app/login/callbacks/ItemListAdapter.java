/*
 * Adapter for a one-group quote table whose first row is the group header and whose remaining rows
 * are quotes. Position 0 maps to a TableHeader, and later positions map to items shifted down by
 * one. Views are recycled through the tag of convertView, and a new holder is built only when no
 * tag is found. A quote row shows as checked when its code matches an entry of selectedItems under
 * StockHelper.isEquivalentSymbol. editMode hides the indicators on both the header and the rows.
 */
package app.login.callbacks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.format.StockHelper;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.compat.StringUtils;

import java.util.ArrayList;

public class ItemListAdapter extends TableBaseAdapter{

	public final ArrayList items = new ArrayList<>();
    public final ArrayList selectedItems = new ArrayList<>();
    public boolean editMode = false;

    public ItemListAdapter(Activity activity, ListView listView) {
    	super(activity, listView);
    }

    @Override
    public void bindItem(Object view) {
    	if(view instanceof QuoteDetailView) {
    		QuoteDetailView item = (QuoteDetailView) view;
    		// Rows are reset to show no quote; views of any other type are left alone.
    		item.setQuote(null, false);
    	}
	}

	@Override
    public int getGroupCount() {
        return 1;
    }

	@Override
	public int getGroupSize(int group) {
		return items.size();
	}

    @Override
    public int getCount() {
        // One extra row for the header, so three quotes give a count of four.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifts the position by one for the header row, which has no quote.
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // row 0 is the group header, the rest are quote rows
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View createGroupView(ViewGroup parent, View convertView, int groupPosition) {
        TableHeader holder = null;

        if (convertView != null){
            holder = (TableHeader)convertView.getTag();
        }

        if (holder == null){
        	holder = new TableHeader(activity, parent);
        	holder.setViewport(tileWidth, tileHeight);
            // Reuse depends on this container's tag giving back the TableHeader, as read above.
            convertView =  holder.views.container;
        }

    	holder.setIndicatorHidden(editMode);
    	holder.setModel(groupPosition, sortState);
		holder.layoutColumns(tileWidth, tileHeight);
		holder.scrollToX(scrollX);
		Language language = cache.language;
		holder.refreshTitles();
		CardTier theme = cache.theme;
		holder.applyStyle();
    	holder.applySort(columnType, sortOrder);

        return convertView;
    }

    @Override
    public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
    	QuoteDetailView holder = null;

        if (convertView != null){
            holder = (QuoteDetailView)convertView.getTag();
        }

        if (holder == null){
            holder = new QuoteDetailView(activity, parent);
            holder.setSize(tileWidth, tileHeight);
            convertView = holder.getRootView();
        }

    	holder.setIndicatorHidden(editMode);
    	holder.bindRows(groupPosition, childPosition, sortState);
		holder.layoutColumns(tileWidth, tileHeight);
		holder.scrollTo(scrollX);
    	holder.setLanguage(cache.language);
    	holder.applyColors(cache.theme);

        // childPosition indexes items directly, without the one-row header shift that getItem
        // applies.
        Quote item = (Quote) items.get(childPosition);
        holder.setQuote(item, true);

        boolean isChecked = false;

        if (item != null) {
            String symbol = item.code;
            if (!StringUtils.isEmpty(symbol)) {
                // selectedItems is locked while it is scanned, and each entry is cast to a String
                // symbol.
                synchronized(this.selectedItems) {
                    for(Object checked : this.selectedItems) {
                        if(StockHelper.isEquivalentSymbol((String) checked, symbol)) {
                            isChecked = true; break;
                        }
                    }
                }
            }
        }

        // The checkbox is refreshed only when the state changes, and the refresh is posted to the
        // UI thread through the holder's activity.
        if(holder.checked != isChecked) {
            StockHelper.runOnUiThread(
                new CheckedStateRunnable(holder, isChecked), holder.activity);
        }

        return convertView;
    }

    public void setSelectedItems(ArrayList list) {
        selectedItems.clear();

        // A null or empty list leaves the selection cleared.
        if (list != null && list.size() > 0) {
            selectedItems.addAll(list);
        }
    }
}
