/*
 * Shows an allowance's usage figures (used, free left and total, charge used and total) in an
 * inflated layout and keeps them in step with the bound Allowance. setQuote subscribes the view to
 * the keys in eventTypes. Each change arrives through onItemClicked and passes through applyEvent,
 * which calls setLabelText, setCaptionColor, updateFree or updateCharge. None of these touch
 * widgets directly: each builds a task and routes it through postToMain, so the widget change runs
 * on the main thread whichever thread sent the notification. The highlighted flag is state shared
 * with setCaptionColor, so later colour updates follow the last setHighlighted call.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.data.context.Allowance;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.MeterUpdateRunnable;
import app.galratix.chart.GalraTixBackgroundTask;
import app.galratix.chart.GalraTixColorTask;
import app.galratix.chart.GalraTixPanelTask;
import app.galratix.chart.GalraTixVisibilityTask;
import app.mobile.core.galratix.chart.GalraTixViews;
import app.galratix.chart.SetTextRunnable;

import java.util.ArrayList;

public class UCGalraTixView extends RelativeLayout implements ItemCallback {
	//UI Component
	public Context context;
	public final GalraTixViews views = new GalraTixViews();	
	
	//Data
	public Allowance quote;
	public final ArrayList eventTypes = new ArrayList();
	public boolean showCharge = true;
	public boolean highlighted = false;
	
	/**
	 * Integer.MIN_VALUE and any negative id both mean no string and give an empty label; a null
	 * label is ignored.
	 */
	public static void setValueText(UCGalraTixView view, TextView label, int value) { 
		String text = value != Integer.MIN_VALUE && value >= 0 ? StockHelper.getResString(value) : "";
		
		if(label != null)
			label.setText(text); 
	}
	
	/**
	 * Leaves the colour unchanged for a null label, Integer.MIN_VALUE or a negative code, so
	 * callers can pass the sentinel to skip colouring.
	 */
	public static void setValueColor(UCGalraTixView view, TextView label, int colorCode) {
		if(label != null && colorCode != Integer.MIN_VALUE && colorCode > -1)
			label.setTextColor(StockHelper.getThemeColor(colorCode));
	}
	
	public final void initViews(Context cnt) {
		// Stored here because postToMain reads it; until it is set, every posted task is dropped.
		context = cnt;
		LayoutInflater inflater = (LayoutInflater)cnt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Must run before the lookups below, because findViewById only finds the children this
		// call attaches to the layout.
		inflater.inflate(LayoutIds.uc_quote_meter_view, this, true);
		
		//Header
		views.header = (RelativeLayout)findViewById(ViewIds.viewHeader);
		views.headerCap = (TextView)findViewById(ViewIds.lblCap_Header);
		views.headerVal = (TextView)findViewById(ViewIds.lblVal_Header);
		
		//Free
		findViewById(ViewIds.viewFree);
		views.freeCap = (TextView)findViewById(ViewIds.lblCap_Free);
		views.freeVal = (TextView)findViewById(ViewIds.lblVal_Free);
		views.freeOpenBracket = (TextView)findViewById(ViewIds.lblCap_FreeOpenBracket);
		views.freeSubCap = (TextView)findViewById(ViewIds.lblCap_FreeSub);
		views.freeSubVal = (TextView)findViewById(ViewIds.lblVal_FreeSub);
		views.freeCloseBracket = (TextView)findViewById(ViewIds.lblCap_FreeCloseBracket);
		views.freeNote = (TextView)findViewById(ViewIds.lblCap_FreeNote);
		
		//Charge
		views.charge = (RelativeLayout)findViewById(ViewIds.viewCharge);
		views.chargeCap = (TextView)findViewById(ViewIds.lblCap_Charge);
		views.chargeVal = (TextView)findViewById(ViewIds.lblVal_Charge);
		views.chargeOpenBracket = (TextView)findViewById(ViewIds.lblCap_ChargeOpenBracket);
		views.chargeSubCap = (TextView)findViewById(ViewIds.lblCap_ChargeSub);
		views.chargeSubVal = (TextView)findViewById(ViewIds.lblVal_ChargeSub);
		views.chargeCloseBracket = (TextView)findViewById(ViewIds.lblCap_ChargeCloseBracket);
		findViewById(ViewIds.lblCap_ChargeNote);
		
		//Seperator
		views.sep1 = findViewById(ViewIds.view_Sep1);
		views.sep2 = findViewById(ViewIds.view_Sep2);
		views.sep3 = findViewById(ViewIds.view_Sep3);
		
		//Events
		eventTypes.clear();
		// The list is cleared first so a second initViews call adds no duplicates; these seven
		// keys are what setQuote subscribes to and what refreshAll replays.
		eventTypes.add(DataKey.FreeRemind1);
		eventTypes.add(DataKey.FreeRemind2);
		eventTypes.add(DataKey.Accumulate);
		eventTypes.add(DataKey.FreeTotal);
		eventTypes.add(DataKey.FreeLeft);
		eventTypes.add(DataKey.ChargeTotal);
		eventTypes.add(DataKey.ChargeUsed);
	}
	
	public UCGalraTixView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public final void applyEvent(DataKey field, Allowance context) {
		// A None key or a missing allowance leaves every label unchanged.
		if(views == null || context == null || field == DataKey.None)
			return;
		//cases are DataKey ordinals
		switch(field.ordinal()) {
			// Matches on ordinal values, so inserting or reordering DataKey constants shifts which
			// key reaches which branch. Value branches format an allowance field with
			// QuoteField.QuoteCount, and the keys that affect both panels then also rerun
			// updateFree and updateCharge.
			case 437: 
				setLabelText(views.headerVal, ValueFormat.formatValue(QuoteField.QuoteCount, context.used));
				break;
			
			case 438:
			case 439:
				updateFree();
				break;
			case 443:
				setLabelText(views.freeSubVal, ValueFormat.formatValue(QuoteField.QuoteCount, context.freeTotal));
				break;
			case 445:
				setLabelText(views.freeVal, ValueFormat.formatValue(QuoteField.QuoteCount, context.freeLeft));
				
				updateFree();
				updateCharge();
				break;
			case 446:
				setLabelText(views.chargeSubVal, ValueFormat.formatValue(QuoteField.QuoteCount, context.chargeTotal));
				
				updateFree();
				updateCharge();
				break;
			case 447:
				setLabelText(views.chargeVal, ValueFormat.formatValue(QuoteField.QuoteCount, context.chargeUsed));
				
				// This branch reads the bound quote rather than the passed allowance, so during
				// refreshAll with nothing bound it only sets the text. Example: chargeUsed 2 turns
				// the header value to the remind colour, and a quote with free credit gets the
				// remind background.
				if(quote != null) {
					boolean remind = quote.chargeUsed > 0;
					int backColor = quote.hasFreeCredit() ? ThemeKey.BGCOLOR_VIEW_REMIND : ThemeKey.BGCOLOR_CLEAR;
					
					if(views != null)
						setCaptionColor(views.headerVal, false, remind);
				
					postToMain(new GalraTixBackgroundTask(this, backColor));
				}
				
				updateFree();
				updateCharge();
				break;
			case 449:
			case 450:
				updateFree();
				updateCharge();
				break;
		}
	}
	
	/**
	 * Runs the task inline on the main thread and otherwise queues it on a Handler for the main
	 * looper; with no context the task is dropped.
	 */
	public final void postToMain(Runnable task) {
		if(context != null) {
			if(Thread.currentThread() == context.getMainLooper().getThread())
				task.run();
			else
				new Handler(context.getMainLooper()).post(task);
		}
	}
	
	//[Points of Interest]Purpose: Set data context to this control
	public void setQuote(Allowance quote, boolean showCharge) {
		// The old allowance is unsubscribed before the new one is subscribed, so the view only
		// gets notifications from the current one. Passing null unbinds, and refreshAll then
		// replays with a blank allowance.
		if(this.quote != null) {
			this.quote.removeSubscriber(this);
			this.quote = null;
		}
		
		if(quote != null) {
			this.quote = quote;
			this.quote.subscribeAll(this, eventTypes);
		}
		
		this.showCharge = showCharge;
		
		refreshAll();
	}
	
	//[Points of Interest]Purpose: Refresh all display fields with allowance data context.
	public void refreshAll() {
		// With nothing bound, a fresh Allowance is used so every label is still rewritten;
		// updateFree and updateCharge then do nothing, because they test the quote field.
		Allowance context = quote != null ? quote : new Allowance();
		
		for(Object fld : eventTypes)
			applyEvent((DataKey)fld, context);
	}
	
	@Override
	public void onItemClicked(SubscriptionRegistry sender, DataKey field) {
		// Notifications from any other kind of registry are ignored.
		if(sender instanceof Allowance)
			applyEvent(field, (Allowance)sender);
	}

	
	public final void updateCharge() {
		if(quote != null) {
			// Example: chargeTotal 10, not unlimited, chargeUsed 0 and freeLeft 0 give true
			// through the second term; chargeUsed 3 with isFree false and chargeTotal 10 makes all
			// three terms false.
			boolean visible = quote.isFree 
							  || ((quote.chargeTotal > 0 || quote.isUnlimited) && quote.chargeUsed == 0 && quote.freeLeft == 0) 
							  || (!quote.isUnlimited && quote.chargeTotal == 0);
			int chargeTitle = StringRes.LBL_CHARGE_USAGE;
			boolean infinityTag = quote.isUnlimited;
			boolean eventTag = quote.chargeUsed > 0;
			int freeTag = StringRes.LBL_MAX_QUOTE;
			
			if(views != null) 
				setCaptionColor(views.chargeVal, false, eventTag);
			
			postToMain(new GalraTixPanelTask(this, visible, chargeTitle, infinityTag, freeTag));
		}
	}
	
	public final void updateFree() {
		if(quote != null) {
			// Unlike updateCharge, this also requires showCharge. Example: showCharge true,
			// chargeTotal 5, chargeUsed 0 and freeLeft 0 give true and the note id
			// MSG_CHARGE_NEXT_QUOTE; freeLeft 1 gives false, and feeTag becomes Integer.MIN_VALUE.
			boolean visible = showCharge && ((quote.chargeTotal > 0 || quote.isUnlimited) && quote.chargeUsed == 0 && quote.freeLeft == 0);
			boolean infinityTag = quote.isFree;
			boolean eventTag = quote.hasFreeCredit();
			int freeTitle = StringRes.LBL_FREE_LEFT;
			int freeTag = StringRes.LBL_MAX_QUOTE;
			int feeTag = visible ? StringRes.MSG_CHARGE_NEXT_QUOTE : Integer.MIN_VALUE;
			
			
			if(views != null) { 
				setCaptionColor(views.freeVal, false, eventTag);
				// The note is always passed as a missing caption with remind set, so it takes
				// FGCOLOR_REMIND whatever the highlight.
				setCaptionColor(views.freeNote, true, true);
			}
			
			postToMain(new GalraTixVisibilityTask(this, visible, freeTitle, infinityTag, freeTag, feeTag));
		}
	}
	
	public final void setLabelText(TextView label, String text){
		postToMain(new SetTextRunnable(this, label, text));
	}
	
	/**
	 * remind wins over everything else. Otherwise, highlighting picks FGCOLOR_TEXT_CAP for
	 * isMissing labels and FGCOLOR_TEXT_VAL for the rest, and without highlighting both fall back
	 * to FGCOLOR_TEXT_STEEL.
	 */
	public final void setCaptionColor(TextView label, boolean isMissing, boolean remind){
		int theme = ThemeKey.FGCOLOR_TEXT_STEEL;
		
		if(remind)
			theme = ThemeKey.FGCOLOR_REMIND;
		else {
			if(isMissing)
				theme = highlighted ? ThemeKey.FGCOLOR_TEXT_CAP : ThemeKey.FGCOLOR_TEXT_STEEL;
			else
				theme = highlighted ? ThemeKey.FGCOLOR_TEXT_VAL : ThemeKey.FGCOLOR_TEXT_STEEL;
		}
		
		postToMain(new MeterUpdateRunnable(this, label, theme));
	}
	
	public void setHighlighted(boolean isHighlighted) {
		highlighted = isHighlighted;
		
		// Only the divider colour is resolved to a colour value here; the two text values stay
		// theme keys. The flag is also read by later setCaptionColor calls.
		int headerTextColor = highlighted ? ThemeKey.FGCOLOR_TEXT_CAP : ThemeKey.FGCOLOR_TEXT_STEEL;
		int subvalueTextColor = highlighted ? ThemeKey.FGCOLOR_TEXT_VAL : ThemeKey.FGCOLOR_TEXT_STEEL;
		int dividerColor = StockHelper.getThemeColor(highlighted ? ThemeKey.BDCOLOR_SETTING_SEPERATOR : ThemeKey.FGCOLOR_TEXT_DEF_GRAY);
		
		postToMain(new GalraTixColorTask(this, dividerColor, headerTextColor, subvalueTextColor));
	}
}
