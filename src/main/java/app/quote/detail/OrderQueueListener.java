/*
 * Receives the queue view and the quote level picked by a bid or ask click.
 */
package app.quote.detail;

import app.data.context.QuoteState;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public interface OrderQueueListener {
    void onOrderSelected(OrderQueueView queueView, QuoteState quoteState);
}
