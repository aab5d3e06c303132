/*
 * Extends ListView with drag-to-reorder rows and a pinned section header that follows scrolling. A
 * touch-down on a child tagged "IOS_DRAG" sets dragIntercepted in onInterceptTouchEvent, so later
 * events reach onTouchEvent, which records the down point; startDrag then snapshots the row under
 * that point into dragDrawable, hides the row and caches its neighbours' item IDs. Each move
 * shifts the snapshot, swaps it with a passed neighbour by reporting row indices to the owner's
 * loadMoreListener, and auto-scrolls at the edges; up or cancel ends the drag through finishDrag
 * or cancelDrag. Once attachOwner sets owner, onScroll and onScrollStateChanged drive the owner's
 * header position and load-more panel.
 */
package com.taltelin.mobilecore.tccustomctrl;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.ui.anim.InvalidateListener;
import app.ui.anim.ListLongClickListener;
import app.ui.anim.PreDrawAnimator;
import app.ui.anim.RectEvaluator;
import app.ui.anim.ResetAnimatorListener;
import app.watchlist.WatchlistAdapter;
import app.table.view.ClampOffsetRunnable;
import app.table.view.ClearOffsetRunnable;
import app.table.view.ResetOffsetRunnable;
import app.table.view.ScrollToRunnable;
import app.table.view.SectionedAdapter;
import app.table.view.TableViewRef;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public class TCCustListView extends ListView implements AbsListView.OnScrollListener
{

	public static final TypeEvaluator<Rect> RECT_EVALUATOR = new RectEvaluator();
	/**
	 * Gates normal interception: when false, a touch that is not on a drag handle is never
	 * intercepted from the children.
	 */
	public Boolean enabled = true;

	/**
	 * Set on a plain touch-down; onScroll then passes scroll offsets to the load-more listener,
	 * and onScrollStateChanged clears it once scrolling is idle with no finger down.
	 */
	public Boolean interceptedDown = false;
	/** Whether the table shows its pinned section header (set by TCTableBaseView.setHeaderVisible). */
	public boolean headerShown = true;
	/**
	 * True from a plain touch-down until UP or CANCEL reaches onTouchEvent; while it is true,
	 * onScrollStateChanged does not hand the panel over.
	 */
	public Boolean touchActive = false;
	/**
	 * Set when a touch-down hits a drag handle; while it is true every event is intercepted and
	 * handled as a drag, until cancelDrag clears it.
	 */
	public Boolean dragIntercepted = false;

	public TableViewRef owner;
	public Object ownerTag;

	public int touchY = -1;
	public int touchX = -1;
	public boolean reorderPending = false;
	/**
	 * Reference point for the drag offset; starts at the touch-down and moves to the current touch
	 * after each swap.
	 */
	public int downY = -1;
	public int downX = -1;
	/**
	 * Snapshot of the dragged row, drawn over the children by dispatchDraw; null when no drag is
	 * shown.
	 */
	public BitmapDrawable dragDrawable;
	/**
	 * The row's bounds when the drag started; dragBounds is this rectangle shifted by the vertical
	 * drag offset.
	 */
	public Rect originalBounds;
	public Rect dragBounds;
	public int dragOffset = 0;
	public boolean dragActive = false;
	/**
	 * Pixels scrolled per auto-scroll step near the list's top or bottom edge.
	 */
	public int scrollStep = 0;
	/** Item ID of the previous item */
	public long prevItemId = -1;
	/** Item ID of the dragged item */
	public long dragItemId = -1;
	/** Item ID of the next item */
	public long nextItemId = -1;
	/**
	 * Pointer tracked for the drag, or -1 when none; moves are ignored while it is -1.
	 */
	public int activePointerId = -1;


	// =============== Constructors
	public TCCustListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnItemLongClickListener(new ListLongClickListener(this));
		// Divides by density, so the step shrinks on denser screens: at density 2 it is 60 pixels,
		// at density 3 it is 40.
		scrollStep = (int) (120 / context.getResources().getDisplayMetrics().density);
	}


	/**
	 * Searches the descendants of parent depth-first for a non-group view tagged with the string
	 * "IOS_DRAG" whose on-screen visible rectangle contains the raw point, stopping at the first
	 * hit. ViewGroups are only descended into, never tested themselves, and a null parent yields
	 * false.
	 */
	public final boolean hitTestDragView(final ViewGroup parent, final float rawX, final float rawY)
	{
		if (parent == null)
		{
			return false;
		}

		int childCount = parent.getChildCount();

		boolean hithandle = false;

		for (int i = 0; i < childCount; i++)
		{
			View view =  parent.getChildAt(i);
			if (view instanceof ViewGroup) {
				hithandle = hitTestDragView((ViewGroup)view, rawX, rawY);
			} else {

			final Object tag = view.getTag();
			if (tag instanceof String && tag.toString().equals("IOS_DRAG")) {
				Rect r = new Rect();
				// Global visible coordinates are screen-relative, matching the raw touch point
				// passed in.
				view.getGlobalVisibleRect(r);
				if (r.contains((int)rawX, (int)rawY)) {
					hithandle = true;
				}
			}
			}
			if (hithandle)
			{
				break;
			}
		}
		return hithandle;
	}

	/**
	 * Reads downX and downY, so it must run after ACTION_DOWN has been handled in onTouchEvent.
	 * When a row is found, its drawing is copied to a bitmap with a 5-pixel black outline, wrapped
	 * in a drawable placed at the row's bounds, and the row itself is hidden. Returns true in
	 * every case.
	 */
	public final boolean startDrag()
	{
		dragOffset = 0;

		int pos = pointToPosition(downX, downY);
		int relPos = pos - getFirstVisiblePosition();
		if (relPos > 0)
		{
			View selected = getChildAt(relPos);
			dragItemId = getAdapter().getItemId(pos);

			int w = selected.getWidth();
			int h = selected.getHeight();
			int top = selected.getTop();
			int left = selected.getLeft();

			Bitmap b = Bitmap.createBitmap(selected.getWidth(), selected.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			selected.draw(c);

			Bitmap bitmap = b;
			Canvas canvas = new Canvas(bitmap);

			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(5);
			paint.setColor(Color.BLACK);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawRect(rect, paint);

			BitmapDrawable drag = new BitmapDrawable(getResources(), b);

			// Left and top are relative to the list, the same space dispatchDraw draws in.
			originalBounds = new Rect(left, top, left + w, top + h);

			dragBounds = new Rect(originalBounds);
			drag.setBounds(dragBounds);
			dragDrawable = drag;


			// Hide the row; its bitmap copy is drawn instead
			selected.setVisibility(View.INVISIBLE);


			dragActive = true;
			// Cache the IDs.
			cacheNeighborIds(dragItemId);
		}
		return true;
	}




	/** @return View for the given <code>viewId</code> */
	public View findViewByItemId(long viewId)
	{
		// Child i sits at adapter position first visible plus i, so each visible row's ID is
		// looked up there; the result is null when the item is scrolled out of view.
		long pos = viewId;
		int start = getFirstVisiblePosition();
		WatchlistAdapter ad = (WatchlistAdapter)getAdapter();
		View result = null;
		for (int i = 0; i < getChildCount(); i++)
		{
			int index = start + i;
			View next = getChildAt(i);
			long itemId = ad.getItemId(index);
			if (itemId == pos)
			{
				result = next;
				break;
			}
		}
		return result;
	}

	/** Caches the item IDs of the rows before and after the given <code>viewId</code>. */
	public final void cacheNeighborIds(long viewId)
	{
		View target = findViewByItemId(viewId);
		// The position is -1 when the item is not on screen.
		int nextPos = target == null ? -1 : getPositionForView(target);

		WatchlistAdapter ad = (WatchlistAdapter)getAdapter();

		// Neighbours are the adjacent adapter positions: for a row at position 5, prevItemId comes
		// from position 4 and nextItemId from position 6.
		int prevPos = nextPos - 1;
		prevItemId = ad.getItemId(prevPos);
		nextItemId = ad.getItemId(nextPos + 1);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
				int action = event.getAction();

		if (!dragIntercepted && action == MotionEvent.ACTION_DOWN)
		{

			float touchX = event.getX();
			float touchY = event.getY();
			// Raw coordinates are needed because hitTestDragView compares them with global visible
			// rectangles.
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			boolean hithandle = false;
			int pos = pointToPosition((int)touchX, (int)touchY);
			int relPos = pos - getFirstVisiblePosition();
			if (relPos > 0)
			{
				View selected = getChildAt(relPos);
				// Only a row that is a ViewGroup can hold a drag handle.
				if (selected instanceof ViewGroup) {
					hithandle = hitTestDragView((ViewGroup)selected, rawX, rawY);

				}
			}

			dragIntercepted = hithandle;
		}




		// no drag handle hit: normal list behaviour
		if (!dragIntercepted)
		{
			if (action == MotionEvent.ACTION_DOWN)
			{
				// Marks the start of a plain gesture, so the scroll callbacks know a finger drove
				// the scrolling.
				interceptedDown = true;
				touchActive = true;
			}
			if (enabled)
			{
				return super.onInterceptTouchEvent(event);
			}
			return false;

		}
		// intercepted
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Does its work only after attachOwner, and only when the list does not fit on screen
		// entirely.
		final TableViewRef owner = this.owner;
		if (owner != null) {
			int skipped = computeVerticalScrollOffset();
			final int totalItems = totalItemCount;
			final int visibleItems = visibleItemCount;
			Object flproper = ownerTag;
			if (visibleItems != totalItems)
			{
				// Auto-refresh stays on only while the list is within 5 pixels of its top.
				owner.view.autoRefresh = skipped < 5;

				final ListView list = owner.view.viewHolder.listView;
				int offsetTop = 0;
				int mFirstItem;
				int computeScrollDelta = 0;
				View temp = list.getChildAt(0);
				if (temp != null)
				{
					mFirstItem = list.getFirstVisiblePosition();
					offsetTop = temp.getTop();
					// Estimates the scrolled distance as the first visible position times the
					// first child's height, plus how far that child sits above the top: position
					// 3, height 40 and top -10 give 130.
					offsetTop = -offsetTop + (mFirstItem * temp.getHeight());
				}
				computeScrollDelta = offsetTop;
				// Only during finger-driven scrolling does the panel get the old and new offsets,
				// and it gets them before scrollOffset is overwritten.
				if (owner.view.viewHolder.listView.interceptedDown)
				{
					owner.view.listenerAttached = true;
					if (owner.view.loadMoreListener != null)
						owner.view.loadMoreListener.setPanel((FrameLayout)flproper, owner.view.scrollOffset, computeScrollDelta,  Boolean.FALSE);
				}
				owner.view.scrollOffset = computeScrollDelta;

				if ( owner.view.isShown() && owner.view.adapter != null)
				{
					// Non-zero when the first visible position differs from the one stored at the
					// end of the previous call.
					final int newHeaderCount = firstVisibleItem - owner.view.headerCount;
					int section = owner.view.adapter.sectionForPosition(firstVisibleItem);
					int ii = 1;
					// Walks forward until the section changes; ii ends as the distance from the
					// first visible row to the first row of the next section, or nextSection ends
					// negative.
					int nextSection = owner.view.adapter.sectionForPosition(firstVisibleItem + ii);
					if (section >= 0)
					{
						while (section == nextSection)
						{
							ii++;
							nextSection = owner.view.adapter.sectionForPosition(firstVisibleItem + ii);
						}


						if (newHeaderCount != 0 || owner.view.viewHolder.emptyView == null
								|| (owner.view.rowTag != null && owner.view.rowTag.rowIndex == Integer.MIN_VALUE)
						 )
						{

							// While a layout is pending, the header is rebound later through a
							// posted ScrollToRunnable instead of at once.
							if (owner.view.isLayoutRequested())
							 {
								new android.os.Handler().post(new ScrollToRunnable(owner, section) );
							} else
								TCTableBaseView.bindRow(owner.view, owner.view.adapter, section);
						}

						// With no following section, the header container is put back to Y 0 if it
						// was moved.
						if (nextSection < 0)
						{
							if (owner.view.viewHolder.container.getY() != 0)
							{
								owner.view.activity.runOnUiThread(new ResetOffsetRunnable(owner));
							}
						} else
						{
							// Child index ii is relative to the first visible row, so this is the
							// next section's first row when it is on screen.
							final View next = view.getChildAt(ii);
							if (next != null)
							{
								final float nextY = next.getY();
								// Falls back to the measured height before the container has been
								// laid out.
								final int headHeight = owner.view.viewHolder.container.getHeight() != 0 ? owner.view.viewHolder.container.getHeight() : owner.view.viewHolder.container.getMeasuredHeight();

								if (headHeight != 0)
								{
									// The next section's row overlaps the header: with a 50-pixel
									// header and that row at Y 30, the header is clamped using 30
									// and 50; otherwise any offset is cleared.
									if (nextY < (headHeight))
									{
										owner.view.activity.runOnUiThread(new ClampOffsetRunnable(owner, nextY, headHeight));
									}
									else
									{
										owner.view.activity.runOnUiThread(new ClearOffsetRunnable(owner));
									}
								}
							}
						}
						owner.view.headerCount = firstVisibleItem;
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		final TableViewRef owner = this.owner;
		if (owner != null) {final Object fl = ownerTag;
			// pendingRows holds the scroll state, where 0 is the idle state.
			owner.view.pendingRows = scrollState;
			int firstItem = owner.view.viewHolder.listView.getFirstVisiblePosition();
			int lastItem = owner.view.viewHolder.listView.getLastVisiblePosition();
			if (!owner.view.updating && owner.view.pendingRows == 0)
			{

				if (firstItem < 2 || (lastItem > 2 && (lastItem == -1)))
				{
					if (owner.view.viewHolder != null  && owner.view.viewHolder.listView != null)
					{
						owner.view.viewHolder.listView.getFirstVisiblePosition();
						owner.view.viewHolder.listView.getLastVisiblePosition();
					}

				}

				// After a finger-driven scroll settles with no finger down, the panel is handed
				// over with the last scroll offset, then the gesture flags are reset so later
				// flings do not repeat it.
				if (!owner.view.viewHolder.listView.touchActive && owner.view.pendingRows == 0)
				{
					if (owner.view.viewHolder.listView.interceptedDown && owner.view.loadMoreListener != null)
						owner.view.loadMoreListener.addPanel((FrameLayout)fl, owner.view.scrollOffset);
					owner.view.viewHolder.listView.interceptedDown = false;
					owner.view.listenerAttached = false;
				}


			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{

		// Outside a drag only the end of the gesture is noted; the event still goes to the normal
		// list handling below.
		if (!dragIntercepted)
		{
			final int masked = ev.getAction();
			if ((masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL))
			{
				touchActive = false;
			}

		}
		else
		{

		final int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				{

					// Remember where the motion event started
					downX = (int)ev.getX();
					downY = (int)ev.getY();

					// Save the ID of this pointer
					activePointerId = ev.getPointerId(0);

					reorderPending = false;
					break;
				}

			case MotionEvent.ACTION_MOVE:
				{
					if (activePointerId == -1)
					{
						break;
					}

					// Find the index of the active pointer and fetch its position
					final int pointerIndex = ev.findPointerIndex(activePointerId);

					touchY = (int)ev.getY(pointerIndex);
					touchX = (int)ev.getX(pointerIndex);

					int offset = touchY - downY;
					boolean reordering = reorderPending;
					if (dragActive)
					{
						// The snapshot keeps its left edge and moves vertically by the finger's
						// distance from downY.
						dragBounds.offsetTo(originalBounds.left + 0, originalBounds.top + offset + dragOffset);
						dragDrawable.setBounds(dragBounds);
						invalidate();

						// Swap with a neighbour once the dragged row passes it.
						if (Math.abs(offset) > 0 || reorderPending)
						{
							// Compares the snapshot's would-be top with the neighbours' tops: an
							// original top of 200 moved 45 down gives 245, past a next row at 240,
							// so isBelow holds.
							int newTop = touchY - downY + originalBounds.top + dragOffset;
							View nextView = findViewByItemId(nextItemId);
							View dragView = findViewByItemId(dragItemId);
							View prevView = findViewByItemId(prevItemId);
							boolean isBelow = nextView != null && newTop > nextView.getTop();
							boolean isAbove = prevView != null && newTop < prevView.getTop();
							if (dragView != null && (isBelow || isAbove))
							{
								final long switchViewId = isBelow ? nextItemId : prevItemId;
								View switchView = isBelow ? nextView : prevView;
								int originalDragPos = getPositionForView(dragView);
								int switchViewPos = getPositionForView(switchView);

								if (switchView == null)
								{
									cacheNeighborIds(dragItemId);
								}
								else if (switchViewPos != 0)
								{
									reorderPending = true;
									TableViewRef owner2;
									owner2 = owner;
									if (owner2 != null)
									{
										SectionedAdapter dragAdapter = owner2.view.getAdapter();
										if (dragAdapter != null)
										{
											int fromSection = dragAdapter.sectionForPosition(originalDragPos);
											int toSection = dragAdapter.sectionForPosition(switchViewPos);
											// Adapter positions include one header row per section
											// up to the row's own, so a row at position 7 in
											// section 1 is data row 7 - 2 = 5; with no section
											// (-1) the position is used as is.
											int fromRow = originalDragPos - ((fromSection > -1) ? 1 + fromSection : 0);
											int toRow = switchViewPos - ((toSection > -1) ? 1 + toSection : 0);
											if (owner2.view.loadMoreListener != null) owner2.view.loadMoreListener.bindHeader(this, fromRow, toRow);
										}
									}

									// The offset before downY is reset, handed to PreDrawAnimator
									// together with the neighbour's old top.
									int dragViewTop = touchY - downY;

									// Restarting the offset from the current touch keeps the
									// snapshot under the finger once the rows have been exchanged.
									downY = touchY;

									int switchViewTop = switchView.getTop();

									// Cache the IDs.
									cacheNeighborIds(dragItemId);

									// The animator is registered for the next pre-draw, so it runs
									// after the list has laid out the changed rows.
									ViewTreeObserver alogMount = getViewTreeObserver();
									alogMount.addOnPreDrawListener(new PreDrawAnimator(this, alogMount, switchViewId, dragViewTop, switchViewTop));

								}

							}

							// Auto-scroll when the dragged row reaches the top or bottom edge
							Rect sb = dragBounds;
							int scrOffset = computeVerticalScrollOffset();
							int height = getHeight();
							int thumbLen = computeVerticalScrollExtent();
							int sbHeight = computeVerticalScrollRange();

							// Scrolls up while the snapshot touches the top edge and content lies
							// above; scrolls down while it reaches the bottom edge and offset plus
							// visible extent is still below the total range.
							int top = sb.top;
							int sbBottom = top + sb.height();
							if (top <= 0 && scrOffset > 0) {
								smoothScrollBy(-scrollStep, 0);
							}
							else if (sbBottom >= height && scrOffset + thumbLen < sbHeight) {
								smoothScrollBy(scrollStep, 0);
							}
						}
					}
					break;
				}

			case MotionEvent.ACTION_CANCEL:
				{
					cancelDrag();
					break;
				}

			case MotionEvent.ACTION_UP:
				{
					finishDrag();
					break;
				}

			case MotionEvent.ACTION_POINTER_UP:
				{
					// Extracts which pointer went up from the action bits; only losing the tracked
					// pointer ends the drag.
					final int pointerIndex1 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = ev.getPointerId(pointerIndex1);
					if (pointerId == activePointerId)
					{
						finishDrag();
					}
					break;
				}
			}

		}



		// process the input for other controls
		return super.onTouchEvent(ev);
	}

	/**
	 * Must be called for the scroll callbacks to do anything: it sets owner and tag and registers
	 * this list as its own scroll listener.
	 */
	public void attachOwner(Object tag, TableViewRef owner)
	{
		this.owner = owner;
		ownerTag = tag;
		super.setOnScrollListener(this);
	}

	@Override
	public void dispatchDraw(Canvas canvas){
		// Children are drawn first, so the drag snapshot appears above every row.
		super.dispatchDraw(canvas);

		if (dragDrawable != null)
		{
			dragDrawable.draw(canvas);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
			int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
			if (dragIntercepted && action == MotionEvent.ACTION_MOVE)
			{
				if (enabled)
				{
				}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Used on ACTION_CANCEL and by finishDrag when no drag is active. Shows the row again if it is
	 * on screen, drops the snapshot only when a drag was active, and always clears the pointer and
	 * interception so the next touch-down is hit-tested afresh.
	 */
	public final void cancelDrag()
	{
		// Show the dragged row again.
		View dragView = findViewByItemId(dragItemId);
		if (dragView != null)
		{
			dragView.setVisibility(View.VISIBLE);
		}
		// reset.
		if (dragActive)
		{
			prevItemId = -1;
			dragItemId = -1;
			nextItemId = -1;
			dragDrawable = null;
			invalidate();
		}


		dragActive = false;
		activePointerId = -1;
		dragIntercepted = false;
	}

	/**
	 * When a drag is active, the snapshot animates from its current place to the row's left edge
	 * and current top through the drawable's bounds property, redrawing the list on each frame;
	 * the listener added last handles the end of the animation.
	 */
	public final void finishDrag()
	{
		View dragView = findViewByItemId(dragItemId);
		if (!dragActive)
		{
			cancelDrag();
			return;
		}
		// Clearing these first stops further moves from shifting the snapshot while it animates.
		dragActive = false;
		activePointerId = -1;
		// The copy animates from where it is to the row's current top, or stays put when the row
		// is off screen.
		dragBounds.offsetTo(originalBounds.left, dragView != null ? dragView.getTop() : dragBounds.top);
		ObjectAnimator anim = ObjectAnimator.ofObject(dragDrawable, "bounds", RECT_EVALUATOR, dragBounds);
		anim.addUpdateListener(new InvalidateListener(this));
		anim.addListener(new ResetAnimatorListener(this));
		anim.start();
	}
}
