/*
 * Groups references to the amend screen's views as plain public fields with no methods, so the
 * screen can reach them after binding.
 */
package app.order.amend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * The amend-order screen's views, bound in AmendOrderFragment.onCreateView from
 * tc_amend_order_view_ctrl. All fields start null until they are assigned.
 */
public final class QuoteVNViews {
    public TextView lblTitle;
    public ImageView imgTitleTop;
    public RelativeLayout viewTitle;
    public CustImageButton btnBack;
    public TextView lblOrderName;
    public TextView lblName;
    public TextView lblSymbol;
    public TextView lblExchange;
    public Button btnConfirm;
    public TextView lblStatus;
    public TextView lblOrderType;
    public TextView lblValidity;
    /**
     * One container for each of the three price rows and one for the quantity row.
     */
    public RelativeLayout containerPrice1;
    public RelativeLayout containerPrice2;
    public RelativeLayout containerPrice3;
    public RelativeLayout containerQty;
    /**
     * Each price row has up and down buttons, a plain button, a caption label and a value label;
     * only the first row adds a special-price label.
     */
    public Button btnPriceUp1;
    public Button btnPriceDown1;
    public Button btnPrice1;
    public TextView lblCapPrice1;
    public TextView lblPrice1;
    public TextView lblSpecialPrice1;
    public Button btnPriceUp2;
    public Button btnPriceDown2;
    public Button btnPrice2;
    public TextView lblCapPrice2;
    public TextView lblPrice2;
    public Button btnPriceUp3;
    public Button btnPriceDown3;
    public Button btnPrice3;
    public TextView lblCapPrice3;
    public TextView lblPrice3;
    /**
     * The quantity row repeats the same five views as the second and third price rows.
     */
    public Button btnQtyUp;
    public Button btnQtyDown;
    public Button btnQty;
    public TextView lblCapQty;
    public TextView lblQty;
}
