/*
 * Holds one table view; the constructor ignores its argument.
 */
package app.ui.futures.indexlist;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class TableViewHolder {
    public TCTableBaseView tableView;

    public TableViewHolder(EnumSwitchMap switchMap) {
    }
}
