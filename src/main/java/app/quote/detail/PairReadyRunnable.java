/*
 * When run, sets the pair view's interactive field to true; it has no other effect.
 */
package app.quote.detail;

import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;

public class PairReadyRunnable implements Runnable {
    public final QuoteTCPairView pairView;


    @Override
    public void run() {
        this.pairView.interactive = true;
    }

    public  PairReadyRunnable(final QuoteTCPairView qv) {
        this.pairView = qv;
    }
}
