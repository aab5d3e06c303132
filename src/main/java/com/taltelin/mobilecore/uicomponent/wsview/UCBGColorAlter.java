/*
 * Builds a vertical stack of plain views that paints alternating theme background stripes. The
 * stripe count comes from the rowCount attribute and defaults to 14. resetSelection sizes the
 * per-row selected flags, which set both the weight sum and each stripe's weight. rowViews keeps
 * the stripes by 1-based index so that refreshColors can repaint them.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.ResAttrs;
import app.ui.ThemeKey;
import app.field.CardTier;
import app.format.StockHelper;

import java.util.ArrayList;
import java.util.Hashtable;

public class UCBGColorAlter extends LinearLayout {

	public Context ctx;
	
	public float weightNormal = 1.0f;
	public float weightSelected = 1.5f;
	public int rowCnt = 14;
	
	public Hashtable<Integer, View> rowViews = new Hashtable<Integer, View>();
	
	public ArrayList<Boolean> rowSelected = new ArrayList<Boolean>();
	
	public UCBGColorAlter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		
		if(attrs != null){
			TypedArray a = ctx.obtainStyledAttributes(attrs, ResAttrs.UCBGColorAlter);
			rowCnt = a.getInt(ResAttrs.UCBGColorAlter_rowCount, 14);
			a.recycle();
		}
		
		resetSelection();
		
		removeAllViews();
		
		// Selected rows weigh 1.5 and others 1.0. Right after resetSelection every flag is false,
		// so 14 rows give a sum of 14.0 and each row takes one fourteenth of the height.
		float totalWeight = 0.0f;
		for(int i=0; i<rowSelected.size(); i++)
			totalWeight += ((rowSelected.get(i)) ? weightSelected : weightNormal);
		
		setWeightSum(totalWeight);
		
		setOrientation(LinearLayout.VERTICAL);
		rowViews.clear();
		// Rows are numbered from 1, so rowSelected is read at i-1. Even rows take the ODD theme
		// key and odd rows the EVEN key, and a negative key leaves the row transparent (color 0).
		for(int i=1; i<=rowCnt; i++){
			
			boolean isRowHighlighted = false;
			if(i>=1 && i<=rowSelected.size())
				isRowHighlighted = rowSelected.get(i-1);
			float weightThis = (isRowHighlighted) ? weightSelected : weightNormal;
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weightThis);
			View v = new View(ctx);
			v.setLayoutParams(rowParams);
			int bgId = (i % 2 == 0) ? ThemeKey.BGCOLOR_ROW_NORMAL_ODD : ThemeKey.BGCOLOR_ROW_NORMAL_EVEN;
			if(bgId > -1)
				v.setBackgroundColor(StockHelper.getThemeColor(bgId));
			else{
				v.setBackgroundColor(0);
			}
			rowViews.put(i, v);
			
			this.addView(v);
		}		
	}
	
	/**
	 * Re-reads the theme color for each stored row using the constructor's parity rule; rows
	 * missing from rowViews are skipped.
	 */
	public void refreshColors(CardTier tier){
		
		for(int i=1; i<=rowCnt; i++){
			View v = rowViews.get(i);
			if(v != null){
				int bgId = (i % 2 == 0) ? ThemeKey.BGCOLOR_ROW_NORMAL_ODD : ThemeKey.BGCOLOR_ROW_NORMAL_EVEN;
				if(bgId > -1)
					v.setBackgroundColor(StockHelper.getThemeColor(bgId));
				else
					v.setBackgroundColor(0);
			}
		}
	}
	
	/**
	 * Rebuilds the flags as rowCnt false entries. The constructor calls this only after rowCnt is
	 * read from the attributes, so the list length matches the row count.
	 */
	public void resetSelection(){
		rowSelected.clear();
		for(int i=0; i<rowCnt; i++)
			rowSelected.add(false);
	}
}
