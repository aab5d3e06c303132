/*
 * Brings the fragment's price subscriptions in line with a symbol list, running off the UI thread
 * after reloadSymbols. Outside futures mode it first keeps only symbols whose market is open,
 * formatted for realtime. It then asks the fragment for new and missing codes, clears the
 * fragment's stock codes and registers the list again. In futures mode it sends unsubscribe and
 * then subscribe messages in batches of at most 30 codes when the info link is up. Other modes
 * send list requests when any link is up.
 */
package app.watchlist;

import app.cache.request.BaseRequest;
import app.cache.request.RequestBase;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.field.UrlKey;
import app.format.StockHelper;
import app.format.TradeRequests;
import app.trade.enums.Message;

import java.util.ArrayList;
import java.util.Iterator;

public class WatchlistRefreshTask implements Runnable {

    public final WatchlistFragment fragment;
    public final ArrayList symbols;

    public WatchlistRefreshTask(WatchlistFragment f, ArrayList symbols) {
        this.fragment = f;
        this.symbols = symbols;
    }

    @Override
    public void run() {
        final WatchlistFragment f = fragment;
        ArrayList symbols = this.symbols;

        // A null list becomes empty; in futures mode a non-null list is used unfiltered.
        if (symbols == null) {
            symbols = new ArrayList();
        } else if (!f.isFuturesMode()) {
            ArrayList newList = new ArrayList();
            if (symbols.size() > 0) {
                Iterator iter = symbols.iterator();
                while (iter.hasNext()) {
                    String symbol = (String) iter.next();
                    if (StockHelper.isMarketOpen(symbol)) {
                        newList.add(StockHelper.formatSymbol(symbol, Exchange.None, QuoteDelayMode.Realtime));
                    }
                }
            }
            symbols = newList;
        }

        // now find the new codes to request
        final ArrayList newCodes = f.filterNewCodes(symbols);
        // now find symbols that are no longer needed
        final ArrayList missingCodes = f.getMissingCodes(symbols);

        f.clearStockCodes();

        if (f.isFuturesMode()) {
            // If the info link is down in futures mode, codes are cleared and nothing is
            // registered again.
            if (f.isInfoConnected()) {
                if (missingCodes.size() != 0) {
                    // The index advances by the size of each batch, so 65 codes go out as batches
                    // of 30, 30 and 5.
                    for (int i = 0, j = 0; i < missingCodes.size(); i += j) {
                        j = 0;
                        final ArrayList partList = new ArrayList();
                        while (i + j < missingCodes.size() && j < 30) {
                            partList.add(missingCodes.get(i + j));
                            j++;
                        }
                        if (partList.size() > 0) {
                            final Message msgToSend = TradeRequests.unsubscribePrices(partList);
                            if (msgToSend != null) {
                                RequestBase request = new BaseRequest(f.pendingCode);
                                request.setValues(missingCodes, true);
                                f.sendG2FFRequest(msgToSend, request);
                            }
                        }
                    }
                }
                // New symbols are registered after the unsubscribes and before the subscribes.
                f.addStockCodes(symbols, true);
                if (newCodes.size() != 0) {
                    for (int i = 0, j = 0; i < newCodes.size(); i += j) {
                        j = 0;
                        final ArrayList partList = new ArrayList();
                        while (i + j < newCodes.size() && j < 30) {
                            partList.add(newCodes.get(i + j));
                            j++;
                        }
                        if (partList.size() > 0) {
                            final Message msgToSend = TradeRequests.subscribePrices(partList, false);
                            if (msgToSend != null) {
                                RequestBase request = new BaseRequest(f.pendingCode);
                                request.setValues(newCodes, true);
                                f.sendG2FFRequest(msgToSend, request);
                            }
                        }
                    }
                }
            }
        } else if (f.isAnyConnected()) {
            // Same order as futures mode: drop missing codes, register the list, then request the
            // new codes.
            f.sendListRequest(missingCodes, UrlKey.Sub);
            f.addStockCodes(symbols, true);
            f.requestListRefresh(newCodes, UrlKey.Sub);
        }

    }// end of function
}// end of class
