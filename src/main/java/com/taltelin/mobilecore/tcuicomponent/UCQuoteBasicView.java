/*
 * Shows a quote's price, net and percent change, open, high, low, previous close, volume, and
 * either a turnover or an open-interest figure. watchedFields lists the keys that are both
 * subscribed on the Quote and repainted; futuresMode picks OpenInterest instead of Value for the
 * last key and the caption. setDataContext swaps the subscription and refreshes, and the Quote
 * then calls onItemClicked once per changed key. refresh repaints every key under the
 * watchedFields lock before posting a QuoteFlagSetter to the UI thread. Attaching the view to a
 * window also refreshes it.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.DataKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.numpad.AnimatedTextRow;
import app.numpad.QuoteFlagSetter;
import app.numpad.QuoteHolder;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;

import java.util.ArrayList;

public class UCQuoteBasicView extends AnimatedTextRow implements ItemCallback {

	public final QuoteHolder holder = new QuoteHolder();
	public final ArrayList watchedFields = new ArrayList();
	public Quote dataContext = null;
	/**
	 * Read only by setupFields and updateTurnoverLabel. After changing it, call setDataContext,
	 * which reruns setupFields, and updateTurnoverLabel so the subscriptions and the caption
	 * match.
	 */
	public boolean futuresMode = false;

	public UCQuoteBasicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	// Init the UI
	public final void initViews(Context context) {
		final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			.inflate(LayoutIds.uc_quote_basic_view, this, true);
		// Find the LabelViews
		this.holder.priceView = view.findViewById(ViewIds.lblVal_Price);
		this.holder.nChgView = view.findViewById(ViewIds.lblVal_NChg);
		this.holder.pChgView = view.findViewById(ViewIds.lblVal_PChg);
		
		holder.setOpenCaption(view.findViewById(ViewIds.lblCap_Open));
		holder.openView = view.findViewById(ViewIds.lblVal_Open);

		holder.setPrevCloseCaption(view.findViewById(ViewIds.lblCap_PrevClose));
		holder.prevCloseView = view.findViewById(ViewIds.lblVal_PrevClose);

		holder.setHighCaption(view.findViewById(ViewIds.lblCap_High));
		holder.highView = view.findViewById(ViewIds.lblVal_High);

		holder.setLowCaption(view.findViewById(ViewIds.lblCap_Low));
		holder.lowView = view.findViewById(ViewIds.lblVal_Low);

		holder.setVolumeCaption(view.findViewById(ViewIds.lblCap_Volume));
		holder.volumeView = view.findViewById(ViewIds.lblVal_Volume);

		holder.tovCaption = view.findViewById(ViewIds.lblCap_Tover);
		holder.tovValue = view.findViewById(ViewIds.lblVal_Tover);
		// Setup the fields
		this.setupFields();
	}

	public final void setupFields() {
		synchronized(watchedFields) {
			if(watchedFields.size()>0) {
				watchedFields.clear();
			}
			watchedFields.add(DataKey.Nominal);
			watchedFields.add(DataKey.NetChg);
			watchedFields.add(DataKey.PctChg);
			watchedFields.add(DataKey.Open);
			watchedFields.add(DataKey.High);
			watchedFields.add(DataKey.Low);
			watchedFields.add(DataKey.PrevClose);
			watchedFields.add(DataKey.Volume);

			// Value and OpenInterest both paint the same tovValue label, so exactly one of them is
			// added.
			DataKey turnoverField = DataKey.Value; // Default to <<Value>>
			if(futuresMode) {
				turnoverField = DataKey.OpenInterest; // In Futures mode we change this
			}
			watchedFields.add(turnoverField);
		}
	}

	/**
	 * Refresh all values
	 */
	public void refresh()
	{
		this.animationsEnabled = false;
		// With nothing bound, a new Quote(null) is painted, so the labels show that quote's
		// default values.
		Quote dataContext = this.dataContext != null ? this.dataContext : new Quote(null);
		// Iterating under the same lock that setupFields holds stops the list from being rebuilt
		// in the middle of the loop.
		synchronized(watchedFields) {
			for (final Object key : watchedFields) {
				updateField((DataKey) key, dataContext);
			}
		}
		QuoteFlagSetter runUpdate = new QuoteFlagSetter(this);
		StockHelper.runOnUiThread(runUpdate,BaseApplication.currentActivity);
	}

	@Override
	public void onItemClicked(SubscriptionRegistry item, DataKey key) {
		// Update the changed field
		if(item instanceof Quote newItem) {
			updateField(key, newItem);
		}
	}

	/**
	 * Returns for a null quote or DataKey.None. Keys without a case, such as Symbol, are ignored.
	 */
	public final void updateField(DataKey key, Quote data) {
		if(data==null) return;
		if(key.equals(DataKey.None)) return;
		String sFinalVal;
		switch(key) {

			case Nominal -> setPlainText(holder.priceView, ValueFormat.formatValue(QuoteField.Nominal, data.nominal));
			case NetChg ->
			{
				sFinalVal = ValueFormat.formatValue(QuoteField.NetChg, data.netChg);
				// The sign of netChg styles the change, the percent label (CellStyle.PctChg) and
				// the price. Only the price call passes true as the last argument.
				setNumberAnimated(holder.nChgView, sFinalVal, CellStyle.UpDownVal, data.netChg,false);
				setNumberOnlyAnimated(holder.pChgView, CellStyle.PctChg, data.netChg,false);
				// Also color the price
				setNumberOnlyAnimated(holder.priceView, CellStyle.UpDownVal, data.netChg,true);
			}
			case PctChg ->setPlainText(this.holder.pChgView, ValueFormat.formatValue(QuoteField.PctChg, data.pctChg));
			case Open -> setPlainText(this.holder.openView, ValueFormat.formatValue(QuoteField.Nominal, data.open));
			case High ->setPlainText(this.holder.highView, ValueFormat.formatValue(QuoteField.Nominal, data.high));
			case Low -> setPlainText(this.holder.lowView, ValueFormat.formatValue(QuoteField.Nominal, data.low));
			case PrevClose ->setPlainText(this.holder.prevCloseView, ValueFormat.formatValue(QuoteField.Nominal, data.prevClose));
			// Value and Volume go through setTextAnimated with true, while OpenInterest is set as
			// plain text on the same label as Value.
			case Value -> setTextAnimated(this.holder.tovValue, ValueFormat.formatValue(QuoteField.Turnover, data.value), CellStyle.StyleVal, true);
			case Volume -> setTextAnimated(this.holder.volumeView, ValueFormat.formatValue(QuoteField.Volume, data.volRaw), CellStyle.StyleVal, true);
			case OpenInterest -> setPlainText(this.holder.tovValue, ValueFormat.formatValue(QuoteField.FuturesQty, data.openInterest));
		}
	}

	/**
	 * The caption follows futuresMode: LBL_OI in futures mode, LBL_TOVER otherwise, looked up
	 * through StockHelper. A layout without the caption view is skipped.
	 */
	public void updateTurnoverLabel(Language lang)
	{
		if(this.holder.tovCaption !=null)
		{
			String sLabel = StockHelper.getResString(this.futuresMode ? StringRes.LBL_OI : StringRes.LBL_TOVER);
			this.holder.tovCaption.setText(sLabel);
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
		this.refresh();
	}

	/**
	 * On attach to the window, refresh all values
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.refresh();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
