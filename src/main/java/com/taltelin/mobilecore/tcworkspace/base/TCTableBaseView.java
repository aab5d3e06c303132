/*
 * Hosts a sectioned list with a header container above it and a pull-to-refresh wrapper, all found
 * in an inflated layout and kept in viewHolder. Pull-to-refresh stays off until
 * setRefreshEnabled(true) registers this view as the refresh listener; after that, a pull calls
 * onClear on loadMoreListener. setAdapter links the adapter and this view to each other and adopts
 * whichever of listener, callback or sectionCallback is set as loadMoreListener. bindRow lets that
 * adapter supply the header view shown in the container. setRowCount tracks the row total in
 * lastRow and passes it to the adapter's cachedIndex.
 */
package com.taltelin.mobilecore.tcworkspace.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.LayoutIds;
import app.ui.ResAttrs;
import app.ui.ViewIds;
import app.config.AppSettings;
import app.format.StockHelper;
import app.table.view.BrowserListener;
import app.table.view.NotifyDataRunnable;
import app.table.view.ResetLoadingRunnable;
import app.table.view.ScrapRecycler;
import app.table.view.ScrollToPositionRunnable;
import app.table.view.SectionCallback;
import app.table.view.SectionedAdapter;
import app.table.view.TableLayoutHolder;
import app.table.view.TableViewRef;
import app.table.view.TextCellBinder;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

