/*
 * Runs a symbol search screen over a numeric pad. Each caption typed on the pad filters a pool of
 * candidate instruments into `results`, which the table adapter shows. When the keyword is empty,
 * the pool is the recently used symbols; otherwise it is the full instrument list for the current
 * mode. A chosen symbol is handed to a pending watchlist fragment if one was passed in as popover
 * args; otherwise it opens a quote or derivatives ticket page. `onResume` loads and subscribes the
 * profile watchlist, refreshes and opens the pad, and `onPause` undoes these steps in reverse.
 */
package app.ui.symbolsearch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.compat.StringUtils;
import app.base.ConfirmListener;
import app.base.SubscriptionRegistry;
import app.cache.key.KeySource;
import app.cache.request.RequestBase;
import app.common.language.Language;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.data.context.SymbolList;
import app.field.ConnectionState;
import app.field.DataKey;
import app.field.Exchange;
import app.field.PageId;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.CardTier;
import app.format.StockHelper;
import app.model2.Instrument;
import app.numpad.InputType;
import app.numpad.NumPadMode;
import app.numpad.TextCallback;
import app.table.view.SectionCallback;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;

public class SymbolSearchFragment extends WatchlistFragment implements SectionCallback, ConfirmListener, TextCallback {
    /**
     * Widgets found in `onCreateView`. Each one is null-checked before use because `findViewById`
     * can return null.
     */
    public final PanelWidgets views = new PanelWidgets();
    /**
     * Pool that the keyword is filtered from. It is rebuilt only when a refresh is forced or the
     * keyword switches between empty and non-empty, and it is always accessed while synchronized
     * on itself.
     */
    public ArrayList<Object> candidates = new ArrayList<>();
    /**
     * Filtered list that the adapter displays and that table rows index into. It is cleared and
     * refilled on every refresh under its own lock.
     */
    public ArrayList<Object> results = new ArrayList<>();
    public SymbolSearchAdapter adapter = null;
    /**
     * Profile watchlist that selected symbols are added to. It is loaded in `onResume` and
     * released in `onPause`.
     */
    public SymbolList symbolList = null;
    public TCUCNumPadView numPad;
    /**
     * Last text typed on the pad. It is null before the first refresh and becomes "" after
     * `refreshResults(null, ...)`.
     */
    public String keyword = null;

