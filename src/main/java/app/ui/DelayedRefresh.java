/*
 * Marks the info bar fragment and each watchlist of the current layout as pending close, then
 * refreshes account info, unlocks layouts and hides the loading indicator.
 */
package app.ui;

import app.norsalio.NorsaLioHost;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.RootActivity;

import java.util.ArrayList;

public class DelayedRefresh implements Runnable {
  public final DelayedPostTask owner;

  public DelayedRefresh(DelayedPostTask owner){
  this.owner = owner;}

  @Override
  public void run() {
      RootActivity x = owner.delegate.rootActivity;
      // A missing bottom view, info bar or current layout only skips that marking step; the
      // refresh and unlock below still run.
      if (x.bottomView != null) {
          if (x.bottomView.infobarFragment != null) {
              x.bottomView.infobarFragment.setPendingClose();
          }
      }
      NorsaLioHost layout = x.getCurrentLayout();
      if (layout != null) {
          ArrayList<WatchlistFragment> list = layout.collectCurrentWorkspaces();
          for (WatchlistFragment wf : list) {
              wf.setPendingClose();
          }
      }

      owner.delegate.rootActivity.refreshAccountInfo();
      owner.delegate.rootActivity.lockLayouts = false;
      owner.delegate.showLoading(null, false);
  }
}
