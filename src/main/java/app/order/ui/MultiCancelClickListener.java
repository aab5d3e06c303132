package app.order.ui;

import android.view.View;

import app.account.model.OrderInfo;
import app.cache.request.BaseRequest;
import app.cache.request.DetailRequest;
import app.cache.request.ListRequest;
import app.field.Country;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.model.detail.Summary;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.ui.StringRes;
import app.ui.bottombar.WatchlistFragment;
import app.compat.StringUtils;

import java.util.ArrayList;

@SuppressWarnings("synthetic-access")
public class MultiCancelClickListener implements android.view.View.OnClickListener {

	public final TradePinFragment owner;

	public MultiCancelClickListener(TradePinFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		owner.setOverlayVisible(true);
		
		boolean pinError = owner.infoSession.pinRequired && StringUtils.isEmpty(owner.pinText);
		
		// The PIN field is restyled on both paths, so an earlier error marking is cleared once the
		// PIN is present.
		StockHelper.runOnUiThread(new EditTextStyleRunnable(owner, owner.pinViews.pinInput, pinError, StringRes.LBL_PIN), owner.activity);
		
		if(pinError) {
			owner.setOverlayVisible(false);
			return;
		}

		FixMessage fixMessage = null;
		if (owner.actionHost != null) {
			// The action host is cast to OrderBookFragment; a host of another type would throw
			// ClassCastException.
			OrderBookFragment orderTable = (OrderBookFragment) owner.actionHost;
			String clientCode = orderTable.infoSession.clientCode;
			final ArrayList<OrderInfo> multiOrder = new ArrayList<OrderInfo>();
			final ArrayList<Summary> orders = new ArrayList<Summary>();
			final ArrayList<String> checkedItems = orderTable.selectedKeys;
			if (checkedItems != null && checkedItems.size() > 0) {
				if(StringUtils.isEmpty(clientCode))
					clientCode = "";
				String pinNumber = orderTable.infoSession.pinRequired ? orderTable.infoSession.tradePassword : null;

				// Matching runs under the order list's lock. Only orders whose key is selected and
				// that still allow amend or cancel are taken, and each one is locked before
				// sending.
				synchronized (orderTable.orders) {
					for (OrderInfo o : orderTable.orders) {
						if (o != null && checkedItems.contains(o.orderKey) && o.allowAmendOrCancel) {

							o.setLocked(true);
							
							Summary orderSummary = new Summary(o.clientId);
							orderSummary.note = o.orderKey;
							orders.add(orderSummary);
							
							multiOrder.add(o);
						}
					}
				}
				
				if (orders.size() > 0) {
					// No OTP is sent in Hong Kong or in offline mode.
					final String token = WatchlistFragment.IsHongKong || StockHelper.isOfflineMode() ? null : orderTable.infoSession.otpCode;
					final Country market = RequestBuilder.market;

					FieldStore fstore;
					// defaultKey keeps a handle on this first store because fstore is reused for
					// the per-order stores below, and the OTP fields are added to this store
					// afterwards.
					final FieldStore defaultKey = fstore = new FieldStore();
					fstore.putString(FieldKey.CLIENT_ID, clientCode);
					if (!StringUtils.isEmpty(pinNumber))
						fstore.putString(FieldKey.TRADE_PWD, pinNumber);

					final Channel defaultChannel = new Channel(OrderRequestType.DEFAULT);
					defaultChannel.add(fstore, false);

					final Channel texnetChannel = new Channel(OrderRequestType.ORDER);
					// Each order becomes its own store, carrying its order key as REF_SEQ_NUM; for
					// example, two selected orders give two stores in the ORDER channel.
					for (Summary orderSummary : orders) {
						fstore = new FieldStore();
						fstore.putString(FieldKey.REF_SEQ_NUM, orderSummary.note);
						fstore.putString(FieldKey.CLIENT_ID, orderSummary.label);
						fstore.putString(FieldKey.PHONE_OR_PAPER, "I");
						texnetChannel.add(fstore, false);
					}

					// OTP fields go only into the shared block, and only for the Vietnam market
					// with a non-empty token.
					if (RequestBuilder.market == Country.VN && !StringUtils.isEmpty(token)) {
						defaultKey.putString(FieldKey.ONE_TIME_PASSWORD, token);
						defaultKey.putString(FieldKey.KEEP_OTP_FLG, RequestBuilder.settings.keepOtpFlag ? "T" : "F");
					}

					fixMessage = new FixMessage(RequestType.MultiCancelOrder);
					fixMessage.addBlock(defaultChannel);
					fixMessage.addBlock(texnetChannel);
				}
				
				// Build the detail requests of the orders to cancel
				if(fixMessage != null) {
					// Orders with an empty key are left out of the detail requests.
					final ListRequest multiDetailRequest = new ListRequest(orderTable.infoSession.clientCode);
					
					for(OrderInfo o : multiOrder) {
						final String orderCode = o.orderKey;
						final String orderRefNo = o.orderRefNo;
						
						if(!StringUtils.isEmpty(orderCode)) {
							final DetailRequest request = new DetailRequest(multiDetailRequest.text);
							request.orderKey = orderCode;
							request.orderRefNo = orderRefNo;
	
							multiDetailRequest.options.add(request);
						}
					}
					
					orderTable.sendNetworkRequest(fixMessage, multiDetailRequest);
				}
			}

			orderTable.refreshUi();
		}
	}

}
