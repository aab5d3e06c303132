/*
 * Holds the widgets of the order-entry ticket as public fields. They are grouped as the root, the
 * row containers, buy and sell, three price rows and one quantity row, each row with up, down and
 * tap buttons and its caption and value labels. The class has no logic.
 */
package app.ticket.equity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Widgets of the order-entry ticket; EquityOrderFragment.onCreateView looks each one up and the
 * fields stay null until then.
 */
public final class TicketViews {
    public ViewGroup root;

    public View containerExtra;
    public View containerPriceInput1;
    public View containerPriceInput2;
    public View containerPriceInput3;
    public View containerQty;
    public View containerAmount;

    public Button btnBuy;
    public Button btnSell;

    public Button btnPriceUp1;
    public Button btnPriceDown1;
    public Button btnPrice1;
    public TextView lblCapPrice1;
    public TextView lblValPrice1;
    /**
     * Only the first price row has a special-price value label. Rows 2 and 3 have the same fields
     * without it.
     */
    public TextView lblValSpecialPrice1;

    public Button btnPriceUp2;
    public Button btnPriceDown2;
    public Button btnPrice2;
    public TextView lblCapPrice2;
    public TextView lblValPrice2;

    public Button btnPriceUp3;
    public Button btnPriceDown3;
    public Button btnPrice3;
    public TextView lblCapPrice3;
    public TextView lblValPrice3;

    public Button btnQtyUp;
    public Button btnQtyDown;
    public Button btnQty;
    public TextView lblCapQty;
    public TextView lblValQty;

    /**
     * lblValCurrency, lblValMaxQty and lblValAmount are value labels alone, with no matching
     * buttons or caption labels.
     */
    public TextView lblValCurrency;
    public TextView lblValMaxQty;
    public TextView lblValAmount;
    public ImageButton btnOrderT1;
}
