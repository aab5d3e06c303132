/*
 * Holds a confirm row's container and two text views, each null until assigned; the row updaters
 * read them through rowHolder.
 */
package app.trade.ticket;

import android.view.ViewGroup;
import android.widget.TextView;

public final class RowViews {
    public ViewGroup container = null;
    public TextView primaryText = null;
    public TextView secondaryText = null;

    public RowViews(TicketConfirmRow row, ViewStyleUpdater aggregate) {
    }
}
