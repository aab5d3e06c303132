/*
 * Feeds the positions list as one section in which slot 0 is a header and the other slots are
 * holdings. Each item is a key. For each row, the adapter looks up the account holding for that
 * key and a live quote for its code, subscribes the row view to both, and pushes every column
 * through the row's update methods. It then posts a runnable that re-enables the row. Holders are
 * cached in the inflated view's tag so recycled views skip inflation, and the derivatives flag
 * picks both the row layout and the header captions.
 */
package app.orders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.account.model.Position;
import app.common.language.Language;
import app.config.AppSettings;
import app.data.context.Quote;
import app.field.DataKey;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.model.key.OptionalScopedKey;
import app.table.view.SectionedAdapter;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class PositionListAdapter extends SectionedAdapter {
    /**
     * Row keys, read in getRowView as OptionalScopedKey and replaced as a whole by
     * AdapterRefreshRunnable.
     */
    public final ArrayList items = new ArrayList<>();

    /**
     * Copied into a header or row holder only when that holder is created, so a recycled view
     * keeps the value it was built with.
     */
    public boolean derivatives = false;

    public PositionListAdapter(Activity activity, ListView listView) {
        super(activity, listView);
    }

    @Override
    public int sectionSize(int sect) {
        return this.items.size();
    }

    @Override
    public int sectionCount() {
        return 1;
    }

    @Override
    public int getCount() {
        // One extra slot for the header: three items give a count of 4.
        return this.items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Slot 0 is the header and has no item; slot 3 maps to items.get(2).
        return i == 0 ? null : this.items.get(i - 1);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Type 0 is the header and type 1 is a row, matching the two types reported above.
        return i == 0 ? 0 : 1;
    }

    @Override
    public View getHeaderView(ViewGroup group, View view, int section) {
        // With no view, or a view without a tag, a fresh holder is built and its layout inflated.
        PositionHeaderHolder header = view != null ? (PositionHeaderHolder) view.getTag() : null;
        if (header == null) {
            header = new PositionHeaderHolder(activity, group);
            header.derivatives = this.derivatives;
            LayoutInflater inflater = header.activity.getLayoutInflater();
            // Passing false means the container only supplies layout parameters; the inflated view
            // is then tagged with its holder for reuse.
            ViewGroup w = (ViewGroup) inflater.inflate(LayoutIds.position_header,
                                                         header.container,
                                                         false);
            header.cellState.container = w;
            w.setTag(header);
            header.headerViews.nameLabel = (TextView) w.findViewById(ViewIds.lbl_Name);
            header.headerViews.priceLabel = (TextView) w.findViewById(ViewIds.lbl_Price);
            header.headerViews.qtyLabel = (TextView) w.findViewById(ViewIds.lbl_Qty);
            header.headerViews.profitLabel = (TextView) w.findViewById(ViewIds.lbl_Profit);
            view = header.cellState.container;
        }
        header.rowIndex = section;
        Language language = this.layoutConfig.language;
        if (header.headerViews.qtyLabel != null) {
            // The quantity and profit captions switch on the holder's own derivatives flag, not
            // the adapter's current one.
            header.headerViews.qtyLabel.setText(StockHelper.getResString(header.derivatives ? StringRes.LBL_POSITION : StringRes.LBL_QUANTITY_AVAILQUANTITY));
        }
        if (header.headerViews.profitLabel != null) {
            header.headerViews.profitLabel.setText(StockHelper.getResString(header.derivatives ? StringRes.LBL_PROFIT : StringRes.LBL_MKTCAP_PROFIT));
        }
        if (header.headerViews.nameLabel != null) {
            header.headerViews.nameLabel.setText(StockHelper.getResString(StringRes.LBL_NAME));
        }
        if (header.headerViews.priceLabel != null) {
            header.headerViews.priceLabel.setText(StockHelper.getResString(StringRes.LBL_NOMINAL_COST));
        }
        // Colours are applied after all captions are set.
        header.onRowUpdated(this.layoutConfig.theme);
        return view;
    }

    @Override
    public View getRowView(ViewGroup parent, View convertView, int section, int rowIndex) {
        // Uses the same tag-based reuse as the header; a new holder picks the derivatives or plain
        // row layout once, from its futures flag.
        HoldingDetailView position = convertView != null ? (HoldingDetailView) convertView.getTag() : null;
        if (position == null) {
            position = new HoldingDetailView(activity, parent);
            position.futures = derivatives;
            LayoutInflater inflater = position.activity.getLayoutInflater();
            ViewGroup w = (ViewGroup) inflater.inflate(
                    position.futures
                            ? LayoutIds.position_derivatives_row
                            : LayoutIds.position_row,
                    position.parentView,
                    false);

            position.cell.container = w;
            w.setTag(position);
            position.views.nameLabel = (TextView) w.findViewById(ViewIds.lbl_Name);
            position.views.exchangeLabel = (TextView) w.findViewById(ViewIds.lbl_Exchg);
            position.views.symbolLabel = (TextView) w.findViewById(ViewIds.lbl_Symbol);
            position.views.nominalLabel = (TextView) w.findViewById(ViewIds.lbl_Nominal);
            position.views.qtyLabel = (TextView) w.findViewById(ViewIds.lbl_Qty);
            position.views.availQtyLabel = (TextView) w.findViewById(ViewIds.lbl_AvailQty);
            position.views.priceLabel = (TextView) w.findViewById(ViewIds.lbl_Price);
            position.views.marketValueLabel = (TextView) w.findViewById(ViewIds.lbl_MktVal);
            position.views.profitLabel = (TextView) w.findViewById(ViewIds.lbl_Profit);

            // Each new row gets its own listener, which forwards clicks to the row's selection
            // callback.
            position.cell.container.setOnClickListener(new RowClickListener(position));
            convertView = position.cell.container;
        }

        // An index past the end of items yields a null key instead of an exception.
        OptionalScopedKey scopedKey =  rowIndex < items.size() ? (OptionalScopedKey) items.get(rowIndex) : null;

        Position detail = deviceInfo.getStockHoldingBySecurity(scopedKey, true);
        Quote holding = null;

        if (detail != null) {
            // Derivatives use the raw sub-code as the quote code; other holdings format sub-code
            // and market into a realtime symbol.
            String code = derivatives ? detail.subCode : StockHelper.formatSymbol(detail.subCode, detail.market, QuoteDelayMode.Realtime);
            holding = this.appConfig.getQuoteItem(code, true);
        }

        position.rowIndex = section;
        position.columnIndex = rowIndex;

        AppSettings layoutConfig = this.layoutConfig;
        Language language = layoutConfig.language;
        position.applyHighlight(layoutConfig.theme);

        // A recycled row drops its old position subscription before taking the new one, so it is
        // no longer a subscriber of the holding it showed before.
        if (position.quote != null) {
            position.quote.removeSubscriber(position);
            position.quote = null;
        }
        if (detail != null) {
            position.quote = detail;
            position.initFullColumns();
            position.quote.subscribeAll(position, position.fullColumns);
        }
        // The row stays disabled while its columns are filled; RowShowRunnable, posted through
        // runOnUiThread, sets it back to true.
        position.enabled = false;

        Position d = position.quote;
        // With no holding, a blank Position is passed, so updateQuote still runs for every full
        // column.
        if (d == null) {
            d = new Position(null, null);
        }

        // Iterates under the column list's lock, so code that also locks the list cannot change it
        // mid-loop.
        synchronized (position.fullColumns) {
            Iterator<DataKey> keyIterator = position.fullColumns.iterator();
            while (keyIterator.hasNext()) {
                position.updateQuote(keyIterator.next(), d);
            }
        }

        RowShowRunnable showRow = new RowShowRunnable(position);
        Locale vietnamLocale = StockHelper.vietnamLocale;
        StockHelper.runOnUiThread(showRow, BaseApplication.currentActivity);

        // Same swap for the quote subscription, using the short column list.
        if (position.holding != null) {
            position.holding.removeSubscriber(position);
            position.holding = null;
        }
        if (holding != null) {
            position.holding = holding;
            position.initShortColumns();
            position.holding.subscribeAll(position, position.shortColumns);
        }

        // Disabled again for the second fill, then re-enabled by a second posted runnable.
        position.enabled = false;

        Quote holding1 = position.holding;
        // With no quote, an empty Quote is passed, so updateHolding still runs for every short
        // column.
        if (holding1 == null) {
            holding1 = new Quote("");
        }
        synchronized (position.shortColumns) {
            Iterator<DataKey> columnIterator =  position.shortColumns.iterator();
            while (columnIterator.hasNext()) {
                position.updateHolding(columnIterator.next(), holding1);
            }
        }

        RowShowRunnable showHolding = new RowShowRunnable(position);
        vietnamLocale = StockHelper.vietnamLocale;
        StockHelper.runOnUiThread(showHolding, BaseApplication.currentActivity);
        // Returns the recycled view or the newly inflated one.
        return convertView;
    }
}
