/*
 * Feeds the order book table one section: a header row followed by one row per order key in items.
 * Header and row views are recycled through their tags, which hold a PositionHeaderHolder or a
 * PositionSummary. Binding a row looks up its OrderInfo and Quote, moves the row holder's
 * subscriptions from the objects it showed before to these, fills every subscribed field, then
 * posts a UI-thread task. compact, copied from the owning view's futures mode, picks the futures
 * labels and layout.
 */
package app.orders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.DataKey;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.table.view.SectionedAdapter;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for order information in lists
 *
 */
public class OrderListAdapter extends SectionedAdapter {
    /**
     * Order keys shown as rows; ListRefreshTask replaces them under this list's own lock.
     */
    public final ArrayList items;
    /**
     * Copied into each holder only when the holder is created, so changing it later affects only
     * newly created holders.
     */
    public boolean compact;

    public OrderListAdapter(Activity activity, ListView listView) {
    super(activity, listView);
        this.items = new ArrayList();
        this.compact = false;
    }
    @Override
    public int sectionCount() {
        return 1;
    }

    @Override
    public int sectionSize(int section) {
        return this.items.size();
    }
    @Override
    public View getHeaderView(ViewGroup parent, View wrapper, int section) {

        // A recycled wrapper carries its holder as its tag; a null wrapper or tag means a new
        // header is inflated.
        PositionHeaderHolder holder = wrapper != null ? (PositionHeaderHolder) wrapper.getTag() : null;

        if (holder == null) {
            holder = new PositionHeaderHolder(this.activity, parent);
            holder.derivatives = this.compact;

            wrapper = (ViewGroup) holder.activity.getLayoutInflater().inflate(LayoutIds.orderbook_header, holder.container, false);
            holder.cellState.container = (ViewGroup) wrapper;
            wrapper.setTag(holder);
            holder.headerViews.nameLabel = wrapper.findViewById(ViewIds.lbl_Name);
            holder.headerViews.priceLabel = wrapper.findViewById(ViewIds.lbl_Price);
            holder.headerViews.qtyLabel = wrapper.findViewById(ViewIds.lbl_Qty);
            holder.headerViews.profitLabel = wrapper.findViewById(ViewIds.lbl_Status);
        }
        // holder.derivatives is fixed when the holder is created, so the quantity label follows
        // the compact flag that the holder was built with.
        holder.rowIndex = section;
        Language tNames = this.layoutConfig.language;
        TextView label = holder.headerViews.qtyLabel;
        if (label != null) {
            label.setText(StockHelper.getResString(holder.derivatives ? StringRes.LBL_EXECQTY_OSQTY : StringRes.LBL_EXECQTY_QTY));
        }

        label = holder.headerViews.nameLabel;
        if (label != null) {
            label.setText(StockHelper.getResString(StringRes.LBL_NAME));
        }
        label = holder.headerViews.priceLabel;
        if (label != null) {
            label.setText(StockHelper.getResString(StringRes.LBL_PRICE_ORDERTYPE));
        }
        label = holder.headerViews.profitLabel;
        if (label != null) {
            label.setText(StockHelper.getResString(StringRes.LBL_STATUS));
        }
        holder.onRowUpdated(this.layoutConfig.theme);
        return wrapper;
    }

    @Override
    public View getRowView(ViewGroup parent, View wrapper, int section, int index) {
        // Uses the same tag-based recycling as the header; only a new holder gets its views looked
        // up, its futures layout and a click listener.
        PositionSummary holder = wrapper != null ? (PositionSummary) wrapper.getTag() : null;

        if (holder == null) {
            holder = new PositionSummary(this.activity, parent);
            holder.futures = this.compact;

            wrapper = (ViewGroup) holder.activity.getLayoutInflater().inflate(LayoutIds.orderbook_row, holder.parentView, false);
            holder.cell.container = (ViewGroup) wrapper;
            wrapper.setTag(holder);

            holder.summaryViews.exchange = wrapper.findViewById(ViewIds.lbl_Exchg);
            holder.summaryViews.symbol = wrapper.findViewById(ViewIds.lbl_Symbol);
            holder.summaryViews.name = wrapper.findViewById(ViewIds.lbl_Name);
            holder.summaryViews.orderType = wrapper.findViewById(ViewIds.lbl_OrderType);
            holder.summaryViews.price = wrapper.findViewById(ViewIds.lbl_Price);
            holder.summaryViews.status = wrapper.findViewById(ViewIds.lbl_Status);
            holder.summaryViews.qty = wrapper.findViewById(ViewIds.lbl_Qty);
            holder.summaryViews.executed = wrapper.findViewById(ViewIds.lbl_Executed);
            holder.summaryViews.bs = wrapper.findViewById(ViewIds.lbl_BS);

            TextView label = holder.summaryViews.bs;

            if (label != null) {
                // In futures mode the buy/sell and exchange labels are hidden.
                label.setVisibility(holder.futures ? View.GONE : View.VISIBLE);
            }
            label = holder.summaryViews.exchange;
            if (label != null) {
                label.setVisibility(!holder.futures ? View.VISIBLE : View.GONE);
            }
            // In futures mode the symbol label is aligned to the name label's left edge
            // (RelativeLayout rule 5, ALIGN_LEFT); the cast requires RelativeLayout params.
            label = holder.summaryViews.symbol;
            if (label != null && holder.futures) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label.getLayoutParams();
                params.addRule(5, holder.summaryViews.name.getId());
                holder.summaryViews.symbol.setLayoutParams(params);
            }

            // The click listener is attached once per holder, so it serves every order later bound
            // into that holder.
            holder.cell.container.setOnClickListener(new SummaryClickListener(holder));
        }
        // An index past the end of items yields a null key.
        String qtyItem = (index < this.items.size()) ? (String) this.items.get(index) : null;