public class TCTableBaseView extends FrameLayout
  implements SwipeRefreshLayout.OnRefreshListener, BrowserListener {
  public static final int NO_FLAG = 0;

  /**
   * Holds the list view, the header container, the refresh layout and, in emptyView, the header
   * view currently shown.
   */
  public final TableLayoutHolder viewHolder;
  /** The same holder under the name some pages use. */
  public final TableLayoutHolder holder;

  /**
   * The TextCellBinder tag of the current header view; setAdapter hands it to a newly set adapter
   * through setRowState.
   */
  public TextCellBinder rowTag;
  public Activity activity;
  public AppSettings settings;

  public boolean autoRefresh;
  public boolean listenerAttached;
  public int pendingRows;
  public int headerCount;
  public boolean headerVisible;
  public boolean updating;
  public int lastRow;
  /**
   * Set from the isLoading argument of setRowCount, and on the following call it adds one row to
   * lastRow.
   */
  public boolean hasSummary;
  public int scrollOffset;
  public SectionedAdapter adapter;
  public SectionCallback loadMoreListener;
  /** The pages set the table's callback under these names; setAdapter takes it over. */
  public SectionCallback listener;
  public SectionCallback callback;
  public SectionCallback sectionCallback;

  @SuppressWarnings("unused")
  public TCTableBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.viewHolder = new TableLayoutHolder();
    this.holder = this.viewHolder;
    this.autoRefresh = true;
    this.listenerAttached = false;
    this.headerCount = -1;
    this.headerVisible = true;
    this.updating = false;
    // Stays Integer.MIN_VALUE until setRowCount first runs.
    this.lastRow = Integer.MIN_VALUE;
    this.hasSummary = false;
    this.scrollOffset = 0;

    // Inflating must come first: every findViewById below searches the layout just attached to
    // this view.
    inflate(context, LayoutIds.tc_table_base_view, this);

    if (context instanceof Activity)
      this.activity = (Activity) context;

    this.settings = AppSettings.getInstance();

    LayoutInflater inflater =
      (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    viewHolder.listView = (TCCustListView) findViewById(ViewIds.custom_wrapped_section_listview);

    viewHolder.container = (RelativeLayout) findViewById(ViewIds.view_TableHeader);

    viewHolder.refreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.dragToRefresh);
    // Pull-to-refresh starts disabled; setRefreshEnabled turns it on.
    if (null != viewHolder.refreshLayout)
      viewHolder.refreshLayout.setEnabled(false);

    int dividerHeight = -1;
    TypedArray styledAttrs = context.obtainStyledAttributes(attrs, ResAttrs.TableBaseView);

    // The attribute defaults to -1, so when the layout gives no dividerHeight the list keeps its
    // own divider; the TypedArray is recycled once the value is read.
    float layoutResource = styledAttrs.getDimension(ResAttrs.TableBaseView_dividerHeight, -1f);
    dividerHeight = (int) layoutResource;

    styledAttrs.recycle();

    if (-1 != dividerHeight)
      viewHolder.listView.setDividerHeight(dividerHeight);
  }

  public static void bindRow(TCTableBaseView parent, SectionedAdapter view, int rowId) {
    if (null == parent.viewHolder || null == view) return;

    // The header view now shown is offered to the adapter for reuse; if the adapter returns that
    // same view, the container is left as it is.
    View bindView = parent.viewHolder.emptyView;
    View headerView = view.getHeaderView(parent.viewHolder.listView, bindView, rowId);
    if (null != headerView && headerView != bindView) {
      // Only one header view is kept, so the old one is removed before the new one is added.
      if (null != parent.viewHolder.emptyView) {
        parent.viewHolder.container.removeAllViews();
        parent.viewHolder.emptyView = null;
      }

      // The new header view's display metrics are overwritten with the ones held in settings
      // before it is added.
      headerView.getResources().getDisplayMetrics().setTo(parent.settings.displayMetrics);
      parent.viewHolder.container.addView(headerView);
      Object viewTag = headerView.getTag();
      // A TextCellBinder tag is passed back to the adapter and kept in rowTag, so a later
      // setAdapter can pass it on.
      if (viewTag instanceof TextCellBinder) {
        TextCellBinder holder = (TextCellBinder) viewTag;
        view.setRowState(holder);
        parent.rowTag = holder;
      }
      parent.viewHolder.emptyView = headerView;
    }
  }

  @SuppressWarnings("unused")
  @Override
  public void onRefresh() {
    if (null != viewHolder.refreshLayout)
      viewHolder.refreshLayout.setRefreshing(true);
    if (null != loadMoreListener)
      loadMoreListener.onClear();
  }

  public void enableRefresh(boolean enable) {
    setRefreshEnabled(enable);
  }

  public void setRefreshEnabled(boolean enable) {
    if (null != viewHolder.refreshLayout) {
      // Any running refresh animation is stopped first; with enable false the listener is also
      // removed, so pulls no longer reach onRefresh.
      viewHolder.refreshLayout.setRefreshing(false);
      viewHolder.refreshLayout.setEnabled(enable);
      viewHolder.refreshLayout.setOnRefreshListener(enable ? this : null);
    }
  }

  public void notifyAdapterChanged() {
    final SectionedAdapter table = adapter;
    if (null != table) {
      // The notify step runs on the UI thread of the adapter's own activity.
      Runnable notifyRunnable = new NotifyDataRunnable(table);
      StockHelper.runOnUiThread(notifyRunnable, table.activity);
    }
  }

  public void setRowCount(int rowCount, final boolean isLoading) {
    this.lastRow = rowCount;
    // Reads hasSummary from the previous call before overwriting it: with hasSummary true,
    // setRowCount(20, false) gives lastRow 21 and clears the flag, and a following setTotalRow(20)
    // gives 20.
    this.lastRow += (this.hasSummary ? 1 : 0);

    this.hasSummary = isLoading;

    final SectionedAdapter adapter = getAdapter();
    // A zero or negative total leaves the adapter's cachedIndex unchanged.
    if (null != adapter && 0 < lastRow) {
      if (adapter.cachedIndex != lastRow) {
        adapter.cachedIndex = lastRow;
      }
    }
  }

  public void setAdapter(SectionedAdapter sectionedAdapter) {
    // The first non-null of listener, callback and sectionCallback, in that order, becomes
    // loadMoreListener; when all three are null, the previous loadMoreListener stays.
    if (listener != null || callback != null || sectionCallback != null)
      loadMoreListener = listener != null ? listener : callback != null ? callback : sectionCallback;
    // Even with a zero delay, ResetLoadingRunnable waits in the view's message queue and runs
    // after this method returns.
    postDelayed(new ResetLoadingRunnable(this), 0L);

    adapter = sectionedAdapter;
    if (null != adapter) {
      // Gives the adapter a reference back to this view, along with the current header binder.
      adapter.tableView = this;
      adapter.setRowState(rowTag);
    }

    if (null != viewHolder.listView) {
      viewHolder.listView.setAdapter(adapter);

      // The recycler listener and the owner link set up here also receive this view.
      viewHolder.listView.setRecyclerListener(new ScrapRecycler(this));

      viewHolder.listView.attachOwner(this, new TableViewRef(this));
    }
  }

  private int getMinRow() {
    return settings.compactMode ? 10 : 12;
  }


  public void scrollByOffset(int amount) {
    // Scrolls by the distance from scrollOffset to amount: with scrollOffset 100 and amount 300,
    // the list moves 200 pixels with a duration of 0.
    if (null != viewHolder.listView)
      viewHolder.listView.smoothScrollBy(amount - this.scrollOffset, 0);
  }

  public void setHeaderVisible(boolean doIShow) {
    this.headerVisible = doIShow;
    this.viewHolder.listView.headerShown = doIShow;
  }

  public void scrollToRow(int rowIndex, boolean isSmooth) {
    // Posting defers the scroll to a later pass of the list view's message queue instead of
    // scrolling at once.
    viewHolder.listView.post(
      new ScrollToPositionRunnable(this, rowIndex, isSmooth));
  }

  public SectionedAdapter getAdapter() {
    return adapter;
  }

  public int getFooterViewsCount() {
    // Returns 0 when no list view was found in the layout.
    return viewHolder.listView != null ? viewHolder.listView.getFooterViewsCount() : 0;
  }


  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    float x = ev.getRawX(), y = ev.getRawY();
    int action = ev.getAction();

    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  public void setListViewTag(int number) {
    if (null != viewHolder.listView)
      viewHolder.listView.setTag(number);
  }

  public void setSwapAble(boolean flag) {
    TCCustListView listView = viewHolder.listView;
  }

  public void setTotalRow(int rows) {
    // Keeps the current summary flag, so only the row total changes; setRowCount shows how the
    // flag adds a row.
    setRowCount(rows, this.hasSummary);
  }

  /** Drops the rows on screen so the list builds each one again (for example after a theme change). */
  public void clear() {
    if (null != viewHolder.listView)
      viewHolder.listView.setAdapter(adapter);
  }
}
