package app.stocksearch.view;

import android.view.View;
import android.widget.TextView;

/**
 * Applies theme colors to one result row's views on the UI thread: the separator color fills the
 * three separator lines, the caption color goes to the symbol and market labels, and the value
 * color goes to the two name labels. Each view is skipped when its lookup found nothing.
 */
public class RowColorUpdater implements Runnable {
    public final RowHolder row;
    public final int backgroundColor;
    public final int captionColor;
    public final int valueColor;

    /**
     * The sepColor argument is stored as backgroundColor and is used only for the separators.
     */
    public RowColorUpdater(RowHolder row, int sepColor, int captionColor, int valueColor) {
        this.row = row;
        this.backgroundColor = sepColor;
        this.captionColor = captionColor;
        this.valueColor = valueColor;
    }

    @Override
    public void run() {
        RowViews views = this.row.views;
        if (views != null) {
            if (views.separatorH != null) {
                views.separatorH.setBackgroundColor(this.backgroundColor);
            }
            if (this.row.views.separatorV != null) {
                this.row.views.separatorV.setBackgroundColor(this.backgroundColor);
            }
            if (this.row.views.separatorV2 != null) {
                this.row.views.separatorV2.setBackgroundColor(this.backgroundColor);
            }
            if (this.row.views.symbolView != null) {
                this.row.views.symbolView.setTextColor(this.captionColor);
            }
            if (this.row.views.marketValueView != null) {
                this.row.views.marketValueView.setTextColor(this.captionColor);
            }
            if (this.row.views.nameEnView != null) {
                this.row.views.nameEnView.setTextColor(this.valueColor);
            }
            if (this.row.views.nameLocalView != null) {
                this.row.views.nameLocalView.setTextColor(this.valueColor);
            }
        }
    }
}
