/*
 * Lists the account's positions for one security: the holding keys that PortfolioCache holds for
 * dataContext are kept in items, each key's Position is subscribed for IsValid, and
 * refreshPositions filters and sorts them into filtered before posting the result to a
 * PositionListAdapter on the UI thread. Store notifications rebuild items, and an IsValid change
 * on a position only re-filters. Attaching re-applies the data context; detaching drops the
 * subscriptions and empties items. showAll, set before init2 by the two-argument constructor, also
 * shows positions that are not valid and is copied into the adapter.
 */
package app.orders;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.account.model.Position;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;
import app.field.Country;
import app.field.DataKey;
import app.field.SortOrder;
import app.format.StockHelper;
import app.model.key.OptionalScopedKey;
import app.numpad.AnimatedTextRow;
import app.util.TextHelper;
import app.table.view.SectionCallback;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * view for account positions
 *
 */
public class PositionView extends AnimatedTextRow implements ItemCallback, SectionCallback {
    public PositionRowListener listener = null;
    public final PositionTableHolder holder = new PositionTableHolder(null);
    public PositionListAdapter adapter = null;
    public StockCache quoteStore = StockCache.getInstance();
    public PortfolioCache store = PortfolioCache.getInstance();
    public AppSettings accountStore = AppSettings.getInstance();
    public SessionState holdingStore = SessionState.getInstance();
    /**
     * Holding keys from the store, guarded by synchronizing on the list itself.
     */
    public ArrayList items = new ArrayList();
    /**
     * Shown keys, replaced with a new list on each refresh rather than edited, so rows and
     * bindFooter index the last published list.
     */
    public ArrayList filtered = new ArrayList();
    /**
     * Default sort is StockCode ascending; refreshPositions may remap it before sorting.
     */
    public DataKey sortField = DataKey.StockCode;
    public SortOrder sortOrder = SortOrder.Ascending;
    /**
     * When set, positions are shown whether or not isValid is set.
     */
    public boolean showAll = false;
    /**
     * Security code whose holdings are listed; refreshPositions shows only positions whose code
     * equals it.
     */
    public String dataContext = null;

    public final void init2(Context context) {
        // Same setup as the order book: the layout is inflated into this view and the adapter is
        // built once, with derivatives copied from showAll; the context must be an Activity.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutIds.position_view, this, true);
        this.holder.table = (TCTableBaseView) view.findViewById(ViewIds.view_TableContent);

        if (this.adapter == null) {
            this.adapter = new PositionListAdapter((Activity) this.context, this.holder.table.viewHolder.listView);
            this.adapter.derivatives = this.showAll;
        }

        if (this.holder.table != null) {
            this.holder.table.setAdapter(this.adapter);
            this.holder.table.loadMoreListener = this;
        }

    }

    @Override
    public void addPanel(FrameLayout panel, int mode) {
    }

