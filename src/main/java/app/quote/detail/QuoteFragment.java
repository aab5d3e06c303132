/*
 * Shows one quote with its symbol, name, exchange and underlying, and hosts three child pages (the
 * chart, the detail and the trade-log fragments) in a view pager. A symbol typed or picked goes
 * through loadSymbol, which sends a code request; onRequestSuccess matches the reply against
 * searchText and installs the quote with setQuote. setQuote subscribes this fragment to the
 * quote's fields, and later field changes arrive through onItemClicked and are drawn by
 * applyUpdate. The trade log and price history are fetched as URL requests whose replies come back
 * into onRequestSuccess and drive the progress bar through setEnabledRequests. Views are bound in
 * onCreateView, the pages and listeners are wired in onViewCreated, and subscriptions are taken in
 * onResume and released in onPause.
 */
package app.quote.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.FragmentListAdapter;
import app.base.SubscriptionRegistry;
import app.config.loader.MessageDialogs;
import app.config.loader.UrlBuilder;
import app.field.CardTier;
import app.field.ChartInterval;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.PageId;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.UrlKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.cache.key.KeySource;
import app.data.context.Quote;
import app.data.context.SymbolList;
import app.cache.request.DetailRequest;
import app.cache.request.IndexedRequest;
import app.cache.request.RequestBase;
import app.model2.record.ItemRecord;
import app.model2.record.RootRecord;
import app.numpad.MenuItemSelectedListener;
import app.stocksearch.view.SearchListener;
import app.stocksearch.view.StockSearchFragment;
import c.a.b.u2.b.chart.ChartFragment;
import c.a.b.u2.b.chart.ChartListener;
import app.trade.sync.PermissionManager;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceCallbacks;
import app.compat.StringUtils;
import app.common.language.Language;
import app.util.TextUtil;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.scichart.charting.visuals.SciChartSurface;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as listener for its own child pages, the menu, the chart and the search popover, so most of
 * its callbacks route input back into loadSymbol, setQuote or the page switching helpers.
 */
public class QuoteFragment extends WatchlistFragment implements MenuItemSelectedListener, Callback, WorkspaceCallbacks, ChartListener, SearchListener {
    /**
     * Built in onViewCreated from the fragments list and dropped again in onDestroyView.
     */
    public FragmentListAdapter pagerAdapter;
    public ChartFragment chartFragment;
    public QuoteChartFragment detailFragment;
    public QuoteDetailFragment newsFragment;
    public TLogFragment infoFragment;
    public final TradeViewHolder views = new TradeViewHolder();
    /**
     * Pager pages in the order addFragment was called; getFragment and switchTab use positions in
     * this list as tab indexes.
     */
    public ArrayList fragments = new ArrayList<>();
    /**
     * Fields subscribed on the main quote; guarded by its own lock, because initQuoteFields
     * refills it while setQuote iterates it.
     */
    public final ArrayList quoteFields = new ArrayList<>();
    /**
     * Fields subscribed on the underlying quote, refilled by initSymbolFields.
     */
    public final ArrayList refreshFields = new ArrayList<>();
    public SymbolList watchList = null;
    public Quote quote = null;
    public Quote subQuote = null;
    /**
     * Highest trade-log index last seen, used to size the next trade-log window.
     */
    public int recordCount = 1;
    /**
     * Start index of the last trade-log window that was requested; Integer.MIN_VALUE means none
     * has been requested yet, so the next onWorkspaceChanged call always fetches.
     */
    public int lastStart = Integer.MIN_VALUE;
    /**
     * Pager position of the visible page; 0 at start.
     */
    public int tabIndex = 0;
    /**
     * Counts partial history replies re-requested for the current quote; onRequestSuccess stops
     * retrying at 5.
     */
    public int retryCount = 0;

    public QuoteFragment() {
        // Both field lists are filled here so they are ready before the first subscribeAll call.
        mainType = DeepLinkTarget.Quote;
        initQuoteFields();
        initSymbolFields();
    }

    /**
     * The child pages must already exist, since each gets the new quote through
     * onPopoverArgsChanged; they are created in onViewCreated.
     */
    public final void setQuote(Quote newQuote) {
        SubscriptionRegistry current = quote;
        if (current != null) {
            // Unsubscribes first so updates from the old quote stop before the labels are
            // rewritten for the new one.
            current.removeSubscriber(this);
            quote = null;
            // pendingName is set after a successful main lookup; leaving that quote sends one code
            // request for it, then clears it so the request is not repeated.
            if (!TextUtil.isEmpty(pendingName)) {
                sendCodeRequest(pendingName, UrlKey.Main);
                pendingName = null;
            }
        }
        if (newQuote != null) {
            quote = newQuote;
            initQuoteFields();
            quote.subscribeAll(this, quoteFields);
        }
        // All four pages receive the same quote, which is null when newQuote is null.
        chartFragment.onPopoverArgsChanged(quote, true);
        infoFragment.onPopoverArgsChanged(quote, true);
        newsFragment.onPopoverArgsChanged(quote, true);
        detailFragment.onPopoverArgsChanged(quote, true);
        // Animation is turned off while every label is rewritten at once; EnableFlagRunnable is
        // posted to the UI thread after the loop.
        animateEnabled = false;
        Quote target = quote;
        if (target == null) {
            // With no quote, a blank Quote is passed so each label is rewritten from an empty
            // record.
            target = new Quote(null);
        }
        // Holds the list's lock so initQuoteFields cannot clear it during the loop.
        synchronized (quoteFields) {
            for (DataKey field : (ArrayList<DataKey>) quoteFields) {
                applyUpdate(field, target);
            }
        }
        StockHelper.runOnUiThread(new EnableFlagRunnable(this), BaseApplication.currentActivity);
        // Rebuilds the menu because the watchlist add or remove item depends on the current
        // symbol.
        updateMenu();
    }

