/*
 * Row holder for the bid list's header. BidAdapter.getHeaderView fills headerViews and keeps the
 * holder in the header view's tag.
 */
package app.derivatives.options.ui;

import android.app.Activity;
import android.view.ViewGroup;

import app.field.CardTier;
import app.table.view.TextCellBinder;

public class BidHeaderHolder extends TextCellBinder {
    public final BidHeaderViews headerViews = new BidHeaderViews(null);

    public BidHeaderHolder(Activity activity, ViewGroup viewParent) {
        super(activity, viewParent);
        // Assigns activity and container directly as well, after the superclass constructor has
        // run.
        this.activity = activity;
        this.container = viewParent;
    }

    @Override
    public void onRowUpdated(CardTier format) {
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
