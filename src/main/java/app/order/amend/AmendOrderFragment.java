/*
 * Lets the user change the price and quantity of an existing order while keeping the screen in
 * step with live data. setProduct subscribes to the order (an OrderInfo held in product) and to
 * the quote of its instrument (a Quote held in orderInfo). Changes from either arrive through
 * onItemClicked, which routes them to updateProductField or updateOrderField; those redraw labels
 * and also pick up the tick-size code and lot size. Each input keeps a committed number
 * (price1..price3, qty) beside a text buffer that the number pad edits. Number-pad callbacks go
 * through applyInput, which uses commitCurrentInput to turn the buffer into a tick-normalized
 * value and then moves inputMode to the next field. The stepper buttons also commit first and then
 * step through normalizePrice, so they always start from the last value the user typed.
 */
package app.order.amend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.compat.StringUtils;
import app.config.loader.TickSizeTable;
import app.common.language.Language;
import app.data.context.Quote;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.numpad.InputType;
import app.numpad.NumPadMode;
import app.numpad.TextCallback;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.trade.enums.MessageType;
import app.account.model.OrderInfo;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.util.TextUtil;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.model2.Instrument;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Amend-order screen. It keeps up to three price inputs and one quantity input in step with the
 * selected order (OrderInfo) and its quote. It also drives the shared number pad through inputMode.
 */
public class AmendOrderFragment extends WatchlistFragment implements TextCallback {

    /**
     * Holds the widgets bound in onCreateView; every update method writes through it, and the
     * theme and listener code null-check its members because they exist only after inflation.
     */
    public final QuoteVNViews views = new QuoteVNViews();
    /**
     * Holds an order id that has arrived but has not yet been looked up; onResume resolves it only
     * while no product is set, and setProduct and onPause clear it.
     */
    public String pendingCode2;
    /**
     * Shared number pad taken from the application's provider in onActivityCreated; its callback
     * points at this fragment only while setNumPadActive(true) is in force, and onDestroyView
     * drops it.
     */
    public TCUCNumPadView numPad;
    /**
     * Quote keys that setProduct subscribes and redraws; it is rebuilt by initDetailFields and
     * locked while it is filled or iterated.
     */
    public final ArrayList detailFields = new ArrayList();
    /**
     * Order keys that setProduct subscribes and redraws; it is rebuilt by initOrderFields under
     * the same lock.
     */
    public final ArrayList<DataKey> orderFields = new ArrayList<DataKey>();

    /**
     * The Quote subscribed for the order's instrument; its priceDivisor converts between the
     * stored prices and the raw units the tick table works in, and normalizePrice returns NaN
     * while it is null.
     */
    public Quote orderInfo = null;
    /**
     * The OrderInfo being amended; null means no order is shown, and isStopOrder,
     * isConditionalOrder and the market-price test all read its orderTypeCode.
     */
    public OrderInfo product = null;
    /**
     * Committed quantity; adjustQty keeps it at a multiple of qtyStep, while commitCurrentInput
     * accepts a typed value below one step as it stands.
     */
    public long qty = 0;
    /**
     * Lot size used for stepping and rounding quantity; the constructor and the lot branch of
     * updateOrderField keep it at 1 or more, which the divisions by it need.
     */
    public long qtyStep = 1;
    /**
     * Tick-size code handed to TickSizeTable.normalize; it is null until a quote supplies a spread
     * code, and it keeps its last value when a quote has none.
     */
    public String tickSize = null;
    /**
     * Gates the three price steppers; set through setTradingEnabled, which also posts the matching
     * button states.
     */
    public boolean tradingEnabled = true;
    /**
     * Gates the quantity steppers; the constructor sets it true, and applyInput reads it when the
     * quantity field is finished.
     */
    public boolean qtyEnabled = true;
    // 0..2: price inputs 1..3, 3: quantity, 4: no active input
    public int inputMode = 0;
    /**
     * Committed prices in display units, which is the raw value divided by the quote's
     * priceDivisor; zero or NaN means no price and shows as blank.
     */
    public double price1 = Double.NaN;
    public double price2 = Double.NaN;
    public double price3 = Double.NaN;
    /**
     * Edit buffers the number pad fills; refreshInput seeds the active one from its committed
     * value, and commitCurrentInput parses it back.
     */
    public String price1Text = null;
    public String price2Text = null;
    public String price3Text = null;
    public String qtyText = null;

    /**
     * Starts with blank prices and buffers, no active input (mode 4), and a quantity of 1 for
     * derivatives or 0 otherwise. Price stepping stays locked until the order-type branch of
     * updateProductField sees an allowed type with a positive price.
     */
    public AmendOrderFragment() {
        this.price1 = 0.0;
        this.price2 = 0.0;
        this.price3 = 0.0;
        this.inputMode = 4;
        this.qty = isDerivatives() ? 1 : 0;

        this.tickSize = null;
        this.qtyStep = 1;

        this.price1Text = "";
        this.price2Text = "";
        this.price3Text = "";
        this.qtyText = "";

        this.qtyEnabled = true;
        // Button enabling is posted to the UI thread of the current activity, because the
        // constructor may not run on it.
        StockHelper.runOnUiThread(new EnableQuantityButtonsRunnable(this), BaseApplication.currentActivity);
        // Disabled until an order is known; adjustPrice1..3 do nothing while tradingEnabled is
        // false.
        setTradingEnabled(false);

        this.mainType = DeepLinkTarget.AmendOrder;

        initDetailFields();
        initOrderFields();
    }

    /**
     * Steps price1 by one tick: a tag of "1" on the button means up, and any other tag means down.
     * The price is turned into raw units with priceDivisor, stepped by normalizePrice, and divided
     * back. For example, with divisor 1000 and price1 0, a quote with nominal 12.5 gives 12500
     * unstepped, which becomes 12.5. With no quote the result is NaN, which shows as blank.
     */
    public static void adjustPrice1(AmendOrderFragment fragment, View view) {
        boolean positive = false;
        if (fragment.tradingEnabled && view != null && (view instanceof Button)) {
            Button button = (Button) view;
            Object tag = button.getTag();
            if (tag != null && tag.equals("1")) {
                positive = true;
            }

            // Any typed value is committed before stepping, so the step starts from what the user
            // typed; the input is then closed (mode 4) and the highlight refreshed.
            fragment.commitCurrentInput();
            fragment.inputMode = 4;
            fragment.refreshInput();

            // Falls back to 1 when there is no quote, so the multiply and the divide stay paired.
            double multiplicator = 1;
            if (fragment.orderInfo != null) {
                multiplicator = fragment.orderInfo.priceDivisor;
            }

            double initValue = fragment.price1 * multiplicator;
            double priceStep = fragment.normalizePrice(initValue, positive);
            fragment.price1 = priceStep / multiplicator;
            fragment.updatePrice1Display(true);
            fragment.updatePrice1Label(true);
        }
    }

