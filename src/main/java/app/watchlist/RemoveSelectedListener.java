/*
 * Removes every selected symbol from the host's watchlist, empties the selection and asks the
 * table to reload.
 */
package app.watchlist;

import android.view.View;

import java.util.ArrayList;

public class RemoveSelectedListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // With no symbol list, nothing is removed and the selection is left as it was.
        if (host.symbolList != null) {
            // Holding the selection's lock keeps other handlers that lock it, such as select-all,
            // from changing it during the loop.
            synchronized (host.selectedSymbols) {
                if (host.selectedSymbols.size() > 0) {
                    for (String item : (ArrayList<String>) host.selectedSymbols) {
                        host.symbolList.removeSymbol(item, true);
                    }
                }
                host.selectedSymbols.clear();
            }
            if (host.views.tableView != null) {
                host.views.tableView.notifyAdapterChanged();
            }
        }
    }

    public final WatchlistFragment host;

    public RemoveSelectedListener(WatchlistFragment host) {
        this.host = host;
    }
}
