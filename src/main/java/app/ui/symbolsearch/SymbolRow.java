/*
 * Binds one instrument to a search-result row's symbol, localized name and exchange labels. The
 * adapter fills widgets, query and added, sets item, and subscribes the row to the keys in
 * columns. The ItemCallback method then re-binds a single column whenever it receives an
 * Instrument. The name is shown with the part matching the query highlighted, and the highlighted
 * text is posted to the UI thread. applyHighlight sets the theme colours of the labels.
 */
package app.ui.symbolsearch;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import app.ui.BaseApplication;
import app.ui.ThemeKey;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.Instrument;
import app.model2.Match;
import app.table.view.TableRowBinder;

import java.util.ArrayList;

public class SymbolRow
	extends TableRowBinder
	implements ItemCallback
{

	/** Widgets. */
	public final RowWidgets widgets = new RowWidgets();
	/** The column keys to display. */
	public final ArrayList columns = new ArrayList();
	/** The compact view setting. */
	public boolean hideExchange = false;
	/** The entity to bind the display data to. */
	public Instrument item = null;
	/** The query term. */
	public String query = null;
	/** The symbol-added status. */
	public Boolean added = false;

	/**
	 * Change the column keys for the item.
	 */
	public final void resetColumns()
	{
		// Synchronized on columns because the adapter iterates this list under the same lock while
		// binding. Clearing and then re-adding keeps exactly Symbol, LongName and Market, even
		// when this runs repeatedly.
		synchronized (columns) {
			if (columns.size() > 0) {
				columns.clear();
			}
			columns.add(DataKey.Symbol);
			columns.add(DataKey.LongName);
			columns.add(DataKey.Market);
		}
	}

	/*
	 * @see ItemCallback#onItemClicked(SubscriptionRegistry, DataKey)
	 */
	@Override
	public void onItemClicked(SubscriptionRegistry item, DataKey key)
	{
		// Updates from sources that are not Instruments are ignored, so only instrument data
		// reaches bindColumn.
		if (item instanceof Instrument) {
			bindColumn(key, (Instrument)item);
		}
	}

	/**
	 * @see TableRowBinder#applyHighlight(CardTier)
	 */
	@Override
	public void applyHighlight(CardTier tier)
	{
		// The base highlight runs first. Then the name label takes the main text colour and the
		// symbol label takes the sub text colour.
		super.applyHighlight(tier);

		final int nameColor;
		nameColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);

		final int symbolColor;
		symbolColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL_SUB);

		if (widgets.nameLabel != null) {
			widgets.nameLabel.setTextColor(nameColor);
		}
		if (widgets.symbolLabel != null) {
			widgets.symbolLabel.setTextColor(symbolColor);
		}
	}

	/**
	 * Class constructor.
	 */
	public SymbolRow(Activity activity, ViewGroup parentView)
	{
		super(activity, parentView);
		// Columns are filled at construction, so a new row already has its three keys before the
		// adapter binds it.
		resetColumns();
	}

	/**
	 * Displays the value of the given column for the instrument.
	 */
	@SuppressWarnings("incomplete-switch")
	public final void bindColumn(DataKey key, Instrument item)
	{
		// A null instrument or the None key binds nothing.
		if (item == null || key.equals(DataKey.None)) {
			return;
		}
		// Dispatches on the key's ordinal. Keys without a case below are ignored.
		switch (key.ordinal()) {
		case 187:
			// Exchange label.
			final String text1;
			// The exchange text is derived from the instrument's kind. The kind is also passed
			// with the Exchange style as the label's object.
			text1 = ValueFormat.getMarketButtonLabel(item.kind);
			final CellStyle style;
			style = CellStyle.Exchange;
			final Object obj;
			obj = item.kind;
			setTextWithObject(widgets.exchangeLabel, text1, style, obj);
			break;

		case 171:
			// Display the localized name with the matched part highlighted.
			final String text2;
			text2 = item.localNames.get(appSettings.language);
			// The plain name is set first and is then replaced by the highlighted copy that is
			// posted below.
			setText(widgets.nameLabel, text2);

			final SpannableString spannable;
			spannable = new SpannableString(item.localNames.get(appSettings.language));
			final Match match;
			// The match comes from the row's bound instrument and the row's query. For example, a
			// match from start 4 to end 8 in "Big Bank" colours "Bank", since the span end is
			// exclusive.
			match = this.item.findMatch(query, appSettings.language);

			if (match.isValid()) {
				final ForegroundColorSpan colorSpan;
				colorSpan = new ForegroundColorSpan(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_HIGHTLIGHT));
				spannable.setSpan(colorSpan, match.start, match.end, 33);
			}
			// The highlighted name is handed to the UI handler, so the label is changed on the UI
			// thread.
			StockHelper.runOnUiThread(new NameTextUpdater(this, spannable), BaseApplication.uiHandler);
			break;

		case 167:
			// Symbol label.
			final String text3;
			text3 = ValueFormat.formatLabel(QuoteField.FormatSymbol, item.symbol);
			// The symbol is formatted with the FormatSymbol field before it is displayed.
			setText(widgets.symbolLabel, text3);
			break;
		}
	}

	/*
	 * @see java.lang.Object#finalize()
	 */
	@Override
	public void finalize()
		throws Throwable
	{
		super.finalize();
	}

}
