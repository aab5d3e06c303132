/*
 * Returns the activity's pager to full size by setting both scale factors to 1, undoing the zero
 * scale set by LayoutScaleOut.
 */
package app.ui;

import com.taltelin.mobilecore.RootActivity;

public class LayoutScaleInReset implements Runnable {
  public final RootActivity activity;

  public LayoutScaleInReset(RootActivity activity){
  this.activity = activity;}

  @Override
  public void run() {
      activity.viewHolder.pager.setScaleX(1.0f);
      activity.viewHolder.pager.setScaleY(1.0f);
  }
}
