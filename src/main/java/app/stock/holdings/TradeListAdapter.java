/*
 * Drives a single-group portfolio table whose position 0 is a header row and whose later positions
 * show one Position each. Each row is paired with the first Quote whose code matches its realtime
 * symbol. Both views are recycled through the row's tag and are restyled on every bind with the
 * adapter's shared size, scroll, sort, language and theme. New data arrives through updateItems,
 * which hands both lists to ListUpdateRunnable on the UI thread.
 */
package app.stock.holdings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.TextUtil;
import app.account.model.Position;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.table.list.TableBaseAdapter;
import app.table.list.TableHeader;

import java.util.ArrayList;
import java.util.Iterator;

public class TradeListAdapter extends TableBaseAdapter {
	/**
	 * Holds Position objects, one per data row, in display order.
	 */
	public ArrayList items = new ArrayList<>();
	/**
	 * Holds Quote objects that createChildView searches by symbol.
	 */
	public ArrayList secondaryItems = new ArrayList<>();

	public TradeListAdapter(Activity activity, ListView view) {
		super(activity, view);
	}

	@Override
	public View createGroupView(ViewGroup parent, View row, int itemIndex) {
		// A recycled row is expected to carry its TableHeader as its tag. Otherwise a new header
		// is built and its container becomes the returned row.
		TableHeader titleBar = null;
        if (row != null) {
            titleBar = (TableHeader)row.getTag();
        }
        int width = tileWidth;
        int height = tileHeight;

        if (titleBar == null) {
            titleBar = new TableHeader(activity, parent);
            titleBar.setViewport(width, height);
			row = titleBar.views.container;
        }

        // Every bind reapplies the adapter's current size, horizontal scroll and sort, so a
        // recycled header matches the rows below it.
        titleBar.setIndicatorHidden(true);
        titleBar.setModel(itemIndex, sortState);
        titleBar.layoutColumns(width, height);
        titleBar.scrollToX(scrollX);
        Language language = this.cache.language;
        titleBar.refreshTitles();
        CardTier typeface = this.cache.theme;
        titleBar.applyStyle();

        titleBar.applySort(columnType, sortOrder);

        return row;
	}

	@Override
	public View createChildView(ViewGroup parent, View row, int groupIndex, int itemIndex) {
		// Follows the same recycling pattern as the header: a PortfolioTableView from the row's
		// tag, or a new one whose group view becomes the row.
		PortfolioTableView tableView = null;
        if (row != null) {
            tableView = (PortfolioTableView)row.getTag();
        }
        int width = tileWidth;
        int height = tileHeight;

        if (tableView == null) {
            tableView = new PortfolioTableView(activity, parent);
            tableView.setSize(width, height);
			row = tableView.viewHolder.group;
        }

        tableView.setIndicatorHidden(true);
        tableView.bindRows(groupIndex, itemIndex, sortState);
        tableView.layoutColumns(width, height);
        tableView.scrollTo(scrollX);
        tableView.setLanguage(this.cache.language);
        tableView.applyColors(this.cache.theme);

        Position trade = null;
        // itemIndex indexes items directly, with no header offset, unlike getItem below.
        if (itemIndex > -1 && itemIndex < items.size()) {
            trade = (Position) items.get(itemIndex);
        }

        String code = trade.subCode;
        Exchange exchange = trade.market;
        Quote quote = null;
        // With an empty sub code no lookup is done, and the row is bound with a null quote.
        if (TextUtil.isEmpty(code) == false) {
            // pick the first quote whose code matches this position's realtime symbol
            String symbol = StockHelper.formatSymbol(code, exchange, QuoteDelayMode.Realtime);
            // The scan is linear and stops at the first equivalent code, so duplicate quotes after
            // it are never used.
            Iterator i = secondaryItems.iterator();
            while (i.hasNext()) {
                Quote item = (Quote)i.next();
                if (StockHelper.isEquivalentSymbol(item.code, symbol)) {
                    quote = item;
                    break;
                }
            }
        }
        tableView.setData(trade, quote, true);
        return row;
	}

	@Override
	public void bindItem(Object view) {
		// Unbinding a data row clears its position and quote with the flag false. Other view types
		// are left as they are.
		if (view instanceof PortfolioTableView) {
            PortfolioTableView tileView = (PortfolioTableView)view;
            tileView.setData(null, null, false);
        }
	}

	@Override
	public int getGroupSize(int group) {
		// The group argument is ignored; every data row belongs to the one group that
		// getGroupCount reports.
		return items.size();
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getCount() {
		// One extra slot holds the header. For example, 3 positions give a count of 4.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header and has no item, so position 1 maps to items[0] and position 3
		// to items[2].
		Object item = position > 0 ? items.get(position - 1) : null;
		return item;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header and type 1 a data row, matching the two types reported below.
		if (position == 0) {
			return 0;
		}
		else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void updateItems(ArrayList items,
                            ArrayList secondaryItems) {
        // A null argument becomes an empty list, so the adapter is cleared instead of failing in
        // ListUpdateRunnable.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (secondaryItems == null) {
            secondaryItems = new ArrayList<>();
        }

        Runnable updateRunner
                = new ListUpdateRunnable(this, items, secondaryItems);

        // The lists are read only when the runnable executes on the UI thread, so changes the
        // caller makes before then still show up.
        StockHelper.runOnUiThread(updateRunner, this.activity);
	}
}