    /**
     * Fragment that receives submitted symbols instead of a page request. It is set from popover
     * args and cleared in `onPause`.
     */
    public WatchlistFragment pendingTarget = null;
    /**
     * True when the target fragment does not auto-update. It lets `onTitleSet` submit the first
     * result rather than the raw keyword.
     */
    public boolean inputAllowed = false;
    @Override
    public void setPanel(FrameLayout frame, int sizeId, int id, Boolean add) {
    }
    @Override
    public void addPanel(FrameLayout frame, int id) {
    }
    @Override
    public void bindItem(View view, int section, int row, DataKey field, int labelId) {
        // Only this one field ordinal triggers an add to the watchlist; every other field is
        // ignored.
        if (field.ordinal() == 552) {

            Instrument ins = null;
            // A row at or beyond `results.size()` leaves `ins` null, so nothing happens.
            if (row < results.size())
                ins = (Instrument)results.get(row);

            String s = null;
            if (ins!=null) {
                s = ins.symbol;
                // Equity symbols are normalised with `ForceRT` before the market check.
                if (!isDerivatives())
                    s = StockHelper.formatSymbol(s, Exchange.None, QuoteDelayMode.ForceRT);

                // Derivatives skip the market check. Equities for which `isMarketOpen` returns
                // false get a no-permission message instead.
                if (isDerivatives() || StockHelper.isMarketOpen(s)) {
                    if (symbolList!=null && !StringUtils.isNullOrEmpty(s)) {
                        // When the list is full, a mode-specific message is shown and nothing is
                        // added.
                        if (symbolList.isFull()) {
                            int key = (isDerivatives() ? StringRes.MSG_WL_DERIVATIVES_FULL : StringRes.MSG_WL_EQUITY_FULL);
                            MessageDialogs.showMessage(null, StockHelper.getResString(key));
                        } else {
                            symbolList.addSymbol(s, false, false);
                            saveWatchlist(symbolList, false);
                        }
                    }
                } else MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.MSG_NO_PERMISSION),null, null, true);
            }
        }
    }
    @Override
    public void bindHeader(View view, int section, int row) {
    }
    /**
     * Tapping a row submits its symbol and records it in the recent list for the current mode.
     * `refreshResults` shows that recent list when the keyword is empty.
     */
    @Override
    public void bindFooter(View view, int section, int row) {
        String s = null;
        Instrument ins = null;
        if (row < results.size())
            ins = (Instrument)(results.get(row));
        if (ins!=null)
            s = ins.symbol;
        submitSymbol(s);
        if (!StringUtils.isNullOrEmpty(s))
            if (isDerivatives())
                infoSession.updateReservedFutures(s);
            else
                infoSession.updateReserved(s);
    }
    @Override
    public void onValueSet(View view, String s, Exchange exchange) {
        // The pad is hidden first, then the value is submitted, formatted with the exchange the
        // pad reported.
        setNumPadVisible(false);
        submitSymbol(StockHelper.formatSymbol(s, exchange, QuoteDelayMode.Realtime));
    }
    @Override
    public void onTitleSet(View i, String s) {
        if (StringUtils.isNullOrEmpty(s))
            return;

        // Defaults to the typed keyword. Derivatives, or a target that allows input, take the
        // first result instead. A derivatives search with no results yields null, so
        // `submitSymbol` returns early and the pad stays open.
        String tkr = keyword;
        if (isDerivatives() || inputAllowed) {
            if (results.size() > 0)
                tkr = ((Instrument) results.get(0)).symbol;
            else if (isDerivatives())
                tkr = null;
        }
        submitSymbol(tkr);
        // The pad closes only when a symbol was actually submitted.
        if (!StringUtils.isNullOrEmpty(tkr)) {
            if (numPad!=null)
                numPad.onCloseClicked();
        }
    }
    @Override
    public void onCaptionSet(View i, String s) {
        // Every caption change re-filters the results and updates the hint label.
        refreshResults(s, false);
        updateHint(s);
    }
    @Override
    public void onLabelSet(View view, String s) {
    }
    @Override
    public void onHintSet(View view, String s) {
    }
    @Override
    public void onFocusGained(CustEditText text) {
        setFocusedEditText(text);
        setNumPadVisible(true);
    }
    @Override
    public void onTextChanged(CustEditText text, String s) {
    }
    @Override
    public void onItemSelected(CustEditText textView, int status) {
        if (textView==null)
            return;

        hideKeyboardFor(textView);
    }
    @Override
    public void onTextCleared(CustEditText text) {
        hideKeyboardFor(text);
    }
    @Override
    public void onFocusLost(CustEditText text) {
    }
    @Override
    public void onPopoverArgs(Object args) {
        onPopoverArgsChanged(args, false);
    }
    @Override
    public void onPopoverArgsChanged(Object args, boolean notify) {
        WatchlistFragment frag = null;
        // Args of any other type set the target to null. `inputAllowed` then keeps its previous
        // value.
        if (args!=null && args instanceof WatchlistFragment)
            frag = (WatchlistFragment)args;

        pendingTarget = frag;

        if (frag!=null)
            inputAllowed = !frag.autoUpdate;
    }
    @Override
    public void onRefresh() {
    }
    @Override
    public void onClear() {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is needed later to build the adapter in `onViewCreated`.
        if (context instanceof Activity)
            this.activity = (Activity) context;
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle save) {
        View view = inflater.inflate(LayoutIds.symbol_search_view_ctrl, parent, false);
        // `onThemeChanged` uses `layout.root` to repaint the background.
        layout.root = (ViewGroup)view;

        views.title = view.findViewById(ViewIds.lbl_Title);
        views.icon = (ImageView)view.findViewById(ViewIds.imgTitleTop);

        views.layout = (RelativeLayout)view.findViewById(ViewIds.viewTitle);
        views.button = (CustImageButton)view.findViewById(ViewIds.btn_Back);

        views.tableView = (TCTableBaseView)view.findViewById(ViewIds.viewTable);
        views.label = (TextView)view.findViewById(ViewIds.lbl_Keyword);
        views.footer = (RelativeLayout)view.findViewById(ViewIds.viewSearch);
        views.progressBar = (ProgressBar)view.findViewById(ViewIds.progressBar);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle save) {
        super.onViewCreated(view, save);
        if (views.button!=null)
            views.button.setOnClickListener(
                    new DismissClickListener(this));
        // The fragment serves as the table's load-more listener and supplies a fresh adapter bound
        // to the table's list view.
        if (views.tableView!=null) {
            views.tableView.loadMoreListener = this;
            SymbolSearchAdapter adapter = new SymbolSearchAdapter(activity, views.tableView.viewHolder.listView);
            this.adapter = adapter;
            views.tableView.setAdapter(adapter);
        }
        if (views.footer!=null) {
            // Tapping the search bar reopens the pad.
            views.footer.setOnClickListener(
                    new NumPadClickListener(this));
        }

        // The pad is created once per view and stays invisible until `setNumPadVisible(true)`.
        if (numPad==null) {
            numPad = app.themeManager.createNumPad();
            numPad.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroyView() {
        if (numPad!=null) {
            // The callback is detached so the pad cannot call back into this fragment once its
            // view is gone.
            numPad.callback = null;
            numPad = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Compares `subType` with `ScreenMode.Derivatives`. Search lists, pad modes, symbol formatting
     * and page targets all branch on this result.
     */
    public final Boolean isDerivatives() {
        return subType.equals(ScreenMode.Derivatives);
    }
    /**
     * Showing the pad rebuilds its modes each time: equities get `StockHKSESZ` before `Default`,
     * derivatives get only `Default`. It then prefills the keyword and attaches this fragment as
     * callback. Hiding the pad detaches the callback.
     */
    public final void setNumPadVisible(boolean vis) {
        if (numPad!=null) {
            if (vis) {
                ArrayList<NumPadMode> am = new ArrayList<>();
                if (!isDerivatives())
                    am.add(NumPadMode.StockHKSESZ);
                am.add(NumPadMode.Default);
                numPad.setAvailableModes(am);
                numPad.setMode(InputType.MKT);
                numPad.setInputText(keyword);
                numPad.callback = this;
                numPad.show();
            } else {
                numPad.onCloseClicked();
                numPad.callback = null;
            }
        }
    }
    /**
     * Null or empty input is ignored. Input is trimmed and upper-cased, and equities are also
     * formatted for real-time, so " abc " becomes "ABC" before formatting. The symbol then goes to
     * `pendingTarget` (and the host is notified) or into a page request for the current mode.
     */
    public final void submitSymbol(String s) {
        if (StringUtils.isNullOrEmpty(s))
            return;

        s = s.trim().toUpperCase();
        if (!isDerivatives())
            s = StockHelper.formatSymbol(s, Exchange.None, QuoteDelayMode.Realtime);

        if (pendingTarget!=null) {
            pendingTarget.onPopoverArgsChanged(s, true);
            notifyHostUpdated();
        } else if (!StringUtils.isNullOrEmpty(s)) {
            RequestBase args = new RequestBase();
            args.payload = s;
            sendPageRequest((isDerivatives() ? PageId.DerivativesTicket : PageId.QuoteL1), args);
        } else notifyHostUpdated();

        // The pad text is cleared whichever route was taken.
        if (numPad!=null)
            numPad.setInputText("");
    }
    public final void refreshResults(String s, Boolean force) {
        // Both flags are taken before `keyword` is overwritten. `b1` means the old keyword was
        // empty and `b2` means the new one is.
        Boolean b1 = StringUtils.isNullOrEmpty(keyword), b2 = StringUtils.isNullOrEmpty(s);
        keyword = s!=null ? s : "";

        // Going from "" to "7" gives `b1` true and `b2` false, so the pool is rebuilt from the
        // full list. Going from "7" to "70" leaves both false, so the existing pool is only
        // filtered again.
        if (force || b1!=b2) {
            synchronized (candidates) {
                if (candidates.size()>0)
                    candidates.clear();

                // an empty keyword lists the recently used symbols
                if (b2) {
                    // Recent symbols for the mode are looked up one by one; symbols that are not
                    // found are skipped.
                    ArrayList<String> al = (isDerivatives() ? infoSession.reserved2 : infoSession.reserved);
                    for (String sym : al) {
                        Instrument ins = null;
                        if (isDerivatives())
                            ins = infoSession.findFundamentalItem(sym, false);
                        else
                            ins = infoSession.findFuturesItem(sym, false);

                        if (ins!=null)
                            candidates.add(ins);
                    }
                } else if (isDerivatives())
                    candidates.addAll(infoSession.fundamentalFilter);
                else
                    candidates.addAll(infoSession.fundamentalItems);
            }
        }

        // The filtered copy is taken under the candidates lock and then swapped in under the
        // results lock, so each list is held only briefly.
        SymbolFilter filter = new SymbolFilter(this, keyword);
        ArrayList<Object> temp = null;
        synchronized (candidates) {
            temp = StockHelper.filterList(candidates, filter);
        }

        synchronized (results) {
            if (results.size()>0)
                results.clear();

            if (temp!=null && temp.size()>0)
                results.addAll(temp);
        }
        // The adapter's compact flag and query follow the mode and keyword. The list refresh
        // itself is posted to the UI thread.
        adapter.compact = isDerivatives();
        adapter.query = keyword;
        StockHelper.runOnUiThread(new SymbolListRefresher(adapter, results), adapter.activity);
    }
    public final void updateConnectionStatus(final ConnectionState state) {
        // The progress bar is shown for any state other than `Connected`.
        StockHelper.runOnUiThread(new ProgressUpdater(this,
                (state!=ConnectionState.Connected)), BaseApplication.currentActivity);
    }
    public final void updateHint(final String sValue) {
        // A non-empty value is shown in black; an empty one shows the placeholder hint in gray.
        boolean b = !StringUtils.isNullOrEmpty(sValue);
        String sText = b ? sValue : StockHelper.getResString(StringRes.LBL_STOCK_SEARCH_INPUT_HINT);
        StockHelper.runOnUiThread(new TextColorUpdater(this, sText,
                b ? ThemeKey.FGCOLOR_TEXT_BLACK : ThemeKey.FGCOLOR_TEXT_GRAY), BaseApplication.currentActivity);
    }
    @Override
    public void onPause() {
        // The pad is hidden first. The forced refresh with null resets `keyword` to "" and the
        // pool to the recent symbols, so the next resume starts from the recent list.
        setNumPadVisible(false);
        refreshResults(null, true);
        if (symbolList!=null) {
            symbolList.removeSubscriber(this);
            symbolList = null;
        }
        if (adapter!=null)
            adapter.filter = symbolList;

        infoSession.unsubscribe(this, DataKey.CfgSLStatusAll);
        pendingTarget = null;
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The profile key depends on the mode. Subscribing to `SymbolList` lets `onItemClicked`
        // redraw the table when the watchlist changes.
        if (symbolList==null) {
            String s = (isDerivatives() ? "LocalFuturesProfileID" : "LocalProfileID");
            symbolList = app.deviceInfo.getProfile(s, KeySource.Server, true);
            symbolList.subscribe(this, DataKey.SymbolList);
        }

        if (adapter!=null)
            adapter.filter = symbolList;

        updateConnectionStatus(infoSession.connStateX);
        infoSession.subscribe(this, DataKey.CfgSLStatusAll);

        // The stored keyword is restored into the hint and a forced refresh before the pad opens
        // again.
        String s = keyword;
        updateHint(s);
        refreshResults(s, true);
        setNumPadVisible(true);
    }
    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey field) {
        super.onItemClicked(source, field);
        // Dispatches on the notifying source: watchlist changes redraw the table, and session
        // status changes update the progress bar.
        if (source instanceof SymbolList) {
            if (field.equals(DataKey.SymbolList))
                views.tableView.notifyAdapterChanged();
        } else if (source instanceof SessionState) {
            if (field.equals(DataKey.CfgSLStatusAll))
                updateConnectionStatus(infoSession.connStateX);
        }
    }
    @Override
    public void onLanguageChanged(Language l) {
        // Title width and text are recomputed on a language change.
        updateTitleWidth();
        if (views.title!=null)
            views.title.setText(StockHelper.getResString(StringRes.LBL_PROFILE));
    }
    @Override
    public void onThemeChanged(CardTier th) {
        super.onThemeChanged(th);
        // Each themed view is repainted only if it was found in the layout.
        if (layout.root!=null)
            layout.root.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        if (views.layout!=null)
            views.layout.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE));
        if (views.icon!=null)
            views.icon.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP));
        if (views.button!=null)
            views.button.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK));
        if (views.title!=null)
            views.title.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
    }
}
