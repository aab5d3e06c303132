/*
 * Reloads the result table's layout, then queues a ClearLoadingTask on the table with no delay so
 * it runs after the current UI message.
 */
package app.stocksearch.view;

import app.table.list.ClearLoadingTask;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class TableRefreshTask implements Runnable {
    public final StockSearchFragment fragment;

    public TableRefreshTask(StockSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.tableView.reloadLayout();
        TableBaseView tableView = this.fragment.tableView;
        ClearLoadingTask task = new ClearLoadingTask(tableView);
        tableView.postDelayed(task, 0L);
    }
}
