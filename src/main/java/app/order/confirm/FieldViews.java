/*
 * Holder for the views of a RightSubFragment field row: a root, two buttons, an input and a label.
 * The constructor body is empty, so every view starts null.
 */
package app.order.confirm;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class FieldViews {
    public View root;
    public CustButton primaryButton = null;
    public CustButton secondaryButton = null;
    public CustEditText input = null;
    public TextView label = null;

    public FieldViews(RightSubFragment owner, ResetClickListener listener) {}
}
