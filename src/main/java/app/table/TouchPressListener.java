/*
 * Touch handler that tells a row's controller apart taps and long presses. ACTION_DOWN posts a
 * LongPressTask after TableRow.LONG_PRESS_SPAN. ACTION_UP reports onScrollIdle(1) if that task
 * already fired; otherwise it cancels the task and reports onScrollIdle(3). ACTION_CANCEL only
 * cancels a task that has not fired.
 */
package app.table;

import android.view.MotionEvent;
import android.view.View;

import app.ui.BaseApplication;

import com.taltelin.mobilecore.customctrl.CustListView;

public class TouchPressListener implements View.OnTouchListener 
{
    public final TableRow controller;

	public TouchPressListener(TableRow controller) {
		this.controller = controller;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Returning false with several activities or pointers leaves the event unconsumed.
		if (BaseApplication.activityCount > 1 ||
			CustListView.pointerCount > 1)
			return false;
	
		// Rows with locked columns consume every touch but start no press tracking.
		if (this.controller.hasLockedCols)
			return true;
		
		switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
				
	        	this.controller.host = new LongPressTask(this.controller, 0);
	        	this.controller.handler.postDelayed(
	        			this.controller.host, TableRow.LONG_PRESS_SPAN);
	        	break;
	        
	        case MotionEvent.ACTION_UP:
				
	        	// state 1 means the long press task has already fired
	        	if (this.controller.host != null && 
	        		this.controller.host.state == 1) {
	    			this.controller.onScrollIdle(1);
	        	}
	        	else {
	        		if (this.controller.host != null) {
    					// LongPressTask acts only in state 0, so -1 keeps it inert even if it
    					// still runs.
    					this.controller.host.state = -1;
	        			this.controller.handler.removeCallbacks(this.controller.host);
	        		}
	        		
	    			this.controller.onScrollIdle(3);
	        	}
	        	break;
	        
	        case MotionEvent.ACTION_CANCEL:
	        	
	        	if (this.controller.host != null && 
	        		this.controller.host.state != 1) {
	        		this.controller.host.state = -1;
	        		this.controller.handler.removeCallbacks(this.controller.host);
	        	}
	        	break;
		}
		
		return true;
	}	
}
