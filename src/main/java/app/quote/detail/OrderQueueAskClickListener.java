/*
 * On click, sends the first ask level of the queue view's quote, together with the queue view, to
 * the view's listener through onOrderSelected.
 */
package app.quote.detail;

import android.view.View;

import app.data.context.Quote;
import app.data.context.QuoteState;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public class OrderQueueAskClickListener implements View.OnClickListener {
    public final OrderQueueView queueView;

    public OrderQueueAskClickListener(final OrderQueueView qv) {
        this.queueView = qv;
    }

    @Override
    public void onClick(View view) {
        // A null view, a missing quote, an empty ask list or a missing listener means nothing is
        // sent.
        if (view != null) {
            Quote quote = this.queueView.quote;
            if (quote != null && quote.askLevels.size() > 0) {
                // Only index 0 is used, and the cast requires the list to hold QuoteState entries.
                QuoteState state = (QuoteState) this.queueView.quote.askLevels.get(0);
                OrderQueueListener listener = this.queueView.listener;
                if (listener != null) {
                    listener.onOrderSelected(this.queueView, state);
                }
            }
        }
    }
}
