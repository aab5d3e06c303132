/*
 * List adapter that shows the symbol search results held in symbols as one flat section.
 * getRowView reuses the SymbolRow stored as a recycled view's tag, or inflates a new one, and then
 * binds the instrument at the position. Binding moves the row's subscription from its old
 * instrument to the new one, computes the added status from filter, binds each column, and posts
 * the visibility update to the UI thread. compact hides the exchange label and indents the name
 * only when a row is first built. On every bind, compact also selects the raw symbol instead of
 * the formatted one.
 */
package app.ui.symbolsearch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.field.CardTier;
import app.field.DataKey;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.model2.Instrument;
import app.data.context.SymbolList;
import app.table.view.SectionedAdapter;
import app.common.language.Language;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.Iterator;

public class SymbolSearchAdapter
	extends SectionedAdapter
{

	/** The listed instruments. */
	public ArrayList symbols = new ArrayList();
	/** The filter. */
	public SymbolList filter = null;
	/** The query string. */
	public String query = null;
	/** The compact view setting. */
	public Boolean compact = false;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getRowView(ViewGroup parent, View convertView, final int section, final int position)
	{
		SymbolRow row = null;
		if (convertView != null) {
			// Recycled views carry their SymbolRow as the tag, which is set when the row is built
			// below.
			row = (SymbolRow)convertView.getTag();
		}

		// A row is built only when none can be recovered. The tag set here is what lets later
		// calls skip this block.
		if (row == null) {
			// Need to init our list item.
			row = new SymbolRow(activity, parent);
			final LayoutInflater inflater;
			inflater = row.activity.getLayoutInflater();

			final ViewGroup layout;
			layout = (ViewGroup)inflater.inflate(LayoutIds.symbol_search_row_ctrl, row.parentView, false);
			row.cell.container = layout;
			row.cell.container.setTag(row);
			row.widgets.addButton = (CustImageButton)layout.findViewById(ViewIds.btnAdd);
			row.widgets.addedLabel = (TextView)layout.findViewById(ViewIds.lbl_Added);
			row.widgets.exchangeLabel = (TextView)layout.findViewById(ViewIds.lbl_Exchg);
			row.widgets.nameLabel = (TextView)layout.findViewById(ViewIds.lbl_Name);
			row.widgets.symbolLabel = (TextView)layout.findViewById(ViewIds.lbl_Symbol);
			row.cell.container.setOnClickListener(new RowClickListener(row));
			if (row.widgets.addButton != null) {
				row.widgets.addButton.setOnClickListener(new AddButtonClickListener(row));
			}

			// Hide exchange label and indent the name in compact mode.
			row.hideExchange = (compact);
			final int leftMargin;
			// For example, compact mode gives a 24dp indent converted to pixels, and non-compact
			// mode gives zero. The margin change is posted to the UI thread.
			leftMargin = StockHelper.dpToPx((compact) ? (24) : (0));
			StockHelper.runOnUiThread(new NameMarginUpdater(row, leftMargin), BaseApplication.uiHandler);
			convertView = row.cell.container;
		}

		// Positions past the end of symbols yield null data, and so a null symbol.
		final Instrument data = (position < symbols.size()) ? ((Instrument)symbols.get(position)) : (null);
		final String symbol;
		// The symbol for the added check is raw in compact mode. Otherwise it is formatted with
		// Exchange.None and QuoteDelayMode.ForceRT.
		symbol = (data == null) ? (null) : ((compact) ? (data.symbol) : (StockHelper.formatSymbol(data.symbol, Exchange.None, QuoteDelayMode.ForceRT)));

		// Modify layout appearance.
		row.rowIndex = section;
		row.columnIndex = position;
		final Language language = layoutConfig.language;
		final CardTier theme = layoutConfig.theme;
		row.applyHighlight(theme);

		// Get the status for "Added" button.
		final boolean added = (filter == null) ? (false) : (filter.containsSymbol(symbol, false));
		// The added flag is false when there is no filter. A recycled row unsubscribes from the
		// instrument it showed before, so it stops receiving that instrument's updates.
		if (row.item != null) {
			row.item.removeSubscriber(row);
			row.item = null;
		}
		row.query = query;
		row.added = added;
		if (data != null) {
			row.item = data;
			// Columns are reset before subscribing, so the subscription covers exactly the three
			// keys that bindColumn handles.
			row.resetColumns();
			row.item.subscribeAll(row, row.columns);
		}

		// The row stays disabled while binding until RowAddedUpdater re-enables it on the UI
		// thread.
		row.enabled = (false);
		final Instrument item = (row.item == null) ? (new Instrument(null)) : (row.item);
		// Uses the same lock on columns that resetColumns takes.
		synchronized (row.columns) {
			for (Iterator iter = row.columns.iterator(); iter.hasNext();) {
				row.bindColumn((DataKey)iter.next(), item);
			}
		}
		final Boolean params = row.added;
		// The runnable captures the added value from this bind, not whatever the row holds when
		// the update runs.
		StockHelper.runOnUiThread(new RowAddedUpdater(row, params), BaseApplication.uiHandler);
		return convertView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getHeaderView(ViewGroup parent, View convertView, int section)
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount()
	{
		// The count equals the size of section 0, which is the whole symbols list.
		return sectionSize(0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int sectionSize(int section)
	{
		// Every section index reports the full size of symbols.
		return symbols.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int sectionCount()
	{
		return 0;
	}

	/**
	 * Class constructor.
	 */
	public SymbolSearchAdapter(Activity activity, ListView listView)
	{
		super(activity, listView);
	}

}
