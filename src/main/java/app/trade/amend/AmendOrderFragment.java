/*
 * Drives the amend-order ticket for one existing order: it shows the order's quote, position,
 * balance and status, lets the user edit price, quantity and PIN, and hands the result to an
 * AmendOrderFragment2 container for confirmation or a buying-power query. setQuote, setOrder,
 * setPosition and setBuyingPowerInfo subscribe the fragment to the key lists built in the
 * constructor. Change notifications arrive in onItemClicked and are routed by key ordinal to
 * per-field renderers. Keypad and text-field events fill the inprog* buffers; syncInputs commits
 * the active mode's buffer into the tick* values, syncInputModes reloads buffers from them, and
 * setTicketMode switches the active field. View writes are posted as runnables through
 * StockHelper.runOnUiThread, and bulk redraws turn animateEnabled off so no highlight plays.
 */
package app.trade.amend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.field.DataKey;
import app.field.BrokerCode;
import app.field.DeviceType;
import app.field.MarketCode;
import app.field.OrderSide;
import app.field.OrderStatusCode;
import app.field.QuoteDelayMode;
import app.field.CardTier;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.format.CellStyle;
import app.format.RequestBuilder;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.ThemeKey;
import app.ui.bottombar.WatchlistFragment;
import app.config.AppSettings;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.model2.Market;
import app.data.context.Quote;
import app.data.context.QuoteState;
import app.account.model.Account;
import app.account.model.OrderInfo;
import app.account.model.Position;
import app.account.model.TradingAccount;
import app.model.detail.Book;
import app.model2.record.DoubleRecord;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.cache.request.NumericRequest;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.base.SubscriptionRegistry;
import app.base.RatioBarDrawable;
import app.base.Orientation;
import app.base.ConfirmListener;
import app.base.ItemCallback;
import app.keypad.v2.PadCallback;
import app.keypad.v2.QtyPadListener;
import app.keypad.v2.PadSelectionListener;
import app.keypad.v2.PadEventListener;
import app.galratix.chart.OrderQueueListener;
import app.client.common.util.ValueParser;
import app.common.language.Language;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the listener interfaces of the keypads, text fields, order queues and dialogs, so
 * every input surface calls straight back into this fragment. The static on*Click handlers take
 * the fragment as an explicit argument and are bound as lambdas in onCreateView and onViewCreated.
 */
