/*
 * Feeds a one-section watchlist to a list view. Position zero is the header, built by
 * getHeaderView, and each later position is a symbol row, built by getRowView. RefreshListTask
 * fills the symbols list, and column, extended, symbolMode and the selected list are read each
 * time a view is bound. Each row looks up a quote for its symbol, subscribes to its columns and
 * posts visibility and checkbox image changes to the UI thread through the task classes. Views are
 * recycled through their tag, which holds the HeaderHolder or WatchlistRow.
 */
package app.watchlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.compat.StringUtils;

import app.data.context.Quote;
import app.common.language.Language;
import app.field.DataKey;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.table.view.SectionedAdapter;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WatchlistAdapter extends SectionedAdapter {
    /**
     * Symbols shown as rows, in display order; RefreshListTask replaces its contents all at once.
     */
    public final ArrayList symbols = new ArrayList();
    /**
     * Key whose value fills the third header label and each row's third value slot.
     */
    public DataKey column;
    /**
     * Selected symbol codes; getRowView also locks this list while scanning it to tick checkboxes.
     */
    public ArrayList selected = new ArrayList();
    /**
     * When false, each symbol is converted to its realtime form before its quote is looked up; it
     * also sets the extended layout of newly created rows.
     */
    public boolean symbolMode = false;
    /**
     * Copied into each row's selected flag and passed to the header task, so it switches every row
     * into or out of selection display.
     */
    public boolean extended = false;
    /**
     * Maps symbol strings to row ids for getItemId; a symbol without an entry gets id 0.
     */
    public final HashMap rowIds = new HashMap();

    public WatchlistAdapter(Activity activity, ListView listView) {
        super(activity, listView);
    }

    @Override
    public int getCount() {
        // Counting starts at 1 for the header, so 4 symbols give 5 positions.
        int count = 1;

        for (int section = 0; section < 1; ++section) {
            count += this.sectionSize(section);
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a symbol row, matching the count of 2 in
        // getViewTypeCount so that recycled views of the two kinds are not mixed.
        return position == 0 ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        // Only positions below the map's size are looked up and others return -1; a position in
        // range whose symbol is missing or unmapped returns 0.
        if (position >= 0 && position < this.rowIds.size()) {
            String item = (String) this.getItem(position);
            return item != null && this.rowIds.containsKey(item) ? (long) ((Integer) this.rowIds.get(item)).intValue() : 0L;
        }

        return -1L;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 and an empty list give null; position n maps to symbols index n - 1.
        return this.symbols.size() > 0 && position > 0 ? this.symbols.get(position - 1) : null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int sectionCount() {
        return 1;
    }

    @Override
    public int sectionSize(int section) {
        return this.symbols.size();
    }

    @Override
    public View getHeaderView(ViewGroup group, View convertView, int rowIndex) {
        HeaderHolder holder = null;
        ViewGroup view = null;
        // A recycled header carries its holder in its tag; a view without one falls through to
        // inflating a new header.
        if (convertView != null) {
            holder = (HeaderHolder) convertView.getTag();
        }

        if (holder == null) {
            // Inflating with attach set to false lets the list view add the header itself while
            // the parent still supplies the layout params.
            view = (ViewGroup) (holder = new HeaderHolder(this.activity, group)).activity.getLayoutInflater().inflate(LayoutIds.tc_watchlist_header_ctrl, holder.container, false);
            holder.cellState.container = view;
            // Storing the holder in the tag is what lets the next call reuse this view.
            holder.cellState.container.setTag(holder);
            holder.headerViews.nameText = (TextView) holder.cellState.container.findViewById(ViewIds.txt_Name);
            holder.headerViews.priceText = (TextView) holder.cellState.container.findViewById(ViewIds.txt_Price);
            holder.headerViews.otherText = (TextView) holder.cellState.container.findViewById(ViewIds.txt_Other);
            holder.headerViews.separator = holder.cellState.container.findViewById(ViewIds.viewSep);
            convertView = holder.cellState.container;
        }

        holder.column = this.column;
        // Header visibility follows the adapter's extended flag and is applied through a task run
        // on the UI thread of the current activity.
        Runnable visibilityTask = new HeaderVisibilityTask(holder, this.extended);
        StockHelper.runOnUiThread(visibilityTask, BaseApplication.currentActivity);
        holder.rowIndex = rowIndex;
        Language language = this.layoutConfig.language;
        // The first two labels are fixed; only the third follows the chosen column.
        holder.setText(holder.headerViews.nameText, holder.getColumnLabel(DataKey.LongName));
        holder.setText(holder.headerViews.priceText, holder.getColumnLabel(DataKey.Price));
        holder.setText(holder.headerViews.otherText, holder.getColumnLabel(holder.column));
        // Colours are applied last, after the texts are set.
        holder.onRowUpdated(this.layoutConfig.theme);
        return convertView;
    }

    @Override
    public View getRowView(ViewGroup group, View convertView, int rowIndex, int columnIndex) {
        boolean selected = false;
        WatchlistRow row = null;
        ViewGroup view = null;
        if (convertView != null) {
            // As with the header, a recycled view gives back its row from the tag.
            row = (WatchlistRow) convertView.getTag();
        }

        if (row == null) {
            // A new row is inflated, its views are looked up and its click listeners are attached
            // once; recycled rows keep theirs.
            view = (ViewGroup) (row = new WatchlistRow(this.activity, group)).activity.getLayoutInflater().inflate(LayoutIds.tc_watchlist_row_ctrl, row.parentView, false);
            row.cell.container = view;
            row.cell.container.setTag(row);
            row.views.priceButton = (Button) row.cell.container.findViewById(ViewIds.btn_Price);
            row.views.otherButton = (Button) row.cell.container.findViewById(ViewIds.btn_Other);
            row.views.exchangeText = (TextView) row.cell.container.findViewById(ViewIds.txt_Exchg);
            row.views.nameText = (TextView) row.cell.container.findViewById(ViewIds.txt_Name);
            row.views.symbolText = (TextView) row.cell.container.findViewById(ViewIds.txt_Symbol);
            row.views.otherValueText = (TextView) row.cell.container.findViewById(ViewIds.txt_Other);
            row.views.priceText = (TextView) row.cell.container.findViewById(ViewIds.txt_Price);
            row.views.checkBox = (CustImageButton) row.cell.container.findViewById(ViewIds.btn_CheckBox);
            row.views.dragHandle = (CustImageButton) row.cell.container.findViewById(ViewIds.btn_Drag);
            row.cell.container.findViewById(ViewIds.viewSep);
            // Listeners are attached only to buttons present in the layout.
            if (row.views.priceButton != null) {
                row.views.priceButton.setOnClickListener(new PriceClickListener(row));
            }

            if (row.views.otherButton != null) {
                row.views.otherButton.setOnClickListener(new ToggleClickListener(row));
            }

            if (row.views.checkBox != null) {
                row.views.checkBox.setOnClickListener(new CheckClickListener(row));
            }

            row.cell.container.setOnClickListener(new RowClickListener(row));
            // New rows take their extended layout from symbolMode; recycled rows keep the layout
            // they had.
            row.setExtended(this.symbolMode);
            convertView = row.cell.container;
        }

        String symbol = (String) this.symbols.get(columnIndex);
        Object lookupSymbol = symbol;
        // Outside symbol mode, the stored symbol is reformatted to its realtime form before the
        // quote lookup.
        if (!this.symbolMode) {
            lookupSymbol = StockHelper.formatSymbol(symbol, Exchange.None, QuoteDelayMode.Realtime);
        }

        Quote quote = this.appConfig.getQuoteItem((String) lookupSymbol, true);
        // The adapter-wide extended flag becomes the row's selection display, which
        // RowVisibilityTask then applies.
        row.selected = this.extended;
        Runnable visibilityTask = new RowVisibilityTask(row);
        StockHelper.runOnUiThread(visibilityTask, BaseApplication.currentActivity);
        row.column = this.column;
        row.rowIndex = rowIndex;
        row.columnIndex = columnIndex;
        Language language = this.layoutConfig.language;
        // This first refresh binds the columns against the row's previous quote, or a placeholder
        // if it has none, before the subscription is swapped.
        row.refresh();
        row.applyHighlight(this.layoutConfig.theme);
        // A recycled row drops its subscription to the previous symbol's quote, so updates for
        // that symbol no longer rebind this row.
        if (row.quote != null) {
            row.quote.removeSubscriber(row);
            row.quote = null;
        }

        if (quote != null) {
            row.quote = quote;
            // Columns are rebuilt before subscribing so that the subscription covers the row's
            // current extended layout.
            row.rebuildColumns();
            row.quote.subscribeAll(row, row.columns);
        }

        // The second refresh binds the new quote's values.
        row.refresh();
        // The checkbox is ticked when any selected entry is equivalent to the quote's code; rows
        // with no quote or an empty code stay unticked.
        if (quote != null) {
            String code = quote.code;
            if (!StringUtils.isNullOrEmpty(code)) {
                Object lock = this.selected;
                synchronized (lock) {
                    Iterator iterator = this.selected.iterator();

                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        if (StockHelper.isEquivalentSymbol((String) iterator.next(), code)) {
                            selected = true;
                            break;
                        }
                    }
                }
            }
        }

        // The tick image is picked from the theme and set on the UI thread through CheckImageTask.
        Runnable checkImageTask = new CheckImageTask(row, StockHelper.getThemeResId(selected ? ThemeKey.IMG_BTN_CLICK_SQUARE_TICK : ThemeKey.IMG_BTN_CLICK_SQUARE));
        StockHelper.runOnUiThread(checkImageTask, BaseApplication.currentActivity);
        return convertView;
    }
}
