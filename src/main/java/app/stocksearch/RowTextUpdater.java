/*
 * Runnable that puts prepared symbol and name text, which may carry highlight spans, into a row's
 * two labels; it is skipped when the row has no views.
 */
package app.stocksearch;

import android.text.Spannable;

public class RowTextUpdater implements Runnable {
    public final SearchRow row;
    public final Spannable symbolText;
    public final Spannable nameText;

    @Override
    public void run() {
        if(this.row.views == null) {
        }
        else {
            this.row.views.symbolLabel.setText(this.symbolText);
            this.row.views.nameLabel.setText(this.nameText);
        }
    }

    public RowTextUpdater(SearchRow row, Spannable symbolText, Spannable nameText) {
        this.row = row;
        this.symbolText = symbolText;
        this.nameText = nameText;
    }
}
