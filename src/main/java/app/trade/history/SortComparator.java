/*
 * Orders id strings with String.compareTo: Descending puts larger strings first, and any other
 * sort order puts smaller ones first.
 */
package app.trade.history;

import app.field.SortOrder;

import java.util.Comparator;

public class SortComparator implements Comparator {

	public final SortOrder sortOrder;

	public SortComparator(TradeHistoryFragment owner, SortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		int ret;
		String lv, rv;
		lv = (String)lhs;
		rv = (String)rhs;

		ret = rv.compareTo(lv);

		// Example: lhs "A", rhs "B" gives "B".compareTo("A") > 0, so under Descending "A" sorts
		// after "B".
		return ret * ((sortOrder == SortOrder.Descending) ? 1 : -1);
	}
}
