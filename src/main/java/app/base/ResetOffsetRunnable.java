/*
 * Puts a table view's layout back at Y 0 when run; TableScrollHandler posts it once the next
 * section's row is at or below the header height.
 */
package app.base;

public class ResetOffsetRunnable
    implements
        Runnable
    {

    public final TableScrollHandler owner;

    public ResetOffsetRunnable(TableScrollHandler owner)
        {
        this.owner = owner;
        }//end constructor

    @Override
    public void run()
        {
        owner.tableView.views.layout.setY(0);
        }//end run method

    }//end ResetOffsetRunnable
