/*
 * Wraps a pull-to-refresh list in a frame that inflates its own layout and wires a footer with a
 * progress indicator, a floating "Latest" button and the list's listeners. The constructor finds
 * the child views into the shared views holder before anything reads them, then styles the button
 * and applies the divider-height attribute. A swipe refresh goes out through onRefresh to the
 * refreshListener, and onRefreshDone and resetRefresh push results back to the sectioned adapter
 * and the header row. setHeaderView swaps the pinned header into views.layout and moves the
 * adapter's controller link to the new row. Touch handling backs off while locked or while the
 * static activityCount reports two or more pointers.
 */
package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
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
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import app.common.language.Language;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.ResAttrs;
import app.ui.ViewIds;
import app.config.AppSettings;
import app.base.ItemClickListener;
import app.base.LatestButtonTask;
import app.base.LayoutReadyListener;
import app.base.ListViewHolder;
import app.base.LoadMoreState;
import app.base.Marker;
import app.base.TableRecyclerListener;
import app.base.TableScrollHandler;
import app.base.ResetTableRunnable;
import app.base.SectionedListAdapter;
import app.base.TableClickListener;
import app.format.StockHelper;
import app.news.storyview.NewsFragment;
import app.table.TableRow;

import java.util.Objects;

public class CustTableBaseView extends FrameLayout implements OnRefreshListener {
    public static final int DEFAULT_STATE = 0;

    //-- Controls --
    public final ListViewHolder views = new ListViewHolder();

    /**
     * Set only when the constructor finds an Activity in the context chain; otherwise it stays
     * null.
     */
    public Activity activity;
    public AppSettings settings;
    /**
     * When set, it must be a NewsFragment, because onRefresh casts it to that type.
     */
    public Marker refreshListener;

    public boolean initialized;

    /**
     * While true, onInterceptTouchEvent takes every event from the children and onTouchEvent
     * returns false, so the touch goes back to the parent and nothing here handles it.
     */
    public boolean locked;
    public boolean loading;
    public int pageIndex;
    /**
     * Compared with getMinRow in updateFooter; the progress indicator is visible only when this
     * count is larger.
     */
    public int totalRows;
    public int selectedPosition;
    /**
     * Reset to false on each ACTION_DOWN that reaches onInterceptTouchEvent while the view is
     * unlocked and fewer than two pointers are reported.
     */
    public boolean touchHandled;
    public LoadMoreState footerState;

    public CustTableBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //--- Inflate the content ---
        inflate(context, LayoutIds.cust_table_view, this);
        // A theme wrapper holds the activity as its base context.
        Context base = context;
        // Stops at the first Activity or at the first context that is not a wrapper, so a theme
        // wrapper around an Activity resolves in one step.
        while (!(base instanceof Activity) && base instanceof ContextWrapper)
            base = ((ContextWrapper) base).getBaseContext();
        if (base instanceof Activity) {
            activity = (Activity) base;
        }
        settings = AppSettings.getInstance();
        // The chained assignment clears all three flags at once.
        touchHandled = initialized = loading = false;
        selectedPosition = -1;

        //--- Load controls ---
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        //-- Inflate the dummy footer --
        views.headerContainer = (ViewGroup) inflater.inflate(LayoutIds.cust_listview_refresh_footer_dummy, views.listView, false);
        //-- Inflate the footer --
        views.footerContainer = (ViewGroup) inflater.inflate(LayoutIds.cust_listview_refresh_footer, views.listView, false);
        // The progress image belongs to the footer container, so it is looked up there rather than
        // in this view.
        views.imageView = views.footerContainer.findViewById(ViewIds.footer_progressBar);
        // These lookups search the layout inflated above; later code assumes they are found.
        views.refreshLayout = findViewById(ViewIds.dragToRefresh);
        views.refreshButton = findViewById(ViewIds.btn_Latest);
        views.listView = findViewById(ViewIds.custom_wrapped_section_listview);
        views.layout = findViewById(ViewIds.view_CustTableHeader);

        if (views.imageView != null) {
            //-- Set progress indicator --
            views.imageView.setImageResource(DrawableRes.progress_load);
            ((AnimationDrawable) views.imageView.getDrawable()).start();
        }
        // Stores None as the first footer state and applies it right away. With None the animation
        // started just above is stopped, and with totalRows still 0 the indicator is made
        // invisible. This must follow the findViewById calls, because updateFooter reads the list
        // view.
        updateFooter(footerState = LoadMoreState.None);

