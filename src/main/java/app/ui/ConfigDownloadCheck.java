/*
 * Shows the downloading-config loading message when either the trade session or info is not ready,
 * then requests the server configuration in every case, with false as its flag.
 */
package app.ui;

import app.format.StockHelper;

import com.taltelin.mobilecore.AppDelegate;

public class ConfigDownloadCheck implements Runnable {
  public final AppDelegate delegate;

  public ConfigDownloadCheck(AppDelegate delegate){
  this.delegate = delegate;}

  @Override
  public void run() {
      if (!this.delegate.isTradeSessionReady() || !this.delegate.isInfoReady()) {
          this.delegate.showLoading(StockHelper.getResString(StringRes.LBL_DOWNLOADING_CONFIG), true);
      }

      this.delegate.requestServerConfig(false);
  }
}
