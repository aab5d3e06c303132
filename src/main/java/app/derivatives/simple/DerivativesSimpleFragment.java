/*
 * Fragment for a compact derivatives order panel: it fills a view holder from its layout, wires
 * the buttons to listeners, and redraws the position caption, unrealized profit and T1 tick when a
 * subscribed source calls onItemClicked. Every view change is posted through
 * StockHelper.runOnUiThread to the current activity as a small Runnable, so these methods may run
 * off the UI thread. Orders built in sendAmendRequest are placed through the presenter. The T1
 * subscription is taken in onResume and dropped in onPause.
 */
package app.derivatives.simple;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.BaseFragment;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.SessionState;
import app.account.model.Position;
import app.model.detail.Book;
import app.data.context.Quote;
import app.field.DataKey;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.Locale;

public class DerivativesSimpleFragment extends BaseFragment implements ItemCallback {

   /**
    * sendAmendRequest casts this to DerivativesTicketFragment, so any other TradeEventListener
    * type throws ClassCastException there; while null, that method builds the order and drops it.
    */
   public TradeEventListener presenter;

    /**
     * Filled in onCreateView; until then its fields are null, and every user checks them for null.
     */
    public final  OrderViewHolder views;

    public final ArrayList primaryFields;
    public final ArrayList secondaryFields;

   public  SessionState dataSource;

    public  Quote model;

    public  Position profitModel;

    public long quantity;

    /**
     * Starts with no quote, position or presenter, takes the shared SessionState instance, and
     * fills both key lists through the reset methods.
     */
    public DerivativesSimpleFragment() {

        presenter = null;

        views=  new OrderViewHolder();

        dataSource = SessionState.getInstance();

        primaryFields = new ArrayList();
        secondaryFields = new ArrayList();

        model = null;

        profitModel = null;

        quantity = 1;

        resetPrimaryFields();
        resetSecondaryFields();
    }

    /**
     * A null model, or a price of zero or below, gives NaN, so callers test with Double.isNaN;
     * e.g. ask 0 yields NaN and ask 12.5 yields 12.5.
     */
    public final double getPrice(boolean isBid) {
        double value;
        if (this.model == null) {
            value = Double.NaN;
        } else {
           value = isBid ? this.model.bidPrice : this.model.askPrice;
            if (value <= 0) {
                value = Double.NaN;
            }
        }
        return value;
    }


    /**
     * The add runs whether or not a clear was needed, so the list always ends holding only
     * DataKey.Nominal and repeated calls never duplicate it.
     */
    public final void resetPrimaryFields() {
       synchronized (primaryFields) {
         if (primaryFields.size() > 0)
            primaryFields.clear();
             primaryFields.add(DataKey.Nominal);
       }
    }

    /**
     * Leaves exactly AvgPrice, NetQty and UnrealizedPL, in that order, whatever the list held
     * before; the lock is the list itself.
     */
    public final void resetSecondaryFields() {
        synchronized (secondaryFields) {
            if (secondaryFields.size() > 0) {
                secondaryFields.clear();
            }

            secondaryFields.add(DataKey.AvgPrice);
            secondaryFields.add(DataKey.NetQty);
            secondaryFields.add(DataKey.UnrealizedPL);
        }
    }

    /**
     * The quote only gates the update: for the one matching key the profit is redrawn from
     * profitModel, not from the passed quote, and nothing happens while profitModel is null
     * because showValue returns early.
     */
    public final void refreshProfit(final DataKey key, final  Quote data) {
        if ((data == null) || key.equals(DataKey.None)) {
            return;
        }
        // matched by DataKey ordinal
        switch (key.ordinal()) {
            case 206:
                this.showValue(DataKey.UnrealizedPL, this.profitModel);
                break;
            default:
                break;
        }
    }

