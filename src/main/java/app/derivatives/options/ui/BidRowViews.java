package app.derivatives.options.ui;

import android.widget.TextView;

/**
 * The labels of one bid table row, filled by the adapter after it inflates the row.
 */
public final class BidRowViews {
    public TextView bidPriceLabel;
    public TextView bidQtyLabel;
    public TextView askPriceLabel;
    public TextView askQtyLabel;
    public TextView lastLabel;
    public TextView lastQtyLabel;
    public TextView turnoverLabel;
    public TextView oiLabel;

    /**
     * The placeholder argument is ignored; fields are filled after inflation.
     */
    public BidRowViews(BidPlaceholder placeholder) {
    }
}
