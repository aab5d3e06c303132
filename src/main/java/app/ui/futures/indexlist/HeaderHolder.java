/*
 * Holds the header row's three text views and its separator. IndexListAdapter.getHeaderView fills
 * them, and the constructor ignores its argument.
 */
package app.ui.futures.indexlist;

import android.view.View;
import android.widget.TextView;

public final class HeaderHolder {
    public TextView nameView;
    public TextView priceView;
    public TextView otherView;
    public View separator;

    public HeaderHolder(IndexContext dummy) {
    }
}
