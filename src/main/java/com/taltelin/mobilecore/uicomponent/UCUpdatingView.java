/*
 * A compound view that inflates a progress layout into itself, lets callers change its label text,
 * and sends its touches to an UpdatingViewTouchListener built around this view.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.keypad.v2.UpdatingViewTouchListener;

public class UCUpdatingView extends RelativeLayout {

	public TextView label;
	
	public UCUpdatingView(Context context) {
		super(context);
		initView(context);
	}

	public UCUpdatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Field initializers run after super() and before this call, so touchListener already exists
	 * when it is attached here. Inflating with attachToRoot true makes this view the parent, so
	 * the lookups below search the inflated children.
	 */
	public final void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.uc_updating_view, this, true);
		
		label = (TextView)findViewById(ViewIds.lbl_updateProgress);
		ProgressBar progressBar = (ProgressBar)findViewById(ViewIds.viewProgressBar);
		setOnTouchListener(touchListener);
	}
	
	public OnTouchListener touchListener = new UpdatingViewTouchListener(this);
	
	/**
	 * Ids of zero or below and a missing label are ignored, and the current text stays.
	 */
	public void setLabel(int labelResId){
		if(label != null && labelResId > 0){
			label.setText(labelResId);
		}
	}
	
	public void setLabel(String labelTxt){
		if(label != null && labelTxt != null){
			label.setText(labelTxt);
		}
	}
}
