/*
 * Custom view that shows one account's trade book. setDataContext names the account and subscribes
 * to trade book updates from the portfolio cache. Each update runs applyChanges, which collects
 * the matching credentials into rows, and then refreshRows, which filters rows into visibleRows
 * and posts them to the adapter on the UI thread. rows and visibleRows are each guarded by locking
 * the list itself.
 */
package app.trade.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.compat.StringUtils;
import app.account.model.Credentials;
import app.account.model.Quote;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;
import app.field.DataKey;
import app.format.StockHelper;
import app.numpad.AnimatedTextRow;
import app.table.view.SectionCallback;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;

public class TradeBookView extends AnimatedTextRow implements ItemCallback, SectionCallback {
    /**
     * Credentials of every valid entry for the current account, replaced in full on each trade
     * book update.
     */
    public final ArrayList rows = new ArrayList();
    /**
     * rows after TradeBookFilter has run; this is the list handed to the adapter.
     */
    public final ArrayList visibleRows = new ArrayList();
    public final TableViews tableHolder = new TableViews();
    public StockCache nameFilter = StockCache.getInstance();
    public PortfolioCache dataFilter = PortfolioCache.getInstance();
    public AppSettings stockFilter = AppSettings.getInstance();
    public SessionState orderFilter = SessionState.getInstance();
    public TradeBookAdapter adapter = null;

    /**
     * Name of the account whose trade book is shown, or null when none is set.
     */
    public String dataContext = null;

    public TradeBookView(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with attachToRoot set to true, so it becomes this view's child
        // and the table is looked up inside it.
        View containerView = inflater.inflate(LayoutIds.tradebook_view, this, true);
        tableHolder.tableView = (TCTableBaseView) containerView.findViewById(ViewIds.view_TableContent);
        // Without a table view no adapter is created; adapter stays null, and the refresh and
        // redraw methods skip it.
        if (tableHolder.tableView != null) {
            tableHolder.tableView.loadMoreListener = this;

            adapter = new TradeBookAdapter((Activity) context,
                    tableHolder.tableView.viewHolder.listView);
            tableHolder.tableView.setAdapter(adapter);
        }
    }

    public void setDataContext(String context) {
        // The old subscription is dropped before the new name is taken, so the view never
        // subscribes twice.
        if (dataContext != null) {
            dataFilter.removeSubscriber(this);
            dataContext = null;
        }

        // An empty or null name leaves dataContext null and unsubscribed, and applyChanges then
        // clears the rows.
        if (!StringUtils.isEmpty(context)) {
            dataContext = context;
            dataFilter.subscribe(this, DataKey.TradeBooks);
        }

        // This runs once right away so the list matches the new account without waiting for the
        // next update.
        applyChanges(DataKey.TradeBooks, dataFilter);
    }

    public final void applyChanges(DataKey messageType, PortfolioCache registry) {
        // A None key or a missing cache is ignored, and any key other than TradeBooks has no
        // effect.
        if (messageType == DataKey.None || registry == null) {
            return;
        }

        if (messageType == DataKey.TradeBooks) {
            ArrayList data = null;
            String acctName = dataContext;

            // Example: with context "A" and entries for A, B and A, where one A entry fails
            // isValid, data ends up holding one credential.
            if (acctName != null && acctName.length() != 0) {
                data = new ArrayList();

                // The cache's list is iterated under its own lock, so writers that hold that lock
                // cannot change it mid-loop.
                synchronized (registry.tradeBooks) {
                    for (Quote s : (ArrayList<Quote>) registry.tradeBooks) {
                        if (s.credentials != null && s.credentials.isValid() &&
                                s.username.equals(acctName)) {
                            data.add(s.credentials);
                        }
                    }
                }
            }

            ArrayList addedRows = new ArrayList();
            ArrayList removedRows = new ArrayList();
            // With no account, data stays empty, so the rows are cleared below.
            if (data == null) {
                data = new ArrayList();
            }

            synchronized (rows) {
                //check for any new items in the list
                for (Credentials s2 : (ArrayList<Credentials>) data) {
                    if (rows.indexOf(s2) == -1) {
                        addedRows.add(s2);
                    }
                }

                //check for any obsolete items in the list
                for (Credentials s2 : (ArrayList<Credentials>) rows) {
                    if (data.indexOf(s2) == -1) {
                        removedRows.add(s2);
                    }
                }

                rows.clear();
                rows.addAll(data);
            }

            //refresh other lists
            refreshRows();
        }
    }

    public void refreshRows() {
        ArrayList filteredRows;
        synchronized (rows) {
            // TradeBookFilter keeps only the rows whose cached entry matches dataContext.
            filteredRows = StockHelper.filterList(rows, new TradeBookFilter(this));
        }

        synchronized (visibleRows) {
            if (visibleRows.size() > 0) {
                visibleRows.clear();
            }

            // If filterList returns null, all rows are shown unfiltered.
            visibleRows.addAll(filteredRows != null ? filteredRows : rows);
        }

        TradeBookAdapter adapter = this.adapter;
        if (adapter != null) {
            // visibleRows itself is passed; AdapterRefreshTask copies its entries into
            // adapter.items when it runs on the UI thread.
            ArrayList rowsCopy = visibleRows;
            StockHelper.runOnUiThread(new AdapterRefreshTask(adapter, rowsCopy), adapter.activity);
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry registry, DataKey messageType) {
        // Quote messages are ignored here; only portfolio cache messages rebuild the list.
        if (registry instanceof Quote) {

        } else if (registry instanceof PortfolioCache) {
            applyChanges(messageType, (PortfolioCache) registry);
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void addPanel(FrameLayout panel, int position) {

    }

    @Override
    public void setPanel(FrameLayout panel, int currentPanel, int newPanel, Boolean forward) {

    }

    @Override
    public void bindHeader(View view, int section, int index) {

    }

    @Override
    public void bindItem(View view, int section, int index, DataKey itemKey, int metaValue) {

    }

    @Override
    public void bindFooter(View view, int section, int index) {

    }

    @Override
    public void onClear() {

    }

    /** Redraws the rows: their texts are read in the current language as they are bound. */
    public void onLanguageChanged() {
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    /** Redraws the rows: each row applies the current theme as it is bound. */
    public void onUpdateRowStyles() {
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }
}
