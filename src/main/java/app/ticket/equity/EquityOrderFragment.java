/*
 * Drives an order-entry ticket that holds up to three prices and a quantity, edited either with
 * step buttons or through a numeric pad that moves focus through the fields via the integer mode
 * (0 first price, 1 second price, 2 third price, 3 quantity, 4 nothing focused). Quote
 * subscriptions feed spread code, lot size and currency into that state, and setQuote resets the
 * fields, resubscribes, reloads the order-type list and replays the quote through onQuoteChanged.
 * The selected order code in stockCode decides which price fields are shown, how they are
 * captioned and validated, and how submitOrder fills the Book it hands to callback. Numeric fields
 * are the source of truth: every label write is posted to the UI handler through small task
 * objects built from the current values.
 */
package app.ticket.equity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.base.BaseFragment;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.config.SessionState;
import app.data.context.Quote;
import app.field.DataKey;
import app.field.Exchange;
import app.field.MarketCode;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model.detail.Book;
import app.model2.Market;
import app.model2.record.DoubleRecord;
import app.numpad.InputType;
import app.numpad.NumPadMode;
import app.numpad.TextCallback;
import app.numpad.TextSelectItemListener;
import app.ui.BaseApplication;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.compat.StringUtils;
import app.common.ParseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Receives three kinds of events: publisher field changes via onItemClicked, order-type picks from
 * the select view via onItemClick, and numeric pad input via the TextCallback methods.
 */
public class EquityOrderFragment extends BaseFragment implements ItemCallback, TextSelectItemListener, TextCallback {

    /**
     * Obtained once per view in onViewCreated and dropped in onDestroyView; it only calls back
     * into this fragment after setNumPadActive(true) attaches it.
     */
    public TCUCNumPadView numPad;

    /**
     * Receives the Book built by submitOrder; when null, a validated order is built and then
     * discarded.
     */
    public ResultCallback callback;

    /**
     * Holds the widgets bound in onCreateView; any of them can be null when the layout lacks the
     * id.
     */
    public final TicketViews views;

    public Activity activity;
    public BaseApplication app;

    public AppSettings appSettings;
    public SessionState session;

    public UCTextSelectView selectView;

    /**
     * Guarded by synchronizing on the list itself, because initSubscribeKeys rebuilds it while
     * refreshBindings iterates it.
     */
    public final ArrayList<DataKey> subscribeKeys;
    /**
     * Left holding only MaxQty after the constructor runs.
     */
    public final ArrayList<DataKey> fetchKeys;
    /**
     * Parallel to the labels posted to the select view, so onItemClick can map a picked index back
     * to its code.
     */
    public final ArrayList<String> orderTypeCodes;

    public Quote quote;
    public DoubleRecord record;
    public String symbol;

    /**
     * Prices are kept in display units; multiplying by the quote's priceDivisor gives the raw
     * units used for tick normalization, stepping, the amount and the Book.
     */
    public double price;
    public double price2;
    public double price3;
    public double amount;
    public long qty;
    /**
     * Every assignment shown keeps this at 1 or more, so the divisions by it in stepQty,
     * commitInput and updateQtyText cannot divide by zero.
     */
    public long lotSize;

    public boolean enabled;
    public boolean qtyEnabled;
    /**
     * Which field the numeric pad is editing: 0 to 3 as in the overview, 4 meaning none;
     * commitInput, showNumPad and refreshState all switch on it.
     */
    public int mode;

    /**
     * Tick grid code passed to displayInfo.normalize; null until a spread code arrives from the
     * quote.
     */
    public String spreadCode;
    public String stockCode;
    /**
     * Pending typed text for each field, shown while that field has focus and parsed into the
     * numeric field by commitInput.
     */
    public String priceText;
    public String price2Text;
    public String price3Text;
    public String qtyText;
    /**
     * Snapshot of stockCode taken when the first price gains focus; isInvalidCode reads it while
     * mode is 0 and commitInput restores stockCode from it.
     */
    public String savedCode;
    /**
     * Read to pick the default quantity, the order-type source and label text, and the quantity
     * caption.
     */
    public boolean derivative;

    /**
     * The NaN starting values below are overwritten with zeros by resetFields at the end of the
     * constructor.
     */
    public EquityOrderFragment() {
        // reset inputs
        callback = null;
        views = new TicketViews();
        activity = null;
        app = null;
        appSettings = AppSettings.getInstance();
        session = SessionState.getInstance();
        selectView = null;
        subscribeKeys = new ArrayList<>();
        fetchKeys = new ArrayList<>();
        orderTypeCodes = new ArrayList<>();
        quote = null;
        record = null;
        symbol = null;
        price = Double.NaN;
        price2 = Double.NaN;
        price3 = Double.NaN;
        amount = Double.NaN;
        qty = 0L;
        lotSize = 1L;
        enabled = !false;
        qtyEnabled = !false;
        mode = 0;
        spreadCode = null;
        stockCode = null;
        priceText = null;
        price2Text = null;
        price3Text = null;
        qtyText = null;
        savedCode = null;
        derivative = false;

        // refresh fields
        resetFields();
        initSubscribeKeys();

        // Cleared first so the list holds exactly one MaxQty entry.
        synchronized (fetchKeys) {
            if (fetchKeys.size() > 0) {
                fetchKeys.clear();
            }

            fetchKeys.add(DataKey.MaxQty);
        }
    }

    /**
     * Returns every input to empty with no field focused; also clears spreadCode, so price
     * normalization waits for the next spread update from the quote.
     */
    public final void resetFields() {
        // reset inputs
        price = 0D;
        price2 = 0D;
        price3 = 0D;
        mode = 4;
        // A derivative ticket starts at one contract, any other ticket at zero.
        qty = (derivative) ? 1 : 0;
        amount = 0D;
        spreadCode = null;
        lotSize = 1L;

        priceText = "";
        price2Text = "";
        price3Text = "";
        qtyText = "";
        // Disables stepping; setQuote re-enables it only when the new quote is not null.
        updateQtyEnabledState(false);
        updateEnabledState(false);
    }

