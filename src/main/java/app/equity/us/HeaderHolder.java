/*
 * Holds the header row's three label views and its separator, filled in by
 * QuoteListAdapter.getHeaderView after it inflates the header layout.
 */
package app.equity.us;

import android.view.View;
import android.widget.TextView;

public final class HeaderHolder {
    public TextView nameView;
    public TextView priceView;
    public TextView otherView;
    public View separatorView;

    public HeaderHolder(HeaderArgs args) {
        super();
    }
}
