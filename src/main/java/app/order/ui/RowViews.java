package app.order.ui;

import android.widget.ImageView;
import android.widget.TextView;

import app.galratix.chart.StockNameView;

/**
 * The cells of one ClientOrderRowView row, kept by its createCell as each column's view is made.
 * All fields start null until their column is built.
 */
public final class RowViews {
    public TextView buySellText;
    public TextView priceText;
    public TextView qtyText;
    public TextView orderRefText;
    public StockNameView stockNameView;
    public TextView stockCodeText;
    public TextView statusText;
    public ImageView indexIcon;
    public TextView validityText;
    public TextView outstandingText;
    public TextView clientIdText;
}