    /**
     * Same stepping as adjustPrice1, applied to the second price.
     */
    public static void adjustPrice2(AmendOrderFragment fragment, View view) {
        boolean positive = false;
        if (fragment.tradingEnabled && view != null && (view instanceof Button)) {
            Button button = (Button) view;
            Object tag = button.getTag();
            if (tag != null && tag.equals("1")) {
                positive = true;
            }

            fragment.commitCurrentInput();
            fragment.inputMode = 4;
            fragment.refreshInput();

            double multiplicator = 1;
            if (fragment.orderInfo != null) {
                multiplicator = fragment.orderInfo.priceDivisor;
            }

            double initValue;
            double priceStep;
            // For the conditional order type an unset second price (zero or negative) is first
            // seeded from price1 rather than stepped; NaN fails the <= test and so goes through
            // normalizePrice.
            if (!fragment.isConditionalOrder() || !(fragment.price2 <= 0.0)) {
                initValue = fragment.price2 * multiplicator;
                priceStep = fragment.normalizePrice(initValue, positive);
                fragment.price2 = priceStep / multiplicator;
            } else {
                fragment.price2 = fragment.price1;
            }
            fragment.updatePrice2Display(true);
            fragment.updatePrice2Label(true);
        }
    }

    /**
     * Same stepping as adjustPrice2, applied to the third price, which is seeded from price1 under
     * the same condition.
     */
    public static void adjustPrice3(AmendOrderFragment fragment, View view) {
        boolean positive = false;
        if (fragment.tradingEnabled && view != null && (view instanceof Button)) {
            Button button = (Button) view;
            Object tag = button.getTag();
            if (tag != null && tag.equals("1")) {
                positive = true;
            }

            fragment.commitCurrentInput();
            fragment.inputMode = 4;
            fragment.refreshInput();

            double multiplicator = 1;
            if (fragment.orderInfo != null) {
                multiplicator = fragment.orderInfo.priceDivisor;
            }

            double initValue;
            double priceStep;
            if (!fragment.isConditionalOrder() || !(fragment.price3 <= 0.0)) {
                initValue = fragment.price3 * multiplicator;
                priceStep = fragment.normalizePrice(initValue, positive);
                fragment.price3 = priceStep / multiplicator;
            } else {
                fragment.price3 = fragment.price1;
            }
            fragment.updatePrice3Display(true);
            fragment.updatePrice3Label(true);
        }
    }

    /**
     * Steps quantity by one lot and then rounds down to a lot multiple. With qty 250 and step 100,
     * up gives 350 and then 300. Down from 50 gives -50, which is clamped to 0.
     */
    public static void adjustQty(AmendOrderFragment fragment, View view) {
        boolean positive = false;
        if (fragment.qtyEnabled && view != null && (view instanceof Button)) {
            Button button = (Button) view;
            Object tag = button.getTag();
            if (tag != null && tag.equals("1")) {
                positive = true;
            }

            fragment.commitCurrentInput();
            fragment.inputMode = 4;
            fragment.refreshInput();


            // Any typed quantity has already been committed at this point, so stepping starts from
            // it.
            long qty_pre = fragment.qty;
            long step = fragment.qtyStep;

            long temp = 0;
            if (positive) {
                temp = qty_pre + step;
            } else {
                temp = qty_pre - step;
            }

            fragment.qty = temp;
            if (temp < 0) {
                fragment.qty = 0;
            } else {
                // Integer division truncates to whole lots; this relies on qtyStep staying at 1 or
                // more.
                fragment.qty = temp / step * step;
            }

            fragment.updateQtyDisplay(true);
            fragment.updateQtyLabel(true);
        }
    }

    /**
     * Treats the price as a market price whenever the order-type code fails
     * StockHelper.isAllowedCode; the code is passed only while input mode is not 0, and null is
     * passed otherwise.
     */
    public final boolean isMarketPrice() {
        return !StockHelper.isAllowedCode(this.inputMode != 0 && this.product != null ? this.product.orderTypeCode : null);
    }

    /**
     * Switches the screen to another order, or to none when given null. It unsubscribes the old
     * order, subscribes the new one, redraws the order fields, and loads the order's price and
     * quantity. It then swaps the quote subscription to the new instrument, requests instrument
     * info for non-derivatives, and redraws the quote fields.
     */
    public final void setProduct(OrderInfo product1) {
        // Any pending id is dropped, because an explicit order or a null now decides what is
        // shown.
        this.pendingCode2 = null;
        // The old subscription is removed before the reference changes, so callbacks for the
        // previous order stop arriving.
        if (this.product != null) {
            this.product.removeSubscriber(this);
            this.product = null;
        }
        if (product1 != null) {
            this.product = product1;
            this.initOrderFields();
            this.product.subscribeAll(this, this.orderFields);
        }
        // A blank OrderInfo stands in when no order is set, so every field is redrawn with empty
        // values rather than keeping the previous order's text.
        OrderInfo product2 = this.product;
        if (product2 == null) {
            product2 = new OrderInfo(null);
        }
        //noinspection SynchronizeOnNonFinalField
        synchronized (this.orderFields) {
            // Iteration runs under the list's lock because initOrderFields may rebuild the same
            // list.
            for (DataKey key : orderFields)
                this.updateProductField(key, product2);
        }
        if (this.product != null && this.product != null) {
            OrderSide side = this.product.bsType;
            double price = this.product.price;
            long qty = this.product.qty;
            // An edit that is still open is committed before the new order's values overwrite the
            // fields.
            if (this.product != null && (this.inputMode == 0 || this.inputMode == 1 || this.inputMode == 2 || this.inputMode == 3)) {
                this.commitCurrentInput();
            }

            boolean hasSecondPrice = this.isConditionalOrder() || this.isStopOrder();
            boolean isStopOrder = this.isStopOrder();
            double scale = this.product.priceScale;
            // The price is normalized with the tickSize that is current at this moment; once the
            // new quote's spread-code fields arrive, updateOrderField normalizes all three prices
            // again.
            if (!Double.isNaN(price)) {
                price = TickSizeTable.getInstance().normalize(this.tickSize, price * scale / scale);
                this.price1 = price;
            }
            if (!Double.isNaN(Double.NaN) && hasSecondPrice) {
                double price2 = TickSizeTable.getInstance().normalize(this.tickSize, Double.NaN * scale / scale);
                this.price2 = price2;
            }
            if (!Double.isNaN(Double.NaN) && isStopOrder) {
                double price3 = TickSizeTable.getInstance().normalize(this.tickSize, Double.NaN * scale / scale);
                this.price3 = price3;
            }
            // A negative quantity on the order leaves the current qty unchanged.
            if (qty >= 0) {
                this.qty = qty;
            }

            // Captions and displays are redrawn after the values change, because the order type
            // decides which captions appear.
            this.updateQtyLabel(true);
            this.updatePrice1Label(true);
            this.updatePrice2Label(true);
            this.updatePrice3Label(true);
            this.updatePrice1Display(true);
            this.updatePrice2Display(true);
            this.updatePrice3Display(true);
            this.updateQtyDisplay(true);

            // The second price row is shown for conditional or stop orders, and the third row only
            // for stop orders.
            boolean isVisible = this.isConditionalOrder() || this.isStopOrder();
            boolean priceMat025Visible = this.isStopOrder();
            StockHelper.runOnUiThread(new LayoutVisibilityRunnable(this, isVisible, priceMat025Visible), BaseApplication.currentActivity);
        }
        // Derivatives look up the quote by the raw stock code; other markets use a
        // realtime-formatted symbol built from code and market. With no order the code is null.
        String code = this.product != null ? (this.isDerivatives() ? this.product.stockCode : StockHelper.formatSymbol(this.product.stockCode, this.product.market, QuoteDelayMode.Realtime)) : null;

        // The new quote is fetched before the old subscription is dropped, and this local shadows
        // the orderInfo field until it is assigned.
        Quote orderInfo = this.sessionState.getQuoteItem(code, true);
        if (this.orderInfo != null) {
            this.orderInfo.removeSubscriber(this);
            this.orderInfo = null;
        }
        if (orderInfo != null) {
            this.orderInfo = orderInfo;
            this.initDetailFields();
            this.orderInfo.subscribeAll(this, this.detailFields);

            // For non-derivatives the overlay stays up until onRequestCompleted sees a matching
            // reply; if no request can be built it is hidden at once, so it cannot stay up
            // forever.
            if (!this.isDerivatives()) {
                this.setOverlayVisible(true);
                boolean requestSent = false;
                if (this.product != null) {
                    FixMessage request = RequestBuilder.instrumentInfo(this.product.stockCode, this.product.market, this.appSettings.region);
                    if (request != null) {
                        BaseRequest wrapper = new BaseRequest(this.product.requestKey);
                        wrapper.symbol = this.product.stockCode;
                        wrapper.exchange = this.product.market;
                        this.sendNetworkRequest(request, wrapper);
                        requestSent = true;
                    }
                }
                if (!requestSent) {
                    this.setOverlayVisible(false);
                }
            }
        }
        // A blank Quote stands in when there is none, so the quote labels are redrawn empty
        // instead of keeping the old instrument's text.
        Quote quote = this.orderInfo;
        if (quote == null) {
            quote = new Quote(null);
        }
        //noinspection SynchronizeOnNonFinalField
        synchronized (this.detailFields) {
            // The unchecked cast is needed because detailFields is declared as a raw ArrayList;
            // only DataKey values are added to it.
            for (DataKey key1 : (ArrayList<DataKey>) detailFields)
                this.updateOrderField(key1, quote);
        }
    }

