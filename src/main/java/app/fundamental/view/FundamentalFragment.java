/*
 * Shows a company's fundamental data for one symbol inside a popover page. The user picks a symbol
 * with the search field, the stock pad or the search popup, and the statement to show with the
 * dropdown. loadSymbol records the symbol in searchText and sends the Main code request, and
 * onRequestFailed handles the reply: it takes the quote, stores its code in pendingName and calls
 * requestStatementUrl to fetch the chosen statement. When that reply arrives, updateStatement
 * reads the cached query groups for pendingName and the current report kind into the caption and
 * value lists, the statement tables and the remark box. The shared state is searchText (the symbol
 * in flight), pendingName (the symbol whose data is shown), quote, currentStatement and
 * lastUpdate, and most view changes are posted to the UI thread as small task objects.
 */
package app.fundamental.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.StyleRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.config.loader.MessageDialogs;
import app.config.loader.UrlBuilder;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.FinancialReport;
import app.field.QuoteDelayMode;
import app.field.CardTier;
import app.field.UrlKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.Query;
import app.market.model.Period;
import app.data.context.Quote;
import app.data.context.SymbolList;
import app.cache.request.IndexedRequest;
import app.cache.request.RequestBase;
import app.model2.record.RootRecord;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;
import app.base.AnchoredDialog;
import app.base.ConfirmListener;
import app.base.SubscriptionRegistry;
import app.ui.widget.dialog.DialogCallback;
import app.ui.widget.dialog.Direction;
import static app.base.Direction.Down;
import app.ui.widget.dialog.PopoverFragment;
import app.keypad.v2.StockPadListener;
import app.keypad.v2.WebPanel;
import app.stocksearch.view.SearchListener;
import app.stocksearch.view.StockSearchFragment;
import app.compat.StringUtils;
import app.common.language.Language;
import lib.base.util.check.ValueChecks;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The symbol-entry callbacks here (text field selection, stock pad confirmation and search list
 * selection) all end in loadSymbol followed by refreshUi, so a symbol reaches the same request
 * path however it is entered.
 */
public class FundamentalFragment extends WatchlistFragment implements StockPadListener, DialogCallback, ItemSelectionListener, SearchListener, ConfirmListener {

    /**
     * There is one adapter per report kind, each built in onActivityCreated by createAdapter. An
     * adapter stays null when its table or the table's inner list view was not found, which is why
     * onDataReady and onThemeChanged check them before use.
     */
    public StatementAdapter companyAdapter;
    public StatementAdapter profitLossAdapter;
    public StatementAdapter balanceSheetAdapter;
    public StatementAdapter ratioAdapter;
    public StatementAdapter cashFlowAdapter;
    public StatementAdapter entitlementAdapter;

    /**
     * Created on the first focus of the search field while the stock pad setting is on, and reused
     * afterwards.
     */
    public StockPadView stockPad;
    /**
     * Created on the first key tap and reused afterwards. A stock search reply in onRequestFailed
     * also cancels it.
     */
    public StockSearchFragment stockPopup;
    /**
     * The quote currently shown. Only setQuote assigns it, which keeps its subscription to
     * fieldsToLoad in step with the field.
     */
    public Quote quote;

    /**
     * Holds every view and view list looked up in onCreateView. Methods that read it before the
     * view is created see null views.
     */
    public final TabMode views;
    /**
     * Data keys subscribed on the quote and replayed by refreshFields, in this order.
     */
    public final ArrayList<DataKey> fieldsToLoad;
    /**
     * Created once, in onAttach.
     */
    public WebPanel statementLoader;
    /**
     * Statement pages kept from infoSession.pages by filterStatements, in page order.
     * setPendingClose makes the first one the default currentStatement.
     */
    public final ArrayList<Period> statementTypes;
    /**
     * The statement chosen for display. Its kind selects the report type in requestStatementUrl
     * and the branch taken in updateStatement.
     */
    public Period currentStatement;
    /**
     * The default watch list profile, subscribed for SymbolList changes so that updateWatchState
     * can check again whether the shown symbol is in it.
     */
    public SymbolList quoteWatcher;

    /**
     * Sets the deep link target and the three quote fields this page shows: Symbol, LongName and
     * UdrlySymbolRaw, in the order that refreshFields later replays.
     */
    public FundamentalFragment() {
        views = new TabMode(null);
        fieldsToLoad = new ArrayList<>();
        statementLoader = null;
        statementTypes = new ArrayList<>();
        currentStatement = null;
        quoteWatcher = null;

        mainType = DeepLinkTarget.Fundamental;
        fieldsToLoad.clear();
        fieldsToLoad.add(DataKey.Symbol);
        fieldsToLoad.add(DataKey.LongName);
        fieldsToLoad.add(DataKey.UdrlySymbolRaw);
    }

    /**
     * Writes the localised caption and the last update date to the footer label, joined by a
     * space. With an empty lastUpdate the date part is a dash, so the label reads the caption, a
     * space and "-".
     */
    public final void updateLastUpdateDate() {
        if (views == null) return;

        String text = null;
        String format = StockHelper.getResString(StringRes.LBL_LAST_UPDATE_DATE);
        String date = (ValueChecks.isEmptyDate(lastUpdate) ? "-" : ValueFormat.formatDate(QuoteField.Date, lastUpdate));
        text = String.format(Locale.US, "%s %s", format, date);

        setTextNoStyle(views.lastUpdateLabel, text);
    }

    /**
     * Shows the current statement's title in the user's language, but only for a real statement. A
     * sequence of Integer.MIN_VALUE or a None kind leaves the label as it was.
     */
    public final void updateSelectedOption() {
        if (currentStatement != null &&
                currentStatement.sequence != Integer.MIN_VALUE && currentStatement.kind != FinancialReport.None) {
            setTextNoStyle(views.selectOptionLabel, currentStatement.attributes.get(appSettings.language));
        }
    }

    /**
     * Upper-cases the typed text with the US locale and removes every space, so "ab c" becomes
     * "ABC". With the stock pad on, the code is also formatted as a real-time symbol. A null field
     * is ignored, and the keyboard is hidden only after the load has started.
     */
    @Override
    public void onItemSelected(CustEditText textField, int keepBalance) {
        if (textField == null)
            return;

        String search = textField.getText().toString().toUpperCase(Locale.US);
        search = StringUtils.removeAll(search, " ");
        String code = search;

        if (appSettings.useStockPad)
            code = StockHelper.formatSymbol(search, Exchange.None, QuoteDelayMode.Realtime);

        loadSymbol(code, false);
        refreshUi();

        hideKeyboard(textField, false);
    }

    /**
     * Paints each non-null text view in the list with either the caption colour pair or the value
     * colour pair. Both colours are resolved from the theme once, before the loop. A null or empty
     * list is ignored.
     */
    public final void setCaptionColors(ArrayList<TextView> list, boolean caption) {
        if (list == null || list.size() <= 0)
            return;

        int textColor, bgColor;

        if (caption) {
            bgColor = ThemeKey.BGCOLOR_FUNDAT_CAP;
            textColor = ThemeKey.FGCOLOR_TEXT_CAP;
        }
        else {
            bgColor = ThemeKey.BGCOLOR_FUNDAT_VAL;
            textColor = ThemeKey.FGCOLOR_TEXT_VAL;
        }

        textColor = StockHelper.getThemeColor(textColor);
        bgColor = StockHelper.getThemeColor(bgColor);

        for (TextView tv : list) {
            if (tv == null)
                continue;

            tv.setTextColor(textColor);
            tv.setBackgroundColor(bgColor);
        }
    }

