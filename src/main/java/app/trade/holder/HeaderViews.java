/*
 * Plain holder for the header row's three column labels, filled after inflation.
 */
package app.trade.holder;

import android.widget.TextView;

public final class HeaderViews {
    public TextView nameLabel;
    public TextView qtyLabel;
    public TextView timeLabel;
}
