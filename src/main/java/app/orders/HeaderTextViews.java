/*
 * Holds the four header label views; the constructor ignores its argument and every field starts
 * null.
 */
package app.orders;

import android.widget.TextView;

public final class HeaderTextViews {
    public TextView nameLabel;
    public TextView priceLabel;
    public TextView qtyLabel;
    public TextView profitLabel;

    public HeaderTextViews(PlaceholderState placeholder) {}
}
