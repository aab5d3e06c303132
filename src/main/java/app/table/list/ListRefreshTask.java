/*
 * A Runnable that tells the view's table adapter its data changed, so a redraw can be posted to
 * run later.
 */
package app.table.list;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class ListRefreshTask implements Runnable {
    public final TableBaseView view;

    public ListRefreshTask(TableBaseView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        this.view.adpTable.notifyDataSetChanged();
    }
}
