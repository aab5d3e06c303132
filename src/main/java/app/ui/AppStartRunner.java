/*
 * Resets the delegate's connections through the static AppDelegate helper, passing true as its
 * flag.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

public class AppStartRunner implements Runnable {
  public final AppDelegate delegate;

  public AppStartRunner(AppDelegate delegate){
  this.delegate = delegate;}

  @Override
  public void run() {
      AppDelegate.resetConnections(delegate, true);
  }
}
