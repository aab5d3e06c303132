/*
 * Orders quotes by codeNumber for four DataKey columns and treats every other column as equal.
 */
package app.quote.list;

import app.data.context.Quote;
import app.field.DataKey;
import app.field.SortOrder;

import java.util.Comparator;

public class QuoteComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		Quote quote1 = (Quote)obj1;
		Quote quote2 = (Quote)obj2;
		int result = 0;
		// cases are DataKey ordinals
		switch (field.ordinal()) {
		case 167: 
		case 171: 
		case 471: 
		case 501: 
			// Arguments are swapped, so with codes 5 and 9 this gives compare(9, 5) = 1 and
			// Descending puts 9 first; Ascending negates the result.
			result = Integer.compare(quote2.codeNumber, quote1.codeNumber);
			break;
		default:
			break;
		}
		return result * (order == SortOrder.Descending ? 1 : -1);
	}

	public QuoteComparator(TabMode state, DataKey column, SortOrder order) {
		this.field = column;
		this.order = order;
	}

	public final DataKey field;
	public final SortOrder order;
}
