package app.order.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.model.OrderInfo;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.field.DataKey;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.model2.record.RootRecord;
import app.trade.cache.FixMessage;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import java.util.ArrayList;

/**
 * Popover that asks to cancel one order (the Vietnam path of the order book). The order book puts
 * the order in currentOrder and subscribes this screen to its watched keys; confirming sends the
 * cancel request for that order, and the book closes its popover, which shows this screen, on the reply.
 */
public class CancelOrderFragment extends WatchlistFragment {

    public static class Views {
        public TextView titleLabel = null;
        public Button confirmButton = null;
        public Button closeButton = null;
    }

    public final Views views = new Views();
    public final ArrayList<DataKey> watchedKeys = new ArrayList<>();
    public OrderInfo currentOrder = null;
    public boolean requestPending = false;

    public CancelOrderFragment() {
        watchedKeys.add(DataKey.Status);
        watchedKeys.add(DataKey.Qty);
        watchedKeys.add(DataKey.Price);
        watchedKeys.add(DataKey.IsAllowAmendOrCancel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));   // the page's face, over the popover's window
        views.titleLabel = new TextView(inflater.getContext());
        views.titleLabel.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF));
        views.titleLabel.setTypeface(Typeface.DEFAULT_BOLD);                                // its small words drawn whole
        views.confirmButton = new Button(inflater.getContext());
        views.confirmButton.setId(ViewIds.btn_cancel_order);
        views.confirmButton.setText(StockHelper.getResString(StringRes.MSG_CANCEL_ORDER_CONFIRM));
        views.confirmButton.setOnClickListener(v -> sendCancel());
        views.closeButton = new Button(inflater.getContext());
        views.closeButton.setId(ViewIds.btn_Cancel);
        views.closeButton.setText(StockHelper.getResString(StringRes.LBL_CLOSE));
        views.closeButton.setOnClickListener(v -> ((WatchlistFragment) listener).dismissPopover());   // the book's popover shows this page
        root.addView(views.titleLabel);
        root.addView(views.confirmButton);
        root.addView(views.closeButton);
        setTextNoStyle(views.titleLabel, currentOrder != null ? currentOrder.summary : "");
        return root;
    }

    /** Sends the cancel of the current order; an order that can no longer be cancelled sends nothing. */
    public boolean sendCancel() {
        OrderInfo info = currentOrder;
        if (info == null || !info.allowAmendOrCancel || requestPending) {
            return false;
        }
        FixMessage msg = RequestBuilder.cancelOrder(info.clientId, info.orderKey, info.market, false, null, null);
        if (msg == null) {
            return false;
        }
        BaseRequest request = new BaseRequest(info.clientId);
        request.orderKey = info.orderKey;
        request.orderRefNo = info.orderRefNo;
        requestPending = true;
        views.confirmButton.setEnabled(false);
        sendNetworkRequest(msg, request);
        return true;
    }

    /** The order book hands the reply of the cancel here: the screen may take a new request. */
    @Override
    public void onRequestCompleted(RootRecord record) {
        requestPending = false;
        if (views.confirmButton != null) {
            StockHelper.runOnUiThread(() -> views.confirmButton.setEnabled(true), activity);
        }
        super.onRequestCompleted(record);
    }

    /** A watched field of the order changed: the summary line is redrawn. */
    @Override
    public void onItemClicked(SubscriptionRegistry sender, DataKey key) {
        if (sender == currentOrder && currentOrder != null) {
            setTextNoStyle(views.titleLabel, currentOrder.summary);
        }
    }
}
