/*
 * Binds one table row to a single Quote and keeps its cells current. createCell records each
 * column's view in ItemViews by the column's DataKey ordinal. updateField formats one field of the
 * quote into those views. setQuote moves the subscription for the keys in fields from the old
 * quote to the new one. Update callbacks reach updateField only while they come from the bound
 * quote. The symbol text goes through SymbolTextUpdater on the UI thread, and other cells are
 * written through the TableBase helpers.
 */
package app.quote.list;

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
import app.format.ColorHelper;
import app.format.QuoteField;
import app.format.ValueFormat;
import app.common.language.Language;
import app.galratix.chart.StockNameView;
import app.table.list.CellData;
import app.table.list.CellType;
import app.table.list.TableBase;

import java.util.ArrayList;
import java.util.Iterator;

public class QuoteRowController extends TableBase implements ItemCallback {
	/**
	 * Keys subscribed on the bound quote and redrawn by build; they are set once in the
	 * constructor.
	 */
	public final ArrayList fields = new ArrayList();

	public final ItemViews views = new ItemViews();

	/**
	 * Null while the row is unbound; updateField does nothing for a null quote.
	 */
	public Quote quote;

	/**
	 * Re-runs four fields after the base restyle, so their text picks up the new colours.
	 */
	@Override
	public void applyColors(CardTier type) {
		super.applyColors(type);
		if (null == views) return;
		// animationsEnabled is cleared around the redraw and set back to true when it is done.
		animationsEnabled = false;
		if (views.heatmapView != null) {
			ColorHelper.applyStyle(CellStyle.StyleDefCap, 
				views.heatmapView.views.nameView, null, false);
			ColorHelper.applyStyle(CellStyle.StyleVal, 
				views.heatmapView.views.valueView, null, false);
		}
		updateField(DataKey.Nominal, quote);
		updateField(DataKey.AFEFundFlow, quote);
		updateField(DataKey.Volume, quote);
		updateField(DataKey.Value, quote);
		animationsEnabled = true;
	}

	/**
	 * Formats one field of the given quote into its cell. It returns early when there are no
	 * views, no quote, or the None key. Keys without a case here are ignored.
	 */
	public final void updateField(DataKey name, Quote quote) {
		if (null == views) {
			return;
		}
		if (null == quote) {
			return;
		}
		if (DataKey.None == name) {
			return;
		}
		// cases are DataKey ordinals
		switch (name.ordinal()) {
		case 167:
			String symbol = ValueFormat.formatLabel(QuoteField.FormatSymbol, 
				quote.code);
			// The symbol is written through a UI-thread task; SymbolTextUpdater checks each target
			// view for null itself.
			activity.runOnUiThread(new SymbolTextUpdater(this, symbol));
			break;
		case 171:
			// Uses the app's language setting; the name goes to the long-name view and the heatmap
			// value view, when either exists.
			String displayName = quote.getDisplayName(appSettings.language);
			if (views.longNameView != null) {
				showText(views.longNameView, displayName);
			}
			if (views.heatmapView != null) {
				showText(views.heatmapView.views.valueView, displayName);
			}
			break;
		// Both keys redraw price, net change and percent change together. The row's heatmap colour
		// comes from the percent change, while both change texts are coloured by the net change.
		case 206:
		case 207:
			Double change = quote.netChg;
			Double rate = quote.pctChg;
			String price = ValueFormat.formatValue(QuoteField.FormatTablePrice, quote.nominal);
			String netChg = ValueFormat.formatValue(QuoteField.NetChg, quote.netChg);
			String pctChg = ValueFormat.formatValue(QuoteField.PctChg, quote.pctChg);
			postTask(viewHolder.group, CellStyle.StyleHeatmap10, rate);
			showTextWithFlag(views.priceView, price, CellStyle.StyleVal, true);
			postText(views.netChgView, netChg, 
				CellStyle.StyleUpDown, change, false);
			postText(views.pctChgView, pctChg, 
				CellStyle.StyleUpDown, change, false);
			break;
		case 360:
			String affeff = ValueFormat.formatValue(QuoteField.FormatAFEFF, 
				quote.afeFundFlow);
			showTextWithTypeAndValue(views.affeffView, affeff, 
				CellStyle.StyleUpDown, quote.afeFundFlow);
			break;
		case 228:
			showTextWithFlag(views.volumeView, 
				ValueFormat.formatValue(QuoteField.Volume, quote.volRaw), 
				CellStyle.StyleVal, true);
			break;
		case 234:
			showTextWithFlag(views.turnoverView, 
				ValueFormat.formatValue(QuoteField.Turnover, quote.value), 
				CellStyle.StyleVal, true);
			break;
		default:
			break;
		}
	}

