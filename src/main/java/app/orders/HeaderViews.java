/*
 * Holds the four header label views; the constructor argument is ignored and the fields start
 * null.
 */
package app.orders;

import android.widget.TextView;

public final class HeaderViews {
    public TextView nameLabel;
    public TextView priceLabel;
    public TextView profitLabel;
    public TextView qtyLabel;

    public HeaderViews(PlaceholderState state) {}
}