        //--- Customize Latest button ---
        int radius = StockHelper.dpToPx(15);
        float outR = radius;
        // Eight values give an x/y radius pair for each of the four corners, all 15dp. With no
        // inset and no inner radii the shape is a filled rounded rectangle.
        float[] radii = { outR, outR, outR, outR, outR, outR, outR, outR };
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shape.getPaint().setColor(Color.WHITE);
        views.refreshButton.setBackground(shape);
        // Starts fully transparent, so the button cannot be seen right after construction.
        views.refreshButton.setAlpha(0.0f);
        views.refreshButton.setOnClickListener(new TableClickListener(this));
        // The listener is called on global layout passes of the list, once its views have measured
        // sizes.
        views.listView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));

        //--- Drag-to-refresh handlers ---
        views.refreshLayout.setOnRefreshListener(this);

        //--- Extract the styled attributes ---
        TypedArray a = context.obtainStyledAttributes(attrs, ResAttrs.CustTableBaseView);
        //-- Set divider height of the list view --
        int height = (int) a.getDimension(ResAttrs.CustTableBaseView_dividerHeight, -1);
        // The height has already been read into an int, so recycling here does not affect it.
        a.recycle();
        // -1 is the fallback when the attribute is absent; in that case the list keeps its own
        // divider height.
        if (height != -1) {
            views.listView.setDividerHeight(height);
        }
    }

    //-- Update the footer and its progress indicator --
    public final void updateFooter(LoadMoreState state) {
        if (views == null) {
            return;
        }

        //-- Remove dummy footer from list once the visible rows exceed the minimum --
        int count = views.listView.getFooterViewsCount();
        // getMinRow is 10 in landscape and 12 in portrait. In portrait with two footers attached,
        // the dummy is removed once the last visible position passes 12 - 2 = 10.
        if (views.listView.getLastVisiblePosition() > (getMinRow() - count)) {
            // Two footers means both the dummy and the real footer are attached; only then is the
            // dummy removed.
            if (2 == count) {
                views.listView.removeFooterView(views.headerContainer);
            }
        }

        //-- Hide the indicator if there are not more rows than the minimum --
        count = getMinRow();
        // INVISIBLE keeps the indicator's space. For example, in portrait a totalRows of 12 hides
        // it and 13 shows it.
        int visibility = totalRows > count ? VISIBLE : INVISIBLE;
        views.imageView.setVisibility(visibility);
        // LoadingMore resets the drawable and restarts its animation; any other state only stops
        // it and leaves the visibility just set.
        if (state == LoadMoreState.LoadingMore) {
            if (views.imageView != null) {
                views.imageView.setImageResource(DrawableRes.progress_load);
                ((AnimationDrawable) views.imageView.getDrawable()).start();
            }
        } else {
            if (views.imageView != null) {
                ((AnimationDrawable) views.imageView.getDrawable()).stop();
            }
        }
    }

    public final void positionLatestButton() {
        //-- Set the position --
        Button latest = views.refreshButton;
        int centerX = views.listView.getMeasuredWidth();
        // Trace: with a list 1080px wide and a button 200px wide, 1080 - (200 + 1080) / 2 = 440,
        // which equals (1080 - 200) / 2. The button is centred over the list, using integer
        // division.
        centerX -= (views.refreshButton.getMeasuredWidth() + views.listView.getMeasuredWidth()) / 2;
        latest.setX(centerX);
        // A negative own height places the button just above the top of its parent.
        latest.setY(-latest.getMeasuredHeight());
    }

    //-- Callback after refresh operation is done --
    public void onRefreshDone(Language language) {
        //--- The table header must carry its row ---
        if (views.emptyView != null) {
            // Throws NullPointerException when the header view has no tag; a tag of another type
            // fails the cast.
            Objects.requireNonNull((TableRow) views.emptyView.getTag());
        }
        if (views.refreshButton != null) {
            // Showing the Latest button touches views, so it is posted to the UI thread; activity
            // is set only when the context was or wraps an Activity.
            activity.runOnUiThread(new LatestButtonTask(this));
        }

        //--- Notify the table to reload its view ---
        if (this.getAdapter() != null) {
            // The adapter is looked up again on each call through getAdapter, which unwraps a
            // header wrapper and yields null for other adapter types.
            this.getAdapter().notifyDataChanged();
        }
    }

    public void resetRefresh() {
        // The header view's tag is expected to be its TableRow, whose colours are refreshed here.
        if (views.emptyView != null) {
            ((TableRow) views.emptyView.getTag()).refreshColors();
        }

        if (this.getAdapter() != null) {
            //-- Notify the table to reset its view --
            this.getAdapter().refreshRows();
        }
    }

    //-- Start refresh operation --
    @Override
    public void onRefresh() {
        //-- Initiate and start another set of refresh operations --
        if (refreshListener != null)
            ((NewsFragment) refreshListener).requestMoreNews(true);
    }

    public void setAdapter(SectionedListAdapter adapter) {
        // Posted with zero delay, so the reset runs on a later pass of the UI message queue, after
        // the adapter and listeners below are installed.
        postDelayed(new ResetTableRunnable(this), 0);
        views.listView.setAdapter(adapter);
        // Each call installs fresh listeners bound to this view and replaces any earlier ones.
        views.listView.setRecyclerListener(new TableRecyclerListener(this));
        views.listView.setOnItemClickListener(new ItemClickListener(this));
        views.listView.setCustOnScrollListener(new TableScrollHandler(this));
    }

    /**
     * Static access to the private getMinRow for code that only holds the view.
     */
    public static int minRowOf(CustTableBaseView parent) {
        return parent.getMinRow();
    }
    private int getMinRow() {
        // Read from the shared settings on every call, so a change in orientation takes effect at
        // once.
        return settings.isLandscape ? 10 : 12;
    }

    /**
     * Returning false while activityCount is 2 or more leaves the event with the children.
     * CustViewPager writes the current pointer count into that field.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //-- Do not intercept multi-point operations --
        if (BaseApplication.activityCount >= 2) {
            return false;
        }

        if (locked) {
            return true;
        }

        //-- Clear any event flag --
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchHandled = false;
        }
        // Otherwise the frame's default decision applies.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //-- Ignore multi-point events and events while locked --
        if (BaseApplication.activityCount >= 2 || locked) {
            // Returning false reports the event as unhandled, so it goes back up to the parent.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void addFooterView(View v) {
        if (views.listView != null) {
            // The footer gets no data object and cannot be selected. Nothing happens before the
            // list view is found.
            views.listView.addFooterView(v, null, false);
        }
    }

    public SectionedListAdapter getAdapter() {
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist, so
        // the inner adapter is unwrapped. The result is null when no adapter is set or when it is
        // not a SectionedListAdapter.
        ListAdapter a = (views.listView.getAdapter() instanceof HeaderViewListAdapter) ? ((HeaderViewListAdapter) views.listView.getAdapter()).getWrappedAdapter() : views.listView.getAdapter();
        return (a instanceof SectionedListAdapter) ? ((SectionedListAdapter) a) : null;
    }

    /**
     * Returns 0 when the list view is missing.
     */
    public int getFooterViewsCount() { return views.listView != null ? views.listView.getFooterViewsCount() : 0; }
    /**
     * The adapter may hand back the current emptyView to reuse it; only a different view triggers
     * the swap below.
     */
    public static void setHeaderView(CustTableBaseView parent, SectionedListAdapter listAdapter, int pos) {
        //--- Load or refresh the table header view ---
        View v = listAdapter.getHeaderView(parent.views.listView, parent.views.emptyView, pos);
        if (v != parent.views.emptyView) {
            if (parent.views.emptyView != null) {
                ViewParent pg = parent.views.emptyView.getParent();
                // Runs only while the old header is still attached to views.layout, and it clears
                // every child of that layout, not just the header.
                if (pg == parent.views.layout) {
                    parent.views.layout.removeAllViews();
                }
            }

            //-- Re-import the new view --
            parent.views.layout.addView(v);

            //-- Reload header state --
            TableRow row = (TableRow) v.getTag();
            // The old row's listener is cleared so that it stops calling the adapter before the
            // controller link moves to the new row taken from the view's tag.
            TableRow headerRow = listAdapter.controller;
            if (headerRow != null) {
                //-- Clear the listener --
                headerRow.listener = null;
                listAdapter.controller = null;
            }

            //-- Associate the listener with the newly created row --
            listAdapter.controller = row;
            if (row != null) {
                row.listener = listAdapter;
            }

            //-- References the new header view --
            parent.views.emptyView = v;
        }
    }
}
