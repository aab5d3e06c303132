package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.ui.ThemeKey;
import app.format.StockHelper;
import app.ui.anim.DelayedHideTask;
import app.ui.anim.RefreshHolder;
import app.ui.anim.TableScrollView;
import app.ui.anim.VisibilityListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * A view that hosts Fragments outside of the main Activity.
 * Controls number, size and order of the fragments shown to the user
 * in a vertical list.
 */
public class CompositeCtrl extends TableScrollView {
	
	public final RefreshHolder refs = new RefreshHolder(); // refresh layout control
	
	public ArrayList<ViewGroup> groups = new ArrayList<ViewGroup>();
	
	public ArrayList<Integer> heights = new ArrayList<Integer>();
	
	public boolean pullToRefresh = false;
	
	// Variables to control last entry auto fill
	public int fixedCount = Integer.MAX_VALUE; 	// All entries except for last are at fixed height 
	public boolean fillLast = true; 	// Last entry is growing to fill in remaining space
	
	public HashMap layoutFragments = new HashMap();
	public Context context;
	public VisibilityListener scrollListener;
	
	public CompositeCtrl(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.context = ctx;
		this.setBackgroundColor(Color.TRANSPARENT);
		
		if(refs.container == null){
			refs.container = new RelativeLayout(context); 
			refs.container.setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			refs.container.setLayoutParams(params);
			this.addView(refs.container);
		}
		
	}

