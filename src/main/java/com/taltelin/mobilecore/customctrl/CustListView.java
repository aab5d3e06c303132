/*
 * Lets a ListView ignore touches when BaseApplication.activityCount is 2 or more, or when a
 * gesture uses two or more pointers. It also relays scroll callbacks to a ListScrollListener with
 * the vertical scroll offset added. The pointer count is recorded in onInterceptTouchEvent and
 * checked in onTouchEvent.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import app.ui.BaseApplication;
import app.base.ListScrollListener;

public class CustListView extends ListView implements AbsListView.OnScrollListener
{
	public ListScrollListener scrollListener;
	/**
	 * Static, so every CustListView shares one value; it is reset to 0 whenever onTouchEvent
	 * rejects an event.
	 */
	public static int pointerCount = 0;

	public CustListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		CustListView.pointerCount = ev.getPointerCount();

		if (BaseApplication.activityCount >= 2)
		{
			return false;
		}
		else if (CustListView.pointerCount >= 2)
		{
			return false;
		}

		boolean ret = super.onInterceptTouchEvent(ev);

		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (BaseApplication.activityCount >= 2)
		{
			CustListView.pointerCount = 0;
			return false;
		}
		else if (CustListView.pointerCount >= 2)
		{
			CustListView.pointerCount = 0;
			return false;
		}

		boolean ret = super.onTouchEvent(ev);

		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android
	 * .widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.
	 * AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount)
	{
		if (scrollListener != null)
		{
			scrollListener.onScroll(view, firstVisibleItem,
									visibleItemCount, totalItemCount, computeVerticalScrollOffset());
		}
	}

	/**
	 * The list registers itself as its own OnScrollListener, so calling setOnScrollListener later
	 * would replace it and stop forwarding.
	 */
	public void setCustOnScrollListener(ListScrollListener listener)
	{
		scrollListener = listener;
		super.setOnScrollListener(this);
	}
}
