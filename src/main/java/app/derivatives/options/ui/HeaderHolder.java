/*
 * Holder for the underlying list's header row: TextCellBinder does the setup, and row updates are
 * ignored.
 */
package app.derivatives.options.ui;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.table.view.TextCellBinder;

/**
 * Холдер заголовка
 */
public class HeaderHolder extends TextCellBinder {

    /**
     * Built from a null HeaderSpec, which the HeaderCells constructor never reads.
     */
    public final HeaderCells cells = new HeaderCells(null);

    public HeaderHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    public void onRowUpdated(CardTier app) {
    }
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
