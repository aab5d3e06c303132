/*
 * Loads a fixed symbol into the ticket when run, by passing the symbol captured at construction to
 * selectSymbol with true as its second argument.
 */
package app.derivatives.simple;

// Event trigger of selectSymbol
public class LoadSymbolRunnable implements Runnable {
    final private DerivativesTicketFragment screen;
    final private String symbol;

    public LoadSymbolRunnable(DerivativesTicketFragment screen, String symbol) {
        this.screen = screen;
        this.symbol = symbol;
    }

    @Override
    public void run() {
        screen.selectSymbol(symbol, true);
    }
}
