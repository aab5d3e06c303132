/*
 * Shows a futures quote as a table of text cells for one of four field groups, chosen by
 * groupIndex. createCell stores each cell's TextView in widgets, keyed by its sort-key ordinal.
 * updateField formats one Quote value into its widget, and build redraws every field of the
 * current group. setQuote moves the subscription from the old quote to the new one using the
 * group's field list, and onItemClicked takes per-field notices for the current quote only.
 * decimals, kept at zero or above, sets price precision both for formatting and for the rounding
 * done before change calculations.
 */
package app.futures.ui;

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
import app.format.StockHelper;
import app.format.ValueFormat;
import app.common.language.Language;
import app.render.util.ChartHelpers;
import app.table.list.CellData;
import app.table.list.TableBase;
import app.ui.DimenIds;
import app.ui.StringRes;
import app.compat.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class FuturesQuoteView extends TableBase implements ItemCallback {
	
	/**
	 * Quote currently subscribed to; null when none, and build then draws from a fresh empty
	 * Quote.
	 */
	public Quote quote;
	public final WidgetHolder widgets;
	/**
	 * One field list per group; getFieldList picks one by groupIndex, and setQuote subscribes with
	 * that list.
	 */
	public final ArrayList mainFields, bidAskFields, lastFields, lifeFields;
	public int decimals;
	
	public FuturesQuoteView(Activity act, ViewGroup parent) {
		super(act, parent);
		widgets = new WidgetHolder();
		mainFields = new ArrayList();
		bidAskFields = new ArrayList();
		lastFields = new ArrayList();
		lifeFields = new ArrayList();
		decimals = 0;
		//Smaller cells on phone
		if(appSettings.deviceSize == DeviceType.Phone) {
			textSizeRes = DimenIds.fontsize_small;
			rowHeight = 40;
			rowCount = 1;
		}
		mainFields.clear();
		mainFields.add(DataKey.Nominal);
		mainFields.add(DataKey.PrevClose);
		mainFields.add(DataKey.Open);
		mainFields.add(DataKey.High);
		mainFields.add(DataKey.Low);
		mainFields.add(DataKey.Value);
		bidAskFields.clear();
		bidAskFields.add(DataKey.LongName);
		bidAskFields.add(DataKey.ATFlagBid);
		bidAskFields.add(DataKey.BidPrice);
		bidAskFields.add(DataKey.BidQty);
		bidAskFields.add(DataKey.ATFlagAsk);
		bidAskFields.add(DataKey.AskPrice);
		bidAskFields.add(DataKey.AskQty);
		bidAskFields.add(DataKey.SettleFlagNominal);
		bidAskFields.add(DataKey.Nominal);
		bidAskFields.add(DataKey.PrevClose);
		bidAskFields.add(DataKey.LastQty0);
		bidAskFields.add(DataKey.Premium);
		bidAskFields.add(DataKey.Volume);
		lastFields.clear();
		lastFields.add(DataKey.LongName);
		lastFields.add(DataKey.LastPrice1);
		lastFields.add(DataKey.LastQty1);
		lastFields.add(DataKey.LastPrice2);
		lastFields.add(DataKey.LastQty2);
		lastFields.add(DataKey.LastPrice3);
		lastFields.add(DataKey.LastQty3);
		lastFields.add(DataKey.SettleFlagPrevCls);
		lastFields.add(DataKey.PrevClose);
		lastFields.add(DataKey.CalFlagOpen);
		lastFields.add(DataKey.Open);
		lastFields.add(DataKey.High);
		lastFields.add(DataKey.Low);
		lifeFields.clear();
		lifeFields.add(DataKey.LongName);
		lifeFields.add(DataKey.LifeHigh);
		lifeFields.add(DataKey.LifeLow);
		lifeFields.add(DataKey.PrevVol);
		lifeFields.add(DataKey.VolNetChg);
		lifeFields.add(DataKey.OpenInterest);
		lifeFields.add(DataKey.OIChg);
		lifeFields.add(DataKey.ExpiryDate);
		lifeFields.add(DataKey.NumOfTrade);
		lifeFields.add(DataKey.VolPerTrade);
	}
	
	/**
	 * Detaches from the quote by passing null, with no refresh, before the superclass cleanup
	 * runs.
	 */
	@Override
	public void finalize() throws Throwable {
		setQuote(null, 0, false);
		super.finalize();
	}
	
	/**
	 * Unsubscribes from the previous quote before subscribing q, so this method leaves at most one
	 * quote notifying the view, and a null q just detaches. d at Integer.MIN_VALUE or any d ≤ 0
	 * gives 0 decimals: d = -1 gives 0 and d = 2 gives 2. refresh runs only when update is true.
	 */
	public void setQuote(Quote q, int d, boolean update) {
		if(quote != null) {
			quote.removeSubscriber(this);
			quote = null;
		}
		if(q != null) {
			quote = q;
			quote.subscribeAll(this, getFieldList());
		}
		decimals = (d == Integer.MIN_VALUE || d <= 0) ? 0 : d;
		if(update) {
			refresh();
		}
	}
	
	/**
	 * When postfix is true the cell shows the literal "A.O." and value is ignored; otherwise value
	 * is formatted to decimals as a futures price.
	 */
	public final void setPriceText(TextView tv, Number value, boolean postfix, boolean enabled) {
		if(postfix) {
			showText(tv, "A.O.");
		}
		else {
			showTextWithFlag(tv, ValueFormat.formatValueAt(QuoteField.FuturesPrice, value, decimals), CellStyle.StyleVal, enabled);
		}
	}
	
	/**
	 * Truncates toward zero, going through the value's shortest decimal string so binary noise in
	 * the double cannot shift the cut: roundTo(1.239, 2) = 1.23 and roundTo(-1.239, 2) = -1.23.
	 * NaN, or a decimal that is negative or Integer.MIN_VALUE, returns value unchanged. An
	 * infinite value makes the BigDecimal constructor throw NumberFormatException.
	 */
	public final double roundTo(double value, int decimal) {
		if(Double.isNaN(value) || decimal == Integer.MIN_VALUE || decimal < 0) {
			return value;
		}
		return new BigDecimal(Double.toString(value)).setScale(decimal, BigDecimal.ROUND_DOWN).doubleValue();
	}
	
	/**
	 * Redraws only the widget bound to key, reading from q. A null q or DataKey.None does nothing,
	 * and ordinals with no case fall to default. Several ordinals share one widget.
	 */
	public final void updateField(DataKey key, Quote q) {
		if(q == null || key == DataKey.None) {
			return;
		}
		double nChg, pctChg;
		//Cases are DataKey ordinals
		switch(key.ordinal()) {
			case 181:
				showText(widgets.expiryView, ValueFormat.formatDate(QuoteField.FuturesExpiryDate, q.lifeHighDate));
				break;
			
			case 171:
				// Group 0 shows the fixed cash label; the other groups show the contract's English
				// long name, formatted as a futures month.
				if(groupIndex != 0) {
					showText(widgets.cashLabel, ValueFormat.formatLabel(QuoteField.FutureMonth, q.longNameHolder.getOrFallback(Language.English, Language.English)));
				}
				else {
					showText(widgets.cashLabel, StockHelper.getResString(StringRes.LBL_CASH));
				}
				break;
			
			case 206:
			case 211:
				String s0;
				TextView tv0;
				// Group 0 writes the nominal price into priceView with a trailing space. Other
				// groups write it into changeView, adding "*" when settleFlagNominal is set and
				// the text is non-empty ("101.5" becomes "101.5*"), or a space otherwise.
				if(groupIndex == 0) {
					s0 = ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.nominal, decimals);
					tv0 = widgets.priceView;
					s0 = ChartHelpers.concatenate(s0, " ");
					postText(tv0, s0, CellStyle.StylePrevUpDown, q.lastPrice0PrevChg, true);
				}
				else {
					s0 = ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.nominal, decimals);
					s0 = ChartHelpers.concatenate(s0, StringUtils.isEmpty(s0) || !q.settleFlagNominal ? " " : "*");
					tv0 = widgets.changeView;
					postText(tv0, s0, CellStyle.StylePrevUpDown, q.lastPrice0PrevChg, true);
				}
				// The change cells depend on the nominal just drawn, so they are recomputed
				// through the NetChg path.
				updateField(DataKey.NetChg, q);
				break;
			
			case 209:
			case 210:
			case 332:
			case 333:
				// Both inputs are rounded to decimals first, so the change agrees with the
				// displayed prices. If either side is NaN or ≤ 0, both results are NaN. For
				// example, nominal 101.5 and prevClose 100 give nChg 1.5 and pctChg 1.5.
				double nominal = roundTo(q.nominal, decimals);
				double preClose = roundTo(q.prevClose, decimals);
				nChg = !Double.isNaN(nominal) && nominal > 0 && !Double.isNaN(preClose) && preClose > 0 ? nominal - preClose : Double.NaN;
				pctChg = (Double.isNaN(nChg) || Double.isNaN(preClose) || preClose <= 0) ? Double.NaN : nChg / preClose * 100d;
				showTextWithTypeAndValue(widgets.nChgView, ValueFormat.formatValueAt(QuoteField.FormatFuturesNChg, nChg, decimals), CellStyle.StyleUpDown, nChg);
				showTextWithTypeAndValue(widgets.pctChgView, ValueFormat.formatValue(QuoteField.PctChg, pctChg), CellStyle.StyleUpDown, pctChg);
				break;
			
			case 207:
			case 212:
				String s1 = "*";
				// "*" appears only outside group 0 with settleFlagPrevCls set. Any suffix is
				// appended only to a non-empty price, so a blank value stays blank.
				if(groupIndex == 0 || !q.settleFlagPrevCls) {
					s1 = " ";
				}
				StringBuilder sb1 = new StringBuilder();
				sb1.append(ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.prevClose, decimals));
				if(sb1.length() > 0) {
					sb1.append(s1);
				}
				showText(widgets.prevPriceView, sb1.toString());
				// Previous close is an input to the change, so the change cells are redrawn as
				// well.
				updateField(DataKey.NetChg, q);
				break;
				
			case 218:
			case 219:
				String s2;
				// Outside group 0 the open price gets a space plus calFlagOpen as a character;
				// group 0 gets two spaces. The text goes into lastPriceView.
				if(groupIndex != 0) {
					s2 = String.format(Locale.US, " %c", q.calFlagOpen);
				}
				else {
					s2 = "  ";
				}
				StringBuilder sb2 = new StringBuilder();
				sb2.append(ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.open, decimals));
				if(sb2.length() > 0) {
					sb2.append(s2);
				}
				showText(widgets.lastPriceView, sb2.toString());
				break;
			
			case 220:
				showText(widgets.highView, ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.high, decimals));
				break;
			
			case 224:
				showText(widgets.lowView, ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.low, decimals));
				break;

			// Three keys share the bid widget because the flag, price and other bid keys all need
			// the same redraw.
			case 237:
			case 378:
			case 398:
				setPriceText(widgets.bidPriceView, q.bidPrice, q.atFlagBid, true);
				break;
			case 238:
			case 379:
			case 399:
				setPriceText(widgets.askPriceView, q.askPrice, q.atFlagAsk, true);
				break;
			
			case 239:
				showTextWithFlag(widgets.bidQtyView, ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(q.bidQty)), CellStyle.StyleVal, true);
				break;
			
			case 240:
				showTextWithFlag(widgets.askQtyView, ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(q.askQty)), CellStyle.StyleVal, true);
				break;
			
			case 250:
				showText(widgets.numOfTradeView, ValueFormat.formatValue(QuoteField.FormatNumOfTrade, Long.valueOf(q.numOfTrade)));
				break;
			
			case 340:
				showTextWithFlag(widgets.lastQty0View, ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(q.lastQty0)), CellStyle.StyleVal, true);
				break;
			
			case 334:
				// Each last-trade price is colored under StylePrevUpDown from its own
				// previous-change value.
				postText(widgets.lastPrice1View, ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.lastPrice1, decimals), CellStyle.StylePrevUpDown, q.lastPrice1PrevChg, true);
				break;
				
			case 341:
				showTextWithFlag(widgets.lastQty1View, ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(q.lastQty1)), CellStyle.StyleVal, true);
				break;
			
			case 336:
				postText(widgets.lastPrice2View, ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.lastPrice2, decimals), CellStyle.StylePrevUpDown, q.lastPrice2PrevChg, true);
				break;
			
			case 342:
				showTextWithFlag(widgets.lastQty2View, ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(q.lastQty2)), CellStyle.StyleVal, true);
				break;
			
			case 338:
				postText(widgets.lastPrice3View, ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.lastPrice3, decimals), CellStyle.StylePrevUpDown, q.lastPrice3PrevChg, true);
				break;
			
			case 343:
				showTextWithFlag(widgets.lastQty3View, ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(q.lastQty3)), CellStyle.StyleVal, true);
				break;
			
			case 302:
				// Premium is colored by its own value under StyleUpDown, not by a previous-change
				// value.
				postText(widgets.premiumView, ValueFormat.formatValueAt(QuoteField.FormatFuturesPremium, q.premium, decimals), CellStyle.StyleUpDown, q.premium, false);
				break;

			case 274:
				showText(widgets.lifeHighView, ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.lifeHigh, decimals));
				break;
			
			case 275:
				showText(widgets.lifeLowView, ValueFormat.formatValueAt(QuoteField.FuturesPrice, q.lifeLow, decimals));
				break;
			
			case 229:
				showText(widgets.prevVolView, ValueFormat.formatValue(QuoteField.FormatPrvVol, q.prevVolRaw));
				break;
			
			case 231:
				showTextWithTypeAndValue(widgets.volNetChgView, ValueFormat.formatValue(QuoteField.VolChg, q.volNetChg), CellStyle.StyleUpDown, q.volNetChg);
				break;
			
			case 311:
				showTextWithTypeAndValue(widgets.oiChgView, ValueFormat.formatValue(QuoteField.OIChg, q.oiChg), CellStyle.StyleUpDown, q.oiChg);
				break;
			
			case 228:
				showText(widgets.volumeView, ValueFormat.formatValue(QuoteField.FuturesVolume, q.volRaw));
				break;
			
			case 234:
				showTextWithFlag(widgets.turnoverView, ValueFormat.formatValue(QuoteField.Turnover, q.value), CellStyle.StyleVal, true);
				break;
			
			case 232:
				showText(widgets.volPerTradeView, ValueFormat.formatValue(QuoteField.VolPerTrade, q.volPerTrade));
				break;
			
			case 249:
				showText(widgets.openInterestView, ValueFormat.formatValue(QuoteField.FormatOI, q.openInterest));
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * Lets the base class build the cell, then stores it in the widgets slot for its sortKey
	 * ordinal so updateField can find it later. Each stored view is cast to TextView, so a cell of
	 * another view type for those keys throws ClassCastException. Ordinals with no case are
	 * returned without being stored.
	 */
	@Override
	public View createCell(CellData cell, int col) {
		View view = super.createCell(cell, col);
		DataKey key = cell.sortKey;
		//Cases are DataKey ordinals
		switch(key.ordinal()) {
			case 0:
				if(cell.text.equals("(") || (cell.text.equals(")") && (view instanceof TextView))) {
					((TextView) view).setText(cell.text);
				}
				break;
			
			case 171:
				widgets.cashLabel = (TextView) view;
				// In group 0 the cash cell gets its label as soon as it is created.
				if(groupIndex == 0) {
					setTextFromResource(widgets.cashLabel, StringRes.LBL_CASH);
				}
				break;
		
			case 206:
				widgets.priceView = (TextView) view;
				break;
			
			case 330:
				// Bound from ordinal 330; updateField writes this view in the non-zero-group
				// branch of the nominal case.
				widgets.changeView = (TextView) view;
				break;
				
			case 209:
				widgets.nChgView = (TextView) view;
				break;
			
			case 210:
				widgets.pctChgView = (TextView) view;
				break;
			
			case 207:
				widgets.prevPriceView = (TextView) view;
				break;
			
			case 219:
				widgets.lastPriceView = (TextView) view;
				break;
			
			case 220:
				widgets.highView = (TextView) view;
				break;
			
			case 224:
				widgets.lowView = (TextView) view;
				break;
			
			case 228:
				widgets.volumeView = (TextView) view;
				break;
			
			case 234:
				widgets.turnoverView = (TextView) view;
				break;
			
			case 237:
				widgets.bidPriceView = (TextView) view;
				break;
			
			case 238:
				widgets.askPriceView = (TextView) view;
				break;
			
			case 239:
				widgets.bidQtyView = (TextView) view;
				break;
			
			case 240:
				widgets.askQtyView = (TextView) view;
				break;

			case 302:
				widgets.premiumView = (TextView) view;
				break;
			
			case 250:
				widgets.numOfTradeView = (TextView) view;
				break;
			
			case 340:
				widgets.lastQty0View = (TextView) view;
				break;
			
			case 334:
				widgets.lastPrice1View = (TextView) view;
				break;
			
			case 341:
				widgets.lastQty1View = (TextView) view;
				break;
			
			case 336:
				widgets.lastPrice2View = (TextView) view;
				break;
			
			case 342:
				widgets.lastQty2View = (TextView) view;
				break;
			
			case 338:
				widgets.lastPrice3View = (TextView) view;
				break;
			
			case 343:
				widgets.lastQty3View = (TextView) view;
				break;
			
			case 274:
				widgets.lifeHighView = (TextView) view;
				break;
			
			case 275:
				widgets.lifeLowView = (TextView) view;
				break;
			
			case 229:
				widgets.prevVolView = (TextView) view;
				break;
			
			case 249:
				widgets.openInterestView = (TextView) view;
				break;
			
			case 311:
				widgets.oiChgView = (TextView) view;
				break;
			
			case 181:
				widgets.expiryView = (TextView) view;
				break;
			
			case 231:
				widgets.volNetChgView = (TextView) view;
				break;
			
			case 232:
				widgets.volPerTradeView = (TextView) view;
				break;
			
			default:
				break;
		}
		return view;
	}
	
	@Override
	public void onItemClicked(SubscriptionRegistry key, DataKey field) {
		if(key instanceof Quote) {
			Quote q = (Quote) key;
			if(q.equals(quote)) {
				updateField(field, q);
			}
		}
	}
	
	@Override
	public void build() {
		animationsEnabled = false;
		Quote q = quote;
		if(q == null) {
			q = new Quote("");
		}
		for(DataKey key : (ArrayList<DataKey>) getFieldList()) {
			updateField(key, q);
		}
		animationsEnabled = true;
	}
	
	@Override
	public void setLanguage(Language lang) {
		updateField(DataKey.LongName, quote);
		if(quote == null && groupIndex == 0) {
			setTextFromResource(widgets.cashLabel, StringRes.LBL_CASH);
		}
	}
	
	@Override
	public void applyColors(CardTier state) {
		super.applyColors(state);
		if(widgets == null) {
			return;
		}
		animationsEnabled = false;
		build();
		animationsEnabled = true;
	}
	
	/**
	 * Group 0, and any index other than 1 to 3, uses mainFields; 1 uses bid/ask, 2 the last
	 * trades, 3 the contract-life fields.
	 */
	public final ArrayList getFieldList() {
		switch(groupIndex) {
			case 0:
			default:
				return mainFields;
			
			case 1:
				return bidAskFields;
			
			case 2:
				return lastFields;
			
			case 3:
				return lifeFields;
		}
	}
}
