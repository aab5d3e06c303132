package app.ui.history;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.account.model.TradeRecord;
import app.base.AnchoredDialog;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.compat.StringUtils;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.field.CardTier;
import app.field.CashLedgerType;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.SortOrder;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.record.RootRecord;
import app.table.list.CellType;
import app.table.list.TableEventListener;
import app.table.list.TableRow;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.R;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The cash history page (DeepLinkTarget.CashStatement): the current client's cash statement for
 * one ledger type, as AccountSyncHandler keeps it in PortfolioCache.cashStatements from the
 * CashStatement reply. Rows are sorted by a column and shown PageSize at a time; the ledger type
 * is picked from a list and asked of the server again.
 */
public class CashHistoryFragment extends WatchlistFragment implements ItemCallback, TableEventListener {
    public static final int PageSize = 20;
    public final TableRow historyLayout = new TableRow();

    public final PanelViews views = new PanelViews(null);
    public TableBaseView historyTable;
    public HistoryListAdapter historyAdapter;
    public ItemPicker ledgerTypePicker;
    public AnchoredDialog pickerDialog;
    /** The activity the picker's dismissal is posted to. */
    public Activity handler;
    public final ArrayList ledgerTypes = new ArrayList();
    public CashLedgerType selectedLedgerType = CashLedgerType.All;
    public View prevPageView;
    public View nextPageView;
    public boolean prevPageState = false;
    public boolean nextPageState = false;
    public int pageIndex = 0;
    public DataKey sortColumn = DataKey.TradeDate;
    public SortOrder sortOrder = SortOrder.Descending;
    /** The statement this page shows: its cache key and its request. */
    public DataKey statementKey = DataKey.CashStatements;
    public RequestType requestType = RequestType.CashStatement;

    public CashHistoryFragment() {
        super();
        mainType = DeepLinkTarget.CashStatement;
        for (CashLedgerType type : CashLedgerType.values()) {
            if (type != CashLedgerType.None) {
                ledgerTypes.add(type);
            }
        }
        // The columns follow TransactionRowView's column list; the dates stay locked.
        historyLayout.reset();
        historyLayout.columnCount = 9;
        historyLayout.lockCount = 2;
        // A phone fits the first five columns to its width; the others scroll sideways into view through
        // the third to fifth's width, which holds the widest of them (Description) whole.
        historyLayout.totalCount = appSettings.deviceSize == DeviceType.Phone ? 5 : historyLayout.columnCount;
        historyLayout.setWidths(80, 80, 70, 60, 90, 70, 160, 90, 90);
        historyLayout.setEnabledFlags(true, true, true, false, false, false, false, false, false);
        historyLayout.setSortKeys(DataKey.TradeDate, DataKey.SettleDate, DataKey.RefNo, DataKey.StockCode,
                DataKey.TrType, DataKey.Qty, DataKey.Description, DataKey.Deposit, DataKey.Withdraw);
        historyLayout.setCellTypes(CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal,
                CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal);
        historyLayout.setContents(StringRes.LBL_TRADE_DATE, R.string.shell_lbl_settle_date, StringRes.LBL_REF_NO,
                StringRes.LBL_STOCK, StringRes.LBL_TYPE, StringRes.LBL_QTY, StringRes.LBL_DESCRIPTION,
                StringRes.LBL_TRANSTYPE_DEPOSIT, StringRes.LBL_TRANSTYPE_WITHDRAW);
        historyLayout.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT,
                Gravity.LEFT, Gravity.RIGHT, Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        handler = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shell_cash_history, container, false);
        views.labelText = (TextView) view.findViewById(R.id.shell_btn_ledger_type);
        views.counterText = (TextView) view.findViewById(R.id.shell_lbl_history_page);
        views.statusText = (TextView) view.findViewById(R.id.shell_lbl_history_status);
        views.button = (Button) view.findViewById(R.id.shell_btn_history_query);
        prevPageView = view.findViewById(R.id.shell_btn_prev_page);
        nextPageView = view.findViewById(R.id.shell_btn_next_page);
        views.button.setOnClickListener(new OpenListener(this));
        views.labelText.setOnClickListener(new PopupOpenListener(this));
        prevPageView.setOnClickListener(new PrevPageListener(this));
        nextPageView.setOnClickListener(new NextPageListener(this));

        historyTable = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
        historyTable.eventListener = this;
        historyAdapter = new HistoryListAdapter(activity, historyTable.views.listView);
        historyAdapter.setSortState(historyLayout);
        historyAdapter.columnType = sortColumn;
        historyAdapter.sortOrder = sortOrder;
        historyTable.setAdapter(historyAdapter);

