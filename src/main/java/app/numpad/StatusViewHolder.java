/*
 * Holder for a status view's background, value, price and change child views, all null until
 * assigned.
 */
package app.numpad;

import android.view.View;
import android.widget.TextView;

public final class StatusViewHolder {
    public StatusViewHolder() {

    }
    public View backgroundView;
    public TextView valueView;
    public TextView priceView;
    public TextView changeView;
}
