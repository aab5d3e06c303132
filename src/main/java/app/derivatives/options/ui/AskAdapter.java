/*
 * Fills a ListView with one header row and one row per double key in rows, and draws each row from
 * the put quote that chain holds for that key. getItemViewType sends position 0 to the header type
 * and every other position to the row type. getHeaderView and getRowView reuse views through the
 * holder stored in the view tag. For each row, getRowView looks up the put, resolves a live Quote
 * through appConfig, moves the holder's subscription from the old quote to the new one, and
 * redraws the row. AskRefreshTask replaces rows and calls notifyDataSetChanged.
 */
package app.derivatives.options.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.market.model.ExpirySeries;
import app.data.context.Quote;
import app.table.view.SectionedAdapter;
import app.table.view.TableRowBinder;
import app.table.view.TextCellBinder;
import app.common.language.Language;

import java.util.ArrayList;

/**
 * Options ASK adapter
 */
public class AskAdapter extends SectionedAdapter {
    /**
     * Keys that are looked up in chain.puts. getCount adds one header position to this size.
     * getRowView casts each entry it reads to double, so any entry that is not a Double fails when
     * its row is drawn.
     */
    public ArrayList rows = new ArrayList();
    /**
     * Series whose puts map supplies each row's quote. While it is null, every row is drawn with
     * no quote bound.
     */
    public ExpirySeries chain;

    /**
     * Reuses convertView when its tag holds an AskHeaderHolder. Otherwise it inflates the header
     * layout into a new holder and binds the labels. A reused view whose tag is of another type
     * fails the cast.
     */
    @Override
    public View getHeaderView(ViewGroup parent, View convertView, int rowIndex) {
        AskHeaderHolder holder;
        if (convertView != null) {
            holder = (AskHeaderHolder) convertView.getTag();
        } else {
            holder = null;
        }

        if (holder == null) {
            holder = new AskHeaderHolder(activity, parent);

            final int option_ask_header_ctrl = LayoutIds.option_ask_header_ctrl;
            int panel_left = ViewIds.panel_Left;
            int panel_right = ViewIds.panel_Right;

            ViewGroup el = (ViewGroup) holder.activity.getLayoutInflater().inflate(option_ask_header_ctrl, holder.container, false);
            TextCellBinder binder = holder;

            binder.cellState.container = el;
            // The holder is kept as the view's tag so that the next call with this view as
            // convertView finds it again.
            el.setTag(binder);
            AskHeaderViews views = holder.headerViews;

            views.askLabel = (TextView) el.findViewById(ViewIds.lbl_Ask);
            views.oiLabel = (TextView) el.findViewById(ViewIds.lbl_OI);
            views.leftPanel = (RelativeLayout) el.findViewById(panel_left);
            RelativeLayout rightPanel = (RelativeLayout) el.findViewById(panel_right);

            convertView = binder.cellState.container;
        }

        /* set row position */

        holder.rowIndex = rowIndex;

        Language language = layoutConfig.language;

        // The left panel spans the header, which spans the table's list; a freshly inflated header
        // is not yet measured, so the list's width is taken.
        int totalWidth = parent.getWidth();

        // The OI and Ask labels each take a third of the list's width; for example, a 900 px list
        // gives 300 px each. The widths are set on every call, so recycled headers follow a
        // resized list.
        int partWidth = totalWidth / 3;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.headerViews.oiLabel.getLayoutParams();
        params.width = partWidth;
        holder.headerViews.oiLabel.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) holder.headerViews.askLabel.getLayoutParams();
        params.width = partWidth;
        holder.headerViews.askLabel.setLayoutParams(params);

