/*
 * Runnable that restores the last futures client id and subscribes the owner to client-id, futures
 * order and stock holding updates. It then reselects the current tab so that tab's page loads.
 */
package app.trade.holder;

import app.field.DataKey;

public class LoadDataTask implements Runnable {
    public final PortfolioDerivativesFragment owner;
    @Override
    public void run() {
            owner.setClientId(owner.infoSession.lastFuturesClientId, true);

            owner.infoSession.subscribe(owner, DataKey.LastFuturesClientID);
            owner.tradeSession.subscribe(owner, DataKey.FuturesOrders);
            owner.tradeSession.subscribe(owner, DataKey.StockHoldings);

            //trigger update to current page
            owner.setSelectedTab(owner.selectedTab, true);
    }

    public LoadDataTask(PortfolioDerivativesFragment owner) {
        this.owner = owner;
    }
}
