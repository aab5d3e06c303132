/*
 * When run, reloads the pair view's main fields through loadMainFields and does nothing else.
 */
package app.quote.detail;

import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;

public class QuoteRefreshRunnable implements Runnable {
    public final QuoteTCPairView pairView;

    public QuoteRefreshRunnable(final QuoteTCPairView qv) {
        this.pairView = qv;
    }

    @Override
    public void run() {
        this.pairView.loadMainFields();
    }
}
