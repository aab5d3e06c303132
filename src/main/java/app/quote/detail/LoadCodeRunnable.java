/*
 * When run, loads the symbol code given at construction into the fragment, passing true as
 * loadSymbol's second argument.
 */
package app.quote.detail;

public class LoadCodeRunnable implements Runnable {
    public final String code;
    public final QuoteFragment panel;


    @Override
    public void run() {
        this.panel.loadSymbol(code, true);
    }

    public  LoadCodeRunnable(QuoteFragment hold, String specCode) {
        this.panel = hold;
        this.code = specCode;
    }
}
