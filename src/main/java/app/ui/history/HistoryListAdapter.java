/*
 * Adapts cash history TradeRecord entries into a single-group table made of one header followed by
 * one row per record. Rows are recycled through the container's tag, then laid out, scrolled and
 * themed. Each row is then bound to its record and to the quote in extraItems whose code matches
 * the record's stock code, so the row subscribes to both. ListUpdateTask fills both lists and then
 * notifies the adapter.
 */
package app.ui.history;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.compat.StringUtils;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;
import app.account.model.TradeRecord;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class HistoryListAdapter extends TableBaseAdapter {
    /**
     * Quotes searched by symbol for each row; the first equivalent match wins.
     */
    public final ArrayList extraItems = new ArrayList();
    /**
     * TradeRecord entries in display order; createChildView reads from this list while holding its
     * lock.
     */
    public final ArrayList items = new ArrayList();

    public HistoryListAdapter(Activity activity, ListView owner) {
        super(activity, owner);
    }

    @Override
    public void bindItem(Object item) {
        // A recycled row is unbound without a refresh, so it stops receiving updates for its old
        // record and quote.
        if (item instanceof TransactionRowView) {
            ((TransactionRowView) item).bind(null, null, false);
        }
    }

    @Override
    public View createChildView(ViewGroup parent, View container, int group, int position) {
        Quote quote = null;
        TransactionRowView row;
        // A container whose tag is a TransactionRowView is reused; with no container, or a null
        // tag, a new row is built.
        if (container != null) {
            row = (TransactionRowView) container.getTag();
        }
        else {
            row = null;
        }

        if (row == null) {
            row = new TransactionRowView(this.activity, parent);
            row.setSize(this.tileWidth, this.tileHeight);
            row.setIndicatorHidden(true);
            // The new row's group view becomes the container that is returned and recycled later.
            container = row.viewHolder.group;
        }

        row.bindRows(group, position, this.sortState);
        row.layoutColumns(this.tileWidth, this.tileHeight);
        row.scrollTo(this.scrollX);
        row.setLanguage(this.cache.language);
        row.applyColors(this.cache.theme);
        TradeRecord record;
        // Here position indexes items directly within the single group, unlike getItem, which
        // subtracts one for the header.
        synchronized(this.items) {
            if (position > -1 && position < this.items.size()) {
                record = (TradeRecord) this.items.get(position);
            }
            else {
                record = null;
            }
        }

        String code = record.stockCode;
        // A record with a null or empty stock code gets no quote. Otherwise the code is formatted
        // as a symbol with no exchange in realtime mode and compared to each quote's code with
        // isEquivalentSymbol.
        if (!StringUtils.isNullOrEmpty(code)) {
            String symbol = StockHelper.formatSymbol(code, Exchange.None, QuoteDelayMode.Realtime);
            Iterator iterator = this.extraItems.iterator();
            while(iterator.hasNext()) {
                Quote candidate = (Quote) iterator.next();
                if (StockHelper.isEquivalentSymbol(candidate.code, symbol)) {
                    quote = candidate;
                    break;
                }
            }
        }

        row.bind(record, quote, true);
        return container;
    }

    @Override
    public View createGroupView(ViewGroup parent, View container, int position) {
        TableHeader header;
        if (container != null) {
            header = (TableHeader) container.getTag();
        }
        else {
            header = null;
        }

        if (header == null) {
            header = new TableHeader(this.activity, parent);
            header.setViewport(this.tileWidth, this.tileHeight);
            header.setIndicatorHidden(true);
            container = header.views.container;
        }

        header.setModel(position, this.sortState);
        header.layoutColumns(this.tileWidth, this.tileHeight);
        header.scrollToX(this.scrollX);
        Language language = this.cache.language;
        header.refreshTitles();
        CardTier cardTier = this.cache.theme;
        header.applyStyle();
        header.applySort(this.columnType, this.sortOrder);
        return container;
    }

    @Override
    public int getCount() {
        // One extra position holds the header. Three records give a count of four: position 0 has
        // view type 0 and positions 1 to 3 have type 1.
        return this.items.size() + 1;
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getGroupSize(int position) {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : this.items.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
