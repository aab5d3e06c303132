/*
 * Shows the orders of the current client account in a table and turns taps on its cells into
 * detail, amend, cancel, retype and multi-select actions. setPendingClose subscribes to the trade
 * and info sessions and calls reloadOrderList. That method compares the session's order list with
 * orders, subscribes to each new order, keeps stockCodes and quoteCache at one price key per
 * order, and ends in refreshOrders, which filters, sorts and passes rows to tableAdapter;
 * onPopoverClosed undoes the subscriptions. currentLayout picks the table's static TableRow from
 * displayMode, IsVietnam, futuresMode and editMode. Network replies reach onRequestCompleted,
 * which forwards cancel results to the child fragments and, in the OTP branch, opens the detail of
 * pendingOrder, the order whose reply is awaited.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import app.format.QuoteField;
import app.format.ValueFormat;
import app.auth.otp.OtpFragment;
import app.auth.otp.ScreenState;
import app.auth.otp.ValueEnteredListener;
import app.ui.widget.dialog.Direction;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.data.context.Quote;
import app.account.model.OrderInfo;
import app.cache.request.BaseRequest;
import app.cache.request.DatedRequest;
import app.cache.request.DetailRequest;
import app.model2.record.RootRecord;
import app.model2.record.NamedRecord;
import app.model2.record.LabelRecord;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.trade.enums.Message;
import app.trade.enums.MessageType;
import app.format.StockHelper;
import app.format.TradeRequests;
import app.format.RequestBuilder;
import app.field.ScreenMode;
import app.field.AuthStep;
import app.field.OrderSide;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.cache.request.RequestBase;
import app.field.PanelLayout;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.field.DeviceType;
import app.field.SortOrder;
import app.field.MarketCode;
import app.field.TransferType;
import app.field.CardTier;
import app.field.UrlKey;
import app.field.PageId;
import app.field.ModuleType;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.ui.bottombar.ButtonUpdater;
import app.table.list.TableRow;
import app.table.list.CellData;
import app.table.list.CellType;
import app.table.list.TableEventListener;
import app.compat.StringUtils;
import app.orderdetails.ui.OrderDetailsFragment;
import app.orderdetails.ui.DetailActionListener;
import app.ui.bottombar.WorkspaceCallbacks;
import app.base.ItemCallback;

/**
 * Acts as table listener, detail listener, OTP listener and workspace callback target at once;
 * several of the interface methods near the end of the class have empty bodies and only satisfy
 * those interfaces.
 */
public class OrderBookFragment extends WatchlistFragment implements ItemCallback, TableEventListener, WorkspaceCallbacks, OrderMiniListener, DetailActionListener, OrderActionHost, ValueEnteredListener
{
    /**
     * Every layout is static, so all instances share it, and each constructor run calls reset and
     * writes it again with the values below. Each setter takes one value per column in the same
     * column order, so adding a column to one list means adding an entry at the same position in
     * every other list of that layout.
     */
    public static final TableRow orderBookLayout = new TableRow();
    public static final TableRow futuresLayout = new TableRow();
    public static final TableRow futuresDetailLayout = new TableRow();
    public static final TableRow amendLayout = new TableRow();
    public static final TableRow multiCancelLayout = new TableRow();
    /**
     * Edit-mode variant of multiCancelLayout. It is cloned only on the first construction, while
     * still null, and then changed cell by cell; later constructions refill the base layout but
     * keep this first copy. currentLayout returns it in place of the base when editMode is Edit.
     */
    public static TableRow cachedMultiCancelLayout = null;

    static
    {
        new ArrayList<>();
    }

    public static final TableRow futuresCancelLayout = new TableRow();
    /**
     * Edit-mode copy of futuresCancelLayout, built once in the same way as
     * cachedMultiCancelLayout.
     */
    public static TableRow cachedFuturesCancelLayout = null;
    public static final TableRow stockLayout = new TableRow();
    /**
     * Edit-mode copy of stockLayout, built once in the constructor and returned by currentLayout
     * in place of stockLayout while editing.
     */
    public static TableRow cachedStockLayout = null;
    public static final TableRow outstandingLayout = new TableRow();
    public static final TableRow historyLayout = new TableRow();

    /**
     * Title-bar views found in onCreateView. The first, second and third image buttons get the
     * select-all, normal-mode and return listeners in onViewCreated, and captionLabel shows the
     * selection count written by updateSelectionHeader.
     */
    public final ButtonRowViews header = new ButtonRowViews(null);
    /**
     * tableView and tableAdapter stay null until onCreateView and onViewCreated have run, so the
     * methods that use them check for null first.
     */
    public TableBaseView tableView = null;
    public OrderBookListAdapter tableAdapter = null;

    public View footerView = null;
    public TextView titleView = null;
    /**
     * Child fragments created once in onCreate with this fragment as their listener. The cancel
     * and detail popovers are shown from onCellTouched, and onRequestCompleted forwards matching
     * replies to cancelOrderCtrl and multiCancelCtrl.
     */
    public CancelOrderFragment cancelOrderCtrl = null;
    public OrderDetailsFragment orderDetailCtrl = null;
    public TradePinFragment multiCancelCtrl = null;
    /**
     * Orders this fragment is subscribed to, kept by reloadOrderList in step with
     * tradeSession.orders or tradeSession.futuresOrders. Changes to the list are made while
     * holding a lock on it.
     */
    public final ArrayList<OrderInfo> orders = new ArrayList<OrderInfo>();
    /**
     * Rows the table actually shows: the subset of orders that refreshOrders keeps for
     * pendingCode, sorted. Row indexes from the table callbacks index into this list.
     */
    public final ArrayList<OrderInfo> displayedOrders = new ArrayList<OrderInfo>();
    /**
     * Quotes keyed by price key, one for each distinct stock and exchange among the orders. Writes
     * to it are made while holding a lock on the map.
     */
    public final HashMap<String, Quote> quoteCache = new HashMap<String, Quote>();
    /**
     * Order keys toggled in Edit mode by onCellTouched. syncSelectedKeys and setEditMode copy them
     * into tableAdapter.selectedIds.
     */
    public final ArrayList<String> selectedKeys = new ArrayList<String>();
    /**
     * Order whose network reply is awaited. It is set by onCancelRequest, by showOrderDetail and
     * by the cancel tap in Vietnam mode, and it is cleared when the matching reply is handled or
     * the detail request cannot be sent.
     */
    public OrderInfo pendingOrder = null;

    /**
     * Read by isPhoneTradeMode and currentLayout, so changing it goes through setEditMode, which
     * reapplies both.
     */
    public OrderViewMode editMode = OrderViewMode.Normal;
    /**
     * Derived from pendingCode through StockHelper.isFutures. It chooses futuresOrders over
     * orders, the futures request paths and which layout is used.
     */
    public boolean futuresMode = false;

    /**
     * One-time-password fragment built lazily in onCancelRequest. Its resetOtp is called again
     * each time one of the two OTP reply branches in onRequestCompleted runs.
     */
    public OtpFragment changePwCtrl = null;

