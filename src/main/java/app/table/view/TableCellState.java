/*
 * Holds the cell layout that TableRowBinder inflates and later highlights.
 */
package app.table.view;

import android.view.ViewGroup;

public class TableCellState {
    public ViewGroup container;
}
