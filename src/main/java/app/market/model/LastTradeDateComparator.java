/*
 * Comparator used by OptionChain.sortExpiries; both arguments are cast to ExpirySeries, so any
 * other element type throws ClassCastException.
 */
package app.market.model;

import app.field.DataKey;

import java.util.Comparator;

public class LastTradeDateComparator implements Comparator {

	public final OptionChain chain;

	public LastTradeDateComparator(OptionChain chain, DataKey kind) {
		super();
		this.chain = chain;
	}


	// Orders expiry series by their expiry date, ascending
	@Override
	public int compare(Object a, Object b) {
		int result = 0;
		int priority = -1;

		switch (DataKey.LastTradeDate) {
		default:
		case LastTradeDate:
			priority = 1;
			// A factor of 1 keeps the sign of Date.compareTo, giving ascending order; a null
			// expiry throws.
			result = priority 
					* ((ExpirySeries)a).expiry.compareTo(((ExpirySeries)b).expiry);
			break;
		}
		return result;
	}
}
