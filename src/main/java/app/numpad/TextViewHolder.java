/*
 * Holder for title, price, value and change text views, all null until assigned.
 */
package app.numpad;

import android.widget.TextView;

public final class TextViewHolder {

    public TextViewHolder() {
    }

    public TextView titleView;
    public TextView priceView;
    public TextView valueView;
    public TextView changeView;
}