        OrderInfo order = this.deviceInfo.findOrCreateOrder(qtyItem, true, this.compact);
        Quote quote = null;

        if (order != null) {
            // Futures rows use the raw stock code; other rows format the code and market as a
            // realtime symbol for the quote lookup.
            String symbol = this.compact ? order.stockCode : StockHelper.formatSymbol(order.stockCode, order.market, QuoteDelayMode.Realtime);
            quote = this.appConfig.getQuoteItem(symbol, true);
        }
        holder.rowIndex = section;
        holder.columnIndex = index;
        Language tNames = this.layoutConfig.language;
        holder.updateOrderField(DataKey.BSType, holder.order);
        holder.updateOrderField(DataKey.Price, holder.order);
        holder.updateOrderField(DataKey.Status, holder.order);
        holder.updateOrderField(DataKey.LongName, holder.order);
        holder.updateOrderField(DataKey.OrderType, holder.order);
        holder.applyHighlight(this.layoutConfig.theme);

        // The recycled holder is unsubscribed from the order it showed before it takes the new
        // one, so updates for the old row stop reaching it.
        if (holder.order != null) {
            holder.order.removeSubscriber(holder);
            holder.order = null;
        }

        if (order != null) {
            holder.order = order;
            holder.resetRowColumns();
            holder.order.subscribeAll(holder, holder.rowColumns);
        }

        holder.enabled = false;
        OrderInfo updateOrder = holder.order;

        // With no order, rowColumns is filled from a blank OrderInfo, which clears the values left
        // by the previous binding.
        if (holder.order == null) {
            updateOrder = new OrderInfo("");
        }

        // Each subscribed field is written once now, so the row shows current values before any
        // update arrives.
        synchronized (holder.rowColumns) {
            for (DataKey field : (ArrayList<DataKey>) holder.rowColumns) {
                holder.updateOrderField(field, updateOrder);
            }
        }
        Runnable refreshRow = new SummaryEnableRunnable(holder);
        Locale targetLocale = StockHelper.vietnamLocale;
        // The holder's refresh is posted to the current activity's UI thread after the fields are
        // filled.
        StockHelper.runOnUiThread(refreshRow, BaseApplication.currentActivity);

        // position holds the row's Quote and is swapped the same way as the order, unsubscribing
        // from the old quote first.
        if (holder.position != null) {
            holder.position.removeSubscriber(holder);
            holder.position = null;
        }
        if (quote != null) {
            holder.position = quote;
            holder.resetHeaderColumns();
            holder.position.subscribeAll(holder, holder.headerColumns);
        }

        holder.enabled = false;
        Quote updateQuote = holder.position;

        // A blank Quote is used when no quote was found, which clears the header columns.
        if (holder.position == null) {
            updateQuote = new Quote("");
        }

        synchronized (holder.headerColumns) {
            for (DataKey key : (ArrayList<DataKey>) holder.headerColumns) {
                holder.updatePositionField(key, updateQuote);
            }
        }
        Runnable refreshHeader = new SummaryShowRunnable(holder);
        targetLocale = StockHelper.vietnamLocale;
        StockHelper.runOnUiThread(refreshHeader, BaseApplication.currentActivity);

        return wrapper;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types: 0 for the header at position 0 and 1 for every order row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; rows read their keys from items by index.
        return null;
    }

    @Override
    public int getCount() {
        // One header row plus each section's size: with one section and 3 items the count is 4.
        // Math.max keeps at least one section counted.
        int count = 1;
        for (int i = 0; i < Math.max(this.sectionCount(), 1); ++i) {
            count += this.sectionSize(i);
        }
        return count;
    }

}
