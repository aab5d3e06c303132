package app.quote.switchmap;

import android.widget.TextView;

/**
 * The cells of one QuoteRowView, taken by createCell from the row model's columns: a column that
 * repeats fills the main, left and right slot in that order; a cell the row model lacks stays null.
 */
public class RowViews {
    public TextView symbolView, leftSymbolView, rightSymbolView;
    public TextView primaryView, leftPrimaryView, rightPrimaryView;
    public TextView rsiView, leftRsiView, rightRsiView;
    public TextView tablePriceView, tablePriceView2;
    public TextView peView, yieldView, epsView, dpsView, pBookView;
    public TextView nameView;
}
