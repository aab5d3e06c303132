/*
 * Stops the pull-to-refresh spinner of a table view's refresh layout when run, so the stop can be
 * posted rather than made directly.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class StopRefreshRunnable
    implements
        Runnable
    {

    public final CustTableBaseView tableView;

    public StopRefreshRunnable(
        CustTableBaseView tableView)
        {
        this.tableView = tableView;
        }//end constructor

    @Override
    public void run()
        {
        tableView.views.refreshLayout.setRefreshing(false);
        }//end run method

    }//end StopRefreshRunnable
