/*
 * Single-section adapter for a list of quote codes. Position 0 is a header bound by HeaderRow, and
 * every other row uses a RowHolder bound to a Quote from appConfig. AdapterRefresher fills items
 * with code strings. Each row bind moves the holder's subscription from its old Quote to the new
 * one, so a recycled row stops getting updates for a code it no longer shows.
 */
package app.ui.futures.indexlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.common.language.Language;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.field.DataKey;
import app.data.context.Quote;
import app.table.view.SectionedAdapter;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.ArrayList;

public class IndexListAdapter extends SectionedAdapter {
    /**
     * Copied into each header and row holder on bind, where it picks the third column.
     */
    public DataKey sortKey;
    /**
     * Code strings; getRowView casts each entry to String.
     */
    public final ArrayList items = new ArrayList();

    @Override
    public int getViewTypeCount() {
        // Two view types: 0 for the header and 1 for item rows, matching getItemViewType.
        return 2;
    }

    @Override
    public int getCount() {
        // Counts the header too: three codes give 4.
        return this.items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header row and has no item; every other position is shifted by one.
        return position == 0 ? null : this.items.get(position - 1);
    }

    @Override
    public int getItemViewType(int rowIndex) {
        return rowIndex == 0 ? 0 : 1;
    }

    @Override
    public int sectionCount() {
        return 1;
    }

    @Override
    public int sectionSize(int sectionIndex) {
        // Counts only the items, without the header row.
        return this.items.size();
    }

    @Override
    public View getHeaderView(ViewGroup container, View convertView, int position) {
        // A recycled view carries its holder in its tag; the layout is inflated only when there is
        // no holder.
        HeaderRow holder = (convertView != null) ? (HeaderRow) convertView.getTag() : null;
        if (holder == null) {
            holder = new HeaderRow(this.activity, container);
            ViewGroup rowLayout = (ViewGroup) holder.activity.getLayoutInflater()
                    .inflate(LayoutIds.tc_index_header_ctrl, holder.container, false);
            holder.cellState.container = rowLayout;
            rowLayout.setTag(holder);
            holder.views.nameView = (TextView) rowLayout.findViewById(ViewIds.txt_Name);
            holder.views.priceView = (TextView) rowLayout.findViewById(ViewIds.txt_Price);
            holder.views.otherView = (TextView) rowLayout.findViewById(ViewIds.txt_Other);
            holder.views.separator = rowLayout.findViewById(ViewIds.viewSep);
            convertView = holder.cellState.container;
        }
        // The name and price titles are fixed; the third follows the adapter's sortKey.
        holder.sortKey = this.sortKey;
        holder.rowIndex = position;
        Language lang = this.layoutConfig.language;
        holder.setText(holder.views.nameView, holder.headerText(DataKey.LongName));
        holder.setText(holder.views.priceView, holder.headerText(DataKey.Price));
        holder.setText(holder.views.otherView, holder.headerText(holder.sortKey));
        holder.onRowUpdated(this.layoutConfig.theme);
        return convertView;
    }

    @Override
    public View getRowView(ViewGroup container, View convertView, int position, int columnIndex) {
        RowHolder holder = (convertView != null) ? (RowHolder) convertView.getTag() : null;
        if (holder == null) {
            holder = new RowHolder(this.activity, container);
            ViewGroup rowLayout = (ViewGroup) holder.activity.getLayoutInflater()
                    .inflate(LayoutIds.tc_index_row_ctrl, holder.parentView, false);
            holder.cell.container = rowLayout;
            rowLayout.setTag(holder);
            holder.views.button = (CustButton) rowLayout.findViewById(ViewIds.btn_Other);
            TextView exchangeView = (TextView) rowLayout.findViewById(ViewIds.lbl_Exchg);
            holder.views.nameView = (TextView) rowLayout.findViewById(ViewIds.lbl_Name);
            holder.views.otherView = (TextView) rowLayout.findViewById(ViewIds.lbl_Other);
            holder.views.priceView = (TextView) rowLayout.findViewById(ViewIds.lbl_Price);
            rowLayout.findViewById(ViewIds.viewSep);
            Button button = holder.views.button;
            if (button != null) {
                // The button moves the row to the next field in sortFields.
                button.setOnClickListener(new RowButtonClickListener(holder));
            }
            // A tap on the whole row reports it as selected.
            holder.cell.container.setOnClickListener(new RowClickListener(holder));
            convertView = holder.cell.container;
        }
        holder.sortKey = this.sortKey;
        holder.rowIndex = position;
        // The code is read from items at columnIndex, not at the list position.
        holder.columnIndex = columnIndex;
        Language lang = this.layoutConfig.language;
        // Paints the old model, or a blank quote, before the rebind below.
        holder.refreshRow();
        holder.applyHighlight(this.layoutConfig.theme);
        // With no items the holder keeps its old model and subscription.
        if (this.items != null && this.items.size() > 0) {
            String code = (String) this.items.get(columnIndex);
            Quote newModel = appConfig.getQuoteItem(code, true);
            // The holder drops its subscription to the old quote first, so updates for that quote
            // no longer reach this row.
            if (holder.model != null) {
                holder.model.removeSubscriber(holder);
                holder.model = null;
            }
            if (newModel != null) {
                holder.model = newModel;
                // Resets visibleFields to its six fields, then subscribes the holder to exactly
                // those fields.
                holder.fillVisibleFields();
                holder.model.subscribeAll(holder, holder.visibleFields);
            }
            // Repaints with the new model, or with a blank quote if no quote was found for the
            // code.
            holder.refreshRow();
        }
        return convertView;
    }

    public IndexListAdapter(Activity owner, ListView dataView) {
        super(owner, dataView);
        new ArrayList();
    }
}