    public void setDataContext(String context) {
        // Drops the previous context and its store subscription before the new one is applied; an
        // empty context stays unsubscribed, but handleUpdate still runs.
        if (this.dataContext != null) {
            this.store.removeSubscriber(this);
            this.dataContext = null;
        }

        if (!TextHelper.isEmpty(context)) {
            this.dataContext = context;
            this.store.subscribe(this, DataKey.StockHoldings);
        }

        // handleUpdate reads the holdings for dataContext, which is null here when the context was
        // empty.
        this.handleUpdate(DataKey.StockHoldings, this.store);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-subscribes after a detach, which cleared items and dropped the subscriptions.
        this.setDataContext(this.dataContext);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes from the store and from each position, then clears items so that the next
        // attach treats every key as new.
        this.store.removeSubscriber(this);
        synchronized (this.items) {
            for (Object key : this.items) {
                Position position = this.store.getStockHoldingBySecurity((OptionalScopedKey) key, false);
                if (position != null) {
                    position.removeSubscriber(this);
                }
            }
            this.items.clear();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onItemClicked(SubscriptionRegistry object, DataKey key) {
        // Store notifications rebuild items; a Position notification re-filters only for IsValid,
        // the field each position is subscribed with.
        if (object instanceof PortfolioCache) {
            PortfolioCache portfolio = (PortfolioCache) object;
            this.handleUpdate(key, portfolio);
        } else if (object instanceof Position) {
            if (key == DataKey.IsValid) {
                this.refreshPositions();
            }
        }
    }

    public final void handleUpdate(DataKey key, PortfolioCache portfolio) {
        if (key != DataKey.None && portfolio != null) {
            // Only keys whose ordinal is 143 rebuild; a null holdings list counts as empty, so
            // every current key is unsubscribed.
            if (key.ordinal() == 143) {
                ArrayList newItems = portfolio.getHoldingsBySymbol(this.dataContext);
                ArrayList remove = new ArrayList();
                ArrayList add = new ArrayList();

                if (newItems == null) {
                    newItems = new ArrayList();
                }

                synchronized (this.items) {
                    // Same diff as the order book: e.g. items [A, B] and newItems [B, C] add C and
                    // remove A.
                    Iterator listener = newItems.iterator();
                    while (listener.hasNext()) {
                        OptionalScopedKey key1 = (OptionalScopedKey) listener.next();
                        if (this.items.indexOf(key1) == -1) {
                            add.add(key1);
                        }
                    }

                    listener = this.items.iterator();
                    while (listener.hasNext()) {
                        OptionalScopedKey key2 = (OptionalScopedKey) listener.next();
                        if (newItems.indexOf(key2) == -1) {
                            remove.add(key2);
                        }
                    }

                    listener = remove.iterator();
                    while (listener.hasNext()) {
                        OptionalScopedKey key3 = (OptionalScopedKey) listener.next();
                        Position position = this.store.getStockHoldingBySecurity(key3, false);
                        if (position != null) {
                            position.removeSubscriber(this);
                        }
                        this.items.remove(key3);
                    }

                    // The loop runs once, subscribing each new key's Position for IsValid.
                    for (DataKey fieldChanged : new DataKey[]{DataKey.IsValid}) {
                        listener = add.iterator();

                        while (listener.hasNext()) {
                            OptionalScopedKey key3 = (OptionalScopedKey) listener.next();
                            this.items.add(key3);
                            Position findOrCreateOrder = this.store.getStockHoldingBySecurity(key3, false);
                            if (findOrCreateOrder != null) {
                                findOrCreateOrder.subscribe(this, fieldChanged);
                            }
                        }
                    }

                    // items is then replaced by newItems as a whole, so it keeps the store's order
                    // rather than the append order above.
                    this.items.clear();
                    if (newItems.size() > 0) {
                        this.items.addAll(newItems);
                    }
                }
                this.refreshPositions();
            }
        }
    }

    @Override
    public void setPanel(FrameLayout view, int panelIndex, int panelMode, Boolean pinned) {
    }

    @Override
    public void bindFooter(View footer, int section, int index) {
        // Resolves the position at index in filtered, using a null key past the end, and passes it
        // to the listener with DataKey.None.
        OptionalScopedKey key = (index < this.filtered.size()) ? (OptionalScopedKey) this.filtered.get(index) : null;
        Position position = this.store.getStockHoldingBySecurity(key, true);
        if (position != null && this.listener != null) {
            this.listener.onRowAction(this, DataKey.None, position);
        }
    }

    @Override
    public void bindHeader(View header, int section, int index) {
    }

    @Override
    public void bindItem(View v, int section, int index, DataKey field, int mode) {
    }

    public void setHeaderVisible(boolean visible) {
        TCTableBaseView table = this.holder.table;
        table.scrollToRow(0, visible);
    }

    public void refreshPositions() {

        ArrayList filtered = new ArrayList();
        synchronized (this.items) {
            if (this.items.size() > 0) {
                Iterator listener = this.items.iterator();

                while (listener.hasNext()) {
                    OptionalScopedKey key = (OptionalScopedKey) listener.next();
                    String securityCode;

                    Position position = this.store.getStockHoldingBySecurity(key, false);
                    // A position is shown if it exists, is valid or showAll is set, and its code
                    // is non-empty and equals dataContext.
                    boolean isShown = position != null && (this.showAll || position.isValid);

                    if (isShown) {
                        securityCode = position.code;
                        isShown = !TextHelper.isEmpty(securityCode) && position.code.equals(this.dataContext);
                    }

                    if (isShown) {
                        filtered.add(key);
                    }
                }
            }
        }
        DataKey sortField = this.sortField;
        SortOrder sortOrder = this.sortOrder;

        if (this.store != null) {
            DataKey sortKey;
            // Remaps the sort field: in Hong Kong, StockCode and LongName sort by SymbolCode, and
            // elsewhere LongName sorts by Symbol. PositionComparator acts only on the fields it
            // handles, and None skips sorting.
            if (this.accountStore.region == Country.HK) {
                if ((sortField == DataKey.StockCode) || (sortField == DataKey.LongName)) {
                    sortKey = DataKey.SymbolCode;
                } else {
                    sortKey = sortField;
                }
            } else if (sortField == DataKey.LongName) {
                sortKey = DataKey.Symbol;
            } else {
                sortKey = sortField;
            }
            if (sortField != DataKey.None) {
                Collections.sort(filtered, new PositionComparator(this, sortKey, sortOrder));
            }
        }

        // Publishes the new list on this view and hands the same list to the adapter task on the
        // UI thread.
        this.filtered = filtered;
        if (this.adapter != null) {
            ArrayList binding = filtered;
            StockHelper.runOnUiThread(new AdapterRefreshRunnable(this.adapter, binding), this.adapter.activity);
        }
    }

    public PositionView(Context context, boolean futuresMode) {
        super(context);
        // Must precede init2, which copies this flag into the adapter's derivatives flag.
        this.showAll = futuresMode;
        this.init2(context);
    }

    public PositionView(Context context) {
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
