/*
 * Feeds a grouped list of confirmation lines to the table base adapter. groups holds one list of
 * TicketLine per group: element 0 is the group header and the rest are its children. Flat
 * positions used by getItem and getItemViewType run over every line of every group in order. Group
 * and child views are TicketConfirmRow instances, reused through the view tag and styled on each
 * bind with the cache's language and theme. Reads of groups lock on that list.
 */
package app.order.confirm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.language.Language;
import app.field.DataKey;
import app.format.StockHelper;
import app.model2.record.RangeRecord;
import app.table.list.TableBaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SubTicketListAdapter extends TableBaseAdapter {
    /**
     * Every read below locks on this list.
     */
    public final ArrayList groups;
    /**
     * Range passed to rows whose line has an orderType with ordinal 0; all other rows get null.
     */
    public RangeRecord range;
    /**
     * Row count reported by getCount; it is not derived from groups.
     */
    public int count;

    public SubTicketListAdapter(Activity activity, ListView listView) {
        super(activity, listView);
        this.groups = new ArrayList();
        this.range = null;
        this.count = 0;
    }

    @Override
    public void bindItem(Object item) {
        // Non-row items are ignored; rows are cleared with empty values and DataKey.None.
        if (item instanceof TicketConfirmRow) {
            ((TicketConfirmRow) item).bind(null, "", DataKey.None, false);
        }
    }

    @Override
    public int getGroupSize(int i) {
        int size;
        synchronized (this.groups) {
            size = 0;
            if (i < this.groups.size()) {
                // The header is not a child, so a group of 3 lines has 2 children; an out-of-range
                // index or an empty group gives 0.
                size = ((ArrayList) this.groups.get(i)).size() - 1;
            }
        }
        return Math.max(size, 0);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public int getItemViewType(int i) {
        synchronized (this.groups) {
            Iterator it = this.groups.iterator();
            // A Price row restarts the scan with no view type
            outer:
            while (true) {
                // Position 0 within a group (the header) gives type 0 and any other line gives
                // type 1. E.g. with groups of 3 and 4 lines, position 5 leaves 2 after the first
                // group, so the third line of the second group is type 1. A position past the end
                // returns -1.
                int viewType = -1;
                while (it.hasNext()) {
                    ArrayList arrayList = (ArrayList) it.next();
                    if (i == 0) {
                        viewType = 0;
                        continue;
                    }
                    if (i < arrayList.size()) {
                        if (((TicketLine) arrayList.get(i)).format == DataKey.Price) {
                            continue outer;
                        }
                        return 1;
                    }
                    i -= arrayList.size();
                }
                return viewType;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View createGroupView(ViewGroup viewGroup, View view, int i) {
        TicketLine ticketLine;
        synchronized (this.groups) {
            ticketLine = null;
            if (i < this.groups.size()) {
                // The group is copied under the lock, so the row is bound after the lock is
                // released.
                ArrayList<TicketLine> arrayList = new ArrayList((Collection) this.groups.get(i));
                if (arrayList.size() > 0) {
                    ticketLine = arrayList.get(0);
                }
            }
        }
        String str = "";
        if (ticketLine != null) {
            str = ticketLine.value;
        }
        DataKey dataKey = DataKey.None;
        if (ticketLine != null) {
            dataKey = ticketLine.format;
        }
        OrderType orderType = null;
        if (ticketLine != null) {
            orderType = ticketLine.orderType;
        }
        RangeRecord rangeRecord = (orderType == null || orderType.ordinal() != 0) ? null : this.range;
        // A recycled view carries its row in the tag; otherwise a new header row is created and
        // its root becomes the view.
        TicketConfirmRow ticketConfirmRow2 = view != null ? (TicketConfirmRow) view.getTag() : null;
        if (ticketConfirmRow2 == null) {
            TicketConfirmRow ticketConfirmRow3 = new TicketConfirmRow(this.activity, viewGroup, true);
            view = ticketConfirmRow3.views.root;
            ticketConfirmRow2 = ticketConfirmRow3;
        }
        ticketConfirmRow2.bind(rangeRecord, str, dataKey, true);
        // Style and theme are applied on every bind, whether the row is new or recycled.
        if (ticketConfirmRow2.style != this.cache.language) {
            ticketConfirmRow2.style = this.cache.language;
        }
        ticketConfirmRow2.applyStyle(this.cache.theme);
        // Header rows are forced to 38dp.
        view.getLayoutParams().height = StockHelper.dpToPx(38);
        return view;
    }

    @Override
    public View createChildView(ViewGroup viewGroup, View view, int i, int i2) {
        TicketLine ticketLine;
        synchronized (this.groups) {
            ticketLine = null;
            if (i < this.groups.size()) {
                ArrayList<TicketLine> arrayList = new ArrayList((Collection) this.groups.get(i));
                if (i2 + 1 < arrayList.size()) {
                    ticketLine = arrayList.get(i2 + 1);
                }
            }
        }
        String str = "";
        if (ticketLine != null) {
            str = ticketLine.value;
        }
        DataKey dataKey = DataKey.None;
        if (ticketLine != null) {
            dataKey = ticketLine.format;
        }
        OrderType orderType = null;
        if (ticketLine != null) {
            orderType = ticketLine.orderType;
        }
        RangeRecord rangeRecord = (orderType == null || orderType.ordinal() != 0) ? null : this.range;
        TicketConfirmRow ticketConfirmRow2 = view != null ? (TicketConfirmRow) view.getTag() : null;
        if (ticketConfirmRow2 == null) {
            TicketConfirmRow ticketConfirmRow3 = new TicketConfirmRow(this.activity, viewGroup, false);
            view = ticketConfirmRow3.views.root;
            ticketConfirmRow2 = ticketConfirmRow3;
        }
        ticketConfirmRow2.bind(rangeRecord, str, dataKey, true);
        if (ticketConfirmRow2.style != this.cache.language) {
            ticketConfirmRow2.style = this.cache.language;
        }
        ticketConfirmRow2.applyStyle(this.cache.theme);
        // Only the third child of the second group in Vietnamese is widened to 3 lines and 48dp;
        // every other child returns with its height unchanged.
        if ((i != 1 || i2 != 2) || this.cache.language != Language.Vietnam) {
            return view;
        }
        StockHelper.runOnUiThread(new LinesUpdater(ticketConfirmRow2, 3), ticketConfirmRow2.activity);
        view.getLayoutParams().height = StockHelper.dpToPx(48);
        return view;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int i) {
        synchronized (this.groups) {
            TicketLine ticketLine = null;
            // Walks the groups subtracting their sizes; a position past the last line returns
            // null.
            for (ArrayList arrayList : (ArrayList<ArrayList>) this.groups) {
                if (i < arrayList.size()) {
                    ticketLine = (TicketLine) arrayList.get(i);
                    break;
                } else {
                    i -= arrayList.size();
                }
            }
            return ticketLine;
        }
    }
}
