/*
 * Caches the mini order view's widgets. All fields start null, OrderMiniFragment.onCreateView
 * fills them, and the bind methods read them from here.
 */
package app.order.ui;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTextView;

public class OrderMiniViews {

    public View buySellBackground = null;
    public TextView symbolText = null;
    public TextView symbolNameText = null;
    public TextView marketText = null;
    public TextView nominalText = null;
    public TextView qtyText = null;
    public TextView ornText = null;
    public CustTextView statusText = null;
}
