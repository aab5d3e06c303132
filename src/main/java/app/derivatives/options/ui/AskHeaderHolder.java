/*
 * Row holder for the ask list's header. AskAdapter.getHeaderView fills headerViews and stores the
 * holder in the header view's tag.
 */
package app.derivatives.options.ui;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.table.view.TextCellBinder;

public class AskHeaderHolder extends TextCellBinder {
    public final AskHeaderViews headerViews = new AskHeaderViews(null);

    public AskHeaderHolder(Activity activity, ViewGroup viewParent) {
        super(activity, viewParent);
    }

    @Override
    public void onRowUpdated(CardTier format) {
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
