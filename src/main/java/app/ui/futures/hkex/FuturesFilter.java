/*
 * ItemFilter that accepts an object only when it is a non-null app.market.model.Quote; anything
 * else, including null, is rejected.
 */
package app.ui.futures.hkex;

import app.format.ItemFilter;
import app.market.model.Quote;

public class FuturesFilter implements ItemFilter {
    public FuturesFilter(HkexFuturesView hkexFuturesView) {
    }

    @Override
    public boolean accept(Object obj) {
        boolean accepted;
        if (obj != null && obj instanceof Quote) {
            accepted = true;
        } else {
            accepted = false;
        }
        return accepted;
    }
}
