/*
 * Runs the stock search screen: it reads typed text, asks a SearchListener for pages of results,
 * and shows the results that arrive through a StockCache session. onStart subscribes to the three
 * keys in columns and replays their current values; onStop calls onPopoverClosed, which
 * unsubscribes. Session updates arrive through onItemClicked and go to handleDataEvent, which
 * fills the search bar or the total label, or copies and sorts the results before handing them to
 * the adapter on the UI thread. A tapped row comes back through onColumnScrolled and is reported
 * to the listener as onItemSelected.
 */
package app.stocksearch.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ConfirmListener;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.StockCache;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.SortOrder;
import app.format.StockHelper;
import app.model2.Instrument;
import app.table.list.TableEventListener;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;
import lib.shared.util.text.Strings;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class StockSearchFragment extends WatchlistFragment implements ItemCallback, TableEventListener, ConfirmListener {
    public final SearchBarViews views = new SearchBarViews();
    /**
     * Keys this screen subscribes to in setPendingClose; the constructor fills it once.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * Sorted copy of the session's results; handleDataEvent fills it while holding its lock, and
     * onColumnScrolled and requestSearch index into it.
     */
    public final ArrayList results = new ArrayList();
    public String query = null;
    /**
     * Page number passed to onSearchRequested; requestSearch resets it to 1 on every call before
     * deriving any other page.
     */
    public int pageIndex = 1;
    /**
     * handleDataEvent replaces a None sort field with NewsDate and a None order with Descending;
     * the defaults Pos and Ascending pass through unchanged.
     */
    public DataKey sortField = DataKey.Pos;
    public SortOrder sortOrder = SortOrder.Ascending;
    /**
     * Receives search, selection and cancel requests; when it is null, searches report failure and
     * row and cancel taps do nothing.
     */
    public SearchListener searchListener;
    public TableBaseView tableView;
    public SearchResultAdapter adapter;

    public StockSearchFragment() {
        this.mainType = DeepLinkTarget.StockSearch;
        this.results.clear();
        this.columns.clear();
        this.columns.add(DataKey.StockSearchWords);
        this.columns.add(DataKey.StockSearchTotal);
        this.columns.add(DataKey.StockSearchResults);
    }

    @Override
    public void onTextCleared(CustEditText textCtrl) {
    }

    @Override
    public void onTextChanged(CustEditText textCtrl, String token) {
    }

    /**
     * Runs a first-page search and shows the overlay when the search bar holds at least two
     * characters. For example, "HS" sets query to "HS" and requests page 1, while "H" only hides
     * the keyboard. The text is read from the screen's search bar, not from textCtrl, and a null
     * textCtrl does nothing.
     */
    @Override
    public void onItemSelected(CustEditText textCtrl, int textLength) {
        if (textCtrl != null) {
            this.hideKeyboard(textCtrl, false);
            CustEditText ctrl = this.views.searchBar;
            String text = ctrl.getText().toString();
            if (!Strings.isEmpty(text) && text.length() >= 2) {
                this.setOverlayVisible(true);
                this.query = text;
                this.requestSearch(true);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.stock_search_view_ctrl, container, false);
        this.views.cancelButton = (CustImageButton)rootView.findViewById(ViewIds.btn_Cancel);
        this.views.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.views.totalLabel = (TextView)rootView.findViewById(ViewIds.lbl_Total);
        this.views.separator = rootView.findViewById(ViewIds.viewSepH);
        this.views.searchView = rootView.findViewById(ViewIds.viewSearch);
        this.views.searchBar = (CustEditText)rootView.findViewById(ViewIds.view_SearchBar);
        this.views.searchBar.setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        this.views.searchOverlay = (RelativeLayout)rootView.findViewById(ViewIds.view_SearchBar_overlay);
        this.views.hintLabel = (TextView)rootView.findViewById(ViewIds.lbl_stock_search_input_hint);
        this.views.searchOverlay.setOnTouchListener(new OverlayTouchListener(this));
        this.views.searchBar.listener = this;
        this.views.bodyView = rootView.findViewById(ViewIds.viewBody);
        this.tableView = (TableBaseView) rootView.findViewById(ViewIds.view_TableContent);
        // RowClickListener reaches onColumnScrolled through the eventListener set here; without a
        // table view, no adapter is created.
        if (this.tableView != null) {
            this.tableView.eventListener = this;
            this.tableView.hasHeader = true;
            this.tableView.setRefreshing(true);
            this.tableView.setLoadMoreEnabled(true);
            this.tableView.setScrollable(true);
            this.tableView.hideView(this.tableView.holder.emptyView);
            this.tableView.hideView(this.tableView.holder.lockColsGroup);
            this.adapter = new SearchResultAdapter(this.activity, this.tableView.holder.listView);
            this.tableView.setAdapter(this.adapter);
        }

        return rootView;
    }

    /**
     * Marks the screen pending and subscribes to every key in columns. It then runs
     * handleDataEvent for each key, so values already in the session show at once instead of
     * waiting for the next change.
     */
    @Override
    public void setPendingClose() {
        this.isPendingClose = true;
        this.sessionState.subscribeAll(this, this.columns);
        for (DataKey field : (ArrayList<DataKey>) this.columns) {
            this.handleDataEvent(field, this.sessionState);
        }

    }

    /**
     * Acts only when the state changes, so repeated calls with the same value post nothing; the
     * layout work runs on the UI thread through WorkspaceLayoutAttacher.
     */
    @Override
    public void setOverlayVisible(boolean visible) {
        if (visible != this.isOverlayShown) {
            this.isOverlayShown = visible;
            WorkspaceLayoutAttacher task = new WorkspaceLayoutAttacher(this, visible);
            StockHelper.runOnUiThread(task, this.activity);
        }
    }

    /**
     * Clears the focus of the screen's own search bar, whichever control reported the loss.
     */
    @Override
    public void onFocusLost(CustEditText textCtrl) {
        CustEditText searchBar = this.views.searchBar;
        if (searchBar != null) {
            searchBar.clearEditFocus();
        }

    }

    @Override
    public void onFocusGained(CustEditText textCtrl) {
        this.setFocusedEditText(textCtrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Undoes setPendingClose: it refreshes unless skipUpdate is set, clears the pending flag and
     * removes this fragment's subscription. onStop calls it with false.
     */
    @Override
    public void onPopoverClosed(boolean cancelled) {
        if (!this.skipUpdate) {
            this.refreshUi();
        }

        this.isPendingClose = false;
        this.sessionState.removeSubscriber(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Re-applies language-dependent text; calling handleDataEvent for the total key rebuilds the
     * total label from the resource string in the new language.
     */
    @Override
    public void onLanguageChanged(Language lng) {
        this.updateTitleWidth();
        this.views.searchBar.setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        this.handleDataEvent(DataKey.StockSearchTotal, this.sessionState);
        this.setTextResource(this.views.hintLabel, StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        TableBaseView tableView = this.tableView;
        if (tableView != null) {
            this.tableView.onDataUpdated(lng);
        }

    }

    /**
     * Re-applies theme colors to the header views and asks the table to redraw its rows; result
     * rows get their colors again in createChildView.
     */
    @Override
    public void onThemeChanged(CardTier t) {
        super.onThemeChanged(t);
        this.setBackgroundColorRes(this.views.searchView, ThemeKey.BGCOLOR_VIEW_WS_SOLID);
        this.setBackgroundColorRes(this.views.bodyView, ThemeKey.BGCOLOR_VIEW_WS_SOLID);
        this.setBackgroundColorRes(this.views.separator, ThemeKey.BGCOLOR_PANEL_SEP);
        this.setBackgroundRes(this.views.cancelButton, ThemeKey.DRAW_BTN_CANCEL_SELECTVIEW);
        this.setTextColorRes(this.views.totalLabel, ThemeKey.FGCOLOR_TEXT_CAP);
        this.setTextColorRes(this.views.hintLabel, ThemeKey.FGCOLOR_TEXT_CAP);
        TableBaseView tableView = this.tableView;
        if (tableView != null) {
            this.tableView.notifyRowData(t);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing here pairs with the unsubscribe in onStop, so session updates arrive only
        // while the fragment is started.
        this.setPendingClose();
    }

    @Override
    public void onStop() {
        this.onPopoverClosed(false);
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Session callback for a changed key; only StockCache owners are handled, because
     * handleDataEvent reads StockCache fields.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry owner, DataKey field) {
        super.onItemClicked(owner, field);
        if (owner instanceof StockCache) {
            StockCache session = (StockCache)owner;
            this.handleDataEvent(field, session);
        }
    }

    @Override
    public void onCellTouched(View view, int track, int op, DataKey field, int pos) {
    }

    /**
     * Reached from RowClickListener with op set to the row's position. An op at or past the end of
     * results, or an entry with an empty symbol, is ignored. For example, a tap on row 2 whose
     * symbol is "700" reports "700" through onItemSelected.
     */
    @Override
    public void onColumnScrolled(View view, int track, int op) {
        if (op < this.results.size()) {
            Instrument entry = (Instrument)this.results.get(op);
            if (!Strings.isEmpty(entry.symbol) && this.searchListener != null) {
                this.searchListener.onItemSelected(this, entry.symbol);
            }
        }

    }

    @Override
    public void onSortRequested(View view, DataKey field, int track, SortOrder order) {
    }

    /**
     * Shows the overlay and asks for the first page; if no listener takes the request, the overlay
     * is hidden again.
     */
    @Override
    public void onRefresh() {
        this.notifyPageChanged(true);
        this.setOverlayVisible(true);
        boolean isValid = this.requestSearch(true);
        if (!isValid) {
            this.setOverlayVisible(false);
        }

    }

    /**
     * Returns false only when there is no listener. With first set, or with no results shown yet,
     * page 1 is requested; otherwise the page comes from the session's copy of the last shown
     * result.
     */
    public final boolean requestSearch(boolean first) {
        boolean rst = true;
        this.pageIndex = 1;
        int total;
        if (!first) {
            total = this.results.size();
            Instrument prev = null;
            if (total > 0) {
                // The last shown result is found in the session list by indexOf, which compares
                // through Instrument.equals against a new Instrument built from the symbol. The
                // found entry's position becomes the page: a match with position 3 asks for page
                // 3, while no match or an empty symbol falls back to 1.
                Instrument tail = (Instrument)this.results.get(total - 1);
                String symbol = tail.symbol;
                StockCache session = this.sessionState;
                // When results are shown but the session is null, this throws NullPointerException
                // instead of searching.
                if (session == null)
                    throw new NullPointerException();
                if (!Strings.isEmpty(symbol)) {
                    Instrument entry = new Instrument(symbol);
                    ArrayList source = session.searchResults;
                    // Locks the session list in the same way handleDataEvent does when it copies
                    // that list.
                    synchronized (source) {
                        int index = source.indexOf(entry);
                        if (index > -1 && index < source.size()) {
                            prev = (Instrument)source.get(index);
                        }
                    }
                }

                this.pageIndex = prev != null ? prev.position : 1;
            }
        }

        if (this.searchListener != null) {
            this.searchListener.onSearchRequested(this, this.query, this.pageIndex);
        } else {
            rst = false;
        }

        return rst;
    }

    /**
     * The table's load-more event requests the page derived from the last shown result.
     */
    @Override
    public void onLoadMore() {
        this.requestSearch(false);
    }

    /**
     * Applies one changed session key to the screen. A null session, the None key or a missing
     * activity makes it do nothing, and keys other than the three in columns are ignored.
     */
    public final void handleDataEvent(DataKey field, StockCache session) {
        if (session != null && field != DataKey.None && this.activity != null) {
            switch (field.ordinal()) {
                case 452: {
                    // search words: show them in the search bar
                    this.query = session.searchWords;
                    this.activity.runOnUiThread(new SearchBarTextUpdater(this));
                    break;
                }
                case 453: {
                    // result count label
                    String filter = "%s: %d";
                    String totalLabel = StockHelper.getResString(StringRes.LBL_STOCK_SEARCH_RESULT);
                    // Locale.US keeps ASCII digits whatever the device locale; a total of 25 gives
                    // the label text followed by ": 25".
                    filter = String.format(Locale.US, filter, totalLabel, session.searchTotal);
                    this.setTextNoStyle(this.views.totalLabel, filter);
                    break;
                }
                case 145: {
                    // result list: copy, sort and hand to the adapter
                    DataKey sortBy = this.sortField;
                    SortOrder order = this.sortOrder;
                    if (order == SortOrder.None)
                        order = SortOrder.Descending;
                    if (sortBy == DataKey.None)
                        sortBy = DataKey.NewsDate;
                    // results stays locked through both the copy and the sort, while the session
                    // list is locked only during the copy.
                    synchronized (this.results) {
                        ArrayList source = this.sessionState.searchResults;
                        synchronized (source) {
                            this.results.clear();
                            this.results.addAll(source);
                        }
                        // Collections.sort is stable, so for sort fields that the comparator
                        // treats as equal, the session's order is kept.
                        if (this.results.size() > 1) {
                            Collections.sort(this.results, new ResultComparator(this, sortBy, order));
                        }
                    }

                    SearchResultAdapter adapter = this.adapter;
                    ArrayList list = this.results;
                    String query = this.query;
                    ResultsUpdater task = new ResultsUpdater(adapter, list, query);
                    // The updater receives this same results list, not a copy, and copies its
                    // entries into the adapter's rows when it runs on the UI thread.
                    adapter.activity.runOnUiThread(task);
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Hides the overlay and reloads the table on the UI thread; unlike SearchListener.onCancel, it
     * takes no fragment and does not notify the listener.
     */
    public void onCancel() {
        this.setOverlayVisible(false);
        if (this.tableView != null) {
            TableRefreshTask task = new TableRefreshTask(this);
            this.activity.runOnUiThread(task);
        }

    }
}
