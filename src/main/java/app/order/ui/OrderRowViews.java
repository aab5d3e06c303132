package app.order.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.galratix.chart.StockNameView;

/**
 * The cells of one order row, kept by OrderRowView.createCell as each column's view is made. All
 * fields start null until their column is built.
 */
public final class OrderRowViews {
    public StockNameView stockNameView;
    public ImageButton checkButton;
    public ImageButton detailButton;
    public ImageButton amendButton;
    public ImageButton cancelButton;
    public ImageButton retypeButton;
    public TextView nameText;
    public TextView sideText;
    public TextView codeText;
    public TextView statusText;
    public TextView priceText;
    public TextView qtyText;
    public TextView execQtyText;
    public TextView avgPriceText;
    public TextView execPriceText;
    public TextView cancelledQtyText;
    public TextView originalQtyText;
    public TextView outstandingText;
    public TextView exchangeText;
    public TextView originText;
    public TextView orderPriceText;
    public TextView orderKeyText;
    public TextView inputTimeText;
    public TextView lastInstrTimeText;
    public ImageView indexIcon;
}
