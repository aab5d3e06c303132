/*
 * Holder for one price row in the underlying list: it keeps the row's cells and the last bound
 * value, and passes highlighting and finalization to TableRowBinder.
 */
package app.derivatives.options.ui;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.table.view.TableRowBinder;

/**
 * Холдер строки
 */
public class RowHolder extends TableRowBinder {

    public final RowCells cells = new RowCells(null);

    /**
     * getRowView sets this only after applyHighlight runs, so highlighting sees the previous
     * value.
     */
    public double value;

    public RowHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(CardTier app) {
        super.applyHighlight(app);
    }
}
