/*
 * Hosts a pull-to-refresh table list inflated from one layout: init finds the list, refresh
 * layout, Latest button and header area, and inflates a placeholder footer and a loading footer
 * with a progress image. setAdapter attaches a TableBaseAdapter, takes over the listener a page
 * set under one of several field names, installs recycle and scroll listeners and queues tasks
 * that clear the loading view and bind the adapter on the UI thread. Language and style changes
 * walk the list's visible children by tag, updating headers and rows in place, and fall back to a
 * full refresh task when a tag is of another type. Footers are tracked in footerViews under a lock
 * so each is added once. Touch is refused while touchLocked is set or while two or more activities
 * are counted.
 */
package com.taltelin.mobilecore.workspace.core.table;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.ResAttrs;
import app.ui.ViewIds;
import app.config.AppSettings;
import app.field.CardTier;
import app.field.DataKey;
import app.field.SortOrder;
import app.format.StockHelper;
import app.table.list.BindAdapterTask;
import app.table.list.ClearLoadingTask;
import app.table.list.LayoutReadyListener;
import app.table.list.ListRefreshTask;
import app.table.list.LoadMoreState;
import app.table.list.RecycleListener;
import app.table.list.RefreshTask;
import app.table.list.ScrollToTopClickListener;
import app.table.list.ScrollToTopTask;
import app.table.list.ShowLatestTask;
import app.table.list.StopRefreshTask;
import app.table.list.TableBase;
import app.table.list.TableBaseAdapter;
import app.table.list.TableEventListener;
import app.table.list.TableHeader;
import app.table.list.TableHost;
import app.table.list.TableListViews;
import app.table.list.TableScrollListener;
import app.common.language.Language;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;

import java.util.ArrayList;

public class TableBaseView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, TableHost {

    /**
     * Starting value for the header height before applyTotalRow computes it.
     */
    public final static int DEFAULT_ROW = 0;

    /**
     * Set to LoadMoreState.None by init.
     */
    public LoadMoreState _loadState;
    public boolean refreshing;
    public Activity _activity;
    public AppSettings appSettings;
    public SortOrder sortOrder = SortOrder.None;
    public TableBaseAdapter adpTable;
    public DataKey sortKey = DataKey.None;
    /** The sort column as some pages keep it. */
    public DataKey sortColumn = DataKey.None;
    public DataKey sortField = DataKey.None;
    /**
     * Holds every child view found by init; all the aliases below share this one instance.
     */
    public final TableListViews views = new TableListViews();
    /** The same views under the names the pages use. */
    public final TableListViews listHolder = views;
    public final TableListViews holder = views;
    public final TableListViews body = views;
    public final TableListViews contentPanel = views;
    public TableEventListener pullListener;
    /** The pages set the table's listener under these names; setAdapter and setActive take it over. */
    public TableEventListener listener;
    public TableEventListener eventListener;
    public TableEventListener tableListener;
    public final ArrayList footerViews = new ArrayList<>();
    public boolean pending;
    public boolean showLatest;
    public int lastPosition;
    public TableHeader rowHolder;
    /**
     * Stays Integer.MIN_VALUE until applyTotalRow runs; while the total is negative, applyTotalRow
     * leaves the adapter untouched.
     */
    public int totalRow = Integer.MIN_VALUE;
    public boolean hasHeader = false;
    /**
     * While set, onInterceptTouchEvent claims every touch and onTouchEvent declines it, so neither
     * this view nor its children act on it.
     */
    public boolean touchLocked;
    /**
     * Compared with getMinRow in updateLoadState to decide whether the loading footer shows.
     */
    public int visibleRowCount;
    public int firstVisibleRow;
    /** The scroll listener asks for more rows at the list's end only while this is set. */
    public boolean loadMoreEnabled;

    public TableBaseView(Context context) {
        super(context);
        init(context);
    }

    public TableBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        // The XML constructor also reads an optional dividerHeight; the -1 default marks it absent
        // and leaves the list's own divider height.
        TypedArray a = context.obtainStyledAttributes(attrs, ResAttrs.TableBaseView);
        int dividerHeight = (int) a.getDimension(ResAttrs.TableBaseView_dividerHeight, -1);
        a.recycle();

