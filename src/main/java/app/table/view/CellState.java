/*
 * Holds the cell layout that TextCellBinder inflates in its constructor.
 */
package app.table.view;

import android.view.ViewGroup;

public class CellState {
    public ViewGroup container;
}
