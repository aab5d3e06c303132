/*
 * Holds a futures row's price and third-column buttons and its name, symbol, third-column and
 * price labels, which HkexListAdapter fills after inflating the row layout.
 */
package app.ui.futures.hkex;

import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

public final class RowViews {
    public Button priceButton;
    public CustButton otherButton;
    public TextView nameText;
    public TextView symbolText;
    public TextView otherText;
    public TextView priceText;

    public RowViews(NominalClickListener listener) {
    }
}
