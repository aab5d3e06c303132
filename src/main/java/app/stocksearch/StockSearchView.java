/*
 * Shows a searchable list of instruments from the session, split into a top group for the active
 * mode (index or tracked symbols) and a group with the rest. onResume rebuilds the source list
 * `filteredItems` from `infoSession.instruments` using `showIndex` and `showFutures`, restores the
 * saved mode and query, and calls `refreshResults`. Changes to the input text, focus and confirm
 * actions call `refreshResults` again. That method rebuilds `topResults` and `results` and passes
 * them to the adapter. The query and mode are written back to `infoSession` so that a later
 * onResume can restore them.
 */
package app.stocksearch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ConfirmListener;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.SortOrder;
import app.format.StockHelper;
import app.model2.Instrument;
import app.model2.Match;
import app.table.list.CellType;
import app.table.list.TableEventListener;
import app.table.list.TableRow;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

//Kontrol ini akan menampilkan daftar hasil pencarian saham
public class StockSearchView extends WatchlistFragment implements ItemCallback, TableEventListener, ConfirmListener {

    /**
     * Mode values are also stored in `infoSession.savedMode` and copied to `adapter.highlight`, so
     * their numbers must stay in step with those users.
     */
    private static final int MODE_ALL = 0;
    private static final int MODE_FUTURES = 1;
    private static final int MODE_INDEX = 2;

    public SearchScreenCallback          callback;
    /**
     * Holds the widgets that onCreateView looks up. Most methods check a widget for null before
     * using it.
     */
    public final   SearchViews            views    = new SearchViews(null);

    public TableBaseView       table;
    public SearchResultAdapter adapter;

    /**
     * Matches that belong to the active mode's category, for example index symbols while mode is
     * `MODE_INDEX`. The header row built in `refreshResults` sits above them.
     */
    public  final ArrayList<Instrument> results    = new ArrayList<>();
    /**
     * Holds every match not placed in `topResults`.
     */
    public  final ArrayList<Instrument> topResults = new ArrayList<>();
    /**
     * The instruments that searches run over. It is rebuilt only in `rebuildFilteredItems`, so
     * flag changes take effect at the next onResume.
     */
    public  final ArrayList<Instrument> filteredItems = new ArrayList<>();

    public String query = null;
    public int mode = MODE_ALL;

    /**
     * These two flags decide which symbol kinds enter `filteredItems`, which tabs
     * `updateButtonLayout` shows, and which saved mode onResume may restore.
     */
    public boolean showIndex   = false;
    public boolean showFutures = false;

    public StockSearchView(){
        // Tags this fragment with the stock-search deep-link target so the host can identify it.
        this.mainType = DeepLinkTarget.StockSearch;
        results.clear();
        topResults.clear();
        filteredItems.clear();
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override
    public void onFocusGained(CustEditText s) {
        s.showKeyboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.stock_search_vn_view_ctrl, container, false);

        views.clearButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Cancel);
        // The clear button passes this fragment to `ConfirmClickListener`, which sends its action
        // back through the fragment's callbacks.
        views.clearButton.setOnClickListener(new ConfirmClickListener(this));

        views.resultCountLabel = (TextView) rootView.findViewById(ViewIds.lbl_Total);

        views.allTab = (Button) rootView.findViewById(ViewIds.btn_All);
        views.allTab.setOnClickListener(new ModeAllClickListener(this));

        views.thirdTab = (Button) rootView.findViewById(ViewIds.btn_Index);
        views.thirdTab.setOnClickListener(new ModeThirdClickListener(this));

        views.secondTab = (Button) rootView.findViewById(ViewIds.btn_Futures);
        views.secondTab.setOnClickListener(new ModeSecondClickListener(this));

        views.topBar = rootView.findViewById(ViewIds.viewSepH);
        views.divider = rootView.findViewById(ViewIds.viewSearch);

