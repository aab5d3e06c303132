/*
 * Moves the pager to the requested position, or, when it is already there, logs the kept layout
 * type and calls onPageChanged with -1 as the previous page and the same position.
 */
package app.ui;

import app.logging.Logger;
import app.norsalio.NorsaLioHost;

import com.taltelin.mobilecore.RootActivity;

public class LayoutSwitcher implements Runnable {
  public final RootActivity activity;
  public final int position;
  public final boolean forceReload;

  public LayoutSwitcher(RootActivity activity, int position, boolean forceReload){
  this.activity = activity;
  this.position = position;
  this.forceReload = forceReload;}

  @Override
  public void run() {
      if (position != activity.viewHolder.pager.getCurrentItem()) {
          // forceReload is passed as the pager's smooth-scroll flag.
          activity.viewHolder.pager.setCurrentItem(position, forceReload);
      }
      else {
          Logger.infoFileOnly("RootActivity", ">> keep layout [%s]", activity.layouts.get(position).layoutType());
          activity.onPageChanged(-1, position);
      }
  }
}
