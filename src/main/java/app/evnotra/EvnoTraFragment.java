package app.evnotra;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.ThemeKey;
import app.base.SubscriptionRegistry;
import app.base.ItemCallback;
import app.account.model.ExerciseRecord;
import app.field.ScreenMode;
import app.field.DataKey;
import app.field.CardTier;
import app.field.PageId;
import app.field.DeepLinkTarget;
import app.field.UrlKey;
import app.field.DeviceType;
import app.field.SortOrder;
import app.field.PanelLayout;
import app.ui.bottombar.WorkspaceCallbacks;
import app.ui.bottombar.WatchlistFragment;
import app.table.list.TableEventListener;
import app.table.list.CellType;
import app.table.list.TableRow;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.data.context.Quote;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.cache.request.ProvidedRequest;
import app.cache.request.BaseRequest;
import app.cache.request.RequestBase;
import app.account.model.TradingAccount;
import app.format.StockHelper;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.LayoutIds;
import app.ui.widget.dialog.Direction;
import app.common.language.Language;
import app.trade.cache.Channel;
import app.trade.cache.OrderRequestType;
import app.trade.cache.FieldStore;
import app.trade.cache.RequestType;
import app.trade.cache.FieldKey;
import app.trade.cache.FixMessage;
import app.compat.StringUtils;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Right Subscription fragment
 *
 */
