/*
 * Runnable that brings the host's price subscriptions in line with an order list. It works out
 * which codes to add and which to drop, then resets the host's code list. While the info
 * connection is up, it sends an unsubscribe request, re-adds the orders' codes and sends a
 * subscribe request.
 */
package app.derivatives.simple;

import app.trade.enums.Message;
import app.cache.request.BaseRequest;
import app.cache.request.RequestBase;
import app.format.TradeRequests;

import java.util.ArrayList;

public class RefreshOrdersTask implements Runnable {
    public final DerivativesTicketFragment host;
    public final ArrayList orders;
    public RefreshOrdersTask(DerivativesTicketFragment _host, ArrayList _orders) {
        host = _host;
        orders = _orders;
    }

    @Override
    public void run() {
        // A null list is treated as empty, so both helper calls get a list.
        ArrayList _orders = orders;
        if (_orders == null) {
            _orders = new ArrayList();
        }
        // Both lists are taken before clearStockCodes and addStockCodes change the host's codes
        // below.
        ArrayList filteredList = host.filterNewCodes(_orders);
        ArrayList _codes = host.getMissingCodes(_orders);

        host.clearStockCodes();
        // When disconnected, the host's codes stay cleared and no request is sent.
        if (host.isInfoConnected() == true) {
            if (_codes.size() != 0) {
                Message _cmd = TradeRequests.unsubscribePrices(_codes);
                // A request is skipped when its command builder returns null; otherwise it goes
                // out with a BaseRequest keyed by pendingCode that carries the same code list.
                if (_cmd != null) {
                    RequestBase _req = new BaseRequest(host.pendingCode);
                    _req.setValues(_codes, true);
                    host.sendG2FFRequest(_cmd, _req);
                }
            }
            host.addStockCodes(_orders, true);
            if (filteredList.size() != 0) {
                Message _cmd = TradeRequests.subscribePrices(filteredList,
                        false);
                if (_cmd != null) {
                    RequestBase _req = new BaseRequest(host.pendingCode);
                    _req.setValues(filteredList, true);
                    host.sendG2FFRequest(_cmd, _req);
                }
            }
        }
    }
}
