/*
 * Table adapter for the pending-transaction list: one group, with a header at position 0 followed
 * by one row per entry in items. Header and row views are recycled through the convertView tag and
 * laid out again on every call with the adapter's tile size, scroll offset, sort state and theme.
 * Each row binds its TransactionRecord directly, so later changes to a record reach the row
 * through its own subscription and not through this adapter.
 */
package app.velvobex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.field.CardTier;
import app.account.model.TransactionRecord;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.common.language.Language;

import java.util.ArrayList;

public class PendingAdapter extends TableBaseAdapter {
    /**
     * Displayed records in display order. RefreshListsTask replaces them wholesale, and
     * createChildView reads them while holding this list's monitor.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Second list, cleared and refilled together with items by RefreshListsTask.
     */
    public final ArrayList extraItems = new ArrayList();

    public PendingAdapter(Activity activity, ListView listView) {
        super(activity, listView);
    }

    @Override
    public void bindItem(Object item) {
        // Rows handed back are unbound without a refresh, so they stop listening to their old
        // record.
        if (item instanceof PendingRowView) {
            ((PendingRowView) item).bindItem(null, false);
        }
    }

    @Override public int getGroupSize(int i) { return items.size(); }
    @Override public int getGroupCount() { return 1; }
    /**
     * The count includes the header: with three records getCount is 4, getItem(1) returns
     * items.get(0) and getItem(3) returns items.get(2).
     */
    @Override public int getCount() { return items.size() + 1; }

    @Override
    public Object getItem(int i) {
        // The header (position 0) and out-of-range positions return null instead of throwing.
        if (i < 1 || i > items.size()) return null;
        return items.get(i - 1);
    }

    @Override
    public int getItemViewType(int i) { return i == 0 ? 0 : 1; }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View createGroupView(ViewGroup parent, View convertView, int position) {
        TableHeader header = null;
        if (convertView != null) {
            header = (TableHeader) convertView.getTag();
        }
        // A new header is built only when there is no recycled view or its tag is empty; its
        // indicator is hidden once, at creation.
        if (header == null) {
            header = new TableHeader(this.activity, parent);
            header.setViewport(this.tileWidth, this.tileHeight);
            header.setIndicatorHidden(true);
            convertView = header.views.container;
        }
        header.setModel(position, this.sortState);
        header.layoutColumns(this.tileWidth, this.tileHeight);
        header.scrollToX(this.scrollX);
        Language language = this.cache.language;
        header.refreshTitles();
        CardTier cardTier = this.cache.theme;
        header.applyStyle();
        header.applySort(this.columnType, this.sortOrder);
        return convertView;
    }

    @Override
    public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
        TransactionRecord item = null;
        PendingRowView row = null;
        if (convertView != null) {
            row = (PendingRowView) convertView.getTag();
        }
        // Rows follow the same reuse rule, and a new row takes its view from the row's view
        // holder.
        if (row == null) {
            row = new PendingRowView(this.activity, parent);
            row.setSize(this.tileWidth, this.tileHeight);
            row.setIndicatorHidden(true);
            convertView = row.viewHolder.group;
        }
        row.bindRows(groupPosition, childPosition, this.sortState);
        row.layoutColumns(this.tileWidth, this.tileHeight);
        row.scrollTo(this.scrollX);
        Language language = this.cache.language;
        row.applyColors(this.cache.theme);
        // The index is checked under the items monitor; an out-of-range childPosition leaves item
        // null, which clears the row.
        synchronized (this.items) {
            if (childPosition > -1 && childPosition < this.items.size()) {
                item = (TransactionRecord) this.items.get(childPosition);
            }
        }
        // Passing true swaps the row's subscription to this record and refreshes the row at once.
        row.bindItem(item, true);
        return convertView;
    }}
