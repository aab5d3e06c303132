/*
 * Lets a RelativeLayout turn off touch interception, either for each instance through enableTouch
 * or while BaseApplication.activityCount is 2 or more. The static touchLocked flag, shared by all
 * instances, bypasses the activity-count rule.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.ui.BaseApplication;
import app.ui.ResAttrs;

public class CustRelativeLayout extends RelativeLayout
{
	public boolean enableTouch = true;
	public static boolean touchLocked = false;

	public CustRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if (attrs != null)
		{
			TypedArray ta  = context.obtainStyledAttributes(attrs, ResAttrs.CustRelativeLayout);
			this.enableTouch = ta.getBoolean(ResAttrs.UCPairDataView_enableTouch, true);
			ta.recycle();
		}
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// When touchLocked is true, the activity-count check is skipped and only enableTouch
		// decides.
		if (CustRelativeLayout.touchLocked == false)
		{
			if (BaseApplication.activityCount >= 2)
			{
				this.setClickable(false);
				return false;
			}
		}

		this.setClickable(this.enableTouch);

		boolean ret = false;

		// When enableTouch is false, this layout never intercepts and is not clickable, but its
		// children still receive events.
		if (this.enableTouch == true)
			ret = super.onInterceptTouchEvent(ev);

		return ret;
	}

	public void setEnableTouch(boolean enableTouch) {
		this.enableTouch = enableTouch;
	}

}
