/*
 * Pairs a QuoteHKFragment with a ProductType as a Runnable; run performs no work and changes no
 * state.
 */
package app.page;

public class NullCheckRunner implements Runnable {
    public final QuoteHKFragment owner;
    public final ProductType productType;

    public NullCheckRunner(QuoteHKFragment owner, ProductType productType) {
        this.owner = owner;
        this.productType = productType;
    }

    @Override
    public void run() {
    }
}
