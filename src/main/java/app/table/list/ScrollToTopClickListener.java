/*
 * On click, posts a ScrollToTopClickTask to the table's list view, so the scroll runs from the
 * list's message queue after the click returns.
 */
package app.table.list;

import android.view.View;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class ScrollToTopClickListener
  implements View.OnClickListener
{
  public final TableBaseView tableView;

  public ScrollToTopClickListener(TableBaseView tableView)
  {
    this.tableView = tableView;
  }

  public void onClick(View v)
  {
    this.tableView.views.listView.post(new ScrollToTopClickTask(this));
  }
}
