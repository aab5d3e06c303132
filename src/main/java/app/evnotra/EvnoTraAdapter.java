/*
 * Adapts a list of ExerciseRecord rows into a one-group table, with a header at position 0
 * followed by one row per record. replaceItems posts a ListRefreshTask to the UI thread, which
 * swaps the contents of items and extraItems and then notifies the list. createGroupView builds or
 * reuses a TableHeader, and createChildView builds or reuses a SubscriptionRowHolder and binds the
 * record at childPosition to it.
 */
package app.evnotra;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.field.CardTier;
import app.format.StockHelper;
import app.account.model.ExerciseRecord;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.common.language.Language;

import java.util.ArrayList;

public class EvnoTraAdapter extends TableBaseAdapter {
    /**
     * Row n of the list shows items[n-1]; ListRefreshTask fills both lists together.
     */
    public ArrayList items = new ArrayList();
    public ArrayList extraItems = new ArrayList();

    public EvnoTraAdapter(Activity activity, ListView view) {
        super(activity, view);
    }

    public void replaceItems(ArrayList itemList, ArrayList extraList) {
        // Null lists become empty lists, so the refresh task can call addAll without a null check;
        // replaceItems(null, null) therefore clears both lists.
        ArrayList primaryItems = itemList == null ? new ArrayList() : itemList;
        ArrayList secondaryItems = extraList == null ? new ArrayList() : extraList;
        StockHelper.runOnUiThread(new ListRefreshTask(this, primaryItems, secondaryItems), this.activity);
    }

    /**
     * Position 0 is the header, which has no record; rows are shifted by one into items.
     */
    @Override
    public Object getItem(int index) {
        return index == 0 ? null : this.items.get(index - 1);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types match getItemViewType: 0 for the header and 1 for record rows. This keeps
        // header and row views from being recycled into each other.
        return 2;
    }

    @Override
    public int getCount() {
        // The extra slot is the header, so 3 records give 4 positions.
        return this.items.size() + 1;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getGroupSize(int groupPosition) {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View createGroupView(ViewGroup parent, View view, int groupPosition) {
        // A recycled view is reused only if its tag holds a TableHeader. Otherwise a new header is
        // built and its container becomes the returned view.
        TableHeader header = view != null ? (TableHeader) view.getTag() : null;
        if (header == null) {
            header = new TableHeader(this.activity, parent);
            header.setViewport(this.tileWidth, this.tileHeight);
            view = header.views.container;
        }
        header.setIndicatorHidden(true);
        header.setModel(groupPosition, this.sortState);
        header.layoutColumns(this.tileWidth, this.tileHeight);
        header.scrollToX(this.scrollX);
        Language language = this.cache.language;
        header.refreshTitles();
        CardTier tier = this.cache.theme;
        header.applyStyle();
        header.applySort(this.columnType, this.sortOrder);
        return view;
    }

    @Override
    public View createChildView(ViewGroup parent, View view, int groupPosition, int childPosition) {
        SubscriptionRowHolder holder = view != null ? (SubscriptionRowHolder) view.getTag() : null;
        if (holder == null) {
            holder = new SubscriptionRowHolder(this.activity, parent);
            holder.setTileSize(this.tileWidth, this.tileHeight);
            view = holder.getRootView();
        }
        holder.setHighlighted(true);
        holder.bindRow(groupPosition, childPosition, this.sortState);
        holder.setViewport(this.tileWidth, this.tileHeight);
        holder.scrollTo(this.scrollX);
        Language language = this.cache.language;
        holder.refresh();
        holder.setCardTier(this.cache.theme);
        // A childPosition outside items binds null instead of throwing, for example a stale
        // position after the list has shrunk.
        holder.bind(childPosition > -1 && childPosition < this.items.size() ? (ExerciseRecord) this.items.get(childPosition) : null, true);
        return view;
    }

    @Override
    public void bindItem(Object viewHolder) {
        // Clears a SubscriptionRowHolder by binding no record; other holder types are left alone.
        if (viewHolder instanceof SubscriptionRowHolder) {
            ((SubscriptionRowHolder) viewHolder).bind(null, false);
        }
    }
}
