/*
 * Plain holder of public view references for the order panel and has no behavior. It covers the
 * quote, last, bid, ask and change labels and the close image button. It also holds the sell and
 * buy buttons with their panels, and the clear, confirm, submit and cancel buttons.
 */
package app.derivatives.simple;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

public final class OrderViewHolder {
    public TextView quoteLabel;
    public CustImageButton closeButton;
    public TextView lastLabel;
    public TextView bidLabel;
    public TextView askLabel;
    public TextView changeLabel;
    public Button sellButton;
    public RelativeLayout bidPanel;
    public Button buyButton;
    public RelativeLayout askPanel;
    public Button clearButton;
    public Button confirmButton;
    public Button submitButton;
    public Button cancelButton;
}
