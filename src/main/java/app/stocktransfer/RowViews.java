/*
 * Holder for one ticket row's root layout and its title and value text views; all three start
 * null.
 */
package app.stocktransfer;

import android.view.ViewGroup;
import android.widget.TextView;

public final class RowViews {
    public ViewGroup root = null;
    public TextView titleView = null;
    public TextView valueView = null;

    public RowViews(TicketRow row, RowStyleUpdater updater)
    {
    }
}
