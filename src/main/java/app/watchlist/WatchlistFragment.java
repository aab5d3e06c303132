/*
 * Shows a watchlist table of symbols fed by a SymbolList profile node that the fragment subscribes
 * to. reloadSymbols copies the node's symbols (or its editing symbols while paused) into
 * allSymbols, copies a prefix of that into visibleSymbols, rebuilds the adapter's row ids, and
 * posts a refresh to the UI thread. The same reload schedules a WatchlistRefreshTask in the
 * background to bring price subscriptions in line with the node's list. onAfterPause subscribes to
 * the node, while onBeforeResume and onDestroy drop it and reload with no node. The row, header
 * and footer callbacks index visibleSymbols to open tickets, toggle selection, swap rows or change
 * the sort column.
 */
package app.watchlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.compat.StringUtils;

import app.base.SubscriptionRegistry;
import app.cache.key.KeySource;
import app.cache.request.DetailRequest;
import app.cache.request.RequestBase;
import app.data.context.Quote;
import app.data.context.SymbolList;
import app.common.language.Language;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.PageId;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.CardTier;
import app.format.StockHelper;
import app.table.view.NotifyDataRunnable;
import app.table.view.TableNotifyDataRunnable;
import app.table.view.SectionCallback;
import app.table.view.TableRowBinder;
import app.table.view.TextCellBinder;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The SectionCallback methods below receive a row position that always indexes visibleSymbols, not
 * allSymbols.
 */
