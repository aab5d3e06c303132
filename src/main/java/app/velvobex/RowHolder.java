/*
 * Holds one view reference per column of a pending transaction row, plus its cancel button, so a
 * row's views can be reached without looking them up again. Every field starts null until a column
 * is bound.
 */
package app.velvobex;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Column views of one pending transaction row, filled as {@link PendingRowView} binds each column.
 */
public final class RowHolder {
    public TextView accountNoView = null;
    public TextView amountView = null;
    public TextView bankNameView = null;
    /**
     * The only field that is not a TextView.
     */
    public ImageButton cancelButton = null;
    public TextView clientIdView = null;
    public TextView exchangeView = null;
    public TextView exerciseQuantityView = null;
    public TextView keyView = null;
    public TextView payeeView = null;
    public TextView quantityView = null;
    public TextView remarksView = null;
    public TextView statusView = null;
    public TextView stockCodeView = null;
    public TextView subscriptionAmountView = null;
    public TextView transCodeView = null;
    public TextView transDateView = null;
    public TextView transLocateIdView = null;
    public TextView valueDateView = null;
}
