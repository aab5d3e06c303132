/*
 * Shows a client's historical orders in a table that can be filtered by stock code, buy/sell side,
 * status and a date range. setPendingClose prepares the panel: it takes the client id from
 * infoSession, fills in default dates and filters, subscribes to order and client updates, and
 * asks for a refresh. onWorkspaceChanged sends the historical-order request, and onResponse copies
 * tradeSession.orders into allOrders and brings the quote subscriptions in line with the order
 * symbols. applyOrderFilter then builds the sorted filteredOrders and hands copies to the adapter
 * on the UI thread. allOrders, quoteCache and the inherited stockCodes are shared between threads,
 * so code reads and writes them inside synchronized blocks on those lists.
 */
package app.order.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.cache.request.DatedRequest;
import app.base.AnchoredDialog;
import app.base.ConfirmListener;
import app.base.Direction;
import app.base.IndicatorDrawable;
import app.base.IndicatorStyle;
import app.base.SubscriptionRegistry;
import static app.ui.widget.dialog.Direction.Down;
import app.cache.request.BaseRequest;
import app.cache.request.RequestBase;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.common.language.Language;
import app.config.SessionState;
import app.data.context.Quote;
import app.field.PageId;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.ModuleType;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.SortOrder;
import app.field.UrlKey;
import app.format.QuoteField;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.CalendarView;
import app.keypad.v2.DateSelectListener;
import app.orderdetails.ui.DetailActionListener;
import app.orderdetails.ui.OrderDetailsFragment;
import app.galratix.chart.OrderBookSettingView;
import app.galratix.chart.SettingListener;
import app.table.list.CellType;
import app.table.list.TableEventListener;
import app.table.list.TableRow;
import app.trade.cache.FixMessage;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceCallbacks;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

