/*
 * List adapter for one section of underlying prices: position 0 is a column-name header and each
 * later position shows one Double from items. Views are reused through the holder stored in each
 * view's tag; getHeaderView and getRowView inflate a layout only when no holder is found.
 * ListUpdateTask replaces the items and calls notifyDataSetChanged, after which getCount, getItem
 * and the row views read the new list.
 */
package app.derivatives.options.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.common.language.Language;
import app.core.mobile.R;
import app.config.AppSettings;
import app.field.CardTier;
import app.table.view.SectionedAdapter;
import app.format.QuoteField;
import app.format.ValueFormat;

import java.util.ArrayList;

public class UnderlyingAdapter extends SectionedAdapter {

    /**
     * View type for position 0, the header with the column names.
     */
    static final int ROW_TYPE_COLNAMES = 0;

    /**
     * View type for every position after the header.
     */
    static final int ROW_TYPE_ASSETNAME = 1;

    /**
     * Must hold Double values, because getRowView casts each element to Double.
     */
    public ArrayList items;

    public UnderlyingAdapter(Activity activity, ListView listView) {
        super(activity, listView);
        new ArrayList<>();
        this.items = new ArrayList<>();
    }

    @Override
    public View getHeaderView(ViewGroup parent, View itemView, int headerPos) {
        // A recycled view carries its holder in its tag, set at inflation, so the layout is
        // inflated only once per view.
        HeaderHolder holder = (itemView != null) ? (HeaderHolder) itemView.getTag() : null;
        if (holder == null) {
            holder = new HeaderHolder(activity, parent);
            // Inflated with attachToRoot false; the list attaches the returned view itself.
            ViewGroup layer = (ViewGroup) holder.activity.getLayoutInflater().inflate(R.layout.options_udrly_header_ctrl, holder.container, false);
            (holder.cellState.container = layer).setTag(holder);
            TextView contractLabel = layer.findViewById(R.id.lbl_Contract);
            TextView exPriceLabel = layer.findViewById(R.id.lbl_ExPrice);
            itemView = holder.cellState.container;
        }
        holder.rowIndex = headerPos;
        AppSettings manager = this.layoutConfig;
        Language lang = manager.language;
        CardTier theme = manager.theme;
        return itemView;
    }

    @Override
    public View getRowView(ViewGroup parent, View itemView, int rowPos, int posInSection) {
        // Uses the same tag-based reuse as the header, with the row layout.
        RowHolder holder = (itemView != null) ? (RowHolder) itemView.getTag() : null;
        if (holder == null) {
            holder = new RowHolder(activity, parent);
            ViewGroup layer = (ViewGroup) holder.activity.getLayoutInflater().inflate(R.layout.options_udrly_row_ctrl, holder.parentView, false);
            (holder.cell.container = layer).setTag(holder);
            holder.cells.price = layer.findViewById(R.id.lbl_Price);
            itemView = holder.cell.container = layer;
        }
        // Positions past the end of items show NaN instead of throwing; for example, with 3 items,
        // posInSection 3 gives NaN.
        double value = (posInSection < this.items.size()) ? (Double) this.items.get(posInSection) : Double.NaN;
        holder.rowIndex = rowPos;
        holder.columnIndex = posInSection;
        Language lang = this.layoutConfig.language;
        QuoteField format = QuoteField.FormatFuturesNominal;
        // The label first shows the previously held value, and applyHighlight runs before the new
        // value is stored and written below.
        holder.setText(holder.cells.price, ValueFormat.formatValue(format, holder.value));
        holder.applyHighlight(this.layoutConfig.theme);
        holder.value = value;
        holder.setText(holder.cells.price, ValueFormat.formatValue(format, value));
        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a value row.
        if (position == 0) {
            return ROW_TYPE_COLNAMES;
        }
        return ROW_TYPE_ASSETNAME;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the two constants, so recycled views never cross between header and
        // row layouts.
        return 2;
    }

    @Override
    public int sectionCount() {
        return 1;
    }

    @Override
    public int sectionSize(int section) {
        // The only section holds every item.
        return this.items.size();
    }

    @Override
    public int getCount() {
        // One header plus the items; 3 items give a count of 4.
        return 1 + this.items.size();
    }

    @Override
    public Object getItem(int rowPos) {
        // The header has no item, and later positions shift down by one: rowPos 1 returns
        // items[0].
        return (rowPos == 0) ? null : this.items.get(rowPos - 1);
    }
}
