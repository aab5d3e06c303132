/*
 * Builds the pager adapter from the activity's layouts the first time it runs and attaches it to
 * the pager, then posts a fade-out step to the UI thread.
 */
package app.ui;

import app.norsalio.LayoutPagerAdapter;

import com.taltelin.mobilecore.RootActivity;

public class AdapterInitializer implements Runnable {
  public final RootActivity activity;

  public AdapterInitializer(RootActivity activity){
  this.activity = activity;}

  @Override
  public void run() {
      // The adapter is created only once; later runs reuse it and only repeat the fade-out.
      if (activity.accountView == null) {
          activity.accountView = new LayoutPagerAdapter(activity.getSupportFragmentManager(), activity.layouts);
          activity.viewHolder.pager.setAdapter(activity.accountView);
      }

      activity.runOnUiThread(new FadeOutRunnable(activity, activity));
  }
}
