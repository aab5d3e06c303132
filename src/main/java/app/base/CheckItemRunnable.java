/*
 * Sets the checked state of one row in a table view's list when run, so the change can be posted
 * to run later instead of being applied at once.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public class CheckItemRunnable
    implements 
        Runnable
    {

    public final CustTableBaseView tableView;
    public final int position;
    public final boolean checked;

    public CheckItemRunnable(
        CustTableBaseView tableView, 
        int position, 
        boolean checked)
        {
        this.tableView = tableView;
        this.position = position;
        this.checked = checked;
        }//end constructor

    @Override
    public void run()
        {
        ListViewHolder views = tableView.views;

        // Nothing happens while the views or list are missing or the position lies outside
        // 0..count-1; with 5 rows, position 5 or -1 is ignored.
        if (views != null && views.listView != null &&
            position > -1 && position < views.listView.getCount())
            tableView.views.listView.setItemChecked(
                position, checked);

        }//end run method

    }//end CheckItemRunnable
