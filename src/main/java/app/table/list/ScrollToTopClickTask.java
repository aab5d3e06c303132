/*
 * Scrolls the table's list back to its first row and does nothing for an empty list; with
 * showLatest set it animates with smoothScrollToPosition, otherwise it jumps there with
 * setSelection.
 */
package app.table.list;

public class ScrollToTopClickTask
  implements Runnable
{
  public final ScrollToTopClickListener listener;

  public ScrollToTopClickTask(ScrollToTopClickListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    if (this.listener.tableView.views.listView.getCount() > 0)
    {
      boolean smooth = listener.tableView.showLatest;
      if (smooth)
        listener.tableView.views.listView.smoothScrollToPosition(0);
      else
        listener.tableView.views.listView.setSelection(0);
    }
  }
}
