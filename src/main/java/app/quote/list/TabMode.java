/*
 * Drives a page for one index: its price panel, its detail figures, up/down/unchanged counts, a
 * sortable table of its constituents and a two-list picker for choosing the index. Choosing an
 * index (setPendingClose) resolves a QuoteDisplay through findPair and calls loadPair, which
 * requests that code. onRequestFailed then binds the result through setQuoteList: the main Quote
 * carries the constituent code list, and the secondary Quote feeds the detail labels. Data
 * callbacks fan out through updateField, which either rebuilds quoteCache and the inherited
 * stock-code list or writes one formatted label. resortRows and updateCounts read that cache, and
 * view work is posted to the UI thread through small task objects.
 */
package app.quote.list;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.request.DatedRequest;
import app.cache.request.RequestBase;
import app.common.NumberUtils;
import app.compat.StringUtils;
import app.common.language.Language;
import app.base.AnchoredDialog;
import app.base.Direction;
import app.base.SubscriptionRegistry;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.ModuleType;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.SortOrder;
import app.field.UrlKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.market.model.QuoteDisplay;
import app.model2.record.RootRecord;
import app.galratix.chart.IndexPriceUpdater;
import app.galratix.chart.LinkClickCallback;
import app.table.list.CellType;
import app.table.list.TableEventListener;
import app.table.list.TableRow;
import app.dropdown.select.SelectLayout;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Index constituent page.
 * Shows the index price panel, the constituent table and the category/type picker.
 */
public class TabMode extends WatchlistFragment implements LinkClickCallback, TableEventListener, PickerListener {


    /**
     * Table created in onCreateView; it holds the current sort key and order that resortRows
     * reads. It is null before the view exists, and every user checks for that.
     */
    public TableBaseView tableView;
    /**
     * Adapter bound to tableView. resortRows pushes the sorted quote list and sort state into it,
     * and onDataReady sizes its tiles.
     */
    public QuoteListAdapter columnAdapter;



    /**
     * Column layouts are static, so every instance shares them. Each constructor call resets and
     * refills them from that moment's appSettings.layoutType. onCreateView picks one of them by
     * displayMode ordinal.
     */
    public static final TableRow layoutDefault = new TableRow();
    /**
     * Same columns as layoutDefault, with totalCount 5 instead of 8. The fourth column stays a
     * plain Label rather than LabelVal outside the Trade module.
     */
    public static final TableRow layoutPhone = new TableRow();

    /**
     * Seven-column variant. The first column is a View cell and the only enabled one, and it has
     * no empty leading caption.
     */
    public static final TableRow layoutPairs = new TableRow();


    /**
     * Fields subscribed on the secondary Quote and repainted by setQuoteList. It also holds the
     * three count keys, which updateCounts updates itself.
     */
    public final ArrayList columnFields = new ArrayList();

    /**
     * Holds every view found or built in onCreateView. The popup dialog survives view recreation
     * because it is only created while null.
     */
    public final ViewCache views = new ViewCache();
    /**
     * Views recoloured with the caption colour in onThemeChanged. Besides the captions, it also
     * holds the three date value labels.
     */
    public ArrayList capViews = new ArrayList();
    /**
     * Views recoloured with the value colour. Besides the value labels, it also holds the up, down
     * and unchanged count labels.
     */
    public ArrayList valViews = new ArrayList();
    /**
     * Separator lines repainted with the separator colour. Null entries are skipped when they are
     * painted.
     */
    public ArrayList separatorViews = new ArrayList();
    /**
     * Constituent codes in display order, rebuilt by resortRows. onCellTouched and
     * onColumnScrolled map a table row index to a code through this list, so it must match the
     * adapter's row order.
     */
    public final ArrayList ricCodes = new ArrayList();
    /**
     * Quotes keyed by the code given in updateField, each subscribed for NetChg. Every access
     * locks the map itself. collectQuotes takes the lock after locking its input list.
     */
    public final HashMap quoteCache = new HashMap();

    /**
     * Bound index Quote, either a clone when the network is ready or the caller's object. It is
     * subscribed only for the constituent list.
     */
    public Quote mainList = null;
    /**
     * Bound secondary Quote, subscribed to every entry of columnFields. It supplies the link
     * view's data context and the detail labels.
     */
    public Quote subList = null;
    /**
     * Picker entry chosen in setPendingClose. Its delay value selects the category label and the
     * right-hand picker list.
     */
    public QuoteDisplay currentPair = null;

    /**
     * Last published counts. updateCounts compares against them so a label is rewritten only when
     * its number changes.
     */
    public int upCount = 0;
    public int downCount = 0;
    public int noChangeCount = 0;