/** Historical order-book filter and result panel. */
public class HistOrderbookFragment extends WatchlistFragment
        implements TableEventListener,
        PanelListener,
        SelectionListener,
        DateSelectListener,
        DetailActionListener,
        ConfirmListener,
        WorkspaceCallbacks,
        SettingListener {

    /**
     * Both layouts are static, so one instance serves every panel of this class, and each
     * constructor call refills them for all live panels.
     */
    public static final TableRow wideColumns = new TableRow();
    public static final TableRow narrowColumns = new TableRow();

    /**
     * Filled in onCreateView from whichever layout is inflated; a view missing from that layout
     * stays null, which is why most uses check for null first.
     */
    public final DetailViewHolder viewHolder = new DetailViewHolder();
    public TableBaseView tableView = null;
    public ItemListAdapter tableAdapter = null;
    /**
     * Built once in onCreate and reused by every detail popover; it reports back to this panel,
     * which handles onOrderSelected and onTextEntered only when the caller is this same instance.
     */
    public OrderDetailsFragment orderDetailsPage = null;
    public CalendarView startDatePicker = null;
    public CalendarView endDatePicker = null;

    /**
     * A snapshot of tradeSession.orders taken in onResponse, guarded by synchronizing on the list
     * itself; filteredOrders is derived from it and is indexed by table row in the touch handlers.
     */
    public final ArrayList allOrders = new ArrayList();
    public final ArrayList filteredOrders = new ArrayList();
    /**
     * Option lists for the side and status popups; the reset methods refill them with All first,
     * which setPendingClose relies on for its defaults.
     */
    public final ArrayList bsTypeItems = new ArrayList();
    public final ArrayList statusItems = new ArrayList();
    /**
     * Maps a symbol to its Quote for the symbols of loaded orders; lookups scan the values with
     * StockHelper.isEquivalentSymbol rather than reading by key.
     */
    public final HashMap quoteCache = new HashMap();

    /**
     * Held upper-cased with Locale.US; an empty or blank value turns the stock filter off in
     * applyOrderFilter.
     */
    public String stockCodeFilter = "";
    /**
     * Both dates are final, so every change goes through StringUtils.copyDate, addDays or reset on
     * the same Date object.
     */
    public final Date dateTo = StringUtils.now();
    public final Date dateFrom = StringUtils.dateOffsetHours(infoSession.timeZone);
    /**
     * All turns the side filter off; None is the cleared value set by a forced reset in
     * onPopoverClosed, which setPendingClose later replaces with the first option.
     */
    public OrderSide bsTypeFilter = OrderSide.All;
    public OrderStatusCode statusFilter = OrderStatusCode.All;

    public ItemPickerView bsTypeListView = null;
    public StatusPickerView statusListView = null;
    public OrderBookSettingView historyFilterView = null;
    public AnchoredDialog bsTypePopup = null;
    public AnchoredDialog statusPopup = null;
    public AnchoredDialog datePopup = null;
    /**
     * Set from StockHelper.isFutures(pendingCode); when true, onWorkspaceChanged shows the
     * unavailable label and filters the lists it has just cleared, sending no request.
     */
    public boolean loadedFromCache = false;

    /**
     * Sets the page type, rebuilds both shared column layouts and fills the two option lists so
     * the popups have entries before the panel is first opened.
     */
    public HistOrderbookFragment() {
        mainType = DeepLinkTarget.HistOrderbook;

        // The shared column layouts are rebuilt on every construction.
        wideColumns.reset();
        // Every setter below takes exactly one value per column in the same left-to-right order,
        // so adding or moving a column means changing all of these arrays together.
        wideColumns.columnCount = 12;
        wideColumns.lockCount = 5;
        // A phone fits the first seven columns to its width; the others scroll sideways into view through
        // the sixth and seventh's width, which holds the widest of them (Status) whole.
        wideColumns.totalCount = appSettings.deviceSize == DeviceType.Phone ? 7 : 12;
        // These widths add up to 996, and the first seven add up to 370.
        wideColumns.setWidths(40, 35, 15, 85, 35, 80, 80, 120, 120, 80, 150, 156);
        // Only the fourth column (StockCode) and the eleventh (LastInstrTime) get a true flag.
        wideColumns.setEnabledFlags(
                false, false, false, true, false,
                false, false, false, false, false,
                true, false
        );
        wideColumns.setSortKeys(
                DataKey.SMF,
                DataKey.BtnDetail,
                DataKey.IndexType,
                DataKey.StockCode,
                DataKey.BtnRetype,
                DataKey.Origin,
                DataKey.Price,
                DataKey.Qty,
                DataKey.ExecQty,
                DataKey.AvgPrice,
                DataKey.LastInstrTime,
                DataKey.StatusDetail
        );
        wideColumns.setCellTypes(
                CellType.Label, CellType.IMAGEBUTTON, CellType.Image, CellType.LabelCap, CellType.IMAGEBUTTON,
                CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal,
                CellType.LabelVal, CellType.LabelVal
        );
        wideColumns.setContents(
                StringRes.LBL_BUY_SELL, "", "", StringRes.LBL_STOCK, "",
                StringRes.LBL_ORIGIN, StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_QTY,
                StringRes.LBL_AVG_PRICE, StringRes.LBL_LAST_INSTR_DATE, StringRes.LBL_STATUS
        );
        wideColumns.setGravities(1, 1, 1, 3, 1, 1, 5, 5, 5, 5, 1, 1);

        narrowColumns.reset();
        // The narrow layout shows all six columns (totalCount equals columnCount), using a subset
        // of the wide sort keys; its widths add up to 680.
        narrowColumns.columnCount = 6;
        narrowColumns.lockCount = 3;
        narrowColumns.totalCount = 6;
        narrowColumns.setWidths(50, 20, 150, 135, 135, 190);
        narrowColumns.setEnabledFlags(false, false, true, false, false, false);
        narrowColumns.setSortKeys(
                DataKey.BtnDetail, DataKey.IndexType, DataKey.StockCode,
                DataKey.Price, DataKey.Qty, DataKey.StatusDetail
        );
        narrowColumns.setCellTypes(
                CellType.IMAGEBUTTON, CellType.Image, CellType.LabelCap,
                CellType.LabelVal, CellType.LabelVal, CellType.LabelVal
        );
        narrowColumns.setContents(
                "", "", StringRes.LBL_STOCK, StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_STATUS
        );
        narrowColumns.setGravities(1, 1, 3, 5, 5, 1);

        // Done here so that showBsTypePopup and showStatusPopup have items even before
        // setPendingClose refills the lists.
        resetBsTypeOptions();
        resetStatusOptions();
    }

    /**
     * Static helper that copies the panel's current side, status and dates into historyFilterView
     * before showing it, so the popup opens with the live filter values; it does nothing until
     * onCreate has built both the view and the dialog.
     */
    public static void showDatePopup(HistOrderbookFragment panel, View anchor) {
        if (panel.historyFilterView == null || panel.datePopup == null) {
            return;
        }
        panel.historyFilterView.setBSType(panel.bsTypeFilter);
        panel.historyFilterView.setStatus(panel.statusFilter);
        panel.historyFilterView.setDateFrom(panel.dateFrom);
        panel.historyFilterView.setDateTo(panel.dateTo);
        AnchoredDialog popup = panel.datePopup;
        popup.anchor = anchor;
        popup.direction = Direction.Down;
        // The popup is 300 by 188 and opens below the anchor.
        popup.setSize(300, 188);
        panel.datePopup.show();
    }

    /**
     * Reapplies every themed resource after the base class has switched themes, then tells the
     * table, the two pickers and the settings view to recolour themselves.
     */
    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);

        setBackgroundRes(viewHolder.queryButton, ThemeKey.DRAW_BTN_UDRLY);
        setBackgroundRes(viewHolder.queryIconButton, ThemeKey.DRAW_BTN_UDRLY);
        setBackgroundRes(viewHolder.buySellContainer, ThemeKey.DRAW_BTN_DEFAULT_BG);
        setBackgroundRes(viewHolder.statusContainer, ThemeKey.DRAW_BTN_DEFAULT_BG);

        int textCapColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
        setTextColorOnView(viewHolder.buySellCaption, textCapColor);
        setTextColorOnView(viewHolder.statusCaption, textCapColor);
        setTextColorOnView(viewHolder.dateFromCaption, textCapColor);
        setTextColorOnView(viewHolder.dateToCaption, textCapColor);
        setTextColorOnView(viewHolder.unavailableLabel, textCapColor);

        int lineColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
        // The separators may be absent from the inflated layout, so each one is checked before it
        // is coloured.
        if (viewHolder.buySellSeparator != null) {
            viewHolder.buySellSeparator.setBackgroundColor(lineColor);
        }
        if (viewHolder.statusSeparator != null) {
            viewHolder.statusSeparator.setBackgroundColor(lineColor);
        }
        if (viewHolder.dateFromSeparator != null) {
            viewHolder.dateFromSeparator.setBackgroundColor(lineColor);
        }
        if (viewHolder.dateToSeparator != null) {
            viewHolder.dateToSeparator.setBackgroundColor(lineColor);
        }
        if (viewHolder.buttonSeparator != null) {
            viewHolder.buttonSeparator.setBackgroundColor(lineColor);
        }

        setImageRes(viewHolder.settingButton, ThemeKey.DRAW_CHART_SETTING);

        // Value colours and the indicator backgrounds apply only to the compact layouts (Phone or
        // Half); the full layout keeps only the caption and separator styling above.
        if (displayMode == PanelLayout.Phone || displayMode == PanelLayout.Half) {
            int textValColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
            setTextColorOnView(viewHolder.buySellValue, textValColor);
            setTextColorOnView(viewHolder.statusValue, textValColor);
            setTextColorOnView(viewHolder.dateFromValue, textValColor);
            setTextColorOnView(viewHolder.dateToValue, textValColor);
            int indicationBg = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL);
            if (viewHolder.indicationBackground != null) {
                viewHolder.indicationBackground.setBackgroundColor(indicationBg);
            }

            int indicationLine = StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL_SEP);
            // Four drawables in different styles, one for each caption, all sharing the same line
            // colour for both colour arguments.
            IndicatorDrawable startIndicator = new IndicatorDrawable(
                    IndicatorStyle.Head,
                    indicationLine,
                    indicationLine,
                    appSettings.displayMetrics
            );
            IndicatorDrawable endIndicator = new IndicatorDrawable(
                    IndicatorStyle.HeadEnd,
                    indicationLine,
                    indicationLine,
                    appSettings.displayMetrics
            );
            IndicatorDrawable tailIndicator = new IndicatorDrawable(
                    IndicatorStyle.Tail,
                    indicationLine,
                    indicationLine,
                    appSettings.displayMetrics
            );
            IndicatorDrawable tailEndIndicator = new IndicatorDrawable(
                    IndicatorStyle.TailEnd,
                    indicationLine,
                    indicationLine,
                    appSettings.displayMetrics
            );

            setBackgroundDrawable(viewHolder.buySellCaption, startIndicator);
            setBackgroundDrawable(viewHolder.dateFromCaption, tailIndicator);
            setBackgroundDrawable(viewHolder.statusCaption, endIndicator);
            setBackgroundDrawable(viewHolder.dateToCaption, tailEndIndicator);
        }

        if (tableView != null) {
            tableView.notifyRowData(theme);
        }
        if (bsTypeListView != null) {
            bsTypeListView.applyTheme(theme);
        }
        if (statusListView != null) {
            statusListView.applyTheme(theme);
        }
        if (historyFilterView != null) {
            historyFilterView.applyColors();
        }
    }

    /**
     * Resets the title and every caption for the new language, then rewrites the side and status
     * value labels, because ValueFormat produces those texts rather than the layout.
     */
    @Override
    public void onLanguageChanged(Language lang) {
        updateTitle();
        setTextResource(viewHolder.queryButton, StringRes.LBL_QUERY);
        setTextResource(viewHolder.buySellCaption, StringRes.LBL_BUY_SELL);
        setTextResource(viewHolder.statusCaption, StringRes.LBL_STATUS);
        setTextResource(viewHolder.dateFromCaption, StringRes.LBL_FROM);
        setTextResource(viewHolder.dateToCaption, StringRes.LBL_TO);
        setTextResource(viewHolder.unavailableLabel, StringRes.LBL_SERVICE_UNAVAILABLE);

        if (tableView != null) {
            tableView.onDataUpdated(lang);
        }
        if (bsTypeListView != null) {
            bsTypeListView.refreshAdapters();
        }
        if (statusListView != null) {
            Objects.requireNonNull(statusListView);
        }
        if (historyFilterView != null) {
            historyFilterView.updateLabels();
        }
        updateBsTypeLabel();
        updateStatusLabel();
    }

    /**
     * Builds the helper views and dialogs lazily; the null checks mean a repeated onCreate on the
     * same instance keeps the existing objects and their listeners. Each one needs activity to be
     * set already.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (orderDetailsPage == null) {
            orderDetailsPage = (OrderDetailsFragment) app.pageFactory.createPage(
                    DeepLinkTarget.OrderDetails,
                    ScreenMode.Historical,
                    false
            );
            // The details page runs as an overlay and starts with selectedIndex 1.
            orderDetailsPage.displayMode = PanelLayout.Overlay;
            orderDetailsPage.selectedIndex = 1;
            orderDetailsPage.dataListener = this;
            orderDetailsPage.listener = this;
        }
        if (startDatePicker == null) {
            startDatePicker = new CalendarView(activity, null);
            startDatePicker.listener = this;
        }
        if (endDatePicker == null) {
            endDatePicker = new CalendarView(activity, null);
            endDatePicker.listener = this;
        }
        if (bsTypeListView == null) {
            bsTypeListView = new ItemPickerView(activity);
            bsTypeListView.listener = this;
        }
        if (bsTypePopup == null) {
            bsTypePopup = new AnchoredDialog(activity);
            // Each popup dialog wraps its picker view, so the picker must exist before its dialog
            // is created; this order is kept for all three pairs.
            bsTypePopup.setContentView(bsTypeListView);
        }
        if (statusListView == null) {
            statusListView = new StatusPickerView(activity);
            statusListView.selectionListener = this;
        }
        if (statusPopup == null) {
            statusPopup = new AnchoredDialog(activity);
            statusPopup.setContentView(statusListView);
        }
        if (historyFilterView == null) {
            historyFilterView = new OrderBookSettingView(activity);
            historyFilterView.listener = this;
        }
        if (datePopup == null) {
            datePopup = new AnchoredDialog(activity);
            datePopup.setContentView(historyFilterView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Phone and Half use the compact layout; every other mode inflates the full layout.
        boolean compact = displayMode == PanelLayout.Phone || displayMode == PanelLayout.Half;
        int layoutId = compact ? LayoutIds.historderbook_compact_view_ctrl : LayoutIds.historderbook_view_ctrl;
        View root = inflater.inflate(layoutId, container, false);

        viewHolder.queryButton = (Button) root.findViewById(ViewIds.btn_Query);
        viewHolder.queryIconButton = (ImageButton) root.findViewById(ViewIds.btn_Query_Icon);
        tableView = (TableBaseView) root.findViewById(ViewIds.view_TableContent);
        viewHolder.buySellCaption = (TextView) root.findViewById(ViewIds.lblCap_BuySell);
        viewHolder.statusCaption = (TextView) root.findViewById(ViewIds.lblCap_Status);
        viewHolder.dateFromCaption = (TextView) root.findViewById(ViewIds.lblCap_DateFrom);
        viewHolder.dateFromValue = (TextView) root.findViewById(ViewIds.lblVal_DateFrom);
        viewHolder.dateToCaption = (TextView) root.findViewById(ViewIds.lblCap_DateTo);
        viewHolder.dateToValue = (TextView) root.findViewById(ViewIds.lblVal_DateTo);
        viewHolder.buySellSeparator = root.findViewById(ViewIds.view_SelectBuySell_sep);
        viewHolder.statusSeparator = root.findViewById(ViewIds.view_SelectStatus_sep);
        viewHolder.dateFromSeparator = root.findViewById(ViewIds.view_DateFrom_sep);
        viewHolder.dateToSeparator = root.findViewById(ViewIds.view_DateTo_sep);
        viewHolder.buttonSeparator = root.findViewById(ViewIds.view_Btn_sep);
        viewHolder.indicationBackground = root.findViewById(ViewIds.view_indication_bg);
        viewHolder.buySellContainer = (RelativeLayout) root.findViewById(ViewIds.view_selectBuySellContainer);
        viewHolder.statusContainer = (RelativeLayout) root.findViewById(ViewIds.view_selectStatusContainer);
        viewHolder.buySellValue = (TextView) root.findViewById(ViewIds.lbl_selectBuySell);
        viewHolder.statusValue = (TextView) root.findViewById(ViewIds.lbl_selectStatus);
        viewHolder.dateFromContainer = (RelativeLayout) root.findViewById(ViewIds.view_DateFrom);
        viewHolder.dateToContainer = (RelativeLayout) root.findViewById(ViewIds.view_DateTo);
        viewHolder.container = (RelativeLayout) root.findViewById(ViewIds.view_Container);
        viewHolder.stockCodeEdit = (CustEditText) root.findViewById(ViewIds.txt_StockCode);
        viewHolder.cancelButton = (CustImageButton) root.findViewById(ViewIds.btn_Cancel);
        viewHolder.settingButton = (CustImageButton) root.findViewById(ViewIds.btn_Setting);
        viewHolder.unavailableLabel = (TextView) root.findViewById(ViewIds.lbl_Unavailable);

        return root;
    }

    /**
     * Wires click handlers and the table adapter after inflation; each view is checked because the
     * two layouts do not have to contain the same views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (viewHolder.queryButton != null) {
            viewHolder.queryButton.setOnClickListener(new RefreshClickListener(this));
        }

        if (viewHolder.queryIconButton != null) {
            viewHolder.queryIconButton.setOnClickListener(new ReloadClickListener(this));
        }

        if (viewHolder.cancelButton != null) {
            viewHolder.cancelButton.setOnClickListener(new ResetClickListener(this));
        }

        if (viewHolder.stockCodeEdit != null) {
            viewHolder.stockCodeEdit.listener = this;
        }

        if (viewHolder.buySellContainer != null) {
            viewHolder.buySellContainer.setOnClickListener(new ViewClickListener(this));
        }

        if (viewHolder.statusContainer != null) {
            viewHolder.statusContainer.setOnClickListener(new ToggleClickListener(this));
        }

        if (viewHolder.dateFromContainer != null) {
            viewHolder.dateFromContainer.setOnClickListener(new PriceClickListener(this));
        }

        if (viewHolder.dateToContainer != null) {
            viewHolder.dateToContainer.setOnClickListener(new QtyClickListener(this));
        }

        if (tableView != null) {
            tableView.listener = this;
            tableAdapter = new ItemListAdapter(activity, tableView.views.listView);
            int ordinal = displayMode.ordinal();
            // Display modes whose ordinal is 5 or 8 get the six-column layout; every other mode
            // gets the twelve-column one.
            tableAdapter.setSortState(ordinal != 5 && ordinal != 8 ? wideColumns : narrowColumns);
            tableView.setAdapter(tableAdapter);
            // Sideways scrolling is turned on only on a phone-size device in the Trade module
            // layout.
            tableView.setScrollable(appSettings.deviceSize == DeviceType.Phone && appSettings.layoutType == ModuleType.Trade);
        }

        // The settings button is shown, and the container made clickable, only in the compact
        // layouts; the listeners are attached in every case.
        boolean compact = displayMode == PanelLayout.Phone || displayMode == PanelLayout.Half;
        if (viewHolder.settingButton != null) {
            viewHolder.settingButton.setVisibility(compact ? View.VISIBLE : View.GONE);
            viewHolder.settingButton.setOnClickListener(new SubmitClickListener(this));
        }

        if (viewHolder.container != null) {
            viewHolder.container.setClickable(compact);
            viewHolder.container.setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * Hands the table's measured size to the adapter and reloads it, so this must run after the
     * table has been laid out; before that, both sizes are 0.
     */
    @Override
    public void onDataReady() {
        if (tableView == null || tableAdapter == null) {
            return;
        }
        int width = tableView.getMeasuredWidth();
        int height = tableView.getMeasuredHeight();
        tableAdapter.setTileSize(width, height);
        tableView.reloadLayout();
    }

    /**
     * On a phone, opens the quote page (or the index quote page when the symbol is an index) for
     * the order in the given row; rows outside filteredOrders are ignored.
     */
    @Override
    public void onColumnScrolled(View view, int column, int row) {
        if (row == Integer.MIN_VALUE || row < 0 || row >= filteredOrders.size()) {
            return;
        }

        OrderInfo order = (OrderInfo) filteredOrders.get(row);
        if (order == null) {
            return;
        }

        String symbol = StockHelper.formatSymbol(order.stockCode, order.market, QuoteDelayMode.Realtime);
        boolean indexQuote = StockHelper.isIndex(symbol);
        if (appSettings.deviceSize == DeviceType.Phone) {
            DeepLinkTarget detailPage = indexQuote ? DeepLinkTarget.QuoteIndex : DeepLinkTarget.Quote;
            RequestBase request = new RequestBase(detailPage, ScreenMode.Phone, symbol);
            notifyListChanged(request);
        }
    }

    /**
     * Handles taps on an order row: it looks up a cached quote for the order's symbol, then opens
     * either the order details popover or a prefilled trade ticket, chosen by the ordinal of the
     * tapped field.
     */
    @Override
    public void onCellTouched(View view, int column, int row, DataKey field, int action) {
        if (row < 0 || row >= filteredOrders.size() || field == DataKey.None) {
            return;
        }
        boolean phone = appSettings.deviceSize == DeviceType.Phone;
        OrderInfo order = (OrderInfo) filteredOrders.get(row);
        if (order == null) {
            return;
        }
        String symbol = StockHelper.formatSymbol(order.stockCode, order.market, QuoteDelayMode.Realtime);
        Quote quote = null;
        if (!StringUtils.isBlank(symbol)) {
            synchronized (quoteCache) {
                // The cache is scanned by value with isEquivalentSymbol, so a quote is found even
                // if its key is written differently from the formatted symbol; when nothing
                // matches, quote stays null.
                for (Quote cached : (Collection<Quote>) quoteCache.values()) {
                    if (cached != null && StockHelper.isEquivalentSymbol(cached.code, symbol)) {
                        quote = cached;
                        break;
                    }
                }
            }
        }
        int ordinal = field.ordinal();
        // A field ordinal of 547 opens the details popover and 550 opens the ticket; any other
        // field does nothing.
        if (ordinal != 547) {
            if (ordinal == 550) {
                DatedRequest ticket = new DatedRequest(infoSession.clientId);
                ticket.symbol = order.stockCode;
                ticket.exchange = order.market;
                ticket.isBuy = order.bsType == OrderSide.Buy;
                ticket.price = order.price;
                ticket.quantity = order.qty;
                // The order's own type code is kept only when a quote was found and
                // StockHelper.containsSymbol matches the code against the quote's exchange;
                // otherwise, including when quote is null, the ticket uses "04".
                ticket.orderType = quote != null && StockHelper.containsSymbol(quote.exchange, order.orderTypeCode)
                        ? order.orderTypeCode
                        : "04";
                openPopover(view, DeepLinkTarget.Ticket, ScreenMode.None, symbol, ticket.tag, ticket);
            }
        } else {
            OrderDetailsFragment detailPage = orderDetailsPage;
            if (detailPage != null) {
                detailPage.setDetailData(order, quote, Boolean.FALSE);
                // The details popover is 450 wide on a phone and 900 elsewhere, always 600 high,
                // shown below.
                int width = phone ? 450 : 900;
                showPopoverFragmentDefault(
                        orderDetailsPage,
                        null,
                        width,
                        600,
                        Down,
                        true
                );
            }
        }
    }

    /**
     * Stores the new sort on the table (SortOrder.None also clears the sort column) and reruns
     * applyOrderFilter, which does the actual sorting.
     */
    @Override
    public void onSortRequested(View v, DataKey columnType, int columnIndex, SortOrder sortOrder) {
        if (tableView == null) {
            return;
        }
        tableView.sortColumn = (sortOrder == SortOrder.None) ? DataKey.None : columnType;
        tableView.sortOrder = sortOrder;
        applyOrderFilter();
    }

    @Override
    public void onDateChanged(WatchlistFragment dateSelectType, Date selectedDate, boolean closed) {
    }

    /**
     * Clamps the chosen date into the allowed window and then requests a refresh. The latest
     * allowed day is shiftDate, one day before infoSession.getHoseDate(), and the two dates may be
     * at most 180 days apart.
     */
    @Override
    public void onDateSelected(CalendarView calendar, Date date) {
        refreshUi();
        if (StringUtils.isUnset(date)) {
            return;
        }

        Date shiftDate = StringUtils.now();
        StringUtils.copyDate(shiftDate, infoSession.getHoseDate(), false);
        StringUtils.addDays(shiftDate, -1);

        if (calendar == startDatePicker) {
            // Example: if the HOSE date is day 200, shiftDate is day 199. Picking day 10 as the
            // start sets dateFrom to day 10 and the limit to day 190, so a dateTo of day 195 is
            // pulled back to day 190. A dateTo of day 5 is raised to day 10.
            StringUtils.copyDate(dateFrom, date.compareTo(shiftDate) > 0 ? shiftDate : date, false);
            Date dateToLimit180 = new Date(dateFrom.getTime());
            StringUtils.addDays(dateToLimit180, 180);
            if (dateToLimit180.compareTo(shiftDate) > 0) {
                StringUtils.copyDate(dateToLimit180, shiftDate, false);
            }
            if (dateTo.compareTo(dateFrom) < 0) {
                StringUtils.copyDate(dateTo, dateFrom, false);
            } else if (dateTo.compareTo(dateToLimit180) > 0) {
                StringUtils.copyDate(dateTo, dateToLimit180, false);
            }
        } else if (calendar == endDatePicker) {
            // End-picker case, the mirror image: dateTo is capped at shiftDate, and dateFrom is
            // then kept between dateTo minus 180 days (adjusted as described below) and dateTo.
            StringUtils.copyDate(dateTo, date.compareTo(shiftDate) > 0 ? shiftDate : date, false);
            Date dateFromLimit180 = new Date(dateTo.getTime());
            StringUtils.addDays(dateFromLimit180, -180);
            // If that earliest start falls before the day after the reset date, the limit is reset
            // and moved one day on instead.
            Date dateFromFloor = StringUtils.now();
            StringUtils.reset(dateFromFloor);
            StringUtils.addDays(dateFromFloor, 1);
            if (dateFromLimit180.compareTo(dateFromFloor) < 0) {
                StringUtils.reset(dateFromLimit180);
                StringUtils.addDays(dateFromLimit180, 1);
            }
            if (dateFrom.compareTo(dateTo) > 0) {
                StringUtils.copyDate(dateFrom, dateTo, false);
            } else if (dateFrom.compareTo(dateFromLimit180) < 0) {
                StringUtils.copyDate(dateFrom, dateFromLimit180, false);
            }
        }

        // The labels are updated before the refresh so the new range is on screen while the query
        // runs.
        updateDateLabels();
        if (displayMode == PanelLayout.Phone || displayMode == PanelLayout.Half) {
            ImageButton queryIcon = viewHolder.queryIconButton;
        } else {
            Button query = viewHolder.queryButton;
        }
        requestRefresh();
    }

    /**
     * Upper-cases the typed code with Locale.US so that the exact comparison with order.stockCode
     * in applyOrderFilter does not depend on the device locale; unlike onItemSelected, this does
     * not request a refresh.
     */
    @Override
    public void onFocusLost(CustEditText edit) {
        if (edit == null) {
            return;
        }
        stockCodeFilter = edit.getText().toString().toUpperCase(Locale.US);
        refreshStockCodeText();
    }

    /**
     * Commits the typed stock code (hide keyboard, upper-case, write back) and requests a refresh.
     */
    @Override
    public void onItemSelected(CustEditText edit, int repeatCount) {
        if (edit == null) {
            return;
        }
        hideKeyboard(edit, false);
        stockCodeFilter = edit.getText().toString().toUpperCase(Locale.US);
        refreshStockCodeText();

        boolean compact = displayMode == PanelLayout.Phone || displayMode == PanelLayout.Half;
        if (compact) {
            ImageButton queryIcon = viewHolder.queryIconButton;
        } else {
            Button query = viewHolder.queryButton;
        }
        requestRefresh();
    }

    /**
     * Empties only the text box; stockCodeFilter keeps its old value until focus is lost or the
     * entry is confirmed.
     */
    @Override
    public void onTextCleared(CustEditText edit) {
        setFocusedEditText(edit);
        if (edit == viewHolder.stockCodeEdit) {
            viewHolder.stockCodeEdit.setText("");
        }
    }

    @Override
    public void onFocusGained(CustEditText edit) {
    }

    @Override
    public void onTextChanged(CustEditText edit, String text) {
    }

    /**
     * Asks for the instruction history of the selected order, tagged with pendingCode so that
     * onResponse accepts the reply. Returns true only when a message was built and sent; calls
     * from any page other than orderDetailsPage return false.
     */
    @Override
    public boolean onOrderSelected(OrderDetailsFragment detailPage, OrderInfo orderData) {
        if (detailPage != orderDetailsPage) {
            return false;
        }
        boolean handled = false;
        String orderKey = orderData.orderKey;
        if (!StringUtils.isBlank(orderKey)) {
            FixMessage msg = RequestBuilder.orderInstruction(orderKey);
            if (msg != null) {
                BaseRequest historyRequest = new BaseRequest(pendingCode);
                historyRequest.key = orderKey;
                sendNetworkRequest(msg, historyRequest);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Same pattern as onOrderSelected, but it requests the execution details for the entered order
     * id.
     */
    @Override
    public boolean onTextEntered(OrderDetailsFragment detailPage, String orderId) {
        if (detailPage != orderDetailsPage) {
            return false;
        }
        boolean handled = false;
        if (!StringUtils.isBlank(orderId)) {
            FixMessage msg = RequestBuilder.orderExecutionDetail(orderId);
            if (msg != null) {
                BaseRequest detailRequest = new BaseRequest(pendingCode);
                detailRequest.key = orderId;
                sendNetworkRequest(msg, detailRequest);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Accepts only a NamedRecord whose hint equals pendingCode, so replies meant for another
     * client are dropped. Request types with ordinal 29 or 30 only end the details page's loading
     * state; every other type reloads the order list.
     */
    @Override
    public void onResponse(RootRecord response) {
        NamedRecord record;
        if (response instanceof NamedRecord) {
            record = (NamedRecord) response;
        } else {
            record = null;
        }
        if (record == null || StringUtils.isBlank(record.hint) || !record.hint.equals(pendingCode)) {
            return;
        }
        int ordinal = record.requestType.ordinal();
        if (ordinal != 29 && ordinal != 30) {
            if (tradeSession != null) {
                // The lock on allOrders is taken before the lock on tradeSession.orders; any code
                // that holds both locks must take them in this same order.
                synchronized (allOrders) {
                    allOrders.clear();
                    ArrayList orders = tradeSession.orders;
                    synchronized (orders) {
                        if (orders.size() > 0) {
                            for (OrderInfo order : (ArrayList<OrderInfo>) orders) {
                                allOrders.add(order);
                            }
                        }
                    }
                }
                // Collects each distinct formatted symbol once; for example, orders for AAA, AAA
                // and BBB give two symbols. Delay formatting is used when isNetworkReady() is
                // true, Realtime otherwise.
                ArrayList symbols = new ArrayList();
                synchronized (allOrders) {
                    for (OrderInfo order : (ArrayList<OrderInfo>) allOrders) {
                        String symbol = StockHelper.formatSymbol(order.stockCode, order.market,
                                isNetworkReady() ? QuoteDelayMode.Delay : QuoteDelayMode.Realtime);
                        if (!symbols.contains(symbol)) {
                            symbols.add(symbol);
                        }
                    }
                }
                // The added and removed lists are worked out against the panel's current codes
                // before either list is changed, so both are measured from the same starting
                // point.
                ArrayList added = getAddedSymbols(symbols);
                ArrayList removed = getRemovedSymbols(symbols);
                if (removed.size() != 0) {
                    removeStockCodes(removed);
                    synchronized (quoteCache) {
                        // For each removed code, the first cached quote with an equivalent symbol
                        // is found and removed by that quote's code.
                        for (String code : (ArrayList<String>) removed) {
                            Quote match = null;
                            Iterator iterator = quoteCache.values().iterator();
                            while (iterator.hasNext()) {
                                Quote quote = (Quote) iterator.next();
                                if (StockHelper.isEquivalentSymbol(quote.code, code)) {
                                    match = quote;
                                    break;
                                }
                            }
                            if (match != null) {
                                quoteCache.remove(match.code);
                            }
                        }
                    }
                }
                if (added.size() != 0) {
                    addStockCodes(added, false);
                    synchronized (quoteCache) {
                        for (String code : (ArrayList<String>) added) {
                            // Each new symbol is cached with the quote sessionState returns for
                            // it.
                            Quote quote = sessionState.getQuoteItem(code, true);
                            quoteCache.put(code, quote);
                        }
                    }
                }
                // Quote subscriptions are sent for the removed and added symbols before filtering,
                // so the table is rebuilt with the new symbol set.
                sendListRequest(removed, UrlKey.Sub);
                requestListRefresh(added, UrlKey.Sub);
                applyOrderFilter();
            }
        } else {
            orderDetailsPage.setLoading(false);
        }
        // Runs for every record that got past the hint check, whatever its type.
        setLoading(false);
    }

    @Override
    public void onZoomRequested() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onMenuRequested() {
    }

    @Override
    public void onOrderUpdated(WatchlistFragment source, PageId action, RequestBase request) {
    }

    @Override
    public void onVisibilityChanged(WatchlistFragment panel, boolean shown) {
    }

    @Override
    public void onTradeEvent(PanelLayout layout, DeepLinkTarget target, ScreenMode mode, String symbol) {
    }

    @Override
    public void onSizeChanged(WatchlistFragment panel, int index, boolean animated) {
    }

    @Override
    public void onRestoreRequested() {
        refreshUi();
    }

    /**
     * When a SessionState notifies with a field of ordinal 8, the panel switches to that session's
     * client id, recomputes loadedFromCache and reloads the orders.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry subscription, DataKey field) {
        super.onItemClicked(subscription, field);
        if (subscription instanceof SessionState && field.ordinal() == 8) {
            pendingCode = ((SessionState) subscription).clientId;
            loadedFromCache = StockHelper.isFutures(pendingCode);
            onWorkspaceChanged();
        }
    }

    /**
     * Skipped while an overlay is shown; otherwise it asks the base class to treat the page as
     * changed.
     */
    public final void requestRefresh() {
        if (isOverlayShown) {
            return;
        }
        notifyPageChanged(true);
    }

    /**
     * Prepares the panel for showing: it takes the current client, clears the table, fills in
     * default dates and filters only where they are unset or cleared, subscribes to order and
     * client-id updates, and requests a refresh. onPopoverClosed undoes the two subscriptions, so
     * the two calls should come in pairs.
     */
    @Override
    public void setPendingClose() {
        isPendingClose = true;
        pendingCode = infoSession.clientId;
        loadedFromCache = StockHelper.isFutures(pendingCode);

        if (tableView != null) {
            tableView.resetAdapter();
        }
        refreshStockCodeText();

        // Example: if the HOSE date is day 200, an unset dateTo becomes day 199 and an unset
        // dateFrom becomes day 192; dates that are already set are left alone.
        Date fourPmDate = StringUtils.now();
        StringUtils.copyDate(fourPmDate, infoSession.getHoseDate(), false);
        StringUtils.addDays(fourPmDate, -1);
        if (StringUtils.isUnset(dateTo)) {
            StringUtils.copyDate(dateTo, fourPmDate, false);
        }
        if (StringUtils.isUnset(dateFrom)) {
            StringUtils.copyDate(dateFrom, fourPmDate, false);
            StringUtils.addDays(dateFrom, -7);
        }

        updateDateLabels();

        resetBsTypeOptions();
        // After a forced reset the side is None, so it becomes bsTypeItems[0], which is All, and
        // the label is updated; a filter already set to Buy stays Buy.
        OrderSide defaultBsValue = (bsTypeFilter == OrderSide.None && bsTypeItems.size() > 0)
                ? (OrderSide) bsTypeItems.get(0)
                : bsTypeFilter;
        if (!defaultBsValue.equals(OrderSide.None) && !bsTypeFilter.equals(defaultBsValue)) {
            bsTypeFilter = defaultBsValue;
            updateBsTypeLabel();
        }

        resetStatusOptions();
        // Same rule for status: Unknown becomes statusItems[0] (All).
        OrderStatusCode defaultStatus = (statusFilter == OrderStatusCode.Unknown && statusItems.size() > 0)
                ? (OrderStatusCode) statusItems.get(0)
                : statusFilter;
        if (!defaultStatus.equals(OrderStatusCode.Unknown) && !statusFilter.equals(defaultStatus)) {
            statusFilter = defaultStatus;
            updateStatusLabel();
        }

        tradeSession.subscribe(this, DataKey.Orders);
        infoSession.subscribe(this, DataKey.CurrClientID);
        boolean compact = displayMode == PanelLayout.Phone || displayMode == PanelLayout.Half;
        if (compact) {
            ImageButton queryIcon = viewHolder.queryIconButton;
        } else {
            Button query = viewHolder.queryButton;
        }
        requestRefresh();
    }

    /**
     * Clears both order lists and either sends a new historical-order query or, when
     * loadedFromCache is set, shows the unavailable label and filters the now-empty lists.
     */
    @Override
    public void onWorkspaceChanged() {
        allOrders.clear();
        filteredOrders.clear();
        if (!loadedFromCache) {
            if (viewHolder.unavailableLabel != null) {
                viewHolder.unavailableLabel.setVisibility(View.INVISIBLE);
            }
            boolean sent = true;
            setLoading(true);
            if (!StringUtils.isBlank(pendingCode)) {
                // The query carries the client, stock code, login id and date range; the side and
                // status filters are applied afterwards, inside applyOrderFilter.
                DatedRequest request = new DatedRequest();
                request.key = pendingCode;
                request.symbol = stockCodeFilter;
                request.loginId = infoSession.loginId;
                request.dateTo = dateTo;
                request.dateFrom = dateFrom;
                bsTypeFilter.ordinal();
                FixMessage msg = RequestBuilder.historicalOrders(request);
                if (msg != null) {
                    sendNetworkRequest(msg, new BaseRequest(pendingCode));
                } else {
                    sent = false;
                }
            } else {
                sent = false;
            }
            // If no client is set or RequestBuilder returns null, nothing is sent, so loading is
            // switched off at once here; otherwise onResponse switches it off.
            if (!sent) {
                setLoading(false);
            }
        } else {
            if (viewHolder.unavailableLabel != null) {
                viewHolder.unavailableLabel.setVisibility(View.VISIBLE);
            }
            applyOrderFilter();
        }
    }

    /**
     * Tears the panel down when it closes: it dismisses both side dialogs on the UI thread,
     * unsubscribes from order and client updates, and clears the table. When the network is not
     * ready or a full reset is forced, it also drops the quote subscriptions and the order lists.
     */
    @Override
    public void onPopoverClosed(boolean forceFullReset) {
        if (!skipUpdate) {
            refreshUi();
        }
        isPendingClose = false;
        StockHelper.runOnUiThread(new DismissRightDialogTask(this), activity);
        StockHelper.runOnUiThread(new DismissLeftDialogTask(this), activity);

        refreshUi();
        tradeSession.unsubscribe(this, DataKey.Orders);
        infoSession.unsubscribe(this, DataKey.CurrClientID);

        if (!isNetworkReady() || forceFullReset) {
            if (hasStockCodes()) {
                // The current codes are sent with UrlKey.Sub before clearStockCodes empties the
                // list, and the adapter is then given null lists on the UI thread.
                sendListRequest(stockCodes, UrlKey.Sub);
                clearStockCodes();
                if (tableAdapter != null) {
                    StockHelper.runOnUiThread(
                            new UpdateListsRunnable(tableAdapter, null, null),
                            tableAdapter.activity
                    );
                }
            }
            allOrders.clear();
            filteredOrders.clear();
            // A forced reset clears every filter back to its unset form (None, Unknown, reset
            // dates, empty code), which setPendingClose later turns back into defaults.
            if (forceFullReset) {
                pendingCode = null;
                StringUtils.reset(lastUpdate);
                bsTypeFilter = OrderSide.None;
                statusFilter = OrderStatusCode.Unknown;
                StringUtils.reset(dateFrom);
                StringUtils.reset(dateTo);
                stockCodeFilter = "";
            }
        }
        if (tableView != null) {
            tableView.clear();
        }
    }

    /**
     * Opens the side picker below the anchor, 130 wide. The height is max(120, count × 35) + 10,
     * so the three default options give max(120, 105) + 10 = 130.
     */
    public final void showBsTypePopup(View anchor) {
        if (bsTypeListView == null || bsTypePopup == null) {
            return;
        }
        int popupHeight = Math.max(120, bsTypeItems.size() * 35) + 10;
        bsTypeListView.setItems(bsTypeItems);
        bsTypeListView.setSelectedItem(bsTypeFilter);
        bsTypePopup.anchor = anchor;
        bsTypePopup.direction = Direction.Down;
        bsTypePopup.setSize(130, popupHeight);
        bsTypePopup.show();
    }

    /**
     * Opens the status picker, 230 wide. The seven default options give a height of max(260, 245)
     * + 10 = 270.
     */
    public final void showStatusPopup(View anchor) {
        if (statusListView == null || statusPopup == null) {
            return;
        }
        int popupHeight = Math.max(260, statusItems.size() * 35) + 10;
        statusListView.setItems(statusItems);
        statusListView.setSelectedItem(statusFilter);
        statusPopup.anchor = anchor;
        statusPopup.direction = Direction.Down;
        statusPopup.setSize(230, popupHeight);
        statusPopup.show();
    }

    /**
     * Opens a calendar popover, 510 by 365, below the anchor. Dates later than one day before the
     * HOSE date cannot be picked, no earliest date is set, and the week starts on the session's
     * weekStart.
     */
    public final void showCalendar(View anchor, CalendarView calendar, Date selectedDate) {
        if (calendar == null) {
            return;
        }
        Date maxDate = StringUtils.now();
        StringUtils.copyDate(maxDate, infoSession.getHoseDate(), false);
        StringUtils.addDays(maxDate, -1);
        calendar.offset = infoSession.weekStart;
        calendar.setRange(null, maxDate);
        calendar.setSelected(selectedDate);
        showPopover(
                calendar,
                anchor,
                510,
                365,
                Down,
                true,
                true
        );
    }

    /**
     * Rebuilds filteredOrders from allOrders, sorts it by the table's current sort, and posts
     * copies of the orders and their quotes to the adapter. Nothing passes the filter when
     * allOrders is empty or no client is set.
     */
    public final void applyOrderFilter() {
        filteredOrders.clear();
        synchronized (allOrders) {
            if (allOrders.size() > 0 && !StringUtils.isBlank(pendingCode)) {
                Date dateUpperBound = StringUtils.now();
                // The upper bound is a copy of dateTo made through copyDate with its last argument
                // true, unlike the other copies in this class that pass false.
                StringUtils.copyDate(dateUpperBound, dateTo, true);
                for (Object o : allOrders) {
                    OrderInfo order = (OrderInfo) o;
                    // An order is kept only if it passes every test in turn. Example: with stock
                    // filter "AAA", side Buy and status All, a Sell order for AAA and a Buy order
                    // for BBB are both dropped.
                    if (StringUtils.isBlank(order.clientId) || !order.clientId.equals(pendingCode)) {
                        continue;
                    }
                    if (!StringUtils.isBlank(stockCodeFilter) && !stockCodeFilter.equals(order.stockCode)) {
                        continue;
                    }
                    if (bsTypeFilter != OrderSide.All && order.bsType != bsTypeFilter) {
                        continue;
                    }
                    if (statusFilter != OrderStatusCode.All && order.status != statusFilter) {
                        continue;
                    }
                    if (!StringUtils.isBetween(order.lastInstrTime, dateFrom, dateUpperBound)) {
                        continue;
                    }
                    filteredOrders.add(order);
                }
            }
        }
        if (tableView != null) {
            // OrderComparator receives this panel together with the table's sort column and order.
            Collections.sort(filteredOrders, new OrderComparator(this, tableView.sortColumn, tableView.sortOrder));
        }
        if (tableAdapter != null) {
            // The adapter's sort state mirrors the table's so that its headers match the order of
            // the list it receives.
            tableAdapter.sortOrder = tableView.sortOrder;
            tableAdapter.columnType = tableView.sortColumn;
            ArrayList set = new ArrayList(filteredOrders);
            ArrayList view = new ArrayList();
            // Builds one quote per code in stockCodes, in the same order, taking the cached quote
            // when one is equivalent and otherwise the quote from sessionState. The lock on
            // stockCodes is taken before the lock on quoteCache.
            ArrayList labels = this.stockCodes;
            if (labels != null) {
                synchronized (labels) {
                    if (labels.size() > 0) {
                        Iterator it = labels.iterator();
                        while (it.hasNext()) {
                            String code = (String) it.next();
                            Quote quote = null;
                            synchronized (quoteCache) {
                                for (Object cachedQuote : quoteCache.values()) {
                                    Quote q = (Quote) cachedQuote;
                                    if (StockHelper.isEquivalentSymbol(q.code, code)) {
                                        quote = q;
                                        break;
                                    }
                                }
                            }
                            if (quote == null) {
                                quote = sessionState.getQuoteItem(code, true);
                            }
                            view.add(quote);
                        }
                    }
                }
            }
            // The adapter is handed both lists on the UI thread; set is a copy of filteredOrders,
            // not the live list.
            StockHelper.runOnUiThread(new UpdateListsRunnable(tableAdapter, set, view), tableAdapter.activity);
        }
    }

    /**
     * Writes the normalized filter back into the text box, so a typed "aaa" is shown as "AAA".
     */
    public final void refreshStockCodeText() {
        if (viewHolder.stockCodeEdit != null) {
            viewHolder.stockCodeEdit.setText(stockCodeFilter);
        }
    }

    /**
     * These lifecycle overrides only pass the call on to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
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
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Keeps the side label and the settings popup showing the same value; called whenever
     * bsTypeFilter changes.
     */
    public final void updateBsTypeLabel() {
        setViewText(viewHolder.buySellValue, ValueFormat.getOrderSideLabel(bsTypeFilter, false));
        if (historyFilterView != null) {
            historyFilterView.setBSType(bsTypeFilter);
        }
    }

    /**
     * Same as updateBsTypeLabel for the status filter; the label is formatted with the flag set to
     * true.
     */
    public final void updateStatusLabel() {
        setViewText(viewHolder.statusValue, ValueFormat.getOrderStatusLabel(statusFilter, true));
        if (historyFilterView != null) {
            historyFilterView.setStatus(statusFilter);
        }
    }

    /**
     * Shows both dates in the QuoteField.Date format and passes them to the settings popup.
     */
    public final void updateDateLabels() {
        setViewText(viewHolder.dateFromValue, ValueFormat.formatDate(QuoteField.Date, dateFrom));
        setViewText(viewHolder.dateToValue, ValueFormat.formatDate(QuoteField.Date, dateTo));
        if (historyFilterView != null) {
            historyFilterView.setDateFrom(dateFrom);
            historyFilterView.setDateTo(dateTo);
        }
    }

    /**
     * All must stay first: setPendingClose takes index 0 as the default side.
     */
    public final void resetBsTypeOptions() {
        bsTypeItems.clear();
        bsTypeItems.add(OrderSide.All);
        bsTypeItems.add(OrderSide.Buy);
        bsTypeItems.add(OrderSide.Sell);
    }

    /**
     * All first, then six status codes; the count of seven sets the status popup height in
     * showStatusPopup.
     */
    public final void resetStatusOptions() {
        statusItems.clear();
        statusItems.add(OrderStatusCode.All);
        statusItems.add(OrderStatusCode.PA);
        statusItems.add(OrderStatusCode.RE);
        statusItems.add(OrderStatusCode.FF);
        statusItems.add(OrderStatusCode.CA);
        statusItems.add(OrderStatusCode.EJ);
        statusItems.add(OrderStatusCode.EX);
    }
}
