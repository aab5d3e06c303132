/*
 * Shows the current client's stock positions in a table whose columns come from one of several
 * shared TableRow layouts, picked by chooseLayout from the panel layout, region flag, client type,
 * transfer permission and broker. setPendingClose subscribes to the trade session, permission
 * manager and client id, then calls refreshHoldings. That method keeps the positions matching
 * pendingCode, subscribes to each one, works out which quote symbols to add or drop in stockCodes
 * and quoteCache, and sends the list requests. refreshView then filters and sorts those positions
 * into rows and hands them, with their quotes, to the adapter. onPopoverClosed undoes the
 * subscriptions, and cell touches open the order ticket or the transfer popover.
 */
package app.stock.holdings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceCallbacks;
import app.table.list.CellType;
import app.table.list.TableEventListener;
import app.table.list.TableRow;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.ui.widget.dialog.Direction;
import app.data.context.Quote;
import app.model2.record.RootRecord;
import app.cache.request.DatedRequest;
import app.cache.request.RequestBase;
import app.account.model.Position;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.ScreenMode;
import app.field.QuoteDelayMode;
import app.field.DeviceType;
import app.field.SortOrder;
import app.field.CardTier;
import app.field.ContentCategory;
import app.field.PageId;
import app.field.PanelLayout;
import app.field.BrokerCode;
import app.field.UrlKey;
import app.trade.sync.PermissionManager;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.format.StockHelper;
import app.stocktransfer.StockTransferFragment2;
import app.common.language.Language;
import support.LayoutHelper;
import app.compat.StringUtils;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the table's listener for sorting and cell touches, as the callback target of the
 * transfer popover, and as a subscriber to sessions, permissions and individual positions.
 */
public class StockHoldingFragment extends WatchlistFragment implements ItemCallback, TableEventListener, WorkspaceCallbacks {
    /**
     * These rows are static and so shared by every instance; the constructor rewrites all of them,
     * and chooseLayout returns one of them, which the adapter uses to lay out its columns.
     */
    public static final TableRow StockLayout = new TableRow();
    public static final TableRow StockWithHoldingLayout = new TableRow();
    public static final TableRow ButtonLayout = new TableRow();
    public static final TableRow IndexLayout = new TableRow();
    public static final TableRow TicketLayout = new TableRow();
    public static final TableRow FullHoldingLayout = new TableRow();
    public static final TableRow AcbsHoldingLayout = new TableRow();
    public static final TableRow MarginLayout = new TableRow();
    public static final TableRow MarginTransferLayout = new TableRow();
    public static final TableRow CompactLayout = new TableRow();
    public static final TableRow CompactTransferLayout = new TableRow();
    public static final TableRow ReceivableLayout = new TableRow();
    public static final TableRow ReceivableTransferLayout = new TableRow();
    public static final TableRow PlLayout = new TableRow();
    public static final TableRow DetailedLayout = new TableRow();
    public static final TableRow SellingLayout = new TableRow();
    public static final TableRow SellingCompactLayout = new TableRow();
    public static final TableRow SellingAcbsLayout = new TableRow();

    /**
     * Created once in onAttach and reused each time the transfer button of a row is touched.
     */
    public StockTransferFragment2 transferFragment = null;
    public TableBaseView holdingsTable;
    public TradeListAdapter holdingsAdapter;
    public View footerView;
    public TextView titleView;

    /**
     * Positions whose IsValid key this fragment is subscribed to; refreshHoldings replaces them,
     * and onPopoverClosed removes this fragment as their subscriber.
     */
    public final ArrayList<Position> subscribedRows = new ArrayList<>();
    /**
     * The positions actually shown, rebuilt from subscribedRows by rebuildRows and sorted by
     * refreshView; cell and scroll callbacks use their column argument as an index into this list.
     */
    public final ArrayList<Position> rows = new ArrayList<>();
    /**
     * Quotes keyed by formatted symbol; reads and writes are made under this map's own lock,
     * because request replies and UI refreshes both touch it.
     */
    public final HashMap<String, Quote> quoteCache = new HashMap<>();

    /**
     * True when StockHelper.isFutures accepts pendingCode; it steers chooseLayout to
     * DetailedLayout or PlLayout and is recomputed whenever pendingCode changes.
     */
    public boolean isClientValid = false;