    public final void showValue(DataKey id, final  Position data) {
        if ((data == null) || (id == DataKey.None)) {
            return;
        }
        String value, caption;


        // matched by DataKey ordinal
        switch (id.ordinal()) {
            case 604:
                StockHelper.runOnUiThread(new HideOverlayRunnable(this, true), BaseApplication.currentActivity);
                // the quantity shown beside the average follows too
            case 216:
                if ((data.netQty != Long.MIN_VALUE) && !Double.isNaN(data.avgPrice.doubleValue())) {
                    caption = String.format(Locale.US, "%s@%s", ValueFormat.formatValue(QuoteField.FormatQty, data.netQty),ValueFormat.formatValue(QuoteField.Nominal, data.avgPrice));
                } else {
                    caption = "";
                }
                StockHelper.runOnUiThread(new SetCaptionRunnable(this, caption), BaseApplication.currentActivity);
                /* display unrealized p/l */
                refreshProfit(DataKey.Nominal, model);
                break;
            case 516:
                // The position itself is passed along with the cash-formatted text for the
                // runnable to use.
                value = ValueFormat.formatValue(QuoteField.FormatCashAmount, data.unrealizedPL);
                StockHelper.runOnUiThread(new SetStyledTextRunnable(this, value, data), BaseApplication.currentActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the ticked or plain square image from the session's isOrderT1 flag; called on resume
     * and on each T1 change.
     */
    public final void updateTickIcon() {
        int resID = StockHelper.getThemeResId(this.dataSource.isOrderT1 ? ThemeKey.IMG_BTN_CLICK_SQUARE_TICK : ThemeKey.IMG_BTN_CLICK_SQUARE);
        StockHelper.runOnUiThread(new SetImageRunnable(this, resID), BaseApplication.currentActivity);
    }

    public final void showQuantity() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        String caption = String.format(Locale.US, "%d", this.quantity);
        StockHelper.runOnUiThread(new SetTextRunnable(this,caption), BaseApplication.currentActivity);
    }

    /**
     * _available becomes the buy flag and the order goes out as type MTL at price 0; with no model
     * nothing is built.
     */
    public final void sendAmendRequest(boolean _available, final  long _long_qty) {
        if (model == null) {
            return;
        }
        Book _order = new Book();
        _order.orderType = "MTL";
        _order.isBuy = _available;
        _order.price = 0;
        _order.quantity = _long_qty;

        _order.stockCode = this.model.code;

        if (this.presenter != null) {
            /* hand the order over to the ticket screen and submit it */
            DerivativesTicketFragment host = (DerivativesTicketFragment) this.presenter;
            host.pendingOrder = null;
            host.pendingOrder = _order;
            Quote quote = host.currentSymbol;
            // The symbol is taken from the host's current quote, overriding this fragment's model
            // code set above; it can end up null.
            _order.stockCode = quote != null ? quote.code : null;
            _order.clientId = host.pendingCode;
            _order.isOrderT1 = host.infoSession.isOrderT1;
            // The overlay is shown before placing and hidden again only when placeOrder returns
            // false; on success this method leaves it showing.
            host.setOverlayVisible(true);
            if (!host.placeOrder(host.pendingOrder)) {
                host.setOverlayVisible(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view,final  Bundle savedInstanceState) {
        // Listeners are attached only to views found in onCreateView, which runs before this
        // method.
        if (this.views.buyButton != null) {
            this.views.buyButton.setOnClickListener(new BuyClickListener(this));
        }
        if (this.views.sellButton != null) {
            this.views.sellButton.setOnClickListener(new SellClickListener(this));
        }
        if (this.views.cancelButton != null) {
            this.views.cancelButton.setOnClickListener(new DecreaseQuantityListener(this));
        }
        if (this.views.confirmButton != null) {
            this.views.confirmButton.setOnClickListener(new IncreaseQuantityListener(this));
        }
        if (this.views.clearButton != null) {
            this.views.clearButton.setOnClickListener(new BalanceCloseListener(this));
        }
        if (this.views.submitButton != null) {
            this.views.submitButton.setOnClickListener(new TradeInvertListener(this));
        }
        if (this.views.closeButton != null) {
            this.views.closeButton.setOnClickListener(new T1ToggleListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.ticket_derivatives_simple_in_vc, container, false);

        // Holder fields take the layout views by id as given: e.g. cancelButton holds btn_QtyDw
        // and confirmButton btn_QtyUp, which onViewCreated wires to the decrease and increase
        // listeners.
        this.views.quoteLabel = (TextView) rootView.findViewById(ViewIds.lblCap_AvgPrice);
        this.views.bidLabel = (TextView) rootView.findViewById(ViewIds.lblCap_Profit);
        this.views.askLabel = (TextView) rootView.findViewById(ViewIds.lblVal_AvgPrice);
        this.views.lastLabel = (TextView) rootView.findViewById(ViewIds.lblVal_Profit);
        this.views.changeLabel = (TextView) rootView.findViewById(ViewIds.lblVal_Qty);
        this.views.bidPanel = (RelativeLayout) rootView.findViewById(ViewIds.viewPanelBalance);
        this.views.askPanel = (RelativeLayout) rootView.findViewById(ViewIds.viewPanelInvert);
        this.views.buyButton = (Button) rootView.findViewById(ViewIds.btn_Buy);
        this.views.sellButton = (Button) rootView.findViewById(ViewIds.btn_Sell);
        this.views.cancelButton = (Button) rootView.findViewById(ViewIds.btn_QtyDw);
        this.views.confirmButton = (Button) rootView.findViewById(ViewIds.btn_QtyUp);
        this.views.clearButton = (Button) rootView.findViewById(ViewIds.btn_Balance);
        this.views.submitButton = (Button) rootView.findViewById(ViewIds.btn_Invert);
        RelativeLayout extraContainer = (RelativeLayout) rootView.findViewById(ViewIds.container_Extra);
        // closeButton holds the btn_OrderT1 image button, which gets the T1 toggle listener in
        // onViewCreated.
        this.views.closeButton = (CustImageButton) rootView.findViewById(ViewIds.btn_OrderT1);

        return rootView;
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
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // This removal pairs with the addListener in onResume, so a hidden fragment receives no T1
        // toggles.
        this.dataSource.unsubscribe(this, DataKey.IsOrderT1);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Quantity and tick are redrawn from current state before subscribing, so a T1 change made
        // while paused still shows.
        this.showQuantity();
        this.updateTickIcon();

        /* add to subscribed list */
        this.dataSource.subscribe(this, DataKey.IsOrderT1);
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
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClicked(final  SubscriptionRegistry sender, final  DataKey id) {
        // T1 changes from the session object redraw the tick; the quote's and the position's keys
        // (primaryFields, secondaryFields) redraw the position and its profit.
        if ((sender instanceof SessionState) && id.equals(DataKey.IsOrderT1)) {
            this.updateTickIcon();
        } else if (sender instanceof Quote) {
            this.refreshProfit(id, (Quote) sender);
        } else if (sender instanceof Position) {
            this.showValue(id, (Position) sender);
        }
    }

}
