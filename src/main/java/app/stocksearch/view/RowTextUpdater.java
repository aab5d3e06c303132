/*
 * Writes the prepared symbol, market label and two possibly highlighted names into a row's text
 * views; RowHolder.bind builds this task and posts it to the UI thread.
 */
package app.stocksearch.view;

import android.text.Spannable;

public class RowTextUpdater implements Runnable {
    public final RowHolder row;
    public final String symbol;
    public final String marketValue;
    public final Spannable nameEn;
    public final Spannable nameLocal;

    public RowTextUpdater(RowHolder row, String normalizedSymbol, String marketLabel, Spannable spEn, Spannable spLocal) {
        this.row = row;
        this.symbol = normalizedSymbol;
        this.marketValue = marketLabel;
        this.nameEn = spEn;
        this.nameLocal = spLocal;
    }

    @Override
    public void run() {
        RowViews views = this.row.views;
        // Unlike RowColorUpdater, this does not check the individual text views, so the row layout
        // must contain all four labels.
        if (views != null) {
            this.row.views.symbolView.setText(this.symbol);
            this.row.views.marketValueView.setText(this.marketValue);
            this.row.views.nameEnView.setText(this.nameEn);
            this.row.views.nameLocalView.setText(this.nameLocal);
        }
    }
}
