/*
 * A single table row that shows one Quote's detail fields. The constructor fixes which fields are
 * shown. bind moves the subscription from the previous Quote to the new one, for those fields
 * only. onItemClicked passes changes on to updateField, but only for the bound Quote. createCell
 * captures each cell's TextView by its key ordinal, and updateField later writes into it. build,
 * setLanguage and applyColors redraw all or some fields through updateField. Price fields are
 * applied on the UI thread through a StyleUpdateTask.
 */
package app.index.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeviceType;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.common.language.Language;

import java.util.ArrayList;
import java.util.Iterator;

public class IndexDetailView extends TableBase implements ItemCallback
{
	/**
	 * Each TextView here stays null until createCell sees a cell with the matching ordinal.
	 */
	public final DetailViews views = new DetailViews();

	// The data object that supplies the data and subscription service.
	public Quote boundItem;

	/**
	 * These keys are subscribed in bind and redrawn by build, in this order.
	 */
	public final ArrayList fieldsToShow = new ArrayList<>();

	@Override
	public View createCell(CellData cell, int position)
	{
		View view = super.createCell(cell, position);
		// Cells are matched by the ordinal of their DataKey.
		switch (cell.sortKey.ordinal())
		{
			case 171:
				views.longName = (TextView) view;
				break;
			case 206:
				views.nominal = (TextView) view;
				break;
			case 209:
				views.change = (TextView) view;
				break;
			case 210:
				views.pct = (TextView) view;
				break;
			case 234:
				views.turnover = (TextView) view;
				break;
			case 178:
				views.tradeDate = (TextView) view;
				break;
			case 360:
				views.afeFund = (TextView) view;
				break;
		}
		return view;
	}

	public IndexDetailView(Activity activity, ViewGroup parent)
	{
		super(activity, parent);
		// On phones the table is a single row of height 40.
		if (appSettings.deviceSize == DeviceType.Phone)
		{
			rowHeight = 40;
			rowCount = 1;
		}
		fieldsToShow.clear();
		fieldsToShow.add(DataKey.LongName);
		fieldsToShow.add(DataKey.Nominal);
		fieldsToShow.add(DataKey.PrevClose);
		fieldsToShow.add(DataKey.AFEFundFlow);
		fieldsToShow.add(DataKey.Value);
		fieldsToShow.add(DataKey.TradeDate);
	}

	@Override
	public void finalize() throws Throwable
	{
		bind(null, false);
		super.finalize();
	}

	public void bind(Quote item, boolean autoRefresh)
	{
		// The old Quote is always unsubscribed first, so a recycled row is never registered with
		// two Quotes. Calling bind(null, ...) only unbinds.
		if (boundItem != null)
		{
			boundItem.removeSubscriber(this);
			boundItem = null;
		}
		if (item != null)
		{
			boundItem = item;
			// Only register for required fields in this case.
			boundItem.subscribeAll(this, fieldsToShow);
		}
		// The adapter passes true so the row redraws for its new Quote. The null unbinds pass
		// false.
		if (autoRefresh) { refresh(); }
	}

	public final void updateField(DataKey key, Quote item)
	{
		// A null Quote is ignored, for example when setLanguage or applyColors runs before any
		// bind. The None key is ignored as well.
		if (item == null || key == DataKey.None) { return; }

		String text;
		// Fields are matched by the ordinal of their DataKey.
		switch (key.ordinal())
		{
			case 171:
				text = item.longNameHolder.get(appSettings.language);
				showText(views.longName, text);
				break;
			case 234:
				text = ValueFormat.formatValue(QuoteField.Turnover, item.value);
				showTextWithFlag(views.turnover, text, CellStyle.StyleVal, true);
				break;
			case 360:
				text = ValueFormat.formatValue(QuoteField.FormatAFEFF, item.afeFundFlow);
				showTextWithTypeAndValue(views.afeFund, text, CellStyle.StyleUpDown, item.afeFundFlow);
				break;
			case 178:
				text = ValueFormat.formatDate(QuoteField.TradeDate, item.tradeDate);
				showText(views.tradeDate, text);
				break;
			case 206:
			// Both ordinals recompute all three price texts from the Quote and apply them together
			// on the UI thread.
			case 207:
				// Update the three price fields together.
				Double changeValue = item.netChg;
				Double nominalValue = item.nominal;
				String chgTxt = ValueFormat.formatValue(QuoteField.FormatIndexNominal, item.nominal);
				String netChgTxt = ValueFormat.formatValue(QuoteField.FormatIndexNChg, item.netChg);
				String pctChgTxt = ValueFormat.formatValue(QuoteField.PctChg, item.pctChg);
				activity.runOnUiThread(new StyleUpdateTask(IndexDetailView.this, chgTxt, nominalValue, netChgTxt, changeValue, pctChgTxt));
				break;
			default:
				// Any other key leaves the row unchanged. Keys passed by applyColors may land here
				// if they have no case.
				break;
		}
	}

	@Override
	public void onItemClicked(SubscriptionRegistry item, DataKey dataKey)
	{
		// Only the bound Quote is applied, so a recycled row ignores updates from a Quote it was
		// bound to earlier.
		if ( ! (item instanceof Quote)) { return; }
		Quote quote = (Quote) item;
		if (quote.equals(boundItem)) { updateField(dataKey, quote); }
	}

	@Override
	public void build()
	{
		// animationsEnabled is turned off while all fields are redrawn and turned back on afterwards.
		animationsEnabled = false;
		// With nothing bound, an empty Quote is drawn instead, so the fields are still redrawn
		// rather than skipped by the null check in updateField.
		Quote item = boundItem != null ? boundItem : new Quote("");
		for (Iterator iterator = fieldsToShow.iterator(); iterator.hasNext(); )
		{
			DataKey dataKey = (DataKey) iterator.next();
			updateField(dataKey, item);
		}
		animationsEnabled = true;
	}

	@Override
	public void setLanguage(Language language) { updateField(DataKey.LongName, boundItem); }

	@Override
	public void applyColors(CardTier theme)
	{
		super.applyColors(theme);
		// After the theme changes, only the colour-styled fields are redrawn, with animations
		// switched off.
		if (views == null) { return; }
		animationsEnabled = false;
		updateField(DataKey.Nominal, boundItem);
		updateField(DataKey.AFEFundFlow, boundItem);
		updateField(DataKey.Volume, boundItem);
		updateField(DataKey.Value, boundItem);
		animationsEnabled = true;
	}

}
