package app.orders;

import android.widget.TextView;

/**
 * The labels of one holding row, bound by PositionListAdapter.getRowView from position_row or
 * position_derivatives_row. All fields start null until they are assigned.
 */
public final class HoldingViews {
    public TextView nameLabel;
    public TextView exchangeLabel;
    public TextView symbolLabel;
    public TextView nominalLabel;
    public TextView qtyLabel;
    public TextView availQtyLabel;
    public TextView priceLabel;
    public TextView marketValueLabel;
    public TextView profitLabel;
}
