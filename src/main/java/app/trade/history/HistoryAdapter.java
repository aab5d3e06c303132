/*
 * Adapter for the trade-history list, with a single section whose position 0 is a header and whose
 * later positions show order ids held in items. Row views keep a RowViewHolder in their tag. Each
 * bind looks up the order, moves the holder's subscription to that order and refreshes every
 * column. Header views keep a HeaderViewHolder that only repaints its separator. Code outside this
 * class fills items, as HistoryListUpdater does.
 */
package app.trade.history;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.common.language.Language;
import app.field.CardTier;
import app.field.DataKey;
import app.table.view.SectionedAdapter;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import java.util.ArrayList;

public class HistoryAdapter extends SectionedAdapter {

	/**
	 * Order id strings; position 0 is the header, so the id at index i is at position i + 1 for
	 * getItem.
	 */
	public final ArrayList items = new ArrayList();

	public HistoryAdapter(Activity activity, ListView listView) {
		super(activity, listView);
	}

	@Override
	public int sectionCount() {
		return 1;
	}

	@Override
	public int sectionSize(int section) {
		return items.size();
	}

	@Override
	public int getCount() {
		int count = 0;
		// At least one section is counted, so an empty list gives 0 + 1 = 1, just the header;
		// three ids give 3 + 1 = 4.
		int n = Math.max(1, this.sectionCount());
		for (int i = 0; i < n; i++) {
			count += sectionSize(i) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header and has no item; position 2 returns items.get(1).
		return position == 0 ? null : items.get(position - 1);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header and type 1 every order row, matching the two types counted above.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getRowView(ViewGroup parent, View convertView, int section, final int position) {
		RowViewHolder holder = null;
		View rowView = null;

		// A recycled view brings its holder in its tag; a new holder and layout are built only
		// when there is none.
		if (convertView != null) {
			holder = (RowViewHolder) convertView.getTag();
		}
		if (holder == null) {
			holder = new RowViewHolder(activity, parent);
			final ViewGroup viewRow = (ViewGroup) holder.activity.getLayoutInflater().inflate(LayoutIds.equity_tradehistory_row_ctrl, holder.parentView, false);
			holder.cell.container = viewRow;
			viewRow.setTag(holder);

			holder.columns.exchange = (TextView) viewRow.findViewById(ViewIds.lbl_Exchg);
			holder.columns.symbol = (TextView) viewRow.findViewById(ViewIds.lbl_Symbol);
			holder.columns.name = (TextView) viewRow.findViewById(ViewIds.lbl_Name);
			holder.columns.price = (TextView) viewRow.findViewById(ViewIds.lbl_Price);
			holder.columns.status = (TextView) viewRow.findViewById(ViewIds.lbl_Status);
			holder.columns.qty = (TextView) viewRow.findViewById(ViewIds.lbl_Qty);
			holder.columns.bs = (TextView) viewRow.findViewById(ViewIds.lbl_BS);
			holder.columns.time = (TextView) viewRow.findViewById(ViewIds.lbl_Time);

			final RowColumns didaView = holder.columns;
			View lastSeparator = viewRow.findViewById(ViewIds.viewSep);

			rowView = holder.cell.container;
		} else {
			rowView = convertView;
		}

		OrderInfo order = null;
		if (items != null && items.size() > 0) {
			// A position past the end gives a null id, which is passed to the lookup unchanged.
			String oid = position < items.size() ? (String)items.get(position) : null;
			order = deviceInfo.findOrCreateOrder(oid, true, false);
		}

		holder.rowIndex = section;
		holder.columnIndex = position;

		Language lang = layoutConfig.language;

		holder.bindColumn(DataKey.BSType, holder.order);
		holder.bindColumn(DataKey.Price, holder.order);
		holder.bindColumn(DataKey.Status, holder.order);
		holder.bindColumn(DataKey.LongName, holder.order);
		holder.bindColumn(DataKey.OrderType, holder.order);

		holder.refreshAllColumns();

		CardTier skin = layoutConfig.theme;

		holder.applyHighlight(skin);

		// The holder is removed from the subscribers of the order it showed before, so a recycled
		// row is no longer tied to that earlier order.
		if (holder.order != null) {
			holder.order.removeSubscriber(holder);
			holder.order = null;
		}

		if (order != null) {
			// Keys are reset first so the subscription covers the full default column list.
			holder.order = order;
			holder.resetColumnKeys();
			holder.order.subscribeAll(holder, holder.columnKeys);
		}

		// bind all column values
		holder.refreshAllColumns();

		return rowView;
	}

	@Override
	public View getHeaderView(ViewGroup parent, View convertView, int section) {
		HeaderViewHolder holder = null;
		View viewSection = null;

		// Header holders are reused through the view tag in the same way as rows.
		if (convertView != null) {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		if (holder == null) {
			holder = new HeaderViewHolder(activity, parent);
			ViewGroup rowCtrl = (ViewGroup) holder.activity.getLayoutInflater().inflate(LayoutIds.equity_tradehistory_header_ctrl, holder.container, false);
			holder.cellState.container = rowCtrl;
			rowCtrl.setTag(holder);

			// header labels keep the text from the layout
			TextView nameLabel = (TextView) rowCtrl.findViewById(ViewIds.lbl_Name);
			TextView priceLabel = (TextView) rowCtrl.findViewById(ViewIds.lbl_Price);
			TextView timeLabel = (TextView) rowCtrl.findViewById(ViewIds.lbl_Time);
			TextView statusLabel = (TextView) rowCtrl.findViewById(ViewIds.lbl_Status);

			holder.separatorHolder.separator = rowCtrl.findViewById(ViewIds.viewSep);
			viewSection = holder.cellState.container;
		} else {
			viewSection = convertView;
		}

		holder.rowIndex = section;

		Language lang = layoutConfig.language;

		holder.onRowUpdated(layoutConfig.theme);
		return viewSection;
	}
}