        views.searchInput = (CustEditText) rootView.findViewById(ViewIds.view_SearchBar);
        views.searchInput.setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        // Uses the visible-password text variation, so characters stay readable while typed rather
        // than being masked.
        views.searchInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        views.suggestionsPanel = (RelativeLayout) rootView.findViewById(ViewIds.view_SearchBar_overlay);
        views.statusLabel = (TextView) rootView.findViewById(ViewIds.lbl_stock_search_input_hint);
        // Touching the suggestions overlay hides it through `HideSuggestionsTouchListener`.
        // onResume also forces the overlay to `GONE`.
        views.suggestionsPanel.setOnTouchListener(new HideSuggestionsTouchListener(this));
        // Registers this fragment as the input's listener, which routes text-change, focus and
        // confirm events to the methods below.
        views.searchInput.listener = this;

        views.separator = rootView.findViewById(ViewIds.viewBody);
        views.tabBar = (LinearLayout) rootView.findViewById(ViewIds.view_DayRangeContainer);

        table =  (TableBaseView)rootView.findViewById(ViewIds.view_TableContent);
        // The adapter is created only when the table view exists in the layout.
        // `refreshAdapterColors` checks the adapter for null before use.
        if (table != null) {
            table.eventListener =this;
            table.hasHeader = true;
            adapter = new SearchResultAdapter(activity, table.views.listView);
            table.setAdapter(adapter);
        }

// Update warna & visibility button sesuai showFutures / showIndex
        updateButtonLayout();

