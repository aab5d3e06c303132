/*
 * Holds references to the text, button and image views of one order row, such as code, quantity,
 * price, status and action buttons. Every field starts null and is read directly by the row's
 * binding code.
 */
package app.order.panel;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTextView;

public final class ItemViews {
    public TextView titleView = null;
    public TextView subtitleView = null;
    public TextView dateView = null;
    public TextView amountView = null;
    public TextView valueView = null;
    public TextView noteView = null;
    public TextView statusView = null;
    public TextView countView = null;
    /**
     * detailText is a custom text view, unlike the plain TextView fields around it.
     */
    public CustTextView detailText = null;
    public ImageButton editButton = null;
    public ImageButton retypeButton = null;
    public ImageView iconView = null;
    public TextView avgPriceView = null;
    public TextView execQtyView = null;
    public TextView stockCodeView = null;
    public TextView originView = null;
    public TextView qtyView = null;
}