    /**
     * Swaps the underlying quote; called by applyUpdate and onPause with null, and by
     * onRequestSuccess with a loaded item.
     */
    public final void setSubQuote(Quote newSubQuote) {
        SubscriptionRegistry current = this.subQuote;
        if (current != null) {
            current.removeSubscriber(this);
            // Dropping the old underlying sends a code request for its code with UrlKey.Sub, much
            // as setQuote does for pendingName with UrlKey.Main.
            sendCodeRequest(this.subQuote.code, UrlKey.Sub);
            this.subQuote = null;
        }
        if (newSubQuote != null) {
            this.subQuote = newSubQuote;
            initSymbolFields();
            // Subscribes to refreshFields, which initSymbolFields has reset to the single Symbol
            // key.
            this.subQuote.subscribeAll(this, refreshFields);
        }
        animateEnabled = false;
        if (this.subQuote == null) {
            new Quote(null);
        }
        synchronized (refreshFields) {
            for (DataKey field : (ArrayList<DataKey>) refreshFields) {
                if (!field.equals(DataKey.None)) {
                    field.ordinal();
                }
            }
        }
        StockHelper.runOnUiThread(new ResetFlagTask(this), BaseApplication.currentActivity);
    }

    /**
     * Redraws the header for one changed field; only three ordinals are handled and the rest are
     * ignored, as are DataKey.None and a null target.
     */
    public final void applyUpdate(DataKey field, Quote target) {
        if (!field.equals(DataKey.None) && target != null) {
            int ordinal = field.ordinal();
            // The ordinal 167 branch at the end writes the formatted code into the symbol label
            // and the exchange's market label into the exchange label.
            if (ordinal != 167) {
                // The ordinal 171 branch writes the quote's display name for the current language,
                // falling back to the session label for the code when the name is empty.
                if (ordinal != 171) {
                    // The ordinal 319 branch decides whether an underlying is shown and keeps the
                    // underlying quote in step with it.
                    if (ordinal == 319) {
                        String rawUdrly = target.udrlySymbol;
                        Exchange noExchange = Exchange.None;
                        String udrly = StockHelper.formatSymbol(rawUdrly, noExchange, QuoteDelayMode.Realtime);
                        boolean empty = TextUtil.isEmpty(udrly);
                        boolean clearSub = true;
                        boolean requestSub = false;
                        boolean hasUdrly;
                        // An underlying counts only if it is non-empty and, once StockHelper is
                        // initialized, does not start with a dot and resolves to a real exchange;
                        // before initialization any non-empty value counts.
                        if (!empty) {
                            if (StockHelper.initialized) {
                                Exchange exchange = StockHelper.getExchange(udrly);
                                if (udrly.startsWith(".") || exchange.equals(noExchange)) {
                                    hasUdrly = false;
                                } else {
                                    hasUdrly = true;
                                }
                            } else {
                                hasUdrly = true;
                            }
                        } else {
                            hasUdrly = false;
                        }
                        // Outcomes: no underlying clears subQuote; an equivalent loaded one is
                        // kept; a different one clears the old subQuote and requests the new code
                        // with UrlKey.Sub.
                        if (hasUdrly) {
                            // keep the underlying quote when it is already loaded
                            Quote sub = this.subQuote;
                            if (sub != null && StockHelper.isEquivalentSymbol(udrly, sub.code)) {
                                clearSub = false;
                            } else {
                                requestSub = true;
                            }
                        }
                        if (clearSub) {
                            setSubQuote(null);
                        }
                        if (requestSub) {
                            requestCodeRefresh(target.udrlySymbol, UrlKey.Sub);
                        }
                        // The underlying button's visibility follows hasUdrly and is set on the UI
                        // thread.
                        StockHelper.runOnUiThread(new VisibilityTask(this, hasUdrly), BaseApplication.currentActivity);
                    }
                } else {
                    String name = target.getDisplayName(appSettings.language);
                    String desc = TextUtil.isEmpty(name) ? infoSession.getLabel(target.code, appSettings.language) : name;
                    updateTextView(views.nameLabel, desc);
                }
            } else {
                String formattedSymbol = ValueFormat.formatLabel(QuoteField.FormatSymbol, target.code);
                updateTextView(views.symbolLabel, formattedSymbol);
                Exchange exchange = StockHelper.getExchange(target.code);
                updateTextWithStyle(views.exchangeLabel, ValueFormat.getMarketButtonLabel(exchange), CellStyle.Exchange, exchange);
            }
        }
    }

