/*
 * Changes its background colour with touch state: the highlight colour on press, the normal colour
 * on release or cancel, and the disable colour whenever it is disabled. The colours come from XML
 * attributes or setters, and a colour value of 0 means the highlight or disable colour is unset.
 * While BaseApplication.activityCount is 2 or more, the layout does not intercept touches from its
 * children.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.ui.BaseApplication;
import app.ui.ResAttrs;

public class CustLinearLayout extends LinearLayout
{
	public int normalBgColor = 0;
	public int highlightBgColor = 0;
	public int disableBgColor = 0;
	public boolean highlightOnTouch = true;

	/**
	 * Treats any plain colour set from outside as the new normal colour, so a later touch release
	 * restores it rather than the old one.
	 */
	@Override
	public void setBackgroundColor(int color)
	{
		int highlight = this.highlightBgColor;
		this.normalBgColor = color;
		this.highlightBgColor = highlight;

		super.setBackgroundColor(color);
	}

	public CustLinearLayout(Context context)
	{
		super(context);

		readAttributes(context, null);
	}

	public CustLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		readAttributes(context, attrs);
	}

	public final void readAttributes(Context context, AttributeSet attrs)
	{
		if (attrs != null)
		{
			// Each of the three colours defaults to 0, which leaves highlight and disable off
			// unless they are given.
			TypedArray ta = context.obtainStyledAttributes(attrs, ResAttrs.CustLinearLayout);
			this.disableBgColor = ta.getColor(ResAttrs.CustButton_disableBGColor, 0);
			this.highlightBgColor = ta.getColor(ResAttrs.CustButton_highlightBGColor, 0);
			this.normalBgColor = ta.getColor(ResAttrs.CustButton_normalBGColor, 0);
			ta.recycle();
			ta = null;

			// The standard android:background colour is read last, so it overrides normalBGColor.
			// If no colour background is set, normalBGColor is kept.
			final int[] android_attr_names = new int[]{ android.R.attr.background };
			ta = context.obtainStyledAttributes(attrs, android_attr_names);
			TypedValue bgValue = ta.peekValue(0);
			// The type range check skips non-colour backgrounds such as drawable references.
			if (bgValue != null
				&& bgValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& bgValue.type <= TypedValue.TYPE_LAST_COLOR_INT)
				this.normalBgColor = bgValue.data;
			ta.recycle();
			ta = null;
		}
	}

	public void setColors(int normalBgColor, int highlightBgColor)
	{
		this.normalBgColor = normalBgColor;
		this.highlightBgColor = highlightBgColor;

		super.setBackgroundColor(normalBgColor);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Also turns clickable off, and clickable is turned back on at the next interception with
		// fewer activities.
		if (BaseApplication.activityCount >= 2)
		{
			this.setClickable(false);
			return false;
		}

		this.setClickable(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		// The base handling runs first, so clicks are processed whatever colour is chosen below.
		boolean ret = super.onTouchEvent(e);
		// Integer.MIN_VALUE means leave the background alone, so actions such as MOVE change
		// nothing while enabled.
		int color = Integer.MIN_VALUE;

		switch (e.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				if (this.highlightOnTouch == true)
				{
					// Keeps ancestors from taking over the gesture after the press, so the
					// matching UP or CANCEL reaches this view and the highlight is cleared.
					this.requestDisallowInterceptTouchEvent(true);
				}

				// With no highlight colour set, the press shows the normal colour.
				if (this.highlightOnTouch == true
					&& this.highlightBgColor != 0)
					color = this.highlightBgColor;
				else
					color = this.normalBgColor;

				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			{
				color = this.normalBgColor;
			}
		}

		// While disabled with a disable colour set, every touch action, even MOVE, repaints that
		// colour.
		if (this.isEnabled() == false
			&& 0 != this.disableBgColor)
			color = this.disableBgColor;

		if (Integer.MIN_VALUE != color)
		{
			super.setBackgroundColor(color);
		}

		return ret;
	}

	@Override
	public boolean performClick()
	{
		return super.performClick();
	}

	/**
	 * Applies the new colour at once if the view is already disabled; otherwise it repaints the
	 * normal colour.
	 */
	public void setDisableColor(int color)
	{
		this.disableBgColor = color;

		if (this.isEnabled() == false
			&& 0 != this.disableBgColor)
			color = this.disableBgColor;
		else
			color = this.normalBgColor;

		super.setBackgroundColor(color);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		int color;

		if (enabled == false
			&& 0 != this.disableBgColor)
			color = this.disableBgColor;
		else
			color = this.normalBgColor;

		// The background is updated before the enabled state changes, with the same 0-means-unset
		// fallback as the touch handler.
		super.setBackgroundColor(color);
		super.setEnabled(enabled);
	}
}
