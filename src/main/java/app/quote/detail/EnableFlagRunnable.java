/*
 * Sets the fragment's animateEnabled field to true when run and never resets it.
 */
package app.quote.detail;

public class EnableFlagRunnable implements Runnable {
    public final QuoteFragment panel;


    @Override
    public void run() {
        this.panel.animateEnabled = true;
    }

    public EnableFlagRunnable(QuoteFragment quoteFragment) {
        this.panel = quoteFragment;
    }
}
