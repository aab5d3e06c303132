/*
 * List adapter for the watch list: one section with one header at position 0, followed by a row
 * for each code in items. getHeaderView and getRowView reuse a recycled view by reading the binder
 * stored in its tag, and inflate and wire a new one only when there is no tag. Each row bind
 * pushes the adapter's sortColumn into the row, moves the row's subscription from its old Quote to
 * the Quote for its code, and redraws it. ListRefresher replaces items and calls
 * notifyDataSetChanged.
 */
package app.equity.hk.quote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.field.DataKey;
import app.table.view.SectionedAdapter;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.ArrayList;

public class WatchListAdapter extends SectionedAdapter {
    /**
     * Codes to display; position p in the list shows items.get(p - 1).
     */
    public final ArrayList<String> items;
    /**
     * Shared third-column key, copied into the header and every row on each bind.
     */
    public DataKey sortColumn;

    public WatchListAdapter(Activity activity, ListView listView) {
        super(activity, listView);
        new ArrayList<>();
        this.items = new ArrayList<>();
        new ArrayList<>();
    }

    @Override // app.table.view.SectionedAdapter
    public int sectionSize(int i) {
        return this.items.size();
    }

    @Override // app.table.view.SectionedAdapter
    public int sectionCount() {
        return 1;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // One more than the number of codes, for the header; an empty list still shows the header
        // (count 1).
        return this.items.size() + 1;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // Position 0 is the header row and has no item; every other position is shifted by one.
        return i == 0 ? null : this.items.get(i - 1);
    }

    @Override // android.widget.Adapter
    public int getViewTypeCount() {
        return 2;
    }

    @Override // android.widget.Adapter
    public int getItemViewType(int i) {
        // Type 0 is the header and type 1 is a quote row, matching getViewTypeCount of 2 so the
        // two kinds are never recycled into each other.
        return i != 0 ? 1 : 0;
    }

    @Override // app.table.view.SectionedAdapter
    public View getHeaderView(ViewGroup viewGroup, View view, int i) {
        // The tag carries the binder, so a recycled header keeps its views and is only relabelled.
        HeaderRow headerRow = view != null ? (HeaderRow) view.getTag() : null;
        if (headerRow == null) {
            headerRow = new HeaderRow(this.activity, viewGroup);
            ViewGroup rowGroup = (ViewGroup) headerRow.activity.getLayoutInflater().inflate(LayoutIds.equity_hk_header_ctrl, headerRow.container, false);
            headerRow.cellState.container = rowGroup;
            // The tag is set before the view is returned, so the next recycle of this view finds
            // the binder.
            rowGroup.setTag(headerRow);
            headerRow.header.nameView = (TextView) rowGroup.findViewById(ViewIds.txt_Name);
            headerRow.header.priceView = (TextView) rowGroup.findViewById(ViewIds.txt_Price);
            headerRow.header.otherView = (TextView) rowGroup.findViewById(ViewIds.txt_Other);
            headerRow.header.separatorView = rowGroup.findViewById(ViewIds.viewSep);
            // The inflated container becomes the returned view.
            view = headerRow.cellState.container;
        }
        headerRow.sortColumn = this.sortColumn;
        headerRow.rowIndex = i;
        headerRow.setText(headerRow.header.nameView, headerRow.getColumnLabel(DataKey.LongName));
        headerRow.setText(headerRow.header.priceView, headerRow.getColumnLabel(DataKey.Price));
        // The third label follows sortColumn; an unmapped key gives an empty label.
        headerRow.setText(headerRow.header.otherView, headerRow.getColumnLabel(headerRow.sortColumn));
        headerRow.onRowUpdated(this.layoutConfig.theme);
        return view;
    }

    @Override // app.table.view.SectionedAdapter
    public View getRowView(ViewGroup viewGroup, View view, int i, int i2) {
        // Recycled rows hand back their QuoteRowView through the tag; a missing tag means a fresh
        // inflate.
        QuoteRowView watchRowView = view != null ? (QuoteRowView) view.getTag() : null;
        if (watchRowView == null) {
            watchRowView = new QuoteRowView(this.activity, viewGroup);
            ViewGroup rowGroup = (ViewGroup) watchRowView.activity.getLayoutInflater().inflate(LayoutIds.equity_hk_row_ctrl, watchRowView.parentView, false);
            watchRowView.cell.container = rowGroup;
            rowGroup.setTag(watchRowView);
            watchRowView.holder.priceButton = (Button) rowGroup.findViewById(ViewIds.btn_Price);
            watchRowView.holder.otherButton = (CustButton) rowGroup.findViewById(ViewIds.btn_Other);
            watchRowView.holder.exchangeView = (TextView) rowGroup.findViewById(ViewIds.txt_Exchg);
            watchRowView.holder.nameView = (TextView) rowGroup.findViewById(ViewIds.txt_Name);
            watchRowView.holder.symbolView = (TextView) rowGroup.findViewById(ViewIds.txt_Symbol);
            watchRowView.holder.otherView = (TextView) rowGroup.findViewById(ViewIds.txt_Other);
            watchRowView.holder.priceView = (TextView) rowGroup.findViewById(ViewIds.txt_Price);
            rowGroup.findViewById(ViewIds.viewSep);
            Button priceButton = watchRowView.holder.priceButton;
            if (priceButton != null) {
                priceButton.setOnClickListener(new NominalClickListener(watchRowView));
            }
            Button otherButton = watchRowView.holder.otherButton;
            if (otherButton != null) {
                otherButton.setOnClickListener(new PriceToggleListener(watchRowView));
            }
            // The whole row is clickable as well as the two buttons, so both paths reach the same
            // binder.
            watchRowView.cell.container.setOnClickListener(new RowClickListener(watchRowView));
            view = watchRowView.cell.container;
        }
        watchRowView.sortField = this.sortColumn;
        watchRowView.rowIndex = i;
        watchRowView.columnIndex = i2;
        // The first refresh draws the old quote, or a blank placeholder, with the new sortField
        // before any resubscription.
        watchRowView.refresh();
        watchRowView.applyHighlight(this.layoutConfig.theme);
        ArrayList<String> arrayList = this.items;
        if (arrayList != null && arrayList.size() > 0) {
            // i2 is the index into items, not the list position used by getItem.
            String str = this.items.get(i2);
            Quote quote = this.appConfig.getQuoteItem(str, true);
            // The old subscription is dropped before the new one is added, so a recycled row stops
            // reacting to the quote it showed before.
            SubscriptionRegistry current = watchRowView.quote;
            if (current != null) {
                current.removeSubscriber(watchRowView);
                watchRowView.quote = null;
            }
            // If no Quote comes back for the code, the row is left unsubscribed and the following
            // refresh draws blanks.
            if (quote != null) {
                watchRowView.quote = quote;
                // Columns are reset before subscribeAll so the subscription covers the default key
                // set.
                watchRowView.resetColumns();
                watchRowView.quote.subscribeAll(watchRowView, watchRowView.columns);
            }
            // Second refresh draws the newly bound quote.
            watchRowView.refresh();
        }
        return view;
    }
}
