/*
 * Runs once after the table view's list is laid out: it unregisters itself from the list's view
 * tree observer at the first layout pass, then has the table view position its latest button.
 */
package app.table.list;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public class LayoutReadyListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  public final TableBaseView tableView;

  public LayoutReadyListener(TableBaseView tableView)
  {
    this.tableView = tableView;
  }

  @SuppressLint({"NewApi"})
  public void onGlobalLayout()
  {
    this.tableView.views.listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

    this.tableView.positionLatestButton();
  }
}