	/**
	 * Adds a fragment to a composite view. The fragment will be in a last
	 * position of a list with a specified height. 
	 * @param src - a fragment to be added
	 * @param h - height
	 */
	public void addFragment(Fragment src, int h){
		if(src == null)
			return;
		
		FrameLayout testGrp = new FrameLayout(context);
		testGrp.setBackgroundColor(Color.TRANSPARENT);
		testGrp.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));
		// Registers the frame for later commitFragments. The fragment is not attached here.
		layoutFragments.put(testGrp, src);
		
		addGroup(testGrp, Integer.MAX_VALUE);
		relayoutGroups();
	}
	
	public void setSwipeRefresh(SwipeRefreshLayout refreshView, boolean value){
		
		refs.refreshLayout = refreshView;
		
		this.pullToRefresh = value;
	
		if(refs.refreshLayout != null){
			refs.refreshLayout.setRefreshing(false);
			refs.refreshLayout.setEnabled(true);
			
			refs.refreshLayout.setOnRefreshListener(new DelayedHideTask(this));

		}
	}
	
	
	public FragmentManager fragmentManager = null;
	public void setFragmentManager(FragmentManager manager) {
		this.fragmentManager  = manager;
	}

	
	public void commitFragments(){
		
		if (fragmentManager == null) {
			return;
		}
		
		FragmentManager manager = fragmentManager;
		FragmentTransaction trans = manager.beginTransaction();

		// The map belongs to this control, so this commits only its own fragments into their
		// frames by id.
		for(FrameLayout v : (Set<FrameLayout>)layoutFragments.keySet()){
			
			Fragment f = (Fragment)layoutFragments.get(v);
			
			FrameLayout vLayout = v;
			int fId = vLayout.getId();
			
			// The container id is only set by relayoutGroups, so each frame must have been laid
			// out before committing or it is keyed by an unassigned id.
			trans.replace(fId, f);		
		}
		
		trans.commit();
	}
	
	/**
	 * Rebuilds the container from scratch in list order. Each group gets id 999 + index and is
	 * placed below the group with the previous id, so ids and rules stay consistent only if the
	 * whole list is re-added together.
	 */
	public final void relayoutGroups(){
		
		refs.container.removeAllViews();
		
		synchronized(groups){
			synchronized(heights){
				
				int items = groups.size();
				int last = 0;
				int height = 0;
				
				for(int index=0;index<items;index++){
					
					boolean isLast = index == items - 1;
					
					height = heights.get(index);
					
					if(fillLast && isLast){
						// The last group takes whatever height is left after the summed heights.
						// Only entries at index fixedCount or later are summed, so with the
						// default of Integer.MAX_VALUE nothing is subtracted and the last group
						// gets the full view height. Example: view 800, fixedCount 0, heights 200
						// and 300 before it gives 800 - 500 = 300. Before the view is measured
						// getHeight() is 0 and this can go negative.
						height = this.getHeight() - last;
					}else{
						if(index >= fixedCount)
							last += height;
					}
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, height);
					
					if(index == 0)
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					else 
						params.addRule(RelativeLayout.BELOW, 999+index-1);
					
					ViewGroup v = this.groups.get(index);
					v.setLayoutParams(params);
					v.setId(999 + index);
		
					refs.container.addView(v);
				}
			}
		}
	}
	
	public void applyBackground(){
		if(refs.container != null)
			refs.container.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
	}
	
	/**
	 * Change height of a specified group
	 * @param g - a group to change
	 * @param h - a new height
	 */
	public void setGroupHeight(ViewGroup g, int h){
		
		if(g == null)
			return;
		
		boolean validIndex = false;

		synchronized (groups) {
			synchronized (heights) {

				int index = groups.indexOf(g);
				
				if (index >= 0 && index < groups.size()) {
					
					validIndex = true;
					
					if (heights.get(index) != h)
						heights.set(index, h);
				}
			}
		}

		if (validIndex) {
			relayoutGroups();
		}
	}
	
	/**
	 * Changes the height of the group hosting a fragment
	 * @param src - the hosted fragment
	 * @param h - a new height
	 * @param commit - unused
	 */
	public void setFragmentHeight(Fragment src, int h, boolean commit) {
		
		if (src == null)
			return;

		FrameLayout layoutGroup = null;

		// Returns the first frame whose fragment equals src. If none matches, null is passed on
		// and nothing changes.
		synchronized (layoutFragments) {
			Set keys = layoutFragments.keySet();
			for (Object o : keys) {
				FrameLayout v = (FrameLayout) o;

				Fragment f = (Fragment) layoutFragments.get(v);
				if (f.equals(src)) {
					layoutGroup = v;
					break;
				}
			}
		}
		
		setGroupHeight(layoutGroup, h);
	}
	
	public void clearGroups(){
		
		synchronized(groups){
			synchronized(heights){
				if(groups.size() > 0)
					groups.clear();
				if(heights.size() > 0)
					heights.clear();
			}
		}
		layoutFragments.clear();
		relayoutGroups();
	}
	
	/**
	 * Adds new group to a specified position
	 * @param group - a group to add
	 * @param position - insert position, clamped to the list size
	 */
	public void addGroup(ViewGroup group, int position){
		
		if(group == null)
			return;

		Integer npos = position;
		// Requires layout params on the group, otherwise this throws before anything is added.
		Integer height = group.getLayoutParams().height;
		
		synchronized(groups){
			synchronized(heights){
				if(!groups.contains(group)){
					
					if(npos > groups.size())
						npos = groups.size();
					
					groups.add(npos, group);
					heights.add(npos, height);
				}
			}
		}
		relayoutGroups();
	}
	
	/**
	 * Best used when list might have changed but group.size() is the same.
	 * Bypasses relayoutGroups() which removes all the fragments and might cause flicker.
	 */
	public void applyHeights(){
		synchronized(groups){
			synchronized(heights){
				
				int items = groups.size();
				int last = 0;
				int height = 0;
				
				for(int index=0;index<items;index++){
					
					boolean isLast = index == items - 1;
					
					height = heights.get(index);
					
					if(fillLast && isLast){
						height = this.getHeight() - last;
					}else{
						if(index >= fixedCount)
							last += height;
					}
					
					android.widget.RelativeLayout.LayoutParams cs = (android.widget.RelativeLayout.LayoutParams)groups.get(index).getLayoutParams();
					cs.height = height;
					
					this.groups.get(index).setLayoutParams(cs);
				}
			}
		}
	}
	
	public void scrollToTop(boolean animate) {
		
		if (animate) {
			this.smoothScrollTo(0, 0);
		} else {
			this.scrollTo(0, 0);
		}

		// Locks further scrolling until the next scroll reaches the bottom.
		scrollLocked = true;
	}
	
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {

		super.onDetachedFromWindow();
	}

	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		
		// Uses the last child's bottom to detect reaching the end of the content.
		View view = this.getChildAt(this.getChildCount()-1);
        int diff = (view.getBottom()-(this.getHeight()+t));
        
        int y = getScrollY();
        
        
        // Scrolled down to within 10 px of the bottom
        if (diff <= 10 && t > oldt){
        	
        	scrollLocked = false;
        	
        	Boolean v = Boolean.TRUE;
        	
        	if (scrollListener != null) {
                
        		scrollListener.onVisibilityRequested(this, v);
            }

        }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}


}
