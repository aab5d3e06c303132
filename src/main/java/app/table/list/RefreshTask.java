/*
 * Runnable that has the table view's adapter redraw its rows through notifyDataSetChanged, and
 * does nothing while no adapter is set.
 */
package app.table.list;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class RefreshTask
  implements Runnable
{
  public final TableBaseView tableView;

  public RefreshTask(TableBaseView tableView)
  {
    this.tableView = tableView;
  }

  public void run() {
    if (this.tableView.adpTable != null)
      this.tableView.adpTable.notifyDataSetChanged();
  }
}
