/*
 * Posts a DelayedRefresh to a Handler bound to the calling thread's looper, to run one second
 * after this task runs.
 */
package app.ui;

import android.os.Handler;

import com.taltelin.mobilecore.AppDelegate;

public class DelayedPostTask implements Runnable {
  public final AppDelegate delegate;

  public DelayedPostTask(AppDelegate delegate){
  this.delegate = delegate;}

  @Override
  public void run() {
      Handler h = new Handler();
      h.postDelayed(new DelayedRefresh(this), 1000);
  }
}
