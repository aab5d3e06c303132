/*
 * Comparator that orders Watchlist objects by title, with StringUtils.compareStrings deciding how
 * two titles compare.
 */
package app.ui.futures.hkex;

import app.compat.StringUtils;
import app.market.model.Watchlist;

import java.util.Comparator;

public class QuoteComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return StringUtils.compareStrings(((Watchlist) obj).title, ((Watchlist) obj2).title);
    }

    public QuoteComparator(HkexFuturesView hkexFuturesView) {
    }
}