public class WatchlistFragment extends
        app.ui.bottombar.WatchlistFragment implements SectionCallback {

    public final WatchlistViews views = new WatchlistViews();
    public WatchlistAdapter adapter = null;
    /**
     * Full symbol list taken from the node; every read and write in reloadSymbols holds this
     * list's own lock.
     */
    public final ArrayList allSymbols = new ArrayList();
    /**
     * Capped copy of allSymbols; its order is what the table shows and what callback positions
     * refer to.
     */
    public final ArrayList visibleSymbols = new ArrayList();
    /**
     * Given to the adapter by reference in onViewCreated, so toggles made in bindItem appear after
     * a notify without any copying.
     */
    public final ArrayList selectedSymbols = new ArrayList();
    public SymbolList symbolList;
    /**
     * When true, only EditingList updates refill allSymbols; when false, only SymbolList updates
     * do.
     */
    public boolean paused = false;
    /**
     * Starts as PctChg and is replaced by whichever column is clicked; onViewCreated copies it
     * into a new adapter.
     */
    public DataKey sortField = DataKey.PctChg;

    public WatchlistFragment() {
        new HashMap();
        mainType = DeepLinkTarget.Watchlist;
    }

    @Override
    public void bindItem(View v, int section, int position, DataKey column, int resourceId) {
        String symbol, newSymbol;
        Quote quote;
        // the action is chosen by the ordinal of the clicked column's key
        switch (column.ordinal()) {
            case 206:
                // open the trade ticket with the latest nominal price
                symbol = position < visibleSymbols.size() ? (String)visibleSymbols.get(position) : null;
                newSymbol = StockHelper.formatSymbol(symbol, Exchange.None, QuoteDelayMode.Realtime);
                // With no cached quote the ticket opens with a NaN price.
                quote = sessionState.getQuoteItem(newSymbol, false);
                openTicket(newSymbol, quote != null ? quote.nominal : Double.NaN);
                break;

            case 552:
                // toggle the symbol's selection
                symbol = position > -1 && position < visibleSymbols.size() ? (String)visibleSymbols.get(position) : null;
                newSymbol = StockHelper.formatSymbol(symbol, Exchange.None, QuoteDelayMode.ForceRT);
                if (!StringUtils.isEmpty(newSymbol)) {
                    // Removing if present and adding otherwise means a second click on the same
                    // row restores the earlier selection.
                    if (selectedSymbols.contains(newSymbol))
                        selectedSymbols.remove(newSymbol);
                    else
                        selectedSymbols.add(newSymbol);
                    StockHelper.runOnUiThread(new NotifyDataRunnable(adapter), adapter.activity);
                }
                break;

            default:
                // Any column without its own case becomes the sort column; it is kept even before
                // an adapter exists.
                sortField = column;
                if (adapter != null) {
                    adapter.column = sortField;
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void bindHeader(View v, int fromPos, int toPos) {
        // The swap only touches visibleSymbols, so the next rebuild from allSymbols in
        // reloadSymbols brings back the earlier order.
        if (fromPos < visibleSymbols.size() && toPos < visibleSymbols.size()) {
            Collections.swap(visibleSymbols, toPos, fromPos);
            StockHelper.runOnUiThread(new RefreshListTask(adapter, visibleSymbols), adapter.activity);
        }
    }

    @Override
    public void bindFooter(View v, int section, int position) {
        String symbol = position < visibleSymbols.size() ? (String)visibleSymbols.get(position) : null;
        // Futures mode opens a ticket at a NaN price; other modes send a QuoteL1 page request
        // carrying the symbol, which may be null.
        if (isFuturesMode()) {
            openTicket(symbol, Double.NaN);
        } else {
            RequestBase request = new RequestBase();
            request.payload = symbol;
            sendPageRequest(PageId.QuoteL1, request);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onLanguageChanged(Language language) {
        applyLanguage();
    }

    @Override
    public void setPanel(FrameLayout panel, int index, int count, Boolean updateButtons) {
    }

    @Override
    public void addPanel(FrameLayout panel, int index) {
    }

    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);

        // Theme change: the pinned header's views restyle in place; on the first child with an
        // unknown tag the whole table is refreshed and the loop stops.
        if (views.tableView.rowTag != null) {
            views.tableView.rowTag.onRowUpdated(theme);
        }
        if (views.tableView.adapter != null) {
            // Children without a tag are skipped; the loop runs only while each tag is a known
            // binder type.
            for (int i = 0; i < views.tableView.viewHolder.container.getChildCount(); i++) {
                View v = views.tableView.viewHolder.container.getChildAt(i);
                Object tag = v.getTag();
                if (tag != null) {
                    if (tag instanceof TextCellBinder) {
                        ((TextCellBinder) tag).onRowUpdated(theme);
                    } else if (tag instanceof TableRowBinder) {
                        ((TableRowBinder) tag).applyHighlight(theme);
                    } else {
                        views.tableView.activity.runOnUiThread(new TableNotifyDataRunnable(views.tableView));
                        break;
                    }
                }
            }
            // The list's header and rows (which only re-apply their highlight) are bound again.
            views.tableView.notifyAdapterChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; it is later handed to WatchlistAdapter as its
        // activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, and its root is also stored as
        // layout.container.
        View v = inflater.inflate(LayoutIds.tc_watchlist_view_ctrl, container, false);
        layout.container = (ViewGroup) v;

        // Each lookup may yield null if the layout lacks that id, which is why onViewCreated
        // checks every field before use.
        views.expandButton = (CustImageButton) v.findViewById(ViewIds.btn_Expand);
        views.tableView = (TCTableBaseView) v.findViewById(ViewIds.view_TableContent);
        views.editModeLayout = (RelativeLayout) v.findViewById(ViewIds.view_EditMode);
        views.selectAllButton = (Button) v.findViewById(ViewIds.btn_SelectAll);
        views.deleteButton = (Button) v.findViewById(ViewIds.btn_Delete);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if (views.expandButton != null) {
            views.expandButton.setOnClickListener(new OpenWatchlistListener(this));
        }
        if (views.selectAllButton != null) {
            views.selectAllButton.setOnClickListener(new SelectAllListener(this));
        }
        if (views.deleteButton != null) {
            views.deleteButton.setOnClickListener(new RemoveSelectedListener(this));
        }

        if (views.tableView != null) {
            views.tableView.loadMoreListener = this;
            // The adapter takes its mode, the shared selection list and the sort column from
            // fragment state, so choices made before the view existed carry over.
            adapter = new WatchlistAdapter(activity, views.tableView.viewHolder.listView);
            adapter.symbolMode = isFuturesMode();
            adapter.selected = selectedSymbols;
            adapter.column = sortField;
            adapter.notifyDataSetChanged();
            views.tableView.setAdapter(adapter);
        }

        // Compact mode hides the table header and shows the expand button; reloadSymbols also caps
        // the rows at 4 in this mode.
        boolean compact = subType == ScreenMode.Compact;
        if (views.tableView != null) {
            views.tableView.setHeaderVisible(!compact);
        }
        if (views.expandButton != null) {
            views.expandButton.setVisibility(compact ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the node is dropped, the reload runs with a null node: allSymbols is emptied when
        // not paused, and the refresh task gets a null list, which it treats as empty.
        if (symbolList != null) {
            symbolList.removeSubscriber(this);
            symbolList = null;
        }
        reloadSymbols(DataKey.SymbolList, symbolList, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAfterPause() {
        // The node is fetched and subscribed only when none is held, so repeated calls do not
        // subscribe twice. Both keys are subscribed, so onItemClicked receives list and editing
        // updates.
        if (symbolList == null) {
            // The profile key depends on futures mode, so each mode reads its own symbol list.
            final String profile = isFuturesMode() ? "LocalFuturesProfileID" : "LocalProfileID";
            symbolList = app.deviceInfo.getProfile(profile, KeySource.Server, true);
            symbolList.subscribe(this, DataKey.SymbolList);
            symbolList.subscribe(this, DataKey.EditingList);
        }
        reloadSymbols(DataKey.SymbolList, symbolList, true);
    }

    @Override
    public void onBeforeResume() {
        // Same teardown as onDestroy: unsubscribe, forget the node, and reload so the table and
        // subscriptions empty out.
        if (symbolList != null) {
            symbolList.removeSubscriber(this);
            symbolList = null;
        }
        reloadSymbols(DataKey.SymbolList, symbolList, true);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry node, DataKey key) {
        super.onItemClicked(node, key);

        // With listRefresh false, the table is rebuilt only when reloadSymbols actually changed
        // allSymbols.
        boolean update = false;
        if (node instanceof SymbolList) {
            reloadSymbols(key, (SymbolList) node, update);
        }
    }

    @Override
    public void onConnected() {
        // A reconnect reloads only in futures mode, and a disconnect only in other modes. Each
        // reload reschedules the subscription refresh.
        if (isFuturesMode()) {
            reloadSymbols(DataKey.SymbolList, symbolList, true);
        }
    }

    @Override
    public void onDisconnected() {
        if (!isFuturesMode()) {
            reloadSymbols(DataKey.SymbolList, symbolList, true);
        }
    }

    @Override
    public void onBuyStateChanged(boolean deactivated) {
        // Buy state changes clear stock codes only in futures mode; sell state changes do so only
        // in other modes.
        if (isFuturesMode()) {
            clearStockCodes();
        }
    }

    @Override
    public void onSellStateChanged(boolean deactivated) {
        if (!isFuturesMode()) {
            clearStockCodes();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClear() {
    }

    public final boolean isFuturesMode() {
        // subType must be non-null here, since equals is called on it.
        return subType.equals(ScreenMode.Futures);
    }

    /****
     * Symbol List Handling
     ****/
    public final void reloadSymbols(DataKey field, SymbolList node, boolean listRefresh) {
        // update watchlist symbol list
        boolean hasUpdateList = false;
        // Keys other than EditingList and SymbolList pass the switch untouched but still rebuild
        // the visible list when listRefresh is true.
        if (field == DataKey.None) return;

        switch (field) {
            case EditingList:
                // Editing updates are applied only while paused; otherwise they are ignored.
                if (paused) {
                    synchronized (allSymbols) {
                        if (allSymbols.size() > 0) {
                            allSymbols.clear();
                            hasUpdateList = true;
                        }
                        if (node != null && node.editingSymbols.size() > 0) {
                            allSymbols.addAll(node.editingSymbols);
                            hasUpdateList = true;
                        }
                    }
                }
                break;

            case SymbolList:
                // The node's codes are read even while paused, and the refresh task is scheduled
                // regardless. Subscriptions therefore follow the node's main list even while the
                // table shows the editing list.
                ArrayList allCodes = node != null ? node.symbols : null;
                if (!paused) {
                    synchronized (allSymbols) {
                        if (allSymbols.size() > 0) {
                            allSymbols.clear();
                            hasUpdateList = true;
                        }
                        if (allCodes != null && allCodes.size() > 0) {
                            allSymbols.addAll(allCodes);
                            hasUpdateList = true;
                        }
                    }
                }
                StockHelper.runInBackground(new WatchlistRefreshTask(this, allCodes), Integer.MIN_VALUE);
                break;
        }

        if (listRefresh || hasUpdateList) {
            // visibleSymbols is locked before allSymbols; any other code taking both locks needs
            // the same order.
            synchronized (visibleSymbols) {
                if (visibleSymbols.size() > 0) {
                    visibleSymbols.clear();
                }
                // For example, 10 symbols in compact mode show only the first 4; any other mode
                // shows all 10.
                int maxRowCount = subType == ScreenMode.Compact ? 4 : Integer.MAX_VALUE;
                synchronized (allSymbols) {
                    // update visible list
                    if (allSymbols != null && allSymbols.size() > 0) {
                        for (Object i : allSymbols) {
                            if (visibleSymbols.size() >= maxRowCount) {
                                break;
                            }
                            visibleSymbols.add(i);
                        }
                    }
                }
            }
            WatchlistAdapter adapter = this.adapter;
            if (adapter != null) {
                ArrayList rows = visibleSymbols;
                // Row ids map the empty key to 0 and each visible symbol to its index plus one, so
                // [A, B] gives ""→0, A→1, B→2.
                adapter.rowIds.clear();
                adapter.rowIds.put("", 0);
                for (int i = 0; i < rows.size(); i++) {
                    adapter.rowIds.put(rows.get(i), i + 1);
                }
                // The task receives the live visibleSymbols list, not a copy.
                StockHelper.runOnUiThread(new RefreshListTask(adapter, rows), adapter.activity);
            }
        }
    }

    public final void openTicket(String stockCode, double price) {
        // A null or empty code opens nothing.
        if (StringUtils.isEmpty(stockCode)) return;

        DetailRequest request = new DetailRequest(null);
        request.symbol = stockCode;
        request.price = price;
        request.active = true;

        RequestBase reqPage = new RequestBase();
        reqPage.payload = request;
        // The ticket page is chosen by mode, and the request is marked active.
        sendPageRequest(isFuturesMode() ? PageId.DerivativesTicket : PageId.EquityTicket, reqPage);
    }

}// end of class
