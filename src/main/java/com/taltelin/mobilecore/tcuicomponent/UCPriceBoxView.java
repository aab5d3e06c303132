/*
 * Shows one quote's name, price, net change and percent change. setDataContext moves the
 * subscription from the old Quote to the new one for the keys in watchedFields, then repaints. The
 * Quote then calls onItemClicked once per changed key, and this routes to updateField only when
 * the notifying quote equals the bound one. refresh repaints every watched key, using a new
 * Quote("") when none is bound, and then posts a PriceBoxEnableTask to the UI thread.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.config.AppSettings;
import app.util.TextHelper;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.numpad.AnimatedTextRow;
import app.numpad.PriceBoxEnableTask;
import app.numpad.TextViewHolder;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;

import java.util.ArrayList;

public class UCPriceBoxView extends AnimatedTextRow implements ItemCallback {

	/**
	 * The quote this box subscribes to. Null means no quote is bound, and refresh then paints a
	 * new Quote("") instead.
	 */
	public Quote dataContext = null;
	public final TextViewHolder holder = new TextViewHolder();
	/**
	 * Keys that refresh repaints and that are subscribed on the data context. Order matters:
	 * Symbol and LongName both write the title, so LongName, which comes later, decides it.
	 */
	public ArrayList watchedFields = new ArrayList();

	public UCPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	// Init the UI
	public final void initViews(Context context) {
		// Inflating with this view as root and attach set to true places the layout inside this
		// view, so the lookups below find its labels.
		final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			.inflate(LayoutIds.uc_pricebox_view, this, true);

		holder.titleView = view.findViewById(ViewIds.lblVal_Name);
		holder.priceView = view.findViewById(ViewIds.lblVal_Price);
		holder.changeView = view.findViewById(ViewIds.lblVal_NChg);
		holder.valueView = view.findViewById(ViewIds.lblVal_PChg);
		// Setup the fields
		setupFields();
		// Set default value for fields
		refresh();
	}
	
	public final void setupFields() {
		synchronized(watchedFields) {
			watchedFields.clear();
			watchedFields.add(DataKey.Symbol);
			watchedFields.add(DataKey.LongName);
			watchedFields.add(DataKey.Nominal);
			watchedFields.add(DataKey.NetChg);
			watchedFields.add(DataKey.PctChg);
		}
	}

	/** After a language change the name is read again in the new language. */
	public void setLanguage()
	{
		refresh();
	}

	/**
	 * Refresh all values
	 */
	public void refresh()
	{
		this.animationsEnabled = false;
		// With nothing bound, a new Quote("") is painted, so the labels show that quote's default
		// values.
		Quote dataContext = this.dataContext != null ? this.dataContext : new Quote("");
		for(Object key : this.watchedFields) {
			updateField((DataKey) key, dataContext);
		}
		PriceBoxEnableTask runUpdate = new PriceBoxEnableTask(this);
		StockHelper.runOnUiThread(runUpdate,BaseApplication.currentActivity);
	}
	
	@Override
	public void onItemClicked(SubscriptionRegistry item, DataKey key) {
		// Update the field only if it belongs to the current data context
		if(item instanceof Quote) {
			Quote newItem = (Quote)item;
			// Quote.equals decides whether the update applies. A notification from any other quote
			// is ignored.
			if(newItem.equals(this.dataContext)) {
				updateField(key, newItem);
			}
		}
	}
	
	/**
	 * Returns without change for a null quote or DataKey.None, so callers such as onStatusEvent
	 * may pass an unset data context.
	 */
	public final void updateField(DataKey key, Quote data) {
		if(data==null) return;
		if(key.equals(DataKey.None)) return;
		switch(key) {
			case Symbol:
			{
				String text = ValueFormat.formatLabel(QuoteField.FormatIndexRic, data.code);
				setPlainText(holder.titleView,text);
			}
				break;
			
			case LongName:
			{
				// The formatted code is tried first. Only when it is null or empty is the display
				// name in the current language setting used. If that is also empty, the Symbol
				// branch writes the title instead.
				String text = ValueFormat.formatLabel(QuoteField.FormatIndexRic, data.code);
				if(TextHelper.isNullOrEmpty(text)) {
					text = data.getDisplayName(AppSettings.getInstance().language);
				}
				if(TextHelper.isNullOrEmpty(text)) {
					updateField(DataKey.Symbol, data);
				}
				else {
					setPlainText(holder.titleView,text);
				}
			}
				break;
	
			case Nominal:
				setPlainText(holder.priceView,ValueFormat.formatValue(QuoteField.FormatIndexNominal, data.nominal));
				break;
				
			case NetChg:
				// The sign of netChg also styles the percent label and the price through
				// CellStyle.StyleUpDown. Their colors therefore follow the net change, not the
				// percent value.
				String sCodeValue = ValueFormat.formatValue(QuoteField.FormatIndexNChg, data.netChg);
				setNumberAnimated(holder.changeView,sCodeValue, CellStyle.StyleUpDown, data.netChg,false);
				// Should we color this?
				setNumberOnlyAnimated(holder.valueView,CellStyle.StyleUpDown, data.netChg,false);
				setNumberOnlyAnimated(holder.priceView,CellStyle.StyleUpDown, data.netChg,false);
				break;
				
			case PctChg:
				setPlainText(holder.valueView,ValueFormat.formatValue(QuoteField.PctChg, data.pctChg));
				break;
			default:
				break;
				
		}
	}

	// Local methods
	public void setDataContext(Quote dataContext) {
		// Remove the old subscriber
		if(this.dataContext!=null) {
			// Unsubscribing before dropping the reference stops the old quote from calling back
			// into this view.
			this.dataContext.removeSubscriber(this);
			this.dataContext = null;
		}
		// Add the subscriber for the new data item
		if(dataContext!=null) {
			this.dataContext = dataContext;
			// Now rebuild the fields to contain the proper data
			this.setupFields();
			// Now register the callback within the new dataContext
			this.dataContext.subscribeAll(this, this.watchedFields);
		}
		// Runs even when the argument is null, so the labels fall back to the values of a new
		// Quote("").
		this.refresh();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void onStatusEvent(CardTier s) {
		// Resets the title color from the theme, then reapplies the NetChg styling. The NetChg
		// step does nothing when no data context is bound.
		holder.titleView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
		this.updateField(DataKey.NetChg, this.dataContext);
	}
}
