/*
 * Shows the order book as a table: the order keys that PortfolioCache holds for the current data
 * context are tracked in orders, then filtered and sorted into visibleKeys and handed to an
 * OrderListAdapter on the UI thread. Portfolio notifications drive handleUpdate, which diffs the
 * key list and subscribes to each order, and a change to an order's LastInstrTime drives
 * refreshList. Attaching to the window re-applies the data context, and detaching drops the
 * subscriptions and empties orders. futuresMode picks futures orders and compact rows, and it must
 * be set before init2 runs.
 */
package app.orders;

import android.app.Activity;
import app.common.TimeUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.account.model.OrderInfo;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.PortfolioCache;
import app.field.DataKey;
import app.field.SortOrder;
import app.format.StockHelper;
import app.numpad.AnimatedTextRow;
import app.util.TextHelper;
import app.table.view.SectionCallback;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Order book controller
 */
public class OrderBookView extends AnimatedTextRow implements ItemCallback, SectionCallback {
    public OrderRowListener listener = null;
    public final TableHolder holder = new TableHolder(null);
    /**
     * Order keys currently subscribed to, guarded by synchronizing on the list itself.
     */
    public final ArrayList orders = new ArrayList();
    /**
     * Filtered and sorted subset of orders that the table shows; rows index into it, and it is
     * guarded by its own lock.
     */
    public final ArrayList visibleKeys = new ArrayList();
    public PortfolioCache store = PortfolioCache.getInstance();
    public DataKey sortField = DataKey.None;
    public SortOrder sortOrder = SortOrder.Descending;
    /**
     * Picks futures orders in the store, skips the date cutoff in RecentOrderFilter and makes the
     * adapter's rows compact; it is fixed once init2 has built the adapter.
     */
    public boolean futuresMode = false;
    /**
     * Non-empty once setDataContext has subscribed to the store; RecentOrderFilter accepts only
     * orders whose client id matches it.
     */
    public String dataContext = null;
    public OrderListAdapter adapter = null;


    public final void init2(Context context) {
        // Inflates the order book layout and attaches it to this view, so the table is found among
        // this view's children.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutIds.orderbook_view, this, true);
        this.holder.table = (TCTableBaseView) view.findViewById(ViewIds.view_TableContent);

        // The adapter is built only once, with compact copied from futuresMode; the view's context
        // must be an Activity because of the cast.
        if (this.adapter == null) {
            this.adapter = new OrderListAdapter((Activity) this.context, this.holder.table.viewHolder.listView);
            this.adapter.compact = this.futuresMode;
        }

        if (this.holder.table != null) {
            // The table reports its load-more and refresh events back to this view.
            this.holder.table.loadMoreListener = this;
            this.holder.table.setAdapter(this.adapter);
        }

    }

    @Override
    public void onClear() {
    }

    @Override
    public void onItemClicked(SubscriptionRegistry object, DataKey key) {
        // PortfolioCache notifications rebuild the key list; OrderInfo notifications only
        // re-filter and re-sort, and only for LastInstrTime, the one field each order is
        // subscribed with.
        if (object instanceof PortfolioCache) {
            PortfolioCache portfolio = (PortfolioCache) object;
            this.handleUpdate(key, portfolio);
        } else if (object instanceof OrderInfo) {
            if (key == DataKey.LastInstrTime) {
                this.refreshList();
            }
        }
    }

    public final void sortItems(DataKey field) {
        // An empty list returns at once without taking the lock. The order comes from
        // OrderNameComparator, which puts the newest input time first.
        if (this.visibleKeys.size() == 0) {
            return;
        }
        synchronized (this.visibleKeys) {
            Collections.sort(this.visibleKeys, new OrderNameComparator(this));
        }
    }

