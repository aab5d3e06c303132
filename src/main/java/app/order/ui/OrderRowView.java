/*
 * Table row showing one order and its stock quote. setData subscribes the row to the order for the
 * keys in columns and to the quote for the keys in detailColumns, and onItemClicked routes each
 * change back to the binder for that key. build rebinds every column at once, using empty
 * placeholders when no data is set. createCell keeps a reference to each cell widget in views so
 * the binders can write to them. Button state and colours are posted with
 * StockHelper.runOnUiThread, while text goes through the base class helpers.
 */
package app.order.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.account.model.OrderInfo;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.Country;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.OrderStatusCode;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.galratix.chart.StockNameView;
import app.table.list.CellData;
import app.table.list.CellType;
import app.table.list.TableBase;
import app.ui.DrawableRes;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.compat.StringUtils;

public class OrderRowView extends TableBase implements ItemCallback {
    /**
     * Cell widgets found by createCell; any entry stays null until its column's cell has been
     * created.
     */
    public final OrderRowViews views;
    /**
     * Order keys this row subscribes to and rebinds in build, in this order.
     */
    public final ArrayList columns;
    public final ArrayList detailColumns;
    /**
     * Current order, or null; replaced only through setData so that subscriptions stay paired.
     */
    public OrderInfo order;
    /**
     * Current quote, or null; bindRecordColumn reads it for order type, exchange and price codes.
     */
    public Quote detail;
    /**
     * Chooses the checked or unchecked image in applyColors.
     */
    public boolean checked;

    public OrderRowView(Activity activity, ViewGroup group) {
        super(activity, group);
        columns = new ArrayList();
        views = new OrderRowViews();
        order = null;
        detailColumns = new ArrayList();
        detail = null;
        checked = false;
        // Phones use a single row 40 units high.
        if (appSettings.deviceSize == DeviceType.Phone) {
            rowHeight = 40;
            rowCount = 1;
        }
        columns.clear();
        columns.add(DataKey.SMF);
        columns.add(DataKey.StockCode);
        columns.add(DataKey.Price);
        columns.add(DataKey.Qty);
        columns.add(DataKey.FlagAvgPrice);
        columns.add(DataKey.AvgPrice);
        columns.add(DataKey.ExecQty);
        // Hong Kong shows the plain status, and every other region shows the detailed status.
        if (appSettings.region == Country.HK) {
            columns.add(DataKey.Status);
        } else {
            columns.add(DataKey.StatusDetail);
        }
        columns.add(DataKey.OrderType);
        columns.add(DataKey.Origin);
        columns.add(DataKey.IsAllowAmendOrCancel);
        columns.add(DataKey.CancelledQty);
        columns.add(DataKey.ExecutedPrice);
        columns.add(DataKey.Outstanding);
        columns.add(DataKey.InputTime);
        columns.add(DataKey.LastInstrTime);
        columns.add(DataKey.SysOrderID);
        columns.add(DataKey.OriginalQty);
        // Quote-side keys: index type, long name and exchange.
        detailColumns.clear();
        detailColumns.add(DataKey.IndexType);
        detailColumns.add(DataKey.LongName);
        detailColumns.add(DataKey.Exchange);
    }

    /**
     * Writes one quote-derived cell. It returns early for a null quote or DataKey.None, so a
     * LongName call made while detail is null does nothing.
     */
    public final void bindDetailColumn(DataKey dataKey, Quote quote) {
        boolean futures = false;
        CellStyle cellStyle = CellStyle.StyleDefCap;
        if (quote == null || dataKey == DataKey.None) {
            return;
        }

        // Computed but not read again in this method.
        futures = StockHelper.isFuturesCode(quote.code);
        Exchange longName = StockHelper.getExchange(quote.code);

        // Text switches to the value style whenever the bound order allows amend or cancel.
        if (order != null && order.allowAmendOrCancel) {
            cellStyle = CellStyle.StyleVal;
        }
        switch (dataKey) {
            default: {
                return;
            }

            case LongName: {
                // The exchange label is shown only when the market label for the exchange parsed
                // from the quote code is non-blank.
                int visibility = (!StringUtils.isBlank(ValueFormat.getMarketButtonLabel(longName)) ? View.VISIBLE : View.INVISIBLE);

                // When the stock code cell is a StockNameView, its value and change views replace
                // the separate name and exchange cells.
                showTextWithType(
                        views.stockNameView != null ? views.stockNameView.views.valueView : views.nameText
                        , quote.longNameHolder.get(appSettings.language)
                        , cellStyle);

                showTextWithType(
                        views.stockNameView != null ? views.stockNameView.views.changeView : views.exchangeText
                        , ValueFormat.getMarketButtonLabel(longName)
                        , cellStyle);

                StockHelper.runOnUiThread(new TextVisibilityTask(this, visibility), activity);

                return;
            }

            // Reaches bindRecordColumn with the current order, which returns at once when no order
            // is bound.
            case Exchange: {
                // the order type label depends on the quote's exchange
                bindRecordColumn(DataKey.OrderType, order);
                return;
            }

            case IndexType: {
                postTask(views.indexIcon, CellStyle.IndexType, quote.indexType);
                return;
            }
        }
    }

