/*
 * Holder for the transfer screen's layouts, input field, text views, submit button and spacer
 * views; every field starts null until assigned. The pickers size popups from the detailsLayout
 * and footerLayout widths, and QtyTextUpdater writes inputField. ViewEnableUpdater toggles the
 * layouts, input, button and several text views.
 */
package app.stocktransfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class ScreenViews {
    public ViewGroup rootLayout = null;
    public ViewGroup headerLayout = null;
    public ViewGroup detailsLayout = null;
    public ViewGroup footerLayout = null;
    public CustEditText inputField = null;
    public TextView titleText = null;
    public TextView subtitleText = null;
    public TextView messageText = null;
    public TextView hintText = null;
    public TextView labelText = null;
    public TextView noteText = null;
    public TextView errorText = null;
    public TextView amountText = null;
    public TextView statusText = null;
    public CustButton submitButton = null;
    public View dividerView = null;
    public View spacerView = null;
    public View notationIcon0 = null;
    public View notationIcon1 = null;

    public ScreenViews()
    {
    }
}
