package app.trade.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.model.Position;
import app.client.common.util.ValueParser;
import app.compat.StringUtils;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.data.context.Quote;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.PadCallback;
import app.keypad.v2.PadEventListener;
import app.keypad.v2.PadSelectionListener;
import app.keypad.v2.QtyPadListener;
import app.model.detail.Book;
import app.model2.Market;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Order entry panel of the trade ticket (TradeTicketFragment holds it as orderEntry). It keeps the
 * side, price, quantity and price type being typed, steps the price by the spread table and the
 * quantity by the lot size, and hands a finished order to the ticket, whose validateOrder then
 * runs its duplicate, odd-lot and split checks before the confirm step.
 */
public class OrderTicketFragment extends WatchlistFragment
        implements PadSelectionListener, PadEventListener, QtyPadListener, PadCallback {

    static final class ContentViews {
        ViewGroup root;
    }

    public final OrderFormViews views = new OrderFormViews(null);
    public final ContentViews contentViews = new ContentViews();

    /** The ticket that owns this panel and receives the entered order. */
    public TradeTicketFragment listener8;

    public OrderField inputMode = OrderField.Share;
    public boolean isBuy = true;
    public double price1 = Double.NaN;
    public double price2 = Double.NaN;
    public double price3 = Double.NaN;
    public long qty = 0L;
    public long lotSize = 1L;
    public String lotLabel = "";
    public String marketCode = "04";
    public String qtyText = "";
    public String pinText = "";

    public Quote quote = null;
    public Position position = null;
    public app.account.model.Account portfolio = null;
    public Object accountInfo = null;
    public Book orderReply = null;
    public final SessionState account = SessionState.getInstance();

    public boolean queueMode = false;
    public boolean excessMode = false;
    public boolean dayTrading = false;
    public boolean dayTradingEnabled = false;
    public int lastEvent = 0;

    /** A tag "B..." takes the bid price and "S..." the ask price of the bound quote. */
    public static void applyBidAskPrice(OrderTicketFragment panel, View v) {
        if (panel == null || v == null || panel.quote == null) {
            return;
        }
        String tag = (String) v.getTag();
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        double price = tag.startsWith("B") ? panel.quote.bidPrice : panel.quote.askPrice;
        if (!Double.isNaN(price) && price > 0.0) {
            panel.fillOrderValues(panel.isBuy, price, panel.qty);
        }
    }

    /** A price type button carries its type code as tag; "04" is the plain limit order. */
    public static void applyPriceTypeSwitch(OrderTicketFragment panel, View v, String priceCode) {
        if (panel == null || StringUtils.isEmpty(priceCode)) {
            return;
        }
        panel.marketCode = priceCode;
        panel.refreshFields();
    }

    /**
     * The Buy or Sell button ("B" or "S" tag; without a tag the current side) hands the order
     * to the ticket. A non-positive quantity, or no price where the order type takes one
     * (StockHelper.isAllowedCode), sends nothing and moves the input to the missing field; the
     * lot count and amount follow what is left (an empty quantity box is no quantity).
     */
    public static void commitOrderEntry(OrderTicketFragment panel, View v) {
        if (panel == null) {
            return;
        }
        String tag = v != null && v.getTag() instanceof String ? (String) v.getTag() : null;
        boolean buy = !StringUtils.isEmpty(tag) ? !tag.startsWith("S") : panel.isBuy;
        panel.syncInputs();
        panel.isBuy = buy;
        if (panel.qty == Long.MIN_VALUE || panel.qty <= 0L) {
            panel.setInputMode(OrderField.Qty);
            panel.updateQtyField(false);
            return;
        }
        boolean limit = StockHelper.isAllowedCode(panel.marketCode);
        if (limit && (Double.isNaN(panel.price1) || panel.price1 <= 0.0)) {
            panel.setInputMode(OrderField.Price_1);
            panel.updateCashFields();
            return;
        }
        TradeTicketFragment ticket = panel.listener8;
        if (ticket == null || ticket.ticketState == OrderStage.Confirm) {
            return;
        }
        ticket.buySide = buy;
        ticket.price = limit ? panel.price1 : 0.0;
        ticket.quantity = panel.qty;
        ticket.priceType = panel.marketCode;
        ticket.refreshSideButtons();
        ticket.ticketState = OrderStage.Action;
        ticket.validateOrder();
    }

    /** Steps the price one tick from the best price of the side ("U" up, "D" down). */
    public static void onBidAskStepAdjust(OrderTicketFragment panel, View v) {
        if (panel == null || v == null || panel.quote == null) {
            return;
        }
        panel.syncInputs();
        if (Double.isNaN(panel.price1) || panel.price1 <= 0.0) {
            panel.price1 = panel.isBuy ? panel.quote.askPrice : panel.quote.bidPrice;
        }
        panel.price1 = panel.stepPrice(panel.price1, v);
        panel.refreshFields();
    }

    /** The pad tabs: each button's tag names the OrderField it edits. */
    public static void onPadButtonClick(OrderTicketFragment panel, View v) {
        if (panel == null || v == null || !(v.getTag() instanceof String)) {
            return;
        }
        panel.syncInputs();
        try {
            panel.setInputMode(OrderField.valueOf((String) v.getTag()));
        } catch (IllegalArgumentException e) {
            panel.setInputMode(OrderField.Share);
        }
    }

    public static void onPriceStepAdjust(OrderTicketFragment panel, View v) {
        if (panel != null) {
            panel.syncInputs();
            panel.price1 = panel.stepPrice(panel.price1, v);
            panel.refreshFields();
        }
    }

    public static void onPrice2StepAdjust(OrderTicketFragment panel, View v) {
        if (panel != null) {
            panel.syncInputs();
            panel.price2 = panel.stepPrice(panel.price2, v);
            panel.refreshFields();
        }
    }

    public static void onPrice3StepAdjust(OrderTicketFragment panel, View v) {
        if (panel != null) {
            panel.syncInputs();
            panel.price3 = panel.stepPrice(panel.price3, v);
            panel.refreshFields();
        }
    }

    /**
     * Steps the quantity by one lot and snaps it down to whole lots, never below zero. For
     * example, 250 with lot 100: up gives 300, down gives 100.
     */
    public static void onQtyStepAdjust(OrderTicketFragment panel, View v) {
        if (panel == null || v == null || StringUtils.isEmpty((String) v.getTag())) {
            return;
        }
        panel.syncInputs();
        long lot = panel.lotSize != Long.MIN_VALUE && panel.lotSize > 0L ? panel.lotSize : 1L;
        long current = panel.qty != Long.MIN_VALUE && panel.qty > 0L ? panel.qty : 0L;
        long next = "U".equals(v.getTag()) ? current + lot : current - lot;
        panel.qty = next < 0L ? 0L : next / lot * lot;
        panel.setInputMode(OrderField.Share);
        panel.updateQtyField(false);
    }

    /** A tap on the quote fills an empty price with the side's best price, else the last price. */
    public static void onQuoteTap(OrderTicketFragment panel, View v) {
        if (panel == null || panel.quote == null) {
            return;
        }
        if (Double.isNaN(panel.price1) || panel.price1 <= 0.0) {
            double best = panel.isBuy ? panel.quote.askPrice : panel.quote.bidPrice;
            panel.price1 = !Double.isNaN(best) && best > 0.0 ? best : panel.quote.nominal;
        }
        panel.refreshFields();
        panel.updateCashFields();
    }

    /** One spread-table tick up ("U" tag) or down from the price (the caller has read the boxes), in the quote's units. */
    public final double stepPrice(double price, View v) {
        if (v == null || StringUtils.isEmpty((String) v.getTag())) {
            return price;
        }
        setInputMode(OrderField.Share);
        double base = Double.isNaN(price) || price < 0.0 ? 0.0 : price;
        double divisor = quote != null ? quote.priceDivisor : 1.0;
        String spreadCode = quote != null ? quote.tradeSpreadCode : null;
        boolean up = "U".equals(v.getTag());
        double next = (up ? app.displayInfo.stepUp(spreadCode, base * divisor)
                : app.displayInfo.stepDown(spreadCode, base * divisor)) / divisor;
        return next > 0.0 ? next : Double.NaN;
    }

    /** Reads what was typed into the price and quantity boxes. */
    public final void syncInputs() {
        if (views.priceInput != null) {
            String text = String.valueOf(views.priceInput.getText());
            price1 = Double.NaN;
            if (!StringUtils.isEmpty(text)) {
                double divisor = quote != null ? quote.priceDivisor : 1.0;
                String spreadCode = quote != null ? quote.tradeSpreadCode : null;
                double typed = ValueParser.parseDouble(text, 0.0, true);
                price1 = typed > 0.0 ? app.displayInfo.normalize(spreadCode, typed * divisor) / divisor : Double.NaN;
            }
        }
        if (views.qtyInput != null) {
            String text = String.valueOf(views.qtyInput.getText());
            qty = ValueParser.parseLong(text, 0L);
            qtyText = text;
        }
    }

    public void fillOrder(boolean buy, double price, long quantity, String priceType) {
        if (!StringUtils.isEmpty(priceType)) {
            marketCode = priceType;
        }
        fillOrderValues(buy, price, quantity == Long.MIN_VALUE ? qty : quantity);
    }

    public void fillOrderValues(boolean buy, double price, long quantity) {
        isBuy = buy;
        price1 = price;
        qty = quantity;
        if (listener8 != null) {
            listener8.setBuySideFrom(this, buy);
        }
        refreshFields();
    }

    /** Same as fillOrder, used to repeat the last order. */
    public void applyQuoteInput(boolean buy, double price, long quantity, String priceType) {
        fillOrder(buy, price, quantity, priceType);
    }

    public void setQuote(Quote info) {
        quote = info;
        if (info != null) {
            lotSize = info.lotSize;
            lotLabel = lotSize > 1L ? String.format(Locale.US, "x%d", Long.valueOf(lotSize)) : "";
        }
        StockHelper.runOnUiThread(new CapTextUpdater(this), activity);
        refreshFields();
    }

    public void setPosition(Position info) {
        position = info;
        updateCashFields();
    }

    public void setPortfolio(app.account.model.Account info) {
        portfolio = info;
        updateCashFields();
    }

    public void setInputMode(OrderField mode) {
        inputMode = mode;
        // Each entry types afresh on the pads.
        if (views.numPad != null) {
            views.numPad.setValues("", "");
        }
        if (views.qtyPad != null) {
            views.qtyPad.priceText = "";
        }
        if (views.pricePad != null) {
            views.pricePad.priceText = "";
        }
        StockHelper.runOnUiThread(new ButtonStateUpdater(this, false), activity);
        StockHelper.runOnUiThread(new EditHighlightUpdater(this, mode == OrderField.Price_1, mode == OrderField.Qty,
                mode == OrderField.OrderQ, mode == OrderField.Share, mode == OrderField.PIN), activity);
    }

    public boolean isPadVisible() {
        return inputMode == OrderField.Advance || inputMode == OrderField.PIN;
    }

    public void refreshFields() {
        boolean limit = StockHelper.isAllowedCode(marketCode);
        String typeName = orderTypeName(marketCode);
        String priceText = limit ? formatPrice(price1) : typeName;
        StockHelper.runOnUiThread(new SetPriceTextRunnable(this, priceText, limit && !priceText.isEmpty(),
                typeName, typeName.isEmpty() ? View.GONE : View.VISIBLE), activity);
        updateQtyField(false);
    }

    public void updateQtyField(boolean fromPad) {
        StockHelper.runOnUiThread(new SetSecondFieldTextRunnable(this, formatQty(qty)), activity);
        StockHelper.runOnUiThread(new UpdateQtyTextRunnable(this, fromPad), activity);
        updateCashFields();
    }

    /** The lot pad's choices, as on the amend page: lots in Hong Kong and for futures (onItemSelected), shares elsewhere. */
    public void updateQtyPadValues() {
        if (views.flexiblePad != null) {
            views.flexiblePad.setValue(new ArrayList<Integer>(!IsHongKong && !(listener8 != null && listener8.isFuture)
                    ? Arrays.asList(100, 500, 1000, 5000, 10000, 20000, 50000, 100000)
                    : Arrays.asList(1, 5, 10, 50, 100, 200, 500, 1000)));
        }
    }

    /** A lot pad tap: in Hong Kong the choice counts lots (above a lot size of 1), elsewhere it adds shares. */
    @Override
    public void onItemSelected(int position, int value) {
        syncInputs();
        if (!IsHongKong) {
            qty += value;
        } else if (lotSize > 1L) {
            qty = value * lotSize;
        }
        updateQtyField(false);
    }

    /** The number pad's keys type into the field of the input mode: the price in the price modes, the quantity in Qty. */
    @Override
    public void onPadKeyReleased(View source, String code) {
        onValueChanged(code);
        onTextChanged(code);
    }

    /** The price pad's text, or the number pad's in a price mode, stands in the price box until syncInputs reads it. */
    @Override
    public void onValueChanged(String text) {
        if (inputMode == OrderField.Price_1 || inputMode == OrderField.Price_2 || inputMode == OrderField.Price_3) {
            StockHelper.runOnUiThread(new SetPriceTextRunnable(this, text, !text.isEmpty(), "", View.GONE), activity);
        }
    }

    @Override
    public void onTextChanged(String newValue) {
        if (inputMode == OrderField.Qty) {
            StockHelper.runOnUiThread(new SetSecondFieldTextRunnable(this, newValue), activity);
        }
    }

    /** A pad's confirm key takes what was typed: from a price (Price_1 to Price_3) on to the quantity, else back to the lot pad. */
    @Override
    public void onPadKeyLongPressed(View source, String code) {
        syncInputs();
        updateQtyField(false);
        setInputMode(inputMode.ordinal() <= OrderField.Price_3.ordinal() ? OrderField.Qty : OrderField.Share);
    }

    @Override
    public void onConfirm(double value) {
        onPadKeyLongPressed(views.pricePad, null);
    }

    @Override
    public void onConfirm(long value) {
        onPadKeyLongPressed(views.qtyPad, null);
    }

    /** A pad's cancel key drops what was typed and goes back to the lot pad. */
    @Override
    public void onPadKeyPressed(View source, String code) {
        refreshFields();
        setInputMode(OrderField.Share);
    }

    @Override
    public void onCancel(double value) {
        onPadKeyPressed(views.pricePad, null);
    }

    @Override
    public void onCancel(long value) {
        onPadKeyPressed(views.qtyPad, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (views.flexiblePad != null) {
            views.flexiblePad.listener = this;
            updateQtyPadValues();
        }
        if (views.numPad != null) {
            views.numPad.listener = this;
        }
        if (views.pricePad != null) {
            views.pricePad.listener = this;
        }
        if (views.qtyPad != null) {
            views.qtyPad.listener = this;
        }
    }

    /** The order value (price times quantity) shown in the amount box; none for a type without a price. */
    public void updateCashFields() {
        String amount = "";
        if (StockHelper.isAllowedCode(marketCode) && !Double.isNaN(price1) && price1 > 0.0 && qty != Long.MIN_VALUE && qty > 0L) {
            double multiplier = quote != null ? quote.priceDivisor : 1.0;
            amount = ValueFormat.formatValue(QuoteField.AmountRAW, Double.valueOf(price1 * multiplier * qty));
        }
        StockHelper.runOnUiThread(new SetThirdFieldTextRunnable(this, amount), activity);
    }

    public void updateCurrencyLabels() {
        String currency = quote != null && !StringUtils.isEmpty(quote.currencyCode) ? quote.currencyCode
                : (IsVietnam ? "VND" : "HKD");
        StockHelper.runOnUiThread(new SetLabelTextRunnable(this, currency), activity);
    }

    public void updateSideButtons() {
        if (views.actionButton4 != null) {
            views.actionButton4.setSelected(isBuy);
        }
        if (views.actionButton5 != null) {
            views.actionButton5.setSelected(!isBuy);
        }
    }

    public void updateDayTradingButton() {
        StockHelper.runOnUiThread(new ButtonVisibilityUpdater(this, dayTrading,
                dayTradingEnabled ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background), activity);
    }

    public void clearFields() {
        price1 = Double.NaN;
        price2 = Double.NaN;
        price3 = Double.NaN;
        qty = 0L;
        qtyText = "";
        pinText = "";
        setInputMode(OrderField.Share);
        refreshFields();
    }

    /** A successful reply keeps the order the ticket sent, so that it can be repeated. */
    public void onRequestCompleted(RootRecord response) {
        StockHelper.runOnUiThread(new HideLoadingRunnable(this), activity);
        if (response instanceof NamedRecord && ((NamedRecord) response).marked && listener8 != null
                && listener8.pendingOrder != null) {
            orderReply = listener8.pendingOrder;
        }
    }

    public final String formatPrice(double price) {
        return !Double.isNaN(price) && price > 0 ? ValueFormat.formatValue(QuoteField.TicketPrice, Double.valueOf(price)) : "";
    }

    public final String formatQty(long value) {
        return value != Long.MIN_VALUE && value > 0 ? String.format(Locale.US, "%d", Long.valueOf(value)) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(IsVietnam ? LayoutIds.ticket_vn_view_ctrl : LayoutIds.ticket_view_ctrl, container, false);
        contentViews.root = (ViewGroup) view;
        views.priceInput = (CustEditText) view.findViewById(ViewIds.txt_Price);
        views.qtyInput = (CustEditText) view.findViewById(ViewIds.txt_Qty);
        views.amountInput = (CustEditText) view.findViewById(ViewIds.txt_Amount);
        views.pinInput = (CustEditText) view.findViewById(ViewIds.txt_Pin);
        views.advanceInput = (CustEditText) view.findViewById(ViewIds.txt_Advance);
        views.label4 = (TextView) view.findViewById(ViewIds.lbl_Price);
        views.label6 = (TextView) view.findViewById(ViewIds.lbl_Currency);
        views.label11 = (TextView) view.findViewById(ViewIds.lbl_Lot);
        views.progressBar = (ProgressBar) view.findViewById(ViewIds.pBar_Loading_Panel);
        views.divider = view.findViewById(ViewIds.view_Loading_Panel);
        views.advancePanel = (RelativeLayout) view.findViewById(ViewIds.view_AdvancePad);
        views.numPad = (NumPadView) view.findViewById(ViewIds.view_NumPad);
        // the number pad shows in the modes that type (ButtonStateUpdater: container 2 with the keypad tab)
        views.container2 = views.numPad;
        views.pricePad = (PricePadView) view.findViewById(ViewIds.view_PricePad);
        views.qtyPad = (QtyPadView) view.findViewById(ViewIds.view_QtyPad);
        views.flexiblePad = (UCFlexiblePadView) view.findViewById(ViewIds.ucview_LotPad);
        views.toggleLayout = view.findViewById(ViewIds.view_DayTrade);
        views.toggleButton = (CustImageButton) view.findViewById(ViewIds.btn_DayTrade);
        if (views.toggleButton != null) {
            views.toggleButton.setOnClickListener(new ToggleClickListener(this));
        }
        views.actionButton4 = (Button) view.findViewById(ViewIds.btn_Buy);
        if (views.actionButton4 != null) {
            views.actionButton4.setTag("B");
            views.actionButton4.setOnClickListener(new BuyClickListener(this));
        }
        views.actionButton5 = (Button) view.findViewById(ViewIds.btn_Sell);
        if (views.actionButton5 != null) {
            views.actionButton5.setTag("S");
            views.actionButton5.setOnClickListener(new SwitchClickListener(this));
        }
        views.submitButton = (Button) view.findViewById(ViewIds.btn_Confirm);
        if (views.submitButton != null) {
            views.submitButton.setOnClickListener(new RebuildClickListener(this));
        }
        views.actionButton2 = (Button) view.findViewById(ViewIds.btn_Clear);
        if (views.actionButton2 != null) {
            views.actionButton2.setOnClickListener(new ClearFieldsClickListener(this));
        }
        views.leftButton = (Button) view.findViewById(ViewIds.btn_BidPrice);
        if (views.leftButton != null) {
            views.leftButton.setTag("B");
            views.leftButton.setOnClickListener(new OrderPanelClickListener(this));
        }
        views.rightButton = (Button) view.findViewById(ViewIds.btn_AskPrice);
        if (views.rightButton != null) {
            views.rightButton.setTag("S");
            views.rightButton.setOnClickListener(new SecondaryClickListener(this));
        }
        bindStep(view, ViewIds.btn_PriceUp, "U", new PriceStepClickListener(this));
        bindStep(view, ViewIds.btn_PriceDown, "D", new PriceStepClickListener(this));
        bindStep(view, ViewIds.btn_QtyUp, "U", new QtyStepClickListener(this));
        bindStep(view, ViewIds.btn_QtyDown, "D", new QtyStepClickListener(this));
        views.keypadButton1 = bindPadTab(view, ViewIds.btn_LotPad, OrderField.Share, new UpdateClickListener(this));
        views.keypadButton2 = bindPadTab(view, ViewIds.btn_NumPad, OrderField.Qty, new RefreshClickListener(this));
        views.keypadButton3 = bindPadTab(view, ViewIds.btn_BidOffer, OrderField.OrderQ, new ReloadClickListener(this));
        views.keypadButton4 = bindPadTab(view, ViewIds.btn_AdvancePad, OrderField.Advance, new PadTabClickListener(this));
        views.actionButton6 = bindPadTab(view, ViewIds.btn_OrderType, OrderField.Advance, new PadTabClickListener(this));
        views.buttonContainer = (ViewGroup) view.findViewById(ViewIds.viewButtons);
        return view;
    }

    private void bindStep(View root, int id, String tag, View.OnClickListener listener) {
        View button = root.findViewById(id);
        if (button != null) {
            button.setTag(tag);
            button.setOnClickListener(listener);
        }
    }

    private Button bindPadTab(View root, int id, OrderField field, View.OnClickListener listener) {
        Button button = (Button) root.findViewById(id);
        if (button != null) {
            button.setTag(field.name());
            button.setOnClickListener(listener);
        }
        return button;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        setInputMode(inputMode);
        updateSideButtons();
        updateCurrencyLabels();
        refreshFields();
        reloadOrderTypes();
    }

    /**
     * The Advance panel offers the trade login's order types, each a button tagged with its code; where the login gives
     * none (VN), those of the ticket's market, named as the order book names them.
     */
    public void reloadOrderTypes() {
        StockHelper.runOnUiThread(new ClearButtonsTask(this), activity);
        Market market = typesMarket();
        for (Object code : market != null ? market.orderTypes : account.supportOrderTypes) {
            Button button = new Button(activity);
            button.setText(orderTypeName((String) code));
            button.setTag(code);
            button.setOnClickListener(new PriceTypeClickListener(this));
            StockHelper.runOnUiThread(new AddButtonTask(this, button), activity);
        }
    }

    /** The ticket's market where the login gives no order types (VN): the ticket offers and names its types; else null. */
    Market typesMarket() {
        return account.supportOrderTypes.isEmpty() && listener8 != null ? listener8.exchangeInfo : null;
    }

    /** An order type's name: the login's, or where the login gives none (VN) the order book's for the ticket's market. */
    String orderTypeName(String code) {
        Market market = typesMarket();
        return market != null ? ValueFormat.getOrderPriceCode(market.exchange, code) : account.getLocalizedText(code, appSettings.language);
    }
}
