/*
 * Tracks whether a finger is down and whether the view moved since the last down event, and
 * forwards scroll offsets to a listener while a scroll is active. A down event in
 * onInterceptTouchEvent starts scrolling, and up or cancel clears touching there or in
 * onTouchEvent. onScrollChanged clears scrolling once an untouched step moves less than 2 px.
 */
package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.ui.anim.Tagged;
import app.ui.ResAttrs;
import app.derivatives.options.ui.OptionsFragment;
import app.logging.Logger;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public class TCCustHorizontalScrollView extends HorizontalScrollView {
	
	public Tagged scrollListener = null;
	public TCCustHorizontalScrollView(final Context context, final AttributeSet attrs) {
	    super(context, attrs);

	    if (attrs != null) {
	        TypedArray a = context.obtainStyledAttributes(attrs, ResAttrs.CustHorizontalScrollView);
	        a.recycle();
	    }
	    
	    this.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
	}
	
	public Boolean scrolling = false;
	public Boolean touching = false;
	private boolean scrolledSinceDown = false;
	
	@Override 
	 public boolean onInterceptTouchEvent(MotionEvent ev) { 
	  
	  switch (ev.getAction()) { 
	  case MotionEvent.ACTION_MOVE:
		  
		  boolean androidChartInteraction = false;
		  
		  int c = getChildCount();
		
		  if(c > 0) {
			  for (int index=0; index < c; index++) {
				  View viewChild = getChildAt(index);
				  if (viewChild instanceof TCTableBaseView) {
					  TCTableBaseView bv = (TCTableBaseView)viewChild;
					  // Each match overwrites the flag, so only the last TCTableBaseView child
					  // decides.
					  androidChartInteraction = bv.listenerAttached;
				  }
			  }
		  }
		  
		  
		  // Returning false leaves move events with that child instead of scrolling horizontally.
		  if(androidChartInteraction)
			  return false;
		  
		  break;
	  // A tap that a row takes ends here, not in onTouchEvent.
	  case MotionEvent.ACTION_UP:
	  case MotionEvent.ACTION_CANCEL:
		  touching = false;
		  // After a drag, scrolling stays true so fling steps keep being forwarded until
		  // deceleration clears it.
		  if (!scrolledSinceDown) {
			  scrolling = false;
		  }
		  break;
	  // No break, so this falls through to default and returns the superclass result.
	  case MotionEvent.ACTION_DOWN:
		  touching = true;
		  scrolledSinceDown = false;
		  scrolling = true;
	  default: 
		  return super.onInterceptTouchEvent(ev); 
	  } 
	  return super.onInterceptTouchEvent(ev); 
	 }
	
	@Override
	public void fling(int velocityX)
	 {
	     super.fling(velocityX);
	     
	     Logger.debug("TCHS", "fling - %d", velocityX);
	     

	}
	
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (touching) {
			scrolledSinceDown = true;
		}

		if (scrolling) {
			// The listener must be an OptionsFragment, or the cast throws ClassCastException.
			if (scrollListener != null) {
				((OptionsFragment)scrollListener).syncHorizontalScroll(this, l, oldl);
			}
		}
		
		//deceleration
		if (!touching) {
			// For example, l = 300 and oldl = 301 give diff 1, which ends scrolling.
			int diff = Math.abs(l - oldl);
			if (diff < 2) {
				scrolling = false;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Once this view has taken the gesture, later events arrive here rather than in
		// onInterceptTouchEvent, so up and cancel reset the same flags here.
		switch (event.getAction()) {
	      case MotionEvent.ACTION_CANCEL:
	      case MotionEvent.ACTION_UP:
	    	touching = false;
	    	if (!scrolledSinceDown) {
	    		scrolling = false;
	    	}
	        break;
	    }
	    boolean result = super.onTouchEvent(event);
		return result;
	}

}
