/*
 * Feeds a ListView with one header row followed by one row per instrument code in items. Position
 * 0 has view type 0 and every other position view type 1; getHeaderView builds the header and
 * getRowView the quote rows. Both recycle views: each inflated layout carries its binder as its
 * tag, so a recycled convertView brings its binder back and views are looked up only once. On each
 * bind a row binder unsubscribes from its previous Quote and subscribes to the Quote for its code.
 */
package app.equity.us;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.common.language.Language;
import app.data.context.Quote;
import app.field.DataKey;
import app.table.view.SectionedAdapter;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.ArrayList;

public class QuoteListAdapter extends SectionedAdapter {
	/**
	 * Sort key copied into the header and every row binder on each bind; the header shows its
	 * title in the third column.
	 */
	public DataKey sortMode;
	/**
	 * Instrument codes in display order; ListRefresher replaces the whole list.
	 */
	public final ArrayList<String> items = new ArrayList<String>();
	
	public QuoteListAdapter(Activity activity, ListView listView) {
		super(activity, listView);
	}	
	
	@Override
	public int sectionCount() {
		return 1;
	}

	@Override
	public int sectionSize(int position) {
		return items.size();
	}
	
	@Override
	public int getCount() {
		// One extra position for the header, so an empty list still has a count of 1.
		return 1 + items.size();
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header row and has no item; every other position is shifted by one.
		return position == 0 ? null : items.get(position - 1);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Two view types keep the ListView from handing a header layout to a row or the reverse.
		return (position == 0) ? 0 : 1;
	}

	@Override
	public View getHeaderView(ViewGroup container, View convertView, int index) {
		// A recycled header view returns its HeaderRow through the tag set below; inflation
		// happens only when there is none.
		HeaderRow holder = (convertView != null) ? (HeaderRow) convertView.getTag() : null;
		if (holder == null) {
			holder = new HeaderRow(activity, container);
			
	        // Inflate a copy of the design view, and add it to the holder
			ViewGroup headerView = (ViewGroup) holder.activity.getLayoutInflater().inflate(LayoutIds.equity_us_header_ctrl, holder.container, false);
			// Inflated with attachToRoot false: the container only supplies layout parameters and
			// the ListView adds the view itself.
			holder.cellState.container = headerView;

			// Save the view elements into the holder and persist the holder with the view
			headerView.setTag(holder);
			holder.holder.nameView = (TextView) headerView.findViewById(ViewIds.txt_Name);
			holder.holder.priceView = (TextView) headerView.findViewById(ViewIds.txt_Price);
			holder.holder.otherView = (TextView) headerView.findViewById(ViewIds.txt_Other);
			holder.holder.separatorView = headerView.findViewById(ViewIds.viewSep);
			// The new layout replaces any convertView that carried no HeaderRow tag.
			convertView = holder.cellState.container;
		}
		
		// Sort key and titles are set on every bind, since a recycled header may still hold an
		// earlier sort key.
		holder.sortMode = this.sortMode;
		holder.rowIndex = index;
		
		Language language = this.layoutConfig.language;
		holder.setText(holder.holder.nameView, holder.getHeaderLabel(DataKey.LongName));
		holder.setText(holder.holder.priceView, holder.getHeaderLabel(DataKey.Price));
		holder.setText(holder.holder.otherView, holder.getHeaderLabel(holder.sortMode));
		// Repaints the separator colour on every bind, after the titles are set.
		holder.onRowUpdated(this.layoutConfig.theme);
		
		return convertView;
	}

	@Override
	public View getRowView(ViewGroup container, View convertView, int section, int index) {
		// Same recycling scheme as the header, with a QuoteRow as the tag.
		QuoteRow holder = (convertView != null) ? (QuoteRow) convertView.getTag() : null;
		if (holder == null) {
			holder = new QuoteRow(activity, container);

	        // Inflate a copy of the design view, and add it to the holder
			ViewGroup rowView = (ViewGroup) holder.activity.getLayoutInflater().inflate(LayoutIds.equity_us_row_ctrl, holder.parent, false);
			holder.cell.container = rowView;

			// Save the view elements into the holder and persist the holder with the view
			rowView.setTag(holder);
			holder.views.priceButton = (Button) rowView.findViewById(ViewIds.btn_Price);
			holder.views.otherButton = (CustButton) rowView.findViewById(ViewIds.btn_Other);
			holder.views.exchangeView = (TextView) rowView.findViewById(ViewIds.txt_Exchg);
			holder.views.nameView = (TextView) rowView.findViewById(ViewIds.txt_Name);
			holder.views.symbolView = (TextView) rowView.findViewById(ViewIds.txt_Symbol);
			holder.views.otherView = (TextView) rowView.findViewById(ViewIds.txt_Other);
			holder.views.priceView = (TextView) rowView.findViewById(ViewIds.txt_Price);
			rowView.findViewById(ViewIds.viewSep);
			
			// Buttons are optional in the layout, so listeners go only on the ones findViewById
			// found.
			if (holder.views.priceButton != null) {
				holder.views.priceButton.setOnClickListener(new NominalClickListener(holder));
			}
			if (holder.views.otherButton != null) {
				holder.views.otherButton.setOnClickListener(new SortClickListener(holder));
			}
			// A tap anywhere else on the row goes to RefreshClickListener.
			holder.cell.container.setOnClickListener(new RefreshClickListener(holder));
			convertView = holder.cell.container;
		}
		
		holder.sortMode = this.sortMode;
		holder.rowIndex = section;
		holder.columnIndex = index;
		
		Language language = this.layoutConfig.language;
		// Redraws from whatever quote the binder already holds, or from an empty Quote if none,
		// and leaves the row disabled until DataLoadedSetter runs.
		holder.reload();
		holder.applyHighlight(this.layoutConfig.theme);
		
		// With no items, no quote is bound and the binder keeps its previous quote.
		if (items != null && items.size() > 0) {
			String code = items.get(index);
			Quote quote = appConfig.getQuoteItem(code, true);
			// Unsubscribe from the quote this view showed before recycling, so updates for the old
			// code stop reaching the row.
			if (holder.quote != null) {
				holder.quote.removeSubscriber(holder);
				holder.quote = null;
			}
			// If getQuoteItem gives null the row stays unbound and the second reload draws it from
			// an empty Quote.
			if (quote != null) {
				holder.quote = quote;
				// Columns are reset before subscribing, so subscribeAll receives the full six-key
				// list.
				holder.initColumns();
				holder.quote.subscribeAll(holder, holder.columns);
			}
			// Second reload draws the newly bound quote's values.
			holder.reload();
		}
		
		return convertView;
	}
}