public class AmendOrderFragment extends WatchlistFragment
        implements ConfirmListener, PadCallback, QtyPadListener, PadSelectionListener, OrderQueueListener, ItemCallback, PadEventListener {

    /**
     * Set by the owner. onConfirmClick and onLoadBuyingPowerClick cast it to AmendOrderFragment2,
     * so any other implementation throws ClassCastException there, and both act only when this
     * fragment is that container's tradePanel. onDetach clears it.
     */
    public TradeMarker callback;

    /**
     * View用Holder
     */
    public final OrderViewHolder views = new OrderViewHolder();

    /**
     * Keys subscribed on the trade quote, and also the sequence refreshQuoteFields replays; a key
     * whose ordinal has no case in updateQuoteField is simply ignored.
     */
    public final ArrayList<DataKey> quoteFields = new ArrayList<DataKey>();
    /**
     * Keys subscribed on the position; updatePositionField renders two ordinals and returns early
     * for any other.
     */
    public final ArrayList<DataKey> positionFields = new ArrayList<DataKey>();
    /**
     * Keys subscribed on the order and replayed by updateOrderFields; the status entry depends on
     * the region flag.
     */
    public final ArrayList<DataKey> orderFields = new ArrayList<DataKey>();
    /**
     * Keys subscribed on the buying-power Account by setBuyingPowerInfo and replayed there.
     */
    public final ArrayList<DataKey> buyingPowerFields = new ArrayList<DataKey>();
    /**
     * Not a subscription list: updateCashFields walks it against cashInfo, the record from the
     * last buying-power reply.
     */
    public final ArrayList<DataKey> balanceFields = new ArrayList<DataKey>();

    /**
     * 価格欄の単位表示テキスト
     */
    public String tickDefaultText = "-";
    /**
     * 価格の丸めに使うSpread Code
     */
    public String tickCurrencyCode = null;
    /**
     * 価格の現在入力値
     */
    public double tickPriceValue = 0.0;
    /**
     * 注文総額の現在入力値
     */
    public double tickOrderAmount = 0.0;
    /**
     * 売買単位
     */
    public long miMinQty = 1L;
    /**
     * 注文株数の現在入力値
     */
    public long tickQtyValue = 0L;
    /**
     * 売却可能数量
     */
    public long totalQty = 0L;

    /**
     * TradePanelのMode（買い注文 or 売り注文)
     */
    public boolean isBuy = true;

    /**
     * 価格種別
     */
    public String priceCode = WatchlistFragment.IsHongKong ? infoSession.orderType : "04";
    /**
     * オーダーNum
     */
    public String ornCode = "";
    /**
     * 入力中の価格
     */
    public String inprogPrice = "";
    /**
     * 入力中の株数
     */
    public String inprogQty = "";
    /**
     * 入力中の価格種別
     */
    public String hiprogPrice = "";
    /**
     * 入力中の暗証番号
     */
    public String inprogPin = "";

    /**
     * 価格編集の可否Flag
     */
    public boolean priceEnabled = WatchlistFragment.IsHongKong;

    /**
     * 数量編集の可否Flag
     */
    public boolean qtyEnabled = true;

    /**
     * 市場情報
     */
    public Market stock = null;

    /**
     * 注文対象のQuote情報
     */
    public Quote tradeQuote = null;

    /**
     * 注文対象のPosition情報
     */
    public Position tradePostn = null;

    /**
     * 注文対象のOrder情報
     */
    public OrderInfo tradeOrder = null;

    /**
     * 注文可能額情報
     */
    public Account buyingInfo = null;

    /**
     * 残高情報
     */
    public DoubleRecord cashInfo = null;

    /**
     * 入力設定モード
     */
    public OrderInputMode inputMode = appSettings.deviceSize == DeviceType.Phone && IsVietnam ? OrderInputMode.OrderQ : OrderInputMode.Price;

    /**
     * 口座がマージン口座か否か
     */
    public boolean hsMarginFlag = false;

    /**
     * 証券会社別のマージン表示Flag
     */
    public boolean isMarginAccount = infoSession.brokerCode == BrokerCode.HSC;

    /**
     * Field initializers run before this body, so isMarginAccount is already fixed from the
     * session's broker code when the balance keys are chosen; a later change in the session does
     * not alter which keys updateCashFields walks. Each list is cleared before filling, so it
     * always starts empty.
     */
    public AmendOrderFragment() {
        quoteFields.clear();
        quoteFields.add(DataKey.TradeExchangeRAW);
        quoteFields.add(DataKey.Symbol);
        quoteFields.add(DataKey.Exchange);
        quoteFields.add(DataKey.TradeExchange);
        quoteFields.add(DataKey.SpreadCode);
        quoteFields.add(DataKey.TradeLotSize);
        quoteFields.add(DataKey.TradeSpreadCode);
        quoteFields.add(DataKey.TradeCurrency);
        quoteFields.add(DataKey.ATFlagBid);
        quoteFields.add(DataKey.ATFlagAsk);
        quoteFields.add(DataKey.BidPrice);
        quoteFields.add(DataKey.AskPrice);
        quoteFields.add(DataKey.TradeCeiling);
        quoteFields.add(DataKey.TradeFloor);
        // Vietnam adds BidRatio, which feeds the bid/ask ratio bar drawn in updateQuoteField.
        if (IsVietnam) {
            quoteFields.add(DataKey.BidRatio);
        }

        positionFields.clear();
        positionFields.add(DataKey.AvailQty);
        positionFields.add(DataKey.NetQty);

        orderFields.clear();
        orderFields.add(DataKey.Qty);
        orderFields.add(DataKey.BSType);
        orderFields.add(DataKey.ORN);
        // updateOrderField reads statusDetail when the key equals StatusDetail and status
        // otherwise, so this choice decides which field the status label shows.
        orderFields.add(IsVietnam ? DataKey.StatusDetail : DataKey.Status);
        orderFields.add(DataKey.OrderType);
        orderFields.add(DataKey.ExchangeRaw);

        buyingPowerFields.clear();
        buyingPowerFields.add(DataKey.BuyingPower);

        balanceFields.clear();
        balanceFields.add(DataKey.BuyingPower);
        balanceFields.add(DataKey.BuyingPowerCNY);
        balanceFields.add(DataKey.AvailBalance);
        // Margin accounts get two extra balance keys, other accounts one; updateCurrencyLabels
        // chooses captions on the same isMarginAccount flag so values and captions line up.
        if (isMarginAccount) {
            balanceFields.add(DataKey.ExcessEquity);
            balanceFields.add(DataKey.MarginRatio);
        } else {
            balanceFields.add(DataKey.DebtRatio);
        }
    }

    /**
     * 確認ボタン押下時の処理
     */
    public static void onConfirmClick(AmendOrderFragment fragment, View view) {
        // A null view makes the handler do nothing. All three checks run and each result is passed
        // to its update*EditState call before the order is examined, so every field's state is
        // refreshed on each tap, not just the first failing one.
        if (view != null) {
            boolean pinValid;
            // When isPinRequired, the PIN already committed to infoSession.pinCode (by syncInputs
            // in PIN mode) must be non-empty; the in-progress buffer inprogPin is not consulted.
            if (fragment.isPinRequired()) {
                boolean hasPin = !StringUtils.isEmpty(fragment.infoSession.pinCode);
                pinValid = hasPin;
                fragment.updatePinEditState(hasPin);
            } else {
                pinValid = true;
            }
            // A price type that takes no price passes without a value; otherwise the committed
            // price must be a positive number, so NaN or 0 fails. Quantity must be above 0.
            boolean priceValid = fragment.isPriceEmpty()
                    || (!Double.isNaN(fragment.tickPriceValue) && fragment.tickPriceValue > 0.0);
            boolean qtyValid = fragment.tickQtyValue > 0L;
            fragment.updatePriceEditState(priceValid);
            fragment.updateQtyEditState(qtyValid);
            if (pinValid && priceValid && qtyValid) {
                TradeMarker listener = fragment.callback;
                if (listener != null) {
                    String accountId = fragment.pendingCode;
                    double price = fragment.tickPriceValue;
                    long qty = fragment.tickQtyValue;
                    String orderType = fragment.priceCode;
                    // The cast fixes the container type; the identity check below limits
                    // submission to the container's own trade panel.
                    AmendOrderFragment2 container = (AmendOrderFragment2) listener;
                    if (fragment == container.tradePanel) {
                        // Futures orders are compared with their outstanding quantity, others with
                        // the full order quantity, so re-entering the figure already on the order
                        // counts as unchanged.
                        long orderQty = container.isFutures ? container.amendOrder.outstanding : container.amendOrder.qty;
                        boolean hasPrice = !Double.isNaN(price) && price > 0.0;
                        boolean hasQty = qty != Long.MIN_VALUE && qty > 0L;
                        // For a price type outside StockHelper.isAllowedCode, any positive price
                        // counts as a change, because that type sends price 0 below. Example with
                        // an allowed type: order price 10.5 and entered 10.5 is unchanged; entered
                        // 10.6 is a change.
                        boolean priceChanged = hasPrice
                                && (!StockHelper.isAllowedCode(orderType) || container.amendOrder.price != price);
                        boolean qtyChanged = hasQty && orderQty != qty;
                        String message = "";
                        String title;
                        boolean confirm;
                        // Without a container quote, an account id, a positive quantity or a price
                        // type, confirm stays false and message stays empty, so the tap shows
                        // nothing.
                        if (container.quote != null && !StringUtils.isEmpty(accountId) && hasQty
                                && !StringUtils.isEmpty(orderType)) {
                            // Neither price nor quantity differs from the order: a titled notice
                            // is shown instead of the confirm dialog.
                            if (!qtyChanged && !priceChanged) {
                                title = StockHelper.getResString(StringRes.TT_AMEND_ORDER);
                                message = StockHelper.getResString(StringRes.MSG_NOTCHG_PRICE_OR_QTY);
                                confirm = false;
                            } else {
                                // Types outside isAllowedCode send price 0 and always go to
                                // confirmation. Other types confirm only under IsHongKong with a
                                // price, or under IsVietnam for type "04" with a price; any other
                                // combination leaves confirm false with an empty message, so
                                // nothing is shown.
                                if (!StockHelper.isAllowedCode(orderType)) {
                                    price = 0.0;
                                    confirm = true;
                                } else {
                                    confirm = (IsHongKong && hasPrice)
                                            || (IsVietnam && orderType.equals("04") && hasPrice);
                                }
                                title = "";
                            }
                        } else {
                            confirm = false;
                            title = "";
                        }
                        if (!confirm) {
                            if (!StringUtils.isEmpty(message)) {
                                MessageDialogs.showTitledMessage(title, null, message, true);
                            }
                        } else {
                            Quote quote = container.quote;
                            // The container receives the price in quote units: the display value
                            // times priceDivisor, or unchanged with no quote. Example: 12.5 with
                            // divisor 1000 becomes 12500. Quantity and type are copied as they
                            // stand.
                            container.price = price * (quote != null ? quote.priceDivisor : 1.0);
                            container.quantity = qty;
                            container.defaultCode = orderType;
                            String detail = container.amendOrder.orderRefNo;
                            // The listener holds the container, so the amend is carried out from
                            // the price, quantity and defaultCode stored just above; the dialog
                            // text carries the order reference number.
                            OpenDialogClickListener confirmCallback = new OpenDialogClickListener(container);
                            MessageDialogs.showCancelableDialog(StockHelper.getResString(StringRes.MSG_AMEND_ORDER_CONFIRM),
                                    MessageDialogs.buildOrderNoText(detail), confirmCallback);
                        }
                    }
                }
            }
        }
    }

    /**
     * 注文可能額の再取得
     */
    public static void onLoadBuyingPowerClick(AmendOrderFragment fragment, View view) {
        // A visible progress bar marks a query in flight, so taps while it shows are ignored. The
        // loading runnable is posted before any request is built; paths that end without sending
        // reset it, either through a DoubleRecord passed to onRequestCompleted or directly below.
        if (view != null && fragment.views.progressBar.getVisibility() != View.VISIBLE) {
            StockHelper.runOnUiThread(new LoadingBackgroundRunnable(fragment), fragment.activity);
            TradeMarker listener = fragment.callback;
            boolean requested = true;
            if (listener != null) {
                double price = fragment.tickPriceValue;
                long qty = fragment.tickQtyValue;
                AmendOrderFragment2 container = (AmendOrderFragment2) listener;
                if (fragment == container.tradePanel) {
                    // Unlike the confirm path, the container keeps the display-unit price here;
                    // scaling by the divisor happens only when the Book request is filled.
                    container.price = price;
                    container.quantity = qty;
                    boolean sent;
                    // pendingCode is the account code; without it no request is built and the
                    // local DoubleRecord path below runs.
                    if (!StringUtils.isEmpty(container.pendingCode)) {
                        NumericRequest request = new NumericRequest(container.pendingCode);
                        Quote quote = container.quote;
                        double divisor = quote != null ? quote.priceDivisor : 1.0;
                        Book orderRequest = new Book(container.pendingCode);
                        AppSettings settings = container.appSettings;
                        orderRequest.clientId = settings.clientId;
                        orderRequest.sessionId = settings.sessionId;
                        orderRequest.stockCode = StockHelper.normalizeSymbol(
                                quote != null ? quote.code : container.symbolCode, QuoteDelayMode.Realtime);
                        orderRequest.exchangeId = quote != null ? quote.tradeExchangeRaw : "";
                        orderRequest.exchangeCode = quote != null ? quote.tradeExchangeCode : (short) 0;
                        boolean buy = container.isBuy;
                        double orderPrice = container.price;
                        String orderType = container.defaultCode;
                        // 指値以外は買いなら上限値、売りなら下限値で計算する
                        if (IsVietnam && !StringUtils.isEmpty(orderType) && !orderType.equals("04")) {
                            if (quote != null) {
                                orderPrice = buy ? quote.tradeCeiling : quote.tradeFloor;
                            }
                        }
                        // Example: display price 12.5 with divisor 1000 puts 12500 in the request;
                        // with no quote the divisor is 1. For IsVietnam non-"04" types the ceiling
                        // or floor chosen above is scaled the same way.
                        orderRequest.price = orderPrice * divisor;
                        orderRequest.quantity = container.quantity;
                        orderRequest.orderType = container.defaultCode;
                        orderRequest.isBuy = container.isBuy;
                        // RequestBuilder.buyingPower may return null; then nothing is sent and
                        // sent stays false.
                        FixMessage message = RequestBuilder.buyingPower(orderRequest);
                        // The NumericRequest mirrors the message's symbol, scaled price, quantity
                        // and side and travels with it to sendNetworkRequest.
                        request.symbol = orderRequest.stockCode;
                        request.price = orderRequest.price;
                        request.quantity = orderRequest.quantity;
                        request.isBuy = container.isBuy;
                        if (message != null) {
                            container.sendNetworkRequest(message, request);
                            sent = true;
                        } else {
                            sent = false;
                        }
                    } else {
                        sent = false;
                    }
                    if (!sent) {
                        // When no request went out, a DoubleRecord of type BuyingPower built here
                        // is fed to onRequestCompleted, so the cash fields are redrawn and the
                        // progress bar reset just as for a reply.
                        DoubleRecord record = new DoubleRecord(container.selectedIndex, RequestType.BuyingPower, false);
                        container.tradePanel.onRequestCompleted(record);
                    }
                }
            } else {
                // With no callback nothing was started, so requested turns false and the indicator
                // is reset at once.
                requested = false;
            }
            if (!requested) {
                StockHelper.runOnUiThread(new LoadingResetRunnable(fragment), fragment.activity);
            }
        }
    }

    /**
     * 入力パッドのタブ切り替え
     */
    public static void onPadTabClick(AmendOrderFragment fragment, View view) {
        // Works out which input mode the tapped tab selects. The lot pad tab, and any id not
        // listed, keeps the default Share; the number pad tab picks Price, Qty or Share from the
        // region flags and editability; the bid/offer and advance tabs select their own modes.
        OrderInputMode mode = OrderInputMode.Price;
        OrderInputMode qtyMode = OrderInputMode.Qty;
        if (view != null) {
            int id = view.getId();
            OrderInputMode newMode = OrderInputMode.Share;
            if (id != ViewIds.btn_LotPad) {
                // Number pad: IsVietnam prefers quantity when editable, otherwise price, otherwise
                // Share if price is locked too. With neither region flag it always edits quantity.
                // IsHongKong prefers price, then quantity, then Share. Example: IsHongKong with
                // price locked and quantity editable gives Qty.
                if (id == ViewIds.btn_NumPad) {
                    if (IsVietnam) {
                        if (fragment.qtyEnabled) {
                            mode = qtyMode;
                        } else if (!fragment.priceEnabled) {
                            mode = newMode;
                        }
                    } else if (!IsHongKong) {
                        mode = qtyMode;
                    } else if (!fragment.priceEnabled) {
                        if (fragment.qtyEnabled) {
                            mode = qtyMode;
                        } else {
                            mode = newMode;
                        }
                    }
                    // Loads the buffer of the chosen field from its committed value before
                    // switching, so the pad opens on what is already set; for price the committed
                    // type is copied into hiprogPrice as well.
                    switch (mode) {
                        case Price:
                            fragment.inprogPrice = fragment.formatPrice(fragment.tickPriceValue);
                            fragment.hiprogPrice = fragment.priceCode;
                            newMode = mode;
                            break;
                        case Qty:
                            fragment.inprogQty = fragment.formatQty(fragment.tickQtyValue);
                            newMode = mode;
                            break;
                        case PIN:
                            newMode = OrderInputMode.PIN;
                            fragment.inprogPin = "";
                            break;
                        default:
                            newMode = mode;
                            break;
                    }
                } else if (id == ViewIds.btn_BidOffer) {
                    newMode = OrderInputMode.OrderQ;
                } else if (id == ViewIds.btn_AdvancePad) {
                    newMode = OrderInputMode.Advance;
                }
            }
            // Re-tapping the active tab does nothing. syncInputs must run while inputMode still
            // names the old field, so that field's buffer is committed; only then does the mode
            // switch and refreshPadValues show the new buffer.
            if (fragment.inputMode != newMode) {
                fragment.syncInputs();
                fragment.setTicketMode(newMode);
                fragment.refreshPadValues();
            }
        }
    }

    /**
     * 入力内容のクリア
     */
    public static void onClearClick(AmendOrderFragment fragment, View view) {
        // Empties both buffers and returns every field to its normal state, then zeroes whichever
        // of price and quantity is editable; a locked value is passed back unchanged so setValues
        // keeps it.
        fragment.inprogPrice = "";
        fragment.inprogQty = "";
        fragment.updatePriceFields(true);
        fragment.updateQtyFields(true);
        fragment.updateQtyEditState(true);
        fragment.updatePriceEditState(true);
        fragment.updatePinEditState(true);
        fragment.setValues(fragment.isBuy, fragment.priceEnabled ? 0.0 : fragment.tickPriceValue,
                fragment.qtyEnabled ? 0L : fragment.tickQtyValue);
    }

    /**
     * 価格の上下ボタン
     */
    public static void onPriceStepClick(AmendOrderFragment fragment, View view) {
        // Acts only when price is editable and the tag is set ("U" or "D" from onCreateView). The
        // first tap on an empty price loads the amended order's price instead of stepping; once a
        // price exists, each tap moves it one step. IsVietnam forces the price type to "04" before
        // stepping.
        if (fragment.priceEnabled && view != null) {
            String tag = (String) view.getTag();
            if (!StringUtils.isEmpty(tag)) {
                boolean up = tag.equals("U");
                // Pending edits are committed and field editing ends first, so a half-typed buffer
                // is not re-applied over the stepped value later.
                fragment.syncInputs();
                fragment.setTicketMode(OrderInputMode.Share);
                if (IsVietnam) {
                    fragment.priceCode = "04";
                }
                boolean useOrderPrice = false;
                // With no order, or an order price of 0 or below, the price stays 0 and is then
                // stepped from 0.
                if (fragment.tickPriceValue == 0.0) {
                    OrderInfo order = fragment.tradeOrder;
                    double orderPrice;
                    if (order != null) {
                        orderPrice = order.price;
                    } else {
                        orderPrice = 0.0;
                    }
                    fragment.tickPriceValue = orderPrice;
                    if (orderPrice > 0.0) {
                        useOrderPrice = true;
                    }
                }
                Quote quote = fragment.tradeQuote;
                double divisor;
                if (quote != null) {
                    divisor = quote.priceDivisor;
                } else {
                    divisor = 1.0;
                }
                // Stepping happens in quote units with the current spread code: multiply by the
                // divisor, step through app.displayInfo, divide back. Example: 1.25 with divisor
                // 1000 is stepped as 1250 and the result divided by 1000.
                if (!useOrderPrice) {
                    fragment.tickPriceValue = (up
                            ? fragment.app.displayInfo.stepUp(fragment.tickCurrencyCode, fragment.tickPriceValue * divisor)
                            : fragment.app.displayInfo.stepDown(fragment.tickCurrencyCode, fragment.tickPriceValue * divisor))
                            / divisor;
                }
                fragment.updatePriceFields(true);
            }
        }
    }

    /**
     * 数量の上下ボタン
     */
    public static void onQtyStepClick(AmendOrderFragment fragment, View view) {
        if (fragment.qtyEnabled && view != null) {
            String tag = (String) view.getTag();
            if (!StringUtils.isEmpty(tag)) {
                boolean up = tag.equals("U");
                fragment.syncInputs();
                fragment.setTicketMode(OrderInputMode.Share);
                // Adds or removes one lot, clamps at 0 and snaps down to a lot multiple. Example
                // with lot 100: 250 up gives 350, then 300; 50 down gives -50, then 0. miMinQty is
                // at least 1 everywhere it is assigned, so the division cannot fail.
                long qty = fragment.tickQtyValue;
                long lotSize = fragment.miMinQty;
                long newQty;
                if (up) {
                    newQty = qty + lotSize;
                } else {
                    newQty = qty - lotSize;
                }
                fragment.tickQtyValue = newQty;
                if (newQty < 0L) {
                    fragment.tickQtyValue = 0L;
                } else {
                    fragment.tickQtyValue = newQty / lotSize * lotSize;
                }
                fragment.updateQtyFields(true);
            }
        }
    }

    /**
     * 最良気配の価格を直接設定する
     */
    public static void onDirectPriceClick(AmendOrderFragment fragment, View view) {
        if (view != null) {
            String tag = (String) view.getTag();
            if (!StringUtils.isEmpty(tag)) {
                // Tags "B0" and "S0" are set in onCreateView. A tag starting with "B" takes the
                // quote's ask price and any other the bid; no quote, NaN or a non-positive price
                // leaves the ticket untouched.
                boolean buy = tag.startsWith("B");
                tag.endsWith("0");
                Quote quote = fragment.tradeQuote;
                double price;
                if (quote == null) {
                    price = Double.NaN;
                } else if (buy) {
                    price = quote.askPrice;
                } else {
                    price = quote.bidPrice;
                }
                if (!Double.isNaN(price) && price > 0.0) {
                    // setValues keeps side and current quantity and applies the price only when
                    // price is editable; the button style is then redrawn.
                    fragment.setValues(fragment.isBuy, price, fragment.tickQtyValue);
                    fragment.updateButtonStyle();
                }
            }
        }
    }

    /**
     * 買気配・売気配の価格を設定する
     */
    public static void onBidAskClick(AmendOrderFragment fragment, View view) {
        // Reads the tag set in onViewCreated: "B" takes the quote's bid price, any other tag the
        // ask. Only a positive price is applied, through setValues with the current side and
        // quantity.
        String tag = (String) view.getTag();
        if (!StringUtils.isEmpty(tag)) {
            boolean bid = tag.startsWith("B");
            Quote quote = fragment.tradeQuote;
            double price;
            if (quote == null) {
                price = Double.NaN;
            } else if (bid) {
                price = quote.bidPrice;
            } else {
                price = quote.askPrice;
            }
            if (!Double.isNaN(price) && price > 0.0) {
                fragment.setValues(fragment.isBuy, price, fragment.tickQtyValue);
            }
        }
    }

    /**
     * オーダーQueueで価格が選択された場合の処理
     *
     * @param src   選択されたオーダーQueue
     * @param index オーダーQueueで、選択された価格Index
     */
    @Override
    public void onOrderQueueClick(UCOrderQueueView src, int index) {
        // Needs a quote with a code and a non-negative index. The bid queue view selects from
        // bidLevels, any other queue from askLevels, and an index past the list's end is ignored.
        // The level's average becomes the price; side and quantity stay.
        if ((tradeQuote != null)
                && (!StringUtils.isEmpty(tradeQuote.code))
                && (index >= 0)) {
            ArrayList<QuoteState> states = (src == views.queueView) ? tradeQuote.bidLevels : tradeQuote.askLevels;
            if (index < states.size()) {
                QuoteState info = states.get(index);
                double price = info.average;
                setValues(isBuy, price, tickQtyValue);
                updateButtonStyle();
            }
        }
    }

    /**
     * Returns the ticket to its defaults. The setters are called with null so each releases its
     * subscription before the values are cleared. Unlike the field initializer, inputMode ends as
     * Share here. Edit states, price and quantity views are redrawn last, after every value is
     * reset.
     */
    public void resetState() {
        setQuote(null);
        setPosition(null);
        setOrder(null);
        setBuyingPowerInfo(null);
        cashInfo = null;
        updateCashFields();

        ornCode = "";
        isBuy = true;
        tickPriceValue = 0.0;
        tickOrderAmount = 0.0;
        tickQtyValue = 0L;
        miMinQty = 1L;
        tickCurrencyCode = null;
        priceCode = WatchlistFragment.IsHongKong ? infoSession.orderType : "04";
        inputMode = OrderInputMode.Share;
        inprogPrice = "";
        inprogQty = "";
        hiprogPrice = "";
        inprogPin = "";
        priceEnabled = WatchlistFragment.IsHongKong;
        qtyEnabled = true;
        updatePriceEditState(true);
        updateQtyEditState(true);
        updatePinEditState(true);
        updatePriceFields(true);
        updateQtyFields(true);
    }

    /**
     * 現在入力中の内容を、クラスメンバへ確定する
     */
    public final void syncInputs() {
        // Commits only the current mode's buffer. In Price mode the edited type becomes priceCode
        // first; if that type takes no price the committed price is 0, otherwise the buffer is
        // parsed and normalized, then re-formatted so buffer and field agree. Qty is aligned by
        // parseQty; PIN is written to infoSession.pinCode, which onConfirmClick checks.
        switch (inputMode) {
            case Price:
                priceCode = hiprogPrice;
                tickPriceValue = isPriceEmpty() ? 0.0 : parsePrice(inprogPrice, Boolean.TRUE);
                inprogPrice = isPriceEmpty() ? "" : formatPrice(tickPriceValue);
                updatePriceFields(false);
                break;
            case Qty:
                tickQtyValue = parseQty(inprogQty);
                inprogQty = formatQty(tickQtyValue);
                updateQtyFields(false);
                break;
            case PIN:
                infoSession.pinCode = inprogPin;
                updatePinPad();
                break;
            default:
                break;
        }
    }

    /**
     * 価格種別が価格入力を伴わないか否か
     */
    public final boolean isPriceEmpty() {
        // While the price field is being edited the pending type in hiprogPrice decides; otherwise
        // the committed priceCode does. A type StockHelper.isAllowedCode rejects counts as taking
        // no price, and an empty type is passed to it as it stands.
        String priceText = inputMode == OrderInputMode.Price ? hiprogPrice : priceCode;
        return !StockHelper.isAllowedCode(priceText);
    }

    /**
     * DataKey指定を受けて、BuyingPower情報(単数)更新
     */
    public final void updateBuyingPowerInfo(DataKey dk, Account account) {
        // Only one key ordinal is handled, so this depends on DataKey's declaration order. The
        // account's cashAvail is formatted and written straight to the label; nothing is cached.
        if (account != null && dk != DataKey.None && dk.ordinal() == 699) {
            String dps = ValueFormat.formatValue(QuoteField.FormatBuyPower, account.cashAvail);
            setTextWithData(views.buyingPowerLabel, dps, CellStyle.StyleBuyPwr, account.cashAvail);
        }
    }

    /**
     * 注文情報変更反映
     */
    public final void updateOrderField(DataKey dk, OrderInfo ai) {
        // Cases are DataKey ordinals, so reordering DataKey silently changes which branch runs.
        // Only a non-null order with a real key is processed; bulk redraws pass an empty OrderInfo
        // instead of null.
        if ((ai != null) && (dk != DataKey.None)) {
            switch (dk.ordinal()) {
                case 189: {
                    // The futures flag comes from the current tradeOrder, not from ai, and decides
                    // the panel variant the runnable applies.
                    boolean futures = isFutures();
                    StockHelper.runOnUiThread(new ModeChangeRunnable(this, futures), activity);
                    break;
                }
                case 467:
                    ornCode = ai.orderRefNo;
                    updateOrnText();
                    break;
                case 469:
                case 507:
                    // The sellable figure includes the order's own quantity for sells, so order
                    // changes re-run that calculation against the held position.
                    updatePositionField(DataKey.AvailQty, tradePostn);
                    break;
                case 502:
                    // The assignment inside the call makes the order's type the committed
                    // priceCode. Price editing is allowed only when that type passes isAllowedCode
                    // and the order has a positive price.
                    priceEnabled = StockHelper.isAllowedCode(priceCode = ai.orderTypeCode)
                            && !Double.isNaN(ai.price) && ai.price > 0.0;
                    StockHelper.runOnUiThread(new SetPriceEnabledTask(this), activity);
                    updatePriceFields(false);
                    // IsHongKong shows the order type's localized name; onLanguageChanged re-runs
                    // this case so the text follows a language switch.
                    if (WatchlistFragment.IsHongKong) {
                        String localized = infoSession.getLocalizedText(priceCode, appSettings.language);
                        setTextNoStyle(views.orderType, localized);
                    }
                    break;
                case 472:
                case 473: {
                    // The key, compared to StatusDetail, decides which status field is shown; a
                    // table refresh is posted with the same status and order.
                    OrderStatusCode os = dk == DataKey.StatusDetail ? ai.statusDetail : ai.status;
                    setTextNoStyle(views.status, ValueFormat.getOrderStatusLabel(os, false));
                    StockHelper.runOnUiThread(new TableRefreshRunnable(this, os, ai), activity);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * QuoteFieldを更新する
     */
    public final void updateQuoteField(DataKey dk, Quote quote) {
        if ((quote != null) && (dk != DataKey.None)) {
            // Dispatch is by DataKey ordinal; two groups fall through into the next case, as their
            // comments mark, so a currency change also re-applies the spread code and a market
            // change also re-applies the lot size.
            switch (dk.ordinal()) {
                case 371:
                    // Unit text: IsVietnam defaults to "KVND", others to "-"; futures use the
                    // price label, and a non-empty trade currency replaces the default, prefixed
                    // with "K" under IsVietnam.
                    tickDefaultText = IsVietnam ? "KVND" : "-";
                    if (isFutures()) {
                        tickDefaultText = StockHelper.getResString(StringRes.LBL_PRICE);
                    } else if (!StringUtils.isEmpty(quote.tradeCurrency)) {
                        tickDefaultText = (IsVietnam ? "K" : "") + quote.tradeCurrency;
                    }
                    StockHelper.runOnUiThread(new CapTextRunnable(this), activity);
                    // 続けてSpread Codeを反映する
                case 202:
                case 370: {
                    // A text trade spread code wins, then a numeric spreadCode unless it holds the
                    // Integer.MIN_VALUE marker; with neither, the previous code stays. The
                    // committed price is then re-normalized under that code in quote units and the
                    // price fields redrawn.
                    if (!StringUtils.isEmpty(quote.tradeSpreadCode)) {
                        tickCurrencyCode = quote.tradeSpreadCode;
                    } else if (quote.spreadCode != Integer.MIN_VALUE) {
                        tickCurrencyCode = String.format(Locale.US, "%d", Integer.valueOf(quote.spreadCode));
                    }
                    double divisor = quote.priceDivisor;
                    tickPriceValue = app.displayInfo.normalize(tickCurrencyCode, tickPriceValue * divisor) / divisor;
                    updatePriceFields(true);
                    break;
                }
                case 188:
                case 375:
                    // The market is resolved once per quote; setQuote clears stock, so a new quote
                    // resolves again. The fragment subscribes to its market status and both queue
                    // views receive it.
                    if (stock == null) {
                        Market market = infoSession.getStockByShort(quote.exchange);
                        stock = market;
                        if (market != null) {
                            market.subscribe(this, DataKey.MktStatus);
                            if (views.queueView != null)
                                views.queueView.setDataContextExchgInfo(stock);

                            if (views.orderQueue != null)
                                views.orderQueue.setDataContextExchgInfo(stock);
                        }
                    }
                    // 続けて売買単位を反映する
                case 372: {
                    String lblUnit = "-";
                    // A missing lot size (Long.MIN_VALUE) or one below 1 becomes 1, which keeps
                    // parseQty and the step buttons from dividing by zero. Lot 1 shows "-"; larger
                    // lots show the formatted size in both lot labels.
                    long lotSize = quote.tradeLotSize;
                    if (lotSize == Long.MIN_VALUE || lotSize < 1L) {
                        lotSize = 1L;
                    }
                    miMinQty = lotSize;
                    if (lotSize > 1L) {
                        lblUnit = ValueFormat.formatValue(QuoteField.FormatLotsize, lotSize);
                    }
                    setTextNoStyle(views.unitLabel, lblUnit);
                    setTextNoStyle(views.codeLabel, lblUnit);
                    updateQtyFields(false);
                    break;
                }
                case 373:
                    setTextNoStyle(views.titleText, ValueFormat.formatValue(QuoteField.Floor, quote.tradeFloor));
                    break;
                case 374:
                    setTextNoStyle(views.subtitleText, ValueFormat.formatValue(QuoteField.Ceiling, quote.tradeCeiling));
                    break;
                case 376:
                    refreshBuyingPower();
                    break;
                case 237:
                case 378:
                    // An auction flag shows the exchange's auction label in place of the price.
                    // Otherwise the price is drawn with its up/down flag, and the highlight plays
                    // only for a BidPrice key while animation is on, so bulk redraws and updates
                    // under the other ordinal never flash.
                    if (quote.atFlagBid) {
                        setTextWithStyle(views.valueLabel, ValueFormat.getAuctionLabel(quote.exchange), CellStyle.StyleVal);
                    } else {
                        String price = ValueFormat.formatValue(QuoteField.BidAskPrice, quote.bidPrice);
                        CellStyle style = WatchlistFragment.IsVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleDefWhite;
                        boolean highlight = (dk == DataKey.BidPrice) && animateEnabled;
                        updateTextInternal(views.valueLabel, price, style, quote.flagBidPrice, highlight);
                    }
                    break;
                case 238:
                case 379:
                    // Same rule for the ask side, with the highlight tied to the AskPrice key.
                    if (quote.atFlagAsk) {
                        setTextWithStyle(views.feeLabel, ValueFormat.getAuctionLabel(quote.exchange), CellStyle.StyleVal);
                    } else {
                        String price_a = ValueFormat.formatValue(QuoteField.BidAskPrice, quote.askPrice);
                        CellStyle style_a = WatchlistFragment.IsVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleDefWhite;
                        boolean highlight_a = (dk == DataKey.AskPrice) && animateEnabled;
                        updateTextInternal(views.feeLabel, price_a, style_a, quote.flagAskPrice, highlight_a);
                    }
                    break;
                case 365: {
                    View bar = views.bidOfferBar;
                    // With no ratio (NaN) both halves use the default bar colour and split at 0.5;
                    // otherwise the ratio sets the split between bid and ask colours, drawn left
                    // to right.
                    double ratio = quote.bidRatio;
                    boolean noRatio = Double.isNaN(ratio);
                    int bidColor = StockHelper.getThemeColor(noRatio ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_BAR_BID);
                    int askColor = StockHelper.getThemeColor(noRatio ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_BAR_ASK);
                    double value = noRatio ? 0.5 : ratio;
                    setViewBackground(bar, new RatioBarDrawable(bidColor, askColor, (float) value, Orientation.LR));
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * DataKey指定を受けて、Position情報更新
     */
    public final void updatePositionField(DataKey dk, Position post) {
        if ((post != null) && (dk != DataKey.None)) {
            TextView label;
            String dps;
            switch (dk.ordinal()) {
                case 510: {
                    // The sellable figure is rebuilt from zero: available quantity when set and
                    // positive, plus the amended order's quantity when it is a sell. Example: 300
                    // available and a sell order for 200 show 500. With no order the second term
                    // is 0, and the short-circuit keeps ctrade from being read.
                    totalQty = 0;
                    long miQty = post.availQty;
                    if ((miQty != Long.MIN_VALUE) && (miQty > 0)) {
                        totalQty += miQty;
                    }
                    // 売り注文の場合は注文中の数量も売却可能数量に加える
                    OrderInfo ctrade = tradeOrder;
                    miQty = ctrade != null ? ctrade.qty : 0;
                    if ((miQty != Long.MIN_VALUE) && (miQty > 0) && (ctrade.bsType == OrderSide.Sell)) {
                        totalQty += miQty;
                    }
                    label = views.ticketQtyLabel;
                    dps = ValueFormat.formatValue(QuoteField.TicketQty, totalQty);
                    break;
                }
                case 604:
                    label = views.netQtyLabel;
                    dps = ValueFormat.formatValue(QuoteField.FormatQty, post.netQty);
                    break;
                // Any other key returns before a label is written.
                default:
                    return;
            }
            setTextNoStyle(label, dps);
        }
    }

    /**
     * 入力中の値をテンキー表示に反映する
     */
    public final void refreshPadValues() {
        NumPadView numPad;
        String textValue;
        String maxValue;
        // Pushes the active buffer into the visible pad. Price: the price pad gets the committed
        // price and the normalized buffer, the number pad the raw buffer with the committed price
        // as second value. Qty does the same with the lot-aligned buffer. PIN gives the number pad
        // the buffer and the session PIN. Other modes return at once.
        switch (inputMode) {
            case Price: {
                String pq = formatPrice(parsePrice(inprogPrice, Boolean.TRUE));
                String current = formatPrice(tickPriceValue);
                updatePriceFields(true);
                OrderViewHolder holder = views;
                // A missing holder or number pad ends the method after the mode's own pad and
                // fields are updated.
                if (holder != null && holder.pricePad != null) {
                    holder.pricePad.quantityText = current;
                    holder.pricePad.priceText = pq;
                }
                if (holder == null) {
                    return;
                }
                numPad = holder.numPad;
                if (numPad == null) {
                    return;
                }
                textValue = inprogPrice;
                maxValue = String.valueOf(tickPriceValue);
                break;
            }
            case Qty: {
                long qty = parseQty(inprogQty);
                updateQtyFields(true);
                if (views != null && views.qtyPad != null) {
                    QtyPadView qtyPad = views.qtyPad;
                    qtyPad.quantityText = Long.toString(tickQtyValue);
                    ValueParser.validate(qtyPad.priceText = Long.toString(qty));
                }
                if (views == null) {
                    return;
                }
                numPad = views.numPad;
                if (numPad == null) {
                    return;
                }
                textValue = inprogQty;
                maxValue = String.valueOf(tickQtyValue);
                break;
            }
            case PIN:
                updatePinPad();
                if (views == null) {
                    return;
                }
                numPad = views.numPad;
                if (numPad == null) {
                    return;
                }
                textValue = inprogPin;
                maxValue = infoSession.pinCode;
                break;
            default:
                return;
        }
        numPad.setValues(textValue, maxValue);
    }

    /**
     * 注文可能額情報(BuyingPower)設定
     */
    public void setBuyingPowerInfo(Account ai) {
        // Releases the old account before subscribing the new one, so the fragment follows only
        // the account passed last.
        if (buyingInfo != null) {
            buyingInfo.removeSubscriber(this);
            buyingInfo = null;
        }

        if (ai != null) {
            buyingInfo = ai;
            ai.subscribeAll(this, buyingPowerFields);
        }
        // Without an account a new Account(null) is rendered so the label is rewritten rather than
        // left stale; animation is off for this bulk pass.
        Account bp = buyingInfo != null ? buyingInfo : new Account(null);
        animateEnabled = false;
        for (DataKey dk : buyingPowerFields) {
            updateBuyingPowerInfo(dk, bp);
        }
        animateEnabled = true;
    }

    /**
     * 購買可否情報完了メッセージ
     */
    @Override
    public void onRequestCompleted(RootRecord src) {
        // Handles only NamedRecord replies of type BuyingPower, which must be DoubleRecords for
        // the cast. This is where a query from onLoadBuyingPowerClick, or its local result, ends:
        // the record becomes cashInfo, the cash fields are redrawn and the progress bar reset.
        if (!(src instanceof NamedRecord)) return;
        if (((NamedRecord) src).requestType == RequestType.BuyingPower) {
            DoubleRecord record = (DoubleRecord) src;
            cashInfo = record;
            cashInfo = null;
            if (record != null) {
                cashInfo = record;
            }
            updateCashFields();
            StockHelper.runOnUiThread(new LoadingResetRunnable(this), activity);
        }
    }

    /**
     * 注文対象のQuoteを設定
     */
    public final void setQuote(Quote info) {
        // 古い情報はunsubscribeしておく
        if (tradeQuote != null) {
            // The old quote and its market are both released; clearing stock lets updateQuoteField
            // resolve the market of the next quote.
            tradeQuote.removeSubscriber(this);
            tradeQuote = null;
            if (stock != null) {
                stock.removeSubscriber(this);
                stock = null;
            }
        }

        boolean paused;
        if (info != null) {
            tradeQuote = info;
            stock = infoSession.getStockByShort(info.exchange);
            tradeQuote.subscribeAll(this, quoteFields);
            if (stock != null)
                stock.subscribe(this, DataKey.MktStatus);
            // No market counts as paused, as does no quote.
            paused = stock != null ? stock.paused : true;
        } else {
            paused = true;
        }

        Quote quote = tradeQuote;
        Market market = quote != null ? infoSession.getStockByShort(quote.exchange) : null;
        // Bid levels go to queueView and ask levels to orderQueue, each with the quote's market;
        // with no quote both get null.
        if (views.queueView != null) {
            views.queueView.setOrderEntries(quote != null ? quote.bidLevels : null, market);
        }

        if (views.orderQueue != null) {
            views.orderQueue.setOrderEntries(quote != null ? quote.askLevels : null, market);
        }

        refreshQuoteFields();
        // Under IsVietnam, quantity editing follows the market's paused flag for non-futures
        // orders and is always on for futures; the enable state is then applied to the views.
        if (IsVietnam) {
            qtyEnabled = !isFutures() ? paused : true;
            StockHelper.runOnUiThread(new SetEnabledTask(this), activity);
        }
    }

    /**
     * 残高情報を全て更新
     */
    public final void updateCashFields() {
        // Renders cashInfo, or an empty DoubleRecord when no reply has arrived, for each key in
        // balanceFields by ordinal. Which view a value lands in depends on the account type: the
        // buying power goes to the debt-ratio view on margin accounts and to the buying-power view
        // otherwise, matching updateCurrencyLabels' captions.
        DoubleRecord cash = cashInfo;
        if (cash == null) {
            cash = new DoubleRecord(Integer.MIN_VALUE, RequestType.None);
        }
        animateEnabled = false;
        for (DataKey dk : balanceFields) {
            if (cash != null && dk != DataKey.None) {
                TextView label;
                String text;
                CellStyle style;
                double value;
                switch (dk.ordinal()) {
                    case 640:
                        // On a margin account with hsMarginFlag set, this value is skipped and the
                        // buying-power view is left to the cash-amount case, which runs only when
                        // hsMarginFlag is set.
                        if (isMarginAccount && hsMarginFlag) {
                            continue;
                        }
                        label = isMarginAccount ? views.buyingPowerValue : views.availBalValue;
                        text = ValueFormat.formatValue(QuoteField.FormatAvailCash, cash.availCash);
                        style = CellStyle.StyleAvailCash;
                        value = cash.availCash;
                        break;
                    case 663:
                        setTextNoStyle(views.availBalValue, cash.marginRatio);
                        continue;
                    case 699:
                        label = isMarginAccount ? views.debtRatioValue : views.buyingPowerValue;
                        text = ValueFormat.formatValue(QuoteField.FormatBuyPower, cash.buyingPower);
                        style = CellStyle.StyleBuyPwr;
                        value = cash.buyingPower;
                        break;
                    case 700:
                        label = views.buyingPowerCnyValue;
                        text = ValueFormat.formatValue(QuoteField.FormatBuyPower, cash.buyingPowerCny);
                        style = CellStyle.StyleBuyPwr;
                        value = cash.buyingPowerCny;
                        break;
                    case 708:
                        if (!hsMarginFlag) {
                            continue;
                        }
                        label = views.buyingPowerValue;
                        text = ValueFormat.formatValue(QuoteField.FormatCashAmount, cash.cashAmount);
                        style = CellStyle.DownOnlyBlack;
                        value = cash.cashAmount;
                        break;
                    case 716:
                        setTextNoStyle(views.debtRatioValue, cash.debtRatio);
                        continue;
                    default:
                        continue;
                }
                // Shared by the cases that break: each writes its formatted text with style and
                // raw value; cases that write directly use continue to skip this.
                setTextWithData(label, text, style, value);
            }
        }
        animateEnabled = true;
    }

    public final void updateCurrencyLabels() {
        // Units and captions follow the region flags and account type. Example: an IsVietnam
        // margin account shows "VND" beside the debt-ratio slot and nothing beside the
        // available-balance slot; without IsVietnam that slot always shows "HKD".
        setViewText(views.balanceCurrencyLabel, IsVietnam ? "VND" : "HKD");
        setViewText(views.debtRatioUnit, IsVietnam && isMarginAccount ? "VND" : "");
        setViewText(views.availBalUnit, IsVietnam ? !isMarginAccount ? "VND" : "" : "HKD");

        // The buying-power caption has three forms: margin with hsMarginFlag, margin without it,
        // and non-margin.
        setTextResource(views.buyingPowerCap, isMarginAccount ? hsMarginFlag ? StringRes.LBL_EXCESS_EQUITY : StringRes.LBL_CASH_BALANCE : StringRes.LBL_BUYING_POWER);
        setTextResource(views.debtRatioCap, isMarginAccount ? StringRes.LBL_PURCHASING_POWER : StringRes.LBL_DEBT_RATIO);
        setTextResource(views.availBalCap, isMarginAccount ? StringRes.LBL_MARGIN_RATIO : StringRes.LBL_AVAIL_BALANCE);
    }

    public final void updateQtyPadOptions() {
        boolean futures = isFutures();
        ArrayList<Integer> padOptions = new ArrayList<Integer>();
        // Quick-quantity buttons: without IsHongKong and for non-futures they run 100 to 100000,
        // otherwise 1 to 1000. onItemSelected multiplies the chosen value by the lot size under
        // IsHongKong and adds it to the quantity elsewhere.
        if (!IsHongKong && !futures) {
            padOptions.add(100);
            padOptions.add(500);
            padOptions.add(1000);
            padOptions.add(5000);
            padOptions.add(10000);
            padOptions.add(20000);
            padOptions.add(50000);
            padOptions.add(100000);
        } else {
            padOptions.add(1);
            padOptions.add(5);
            padOptions.add(10);
            padOptions.add(50);
            padOptions.add(100);
            padOptions.add(200);
            padOptions.add(500);
            padOptions.add(1000);
        }

        if (views.flexiblePad != null) {
            views.flexiblePad.setValue(padOptions);
        }
    }

    public final void updateOrnText() {
        String labelOrn = StockHelper.getResString(StringRes.LBL_ORN);
        // An empty order number shows "-"; Locale.US keeps the format independent of the device
        // locale.
        String theOrn = !StringUtils.isEmpty(ornCode) ? ornCode : "-";
        String formatted = String.format(Locale.US, "%s: %s", labelOrn, theOrn);
        setTextNoStyle(views.shareLabel, formatted);
    }

    public final void updateCharges() {
        // Order amount is price times quantity times the quote's divisor. Example: 12.5 × 200 with
        // divisor 1 gives 2500; with no price or quantity the product is 0 and the label is blank.
        double multip = tradeQuote != null ? tradeQuote.priceDivisor : 1.0;
        tickOrderAmount = tickPriceValue * tickQtyValue * multip;
        String dps = "";
        if ((tickOrderAmount > 0)) {
            dps = ValueFormat.formatValue(QuoteField.FormatCharges, Double.valueOf(tickOrderAmount));
        }
        setTextNoStyle(views.orderAmountValue, dps);
    }

    /**
     * Price入力欄表示更新
     */
    public final void updatePriceFields(boolean updatePad) {
        // Builds the price field text and the unit shown in its place. A type that takes no price
        // shows a single space; when price is not being edited, or updatePad is false, the
        // committed price shows; only during live editing with updatePad true does the formatted
        // buffer appear.
        boolean noPrice = isPriceEmpty();
        short marketID = tradeQuote != null ? tradeQuote.exchange : (short) 0;
        String formattedPrice = "";
        if ((!Double.isNaN(tickPriceValue))
                && (tickPriceValue > 0)) {
            formattedPrice = ValueFormat.formatValue(QuoteField.TicketPrice, tickPriceValue);
        }
        formattedPrice = !StringUtils.isEmpty(formattedPrice) ? formatDecimal(formattedPrice) : "";
        String inputText = formatDecimal(inprogPrice);
        String priceText = inputMode == OrderInputMode.Price ? hiprogPrice : priceCode;
        String priceUnit = "";
        // IsVietnam asks ValueFormat for a label for any type on the quote's exchange; elsewhere
        // only type "01" gets the market-price label.
        if (IsVietnam) {
            priceUnit = ValueFormat.getOrderPriceCode(marketID, priceText);
        } else if (!StringUtils.isEmpty(priceText) && priceText.equals("01")) {
            priceUnit = StockHelper.getResString(StringRes.LBL_MARKET_PRICE);
        }

        if (noPrice) {
            formattedPrice = " ";
            inputText = formattedPrice;
        } else if (!updatePad || (inputMode != OrderInputMode.Price)) {
            inputText = formattedPrice;
        }

        // The unit is visible only when the type takes no price and a unit text exists.
        int unitVisibility = !noPrice || StringUtils.isEmpty(priceUnit) ? View.GONE : View.VISIBLE;
        boolean futuresNow = isFutures();
        StockHelper.runOnUiThread(new PlaceholderTextRunnable(this, futuresNow, inputText, priceUnit, unitVisibility), activity);
        // Every price redraw also recomputes the order amount.
        updateCharges();
    }

    public final void updatePinPad() {
        // Unlike the other posting helpers, this one posts against BaseApplication.currentActivity
        // rather than this fragment's activity field.
        boolean pinMode = inputMode == OrderInputMode.PIN;
        CapturedTextRunnable task = new CapturedTextRunnable(this, pinMode);
        StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
    }

    /**
     * The qty is passed as Integer.MIN_VALUE on purpose: it is negative, so applyValues keeps the current qty.
     */
    public void setSideAndPrice(boolean isBuy, double price) {
        // Integer.MIN_VALUE widens to a long that differs from Long.MIN_VALUE, so it is the qty >=
        // 0 test in applyValues that rejects it.
        applyValues(isBuy, price, Integer.MIN_VALUE, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views are already looked up. This fragment becomes the
        // listener of every pad and input field the layout contains; fields absent from a region's
        // layout are skipped. The flexible pad also gets its option list here.
        if (views.flexiblePad != null) {
            views.flexiblePad.listener = this;
            updateQtyPadOptions();
        }
        OrderViewHolder holder = views;
        if (holder.numPad != null) {
            holder.numPad.listener = this;
        }
        if (holder.pricePad != null) {
            holder.pricePad.listener = this;
        }
        if (holder.qtyPad != null) {
            holder.qtyPad.listener = this;
        }
        if (holder.priceInput != null) {
            holder.priceInput.listener = this;
        }
        if (holder.qtyInput != null) {
            holder.qtyInput.listener = this;
        }
        if (holder.pinInput != null) {
            holder.pinInput.listener = this;
        }
    }

    @Override
    public void onLanguageChanged(Language language) {
        // Re-applies every caption in the new language. Futures swap the quantity caption and drop
        // its placeholder.
        updateTitleWidth();
        boolean futures = isFutures();
        if (views.qtyInput != null) {
            views.qtyInput.setCapText(futures ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE);
            views.qtyInput.setPlaceHolder(futures ? "" : StockHelper.getResString(StringRes.LBL_QTY));
        }
        if (views.pinInput != null) {
            views.pinInput.setPlaceHolder(StringRes.LBL_PIN);
        }
        setTextResource(views.orderAmountCap, StringRes.LBL_ORDER_AMOUNT);
        setTextResource(views.sellableQtyCap, StringRes.LBL_SELLABLE_QTY);
        setTextResource(views.lotSizeCap, StringRes.LBL_TRADE_LOT_SIZE);
        setTextResource(views.lotSizePadCap, StringRes.LBL_TRADE_LOT_SIZE);
        setTextResource(views.confirmButton, StringRes.BTN_CONFIRM);
        setTextResource(views.clearButton, StringRes.BTN_CLEAR);
        setTextResource(views.futuresConfirmButton, StringRes.BTN_CONFIRM);
        setTextResource(views.futuresClearButton, StringRes.BTN_CLEAR);
        updateCurrencyLabels();
        setTextResource(views.lotPadButton, IsVietnam ? futures ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE : StringRes.BTN_TAB_LOT);
        setTextResource(views.numPadButton, StringRes.BTN_TAB_PAD);
        setTextResource(views.bidOfferButton, StringRes.BTN_BID_ASK);
        setTextResource(views.advancePadButton, StringRes.BTN_TAB_ADVANCE);
        setTextResource(views.orderBidCap, StringRes.LBL_BID);
        setTextResource(views.orderOfferCap, StringRes.LBL_ASK);
        setTextResource(views.orderBidVolCap, StringRes.LBL_BID_QTY);
        setTextResource(views.orderOfferVolCap, StringRes.LBL_ASK_QTY);
        setTextResource(views.tradingPowerCap, StringRes.LBL_PURCHASING_POWER);
        setTextResource(views.positionCap, StringRes.LBL_POSITION);
        if (views.numPad != null) {
            views.numPad.refreshDisplay();
        }
        // Re-running the order-type case refreshes the localized order-type text under IsHongKong
        // and recomputes price editability for the current order.
        updateOrderField(DataKey.OrderType, tradeOrder);
    }

    @Override
    public void onDataReady() {
        // Passes each queue view its own measured size; before a layout pass these measures are 0.
        UCOrderQueueView bidQueue = views.queueView;
        if (bidQueue != null) {
            int measuredWidth = bidQueue.getMeasuredWidth();
            int measuredHeight = views.queueView.getMeasuredHeight();
            views.queueView.setSize(measuredWidth, measuredHeight);
        }
        UCOrderQueueView askQueue = views.orderQueue;
        if (askQueue != null) {
            int measuredWidth = askQueue.getMeasuredWidth();
            int measuredHeight = views.orderQueue.getMeasuredHeight();
            views.orderQueue.setSize(measuredWidth, measuredHeight);
        }
    }

    @Override
    public void onThemeChanged(CardTier theme) {
        super.onThemeChanged(theme);
        // Colours are re-applied with animation off so nothing flashes. After the button style and
        // cash fields, bid and ask are re-rendered from the current quote, or an empty Quote, so
        // their style follows the new theme.
        animateEnabled = false;
        setTextColorRes(views.shareLabel, ThemeKey.FGCOLOR_TEXT_DEF_WHITE);
        setTextColorRes(views.orderAmountCap, ThemeKey.FGCOLOR_TEXT_ORDER_AMOUNT);
        setTextColorRes(views.orderAmountValue, ThemeKey.FGCOLOR_TEXT_ORDER_AMOUNT);
        setTextColorRes(views.sellableQtyCap, ThemeKey.FGCOLOR_TEXT_SELLABLE);
        setTextColorRes(views.ticketQtyLabel, ThemeKey.FGCOLOR_TEXT_SELLABLE);
        setTextColorRes(views.lotSizeCap, ThemeKey.FGCOLOR_TEXT_CAP);
        setTextColorRes(views.unitLabel, ThemeKey.FGCOLOR_TEXT_CAP);
        setTextColorRes(views.debtRatioValue, ThemeKey.FGCOLOR_TEXT_DEF_BLACK);
        setBackgroundRes(views.lotPadButton, ThemeKey.DRAW_BTN_TAB);
        setBackgroundRes(views.numPadButton, ThemeKey.DRAW_BTN_TAB);
        setBackgroundRes(views.bidOfferButton, ThemeKey.DRAW_BTN_TAB);
        setBackgroundRes(views.advancePadButton, ThemeKey.DRAW_BTN_TAB);
        setBackgroundColorRes(null, ThemeKey.BDCOLOR_VIEW_TAB);
        setBackgroundRes(views.flexiblePad, ThemeKey.DRAW_BG_TICKET_QTYPAD);
        if (views.flexiblePad != null) {
            views.flexiblePad.updateBackground();
        }
        setBackgroundRes(views.qtyPad, ThemeKey.DRAW_BG_TICKET_QTYPAD);
        if (views.qtyPad != null) {
            views.qtyPad.updateBackground();
        }
        setBackgroundRes(views.pricePad, ThemeKey.DRAW_BG_TICKET_QTYPAD);
        if (views.pricePad != null) {
            views.pricePad.updateBackground();
        }
        setBackgroundRes(views.numPadContainer, ThemeKey.DRAW_BG_TICKET_QTYPAD);
        if (views.numPad != null) {
            views.numPad.refreshDisplay();
        }
        setBackgroundRes(views.bidOfferPad, ThemeKey.DRAW_BG_TICKET_QTYPAD);
        setBackgroundRes(views.advancePadView, ThemeKey.DRAW_BG_TICKET_QTYPAD);
        setBackgroundColorRes(views.advancePadLine, ThemeKey.BDCOLOR_ADVANCEPAD_LINE);
        setTextColorRes(views.sellCap, IsVietnam ? ThemeKey.FGCOLOR_TEXT_BID : ThemeKey.FGCOLOR_TEXT_DEF_GRAY);
        setTextColorRes(views.buyCap, IsVietnam ? ThemeKey.FGCOLOR_TEXT_ASK : ThemeKey.FGCOLOR_TEXT_DEF_GRAY);
        if (views.directBuyView != null) {
            views.directBuyView.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (views.directSellView != null) {
            views.directSellView.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (views.bottomLeftLayout != null) {
            views.bottomLeftLayout.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
        }
        if (views.bottomRightLayout != null) {
            views.bottomRightLayout.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
        }
        int sepColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
        if (views.bidAskSeparator != null) {
            views.bidAskSeparator.setBackgroundColor(sepColor);
        }
        if (views.bidQueueSeparator != null) {
            views.bidQueueSeparator.setBackgroundColor(sepColor);
        }
        setBackgroundColorRes(views.queueView, IsVietnam ? ThemeKey.TRANSPARANT : ThemeKey.BGCOLOR_VIEW_DEF);
        if (views.queueView != null) {
            views.queueView.onThemeChanged(theme);
        }
        setBackgroundColorRes(views.orderQueue, IsVietnam ? ThemeKey.TRANSPARANT : ThemeKey.BGCOLOR_VIEW_DEF);
        if (views.orderQueue != null) {
            views.orderQueue.onThemeChanged(theme);
        }
        int valColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
        setTextColorValue(views.orderBidCap, valColor);
        setTextColorValue(views.orderBidVolCap, valColor);
        setTextColorValue(views.orderOfferCap, valColor);
        setTextColorValue(views.orderOfferVolCap, valColor);
        updateButtonStyle();
        updateCashFields();
        Quote quote = tradeQuote;
        if (quote == null) {
            quote = new Quote(null);
        }
        updateQuoteField(DataKey.BidPrice, quote);
        updateQuoteField(DataKey.AskPrice, quote);
        animateEnabled = true;
    }

    public final void setTicketMode(OrderInputMode mode) {
        // Sets the mode before anything reads it, returns every field to its normal state,
        // highlights the active one and switches the panel layout through posted runnables. It
        // does not commit buffers; callers that change the mode run syncInputs or syncInputModes
        // first.
        inputMode = mode;

        updateQtyEditState(true);
        updatePriceEditState(true);
        updatePinEditState(true);

        boolean activePrice = inputMode == OrderInputMode.Price;
        boolean activeQty = inputMode == OrderInputMode.Qty;
        boolean activePin = inputMode == OrderInputMode.PIN;
        StockHelper.runOnUiThread(new SetHighlightTask(this, activePrice, activeQty, activePin), activity);

        boolean onQty = inputMode == OrderInputMode.Qty;
        boolean onPrice = inputMode == OrderInputMode.Price;
        boolean onORN = inputMode == OrderInputMode.OrderQ;
        boolean onLot = inputMode == OrderInputMode.Share;
        boolean isFutures = isFutures();
        StockHelper.runOnUiThread(new UpdatePanelTask(this, isFutures, onPrice, onQty, onORN, onLot), activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // IsVietnam has its own layout, so any view may be missing; each listener is attached only
        // when its view exists. Tags set here are read by the handlers: "U"/"D" choose the step
        // direction, "B0"/"S0" the direct-price side.
        View view = inflater.inflate(IsVietnam ? LayoutIds.amendorder_vn_view_ctrl : LayoutIds.amendorder_view_ctrl,
                container, false);
        views.lotPadView = (ViewGroup) view.findViewById(ViewIds.view_LotPad);
        views.numPadView = (ViewGroup) view.findViewById(ViewIds.view_NumPad);
        views.pricePad = (PricePadView) view.findViewById(ViewIds.view_PricePad);
        views.qtyPad = (QtyPadView) view.findViewById(ViewIds.view_QtyPad);
        views.bidOfferPad = (ViewGroup) view.findViewById(ViewIds.view_BidOfferPad);
        views.advancePadView = (ViewGroup) view.findViewById(ViewIds.view_AdvancePad);
        views.qtyPadInfoContainer = (ViewGroup) view.findViewById(ViewIds.container_QtyPadAdditionalInfo);
        views.buyingPowerView = (ViewGroup) view.findViewById(ViewIds.view_BP);
        views.buyingPowerCnyView = (ViewGroup) view.findViewById(ViewIds.view_BP_CNY);
        views.availBalView = (ViewGroup) view.findViewById(ViewIds.view_AvailBal);
        views.confirmView = (ViewGroup) view.findViewById(ViewIds.view_Confirm);
        if (views.confirmView != null) {
            views.confirmView.setOnClickListener(clicked -> onConfirmClick(this, clicked));
        }
        views.tradingPowerView = (ViewGroup) view.findViewById(ViewIds.view_TP);
        views.divider = view.findViewById(ViewIds.view_LoadingBP);
        if (views.divider != null) {
            views.divider.setOnClickListener(clicked -> onLoadBuyingPowerClick(this, clicked));
        }
        views.progressBar = (ProgressBar) view.findViewById(ViewIds.pBar_LoadingBP);
        views.priceInput = (CustEditText) view.findViewById(ViewIds.txt_Price);
        views.qtyInput = (CustEditText) view.findViewById(ViewIds.txt_Qty);
        views.lotPadButton = (Button) view.findViewById(ViewIds.btn_LotPad);
        if (views.lotPadButton != null) {
            views.lotPadButton.setOnClickListener(clicked -> onPadTabClick(this, clicked));
        }
        views.numPadButton = (Button) view.findViewById(ViewIds.btn_NumPad);
        if (views.numPadButton != null) {
            views.numPadButton.setOnClickListener(clicked -> onPadTabClick(this, clicked));
        }
        views.bidOfferButton = (Button) view.findViewById(ViewIds.btn_BidOffer);
        if (views.bidOfferButton != null) {
            views.bidOfferButton.setOnClickListener(clicked -> onPadTabClick(this, clicked));
        }
        views.advancePadButton = (Button) view.findViewById(ViewIds.btn_AdvancePad);
        if (views.advancePadButton != null) {
            views.advancePadButton.setOnClickListener(clicked -> onPadTabClick(this, clicked));
        }
        views.confirmButton = (Button) view.findViewById(ViewIds.btn_Confirm);
        if (views.confirmButton != null) {
            views.confirmButton.setOnClickListener(clicked -> onConfirmClick(this, clicked));
        }
        views.futuresConfirmButton = (Button) view.findViewById(ViewIds.btn_FuturesConfirm);
        if (views.futuresConfirmButton != null) {
            views.futuresConfirmButton.setOnClickListener(clicked -> onConfirmClick(this, clicked));
        }
        views.clearButton = (Button) view.findViewById(ViewIds.btn_Clear);
        if (views.clearButton != null) {
            views.clearButton.setOnClickListener(clicked -> onClearClick(this, clicked));
        }
        views.futuresClearButton = (Button) view.findViewById(ViewIds.btn_FuturesClear);
        if (views.futuresClearButton != null) {
            views.futuresClearButton.setOnClickListener(clicked -> onClearClick(this, clicked));
        }
        views.priceUpButton = (CustImageButton) view.findViewById(ViewIds.btn_PriceUp);
        if (views.priceUpButton != null) {
            views.priceUpButton.setTag("U");
            views.priceUpButton.setOnClickListener(clicked -> onPriceStepClick(this, clicked));
        }
        views.priceDownButton = (CustImageButton) view.findViewById(ViewIds.btn_PriceDown);
        if (views.priceDownButton != null) {
            views.priceDownButton.setTag("D");
            views.priceDownButton.setOnClickListener(clicked -> onPriceStepClick(this, clicked));
        }
        views.qtyUpButton = (CustImageButton) view.findViewById(ViewIds.btn_QtyUp);
        if (views.qtyUpButton != null) {
            views.qtyUpButton.setTag("U");
            views.qtyUpButton.setOnClickListener(clicked -> onQtyStepClick(this, clicked));
        }
        views.qtyDownButton = (CustImageButton) view.findViewById(ViewIds.btn_QtyDown);
        if (views.qtyDownButton != null) {
            views.qtyDownButton.setTag("D");
            views.qtyDownButton.setOnClickListener(clicked -> onQtyStepClick(this, clicked));
        }
        views.lotPadView = (ViewGroup) view.findViewById(ViewIds.view_LotPad);
        views.flexiblePad = (UCFlexiblePadView) view.findViewById(ViewIds.ucview_LotPad);
        views.numPad = (NumPadView) view.findViewById(ViewIds.ucview_NumPad);
        views.numPadView = (ViewGroup) view.findViewById(ViewIds.view_NumPad);
        views.advancePadView = (ViewGroup) view.findViewById(ViewIds.view_AdvancePad);
        views.advancePadLine = view.findViewById(ViewIds.view_AdvancePadLine);
        views.contentLayout = (RelativeLayout) view.findViewById(ViewIds.container_fc);
        views.shareLabel = (TextView) view.findViewById(ViewIds.lblVal_ORN);
        views.status = (CustTextView) view.findViewById(ViewIds.lblVal_Status);
        views.titleText = (TextView) view.findViewById(ViewIds.lblVal_Floor);
        views.subtitleText = (TextView) view.findViewById(ViewIds.lblVal_Ceiling);
        views.orderTypeEdit = (TextView) view.findViewById(ViewIds.edit_OrderType);
        views.debtRatioCap = (TextView) view.findViewById(ViewIds.lblCap_BP_DebtRatio);
        views.debtRatioValue = (TextView) view.findViewById(ViewIds.lblVal_BP_DebtRatio);
        views.debtRatioUnit = (TextView) view.findViewById(ViewIds.lblVal_DebtRatioUnit);
        views.orderAmountCap = (TextView) view.findViewById(ViewIds.lblCap_OrderAmount);
        views.orderAmountValue = (TextView) view.findViewById(ViewIds.lblVal_OrderAmount);
        views.sellableQtyCap = (TextView) view.findViewById(ViewIds.lblCap_SellableQty);
        views.ticketQtyLabel = (TextView) view.findViewById(ViewIds.lblVal_SellableQty);
        views.lotSizeCap = (TextView) view.findViewById(ViewIds.lblCap_LotSize);
        views.unitLabel = (TextView) view.findViewById(ViewIds.lblVal_LotSize);
        views.lotValue = (TextView) view.findViewById(ViewIds.lblVal_Lot);
        views.orderType = (TextView) view.findViewById(ViewIds.lblVal_OrderType);
        views.buyingPowerCap = (TextView) view.findViewById(ViewIds.lblCap_BP);
        views.buyingPowerValue = (TextView) view.findViewById(ViewIds.lblVal_BP);
        views.buyingPowerCnyValue = (TextView) view.findViewById(ViewIds.lblVal_BP_CNY);
        views.balanceCurrencyLabel = (TextView) view.findViewById(ViewIds.lblVal_BPUnit1);
        views.availBalCap = (TextView) view.findViewById(ViewIds.lblCap_AvailBal);
        views.availBalValue = (TextView) view.findViewById(ViewIds.lblVal_AvailBal);
        views.availBalUnit = (TextView) view.findViewById(ViewIds.lblVal_ABalUnit);
        views.lotSizePadCap = (TextView) view.findViewById(ViewIds.lblCap_LotSizePad);
        views.codeLabel = (TextView) view.findViewById(ViewIds.lblVal_LotSizePad);
        view.findViewById(ViewIds.lblVal_LotPad);
        views.tradingPowerCap = (TextView) view.findViewById(ViewIds.lblCap_TP);
        views.buyingPowerLabel = (TextView) view.findViewById(ViewIds.lblVal_TP);
        views.positionCap = (TextView) view.findViewById(ViewIds.lblCap_Position);
        views.netQtyLabel = (TextView) view.findViewById(ViewIds.lblVal_Position);
        views.queueView = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderBidQ);
        views.orderQueue = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderAskQ);
        views.directBuyView = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directBuy);
        if (views.directBuyView != null) {
            views.directBuyView.setTag("B0");
            views.directBuyView.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
            views.directBuyView.setOnClickListener(clicked -> onDirectPriceClick(this, clicked));
        }
        views.directSellView = (CustLinearLayout) view.findViewById(ViewIds.view_bg_directSell);
        if (views.directSellView != null) {
            views.directSellView.setTag("S0");
            views.directSellView.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
            views.directSellView.setOnClickListener(clicked -> onDirectPriceClick(this, clicked));
        }
        views.sellCap = (TextView) view.findViewById(ViewIds.lblCap_Sell);
        views.buyCap = (TextView) view.findViewById(ViewIds.lblCap_Buy);
        views.valueLabel = (TextView) view.findViewById(ViewIds.lblVal_Bid0);
        views.feeLabel = (TextView) view.findViewById(ViewIds.lblVal_Ask0);
        views.orderBidCap = (TextView) view.findViewById(ViewIds.lblCap_OrderBid);
        views.orderOfferCap = (TextView) view.findViewById(ViewIds.lblCap_OrderOffer);
        views.orderBidVolCap = (TextView) view.findViewById(ViewIds.lblCap_OrderBVol);
        views.orderOfferVolCap = (TextView) view.findViewById(ViewIds.lblCap_OrderOVol);
        views.bidAskSeparator = view.findViewById(ViewIds.view_BidAsk_sep);
        views.bidQueueSeparator = view.findViewById(ViewIds.wsview_OrderBidQ_sep);
        views.pinInput = (CustEditText) view.findViewById(ViewIds.txt_Pin);
        views.numPadContainer = (RelativeLayout) view.findViewById(ViewIds.container_NumPad);
        views.bottomLeftLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Bid);
        views.bottomRightLayout = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Offer);
        views.bidOfferBar = view.findViewById(ViewIds.view_BidOfferBar);
        return view;
    }

    /**
     * 価格入力欄の状態設定
     */
    public final void updatePriceEditState(boolean valid) {
        // Futures get no hint. The three drawables are normal, highlight and error, in that order.
        String tip = isFutures() ? "" : StockHelper.getResString(StringRes.LBL_PRICE);
        updateEditState(views.priceInput, valid, tip,
                StockHelper.getThemeResId(ThemeKey.DRAW_EDIT_TEXT),                 // the theme's field faces, which its texts read on
                StockHelper.getThemeResId(ThemeKey.DRAW_TICKET_VIEW_BOX_White),
                DrawableRes.bg_edit_text_white_round_red
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 数量入力欄の状態設定
     */
    public final void updateQtyEditState(boolean valid) {
        // Same pattern for the quantity field; futures again get no hint.
        String tip = isFutures() ? "" : StockHelper.getResString(StringRes.LBL_QTY);
        updateEditState(views.qtyInput, valid, tip,
                StockHelper.getThemeResId(ThemeKey.DRAW_EDIT_TEXT),                 // the theme's field faces, which its texts read on
                StockHelper.getThemeResId(ThemeKey.DRAW_TICKET_VIEW_BOX_White),
                DrawableRes.bg_edit_text_white_round_red
        );
    }

    @Override
    public void onPadKeyReleased(View view, String value) {
        // Price mode, when price is editable, stores the key value with the committed type under
        // IsHongKong and "04" elsewhere, then falls into the Qty case, so the same value also
        // reaches the quantity buffer when quantity is editable. PIN mode mirrors the buffer into
        // the PIN field.
        switch (inputMode) {
            case Price:
                if (priceEnabled) {
                    hiprogPrice = IsHongKong ? priceCode : "04";
                    inprogPrice = value;
                    updatePriceFields(true);
                }
                // 数量入力の反映へ続く
            case Qty:
                if (qtyEnabled) {
                    inprogQty = value;
                    updateQtyFields(true);
                }
                break;
            case PIN:
                inprogPin = value;
                if (views != null && views.pinInput != null) {
                    views.pinInput.setText(value);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the price and quantity field listeners set in onActivityCreated before the view
        // hierarchy goes.
        OrderViewHolder holder = views;
        if (holder.priceInput != null) {
            holder.priceInput.listener = null;
        }
        if (holder.qtyInput != null) {
            holder.qtyInput.listener = null;
        }
        super.onDestroyView();
    }

    /**
     * 暗証番号(PIN)入力欄の状態設定
     */
    public final void updatePinEditState(boolean valid) {
        // Uses fixed gray drawables rather than theme ones, passed as normal, highlight and error.
        String tip = StockHelper.getResString(StringRes.LBL_PIN);
        updateEditState(views.pinInput, valid, tip,
                DrawableRes.bg_edit_text_gray_round,
                DrawableRes.bg_edit_text_gray_round_highlight,
                DrawableRes.bg_edit_text_gray_round_red
        );
    }

    @Override
    public void onDetach() {
        // Releases every data object via setQuote and resetState and forgets the callback, so the
        // fragment holds no order data or owner after detaching.
        setQuote(null);
        resetState();
        callback = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The PIN-requirement keys are watched only between onStart and onStop; updateNeedPin
        // handles their changes.
        infoSession.subscribe(this, DataKey.IsNeedTradePIN);
        infoSession.subscribe(this, DataKey.IsNeedFuturesTradePIN);
    }

    @Override
    public void onStop() {
        infoSession.unsubscribe(this, DataKey.IsNeedTradePIN);
        infoSession.unsubscribe(this, DataKey.IsNeedFuturesTradePIN);
        super.onStop();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The bid/offer tab and pad are hidden when isNetworkReady is true or the device is not a
        // phone; contentLayout shows only on phones.
        boolean hideBidOffer = isNetworkReady() || appSettings.deviceSize != DeviceType.Phone;
        int visibility = hideBidOffer ? View.GONE : View.VISIBLE;
        if (views.bidOfferButton != null) {
            views.bidOfferButton.setVisibility(visibility);
        }
        if (views.bidOfferPad != null) {
            views.bidOfferPad.setVisibility(visibility);
        }
        if (views.contentLayout != null) {
            views.contentLayout.setVisibility(appSettings.deviceSize != DeviceType.Phone ? View.GONE : View.VISIBLE);
        }

        if (views.bottomLeftLayout != null) {
            // Tags "B" and "S" are read by onBidAskClick.
            views.bottomLeftLayout.setTag("B");
            views.bottomLeftLayout.setOnClickListener(clicked -> onBidAskClick(this, clicked));
        }
        if (views.bottomRightLayout != null) {
            views.bottomRightLayout.setTag("S");
            views.bottomRightLayout.setOnClickListener(clicked -> onBidAskClick(this, clicked));
        }

        // Queue rows are clickable only when app.dataSync reports available; selections come back
        // through onOrderQueueClick.
        boolean ba = app.dataSync.isAvailable();

        if (views.queueView != null) {
            views.queueView.selectionListener = this;
            views.queueView.setClickable(ba);
        }
        if (views.orderQueue != null) {
            views.orderQueue.selectionListener = this;
            views.orderQueue.setClickable(ba);
        }
    }

    /**
     * 確定済みの値を入力中の内容へ戻す
     */
    public final void syncInputModes() {
        // Counterpart of syncInputs: reloads the current mode's buffer from committed values,
        // discarding pending edits. The cancel and key-press paths call it before returning to
        // Share.
        switch (inputMode) {
            case Price:
                hiprogPrice = priceCode;
                inprogPrice = formatPrice(tickPriceValue);
                updatePriceFields(false);
                break;
            case Qty:
                inprogQty = formatQty(tickQtyValue);
                updateQtyFields(false);
                break;
            case PIN:
                inprogPin = infoSession.pinCode;
                updatePinPad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPadKeyPressed(View btn, String item) {
        // A press on a pad drops pending edits and leaves field editing.
        syncInputModes();
        setTicketMode(OrderInputMode.Share);
    }

    @Override
    public void onConfirm(long qty) {
        // Quantity pad confirmation: the value goes into the buffer and syncInputs commits it
        // through parseQty while inputMode is still Qty. Without IsHongKong and with price
        // editable, editing then moves to price with its buffer preloaded; otherwise the ticket
        // returns to Share.
        OrderInputMode ttp = OrderInputMode.Share;
        if (inputMode == OrderInputMode.Qty) {
            inprogQty = String.format(Locale.US, "%d", Long.valueOf(qty));
            if (priceEnabled && !WatchlistFragment.IsHongKong) {
                ttp = OrderInputMode.Price;
                inprogPrice = formatPrice(tickPriceValue);
                hiprogPrice = priceCode;
            }
        }
        if (inputMode != ttp) {
            syncInputs();
            setTicketMode(ttp);
            refreshPadValues();
        }
    }

    /**
     * 表示用価格フォーマット
     */
    public final String formatDecimal(String priceText) {
        // Groups only the integer part and keeps typed decimals as written. Example: "1234.5"
        // formats "1234" with AmountRAW and appends ".5". For "1234." split drops the trailing
        // empty part, priceRaw is the whole text, the endsWith check fails and the text is
        // returned unchanged, as is "0.5". Null gives "".
        String[] defval = priceText != null ? priceText.split("\\.") : null;
        if (defval != null) {
            String priceRaw = defval.length > 1 ? String.format(Locale.US, "%s", defval[0]) : priceText;
            double price = parsePrice(priceRaw, Boolean.FALSE);
            boolean valid = !Double.isNaN(price) && price > 0 && !priceRaw.endsWith(".");
            if (valid) {
                String dps = defval.length > 1
                        ? String.format(Locale.US, "%s.%s", ValueFormat.formatValue(QuoteField.AmountRAW, Double.valueOf(price)), defval[1])
                        : ValueFormat.formatValue(QuoteField.AmountRAW, price);
                priceText = dps;
            }
        } else {
            priceText = null;
        }
        priceText = !StringUtils.isEmpty(priceText) ? priceText : "";
        return priceText;
    }

    @Override
    public void onTextChanged(CustEditText textBox, String rawValue) {
    }

    /**
     * 価格入力値を解析し、必要に応じて丸める
     */
    public final double parsePrice(String priceText, Boolean decPlace) {
        // Parses with 0 as fallback. With decPlace true the value is normalized in quote units
        // through app.displayInfo under the current spread code, then scaled back; with false the
        // raw parse is returned, which formatDecimal relies on.
        double multip = tradeQuote != null ? tradeQuote.priceDivisor : 1.0;
        double pprice = ValueParser.parseDouble(priceText, 0.0, true);
        return decPlace.booleanValue() ? app.displayInfo.normalize(tickCurrencyCode, pprice * multip) / multip : pprice;
    }

    /**
     * 数量入力値を売買単位に揃える
     */
    public final long parseQty(String qtyText) {
        // Parses with 0 as fallback and rounds down to a lot multiple; without IsHongKong a figure
        // below one lot is kept as typed. Example with lot 100: "250" gives 200 everywhere; "50"
        // gives 0 under IsHongKong and 50 elsewhere.
        long pp = ValueParser.parseLong(qtyText, 0L);
        long lotSize = miMinQty;
        long ts = pp / lotSize;
        pp = IsHongKong || (pp >= lotSize) ? ts * lotSize : pp;
        return pp;
    }

    @Override
    public void onItemSelected(CustEditText box, int action) {
    }

    /**
     * 表示用価格フォーマット
     */
    public final String formatPrice(double price) {
        // NaN and non-positive prices give "", leaving the field empty.
        return !Double.isNaN(price) && price > 0
                ? ValueFormat.formatValue(QuoteField.TicketPrice, Double.valueOf(price)) : "";
    }

    /**
     * 表示用数量フォーマット
     */
    public final String formatQty(long qty) {
        // Long.MIN_VALUE and non-positive quantities give "".
        return qty != Long.MIN_VALUE && qty > 0
                ? String.format(Locale.US, "%d", Long.valueOf(qty)) : "";
    }

    /**
     * ExchangeでFuturesを抽出する
     */
    public boolean isFutures() {
        // A ticket with no order, or with an empty order exchange, is never futures.
        return tradeOrder != null
                && !StringUtils.isEmpty(tradeOrder.exchange)
                && tradeOrder.exchange.equals(MarketCode.FUTURES.toString());
    }

    @Override
    public void onCancel(long qty) {
        // Cancelling the quantity pad discards edits and leaves field editing.
        syncInputModes();
        setTicketMode(OrderInputMode.Share);
    }

    @Override
    public void onCancel(double price) {
        // Cancelling the price pad does the same.
        syncInputModes();
        setTicketMode(OrderInputMode.Share);
    }

    /**
     * 暗証番号入力欄の表示可否を更新する
     */
    public final void updateNeedPin(DataKey dk, SessionState ai) {
        if ((ai != null) && (dk != DataKey.None)) {
            int ordinal = dk.ordinal();
            // Only the two PIN-requirement key ordinals are handled. INVISIBLE keeps the PIN
            // field's space in the layout.
            if (ordinal == 61 || ordinal == 62) {
                int visibility = isPinRequired() ? View.VISIBLE : View.INVISIBLE;
                StockHelper.runOnUiThread(new SetVisibilityTask(this, visibility), activity);
            }
        }
    }

    @Override
    public void onConfirm(double price) {
        // Price pad confirmation: "%f" gives six decimals, so 12.5 becomes "12.500000", which
        // syncInputs parses and normalizes while still in Price mode; editing then moves to
        // quantity with its buffer preloaded.
        OrderInputMode ttp = OrderInputMode.Share;
        if (inputMode == OrderInputMode.Price) {
            inprogPrice = String.format(Locale.US, "%f", Double.valueOf(price));
            ttp = OrderInputMode.Qty;
            inprogQty = formatQty(tickQtyValue);
        }
        if (inputMode != ttp) {
            syncInputs();
            setTicketMode(ttp);
            refreshPadValues();
        }
    }

    /**
     * 注文対象銘柄のPositionを取得し直す
     */
    public final void refreshBuyingPower() {
        // Looks up the holding for pendingCode and the quote's normalized symbol and exchange
        // through tradeSession, then hands it to setPosition, which re-subscribes and redraws the
        // position fields.
        Quote quote = tradeQuote;
        String exchangeRAW = quote != null ? quote.tradeExchangeRaw : null;
        String code;
        if (quote != null) {
            code = StockHelper.normalizeSymbol(quote.code, QuoteDelayMode.Realtime);
        } else {
            code = null;
        }
        // Without a quote symbol the position is cleared. A futures order's is only looked up: a
        // contract not held has no position.
        setPosition(!StringUtils.isEmpty(code) ? tradeSession.getStockHolding(pendingCode, code, exchangeRAW, !isFutures()) : null);
    }

    @Override
    public void onRequestFailed(RootRecord req, Quote quote) {
        // Re-applies the quote passed with the failure, which re-subscribes and redraws the quote
        // fields.
        setQuote(quote);
    }

    public void setOrder(OrderInfo order2) {
        // Swaps the order subscription and redraws all order fields; isFutures and isPinRequired
        // read tradeOrder, so they follow the new order.
        if (tradeOrder != null) {
            tradeOrder.removeSubscriber(this);
            tradeOrder = null;
        }
        if (order2 != null) {
            tradeOrder = order2;
            order2.subscribeAll(this, orderFields);
        }
        updateOrderFields();
    }

    public void setPosition(Position postInfo) {
        // Same swap pattern for the position; with none, the fields are redrawn from an empty
        // Position for pendingCode.
        if (tradePostn != null) {
            tradePostn.removeSubscriber(this);
            tradePostn = null;
        }
        if (postInfo != null) {
            tradePostn = postInfo;
            postInfo.subscribeAll(this, positionFields);
        }
        updatePositionFields();
    }

    public void setSymbol(String stockCode) {
        // The value becomes pendingCode, which the confirm path sends as the account id, and it
        // selects the TradingAccount whose margin flag becomes hsMarginFlag. Cash fields and
        // captions are redrawn afterwards because both depend on that flag.
        pendingCode = stockCode;
        TradingAccount tai = tradeSession.getClient(stockCode, true);
        hsMarginFlag = tai != null && tai.marginAccount;

        refreshBuyingPower();
        updateCashFields();
        updateCurrencyLabels();
    }

    @Override
    public void onFocusLost(CustEditText textBox) {
        // Drops the field's highlight and edit focus; a null field is ignored.
        if (textBox == null) return;
        textBox.setHighlight(false);
        textBox.clearEditFocus();
    }

    public void refreshAll() {
        // Redraws the whole ticket from current state: data fields first, then PIN visibility for
        // both keys, then styles and inputs, and finally setTicketMode with the current mode to
        // re-apply highlight and panel layout.
        refreshQuoteFields();
        updatePositionFields();
        updateOrderFields();
        updateCashFields();
        updateCurrencyLabels();
        updateOrnText();
        updateNeedPin(DataKey.IsNeedTradePIN, infoSession);
        updateNeedPin(DataKey.IsNeedFuturesTradePIN, infoSession);

        updateButtonStyle();
        updatePriceFields(true);
        updateQtyFields(true);
        updatePinPad();

        setTicketMode(inputMode);
    }

    /**
     * Buy/Sellボタンスタイル更新
     */
    public final void updateButtonStyle() {
        // Futures use a neutral box and hide both side indicators; otherwise styles and the
        // indicator follow isBuy. The button label is always the confirm text.
        Boolean isFutures = isFutures();
        int priceLabel = StringRes.BTN_CONFIRM;
        CellStyle btnBoxColor = isBuy ? CellStyle.StyleBuyBtn : CellStyle.StyleSellBtn;
        int btnBoxStyle = isFutures ? ThemeKey.DRAW_BG_VIEW_TP : isBuy ? ThemeKey.DRAW_TICKET_VIEW_SWITCH_BUY : ThemeKey.DRAW_TICKET_VIEW_SWITCH_SELL;
        int btnBoxButton = isFutures ? ThemeKey.DRAW_TICKET_VIEW_BOX_White : isBuy ? ThemeKey.DRAW_TICKET_VIEW_BOX_SWITCH_BUY : ThemeKey.DRAW_TICKET_VIEW_BOX_SWITCH_SELL;
        int btnSwitchA = isBuy && !isFutures ? View.VISIBLE : View.GONE;
        int btnSwitchB = !isBuy && !isFutures ? View.VISIBLE : View.GONE;
        int btnButStyle = isBuy ? DrawableRes.btn_buy : DrawableRes.btn_sell;
        int textStyle = isFutures ? ThemeKey.FGCOLOR_TEXT_BLACK : isBuy ? ThemeKey.FGCOLOR_TEXT_BUY : ThemeKey.FGCOLOR_TEXT_SELL;
        StockHelper.runOnUiThread(new ButtonStyleRunnable(this, isFutures, priceLabel, btnButStyle, btnBoxStyle, btnBoxButton, textStyle, btnSwitchA, btnSwitchB), activity);
    }

    @Override
    public void onItemSelected(int item, int value) {
        // Quick-quantity button, ignored while quantity is locked. IsHongKong with a lot above 1
        // replaces the quantity with value × lot (lot 400, value 5 gives 2000); without IsHongKong
        // the value is added (300 plus 500 gives 800). All edit states then return to normal.
        if (!qtyEnabled) {
            return;
        }
        if (IsHongKong) {
            long lotSize = miMinQty;
            if (lotSize > 1L) {
                tickQtyValue = value * lotSize;
            }
        } else {
            tickQtyValue += (long) value;
        }
        updateQtyEditState(true);
        updatePriceEditState(true);
        updatePinEditState(true);
        updateQtyFields(true);
    }

    /**
     * 注文情報をもとに画面全体を更新する
     */
    public final void updateOrderFields() {
        // Bulk redraw over orderFields with animation off; with no order a new OrderInfo(null) is
        // rendered so the labels are rewritten.
        OrderInfo ctrade = tradeOrder != null ? tradeOrder : new OrderInfo(null);
        animateEnabled = false;
        for (DataKey dk : orderFields) {
            updateOrderField(dk, ctrade);
        }
        animateEnabled = true;
    }

    /**
     * 株数入力欄表示更新
     */
    public final void updateQtyFields(boolean updatePad) {
        // updatePad is passed through to QuantityTextRunnable; every quantity redraw also
        // recomputes the order amount.
        StockHelper.runOnUiThread(new QuantityTextRunnable(this, updatePad), activity);
        updateCharges();
    }

    /**
     * DataKey指定を受けて、Quote情報全て更新
     */
    public final void refreshQuoteFields() {
        // Bulk redraw over quoteFields with animation off, using an empty Quote when none is set.
        Quote quote = tradeQuote;
        if (quote == null) {
            quote = new Quote("");
        }
        animateEnabled = false;
        for (DataKey dk : quoteFields) {
            updateQuoteField(dk, quote);
        }
        animateEnabled = true;
    }

    /**
     * DataKey指定を受けて、Position情報全て更新
     */
    public final void updatePositionFields() {
        // Bulk redraw over positionFields with animation off, using an empty Position for
        // pendingCode when none is set.
        Position post = tradePostn != null ? tradePostn : new Position(pendingCode, "");
        animateEnabled = false;
        for (DataKey dk : positionFields) {
            updatePositionField(dk, post);
        }
        animateEnabled = true;
    }

    /**
     * 購読中データの変更反映
     */
    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey key) {
        // Routes each notification by the source's type. A Market change re-renders the exchange
        // and both auction flags, but only for the current quote's market. Account changes go to
        // the buying-power label and SessionState changes to PIN visibility.
        super.onItemClicked(source, key);
        if (source instanceof Quote) {
            updateQuoteField(key, (Quote) source);
        } else if (source instanceof Market) {
            Market ms = (Market) source;
            if ((tradeQuote != null) && (tradeQuote.exchange == ms.exchange)) {
                updateQuoteField(DataKey.Exchange, tradeQuote);
                updateQuoteField(DataKey.ATFlagBid, tradeQuote);
                updateQuoteField(DataKey.ATFlagAsk, tradeQuote);
            }
        } else if (source instanceof Position) {
            updatePositionField(key, (Position) source);
        } else if (source instanceof OrderInfo) {
            updateOrderField(key, (OrderInfo) source);
        } else if (source instanceof Account) {
            updateBuyingPowerInfo(key, (Account) source);
        } else if (source instanceof SessionState) {
            updateNeedPin(key, (SessionState) source);
        }
    }

    /**
     * 設定完了と共に画面表示
     */
    public void setValues(boolean isBuy, double price, long qty) {
        applyValues(isBuy, price, qty, true);
    }

    /**
     * Editing modes are committed and left first so a pending buffer cannot overwrite the values
     * set here. The price applies only when it is a number and price is editable, normalized in
     * quote units when decPlace is true; the quantity only when it is 0 or more. The side always
     * applies, then styles and fields are redrawn.
     */
    public void applyValues(boolean isBuy, double price, long qty, boolean decPlace) {
        // 先に編集中状態を確定して元に戻す
        if ((inputMode == OrderInputMode.Price)
                || (inputMode == OrderInputMode.Qty)
                || (inputMode == OrderInputMode.PIN)
                || (inputMode == OrderInputMode.OrderQ)) {
            syncInputs();
            setTicketMode(OrderInputMode.Share);
        }

        this.isBuy = isBuy;
        if (!Double.isNaN(price) && priceEnabled) {
            double multip = tradeQuote != null ? tradeQuote.priceDivisor : 1.0;
            // Example: 12.34 with divisor 100 is normalized as 1234 under the spread code and
            // divided back by 100.
            tickPriceValue = decPlace
                    ? app.displayInfo.normalize(tickCurrencyCode, price * multip) / multip
                    : price;
        }

        if ((qty != Long.MIN_VALUE) && (qty >= 0)) {
            tickQtyValue = qty;
        }

        updateQtyEditState(true);
        updatePriceEditState(true);
        updatePinEditState(true);

        updateButtonStyle();
        updatePriceFields(true);
        updateQtyFields(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onTextCleared(CustEditText text) {
        if (text == null) {
            return;
        }
        // The cleared field chooses the mode and its buffer is emptied; for price the type resets
        // to the committed type under IsHongKong and "04" elsewhere. Any other field selects
        // Share. The pad is refreshed even when the mode does not change.
        OrderInputMode mode = OrderInputMode.Share;
        int id = text.getId();
        if (id == ViewIds.txt_Price) {
            mode = OrderInputMode.Price;
            inprogPrice = "";
            hiprogPrice = IsHongKong ? priceCode : "04";
        } else if (id == ViewIds.txt_Qty) {
            mode = OrderInputMode.Qty;
            inprogQty = "";
        } else if (id == ViewIds.txt_Pin) {
            mode = OrderInputMode.PIN;
            inprogPin = "";
        }
        if (inputMode != mode) {
            syncInputs();
            setTicketMode(mode);
        }
        refreshPadValues();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 入力欄の背景とヒントを更新する
     */
    public final void updateEditState(CustEditText text, boolean valid, String hint, int normalRes, int highlightRes, int errorRes) {
        if (text == null) {
            return;
        }
        // The runnable takes the error resource before the highlight one, so the arguments are
        // reordered here; a null field is skipped.
        StockHelper.runOnUiThread(new InputHighlightRunnable(this, text, valid, normalRes, errorRes, highlightRes, hint), activity);
    }

    /**
     * 暗証番号の入力が必要か否か
     */
    public final boolean isPinRequired() {
        // No order means no PIN. A futures order follows infoSession.futuresMarginEnabled; any
        // other order, including one with an empty exchange, follows infoSession.marginEnabled.
        OrderInfo order = tradeOrder;
        if (order == null) {
            return false;
        }
        if (!StringUtils.isEmpty(order.exchange)) {
            String exchange = tradeOrder.exchange;
            MarketCode futures = MarketCode.FUTURES;
            if (exchange.equals(futures.toString())) {
                return tradeOrder.exchange.equals(futures.toString()) && infoSession.futuresMarginEnabled;
            }
        }
        return infoSession.marginEnabled;
    }

    @Override
    public void onPadKeyLongPressed(View view, String value) {
        // A long press stores the value and moves on. Price: IsHongKong moves to quantity with its
        // buffer preloaded, elsewhere returns to Share. Qty: without IsHongKong moves to price,
        // and IsVietnam preloads the price buffer; IsHongKong returns to Share. PIN stores the
        // value, then syncInputs commits it and editing ends.
        OrderInputMode ttp = OrderInputMode.Share;
        switch (inputMode) {
            case Price:
                inprogPrice = value;
                if (IsHongKong) {
                    ttp = OrderInputMode.Qty;
                    inprogQty = formatQty(tickQtyValue);
                }
                break;
            case Qty:
                inprogQty = value;
                if (!IsHongKong) {
                    ttp = OrderInputMode.Price;
                }
                if (IsVietnam) {
                    inprogPrice = formatPrice(tickPriceValue);
                    hiprogPrice = priceCode;
                }
                break;
            case PIN:
                inprogPin = value;
                break;
            default:
                break;
        }
        if (inputMode != ttp) {
            syncInputs();
            setTicketMode(ttp);
            refreshPadValues();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume redraws the whole ticket through refreshAll.
        refreshAll();
    }

    @Override
    public void onValueChanged(String value) {
        // Live price typing: the buffer follows each change under the committed type, but nothing
        // is committed until syncInputs runs.
        if (inputMode == OrderInputMode.Price) {
            hiprogPrice = priceCode;
            inprogPrice = value;
            updatePriceFields(true);
        }
    }

    @Override
    public void onTextChanged(String value) {
        // Live quantity typing: the buffer follows each change while in Qty mode and is committed
        // only by syncInputs.
        if (inputMode == OrderInputMode.Qty) {
            inprogQty = value;
            updateQtyFields(true);
        }
    }

    @Override
    public void onFocusGained(CustEditText text) {
        if (text == null) {
            return;
        }
        // Focus on a field switches to its mode after committing the old one, then loads the new
        // buffer from committed values; the PIN buffer starts empty so the PIN is retyped. Focus
        // on the active field, or an unknown one, changes nothing.
        OrderInputMode mode = inputMode;
        int id = text.getId();
        if (id == ViewIds.txt_Price) {
            mode = OrderInputMode.Price;
        } else if (id == ViewIds.txt_Qty) {
            mode = OrderInputMode.Qty;
        } else if (id == ViewIds.txt_Pin) {
            mode = OrderInputMode.PIN;
        }
        if (inputMode != mode) {
            syncInputs();
            setTicketMode(mode);
            switch (mode) {
                case Price:
                    inprogPrice = formatPrice(tickPriceValue);
                    hiprogPrice = priceCode;
                    break;
                case Qty:
                    inprogQty = formatQty(tickQtyValue);
                    break;
                case PIN:
                    inprogPin = "";
                    break;
                default:
                    break;
            }
            refreshPadValues();
        }
    }
}
