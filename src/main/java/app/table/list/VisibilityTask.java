package app.table.list;

import android.view.View;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class VisibilityTask
  implements Runnable
{
  public final TableBaseView tableView;
  public final boolean hidden;

  /**
   * hidden true makes the content GONE, so it takes no space; false makes it VISIBLE.
   */
  public VisibilityTask(TableBaseView tableView, boolean hidden)
  {
    this.tableView = tableView;
    this.hidden = hidden;
  }

  public void run() {
    if (this.tableView.views.emptyView != null)
      this.tableView.views.emptyView.setVisibility(this.hidden ? View.GONE : View.VISIBLE);
  }
}
