/*
 * Draws a horizontal row of equal small views, one per page. The selected page's view is enabled
 * and all others are disabled, so the drawable can style the two states. itemViews maps each
 * position to its view. rebuildItems recreates the views whenever the count changes, then
 * reapplies the stored selection.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.DrawableRes;
import app.format.StockHelper;
import app.ui.ResAttrs;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

public class CustPageIndicator extends LinearLayout
{
	public Context context;

	public int itemCount = 1;
	public int itemWidth = 0;
	public int itemHeight = 0;

	public int selectedIndex = 0;

	public int itemDrawable = DrawableRes.bg_cell_indicator;

	public boolean hidden = true;

	public Hashtable itemViews = new Hashtable();

	public CustPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;

		if (attrs != null)
		{
			TypedArray ta = context.obtainStyledAttributes(attrs, ResAttrs.CustPageIndicator);

			// Sizes read from XML come back in pixels, and a value of 0 or less falls back to 8dp
			// wide or 5dp high. Without attributes, width and height stay 0.
			int itemWidth = (int) ta.getDimension(ResAttrs.CustPageIndicator_itemWidth, 16f);
			int itemHeight = (int) ta.getDimension(ResAttrs.CustPageIndicator_itemHeight, 10f);
			int itemCount = ta.getInteger(ResAttrs.CustPageIndicator_itemCount, 1);

			this.itemWidth = itemWidth > 0 ? itemWidth : StockHelper.dpToPx(8);
			this.itemHeight = itemHeight > 0 ? itemHeight : StockHelper.dpToPx(5);
			this.itemCount = itemCount > 0 ? itemCount : 1;

			ta.recycle();
			ta = null;
		}

		rebuildItems();
	}

	public final void rebuildItems()
	{
		this.removeAllViews();

		this.setOrientation(LinearLayout.HORIZONTAL);

		this.itemViews.clear();

		for (int i = 0; i < this.itemCount; i++)
		{
		    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight);

			linearParams.leftMargin = StockHelper.dpToPx(4);
			linearParams.rightMargin = StockHelper.dpToPx(4);

		    View view = new View(this.context);
		    view.setLayoutParams(linearParams);
		    view.setBackgroundResource(this.itemDrawable);
		    // The tag is (position + 1) × 1000, so positions 0 and 2 get tags 1000 and 3000.
		    view.setTag(Integer.valueOf((i + 1) * 1000));

		    if (i > -1 && this.itemViews.containsKey(i) == false)
		    {
		        this.itemViews.put(i, view);
		    }

	    this.addView(view);

		}

		// If selectedIndex is now out of range, for example 3 after shrinking to 2 items, all
		// views stay disabled and selectedIndex keeps its old value.
		this.setItemSelected(this.selectedIndex);
	}

	public void setIndicatorHidden(boolean hidden)
	{
		if (hidden == this.hidden)
		{
			return;
		}

		this.hidden = hidden;

		int vcount = itemViews.size();
		// Visibility depends on the number of views: with exactly one view and hidden false it is
		// INVISIBLE, and in all other cases VISIBLE.
		this.setVisibility(vcount == 1 && !this.hidden ? View.INVISIBLE : View.VISIBLE);
	}

	public void setItemCount(int itemCount)
	{
		// Negative counts are ignored, and 0 is accepted and yields an empty row.
		if (itemCount <=  -1)
			return;

		if (itemCount == this.itemCount)
			return;

		this.itemCount = itemCount;

		rebuildItems();
	}

	public void setItemDrawable(int itemDrawable)
	{
		// 0 is ignored, so the current drawable stays.
		if (itemDrawable == 0)
			return;

		this.itemDrawable = itemDrawable;

		Collection content = itemViews.values();
		View view;
		for (Iterator iterator = content.iterator(); iterator.hasNext(); )
		{
			view = (View) iterator.next();
			if(null != view){
				view.setBackgroundResource(this.itemDrawable);
			}
		}
	}


	public void setItemSelected(int index)
	{
		Collection content = itemViews.values();
		View view;
		for (Iterator iterator = content.iterator(); iterator.hasNext(); )
		{
			view = (View) iterator.next();
			view.setEnabled(false);
		}

		// All views are disabled first, so an invalid index leaves no view selected and
		// selectedIndex unchanged.
		if (index <= -1 || index >= this.itemCount || !this.itemViews.containsKey(index))
			return;

		this.selectedIndex = index;

		view = (View) this.itemViews.get(index);
		if(null != view){
			view.setEnabled(true);
		}
	}

}