        CardTier format = layoutConfig.theme;

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0) and every other position is a row (type 1), which
        // matches the two types reported by getViewTypeCount.
        return position == 0 ? 0 : 1;
    }

    /**
     * Reuses the AskRowHolder stored in convertView's tag, or inflates the row layout, binds its
     * eight labels and attaches the click listener once. It then binds the row to the put for
     * rows[position].
     */
    @Override
    public View getRowView(ViewGroup parent, View convertView, int rowIndex, int position) {
        AskRowHolder holder;
        if (convertView != null) {
            holder = (AskRowHolder) convertView.getTag();
        } else {
            holder = null;
        }
        if (holder == null) {
            holder = new AskRowHolder(activity, parent);

            ViewGroup el = (ViewGroup) holder.activity.getLayoutInflater().inflate(LayoutIds.option_ask_row_ctrl, holder.parentView, false);
            TableRowBinder binder = holder;

            binder.cell.container = el;
            el.setTag(binder);
            AskRowViews labels = holder.labels;

            labels.bidPriceLabel = (TextView) el.findViewById(ViewIds.lbl_BidPrice);
            labels.bidQtyLabel = (TextView) el.findViewById(ViewIds.lbl_BidQty);
            labels.askPriceLabel = (TextView) el.findViewById(ViewIds.lbl_AskPrice);
            labels.askQtyLabel = (TextView) el.findViewById(ViewIds.lbl_AskQty);
            labels.lastLabel = (TextView) el.findViewById(ViewIds.lbl_Last);
            labels.lastQtyLabel = (TextView) el.findViewById(ViewIds.lbl_LastQty);
            labels.turnoverLabel = (TextView) el.findViewById(ViewIds.lbl_Turnover);
            labels.oiLabel = (TextView) el.findViewById(ViewIds.lbl_OI);
            TextView positionLabel = (TextView) el.findViewById(ViewIds.lbl_Position);
            el.findViewById(ViewIds.panel_Left);
            el.findViewById(ViewIds.panel_Right);

            // The listener is created once per inflated view and holds the holder, so a recycled
            // row still reports clicks for whatever data it is rebound to.
            holder.cell.container.setOnClickListener(new AskRowClickListener(holder));

            convertView = holder.cell.container;
        }

        // The key stays NaN when position is at or past rows.size(). Otherwise the cast unboxes a
        // Double entry.
        double key = Double.NaN;
        if (position < rows.size()) {
            key = (double) rows.get(position);
        }

        ExpirySeries series = chain;

        app.market.model.Quote quote = null;

        if (series != null) {
            // The cast requires chain.puts to hold app.market.model.Quote values.
            quote = (app.market.model.Quote) series.puts.get(key);
        }

        Quote market = null;

        if (quote != null) {
            // Swaps the put's model quote for the live data-context Quote of the same symbol,
            // which is what the holder subscribes to.
            market = this.appConfig.getQuoteItem(quote.symbol, true);
        }

        holder.rowIndex = rowIndex;
        holder.columnIndex = position;

        Language language = layoutConfig.language;

        // The first refresh redraws with the quote the recycled holder still holds, before its
        // subscription is moved.
        holder.refresh();
        holder.applyHighlight(layoutConfig.theme);

        SubscriptionRegistry instrument = holder.quote;

        if (instrument != null) {
            // Detaches the recycled holder from its previous quote, so updates for the row it
            // showed before no longer reach this view.
            instrument.removeSubscriber(holder);

            holder.quote = null;
        }

        if (market != null) {
            holder.quote = market;
            // initFields rebuilds the field list before subscribeAll receives it.
            holder.initFields();
            holder.quote.subscribeAll(holder, holder.types);
        }

        // The second refresh draws the newly bound quote, or the placeholder path in refresh when
        // no quote was found.
        holder.refresh();

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int sectionCount() {
        return 1;
    }

    @Override
    public int sectionSize(int section) {
        return this.rows.size();
    }

    @Override
    public int getCount() {
        // One header plus one position per key; for example, 5 keys give 6 positions.
        return 1 + this.rows.size();
    }

    @Override
    public Object getItem(int i) {
        // Position 0, the header, has no item, and the other positions shift back by one, so
        // position 3 returns rows.get(2).
        return (i == 0) ? null : this.rows.get(i - 1);
    }

    public AskAdapter(Activity activity, ListView listView) {
        super(activity, listView);
        new ArrayList<>();
    }
}
