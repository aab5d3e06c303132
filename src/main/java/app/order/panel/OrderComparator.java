package app.order.panel;

import app.account.model.OrderInfo;
import app.field.DataKey;
import app.field.SortOrder;

import java.util.Comparator;

/**
 * Sorts OrderInfo rows by stock code or last instruction time, with orderKey as tie-breaker.
 */
public class OrderComparator implements Comparator {
    public final DataKey sortField;
    public final SortOrder sortOrder;

    public OrderComparator(HistOrderbookFragment holder, DataKey field, SortOrder order) {
        sortField = field;
        sortOrder = order;
    }

    @Override
    public int compare(Object a, Object b) {
        OrderInfo left = (OrderInfo) a;
        OrderInfo right = (OrderInfo) b;
        Boolean isAffectedByApplySort = true;
        int result = 0;

        // keyed by the sort field's ordinal
        switch (sortField.ordinal()) {
            case 171:
            case 471:
            case 501:
                // right is compared to left, so the raw result is descending and is flipped unless
                // Descending is set.
                result = right.stockCode.compareTo(left.stockCode);
                break;
            case 478:
                result = right.lastInstrTime.compareTo(left.lastInstrTime);
                break;
            default:
                break;
        }

        // if values are the same, then order by orderKey
        if (result == 0) {
            // The orderKey tie-break is always newest key first and ignores sortOrder.
            result = Long.valueOf(right.orderKey).compareTo(Long.valueOf(left.orderKey));
            isAffectedByApplySort = false;
        }
        return isAffectedByApplySort ? result * (sortOrder == SortOrder.Descending ? 1 : -1) : result;
    }
}