        ledgerTypePicker = new ItemPicker(activity);
        ledgerTypePicker.dropdown = this;
        pickerDialog = new AnchoredDialog(activity);
        pickerDialog.anchor = views.labelText;
        pickerDialog.setContentView(ledgerTypePicker);
        return view;
    }

    /** The page is laid out: the table's rows take its width. */
    @Override
    public void onDataReady() {
        if (historyTable != null && historyAdapter != null) {
            historyAdapter.setTileSize(historyTable.getMeasuredWidth(), historyTable.getMeasuredHeight());
            historyTable.reloadLayout();
        }
    }

    /** The page is shown: it follows the current client and its statement, and asks for it. */
    @Override
    public void setPendingClose() {
        super.setPendingClose();
        pendingCode = infoSession.clientId;
        tradeSession.subscribe(this, statementKey);
        infoSession.subscribe(this, DataKey.CurrClientID);
        updateTable();
        onWorkspaceChanged();
    }

    @Override
    public void onPopoverClosed(boolean pause) {
        super.onPopoverClosed(pause);
        tradeSession.unsubscribe(this, statementKey);
        infoSession.unsubscribe(this, DataKey.CurrClientID);
        StockHelper.runOnUiThread(new DismissDialogTask(this), handler);
    }

    /** Asks the server for the client's statement of the selected ledger type. */
    @Override
    public void onWorkspaceChanged() {
        if (StringUtils.isEmpty(pendingCode)) {
            setOverlayVisible(false);
            return;
        }
        FieldStore fields = new FieldStore();
        fields.putString(FieldKey.CLIENT_ID, pendingCode);
        fields.putString(FieldKey.TRANS_TYPE, RequestBuilder.orderCategoryCode(selectedLedgerType));
        Channel group = new Channel(OrderRequestType.DEFAULT);
        group.add(fields, false);
        FixMessage message = new FixMessage(requestType);
        message.addBlock(group);
        setOverlayVisible(true);
        StockHelper.runOnUiThread(new TableRefreshTask(this), handler);
        sendNetworkRequest(message, new BaseRequest(pendingCode));
    }

    @Override
    public void onRequestCompleted(RootRecord record) {
        setOverlayVisible(false);
        StockHelper.runOnUiThread(new TableRefreshTask(this), handler);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey key) {
        super.onItemClicked(sender, key);
        if (sender instanceof PortfolioCache && key == statementKey) {
            setOverlayVisible(false);
            StockHelper.runOnUiThread(new TableRefreshTask(this), handler);
            updateTable();
        } else if (sender instanceof SessionState && key == DataKey.CurrClientID) {
            String previous = pendingCode;
            pendingCode = ((SessionState) sender).clientId;
            if (previous == null || !previous.equals(pendingCode)) {
                pageIndex = 0;
                onWorkspaceChanged();
            }
        }
    }

    /** A ledger type picked in the list: the first page of that type is asked for. */
    public void onLedgerTypeSelected(CashLedgerType type) {
        if (type == null || type == selectedLedgerType) {
            return;
        }
        selectedLedgerType = type;
        pageIndex = 0;
        onWorkspaceChanged();
        updateTable();
    }

    /** A column's caption tapped: the rows sort by that column; a cleared sort falls back to the trade date, newest first. */
    @Override
    public void onSortRequested(View view, DataKey dataKey, int currentSort, SortOrder newSort) {
        sortColumn = newSort == SortOrder.None ? DataKey.TradeDate : dataKey;
        sortOrder = newSort == SortOrder.None ? SortOrder.Descending : newSort;
        historyAdapter.columnType = sortColumn;
        historyAdapter.sortOrder = sortOrder;
        updateTable();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onColumnScrolled(View view, int offsetX, int touchStartX) {
    }

    @Override
    public void onCellTouched(View view, int action, int row, DataKey dataKey, int column) {
    }

    @Override
    public void onLoadMore() {
    }

    /** The previous or next page button: it moves one page while its state allows it. */
    public void onPageButtonClick(View sender, View pageView, boolean enabled) {
        if (!enabled || isOverlayShown) {
            return;
        }
        pageIndex += pageView == nextPageView ? 1 : -1;
        updateTable();
    }

    /**
     * The client's rows of the selected ledger type (All takes every type), sorted by the sort
     * column, cut to the current page; the page buttons and labels follow.
     */
    public final void updateTable() {
        ArrayList rows = new ArrayList();
        PortfolioCache cache = this.tradeSession;
        ArrayList statements = statements(cache);
        synchronized (statements) {
            for (Object item : statements) {
                TradeRecord record = (TradeRecord) item;
                if (selectedLedgerType == CashLedgerType.All || record.lkType == selectedLedgerType) {
                    rows.add(record);
                }
            }
        }
        Collections.sort(rows, new ColumnComparator(this, sortColumn, sortOrder));
        int pageCount = Math.max(1, (rows.size() + PageSize - 1) / PageSize);
        pageIndex = Math.max(0, Math.min(pageIndex, pageCount - 1));
        int from = pageIndex * PageSize;
        ArrayList page = new ArrayList(rows.subList(Math.min(from, rows.size()), Math.min(from + PageSize, rows.size())));
        prevPageState = pageIndex > 0;
        nextPageState = pageIndex < pageCount - 1;
        if (historyAdapter != null) {
            StockHelper.runOnUiThread(new ListUpdateTask(historyAdapter, page, null), handler);
        }
        setTextNoStyle(views.counterText, String.format("%d / %d", pageIndex + 1, pageCount));
        setTextNoStyle(views.labelText, ValueFormat.getLinkupLabel(selectedLedgerType));
        setTextNoStyle(views.statusText, rows.isEmpty() ? StockHelper.getResString(R.string.shell_lbl_no_records) : "");
    }

    /** The cached rows of this page's statement. */
    public ArrayList statements(PortfolioCache cache) {
        return cache.cashStatements;
    }

    /** The theme changed: the title, the ledger type and the page counter take its colours (a page kept in a cell keeps the ones it was built with). */
    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
        setTextColorRes(layout.rightTitle, ThemeKey.FGCOLOR_TEXT_WS_TITLE);
        setTextColorRes(views.labelText, ThemeKey.FGCOLOR_TEXT_DEF);
        setTextColorRes(views.counterText, ThemeKey.FGCOLOR_TEXT_VAL);
    }

    @Override
    public void onLanguageChanged(app.common.language.Language language) {
        super.onLanguageChanged(language);
        setTextResource(views.button, StringRes.LBL_QUERY);
        if (historyTable != null && historyAdapter != null) {
            updateTable();
        }
    }
}
