/*
 * Holder for the confirm dialog's two buttons, input field, message text and divider. Every field
 * starts null, and the constructor ignores its arguments, so the views stay null until they are
 * assigned.
 */
package app.stocktransfer;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class ButtonViews {
    public CustButton positiveButton = null;
    public CustButton negativeButton = null;
    public CustEditText inputField = null;
    public TextView messageText = null;
    public View dividerView = null;

    public ButtonViews(StockTransferConfirmFragment owner, SubmitClickListener listener)
    {
    }
}
