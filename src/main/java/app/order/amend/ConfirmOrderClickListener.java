package app.order.amend;

import android.view.View;

import app.account.model.OrderInfo;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;

public class ConfirmOrderClickListener implements android.view.View.OnClickListener {
    public final AmendOrderFragment owner;

    public ConfirmOrderClickListener(AmendOrderFragment view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        app.trade.enums.Message msg = null;

        // owner is used through its WatchlistFragment type, for the overlay flag and the activity.
        WatchlistFragment watchlistFragment = owner;
        // The flag is set directly, while the layout change is posted through runOnUiThread with
        // the fragment's activity.
        watchlistFragment.isOverlayShown = true;
        app.format.StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(watchlistFragment, true), watchlistFragment.activity);

        if (owner.isDerivatives()) {
            OrderInfo info = owner.product;
            if (info != null) {
                // The entered price is multiplied by the order's priceScale before sending; for
                // example, 10.5 with a priceScale of 100 gives 1050.
                double price = owner.price1 * info.priceScale;
                // Derivative amends also return early once the request is sent, keeping the overlay shown.
                msg = app.format.TradeRequests.amendOrder(info.clientId, info.prefix, price, owner.qty, info.reserved, null);
                if (msg != null) {
                    app.cache.request.DetailRequest request = new app.cache.request.DetailRequest(info.clientId);
                    request.orderKey = owner.product.orderKey;
                    owner.sendG2FFRequest(msg, request);
                    return; // keep the loading overlay shown once the request is sent
                }
            }
        } else {
            OrderInfo info = owner.product;
            if (info != null) {
                double price = owner.price1 * info.priceScale;
                // This path identifies the order by orderKey, whereas the derivative path uses
                // prefix, and it also puts orderRefNo on the detail request.
                app.trade.cache.FixMessage fixMsg = app.format.RequestBuilder.amendOrder(info.clientId, info.orderKey, price,
                        owner.qty, false, null, null);
                if (fixMsg != null) {
                    app.cache.request.DetailRequest request = new app.cache.request.DetailRequest(info.clientId);
                    request.orderKey = owner.product.orderKey;
                    request.orderRefNo = owner.product.orderRefNo;
                    owner.sendNetworkRequest(fixMsg, request);
                    return; // keep the loading overlay shown once the request is sent
                }
            }
        }

        // hide the loading overlay again
        watchlistFragment.isOverlayShown = false;
        app.format.StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(watchlistFragment, false), watchlistFragment.activity);
    }
}