    /**
     * Sets mainType before anything else; a fragment created later rewrites the same static rows
     * again.
     */
    public StockHoldingFragment() {
        mainType = DeepLinkTarget.StockHolding;

        // the shared column layouts are configured on every construction
        LayoutHelper.setBounds(StockLayout, 9, 3, 9);
        StockLayout.setWidths(60, 150, 30, 250, 95, 95, 10, 60, 60);
        StockLayout.setEnabledFlags(false, true, false, false, false, false, false, false, false);
        StockLayout.setSortKeys(DataKey.StockCode, DataKey.LongName, DataKey.Market, DataKey.BidPrice, DataKey.AskPrice, DataKey.AvailQty, DataKey.None, DataKey.BtnBuy, DataKey.BtnSell);
        StockLayout.setCellTypes(CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.Label, CellType.Label, CellType.TouchLabelVal, CellType.Label, CellType.Button, CellType.Button);
        // An empty string leaves a header cell blank, which is used for the icon, spacer and
        // button columns.
        StockLayout.setContents("", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_SELLABLE_QTY, "", "", "");
        StockLayout.setGravities(3, 3, 1, 5, 5, 5, 5, 1, 1);

        // Same columns as StockLayout except that bid and ask have no sort key and blank headers;
        // chooseLayout uses it in place of StockLayout when isNetworkReady() is true.
        LayoutHelper.setBounds(StockWithHoldingLayout, 9, 3, 9);
        StockWithHoldingLayout.setWidths(60, 150, 30, 250, 95, 95, 10, 60, 60);
        StockWithHoldingLayout.setEnabledFlags(false, true, false, false, false, false, false, false, false);
        StockWithHoldingLayout.setSortKeys(DataKey.StockCode, DataKey.LongName, DataKey.Market, DataKey.None, DataKey.None, DataKey.AvailQty, DataKey.None, DataKey.BtnBuy, DataKey.BtnSell);
        StockWithHoldingLayout.setCellTypes(CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.Label, CellType.Label, CellType.TouchLabelVal, CellType.Label, CellType.Button, CellType.Button);
        StockWithHoldingLayout.setContents("", StringRes.LBL_NAME, StringRes.LBL_MARKET, "", "", StringRes.LBL_SELLABLE_QTY, "", "", "");
        StockWithHoldingLayout.setGravities(3, 3, 1, 5, 5, 5, 5, 1, 1);

        LayoutHelper.setBounds(ButtonLayout, 7, 3, 7);
        ButtonLayout.setWidths(50, 120, 30, 90, 3, 40, 40);
        ButtonLayout.setEnabledFlags(false, true, false, false, false, false, false);
        ButtonLayout.setSortKeys(DataKey.StockCode, DataKey.LongName, DataKey.Market, DataKey.AvailQty, DataKey.None, DataKey.BtnBuy, DataKey.BtnSell);
        ButtonLayout.setCellTypes(CellType.LabelCap, CellType.LabelVal, CellType.LabelVal, CellType.TouchLabelVal, CellType.Label, CellType.Button, CellType.Button);
        ButtonLayout.setContents("", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_SELLABLE_QTY, "", "", "");
        ButtonLayout.setGravities(3, 3, 1, 5, 5, 1, 1);

        LayoutHelper.setBounds(IndexLayout, 7, 1, 7);
        IndexLayout.setWidths(100, 50, 50, 50, 3, 30, 30);
        IndexLayout.setEnabledFlags(true, false, false, false, false, false, false);
        IndexLayout.setSortKeys(DataKey.LongName, DataKey.BidPrice, DataKey.AskPrice, DataKey.AvailQty, DataKey.None, DataKey.BtnBuy, DataKey.BtnSell);
        IndexLayout.setCellTypes(CellType.View, CellType.Label, CellType.Label, CellType.TouchLabelVal, CellType.Label, CellType.Button, CellType.Button);
        IndexLayout.setContents(StringRes.LBL_NAME, StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_SELLABLE_QTY, "", "", "");
        IndexLayout.setGravities(3, 5, 5, 5, 5, 1, 1);

        LayoutHelper.setBounds(TicketLayout, 5, 1, 5);
        TicketLayout.setWidths(120, 80, 3, 45, 45);
        TicketLayout.setEnabledFlags(true, false, false, false, false, false, false);
        TicketLayout.setSortKeys(DataKey.LongName, DataKey.AvailQty, DataKey.None, DataKey.BtnBuy, DataKey.BtnSell);
        TicketLayout.setCellTypes(CellType.View, CellType.TouchLabelVal, CellType.Label, CellType.Button, CellType.Button);
        TicketLayout.setContents(StringRes.LBL_NAME, StringRes.LBL_SELLABLE_QTY, "", StringRes.LBL_BUY, StringRes.LBL_SELL);
        TicketLayout.setGravities(3, 5, 5, 1, 1);

        LayoutHelper.setBounds(FullHoldingLayout, 13, 2, 13);
        FullHoldingLayout.setWidths(15, 85, 92, 92, 92, 92, 92, 92, 92, 121, 11, 60, 60);
        FullHoldingLayout.setEnabledFlags(false, true, false, false, false, false, false, false, false, false, false, false, false);
        FullHoldingLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.AvailQty, DataKey.NetQty, DataKey.UnsettledBoughtT1, DataKey.UnsettledBoughtT2, DataKey.UnsettledBoughtT3, DataKey.OnHoldQty, DataKey.ReceivingQty, DataKey.AvailStockMarginValue, DataKey.None, DataKey.BtnBuy, DataKey.BtnSell);
        FullHoldingLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.TouchLabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.Button, CellType.Button);
        FullHoldingLayout.setContents("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_UNSETTLED_BOUGHT_T2, StringRes.LBL_UNSETTLED_BOUGHT_T3, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "");
        FullHoldingLayout.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1);

        // Same as FullHoldingLayout plus an IMAGEBUTTON column with the BtnTransfer key, and
        // ACBSReceivingQty replacing ReceivingQty; chosen when stock transfer is enabled and
        // hideSettlementT2 is false.
        LayoutHelper.setBounds(AcbsHoldingLayout, 14, 2, 14);
        AcbsHoldingLayout.setWidths(15, 85, 89, 89, 89, 89, 89, 89, 89, 115, 2, 40, 58, 58);
        AcbsHoldingLayout.setEnabledFlags(false, true, false, false, false, false, false, false, false, false, false, false, false, false);
        AcbsHoldingLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.AvailQty, DataKey.NetQty, DataKey.UnsettledBoughtT1, DataKey.UnsettledBoughtT2, DataKey.UnsettledBoughtT3, DataKey.OnHoldQty, DataKey.ACBSReceivingQty, DataKey.AvailStockMarginValue, DataKey.None, DataKey.BtnTransfer, DataKey.BtnBuy, DataKey.BtnSell);
        AcbsHoldingLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.TouchLabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.IMAGEBUTTON, CellType.Button, CellType.Button);
        AcbsHoldingLayout.setContents("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_UNSETTLED_BOUGHT_T2, StringRes.LBL_UNSETTLED_BOUGHT_T3, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "", "");
        AcbsHoldingLayout.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1, 1);

        // Drops the T2 and T3 unsettled columns of FullHoldingLayout; chosen when hideSettlementT2
        // is set.
        LayoutHelper.setBounds(MarginLayout, 11, 2, 11);
        MarginLayout.setWidths(15, 85, 124, 124, 124, 124, 124, 145, 11, 60, 60);
        MarginLayout.setEnabledFlags(false, false, true, false, false, false, false, false, false, false, false);
        MarginLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.AvailQty, DataKey.NetQty, DataKey.UnsettledBoughtT1, DataKey.OnHoldQty, DataKey.ReceivingQty, DataKey.AvailStockMarginValue, DataKey.None, DataKey.BtnBuy, DataKey.BtnSell);
        MarginLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.TouchLabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.Button, CellType.Button);
        MarginLayout.setContents("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "");
        MarginLayout.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 1, 1);

        LayoutHelper.setBounds(MarginTransferLayout, 12, 2, 12);
        MarginTransferLayout.setWidths(15, 85, 120, 120, 120, 120, 120, 138, 2, 40, 58, 58);
        MarginTransferLayout.setEnabledFlags(false, false, true, false, false, false, false, false, false, false, false, false);
        MarginTransferLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.AvailQty, DataKey.NetQty, DataKey.UnsettledBoughtT1, DataKey.OnHoldQty, DataKey.ACBSReceivingQty, DataKey.AvailStockMarginValue, DataKey.None, DataKey.BtnTransfer, DataKey.BtnBuy, DataKey.BtnSell);
        MarginTransferLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.TouchLabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.IMAGEBUTTON, CellType.Button, CellType.Button);
        MarginTransferLayout.setContents("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "", "");
        MarginTransferLayout.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1);

        LayoutHelper.setBounds(CompactLayout, 6, 2, 6);
        CompactLayout.setWidths(10, 50, 155, 7, 50, 50);
        CompactLayout.setEnabledFlags(false, true, false, false, false, false);
        CompactLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.AvailQty, DataKey.None, DataKey.BtnBuy, DataKey.BtnSell);
        CompactLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.TouchLabelVal, CellType.Label, CellType.Button, CellType.Button);
        CompactLayout.setContents("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, "", "", "");
        CompactLayout.setGravities(1, 3, 5, 5, 1, 1);

        // The only non-compact layout with a sell button but no buy button; chosen for ACBS
        // accounts.
        LayoutHelper.setBounds(SellingLayout, 9, 3, 9);
        SellingLayout.setWidths(15, 50, 150, 70, 70, 80, 80, 80, 40);
        SellingLayout.setEnabledFlags(false, true, false, false, false, false, false, false, false);
        SellingLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.LongName, DataKey.BidPrice, DataKey.AskPrice, DataKey.AvailQty, DataKey.SellingQty, DataKey.ACBSReceivingQty, DataKey.BtnSell);
        SellingLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.LabelVal, CellType.TouchLabelVal, CellType.Label, CellType.Label, CellType.Button);
        SellingLayout.setContents("", StringRes.LBL_STOCK, StringRes.LBL_NAME, StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "");
        SellingLayout.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 1);

        LayoutHelper.setBounds(SellingCompactLayout, 7, 2, 7);
        SellingCompactLayout.setWidths(15, 50, 80, 80, 80, 2, 40);
        SellingCompactLayout.setEnabledFlags(false, true, false, false, false, false, false);
        SellingCompactLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.AvailQty, DataKey.SellingQty, DataKey.ACBSReceivingQty, DataKey.None, DataKey.BtnSell);
        SellingCompactLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.TouchLabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.Button);
        SellingCompactLayout.setContents("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "", "");
        SellingCompactLayout.setGravities(1, 3, 5, 5, 5, 5, 1);

        LayoutHelper.setBounds(CompactTransferLayout, 8, 2, 8);
        CompactTransferLayout.setWidths(15, 50, 70, 70, 70, 2, 36, 41);
        CompactTransferLayout.setEnabledFlags(false, true, false, false, false, false, false, false);
        CompactTransferLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.AvailQty, DataKey.SellingQty, DataKey.ACBSReceivingQty, DataKey.None, DataKey.BtnTransfer, DataKey.BtnSell);
        CompactTransferLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.TouchLabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.IMAGEBUTTON, CellType.Button);
        CompactTransferLayout.setContents("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "", "", "");
        CompactTransferLayout.setGravities(1, 3, 5, 5, 5, 5, 1, 1);

        LayoutHelper.setBounds(ReceivableLayout, 8, 3, 8);
        ReceivableLayout.setWidths(10, 2, 70, 90, 90, 10, 50, 50);
        ReceivableLayout.setEnabledFlags(false, false, true, false, false, false, false, false);
        ReceivableLayout.setSortKeys(DataKey.IndexType, DataKey.None, DataKey.StockCode, DataKey.AvailQty, DataKey.ReceivingQty, DataKey.None, DataKey.BtnBuy, DataKey.BtnSell);
        ReceivableLayout.setCellTypes(CellType.Image, CellType.Label, CellType.LabelVal, CellType.TouchLabelVal, CellType.LabelVal, CellType.Label, CellType.Button, CellType.Button);
        ReceivableLayout.setContents("", "", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_RECEIVABLE_QTY, "", "", "");
        ReceivableLayout.setGravities(1, 5, 3, 5, 5, 5, 1, 1);

        LayoutHelper.setBounds(SellingAcbsLayout, 6, 2, 6);
        SellingAcbsLayout.setWidths(13, 50, 70, 70, 70, 40);
        SellingAcbsLayout.setEnabledFlags(false, true, false, false, false, false);
        SellingAcbsLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.AvailQty, DataKey.SellingQty, DataKey.ACBSReceivingQty, DataKey.BtnSell);
        SellingAcbsLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.TouchLabelVal, CellType.LabelVal, CellType.LabelVal, CellType.Button);
        SellingAcbsLayout.setContents("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "");
        SellingAcbsLayout.setGravities(1, 3, 5, 5, 5, 1);

        LayoutHelper.setBounds(ReceivableTransferLayout, 9, 3, 9);
        ReceivableTransferLayout.setWidths(10, 2, 60, 60, 60, 60, 2, 40, 40);
        ReceivableTransferLayout.setEnabledFlags(false, false, true, false, false, false, false, false, false);
        ReceivableTransferLayout.setSortKeys(DataKey.IndexType, DataKey.None, DataKey.StockCode, DataKey.AvailQty, DataKey.SellingQty, DataKey.ACBSReceivingQty, DataKey.None, DataKey.BtnTransfer, DataKey.BtnSell);
        ReceivableTransferLayout.setCellTypes(CellType.Image, CellType.Label, CellType.LabelVal, CellType.TouchLabelVal, CellType.LabelVal, CellType.LabelVal, CellType.Label, CellType.IMAGEBUTTON, CellType.Button);
        ReceivableTransferLayout.setContents("", "", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "", "", "");
        ReceivableTransferLayout.setGravities(1, 5, 3, 5, 5, 5, 5, 1, 1);

        // Profit and loss view for clients where isClientValid is true, used in the compact and
        // ticket panel modes.
        LayoutHelper.setBounds(PlLayout, 6, 2, 6);
        PlLayout.setWidths(12, 55, 40, 65, 70, 45);
        PlLayout.setEnabledFlags(false, true, false, false, false, false);
        PlLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.NetQty, DataKey.RealizedPL, DataKey.UnrealizedPL, DataKey.BtnBS);
        PlLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.TouchLabelVal, CellType.Label, CellType.Label, CellType.Button);
        PlLayout.setContents("", StringRes.LBL_PRODUCT_ID, StringRes.LBL_NET_QTY, StringRes.LBL_REALIZED_PL, StringRes.LBL_UNREALIZED_PL, "");
        PlLayout.setGravities(1, 3, 5, 5, 5, 1);

        // Profit and loss view with brought-forward, long, short and average price columns, used
        // for clients where isClientValid is true in the remaining panel modes.
        LayoutHelper.setBounds(DetailedLayout, 11, 2, 11);
        DetailedLayout.setWidths(12, 50, 45, 45, 45, 45, 45, 60, 60, 60, 60);
        DetailedLayout.setEnabledFlags(false, true, false, false, false, false, false, false, false, false, false);
        DetailedLayout.setSortKeys(DataKey.IndexType, DataKey.StockCode, DataKey.Exchange, DataKey.BFQty, DataKey.LongQty, DataKey.ShortQty, DataKey.NetQty, DataKey.RealizedPL, DataKey.UnrealizedPL, DataKey.AvgPrice, DataKey.BtnBS);
        DetailedLayout.setCellTypes(CellType.Image, CellType.LabelVal, CellType.LabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.TouchLabelVal, CellType.Label, CellType.Label, CellType.Label, CellType.Button);
        DetailedLayout.setContents("", StringRes.LBL_PRODUCT_ID, StringRes.LBL_MARKET, StringRes.LBL_BF_QTY, StringRes.LBL_LONG_QTY, StringRes.LBL_SHORT_QTY, StringRes.LBL_NET_QTY, StringRes.LBL_REALIZED_PL,
                StringRes.LBL_UNREALIZED_PL, StringRes.LBL_AVG_PRICE, "");
        DetailedLayout.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5, 5, 1);
    }

    /**
     * Recomputed on each refreshView and in onCreateView, so changes to permissions, broker or
     * client take effect at the next refresh. Example: ordinal 8, IsVietnam true, isClientValid
     * false, transfer disabled, broker ACBS gives SellingAcbsLayout; the same case with
     * isClientValid true falls through to PlLayout.
     */
    public final TableRow chooseLayout() {
        final boolean isRealTime = isNetworkReady();
        // Transfer counts as enabled only when the screen is allowed and the enableStockTransfer
        // flag is also set.
        final boolean isTransferEnabled = app.permissionManager.isAllowedAt(DeepLinkTarget.StockTransfer, ScreenMode.None, ContentCategory.None)
                && app.permissionManager.enableStockTransfer;
        final boolean isOkT2 = app.permissionManager.hideSettlementT2;
        BrokerCode brokerAcc = infoSession.brokerCode;
        // the layout depends on the ordinal of the panel layout
        int ordinal = displayMode.ordinal();
        // Panel ordinals 5 and 6 take the compact branch, 8 takes the ticket branch, and every
        // other ordinal takes the full-width branch.
        if (ordinal != 5 && ordinal != 6) {
            if (ordinal != 8) {
                // When IsVietnam is true the checks run in this order: a client accepted by
                // isFutures first, then transfer permission, then the ACBS broker, and finally the
                // settlement-T2 flag.
                if (IsVietnam) {
                    if (isClientValid)
                        return DetailedLayout;
                    if (isTransferEnabled)
                        return isOkT2 ? MarginTransferLayout : AcbsHoldingLayout;
                    if (brokerAcc == BrokerCode.ACBS)
                        return SellingLayout;
                    return isOkT2 ? MarginLayout : FullHoldingLayout;
                }
                // Without the IsVietnam flag only the quote-style layouts are used, whatever the
                // client or permissions.
                return isRealTime ? StockWithHoldingLayout : StockLayout;
            }
            if (!IsVietnam)
                return TicketLayout;
            // With IsVietnam set and a client accepted by isFutures, neither return here runs and
            // control falls through to PlLayout.
            if (!isClientValid)
                return isTransferEnabled ? ReceivableTransferLayout : brokerAcc == BrokerCode.ACBS ? SellingAcbsLayout : ReceivableLayout;
        } else {
            if (!IsVietnam)
                return ButtonLayout;
            if (!isClientValid)
                return isTransferEnabled ? CompactTransferLayout : brokerAcc == BrokerCode.ACBS ? SellingCompactLayout : CompactLayout;
        }
        return PlLayout;
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    /**
     * Opens this panel's live state: pendingCode must be set from the session before
     * refreshHoldings runs, because the holdings are filtered by it. The four subscriptions made
     * here match the four unsubscribe calls in onPopoverClosed.
     */
    @Override
    public void setPendingClose() {
        isPendingClose = true;
        if(holdingsTable != null)
            holdingsTable.setActive(true);
        int size = StockHelper.getFooterHeight(displayMode);
        // The footer height depends on displayMode and is applied on the UI thread, the same as in
        // onStart.
        StockHelper.runOnUiThread(new RowHeightUpdater(this, size), activity);
        pendingCode = infoSession.clientId;
        isClientValid = StockHelper.isFutures(pendingCode);
        tradeSession.subscribe(this, DataKey.StockHoldings);
        app.permissionManager.subscribe(this, DataKey.IsEnableStockTransfer);
        app.permissionManager.subscribe(this, DataKey.IsHideSettlementT2);
        infoSession.subscribe(this, DataKey.CurrClientID);
        // refreshUrl is true so that the quote requests for the newly found symbols are sent at
        // once.
        refreshHoldings(DataKey.StockHoldings, tradeSession, true);
    }

    /**
     * Handles a quote reply to a Sub request (UrlKey ordinal 4) by re-keying the cached quote under the
     * code the server returned and updating the matching entry in stockCodes.
     */
    @Override
    public void onRequestFailed(RootRecord record, Quote quote) {
        // Replies that are null or that carry any other url key are ignored entirely.
        if (record != null && record.urlKey.ordinal() == 4) {
            String matched = null;
            String code;
            // code stays null unless the record is marked and a quote came back, so matched can
            // only be set when quote is non-null.
            if (record.marked && quote != null) {
                code = quote.code;
            } else {
                code = null;
            }
            boolean isDelayed = isNetworkReady();
            if (!StringUtils.isEmpty(code)) {
                synchronized (quoteCache) {
                    for (String key : quoteCache.keySet()) {
                        if (!StockHelper.isEquivalentSymbol(key, code)) {
                            continue;
                        }
                        // Only the first equivalent key is considered; when isNetworkReady() is
                        // false and that key already equals code exactly, nothing is re-keyed.
                        if (isDelayed || !key.equals(code)) {
                            matched = key;
                        }
                        break;
                    }
                }
            }
            // Example: the cache holds an entry under one symbol and the reply's quote code is an
            // equivalent spelling; that entry is removed, the quote is stored under the reply's
            // code, and the first equivalent entry of stockCodes is replaced with it.
            if (!StringUtils.isEmpty(matched)) {
                // store the quote under the code of the response
                synchronized (quoteCache) {
                    quoteCache.remove(matched);
                    // When isNetworkReady() is true a clone is stored, so later changes to the
                    // received quote object do not reach the cache.
                    quoteCache.put(code, isNetworkReady() ? (Quote) quote.clone() : quote);
                }
                // Locks stockCodes separately, after the quoteCache lock is released, so the two
                // locks are never held together here.
                ArrayList<String> codes = stockCodes;
                synchronized (codes) {
                    for (int i = 0; i < codes.size(); i++) {
                        if (StockHelper.isEquivalentSymbol(codes.get(i), code)) {
                            codes.set(i, code);
                            break;
                        }
                    }
                }
            }
            // Refreshes for any marked record of this url key, even when no cache entry was
            // re-keyed.
            if (record.marked) {
                refreshView();
            }
        }
    }

    @Override
    public void onPopoverClosed(boolean release) {
        if (!skipUpdate) {
            refreshUi();
        }
        isPendingClose = false;
        tradeSession.unsubscribe(this, DataKey.StockHoldings);
        app.permissionManager.unsubscribe(this, DataKey.IsEnableStockTransfer);
        app.permissionManager.unsubscribe(this, DataKey.IsHideSettlementT2);
        infoSession.unsubscribe(this, DataKey.CurrClientID);
        for (Position q : subscribedRows) {
            q.removeSubscriber(this);
        }
        // Symbols are handed back with the same Sub list request refreshHoldings uses for dropped
        // symbols, either when isNetworkReady() is false or when release is requested, and the
        // adapter is emptied.
        if (!isNetworkReady() || release) {
            if (hasStockCodes()) {
                sendListRequest(stockCodes, UrlKey.Sub);
                clearStockCodes();
                if (holdingsAdapter != null) {
                    holdingsAdapter.updateItems(null, null);
                }
            }
            // Only on release is the client forgotten; otherwise pendingCode survives so reopening
            // shows the same client.
            if (release) {
                pendingCode = "";
                StringUtils.clear(lastUpdate);
            }
        }
        if (holdingsTable != null) {
            holdingsTable.resetAdapter();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created only once, even if the fragment is attached again; it opens as a popover and
        // reports back to this fragment.
        if(transferFragment == null) {
            transferFragment = (StockTransferFragment2) app.fragmentFactory.create(DeepLinkTarget.StockTransfer, ScreenMode.None, true);
            transferFragment.displayMode = PanelLayout.Popover;
            transferFragment.listener = this;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Keeps only positions that are valid, have a code and belong to pendingCode; with an empty
     * pendingCode or no subscribed positions, rows ends up empty.
     */
    public final void rebuildRows(){
            rows.clear();
            if(subscribedRows.size() >0 && !StringUtils.isEmpty(pendingCode)) {
                for (Position r : subscribedRows) {
                    if (r.isValid && !StringUtils.isEmpty(r.code) && r.code.equals(pendingCode)) {
                        rows.add(r);
                    }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the footer height again each time the fragment starts.
        int size=StockHelper.getFooterHeight(displayMode);
        StockHelper.runOnUiThread(new RowHeightUpdater(this, size), activity);
    }

    /**
     * Each call rebuilds rows from scratch, sorts them by the table's current sort column and
     * order, copies that sort state into the adapter, and re-picks the layout before pushing data.
     */
    public final void refreshView() {
            rebuildRows();
            if (holdingsTable != null) {
                DataKey column = holdingsTable.sortColumn;
                SortOrder sort = holdingsTable.sortOrder;
                // With no sort order the rows keep the order of subscribedRows, which is the order
                // of the session's holdings list.
                if (sort != SortOrder.None) {
                    Collections.sort(rows, new ColumnComparator(this,column, sort));
                } else
                    rebuildRows();
            }


            if (holdingsAdapter != null) {
                if (holdingsTable != null){
                    DataKey column = holdingsTable.sortColumn;
                    SortOrder sort = holdingsTable.sortOrder;
                    holdingsAdapter.sortOrder = sort;
                    holdingsAdapter.columnType = column;
                }
                holdingsAdapter.setSortState(chooseLayout());
                // The quote list follows the order of stockCodes, not the order of rows, and holds
                // one entry per symbol.
                holdingsAdapter.updateItems(rows, getQuotes(stockCodes));
            }

    }

    /**
     * Non-holdings keys are ignored. When refreshUrl is false, only the cache and code list are
     * updated and no requests are sent.
     */
    public final void refreshHoldings(DataKey column, PortfolioCache data, boolean refreshUrl) {
        if (data == null || column == DataKey.None)
            return;
        // only the holdings key (ordinal 143) rebuilds the list
        switch(column.ordinal()) {
            case 143: {
                ArrayList<Position> list = null;
                String code = pendingCode;
                // Positions are matched by their code against pendingCode, the client id, while
                // the session's list is locked.
                if(!StringUtils.isEmpty(code)) {
                    synchronized (data.stockHoldings) {
                        for (Position q : (ArrayList<Position>) data.stockHoldings) {
                            if(q.code.equals(code)) {
                                if(list == null)
                                    list = new ArrayList<>();
                                list.add(q);
                            }
                        }
                    }
                }
                // When isNetworkReady() is true the matches are copied into a new list; an empty
                // list stands in for no matches, so the old subscriptions are still cleared below.
                if(list != null)
                    list = isNetworkReady() ? new ArrayList<>(list) : list;
                if(list == null)
                    list = new ArrayList<>();
                // Old subscriptions are removed before clearing, so no position keeps notifying
                // this fragment after it leaves the list.
                synchronized (subscribedRows) {
                    for (Position q : subscribedRows)
                        q.removeSubscriber(this);
                    subscribedRows.clear();
                    for (Position q : list) {
                        subscribedRows.add(q);
                        q.subscribe(this, DataKey.IsValid);
                    }
                }
                // Builds one symbol per distinct subCode and market, using the same delay mode
                // that onCellTouched uses to look up quotes. Example: three positions where two
                // share a symbol give two codes.
                ArrayList<String> codes = new ArrayList<>();
                for (Position q : subscribedRows) {
                    String ric = StockHelper.formatSymbol(q.subCode, q.market, isNetworkReady() ? QuoteDelayMode.ForceDL : QuoteDelayMode.Realtime);
                    if(codes.contains(ric)==false)
                        codes.add(ric);
                }
                // newCodes are the symbols added to stockCodes below and delCodes are the ones
                // removed from it, together with their cache entries.
                ArrayList<String> newCodes = filterNewCodes(codes);
                ArrayList<String> delCodes = getMissingCodes(codes);
                boolean flag2 =delCodes.size()!=0;
                if(flag2) {
                    removeStockCodes(delCodes);
                    synchronized (quoteCache) {
                        for (String s : delCodes) {
                            if(quoteCache.containsKey(s)) {
                                Quote qc = quoteCache.get(s);
                                if(qc != null) {
                                    quoteCache.remove(s);
                                }
                            }
                        }
                    }
                }
                boolean flag =newCodes.size()!=0;
                if(flag) {
                    addStockCodes(newCodes, false);
                    for (String s : newCodes) {
                        // Each new symbol gets a cache entry right away, either a bare Quote or
                        // the session's quote item, so a cell touch can find a quote before any
                        // reply arrives.
                        Quote qc = isNetworkReady() ? new Quote(s) : sessionState.getQuoteItem(s, true);
                        synchronized (quoteCache) {
                            quoteCache.put(s, qc);
                        }
                    }
                }
                // Dropped symbols go out with sendListRequest and new ones with
                // requestListRefresh, both under the Sub url key.
                if(refreshUrl) {
                    UrlKey url= UrlKey.Sub;
                    sendListRequest(delCodes, url);
                    requestListRefresh(newCodes, url);
                }
                // Runs even when nothing changed, so the adapter always reflects the new
                // subscribedRows.
                refreshView();
                break;
            }
            default:
                break;
        }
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the table, its adapter and the footer view; the footer is attached later in
        // onViewCreated.
        final View view = inflater.inflate(LayoutIds.stockholding_view_ctrl, container,false);
        titleView = view.findViewById(ViewIds.tv_Title);
        holdingsTable = view.findViewById(ViewIds.view_TableContent);
        if(holdingsTable != null){
            holdingsTable.listener = this;
            holdingsAdapter = new TradeListAdapter(activity,holdingsTable.holder.listView);
            // The adapter gets its column layout before it is set on the table, so the first draw
            // uses the chosen layout.
            holdingsAdapter.setSortState(chooseLayout());
            holdingsTable.setAdapter(holdingsAdapter);
            holdingsTable.hasHeader = true;
            footerView = inflater.inflate(LayoutIds.ws_snap_footer, holdingsTable, false);
        }
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Adds the footer only when none is present, so recreating the view does not stack a
        // second footer.
        if(holdingsTable!=null && holdingsTable.getFooterViewsCount()==0)
        {
            holdingsTable.addFooter(footerView);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onDetach() {
        // Detaches the adapter from the table before the base class detaches the fragment.
        if(holdingsTable != null)
            holdingsTable.setAdapter(null);
        super.onDetach();
    }

    @Override
    public void onTradeEvent(PanelLayout targetMode, DeepLinkTarget target, ScreenMode mode, String extra) {}

    @Override
    public void onOrderUpdated(WatchlistFragment source, PageId type, RequestBase extra) {}

    @Override
    public void onSizeChanged(WatchlistFragment source, int position, boolean enabled) {}

    @Override
    public void onDateChanged(WatchlistFragment source, Date date, boolean enabled) {}

    /**
     * Redraws the panel through the same refreshUi call that onPopoverClosed uses.
     */
    @Override
    public void onRestoreRequested() {
        refreshUi();
    }


    @Override
    public void onLoadMore() { }

    @Override
    public void onRefresh() { }

    @Override
    public void onZoomRequested() { }

    @Override
    public void onVisibilityChanged(WatchlistFragment source, boolean isClose) {}

    @Override
    public void onMenuRequested() {}

    @Override
    public void onLanguageChanged(Language lang) {
        // The title width is updated before the localized title text is set.
        updateTitleWidth();
        setTextResource(titleView, StringRes.TT_STOCK_HOLDING);
        if(holdingsTable != null)
            holdingsTable.onDataUpdated(lang);
    }

    @Override
    public void onDataReady() {
        // Gives the adapter the table's measured size and then resets the adapter so rows are laid
        // out again at that size.
        TableBaseView table = holdingsTable;
        if (table != null && holdingsAdapter != null) {
            int measuredWidth = table.getMeasuredWidth();
            int measuredHeight = holdingsTable.getMeasuredHeight();
            holdingsAdapter.setTileSize(measuredWidth, measuredHeight);
            holdingsTable.resetAdapter();
        }
    }

    @Override
    public void onSortRequested(View anchor, DataKey column, int type, SortOrder sort) {
        if(holdingsTable == null) return;
        // Clearing the sort stores DataKey.None as the column, so refreshView and the adapter see
        // no active sort column.
        holdingsTable.sortColumn = sort== SortOrder.None? DataKey.None: column;
        holdingsTable.sortOrder = sort;
        refreshView();
    }

    @Override
    public void onColumnScrolled(View anchor, int row, int column){
        // The column argument indexes rows; values out of range or Integer.MIN_VALUE are ignored.
        if(column != Integer.MIN_VALUE && column >= 0 && column < rows.size()) {
            Position p = rows.get(column);
            if (p != null) {
                String ric;
                ric = StockHelper.formatSymbol(p.subCode, p.market, QuoteDelayMode.Realtime);
                boolean isIndex = StockHelper.isIndex(ric);
                // On phones the row opens the quote page, or the index page for index symbols; on
                // other devices a selectable symbol opens a buy ticket with zero quantity.
                if (appSettings.deviceSize == DeviceType.Phone) {
                    DeepLinkTarget type = isIndex ? DeepLinkTarget.QuoteIndex : DeepLinkTarget.Quote;
                    notifyListChanged(new RequestBase(type, ScreenMode.Phone, ric));
                } else if(StockHelper.isSelectable(ric))
                    openTicket(anchor, p,true, 0L);
            }
        }
    }

        /**
         * Events are handled by their source type; the base class is notified first.
         */
        @Override
        public void onItemClicked(SubscriptionRegistry source, DataKey name) {
            super.onItemClicked(source, name);
            if(source instanceof PortfolioCache){
            // Any key from the portfolio is passed on, but refreshHoldings acts only on the
            // holdings key.
            refreshHoldings(name, (PortfolioCache)source,true);
            }
            else if(source instanceof SessionState) {
                SessionState qc = (SessionState) source;
                // client change (key ordinal 8)
                switch (name.ordinal()) {
                    case 8: {
                        // A client change updates pendingCode and isClientValid before holdings
                        // are reloaded, because both the filter and the layout depend on them.
                        pendingCode = qc.clientId;
                        isClientValid = StockHelper.isFutures(pendingCode);
                        refreshHoldings(DataKey.StockHoldings,tradeSession, true);
                        return;
                    }
                }
            }
            else if(source instanceof Position) {
                // Only validity changes of a subscribed position are handled; they matter because
                // rebuildRows drops invalid positions.
                if (name == DataKey.IsValid) {
                    refreshView();
                }
            }
            else if(source instanceof PermissionManager){
                if (holdingsTable != null)
                    holdingsTable.resetAdapter();
            }
        }

        @Override
        public void onThemeChanged(CardTier tier)
        {
            super.onThemeChanged(tier);
            // The title color is reapplied and the table rows are told about the new tier.
            setTextColorRes(titleView, ThemeKey.FGCOLOR_TEXT_TITLE);
            if(holdingsTable != null)
                holdingsTable.notifyRowData(tier);
        }
        @Override
        public void onCellTouched(View anchor, int row, int column, DataKey refCode, int field) {
            // As in onColumnScrolled, column indexes rows, and touches on cells without a DataKey
            // are ignored.
            if(column !=Integer.MIN_VALUE)
            if( column >= 0 && column < rows.size()) {
                if(refCode != DataKey.None){
                    Position p = rows.get(column);
                    if(p != null) {
                        switch (refCode.ordinal()) {
                            // columns that open the order ticket
                            case 510:
                            case 545:
                            case 546:
                            case 604:
                            case 830:{
                                // isBuy is true only for the buy button. The quantity is the
                                // sellable quantity for the AvailQty cell, the absolute net
                                // quantity for NetQty (so a net of -300 gives 300), and 0 for any
                                // other key.
                                openTicket(anchor, p, refCode == DataKey.BtnBuy, refCode == DataKey.AvailQty? p.availQty:refCode== DataKey.NetQty?Math.abs(p.netQty):0L);
                                return;
                            }
                            // column that opens the stock transfer popover
                            case 551:{
                                // The symbol is built with the same delay mode as the quoteCache
                                // keys in refreshHoldings, so the lookup matches the stored entry.
                                String ric = StockHelper.formatSymbol(p.subCode, p.market, isNetworkReady() ? QuoteDelayMode.ForceDL : QuoteDelayMode.Realtime);
                                Quote q = null;
                                synchronized (quoteCache) {
                                    if(quoteCache.containsKey(ric)) {
                                        q = quoteCache.get(ric);
                                    }
                                }
                                // The popover opens only when a quote is cached for the symbol;
                                // the selected position and quote are passed in before it is shown
                                // at 450 by 450.
                                if(q !=null && transferFragment != null) {
                                    transferFragment.setSelection(p, q);
                                    showPopoverFragmentDefault(transferFragment,null,450,450,Direction.None,true);
                                }
                                return;
                            }
                        }
                    }
                }
            }

        }
    /**
     * The ticket is keyed by the position's code and symbol, built always with realtime mode,
     * whatever the delay state.
     */
    public final void openTicket(View sender, Position source, boolean isBuy, long quantity) {
    String ric = StockHelper.formatSymbol(source.subCode, source.market, QuoteDelayMode.Realtime);
    DatedRequest data = new DatedRequest(source.code);
    data.symbol = source.subCode;
    data.exchange = source.market;
    data.isBuy = isBuy;
    // A price of 0.0 is passed in every case; only side and quantity vary between callers.
    data.price = 0.0;
    data.quantity = quantity;

       this.openPopover(sender, DeepLinkTarget.Ticket, ScreenMode.None, ric,source.code,data);
    }
    /**
     * Returns one quote per code, in the order of codes, or an empty list when codes is null or
     * empty. The lock on codes is held while quoteCache's lock is taken for each code.
     */
    private final ArrayList<Quote> getQuotes(Collection<String> codes){
        final ArrayList<Quote> list = new ArrayList<>();
        if(codes != null ) {
            synchronized (codes) {
                if (codes.size() > 0) {
                    for (String code : codes) {
                        Quote quote = null;
                        synchronized (quoteCache) {
                            // Matching goes through isEquivalentSymbol over all cached quotes, so
                            // a quote stored under a different spelling of the same symbol is
                            // still found.
                            for (Quote q : quoteCache.values()) {
                                if (StockHelper.isEquivalentSymbol(q.code, code)) {
                                    quote = q;
                                    break;
                                }
                            }
                        }
                        // A missing quote is replaced with a fresh one for display only; it is not
                        // stored in quoteCache.
                        if(quote == null)
                            quote = isNetworkReady() ? new Quote(code) : sessionState.getQuoteItem(code, true);
                        list.add(quote);
                    }
                }
            }
        }
        return list;
    }
}
