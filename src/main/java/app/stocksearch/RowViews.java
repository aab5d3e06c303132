/*
 * Holds one search row's views; the constructor sets nothing, and
 * SearchResultAdapter.createChildView fills them from the inflated layout.
 */
package app.stocksearch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class RowViews {
    public ViewGroup rowView;
    public View separatorH;
    public View separatorV;
    public TextView symbolLabel;
    public TextView nameLabel;

    public RowViews(RowClickListener listener) {
    }
}