    /**
     * Converts each HTML cell to plain text and writes it to the label at the same index. Labels
     * beyond the values get an empty string: three labels and two values leave the third label
     * blank. Extra values are ignored. From API 24 the overload of Html.fromHtml that takes flags
     * is used.
     */
    public final void setHtmlValues(ArrayList<TextView> labels, ArrayList<String> values) {
        if (labels == null || labels.size() == 0)
            return;

        for (int i = 0; i < labels.size(); i++) {
            String text;
            if (values != null && i < values.size()) {
                String html = values.get(i);
                text = (Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, 0) : Html.fromHtml(html)).toString();
            }
            else {
                text = "";
            }
            setTextNoStyle(labels.get(i), text);
        }
    }

    // Cells whose index is in highlightIndexes get the caption colours, the others the value colours.
    public final void setHighlightColors(ArrayList<TextView> list, ArrayList<?> highlightIndexes) {
        if (list == null || list.size() <= 0)
            return;

        // A null entry is skipped before index advances, so positions count only non-null cells.
        // contains receives a boxed Integer, and highlightIndexes must be non-null once any cell
        // is non-null.
        int index = 0;
        for (TextView tv : list) {
            if (tv == null)
                continue;

            int next = index + 1;
            boolean highlighted = highlightIndexes.contains(index);
            int textColor = StockHelper.getThemeColor(highlighted ? ThemeKey.FGCOLOR_TEXT_CAP : ThemeKey.FGCOLOR_TEXT_VAL);
            int bgColor = StockHelper.getThemeColor(highlighted ? ThemeKey.BGCOLOR_FUNDAT_CAP : ThemeKey.BGCOLOR_FUNDAT_VAL);
            tv.setTextColor(textColor);
            tv.setBackgroundColor(bgColor);
            index = next;
        }
    }

    @Override
    public void setPendingClose() {
        isPendingClose = true;

        // The stamp is applied only when a date is already held and a quote is present.
        // setLastUpdate also sends the refresh notification.
        if (!ValueChecks.isEmptyDate(lastUpdate) && quote != null)
            setLastUpdate(lastUpdate);

        /* ---- UI Text ---- */
        setTextNoStyle(views.copyrightLabel, infoSession.tradeMessages.get(appSettings.language));

        filterStatements();
        if (currentStatement == null && statementTypes.size() > 0) {
            currentStatement = statementTypes.get(0);
        }

        /* ---- Load Stock ---- */
        updateSelectedOption();

        // Chooses the code to reload. With no pendingName, the formatted searchText becomes the
        // pendingName. With a pendingName, an empty code and the network not ready, the
        // pendingName is reused. loadSymbol is then forced, so the same symbol is requested again.
        String code = StockHelper.formatSymbol(searchText, Exchange.None, QuoteDelayMode.Keep);
        if (ValueChecks.isEmpty(pendingName))
            pendingName = code;
        else if (ValueChecks.isEmpty(code) && !isNetworkReady())
            code = pendingName;

        loadSymbol(code, true);

        // The old subscription is dropped before the default profile is taken, so showing the page
        // again does not subscribe it twice.
        if (quoteWatcher != null) {
            quoteWatcher.removeSubscriber(this);
            quoteWatcher = null;
        }

        quoteWatcher = networkManager.getDefaultProfile();
        quoteWatcher.subscribe(this, DataKey.SymbolList);
        updateWatchState();
    }

    /**
     * Shows the overlay first and hides it again at once when there is no pendingName or no quote
     * to reload. Otherwise the pending symbol is formatted into searchText and requested again,
     * and the overlay stays up until onRequestFailed handles the replies.
     */
    @Override
    public void onWorkspaceChanged() {
        setOverlayVisible(true);

        if (ValueChecks.isEmpty(pendingName) || quote == null) {
            setOverlayVisible(false);
        }
        else {
            searchText = StockHelper.formatSymbol(pendingName, Exchange.None, QuoteDelayMode.Keep);
            requestCodeRefresh(searchText, UrlKey.Main);
        }
    }

    /**
     * Handles request replies, marked or not, by the ordinal of the request's URL key. The overlay
     * is hidden at the end only when a case breaks out of the switch. A return leaves it as it is,
     * for example while the fundamental request sent from the quote case is still outstanding.
     */
    @Override
    public void onRequestFailed(RootRecord request, Quote rt) {
        if (request == null)
            return;

        // Stays true unless another request was sent. In that case searchText is kept and the
        // method returns with the overlay still shown.
        boolean reset = true;

        // 1: quote of the requested symbol, 10: stock search, 17: fundamental data
        switch (request.urlKey.ordinal()) {
            // A marked reply that carries a quote is adopted. pendingName becomes the quote's
            // code, lastUpdate falls back to the session time through setLastUpdate(null), the
            // report views are reset to None, the current statement is redrawn from the cache, and
            // then the fundamental request is sent.
            case 1:

                // The response may not belong to the requested symbol (if quick switched).
                if (!StockHelper.isEquivalentSymbol(request.hint, searchText)) {
                    return;
                }

                if (request.marked && rt != null) {
                    setQuote(rt);
                    pendingName = (quote != null ? quote.code : null);
                    setLastUpdate(null);
                    updateLastUpdateDate();

                    StockHelper.runOnUiThread(new ReportTypeVisibilityTask(this, FinancialReport.None), activity);

                    if (currentStatement != null)
                        updateStatement(currentStatement.kind);

                    // Once the statement request has been sent, searchText is set to an empty
                    // string rather than null, and the method returns with the overlay shown.
                    if (requestStatementUrl()) {
                        searchText = "";
                        reset = false;
                    }
                }
                else {
                    // An unmarked reply is handled as follows. If a different symbol was shown
                    // before and no quote is held, the old pendingName is requested again. If a
                    // quote is held, or there is no pendingName, the user is told the symbol is
                    // invalid. When pendingName matches searchText nothing is shown.
                    if (!ValueChecks.isEmpty(pendingName)) {
                        if (!StockHelper.isEquivalentSymbol(pendingName, searchText)) {
                            if (quote == null) {
                                reset = false;
                                searchText = pendingName;
                                requestCodeRefresh(searchText, UrlKey.Main);
                            }
                            else {
                                MessageDialogs.showInvalidSymbol(searchText);
                            }
                        }
                    }
                    else {
                        MessageDialogs.showInvalidSymbol(searchText);
                    }
                }

                // Only the paths that sent no new request get past this point. searchText is
                // cleared and the overlay is hidden below.
                if (!reset)
                    return;
                searchText = null;
                break;

            // A stock search reply cancels the search popup and leaves the overlay untouched.
            case 10:
                stockPopup.onCancel();
                return;

            // A reply for a symbol other than pendingName, or one that arrives while no quote is
            // held, is ignored and leaves the overlay unchanged.
            case 17:
                if (quote == null || !StockHelper.isEquivalentSymbol(request.hint, pendingName))
                    return;

                if (request.marked) {
                    // All data is updated.
                    loadStatementAsync(currentStatement.kind);
                    // loadStatementAsync has posted the switch that shows the report's view. This
                    // call fills that report from the cache for pendingName.
                    updateStatement(currentStatement.kind);
                }
                else {
                    // Empty Result, No Data.
                    ValueChecks.clearDate(lastUpdate);
                    // After the date is cleared, the footer is redrawn from the cleared date.
                    updateLastUpdateDate();
                }
                break;

            default:
                return;
        }

        setOverlayVisible(false);
    }

    /**
     * Records the flag at once, then posts two UI tasks, the workspace layout attach and the
     * visibility update, in that order.
     */
    @Override
    public void setOverlayVisible(boolean visible) {
        isOverlayShown = visible;

        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(this, visible), activity);
        StockHelper.runOnUiThread(new VisibilityUpdater(this, visible), activity);
    }

    /**
     * Leaving the search field while no symbol is in flight resets the symbol, name and underlying
     * views through clearFields.
     */
    @Override
    public void onFocusLost(CustEditText textField) {
        hideKeyboard(textField, false);

        /* Clear Fields. */
        if (textField == views.searchInput && ValueChecks.isEmpty(searchText)) {
            clearFields();
        }
    }

    /**
     * Marks the field as focused, then opens input for it. With the stock pad setting the pad is
     * created once and reset to an empty code on each focus. Without it, the soft keyboard is
     * enabled and the search field is emptied so that a new code can be typed.
     */
    @Override
    public void onFocusGained(CustEditText textField) {
        setFocusedEditText(textField);

        if (appSettings.useStockPad) {
            if (stockPad == null) {
                stockPad = new StockPadView(activity, null);
                stockPad.stockListener = this;
            }
            stockPad.setStockCode("");
            // The pad popover is 320 by 300, opens upward, and is anchored to the search field.
            showPopover(stockPad, views.searchInput, 320, 300, Direction.Up, true);
        }
        else {
            CustEditText input = views.searchInput;
            input.keyboardEnabled = true;
            if (textField == input && input != null) {
                input.setText("");
            }
        }
    }

    /**
     * Tears the page down when its popover closes. It refreshes unless skipUpdate is set,
     * dismisses the dialog on the UI thread and drops the watch list subscription. When the
     * network is not ready, or the caller waits for the overlay, the quote is released and the
     * report views are reset. With waitOverlay the chosen statement and the date are also
     * forgotten.
     */
    @Override
    public void onPopoverClosed(boolean waitOverlay) {
        if (!skipUpdate) {
            refreshUi();
        }

        isPendingClose = false;
        StockHelper.runOnUiThread(new DismissDialogTask(this), activity);

        if (quoteWatcher != null) {
            quoteWatcher.removeSubscriber(this);
            quoteWatcher = null;
        }

        if (!isNetworkReady() || waitOverlay) {
            StockHelper.runOnUiThread(new ReportTypeVisibilityTask(this, FinancialReport.None), activity);
            setQuote(null);

            if (waitOverlay) {
                currentStatement = null;
                // setQuote(null) has just left quote null, so this always sets pendingName to
                // null.
                pendingName = (quote != null ? quote.code : null);
                ValueChecks.clearDate(lastUpdate);
            }
        }

        setOverlayVisible(false);
    }

    /**
     * Sends a stock lookup for the typed text. An empty symbol is dropped, and so is any count
     * below one, Integer.MIN_VALUE included, or an empty lookup URL. The IndexedRequest carries
     * the symbol and count with the stock search URL key.
     */
    @Override
    public void onSearchRequested(StockSearchFragment popup, String symbol, int count) {
        if (ValueChecks.isEmpty(symbol) || count == Integer.MIN_VALUE || count < 1)
            return;

        // URL.
        String request = quoteManager.stockLookupUrl(symbol, count);
        if (ValueChecks.isEmpty(request))
            return;

        // Request
        final IndexedRequest info = new IndexedRequest();
        info.flags = UrlKey.Url_StockSearch;
        info.indexName = symbol;
        info.index = count;

        Language language = appSettings.language;
        sendStockRequest(request, info);
    }

    /* ---------------------------------------------------------------- */

    @Override
    public void onActivityCreated(Bundle savedState) {
        // Runs after onCreateView, so the tables found there already exist when the adapters are
        // built, and each createAdapter call binds one report kind to its table. The selection
        // dialog hosts the selection panel, is anchored to the dropdown container, opens downward
        // and measures 350 by 270.
        super.onActivityCreated(savedState);

        /* ---- Create Controls ---- */
        views.selectionPanel = new SelectionPanel(activity);
        views.selectionPanel.listener = this;

        /* ---- Create Tables ---- */
        companyAdapter = createAdapter(FinancialReport.CompanySummary, views.yearEndTable);
        profitLossAdapter = createAdapter(FinancialReport.ProfitLossAccount, views.profitLossTable);
        balanceSheetAdapter = createAdapter(FinancialReport.BalanceSheet, views.balanceSheetTable);
        ratioAdapter = createAdapter(FinancialReport.FinancialRatio, views.financialRatiosTable);
        cashFlowAdapter = createAdapter(FinancialReport.CashFlowStatement, views.cashFlowTable);
        entitlementAdapter = createAdapter(FinancialReport.EntilementHistory, views.entitlementTable);

        views.selectionDialog = new AnchoredDialog(activity);
        views.selectionDialog.anchor = views.selectOptionContainer;
        views.selectionDialog.direction = Down;

        views.selectionDialog.setSize(350, 270);
        views.selectionDialog.setContentView(views.selectionPanel);
    }

    /**
     * Inflates the layout and stores its views in views. Caption and value lists are filled in row
     * order, and that order must match the cell order of the query rows, because setHtmlValues
     * maps cells to labels by index.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fundamental_v2_view_ctrl, container, false);

        /* ---- fundamental_v2_view_ctrl ---- */
        {
            TabMode controls = views;

            View ctrl;
            ctrl = view.findViewById(ViewIds.btn_StockSearch);

            ctrl = view.findViewById(ViewIds.lbl_Symbol);
            controls.searchInput = (CustEditText) ctrl;

            if (views.searchInput != null)
                views.searchInput.listener = this;

            ctrl = view.findViewById(ViewIds.lblVal_SymbolName);
            controls.symbolName = (TextView) ctrl;

            ctrl = view.findViewById(ViewIds.btn_AddToMyQuote);
            controls.myQuote = (ImageButton) ctrl;
            if (views.myQuote != null) {
                views.myQuote.setOnClickListener(new FavoriteClickListener(this));
            }

            ctrl = view.findViewById(ViewIds.img_myquote);
            controls.imgMyQuote = (ImageView) ctrl;

            ctrl = view.findViewById(ViewIds.btn_UdrlyStock);
            controls.udrlyButton = (Button) ctrl;

            ctrl = view.findViewById(ViewIds.lblVal_Market);
            controls.marketButton = (TextView) ctrl;

            ctrl = view.findViewById(ViewIds.view_Container_Sep);
            controls.infoContainerSep = ctrl;

            ctrl = view.findViewById(ViewIds.view_selectOptionContainer);
            controls.selectOptionContainer = (RelativeLayout) ctrl;

            ctrl = view.findViewById(ViewIds.lbl_selectOption);
            controls.selectOptionLabel = (TextView) ctrl;

            ctrl = view.findViewById(ViewIds.view_Company_Summary);
            controls.companySummaryView = ctrl;

            ctrl = view.findViewById(ViewIds.view_Profit_Loss_Acc);
            controls.profitLossView = ctrl;

            ctrl = view.findViewById(ViewIds.view_Balance_Sheet);
            controls.balanceSheetView = ctrl;

            ctrl = view.findViewById(ViewIds.view_Financial_Ratios);
            controls.financialRatiosView = ctrl;

            ctrl = view.findViewById(ViewIds.view_Cash_Flow_Statement);
            controls.cashFlowView = ctrl;

            ctrl = view.findViewById(ViewIds.view_Entitlements_History);
            controls.entitlementsView = ctrl;

            ctrl = view.findViewById(ViewIds.view_Listing_Stat);
            controls.listingStatView = ctrl;

            ctrl = view.findViewById(ViewIds.view_PageRemark);
            controls.pageRemark = (RelativeLayout) ctrl;
        }

        // This first footer is kept in views.listFooter and attached to the profit and loss table
        // below. Each other table inflates its own footer, because one View can have only one
        // parent.
        views.listFooter = (LinearLayout) inflater.inflate(LayoutIds.fundamental_list_footer_view, null, false);

        TabMode controls = views;

        View ctrl;
        ctrl = view.findViewById(ViewIds.lbl_Disclaimer);
        controls.disclaimerLabel = (TextView) ctrl;

        ctrl = view.findViewById(ViewIds.lbl_LastUpdateDate);
        controls.lastUpdateLabel = (TextView) ctrl;

        ctrl = view.findViewById(ViewIds.lbl_CopyRight);
        controls.copyrightLabel = (TextView) ctrl;

        ctrl = view.findViewById(ViewIds.lblVal_IdxConstit);
        controls.indexConstituentLabel = (TextView) ctrl;

        // Nine captions here and nine values below, paired by index. updateStatement fills the
        // captions from row 0 and the values from row 1 of the GrpBasic query.
        ctrl = view.findViewById(ViewIds.lblCap_Price);
        controls.basicCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_52HighLow);
        controls.basicCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_IssuedCap);
        controls.basicCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_AuthCap);
        controls.basicCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_MarketCap);
        controls.basicCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ParValue);
        controls.basicCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_LastDividend);
        controls.basicCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ExDividend);
        controls.basicCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_DividendPayable);
        controls.basicCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_Price);
        controls.basicValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_52HighLow);
        controls.basicValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_IssuedCap);
        controls.basicValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_AuthCap);
        controls.basicValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_MarketCap);
        controls.basicValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_ParValue);
        controls.basicValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_LastDividend);
        controls.basicValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_ExDividend);
        controls.basicValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_DividendPayable);
        controls.basicValues.add((TextView) ctrl);

        /* ---- Previous Day Change ---- */
        ctrl = view.findViewById(ViewIds.lblCap_Change);
        controls.changeCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangePrice);
        controls.changeCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeSector);
        controls.changeCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeMarket);
        controls.changeCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeAvgDlyVol);
        controls.changeCaptions.add((TextView) ctrl);

        /* ---- Last Month Change ---- */
        ctrl = view.findViewById(ViewIds.lblCap_Change1M);
        controls.change1MCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangePrice1M);
        controls.change1MCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeSector1M);
        controls.change1MCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeMarket1M);
        controls.change1MCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeAvgDlyVol1M);
        controls.change1MCaptions.add((TextView) ctrl);

        /* ---- Last 3 Month Change ---- */
        ctrl = view.findViewById(ViewIds.lblCap_Change3M);
        controls.change3MCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangePrice3M);
        controls.change3MCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeSector3M);
        controls.change3MCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeMarket3M);
        controls.change3MCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeAvgDlyVol3M);
        controls.change3MCaptions.add((TextView) ctrl);

        /* ---- Last 1 Year Change ---- */
        ctrl = view.findViewById(ViewIds.lblCap_Change1Y);
        controls.change1YCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangePrice1Y);
        controls.change1YCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeSector1Y);
        controls.change1YCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeMarket1Y);
        controls.change1YCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ChangeAvgDlyVol1Y);
        controls.change1YCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_FinRatioTitle);
        controls.finRatioTitle = (TextView) ctrl;

        // Eight ratio captions and eight values, filled from rows 0 and 1 of GrpFinRatio.
        ctrl = view.findViewById(ViewIds.lblCap_CapitalAdeq);
        controls.finRatioCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_CostPerIncome);
        controls.finRatioCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ReturnEquity);
        controls.finRatioCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_PricePerBook);
        controls.finRatioCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_LiqRatio);
        controls.finRatioCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_LoanPerDeposit);
        controls.finRatioCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ReturnAssets);
        controls.finRatioCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_LoansPerTotalAssets);
        controls.finRatioCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_CapitalAdeq);
        controls.finRatioValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_CostPerIncome);
        controls.finRatioValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_ReturnEquity);
        controls.finRatioValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_PricePerBook);
        controls.finRatioValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_LiqRatio);
        controls.finRatioValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_LoanPerDeposit);
        controls.finRatioValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_ReturnAssets);
        controls.finRatioValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_LoansPerTotalAssets);
        controls.finRatioValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.view_YearEndTableContainer);
        controls.yearEndContainer = (RelativeLayout) ctrl;

        ctrl = view.findViewById(ViewIds.view_YearEnd_Table);
        controls.yearEndTable = (CustTableBaseView) ctrl;

        ctrl = view.findViewById(ViewIds.view_CorpInfo_CapBG);
        controls.corpInfoCaptionBg = ctrl;

        // The corporate info containers, captions and values follow the same nine-entry order. The
        // captions and values are filled from rows 0 and 1 of GrpCorpInfo.
        ctrl = view.findViewById(ViewIds.view_SectorContainer);
        controls.corpInfoContainers.add((RelativeLayout) ctrl);

        ctrl = view.findViewById(ViewIds.view_ActivitiesContainer);
        controls.corpInfoContainers.add((RelativeLayout) ctrl);

        ctrl = view.findViewById(ViewIds.view_ShareHolderContainer);
        controls.corpInfoContainers.add((RelativeLayout) ctrl);

        ctrl = view.findViewById(ViewIds.view_LinkWarrantContainer);
        controls.corpInfoContainers.add((RelativeLayout) ctrl);

        ctrl = view.findViewById(ViewIds.view_RelatedCodeContainer);
        controls.corpInfoContainers.add((RelativeLayout) ctrl);

        ctrl = view.findViewById(ViewIds.view_WebSiteContainer);
        controls.corpInfoContainers.add((RelativeLayout) ctrl);

        ctrl = view.findViewById(ViewIds.view_EmailContainer);
        controls.corpInfoContainers.add((RelativeLayout) ctrl);

        ctrl = view.findViewById(ViewIds.view_TelContainer);
        controls.corpInfoContainers.add((RelativeLayout) ctrl);

        ctrl = view.findViewById(ViewIds.view_FaxContainer);
        controls.corpInfoContainers.add((RelativeLayout) ctrl);


        ctrl = view.findViewById(ViewIds.lblCap_Sector);
        controls.corpInfoCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_Activities);
        controls.corpInfoCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_ShareHolders);
        controls.corpInfoCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_LinkWarrant);
        controls.corpInfoCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_RelatedCode);
        controls.corpInfoCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_WebSite);
        controls.corpInfoCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_Email);
        controls.corpInfoCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_Tel);
        controls.corpInfoCaptions.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblCap_Fax);
        controls.corpInfoCaptions.add((TextView) ctrl);


        ctrl = view.findViewById(ViewIds.lblVal_Sector);
        controls.corpInfoValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_Activities);
        controls.corpInfoValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_ShareHolders);
        controls.corpInfoValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_LinkWarrant);
        controls.corpInfoValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_RelatedCode);
        controls.corpInfoValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_WebSite);
        controls.corpInfoValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_Email);
        controls.corpInfoValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_Tel);
        controls.corpInfoValues.add((TextView) ctrl);

        ctrl = view.findViewById(ViewIds.lblVal_Fax);
        controls.corpInfoValues.add((TextView) ctrl);


        // A single-entry list, filled from row 0 of GrpRemarks when the company summary is shown.
        ctrl = view.findViewById(ViewIds.lblVal_Annualised);
        controls.annualisedValues.add((TextView) ctrl);


        /* ---- Separator ---- */
        ctrl = view.findViewById(ViewIds.view_IdxConstit_sep);
        // onThemeChanged recolours all separators together and skips any null entry.
        controls.separators.add(ctrl);

        ctrl = view.findViewById(ViewIds.view_Change_sep);
        controls.separators.add(ctrl);

        ctrl = view.findViewById(ViewIds.view_Chg1Y_sep);
        controls.separators.add(ctrl);

        ctrl = view.findViewById(ViewIds.view_FinRatioTitle_sep);
        controls.separators.add(ctrl);

        ctrl = view.findViewById(ViewIds.view_Basic_sep);
        controls.separators.add(ctrl);

        ctrl = view.findViewById(ViewIds.view_FinRatio_sep);
        controls.separators.add(ctrl);

        ctrl = view.findViewById(ViewIds.view_YearEndTable_sep);
        controls.separators.add(ctrl);

        ctrl = view.findViewById(ViewIds.view_CorpInfo_sep);
        controls.separators.add(ctrl);


        // These statement tables are stored here before onActivityCreated builds their adapters on
        // them.
        controls.profitLossTable = (CustTableBaseView) view.findViewById(ViewIds.view_ProfitLossAcc_Table);
        controls.profitLossTable.addFooterView(views.listFooter);

        controls.balanceSheetTable = (CustTableBaseView) view.findViewById(ViewIds.view_BalanceSheet_Table);
        controls.balanceSheetTable.addFooterView(inflater.inflate(LayoutIds.fundamental_list_footer_view, null, false));

        controls.financialRatiosTable = (CustTableBaseView) view.findViewById(ViewIds.view_FinancialRatios_Table);
        controls.financialRatiosTable.addFooterView(inflater.inflate(LayoutIds.fundamental_list_footer_view, null, false));

        controls.cashFlowTable = (CustTableBaseView) view.findViewById(ViewIds.view_CashFlowStatement_Table);
        controls.cashFlowTable.addFooterView(inflater.inflate(LayoutIds.fundamental_list_footer_view, null, false));

        controls.entitlementTable = (CustTableBaseView) view.findViewById(ViewIds.view_EntitleHistory_Table);
        controls.entitlementTable.addFooterView(inflater.inflate(LayoutIds.fundamental_list_footer_view, null, false));

        /* ---- Error Message ---- */
        controls.unavailableLabel = (TextView) view.findViewById(ViewIds.lbl_Unavailable);

        return view;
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
    public void onDestroyView() {
        super.onDestroyView();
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

    /**
     * Rebuilds the statement list and its label on each resume, so both reflect infoSession.pages
     * and the language current at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();

        filterStatements();
        updateSelectedOption();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Keeps only the six report kinds this page can draw, in the order of infoSession.pages. Any
     * other kind matches no case and is dropped. Duplicate pages of a kept kind are all kept.
     */
    public final void filterStatements() {
        statementTypes.clear();

        for (Period tab : infoSession.pages) {
            switch (tab.kind) {
                case CompanySummary:
                case ProfitLossAccount:
                case BalanceSheet:
                case FinancialRatio:
                case CashFlowStatement:
                case EntilementHistory:
                    statementTypes.add(tab);
                    break;
            }
        }
    }

    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();

        /* ---- Title ---- */
        setTextResource(views.udrlyButton, StringRes.BTN_UNDRLY_STOCK);
        setTextResource(views.disclaimerLabel, StringRes.LBL_DISCLAIMER);
        setTextResource(views.unavailableLabel, StringRes.LBL_SERVICE_UNAVAILABLE);

        if (stockPad != null)
            stockPad.refreshButtons();

        /* refresh table headers */
        if (views.profitLossTable != null) {
            views.profitLossTable.onRefreshDone(language);
        }

        if (views.balanceSheetTable != null) {
            views.balanceSheetTable.onRefreshDone(language);
        }

        if (views.financialRatiosTable != null) {
            views.financialRatiosTable.onRefreshDone(language);
        }

        if (views.cashFlowTable != null) {
            views.cashFlowTable.onRefreshDone(language);
        }

        if (views.entitlementTable != null) {
            views.entitlementTable.onRefreshDone(language);
        }

        /* ---- Selection Panel ---- */
        if (views.selectionPanel != null)
            views.selectionPanel.refreshAdapters();

        updateSelectedOption();

        refreshFields();

        setTextNoStyle(views.copyrightLabel, infoSession.tradeMessages.get(appSettings.language));
        updateLastUpdateDate();

        // The overlay is shown before the statement request and hidden again at once when
        // requestStatementUrl sends nothing, for example with no pendingName or no current
        // statement.
        setOverlayVisible(true);
        if (!requestStatementUrl()) {
            setOverlayVisible(false);
        }
    }

    /**
     * Applies the theme again after the superclass has. This covers the remark and footer colours,
     * the caption and value pairs, the highlight colours of the change lists and the separators.
     * At the end the company rows are redrawn and the refresh state of the five statement tables
     * is reset.
     */
    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);

        setBackgroundColorRes(views.infoContainerSep, ThemeKey.BDCOLOR_SEP_DEF);
        setBackgroundRes(views.udrlyButton, ThemeKey.DRAW_BTN_UDRLY);

        int whiteTextKey = ThemeKey.FGCOLOR_TEXT_DEF_WHITE;
        setTextColorRes(views.marketButton, whiteTextKey);
        setTextColorRes(views.searchInput, whiteTextKey);

        if (views.marketButton != null) {
            views.marketButton.setBackgroundResource(DrawableRes.border_val_b);
        }

        setBackgroundRes(views.selectOptionContainer, ThemeKey.DRAW_BTN_DEFAULT_BG);
        setBackgroundColorRes(getView(), ThemeKey.BGCOLOR_OVERLAY); // the popover page's face (TitleBarStyler's), not the popover's frame
        views.selectionPanel.applyTheme(theme);

        int remarkBgColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_TABLE_REMARK);
        int remarkTextColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TABLE_REMARK);
        int captionColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
        int valueColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);

        // The remark views are the TextViews built by updateStatement. Recolouring them here
        // brings remarks already on screen in line with the new theme.
        for (TextView tv : views.remarkViews) {
            setTextColorValue(tv, remarkTextColor);
        }

        if (views.pageRemark != null) {
            views.pageRemark.setBackgroundColor(remarkBgColor);
        }

        setTextColorValue(views.disclaimerLabel, remarkTextColor);
        setTextColorValue(views.copyrightLabel, remarkTextColor);
        setTextColorValue(views.lastUpdateLabel, remarkTextColor);
        setBackgroundColorRes(views.disclaimerLabel, ThemeKey.BGCOLOR_TABLE_REMARK); // the footer on the remark's face, not on the popover's frame
        setBackgroundColorRes(views.copyrightLabel, ThemeKey.BGCOLOR_TABLE_REMARK);
        setBackgroundColorRes(views.lastUpdateLabel, ThemeKey.BGCOLOR_TABLE_REMARK);
        setTextColorValue(views.unavailableLabel, captionColor);
        setTextColorValue(views.selectOptionLabel, captionColor);
        setTextColorValue(views.indexConstituentLabel, valueColor);
        setTextColorValue(views.finRatioTitle, valueColor);

        int titleBgKey = ThemeKey.BGCOLOR_FUNDAT_TITLE;
        setBackgroundColorRes(views.indexConstituentLabel, titleBgKey);
        // Basic captions take the caption pair and basic values the value pair. The ratio and
        // corporate info lists below follow the same rule.
        setCaptionColors(views.basicCaptions, true);
        setCaptionColors(views.basicValues, false);
        // Each change list gets a new ZeroStartList, built on this fragment, as its set of
        // highlighted positions.
        setHighlightColors(views.changeCaptions, new ZeroStartList(this));
        setHighlightColors(views.change1MCaptions, new ZeroStartList(this));
        setHighlightColors(views.change3MCaptions, new ZeroStartList(this));
        setHighlightColors(views.change1YCaptions, new ZeroStartList(this));
        setBackgroundColorRes(views.finRatioTitle, titleBgKey);
        setCaptionColors(views.finRatioCaptions, true);
        setCaptionColors(views.finRatioValues, false);
        setBackgroundColorRes(views.corpInfoCaptionBg, ThemeKey.BGCOLOR_FUNDAT_CAP);

        // Corporate info captions get only a text colour. Their shared background view was painted
        // with the caption colour just above.
        for (TextView tv : views.corpInfoCaptions) {
            tv.setTextColor(captionColor);
        }

        setCaptionColors(views.corpInfoValues, false);

        for (TextView tv : views.annualisedValues) {
            tv.setTextColor(valueColor);
        }

        int sepColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
        for (View sep : views.separators) {
            if (sep != null) {
                sep.setBackgroundColor(sepColor);
            }
        }

        setBackgroundColorRes(views.yearEndContainer, ThemeKey.BGCOLOR_VIEW_WS);

        // Only the company adapter redraws its rows. The other tables reset their refresh state
        // instead.
        if (companyAdapter != null) {
            companyAdapter.refreshRows();
        }

        if (views.profitLossTable != null) {
            views.profitLossTable.resetRefresh();
        }

        if (views.balanceSheetTable != null) {
            views.balanceSheetTable.resetRefresh();
        }

        if (views.financialRatiosTable != null) {
            views.financialRatiosTable.resetRefresh();
        }

        if (views.cashFlowTable != null) {
            views.cashFlowTable.resetRefresh();
        }

        if (views.entitlementTable != null) {
            views.entitlementTable.resetRefresh();
        }
    }

    /**
     * Removes edit focus from the search field once a popover dialog is ready.
     */
    @Override
    public void onDialogReady(PopoverFragment dialog) {
        if (views.searchInput != null)
            views.searchInput.clearEditFocus();
    }

    /**
     * Normalises the symbol. A bad format shows a message and clears the fields, and a repeat of
     * pendingName is skipped unless the load is forced or the network is ready. Otherwise the
     * overlay is shown, the symbol is stored in searchText, and the Main code request is sent.
     * onRequestFailed compares replies against searchText.
     */
    public final void loadSymbol(String symbol, boolean forceUpdate) {
        if (ValueChecks.isEmpty(symbol))
            return;

        /* ---- Correct Symbol Name ---- */
        symbol = StockHelper.formatSymbol(symbol, Exchange.None, QuoteDelayMode.Keep);
        if (!StockHelper.isValidSymbolFormat(symbol)) {
            MessageDialogs.showInvalidSymbol(symbol);
            clearFields();
            return;
        }

        /* ---- Symbol Not Changed ---- */
        if (!forceUpdate && !isNetworkReady() && StockHelper.isEquivalentSymbol(pendingName, symbol))
            return;

        setOverlayVisible(true);
        searchText = symbol;

        /* ---- Notify Main Activity ---- */
        if (isNetworkReady()) {
            notifyPageChanged(false);
        }

        requestCodeRefresh(searchText, UrlKey.Main);
    }

    /**
     * Returns null for a None report, or when the table, its views holder or its list view is
     * missing. Otherwise it builds the adapter on that list view, tags it with the report kind,
     * sets it on the table and returns it.
     */
    public final StatementAdapter createAdapter(FinancialReport reportId, CustTableBaseView table) {
        if (reportId == FinancialReport.None || table == null || table.views == null || table.views.listView == null) {
            return null;
        }

        StatementAdapter adapter = new StatementAdapter(activity, null, table.views.listView);
        adapter.reportType = reportId;

        table.setAdapter(adapter);
        return adapter;
    }

    /**
     * Builds the fundamental handler URL for pendingName and the current report kind, sends it as
     * a Url_Fundamental request and returns whether anything was sent. With no pendingName or no
     * statement it returns false at once. When the symbol, host or secure key is empty the builder
     * stays empty, so nothing is sent and the result is also false.
     */
    public final boolean requestStatementUrl() {
        boolean sent = false;
        if (ValueChecks.isEmpty(pendingName) || currentStatement == null)
            return sent;

        UrlBuilder config = quoteManager;
        String symbol = pendingName;
        FinancialReport reportType = currentStatement.kind;

        /* ---- Build URL ---- */
        StringBuilder builder = new StringBuilder();
        String host = config.mainHost;
        String secKey = UrlBuilder.sessionState.getSecureKey();

        String statementType;
        // Report ordinals 2, 3, 4, 5 and 7 add statementType=F to the URL. Any other ordinal adds
        // no statementType parameter.
        switch (reportType.ordinal()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                statementType = "F";
                break;
            default:
                statementType = "";
                break;
        }

        if (!ValueChecks.isEmpty(symbol) && !ValueChecks.isEmpty(host) && !ValueChecks.isEmpty(secKey) && reportType != FinancialReport.None) {
            Locale locale = Locale.US;
            // For symbol ABC, report value 3 and the English setting, the result is http, then the
            // main host, then /fundamental/fundamentalhandler?seckey= with the session key, then
            // &ric=ABC&type=3&lang=en. The symbol is URL-encoded, and statementType comes last
            // when it is set.
            builder.append(String.format(locale, "%s://%s/%s?", "http", host, "fundamental/fundamentalhandler"));
            builder.append(String.format(locale, "seckey=%s", secKey));
            builder.append(String.format(locale, "&ric=%s", StringUtils.encodeUrl(symbol)));
            builder.append(String.format(locale, "&type=%d", Integer.valueOf(reportType.value)));

            int languageIndex = UrlBuilder.profileSettings.language.ordinal();
            // Language ordinal 1 maps to zh-HK, ordinal 2 to zh-CN, and any other to en.
            String lang = languageIndex != 1 ? (languageIndex != 2 ? "en" : "zh-CN") : "zh-HK";
            builder.append(String.format(locale, "&lang=%s", lang));

            if (!ValueChecks.isEmpty(statementType)) {
                builder.append(String.format(locale, "&statementType=%s", statementType));
            }
        }

        String request = builder.toString();

        /* ---- Create Request Remark ---- */
        if (!ValueChecks.isEmpty(request)) {
            // The URL is kept as the request title, and pendingName is attached as the request's
            // single value before the request is sent.
            RequestBase info = new RequestBase();
            info.flags = UrlKey.Url_Fundamental;
            info.title = request;

            info.setSingleValue(pendingName, true);

            sendStockRequest(request, info);
            sent = true;
        }

        return sent;
    }

    /**
     * Reads cached query groups for pendingName and the given report from sessionState and writes
     * them to the views. The company summary fills many groups, while each of the other five
     * reports fills its adapter from one group. None touches no view but still resets lastUpdate
     * through the shared code after the switch.
     */
    public final void updateStatement(FinancialReport reportId) {
        Query q = null;
        Date lastQueryTime = null;
        View table = null;
        View remark = null;

        switch (reportId) {
            case CompanySummary:
                // The GrpIC query supplies both the index constituent text and the time used for
                // lastUpdate, for the whole summary.
                q = sessionState.getQuery(pendingName, reportId, "GrpIC", true);
                setTextNoStyle(views.indexConstituentLabel, q.filter);
                lastQueryTime = q.lastQueryTime;
                table = views.companySummaryView;

                q = sessionState.getQuery(pendingName, reportId, "GrpBasic", true);
                setHtmlValues(views.basicCaptions, q.getRowCells(0));
                setHtmlValues(views.basicValues, q.getRowCells(1));

                q = sessionState.getQuery(pendingName, reportId, "GrpChanges", true);
                setHtmlValues(views.changeCaptions, q.getRowCells(0));
                setHtmlValues(views.change1MCaptions, q.getRowCells(1));
                setHtmlValues(views.change3MCaptions, q.getRowCells(2));
                setHtmlValues(views.change1YCaptions, q.getRowCells(3));

                q = sessionState.getQuery(pendingName, reportId, "GrpFinRatio", true);
                setTextNoStyle(views.finRatioTitle, q.filter);
                setHtmlValues(views.finRatioCaptions, q.getRowCells(0));
                setHtmlValues(views.finRatioValues, q.getRowCells(1));

                q = sessionState.getQuery(pendingName, reportId, "GrpYearEnd", true);
                // The year end rows go straight to the adapter that is bound to the year end
                // table.
                companyAdapter.setData(q.rows, true);

                q = sessionState.getQuery(pendingName, reportId, "GrpCorpInfo", true);
                setHtmlValues(views.corpInfoCaptions, q.getRowCells(0));
                setHtmlValues(views.corpInfoValues, q.getRowCells(1));

                q = sessionState.getQuery(pendingName, reportId, "GrpRemarks", true);
                setHtmlValues(views.annualisedValues, q.getRowCells(0));
                break;

            case ProfitLossAccount:
                q = sessionState.getQuery(pendingName, reportId, "GrpProfitAndLoss", true);
                profitLossAdapter.setData(q.rows, true);
                lastQueryTime = q.lastQueryTime;

                table = views.profitLossTable;
                // Only the five table reports set remark, so only they rebuild the remark box. The
                // company summary shows its remark row through annualisedValues instead.
                remark = table;
                break;

            case BalanceSheet:
                q = sessionState.getQuery(pendingName, reportId, "GrpBalanceSheet", true);
                balanceSheetAdapter.setData(q.rows, true);
                lastQueryTime = q.lastQueryTime;

                table = views.balanceSheetTable;
                remark = table;
                break;

            case FinancialRatio:
                q = sessionState.getQuery(pendingName, reportId, "GrpFinancialRatio", true);
                ratioAdapter.setData(q.rows, true);
                lastQueryTime = q.lastQueryTime;

                table = views.financialRatiosTable;
                remark = table;
                break;

            case CashFlowStatement:
                q = sessionState.getQuery(pendingName, reportId, "GrpCashFlow", true);
                cashFlowAdapter.setData(q.rows, true);
                lastQueryTime = q.lastQueryTime;

                table = views.cashFlowTable;
                remark = table;
                break;

            case EntilementHistory:
                q = sessionState.getQuery(pendingName, reportId, "GrpEntilementHistory", true);
                entitlementAdapter.setData(q.rows, true);
                lastQueryTime = q.lastQueryTime;

                table = views.entitlementTable;
                remark = table;
                break;

            default:
                break;
        }

        // When no query time exists, for example for None, lastUpdate is set to 0 ms before the
        // footer is redrawn.
        if (lastUpdate != null) {
            lastUpdate.setTime(lastQueryTime != null ? lastQueryTime.getTime() : 0L);
            updateLastUpdateDate();
        }

        // After new data is written, the shown report view is scrolled to the top on the UI
        // thread.
        if (table != null) {
            if (activity != null) {
                activity.runOnUiThread(new ScrollToTop(this, table));
            }
        }

        // Rebuilds the remarks. The container clear is posted first and remarkViews is emptied.
        // Then each non-empty remark is put into a TextView limited to two lines with an ellipsis
        // and posted for adding. runOnUiThread either runs at once on the UI thread or queues
        // tasks in posting order, so the clear always runs before the adds.
        if (remark != null) {
            q = sessionState.getQuery(pendingName, reportId, "GrpRemarks", true);
            ArrayList<String> remarkList = q.getRowCells(0);

            activity.runOnUiThread(new ClearContainerTask(this));
            views.remarkViews.clear();

            if (remarkList != null) {
                for (int i = 0, size = remarkList.size(); i < size; i++) {
                    String item = remarkList.get(i);
                    if (item == null || item.length() <= 0)
                        continue;

                    final TextView box = new TextView(activity);
                    box.setTextAppearance(StyleRes.FundatRemarkVal);

                    // A TextView that has just been created has no layout params yet, so the first
                    // branch applies and gives it full width and a height that wraps its content.
                    RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) box.getLayoutParams();
                    if (layoutParam == null) {
                        layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    else {
                        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }

                    box.setLayoutParams(layoutParam);
                    box.setMaxLines(2);
                    box.setEllipsize(TextUtils.TruncateAt.END);
                    box.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));

                    String content = item;
                    box.setText(Html.fromHtml(content));

                    views.remarkViews.add(box);

                    /* ---- Add Control ---- */
                    activity.runOnUiThread(new AddViewTask(this, box));
                }
            }
        }
    }

    /**
     * Only posts the task that shows the given report's view. updateStatement fills the data
     * separately.
     */
    public final void loadStatementAsync(FinancialReport reportId) {
        StockHelper.runOnUiThread(new ReportTypeVisibilityTask(this, reportId), activity);
    }

    /**
     * Replaces the shown quote. The old quote is unsubscribed, a Main code request is sent for its
     * code, and updateStatement(None) resets lastUpdate to 0 ms. The new quote is subscribed to
     * every key in fieldsToLoad, and then all fields are redrawn from whatever quote is now held.
     */
    public final void setQuote(Quote newQuote) {
        SubscriptionRegistry current = this.quote;
        if (current != null) {
            current.removeSubscriber(this);
            sendCodeRequest(this.quote.code, UrlKey.Main);
            this.quote = null;
            updateStatement(FinancialReport.None);
        }

        if (newQuote != null) {
            this.quote = newQuote;
            newQuote.subscribeAll(this, fieldsToLoad);
        }

        refreshFields();
    }

    /**
     * Routes data notifications. A Quote notification updates a field only when it comes from the
     * quote now shown, and a SymbolList notification refreshes the watch icon only when it comes
     * from quoteWatcher.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey field) {
        super.onItemClicked(sender, field);

        if (sender instanceof Quote) {
            Quote info = (Quote) sender;
            if (info.equals(quote)) {
                updateField(field, info);
            }
        }
        else if (sender instanceof SymbolList) {
            SymbolList wl = (SymbolList) sender;
            if (wl.equals(quoteWatcher)) {
                updateWatchState();
            }
        }
    }

    /**
     * Redraws the view that belongs to one data key from the given quote. A null quote or the None
     * key does nothing, and keys without a case are ignored.
     */
    public final void updateField(DataKey field, Quote quote) {
        if (quote == null || field == DataKey.None)
            return;

        // 167: symbol code and market label, 171: long name, 320: underlying stock button
        switch (field.ordinal()) {
            case 167: {
                String label = ValueFormat.getMarketButtonLabel(StockHelper.getExchange(quote.code));

                // The market label is hidden for warrants and CBBCs, and when no label exists for
                // the code's exchange.
                boolean mtVisible = !(ValueChecks.isEmpty(label) || quote.isWarrant() || quote.isCbbc());

                StockHelper.runOnUiThread(new TextUpdateTask(this, label, mtVisible), activity);

                setTextWithStyle(views.searchInput,
                        ValueFormat.formatLabel(QuoteField.FormatSymbol, quote.code),
                        CellStyle.StyleDefWhite);

                updateWatchState();
                break;
            }

            case 171:
                setTextWithStyle(
                        views.symbolName, quote.getDisplayName(appSettings.language), CellStyle.StyleDefWhite);
                break;

            case 320: {
                boolean hasUnderlying = quote.isWarrant() || quote.isCbbc();
                boolean validUdrly = StockHelper.isValidStock(quote.udrlySymbolRaw);

                // The underlying button is visible only for a warrant or CBBC with a valid
                // underlying. Otherwise it is made invisible and its text is empty.
                int visibility = !hasUnderlying || !validUdrly ? View.INVISIBLE : View.VISIBLE;
                String udrly = hasUnderlying && validUdrly ? quote.udrlySymbolRaw : "";
                StockHelper.runOnUiThread(new ButtonUpdateTask(this, udrly, visibility), activity);
                break;
            }
        }
    }

    /**
     * Replays every key in fieldsToLoad. With no quote held, a Quote built from an empty code is
     * used, so each view is redrawn from an empty code.
     */
    public final void refreshFields() {
        Quote info = quote != null ? quote : new Quote("");

        for (DataKey field : fieldsToLoad) {
            updateField(field, info);
        }
    }

    /**
     * Redraws the three fields from the current quote, or from a Quote built with a null code when
     * none is held.
     */
    public final void clearFields() {
        Quote rt = quote != null ? quote : new Quote(null);
        updateField(DataKey.Symbol, rt);
        updateField(DataKey.LongName, rt);
        updateField(DataKey.UdrlySymbolRaw, rt);
    }


    /**
     * These text events need no action here. Symbol changes arrive through onItemSelected and
     * onValueConfirmed.
     */
    @Override
    public void onTextCleared(CustEditText textField) {

    }

    @Override
    public void onTextChanged(CustEditText textField, String newText) {

    }

    @Override
    public void onInputChanged(String newText) {

    }

    /**
     * With the stock pad setting, the confirmed code is formatted with its exchange as a real-time
     * symbol. Otherwise it is passed on as it is. The load is never forced.
     */
    @Override
    public void onValueConfirmed(String code, Exchange exchange) {
        loadSymbol(appSettings.useStockPad ? StockHelper.formatSymbol(code, exchange, QuoteDelayMode.Realtime) : code, false);
        refreshUi();
    }

    /**
     * The quote's code is formatted with ForceRT before the watch list lookup, so any delay marker
     * on the code does not affect the match. With no watcher the icon shows the symbol as not
     * watched.
     */
    public final void updateWatchState() {
        String code = quote != null ?
                StockHelper.formatSymbol(quote.code, Exchange.None, QuoteDelayMode.ForceRT) : null;

        final boolean isObserved = quoteWatcher != null && quoteWatcher.containsSymbol(code, false);

        StockHelper.runOnUiThread(new ImageToggleTask(this, isObserved), activity);
    }

    /**
     * An empty code from the search list is ignored. Any other code goes through loadSymbol
     * without forcing.
     */
    @Override
    public void onItemSelected(StockSearchFragment popup, String code) {
        if (ValueChecks.isEmpty(code))
            return;

        loadSymbol(code, false);
        refreshUi();
    }

    @Override
    public void onCancel(StockSearchFragment popup) {
        refreshUi();
    }

    /**
     * After the superclass stores the time, an empty time is replaced by the session's info time.
     * The refresh notice carries a flag saying whether pendingName is a futures code.
     */
    @Override
    public void setLastUpdate(Date updateTime) {
        super.setLastUpdate(updateTime);

        if (ValueChecks.isEmptyDate(updateTime)) {
            lastUpdate.setTime(infoSession.getInfoScsTime().getTime());
        }

        boolean isFutures = StockHelper.isFuturesCode(pendingName);

        notifyRefresh(isFutures);
    }

    /**
     * Gives each adapter that exists the current popover width and height as its item size.
     */
    @Override
    public void onDataReady() {
        if (companyAdapter != null) {
            companyAdapter.setItemSize(popoverWidth, popoverHeight);
        }

        if (entitlementAdapter != null) {
            entitlementAdapter.setItemSize(popoverWidth, popoverHeight);
        }

        if (profitLossAdapter != null) {
            profitLossAdapter.setItemSize(popoverWidth, popoverHeight);
        }

        if (balanceSheetAdapter != null) {
            balanceSheetAdapter.setItemSize(popoverWidth, popoverHeight);
        }

        if (ratioAdapter != null) {
            ratioAdapter.setItemSize(popoverWidth, popoverHeight);
        }

        if (cashFlowAdapter != null) {
            cashFlowAdapter.setItemSize(popoverWidth, popoverHeight);
        }
    }

    /**
     * The WebPanel is created once, on the first attach, and kept across later attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (statementLoader == null) {
            statementLoader = new WebPanel(activity);
        }
    }


    /**
     * Opens the search popup, creating it on first use. A phone gets full width and the screen
     * height minus 95, for example 705 for a height of 800. Larger devices get 40% of the width
     * and 70% of the height, for example 400 by 560 on a 1000 by 800 screen, and the popup is
     * centred.
     */
    @Override
    public void onKeyTapped(View view, String key) {
        boolean isPhone = appSettings.deviceSize == DeviceType.Phone;

        if (stockPopup == null) {
            stockPopup = new StockSearchFragment();
            stockPopup.searchListener = this;
        }

        // show search
        int w = isPhone ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (appSettings.screenWidth * 0.4);
        int h = appSettings.screenHeight;
        h = isPhone ? (h - 95) : (int) (h * 0.7);

        Direction direction = isPhone ? Direction.Any : Direction.Center;
        showPopoverFragment(stockPopup, null, w, h, direction, true);
    }

    /**
     * Wires the underlying button, the statement dropdown and the disclaimer link. Each is wired
     * only when its view was found, and the disclaimer text is underlined to mark it as clickable.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (views.udrlyButton != null) {
            views.udrlyButton.setOnClickListener(new SelectClickListener(this));
        }

        if (views.selectOptionContainer != null) {
            views.selectOptionContainer.setOnClickListener(new DropdownClickListener(this));
        }

        if (views.disclaimerLabel != null) {
            views.disclaimerLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            views.disclaimerLabel.setOnClickListener(new PopupClickListener(this));
        }
    }

    /**
     * Cancelling an edit in the search popup only refreshes the UI, the same as onCancel.
     */
    @Override
    public void onSymbolEditCancel(StockSearchFragment popup) {
        refreshUi();
    }
}
