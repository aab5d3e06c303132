/*
 * While the session's B state is Connecting, asks the network manager to connect the G2 stream and
 * doubles the B retry counter up to 60, so 32 becomes 60; otherwise it only logs a debug line.
 */
package app.ui;

import app.logging.Logger;
import app.field.ConnectionState;

import com.taltelin.mobilecore.AppDelegate;

public class TradeStreamRetry implements Runnable {
  public final AppDelegate delegate;

  public TradeStreamRetry(AppDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void run() {
    if (this.delegate.session.connStateB == ConnectionState.Connecting) {
      this.delegate.uiNavigator.connectG2Stream();
      this.delegate.session.countB =
          Math.min(this.delegate.session.countB * 2, 60);
    } else {
      Logger.debug("AppDelegate", "Trade Stream [Connecting] DEAD???=");
    }
  }
}
