/*
 * Inflates one of several index-information layouts, chosen by the displayType attribute, and
 * keeps its text and image views in an IndexViewHolder. Each setter formats a value through
 * ValueFormat. Plain colored text goes to a TextColorUpdater and styled, animated values go to an
 * IndexValueUpdater; both run through runOnUi, so the setters may be called from any thread.
 * findViewById returns null for ids the chosen layout lacks, so some holder fields can be null for
 * some display types.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ResAttrs;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.galratix.chart.IndexValueUpdater;
import app.galratix.chart.IndexViewHolder;
import app.galratix.chart.TextColorUpdater;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;

import java.util.Locale;

public class UCIndexPriceChgView extends RelativeLayout {

	public Context context;
	public final IndexViewHolder views = new IndexViewHolder(null);
	
	/**
	 * layoutRes is set once in the constructor from displayType. usedCaption records whether the
	 * used value is currently captioned as used or excess.
	 */
	public int layoutRes = 0;
	public int usedCaption = StringRes.LBL_INFOBAR_USED;
	
	public UCIndexPriceChgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		int layoutType = 0;
		
		// Without attributes the constructor falls back to type 0, which gives the same layout as
		// an unknown type.
		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, ResAttrs.UCIndexPriceChgView);
			layoutType = a.getInt(ResAttrs.UCIndexPriceChgView_displayType, 0);
			a.recycle();

 			layoutRes = layoutForType(layoutType);
		}
		else
			layoutRes = layoutForType(0);
		
		// Inflating with attachToRoot true adds the layout's children to this view, so the lookups
		// below search them directly.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutRes, this, true);
		
		views.nameLabel = (TextView)findViewById(ViewIds.lblVal_Name);
		views.nominal = (TextView)findViewById(ViewIds.lblVal_Nominal);
		views.netChg = (TextView)findViewById(ViewIds.lblVal_NetChg);
		views.pctChg = (TextView)findViewById(ViewIds.lblVal_PctChg);
		views.pd =  (TextView)findViewById(ViewIds.lblVal_PD);
		views.turnover = (TextView)findViewById(ViewIds.lblVal_Turnover);
		views.wTurnover = (TextView)findViewById(ViewIds.lblVal_WTover);
		views.arrow = (ImageView)findViewById(ViewIds.img_Arrow);
		
		TextView capRemain = (TextView)findViewById(ViewIds.lblCap_Remain);
		views.capUsed = (TextView)findViewById(ViewIds.lblCap_Used);
		TextView capOpenBracket = (TextView)findViewById(ViewIds.lblCap_Open_Bracket);
		TextView capCloseBracket = (TextView)findViewById(ViewIds.lblCap_Close_Bracket);
		views.remain = (TextView)findViewById(ViewIds.lblVal_Remain);
		views.used = (TextView)findViewById(ViewIds.lblVal_Used);
		views.pctRemain = (TextView)findViewById(ViewIds.lblVal_PctRemain);
	}

	// maps the displayType attribute value to a layout resource
	public final int layoutForType(int layoutType){
		// Values 1 to 8 each pick their own layout. 0 and any other value, negative or above 8,
		// keep the base layout. Listing the default branch first does not change which case
		// matches.
		int layoutID = LayoutIds.uc_index_price_chg_view;

		switch(layoutType){

			default:
			{
				layoutID = LayoutIds.uc_index_price_chg_view;
				break;
			}
			
			case 1:
			{
				layoutID = LayoutIds.uc_index_price_chg_pd_view;
				break;
			}
			
			case 2:
			{
				layoutID = LayoutIds.uc_index_turnover_view;
				break;
			}
			
			case 3:
			{
				layoutID = LayoutIds.uc_infobar_share_a_view;
				break;
			}
				
			case 4:
			{
				layoutID = LayoutIds.uc_ic_price_chg_view;
				break;
			}
				
			case 5:
			{
				layoutID = LayoutIds.uc_index_price_chg_mini_view;
				break;
			}
		
			case 6:
			{
				layoutID = LayoutIds.uc_index_price_chg_pd_mini_view;
				break;
			}
			
			case 7:
			{
				layoutID = LayoutIds.uc_index_turnover_mini_view;
				break;
			}
			
			case 8:
			{
				layoutID = LayoutIds.uc_infobar_share_a_mini_view;
				break;
			}
		}		
		return layoutID;
	}
	
	/**
	 * Runs the updater inline on the main thread and posts it otherwise; when context is null it
	 * is dropped.
	 */
	public final void runOnUi(Runnable r) {
		if(context != null){
			if (Thread.currentThread() == this.context.getMainLooper().getThread())
				r.run();
			else
				this.post(r);
		}
	}
	
	/** Change the index name */
	public void setIndexName(String val){
		String data = ValueFormat.formatLabel(QuoteField.FormatIndexRic, val);
        int color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
        this.setColoredText(views.nameLabel, data, color);
	}

    /** Shows the premium or discount value */
    public void setPD(double PD){
        String message = "";
        // NaN and exactly 0 leave the message empty, which clears the field.
        if (!Double.isNaN(PD) && PD != 0) {
            double value = PD;
            // Positive values get the premium caption. Negative values get the discount caption
            // with the sign removed, so -2.5 shows the discount caption and a formatted 2.5. The
            // signed PD still goes to the updater for the up/down style.
            boolean isPremium = PD > 0;
        	String pdLabel = (isPremium) ? StockHelper.getResString(StringRes.LBL_INFOBAR_PREMIUM) : StockHelper.getResString(StringRes.LBL_INFOBAR_DISCOUNT);
        	if (!isPremium)
        		value = -1 * PD;
        	String pdValue = ValueFormat.formatValue(QuoteField.FormatFuturesPremium, Double.valueOf(value));
        	message =String.format(Locale.US, "%s: %s", pdLabel, pdValue);
        }
        
        this.setAnimatedText(views.pd, message, CellStyle.StyleUpDown, Double.valueOf(PD), false);
    }

    /** Shows the remaining percentage */
	public void setPctRemain(int PCT) {
        // The value is passed both as formatted text and as the raw number for the animated style.
        String dataval = ValueFormat.formatValue(QuoteField.PctRemain, Integer.valueOf(PCT));	    
        this.setAnimatedText(views.pctRemain, dataval, CellStyle.StyleAnimate, Integer.valueOf(PCT), false);
	}

	/** Shows the remaining balance */
	public void setRemain(double REMAIN) {
		String dataval = ValueFormat.formatValue(QuoteField.FormatDQBal, Double.valueOf(REMAIN));
		this.setAnimatedText(views.remain, dataval, CellStyle.StyleAnimate, Double.valueOf(REMAIN), false);
	}

	/**
	 * Turnover and weighted turnover use the same Turnover format and value color, without
	 * animation.
	 */
	public void setTurnover(double TO) {
		String dataval = ValueFormat.formatValue(QuoteField.Turnover, Double.valueOf(TO));
		int color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
		this.setColoredText(views.turnover, dataval, color);
	}

	/** Shows the used amount, captioned as excess when negative */
	public void setUsed(double USED) {
		// A negative amount switches the caption to excess and shows its absolute value, so -300
		// is shown as excess 300. NaN keeps the used caption and stays NaN through Math.abs.
		this.usedCaption = (!Double.isNaN(USED) && USED < 0) ? StringRes.LBL_INFOBAR_EXCESS : StringRes.LBL_INFOBAR_USED;
		double val = Math.abs(USED);
		String dataval = ValueFormat.formatValue(QuoteField.FormatDQBal, Double.valueOf(val));
		String caption = StockHelper.getResString(this.usedCaption);
		// The caption goes through the plain colored-text path with Integer.MIN_VALUE as its
		// color. The value uses the animated path with the unsigned amount.
		this.setColoredText(views.capUsed, caption,Integer.MIN_VALUE);
		this.setAnimatedText(views.used, dataval, CellStyle.StyleAnimate, Double.valueOf(val), false);			
	}

	/** Update the weighted turnover */
	public void setWTurnover(double WT) {
		String dataval = ValueFormat.formatValue(QuoteField.Turnover, Double.valueOf(WT));
		int color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
		this.setColoredText(views.wTurnover, dataval, color);
	}
	
	/**
	 * Both helpers wrap the values in a runnable, so the TextView is touched only where runOnUi
	 * runs it.
	 */
	public final void setColoredText(TextView target, String dataval, int color){
		TextColorUpdater updater = new TextColorUpdater(this, target, dataval, color);
		this.runOnUi(updater);
	}
	
	public final void setAnimatedText(TextView target, String txt, CellStyle style, Number d, boolean isTodayOpen){
		IndexValueUpdater updater = new IndexValueUpdater(this, target, txt, d, style, isTodayOpen);
		this.runOnUi(updater);
	}

}
