/*
 * Holds the header row's separator view and its name, price and third-column labels, which
 * HkexListAdapter fills after inflating the layout.
 */
package app.ui.futures.hkex;

import android.view.View;
import android.widget.TextView;

public final class HeaderViews {
    public View rootView;
    public TextView nameView;
    public TextView priceView;
    public TextView otherView;

    public HeaderViews(HeaderSeed seed) {
    }
}
