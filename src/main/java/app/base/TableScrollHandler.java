/*
 * Drives a table view from its list's scroll events. onScroll slides and fades the refresh button
 * with the scroll distance, keeps the sticky section header matched to the first visible row, and
 * pushes that header up as the next section arrives. It also records the row count and sets the
 * footer's load-more state. onScrollStateChanged, once scrolling stops at the last row, locks the
 * table and asks for more news, and it adds or removes the header container as a footer. lastY
 * carries the scroll offset from one onScroll call to the next.
 */
package app.base;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;

import app.format.StockHelper;
import app.news.storyview.NewsFragment;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class TableScrollHandler
	implements 
		ListScrollListener
	{

	public final CustTableBaseView tableView;
	
	/**
	 * 0 means no offset has been recorded yet, so the first call only stores the offset and does
	 * not move the button.
	 */
	public float lastY;
	
	
	public TableScrollHandler(CustTableBaseView tableView)
		{ this.tableView = tableView;	}
	
	@Override
	public void onScroll(
            AbsListView view,
            int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount,
            int scrollY)
        {
        // When every row fits on screen nothing is done at all, and even totalRows is left
        // unchanged.
        if((visibleItemCount == totalItemCount) )
            {
            return;
            }
        
        if (tableView.views.refreshButton.isEnabled())
        	{
        	if (lastY != 0)
        		{
				// A positive diffY means scrollY grew since the previous call.
				float diffY = scrollY - lastY;
            
	            // At the last row, or while a touch is being handled, the button returns to its
	            // set spot instead of following the scroll.
	            if (tableView.views.listView.getLastVisiblePosition() ==
	                tableView.views.listView.getCount() - 1)
	            	{
	                tableView.positionLatestButton();
	            	}
	            else if (tableView.touchHandled)
	                {
	                tableView.positionLatestButton();
	                }
	            else
	                {
	                //move and fade the refresh button with the scroll distance
	                final float topPos = StockHelper.dpToPx(20);
	                final float bottomPos = StockHelper.dpToPx(-10) -
	                    tableView.views.refreshButton.getMeasuredHeight();
					// For diffY 20, alpha drops by 0.2 and y moves up by 10 px.
					float alpha = tableView.views.refreshButton.getAlpha() - diffY * 0.01f;
	                float y = tableView.views.refreshButton.getY() - (diffY / 2);
	                
	                // y is kept between topPos, 20dp, and bottomPos, which is -10dp minus the
	                // button height.
	                y = y > topPos? topPos: y < bottomPos? bottomPos: y;
	                // Alpha is 0 when scrollY is at or below 0. When diffY is positive it is the
	                // lowered value floored at 0; otherwise it is the raised value capped at 0.8.
	                // For example, alpha 0.75 with diffY -10 gives 0.85, which is capped to 0.8.
	                alpha = scrollY <= 0? 0: diffY > 0? Math.max(alpha > 0? alpha: 0, 0):
	                     Math.min(alpha > 0? alpha: 0, 0.8f);
	                	
	                tableView.views.refreshButton.setY(y);
	                tableView.views.refreshButton.setAlpha(alpha);
	                }
        		}

	        // lastY is updated only while the refresh button is enabled.
	        lastY = scrollY;
        	}
        
        if (tableView.isShown())
            {
            // positionDiff is nonzero when the first visible row has changed since the header was
            // last set.
            int positionDiff = firstVisibleItem - tableView.selectedPosition;

            // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are
            // added, so the wrapped adapter is taken out first; the cast requires a
            // SectionedListAdapter.
            SectionedListAdapter adapter = (SectionedListAdapter)(((
                view.getAdapter() instanceof HeaderViewListAdapter)? 
                    ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter():
                    view.getAdapter()));

            // These are the sections of the first visible row and of the row after it; a negative
            // value for either skips all header work.
            int index = adapter.getSectionForPosition(firstVisibleItem);
            int next = adapter.getSectionForPosition(firstVisibleItem + 1);

            if (index >= 0 && next >= 0)
                {
                // The header is set again when the first row has changed, or on every call when
                // there is no empty view.
                if (positionDiff != 0 || tableView.views.emptyView == null)
                    {
                    // While a layout pass is pending, the header update is posted through a
                    // Handler on the current thread to run after that pass.
                    if (tableView.isLayoutRequested())
                        {
                        Handler handler = new Handler();

                        handler.post(new ScrollAdapterRunnable(
                            this, adapter, index));
                        }
                    else
                        {
                        CustTableBaseView.setHeaderView(tableView, adapter, index);
                        }
                    }

                // When both rows are in the same section, the header sits fully in place, so any
                // leftover offset is cleared.
                if (index == next)
                    {
                    if (tableView.views.layout.getY() != 0)
                        {
                        tableView.activity.runOnUiThread(new ClearOffsetRunnable(this));
                        }
                    }
                else
                    {
                    // Child 1 is the second visible row, the first row of the next section, and
                    // its Y shows how far it has reached into the header.
                    View child = view.getChildAt(1);
                    float offset = child.getY();
                    // The measured height is used before the first layout, when getHeight is still
                    // 0.
                    int height = tableView.views.layout.getHeight() != 0?
                            tableView.views.layout.getHeight():
                            tableView.views.layout.getMeasuredHeight();

                    if (height != 0)
                        {
                        // With height 40 and the next row at Y 25, OffsetRunnable sets the layout
                        // Y to -15, pushing the header up. At Y 40 or more the layout returns to
                        // 0.
                        if (offset < height)
                            {
                            tableView.activity.runOnUiThread(
                                    new OffsetRunnable(this, offset, height));
                            }
                        else
                            {
                            tableView.activity.runOnUiThread(
                                    new ResetOffsetRunnable(this));
                            }
                        }
                    }

                // Storing the first visible row makes positionDiff 0 on later calls until the
                // first row changes.
                tableView.selectedPosition = firstVisibleItem;
                }
            }
		
		// onScrollStateChanged compares the last visible row against this count.
		tableView.totalRows = totalItemCount;
		// While a load holds the lock, the footer state is left as it is.
		if (!tableView.locked)
		    {
	        int firstVisibleRow = 
	            tableView.views.listView.getFirstVisiblePosition();
	        int lastVisibleRow = 
	            tableView.views.listView.getLastVisiblePosition();
		    int footerViewsCount = tableView.views.listView.getFooterViewsCount();
		
	        // A first row below 2 keeps the previous footerState, which is still applied.
	        // Otherwise, reaching the last row with one footer gives ReleaseToLoadingMore, and
	        // anything else gives None.
	        if (firstVisibleRow != 0 && firstVisibleRow >= 2)
	            {
	            tableView.footerState = 
                    (lastVisibleRow == tableView.totalRows - 1 && footerViewsCount == 1) ?
                	LoadMoreState.ReleaseToLoadingMore:
	                LoadMoreState.None;
	            }
		
		    tableView.updateFooter(tableView.footerState);
		    }
		
        }
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
		{
		// pageIndex holds the scroll state, and 0 is AbsListView's idle state, so the main branch
		// runs only when scrolling stops.
		tableView.pageIndex = scrollState;
		
		int firstVisibleRow = 
            tableView.views.listView.getFirstVisiblePosition();
		int lastVisibleRow = 
            tableView.views.listView.getLastVisiblePosition();
		int footerViewsCount = tableView.views.listView.getFooterViewsCount();
		
        if (!tableView.locked && tableView.pageIndex == 0)
			{
			if (firstVisibleRow < 2 || 
               (lastVisibleRow > 2 &&
               lastVisibleRow == tableView.totalRows - 1))
				{
			    //read the positions again before deciding to load more
			    int currentFirstRow = 
	                tableView.views.listView.getFirstVisiblePosition();
			    int currentLastRow = 
	                tableView.views.listView.getLastVisiblePosition();
	            int currentFooterCount = tableView.views.listView.getFooterViewsCount();

	            if (currentFirstRow != 0 && currentFirstRow >= 2 &&
	        		currentLastRow > 2 &&
	                currentLastRow == tableView.totalRows - 1 &&
	                currentFooterCount == 1 &&
	                tableView.initialized && !tableView.locked)
					{
					// The lock is set before the request, so later scroll events neither start a
					// second load nor change the footer.
					tableView.locked = true;
					tableView.footerState = LoadMoreState.LoadingMore;
					tableView.updateFooter(tableView.footerState);
					
					// The refresh listener must be a NewsFragment, or the cast throws.
					if (tableView.refreshListener != null)
                        ((NewsFragment) tableView.refreshListener).requestMoreNews(false);
					}
				
				}

            
    	    // Past minRowOf rows, the header container is removed when two footers are present;
    	    // otherwise it is added back when only one footer remains.
    	    if (lastVisibleRow > CustTableBaseView.minRowOf(tableView))
            	{
		    	if (footerViewsCount == 2)
                	tableView.views.listView.removeFooterView(
                    tableView.views.headerContainer);
            	}
			 else
				{
                if (footerViewsCount == 1)
                    {
					tableView.addFooterView(tableView.views.headerContainer);
                    }
				}

			tableView.views.imageView.setVisibility(View.INVISIBLE);
			
			}
		else
			{
			// While scrolling, or while locked, the footer container is kept visible.
			tableView.views.footerContainer.setVisibility(View.VISIBLE);
			}
		
		}  

}
