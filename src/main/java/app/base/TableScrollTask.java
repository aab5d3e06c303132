/*
 * Runnable that brings a table view's list back to its first row, animated when smooth is set,
 * otherwise by jumping there only if the list has items.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class TableScrollTask implements Runnable {
    public final CustTableBaseView table;
    public final boolean smooth;

    public TableScrollTask(CustTableBaseView ct, boolean smooth) {
        this.table = ct;
        this.smooth = smooth;
    }

    @Override
    public void run() {
        if (smooth)
            table.views.listView.smoothScrollToPosition(0);
        else if (table.views.listView.getCount() > 0)
            table.views.listView.setSelection(0);
    }
}