    /**
     * Progress is finished at 0 or at 100 and above, for example 50 shows a half-done bar while 0
     * ends it; the change runs on the UI thread.
     */
    public final void setEnabledRequests(int percent) {
        boolean finished = percent >= 100 || percent == 0;
        ProgressTask task = new ProgressTask(this, finished, percent);
        Locale locale = StockHelper.vietnamLocale;
        StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
    }

    @Override
    public void onWorkspaceChanged() {
        // Nothing is fetched and the progress is left as it is while no connection is up.
        if (!isAnyConnected()) {
            return;
        }
        Quote current = quote;
        Exchange exchange = StockHelper.getExchange(current != null ? current.code : null);
        // The trade log is only fetched for exchanges that dataSync allows.
        boolean allowed = app.dataSync.isExchangeAllowed(exchange);
        boolean reset = true;
        if (allowed) {
            Quote record = quote;
            int total = (int) record.numOfTrade;
            if (total > 0) {
                int count = record.maxLogIndex;
                this.recordCount = count;
                // the trade log is fetched in windows of at most 5000 records
                int startIndex = count < 5000 ? 1 : count - 5000;
                if (count > 1) {
                    int previousStart = this.lastStart;
                    // A new window is requested only when it starts earlier than the previous one,
                    // so each reply moves the window back through the log.
                    if (previousStart == Integer.MIN_VALUE || startIndex < previousStart) {
                        // Progress is the share of trades not yet covered, at least 30; with 12000
                        // trades and index 8000 it is (12000 - 8000) / 12000 * 100 = 33.
                        int percentage = (int) ((float) (total - count) / total * 100.0F);
                        setEnabledRequests(percentage < 30 ? 30 : percentage);
                        int records = this.recordCount;
                        Quote target = quote;
                        boolean sent;
                        if (target != null && !TextUtil.isEmpty(target.code)) {
                            // The window holds at most 5000 records: index 8000 sends from 3000
                            // with size 5000, index 3000 sends from 1 with size 3000.
                            int size = Math.min(records, 5000);
                            int from;
                            if (records < 5000) {
                                from = 1;
                            } else {
                                from = records - 5000;
                            }
                            // Recorded before sending so the reply path in onRequestSuccess can
                            // compare the next window against it.
                            this.lastStart = from;
                            String url = app.sessionSettings.timeAndSalesUrl(quote.code, from, size);
                            if (!TextUtil.isEmpty(url)) {
                                RequestBase request = new RequestBase();
                                request.title = url;
                                request.flags = UrlKey.Url_TLog;
                                // The quote code is attached so the reply's hint can be matched
                                // against the current quote in onRequestSuccess.
                                request.setSingleValue(quote.code, true);
                                sendStockRequest(request.title, request);
                                sent = true;
                            } else {
                                sent = false;
                            }
                        } else {
                            sent = false;
                        }
                        // When no request was sent, the reset below clears lastStart and the
                        // progress bar.
                        reset = !sent;
                    }
                }
            }
        }
        if (reset) {
            this.lastStart = Integer.MIN_VALUE;
            setEnabledRequests(0);
        }
    }

    @Override
    public void onPopoverArgs(Object args) {
        // Only a String is taken; it becomes the pending search text without starting a lookup.
        if (args != null && args instanceof String) {
            searchText = (String) args;
        }
    }

