/*
 * Moves a table view's layout back to Y 0 when run; TableScrollHandler posts it when the two top
 * rows share a section.
 */
package app.base;

public class ClearOffsetRunnable
    implements
        Runnable
    {

    public final TableScrollHandler owner;

    public ClearOffsetRunnable(TableScrollHandler owner)
        {
        this.owner = owner;
        }//end constructor

    @Override
    public void run()
        {
        owner.tableView.views.layout.setY(0);
        }//end run method

    }//end ClearOffsetRunnable