    /**
     * Runs on every construction. Besides setting mainType, it rewrites every shared layout and
     * creates the cached edit-mode copies if they do not exist yet.
     */
    public OrderBookFragment()
    {
        mainType = DeepLinkTarget.Orderbook;

        //orderbook
        orderBookLayout.reset();
        orderBookLayout.columnCount = 12;
        orderBookLayout.lockCount = 7;
        orderBookLayout.totalCount = 12;
        // In this layout index 0 is the SMF column, indexes 1 to 3 hold the detail, amend and
        // cancel buttons, 4 holds the stock code and 5 the long name, which has the only true
        // stretch flag.
        orderBookLayout.setWidths(70, 50, 50, 50, 70, 200, 50, 100, 130, 130, 100, 210);
        orderBookLayout.setStretch(false, false, false, false, false, true, false, false, false, false, false, false);
        orderBookLayout.setSortKeys(DataKey.SMF,
                DataKey.BtnDetail,
                DataKey.BtnAmend,
                DataKey.BtnCancel,

                DataKey.StockCode,
                DataKey.LongName,
                DataKey.Market,

                DataKey.Price,
                DataKey.Qty,

                DataKey.ExecQty,
                DataKey.AvgPrice,
                DataKey.Status);
        orderBookLayout.setCellTypes(CellType.Label,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,

                CellType.LabelCap,
                CellType.Label,
                CellType.Label,

                CellType.Label,
                CellType.Label,

                CellType.Label,
                CellType.Label,
                CellType.Label);
        // Header text is blank over the three button columns and over the code column; the other
        // headers are StringRes keys.
        orderBookLayout.setContents(StringRes.LBL_BUY_SELL,
                "",
                "",
                "",
                "",

                StringRes.LBL_NAME,
                StringRes.LBL_MARKET,

                StringRes.LBL_PRICE,
                StringRes.LBL_QTY,

                StringRes.LBL_EXEC_QTY,
                StringRes.LBL_AVG_PRICE,
                StringRes.LBL_STATUS);
        orderBookLayout.setGravities(1, 1, 1, 1,
                3,
                3,
                1,
                5,
                5,
                5,
                5,
                1
        );

        //futures
        futuresLayout.reset();
        // Uses the same sort keys, cell types, contents, stretch flags and gravities as
        // orderBookLayout; only the counts and the widths differ.
        futuresLayout.columnCount = 11;
        futuresLayout.lockCount = 7;
        futuresLayout.totalCount = 8;
        futuresLayout.setWidths(65, 50, 50, 50, 70,
                250,
                50,
                90,
                140,
                140,
                90,
                190);
        futuresLayout.setStretch(false, false, false, false, false, true, false, false, false, false, false, false);
        futuresLayout.setSortKeys(DataKey.SMF,
                DataKey.BtnDetail,
                DataKey.BtnAmend,
                DataKey.BtnCancel,

                DataKey.StockCode,
                DataKey.LongName,
                DataKey.Market,

                DataKey.Price,
                DataKey.Qty,

                DataKey.ExecQty,
                DataKey.AvgPrice,
                DataKey.Status);
        futuresLayout.setCellTypes(CellType.Label,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,

                CellType.LabelCap,
                CellType.Label,
                CellType.Label,

                CellType.Label,
                CellType.Label,

                CellType.Label,
                CellType.Label,
                CellType.Label);
        futuresLayout.setContents(StringRes.LBL_BUY_SELL,
                "",
                "",
                "",

                "",
                StringRes.LBL_NAME,
                StringRes.LBL_MARKET,

                StringRes.LBL_PRICE,
                StringRes.LBL_QTY,

                StringRes.LBL_EXEC_QTY,
                StringRes.LBL_AVG_PRICE,
                StringRes.LBL_STATUS);
        futuresLayout.setGravities(1, 1, 1, 1,
                3,
                3,
                1,
                5,
                5,
                5,
                5,
                1
        );

        //futures detail
        futuresDetailLayout.reset();
        // Has the same columns, counts and settings as orderBookLayout, with narrower widths
        // throughout.
        futuresDetailLayout.columnCount = 12;
        futuresDetailLayout.lockCount = 7;
        futuresDetailLayout.totalCount = 12;
        futuresDetailLayout.setWidths(65, 45, 45, 45, 70, 150, 50, 70, 90, 90, 70, 130);
        futuresDetailLayout.setStretch(false, false, false, false, false, true, false, false, false, false, false, false);
        futuresDetailLayout.setSortKeys(DataKey.SMF,
                DataKey.BtnDetail,
                DataKey.BtnAmend,
                DataKey.BtnCancel,

                DataKey.StockCode,
                DataKey.LongName,
                DataKey.Market,

                DataKey.Price,
                DataKey.Qty,

                DataKey.ExecQty,
                DataKey.AvgPrice,
                DataKey.Status);
        futuresDetailLayout.setCellTypes(CellType.Label,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,

                CellType.LabelCap,
                CellType.Label,
                CellType.Label,

                CellType.Label,
                CellType.Label,

                CellType.Label,
                CellType.Label,
                CellType.Label);
        futuresDetailLayout.setContents(StringRes.LBL_BUY_SELL,
                "",
                "",
                "",

                "",
                StringRes.LBL_NAME,
                StringRes.LBL_MARKET,

                StringRes.LBL_PRICE,
                StringRes.LBL_QTY,

                StringRes.LBL_EXEC_QTY,
                StringRes.LBL_AVG_PRICE,
                StringRes.LBL_STATUS);
        futuresDetailLayout.setGravities(1, 1, 1, 1,
                3,
                3,
                1,
                5,
                5,
                5,
                5,
                1
        );

        //amend
        amendLayout.reset();
        // Unlike the order book layouts, the stock code comes before the buttons. Column 2 is a
        // CellType.View cell for the code and holds the layout's one true stretch flag.
        amendLayout.columnCount = 11;
        amendLayout.lockCount = 3;
        amendLayout.totalCount = 7;
        amendLayout.setWidths(40,
                10,
                130,

                35, 35, 35,
                80,

                90,
                90,
                75,
                100);
        amendLayout.setStretch(false, false, true, false, false, false, false, false, false, false);
        amendLayout.setSortKeys(DataKey.SMF,
                DataKey.None,
                DataKey.StockCode,

                DataKey.BtnDetail,
                DataKey.BtnAmend,
                DataKey.BtnCancel,

                DataKey.Price,
                DataKey.Qty,

                DataKey.ExecQty,
                DataKey.AvgPrice,
                DataKey.Status);
        amendLayout.setCellTypes(CellType.Label,
                CellType.Label,
                CellType.View,

                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,

                CellType.Label,
                CellType.Label,

                CellType.Label,
                CellType.Label,
                CellType.Label);
        amendLayout.setContents(StringRes.LBL_BUY_SELL,
                "",
                StringRes.LBL_NAME,
                "",
                "",
                "",

                StringRes.LBL_PRICE,
                StringRes.LBL_QTY,

                StringRes.LBL_EXEC_QTY,
                StringRes.LBL_AVG_PRICE,
                StringRes.LBL_STATUS);
        amendLayout.setGravities(1, 5, 3,
                1, 1, 1,
                5,
                5,
                5,
                5,
                1
        );
        //multi cancel mobile
        multiCancelLayout.reset();
        // Starts with a BtnCheck image button column listed at width 0, then the SMF label and the
        // detail, amend and cancel buttons. It adds an index-type image, a retype button, an
        // Origin value column and the StatusDetail status column, and only the stock code at index
        // 7 stretches.
        multiCancelLayout.columnCount = 15;
        multiCancelLayout.lockCount = 9;
        multiCancelLayout.totalCount = 15;
        multiCancelLayout.setWidths(0,
                70, 53, 53, 53,
                20, 10,

                70,
                55,

                80, 80,
                140, 140, 140,

                160
        );
        multiCancelLayout.setStretch(false, false, false, false, false, false, false, true, false, false, false, false, false, false, false);
        multiCancelLayout.setSortKeys(DataKey.BtnCheck,
                DataKey.SMF,
                DataKey.BtnDetail,
                DataKey.BtnAmend,
                DataKey.BtnCancel,

                DataKey.IndexType,
                DataKey.None,

                DataKey.StockCode,
                DataKey.BtnRetype,

                DataKey.Origin,

                DataKey.Price,
                DataKey.Qty,

                DataKey.ExecQty,
                DataKey.AvgPrice,
                DataKey.StatusDetail);
        multiCancelLayout.setCellTypes(CellType.IMAGEBUTTON,
                CellType.Label,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,

                CellType.Image,
                CellType.Label,

                CellType.LabelCap,
                CellType.IMAGEBUTTON,

                CellType.LabelVal,

                CellType.Label,
                CellType.Label,

                CellType.Label,
                CellType.Label,
                CellType.Label);
        // The Origin header is a literal string, while the other non-blank headers here are
        // StringRes keys.
        multiCancelLayout.setContents("",
                StringRes.LBL_BUY_SELL,
                "",
                "",
                "",

                "",
                "",

                StringRes.LBL_STOCK,
                "",

                "Origin",

                StringRes.LBL_PRICE,
                StringRes.LBL_QTY,

                StringRes.LBL_EXEC_QTY,
                StringRes.LBL_AVG_PRICE,
                StringRes.LBL_STATUS);
        multiCancelLayout.setGravities(1, 1, 1,
                1, 1, 1,
                5,
                3,
                1,
                1,
                5, 5, 5,
                5, 1);
        // The columnCount guard makes sure the cells at indexes 3 and 4 exist before getCell
        // fetches them. Because the check is on null, only the first construction makes the copy.
        if(cachedMultiCancelLayout == null)
        {
            cachedMultiCancelLayout = (TableRow) multiCancelLayout.clone();
            if(cachedMultiCancelLayout.columnCount > 4)
            {
                // The copy gives columns 0, 3 and 4 weights of 54, 26 and 26. Columns 3 and 4, the
                // amend and cancel buttons, lose their sort keys and become plain labels, so in
                // edit mode only the detail column among indexes 2 to 4 stays an image button.
                CellData chk1 = cachedMultiCancelLayout.getCell(0);
                chk1.weight = 54;

                CellData btn1 = cachedMultiCancelLayout.getCell(3);
                btn1.weight = 26;
                btn1.sortKey = DataKey.None;
                btn1.cellType = CellType.Label;

                CellData btn2 = cachedMultiCancelLayout.getCell(4);
                btn2.weight = 26;
                btn2.sortKey = DataKey.None;
                btn2.cellType = CellType.Label;
            }
        }

        //futures cancel
        futuresCancelLayout.reset();
        // Has the same columns as multiCancelLayout minus the Origin column, so it has 14 columns
        // and every index after the retype button moves down by one.
        futuresCancelLayout.columnCount = 14;
        futuresCancelLayout.lockCount = 9;
        futuresCancelLayout.totalCount = 14;
        futuresCancelLayout.setWidths(0, 70,
                52, 52, 52,
                17,
                10,

                80,
                58,
                80, 140,
                140, 140,

                180
        );
        futuresCancelLayout.setStretch(false, false, false, false, false, false, false, true, false, false, false, false, false, false);
        futuresCancelLayout.setSortKeys(DataKey.BtnCheck,
                DataKey.SMF,
                DataKey.BtnDetail,
                DataKey.BtnAmend,
                DataKey.BtnCancel,
                DataKey.IndexType,
                DataKey.None,

                DataKey.StockCode,

                DataKey.BtnRetype,
                DataKey.Price,
                DataKey.Qty,

                DataKey.ExecQty,
                DataKey.AvgPrice,
                DataKey.StatusDetail);
        futuresCancelLayout.setCellTypes(CellType.IMAGEBUTTON,
                CellType.Label,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,
                CellType.Image,
                CellType.Label,

                CellType.LabelCap,

                CellType.IMAGEBUTTON,
                CellType.Label,
                CellType.Label,

                CellType.Label,
                CellType.Label,
                CellType.Label);
        futuresCancelLayout.setContents("",
                StringRes.LBL_BUY_SELL,
                "",
                "",
                "",
                "",
                "",

                StringRes.LBL_STOCK,

                "",
                StringRes.LBL_PRICE,
                StringRes.LBL_QTY,

                StringRes.LBL_EXEC_QTY,
                StringRes.LBL_AVG_PRICE,
                StringRes.LBL_STATUS);
        futuresCancelLayout.setGravities(1, 1, 1,
                1, 1, 1,
                5,
                3,
                1,
                5,
                5, 5, 5,
                5, 1);
        // The same edit-mode changes as the multi-cancel copy, except that the check column's
        // weight is 52 rather than 54.
        if(cachedFuturesCancelLayout == null)
        {
            cachedFuturesCancelLayout = (TableRow) futuresCancelLayout.clone();
            if(cachedFuturesCancelLayout.columnCount > 4)
            {
                CellData chk1 = cachedFuturesCancelLayout.getCell(0);
                chk1.weight = 52;

                CellData btn1 = cachedFuturesCancelLayout.getCell(3);
                btn1.weight = 26;
                btn1.sortKey = DataKey.None;
                btn1.cellType = CellType.Label;

                CellData btn2 = cachedFuturesCancelLayout.getCell(4);
                btn2.weight = 26;
                btn2.sortKey = DataKey.None;
                btn2.cellType = CellType.Label;
            }
        }

        //order book(stock)
        stockLayout.reset();
        // Compact stock layout: check button, detail button, index-type image, stretching stock
        // code, a spacer, the amend button, price, quantity, status and a trailing cancel button.
        stockLayout.columnCount = 10;
        stockLayout.lockCount = 4;
        stockLayout.totalCount = 10;
        stockLayout.setWidths(0,
                50, 25,
                150,
                1, 50,

                85,
                139,
                205,
                50
        	);
        stockLayout.setStretch(false, false, false, true, false, false, false, false, false, false);
        stockLayout.setSortKeys(DataKey.BtnCheck,
                DataKey.BtnDetail,
                DataKey.IndexType,

                DataKey.StockCode,
                DataKey.None,
                DataKey.BtnAmend,

                DataKey.Price,
                DataKey.Qty,

                DataKey.StatusDetail,
                DataKey.BtnCancel);
        stockLayout.setCellTypes(CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,
                CellType.Image,

                CellType.Label,
                CellType.Label,
                CellType.IMAGEBUTTON,

                CellType.Label,
                CellType.Label,

                CellType.Label,
                CellType.IMAGEBUTTON);
        stockLayout.setContents("",
                "",
                "",

                StringRes.LBL_STOCK,
                "",
                "",

                StringRes.LBL_PRICE,
                StringRes.LBL_QTY,

                StringRes.LBL_STATUS,

                "");
        stockLayout.setGravities(1, 1, 1,
                3,
                5,
                1,
                5,
                5,
                1,
                1
        );
        // The guard requires at least ten columns, because the copy changes cell 9.
        if(cachedStockLayout == null)
        {
            cachedStockLayout = (TableRow) stockLayout.clone();

            if(cachedStockLayout.columnCount > 9)
            {
                // In the copy, the check column gets weight 50. The amend button at index 5
                // becomes an unsorted label, and the cancel button at index 9 becomes an unsorted
                // label with weight 0.
                CellData btn1 = cachedStockLayout.getCell(0);
                btn1.weight = 50;

                CellData c1 = cachedStockLayout.getCell(5);
                c1.sortKey = DataKey.None;
                c1.cellType = CellType.Label;

                CellData btn2 = cachedStockLayout.getCell(9);
                btn2.weight = 0;
                btn2.sortKey = DataKey.None;
                btn2.cellType = CellType.Label;

                // btn1 is reused for cell 3, the stock code column. Its stretch is turned off in
                // the copy only, so the base stockLayout still stretches that column.
                btn1 = cachedStockLayout.getCell(3);
                btn1.stretch = false;
            }
        }

        //outstanding
        outstandingLayout.reset();
        // Like stockLayout but without the check and quantity columns: it shows the Outstanding
        // remaining quantity under LBL_REMAIN_QTY and labels the code column LBL_PRODUCT_ID.
        outstandingLayout.columnCount = 9;
        outstandingLayout.lockCount = 4;
        outstandingLayout.totalCount = 9;
        outstandingLayout.setWidths(3,
                40,
                10, 130,
                40,
                85,
                85,
                170,
                40);
        outstandingLayout.setStretch(false, false, false, true, false, false, false, false, false);

        outstandingLayout.setSortKeys(DataKey.SMF,
                DataKey.BtnDetail,
                DataKey.IndexType,
                DataKey.StockCode,

                DataKey.BtnAmend,
                DataKey.Price,
                DataKey.Outstanding,
                DataKey.StatusDetail,
                DataKey.BtnCancel);
        outstandingLayout.setCellTypes(CellType.Label,
                CellType.IMAGEBUTTON,
                CellType.Image,
                CellType.LabelCap,

                CellType.IMAGEBUTTON,
                CellType.Label,
                CellType.Label,
                CellType.Label,
                CellType.IMAGEBUTTON);

        outstandingLayout.setContents("",
                "",
                "",
                StringRes.LBL_PRODUCT_ID,

                "",
                StringRes.LBL_PRICE,
                StringRes.LBL_REMAIN_QTY,
                StringRes.LBL_STATUS,
                "");

        outstandingLayout.setGravities(1, 1, 1,
                3,
                1,
                5,
                5,
                1,
                1
        );

        //history mobile
        historyLayout.reset();
        // The widest layout. After the buttons and code it lists original, filled and cancelled
        // quantity, executed price, remaining quantity, status, order type, input and
        // last-instruction times, system order id and exchange; only the code column at index 5
        // stretches.
        historyLayout.columnCount = 19;
        historyLayout.lockCount = 6;
        historyLayout.totalCount = 14;
        historyLayout.setWidths(50,
                35, 35, 35,

                20,
                80,
                35,

                90, 90, 90,
                90, 90, 90,

                140, 70,
                115, 115,
                80, 80);
        historyLayout.setStretch(false, false, false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
        historyLayout.setSortKeys(DataKey.SMF,
                DataKey.BtnDetail,
                DataKey.BtnAmend,
                DataKey.BtnCancel,

                DataKey.IndexType,

                DataKey.StockCode,
                DataKey.BtnRetype,

                DataKey.Price,
                DataKey.OriginalQty,
                DataKey.ExecQty,
                DataKey.CancelledQty,
                DataKey.ExecutedPrice,
                DataKey.Outstanding,
                DataKey.StatusDetail,
                DataKey.OrderType,
                DataKey.InputTime,
                DataKey.LastInstrTime,
                DataKey.SysOrderID,
                DataKey.Exchange);
        historyLayout.setCellTypes(CellType.Label,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,
                CellType.IMAGEBUTTON,

                CellType.Image,

                CellType.LabelCap,
                CellType.IMAGEBUTTON,

                CellType.Label,
                CellType.Label,
                CellType.Label,
                CellType.Label,
                CellType.Label,
                CellType.Label,
                CellType.Label,
                CellType.Label,
                CellType.Label,
                CellType.Label,
                CellType.Label,
                CellType.Label);
        historyLayout.setContents(StringRes.LBL_BUY_SELL,
                "",
                "",
                "",

                "",

                StringRes.LBL_PRODUCT_ID,
                "",

                StringRes.LBL_PRICE,
                StringRes.LBL_ORIGINAL_QTY,
                StringRes.LBL_FILLED_QTY,
                StringRes.LBL_CANCELLED_QTY,
                StringRes.LBL_EXEC_PRICE,
                StringRes.LBL_REMAIN_QTY,
                StringRes.LBL_STATUS,
                StringRes.LBL_ORDER_TYPE_S,
                StringRes.LBL_INPUT_TIME,
                StringRes.LBL_LAST_INSTR_TIME,
                StringRes.LBL_SYS_ORDER_ID,
                StringRes.LBL_MARKET);
        historyLayout.setGravities(1, 1, 1,
                1,
                1,
                3,
                1,
                5,
                5,
                5,
                5,
                5,
                5,
                1,
                1,
                1,
                1,
                5,
                1);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

    }

    /**
     * Creates the three child fragments once each. The null guards keep any that already exist,
     * for example when onCreate runs again on the same instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        PanelLayout layout_overlay = PanelLayout.Overlay;
        ScreenMode dir_none = ScreenMode.None;
        super.onCreate(savedInstanceState);

        if(orderDetailCtrl == null)
        {
            // app.pageFactory builds each child with ScreenMode.None and false, and each cast
            // expects the page built for that DeepLinkTarget to be the matching fragment class.
            orderDetailCtrl = (OrderDetailsFragment) app.pageFactory.create(DeepLinkTarget.OrderDetails, dir_none, false);
            orderDetailCtrl.displayMode = layout_overlay;
            // A selectedIndex of -1 leaves the detail fragment without a preselected row; its
            // listener and owner both point here, so onTextEntered and onOrderSelected receive its
            // actions.
            orderDetailCtrl.selectedIndex = -1;
            orderDetailCtrl.listener = this;
            orderDetailCtrl.owner = this;
        }

        if(cancelOrderCtrl == null)
        {
            cancelOrderCtrl = (CancelOrderFragment) app.pageFactory.create(DeepLinkTarget.CancelOrder, dir_none, false);
            cancelOrderCtrl.listener = this;
            cancelOrderCtrl.selectedIndex = selectedIndex;   // its cancel's reply comes here (case 5 hands it on)
        }

        if(multiCancelCtrl == null)
        {
            // Its listener and actionHost both point back to this fragment; hostId is set to -1
            // and the page is shown as an overlay.
            multiCancelCtrl = (TradePinFragment) app.pageFactory.create(DeepLinkTarget.MultiCancelOrder, dir_none, false);
            multiCancelCtrl.displayMode = layout_overlay;
            multiCancelCtrl.hostId = -1;
            multiCancelCtrl.listener = this;
            multiCancelCtrl.actionHost = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Each view is looked up by id and may be null; onViewCreated checks each one before use.
        View v = inflater.inflate(LayoutIds.orderbook_view_ctrl, container, false);

        // Only the first line of onCreateView needs the layout to exist; the lookups below only
        // store views, and onViewCreated wires them up afterwards.
        header.buttonLayout = (RelativeLayout) v.findViewById(ViewIds.view_Titlebar_Overlay);
        header.topView = v.findViewById(ViewIds.view_NormalStockHeader);
        header.primaryButton = (CustImageButton) v.findViewById(ViewIds.onBtn_ModeMultiCancel);
        header.bottomView = v.findViewById(ViewIds.view_EditStockHeader);
        header.captionLabel = (TextView) v.findViewById(ViewIds.lblVal_NumOfSelected);

        header.firstImageButton = (ImageButton) v.findViewById(ViewIds.btn_CheckAll);
        header.secondImageButton = (ImageButton) v.findViewById(ViewIds.btn_Confirm);
        header.thirdImageButton = (ImageButton) v.findViewById(ViewIds.btn_Cancel);
        header.separatorView = v.findViewById(ViewIds.view_EditStockHeader_sep);
        titleView = (TextView) v.findViewById(ViewIds.tv_Title);

        tableView = (TableBaseView) v.findViewById(ViewIds.view_TableContent);

        // The footer is inflated against the table's list (so it gets list layout params) without being
        // attached; onViewCreated adds it only while the table has no footer, so it is never added twice.
        footerView = inflater.inflate(LayoutIds.ws_snap_footer, tableView.views.listView, false);

        return v;
    }

    /**
     * Called with the answer to a cancel prompt. A declined prompt only refreshes the UI. An
     * accepted one opens the order detail straight away when no OTP is needed; otherwise it keeps
     * the order in pendingOrder, shows the OTP popover and sends an OTP query, and
     * onRequestCompleted finishes the flow.
     */
    public void onCancelRequest(WatchlistFragment requester, boolean ok, OrderInfo order)
    {
        if(ok)
        {
            if(StockHelper.marketData.needOtp)
            {
                // Held until the OTP branch of onRequestCompleted succeeds and passes it to
                // showOrderDetail.
                pendingOrder = order;
                app.setOtpPending(true);
                // While skipUpdate is true, onPopoverClosed skips refreshUi; the successful OTP
                // reply sets it back to false.
                skipUpdate = true;

                if(changePwCtrl == null)
                {
                    if(changePwCtrl == null)
                    {
                        changePwCtrl = new OtpFragment();
                        changePwCtrl.otpListener = this;
                        // The OTP fragment is switched to ScreenState.ChangePw before
                        // refreshLoginButton, so its button reflects that mode.
                        if(changePwCtrl.mode != ScreenState.ChangePw)
                        {
                            changePwCtrl.mode = ScreenState.ChangePw;
                        }
                        changePwCtrl.refreshLoginButton();
                    }
                }

                changePwCtrl.resetOtp();

                // wide is true on phones, where the popover is sized from the screen; elsewhere it
                // is a fixed 600 by 430. On a 1080 by 1920 phone that gives 864 by 1248.
                boolean wide = (appSettings.deviceSize == DeviceType.Phone);
                int w = (wide ? (int)(appSettings.screenWidth * 0.80) : 600);
                int h = (wide ? (int)(appSettings.screenHeight * 0.65) : 430);
                Runnable r_delay = new ReloadAfterDelay(this, w, h);
                StockHelper.runOnUiThread(r_delay, activity);

                boolean isFutures = futuresMode;
                // The query is sent only for a futures account or a known pendingCode. In futures
                // mode it is keyed by the first id in infoSession.accountIds, and an empty list
                // ends the method before any request.
                if(isFutures || !StringUtils.isEmpty(pendingCode))
                {
                    if(isFutures && infoSession != null && infoSession.accountIds.size() <= 0)
                    {
                        return;
                    }

                    // A null request means nothing is sent; the OTP popover has already been
                    // posted and stays up.
                    FixMessage req = RequestBuilder.queryOtp(isFutures ? (String) infoSession.accountIds.get(0) : pendingCode, TransferType.None, AuthStep.Order);
                    if(req != null)
                    {
                        BaseRequest r = new BaseRequest(pendingCode);
                        sendNetworkRequest(req, r);
                    }
                }
            }
            else
            {
                // Without an OTP step the detail opens at once, and showOrderDetail decides
                // between the stock and futures request paths.
                showOrderDetail(order);
            }
        }
        else
        {
            refreshUi();
        }
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Wires listeners and the adapter to the views found in onCreateView; each view is checked
        // for null because any lookup can fail.
        super.onViewCreated(view, savedInstanceState);

        //adjust title layout
        if(header.buttonLayout != null)
        {
            // Leaves 100 dp on the right of the title bar overlay, but only when its parent gives
            // it RelativeLayout parameters.
            ViewGroup.LayoutParams param = header.buttonLayout.getLayoutParams();
            if(param instanceof RelativeLayout.LayoutParams)
            {
                RelativeLayout.LayoutParams rlParam = (RelativeLayout.LayoutParams)param;
                rlParam.rightMargin = StockHelper.dpToPx(100);
            }
        }

        //set edit click listener
        if(header.primaryButton != null)
        {
            // The multi-cancel mode button is hidden here, although its click listener is still
            // attached.
            header.primaryButton.setVisibility(View.GONE);
            header.primaryButton.setOnClickListener(new EditClickListener(this));
        }

        if(header.firstImageButton != null)
        {
            header.firstImageButton.setOnClickListener(new SelectAllClickListener(this));
        }

        if(header.secondImageButton != null)
        {
            ImageButton btnC = header.secondImageButton;
            btnC.setOnClickListener(new NormalModeClickListener(this));
        }

        if(header.thirdImageButton != null)
        {
            ImageButton btnC = header.thirdImageButton;
            btnC.setOnClickListener(new ReturnClickListener(this));
        }

        //set adapter
        if(tableView != null)
        {
            // The adapter's sort state comes from currentLayout, so it matches the layout for the
            // present display mode, region and edit mode. Scrolling is enabled only in phone trade
            // mode, and setEditMode applies the same rule again.
            tableView.listener = this;
            tableAdapter = new OrderBookListAdapter(activity, tableView.views.listView);
            tableAdapter.setSortState(currentLayout());
            tableView.setAdapter(tableAdapter);
            tableView.setScrollable(isPhoneTradeMode());
            if(footerView != null)
            {
                if(tableView.getFooterViewsCount() == 0)
                {
                    tableView.addFooter(footerView);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The same base-only call is made here, in onDestroy and in onDetach.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the list rows from the footer height for this displayMode on the UI thread;
        // setPendingClose does the same when the screen becomes active.
        final int rowSize = StockHelper.getFooterHeight(this.displayMode);
        Runnable resizeList = new ResizeListItemRunnable(this, rowSize);
        StockHelper.runOnUiThread(resizeList, activity);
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
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only replies to Sub requests (UrlKey ordinal 4) are handled. The code in the cache is swapped for the
     * returned code, which may be written differently but matches under isSameCode.
     */
    @Override
    public void onRequestFailed(RootRecord record, Quote quote)
    {
        if(record == null || record.urlKey.ordinal() != 4)
        {
            return;
        }

        // A code is used only when the record is marked and a quote is supplied; otherwise nothing
        // is replaced and only the final marked check remains.
        String code = (record.marked && quote != null) ? quote.code : null;
        boolean ready = isNetworkReady();
        String oldKey = null;
        if(!StringUtils.isEmpty(code))
        {
            synchronized(quoteCache)
            {
                for(String key : quoteCache.keySet())
                {
                    if(!StockHelper.isSameSymbol(key, code))
                    {
                        continue;
                    }

                    // Only the first cached key that names the same symbol is considered. With the
                    // network ready it is replaced even when spelled exactly like the new code;
                    // otherwise it is replaced only when the spelling differs, so an identical key
                    // leaves oldKey null.
                    if(ready || !key.equals(code))
                    {
                        oldKey = key;
                    }
                    break;
                }
            }
        }

        //replace the cached quote and its stock code under the new key
        if(!StringUtils.isEmpty(oldKey))
        {
            synchronized(quoteCache)
            {
                quoteCache.remove(oldKey);
                // The new key gets a clone of the quote when the network is ready, and the passed
                // instance itself otherwise, matching how reloadOrderList creates quotes in each
                // state.
                quoteCache.put(code, isNetworkReady() ? (Quote) quote.clone() : quote);
            }

            ArrayList<String> codes = this.stockCodes;
            synchronized(codes)
            {
                // Integer.MIN_VALUE marks that no entry in stockCodes matched; otherwise the first
                // matching entry is overwritten with the new spelling, so stockCodes and
                // quoteCache use the same key.
                int index = Integer.MIN_VALUE;
                for(int i = 0; i < codes.size(); i++)
                {
                    if(StockHelper.isSameSymbol(codes.get(i), code))
                    {
                        index = i;
                        break;
                    }
                }

                if(index != Integer.MIN_VALUE)
                {
                    codes.set(index, code);
                }
            }
        }

        // Any marked record refreshes the rows, whether or not a key was swapped.
        if(record.marked)
        {
            refreshOrders();
        }
    }

    @Override
    public void onRequestCompleted(RootRecord r)
    {
        // Only NamedRecord replies carry the fields read below; anything else is ignored.
        if(!(r instanceof NamedRecord))
        {
            return;
        }

        NamedRecord req = (NamedRecord) r;
        MessageType msgType = req.messageType;
        // CancelOrder and OrderInstr message types are mapped to their own RequestType; any other
        // reply keeps the requestType it came with, and the switch runs on that type's ordinal.
        RequestType t = msgType == MessageType.CancelOrder ? RequestType.CancelOrder
                : msgType == MessageType.OrderInstr ? RequestType.OrderInstruction : req.requestType;

        switch(t.ordinal())
        {
            case 5:
            {
                // The reply is passed on only when it carries the same orderKey as pendingOrder,
                // so a stray or late reply for another order is dropped.
                LabelRecord d = (LabelRecord) r;
                if(pendingOrder != null)
                {
                    String key = d.orderKey;
                    if(key != null && key.equals(pendingOrder.orderKey))
                    {
                        if(cancelOrderCtrl != null)
                        {
                            cancelOrderCtrl.onRequestCompleted(req);
                            // On a marked reply the rows are refreshed and pendingOrder is
                            // cleared; an unmarked reply keeps pendingOrder, so a later matching
                            // reply can still be handled.
                            if(req.marked)
                            {
                                refreshUi();
                                pendingOrder = null;
                            }
                        }
                    }
                }
            }
            break;

            case 6:
                // These replies go to the multi-cancel fragment as they are, with no order-key
                // check here.
                if(multiCancelCtrl != null)
                {
                    multiCancelCtrl.onRequestCompleted(r);
                }
                break;

            case 19:
                // An unmarked reply shows its caption and help under the cancel-order title;
                // either way the OTP entry is reset so it can be typed again.
                if(!req.marked)
                {
                    String title = StockHelper.getResString(StringRes.TT_CANCEL_ORDER);
                    MessageDialogs.showTitledMessage(title, req.caption, req.help, true);
                }

                if(changePwCtrl != null)
                {
                    changePwCtrl.resetOtp();
                }
                break;

            case 20:
                // The overlay is hidden before anything else, so it closes even when no OTP
                // fragment exists.
                setOverlayVisible(false);
                if(changePwCtrl != null)
                {
                    changePwCtrl.resetOtp();
                    // On success the OTP-pending state and skipUpdate are cleared, the OTP
                    // fragment's listener is removed, and the detail for pendingOrder is opened;
                    // on failure the message is shown and pendingOrder is kept.
                    if(req.marked)
                    {
                        app.setOtpPending(false);
                        skipUpdate = false;
                        refreshUi();
                        if(changePwCtrl != null)
                        {
                            changePwCtrl.listener = null;
                        }
                        showOrderDetail(pendingOrder);
                    }
                    else
                    {
                        String title = StockHelper.getResString(StringRes.TT_CANCEL_ORDER);
                        MessageDialogs.showTitledMessage(title, req.caption, req.help, true);
                    }
                }
                break;

            case 29:
            case 30:
                // Both reply types only hide the order detail overlay.
                orderDetailCtrl.setOverlayVisible(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDetach()
    {
        if(tableView != null)
        {
            // The table's adapter is unset before the base class detaches; onViewCreated creates a
            // new one.
            tableView.setAdapter(null);
        }

        super.onDetach();
    }

    public final boolean isPhoneTradeMode()
    {
        // True only in Normal mode on a phone with the Trade layout, so entering Edit mode always
        // turns table scrolling off.
        return (editMode == OrderViewMode.Normal && appSettings.deviceSize == DeviceType.Phone && appSettings.layoutType == ModuleType.Trade);
    }

    @Override
    public void onRestoreRequested()
    {
        refreshUi();
    }

    @Override
    public boolean onTextEntered(OrderDetailsFragment order, String action)
    {
        // Only actions from this fragment's own detail popover are handled. A non-empty action
        // string is sent as the orderKey of an execution-detail request, and true is returned only
        // when that request was built and sent.
        if(order == orderDetailCtrl)
        {
            boolean isRequested = false;

            FixMessage req;
            if(!StringUtils.isEmpty(action) && (req = RequestBuilder.orderExecutionDetail(action)) != null)
            {
                BaseRequest r = new BaseRequest(pendingCode);
                r.orderKey = action;
                sendNetworkRequest(req, r);
                isRequested = true;
            }

            if(isRequested)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onOrderSelected(OrderDetailsFragment order, OrderInfo data)
    {
        // The futures branch runs only for the detail fragment in futures mode. A missing order
        // key or client id returns false at once, without trying the other branch.
        if(order == orderDetailCtrl && futuresMode)
        {
            if(StringUtils.isEmpty(data.orderKey) || StringUtils.isEmpty(data.clientId))
            {
                return false;
            }

            String accountId = data.clientId;
            String ordId = data.orderKey;
            // The account number is normalized before it goes into the JSON as accNo with orderID;
            // an empty result leaves req null and the method returns false.
            String accNo = TradeRequests.normalizeAccount(accountId);
            Message req = null;
            if(!StringUtils.isEmpty(accNo) && !StringUtils.isEmpty(ordId))
            {
                JSONObject j = new JSONObject();
                StringUtils.put(j, "accNo", accNo);
                StringUtils.put(j, "orderID", ordId);

                req = new Message(MessageType.OrderInstr);
                req.json = j;
            }

            if(req != null)
            {
                // The request is tagged with the client id and order key; its reply comes back as
                // an OrderInstr message, which onRequestCompleted maps to
                // RequestType.OrderInstruction.
                BaseRequest r = new BaseRequest(selectedIndex, mainType, subType);
                r.text = data.clientId;
                r.orderKey = data.orderKey;
                sendG2FFRequest(req, r);

                return true;
            }
        }
        else
        {
            // Taken for non-futures accounts and for any caller other than orderDetailCtrl. It
            // sends a cancel for the order's key on the exchange derived from its stock code,
            // tagged with pendingCode.
            String code = data.orderKey;
            if(!StringUtils.isEmpty(code))
            {
                FixMessage req = RequestBuilder.cancelOrder(data.clientId, code, StockHelper.getExchange(data.stockCode), false, null, null);
                if(req != null)
                {
                    BaseRequest r = new BaseRequest(pendingCode);
                    r.orderKey = code;
                    sendNetworkRequest(req, r);

                    return true;
                }
            }
        }

        return false;
    }

    public final boolean tryOpenOrderDetail(OrderInfo data)
    {
        boolean requested = false;

        // A null order returns false, which makes showOrderDetail clear pendingOrder and hide the
        // overlay.
        if(data==null)
        {
            return requested;
        }

        String code = data.clientId;
        String orderKey = data.orderKey;
        Exchange exDest = StockHelper.getExchange(data.stockCode);
        SessionState clientInfo = this.infoSession;
        String userid = null;

        // The login id is added only outside IsHongKong and only when no OTP is needed; otherwise
        // a null user id is passed to the request builder.
        if(!IsHongKong && !StockHelper.marketData.needOtp)
        {
            userid = this.infoSession.loginId;
        }

        FixMessage req = RequestBuilder.buildOrderDetail(code, orderKey, exDest, clientInfo.branchId, clientInfo.marketId, userid);
        if(req != null)
        {
            // The request carries the order's key and summary, so the reply can be matched to this
            // order.
            BaseRequest r = new BaseRequest(data.clientId);
            r.orderKey = data.orderKey;
            r.summary = data.summary;
            sendNetworkRequest(req, r);
            requested = true;
        }

        return requested;
    }

    public final void showOrderDetail(OrderInfo data)
    {
        // An order whose market string equals MarketCode.FUTURES takes the futures path directly;
        // every other order, including null, first tries tryOpenOrderDetail. For example, a null
        // order is not direct, tryOpenOrderDetail returns false, and the method clears
        // pendingOrder and hides the overlay.
        boolean direct = (data != null && !StringUtils.isEmpty(data.market) && data.market.equals(MarketCode.FUTURES.toString()));

        if(direct || !tryOpenOrderDetail(data))
        {
            // A stock order whose request could not be built ends here; only futures orders go on
            // to the futures request.
            if(!direct)
            {
                pendingOrder = null;
                setOverlayVisible(false);
                return;
            }

            boolean requested = false;
            if(data != null)
            {
                SessionState c = this.infoSession;

                // The market id is passed only when the session says it has one; otherwise null is
                // passed.
                String marketID = c.hasMarketId ? c.marketId : null;

                Message req = TradeRequests.buildFuturesOrderDetail(data.clientId, data.orderKey, marketID);
                if(req != null)
                {
                    // A DetailRequest is used instead of the BaseRequest of the stock path; it
                    // carries the same key and summary.
                    BaseRequest r = new DetailRequest(data.clientId);
                    r.orderKey = data.orderKey;
                    r.summary = data.summary;

                    sendG2FFRequest(req, r);
                    requested = true;
                }
            }

            // When neither path sent a request the overlay is hidden and nothing is awaited;
            // otherwise control falls through and data becomes pendingOrder until the detail reply
            // arrives.
            if(!requested)
            {
                pendingOrder = null;
                setOverlayVisible(false);
                return;
            }
        }

        //wait for the detail response
        pendingOrder = data;
    }

    @Override
    public void onItemClicked(SubscriptionRegistry data, DataKey key)
    {
        // The base class handles the click first; the branches below then react to four kinds of
        // change.
        super.onItemClicked(data, key);

        if(data instanceof PortfolioCache){
            // A change in the trade session's order list rebuilds the rows for the key it reports;
            // reloadOrderList ignores keys other than its two accepted ones.
            reloadOrderList(key, (PortfolioCache)data, true);
            return;
        }

        if(data instanceof SessionState){
            //need to check market type is changed from before
            String newcode = ((SessionState)data).clientId;
            // needReload is true only when the account switches between futures and non-futures.
            // For example, moving from a futures account to a stock account sets futuresMode to
            // false and reloads with DataKey.Orders.
            boolean needReload = (StockHelper.isFutures(newcode) != StockHelper.isFutures(pendingCode));

            // pendingCode is updated before either path, so the later refreshOrders already
            // filters on the new client.
            pendingCode = newcode;
            futuresMode = StockHelper.isFutures(pendingCode);

            if(needReload)
            {
                DataKey dk = futuresMode ? DataKey.FuturesOrders : DataKey.Orders;
                reloadOrderList(dk, this.tradeSession, true);
                return;
            }

            // Without a market switch, only this one key ordinal goes on to refreshOrders; any
            // other key on the session is ignored.
            if(key.ordinal() != 8)
            {
                return;
            }
        }
        else if(data instanceof OrderInfo && key == DataKey.Exchange)
        {
            // An order that the place reply listed gets its exchange id with its push: its price key
            // is built again, as the row looks its quote up under it.
            DataKey dk = futuresMode ? DataKey.FuturesOrders : DataKey.Orders;
            reloadOrderList(dk, this.tradeSession, true);
            return;
        }
        else if(!(data instanceof OrderInfo) || key != DataKey.LastInstrTime)
        {
            return;
        }

        // Reached for a session change that needs no reload and for an order whose
        // last-instruction time changed; both only re-filter and re-sort the existing rows.
        refreshOrders();
    }

    public final void reloadOrderList(DataKey key, PortfolioCache c, boolean reload)
    {
        // Nothing happens for a null cache or DataKey.None, and only two key ordinals are
        // accepted. The order list itself is read from this.tradeSession, chosen by futuresMode; c
        // is only checked for null.
        if(c == null || key == DataKey.None)
        {
            return;
        }

        int ordinal = key.ordinal();
        if(ordinal != 140 && ordinal != 814)
        {
            return;
        }

        // orders is locked first and the session list second, and the two lists are compared with
        // contains, which checks equality. New orders are appended at the end and removed ones
        // dropped, so existing orders keep their position.
        synchronized(orders)
        {
            ArrayList<OrderInfo> removed = new ArrayList<OrderInfo>();
            ArrayList<OrderInfo> added = new ArrayList<OrderInfo>();

            ArrayList<OrderInfo> data = futuresMode ? tradeSession.futuresOrders : tradeSession.orders;
            synchronized(data)
            {

                for(OrderInfo order : data)
                {
                    if(!orders.contains(order))
                    {
                        added.add(order);
                    }
                }

                for(OrderInfo order : orders)
                {
                    if(!data.contains(order))
                    {
                        removed.add(order);
                    }
                }
            }

            // Each dropped order stops notifying this fragment before it leaves the list.
            for(OrderInfo order : removed)
            {
                order.removeSubscriber(this);
                orders.remove(order);
            }

            // New orders are watched for LastInstrTime and Exchange, the two keys onItemClicked
            // reacts to for orders.
            for(OrderInfo order : added)
            {
                orders.add(order);
                order.subscribe(this, DataKey.LastInstrTime);
                order.subscribe(this, DataKey.Exchange);
            }
        }

        //build quotes
        ArrayList<String> newCodes = new ArrayList<String>();
        // One price key per distinct stock and exchange, in ForceDL mode while the network is
        // ready and Realtime otherwise. Two orders for the same stock on the same exchange
        // therefore share a single key and quote.
        for(OrderInfo order : orders)
        {
            String priceLk = StockHelper.toPriceKey(order.stockCode, order.exchange, isNetworkReady() ? QuoteDelayMode.ForceDL : QuoteDelayMode.Realtime);
            if(!newCodes.contains(priceLk))
            {
                newCodes.add(priceLk);
            }
        }

        // The base helpers compare the new keys with the tracked codes: filterNewCodes returns the
        // keys not tracked yet, getMissingCodes the tracked keys no longer needed.
        ArrayList<String> toAddCodes = this.filterNewCodes(newCodes);
        ArrayList<String> toRemoveCodes = this.getMissingCodes(newCodes);

        //remove
        if(toRemoveCodes.size() != 0)
        {
            // Dropped codes leave the tracked list and lose their cached quote; an entry whose
            // value is null is left in the map.
            this.removeStockCodes(toRemoveCodes);
            synchronized (quoteCache)
            {
                for(String priceLk : toRemoveCodes)
                {
                    if(this.quoteCache.containsKey(priceLk) && this.quoteCache.get(priceLk) != null)
                    {
                        this.quoteCache.remove(priceLk);
                    }
                }
            }
        }

        if(toAddCodes.size() != 0)
        {
            this.addStockCodes(toAddCodes, false);

            for(String priceLk : toAddCodes)
            {
                Quote q;
                // While the network is ready a new empty Quote is cached; otherwise the session's
                // quote item is used.
                if(isNetworkReady()) {
                    q = new Quote(priceLk);
                }else{
                    q = sessionState.getQuoteItem(priceLk, true);
                }
                synchronized (quoteCache)
                {
                    this.quoteCache.put(priceLk, q);
                }
            }
        }

        if(reload)
        {
            // Removed codes and added codes are each sent as a Sub list request, through
            // sendListRequest and requestListRefresh respectively.
            UrlKey urlKey = UrlKey.Sub;
            sendListRequest(toRemoveCodes, urlKey);
            requestListRefresh(toAddCodes, urlKey);
        }

        refreshOrders();
    }

    //TABLE CALLBACK
    @Override
    public void onSortRequested(View view, DataKey key, int index, SortOrder type)
    {
        if(tableView == null)
        {
            return;
        }

        // Choosing SortOrder.None also clears the sort key, so refreshOrders gets no column to
        // sort on.
        tableView.sortKey = type == SortOrder.None ? DataKey.None : key;
        tableView.sortOrder = type;
        refreshOrders();
    }

    public final void refreshOrders()
    {
        // The sort comes from the table when it exists; before the view is created no sort is
        // applied.
        DataKey displayKey = DataKey.None;
        SortOrder displayOrder = SortOrder.None;
        if(tableView != null)
        {
            displayKey = tableView.sortKey;
            displayOrder = tableView.sortOrder;
        }

        displayedOrders.clear();

        if(orders.size() > 0)
        {
            // With an empty pendingCode no order is shown. Otherwise only orders of that client
            // are kept.
            if(!StringUtils.isEmpty(pendingCode))
            {
                Date today = infoSession.getHoseDate();
                for(OrderInfo order : orders)
                {
                    if(!StringUtils.isEmpty(order.clientId) && order.clientId.equals(pendingCode))
                    {
                        // Date.compareTo returns -1 only for an earlier time, so outside futures
                        // mode an order is kept when its input time is not before getHoseDate. An
                        // order entered before that date is therefore hidden for stock accounts
                        // but still shown for futures accounts.
                        if(futuresMode || order.inputTime.compareTo(today) != -1)
                            displayedOrders.add(order);
                    }

                }
            }
        }

        // Sorting runs even with no rows, and the sort state and lists go to the adapter together
        // so the headers and rows match.
        Collections.sort(displayedOrders, new OrderComparator(OrderBookFragment.this, displayKey, displayOrder));

        if(tableAdapter != null)
        {
            tableAdapter.sortOrder = displayOrder;
            tableAdapter.columnType = displayKey;
            tableAdapter.setSortState(currentLayout());
            // The adapter gets a quote for every cached key, taken from a copy of the key set, not
            // only the keys of the displayed rows.
            tableAdapter.updateLists(displayedOrders, toLoadedQuotes(new ArrayList<String>(quoteCache.keySet())));
        }
    }

    @Override
    public void onCellTouched(View view, int columnIndex, int rowIndex, DataKey key, int itemId)
    {
        Direction pos = Direction.None;
        ScreenMode dir = ScreenMode.None;
        // Touches outside the displayed rows or on cells with DataKey.None are ignored.
        if(rowIndex >= 0 && rowIndex < displayedOrders.size() && key != DataKey.None)
        {
            OrderInfo order = displayedOrders.get(rowIndex);
            if(order != null)
            {
                // wide is true on phones; the popover sizes below use the smaller fixed sizes or
                // the screen-based sizes in that case.
                boolean wide = (this.appSettings.deviceSize == DeviceType.Phone);

                // The quote is looked up with a Realtime key through findQuote, which matches by
                // isSameSymbol rather than by exact key.
                String priceLk = StockHelper.toPriceKey(order.stockCode, order.exchange, QuoteDelayMode.Realtime);
                Quote quote = findQuote(priceLk);

                DeepLinkTarget page;
                String account;
                Object data;
                switch(key.ordinal())
                {
                    case 547://order detail
                    {
                        // The detail popover is 450 wide on phones and 900 elsewhere, always 600
                        // high. The row update is posted to the main looper so it runs after the
                        // show call has returned.
                        int w = wide ? 450 : 900;
                        showPopoverFragmentDefault(orderDetailCtrl, null, w, 600, pos, true);
                        new Handler(Looper.getMainLooper()).post(new UpdateRowRunnable(this, order, quote));
                        return;
                    }

                    case 548://amend
                        // Amend and retype set page, account and data and break out of the switch;
                        // they are the only cases that reach openPopover, while the others return.
                        page = DeepLinkTarget.AmendOrder;
                        account = order.clientId;
                        data = order;
                        break;

                    case 549://cancel
                    {
                        // In Vietnam mode the cancel opens the cancel popover instead of a dialog.
                        // The popover's previous order is unsubscribed first, so it never follows
                        // two orders at once.
                        if(IsVietnam)
                        {
                            CancelOrderFragment ctrl = cancelOrderCtrl;
                            OrderInfo previous = ctrl.currentOrder;
                            if(previous != null)
                            {
                                previous.removeSubscriber(ctrl);
                                ctrl.currentOrder = null;
                            }

                            ctrl.currentOrder = order;
                            pendingOrder = order;         // the cancel's reply goes to the screen (case 5)
                            // The new order notifies the cancel fragment for its watchedKeys, and
                            // becoming pendingOrder routes the cancel reply back through
                            // onRequestCompleted.
                            order.subscribeAll(ctrl, ctrl.watchedKeys);

                            OrderInfo current = ctrl.currentOrder;
                            ctrl.setTextNoStyle(ctrl.views.titleLabel, current != null ? current.summary : "");

                            // On a 1080 by 1920 phone the cancel popover is 864 by 864; elsewhere
                            // it is fixed at 540 by 320.
                            int w = wide ? (int) (appSettings.screenWidth * 0.80) : 540;
                            int h = wide ? (int) (appSettings.screenHeight * 0.45) : 320;
                            showPopoverFragment(cancelOrderCtrl, null, w, h, pos, true, true);
                            return;
                        }

                        //ask for cancel req
                        String orderErr = order.summary;
                        // Outside Vietnam mode a confirmation dialog is shown, with the order
                        // summary in the message; the listener holds the order for the answer.
                        ConfirmDialogClickListener btnAction = new ConfirmDialogClickListener(this, order);
                        MessageDialogs.showOkCancel(StockHelper.getResString(StringRes.MSG_CANCEL_ORDER_CONFIRM),
                                MessageDialogs.buildMessage(null, orderErr), btnAction);
                        return;
                    }

                    case 550://retype order
                    {
                        // The ticket is prefilled from the old order: symbol, market as exchange,
                        // side, price and quantity.
                        DatedRequest req = new DatedRequest(infoSession.clientId);
                        req.symbol = order.stockCode;
                        req.exchange = order.market;
                        req.isBuy = order.bsType == OrderSide.Buy;
                        req.price = order.price;
                        req.quantity = order.qty;
                        // The validity defaults to the code "04" and becomes the order's formatted
                        // validity date only when a quote exists and its exchange accepts that
                        // validity.
                        String gtc = "04";
                        if(quote != null && StockHelper.containsValidity(quote.exchange, order.validity))
                        {
                            gtc = ValueFormat.formatDate(QuoteField.Date, order.validity);
                        }
                        req.validity = gtc;

                        page = DeepLinkTarget.Ticket;
                        // The account is read from req.text of the new request.
                        account = req.text;
                        data = req;
                    }
                    break;

                    case 552://toggle selection
                        // Selection only changes in Edit mode: the order key is added when absent
                        // and removed when present, and the adapter and header are then synced; in
                        // Normal mode the touch does nothing.
                        if(editMode == OrderViewMode.Edit)
                        {
                            String id = order.orderKey;
                            if(selectedKeys.contains(id))
                            {
                                selectedKeys.remove(id);
                            }
                            else
                            {
                                selectedKeys.add(id);
                            }

                            syncSelectedKeys();
                        }
                        return;

                    default:
                        return;
                }

                openPopover(view, page, dir, priceLk, account, data);
            }
        }
    }

    @Override
    public void onColumnScrolled(View view, int columnIndex, int rowIndex)
    {
        // Out-of-range rows, including the Integer.MIN_VALUE sentinel, are ignored.
        if(rowIndex == Integer.MIN_VALUE || rowIndex < 0 || rowIndex >= displayedOrders.size())
        {
            return;
        }

        OrderInfo order = displayedOrders.get(rowIndex);
        if(order == null)
        {
            return;
        }

        String priceLk = StockHelper.toPriceKey(order.stockCode, order.exchange, QuoteDelayMode.Realtime);
        boolean isIndex = StockHelper.isIndex(priceLk);

        // Only phones react: they ask for a Quote page, or a QuoteIndex page when the price key is
        // an index, titled with the price key. Other device types do nothing.
        if(appSettings.deviceSize == DeviceType.Phone)
        {
            DeepLinkTarget page = isIndex ? DeepLinkTarget.QuoteIndex : DeepLinkTarget.Quote;
            String title = priceLk;

            notifyListChanged(new RequestBase(page, ScreenMode.Phone, title));
        }
    }

    @Override
    public void onPopoverClosed(boolean noWS)
    {
        // The OTP flow sets skipUpdate, so the UI is not refreshed while the OTP popover is still
        // in use.
        if(!skipUpdate)
        {
            refreshUi();
        }

        // This undoes what setPendingClose set up: the flag, both session subscriptions and each
        // order's subscription.
        isPendingClose = false;
        tradeSession.unsubscribe(this, DataKey.Orders);
        tradeSession.unsubscribe(this, DataKey.FuturesOrders);

        infoSession.unsubscribe(this, DataKey.CurrClientID);

        for(OrderInfo order : orders)
        {
            order.removeSubscriber(this);
        }

        // When the network is not ready, or when noWS is set, the tracked codes are sent as a Sub
        // list, cleared, and the adapter is emptied; with the network ready and noWS false the
        // codes are kept.
        if(!isNetworkReady() || noWS)
        {
            if(hasStockCodes())
            {
                sendListRequest(stockCodes, UrlKey.Sub);
                clearStockCodes();
                if(tableAdapter != null)
                {
                    tableAdapter.updateLists(null, null);
                }
            }

            // noWS also forgets the client and the order list, so the next setPendingClose starts
            // from an empty orders list.
            if(noWS)
            {
                pendingName = "";
                pendingCode = "";
                StringUtils.clear(lastUpdate);

                orders.clear();
            }
        }

        // Closing always returns to Normal mode; setEditMode reapplies the layout and scrolling
        // before the adapter is reset.
        setEditMode(OrderViewMode.Normal);
        if(tableView != null){
            tableView.resetAdapter();
        }
    }

    public final void syncSelectedKeys()
    {
        // The adapter's selection is replaced, not merged, with selectedKeys, and a data refresh
        // is scheduled; the header count is updated even when there is no adapter.
        if(tableAdapter != null)
        {
            ArrayList<String> keys = selectedKeys;
            tableAdapter.selectedIds.clear();
            if(keys != null && keys.size() > 0)
            {
                tableAdapter.selectedIds.addAll(keys);
            }
            tableAdapter.scheduleDataRefresh();
        }

        updateSelectionHeader();
    }

    public final void setEditMode(OrderViewMode mode)
    {
        // modeChanged decides below whether the adapter's sort state, which depends on editMode,
        // is reapplied.
        boolean modeChanged = (this.editMode != mode);
        this.editMode = mode;

        boolean isEdit = (mode == OrderViewMode.Edit);
        // The selection header is refreshed only when entering Edit mode; the button group is
        // switched on the UI thread for both modes.
        if(mode == OrderViewMode.Edit)
        {
            updateSelectionHeader();
        }
        //update content view
        if(tableView != null)
        {
            tableView.setScrollable(isPhoneTradeMode());
        }

        //update button group
        Runnable r = new ToggleVisibilityRunnable(this, isEdit);
        StockHelper.runOnUiThread(r, activity);

        DataKey displayKey = DataKey.None;
        SortOrder displayOrder = SortOrder.None;
        // In Edit mode the comparator gets DataKey.None and SortOrder.None, so no column sort
        // applies. The table's own sortKey and sortOrder are left untouched, so returning to
        // Normal mode sorts by them again.
        if(tableView != null && !isEdit)
        {
            displayKey = tableView.sortKey;
            displayOrder = tableView.sortOrder;
        }

        Collections.sort(displayedOrders, new OrderComparator(OrderBookFragment.this, displayKey, displayOrder));
        if(tableAdapter != null)
        {
            // The adapter receives the selection, the sort state and the rows in one pass, and the
            // visible rows are redrawn at the end.
            if(modeChanged)
            {
                tableAdapter.setSortState(currentLayout());
            }

            ArrayList<String> keys = selectedKeys;
            tableAdapter.selectedIds.clear();
            if(keys != null && keys.size() > 0)
            {
                tableAdapter.selectedIds.addAll(keys);
            }

            tableAdapter.sortOrder = displayOrder;
            tableAdapter.columnType = displayKey;
            tableAdapter.updateLists(displayedOrders, toLoadedQuotes(new ArrayList<String>(quoteCache.keySet())));
        }

        if(tableView != null)
        {
            tableView.refreshVisibleRows();
        }
    }

    public final void updateSelectionHeader()
    {

        // isValid compares the number of selected keys with the number of displayed orders whose
        // checked flag is set. For example, 3 keys and 3 checked orders pick the CHECKNONE image,
        // while 3 keys and 2 checked orders pick CHECKALL.
        ArrayList<OrderInfo> cached = getCheckedOrders();
        boolean isValid = (selectedKeys.size() == cached.size());
        // Locale.US fixes the digit formatting of the count, which comes first, followed by a
        // space and the LBL_SELECTED text.
        String title = String.format(Locale.US, "%d %s", selectedKeys.size(), StockHelper.getResString(StringRes.LBL_SELECTED));

        int resId = isValid ? ThemeKey.DRAW_BTN_CHECKNONE_TITLE : ThemeKey.DRAW_BTN_CHECKALL_TITLE;

        setTextNoStyle(header.captionLabel, title);

        ImageButton btnA = header.firstImageButton;
        if(resId != Integer.MIN_VALUE)
        {
            // The select-all button's image is changed on the UI thread through ButtonUpdater.
            Runnable r = new ButtonUpdater(OrderBookFragment.this, btnA, resId);
            StockHelper.runOnUiThread(r, activity);
        }
    }

    public final ArrayList<OrderInfo> getCheckedOrders()
    {
        // Reads each order's own checked flag, not selectedKeys, while holding a lock on
        // displayedOrders; null rows are skipped.
        ArrayList<OrderInfo> results = new ArrayList<OrderInfo>();
        synchronized(this.displayedOrders)
        {
            for(OrderInfo order : displayedOrders)
            {
                if(order != null && order.checked)
                {
                    results.add(order);
                }
            }
        }

        return results;
    }

    public final TableRow currentLayout()
    {
        boolean isEdit = (editMode == OrderViewMode.Edit);

        // Outside IsVietnam each display mode maps to one fixed layout, regardless of futuresMode
        // and editMode. In IsVietnam the stock cases return the cached copy in Edit mode and the
        // base layout otherwise.
        switch(displayMode.ordinal())
        {
            // In IsVietnam, a futures account in this mode falls through to historyLayout.
            case 7:
                if(!IsVietnam)
                {
                    return futuresDetailLayout;
                }
                if(!futuresMode)
                {
                    return isEdit ? cachedFuturesCancelLayout : futuresCancelLayout;
                }
                break;

            // For this mode IsVietnam futures accounts get outstandingLayout and stock accounts
            // the stock layout, with no fall-through.
            case 8:
                if(!IsVietnam)
                {
                    return amendLayout;
                }
                if(futuresMode)
                {
                    return outstandingLayout;
                }
                return isEdit ? cachedStockLayout : stockLayout;

            // Covers every other display mode; an IsVietnam futures account here also ends at
            // historyLayout. For example, IsVietnam with futuresMode true in the default mode
            // returns historyLayout.
            default:
                if(!IsVietnam)
                {
                    return orderBookLayout;
                }
                if(!futuresMode)
                {
                    return isEdit ? cachedMultiCancelLayout : multiCancelLayout;
                }
                break;
        }

        return historyLayout;
    }

    @Override
    public void setPendingClose()
    {
        // Marks the screen as active and builds its state: rows sized, client taken from
        // infoSession, sessions subscribed, then the order list reloaded with list requests.
        isPendingClose = true;
        if(this.tableView != null)
        {
            this.tableView.setActive(true);
        }

        final int rowSize = StockHelper.getFooterHeight(this.displayMode);
        Runnable resizeList = new ResizeListItemRunnable(this, rowSize);
        StockHelper.runOnUiThread(resizeList, activity);

        // pendingCode and futuresMode are refreshed from the session first, because
        // reloadOrderList and refreshOrders read both.
        pendingCode = infoSession.clientId;
        futuresMode = StockHelper.isFutures(pendingCode);

        tradeSession.subscribe(this, DataKey.Orders);
        tradeSession.subscribe(this, DataKey.FuturesOrders);
        infoSession.subscribe(this, DataKey.CurrClientID);

        synchronized(orders)
        {
            // Each held order is unsubscribed and subscribed again to LastInstrTime and Exchange,
            // the same keys reloadOrderList gives to new orders.
            for(OrderInfo order : orders)
            {
                order.removeSubscriber(this);
                order.subscribe(this, DataKey.LastInstrTime);
                order.subscribe(this, DataKey.Exchange);
            }
        }

        reloadOrderList(futuresMode ? DataKey.FuturesOrders : DataKey.Orders, this.tradeSession, true);
    }

    public final ArrayList<Quote> toLoadedQuotes(ArrayList<String> codes)
    {
        // A null list gives an empty result. Otherwise one quote is returned per non-null code, in
        // the order of the codes.
        ArrayList<Quote> quotes = new ArrayList<Quote>();
        if(codes == null)
        {
            return quotes;
        }

        // The lock is taken on the list passed in; refreshOrders and setEditMode pass a new copy
        // of the cache keys.
        synchronized(codes)
        {
            if(codes.size() > 0)
            {
                for(String priceLk : codes)
                {
                    if(priceLk != null)
                    {
                        Quote q = findQuote(priceLk);
                        if(q == null)
                        {
                            // A code missing from the cache gets a new empty Quote when the
                            // network is ready, or the session's quote item otherwise; it is not
                            // added to quoteCache here.
                            if(isNetworkReady())
                            {
                                q = new Quote(priceLk);
                            }
                            else
                            {
                                q = sessionState.getQuoteItem(priceLk, true);
                            }
                        }

                        quotes.add(q);
                    }
                }
            }

            return quotes;
        }
    }

    public final Quote findQuote(String priceLk)
    {
        if(StringUtils.isEmpty(priceLk))
        {
            return null;
        }

        // The scan compares each cached quote's code with isSameSymbol and returns the first
        // match, or null. HashMap iteration order is unspecified, so when two cached quotes match,
        // which one is returned is not fixed.
        Quote q = null;
        synchronized(this.quoteCache)
        {
            for(Quote cached : quoteCache.values())
            {
                if(cached != null && StockHelper.isSameSymbol(cached.code, priceLk))
                {
                    q = cached;
                    break;
                }
            }
        }

        return q;
    }

    @Override
    public void onDataReady()
    {
        if(this.tableView == null || this.tableAdapter == null)
        {
            return;
        }

        // Before the view is measured, getMeasuredWidth and getMeasuredHeight return 0, so the
        // tile size is only meaningful once layout has run.
        int fW = this.tableView.getMeasuredWidth();
        int fH = this.tableView.getMeasuredHeight();
        this.tableAdapter.setTileSize(fW, fH);

        this.tableView.reloadLayout();
    }

    @Override
    public void onValueEntered(OtpFragment tag, String action, Boolean gotVal)
    {
    }

    @Override
    public void onLoadMore()
    {
    }

    @Override
    public void onZoomRequested()
    {
    }

    @Override
    public void onMenuRequested()
    {
    }

    @Override
    public void onOrderUpdated(WatchlistFragment source, PageId action, RequestBase request)
    {
    }

    @Override
    public void onVisibilityChanged(WatchlistFragment source, boolean visible)
    {
    }

    @Override
    public void onTradeEvent(PanelLayout layout, DeepLinkTarget page, ScreenMode mode, String code)
    {
    }

    @Override
    public void onDateChanged(WatchlistFragment source, Date date, boolean changed)
    {
    }

    @Override
    public void onSizeChanged(WatchlistFragment source, int index, boolean selected)
    {
    }

    @Override
    public void onLanguageChanged(Language language)
    {
        // After the base language is applied, the title, the selection count text and the table
        // are rewritten in the new language.
        applyLanguage();
        setTextResource(titleView, StringRes.TT_ORDER_BOOK);
        updateSelectionHeader();
        if(this.tableView != null)
        {
            tableView.onDataUpdated(language);
        }
    }

    @Override
    public void onThemeChanged(CardTier theme)
    {
        super.onThemeChanged(theme);

        // Theme-dependent images and colors are read again for the confirm and cancel buttons, the
        // title, the caption and the separator, and the table rows are then given the new theme.
        setImageResource2(header.secondImageButton, ThemeKey.DRAW_BTN_CONFIRM_TITLE);
        setImageResource2(header.thirdImageButton, ThemeKey.DRAW_BTN_CANCEL_TITLE);
        setTextColorRes(titleView, ThemeKey.FGCOLOR_TEXT_TITLE);

        int c = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        setTextColorOnView(header.captionLabel, c);

        c = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
        View v = header.separatorView;
        if(v != null)
        {
            v.setBackgroundColor(c);
        }

        if(this.tableView != null)
        {
            tableView.notifyRowData(theme);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
