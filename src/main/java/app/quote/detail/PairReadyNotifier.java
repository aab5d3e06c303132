/*
 * When run, marks the pair view as interactive by setting its interactive field to true, and does
 * nothing else.
 */
package app.quote.detail;

import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;

public class PairReadyNotifier implements Runnable {

    public final QuoteTCPairView pairView;

    public PairReadyNotifier(final QuoteTCPairView qv) {
        this.pairView = qv;
    }

    @Override
    public void run() {
        this.pairView.interactive = true;
    }
}