	/**
	 * Skips rows with a negative rowIndex. Otherwise it redraws each subscribed field.
	 */
	@Override
	public void build() {
		if (rowIndex < 0) {
			return;
		}
		animationsEnabled = false;
		Quote item = quote;
		if (null == item) {
			// A Quote made from an empty code lets updateField run for each field when no quote is
			// bound, since it returns on null.
			item = new Quote("");
		}
		for (Iterator i = fields.iterator(); i.hasNext(); updateField((DataKey)i.next(), item))
			/* pass */;
		animationsEnabled = true;
	}

	/**
	 * Records each created cell in ItemViews so updateField can find it later. The TextView casts
	 * require the base cell to be a TextView for those keys.
	 */
	@Override
	public View createCell(CellData data, int xPos) {
		View view = super.createCell(data, xPos);
		// cases are DataKey ordinals
		switch (data.sortKey.ordinal()) {
		case 167:
			// A View-type cell is replaced by a new StockNameView, and that replacement is what
			// gets returned.
			if (data.cellType == CellType.View) {
				views.heatmapView = new StockNameView(activity);
				view = views.heatmapView;
			} else {
				views.symbolView = (TextView)view;
			}
			break;
		case 171:
			views.longNameView = (TextView)view;
			break;
		case 206:
			views.priceView = (TextView)view;
			break;
		case 209:
			views.netChgView = (TextView)view;
			break;
		case 210:
			views.pctChgView = (TextView)view;
			break;
		case 228:
			views.volumeView = (TextView)view;
			break;
		case 234:
			views.turnoverView = (TextView)view;
			break;
		case 360:
			views.affeffView = (TextView)view;
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * Drops any remaining subscription to the quote when the object is collected.
	 */
	@Override
	public void finalize() throws Throwable {
		setQuote(null, false);
		super.finalize();
	}

	/**
	 * Updates from any quote other than the bound one are ignored, so a recycled row is not
	 * overwritten by its previous quote.
	 */
	@Override
	public void onItemClicked(SubscriptionRegistry quote, DataKey name) {
		if (quote instanceof Quote && quote.equals(this.quote)) {
			updateField(name, (Quote)quote);
		}
	}

	/**
	 * Only the long name depends on language, so it is the one field redrawn here.
	 */
	@Override
	public void setLanguage(Language lang) {
		updateField(DataKey.LongName, quote);
	}

	public void setQuote(Quote quote, boolean refresh) {
		// Unsubscribes from the old quote before subscribing to the new one, so one controller
		// never listens to two quotes.
		if (this.quote != null) {
			this.quote.removeSubscriber(this);
			this.quote = null;
		}
		if (quote != null) {
			this.quote = quote;
			this.quote.subscribeAll(this, fields);
		}
		// With refresh false, as in bindItem and finalize, the cells are left as they were.
		if (refresh) {
			refresh();
		}
	}

	public QuoteRowController(Activity activity, ViewGroup container) {
		super(activity, container);
		// On phones the row is fixed at a height of 40 with one row.
		if (appSettings.deviceSize == DeviceType.Phone) {
			rowHeight = 40;
			rowCount = 1;
		}
		fields.clear();
		fields.add(DataKey.Symbol);
		fields.add(DataKey.LongName);
		fields.add(DataKey.Nominal);
		fields.add(DataKey.PrevClose);
		fields.add(DataKey.AFEFundFlow);
		fields.add(DataKey.Volume);
		fields.add(DataKey.Value);
	}
}
