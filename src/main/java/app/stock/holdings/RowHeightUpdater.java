package app.stock.holdings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Runnable that sets the footer view to the expanded height while the display mode is active,
 * and collapses it to zero otherwise.
 */
public class RowHeightUpdater implements Runnable
{
    public final StockHoldingFragment row;
    public final int expandedHeight;

    @Override public void run() {
        View footerView = row.footerView;
        if (footerView != null) {
            final ViewGroup.LayoutParams   layoutParams    = footerView.getLayoutParams();
            // The list needs AbsListView layout params, so the current width and height are copied
            // into a new object of that type.
            final AbsListView.LayoutParams abLayoutParams  = new AbsListView.LayoutParams(layoutParams.width, layoutParams.height);

            // Height is 0 whenever display mode is off, which collapses the footer without
            // removing it from the list.
            abLayoutParams.height = row.isDisplayModeActive() ? expandedHeight : 0;
            row.footerView.setLayoutParams(abLayoutParams);
        }
    }

    public RowHeightUpdater(StockHoldingFragment row, int expandedHeight) {
        this.row            = row;
        this.expandedHeight = expandedHeight;
    }
}