    /**
     * Clears before adding so repeated calls never duplicate keys; the order here is the order
     * refreshBindings replays them in, and Exchange and TradeExchange reach onQuoteChanged but
     * match no case.
     */
    public final void initSubscribeKeys() {
        synchronized (subscribeKeys) {
            if (subscribeKeys.size() > 0) {
                subscribeKeys.clear();
            }

            subscribeKeys.add(DataKey.Exchange);
            subscribeKeys.add(DataKey.TradeExchange);
            subscribeKeys.add(DataKey.SpreadCode);
            subscribeKeys.add(DataKey.TradeLotSize);
            subscribeKeys.add(DataKey.TradeSpreadCode);
            subscribeKeys.add(DataKey.TradeCurrency);
        }
    }

    /**
     * Order matters: reset, drop the old subscription, subscribe to the new quote, reload order
     * types (which reads this.quote for the exchange and calls setStockCode), then replay the
     * current quote values so spread, lot size and currency are applied to the freshly reset
     * fields.
     */
    public void setQuote(Quote quote, String symbol) {
        this.symbol = symbol;
        resetFields();

        Quote prevQuote = this.quote;
        if (prevQuote != null) {
            // Stops updates from the previous quote reaching this fragment.
            prevQuote.removeSubscriber(this);
        }

        // Cleared before the null check so a null argument leaves the ticket with no quote and
        // disabled buttons.
        this.quote = null;

        Quote nextQuote = quote;
        if (nextQuote != null) {
            this.quote = nextQuote;
            initSubscribeKeys();
            updateQtyEnabledState(true);
            updateEnabledState(true);
            // Subscribes only after the buttons are enabled and the key list is rebuilt.
            nextQuote.subscribeAll(this, subscribeKeys);
        }

        // reload order types
        reloadOrderTypes();

        // reload state
        refreshBindings();
    }

