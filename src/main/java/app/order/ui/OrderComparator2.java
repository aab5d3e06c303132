/*
 * Sorts OrderInfo objects by stock code, or by numeric symbol code in Hong Kong, with the order
 * key as tiebreaker.
 */
package app.order.ui;

import app.account.model.OrderInfo;
import app.field.DataKey;
import app.field.SortOrder;
import app.ui.bottombar.WatchlistFragment;

import java.util.Comparator;

public class OrderComparator2 implements Comparator {
	public final DataKey column;
	public final SortOrder sortOrder;

	public OrderComparator2(TradePinFragment fragment, DataKey column, SortOrder sortOrder) {
		this.column = column;
		this.sortOrder = sortOrder;
	}

	@Override
	public int compare(Object x, Object y) {
		// Get value from object pojo
		OrderInfo a = (OrderInfo) x;
		OrderInfo b = (OrderInfo) y;

		// Any other column leaves result at 0, so those orders are sorted only by descending order
		// key, which sortOrder never flips.
		int result = 0;
		boolean changed = false;
		switch (column) {
		case LongName:
		case SymbolCode:
		case StockCode:
			// The operands are swapped here and flipped back below. For ascending order with
			// a="0005" and b="0700", the compare is positive, and multiplying by -1 puts a first.
			result = WatchlistFragment.IsHongKong ? Integer.compare(b.symbolCode, a.symbolCode) : b.stockCode.compareTo(a.stockCode);
			break;

		default:
			break;
		}

		// no change then comparing by keyId, which is not reversed
		if (result == 0)
			result = b.orderKey.compareTo(a.orderKey);
		else
			changed = true;

		// Reverse result by ascending or descending
		return changed ? result * (sortOrder == SortOrder.Descending ? 1 : -1) : result;
	}
}
