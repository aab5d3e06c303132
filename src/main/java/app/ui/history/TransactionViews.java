package app.ui.history;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for the cells of one cash history row; TransactionRowView fills it as it creates
 * each cell, so a field stays null until its column is built.
 */
public final class TransactionViews {
    public ImageView indexIcon;
    public TextView tradeDate;
    public TextView settleDate;
    public TextView code;
    public TextView stockCode;
    public TextView trType;
    public TextView qty;
    public TextView description;
    public TextView deposit;
    public TextView withdraw;

    /**
     * The row argument is not kept.
     */
    public TransactionViews(TransactionRowView row) {
    }
}
