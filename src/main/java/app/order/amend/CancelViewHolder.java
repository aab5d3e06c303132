/*
 * Groups references to the cancel screen's views as plain public fields with no methods, so the
 * screen can reach them after binding.
 */
package app.order.amend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * The cancel-order screen's views, bound in CancelOrderView.onCreateView from
 * tc_cancel_order_view_ctrl. All fields start null until they are assigned.
 */
public final class CancelViewHolder {
    public TextView titleText;
    public ImageView titleTopImage;
    public RelativeLayout titleBar;
    public CustImageButton backButton;
    public TextView orderNameLabel;
    public TextView nameLabel;
    public TextView symbolLabel;
    public TextView exchangeLabel;
    public Button confirmButton;
    public TextView statusValue;
    public TextView orderTypeValue;
    public TextView validityValue;
    /**
     * Three numbered price rows follow, each a caption view paired with a value view, then the
     * quantity pair; this class gives no fixed meaning to each number.
     */
    public TextView price1Caption;
    public TextView price1Value;
    public TextView price2Caption;
    public TextView price2Value;
    public TextView price3Caption;
    public TextView price3Value;
    public TextView qtyCaption;
    public TextView qtyValue;
}