    /**
     * Lets the base class build the cell, then stores a typed reference by sort key; the returned
     * view may be a substituted one.
     */
    @Override
    public View createCell(CellData cellData, int position) {
        View view = super.createCell(cellData, position);

        switch (cellData.sortKey) {
            case BtnCheck:
                views.checkButton = (ImageButton) view;
                views.checkButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_UNCHECKED));
                // The check button is drawn at 60% scale.
                views.checkButton.setScaleX(0.6F);
                views.checkButton.setScaleY(0.6F);
                // The click listener keeps the cell position passed in here.
                views.checkButton.setOnClickListener(new CheckClickListener(this, position));
                break;
            case BtnDetail:
                views.detailButton = (ImageButton) view;
                if (views.detailButton != null) {
                    views.detailButton.setImageResource(DrawableRes.btn_ob_detail);
                    views.detailButton.setOnClickListener(new DetailClickListener(this));
                    break;
                }
                break;
            case BtnAmend:
                views.amendButton = (ImageButton) view;
                if (views.amendButton != null) {
                    views.amendButton.setImageResource(DrawableRes.btn_ob_amend);
                    views.amendButton.setOnClickListener(new AmendClickListener(this));
                    break;
                }
                break;
            case BtnCancel:
                views.cancelButton = (ImageButton) view;
                if (views.cancelButton != null) {
                    views.cancelButton.setImageResource(DrawableRes.btn_ob_cancel);
                    views.cancelButton.setOnClickListener(new CancelClickListener(this));
                    break;
                }
                break;
            case BtnRetype:
                views.retypeButton = (ImageButton) view;
                if (views.retypeButton != null) {
                    views.retypeButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_OB_RETYPE));
                    views.retypeButton.setOnClickListener(new RetypeClickListener(this));
                    break;
                }
                break;

            case LongName:
                views.nameText = (TextView) view;
                break;

            case SMF:
                views.sideText = (TextView) view;
                break;

            case StockCode:
                // For a View-type cell, a new StockNameView is returned in place of the base cell,
                // and the name, code and exchange text are routed into it.
                if (cellData.cellType == CellType.View) {
                    views.stockNameView = new StockNameView(activity);
                    view = views.stockNameView;
                } else {
                    views.codeText = (TextView) view;
                }
                break;

            case StatusDetail:
            case Status:
                views.statusText = (TextView) view;
                break;

            case Price:
                views.priceText = (TextView) view;
                break;

            case Qty:
                views.qtyText = (TextView) view;
                break;

            case ExecQty:
                views.execQtyText = (TextView) view;
                break;

            case AvgPrice:
                views.avgPriceText = (TextView) view;
                break;

            case ExecutedPrice:
                views.execPriceText = (TextView) view;
                break;

            case CancelledQty:
                views.cancelledQtyText = (TextView) view;
                break;

            case OriginalQty:
                views.originalQtyText = (TextView) view;
                break;

            case Outstanding:
                views.outstandingText = (TextView) view;
                break;

            case Exchange:
                views.exchangeText = (TextView) view;
                break;

            case Origin:
                views.originText = (TextView) view;
                break;

            case OrderType:
                views.orderPriceText = (TextView) view;
                break;

            case SysOrderID:
                views.orderKeyText = (TextView) view;
                break;

            // Input and last instruction times can wrap to two lines and are cut off with an
            // ellipsis at the end.
            case InputTime:
                views.inputTimeText = (TextView) view;
                views.inputTimeText.setMaxLines(2);
                views.inputTimeText.setSingleLine(false);
                views.inputTimeText.setEllipsize(TextUtils.TruncateAt.END);
                break;

            case LastInstrTime:
                views.lastInstrTimeText = (TextView) view;
                views.lastInstrTimeText.setMaxLines(2);
                views.lastInstrTimeText.setSingleLine(false);
                views.lastInstrTimeText.setEllipsize(TextUtils.TruncateAt.END);
                break;
            // Falls through to default, which only breaks.
            case IndexType:
                views.indexIcon = (ImageView) view;
            default:
                break;
        }

        return view;
    }

    /**
     * Rebinds every column, using an OrderInfo built from null and a Quote with an empty code when
     * no data is bound, so the cells are redrawn from those placeholders. animationsEnabled is
     * cleared for each loop and set again after it.
     */
    @Override
    public void build() {
        OrderInfo currentOrder = (order != null) ? order : new OrderInfo(null);
        animationsEnabled = false;
        for (DataKey column : (ArrayList<DataKey>) columns) {
            bindRecordColumn(column, currentOrder);
        }

        animationsEnabled = true;
        Quote currentDetail = (detail != null) ? detail : new Quote("");
        animationsEnabled = false;
        for (DataKey column : (ArrayList<DataKey>) detailColumns) {
            bindDetailColumn(column, currentDetail);
        }

        animationsEnabled = true;
    }

    /**
     * Reapplies the theme-dependent images, then calls build so every cell is styled again.
     */
    @Override
    public void applyColors(CardTier theme) {
        super.applyColors(theme);

        if (views.checkButton != null) {
            views.checkButton.setImageResource(StockHelper.getThemeResId(checked ? ThemeKey.DRAW_BTN_CHECKED : ThemeKey.DRAW_BTN_UNCHECKED));
        }

        if (views.retypeButton != null) {
            views.retypeButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_OB_RETYPE));
        }

        if (views.stockNameView != null) {
            views.stockNameView.views.changeView.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.DRAW_BORDER_VAL));
        }

        build();
    }

    /**
     * Writes one order-derived cell. Several keys trigger others: SMF rebinds status, OrderType
     * rebinds the amend button and price, and IsAllowAmendOrCancel rebinds most columns. Returns
     * on a null order or DataKey.None.
     */
    public final void bindRecordColumn(DataKey dataKey, OrderInfo order) {
        if (order == null) {
            return;
        }

        String orderSideCelValue = "";

        TextView orderSideCelText = null;
        boolean vn = (appSettings.region == Country.VN);
        boolean hk = (appSettings.region == Country.HK);

        // StyleDefCap by default and StyleVal when the order allows amend or cancel; StockCode
        // outside Vietnam and a flagged average price override it.
        CellStyle cellStyle = CellStyle.StyleDefCap;

        if (order != null && order.allowAmendOrCancel) {
            cellStyle = CellStyle.StyleVal;
        }

        if (dataKey == DataKey.None) {
            return;
        }

        switch (dataKey) {
            default: {
                return;
            }

            case Status:
            case StatusDetail: {
                OrderStatusCode orderSideCel = null;

                switch (dataKey) {
                    case StatusDetail:
                        orderSideCel = order.statusDetail;
                        break;

                    default:
                        orderSideCel = order.status;
                        break;
                }

                // The status text is set directly, and its colour is applied afterwards on the UI
                // thread from the same status code and order.
                showText(views.statusText, ValueFormat.getOrderStatusLabel(orderSideCel, false));
                StockHelper.runOnUiThread(new OrderUpdateTask(this, orderSideCel, order), activity);
                return;
            }

            case SMF: {
                // With indicators hidden, the side is written as a text label; otherwise a BuySell
                // indicator is posted for the sell method.
                if (indicatorHidden) {
                    showTextWithTypeAndValue(
                            views.sideText
                            , ValueFormat.getOrderSideLabel(order.sellMethod, true)
                            , CellStyle.BuySell
                            , order.sellMethod);
                } else {
                    this.postTask
                            (
                                    views.sideText
                                    , CellStyle.BuySell
                                    , order.sellMethod
                            );
                }

                // The side change also refreshes status, using the detailed status in Vietnam and
                // the plain status elsewhere.
                bindRecordColumn((vn ? DataKey.StatusDetail : DataKey.Status), order);

                return;
            }

            case BtnAmend: {
                // Amend is disabled unless the order allows it, its market is neither SSE nor
                // SZSE, and its type code is non-null and not "211" or "212"; any other code
                // enables it.
                if (!order.allowAmendOrCancel || order.market == Exchange.SSE || order.market == Exchange.SZSE || order.orderTypeCode == null || order.orderTypeCode.equals("212") || order.orderTypeCode.equals("211")) {
                    StockHelper.runOnUiThread(
                            new ButtonEnabler(
                                    this
                                    , false
                            )
                            , activity);
                } else {
                    StockHelper.runOnUiThread(
                            new ButtonEnabler(
                                    this
                                    , true
                            )
                            , activity);
                }

                return;
            }

            case BtnCheck: {
                // The check button's visibility follows the order's amend or cancel permission.
                StockHelper.runOnUiThread(new ButtonVisibilityTask(this, order.allowAmendOrCancel), activity);
                return;
            }

            case IsAllowAmendOrCancel: {
                // the permission changes the cell style, so the dependent columns are redrawn
                StockHelper.runOnUiThread(new ButtonEnabledTask(this, order.allowAmendOrCancel), activity);
                bindRecordColumn(DataKey.BtnCheck, order);
                bindRecordColumn(DataKey.BtnAmend, order);
                bindRecordColumn(DataKey.StockCode, order);
                bindRecordColumn(DataKey.Origin, order);
                bindRecordColumn(DataKey.Price, order);
                bindRecordColumn(DataKey.ExecQty, order);
                bindRecordColumn(DataKey.Qty, order);
                bindRecordColumn(DataKey.OrderType, order);
                bindRecordColumn(DataKey.AvgPrice, order);
                bindRecordColumn(DataKey.Outstanding, order);
                bindRecordColumn(DataKey.CancelledQty, order);
                bindRecordColumn(DataKey.OriginalQty, order);
                bindRecordColumn(DataKey.ExecutedPrice, order);
                bindRecordColumn(DataKey.InputTime, order);
                bindRecordColumn(DataKey.LastInstrTime, order);
                bindRecordColumn(DataKey.SysOrderID, order);
                // Uses the current quote, not the order passed in; nothing happens when detail is
                // null.
                bindDetailColumn(DataKey.LongName, detail);
                return;
            }

            case InputTime: {
                showTextWithType
                        (
                                views.inputTimeText
                                , ValueFormat.formatDate(QuoteField.InputTime, order.inputTime)
                                , cellStyle
                        );

                return;
            }

            case Origin: {
                showTextWithType
                        (
                                views.originText
                                , ValueFormat.formatLabel(QuoteField.Origin, order.origin)
                                , cellStyle
                        );

                return;
            }

            case OrderType: {
                // The amend button and price both depend on the order type code, so they are
                // refreshed first.
                bindRecordColumn(DataKey.BtnAmend, order);

                bindRecordColumn (DataKey.Price, order);

                // The order price code and exchange name both come from the quote, so without one
                // these two cells keep their previous text.
                if (detail == null) {
                    return;
                }

                showTextWithType
                        (
                                views.orderPriceText
                                , ValueFormat.getOrderPriceCode(detail.exchange, order.orderTypeCode)
                                , cellStyle
                        );

                showTextWithType
                        (
                                views.exchangeText
                                , ValueFormat.getExchangeName(detail.exchange, "")
                                , cellStyle
                        );

                return;
            }

            case Price: {
                // Hong Kong: NaN shows an empty cell, 0.0 shows the market price label, and any
                // other value is formatted. For example, a price of 0.0 displays the market price
                // label.
                if (hk) {
                    if (Double.isNaN(order.price)) {
                        orderSideCelValue = "";
                    } else if (order.price == 0.0) {
                        orderSideCelValue = StockHelper.getResString(StringRes.LBL_MARKET_PRICE);
                    } else {
                        orderSideCelValue = ValueFormat.formatValue(QuoteField.FormatTablePrice, order.price);
                    }
                } else if (!StockHelper.isAllowedCode(order.orderTypeCode)) {
                    // For type codes that are not allowed, the cell shows a price code resolved
                    // through the quote's trade exchange, or stays empty when there is no quote.
                    if (detail != null) {
                        orderSideCelValue = ValueFormat.getOrderPriceCode(detail.tradeExchangeCode, order.orderTypeCode);
                    }
                } else {
                    orderSideCelValue = ValueFormat.formatValue(QuoteField.FormatTablePrice, order.price);
                }
                showTextWithType(views.priceText, orderSideCelValue, cellStyle);
                return;
            }

            case Qty: {
                showTextWithType
                        (
                                views.qtyText
                                , ValueFormat.formatValue(QuoteField.FormatQty, order.qty)
                                , cellStyle
                        );

                return;
            }

            case ExecQty: {
                showTextWithType
                        (
                                views.execQtyText
                                , ValueFormat.formatValue(QuoteField.FormatQty, order.execQty)
                                , cellStyle
                        );

                return;
            }

            case Outstanding: {
                showTextWithType
                        (
                                views.outstandingText
                                , ValueFormat.formatValue(QuoteField.FormatQty, order.outstanding)
                                , cellStyle
                        );

                return;
            }

            case CancelledQty: {
                showTextWithType
                        (
                                views.cancelledQtyText
                                , ValueFormat.formatValue(QuoteField.FormatQty, order.cancelledQty)
                                , cellStyle
                        );

                return;
            }

            case OriginalQty: {
                showTextWithType
                        (
                                views.originalQtyText
                                , ValueFormat.formatValue(QuoteField.FormatQty, order.originalQty)
                                , cellStyle
                        );

                return;
            }

            case ExecutedPrice: {
                showTextWithType
                        (
                                views.execPriceText
                                , ValueFormat.formatValue(QuoteField.FormatExecPrice, order.executedPrice)
                                , cellStyle
                        );

                return;
            }

            // The empty block has no break, so FlagAvgPrice falls through and renders the same
            // average price cell.
            case FlagAvgPrice: {
            }

            case AvgPrice: {
                String avgPriceText = ValueFormat.formatValue(QuoteField.FormatTablePrice, order.avgPrice);

                // the average price flag only applies to orders with an allowed type code
                short avgPriceFlag = 0;
                if (StockHelper.isAllowedCode(order.orderTypeCode)) {
                    avgPriceFlag = order.flagAvgPrice;
                }
                // For example, an allowed type code with flagAvgPrice 1 uses the FlagAvgPrice
                // style with value 1; a type code that is not allowed forces the flag to 0 and
                // keeps the normal style.
                CellStyle avgPriceStyle = avgPriceFlag != 0 ? CellStyle.FlagAvgPrice : cellStyle;

                showTextWithTypeAndValue
                        (
                                views.avgPriceText
                                , avgPriceText
                                , avgPriceStyle
                                , avgPriceFlag
                        );
                return;
            }

            case LastInstrTime: {
                showTextWithType
                        (
                                views.lastInstrTimeText
                                , ValueFormat.formatDate(QuoteField.InputTime, order.lastInstrTime)
                                , cellStyle
                        );
                return;
            }

            case SysOrderID: {
                orderSideCelValue = order.orderKey;
                orderSideCelText = views.orderKeyText;

                showTextWithType(orderSideCelText, orderSideCelValue, cellStyle);
                return;
            }

            case StockCode: {
                // Writes into the StockNameView's name view when createCell substituted one.
                orderSideCelText = (views.stockNameView != null) ? views.stockNameView.views.nameView : views.codeText;
                orderSideCelValue = order.stockCode;

                // Outside Vietnam the stock code keeps the default style, even for amendable
                // orders.
                if (!vn) {
                    cellStyle = CellStyle.StyleDefCap;
                }

                showTextWithType(orderSideCelText, orderSideCelValue, cellStyle);
                return;
            }
        }
    }

    /**
     * Drops the subscriptions to the order and the quote without rebuilding the cells.
     */
    @Override
    public void finalize() throws Throwable {
        setData(null, null, false);
        super.finalize();
    }

    /**
     * Subscription callback: an order change rebinds the matching order column, and a quote change
     * rebinds the matching detail column.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry subscriptionRegistry, DataKey dataKey) {
        if (subscriptionRegistry instanceof OrderInfo) {
            bindRecordColumn(dataKey, (OrderInfo) subscriptionRegistry);
        } else if (subscriptionRegistry instanceof Quote) {
            bindDetailColumn(dataKey, (Quote) subscriptionRegistry);
        }
    }

    /**
     * The language argument is not read; build rereads appSettings.language through the quote's
     * long name.
     */
    @Override
    public void setLanguage(Language language) {
        build();
    }

    /**
     * Each existing subscription is removed before the new value is stored, so the row never stays
     * subscribed to an object it no longer shows. Passing the same order again unsubscribes it and
     * then subscribes it again.
     */
    public void setData(OrderInfo order2, Quote actvityStockDetail, boolean build) {
        if (order != null) {
            order.removeSubscriber(this);
            order = null;
        }

        if (order2 != null) {
            order = order2;
            // The order subscribes the row for the keys in columns, and the quote below for the
            // keys in detailColumns.
            order2.subscribeAll(this, columns);
        }

        if (detail != null) {
            detail.removeSubscriber(this);
            detail = null;
        }

        if (actvityStockDetail != null) {
            detail = actvityStockDetail;
            actvityStockDetail.subscribeAll(this, detailColumns);
        }

        // Callers that only clear the row, such as bindItem and finalize, pass false and skip the
        // rebuild.
        if (build) {
            build();
        }
    }
}
