/*
 * Plain holder for the views of one result row, filled by SearchResultAdapter.createChildView from
 * the inflated row layout.
 */
package app.stocksearch.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class RowViews {
    public ViewGroup rowView;
    public View separatorH;
    public View separatorV;
    public View separatorV2;
    public TextView symbolView;
    public TextView nameEnView;
    public TextView nameLocalView;
    public TextView marketValueView;
}
