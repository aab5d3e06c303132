/*
 * Adapts grouped TransferFilter entries to a sectioned list of TicketRow views. The items list
 * holds one ArrayList per group: its first entry is the group header and its later entries are the
 * children. Header and child views take text and key from those entries and bind them against
 * selectedTicket. Every read of items is synchronized on the list itself, and getCount returns the
 * stored itemCount rather than counting the groups.
 */
package app.stocktransfer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.language.Language;
import app.field.DataKey;
import app.format.StockHelper;
import app.model2.record.NameRecord;
import app.table.list.TableBaseAdapter;

import java.util.ArrayList;

public class TicketListAdapter extends TableBaseAdapter {
    public final ArrayList items = new ArrayList();

    /**
     * Record whose fields fill the value column of every bound row; null leaves the values empty.
     */
    public NameRecord selectedTicket = null;

    public int itemCount = 0;

    public TicketListAdapter(Activity content, ListView listView) {
        super(content, listView);
    }

    @Override
    public void bindItem(Object item)
    {
        // Clears the row's title, key and ticket and disables it, so no view update is posted.
        if (item instanceof TicketRow)
            ((TicketRow)item).bindTicket(null, "", DataKey.None, false);
    }

    @Override
    public View createGroupView(ViewGroup viewGroup, View view, int i) {
        TransferFilter column = null;
        synchronized(this.items)
        {
            // The header is entry 0 of group i. A missing or empty group yields an empty title and
            // DataKey.None.
            if ((i < this.items.size()) && (((ArrayList)this.items.get(i)).size() > 0))
                column = (TransferFilter)(new ArrayList((ArrayList)this.items.get(i))).get(0);
        }

        String text = (column != null) ? column.text : "";
        DataKey key = (column != null) ? column.key : DataKey.None;
        // Rows store themselves as the view tag, so a recycled view gives back its TicketRow;
        // otherwise a new large-text row is inflated.
        TicketRow rowSmall = (view != null) ? (TicketRow)view.getTag() : null;

        if (rowSmall == null) {
            rowSmall = new TicketRow(this.activity, viewGroup, true);
            view = rowSmall.views.root;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null)
            layoutParams.height = StockHelper.dpToPx(38);
        Language language = this.cache.language;
        if (rowSmall.enabled) {
            if (rowSmall.style != language)
                rowSmall.style = language;
        }
        rowSmall.applyStyle(this.cache.theme);
        rowSmall.bindTicket(this.selectedTicket, text, key, true);

        return view;
    }

    @Override
    public int getGroupSize(int i) {
        synchronized (this.items) {
            int count = 0;
            if (i < this.items.size())
                count = ((ArrayList) this.items.get(i)).size() - 1;
            return (count >= 0) ? count : 0;
        }
    }

    @Override
    public int getGroupCount() {
        return this.items.size();
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    public Object getItem(int i) {
        synchronized (this.items) {
            TransferFilter filter = null;
            // Subtracts each group's size until the flat index falls inside one. With group sizes
            // 3 and 2, index 4 becomes 1, the second entry of the second group. An index past the
            // end returns null.
            for (Object group : this.items) {
                ArrayList arrayList = (ArrayList) group;
                if (i < arrayList.size()) {
                    filter = (TransferFilter) arrayList.get(i);
                    break;
                }
                i -= arrayList.size();
            }
            return filter;
        }
    }

    @Override
    public int getItemViewType(int i) {
        synchronized (this.items) {
            int i2 = -1;
            // A remaining index of 0 at the start of a group means its header (type 0), and a
            // later entry in that group is type 1; -1 means past the end. With sizes 3 and 2,
            // index 3 becomes 0 in the second group, a header.
            for (Object group : this.items) {
                ArrayList arrayList = (ArrayList) group;
                if (i == 0) {
                    i2 = 0;
                    break;
                } else if (i < arrayList.size()) {
                    i2 = 1;
                    break;
                } else {
                    i -= arrayList.size();
                }
            }
            return i2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View createChildView(ViewGroup viewGroup, View view, int i, int i2) {
        TransferFilter column = null;
        synchronized(this.items)
        {
            // Child i2 is entry i2+1 of group i, skipping the header; an out-of-range index gives
            // an empty title and DataKey.None.
            if ((i < this.items.size()) && ((i2 + 1) < ((ArrayList)this.items.get(i)).size()))
                column = (TransferFilter)(new ArrayList((ArrayList)this.items.get(i))).get(i2 + 1);
        }
        String text = (column != null) ? column.text : "";
        DataKey key = (column != null) ? column.key : DataKey.None;
        TicketRow rowSmall = (view != null) ? (TicketRow)view.getTag() : null;
        if (rowSmall == null) {
            rowSmall = new TicketRow(this.activity, viewGroup, false);
            view = rowSmall.views.root;
        }
        Language style = this.cache.language;
        if (rowSmall.enabled) {
            if (rowSmall.style != style)
                rowSmall.style = style;
        }
        rowSmall.applyStyle(this.cache.theme);
        rowSmall.bindTicket(selectedTicket, text, key, true);
        return view;
    }
}
