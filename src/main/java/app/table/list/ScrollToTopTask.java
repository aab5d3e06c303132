/*
 * A Runnable that returns the table list to its first row. Smooth mode animates there. Otherwise
 * it jumps with setSelection, but only when the list has at least one item.
 */
package app.table.list;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class ScrollToTopTask implements Runnable {
    public final TableBaseView view;
    public final boolean smooth;

    public ScrollToTopTask(TableBaseView view, boolean smooth) {
        super();
        this.view = view;
        this.smooth = smooth;
    }

    @Override
    public void run() {
        if (smooth) {
            this.view.views.listView.smoothScrollToPosition(0);
        } else if (this.view.views.listView.getCount() > 0) {
            this.view.views.listView.setSelection(0);
        }
    }
}
