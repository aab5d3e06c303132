/*
 * Holds the header row's views, looked up once when the adapter inflates the header layout.
 */
package app.watchlist;

import android.view.View;
import android.widget.TextView;

public final class HeaderViews {
    public TextView nameText;
    public TextView priceText;
    public TextView otherText;
    public View separator;
}
