/*
 * Caches the views of the list's header row: name, price, the switchable third column and a
 * separator. The fields are set by WatchListAdapter.getHeaderView right after inflation, and the
 * constructor ignores its argument.
 */
package app.equity.hk.quote;

import android.view.View;
import android.widget.TextView;

public final class HeaderHolder {
    public TextView nameView;
    public TextView otherView;
    public TextView priceView;
    public View separatorView;

    public HeaderHolder(EmptyPlaceholder emptyPlaceholder) {
    }
}
