/*
 * Decides whether an order id belongs in the trade-history list. The id is looked up through the
 * owner's trade session. The order must then pass the account and symbol check, the owner's
 * buy/sell filter, the owner's status filter and the owner's date window, in that order. The first
 * check that fails rejects it.
 */
package app.trade.history;

import app.account.model.OrderInfo;
import lib.core.util.time.DateUtils;
import app.compat.StringUtils;
import app.field.Country;
import app.field.Exchange;
import app.field.OrderSide;
import app.field.QuoteDelayMode;
import app.format.ItemFilter;
import app.format.StockHelper;

import java.util.Date;

public class OrderFilter implements ItemFilter {

	public final TradeHistoryFragment owner;
	public final String market;
	public final String account;

	public OrderFilter(TradeHistoryFragment owner, String market, String account) {
		this.owner = owner;
		this.market = market;
		this.account = account;
	}

	@Override
	public boolean accept(Object item) {
		// Anything other than a non-null String, and any id with no order, is rejected.
		if (item != null && item instanceof String) {
			String orderId = (String) item;
			OrderInfo order = owner.tradeSession.findOrCreateOrder(orderId, false, false);

			if (order != null) {
				String stockCode = StockHelper.normalizeSymbol(this.market, QuoteDelayMode.Realtime);
				Exchange exchange = StockHelper.getExchange(this.market);
				// An empty account matches no order. An empty normalized symbol matches any stock;
				// otherwise both the stock code and the exchange must equal the order's.
				boolean accountMatch = !StringUtils.isEmpty(this.account) && this.account.equals(order.clientId);
				boolean symbolMatch = accountMatch && (StringUtils.isEmpty(stockCode) || (stockCode.equals(order.stockCode) && exchange.equals(order.market)));
				app.field.OrderFilter statusFilter;

				if (!accountMatch || !symbolMatch) {
					return false;
				}

				if (owner.typeFilter != OrderSide.All && owner.typeFilter != order.bsType) {
					return false;
				}

				if (owner.statusFilter != app.field.OrderFilter.All) {
					// Maps the status to a filter group. BJ maps to Rejected, so with the Rejected
					// filter a BJ order passes. Statuses not listed map to NewOrder in the VN
					// region and Processing elsewhere.
					switch (order.status) {
						case Waiting:
							statusFilter = app.field.OrderFilter.Queued;
							break;
						case FF:
							statusFilter = app.field.OrderFilter.Completed;
							break;
						case CA:
							statusFilter = app.field.OrderFilter.Cancelled;
							break;
						case EX:
							statusFilter = app.field.OrderFilter.Expired;
							break;
						case PF:
							statusFilter = app.field.OrderFilter.PFilled;
							break;
						case PA:
							statusFilter = app.field.OrderFilter.PApproval;
							break;
						case RJ:
						case BJ:
						case EJ:
							statusFilter = app.field.OrderFilter.Rejected;
							break;
						default:
							statusFilter = (StockHelper.settings.region == Country.VN) ? app.field.OrderFilter.NewOrder : app.field.OrderFilter.Processing;
							break;
					}
					if (owner.statusFilter != statusFilter) {
						return false;
					}
				}

				Date orderTime = order.lastInstrTime;
				int regionType = owner.infoSession.timeZone;
				// Accepted only when comparing with the start date does not return 1 and comparing
				// with the end date does not return -1, both in the session's time zone.
				if (DateUtils.compareDates(orderTime, owner.startDate, regionType) != 1 && DateUtils.compareDates(orderTime, owner.endDate, regionType) != -1) {
					return true;
				}
			}
		}
		return false;
	}
}
