/*
 * Runnable that installs an account summary as a panel adapter's page data and then asks that
 * adapter to redraw.
 */
package app.caldalio.ui;

import app.account.model.AccountSummary;

public class DataSetUpdater implements Runnable {

    public final PanelListAdapter owner
            ;
    public final AccountSummary data
            ;

    /**
     * The data is assigned before the notify call so rebuilt rows read the new summary.
     */
    @Override
    public void run() {

        // bind data source
        this.owner.pageData = this.data;

        // notify source change
        this.owner.notifyDataSetChanged();
    }

    public DataSetUpdater(PanelListAdapter owner, AccountSummary data) {

        this.owner = owner
        ;
        this.data = data
        ;
    }
}