    /**
     * Redraws the label for one order key, picked by the key's ordinal. Each branch reads its
     * value from product and either sets a TextView or posts a runnable to the UI thread. None or
     * a null product changes nothing.
     */
    public final void updateProductField(DataKey key, OrderInfo product) {
        if (product != null && !key.equals(DataKey.None)) {
            int key_ordinal = key.ordinal();
            TextView view;
            String value;
            // The exchange label is drawn from the order only while no quote is set.
            if (key_ordinal == 187) {
                if (this.orderInfo == null) {
                    Exchange market = product.market;
                    String label = ValueFormat.getMarketButtonLabel(market);
                    this.updateTextWithStyle(this.views.lblExchange, label, CellStyle.Exchange, market);
                    return;
                }
                return;
            }

            // Shows "ORN:", a CR LF line break, and then the order reference number.
            if (key_ordinal == 467) {
                view = this.views.lblOrderName;
                value = String.format("ORN:\r\n%s", product.orderRefNo);
                this.updateTextView(view, value);
                return;
            }
            // An empty validity date shows the today label. Derivatives orders flagged as T+1 get
            // "(T+1)" appended, giving the today label followed directly by "(T+1)".
            if (key_ordinal == 845) {
                String value1;
                String dateText = TextUtil.isEmptyDate(product.validity) ? StockHelper.getResString(StringRes.LBL_TODAY) : ValueFormat.formatDate(QuoteField.Date, product.validity);
                if (this.isDerivatives() && product.isOrderT1) {
                    value1 = "(T+1)";
                } else {
                    value1 = "";
                }
                String text = String.format(Locale.US, "%s%s", dateText, value1);
                this.updateTextView(this.views.lblValidity, text);
                return;
            }
            switch (key_ordinal) {
                case 469:
                    boolean isBuy = product.bsType == OrderSide.Buy;

                    StockHelper.runOnUiThread(new ConfirmButtonRunnable(this, isBuy), BaseApplication.currentActivity);
                    break;
                case 472: {
                    // The detail status is used only when the key is StatusDetail, and the plain
                    // status otherwise. Label and code are handed to a runnable for the UI thread.
                    OrderStatusCode orderStatusCode = key == DataKey.StatusDetail ? product.statusDetail : product.status;
                    final String label1 = ValueFormat.getOrderStatusLabel(orderStatusCode, false);
                    StockHelper.runOnUiThread(new StatusUpdateRunnable(this, label1, orderStatusCode, product), BaseApplication.currentActivity);
                    return;
                }
                case 473:
                    OrderStatusCode orderStatusCode = key == DataKey.StatusDetail ? product.statusDetail : product.status;
                    final String label1 = ValueFormat.getOrderStatusLabel(orderStatusCode, false);
                    StockHelper.runOnUiThread(new StatusUpdateRunnable(this, label1, orderStatusCode, product), BaseApplication.currentActivity);
                    break;
                case 479: {
                    String dateText = TextUtil.isEmptyDate(product.validity) ? StockHelper.getResString(StringRes.LBL_TODAY) : ValueFormat.formatDate(QuoteField.Date, product.validity);
                    String suffix = this.isDerivatives() && product.isOrderT1 ? "(T+1)" : "";
                    String text = String.format(Locale.US, "%s%s", dateText, suffix);
                    this.updateTextView(this.views.lblValidity, text);
                    return;
                }
                // Whether the confirm button may be used follows the order's allowAmendOrCancel
                // flag.
                case 485:
                    boolean isOn = product.allowAmendOrCancel;

                    StockHelper.runOnUiThread(new ConfirmEnableRunnable(this, isOn), BaseApplication.currentActivity);
                    break;
                case 501:
                    view = this.views.lblSymbol;
                    value = ValueFormat.formatLabel(QuoteField.FormatSymbol, product.stockCode);
                    this.updateTextView(view, value);
                    return;
                // Price stepping is enabled only for an allowed order-type code with a positive,
                // non-NaN price; any other order locks the price steppers.
                case 502:
                    boolean isAllowed1 = StockHelper.isAllowedCode(product.orderTypeCode);
                    boolean orderPriceEnabled = false;
                    if (isAllowed1) {
                        if (!(Double.isNaN(product.price) || !(product.price > 0.0))) {
                            orderPriceEnabled = true;
                        }
                    }
                    this.setTradingEnabled(orderPriceEnabled);
                    String orderTypeParam = product.orderTypeCode;

                    // Derivatives get their order-type label from ValueFormat; other markets use
                    // the session's localized text in the app language, and LBL_OT_LO is the
                    // fallback when that is empty.
                    String value1 = this.isDerivatives() ? ValueFormat.getOrderTypeLabel(orderTypeParam) : this.infoSession.getLocalizedText(orderTypeParam, this.appSettings.language);
                    if (TextUtil.isNullOrEmpty(value1)) {
                        value1 = StockHelper.getResString(StringRes.LBL_OT_LO);
                    }
                    this.updateTextView(this.views.lblOrderType, value1);
                    return;
                default:
            }
        }
    }