        if (dividerHeight != -1)
            views.listView.setDividerHeight(dividerHeight);
    }

    public static int minRowOf(TableBaseView tableBaseView) {
        return tableBaseView.getMinRow();
    }

    /**
     * Asks the adapter for the header view of a row, passing the current loadingView for reuse. A
     * new, different view replaces the contents of the header area; if the adapter returns the
     * same view nothing changes. A TableHeader tag becomes both rowHolder and the adapter's column
     * helper.
     */
    public static void fillRow(TableBaseView tableBaseView, TableBaseAdapter tableBaseAdapter, int row) {
        if (tableBaseView.views == null || tableBaseAdapter == null)
            return;

        View dummyView = tableBaseView.views.loadingView;
        View view = tableBaseAdapter.createGroupView(tableBaseView.views.listView, dummyView, row);
        if (view != null && view != dummyView) {
            if (tableBaseView.views.loadingView != null) {
                tableBaseView.views.emptyView.removeAllViews();
                tableBaseView.views.loadingView = null;
            }

            tableBaseView.views.emptyView.addView(view);
            if (view.getTag() instanceof TableHeader) {
                TableHeader rowHolder1 = (TableHeader) view.getTag();
                tableBaseAdapter.setColumnHelper(rowHolder1);
                tableBaseView.rowHolder = rowHolder1;
            }

            tableBaseView.views.loadingView = view;
        }
    }

    public final void updateLoadState(LoadMoreState paramLoadMoreState) {
        if (views == null)
            return;

        // The placeholder footer is dropped once the last visible position passes the minimum row
        // count.
        if (views.listView.getLastVisiblePosition() > getMinRow()) {
            removeFooter(views.lockColsGroup);
        }

        // The loading footer is visible only above the minimum, for example 13 visible rows in
        // portrait against 12.
        int dynamicColVisibility = visibleRowCount > getMinRow() ? View.VISIBLE : View.INVISIBLE;
        views.dynamicColsGroup.setVisibility(dynamicColVisibility);

        // LoadingMore sets the progress image and starts its frame animation; every other state
        // stops the animation of the image's current drawable.
        if (paramLoadMoreState == LoadMoreState.LoadingMore) {
            if (views.indicatorImage != null) {
                views.indicatorImage.setImageResource(DrawableRes.progress_load);
                AnimationDrawable frameAnimation = (AnimationDrawable) views.indicatorImage.getDrawable();
                frameAnimation.start();
            }
        } else if (views.indicatorImage != null) {
            AnimationDrawable frameAnimation = (AnimationDrawable) views.indicatorImage.getDrawable();
            frameAnimation.stop();
        }
    }

    /**
     * Always stops a running spinner first, then enables or disables the pull gesture; only
     * enabling hands the refresh layout to the adapter.
     */
    public void setRefreshing(boolean enabled) {
        if (views.refreshLayout != null) {
            views.refreshLayout.setRefreshing(false);
            views.refreshLayout.setEnabled(enabled);

            if (adpTable != null && enabled)
                adpTable.refreshLayout = views.refreshLayout;
        }
    }

    public void setLatestEnabled(boolean enabled, boolean showLatest) {
        // Returns early when the button is already in the requested state, leaving showLatest
        // unchanged; disabling moves the button back above the list.
        if (enabled == views.button.isEnabled())
            return;

        this.showLatest = showLatest;

        views.button.setEnabled(enabled);
        if (!enabled)
            positionLatestButton();
    }

    /**
     * Rebinds the item tagged on each visible child through the adapter without rebuilding views;
     * untagged children are skipped.
     */
    public void refreshVisibleRows() {
        if (views.listView == null)
            return;

        int i = 0;
        while (true) {
            if (i >= views.listView.getChildCount())
                return;
            View localView = views.listView.getChildAt(i);
            if ((adpTable != null) && (localView != null)) {
                Object item = localView.getTag();
                if (item != null)
                    adpTable.bindItem(item);
            }
            ++i;
        }
    }

    public void reloadLayout() {
        _activity.runOnUiThread(new StopRefreshTask(this));
    }

    /**
     * 10 rows in landscape, 12 in portrait.
     */
    private int getMinRow() {
        return appSettings.isLandscape ? 10 : 12;
    }

    public final void positionLatestButton() {
        // Centres the button over the list with integer division: a 1000 px list and a 200 px
        // button give x = 1000 - 600 = 400. A y of minus its own height places it just above the
        // top edge.
        views.button.setX((views.listView.getMeasuredWidth() - (views.button.getMeasuredWidth() + views.listView.getMeasuredWidth()) / 2));
        views.button.setY(-views.button.getMeasuredHeight());
    }

    public final void init(Context context) {
        // Inflation must come first, since every findViewById below searches the inflated layout.
        // The two footers are inflated but not attached; addFooter attaches them when needed.
        LayoutInflater.from(context).inflate(LayoutIds.table_base_view, this);
        if (context instanceof Activity)
            _activity = (Activity) context;

        appSettings = AppSettings.getInstance();

        this.refreshing = false;
        this.pending = false;
        this.showLatest = false;
        lastPosition = -1;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        views.lockColsGroup = (ViewGroup) layoutInflater.inflate(LayoutIds.cust_listview_refresh_footer_dummy, views.listView, false);
        views.dynamicColsGroup = (ViewGroup) layoutInflater.inflate(LayoutIds.cust_listview_refresh_footer, views.listView, false);
        views.indicatorImage = views.dynamicColsGroup.findViewById(ViewIds.footer_progressBar);

        views.refreshLayout = (CustSwipeRefreshLayout) findViewById(ViewIds.dragToRefresh);
        views.button = (Button) findViewById(ViewIds.btn_Latest);
        views.listView = (CustListView) findViewById(ViewIds.custom_wrapped_section_listview);
        views.emptyView = (RelativeLayout) findViewById(ViewIds.view_TableHeader);

        ImageView imageView1 = views.indicatorImage;
        if (imageView1 != null) {
            imageView1.setImageResource(DrawableRes.progress_load);
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView1.getDrawable();
            frameAnimation.start();
        }

        // Running updateLoadState with None stops the animation just started, and with
        // visibleRowCount still 0 it sets the loading footer invisible.
        LoadMoreState loadState = LoadMoreState.None;
        _loadState = LoadMoreState.None;
        updateLoadState(loadState);

        int pxRadius = StockHelper.dpToPx(15);
        float radius = (float) pxRadius;
        // All eight corner radii are 15 dp, giving a fully rounded white background.
        ShapeDrawable buttonShape = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
        buttonShape.getPaint().setColor(Color.WHITE);

        views.button.setBackground(buttonShape);
        // Fully transparent at first; the button only becomes visible when something else raises
        // its alpha.
        views.button.setAlpha(0);
        views.button.setOnClickListener(new ScrollToTopClickListener(this));

        views.listView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

        views.refreshLayout.setOnRefreshListener(this);
    }

    /**
     * The stored total counts the header row too: 9 rows with a header give 10. A non-negative
     * total becomes the adapter's headerWidth, and headerHeight is tileHeight / headerWidth with
     * integer division, so 450 over 10 gives 45; if either value is 0 the height falls back to 45.
     */
    public void applyTotalRow(int total, boolean showTotal, boolean hasHeader) {
        this.totalRow = total;
        // This adds the header row using the hasHeader value passed in, which is stored on the
        // next line.
        this.totalRow += hasHeader ? 1 : 0;
        this.hasHeader = hasHeader;

        TableBaseAdapter adpTable2 = getAdapter();
        if (adpTable2 == null || totalRow < 0)
            return;

        if (adpTable2.headerWidth != totalRow)
            adpTable2.headerWidth = totalRow;

        int top = DEFAULT_ROW;

        int pendingBottom2 = adpTable2.headerWidth;
        int tileHeight2 = adpTable2.tileHeight;

        if (pendingBottom2 > 0 && tileHeight2 > 0)
            top = tileHeight2 / pendingBottom2;
        else
            top = 45;

        if (adpTable2.headerHeight != top)
            adpTable2.headerHeight = top;
    }

    /**
     * Refreshes the header titles and queues ShowLatestTask, then walks the visible children; the
     * first child tagged with any other type queues RefreshTask and ends the walk.
     */
    public void onDataUpdated(Language language) {
        if (rowHolder != null)
            rowHolder.refreshTitles();

        if (views.button != null)
            _activity.runOnUiThread(new ShowLatestTask(this));

        if (adpTable != null) {
            int i = 0;
            while (true) {
                if (i >= views.listView.getChildCount()) {
                    break;
                } else {

                    Object item = views.listView.getChildAt(i).getTag();

                    if (item != null) {
                        if (item instanceof TableHeader)
                            ((TableHeader) item).refreshTitles();
                        else if (item instanceof TableBase)
                            ((TableBase) item).setLanguage(language);
                        else {
                            StockHelper.runOnUiThread(new RefreshTask(this), _activity);
                            break;
                        }
                    }

                    ++i;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        if (pullListener != null)
            pullListener.onRefresh();
    }

    /**
     * ScrollToTopTask runs on the list's queue; an ACTION_DOWN seen in onInterceptTouchEvent
     * clears the refreshing flag again.
     */
    public void scheduleRefresh(boolean setSelection) {
        refreshing = true;
        views.listView.post(new ScrollToTopTask(this, setSelection));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With two or more activities counted, this view neither intercepts nor handles touches.
        if (BaseApplication.activityCount >= 2)
            return false;

        if (touchLocked)
            return true;

        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            refreshing = false;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (BaseApplication.activityCount >= 2 || touchLocked)
            return false;

        return super.onTouchEvent(ev);
    }

    /**
     * Walks the visible children as onDataUpdated does, applying header style and row colours for
     * the tier; an unknown tag queues ListRefreshTask and ends the walk.
     */
    public void notifyRowData(CardTier cardTier) {
        if (rowHolder != null)
            rowHolder.applyStyle();

        if (adpTable != null) {
            int i = 0;
            while (true) {
                if (i >= views.listView.getChildCount()) {

                    break;
                } else {

                    Object item = views.listView.getChildAt(i).getTag();

                    if (item != null) {
                        if (item instanceof TableHeader)
                            ((TableHeader) item).applyStyle();
                        else if (item instanceof TableBase)
                            ((TableBase) item).applyColors(cardTier);
                        else {
                            _activity.runOnUiThread(new ListRefreshTask(this));
                            break;
                        }
                    }

                    ++i;
                }
            }
        }
    }

    public void setTotalRow(int totalRow) {
        // Keeps the current hasHeader value.
        applyTotalRow(totalRow, false, hasHeader);
    }

    /**
     * Null and already tracked views are ignored. The view is added as a non-selectable footer,
     * and it is tracked even when no list view exists yet.
     */
    public void addFooter(View paramView) {
        if (paramView == null)
            return;

        synchronized (footerViews) {
            if (footerViews.contains(paramView))
                return;

            if (views != null && views.listView != null)
                views.listView.addFooterView(paramView, null, false);
            footerViews.add(paramView);
        }
    }

    /** The listener that a page set under one of its names becomes the table's listener. */
    public final void takeListener() {
        // Preference order is listener, then eventListener, then tableListener; if all are null,
        // pullListener keeps its current value.
        if (listener != null)
            pullListener = listener;
        else if (eventListener != null)
            pullListener = eventListener;
        else if (tableListener != null)
            pullListener = tableListener;
    }

    /** An active table takes the page's listener and allows the pull gesture; an inactive one does not. */
    public void setActive(boolean active) {
        takeListener();
        // The logout's reset reaches here on a background thread: the pull layout changes on the UI thread.
        StockHelper.runOnUiThread(() -> setRefreshing(active), _activity);
    }

    public void setScrollable(boolean enabled) {
        // Sets only the adapter's sortingEnabled flag, and does nothing without an adapter.
        TableBaseAdapter adapter = adpTable;
        if (adapter != null)
            adapter.sortingEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // The scroll listener loads more only when the list ends at the loading footer.
        if (enabled)
            addFooter(views.dynamicColsGroup);
        else
            removeFooter(views.dynamicColsGroup);
    }

    public TableBaseAdapter getAdapter() {
        return adpTable;
    }

    public void setAdapter(TableBaseAdapter table) {
        takeListener();
        // ClearLoadingTask is posted with zero delay, and the adapter is stored before
        // BindAdapterTask is queued so that task sees the new adapter. A null adapter still queues
        // both tasks but installs no listeners.
        postDelayed(new ClearLoadingTask(this), 0x0L);
        adpTable = table;
        _activity.runOnUiThread(new BindAdapterTask(this));

        if (adpTable != null) {
            adpTable.tableHost = this;

            TableBaseAdapter adapter2 = adpTable;
            adapter2.setColumnHelper(rowHolder);

            views.listView.setRecyclerListener(new RecycleListener(this));

            views.listView.setCustOnScrollListener(new TableScrollListener(this));
        }
    }

    public int getFooterViewsCount() {
        // Returns 0 when the list is missing.
        return views == null || views.listView == null ? 0 : views.listView.getFooterViewsCount();
    }

    public void resetAdapter() {
        TableBaseAdapter adpTable2 = adpTable;

        // Does nothing without an adapter.
        if (adpTable2 != null)
            adpTable2.scheduleDataRefresh();
    }

    public void removeFooter(View paramView) {
        // Only tracked footers are removed, so calling this for a view that was never added is
        // harmless.
        synchronized (footerViews) {
            if (footerViews.contains(paramView)) {
                if (views != null && views.listView != null)
                    views.listView.removeFooterView(paramView);
                footerViews.remove(paramView);
            }
        }
    }

    /** Shows the pull-to-refresh spinner while the page's request is out; false stops it. */
    public void setLoading(boolean loading) {
        if (views.refreshLayout != null)
            views.refreshLayout.setRefreshing(loading);
    }

    /** Hides one of the table's own parts (its header view or a footer). */
    public void hideView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    /** Shows or hides the table's header area that stands while there are no rows. */
    public void setEmptyVisible(boolean visible) {
        if (views.emptyView != null)
            views.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Drops the rows on screen so the list builds each one again from the adapter. */
    public void clear() {
        _activity.runOnUiThread(new BindAdapterTask(this));
    }
}
