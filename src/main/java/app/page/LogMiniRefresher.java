/*
 * Runnable that pushes new row and total counts into the owner's mini log view, rebuilding and
 * refreshing its rows only when a count changed or the view has no rows yet.
 */
package app.page;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

public class LogMiniRefresher implements Runnable {
    public final QuoteHKFragment owner;
    public final int rowCount;
    public final int totalCount;

    public LogMiniRefresher(QuoteHKFragment owner, int rowCount, int totalCount) {
        this.owner = owner;
        this.rowCount = rowCount;
        this.totalCount = totalCount;
    }

    @Override
    public void run() {
        UCTLogMiniView logMiniView = owner.views.logMiniView;
        if (logMiniView == null) {
            return;
        }

        boolean changed = false;
        // A count of zero or less leaves the current value, so rowCount 0 with totalCount 20
        // updates only the total.
        if (rowCount > 0 && rowCount != logMiniView.rowCount) {
            logMiniView.rowCount = rowCount;
            changed = true;
        }
        if (totalCount > 0 && totalCount != logMiniView.totalCount) {
            logMiniView.totalCount = totalCount;
            changed = true;
        }
        if (changed || logMiniView.rows.size() == 0) {
            logMiniView.buildRows();
            logMiniView.refreshRows();
        }
    }
}