public class EvnoTraFragment extends WatchlistFragment
        implements ItemCallback, TableEventListener, WorkspaceCallbacks {

    /**
     * Both layouts are static, so every instance shares them, and each constructor resets and
     * rebuilds them in place.
     */
    public static final TableRow mainTableLayout = new TableRow();
    public static final TableRow detailTableLayout = new TableRow();

    /**
     * Query button instance
     */
    public final ImageButtonHolder queryButtonHolder = new ImageButtonHolder(null);
    /**
     * Null until onCreateView finds the table view, and every use checks for that.
     */
    public EvnoTraAdapter tableAdapter;

    /**
     * Account info of the current client
     */
    public TradingAccount evnoTraInfo;

    /**
     * Source meta list that keeps track of all values that are been subscribed
     */
    public final ArrayList subscribedItems = new ArrayList();
    /**
     * List of visible items to be displayed in the table view
     */
    public final ArrayList visibleItems = new ArrayList();

    /**
     * Cache of stock quote objects
     */
    public final HashMap itemCache = new HashMap();
    public TextView titleView;
    public View footerView;

    public TableBaseView tableView;

    /**
     * The six arrays passed to each layout must have columnCount entries, in the same column
     * order.
     */
    public EvnoTraFragment() {
        super();
        mainType = DeepLinkTarget.EvnoTra;

        mainTableLayout.reset();
        mainTableLayout.columnCount = 11;
        // The first two columns stay locked while the rest scroll sideways.
        mainTableLayout.lockCount = 2;
        mainTableLayout.totalCount = mainTableLayout.columnCount;
        mainTableLayout.setWidths(70, 70, 75, 40, 135, 50, 60, 80, 80, 75, 75);
        mainTableLayout.setEnabledFlags(true, true, false, false, false, false,
                false, false, false, false, false);
        mainTableLayout.setSortKeys(DataKey.DateFrom, DataKey.DateTo
                , DataKey.EntID, DataKey.BtnExec,
                DataKey.Description, DataKey.Exchange
                , DataKey.StockCode, DataKey.Rate,
                DataKey.Price, DataKey.ExercisedQty, DataKey.ExercisableQty);
        mainTableLayout.setCellTypes(CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.IMAGEBUTTON,
                CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal,
                CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
        mainTableLayout.setContents(StringRes.LBL_FROM, StringRes.LBL_TO,
                StringRes.LBL_ENTITLEMENT_ID_S, "",
                StringRes.LBL_DESCRIPTION, StringRes.LBL_MARKET, StringRes.LBL_STOCK, StringRes.LBL_SUB_RATE,
                StringRes.LBL_SUB_PRICE, StringRes.LBL_EXERCISED_QTY,
                StringRes.LBL_EXERCISABLE_QTY);
        mainTableLayout.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL,
                Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT, Gravity.LEFT,
                Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT);

        // The compact layout is used for display modes 5, 6 and 8 (see selectTableLayout).
        detailTableLayout.reset();
        detailTableLayout.columnCount = 6;
        detailTableLayout.lockCount = 2;
        detailTableLayout.totalCount = detailTableLayout.columnCount;
        detailTableLayout.setWidths(35, 75, 35, 50, 80, 85);
        detailTableLayout.setEnabledFlags(false, false, false, false, false, false);
        detailTableLayout.setSortKeys(DataKey.BtnDetail, DataKey.EntID
                , DataKey.BtnExec, DataKey.StockCode,
                DataKey.Rate, DataKey.ExercisableQty);
        detailTableLayout.setCellTypes(CellType.IMAGEBUTTON, CellType.LabelVal, CellType.IMAGEBUTTON,
                CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
        detailTableLayout.setContents("", StringRes.LBL_ENTITLEMENT_ID_S,
                "", StringRes.LBL_STOCK, StringRes.LBL_SUB_RATE,
                StringRes.LBL_EXERCISABLE_QTY);
        detailTableLayout.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.LEFT,
                Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT, Gravity.LEFT);
    }

    @Override
    public void setPendingClose() {
        isPendingClose = true;
        if (tableView != null) {
            tableView.setActive(true);
        }
        final int footerHeight = StockHelper.getFooterHeight(displayMode);
        StockHelper.runOnUiThread(new HeightUpdateRunnable(this, footerHeight), activity);
        // The client id is taken before subscribing, so the reload below filters on the current
        // client.
        this.pendingCode = this.infoSession.clientId;
        this.tradeSession.subscribe(this, DataKey.EvnoTra);
        this.infoSession.subscribe(this, DataKey.CurrClientID);

        // Loads the current records at once, without waiting for the first remote update.
        reloadSubscriptions(DataKey.EvnoTra, this.tradeSession, true);

        //Request get right subcription list
        requestRefresh();
    }

    /**
     * Queries the right subscription list of the current client
     */
    @Override
    public void onWorkspaceChanged() {
        // Runs only when a client id is set: it binds that client's account and watches
        // IsAllowRightSub.
        if (!StringUtils.isEmpty(pendingCode)) {
            if (evnoTraInfo != null) {
                evnoTraInfo.unsubscribe(this, DataKey.IsAllowRightSub);
            }
            evnoTraInfo = tradeSession.getClient(pendingCode, false);
            if (evnoTraInfo != null) {
                evnoTraInfo.subscribe(this, DataKey.IsAllowRightSub);
            }
        }
        // The overlay stays up until onRequestCompleted gets a query reply, and is hidden at once
        // here if nothing was sent.
        boolean requestSent = true;
        setOverlayVisible(true);
        if (!StringUtils.isEmpty(pendingCode)) {
            final String clientCode = this.pendingCode;
            FixMessage message;
            // pendingCode was checked as non-empty just above, so this branch does not run.
            if (StringUtils.isEmpty(clientCode)) {
                message = null;
            } else {
                final FieldStore fields = new FieldStore();
                fields.putString(FieldKey.CLIENT_ID, clientCode);
                final Channel group = new Channel(OrderRequestType.DEFAULT);
                group.add(fields, false);
                message = new FixMessage(RequestType.QueryRightSub);
                message.addBlock(group);
            }

            //Request get right subcription list
            if (message != null) {
                sendNetworkRequest(message, new BaseRequest(this.pendingCode));
            } else {
                requestSent = false;
            }
        } else {
            requestSent = false;
        }
        if (!requestSent) {
            setOverlayVisible(false);
        }
    }

    @Override
    public void onPopoverClosed(boolean quick) {
        if (!skipUpdate) {
            refreshUi();
        }

        // Clears the flag set in setPendingClose before the subscriptions are dropped.
        isPendingClose = false;

        //Unsubscribe remote notifications
        this.tradeSession.unsubscribe(this, DataKey.EvnoTra);
        this.infoSession.unsubscribe(this, DataKey.CurrClientID);

        //Disable subscription to previous bridging object.
        for (Iterator<?> i = subscribedItems.iterator(); i.hasNext(); ) {
            ((ExerciseRecord) i.next()).removeSubscriber(this);
        }

        // Quote subscriptions are dropped only on a quick close or when the network is not ready.
        if (!isNetworkReady() || quick) {
            if (hasStockCodes()) {
                sendListRequest(stockCodes, UrlKey.Sub);
                clearStockCodes();

                if (tableAdapter != null) {
                    tableAdapter.replaceItems(null, null);
                }
            }
            if (quick) {
                // An empty client id makes the next rebuild and reload show nothing until a client
                // id is set again.
                pendingCode = "";

                //Clear off the last update timestamp
                StringUtils.clear(lastUpdate);
            }
        }

        if (tableView != null) {
            tableView.setActive(false);
        }
    }

    /**
     * Callback method invoked when a value meta object was updated remotely
     *
     * @param delta   SubscriptionRegistry object
     * @param dataKey DataKey object
     */
    @Override
    public void onItemClicked(SubscriptionRegistry delta, DataKey dataKey) {
        super.onItemClicked(delta, dataKey);
        if (delta instanceof PortfolioCache) {
            reloadSubscriptions(dataKey, (PortfolioCache) delta, true);
        } else if (delta instanceof SessionState) {

            final SessionState session = (SessionState) delta;
            // Ordinal 8 is matched in place of a named constant, so reordering DataKey changes
            // which update this catches.
            if (dataKey.ordinal() == 8) {
                String oldCode = this.pendingCode;
                this.pendingCode = session.clientId;
                //reload data again when change another client code
                if (oldCode != null && !oldCode.equals(pendingCode)) {
                    //Request get right subcription list
                    requestRefresh();
                }
            }
        } else if (delta instanceof ExerciseRecord) {
            switch (dataKey) {
                case IsValid:
                    updateTable();
                    break;
            }

        } else if (delta instanceof TradingAccount) {
            switch (dataKey) {
                case IsAllowRightSub:
                    break;
            }
        }
    }

    @Override
    public void onZoomRequested() {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onLanguageChanged(Language lang) {
        updateTitleWidth();
        setTextResource(titleView, StringRes.TT_RIGHT_SUBSCRIPTION);

        //Repopulate to reapply currency formatting
        if (tableView != null) {
            tableView.onDataUpdated(lang);
        }
    }

    /**
     * Callback method that opens the quote of the stock code at the given row
     *
     * @param ctrl     View instance
     * @param type     View object type, more like a cell resource type id
     * @param rowIndex Row index that was last touched by the user
     */
    @Override
    public void onColumnScrolled(View ctrl, int type, int rowIndex) {
        // Integer.MIN_VALUE marks a touch outside any row; anything outside visibleItems is
        // ignored too.
        if (rowIndex == Integer.MIN_VALUE || rowIndex < 0 || rowIndex >= visibleItems.size()) {
            return;
        }

        final ExerciseRecord record = (ExerciseRecord) visibleItems.get(rowIndex);
        final ArrayList codes = stockCodes;
        // The stock code is taken from the touched record itself.
        final String code = record != null ? record.stockCode : null;
        if (record != null) {
            if (appSettings.deviceSize == DeviceType.Phone) {
                notifyListChanged(new RequestBase(DeepLinkTarget.Quote, ScreenMode.Phone, code));
            } else {
                StockHelper.isSelectable(code);
            }
        }
    }

    /**
     * Callback method invoked when the application theme has just changed
     *
     * @param theme Theme type
     */
    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);

        setTextColorRes(titleView, ThemeKey.FGCOLOR_TEXT_TITLE);

        if (tableView != null) {
            tableView.notifyRowData(theme);
        }
        if (queryButtonHolder.imageButton != null) {
            queryButtonHolder.imageButton.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_UDRLY));
        }
    }

    /**
     * Method overridden by child classes to initialize their user interface
     * components
     *
     * @param inflater           LayoutInflater instance
     * @param container          ViewGroup instance
     * @param savedInstanceState Bundle instance
     * @return Root View instance
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.evnotra_view_ctrl, container, false);

        queryButtonHolder.imageButton = (ImageButton) view.findViewById(ViewIds.btn_Query_Icon);

        titleView = (TextView) view.findViewById(ViewIds.tv_Title);

        //Find the view control and populate it
        tableView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);

        if (tableView != null) {
            tableView.listener = this;

            tableAdapter = new EvnoTraAdapter(activity, tableView.views.listView);

            tableAdapter.setSortState(selectTableLayout());
            tableView.setAdapter(tableAdapter);
            tableView.hasHeader = true;

            // inflated against the list, whose footer it becomes, so that it takes list layout params
            footerView = inflater.inflate(LayoutIds.ws_snap_footer, tableView.views.listView, false);
        }

        return view;
    }

    /**
     * Called when this fragment is destroyed
     */
    @Override
    public void onDestroy() {
        if (evnoTraInfo != null) {
            evnoTraInfo.unsubscribe(this, DataKey.IsAllowRightSub);
        }
        super.onDestroy();
    }

    /**
     * Called when this fragment is detached from its host activity
     */
    @Override
    public void onDetach() {
        //Release the table body of any contents
        if (tableView != null) {
            tableView.setAdapter(null);
        }
        super.onDetach();
    }

    public final void rebuildVisibleList() {
        visibleItems.clear();

        final ArrayList source = this.subscribedItems;
        // With no records or no client, the table is left empty.
        if (source.size() <= 0 || StringUtils.isEmpty(pendingCode)) {
            return;
        }

        //Add all valid records of the current client
        for (Iterator<?> i = source.iterator(); i.hasNext(); ) {
            final ExerciseRecord record = (ExerciseRecord) i.next();
            // Only records with a valid key that belong to the current client are shown.
            final boolean valid = record.key != null && record.key.isValid();
            if (valid && !StringUtils.isEmpty(record.firstId)
                    && record.firstId.equals(pendingCode)) {
                visibleItems.add(record);
            }
        }
    }

    /**
     * Copies the meta values from the value table and saves it to the backing
     * list for use when constructing our sorted list
     *
     * @param dataKey   DataKey object for subscription meta
     * @param source    PortfolioCache object that hosts Right Subscription array collection
     * @param anyUpdate boolean type parameter
     */
    public final void reloadSubscriptions(DataKey dataKey, PortfolioCache source, boolean anyUpdate) {
        if (source == null || dataKey == DataKey.None) {
            return;
        }

        // Ordinal 831 is matched in place of a named constant; other keys are ignored.
        if (dataKey.ordinal() == 831) {
            //Collect the records of the current client from the source list
            ArrayList array = null;
            final String bridging = this.pendingCode;
            if (!StringUtils.isEmpty(bridging)) {
                // Locked on the source list so it cannot change while it is read.
                synchronized (source.rightSubscriptions) {
                    for (Iterator<?> i = source.rightSubscriptions.iterator(); i.hasNext(); ) {
                        final ExerciseRecord record = (ExerciseRecord) i.next();
                        // firstId is not null-checked here, unlike in the loops below.
                        if (record.firstId.equals(bridging)) {

                            //Allocate our work array
                            if (array == null) {
                                array = new ArrayList();
                            }

                            array.add(record);
                        }
                    }
                }
            }
            // An empty list still goes through the code below, so old subscriptions are always
            // dropped.
            if (array == null) {
                array = new ArrayList();
            }

            //Disable subscription to previous bridging object.
            synchronized (subscribedItems) {
                for (Iterator<?> i = subscribedItems.iterator(); i.hasNext(); ) {
                    ((ExerciseRecord) i.next()).removeSubscriber(this);
                }

                subscribedItems.clear();

                //Enumerate all meta values and subscribe to each objects.
                for (Iterator<?> i = array.iterator(); i.hasNext(); ) {
                    final ExerciseRecord record = (ExerciseRecord) i.next();

                    subscribedItems.add(record);
                    record.subscribe(this, DataKey.IsValid);
                }
            }

            //Create a watched code from the new list to inspect
            // add new items to the watch list quote subscription
            // remove old items that are no longer needed from the
            // watch list quote subscription
            final PortfolioCache portfolio = this.tradeSession;
            // The codes come from the trade session list, not from source, without duplicates;
            // e.g. records for A, A, B give [A, B].
            final String currentBridge = this.pendingCode;
            final ArrayList tempCodes = new ArrayList();
            synchronized (portfolio.rightSubscriptions) {
                for (Iterator<?> i = portfolio.rightSubscriptions.iterator(); i.hasNext(); ) {
                    final ExerciseRecord record = (ExerciseRecord) i.next();
                    if (!StringUtils.isEmpty(currentBridge) && !StringUtils.isEmpty(record.firstId)
                            && record.firstId.equals(currentBridge)
                            && !StringUtils.isEmpty(record.stockCode)
                            && !tempCodes.contains(record.stockCode)) {
                        tempCodes.add(record.stockCode);
                    }
                }
            }
            // newEntries are codes not yet watched, and obsoleteEntries are watched codes now
            // absent.
            final ArrayList newEntries = filterNewCodes(tempCodes);
            final ArrayList obsoleteEntries = getMissingCodes(tempCodes);

            //Updates the underlying stock codes list for rights subscription list
            if (obsoleteEntries.size() != 0) {
                removeStockCodes(obsoleteEntries);

                synchronized (itemCache) {
                    final Iterator<?> i = obsoleteEntries.iterator();
                    while (i.hasNext()) {
                        final String key = (String) i.next();
                        if (itemCache.containsKey(key) &&
                                (Quote) itemCache.get(key) != null) {
                            itemCache.remove(key);
                        }
                    }
                }
            }

            if (newEntries.size() != 0) {
                addStockCodes(newEntries, false);

                for (Iterator<?> i = newEntries.iterator(); i.hasNext(); ) {
                    final String key = (String) i.next();
                    // A blank Quote is used when the network is ready, otherwise the session's
                    // stored quote.
                    final Quote quote = isNetworkReady() ?
                            new Quote(key) : sessionState.getQuoteItem(key, true);
                    itemCache.put(key, quote);
                }
            }

            //Sends the network request
            if (anyUpdate) {
                sendListRequest(obsoleteEntries, UrlKey.Sub);
                requestListRefresh(newEntries, UrlKey.Sub);
            }
            //Update the contents of our table view
            updateTable();
        }
    }

    /**
     * Updates the table view content
     */
    public final void updateTable() {
        //Prepopulate our visible values list
        rebuildVisibleList();

        if (tableView != null) {
            final DataKey currentKey = tableView.sortKey;
            final SortOrder currentOrder = tableView.sortOrder;
            if (currentOrder != SortOrder.None) {
                // Sorted only if a sort order is set; otherwise the list is rebuilt in its source
                // order.
                Collections.sort(visibleItems, new NameComparator(this, currentKey, currentOrder));
            } else {
                rebuildVisibleList();
            }
        }
        if (tableAdapter != null) {
            if (tableView != null) {
                final DataKey currentKey = tableView.sortKey;
                tableAdapter.sortOrder = tableView.sortOrder;
                tableAdapter.columnType = currentKey;
            }
            tableAdapter.setSortState(selectTableLayout());
            final EvnoTraAdapter adapter = tableAdapter;

            //Look up a quote for each stock code, preferring the cached one
            final ArrayList codes = this.stockCodes;
            // quotes lines up with stockCodes by index, not with visibleItems.
            final ArrayList quotes = new ArrayList();
            if (codes != null) {
                synchronized (codes) {
                    if (codes.size() > 0) {
                        for (Iterator<?> i = codes.iterator(); i.hasNext(); ) {
                            final String code = (String) i.next();
                            Quote quote = null;
                            synchronized (itemCache) {
                                // Searched linearly by code, since the cache keys may differ in
                                // form from the code.
                                for (Iterator<?> j = itemCache.values().iterator(); j.hasNext(); ) {
                                    final Quote cached = (Quote) j.next();
                                    if (StockHelper.isSameSymbol(cached.code, code)) {
                                        quote = cached;
                                        break;
                                    }
                                }
                            }
                            if (quote == null) {
                                if (isNetworkReady()) {
                                    quote = new Quote(code);
                                } else {
                                    quote = sessionState.getQuoteItem(code, true);
                                }
                            }
                            quotes.add(quote);
                        }
                    }
                }
            }
            adapter.replaceItems(visibleItems, quotes);
        }
    }

    /**
     * Called immediately after {@link #onCreateView} has returned, but before
     * any saved state has been restored in to the view
     *
     * @param view               View instance
     * @param savedInstanceState Bundle instance
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (queryButtonHolder.imageButton != null) {
            queryButtonHolder.imageButton.setOnClickListener(new CloseClickListener(this));
        }

        //Attach the footer view once
        if (tableView != null && tableView.getFooterViewsCount() == 0) {
            tableView.addFooter(footerView);
        }
    }

    public final void requestRefresh() {
        // A request is already pending while the overlay is shown, so no second one is sent.
        if (isOverlayShown) {
            return;
        }
        //Request get right subcription list
        notifyPageChanged(true);
    }

    /**
     * Callback method that receives call when user clicks on a component's
     * cell
     *
     * @param ctrl       View instance
     * @param type       View type
     * @param rowIndex   Row index that was touched which is always relative
     *                   to the start of the visible rows
     * @param dataKey    DataKey object
     * @param scrollLeft indicates the x scroll offset of the scroller
     */
    @Override
    public void onCellTouched(View ctrl, int type, int rowIndex,
                              DataKey dataKey, int scrollLeft) {
        final ScreenMode destMode = ScreenMode.None;
        // DataKey.None means a touch with no column, which is ignored.
        if (rowIndex == Integer.MIN_VALUE || rowIndex < 0 || rowIndex >= visibleItems.size() || dataKey == DataKey.None) {
            return;
        }

        final ExerciseRecord record = (ExerciseRecord) visibleItems.get(rowIndex);
        if (record == null) {
            return;
        }

        // 547 opens the details popover and 834 the ticket popover; both are matched by ordinal.
        switch (dataKey.ordinal()) {
            case 547:
                // Details popover, phone only
                if (appSettings.deviceSize == DeviceType.Phone) {
                    EvnoTraDetailsFragment fragment =
                            (EvnoTraDetailsFragment) app.fragmentFactory.
                                    create(DeepLinkTarget.EvnoTraDetails, destMode, false);


                    fragment.displayMode = PanelLayout.Popover;

                    fragment.onPopoverArgs(record);

                    // Opens as a 400 by 500 popover to the left of the touched cell.
                    showPopoverFragmentDefault(fragment, ctrl, 400, 500, Direction.Left, true);
                }
                break;
            case 834:
                // Subscription ticket popover
                final ProvidedRequest request = new ProvidedRequest(DeepLinkTarget.RightSubTicket, destMode);
                request.exerciseRecord = record;

                openPopover(ctrl, DeepLinkTarget.RightSubTicket, destMode, null, null, request);
                break;
        }
    }

    @Override
    public void onVisibilityChanged(WatchlistFragment fragment, boolean interactive) {
    }

    @Override
    public void onSizeChanged(WatchlistFragment fragment, int visibility, boolean interactive) {
    }

    @Override
    public void onTradeEvent(PanelLayout layout, DeepLinkTarget destination, ScreenMode screenMode, String reference) {
    }

    @Override
    public void onOrderUpdated(WatchlistFragment fragment, PageId fragmentId, RequestBase request) {
    }

    @Override
    public void onRequestCompleted(RootRecord record) {
        NamedRecord namedRecord = (NamedRecord) record;
        if (namedRecord != null && !StringUtils.isEmpty(namedRecord.hint)
                && !StringUtils.isEmpty(pendingCode)) {
            final int messageOrdinal = namedRecord.requestType.ordinal();

            // Only message types 45 and 46 close the overlay; the timestamp is saved only when the
            // reply is ok.
            if (messageOrdinal == 45 || messageOrdinal == 46) {
                if (namedRecord.marked) {
                    //Save the timestamp if successful response
                    setLastUpdate(namedRecord.date);
                }
                setOverlayVisible(false);
            }
        }
    }

    public final TableRow selectTableLayout() {
        // Display modes 5, 6 and 8 use the compact layout
        final int ordinal = displayMode.ordinal();
        // Modes 5, 6 and 8 get the six-column layout; every other mode gets the eleven-column one.
        return ordinal != 5 && ordinal != 6 && ordinal != 8 ? mainTableLayout : detailTableLayout;
    }

    @Override
    public void onDateChanged(WatchlistFragment fragment, Date date, boolean interactive) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRestoreRequested() {
        refreshUi();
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
    public void onMenuRequested() {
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
    public void onLoadMore() {
    }

    @Override
    public void onSortRequested(View ctrl, DataKey dataKey, int viewType, SortOrder order) {
        if (tableView == null) {
            return;
        }
        // With no order, the key is reset so a later updateTable keeps the source order.
        tableView.sortKey = order == SortOrder.None ? DataKey.None : dataKey;
        tableView.sortOrder = order;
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDataReady() {
        if (tableView != null && tableAdapter != null) {
            final int tileW = tableView.getMeasuredWidth();
            final int tileH = tableView.getMeasuredHeight();
            // The adapter needs the measured size before the relayout.
            tableAdapter.setTileSize(tileW, tileH);
            tableView.reloadLayout();
        }
    }
}
