/*
 * Abstract ListView adapter that keeps the horizontal scroll of all visible rows in step. A
 * reported scroll is clamped, stored in scrollOffset and pushed to the controller and to every
 * visible child whose tag is a TableRow. closeOthers and refreshRows walk the same children. The
 * constructor registers the adapter as the controller's listener.
 */
package app.table;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.config.AppSettings;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public abstract class ScrollSyncListAdapter
	extends BaseAdapter
	implements ScrollListener
{
	public TableRow controller;
	public Activity activity;
	public ListView listView;
	public AppSettings settings;
	
	public int itemWidth;
	public int itemHeight;
	
	public int scrollOffset;
	
	public ScrollSyncListAdapter(Activity activity, TableRow controller, ListView listView) {
		this.settings = AppSettings.getInstance();
		// -1 marks that no horizontal scroll has been recorded yet; onHorizontalScroll only stores
		// values of zero or more.
		this.scrollOffset = -1;
		
		this.activity = activity;
		
		this.controller = controller;
		if (this.controller != null)
			this.controller.listener = this;
		
		this.listView = listView;
	}
	
	@Override
	public void onSizeChanged(int w, int h)
	{
	}
	
	/**
	 * A non-positive width or height replaces both sizes with 1280 by 50, so (0, 80) yields
	 * 1280x50.
	 */
	public void setItemSize(int w, int h)
	{
		if (w > 0 && h > 0) {
			this.itemWidth = w;
			this.itemHeight = h;
		}
		else {
			this.itemWidth = 1280;
			this.itemHeight = 50;
		}
	}
	
	@Override
	public void closeOthers(int sourcePos)
	{
		// Only views currently attached to the ListView are visited, so sourcePos is compared with
		// a child index, not an adapter position.
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			if (i == sourcePos)
				continue;
			
			View v = this.listView.getChildAt(i);
			TableRow tag = (TableRow) v.getTag();
			if (tag == null || tag.hasLockedCols)
				continue;
			
			tag.updateRowBackground();
		}
	}
	
	@Override
	public void onHorizontalScroll(CustHorizontalScrollView sender)
	{
		if (sender == null) return;
		
		int offset = sender.getScrollX();
		// A negative scrollX such as -12 is stored and propagated as 0.
		if (offset < 0)
			offset = 0;
		
		this.scrollOffset = offset;
		
		if (this.controller != null)
			this.controller.setScrollPosition(offset);
		
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View v = this.listView.getChildAt(i);
			TableRow tag = (TableRow) v.getTag();
			if (tag == null) continue;
			
			tag.setScrollPosition(this.scrollOffset);
		}
	}
	
	public void refreshRows()
	{
		if (this.controller != null)
			this.controller.refreshColors();
		
		int lastPos = this.listView.getChildCount();
		for (int i = 0; i < lastPos; i++) {
			View v = this.listView.getChildAt(i);
			if (v == null) continue;
			
			TableRow row = (TableRow) v.getTag();
			if (row == null) continue;
			
			row.refreshColors();
		}
	}
	
	@Override
	public int getItemViewType(int pos)
	{
		return 0;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 1;
	}
}
