/*
 * Runnable that turns on the quote view's animationsEnabled flag when run; it never turns it off.
 */
package app.numpad;

import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;

public class QuoteFlagSetter implements Runnable {
    public final UCQuoteBasicView quoteView;

    public QuoteFlagSetter(UCQuoteBasicView quoteView) {
        super();
        this.quoteView = quoteView;
    }


    @Override
    public void run() {
        quoteView.animationsEnabled = true;
    }
}