    /**
     * Applies one quote key: the long-name branch sets the name label, the spread-code branches
     * set tickSize and normalize the prices again, and the lot branch sets qtyStep. None or a null
     * quote is ignored.
     */
    public final void updateOrderField(DataKey key, Quote info) {
        if (!key.equals(DataKey.None) && info != null) {
            int key_ordinal = key.ordinal();
            if (key_ordinal != 171) {
                switch (key_ordinal) {
                    case 202:
                    case 370:
                        String nominal2;
                        // A non-empty tradeSpreadCode wins. Otherwise the integer spreadCode is
                        // used as decimal text, for example 3 becomes "3", unless it is
                        // Integer.MIN_VALUE, which leaves tickSize unchanged.
                        if (!TextUtil.isNullOrEmpty(info.tradeSpreadCode)) {
                            nominal2 = info.tradeSpreadCode;
                            tickSize = nominal2;
                        } else {
                            int code = info.spreadCode;
                            if (code != Integer.MIN_VALUE) {
                                nominal2 = String.format(Locale.US, "%d", code);
                                tickSize = nominal2;
                            }
                        }
                        // Each price goes into raw units, is snapped to the tick table, and comes
                        // back, so prices entered before the spread code was known follow the new
                        // table.
                        double divisor = info.priceDivisor;
                        this.price1 = TickSizeTable.getInstance().normalize(tickSize, this.price1 * divisor) / divisor;
                        this.price2 = TickSizeTable.getInstance().normalize(tickSize, this.price2 * divisor) / divisor;
                        this.price3 = TickSizeTable.getInstance().normalize(tickSize, this.price3 * divisor) / divisor;
                        updatePrice1Display(true);
                        updatePrice2Display(true);
                        updatePrice3Display(true);
                        break;
                    case 372:
                        long lot = info.tradeLotSize;
                        // A lot size of 0 or less falls back to 1, so the quantity divisions
                        // always have a non-zero divisor.
                        this.qtyStep = lot > 0 ? lot : 1;
                        updateQtyDisplay(true);
                        break;
                    default:
                }
            } else {
                // The quote's long name in the app language comes first; when it is empty,
                // derivatives look up the contract by code and other markets look up an instrument
                // with findFuturesItem. The label stays empty when neither lookup finds one.
                String name = info.longNameHolder.get(this.appSettings.language);
                if (TextUtil.isNullOrEmpty(name)) {
                    name = "";
                    if (isDerivatives()) {
                        Instrument contract = (Instrument) this.infoSession.contracts.get(info.code);

                        if (contract != null) {
                            name = contract.localNames.get(this.appSettings.language);
                        }
                    } else {
                        Instrument instrument = this.infoSession.findFuturesItem(info.code, false);
                        if (instrument != null) {
                            name = instrument.localNames.get(this.appSettings.language);
                        }
                    }
                }
                this.updateTextView(this.views.lblName, name);
            }
        }
    }

    /**
     * Picks the price1 text: a single space for a market price, the typed buffer while price1 is
     * the active input and useInput is true, and the committed price otherwise. The market-price
     * caption goes to its own label.
     */
    public final void updatePrice1Display(boolean useInput) {
        boolean isMarket = this.isMarketPrice();
        String priceLabel = "";
        // NaN and non-positive prices show as blank, not as "0".
        String mainPrice = !(Double.isNaN(this.price1) || !(this.price1 > 0.0)) ? ValueFormat.formatValue(QuoteField.TicketPrice, this.price1) : "";
        String mainPriceFormatted = !TextUtil.isNullOrEmpty(mainPrice) ? this.formatDisplayPrice(mainPrice) : "";
        // The buffer is formatted too, so the digits being typed show the same grouping as
        // committed prices.
        String inputPriceFormatted = formatDisplayPrice(this.price1Text);
        String labelText = "";
        String orderTypeCode = (this.inputMode != 0 && this.product != null ? this.product.orderTypeCode : null);
        if (!StockHelper.isAllowedCode(orderTypeCode)) {
            labelText = StockHelper.getResString(StringRes.LBL_MARKET_PRICE);
        }
        if (isMarket) {
            priceLabel = " ";
        } else if (useInput) {
            if (this.inputMode == 0) {
                priceLabel = inputPriceFormatted;
            } else {
                priceLabel = mainPriceFormatted;
            }
        } else {
            priceLabel = mainPriceFormatted;
        }
        // The special caption is shown only for a market price with a caption to show.
        final boolean show = (isMarket != false) && !TextUtil.isNullOrEmpty(labelText);
        StockHelper.runOnUiThread(new TitleVisibilityRunnable(this, show), BaseApplication.currentActivity);
        this.updateTextView(this.views.lblSpecialPrice1, labelText);
        this.updateTextView(this.views.lblPrice1, priceLabel);
    }

    /**
     * Same choice as for price1 without the market-price case; the buffer is shown only while
     * input mode is 1.
     */
    public final void updatePrice2Display(boolean useInput) {
        String priceLabel = "";
        String mainPrice = this.price2 > 0.0 ? ValueFormat.formatValue(QuoteField.TicketPrice, this.price2) : "";
        String mainPriceFormatted = !TextUtil.isNullOrEmpty(mainPrice) ? this.formatDisplayPrice(mainPrice) : "";
        String inputPriceFormatted = formatDisplayPrice(this.price2Text);
        if (useInput) {
            if (inputMode == 1) {
                priceLabel = inputPriceFormatted;
            } else {
                priceLabel = mainPriceFormatted;
            }
        } else {
            priceLabel = mainPriceFormatted;
        }
        this.updateTextView(this.views.lblPrice2, priceLabel);
    }

    public final void updatePrice3Display(boolean useInput) {
        String priceLabel = "";
        String mainPrice = this.price3 > 0.0 ? ValueFormat.formatValue(QuoteField.TicketPrice, this.price3) : "";
        String mainPriceFormatted = !TextUtil.isNullOrEmpty(mainPrice) ? this.formatDisplayPrice(mainPrice) : "";
        String inputPriceFormatted = formatDisplayPrice(this.price3Text);
        if (useInput) {
            if (inputMode == 2) {
                priceLabel = inputPriceFormatted;
            } else {
                priceLabel = mainPriceFormatted;
            }
        } else {
            priceLabel = mainPriceFormatted;
        }
        this.updateTextView(this.views.lblPrice3, priceLabel);
    }

    /**
     * Shows the committed quantity, or blank when it is 0 or less. When force is true and quantity
     * is the active input, it shows the typed buffer instead: "1500" shows formatted 1500, and
     * text that parses to 0 or less shows blank.
     */
    public final void updateQtyDisplay(boolean force) {
        String display = "";
        String unlabeledQty = "";
        String unlabeledText;
        if (this.qty > 0 && this.qtyStep > 0 && this.qty > 0) {
            long secondaryValue = this.qty / this.qtyStep;
            unlabeledText = String.format(Locale.US, "(%s)", ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(secondaryValue)));
            unlabeledQty = ValueFormat.formatValue(QuoteField.FormatQty, this.qty);
        } else if (this.qty > 0) {
            unlabeledQty = ValueFormat.formatValue(QuoteField.FormatQty, this.qty);
        }

