package app.order.ui;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Holder for the views of an edit row.
 */
public final class EditRowHolder {
    /**
     * All fields start null and are filled by whoever inflates the row.
     */
    public CustEditText editField = null;
    public CustButton button = null;

    public View rowView = null;
}
