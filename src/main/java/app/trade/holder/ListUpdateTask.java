/*
 * Runnable that passes the captured list to the owner's refreshData, so the refresh can be queued
 * as a task.
 */
package app.trade.holder;

import java.util.ArrayList;

public class ListUpdateTask implements Runnable {
    public final PortfolioDerivativesFragment owner;
    public final ArrayList list;
    @Override
    public void run() {
        owner.refreshData(list);
    }

    public ListUpdateTask(PortfolioDerivativesFragment owner, ArrayList list) {
        this.owner = owner;
        this.list = list;
    }
}