        unlabeledText = unlabeledQty;
        // The buffer replaces the committed value only while input mode is 3.
        if ((force) && (inputMode == 3)) {
            long secondaryValue = StringUtils.parseLong(qtyText, 0L);
            unlabeledText = secondaryValue > 0 ? ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(secondaryValue)) : display;
        }

        this.updateTextView(this.views.lblQty, unlabeledText);
    }

    /**
     * Handles replies to this fragment's requests. Amend-order messages are always treated as the
     * AmendOrder request type, whatever request type the packet carries.
     */
    @Override
    public void onRequestCompleted(RootRecord record) {
        NamedRecord packet = (NamedRecord) record;
        if (packet != null) {
            RequestType requestType = packet.messageType == MessageType.AmendOrder ? RequestType.AmendOrder : packet.requestType;

            switch (requestType.ordinal()) {
                // This branch hides the overlay; a marked packet also posts CancelRefreshRunnable.
                case 4:
                    this.setOverlayVisible(false);
                    if (packet.marked) {
                        StockHelper.runOnUiThread(new CancelRefreshRunnable(this), BaseApplication.currentActivity);
                    }
                    break;
                // This branch hides the overlay only when the reply's symbol matches the current
                // order, so replies for another instrument leave it up.
                case 22: {
                    boolean matches = false;
                    if (this.product != null && StockHelper.isEquivalentSymbol(packet.symbol, this.product.stockCode)) {
                        matches = true;
                    }

                    if (matches) {
                        this.setOverlayVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Redraws all captions and the input highlight, then seeds the active buffer from its
     * committed value so the pad starts from the current number. Mode 4 seeds nothing.
     */
    public final void refreshInput() {
        int normalBackground = DrawableRes.btn_gray_highlight;
        int highlightBackground = DrawableRes.bd_orange_highlight;
        this.updatePrice1Label(true);
        this.updatePrice2Label(true);
        this.updatePrice3Label(true);
        this.updateQtyLabel(true);

        // The highlight and normal backgrounds go to a runnable that applies them to the input
        // rows on the UI thread.
        StockHelper.runOnUiThread(new TabBackgroundRunnable(this,
                highlightBackground, normalBackground), BaseApplication.currentActivity);

        switch (this.inputMode) {
            case 1:
                this.price2Text = this.formatPrice(this.price2);
                return;
            case 0:
                this.price1Text = this.formatPrice(this.price1);
                return;
            case 2:
                this.price3Text = this.formatPrice(this.price3);
                return;
            case 3:
                this.qtyText = this.formatQty(this.qty);
            default:
        }
    }

    /**
     * An enabled field shows no caption on a grey background. A disabled one shows the required
     * caption in red text (-65536 is opaque 0xFFFF0000) on a red background. The change is applied
     * on the UI thread.
     */
    public final void setPriceButtonState(Button button, boolean enable) {
        String label = enable ? "" : StockHelper.getResString(StringRes.LBL_REQUIRED);
        final String priceButtonCaption = label;
        int background = enable ? DrawableRes.btn_gray_highlight : DrawableRes.bd_red_highlight;
        int textColor = enable ? 0 : -65536;
        StockHelper.runOnUiThread(
                new ButtonStyleRunnable(this, button, background, textColor, priceButtonCaption), BaseApplication.currentActivity);
    }

    /**
     * The price1 caption depends on the order type: a trigger-price label for the conditional
     * type, a stop-gain label for the stop type, and the plain price label otherwise.
     */
    public final void updatePrice1Label(boolean enable) {
        String priceCaption = StockHelper.getResString(StringRes.LBL_PRICE);
        int id;
        if (this.isConditionalOrder()) {
            id = StringRes.LBL_TRIGGER_PRICE;
            priceCaption = StockHelper.getResString(id);
        } else if (this.isStopOrder()) {
            id = StringRes.LBL_STOP_GAIN;
            priceCaption = StockHelper.getResString(id);
        }
        this.updateTextView(this.views.lblCapPrice1, priceCaption);
        this.setPriceButtonState(this.views.btnPrice1, enable);
    }

    /**
     * The price2 caption is a lower-limit label for the conditional type, a stop-loss label for
     * the stop type, and blank otherwise, which matches the hidden row.
     */
    public final void updatePrice2Label(boolean enable) {
        String priceText;
        int id;
        if (this.isConditionalOrder()) {
            id = StringRes.LBL_INITIAL_LOWER_LIMIT;
            priceText = StockHelper.getResString(id);
        } else if (this.isStopOrder()) {
            id = StringRes.LBL_STOP_LOSS;
            priceText = StockHelper.getResString(id);
        } else {
            priceText = "";
        }
        final String priceLabel2 = priceText;
        this.updateTextView(this.views.lblCapPrice2, priceLabel2);
        this.setPriceButtonState(this.views.btnPrice2, enable);
    }

    /**
     * Only the stop type has a caption for the third price.
     */
    public final void updatePrice3Label(boolean enable) {
        String priceText;

        if (this.isStopOrder()) {
            int id = StringRes.LBL_LOWER_LIMIT;
            priceText = StockHelper.getResString(id);
        } else {
            priceText = "";
        }
        final String priceLabel3 = priceText;
        this.updateTextView(this.views.lblCapPrice3, priceLabel3);
        this.setPriceButtonState(this.views.btnPrice3, enable);
    }

    public final void updateQtyLabel(boolean enable) {
        String priceText;

        // Derivatives count contracts; other markets show a plain quantity caption.
        int id = this.isDerivatives() ? StringRes.LBL_NUM_OF_CONTRACT : StringRes.LBL_QTY;
        priceText = StockHelper.getResString(id);

        final String quantityLabel = priceText;

        this.updateTextView(this.views.lblCapQty, quantityLabel);
        this.setPriceButtonState(this.views.btnQty, enable);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pad is taken only once, even if the activity is created again, limited to the plain
        // number mode, and kept invisible until an input opens.
        if (this.numPad == null) {
            TCUCNumPadView view = this.app.numPadProvider.obtainNumPad();
            this.numPad = view;
            view.setAvailableModes(new ArrayList<>(Arrays.asList(new NumPadMode[]{NumPadMode.NumPad})));
            this.numPad.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLanguageChanged(Language language) {
        this.applyLanguage();
    }

    /**
     * Each widget is null-checked because a theme change can arrive before onCreateView has bound
     * it.
     */
    @Override
    public void onThemeChanged(CardTier colorSetKey) {
        super.onThemeChanged(colorSetKey);

        if (this.layout.rootView != null) {
            this.layout.rootView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
        }
        if (this.views.viewTitle != null) {
            this.views.viewTitle.setBackgroundResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE));
        }
        if (this.views.imgTitleTop != null) {
            this.views.imgTitleTop.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BG_TITLE_TOP));
        }
        if (this.views.btnBack != null) {
            this.views.btnBack.setImageResource(StockHelper.getThemeResId(ThemeKey.IMG_BTN_BACK));
        }
        if (this.views.lblTitle != null) {
            this.views.lblTitle.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP));
        }
    }

    /**
     * Inflates the amend layout and binds each widget into views; the root view is also stored so
     * onThemeChanged can recolour it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.tc_amend_order_view_ctrl, container, false);

        this.layout.rootView = (ViewGroup) view;
        this.views.lblTitle = (TextView) view.findViewById(ViewIds.lbl_Title);
        this.views.imgTitleTop = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        this.views.viewTitle = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        this.views.btnBack = (CustImageButton) view.findViewById(ViewIds.btn_Back);
        this.views.lblOrderName = (TextView) view.findViewById(ViewIds.lbl_OrderName);
        this.views.lblName = (TextView) view.findViewById(ViewIds.lbl_Name);
        this.views.lblSymbol = (TextView) view.findViewById(ViewIds.lbl_Symbol);
        this.views.lblExchange = (TextView) view.findViewById(ViewIds.lbl_Exchg);
        this.views.btnConfirm = (Button) view.findViewById(ViewIds.btn_Confirm);
        TextView statusCaption = (TextView) view.findViewById(ViewIds.lblCap_Status);
        this.views.lblStatus = (TextView) view.findViewById(ViewIds.lblVal_Status);
        TextView orderTypeCaption = (TextView) view.findViewById(ViewIds.lblCap_OrderType);
        this.views.lblOrderType = (TextView) view.findViewById(ViewIds.lblVal_OrderType);
        TextView validityCaption = (TextView) view.findViewById(ViewIds.lblCap_Validity);
        this.views.lblValidity = (TextView) view.findViewById(ViewIds.lblVal_Validity);
        this.views.containerPrice1 = (RelativeLayout) view.findViewById(ViewIds.container_PriceInput1);
        this.views.containerPrice2 = (RelativeLayout) view.findViewById(ViewIds.container_PriceInput2);
        this.views.containerPrice3 = (RelativeLayout) view.findViewById(ViewIds.container_PriceInput3);
        this.views.containerQty = (RelativeLayout) view.findViewById(ViewIds.container_Qty);
        this.views.btnPriceUp1 = (Button) view.findViewById(ViewIds.btn_PriceUp_1);
        this.views.btnPriceDown1 = (Button) view.findViewById(ViewIds.btn_PriceDw_1);
        this.views.btnPrice1 = (Button) view.findViewById(ViewIds.btn_Price1);
        this.views.lblCapPrice1 = (TextView) view.findViewById(ViewIds.lblCap_Price1);
        this.views.lblPrice1 = (TextView) view.findViewById(ViewIds.lblVal_Price1);
        this.views.lblSpecialPrice1 = (TextView) view.findViewById(ViewIds.lblVal_SpecialPrice1);
        this.views.btnPriceUp2 = (Button) view.findViewById(ViewIds.btn_PriceUp_2);
        this.views.btnPriceDown2 = (Button) view.findViewById(ViewIds.btn_PriceDw_2);
        this.views.btnPrice2 = (Button) view.findViewById(ViewIds.btn_Price2);
        this.views.lblCapPrice2 = (TextView) view.findViewById(ViewIds.lblCap_Price2);
        this.views.lblPrice2 = (TextView) view.findViewById(ViewIds.lblVal_Price2);
        this.views.btnPriceUp3 = (Button) view.findViewById(ViewIds.btn_PriceUp_3);
        this.views.btnPriceDown3 = (Button) view.findViewById(ViewIds.btn_PriceDw_3);
        this.views.btnPrice3 = (Button) view.findViewById(ViewIds.btn_Price3);
        this.views.lblCapPrice3 = (TextView) view.findViewById(ViewIds.lblCap_Price3);
        this.views.lblPrice3 = (TextView) view.findViewById(ViewIds.lblVal_Price3);
        this.views.btnQtyUp = (Button) view.findViewById(ViewIds.btn_QtyUp);
        this.views.btnQtyDown = (Button) view.findViewById(ViewIds.btn_QtyDw);
        this.views.btnQty = (Button) view.findViewById(ViewIds.btn_Qty);
        this.views.lblCapQty = (TextView) view.findViewById(ViewIds.lblCap_Qty);
        this.views.lblQty = (TextView) view.findViewById(ViewIds.lblVal_Qty);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The pad's callback is cleared first, so a pad that outlives this view cannot call back into
     * the destroyed fragment.
     */
    @Override
    public void onDestroyView() {
        if (numPad != null) {
            numPad.callback = null;
            numPad = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each resume starts with no active input. The exchange label is hidden for derivatives, and a
     * pending order id is resolved now if none is loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.inputMode = 4;
        this.refreshInput();

        if (this.views.lblExchange != null) {
            this.views.lblExchange.setVisibility(this.isDerivatives() ? View.GONE : View.VISIBLE);
        }

        // onPopoverArgsChanged stores the id without looking it up when its flag is false; the
        // lookup then happens here.
        if (!TextUtil.isNullOrEmpty(this.pendingCode2) && this.product == null) {
            this.setProduct(this.tradeSession.findOrCreateOrder(this.pendingCode2, false, this.isDerivatives()));
        }
    }

    /**
     * Parses the active buffer into its committed value and rewrites the buffer in canonical form.
     * Prices are snapped to the tick table through parseInputPrice. Mode 4 does nothing.
     */
    public final void commitCurrentInput() {
        switch (this.inputMode) {
            case 1:
                this.price2 = this.parseInputPrice(this.price2Text);
                this.price2Text = this.formatPrice(this.price2);
                this.updatePrice2Display(false);
                break;
            case 0:
                // A market price is committed as 0 with an empty buffer, and any typed digits are
                // discarded.
                double price = isMarketPrice() ? 0.0 : this.parseInputPrice(this.price1Text);
                this.price1 = price;
                this.price1Text = isMarketPrice() ? "" : this.formatPrice(this.price1);
                this.updatePrice1Display(false);
                break;
            case 2:
                this.price3 = this.parseInputPrice(this.price3Text);
                this.price3Text = this.formatPrice(this.price3);
                this.updatePrice3Display(false);
            default:
                break;
            // Quantity is truncated to whole lots only when it is at least one lot. With step 100,
            // "250" becomes 200, while "50" stays 50. Unparseable text becomes 0.
            case 3:
                long qtyValue = StringUtils.parseLong(this.qtyText, 0L);
                long step = this.qtyStep;
                long truncated = qtyValue / step;
                if (qtyValue < step) {
                    truncated = qtyValue;
                } else {
                    truncated *= step;
                }
                this.qty = truncated;
                this.qtyText = this.formatQty(this.qty);
                updateQtyDisplay(false);
        }
    }

    /**
     * Stores the flag and posts three enable states to the UI thread: all price inputs, the second
     * row (conditional or stop type) and the third row (stop type only), each also requiring
     * enabled.
     */
    public final void setTradingEnabled(boolean enabled) {
        this.tradingEnabled = enabled;
        final boolean priceMat025Enabled = enabled && (this.isConditionalOrder() || this.isStopOrder());
        final boolean tradingEnabled_ = this.tradingEnabled && this.isStopOrder();
        StockHelper.runOnUiThread(new ButtonsEnableRunnable(this,
                enabled, priceMat025Enabled, tradingEnabled_), BaseApplication.currentActivity);
    }

    /**
     * Moves a raw-unit price one tick up or down using the quote's tradeSpreadCode. A zero price
     * is first replaced by the quote's nominal price, or its previous close if the nominal is not
     * positive, times priceDivisor. That replacement is returned without a step, so the first
     * press lands on the reference price.
     */
    public final double normalizePrice(double price, boolean up) {
        if (this.orderInfo == null) {
            return Double.NaN;
        } else {
            // true when a zero price was replaced by the reference price, which is then used unstepped
            boolean sameValue = false;
            double divisor = 1.0;
            double value = 0.0;
            // Only an exact zero triggers the fallback; NaN or a negative price goes straight to
            // the tick table.
            if (price == 0.0) {
                if (this.orderInfo != null) {
                    divisor = this.orderInfo.priceDivisor;
                    if (!Double.isNaN(this.orderInfo.nominal) && this.orderInfo.nominal > 0.0) {
                        value = this.orderInfo.nominal;
                    } else if (!Double.isNaN(this.orderInfo.prevClose) && this.orderInfo.prevClose > 0.0) {
                        value = this.orderInfo.prevClose;
                    }
                }

                price = divisor * value;
                // If neither reference price is positive, price is 0 here and the tick step is
                // taken from 0.
                sameValue = price > 0.0;
            }

            if (!sameValue) {
                price = up ? TickSizeTable.getInstance().stepUp(this.orderInfo.tradeSpreadCode, price) : TickSizeTable.getInstance().stepDown(this.orderInfo.tradeSpreadCode, price);
            }
            return price;
        }
    }

    /**
     * Wires the stepper buttons, the field buttons, back and confirm to listener objects
     * constructed with this fragment; a button missing from the layout is skipped.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        if (this.views.btnPriceDown1 != null) {
            this.views.btnPriceDown1.setOnClickListener(new ToggleOneClickListener(this));
        }

        if (this.views.btnPriceUp1 != null) {
            this.views.btnPriceUp1.setOnClickListener(new ToggleTwoClickListener(this));
        }

        if (this.views.btnPriceDown2 != null) {
            this.views.btnPriceDown2.setOnClickListener(new DerivativeClickListenerA(this));
        }

        if (this.views.btnPriceUp2 != null) {
            this.views.btnPriceUp2.setOnClickListener(new DerivativeClickListenerB(this));
        }

        if (this.views.btnPriceDown3 != null) {
            this.views.btnPriceDown3.setOnClickListener(new TriggerClickListenerA(this));
        }

        if (this.views.btnPriceUp3 != null) {
            this.views.btnPriceUp3.setOnClickListener(new TriggerClickListenerB(this));
        }

        if (this.views.btnQtyDown != null) {
            this.views.btnQtyDown.setOnClickListener(new ResetClickListenerA(this));
        }

        if (this.views.btnQtyUp != null) {
            this.views.btnQtyUp.setOnClickListener(new ResetClickListenerB(this));
        }

        if (this.views.btnPrice1 != null) {
            this.views.btnPrice1.setOnClickListener(new ModeResetClickListener(this));
        }

        if (this.views.btnPrice2 != null) {
            this.views.btnPrice2.setOnClickListener(new BuyModeClickListener(this));
        }

        if (this.views.btnPrice3 != null) {
            this.views.btnPrice3.setOnClickListener(new SellModeClickListener(this));
        }

        if (this.views.btnQty != null) {
            this.views.btnQty.setOnClickListener(new ThirdModeClickListener(this));
        }

        if (this.views.btnBack != null) {
            this.views.btnBack.setOnClickListener(new ActionClickListener(this));
        }

        if (this.views.btnConfirm != null) {
            this.views.btnConfirm.setOnClickListener(new AmendOrderClickListener(this));
        }

    }

    /**
     * Parses text into a price, with 0 as the default for unparseable text. When normalize is
     * true, the result is snapped to the current tickSize in raw units (value times priceDivisor)
     * and divided back.
     */
    public final double parsePrice(String value, boolean normalize) {
        double multiplicator = 1;
        if (this.orderInfo != null) {
            multiplicator = this.orderInfo.priceDivisor;
        }

        double defaultValue = 0;
        boolean convertCents = true;
        double result = StringUtils.parseDouble(value, defaultValue, convertCents);
        if (normalize) {
            result = TickSizeTable.getInstance().normalize(this.tickSize, result * multiplicator) / multiplicator;
        }
        return result;
    }

    /**
     * NaN and non-positive values give an empty string, so an unset price opens the pad empty.
     */
    public final String formatPrice(double value) {
        return !(Double.isNaN(value) || !(value > 0.0)) ? ValueFormat.formatValue(QuoteField.TicketPrice, Double.valueOf(value)) : "";
    }

    /**
     * Zero or negative quantities give an empty string; other values are plain digits without
     * grouping, suitable for the pad.
     */
    public final String formatQty(long value) {
        return value > 0 ? String.format(Locale.US, "%d", value) : "";
    }

    /**
     * True only when the order has this one fixed order-type code; it is false with no order or an
     * empty code.
     */
    public final boolean isStopOrder() {
        boolean result = false;
        OrderInfo product = this.product;

        if (product != null) {
            boolean flag = TextUtil.isNullOrEmpty(product.orderTypeCode);

            if (!flag) {
                if (this.product.orderTypeCode.equals("211")) {
                    result = true;
                }
            }

        }
        return result;
    }

    /**
     * Reads the screen sub-mode; this decides quote lookup, quantity captions, the order-type
     * label source and the T+1 suffix.
     */
    public final boolean isDerivatives() {
        return this.subType.equals(ScreenMode.Derivatives);
    }

    /**
     * True only when the order has this one fixed order-type code; it is false with no order or an
     * empty code.
     */
    public final boolean isConditionalOrder() {
        OrderInfo product = this.product;
        boolean result = false;
        if (product != null) {
            boolean flag = TextUtil.isNullOrEmpty(product.orderTypeCode);

            if (!flag) {
                if (this.product.orderTypeCode.equals("212")) {
                    result = true;
                }
            }

        }
        return result;
    }

    /**
     * A label event finishes input: the text is stored, the pad hides and the field is committed
     * with no next field.
     */
    @Override
    public void onLabelSet(View view, String newValue) {
        this.applyInput(newValue, Boolean.FALSE);
    }

    /**
     * A hint event stores the text and moves to the next field with the pad kept open.
     */
    @Override
    public void onHintSet(View view, String newValue) {
        this.applyInput(newValue, Boolean.TRUE);
    }

    /**
     * Stores pad text in the active buffer and picks the next field. Price1 goes to quantity for
     * plain orders and to price2 for conditional or stop types. Price2 goes to price3 for the stop
     * type and to quantity otherwise. Price3 and quantity are followed by quantity and by none
     * (4). The next field's buffer is seeded before the switch.
     */
    public final void applyInput(String input, Boolean keepPinValue) {
        // Starts at 2 so the stop-type branch of mode 1 needs no assignment of its own.
        int nextMode = 2;
        switch (this.inputMode) {
            case 1:
                this.price2Text = input;
                if (this.isStopOrder()) {
                    this.price3Text = this.formatPrice(this.price3);
                } else {
                    this.qtyText = this.formatQty(this.qty);
                    nextMode = 3;
                }
                break;
            case 0:
                this.price1Text = input;
                if (!this.isConditionalOrder() && !this.isStopOrder()) {
                    nextMode = 3;
                    this.qtyText = this.formatQty(this.qty);
                } else {
                    nextMode = 1;
                    this.price2Text = this.formatPrice(this.price2);
                }
                break;
            case 2:
                this.price3Text = input;
                this.qtyText = this.formatQty(this.qty);
                nextMode = 3;
                break;
            default:
                nextMode = 4;
                break;
            case 3:
                nextMode = 4;
                this.qtyText = input;
                if (!this.qtyEnabled) {
                    nextMode = 4;
                }
        }
        // The pad hides when input is finishing or there is no next field; it stays open only
        // while moving on.
        if (!keepPinValue || nextMode == 4) {
            this.numPad.hide();
        }
        // Switching commits the field being left before inputMode changes. When finishing, the
        // mode becomes 4 whatever field was chosen. With no change, for example mode 4 to 4,
        // nothing is committed.
        if (this.inputMode != nextMode) {
            this.commitCurrentInput();
            this.inputMode = keepPinValue ? nextMode : 4;
            this.refreshInput();
            if (keepPinValue) {
                this.showNumPad();
            }
        }
    }

    /**
     * Showing the pad attaches this fragment as its callback; hiding it detaches the callback so
     * no input arrives while it is closed.
     */
    public final void setNumPadActive(boolean enable) {
        if (this.numPad != null) {
            if (enable) {
                this.numPad.callback = this;
                this.numPad.setAvailableModes(new ArrayList<>(Arrays.asList(new NumPadMode[]{NumPadMode.NumPad})));
                this.numPad.show();
            } else {
                this.numPad.hide();
                this.numPad.callback = null;
            }
        }
    }

    /**
     * Loads the active buffer into the pad with the matching input type, price or quantity, and
     * redraws that field from its buffer. With no active field the pad gets PIN mode and empty
     * text.
     */
    public final void showNumPad() {
        InputType type = InputType.Price;
        String text = "";
        switch (this.inputMode) {
            case 0:
                text = this.price1Text;
                this.updatePrice1Display(true);
                break;
            case 2:
                text = this.price3Text;
                this.updatePrice3Display(true);
                break;
            case 1:
                text = this.price2Text;
                this.updatePrice2Display(true);
                break;
            case 3:
                type = InputType.Qty;
                text = this.qtyText;
                updateQtyDisplay(true);
                break;
            default:
                type = InputType.PIN;
                text = "";
        }
        if (this.numPad != null) {
            this.numPad.setMode(type);
            // At most 12 characters can be typed into any field.
            this.numPad.setMaxChar(12);
            this.numPad.setInputText(text);
        }
    }

    /**
     * Handled like onLabelSet: the text is stored and input finishes.
     */
    @Override
    public void onCaptionSet(View view, String rawValue) {
        this.applyInput(rawValue, Boolean.FALSE);
    }

    /**
     * Refills the order keys under the list's lock; setProduct calls it before subscribing, so the
     * list is fresh for each order.
     */
    public final void initOrderFields() {
        //noinspection SynchronizeOnNonFinalField
        synchronized (this.orderFields) {
            if (this.orderFields.size() > 0) {
                this.orderFields.clear();
            }
            this.orderFields.add(DataKey.StockCode);
            this.orderFields.add(DataKey.Market);
            this.orderFields.add(DataKey.ORN);
            this.orderFields.add(DataKey.BSType);
            this.orderFields.add(DataKey.OrderType);
            this.orderFields.add(DataKey.Validity);
            this.orderFields.add(DataKey.IsOrderT1);
            this.orderFields.add(DataKey.Status);
            this.orderFields.add(DataKey.IsAllowAmendOrCancel);
        }
    }

    @Override
    public void onValueSet(View view, String rawValue, Exchange action) {
    }

    /**
     * Refills the quote keys under the list's lock; setProduct calls it before subscribing to each
     * new quote.
     */
    public final void initDetailFields() {
        //noinspection SynchronizeOnNonFinalField
        synchronized (this.detailFields) {
            if (this.detailFields.size() > 0) {
                this.detailFields.clear();
            }
            this.detailFields.add(DataKey.LongName);
            this.detailFields.add(DataKey.SpreadCode);
            this.detailFields.add(DataKey.TradeLotSize);
            this.detailFields.add(DataKey.TradeSpreadCode);
        }
    }

    @Override
    public void onPopoverArgs(Object productInfo) {
        this.onPopoverArgsChanged(productInfo, false);
    }

    /**
     * A String argument is an order id. It is kept in pendingCode2 and looked up at once only when
     * v is true; otherwise onResume resolves it. An OrderInfo is used directly, and other types are
     * ignored.
     */
    @Override
    public void onPopoverArgsChanged(Object productInfo, boolean v) {
        // A null argument leaves the current order unchanged.
        if (productInfo != null) {
            OrderInfo product = null;
            if (productInfo instanceof String) {
                this.pendingCode2 = (String) productInfo;

                if (!v) {
                    return;
                }

                product = this.tradeSession.findOrCreateOrder(this.pendingCode2, false, this.isDerivatives());
            } else if (productInfo instanceof OrderInfo) {
                product = (OrderInfo) productInfo;
            } else {
                return;
            }
            this.setProduct(product);
        }
    }

    /**
     * Routes a change from a subscribed object to its redraw: Quote keys to updateOrderField and
     * OrderInfo keys to updateProductField. Other types get only the superclass handling.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey motive) {
        super.onItemClicked(item, motive);
        if (item instanceof Quote) {
            this.updateOrderField(motive, (Quote) item);
        } else if (item instanceof OrderInfo) {
            this.updateProductField(motive, (OrderInfo) item);
        }
    }

    /**
     * The activity reference is kept only when the context is an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof Activity)) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Copies live pad text into buffers and redraws them without committing. Mode 1 updates the
     * second and third buffers and mode 2 the third. Mode 0 updates all three price buffers and
     * then continues into the break of mode 3. Every mode from 0 to 3 also sets the quantity
     * buffer, and other modes return at once.
     */
    @Override
    public void onTitleSet(View view, String rawInput) {
        switch (this.inputMode) {
            case 0:
                this.price1Text = rawInput;
                this.updatePrice1Display(true);
                this.price2Text = rawInput;
                this.updatePrice2Display(true);
                this.price3Text = rawInput;
                this.updatePrice3Display(true);
            case 3:
                break;
            case 2:
                this.price3Text = rawInput;
                this.updatePrice3Display(true);
                break;
            case 1:
                this.price2Text = rawInput;
                this.updatePrice2Display(true);
                this.price3Text = rawInput;
                this.updatePrice3Display(true);
                break;
            default:
                return;
        }
        this.qtyText = rawInput;
        this.updateQtyDisplay(true);
    }

    /**
     * Leaving the screen unsubscribes from the order and its quote and drops any pending id, so a
     * later resume shows no order until new arguments arrive.
     */
    @Override
    public void onPause() {
        this.setProduct(null);
        this.pendingCode2 = null;
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Groups the integer part of typed text while keeping the typed fraction, so partial input
     * such as "12." keeps its trailing dot. For example, "1234.5" becomes the AmountRAW form of
     * 1234 followed by ".5". Text whose integer part parses to 0 or less is returned unchanged,
     * and null gives "".
     */
    public final String formatDisplayPrice(String input) {
        String result = input;
        if (input != null) {
            // The limit of -1 keeps trailing empty parts, so "12." splits into "12" and an empty
            // fraction, and the dot survives.
            String[] values = input.split("\\.", -1);
            if (values != null) {
                String inputValue = values.length > 1 ? String.format(Locale.US, "%s", values[0]) : input;
                double price = this.parsePrice(inputValue, false);
                boolean isFormat = !Double.isNaN(price) && price > 0.0;
                if (isFormat) {
                    result = values.length > 1 ? String.format(Locale.US, "%s.%s",
                            ValueFormat.formatValue(QuoteField.AmountRAW, Double.valueOf(price)), values[1])
                            : ValueFormat.formatValue(QuoteField.AmountRAW, price);
                }
            }

        }
        return result == null ? "" : result;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Price parsing as used when committing a buffer: the value is always snapped to the tick
     * table.
     */
    public final double parseInputPrice(String value) {
        return this.parsePrice(value, true);
    }

}