    /**
     * Feeds every subscribed key through onQuoteChanged; with no quote, a placeholder Quote(null)
     * is used so the per-key handlers still run instead of stopping at the null check there.
     */
    public final void refreshBindings() {
        Quote q = quote;
        if (q == null) {
            q = new Quote(null);
        }

        synchronized (subscribeKeys) {
            for (DataKey key : subscribeKeys) {
                onQuoteChanged(key, q);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        if (activity instanceof Activity) {
            this.activity = (Activity) activity;
            this.app = (BaseApplication) this.activity.getApplicationContext();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate layout and bind widgets
        View rootLayout = inflater.inflate(LayoutIds.ticket_equity_input_view_ctrl, container, false);
        View view = rootLayout;

        // widget layout
        views.root = (ViewGroup) view;
        views.containerExtra = view.findViewById(ViewIds.container_Extra);

        // price label and text
        views.containerPriceInput1 = view.findViewById(ViewIds.container_PriceInput1);
        views.containerPriceInput2 = view.findViewById(ViewIds.container_PriceInput2);
        views.containerPriceInput3 = view.findViewById(ViewIds.container_PriceInput3);
        views.containerQty = view.findViewById(ViewIds.container_Qty);
        views.containerAmount = view.findViewById(ViewIds.container_Amount);

        // buy and sell button
        views.btnBuy = view.findViewById(ViewIds.btn_Buy);
        views.btnSell = view.findViewById(ViewIds.btn_Sell);

        // layer 1
        views.btnPriceUp1 = view.findViewById(ViewIds.btn_PriceUp_1);
        views.btnPriceDown1 = view.findViewById(ViewIds.btn_PriceDw_1);
        views.btnPrice1 = view.findViewById(ViewIds.btn_Price1);
        views.lblCapPrice1 = view.findViewById(ViewIds.lblCap_Price1);
        views.lblValPrice1 = view.findViewById(ViewIds.lblVal_Price1);
        views.lblValSpecialPrice1 = view.findViewById(ViewIds.lblVal_SpecialPrice1);

        // layer 2
        views.btnPriceUp2 = view.findViewById(ViewIds.btn_PriceUp_2);
        views.btnPriceDown2 = view.findViewById(ViewIds.btn_PriceDw_2);
        views.btnPrice2 = view.findViewById(ViewIds.btn_Price2);
        views.lblCapPrice2 = view.findViewById(ViewIds.lblCap_Price2);
        views.lblValPrice2 = view.findViewById(ViewIds.lblVal_Price2);

        // layer 3
        views.btnPriceUp3 = view.findViewById(ViewIds.btn_PriceUp_3);
        views.btnPriceDown3 = view.findViewById(ViewIds.btn_PriceDw_3);
        views.btnPrice3 = view.findViewById(ViewIds.btn_Price3);
        views.lblCapPrice3 = view.findViewById(ViewIds.lblCap_Price3);
        views.lblValPrice3 = view.findViewById(ViewIds.lblVal_Price3);

        // layer 4
        views.btnQtyUp = view.findViewById(ViewIds.btn_QtyUp);
        views.btnQtyDown = view.findViewById(ViewIds.btn_QtyDw);
        views.btnQty = view.findViewById(ViewIds.btn_Qty);
        views.lblCapQty = view.findViewById(ViewIds.lblCap_Qty);
        views.lblValQty = view.findViewById(ViewIds.lblVal_Qty);

        // auxiliary fields
        view.findViewById(ViewIds.lblCap_MaxQty);
        view.findViewById(ViewIds.lblCap_Amount);
        views.lblValCurrency = view.findViewById(ViewIds.lblVal_Currency);
        views.lblValMaxQty = view.findViewById(ViewIds.lblVal_MaxQty);
        views.lblValAmount = view.findViewById(ViewIds.lblVal_Amount);
        views.btnOrderT1 = view.findViewById(ViewIds.btn_OrderT1);

        // text select
        selectView = view.findViewById(ViewIds.viewSelect);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // callback actions
        if (views.btnPriceDown1 != null) {
            views.btnPriceDown1.setOnClickListener(v -> stepPrice1(EquityOrderFragment.this, v));
        }
        if (views.btnPriceUp1 != null) {
            views.btnPriceUp1.setOnClickListener(v -> stepPrice1(EquityOrderFragment.this, v));
        }
        if (views.btnPriceDown2 != null) {
            views.btnPriceDown2.setOnClickListener(v -> stepPrice2(EquityOrderFragment.this, v));
        }
        if (views.btnPriceUp2 != null) {
            views.btnPriceUp2.setOnClickListener(v -> stepPrice2(EquityOrderFragment.this, v));
        }
        if (views.btnPriceDown3 != null) {
            views.btnPriceDown3.setOnClickListener(v -> stepPrice3(EquityOrderFragment.this, v));
        }
        if (views.btnPriceUp3 != null) {
            views.btnPriceUp3.setOnClickListener(v -> stepPrice3(EquityOrderFragment.this, v));
        }
        if (views.btnQtyDown != null) {
            views.btnQtyDown.setOnClickListener(v -> stepQty(EquityOrderFragment.this, v));
        }
        if (views.btnQtyUp != null) {
            views.btnQtyUp.setOnClickListener(v -> stepQty(EquityOrderFragment.this, v));
        }
        if (views.btnPrice1 != null) {
            views.btnPrice1.setOnClickListener(new FirstTabClickListener(this));
        }
        if (views.btnPrice2 != null) {
            views.btnPrice2.setOnClickListener(new SecondTabClickListener(this));
        }
        if (views.btnPrice3 != null) {
            views.btnPrice3.setOnClickListener(new ThirdTabClickListener(this));
        }
        if (views.btnQty != null) {
            views.btnQty.setOnClickListener(new FourthTabClickListener(this));
        }
        if (views.btnBuy != null) {
            views.btnBuy.setOnClickListener(new ShowClickListener(this));
        }
        if (views.btnSell != null) {
            views.btnSell.setOnClickListener(new CollapseClickListener(this));
        }
        if (views.btnOrderT1 != null) {
            views.btnOrderT1.setOnClickListener(new ToggleT1ClickListener(this));
        }
        // Makes this fragment the receiver of order-type picks through onItemClick.
        if (selectView != null) {
            selectView.dirty = true;
            selectView.alignMode = 1;
            selectView.selectionListener = this;
        }
        // The pad is fetched only when none is held and starts hidden, restricted to the plain
        // number-pad mode.
        if (numPad == null) {
            numPad = app.numPadProvider.obtainNumPad();
            numPad.setAvailableModes(new ArrayList<NumPadMode>(Arrays.asList(NumPadMode.NumPad)));
            numPad.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // load order types
        reloadOrderTypes();
    }

    @Override
    public void onResume() {
        super.onResume();
        String stockCode = this.stockCode;
        setStockCode((stockCode == null) ? "04" : stockCode, true);

        // update display
        updatePriceText(true);
        updatePrice2Text(true);
        updatePrice3Text(true);
        updateQtyText(true);
        updateAmount();

        // update square tick
        updateSquareTick();

        // Posted to the root view's queue so the refresh runs on the UI thread after the current
        // work.
        views.root.post(new RefreshRunnable(this));

        // subscribe fields
        session.subscribe(this, DataKey.IsOrderT1);
    }

    @Override
    public void onPause() {
        session.unsubscribe(this, DataKey.IsOrderT1);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // unbind callbacks
        if (numPad != null) {
            numPad.callback = null;
            numPad = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Quote q = this.quote;
        if (q != null) {
            q.removeSubscriber(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClicked(SubscriptionRegistry publisher, DataKey field) {
        if (publisher instanceof Quote) {
            Quote q = (Quote) publisher;
            onQuoteChanged(field, q);
        } else if (publisher instanceof SessionState) {
            if (field.equals(DataKey.IsOrderT1)) {
                updateSquareTick();
            }
        }
    }

    /**
     * Applies one quote field to the ticket; a null quote or the None key is ignored, as is any
     * key without a case.
     */
    public final void onQuoteChanged(DataKey field, Quote q) {
        if (q == null || field.equals(DataKey.None)) {
            return;
        }

        switch (field) {
            case SpreadCode:
            case TradeSpreadCode:
                // Prefers a non-empty tradeSpreadCode, else the numeric spreadCode unless it holds
                // the Integer.MIN_VALUE sentinel, else keeps the current code; e.g. an empty
                // tradeSpreadCode and spreadCode 3 give "3".
                spreadCode = (StringUtils.isEmpty(q.tradeSpreadCode)) ? ((q.spreadCode != Integer.MIN_VALUE) ? String.format(Locale.US, "%d", q.spreadCode) : spreadCode) : q.tradeSpreadCode;
                // Snaps each price onto the new tick grid in raw units and converts back, e.g.
                // with divisor 1000 a price of 10.05 is normalized as 10050.
                price = app.displayInfo.normalize(spreadCode, price * q.priceDivisor) / q.priceDivisor;
                price2 = app.displayInfo.normalize(spreadCode, price2 * q.priceDivisor) / q.priceDivisor;
                price3 = app.displayInfo.normalize(spreadCode, price3 * q.priceDivisor) / q.priceDivisor;
                updatePriceText(true);
                updatePrice2Text(true);
                updatePrice3Text(true);
                break;
            case TradeLotSize:
                // A lot size of 0 or less is treated as 1, e.g. tradeLotSize 100 stays 100 and -5
                // becomes 1.
                lotSize = (q.tradeLotSize <= 0) ? 1 : q.tradeLotSize;
                updateQtyText(true);
                break;
            case TradeCurrency:
                setPriceLabel(views.lblValCurrency, (!StringUtils.isEmpty(q.tradeCurrency)) ? q.tradeCurrency : "-");
                break;
        }
    }

    /**
     * Formats the maximum quantity and appends the localized quantity unit string to it.
     */
    public final void onRecordChanged(DataKey field, DoubleRecord r) {
        if (r == null || field.equals(DataKey.None)) {
            return;
        }

        switch (field) {
            case MaxQty:
                String maxQtyText = ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(r.maxQty));
                setPriceLabel(views.lblValMaxQty,
                        String.format(Locale.US, "%s%s", maxQtyText, StockHelper.getResString(StringRes.LBL_QTY_S)));
                break;
        }
    }

    /**
     * Every label write goes through here: the text is set by a task posted with
     * StockHelper.runOnUiThread on the shared UI handler.
     */
    public final void setPriceLabel(TextView view, String text) {
        StockHelper.runOnUiThread(new SetTextTask(this, view, text), BaseApplication.uiHandler);
    }

    @Override
    public void onHintSet(View view, String hint) {
        applyInput(hint, Boolean.FALSE);
    }

    @Override
    public void onTitleSet(View view, String title) {
        applyInput(title, Boolean.TRUE);
    }

    @Override
    public void onLabelSet(View view, String label) {
        applyInput(label, Boolean.FALSE);
    }

    @Override
    public void onValueSet(View view, String text, Exchange exc) {
        // not implemented
    }

    @Override
    public void onCaptionSet(View view, String caption) {
        switch (mode) {
            case 0:
                priceText = caption;
                savedCode = stockCode;
                updatePriceText(true);
                price2Text = caption;
                updatePrice2Text(true);
                price3Text = caption;
                updatePrice3Text(true);
                break;
            case 1:
                price2Text = caption;
                updatePrice2Text(true);
                price3Text = caption;
                updatePrice3Text(true);
                break;
            case 2:
                price3Text = caption;
                updatePrice3Text(true);
                break;
            case 3:
                // nothing
                break;
            default:
                return;
        }

        qtyText = caption;
        updateQtyText(true);
    }

    /**
     * Stores text into the focused field and picks the next one: from 0 go to 1 for trigger or
     * stop codes, else 3; from 1 go to 2 for stop, else 3; from 2 go to 3; from 3 go to 4. A stop
     * order ("211") thus walks 0,1,2,3,4, and a code that is neither goes 0,3,4. The next field's
     * text is pre-filled from its committed value.
     */
    public final void applyInput(String text, Boolean isFixed) {
        // apply value to prices
        boolean showNumPad = isFixed;
        int m1 = mode;

        if (m1 != 0) {
            if (m1 != 1) {
                if (m1 != 2) {
                    if (m1 == 3) {
                        qtyText = text;
                        m1 = 4;
                    }
                } else {
                    price3Text = text;
                    qtyText = formatQty(qty);
                    m1 = 3;
                }
            } else {
                price2Text = text;

                if (isStopOrder()) {
                    price3Text = formatPrice(price3);
                    m1 = 2;
                } else {
                    qtyText = formatQty(qty);
                    m1 = 3;
                }
            }
        } else {
            priceText = text;

            if (isTriggerOrder() || isStopOrder()) {
                price2Text = formatPrice(price2);
                m1 = 1;
            } else {
                qtyText = formatQty(qty);
                m1 = 3;
            }
        }

        // show next number pad
        if (!showNumPad || m1 == 4) {
            numPad.onCloseClicked();
        }

        // When the mode would not change (e.g. no field focused), nothing is committed.
        if (mode != m1) {
            // Must run while mode still names the field being left, because commitInput switches
            // on mode; afterwards focus goes to the next field only if the pad stays open.
            commitInput();
            mode = (showNumPad) ? m1 : 4;
            refreshState();

            if (showNumPad) {
                showNumPad();
            }
        }
    }

    @Override
    public void onItemClick(View view, int index) {
        String newCode = (index < orderTypeCodes.size()) ? orderTypeCodes.get(index) : "04";
        setStockCode(newCode, false);
    }

    /**
     * Sets an externally supplied price: any pending edit is committed and focus cleared first,
     * then the normalized value is copied into all three prices. NaN leaves the prices as they are
     * but still refreshes captions and text.
     */
    public void applyPrice(boolean isPercent, double newPrice) {
        if (this.mode == 0 || this.mode == 1 || this.mode == 2 || this.mode == 3) {
            // commit pending input
            commitInput();
            this.mode = 4;
            refreshState();
        }

        Quote q = this.quote;
        // Without a quote the divisor is 1, so display and raw units coincide.
        double mul = (q != null) ? q.priceDivisor : 1D;

        if (!Double.isNaN(newPrice)) {
            this.price = app.displayInfo.normalize(spreadCode, newPrice * mul) / mul;
            this.price2 = this.price;
            this.price3 = this.price;
        }

        updateQtyLabel(true);
        updatePrice1Label(true);
        updatePrice2Label(true);
        updatePrice3Label(true);

        updatePriceText(true);
        updatePrice2Text(true);
        updatePrice3Text(true);
        updateQtyText(true);
    }

    /**
     * Chooses the ticked or unticked theme image from session.orderT1 and posts it to the UI
     * handler.
     */
    public final void updateSquareTick() {
        int tickTextId = session.orderT1 ?
                ThemeKey.IMG_BTN_CLICK_SQUARE_TICK :
                ThemeKey.IMG_BTN_CLICK_SQUARE;

        tickTextId = StockHelper.getThemeResId(tickTextId);
        int resId = tickTextId;

        StockHelper.runOnUiThread(new SetImageResourceTask(this, resId),
                BaseApplication.uiHandler);
    }

    /**
     * Ignored while price buttons are disabled; commits any pending typed text and clears focus
     * first, so the step applies to the committed value.
     */
    public static void stepPrice1(EquityOrderFragment fragment, View view) {
        if (fragment.enabled && view instanceof Button) {
            Button btn = (Button) view;
            Object tag = btn.getTag();
            boolean isUp = tag != null &&
                    tag.equals("1");

            fragment.commitInput();
            fragment.mode = 4;
            fragment.refreshState();

            Quote q = fragment.quote;
            double mul = (q != null) ? q.priceDivisor : 1D;

            // Steps in raw units and converts back; from an empty price convertPrice seeds with
            // the reference price instead of stepping, e.g. divisor 1 and nominal 25.3 give 25.3.
            fragment.price = fragment.convertPrice(fragment.price * mul, isUp) / mul;
            fragment.updatePriceText(true);
            fragment.updatePrice1Label(true);
        }
    }

    public static void stepPrice2(EquityOrderFragment fragment, View view) {
        if (fragment.enabled && view instanceof Button) {
            Button btn = (Button) view;
            Object tag = btn.getTag();
            boolean isUp = tag != null &&
                    tag.equals("1");

            fragment.commitInput();
            fragment.mode = 4;
            fragment.refreshState();

            Quote q = fragment.quote;
            double mul = (q != null) ? q.priceDivisor : 1D;

            // For a trigger code an empty second price is first filled with the first price rather
            // than stepped.
            if (fragment.isTriggerOrder() && (fragment.price2 <= 0D)) {
                fragment.price2 = fragment.price;
            } else {
                fragment.price2 = fragment.convertPrice(fragment.price2 * mul, isUp) / mul;
            }

            fragment.updatePrice2Text(true);
            fragment.updatePrice2Label(true);
        }
    }

    public static void stepPrice3(EquityOrderFragment fragment, View view) {
        if (fragment.enabled && view instanceof Button) {
            Button btn = (Button) view;
            Object tag = btn.getTag();
            boolean isUp = tag != null &&
                    tag.equals("1");

            fragment.commitInput();
            fragment.mode = 4;
            fragment.refreshState();

            Quote q = fragment.quote;
            double mul = (q != null) ? q.priceDivisor : 1D;

            // Same seeding rule as the second price: a trigger code copies the first price into an
            // empty third price.
            if (fragment.isTriggerOrder() && (fragment.price3 <= 0D)) {
                fragment.price3 = fragment.price;
            } else {
                fragment.price3 = fragment.convertPrice(fragment.price3 * mul, isUp) / mul;
            }

            fragment.updatePrice3Text(true);
            fragment.updatePrice3Label(true);
        }
    }

    /**
     * Moves by one lot and then floors to a lot multiple, clamping below zero to 0; with lot 100,
     * 250 up becomes 350 then 300, and 50 down becomes -50 then 0.
     */
    public static void stepQty(EquityOrderFragment fragment, View view) {
        if (fragment.qtyEnabled && view instanceof Button) {
            Button btn = (Button) view;
            Object tag = btn.getTag();
            boolean isUp = tag != null &&
                    tag.equals("1");

            fragment.commitInput();
            fragment.mode = 4;
            fragment.refreshState();

            fragment.qty = (isUp) ?
                    fragment.qty + fragment.lotSize :
                    fragment.qty - fragment.lotSize;

            fragment.qty = (fragment.qty < 0) ?
                    0L :
                    fragment.qty / fragment.lotSize * fragment.lotSize;

            fragment.updateQtyText(true);
            fragment.updateQtyLabel(true);
        }
    }

    /**
     * Loads the pad with the focused field's pending text; the quantity uses the Qty input type,
     * prices use Price, and no focus falls to PIN with empty text. Input is capped at 12
     * characters.
     */
    public final void showNumPad() {
        InputType mode = InputType.Price;
        String text = "";

        switch (this.mode) {
            case 3:
                mode = InputType.Qty;
                text = qtyText;
                updateQtyText(true);
                break;
            case 2:
                text = this.price3Text;
                updatePrice3Text(true);
                break;
            case 1:
                text = this.price2Text;
                updatePrice2Text(true);
                break;
            case 0:
                text = this.priceText;
                updatePriceText(true);
                break;
            default:
                mode = InputType.PIN;
                break;
        }

        if (numPad != null) {
            numPad.setMode(mode);
            numPad.setMaxChar(12);
            numPad.setInputText(text);
        }
    }

    /**
     * Parses the focused field's pending text into its numeric field and reformats it; passing
     * false to the update calls shows the committed value instead of the pending text.
     */
    public final void commitInput() {
        double value = 0;

        switch (mode) {
            case 3:
                long length = ParseUtils.parseLong(qtyText, 0L);
                // Quantities of at least one lot are floored to a lot multiple, smaller ones stay
                // as typed; with lot 100, "250" becomes 200 and "50" stays 50. Unparseable text
                // becomes 0.
                if (length >= this.lotSize) {
                    length = length / this.lotSize * this.lotSize;
                }

                qty = length;
                qtyText = formatQty(length);
                updateQtyText(false);
                break;
            case 2:
                value = parseInput(this.price3Text);

                price3 = value;
                price3Text = formatPrice(value);

                updatePrice3Text(false);
                break;
            case 1:
                value = parseInput(this.price2Text);

                price2 = value;
                price2Text = formatPrice(value);

                updatePrice2Text(false);
                break;
            case 0:
                // Mode is still 0 here, so isInvalidCode checks savedCode; a disallowed code
                // forces the price to 0 and the text to empty.
                value = (isInvalidCode()) ? 0D : parseInput(this.priceText);

                // Restores the order code captured when the price field gained focus.
                stockCode = savedCode;
                price = value;
                priceText = (isInvalidCode()) ? "" : formatPrice(value);

                updatePriceText(false);
                break;
        }
    }

    /**
     * Recaptions all four fields in the valid style, posts the tab backgrounds, then seeds the
     * focused field's pending text from its numeric value so the pad opens on the current number.
     */
    public final void refreshState() {
        // 背景の設定
        int sel = DrawableRes.btn_gray_highlight;
        int nsel = DrawableRes.bd_orange_highlight;

        updatePrice1Label(true);
        updatePrice2Label(true);
        updatePrice3Label(true);
        updateQtyLabel(true);

        // 選択枠の追加
        StockHelper.runOnUiThread(new SetTabBackgroundsTask(this, nsel, sel),
                BaseApplication.uiHandler);

        // フォーカスの移行
        switch (mode) {
            case 0:
                this.priceText = formatPrice(price);
                // Captures the order code so commitInput can restore it when the price edit ends.
                savedCode = stockCode;
                break;
            case 1:
                this.price2Text = formatPrice(price2);
                break;
            case 2:
                this.price3Text = formatPrice(price3);
                break;
            case 3:
                this.qtyText = formatQty(qty);
                break;
        }
    }

    /**
     * True when StockHelper rejects the code; while the first price is focused the savedCode
     * snapshot is checked instead of stockCode.
     */
    public final boolean isInvalidCode() {
        return !StockHelper.isAllowedCode((mode == 0) ? savedCode : stockCode);
    }

    /**
     * The second flag is true only for trigger or stop codes and the third only for stop codes,
     * both read from stockCode at call time.
     */
    public final void updateEnabledState(boolean enabled) {
        this.enabled = enabled;

        StockHelper.runOnUiThread(new ButtonEnableRunnable(this,
                enabled, (enabled && (isTriggerOrder() || isStopOrder())),
                (this.enabled && isStopOrder())), BaseApplication.uiHandler);
    }

    public final void updateQtyEnabledState(boolean enabled) {
        this.qtyEnabled = enabled;

        StockHelper.runOnUiThread(new EnableButtonsTask(this), BaseApplication.uiHandler);
    }

    /**
     * A false flag marks the field as missing: red background, red text colour and the required
     * caption; true restores the gray background, colour 0 and empty text.
     */
    public final void styleButton(Button button, boolean enabled) {
        String text = "";
        int resId = DrawableRes.btn_gray_highlight;
        int color = 0;

        if (!enabled) {
            text = StockHelper.getResString(StringRes.LBL_REQUIRED);
            resId = DrawableRes.bd_red_highlight;
            color = Color.RED;
        }

        StockHelper.runOnUiThread(new ButtonStyleUpdater(this, button, resId, color, text), BaseApplication.uiHandler);
    }

    /**
     * Caption follows the order code: trigger caption for "212", stop-gain caption for "211",
     * otherwise the plain price caption.
     */
    public final void updatePrice1Label(boolean showStyle) {
        String text = StockHelper.getResString(StringRes.LBL_PRICE);
        text = (isTriggerOrder()) ?
                StockHelper.getResString(StringRes.LBL_TRIGGER_PRICE) :
                ((isStopOrder()) ? StockHelper.getResString(StringRes.LBL_STOP_GAIN) : text);

        setPriceLabel(views.lblCapPrice1, text);
        styleButton(views.btnPrice1, showStyle);
    }

    /**
     * Left empty unless the code is a trigger or stop order.
     */
    public final void updatePrice2Label(boolean showStyle) {
        String text = "";
        text = (isTriggerOrder()) ?
                StockHelper.getResString(StringRes.LBL_INITIAL_LOWER_LIMIT) :
                ((isStopOrder()) ? StockHelper.getResString(StringRes.LBL_STOP_LOSS) : text);

        setPriceLabel(views.lblCapPrice2, text);
        styleButton(views.btnPrice2, showStyle);
    }

    /**
     * Captioned only for stop orders.
     */
    public final void updatePrice3Label(boolean showStyle) {
        String text = "";
        text = (isStopOrder()) ? StockHelper.getResString(StringRes.LBL_LOWER_LIMIT) : text;

        setPriceLabel(views.lblCapPrice3, text);
        styleButton(views.btnPrice3, showStyle);
    }

    /**
     * Shows the contract caption for derivatives and the quantity caption otherwise.
     */
    public final void updateQtyLabel(boolean showStyle) {
        String text = StockHelper.getResString((derivative) ? StringRes.LBL_NUM_OF_CONTRACT : StringRes.LBL_QTY);
        setPriceLabel(views.lblCapQty, text);
        styleButton(views.btnQty, showStyle);
    }

    /**
     * With a disallowed code the value becomes a blank placeholder and the market-price caption is
     * shown instead; otherwise the pending text is shown while the first price is being edited and
     * the formatted committed price the rest of the time. The amount is recomputed from the
     * committed price.
     */
    public final void updatePriceText(boolean showPending) {
        boolean isInvalid = isInvalidCode();
        String text = (!Double.isNaN(price) && price > 0) ? ValueFormat.formatValue(
                QuoteField.TicketPrice, price) : "";
        text = (!StringUtils.isEmpty(text)) ? formatInput(text) : "";

        String priceText = formatInput(this.priceText);
        String caption = (isInvalid) ? StockHelper.getResString(StringRes.LBL_MARKET_PRICE) : "";
        text = (isInvalid) ? " " : ((showPending && mode == 0) ? priceText : text);
        boolean isInvalid2 = isInvalid && !StringUtils.isEmpty(caption);
        StockHelper.runOnUiThread(new ToggleTextVisibilityTask(this, isInvalid2), BaseApplication.uiHandler);

        setPriceLabel(views.lblValSpecialPrice1, caption);
        setPriceLabel(views.lblValPrice1, text);
        updateAmount();
    }

    /**
     * Shows the pending text only while this field is focused and showPending is set, else the
     * committed price, blank when not positive.
     */
    public final void updatePrice2Text(boolean showPending) {
        String text = (price2 > 0) ? ValueFormat.formatValue(QuoteField.TicketPrice, price2) : "";
        text = (!StringUtils.isEmpty(text)) ? formatInput(text) : "";

        String priceText = formatInput(this.price2Text);
        String caption = (showPending && mode == 1) ? priceText : text;
        setPriceLabel(views.lblValPrice2, caption);
    }

    public final void updatePrice3Text(boolean showPending) {
        String text = (price3 > 0) ? ValueFormat.formatValue(QuoteField.TicketPrice, price3) : "";
        text = (!StringUtils.isEmpty(text)) ? formatInput(text) : "";

        String priceText = formatInput(this.price3Text);
        String caption = (showPending && mode == 2) ? priceText : text;
        setPriceLabel(views.lblValPrice3, caption);
    }

    /**
     * While the quantity is being edited, the typed text is parsed and reformatted for display; 0
     * or unparseable input shows as empty.
     */
    public final void updateQtyText(boolean showPending) {
        String text = (qty > 0) ? ValueFormat.formatValue(QuoteField.FormatQty, qty) : "";
        boolean calcLot = qty > 0 && lotSize > 0 && qty > 0;

        if (calcLot) {
            long qlot = qty / lotSize;

            String formatStr = ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(qlot));
            String lotText = String.format(Locale.US, "(%s)", (Object) formatStr);
        }

        String caption = text;
        if (showPending && mode == 3) {
            long typedQty = ParseUtils.parseLong(qtyText, 0L);
            caption = (typedQty > 0) ? ValueFormat.formatValue(QuoteField.FormatQty, Long.valueOf(typedQty)) : "";
        }

        setPriceLabel(views.lblValQty, caption);
        updateAmount();
    }

    /**
     * Computed in raw units; e.g. price 10.5, divisor 1000 and quantity 200 give 2,100,000.
     */
    public final void updateAmount() {
        Quote q = this.quote;
        double mul = (q != null) ? q.priceDivisor : 1D;
        amount = price * mul * qty;

        String amountText = ValueFormat.formatValue(QuoteField.TicketAmount, amount);
        setPriceLabel(views.lblValAmount, amountText);
    }

    /**
     * An empty code is ignored, and so is the current code unless reinit is set. Otherwise every
     * entered value is cleared, the quote is replayed, the layout is rebuilt for the new code, and
     * price buttons are enabled only when a quote exists and the code is allowed.
     */
    public final void setStockCode(String code, boolean reinit) {
        // skip invalid or loaded state
        boolean isInit = StringUtils.isEmpty(code);

        if (
                isInit ||
                        (!reinit && stockCode != null && (code.equals(stockCode)))
        ) {
            return;
        }

        // update state
        stockCode = code;
        resetFields();
        refreshBindings();

        // update visual
        refreshState();
        refreshOrderTypeLayout();

        updateEnabledState(quote != null && StockHelper.isAllowedCode(stockCode));
        updateQtyEnabledState(true);

        updatePriceText(false);
        updatePrice2Text(false);
        updatePrice3Text(false);
        updateQtyText(false);

        updateQtyLabel(true);
        updatePrice1Label(true);
        updatePrice2Label(true);
        updatePrice3Label(true);

        // Posts the tab selection last so it reflects the new code and the cleared fields.
        StockHelper.runOnUiThread(new SelectTabRunnable(this), BaseApplication.uiHandler);
    }

    /**
     * Builds the order-type list from the quote's exchange: the session's supported types for
     * Local, the market's types for derivatives when any exist, otherwise just "04". Every label
     * falls back to the LBL_OT_LO string when empty.
     */
    public final void reloadOrderTypes() {
        Exchange exc;

        //get order type by market
        synchronized (orderTypeCodes) {
            if (orderTypeCodes.size() > 0) {
                orderTypeCodes.clear();
            }

            Quote q = quote;
            exc = (q != null) ? StockHelper.getExchange(q.code) : Exchange.None;

            if (exc.equals(Exchange.Local)) {
                orderTypeCodes.addAll(session.supportOrderTypes);
            } else if (derivative) {
                Market market = session.getStock("SI_G2FF");
                if ((market != null) && market.orderTypes.size() > 0) {
                    orderTypeCodes.addAll(market.orderTypes);
                }
            } else {
                orderTypeCodes.add("04");
            }
        }

        //reset
        String code = stockCode;
        // A current code missing from a non-empty list is replaced by the first entry; with no
        // current code, setStockCode below returns early and nothing is reset.
        if (orderTypeCodes.size() > 0 &&
                (code != null) &&
                !orderTypeCodes.contains(code)) {
            code = StringUtils.firstItem(orderTypeCodes);
        }

        ArrayList<String> types = new ArrayList<>();

        for (String otc : orderTypeCodes) {
            String typeText = (derivative) ? ValueFormat.getOrderTypeLabel(otc) :
                    session.getLocalizedText(otc, appSettings.language);
            typeText = (StringUtils.isEmpty(typeText)) ?
                    StockHelper.getResString(StringRes.LBL_OT_LO) : typeText;
            types.add(typeText);
        }

        // apply selection of order types
        StockHelper.runOnUiThread(new SetSelectionsTask(this, types), BaseApplication.uiHandler);

        //layout
        refreshOrderTypeLayout();

        //setting
        setStockCode(code, true);
    }

    /**
     * The extended price tabs show for trigger and stop codes, and the third tab only for stop
     * codes.
     */
    public final void refreshOrderTypeLayout() {
        boolean showExt = isTriggerOrder() || isStopOrder();
        boolean showTriggered = isStopOrder();

        // apply tab visibility
        StockHelper.runOnUiThread(
                new LayoutRunnable(this, derivative, showExt, showTriggered, this), BaseApplication.uiHandler);
    }

    public final boolean isStopOrder() {
        // False for a null or empty code; true only for "211".
        return !StringUtils.isEmpty(stockCode) &&
                stockCode.equals("211");
    }

    public final boolean isTriggerOrder() {
        // False for a null or empty code; true only for "212".
        return !StringUtils.isEmpty(stockCode) &&
                stockCode.equals("212");
    }

    /**
     * Works in raw units: a zero input is seeded with the nominal price if positive, else the
     * reference price if positive, and that seed is returned without stepping. Otherwise,
     * including when no seed exists, the value is moved one tick using tradeSpreadCode, or
     * spreadCode when that is empty. Returns NaN without a quote.
     */
    public final double convertPrice(double priceUp, boolean isUp) {
        Quote q = this.quote;
        if (q == null) {
            return Double.NaN;
        }

        // an empty price starts from the quote's reference price instead of stepping
        boolean priceChanged = false;

        if (priceUp == 0D) {
            double mul;
            double refPrice;
            Quote priceQuote = this.quote;

            if (priceQuote != null) {
                mul = priceQuote.priceDivisor;

                if (!Double.isNaN(priceQuote.nominal) && (priceQuote.nominal > 0D)) {
                    refPrice = priceQuote.nominal;
                } else if (!Double.isNaN(priceQuote.refPrice) && (priceQuote.refPrice > 0D)) {
                    refPrice = priceQuote.refPrice;
                } else {
                    refPrice = 0D;
                }
            } else {
                mul = 1D;
                refPrice = 0D;
            }

            priceUp = mul * refPrice;
            priceChanged = (priceUp > 0D);
        }

        if (!priceChanged) {
            priceUp = (isUp) ?
                    app.displayInfo.stepUp(StringUtils.isEmpty(quote.tradeSpreadCode) ? spreadCode : quote.tradeSpreadCode, priceUp) :
                    app.displayInfo.stepDown(StringUtils.isEmpty(quote.tradeSpreadCode) ? spreadCode : quote.tradeSpreadCode, priceUp);
        }

        return priceUp;
    }

    /**
     * Checks each required field, and a field that fails gets the red required style: the first
     * price must be positive unless the code is disallowed, the second is required only for
     * trigger or stop codes, the third only for stop codes, and the quantity must be above zero.
     * Only when every check passes is a Book built in raw units and passed to callback.
     */
    public final void submitOrder(boolean isBuy) {
        Quote q = this.quote;
        if (q == null) {
            return;
        }

        Book book;
        boolean showNormal = isTriggerOrder() || isStopOrder();
        boolean showForced = isStopOrder();
        boolean showStops = (isInvalidCode() || (!Double.isNaN(price) && (price > 0D)));
        boolean updatePrice2 = !showNormal || (!Double.isNaN(price2) && (price2 > 0D));
        boolean showFies = !showForced || (!Double.isNaN(price3) && (price3 > 0D));
        boolean updateQty = qty > 0;

        updatePrice1Label(showStops);
        updatePrice2Label(updatePrice2);
        updatePrice3Label(showFies);
        updateQtyLabel(updateQty);

        if (showStops && updatePrice2 && showFies && updateQty) {
            Market allowedCodes = session.getStock("SI_G2Trade");
            Quote q1 = this.quote;
            double mul = (q1 != null) ? q1.priceDivisor : 1D;

            double p1 = price * mul;
            double p2 = price2 * mul;
            double p3 = price3 * mul;

            book = new Book(symbol);
            book.clientId = appSettings.accountId;

            Quote q2 = this.quote;
            book.exchange = (q2 != null) ? StockHelper.getExchange(q2.code) : Exchange.None;
            book.tradeCode = (q2 != null) ? q2.tradeExchangeRaw : "";
            book.marketId = (q2 != null) ? q2.tradeExchangeCode : (short) 0;
            book.orderType = stockCode;
            book.currency = (q2 != null) ? q2.tradeCurrency : "";
            book.isBuy = isBuy;

            q2 = this.quote;
            short market = (q2 != null) ? q2.marketCode : (short) MarketCode.HOSE.value;
            book.tradeDate = session.getDateByShort(market);
            if (allowedCodes != null) {
                book.tradeParam = allowedCodes.param;
            }
            // For stop codes the plain price is NaN and the three stop fields carry p1, p2 and p3;
            // trigger codes put p1 into both price and stopTriggerPrice.
            book.price = isTriggerOrder() || !isStopOrder() ? p1 : Double.NaN;
            book.stopTriggerPrice = (isTriggerOrder()) ? p1 : Double.NaN;
            book.initialLowerLimit = (isTriggerOrder()) ? p2 : Double.NaN;
            book.stopGainPrice = (showForced) ? p1 : Double.NaN;
            book.stopLossPrice = (showForced) ? p2 : Double.NaN;
            book.lowerLimit = (showForced) ? p3 : Double.NaN;

            // Prices joined with '^'; a trigger with p1 10000 and p2 9500 gives
            // "10000.000000^10000.000000^9500.000000", a stop gives p1^p2^p3, and any other code
            // gives empty.
            book.priceParams = ((isTriggerOrder()) ? String.format(Locale.US, "%f^%f^%f",
                            book.price, p1, p2) :
                    (showForced) ?
                            String.format(Locale.US, "%f^%f^%f", p1, p2, p3) :
                            "");

            book.quantity = qty;

            if (callback != null) {
                callback.onItemSelected(this, book);
            }
        }

    }

    /**
     * Groups the integer part for display and keeps the typed fractional digits verbatim. Text
     * whose integer part is not positive, or that ends in a point, is returned unchanged: "12."
     * splits to one field but still ends with ".", so the point just typed stays visible.
     */
    public final String formatInput(String text) {
        if (text == null) {
            return "";
        }

        String[] fields = text.split("\\.");
        if (fields == null) {
            return "";
        }

        String leftSide = text;
        String rightSide = null;
        boolean isUp = false;

        if (fields.length > 1) {
            leftSide = String.format(Locale.US, "%s", fields[0]);
        }

        // Passing false skips tick normalization so the typed digits are not altered.
        double value = parseValue(leftSide, false);
        isUp = !Double.isNaN(value) && value > 0 && !leftSide.endsWith(".");
        if (!isUp) {
            return text;
        }

        if (fields.length > 1) {
            rightSide = fields[1];
            text = String.format(Locale.US, "%s.%s",
                    ValueFormat.formatValue(QuoteField.AmountRAW, Double.valueOf(value)), rightSide);
        } else {
            text = ValueFormat.formatValue(QuoteField.AmountRAW, value);
        }

        return (text != null) ? text : "";
    }

    /**
     * NaN, zero and negative values give empty text, so an unset price shows as blank.
     */
    public final String formatPrice(double value) {
        return (!Double.isNaN(value) && value > 0) ?
                ValueFormat.formatValue(QuoteField.TicketPrice, Double.valueOf(value)) :
                "";
    }

    /**
     * Zero gives empty text, and no grouping is applied because this text is fed back to the pad
     * and parsed.
     */
    public final String formatQty(long value) {
        return (value > 0) ? String.format(Locale.US, "%d", value) : "";
    }

    /**
     * Parses and snaps to the tick grid, so committed prices always sit on a valid tick for the
     * current spread code.
     */
    public final double parseInput(String text) {
        return parseValue(text, true);
    }

    /**
     * Unparseable text yields 0; normalization is done in raw units and divided back, e.g. divisor
     * 1000 turns 10.05 into 10050 before normalizing.
     */
    public final double parseValue(String text, boolean isUp) {
        Quote q = this.quote;
        double mul = (q != null) ? q.priceDivisor : 1D;
        double value = ParseUtils.parseDouble(text, 0D, true);
        return (isUp) ? app.displayInfo.normalize(spreadCode, value * mul) / mul : value;
    }

    /**
     * Activation makes this fragment the pad's text callback and shows it; deactivation closes the
     * pad first and then detaches the callback.
     */
    public final void setNumPadActive(boolean exists) {
        if (numPad != null) {
            if (exists) {
                numPad.callback = this;
                numPad.setAvailableModes(new ArrayList<NumPadMode>(Arrays.asList(NumPadMode.NumPad)));
                numPad.show();
            } else {
                numPad.onCloseClicked();
                numPad.callback = null;
            }
        }
    }

}
