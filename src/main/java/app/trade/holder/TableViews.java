/*
 * Holds the table view found in the trade book layout, or null if the layout has none.
 */
package app.trade.holder;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class TableViews {
    public TCTableBaseView tableView;
}
