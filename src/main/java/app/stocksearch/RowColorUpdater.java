/*
 * Runnable that applies theme colors to a row's views: the background color goes to both
 * separators, the caption color to the symbol label and the value color to the name label. It does
 * nothing when the row has no views and skips each view that is null.
 */
package app.stocksearch;

public class RowColorUpdater implements Runnable {
    public final SearchRow row;
    public final int backgroundColor;
    public final int captionColor;
    public final int valueColor;

    @Override
    public void run() {
        if(row.views == null) {
        }
        else {
            if(row.views.separatorH != null) {
                row.views.separatorH.setBackgroundColor(backgroundColor);
            }

            if(row.views.separatorV != null) {
                row.views.separatorV.setBackgroundColor(backgroundColor);
            }

            if(row.views.symbolLabel != null) {
                row.views.symbolLabel.setTextColor(captionColor);
            }

            if(row.views.nameLabel != null) {
                row.views.nameLabel.setTextColor(valueColor);
            }
        }
    }

    public RowColorUpdater(SearchRow row, int backgroundColor, int captionColor, int valueColor) {
        this.row = row;
        this.backgroundColor = backgroundColor;
        this.captionColor = captionColor;
        this.valueColor = valueColor;
    }
}
