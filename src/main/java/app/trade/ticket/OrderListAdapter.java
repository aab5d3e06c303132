/*
 * Presents the order confirmation as grouped list rows. Each section is a list of OrderRow whose
 * first row is the group header and whose other rows are its children. Group and child views read
 * rows from sections under its lock, map each row's section to a data object through
 * resolveItemSource, and bind it into a reused or new TicketConfirmRow. Flat positions in getItem
 * and getItemViewType count headers as rows, while getCount returns the separate count field.
 */
package app.trade.ticket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import app.account.model.TradingAccount;
import app.field.DataKey;
import app.format.StockHelper;
import app.model2.record.DoubleRecord;
import app.model2.record.SeriesRecord;
import app.table.list.TableBaseAdapter;

public class OrderListAdapter extends TableBaseAdapter {
    /**
     * Each element is a list of OrderRow; reads are synchronized on this list.
     */
    public final ArrayList sections = new ArrayList();
    /**
     * Supplies the data for rows of the fourth section kind, indexed by child position and guarded
     * by its own lock.
     */
    public final ArrayList extraItems = new ArrayList();
    public SeriesRecord header = null;
    public TradingAccount footer = null;
    public DoubleRecord summary = null;
    /**
     * It is not derived from sections, so code that changes sections must keep it in step.
     */
    public int count = 0;

    public OrderListAdapter(Activity activity, ListView listView) {
        super(activity, listView);
    }

    @Override
    public void bindItem(Object item) {
        // Only confirm rows are reset, with no source, an empty label and DataKey.None; other
        // items are ignored.
        if (item instanceof TicketConfirmRow) {
            ((TicketConfirmRow)item).bind(null, "", DataKey.None, false);
        }
    }

    @Override
    public int getGroupSize(int groupPosition) {
        // first row of a section is its group header
        synchronized(this.sections) {
            int c = 0;
            if (groupPosition < this.sections.size()) {
                // Subtracting one drops the header row; an empty section would give -1 and is
                // clamped to zero, and a group index past the end also gives zero.
                c = ((ArrayList)this.sections.get(groupPosition)).size() - 1;
            }
            if (c < 0) c = 0;
            return c;
        }
     }

    @Override
    public int getGroupCount() {
        return this.sections.size();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        synchronized(this.sections) {
            int pos = position;
            OrderRow item = null;
            // The loop stops at the first section whose size exceeds the remaining offset; with
            // sections of sizes 3 and 5, position 1 returns the first section's row 1.
            for (Object obj: this.sections) {
                ArrayList section = (ArrayList)obj;
                if (pos < section.size()) {
                    item = (OrderRow)section.get(pos);
                    break;
                }
                else {
                    pos -= section.size();
                }
            }
            return item;
        }
    }

    @Override
    public int getItemViewType(int position) {
        synchronized(this.sections) {
            int pos = position;
            int type = -1;
            for (Object obj: this.sections) {
                ArrayList section = (ArrayList)obj;
                // A zero remaining offset at any section means its header, type 0; with sizes 3
                // and 5, position 3 reaches the second section with offset 0.
                if (pos == 0) {
                    type = 0;
                    break;
                }
                else if (pos < section.size()) {
                    OrderRow r = (OrderRow)section.get(pos);
                    // Price rows get -1 and other child rows 1; a position past every section also
                    // returns -1.
                    type = (r.type == DataKey.Price)? -1 : 1;
                    break;
                }
                else {
                    pos -= section.size();
                }
            }
            return type;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View createGroupView(ViewGroup parent, View convertView, int groupPosition) {
        // group header is the first row of the section
        OrderRow r = null;
        synchronized (this.sections) {
            if (groupPosition < this.sections.size()) {
                // The copy and the header read happen under the lock, and the view work after it
                // runs unlocked.
                ArrayList section = new ArrayList((ArrayList)this.sections.get(groupPosition));
                if (section.size() > 0) {
                    r = (OrderRow)section.get(0);
                }
            }
        }
        String label = (r != null)? r.label : "";
        DataKey type = (r != null)? r.type : DataKey.None; 
        // Group rows always pass index 0, so an extra-items group header resolves to the first
        // extra item.
        Object obj = resolveItemSource((r != null)? r.section : null, 0);
        // update UI 
        TicketConfirmRow holder = (convertView != null)? (TicketConfirmRow)convertView.getTag() : null;
        if (holder == null) {
            // true marks a group row, and the new row's container becomes the view returned.
            holder = new TicketConfirmRow(this.activity, parent, true);
            convertView = holder.rowHolder.container;
        }
        // populate data
        holder.bind(obj, label, type, true);
        // sync theme, then apply style
        if (holder.themeConfig != this.cache.language) {
            holder.themeConfig = this.cache.language;
        }
        holder.applyStyle(this.cache.theme);
        // fixed group row height
        ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        // Group rows are fixed at 38dp in pixels, on every bind, reused views included.
        lp.height = StockHelper.dpToPx(38);
        return convertView;
    }

    @Override
    public View createChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
        // child rows follow the group header row
        OrderRow r = null;
        synchronized (this.sections) {
            if (groupPosition < this.sections.size()) {
                ArrayList section = new ArrayList((ArrayList)this.sections.get(groupPosition));
                // Child positions are offset by one because row 0 is the header; an index out of
                // range gives an empty row with no source.
                if (childPosition + 1 < section.size()) {
                    r = (OrderRow)section.get(childPosition + 1);
                }
            }
        }
        String label = (r != null)? r.label : "";
        DataKey type = (r != null)? r.type : DataKey.None; 
        // childPosition itself, not childPosition + 1, indexes extraItems, so child 0 maps to
        // extra item 0.
        Object obj = resolveItemSource((r != null)? r.section : null, childPosition);
        // update UI 
        TicketConfirmRow holder = (convertView != null)? (TicketConfirmRow)convertView.getTag() : null;
        if (holder == null) {
            holder = new TicketConfirmRow(this.activity, parent, false);
            convertView = holder.rowHolder.container;
        }
        // populate data
        holder.bind(obj, label, type, true); 
        // sync theme, then apply style
        if (holder.themeConfig != this.cache.language) {
            holder.themeConfig = this.cache.language;
        }
        holder.applyStyle(this.cache.theme);
        return convertView;
    }

    public final Object resolveItemSource(OrderSection section, int fallbackIndex) {
        if (section == null) {
            return null;
        }
        // The mapping uses the enum ordinal: 0 header, 1 summary, 2 footer, 3 extra items.
        // Reordering the OrderSection constants would change which object each section gets.
        switch (section.ordinal()) {
        case 0:
            return this.header;
        case 1:
            return this.summary;
        case 2:
            return this.footer;
        case 3:
            synchronized (this.extraItems) {
                // An index past the end yields null rather than an exception.
                return (fallbackIndex < this.extraItems.size())? this.extraItems.get(fallbackIndex) : null;
            }
        default:
            return null;
        }
    }
}
