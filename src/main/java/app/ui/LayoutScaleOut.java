/*
 * Shrinks the activity's pager to zero on both axes, hiding it until LayoutScaleInReset sets the
 * scale back to 1.
 */
package app.ui;

import com.taltelin.mobilecore.RootActivity;

public class LayoutScaleOut implements Runnable {
  public final RootActivity activity;

  public LayoutScaleOut(RootActivity activity){
  this.activity = activity;}

  @Override
  public void run() {
      activity.viewHolder.pager.setScaleX(0f);
      activity.viewHolder.pager.setScaleY(0f);
  }
}