        return rootView;
    }

    @Override public void onAttach(Context context) { super.onAttach(context); }
    @Override public void onCreate(Bundle savedInstanceState){ super.onCreate(savedInstanceState); }
    @Override public void onActivityCreated(Bundle savedInstanceState) { super.onActivityCreated(savedInstanceState); }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the view as pending close on every start. `onPopoverClosed` clears the flag when
        // the view stops.
        this.isPendingClose = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (views.searchInput != null) {
            // 🔧 Jangan minta fokus, cukup sembunyikan keyboard jika sebelumnya terbuka
            hideKeyboard(views.searchInput, false);
        }
    }

    @Override public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh closes the search screen instead of reloading data.
        dismiss(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the source list before the mode and query are restored, so `refreshResults`
        // runs over the current flags. Example: a saved mode of 2 (index) with `showIndex` false
        // falls back to `MODE_ALL`.
        rebuildFilteredItems();

        // 🔸 Tentukan mode aktif berdasarkan visibility tombol
        mode = MODE_ALL;
        int modeCount = 1;
        if (showIndex) modeCount++;
        if (showFutures) modeCount++;

        // Cek apakah mode lama (infoSession.savedMode) masih berada dalam jangkauan
        mode = ((infoSession.savedMode == MODE_FUTURES && showFutures)
                || (infoSession.savedMode == MODE_INDEX && showIndex))
                ? infoSession.savedMode
                : MODE_ALL;

        // 🔹 Restore teks pencarian terakhir
        query = infoSession.savedQuery;
        // The status label receives the restored query only when it is non-empty; otherwise the
        // label keeps its previous text.
        if (query.length() > 0) {
            views.statusLabel.setText(query);
        }

        if (views.searchInput != null) {
            views.searchInput.setText(query);
        }

        // 🔹 Samakan warna tab dan data hasil pencarian
        refreshAdapterColors();

        // Runs the search with the restored query so the table matches the input text before the
        // delayed focus request fires 500 ms later.
        refreshResults(query);

        // 🔹 Pastikan suggestionsPanel tersembunyi
        views.suggestionsPanel.setVisibility(View.GONE);

        // 🔹 Fokuskan input setelah delay kecil
        new Handler().postDelayed(new FocusSearchInputRunnable(this), 500);
    }

    /* 🔄 Sinkronkan warna & state tombol Index, Futures, dan Semua */
    public final void refreshAdapterColors() {
        // The adapter receives the mode number so it can highlight the rows of the active
        // category.
        if (adapter != null) {
            adapter.highlight = mode;
        }

        // The colors are read here and applied inside `TabColorUpdater`. `runOnUiThread` lets this
        // method be called from any thread.
        int textColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        int bgColor   = StockHelper.getThemeColor(ThemeKey.BGCOLOR_HEADER_SUB);

        // Jalankan update UI di main thread
        StockHelper.runOnUiThread(new TabColorUpdater(this, bgColor, textColor), activity);
    }

    @Override
    public void onStop() {
        // Closes the popover without a drag request: this refreshes the UI unless `skipUpdate` is
        // set, clears `isPendingClose` and unsubscribes from `sessionState`.
        onPopoverClosed(false);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void onDestroy(){ super.onDestroy(); }

    @Override public void onDetach() { super.onDetach(); }

    // ── ConfirmListener ─────────────────────────────────────────────────────

    @Override
    public void onTextChanged(CustEditText ctrl, String text) {
        // Reads the text from the search input rather than from the `text` argument, then searches
        // immediately without saving the query to the session.
        query = views.searchInput.getText().toString();
        refreshResults(query);
    }

    @Override
    public void onFocusLost(CustEditText ctrl) {
        query = views.searchInput.getText().toString();
        refreshResults(query);
    }

    @Override
    public void onItemSelected(CustEditText ctrl, int actionNext) {
        if (ctrl == null) return;
        hideKeyboard(ctrl, false);

        String input = views.searchInput.getText().toString();
        // An empty input leaves both `query` and the saved query unchanged, and no search is run.
        if (StringUtils.isEmpty(input) || input.length() < 1) return;

        query = input;
        // Confirming the input persists the query so that onResume can restore it.
        infoSession.savedQuery = input;
        refreshResults(query);
    }

    @Override public void setPendingClose() {
        this.isPendingClose = true;
    }

    @Override
    public void onTextCleared(CustEditText ctrl) {
        if (views.searchInput != null) {
            // Clearing the text only drops edit focus; the results refresh through the text-change
            // callback, if the input fires it.
            views.searchInput.clearEditFocus();
        }
    }

    @Override
    public void onPopoverClosed(boolean dragRequested) {
        // Skips the UI refresh when `skipUpdate` is set. The pending-close flag is cleared and the
        // subscription is removed in every case.
        if (!this.skipUpdate) {
            this.refreshUi();
        }
        this.isPendingClose = false;
        sessionState.removeSubscriber(this);
    }

    // ── ItemCallback ────────────────────────────────────────────────────────

    @Override
    public void onItemClicked(SubscriptionRegistry registry, DataKey column) {
        super.onItemClicked(registry, column);
    }

    @Override
    public void onCellTouched(View view, int id, int row, DataKey col, int type) {}

    @Override
    public void onSortRequested(View view, DataKey column, int type, SortOrder order) {
        // Daftar hasil pencarian tidak mendukung sorting
    }

    // ── TableEventListener ──────────────────────────────────────────────────

    @Override
    public void onColumnScrolled(View view, int pos, int firstVisible) {
        // Column position 0 maps to the top group when that group is non-empty. Otherwise
        // `firstVisible` indexes into `results`. Example: with 3 top results and pos 0, index 2
        // reads `topResults.get(2)`. The index must lie within the chosen list.
        ArrayList<Instrument> source =
                (pos == 0 && topResults.size() > 0) ? topResults : results;

        Instrument it = source.get(firstVisible);
        if (it == null) return;

        String symbol = it.symbol;
        if (symbol == null || symbol.length() <= 0) return;

        if (callback != null) {
            // Saves the current input text before the callback runs, so a screen switch triggered
            // by the callback still restores the search.
            infoSession.savedQuery = views.searchInput.getText().toString();
            callback.onQueryChanged(this, it.symbol);
        }
    }

    // ── Logika internal ─────────────────────────────────────────────────────

    /**
     * Rebuild filteredItems (called from onResume).
     * refreshResults() then works from this list.
     */
    public final void rebuildFilteredItems() {
        // Index symbols are kept only when `showIndex` is set, and tracked symbols only when
        // `showFutures` is set. Other symbols are always kept. The index check comes first, so a
        // symbol that is both is governed by `showIndex` alone.
        filteredItems.clear();
        // The list is rebuilt only when there is at least one instrument; with none,
        // filteredItems stays empty and every search returns nothing.
        if (infoSession.instruments.size() > 0) {
            for (Instrument s : infoSession.instruments) {
                if (StockHelper.isIndex(s.symbol)) {
                    if (!showIndex) continue;
                } else if (StockHelper.isTracked(s.symbol)) {
                    if (!showFutures) continue;
                }
                filteredItems.add(s);
            }
        }
    }

    /** Filter ulang hasil pencarian dan update adapter. */
    public final void refreshResults(String keyword) {
        Instrument it;
        Match m1, m2;
        ArrayList rows = new ArrayList();
        TableRow row = null;

        topResults.clear();
        results.clear();

        // --- Filtering logic ---
        for (int i = 0; i < filteredItems.size(); i++) {
            it = filteredItems.get(i);
            // `m1` looks for the keyword in the symbol and `m2` looks in the language-dependent
            // text for `appSettings.language`.
            m1 = it.findRange(it.symbol, keyword);
            m2 = it.findMatch(keyword, appSettings.language);

            // An instrument is dropped only when the keyword is non-empty and neither match is
            // valid. An empty keyword therefore lists every item in `filteredItems`.
            if ((m1 == null || !m1.isValid()) && (!m2.isValid()) && keyword.length() != 0) continue;

            // In `MODE_ALL` neither condition can hold, so every match goes to `results` and
            // `topResults` stays empty.
            if ((mode == MODE_INDEX && StockHelper.isIndex(it.symbol)) ||
                    (mode == MODE_FUTURES && StockHelper.isTracked(it.symbol))) {
                topResults.add(it);
            } else {
                results.add(it);
            }
        }

        // The top group's header uses the current label of the matching tab, so it follows
        // language changes without a separate string.
        if (topResults.size() > 0) {
            String title = "";
            if (mode == MODE_INDEX && views.thirdTab != null)
                title = views.thirdTab.getText().toString();
            else if (mode == MODE_FUTURES && views.secondTab != null)
                title = views.secondTab.getText().toString();

            // Header rows are single-column, locked, non-interactive caption cells with a width of
            // 150.
            row = new TableRow();
            row.columnCount = 1;
            row.lockCount = 1;
            row.totalCount = 1;
            row.setWidths(150);
            row.setEnabledFlags(false);
            row.setCellTypes(CellType.LabelCap);
            row.setContents(title);
            row.setGravities(3);
            rows.add(row);
        }

        // A second header is always added: "All" in `MODE_ALL`, otherwise the "other" label above
        // `results`. `rows` therefore holds one or two header rows.
        row = new TableRow();
        row.columnCount = 1;
        row.lockCount = 1;
        row.totalCount = 1;
        row.setWidths(150);
        row.setEnabledFlags(false);
        row.setCellTypes(CellType.LabelCap);
        row.setContents(mode == MODE_ALL ? StringRes.LBL_ALL : StringRes.LBL_TL_OTHER);
        row.setGravities(3);
        rows.add(row);

        // `adapter.rows` holds only these headers. The instrument lists go in separately through
        // `setResults`, which receives the `query` field rather than the `keyword` parameter.
        adapter.rows = rows;

        adapter.setResults(topResults, results, query);

        // update result count on UI thread
        final int total = topResults.size() + results.size();
        // The count covers both groups and is posted to the current activity's UI thread, so
        // callers may run off the main thread.
        StockHelper.runOnUiThread(new ResultCountUpdater(this, total), BaseApplication.currentActivity);
    }

    /** Update layout tombol mode (Semua / Futures / Index). */
    public final void updateButtonLayout() {

        if (views.tabBar != null){
            // The tab bar is hidden only when neither extra mode is available, leaving "All" as
            // the sole mode.
            if (!showIndex && !showFutures) views.tabBar.setVisibility(View.GONE);
            else views.tabBar.setVisibility(View.VISIBLE);
        }
        if (views.secondTab != null) {
            if (!showFutures) {
                views.secondTab.setVisibility(View.GONE);
            } else {
                // The second tab uses the center-segment background when the index tab follows it,
                // and the right-end background when it is last.
                int buttonResId = showIndex
                        ? ThemeKey.DRAW_ROUNDED_GROUP_BTN_CENTER
                        : ThemeKey.DRAW_ROUNDED_GROUP_BTN_RIGHT;

                int resId = StockHelper.getThemeResId(buttonResId);
                views.secondTab.setBackgroundResource(resId);
                views.secondTab.setVisibility(View.VISIBLE);
            }
        }

        if (views.thirdTab != null) {
            views.thirdTab.setVisibility(!showIndex ? View.GONE : View.VISIBLE);
        }

        if (views.divider != null) {
            views.divider.getLayoutParams();
            int baseWeight = 3;
            // Visible tabs split a base weight of 3 evenly. With both extra tabs each gets 1.0,
            // with one extra each gets 1.5, and with "All" alone it gets 3.0.
            int totalButtons = 1 + (showIndex ? 1 : 0) + (showFutures ? 1 : 0);
            float w = (float) baseWeight / totalButtons;

            // Terapkan ke tombol All
            if (views.allTab != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) views.allTab.getLayoutParams();
                lp.weight = w;
                views.allTab.setLayoutParams(lp);
            }

            // Other visible buttons share the same weight
            if (showFutures && views.secondTab != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) views.secondTab.getLayoutParams();
                lp.weight = w;
                views.secondTab.setLayoutParams(lp);
            }
            if (showIndex && views.thirdTab != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) views.thirdTab.getLayoutParams();
                lp.weight = w;
                views.thirdTab.setLayoutParams(lp);
            }
        }
    }

    // ── Helper internal ────────────────────────────────────────────────

    public final void commitSearch() {
        // Drops focus first, then stores the input as both the live and the saved query. The mode
        // is saved after the search, so the next onResume restores both.
        views.searchInput.clearEditFocus();
        query = views.searchInput.getText().toString();
        infoSession.savedQuery = views.searchInput.getText().toString();
        refreshResults(query);
        infoSession.savedMode = mode;
    }

    // ── Theme & Language ──────────────────────────────────────────────

    @Override
    public void onLanguageChanged(Language language) {
        // Reapplies the placeholder string and passes the new language to the table so that its
        // text is redrawn.
        this.updateTitleWidth();
        views.searchInput.setPlaceHolder(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        if (table != null) {
            table.onDataUpdated(language);
        }
    }

    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
        // Recolors the separators, clear button and labels from theme keys, then passes the theme
        // to the table so its rows are redrawn.
        this.setBackgroundColorRes(views.divider, ThemeKey.BGCOLOR_VIEW_WS_SOLID);
        this.setBackgroundColorRes(views.separator, ThemeKey.BGCOLOR_VIEW_WS_SOLID);
        this.setBackgroundColorRes(views.topBar, ThemeKey.BGCOLOR_PANEL_SEP);
        this.setBackgroundRes(views.clearButton, ThemeKey.DRAW_BTN_ZOOM_OUT);
        this.setTextColorRes(views.resultCountLabel, ThemeKey.FGCOLOR_TEXT_CAP);
        this.setTextColorRes(views.statusLabel, ThemeKey.FGCOLOR_TEXT_CAP);
        if (table !=null) table.notifyRowData(theme);
    }

}
