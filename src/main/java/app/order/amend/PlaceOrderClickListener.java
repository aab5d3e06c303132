package app.order.amend;

import android.view.View;

import app.account.model.OrderInfo;
import app.cache.request.BaseRequest;

public class PlaceOrderClickListener implements android.view.View.OnClickListener {
    public final CancelOrderView owner;

    public PlaceOrderClickListener(CancelOrderView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        // isFailed stays true unless a message was built and sent, and at the end it decides
        // whether the overlay is taken down.
        boolean isFailed = true;
        if (owner.orderInfo != null) {
            owner.setOverlayVisible(true);
            if (owner.isDerivatives()) {
                OrderInfo info = owner.orderInfo;
                if (info != null) {
                    // the G2FF order id: the key's part before "-subOrderID", or the key when it has no sub id
                    app.trade.enums.Message msg = app.format.TradeRequests.cancelOrder(info.clientId, info.prefix != null ? info.prefix : info.orderKey, null);
                    if (msg != null) {
                        isFailed = false;
                        // Unlike the amend path, the derivative cancel also records orderRefNo on
                        // the request.
                        app.cache.request.DetailRequest request = new app.cache.request.DetailRequest(info.clientId);
                        request.orderKey = info.orderKey;
                        request.orderRefNo = info.orderRefNo;
                        owner.sendG2FFRequest(msg, request);
                    }
                }
            } else {
                OrderInfo info = owner.orderInfo;
                if (info != null) {
                    app.trade.cache.FixMessage msg = app.format.RequestBuilder.cancelOrder(info.clientId, info.orderKey, info.market, false, null, null);
                    if (msg != null) {
                        isFailed = false;
                        // This path records the keys on a plain BaseRequest, while the derivative
                        // path uses a DetailRequest.
                        BaseRequest request = new BaseRequest(info.clientId);
                        request.orderKey = info.orderKey;
                        request.orderRefNo = info.orderRefNo;
                        owner.sendNetworkRequest(msg, request);
                    }
                }
            }
            if (isFailed) {
                owner.setOverlayVisible(false);
            }
        }
    }
}
