/*
 * Plain holder of public text views for a quote's symbol, name, price, change and volume.
 */
package app.trade.holder;

import android.widget.TextView;

public final class QuoteLabels {
    public TextView symbolLabel;
    public TextView nameLabel;
    public TextView priceLabel;
    public TextView changeLabel;
    public TextView volumeLabel;
}