    public final void handleUpdate(DataKey key, PortfolioCache portfolio) {
        // Needs a non-None key and a store, and only keys whose ordinal is 140 or 814 rebuild the
        // list; all other keys are ignored.
        if (key != DataKey.None && portfolio != null) {
            int ordinal = key.ordinal();
            if (ordinal == 140 || ordinal == 814) {
                // Diffs the store's current keys against orders: e.g. orders [A, B] and latest [B,
                // C] give add [C] and remove [A], which leaves orders as [B, C] with C appended.
                ArrayList latest = portfolio.getOrdersList(this.futuresMode);
                ArrayList remove = new ArrayList();
                ArrayList add = new ArrayList();

                synchronized (this.orders) {
                    Iterator listener;
                    String orderKey;

                    listener = latest.iterator();
                    while (listener.hasNext()) {
                        orderKey = (String) listener.next();
                        if (this.orders.indexOf(orderKey) == -1) {
                            add.add(orderKey);
                        }
                    }

                    listener = this.orders.iterator();
                    while (listener.hasNext()) {
                        orderKey = (String) listener.next();
                        if (latest.indexOf(orderKey) == -1) {
                            remove.add(orderKey);
                        }
                    }

                    // The loop runs once, for LastInstrTime. Removed keys are unsubscribed before
                    // they leave orders, and added keys join orders and are then subscribed for
                    // that field only.
                    for (DataKey fieldChanged : new DataKey[]{DataKey.LastInstrTime}) {
                        listener = remove.iterator();
                        while (listener.hasNext()) {
                            orderKey = (String) listener.next();
                            OrderInfo fieldChanged1 = this.store.findOrCreateOrder(orderKey, false, this.futuresMode);
                            if (fieldChanged1 != null) {
                                fieldChanged1.removeSubscriber(this);
                            }
                            this.orders.remove(orderKey);
                        }

                        listener = add.iterator();
                        while (listener.hasNext()) {
                            orderKey = (String) listener.next();
                            this.orders.add(orderKey);
                            OrderInfo findOrCreateOrder = this.store.findOrCreateOrder(orderKey, false, this.futuresMode);
                            if (findOrCreateOrder != null) {
                                findOrCreateOrder.subscribe(this, fieldChanged);
                            }
                        }
                    }
                }
                // Re-filters and re-sorts after every rebuild, even when nothing was added or
                // removed.
                this.refreshList();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-subscribes with the stored context, because onDetachedFromWindow dropped the
        // subscription and cleared orders.
        this.setDataContext(this.dataContext);
        // Refreshes unconditionally, because handleUpdate refreshes only for some keys.
        this.refreshList();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the store subscription and each order's subscription, then empties orders so that
        // the next attach rebuilds every key through the add path of handleUpdate.
        this.store.removeSubscriber(this);
        synchronized (this.orders) {
            for (Object orderKey : this.orders) {
                OrderInfo order = this.store.findOrCreateOrder((String) orderKey, false, this.futuresMode);
                if (order != null) {
                    order.removeSubscriber(this);
                }
            }
            this.orders.clear();
        }
    }

    public void refreshList() {
        ArrayList filteredList;
        // Cutoff for RecentOrderFilter: outside futures mode, orders whose validity precedes the
        // current date are hidden.
        Date matchTime = TimeUtils.getCurrentDate();
        int refreshCode = TimeUtils.refreshCode;

        RecentOrderFilter filter = new RecentOrderFilter(this, matchTime);
        ArrayList ordersCopy;
        // The filter runs on a copy, so the lock on orders is not held while the filter looks up
        // each order in the store.
        synchronized (this.orders) {
            ordersCopy = new ArrayList(this.orders);
        }
        filteredList = StockHelper.filterList(ordersCopy, filter);

        synchronized (this.visibleKeys) {
            if (this.visibleKeys.size() > 0) {
                this.visibleKeys.clear();
            }
            // A null result from filterList falls back to the unfiltered copy.
            this.visibleKeys.addAll(filteredList == null ? ordersCopy : filteredList);
        }
        this.sortItems(this.sortField);

        if (this.adapter != null) {
            // The task copies a snapshot of visibleKeys into the adapter's own list when it runs.
            Runnable task;
            synchronized (this.visibleKeys) {
                // The list is copied under the lock, because refreshList can run again and rewrite
                // visibleKeys before the posted task runs.
                task = new ListRefreshTask(this.adapter, new ArrayList(this.visibleKeys));
            }
            StockHelper.runOnUiThread(task, this.adapter.activity);
        }
    }

    @Override
    public void bindHeader(View header, int section, int index) {

    }

    @Override
    public void bindItem(View v, int section, int index, DataKey field, int mode) {

    }

    @Override
    public void bindFooter(View footer, int section, int index) {
        // Resolves the order at index in visibleKeys, passing a null key when the index is past
        // the end; the listener receives this view, BtnQuote and the order.
        String key = (index < this.visibleKeys.size()) ? (String) this.visibleKeys.get(index) : null;
        OrderInfo order = this.store.findOrCreateOrder(key, false, this.futuresMode);
        if (order != null && this.listener != null) {
            this.listener.onRowAction(this, DataKey.BtnQuote, order);
        }
    }

    @Override
    public void setPanel(FrameLayout view, int panelIndex, int panelMode, Boolean pinned) {

    }

    @Override
    public void addPanel(FrameLayout panel, int mode) {

    }

    public void setDataContext(String context) {
        // Any previous context is dropped together with its store subscription before the new one
        // is applied.
        if (this.dataContext != null) {
            this.store.removeSubscriber(this);
            this.dataContext = null;
        }
        // Futures mode listens for FuturesOrders, otherwise for Orders.
        DataKey key = this.futuresMode ? DataKey.FuturesOrders : DataKey.Orders;
        // An empty context leaves the view unsubscribed with dataContext null, but handleUpdate
        // still runs against the store.
        if (!TextHelper.isEmpty(context)) {
            this.dataContext = context;
            this.store.subscribe(this, key);
        }
        this.handleUpdate(key, this.store);
    }

    @Override
    public void onRefresh() {

    }

    public void setHeaderVisible(boolean visible) {
        TCTableBaseView table = this.holder.table;
        table.scrollToRow(0, visible);
    }

    public OrderBookView(Context context, boolean compactMode) {
        super(context);
        // Must precede init2, which copies this flag into the adapter.
        this.futuresMode = compactMode;
        this.init2(context);
    }

    public OrderBookView(Context context) {
        super(context);
        this.init2(context);
    }

    /** Redraws the list: the header and row texts are read in the current language as they are bound. */
    public void onLanguageChanged() {
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    /** Redraws the list: each row applies the current theme as it is bound. */
    public void onUpdateRowStyles() {
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }
}