    /**
     * The mainType tag is set before anything else, then the shared static layouts are rebuilt.
     */
    public TabMode() {
        mainType = DeepLinkTarget.IndexConstituent;

        // populate the default list of services
        columnFields.clear();
        columnFields.add(DataKey.Open);
        columnFields.add(DataKey.High);
        columnFields.add(DataKey.Low);
        columnFields.add(DataKey.PrevClose);
        columnFields.add(DataKey.PrevCloseDate);
        columnFields.add(DataKey.YearHigh);
        columnFields.add(DataKey.YearLow);
        columnFields.add(DataKey.LifeHigh);
        columnFields.add(DataKey.LifeHighDate);
        columnFields.add(DataKey.LifeLow);
        columnFields.add(DataKey.LifeLowDate);
        columnFields.add(DataKey.IndexNumUp);
        columnFields.add(DataKey.IndexNumDn);
        columnFields.add(DataKey.IndexNumNC);
        columnFields.add(DataKey.Nominal);
        columnFields.add(DataKey.NetChg);
        columnFields.add(DataKey.PctChg);

        // Columns that open the order ticket use this cell type, but only when the Trade module is
        // active.
        CellType touchLabel = CellType.TouchLabel;

        // Default: 8 columns with 2 locked. The widths 60+150+120+5×100 add up to 830 units.
        TableRow layout = layoutDefault;
        layout.reset();
        layout.columnCount = 8;
        layout.lockCount = 2;
        layout.totalCount = 8;
        layout.setWidths(60, 150, 120, 100, 100, 100, 100, 100);
        layout.setEnabledFlags(false, true, false, false, false, false, false, false);
        layout.setSortKeys(DataKey.Symbol, DataKey.LongName, DataKey.AFEFundFlow, DataKey.Nominal, DataKey.NetChg, DataKey.PctChg, DataKey.Volume, DataKey.Value);
        layout.setCellTypes(CellType.LabelCap, CellType.LabelVal, CellType.Label, appSettings.layoutType == ModuleType.Trade ? touchLabel : CellType.LabelVal,
                CellType.Label, CellType.Label, CellType.Label, CellType.Label);
        layout.setContents("", StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
        layout.setGravities(3, 3, 5, 5, 5, 5, 5, 5);

        layout = layoutPhone;
        layout.reset();
        layout.columnCount = 8;
        layout.lockCount = 2;
        layout.totalCount = 5;
        layout.setWidths(60, 150, 120, 100, 100, 100, 100, 100);
        layout.setEnabledFlags(false, true, false, false, false, false, false, false);
        layout.setSortKeys(DataKey.Symbol, DataKey.LongName, DataKey.AFEFundFlow, DataKey.Nominal, DataKey.NetChg, DataKey.PctChg, DataKey.Volume, DataKey.Value);
        layout.setCellTypes(CellType.LabelCap, CellType.LabelVal, CellType.Label, appSettings.layoutType == ModuleType.Trade ? touchLabel : CellType.Label,
                CellType.Label, CellType.Label, CellType.Label, CellType.Label);
        layout.setContents("", StringRes.LBL_NAME, StringRes.LBL_AFE_FF, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
        layout.setGravities(3, 3, 5, 5, 5, 5, 5, 5);

        // Pairs layout: the name column is 145 wide and enabled for touch, followed by six figure
        // columns.
        layout = layoutPairs;
        layout.reset();
        layout.columnCount = 7;
        layout.lockCount = 2;
        layout.totalCount = 4;
        layout.setWidths(145, 80, 80, 80, 85, 80, 80);
        layout.setEnabledFlags(true, false, false, false, false, false, false);
        layout.setSortKeys(DataKey.Symbol, DataKey.AFEFundFlow, DataKey.Nominal, DataKey.NetChg, DataKey.PctChg, DataKey.Volume, DataKey.Value);
        layout.setCellTypes(CellType.View, CellType.Label, appSettings.layoutType != ModuleType.Trade ? CellType.Label : touchLabel,
                CellType.Label, CellType.Label, CellType.Label, CellType.Label);
        layout.setGravities(3, 5, 5, 5, 5, 5, 5);
        layout.setContents(StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
    }


    /**
     * isTicker selects which binding is replaced: true swaps subList, false swaps mainList.
     * Replacing mainList always clears subList as well, through the recursive call.
     */
    public final void setQuoteList(Quote quoteList, boolean isTicker) {
        // get a reference to the quote object
        Quote oldObject;
        Quote newObject;
        // The old secondary Quote is unsubscribed and its Udrly code is sent before the field is
        // cleared, because sendCodeRequest reads subList.code.
        if ((isTicker)) {
            oldObject = subList;
            if ((oldObject != null)) {
                // remove the subscription
                oldObject.unsubscribeAll(this, columnFields);
                sendCodeRequest(subList.code, UrlKey.Udrly);
                subList = null;
            }
            if ((quoteList != null)) {
                // clone the object if necessary
                newObject = quoteList;
                // When the network is ready a clone is bound, so subscriptions attach to the copy
                // and not to the object passed in.
                if ((isNetworkReady())) {
                    newObject = (Quote) newObject.clone();
                }
                // setup the data context
                subList = newObject;
                // create the data binding
                newObject.subscribeAll(this, columnFields);
            }
            // Every detail field is repainted, from a placeholder Quote when nothing is bound.
            // This way unbinding also repaints the labels from empty data.
            newObject = subList;
            if ((newObject == null)) {
                newObject = new Quote("");
            }
            Iterator e = columnFields.iterator();
            while (e.hasNext()) {
                DataKey key = (DataKey) e.next();
                updateField(key, newObject, false);
            }
            // The link view and page indicator depend on subList, so they are refreshed after each
            // swap.
            updateLinkData();
        } else {
            oldObject = mainList;
            if ((oldObject != null)) {
                // remove the subscription
                oldObject.unsubscribe(this, DataKey.RicList);
                // sendListRequest reads stockCodes, so it has to run before clearStockCodes
                // empties them.
                sendListRequest(stockCodes, UrlKey.Sub);
                sendCodeRequest(mainList.code, UrlKey.Main);
                mainList = null;
                clearStockCodes();
                // Each cached constituent is unsubscribed from NetChg before the cache is cleared,
                // so no callbacks remain for quotes that are no longer shown.
                synchronized (quoteCache) {
                    Iterator cached = quoteCache.values().iterator();
                    while (cached.hasNext()) {
                        ((Quote) cached.next()).unsubscribe(this, DataKey.NetChg);
                    }
                    quoteCache.clear();
                }
            }
            // The secondary Quote belongs to the old index, so it is dropped even when no main
            // list was bound.
            setQuoteList(null, true);
            if ((quoteList != null)) {
                // clone the object if necessary
                newObject = quoteList;
                if ((isNetworkReady())) {
                    newObject = (Quote) newObject.clone();
                }
                // setup the data context
                mainList = newObject;
                // create the data binding
                newObject.subscribe(this, DataKey.RicList);
            }
            newObject = mainList;
            if ((newObject == null)) {
                newObject = new Quote("");
            }
            // Feeding the constituent list (or a placeholder) through updateField rebuilds the
            // cache, the table order and the counts for the new index.
            updateField(DataKey.RicList, newObject, false);
        }
    }

    /**
     * Fills the two picker-button labels from currentPair. It does nothing until a pair has been
     * chosen.
     */
    public final void updateRankLabels() {
        ViewCache viewCache = views;
        if ((viewCache != null)) {
            QuoteDisplay pair = currentPair;
            if (pair != null) {
                // setup the label text
                short category = pair.delay;
                QuoteDisplay g;
                // Linear search for the first category whose delay equals the pair's delay. If the
                // search ends without a match, g is null and the category label is set to an empty
                // string.
                synchronized (infoSession.groups) {
                    Iterator e = infoSession.groups.iterator();
                    do {
                        if (!e.hasNext()) {
                            g = null;
                            break;
                        }
                        g = (QuoteDisplay) e.next();
                    } while (g.delay != category);
                }
                setTextNoStyle(views.rankCatText, g != null ? g.attributes.get(appSettings.language) : "");
                setTextNoStyle(views.rankTypeText, pair.format(appSettings.language, isNetworkReady()));
            }
        }
    }

    /**
     * Rebuilds ricCodes in display order and hands the ordered quotes to the adapter. If sort
     * order is None, the stockCodes order is kept as is.
     */
    public final void resortRows() {
        SortOrder none = SortOrder.None;
        TableBaseView tableView = this.tableView;
        DataKey key;
        if ((tableView != null)) {
            key = tableView.sortKey;
        } else {
            key = DataKey.None;
        }
        SortOrder sortOrder;
        if ((tableView != null)) {
            sortOrder = tableView.sortOrder;
        } else {
            sortOrder = none;
        }
        // Copying the list lets the sort run without touching stockCodes. For example, with codes
        // [A, B, C] and a sort that puts C first, ricCodes becomes [C, A, B] and row 0 then
        // resolves to C.
        ArrayList quotes = new ArrayList(collectQuotes(stockCodes));
        if ((sortOrder != none)) {
            Collections.sort(quotes, new QuoteComparator(this, key, sortOrder));
        }
        ricCodes.clear();
        Iterator e = quotes.iterator();
        while (e.hasNext()) {
            Quote item = (Quote) e.next();
            ricCodes.add(item.code);
        }
        QuoteListAdapter columnAdapter = this.columnAdapter;
        if ((columnAdapter != null)) {
            columnAdapter.sortOrder = sortOrder;
            columnAdapter.columnType = key;
            // The quotes are collected a second time, from the freshly ordered ricCodes. The
            // adapter refresh is posted to the UI thread because this can run from data callbacks.
            ArrayList sortedQuotes = collectQuotes(ricCodes);
            StockHelper.runOnUiThread(new ListRefresher(columnAdapter, sortedQuotes), columnAdapter.activity);
        }
    }

    /**
     * Draws the index price panel from the Quote it receives, which may be subList or an empty
     * placeholder. It only does this while a main list is bound; otherwise it posts
     * HideOverlayTask.
     */
    public final void updatePriceChange(Quote quote) {
        ViewCache viewCache = views;
        if ((viewCache != null) && (viewCache.priceChgView != null)) {
            if (mainList != null) {
                activity.runOnUiThread(new ListHeightUpdater(this));
                // update the index value display
                UCIndexPriceChgView ucIndexPriceChgView = views.priceChgView;
                double nominal = quote.nominal;
                double netChange = quote.netChg;
                double pctChange = quote.pctChg;
                double prevChange = quote.nominalPrevChg;
                boolean animateEnabled = this.animateEnabled;
                String nominalValue = ValueFormat.formatValue(QuoteField.FormatIndexNominal, nominal);
                String netChgValue = ValueFormat.formatValue(QuoteField.FormatIndexNChg, netChange);
                String pctChgValue = ValueFormat.formatValue(QuoteField.PctChg, pctChange);
                // The formatted strings are for display. The raw netChange and prevChange values
                // go along too, presumably for colour and animation in the view.
                ucIndexPriceChgView.runOnUi(new IndexPriceUpdater(ucIndexPriceChgView, nominalValue, netChgValue, pctChgValue, netChange, prevChange, animateEnabled));
            } else {
                activity.runOnUiThread(new HideOverlayTask(this));
            }
        }
    }

    /**
     * Binds subList to the link view and sets the page count. This happens only when pendingName
     * resolves, without fallback, to a visible picker entry. Otherwise the link view gets null and
     * the indicator gets 1 page.
     */
    public final void updateLinkData() {
        QuoteDisplay tabGroup = findPair(pendingName, false);
        Quote quote = (tabGroup != null) && tabGroup.visible ? subList : null;
        UCWntLinkView ucWntLinkView = views.wntLinkView;
        if ((ucWntLinkView != null)) {
            ucWntLinkView.setDataContext(quote);
        }
        int performWork = (tabGroup != null) && tabGroup.visible ? 2 : 1;
        StockHelper.runOnUiThread(new PageIndicatorUpdater(this, performWork), activity);
    }

    /**
     * Starts switching to the index named by searchText or pendingName: it shows the loading
     * state, resolves the pair and then requests it.
     */
    @Override
    public void setPendingClose() {
        isPendingClose = true;
        Activity activity = this.activity;
        if ((activity != null)) {
            activity.runOnUiThread(new ShowOverlayTask(this));
        }
        TableBaseView tableView = this.tableView;
        if ((tableView != null)) {
            tableView.setLoading(true);
        }
        // A local copy is used: when pendingName is set and searchText is empty, only the local
        // takes pendingName's value, and the field stays empty.
        String searchText = this.searchText;
        // pendingName and searchText fill each other when one is empty; with both empty the
        // session's default index (the index config's DefaultRic) is used below.
        if (StringUtils.isEmpty(pendingName)) {
            pendingName = searchText;
        } else {
            if (StringUtils.isEmpty(searchText)) {
                searchText = pendingName;
            }
        }
        // Passing true lets findPair fall back to the first entry of group 1, so currentPair is
        // null only when nothing matches and that group is empty.
        currentPair = findPair(StringUtils.isEmpty(searchText) ? infoSession.defaultRic : searchText, true);
        updateDrawerLists();
        updateRankLabels();
        QuoteDisplay findTabGroup = currentPair;
        String empty = findTabGroup != null ? findTabGroup.code : "";
        if ((isNetworkReady())) {
            notifyPageChanged(false);
        }
        // When no pair is found the code is an empty string, and loadPair returns without sending
        // a request.
        loadPair(empty);
    }

    /**
     * Tidies up after the picker closes. When offline, or when refresh is requested, it unbinds
     * the index data; refresh also forgets the index name and resets lastUpdate.
     */
    @Override
    public void onPopoverClosed(boolean refresh) {
        if (!skipUpdate) {
            refreshUi();
        }
        isPendingClose = false;
        dismissDialog();
        if (!isNetworkReady() || refresh) {
            // Unbinding the main list also drops the secondary list and the constituent cache,
            // through setQuoteList.
            setQuoteList(null, false);
            if ((refresh)) {
                pendingName = null;
                StringUtils.resetDate(lastUpdate);
            }
        }
        TableBaseView tableView = this.tableView;
        if ((tableView != null)) {
            tableView.resetAdapter();
        }
    }

    @Override
    public void onCellTouched(View view, int column, int rowId, DataKey service, int position) {
        // only this column opens the order ticket
        if (service.ordinal() == 206) {
            ArrayList stockCodes = this.ricCodes;
            Quote obj = null;
            String code;
            // An out-of-range row yields a null code, which is then passed to isSelectable.
            if ((rowId > -1) && (rowId < stockCodes.size())) {
                code = (String) stockCodes.get(rowId);
            } else {
                code = null;
            }
            if ((StockHelper.isSelectable(code))) {
                DatedRequest request = new DatedRequest(infoSession.clientId);
                request.symbol = StockHelper.normalizeSymbol(code, QuoteDelayMode.Realtime);
                request.exchange = StockHelper.getExchange(code);
                request.realtime = true;
                if (!StringUtils.isEmpty(code)) {
                    // The cached quote is found by symbol equivalence, not by map key, so codes
                    // written differently still match. When no quote matches, request.price is
                    // left unset.
                    synchronized (quoteCache) {
                        Iterator e = quoteCache.values().iterator();
                        while (e.hasNext()) {
                            Quote item = (Quote) e.next();
                            if ((StockHelper.isEquivalentSymbol(code, item.code))) {
                                obj = item;
                                break;
                            }
                        }
                    }
                }
                if (obj != null) {
                    request.price = obj.nominal;
                }
                openPopover(view, DeepLinkTarget.Ticket, ScreenMode.None, code, infoSession.clientId, request);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onLanguageChanged(Language language) {
        updateTitleWidth();

        setTextResource(views.wntLinkTitle, StringRes.LBL_TITLE_WNTLINK);
        setTextResource(views.openCap, StringRes.LBL_OPEN);
        setTextResource(views.highCap, StringRes.LBL_HIGH);
        setTextResource(views.lowCap, StringRes.LBL_LOW);
        setTextResource(views.prevCloseCap, StringRes.LBL_PREV_CLOSE);
        setTextResource(views.yearHighCap, StringRes.LBL_YEAR_HIGH);
        setTextResource(views.yearLowCap, StringRes.LBL_YEAR_LOW);
        setTextResource(views.lifeHighCap, StringRes.LBL_LIFE_HIGH);
        setTextResource(views.lifeLowCap, StringRes.LBL_LIFE_LOW);

        SelectLayout selectLayout = views.pickerList;
        if ((selectLayout != null)) {
            selectLayout.refreshAdapters();
        }
        TableBaseView tableBaseView = tableView;
        if ((tableBaseView != null)) {
            tableBaseView.onDataUpdated(language);
        }
        updateRankLabels();
    }

    /**
     * Opens the touched constituent. On a phone it navigates to the quote or index page. On other
     * devices it opens the ticket popover, but only for selectable codes and without the price
     * prefill that onCellTouched adds.
     */
    @Override
    public void onColumnScrolled(View view, int column, int rowId) {
        ArrayList stockCodes = this.ricCodes;
        String searchTicker = (rowId > -1) && (rowId < stockCodes.size()) ? (String) stockCodes.get(rowId) : null;
        if (!StringUtils.isEmpty(searchTicker)) {
            boolean isIndex = StockHelper.isIndex(searchTicker);
            if (appSettings.deviceSize == DeviceType.Phone) {
                DeepLinkTarget target = isIndex ? DeepLinkTarget.QuoteIndex : DeepLinkTarget.Quote;
                notifyListChanged(new RequestBase(target, ScreenMode.Phone, searchTicker));
            } else if ((StockHelper.isSelectable(searchTicker))) {
                DatedRequest request = new DatedRequest(infoSession.clientId);
                request.symbol = StockHelper.normalizeSymbol(searchTicker, QuoteDelayMode.Realtime);
                request.exchange = StockHelper.getExchange(searchTicker);
                request.realtime = true;
                openPopover(view, DeepLinkTarget.Ticket, ScreenMode.None, searchTicker, infoSession.clientId, request);
            }
        }
    }

    /**
     * Dismisses the picker dialog only when it exists and is showing.
     */
    public final void dismissDialog() {
        Dialog dialog = views.popupDialog;
        if (dialog != null && dialog.isShowing()) {
            views.popupDialog.dismiss();
        }
    }


    /**
     * Only phones react to link clicks, by navigating to the quote page. Other device sizes ignore
     * them.
     */
    @Override
    public void onLinkClicked(String code) {
        if (this.appSettings.deviceSize == DeviceType.Phone) {
            RequestBase request = new RequestBase(DeepLinkTarget.Quote, ScreenMode.Phone, code);
            notifyListChanged(request);
        }
    }

    /**
     * Returns one Quote per input code, in input order, in a new list. A null input gives an empty
     * list. Lookups compare symbols one by one against every cached quote, so the cost grows with
     * the product of the two sizes.
     */
    public final ArrayList collectQuotes(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList();
        if (arrayList == null) {
            return arrayList2;
        }
        // The input list is locked first and quoteCache second. Other paths that need both locks
        // must take them in the same order.
        synchronized (arrayList) {
            if (arrayList.size() > 0) {
                Iterator e = arrayList.iterator();
                while (e.hasNext()) {
                    String ric = (String) e.next();
                    Quote quoteData = null;
                    synchronized (quoteCache) {
                        Iterator e2 = quoteCache.values().iterator();
                        while (e2.hasNext()) {
                            Quote item = (Quote) e2.next();
                            if (StockHelper.isEquivalentSymbol(item.code, ric)) {
                                quoteData = item;
                                break;
                            }
                        }
                    }
                    // For uncached codes: when the network is ready, a new Quote is built from the
                    // bare code; otherwise the session's quote item is reused.
                    if (quoteData == null) {
                        if (isNetworkReady()) {
                            quoteData = new Quote(ric);
                        } else {
                            quoteData = sessionState.getQuoteItem(ric, true);
                        }
                    }
                    arrayList2.add(quoteData);
                }
            }
            return arrayList2;
        }
    }

    /**
     * Counts cached constituents that went up, went down or stayed unchanged. For example, net
     * changes of +0.5, -1.2, 0 with both prices, and 0 with prevClose missing give up 1, down 1
     * and unchanged 1.
     */
    public final void updateCounts() {
        int up = 0;
        int down = 0;
        int noChange = 0;
        // stockCodes is copied so the loop does not hold it while the cache is locked. Lookups use
        // the exact map key written in updateField, and codes without an entry are not counted.
        ArrayList arrayList2 = new ArrayList(stockCodes);
        Iterator e = arrayList2.iterator();
        while (e.hasNext()) {
            String stockCode = (String) e.next();
            Quote item;
            synchronized (quoteCache) {
                item = (Quote) quoteCache.get(stockCode);
            }
            if (!((item == null))) {
                double nLocal = item.netChg;
                if ((nLocal > 0)) {
                    up++;
                } else if ((nLocal < 0)) {
                    down++;
                } else if (!(NumberUtils.isMissing(item.nominal) || NumberUtils.isMissing(item.prevClose))) {
                    noChange++;
                }
            }
        }
        Quote indexData = mainList;
        if ((indexData == null)) {
            indexData = new Quote("");
        }
        // Only counts that changed are stored and repainted. updateField reads these fields, not
        // the Quote passed in.
        if ((up != upCount)) {
            upCount = up;
            updateField(DataKey.IndexNumUp, indexData, false);
        }
        if ((down != downCount)) {
            downCount = down;
            updateField(DataKey.IndexNumDn, indexData, false);
        }
        if ((noChange != noChangeCount)) {
            noChangeCount = noChange;
            updateField(DataKey.IndexNumNC, indexData, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The adapter is detached from the table before the base class detaches.
     */
    @Override
    public void onDetach() {
        TableBaseView tableView = this.tableView;
        if ((tableView != null)) {
            tableView.setAdapter(null);
        }
        super.onDetach();
    }

    /**
     * The picker lists are refreshed on resume, and the overlay is shown on the UI thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDrawerLists();
        Activity activity = this.activity;
        if ((activity != null)) {
            activity.runOnUiThread(new ShowOverlayTask(this));
        }
    }

    @Override
    public void onRefresh() {
        notifyPageChanged(true);
    }

    /**
     * Collapses or expands the price drawer, only on phones or in the Half panel layout. The
     * view's Boolean tag holds the current state. onCreateView seeds it with TRUE, so the first
     * toggle collapses.
     */
    public static void toggleDrawer(TabMode tabMode, View view) {
        if (tabMode.appSettings.deviceSize == DeviceType.Phone || tabMode.displayMode == PanelLayout.Half) {
            boolean expand = !(Boolean) view.getTag();
            int expandedHeight = StockHelper.dpToPx(175);
            int startHeight;
            int endHeight;
            int expandedBitmapRes;
            // Expanding grows the container from 60 dp to 235 dp and slides the panel and button
            // back to 0. Collapsing does the reverse and slides them down by 175 dp, which is
            // exactly 235 − 60.
            if ((expand)) {
                expandedBitmapRes = ThemeKey.DRAW_BTN_EXPAND_DOWN;
                startHeight = StockHelper.dpToPx(60);
                endHeight = StockHelper.dpToPx(235);
                expandedHeight = 0;
            } else {
                expandedBitmapRes = ThemeKey.DRAW_BTN_EXPAND_UP;
                startHeight = StockHelper.dpToPx(235);
                endHeight = StockHelper.dpToPx(60);
            }
            tabMode.views.panel.animate().setDuration(100).translationY(expandedHeight);
            tabMode.views.drawerButton.animate().setDuration(100).translationY(expandedHeight);
            ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
            animator.addUpdateListener(new HeightAnimationListener(tabMode));
            // AnimEnd receives the icon chosen here, so the button image changes once the 100 ms
            // animation has run.
            animator.addListener(new AnimEnd(tabMode, expandedBitmapRes));
            animator.setDuration(100);
            animator.start();
            // Both tags get the new state so either view can toggle next. onThemeChanged reads the
            // button's tag to pick its icon.
            tabMode.views.priceChgContainer.setTag(Boolean.valueOf(expand));
            tabMode.views.drawerButton.setTag(Boolean.valueOf(expand));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateRankLabels();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Inflates either the full or the compact layout, then finds or builds every view into the
     * cache, wires the picker dialog, table, pager and drawer, and fills the recolouring lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        PanelLayout left = PanelLayout.Half;
        DeviceType deviceSize2 = appSettings.deviceSize;
        DeviceType phone = DeviceType.Phone;
        int layoutId = deviceSize2 != phone && displayMode != left ? LayoutIds.index_constituent_view_ctrl : LayoutIds.index_constituent_compact_view_ctrl;
        View sourceView = inflater.inflate(layoutId, viewGroup, false);

        views.catTypeContainer = (RelativeLayout) sourceView.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
        views.rankCatText = (TextView) sourceView.findViewById(ViewIds.textView_RankCat);
        views.rankTypeText = (TextView) sourceView.findViewById(ViewIds.textView_RankType);
        views.containerSep = sourceView.findViewById(ViewIds.view_Container_sep);
        // The picker is 545 wide in the full layout and 500 in the compact one, 300 high in both.
        // The same size goes to the dialog when it is first created.
        int w = appSettings.deviceSize != phone && displayMode != left ? 545 : 500;
        int h = 300;
        views.pickerList = new QuotePickerList(activity);
        views.pickerList.applySize(w, h);
        views.pickerList.listener = this;

        // The dialog is created only once, but its anchor and content are rebound on every call,
        // because both belong to the newly inflated view.
        if (views.popupDialog == null) {
            views.popupDialog = new AnchoredDialog(activity);
            views.popupDialog.setSize(w, h);
        }
        AnchoredDialog dialog = views.popupDialog;
        dialog.anchor = views.catTypeContainer;
        dialog.direction = Direction.Down;
        dialog.setContentView(views.pickerList);

        OpenPickerListener listener = new OpenPickerListener(this);
        views.catTypeContainer.setOnClickListener(listener);

        tableView = (TableBaseView) sourceView.findViewById(ViewIds.view_TableContent);
        if ((tableView != null)) {
            tableView.listener = this;

            QuoteListAdapter quoteListAdapter = new QuoteListAdapter(activity, tableView.body.listView);
            columnAdapter = quoteListAdapter;

            TableRow layout;
            // displayMode ordinals 1–4 and 7 use layoutDefault, 8 uses layoutPairs, and every
            // other ordinal uses layoutPhone.
            switch (displayMode.ordinal()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                    layout = layoutDefault;
                    break;
                case 8:
                    layout = layoutPairs;
                    break;
                default:
                    layout = layoutPhone;
                    break;
            }

            quoteListAdapter.setSortState(layout);
            tableView.setAdapter(columnAdapter);

            tableView.setScrollable(appSettings.deviceSize == phone || appSettings.layoutType == ModuleType.Trade);

            views.footerView = inflater.inflate(LayoutIds.ws_snap_footer, tableView.body.listView, false);
            // A footer is added only if the list has none yet, so recreating the view does not
            // stack snap footers.
            if (views.footerView != null && tableView.body.listView.getFooterViewsCount() == 0) {
                tableView.addFooter(views.footerView);
            }

            // spacer footer in the compact layouts
            if ((appSettings.deviceSize == phone || displayMode == left)) {
                views.spacerLayout = new RelativeLayout(activity);
                views.spacerLayout.setLayoutParams(new AbsListView.LayoutParams(-1, StockHelper.dpToPx(235)));
                tableView.addFooter(views.spacerLayout);
            }
        }

        views.panel = sourceView.findViewById(ViewIds.view_Panel);
        views.panelSep = sourceView.findViewById(ViewIds.view_Panel_sep);

        // In compact layouts the pairs panel is inflated without being attached, so it has no
        // parent and can become a pager page further down.
        views.pairsContainer = (RelativeLayout) ((appSettings.deviceSize != phone && displayMode != left) ? sourceView.findViewById(ViewIds.view_PairsContainer) :
                activity.getLayoutInflater().inflate(LayoutIds.index_constituent_pairs_view, views.pager, false));
        RelativeLayout tabRoot = views.pairsContainer;

        views.pairsBg = (UCBGColorAlter) tabRoot.findViewById(ViewIds.view_Pairs_bg);
        views.pairsSep = tabRoot.findViewById(ViewIds.view_sep);
        views.openCap = (TextView) tabRoot.findViewById(ViewIds.lblCap_Open);
        views.openVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_Open);
        views.highCap = (TextView) tabRoot.findViewById(ViewIds.lblCap_High);
        views.highVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_High);
        views.lowCap = (TextView) tabRoot.findViewById(ViewIds.lblCap_Low);
        views.lowVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_Low);
        views.prevCloseCap = (TextView) tabRoot.findViewById(ViewIds.lblCap_PrvClose);
        views.prevCloseVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_PrvClose);
        views.prevCloseDateVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_PrvCloseDate);
        views.yearHighCap = (TextView) tabRoot.findViewById(ViewIds.lblCap_52High);
        views.yearHighVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_52High);
        views.yearLowCap = (TextView) tabRoot.findViewById(ViewIds.lblCap_52Low);
        views.yearLowVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_52Low);
        views.lifeHighCap = (TextView) tabRoot.findViewById(ViewIds.lblCap_LifeHigh);
        views.lifeHighVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_LifeHigh);
        views.lifeHighDateVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_LifeHighDate);
        views.lifeLowCap = (TextView) tabRoot.findViewById(ViewIds.lblCap_LifeLow);
        views.lifeLowVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_LifeLow);
        views.lifeLowDateVal = (TextView) tabRoot.findViewById(ViewIds.lblVal_LifeLowDate);

        views.priceChgContainer = (RelativeLayout) sourceView.findViewById(ViewIds.view_UCPriceChgContainer);
        views.priceChgContainer.setOnClickListener(new ToggleClickListener(this));
        views.priceChgContainer.setTag(Boolean.TRUE);

        views.priceChgView = (UCIndexPriceChgView) sourceView.findViewById(ViewIds.view_UCPriceChg);
        views.priceChgSep = sourceView.findViewById(ViewIds.view_UCPriceChg_sep);

        ViewCache viewCache = views;
        viewCache.countSep = sourceView.findViewById(ViewIds.view_Count_sep);
        viewCache.notationUp = (NotationView) sourceView.findViewById(ViewIds.notation_Up);
        viewCache.notationDown = (NotationView) sourceView.findViewById(ViewIds.notation_Down);
        viewCache.notationLeft = (NotationView) sourceView.findViewById(ViewIds.notation_Left);
        viewCache.notationRight = (NotationView) sourceView.findViewById(ViewIds.notation_Right);
        viewCache.upCountText = (TextView) sourceView.findViewById(ViewIds.lblVal_Up);
        viewCache.downCountText = (TextView) sourceView.findViewById(ViewIds.lblVal_Down);
        viewCache.noChgCountText = (TextView) sourceView.findViewById(ViewIds.lblVal_NoChg);

        int titleHeight;
        int titleTextSize;
        if (appSettings.deviceSize != phone && displayMode != left) {
            titleHeight = 38;
            titleTextSize = 17;
        } else {
            titleTextSize = 16;
            titleHeight = 30;
        }
        // Title for the link page: -1 is MATCH_PARENT, gravity 17 is Gravity.CENTER, and unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP, so the size is 16 or 17 dp.
        TextView localTextView = new TextView(activity);
        localTextView.setLayoutParams(new ViewGroup.LayoutParams(-1, StockHelper.dpToPx(titleHeight)));
        localTextView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_QUOTE_STATUS));
        localTextView.setGravity(17);
        localTextView.setText(StringRes.LBL_TITLE_WNTLINK);
        localTextView.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE));
        localTextView.setTextSize(1, titleTextSize);
        views.wntLinkTitle = localTextView;

        View localView = new View(activity);
        localView.setLayoutParams(new ViewGroup.LayoutParams(-1, StockHelper.dpToPx(1)));
        localView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF));
        views.wntLinkSep = localView;

        // Either layout gives a 20-button link grid: 4 columns × 5 rows when compact, 5 columns ×
        // 4 rows otherwise.
        int columnCount = 4;
        int rowCount = 5;
        if (appSettings.deviceSize != phone && displayMode != left) {
            rowCount = 4;
            columnCount = 5;
        }
        UCWntLinkView linkView = new UCWntLinkView(activity);
        linkView.binder = this;
        boolean phoneMode = appSettings.deviceSize == phone;
        if (phoneMode != linkView.phoneMode) {
            linkView.phoneMode = phoneMode;
            linkView.refresh();
        }
        // The grid is rebuilt only when a dimension actually changed, so an unchanged view skips
        // buildButtons.
        boolean changed = false;
        if (columnCount != linkView.columnCount) {
            linkView.columnCount = columnCount;
            changed = true;
        }
        if (rowCount != linkView.rowCount) {
            linkView.rowCount = rowCount;
            changed = true;
        }
        if (changed) {
            linkView.buildButtons();
            linkView.refresh();
        }
        linkView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        views.wntLinkView = linkView;

        LinearLayout localObject = new LinearLayout(activity);
        localObject.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        localObject.setOrientation(LinearLayout.VERTICAL);
        localObject.addView(views.wntLinkTitle);
        localObject.addView(views.wntLinkSep);
        localObject.addView(views.wntLinkView);
        views.infoColumn = localObject;

        views.floatContainer = (RelativeLayout) sourceView.findViewById(ViewIds.view_Float);
        views.floatSep = sourceView.findViewById(ViewIds.view_Float_sep);

        ChartPageAdapter adapter = new ChartPageAdapter(this, activity);
        View pairsContainer = views.pairsContainer;
        // Only views without a parent become pages. The full layout's pairs panel is already in
        // the hierarchy and is left out; the freshly built info column is always added.
        if ((pairsContainer.getParent() == null)) {
            adapter.pages.add(pairsContainer);
        }
        View infoColumn = views.infoColumn;
        if ((infoColumn.getParent() == null)) {
            adapter.pages.add(infoColumn);
        }
        views.pager = (androidx.viewpager.widget.ViewPager) sourceView.findViewById(ViewIds.pager);

        if ((views.pager != null)) {
            views.pager.setAdapter(adapter);
            // With the limit set to count − 1, every page stays alive, so the link view keeps its
            // bindings when the user swipes away.
            views.pager.setOffscreenPageLimit(adapter.getCount() - 1);
            views.pager.addOnPageChangeListener(new PageChangeListener(this));
            views.pager.setOnTouchListener(new TouchLockListener(this));
        }

        views.pageIndicator = (CustPageIndicator) sourceView.findViewById(ViewIds.indicator_floatPage);
        if ((views.pageIndicator != null)) {
            views.pageIndicator.setItemCount(adapter.getCount());
            // The indicator starts hidden. updateLinkData later posts the 1- or 2-page state.
            views.pageIndicator.setIndicatorHidden(true);
            views.pageIndicator.setItemDrawable(StockHelper.getThemeResId(ThemeKey.DRAW_INDICATOR_LAYOUT_OVERLAY));
        }

        views.drawerButton = (CustImageButton) sourceView.findViewById(ViewIds.btn_IC_Drawer);
        if ((views.drawerButton != null)) {
            views.drawerButton.setOnClickListener(new SettingsClickListener(this));
            views.drawerButton.setTag(Boolean.TRUE);
        }

        capViews.clear();
        valViews.clear();
        separatorViews.clear();
        capViews.add(views.openCap);
        capViews.add(views.highCap);
        capViews.add(views.lowCap);
        capViews.add(views.prevCloseCap);
        capViews.add(views.yearHighCap);
        capViews.add(views.yearLowCap);
        capViews.add(views.lifeHighCap);
        capViews.add(views.lifeLowCap);
        // The three date value labels share the caption colour rather than the value colour.
        capViews.add(views.prevCloseDateVal);
        capViews.add(views.lifeHighDateVal);
        capViews.add(views.lifeLowDateVal);

        valViews.add(views.openVal);
        valViews.add(views.highVal);
        valViews.add(views.lowVal);
        valViews.add(views.prevCloseVal);
        valViews.add(views.yearHighVal);
        valViews.add(views.yearLowVal);
        valViews.add(views.lifeHighVal);
        valViews.add(views.lifeLowVal);
        valViews.add(views.upCountText);
        valViews.add(views.downCountText);
        valViews.add(views.noChgCountText);

        separatorViews.add(views.containerSep);
        separatorViews.add(views.priceChgSep);
        separatorViews.add(views.floatSep);
        separatorViews.add(views.panelSep);
        separatorViews.add(views.countSep);
        separatorViews.add(views.pairsSep);

        return sourceView;
    }

    /**
     * Looks up a picker entry by code across every group list. When nothing is found and useFirst
     * is true, it falls back to the first entry of group 1. An empty formatted code skips straight
     * to the fallback.
     */
    public final QuoteDisplay findPair(String code, boolean useFirst) {
        String requestCode = StockHelper.formatSymbol(code, Exchange.None, QuoteDelayMode.Realtime);
        QuoteDisplay found = null;
        if (!StringUtils.isEmpty(requestCode)) {
            QuoteDisplay key = new QuoteDisplay(requestCode);
            synchronized (infoSession.groupsByShort) {
                // The first list containing an equal QuoteDisplay wins. The continue skips lists
                // that miss; the break after the synchronized block ends the outer loop once a
                // match is taken.
                for (ArrayList list : (Collection<ArrayList>) infoSession.groupsByShort.values()) {
                    synchronized (list) {
                        int indexOf = list.indexOf(key);
                        if (indexOf <= -1 || indexOf >= list.size()) {
                            continue;
                        }
                        found = (QuoteDisplay) list.get(indexOf);
                    }
                    break;
                }
            }
        }
        // The key is boxed as Short so containsKey and get can match Short keys; an int literal
        // would box to Integer and never equal a Short.
        Short firstGroup = (short) 1;
        if (found == null && useFirst) {
            synchronized (infoSession.groupsByShort) {
                if (infoSession.groupsByShort.containsKey(firstGroup)) {
                    ArrayList list = (ArrayList) infoSession.groupsByShort.get(firstGroup);
                    synchronized (list) {
                        if (list.size() > 0) {
                            found = (QuoteDisplay) list.get(0);
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Refills the picker from the session: every category goes left, and the groups for
     * currentPair's delay (group 1 when no pair is set) go right. Both lists are cleared first so
     * entries never pile up.
     */
    public final void updateDrawerLists() {
        ViewCache viewCache = views;
        if (viewCache != null) {
            QuotePickerList pickerList = viewCache.pickerList;
            if (pickerList != null) {
                if (infoSession != null) {
                    ArrayList categories = infoSession.groups;
                    QuoteDisplay pair = currentPair;
                    ArrayList types = infoSession.getGroupsByShort(pair != null ? pair.delay : (short) 1);
                    pickerList.leftItems.clear();
                    pickerList.rightItems.clear();
                    if (categories != null) {
                        synchronized (categories) {
                            pickerList.leftItems.addAll(categories);
                        }
                    }
                    pickerList.rightItems.addAll(types == null ? new ArrayList() : types);
                    pickerList.refreshAdapters();
                }
            }
        }
    }

    /**
     * Posts SetModeTask with a progress flag. The flag is true only when the network is ready and
     * flag is true.
     */
    public final void postListUpdate(boolean flag) {
        boolean showProgress = isNetworkReady() && flag;
        if (views != null && tableView != null) {
            Activity activity = this.activity;
            if (activity != null) {
                activity.runOnUiThread(new SetModeTask(this, showProgress));
            }
        }
    }

    /**
     * Requests the index for a code. When the network is ready the code is formatted with ForceDL,
     * otherwise with Realtime.
     */
    public final void loadPair(String code) {
        if (StringUtils.isEmpty(code)) {
            return;
        }
        String requestCode = StockHelper.formatSymbol(code, Exchange.None, isNetworkReady() ? QuoteDelayMode.ForceDL : QuoteDelayMode.Realtime);
        if (!StringUtils.isEmpty(requestCode)) {
            postListUpdate(true);
            // searchText stores the exact request code. onRequestFailed accepts the index response
            // only when its hint matches this value.
            searchText = requestCode;
            requestCodeRefresh(requestCode, UrlKey.Main);
        }
    }

    /**
     * The adapter's tile size comes from the table's measured size, then the layout is reloaded.
     */
    @Override
    public void onDataReady() {
        FrameLayout layout = tableView;
        if (layout != null && columnAdapter != null) {
            int measuredWidth = layout.getMeasuredWidth();
            int measuredHeight = tableView.getMeasuredHeight();
            columnAdapter.setTileSize(measuredWidth, measuredHeight);
            tableView.reloadLayout();
        }
    }

    @Override
    public void onSortRequested(View source, DataKey service, int column, SortOrder order) {
        TableBaseView tableView = this.tableView;
        if ((tableView == null)) return;
        // A None order clears the sort key as well, so resortRows then keeps the unsorted order.
        tableView.sortKey = order == SortOrder.None ? DataKey.None : service;
        tableView.sortOrder = order;
        resortRows();
    }

    /**
     * The base class handles the change first. Changes to the bound index go through updateField
     * with requested set, and changes to a listed constituent only refresh the counts.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey column) {
        super.onItemClicked(source, column);
        if (source instanceof Quote) {
            Quote quoteData = (Quote) source;
            if ((quoteData.equals(mainList))) {
                updateField(column, quoteData, true);
            } else if ((containsStockCode(quoteData.code))) {
                updateCounts();
            }
        }
    }

    /**
     * Handles completed requests, told apart by urlKey ordinal. Ordinal 1 handles the index
     * request; ordinal 5 binds the secondary Quote when its hint matches pendingName. Other
     * ordinals and a null record are ignored.
     */
    @Override
    public void onRequestFailed(RootRecord rec, Quote quote) {
        if ((rec != null)) {
            switch (rec.urlKey.ordinal()) {
                case 1:
                    if (StockHelper.isEquivalentSymbol(searchText, rec.hint)) {
                        // bound also when no list is kept (leaving the page clears it), as TopRankFragment does
                        if (mainList == null || !StockHelper.isEquivalentSymbol(pendingName, searchText) || rec.forceReload) {
                            setQuoteList(quote, false);
                            setLastUpdate(null);
                        }
                        String symbol = null;
                        if (mainList != null) {
                            symbol = mainList.code;
                        }
                        // pendingName follows the bound code. When it is empty there is no
                        // follow-up request, so the progress display is ended here.
                        pendingName = symbol;
                        if (!StringUtils.isEmpty(symbol)) {
                            requestCodeRefresh(pendingName, UrlKey.Udrly);
                        } else {
                            postListUpdate(false);
                        }
                        // Clearing searchText means any later response for the same code no longer
                        // passes the hint check.
                        searchText = null;
                    }
                    break;
                case 5:
                    if ((StockHelper.isEquivalentSymbol(pendingName, rec.hint))) {
                        setQuoteList(quote, true);
                        postListUpdate(false);
                    }
                    break;
            }
        }
    }

    /**
     * Reloads the current index by name. With no name, loadPair does nothing.
     */
    @Override
    public void onWorkspaceChanged() {
        loadPair(pendingName);
    }

    /**
     * The date argument is not used. The base class is given null, lastUpdate may be set from the
     * session's info time, and the refresh flag is true only for futures codes.
     */
    @Override
    public void setLastUpdate(Date date) {
        super.setLastUpdate(null);
        if ((StringUtils.isNull(null))) {
            lastUpdate.setTime(infoSession.getInfoScsTime().getTime());
        }
        notifyRefresh(StockHelper.isFuturesCode(pendingName));
    }

    /**
     * Writes one field of data to its view. It does nothing without views or data, or for
     * DataKey.None. When requested is true, the constituent branch also sends subscription
     * requests.
     */
    public final void updateField(DataKey service, Quote data, boolean requested) {
        if (((views != null) && (data != null) && !((service == DataKey.None)))) {
            // cases are DataKey ordinals
            int ordinal = service.ordinal();
            // This ordinal carries data.ricList, the constituent codes. The new list is compared
            // with the current stock codes: removed entries are unsubscribed and dropped, and
            // added ones are cached and subscribed.
            if (ordinal == 107) {
                ArrayList codes = new ArrayList(data.ricList);
                ArrayList added = filterNewCodes(codes);
                ArrayList removed = getMissingCodes(codes);
                if ((removed.size() != 0)) {
                    removeStockCodes(removed);
                    synchronized (quoteCache) {
                        Iterator e = removed.iterator();
                        while (e.hasNext()) {
                            String code = (String) e.next();
                            Quote quote = null;
                            Iterator e2 = quoteCache.values().iterator();
                            while (e2.hasNext()) {
                                Quote item = (Quote) e2.next();
                                if (StockHelper.isEquivalentSymbol(item.code, code)) {
                                    quote = item;
                                    break;
                                }
                            }
                            if (quote != null) {
                                quote.unsubscribe(this, DataKey.NetChg);
                                // Removal goes through values() because the entry is found by
                                // equivalent symbol, not by its key. This removes one mapping for
                                // that Quote.
                                quoteCache.values().remove(quote);
                            }
                        }
                    }
                }
                if ((added.size() != 0)) {
                    addStockCodes(added, false);
                    synchronized (quoteCache) {
                        Iterator e = added.iterator();
                        while (e.hasNext()) {
                            String code = (String) e.next();
                            // Added codes start from the session's quote item, cloned when the
                            // network is ready. They are cached under the exact code, which is the
                            // key updateCounts reads. For example, if added is [C], C's quote is
                            // fetched, subscribed for NetChg and stored under "C".
                            Quote quote = sessionState.getQuoteItem(code, true);
                            if ((isNetworkReady())) {
                                quote = (Quote) quote.clone();
                            }
                            quote.subscribe(this, DataKey.NetChg);
                            quoteCache.put(code, quote);
                        }
                    }
                }
                // Requests go out only for callbacks the user triggered. setQuoteList passes
                // false, so binding a list only rebuilds local state.
                if ((requested)) {
                    sendListRequest(removed, UrlKey.Sub);
                    requestListRefresh(added, UrlKey.Sub);
                }
                // Table order and counts are rebuilt after every change to the list, even when no
                // code was added or removed.
                resortRows();
                updateCounts();
                return;
            }
            String symbol;
            TextView textView;
            switch (ordinal) {
                // These three ordinals redraw the whole price panel instead of a single label.
                case 206:
                case 209:
                case 210:
                    updatePriceChange(data);
                    return;
                case 207:
                    textView = views.prevCloseVal;
                    symbol = ValueFormat.formatValue(QuoteField.FormatIndexPrvClose, data.prevClose);
                    break;
                case 219:
                    textView = views.openVal;
                    symbol = ValueFormat.formatValue(QuoteField.FormatIndexOpen, data.open);
                    break;
                case 220:
                    textView = views.highVal;
                    symbol = ValueFormat.formatValue(QuoteField.FormatIndexHigh, data.high);
                    break;
                case 224:
                    textView = views.lowVal;
                    symbol = ValueFormat.formatValue(QuoteField.FormatIndexLow, data.low);
                    break;
                case 182:
                    textView = views.prevCloseDateVal;
                    symbol = ValueFormat.formatDate(QuoteField.IndexPrvCloseDate, data.prevCloseDate);
                    break;
                case 183:
                    textView = views.lifeHighDateVal;
                    symbol = ValueFormat.formatDate(QuoteField.IndexLifeHighDate, data.lifeHighDate);
                    break;
                case 184:
                    textView = views.lifeLowDateVal;
                    symbol = ValueFormat.formatDate(QuoteField.IndexLifeLowDate, data.lifeLowDate);
                    break;
                case 272:
                    textView = views.yearHighVal;
                    symbol = ValueFormat.formatValue(QuoteField.FormatIndexYearHigh, data.yearHigh);
                    break;
                case 273:
                    textView = views.yearLowVal;
                    symbol = ValueFormat.formatValue(QuoteField.FormatIndexYearLow, data.yearLow);
                    break;
                case 274:
                    textView = views.lifeHighVal;
                    symbol = ValueFormat.formatValue(QuoteField.FormatIndexLifeHigh, data.lifeHigh);
                    break;
                case 275:
                    textView = views.lifeLowVal;
                    symbol = ValueFormat.formatValue(QuoteField.FormatIndexLifeLow, data.lifeLow);
                    break;
                // The count cases format this instance's stored counts, not the Quote's fields, so
                // updateCounts must store a count before it asks for a repaint.
                case 349:
                    textView = views.upCountText;
                    symbol = ValueFormat.formatValue(QuoteField.NumUp, upCount);
                    break;
                case 350:
                    textView = views.downCountText;
                    symbol = ValueFormat.formatValue(QuoteField.NumDown, downCount);
                    break;
                case 351:
                    textView = views.noChgCountText;
                    symbol = ValueFormat.formatValue(QuoteField.NumNoChg, noChangeCount);
                    break;
                // Ordinals with no label here return without writing, so the subscribed fields
                // that have no matching label are ignored.
                default:
                    return;
            }
            setTextNoStyle(textView, symbol);
        }
    }

    /**
     * Reapplies theme colours to every cached view. It then redraws the price panel and link data
     * so they pick up the new colours.
     */
    @Override
    public void onThemeChanged(CardTier colorManager) {
        super.onThemeChanged(colorManager);
        setBackgroundRes(views.catTypeContainer, ThemeKey.DRAW_BTN_DEFAULT_BG);
        setTextColorRes(views.rankCatText, ThemeKey.FGCOLOR_TEXT_WS_TITLE);
        setTextColorRes(views.rankTypeText, ThemeKey.FGCOLOR_TEXT_WS_TITLE);
        setBackgroundColorRes(views.priceChgContainer, ThemeKey.BGCOLOR_VIEW_WS_SOLID);
        setBackgroundColorRes(views.floatContainer, ThemeKey.BGCOLOR_PANEL_SOLID);
        setBackgroundColorRes(views.wntLinkTitle, ThemeKey.BGCOLOR_QUOTE_STATUS);
        setTextColorRes(views.wntLinkTitle, ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        ImageButton button = views.drawerButton;
        if ((button != null)) {
            // The tag holds the drawer state set by toggleDrawer, so the icon still matches the
            // drawer after a theme change.
            boolean btnDown = (Boolean) button.getTag();
            setBackgroundRes(views.drawerButton, btnDown ? ThemeKey.DRAW_BTN_EXPAND_DOWN : ThemeKey.DRAW_BTN_EXPAND_UP);
        }

        int color3 = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);

        Iterator e3 = separatorViews.iterator();
        while (e3.hasNext()) {
            View arg6 = (View) e3.next();
            if ((arg6 != null)) {
                arg6.setBackgroundColor(color3);
            }
        }
        color3 = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);

        Iterator e2 = capViews.iterator();
        while (e2.hasNext()) {
            TextView arg6 = (TextView) e2.next();
            setTextColorOnView(arg6, color3);
        }
        int color = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);

        Iterator e = valViews.iterator();
        while (e.hasNext()) {
            TextView arg6 = (TextView) e.next();
            setTextColorOnView(arg6, color);
        }
        if ((views.notationUp != null)) {
            views.notationUp.setNotationColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_TRIANGLE_UP));
        }
        if ((views.notationDown != null)) {
            views.notationDown.setNotationColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_TRIANGLE_DOWN));
        }
        if ((views.notationLeft != null)) {
            views.notationLeft.setNotationColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_TRIANGLE_LEFT_RIGHT));
        }
        if ((views.notationRight != null)) {
            views.notationRight.setNotationColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_TRIANGLE_LEFT_RIGHT));
        }
        if ((views.pairsBg != null)) {
            views.pairsBg.refreshColors(colorManager);
        }
        if ((views.pickerList != null)) {
            views.pickerList.applyTheme(colorManager);
        }
        if ((tableView != null)) {
            tableView.notifyRowData(colorManager);
        }
        Quote quoteData = subList;
        // The price panel is redrawn from subList, or from a placeholder Quote when none is bound.
        // updatePriceChange hides the panel instead when no main list is bound.
        Quote indexData = quoteData == null ? new Quote(null) : quoteData;
        updatePriceChange(indexData);
        updateLinkData();
    }
}
