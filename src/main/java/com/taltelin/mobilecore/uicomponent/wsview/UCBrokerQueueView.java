/*
 * Shows one side of a broker queue, bid or ask, as text cells inside a scrolling view.
 * setBrokerQueue subscribes this view to a Quote, whose callbacks arrive through onItemClicked;
 * for three key ordinals they drive refreshRows. refreshRows turns each broker entry into text, a
 * name, a size and a highlight flag, and hands them to update tasks. All view changes go through
 * runOnUi, so data callbacks may come from any thread. priceViews and spreadViews hold the cells
 * for each row, keyed by an Integer row index.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.localization.LocalizedStrings;
import app.ui.ColorResources;
import app.ui.DimenIds;
import app.ui.ResAttrs;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.galratix.chart.BrokerQueueHeightTask;
import app.galratix.chart.BrokerQueueLayoutTask;
import app.galratix.chart.BrokerQueueMeasureTask;
import app.galratix.chart.BrokerQueueScrollTask;
import app.galratix.chart.BrokerQueueUpdate;
import app.galratix.chart.LayoutHolder;
import app.galratix.chart.TLogNameMode;
import app.galratix.chart.VisibilityTask;
import app.config.AppSettings;
import app.config.SessionState;
import app.data.context.Quote;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.ValueFormat;

import com.taltelin.mobilecore.customctrl.VScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

public class UCBrokerQueueView extends VScrollView implements ItemCallback {
	
	public Context context;
	
	public final LayoutHolder queueHolder = new LayoutHolder();
	
	/**
	 * Raw tables keyed by an Integer row index; refreshRows casts their values to TextView.
	 */
	public final Hashtable priceViews = new Hashtable();
    public final Hashtable spreadViews = new Hashtable();
	
	public int rowCount = 8;
	public int colCount = 5;
	public int itemOffset = 0;
	
	public int pageIndex = 0;
	public float textSize = 20.0f;
	
	public boolean bidSide = true;
	
	public TLogNameMode mode = TLogNameMode.IDOnly;
	
	public AppSettings config = AppSettings.getInstance();
	public SessionState registry = SessionState.getInstance();
	public Quote brokerQueue = null;
	
	public UCBrokerQueueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// getDimension returns pixels, which is why createCell sets the size with COMPLEX_UNIT_PX.
		textSize = this.getResources().getDimension(DimenIds.fontsize_medium);
		
		if(attrs != null){
			
			TypedArray a = context.obtainStyledAttributes(attrs, ResAttrs.UCBrokerQueueView);
			rowCount = a.getInt(ResAttrs.UCBrokerQueueView_rowCount, 8);
			colCount = a.getInt(ResAttrs.UCBrokerQueueView_colCount, 5);			
			// A boType of 1 selects the ask side; any other value, including the default 0, keeps
			// the bid side.
			bidSide = (a.getInt(ResAttrs.UCBrokerQueueView_boType, 0) == 1) ? false : true;
			a.recycle();
		}
		
		this.setScrollbarFadingEnabled(false);
		
		// layout
		if(queueHolder.layout == null){

			RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
			queueHolder.layout = new RelativeLayout(context);
			queueHolder.layout.setLayoutParams(mainParams);
				
		}
		
		// A view can have only one parent, so the container is removed from any earlier parent
		// before addView, which would otherwise throw.
		ViewGroup oldParent = (ViewGroup)queueHolder.layout.getParent();
		if(oldParent != null){
			oldParent.removeView(queueHolder.layout);
		}

		this.addView(queueHolder.layout);
	}
	
	/** Redraw view to display broker queue */
	public final void refreshRows(Quote quote){
		ArrayList bidVals = new ArrayList();
	    if (quote != null){
	        if (this.bidSide)
				bidVals = quote.bidBrokers;
	        else
	        	bidVals = quote.askBrokers;
	    }
	    // In IDAndName mode the page size is the entry count rather than rowCount; with a null
	    // quote that count is 0.
	    boolean extraMode = (this.mode == TLogNameMode.IDAndName);
	    int cnt = this.rowCount;
	    if (extraMode)
	        cnt = bidVals.size();
	    // Integer division picks the page first: pageIndex 10 and rowCount 8 with cnt 8 give
	    // (10/8)*8 = 8.
	    int indexOffset = (this.pageIndex / this.rowCount) * cnt;
	    this.runOnUi(new BrokerQueueHeightTask(this, indexOffset));
	    // The keys are sorted so that update tasks are queued in ascending row order.
	    ArrayList orderedKeys = new ArrayList(this.priceViews.keySet());
	    Collections.sort(orderedKeys);
	    Iterator it = orderedKeys.iterator();
	    int v;
	    int oid;
	    while (it.hasNext()){
	    	v = ((Integer)it.next()).intValue();
	        TextView priceView = (TextView)this.priceViews.get(v);
	        TextView spreadView = (TextView)this.spreadViews.get(v);
	        // An id of 0 means the row has no entry, which also covers rows beyond the list.
	        // Negative ids are spread entries shown by their absolute value, and positive ids are
	        // broker ids.
	        oid = 0;
	        if (bidVals != null && v < bidVals.size())
	        	oid = ((Integer)bidVals.get(v)).intValue();
	        boolean quoteExists = (oid != 0);
	        // 0 and 8 are View.VISIBLE and View.GONE, so empty rows are hidden only in IDAndName
	        // mode.
	        int rowVis = (quoteExists || !extraMode) ? 0 : 8;
	        if (v != Integer.MIN_VALUE && v >= 0){
	            String txt = "";
	            boolean isTC = oid < 0;
	            if (isTC){
		        	if(this.bidSide)
		        		txt = ValueFormat.formatValue(QuoteField.FormatBidQSpread, Integer.valueOf(Math.abs(oid)));
		        	else
		        		txt = ValueFormat.formatValue(QuoteField.FormatAskQSpread, Integer.valueOf(Math.abs(oid)));
		        }
	            else if (oid > 0){
		        	txt = ValueFormat.formatValue(QuoteField.FormatBrokerID,Integer.valueOf(oid));
		        }
	        
	            String bName = "";
	            LocalizedStrings brokerIDName = null;
	            // Names are looked up for any non-zero id, negative spread ids included, while
	            // holding the registry map's lock. A missing entry leaves bName empty.
	            if (oid != 0){
	            	Integer brokerKey = Integer.valueOf(oid);
	            	synchronized(registry.brokerIDNames){
	            		if(registry.brokerIDNames.containsKey(brokerKey)){
	            			brokerIDName = (LocalizedStrings)registry.brokerIDNames.get(brokerKey);
	            		}
	            	}
	            }
	            if (brokerIDName != null){
	            	bName = brokerIDName.get(config.language);
	            }
	            
	            // Integer division: itemOffset 10 and colCount 5 give position 2. Spread rows in
	            // IDAndName mode use position -1 and name column 0 instead.
	            int pos = this.itemOffset / this.colCount;
	            if (extraMode && isTC)
		        	pos = -1;
      
	            int nameCol = -1;
	            if (extraMode && isTC)
	            	nameCol = 0;
	            // Spread rows use 80% of the text size, so 20px becomes 16px.
	            float targetSize = this.textSize;
	            if (isTC)
	            	targetSize = this.textSize * 0.8f;

	            // The side is passed to the update task as +1 for bid and -1 for ask.
	            double isBD = (this.bidSide) ? 1.0D : -1.0D;
	            boolean isHLBroker = false;
	            // Only positive broker ids of a subscribed quote can be highlighted, and the
	            // hlBrokers list is read while holding its lock.
	            if((this.brokerQueue != null) && (oid != Integer.MIN_VALUE) && (oid > 0)){
	            	Integer key1 = Integer.valueOf(oid);
	            	ArrayList hlBrokers = brokerQueue.hlBrokers;
					synchronized(hlBrokers){
	            		if(hlBrokers.contains(key1)){
	            			isHLBroker = true;
	            		}
	            	}
	            }

	            this.runOnUi(new BrokerQueueUpdate(this, priceView, pos, targetSize, txt, isHLBroker, isTC, isBD, spreadView, nameCol, bName));
	        }	      
	        // Visibility is applied for every row, including negative keys that skip the text
	        // update.
	        this.runOnUi(new VisibilityTask(this, priceView, rowVis, spreadView));	
	    }
	}
	
	public final TextView createCell(int cellID){
		TextView txt = new TextView(context);
		txt.setId(cellID);
		txt.setGravity(Gravity.CENTER);
		txt.setBackgroundResource(ColorResources.transparent);
		
		txt.setIncludeFontPadding(false);
		
		txt.setMaxLines(1);
		txt.setEllipsize(TextUtils.TruncateAt.END);
		txt.setSingleLine(true);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
		txt.setText("");
		return txt;
	}
	
	/**
	 * Runs the task at once on the main thread and otherwise posts it to this view's queue; when
	 * context is null the task is dropped.
	 */
	public final void runOnUi(Runnable r) {
		if(context != null){
		    if (Thread.currentThread() == context.getMainLooper().getThread())
		        r.run();
		    else
		        this.post(r);
		}
	}
	
	public void setBrokerQueue(Quote input, boolean isBid){
		this.bidSide = isBid;
		// The old quote is unsubscribed first so that it stops calling back. bidSide is set before
		// subscribing so that the matching side's key is chosen.
		if(this.brokerQueue != null){
			this.brokerQueue.removeSubscriber(this);
			this.brokerQueue = null;
		}
		
		if(input != null){
			this.brokerQueue = input;
			brokerQueue.subscribe(this, DataKey.HLBrokers);
			this.brokerQueue.subscribe(this, (this.bidSide) ? DataKey.BidBrokers : DataKey.AskBrokers);
			
		}
		// The relayout is queued before the scroll task, so the two run in that order whether they
		// run inline or are posted.
		this.requestRefresh();
		
		this.runOnUi(new BrokerQueueScrollTask(this));
	}
	
	/** Update ui to show changes in data */
	public void requestRefresh(){
		this.runOnUi(new BrokerQueueLayoutTask(this));
	}
	
	public void onConfigChanged() {
		this.requestRefresh();
	}

	public void onSourceChanged() {
		this.requestRefresh();		
	}

	@Override
	public void onItemClicked(SubscriptionRegistry source, DataKey key) {

		// Callbacks from sources other than Quote, and keys outside the listed ordinals, cause no
		// redraw.
		if(source instanceof Quote){
			Quote obj = (Quote)source;
			
			// only these key ordinals trigger a redraw
			switch(key.ordinal()){
			case 108:
			case 109:
			case 110:
				refreshRows(obj);				
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posting defers the measure task to a later turn of the main thread's queue instead of
		// running it during attachment.
		this.post(new BrokerQueueMeasureTask(this));
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside IDAndName mode, touches are not consumed and the scroll view's own touch
		// handling is skipped.
		if(this.mode != TLogNameMode.IDAndName)
			return false;
		return super.onTouchEvent(event);
	}
	
	/** Switch between showing broker IDs only and IDs with names */
	public void setMode(TLogNameMode mode){
        // Returning early on an unchanged mode avoids a redundant relayout.
        if (this.mode == mode)
            return;
        this.mode = mode;
        this.requestRefresh();
	}
}
