/*
 * Orders position details for a chosen column and direction. Only LongName and StockCode compare
 * anything, both by the board field; every other column yields 0, so the sort leaves those
 * elements in their current relative order.
 */
package app.caldalio.ui;

import app.account.model.PositionDetail;
import app.field.DataKey;
import app.field.SortOrder;

import java.util.Comparator;

public class ColumnComparator implements Comparator<PositionDetail>
{
    public final DataKey column;
    public final SortOrder sortOrder;

    @Override
	public int compare(final PositionDetail left, final PositionDetail right)
	{
        // Columns not listed in the switch keep 0, so they compare as equal.
        int comparison = 0;
        switch (column) {
        case LongName:
        case StockCode:
            comparison = right.board.compareTo(left.board);
            break;
        }
        // Descending keeps right.compareTo(left), so a right board that compares greater gives a
        // positive result and sorts first; any other order negates it.
        return comparison * ((sortOrder == SortOrder.Descending) ? 1 : -1);
    }

    public ColumnComparator(CaldaLioFragment p, final DataKey column, final SortOrder sortOrder) {
        this.column = column;
        this.sortOrder = sortOrder;
    }

}