    @Override
    public void onRequestSuccess(RootRecord record) {
        if (record != null) {
            int ordinal = record.urlKey.ordinal();
            boolean resetProgress = true;
            // Ordinal 1 at the end handles the main symbol lookup, but only when its hint matches
            // the symbol loadSymbol put in searchText.
            if (ordinal != 1) {
                if (ordinal != 4) {
                    // Ordinal 14 below handles history replies for the current quote.
                    if (ordinal != 12) {
                        if (ordinal != 14) {
                            return;
                        }
                        Quote current = quote;
                        // Replies for a symbol that is no longer shown are dropped without
                        // touching the progress bar.
                        if (current == null || !StockHelper.isEquivalentSymbol(record.hint, current.code)) {
                            return;
                        }
                        if (record.marked) {
                            int retries;
                            // A partial reply is asked for again up to five times; the sixth
                            // partial reply or any complete one is handed to QuoteUpdateRunnable
                            // on the UI thread.
                            if (record.partial && (retries = retryCount) < 5) {
                                retryCount = retries + 1;
                                if (isAnyConnected()) {
                                    // Progress stays on only if another history request was
                                    // actually sent.
                                    resetProgress = !requestHistory(((ItemRecord) record).interval);
                                }
                            } else {
                                StockHelper.runOnUiThread(new QuoteUpdateRunnable(this, record), BaseApplication.currentActivity);
                            }
                        }
                        if (!resetProgress) {
                            return;
                        }
                    } else {
                        // Ordinal 12 handles trade-log replies for the current quote.
                        Quote current = quote;
                        if (current == null || !StockHelper.isEquivalentSymbol(record.hint, current.code)) {
                            return;
                        }
                        if (record.marked || record.partial) {
                            if (record.partial) {
                                // A partial reply moves lastStart to maxLogIndex, so
                                // onWorkspaceChanged sees an earlier window and fetches it; with
                                // index 8000 it asks from 3000.
                                lastStart = quote.maxLogIndex;
                            }
                            onWorkspaceChanged();
                            resetProgress = false;
                        }
                        if (!resetProgress) {
                            return;
                        }
                    }
                    // Reached for an unmarked, non-partial trade-log reply, an unmarked history
                    // reply, or a history retry that could not be sent.
                    setEnabledRequests(0);
                } else {
                    // Ordinal 4 handles the underlying lookup; the item is installed only while
                    // its hint still matches the current quote's underlying.
                    Quote current = quote;
                    if (current != null && StockHelper.isEquivalentSymbol(record.hint, current.udrlySymbol)) {
                        setSubQuote(sessionState.getQuoteItem(record.hint, false));
                    }
                }
            } else if (StockHelper.isEquivalentSymbol(record.hint, searchText)) {
                if (record.marked) {
                    // A good reply resets the history retry count, installs the quote, records its
                    // code in pendingName and starts the trade-log fetch.
                    retryCount = 0;
                    Quote loaded = sessionState.getQuoteItem(record.hint, true);
                    setQuote(loaded);
                    pendingName = loaded != null ? record.hint : null;
                    onWorkspaceChanged();
                } else {
                    MessageDialogs.showInvalidSymbol(record.hint);
                    // After a bad symbol the current quote is kept when pendingName still holds
                    // it; otherwise the screen is cleared.
                    if (TextUtil.isEmpty(pendingName)) {
                        setQuote(null);
                    }
                }
                // The lookup is done either way, so the search text and the loading overlay are
                // cleared.
                searchText = null;
                setOverlayVisible(false);
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        WatchlistFragment chart = chartFragment;
        if (chart != null) {
            chart.listener = null;
            chartFragment = null;
        }
        synchronized (fragments) {
            if (fragments.size() > 0) {
                fragments.clear();
            }
        }
        if (detailFragment != null) {
            detailFragment = null;
        }
        if (newsFragment != null) {
            newsFragment = null;
        }
        if (infoFragment != null) {
            infoFragment = null;
        }
    }

    @Override
    public void onItemSelected(View source, PageId itemID) {
        QuoteDelayMode delayMode = QuoteDelayMode.ForceRT;
        Exchange noExchange = Exchange.None;
        Quote current = quote;
        String noSymbol = null;
        // Watchlist add and remove need a symbol; when none is shown, handled becomes false and
        // the missing-symbol message appears at the end.
        boolean empty = TextUtil.isEmpty(current != null ? current.code : null);
        boolean handled = true;
        boolean hasSymbol = !empty;
        int ordinal = itemID.ordinal();
        // Ordinal 1 opens the page through sendPageRequest, 18 selects tab 0 and 20 selects tab 2.
        if (ordinal != 1) {
            if (ordinal != 18) {
                if (ordinal != 20) {
                    switch (ordinal) {
                        case 32:
                            {
                                Quote target = quote;
                                // Opens an order ticket with no price set; with no quote the
                                // ticket request is null.
                                sendEquityTicket(target != null ? target.code : noSymbol, Double.NaN);
                                break;
                            }
                        case 33:
                            if (hasSymbol) {
                                SymbolList list = this.watchList;
                                if (list != null) {
                                    Quote target = quote;
                                    if (target != null) {
                                        String code = target.code;
                                        if (list != null && !TextUtil.isEmpty(code)) {
                                            int size = this.watchList.symbols.size();
                                            // The watchlist holds 40 symbols when the quote mode
                                            // ordinal is 1 and 20 otherwise; a list of 20 in the
                                            // other mode shows the full message instead of adding.
                                            if (size >= (PermissionManager.getInstance().getQuoteMode().ordinal() == 1 ? 40 : 20)) {
                                                MessageDialogs.showAlert(null, StockHelper.getResString(StringRes.MSG_WL_EQUITY_FULL), null);
                                                updateMenu();
                                                handled = hasSymbol;
                                                break;
                                            }
                                            // Stored in the ForceRT form that updateMenu checks
                                            // with containsSymbol, so the add or remove menu item
                                            // reflects this entry.
                                            String formatted = StockHelper.formatSymbol(code, noExchange, delayMode);
                                            this.watchList.addSymbol(formatted, false, false);
                                            saveWatchlist(this.watchList, false);
                                        }
                                    }
                                }
                                updateMenu();
                                handled = hasSymbol;
                                break;
                            }
                            handled = hasSymbol;
                            break;
                        case 34:
                            if (hasSymbol) {
                                if (this.watchList != null) {
                                    Quote target = quote;
                                    if (target != null) {
                                        // Removed in the same ForceRT form it was added in.
                                        String formatted = StockHelper.formatSymbol(target.code, noExchange, delayMode);
                                        this.watchList.removeSymbol(formatted, false);
                                        saveWatchlist(this.watchList, false);
                                    }
                                }
                                updateMenu();
                                handled = hasSymbol;
                                break;
                            }
                            handled = hasSymbol;
                            break;
                        default:
                            handled = hasSymbol;
                            break;
                    }
                } else {
                    selectTab(2, true);
                }
            } else {
                selectTab(0, true);
            }
        } else {
            sendPageRequest(itemID, null);
        }
        if (!handled) {
            MessageDialogs.showMessageSimple(StockHelper.getResString(StringRes.MSG_MISSING_SYMBOL));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.quote_root_view_ctrl, container, false);
        // The root view is kept in layout because onResume and onTabChanged post work to it.
        layout.rootView = (ViewGroup) root;
        TextView titleLabel = (TextView) root.findViewById(ViewIds.lbl_Title);
        ImageView titleImage = (ImageView) root.findViewById(ViewIds.imgTitleTop);
        RelativeLayout titleView = (RelativeLayout) root.findViewById(ViewIds.viewTitle);
        views.backButton = (CustImageButton) root.findViewById(ViewIds.btnBack);
        views.searchButton = (CustImageButton) root.findViewById(ViewIds.btnSearch);
        views.underlyingButton = (Button) root.findViewById(ViewIds.btnUdrly);
        views.exchangeLabel = (TextView) root.findViewById(ViewIds.lbl_Exchg);
        views.nameLabel = (TextView) root.findViewById(ViewIds.lbl_Name);
        views.symbolLabel = (TextView) root.findViewById(ViewIds.lbl_Symbol);
        // The pager's pages and adapter are attached later in onViewCreated.
        views.pager = (FragmentViewPager) root.findViewById(ViewIds.view_CompContent);
        views.progressBar = (ProgressBar) root.findViewById(ViewIds.progressBar);
        views.menuView = (UCMenuView) root.findViewById(ViewIds.choiceView);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter from the pager lets the page list be rebuilt in the next
        // onViewCreated.
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        views.pager.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Passing -1 closes the visible page without opening another.
        switchTab(tabIndex, -1);
        // Watchlist and orientation subscriptions taken in onResume are released here; onResume
        // takes them again.
        SubscriptionRegistry list = this.watchList;
        if (list != null) {
            list.removeSubscriber(this);
            this.watchList = null;
        }
        appSettings.unsubscribe(this, DataKey.CurrOrientation);
        if (!TextUtil.isEmpty(pendingName)) {
            sendCodeRequest(pendingName, UrlKey.Main);
            pendingName = null;
        }
        // Releases the underlying quote, which also sends its code request.
        setSubQuote(null);
        super.onPause();
    }

    /**
     * Returns true only when a history request was sent; an empty host, security key or code
     * leaves the builder empty, so nothing is sent.
     */
    public final boolean requestHistory(ChartInterval period) {
        Quote current = quote;
        boolean result = false;
        if (current != null && !TextUtil.isEmpty(current.code)) {
            UrlBuilder settings = app.sessionSettings;
            String code = quote.code;
            StringBuilder builder = new StringBuilder();
            String host = settings.mainHost;
            String secKey = UrlBuilder.sessionState.getSecureKey();
            if (!TextUtil.isEmpty(host) && !TextUtil.isEmpty(secKey) && !TextUtil.isEmpty(code)) {
                Locale locale = Locale.US;
                // The URL is built on the main host with the session's security key and the
                // URL-encoded code.
                builder.append(String.format(locale, "%s%s/%s?", "https://", host, "mobile/ssTS1Proxy.aspx"));
                builder.append(String.format(locale, "SecKey=%s", secKey));
                builder.append(String.format(locale, "&item=%s", StringUtils.urlEncode(code)));
                Object[] args = new Object[1];
                int ordinal = period.ordinal();
                // Period ordinal 5 maps to "W", 6 to "M" and every other value to "D".
                args[0] = ordinal != 5 ? ordinal != 6 ? "D" : "M" : "W";
                builder.append(String.format(locale, "&period=%s", args));
                builder.append(String.format(locale, "&from=%s", ""));
                builder.append(String.format(locale, "&to=%s", ""));
            }
            String url = builder.toString();
            if (!TextUtil.isEmpty(url)) {
                RequestBase request = new RequestBase();
                request.title = url;
                request.flags = UrlKey.Url_TS1;
                request.setSingleValue(quote.code, true);
                // The interval goes with the request so a partial reply can be re-requested for
                // the same period in onRequestSuccess.
                request.payload = period;
                sendStockRequest(request.title, request);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        int ordinal = subType.ordinal();
        // Subtype ordinal 17 opens page 1, 19 opens page 2 and any other opens page 0; the switch
        // is posted so it runs after the view is laid out.
        int page = ordinal != 17 ? ordinal != 19 ? 0 : 2 : 1;
        layout.rootView.post(new PageSwitchRunnable(this, page));
        boolean noSearch = TextUtil.isEmpty(searchText);
        String symbol = null;
        // A pending search replaces the current quote, so the old one is cleared first.
        if (!noSearch) {
            setQuote(null);
        }
        if (watchList == null) {
            (watchList = app.watchlists.getProfile("LocalProfileID", KeySource.Server, true)).subscribe(this, DataKey.SymbolList);
        }
        appSettings.subscribe(this, DataKey.CurrOrientation);
        // The pending search wins over the current quote's code as the symbol to load; with
        // neither, null is posted.
        if (!TextUtil.isEmpty(searchText)) {
            symbol = searchText;
        } else {
            Quote current = quote;
            if (current != null && !TextUtil.isEmpty(current.code)) {
                symbol = quote.code;
            }
        }
        layout.rootView.post(new LoadCodeRunnable(this, symbol));
    }

    /**
     * Tab changes are posted to the UI thread so they can be called from any thread.
     */
    public final void selectTab(int index, boolean animated) {
        TabSelectTask task = new TabSelectTask(this, index, animated);
        Locale locale = StockHelper.vietnamLocale;
        StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
    }

    public final void switchTab(int oldIndex, int newIndex) {
        // The page being shown gets the current quote and is resumed; an index of -1 skips this
        // step.
        if (newIndex > -1) {
            WatchlistFragment fragment = getFragment(newIndex);
            if (fragment != null) {
                fragment.onPopoverArgs(quote);
                fragment.onAfterPause();
            }
        }
        // Null removes the exception for pages other than the chart page.
        Class exceptClass = null;
        if (oldIndex > -1) {
            // The page being left gets null args and is closed.
            WatchlistFragment fragment = getFragment(oldIndex);
            if (fragment != null) {
                fragment.onPopoverArgs(null);
                fragment.onPopoverClosed(false);
            }
        }
        FragmentViewPager pager = views.pager;
        if (pager != null) {
            // the chart page keeps its own touch handling
            pager.setExceptViewGroupClass(newIndex == 0 ? SciChartSurface.class : exceptClass);
        }
    }

    /**
     * Rebuilds the menu from the current quote and watchlist each time either changes.
     */
    public final void updateMenu() {
        PageId selected = PageId.QuoteTlog;
        Exchange noExchange = Exchange.None;
        Quote current = quote;
        String symbol = current != null ? StockHelper.formatSymbol(current.code, noExchange, QuoteDelayMode.ForceRT) : null;
        SymbolList list = this.watchList;
        // A null symbol or missing watchlist gives WLAdd.
        Boolean inList = list != null && list.containsSymbol(symbol, false);
        ArrayList items = new ArrayList<>();
        items.add(PageId.Main);
        items.add(inList.booleanValue() ? PageId.WLRemove : PageId.WLAdd);
        items.add(PageId.Trade);
        PageId levelOne = PageId.QuoteL1;
        items.add(levelOne);
        Quote target = quote;
        Exchange exchange = target != null ? StockHelper.getExchange(target.code) : noExchange;
        // The trade-log item is offered only for exchanges dataSync allows, the same check
        // onWorkspaceChanged makes before fetching.
        if (app.dataSync.isExchangeAllowed(exchange)) {
            items.add(selected);
        }
        // The trade-log item is marked selected only when tab 2 is shown; otherwise the level-one
        // item is.
        if (tabIndex != 2) {
            selected = levelOne;
        }
        UCMenuView menu = views.menuView;
        if (menu != null) {
            menu.setItems(items, selected);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton backButton = views.backButton;
        if (backButton != null) {
            backButton.setOnClickListener(new ExpandClickListener(this));
        }
        ImageButton searchButton = views.searchButton;
        if (searchButton != null) {
            searchButton.setOnClickListener(new OrderClickListener(this));
        }
        Button underlyingButton = views.underlyingButton;
        if (underlyingButton != null) {
            underlyingButton.setOnClickListener(new RefreshClickListener(this));
        }
        // Passed as the reset flag so each addFragment call appends instead of clearing the list.
        Boolean noReset = Boolean.FALSE;
        // Children are made only once, so a recreated view reuses them; the chart fragment is not
        // added to the page list.
        if (chartFragment == null) {
            ChartFragment chart = (ChartFragment) app.themeManager.createFragment(DeepLinkTarget.Chart, ScreenMode.None, false);
            chartFragment = chart;
            chart.listener = this;
            chart.listener2 = this;
        }
        if (detailFragment == null) {
            QuoteChartFragment detail = new QuoteChartFragment();
            detailFragment = detail;
            detail.isRestored = true;
            detail.listener = this;
            detail.listener3 = this;
            // Insertion order fixes the page indexes: this page is 0, the next is 1 and the
            // trade-log page is 2.
            addFragment(detail, noReset);
        }
        if (newsFragment == null) {
            QuoteDetailFragment news = new QuoteDetailFragment();
            newsFragment = news;
            news.isRestored = true;
            news.listener = this;
            addFragment(news, noReset);
        }
        if (infoFragment == null) {
            TLogFragment info = new TLogFragment();
            infoFragment = info;
            info.isRestored = true;
            info.listener = this;
            addFragment(info, noReset);
        }
        if (views.pager != null && fragments.size() > 0) {
            pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
            // Saving is off, so the pager starts from tabIndex rather than restored state.
            views.pager.setSaveEnabled(false);
            views.pager.setAdapter(pagerAdapter);
            views.pager.setCurrentItem(tabIndex);
            views.pager.addOnPageChangeListener(new PagerListener(this));
        }
        UCMenuView menu = views.menuView;
        if (menu != null) {
            menu.menuListener = this;
        }
        // Starts with the progress bar in its finished state.
        setEnabledRequests(0);
    }

    @Override
    public void onOrderUpdated(WatchlistFragment source, PageId fragmentID, RequestBase request) {
        // Ordinal 2 sets orientation 2, 18 loads the symbol carried as a String payload, and 22
        // opens an order ticket at the DetailRequest's price.
        int ordinal = fragmentID.ordinal();
        if (ordinal != 2) {
            if (ordinal != 18) {
                if (ordinal == 22 && request != null && request instanceof DetailRequest) {
                    DetailRequest detailRequest = (DetailRequest) request;
                    Quote current = quote;
                    sendEquityTicket(current != null ? current.code : null, detailRequest.price);
                }
            } else if (request != null) {
                Object tag = request.payload;
                if (tag != null && tag instanceof String) {
                    loadSymbol((String) tag, false);
                }
            }
        } else {
            appSettings.setOrientation(2);
        }
    }

    /**
     * Resets the underlying's field list to the single Symbol key.
     */
    public final void initSymbolFields() {
        synchronized (refreshFields) {
            if (refreshFields.size() > 0) {
                refreshFields.clear();
            }
            refreshFields.add(DataKey.Symbol);
            return;
        }
    }

    @Override
    public void onRestoreRequested() {

    }

    @Override
    public void onVisibilityChanged(WatchlistFragment source, boolean fullScreen) {
        // Only the chart page can set orientation 1 this way.
        if (source == chartFragment) {
            appSettings.setOrientation(1);
        }
    }

    /**
     * Returns null for -1 or an index past the list; itemID is unboxed, so it must not be null.
     */
    public final WatchlistFragment getFragment(Integer itemID) {
        return itemID.intValue() != -1 && itemID.intValue() < fragments.size() ? (WatchlistFragment) fragments.get(itemID.intValue()) : null;
    }

    @Override
    public void onRefreshData() {
        Quote current = quote;
        // Forced, so the current symbol is requested again even though it is already shown.
        loadSymbol(current != null ? current.code : null, true);
        QuoteChartFragment detail = detailFragment;
        if (detail != null) {
            detail.refreshChart();
        }
        ChartFragment chart = chartFragment;
        if (chart != null) {
            chart.refreshMiniChart();
        }
        updateMenu();
    }

    @Override
    public void onTradeEvent(PanelLayout panelType, DeepLinkTarget target, ScreenMode mode, String value) {

    }

    @Override
    public void onPopoverArgsChanged(Object args, boolean closed) {
        if (args == null) {
            return;
        }
        if (args instanceof String) {
            String symbol = searchText = (String) args;
            if (closed) {
                loadSymbol(symbol, false);
            }
        }
    }

    /** The search popover's lookup, asked as the HK quote page asks it (QuoteHKFragment.onSearchRequested). */
    @Override
    public void onSearchRequested(StockSearchFragment search, String keywords, int page) {
        // Searches need keywords and a page number of 1 or more.
        if (!TextUtil.isEmpty(keywords) && page != Integer.MIN_VALUE && page >= 1) {
            String url = quoteManager.stockLookupUrl(keywords, page);
            if (!TextUtil.isEmpty(url)) {
                IndexedRequest request = new IndexedRequest();
                request.flags = UrlKey.Url_StockSearch;
                // The keywords and page go with the request so the reply can be matched to its
                // search.
                request.indexName = keywords;
                request.index = page;
                sendStockRequest(url, request);
            }
        }
    }

    @Override
    public void onItemSelected(StockSearchFragment search, String symbol) {
        if (TextUtil.isEmpty(symbol))
            return;
        // Not forced, so picking the symbol already shown does nothing.
        loadSymbol(symbol, false);
        refreshUi();
    }

    @Override
    public void onCancel(StockSearchFragment search) {
        refreshUi();
    }

    @Override
    public void onSellStateChanged(boolean isAccepted) {
        // Once cleared, leaving the current quote sends no code request for it.
        pendingName = null;
    }

    @Override
    public void onMenuRequested() {

    }

    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey value) {
        super.onItemClicked(sender, value);
        // Quote changes redraw the header; a change to the watchlist's symbol list only rebuilds
        // the menu.
        if (sender instanceof Quote) {
            applyUpdate(value, (Quote) sender);
        } else if (sender instanceof SymbolList && value.equals(DataKey.SymbolList)) {
            updateMenu();
        }
    }

    @Override
    public void onDateChanged(WatchlistFragment source, Date value, boolean isMajor) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onThemeChanged(CardTier tier) {
        super.onThemeChanged(tier);
        // the name and the exchange take the theme's title colour, the exchange its background again
        setTextColorRes(views.nameLabel, ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        setTextColorRes(views.exchangeLabel, ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        // Redraws the header labels for the current quote; with no quote, applyUpdate returns
        // without drawing.
        applyUpdate(DataKey.Symbol, quote);
        // its pages too, as the cell tells its pages: paused while the cell showed another page, they hear no notice of their own
        for (Object page : fragments)
            ((WatchlistFragment) page).onThemeChanged(tier);
    }

    @Override
    public void onZoomRequested() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onTabChanged(int tab) {
        // Tab 1 locks orientation 1, hides the overlay and hides the detail chart; tab 2 reached
        // while tabIndex is 0 locks orientation 0, shows the chart and posts a refresh.
        if (tab != 1) {
            if (tab == 2 && tabIndex == 0) {
                app.lockOrientation(0);
                detailFragment.setChartVisible(true);
                layout.rootView.post(new RefreshAllRunnable(this));
            }
        } else {
            app.lockOrientation(1);
            hideOverlay();
            detailFragment.setChartVisible(false);
        }
    }

    /**
     * A true reset clears the list first; the list's lock keeps the clear and the add together.
     */
    public final void addFragment(Fragment fragment, Boolean reset) {
        synchronized (fragments) {
            if (reset && fragments.size() > 0) {
                fragments.clear();
            }
            fragments.add(fragment);
            return;
        }
    }

    public final void requestPeriod(ChartInterval period) {
        if (period.equals(ChartInterval.None)) {
            return;
        }
        boolean reset;
        // History is asked only for Day, Week or Month, and only with a quote and a connection.
        if (!period.equals(ChartInterval.Day) && !period.equals(ChartInterval.Week) && !period.equals(ChartInterval.Month) || quote == null
                || !isAnyConnected()) {
            reset = false;
        } else {
            // Shows half progress and resets the retry count so partial replies may be asked for
            // up to five more times.
            setEnabledRequests(50);
            retryCount = 0;
            // If no request could be built, the bar is reset at once.
            reset = !requestHistory(period);
        }
        if (reset) {
            setEnabledRequests(0);
        }
    }

    /**
     * Starts a main lookup; onRequestSuccess later installs the quote when the reply's hint
     * matches searchText.
     */
    public final void loadSymbol(String rawValue, boolean forceRefresh) {
        if (!TextUtil.isEmpty(rawValue) && isAnyConnected()) {
            // Normalized in the Realtime form before comparing, so equivalent spellings of the
            // shown symbol are skipped.
            String symbol = StockHelper.formatSymbol(rawValue, Exchange.None, QuoteDelayMode.Realtime);
            if (!forceRefresh) {
                Quote current = quote;
                if (current != null && StockHelper.isEquivalentSymbol(current.code, symbol)) {
                    return;
                }
            }
            // Only symbols that isMarketOpen accepts are requested; any other gets the
            // invalid-symbol dialog and clears the pending search.
            if (StockHelper.isMarketOpen(symbol)) {
                searchText = symbol;
                // The overlay stays on until the lookup reply clears it in onRequestSuccess.
                setOverlayVisible(true);
                requestCodeRefresh(searchText, UrlKey.Main);
            } else {
                MessageDialogs.showInvalidSymbol(rawValue);
                searchText = null;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * With an empty symbol the page is still opened, but with no ticket details; NaN from the menu
     * opens it with no price.
     */
    public final void sendEquityTicket(String symbol, double price) {
        RequestBase request;
        if (!TextUtil.isEmpty(symbol)) {
            DetailRequest detailRequest = new DetailRequest();
            detailRequest.symbol = symbol;
            detailRequest.price = price;
            detailRequest.active = true;
            request = new RequestBase();
            request.payload = detailRequest;
        } else {
            request = null;
        }
        sendPageRequest(PageId.EquityTicket, request);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSizeChanged(WatchlistFragment source, int index, boolean animated) {

    }

    /**
     * The main quote is watched for exactly three keys, which applyUpdate redraws when setQuote
     * runs.
     */
    public final void initQuoteFields() {
        synchronized (quoteFields) {
            if (quoteFields.size() > 0) {
                quoteFields.clear();
            }
            quoteFields.add(DataKey.Symbol);
            quoteFields.add(DataKey.LongName);
            quoteFields.add(DataKey.UdrlySymbol);
            return;
        }
    }
}
