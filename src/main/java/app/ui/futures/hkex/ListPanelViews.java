/*
 * Holds the list panel's container, title and table views. It also holds the contract selector and
 * its dialog, which DialogOpenListener uses; SetTitleTask writes into the title.
 */
package app.ui.futures.hkex;

import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.AnchoredDialog;
import c.a.b.u2.b.selector.SingleSelector;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class ListPanelViews {
    public SingleSelector presenter;
    public RelativeLayout container;
    public AnchoredDialog dialog;
    public TextView titleView;
    public TCTableBaseView tableView;

    public ListPanelViews(DialogOpenListener listener) {
    }
}
