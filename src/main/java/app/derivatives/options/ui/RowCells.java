/*
 * Holds a row's price label; the constructor ignores its argument.
 */
package app.derivatives.options.ui;

import android.widget.TextView;

/**
 * Ячейки строки
 */
public final class RowCells {

    public TextView price;

    public RowCells(RowSpec rs) {

    }

}
