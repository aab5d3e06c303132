/*
 * Single-method callback taking a QuoteVNStockDataView and a double price.
 */
package app.detail.panel;

import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

public interface QuoteValueListener {
    void onQuoteValueChanged(QuoteVNStockDataView stockDataView, double price);
}
