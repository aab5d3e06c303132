package app.login.callbacks;

import android.view.View;

import app.base.AnchoredDialog;
import app.cache.key.ScopedKey;
import app.data.context.Quote;
import app.data.context.SymbolList;
import app.field.Exchange;
import app.field.QuoteView;
import app.field.UrlKey;
import app.format.StockHelper;
import app.stocksearch.SearchScreenCallback;
import app.stocksearch.StockSearchView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The page of one user symbol list: the header popup picks the list, the footer popup the column
 * view, edit mode selects rows to clear, and the search popover adds symbols. The tasks and
 * listeners of this package act on its fields.
 */
public class WatchlistFragment extends app.ui.bottombar.WatchlistFragment
        implements ChoiceListener, SelectionListener, SearchScreenCallback {

    public final ListViews views = new ListViews();
    public final ItemViewHolder headerHolder = new ItemViewHolder(null);
    public TableBaseView tableView = null;
    public View snapFooter = null;
    public ItemListAdapter adapter = null;
    public StockSearchView inputSource = null;

    /** The list shown; null until one is chosen. */
    public SymbolList currentList = null;
    /** The symbols shown, in list order. */
    public final ArrayList symbols = new ArrayList();
    /** The symbols checked in edit mode. */
    public final ArrayList selectedSymbols = new ArrayList();
    public EditMode mode = EditMode.Normal;

    /** The lists the header popup offers (their identities). */
    public final ArrayList columnLabels = new ArrayList();
    public AnchoredDialog headerDialog = null;
    public ItemDropdown headerPopup = null;
    /** The column views the footer popup offers. */
    public final ArrayList sortModes = new ArrayList(Arrays.asList(QuoteView.values()));
    public QuoteView sortMode = QuoteView.Price;
    public AnchoredDialog footerDialog = null;
    public SingleChoiceSpinner footerPopup = null;

    /** Switches between browsing and edit mode; rows show their check box only in edit mode. */
    public void setMode(EditMode mode) {
        this.mode = mode;
        boolean editing = mode == EditMode.Edit;
        if (adapter != null) {
            adapter.editMode = editing;
            adapter.setSelectedItems(selectedSymbols);
            adapter.scheduleDataRefresh();
        }
        StockHelper.runOnUiThread(new ToggleViewPairTask(this, editing), activity);
        updateSelectionHeader();
    }

    /** Clears the checked symbols from the list, saves it and returns to browsing. */
    public void finishEdit() {
        if (currentList == null) {
            return;
        }
        synchronized (selectedSymbols) {
            for (Object symbol : selectedSymbols) {
                currentList.removeSymbol((String) symbol, true);
            }
            selectedSymbols.clear();
        }
        currentList.syncLists(false);
        saveWatchlist(currentList, false);
        refreshListContent();
        setMode(EditMode.Normal);
    }

    /** Makes the list with this identity the one shown; the checked symbols are dropped. */
    public void selectList(ScopedKey key) {
        currentList = key != null ? networkManager.getProfile(key.name, key.source, true) : null;
        synchronized (selectedSymbols) {
            selectedSymbols.clear();
        }
    }

    /** Shows the list's name in the header and the selection count. */
    public void refreshListHeader() {
        setTextNoStyle(headerHolder.titleText, currentList != null ? currentList.lock.get(appSettings.language) : "");
        updateSelectionHeader();
    }

    /** Reloads the rows from the list: its edit copy in edit mode, its saved symbols otherwise. */
    public void refreshListContent() {
        ArrayList quotes = new ArrayList();
        synchronized (symbols) {
            symbols.clear();
            if (currentList != null) {
                symbols.addAll(mode == EditMode.Edit ? currentList.editingSymbols : currentList.symbols);
            }
            for (Object symbol : symbols) {
                quotes.add(sessionState.getQuoteItem((String) symbol, true));
            }
        }
        if (adapter != null) {
            StockHelper.runOnUiThread(new ItemsUpdater(adapter, quotes), activity);
        }
    }

    /** Subscribes the page to the shown symbols and asks for their quotes. */
    public void requestQuotes() {
        ArrayList<String> codes = new ArrayList<>();
        synchronized (symbols) {
            for (Object symbol : symbols) {
                codes.add((String) symbol);
            }
        }
        setSymbols(codes, true);
        sendListRequest(codes, UrlKey.Sub);
    }

    /** The header shows how many rows are checked while editing, and nothing otherwise. */
    public void updateSelectionHeader() {
        String text = mode == EditMode.Edit ? selectedSymbols.size() + "/" + symbols.size() : "";
        setTextNoStyle(headerHolder.countText, text);
    }

    /** A symbol confirmed in the search popover is added to the list and saved. */
    public void onValueConfirmed(String code, Exchange exchange) {
        dismissPopover();
        if (currentList == null || code == null || code.length() == 0) {
            return;
        }
        if (!currentList.containsSymbol(code, false)) {
            currentList.addSymbol(code, false, false);
            saveWatchlist(currentList, false);
            refreshListContent();
            requestQuotes();
        }
    }

    @Override
    public void onSubmit(StockSearchView searchScreen) {
        StockHelper.runOnUiThread(new StatusUpdateRunnable(this, searchScreen.query), activity);
    }

    @Override
    public void onQueryChanged(StockSearchView searchScreen, String query) {
        // The search view filters its own results as the query changes.
    }
}
