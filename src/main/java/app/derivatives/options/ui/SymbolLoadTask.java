/*
 * Runnable that applies a new symbol list to the options fragment's subscriptions, resubscribes
 * its current quote's code, and then ends the loading state.
 */
package app.derivatives.options.ui;

import java.util.ArrayList;

import app.data.context.Quote;
import app.compat.StringUtils;

public class SymbolLoadTask implements Runnable {
    public final OptionsFragment host;
    public final ArrayList symbols;

    @Override
    public void run() {
        host.updateSubscriptions(symbols);

        // The current quote is resubscribed only while isAdded() returns true. The subscription
        // update above runs either way.
        if (host.isAdded()) {
            Quote quote = host.currentQuote;

            if (quote != null) {
                String s = quote.code;
                // requestingCode is stored even when the code is null or empty.
                host.requestingCode = s;

                if (!StringUtils.isNullOrEmpty(s)) {
                    ArrayList cs = new ArrayList();
                    cs.add(s);

                    // Subscribes the code alone, as a one-element list.
                    host.subscribeSymbols(cs);
                }
            }
        }

        // Loading is cleared on every run, whether or not the fragment is added.
        host.setLoading(false);
    }

    public SymbolLoadTask(OptionsFragment fragment, ArrayList list) {
        this.host = fragment;
        this.symbols = list;
    }
}
