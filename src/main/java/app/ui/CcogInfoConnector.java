/*
 * Makes one connection attempt for the CCOG info stream while the session's F state is Connecting,
 * then doubles the F retry counter up to 60. It reads credentials and status from the network
 * manager, creates the QuoteClient on first use, refreshes its host, port and templates, and logs
 * in with a password when both credentials are present. On success the manager's F state becomes
 * Send and subscribers are notified; on failure the stream is logged out.
 */
package app.ui;

import app.logging.Logger;
import app.common.stock.LoginType;
import app.common.stock.QuoteClient;
import app.config.SessionState;
import app.field.ConnectionState;
import app.field.DataKey;
import app.trade.sync.NetworkManager;

import com.taltelin.mobilecore.AppDelegate;
import app.compat.StringUtils;

import java.util.Locale;

public class CcogInfoConnector implements Runnable {
  public final AppDelegate delegate;
  public final boolean allowEnd;

  public CcogInfoConnector(AppDelegate delegate, boolean allowEnd) {
    this.delegate = delegate;
    this.allowEnd = allowEnd;
  }

  @Override
  public void run() {
    if (this.delegate.session.connStateF == ConnectionState.Connecting) {
      NetworkManager nm = this.delegate.uiNavigator;
      boolean allowEnd = this.allowEnd;

      SessionState status = nm.connStatus;
      // Skips the attempt when the state is already Send; an End state is retried only when
      // allowEnd was passed as true.
      if (status.connStateF != ConnectionState.Send
          && (allowEnd || status.connStateF != ConnectionState.End)) {
        String ccogUsername = status.ccogUser;
        String ccogPassword = status.ccogPassword;
        // Login id example: appId 7, productCode P, channelCode C and osVersion 13 give
        // MO7_P_C_A13.
        String ccogLoginId =
            String.format(
                Locale.US,
                "%s%s_%s_A%s",
                String.format(Locale.US, "MO%s_", nm.config.appId),
                nm.config.productCode,
                nm.config.channelCode,
                nm.config.osVersion);

        // The client is created, given the manager as listener and started on its heartbeat only
        // once; later runs just refresh the host and port.
        if (nm.ccogInfoStream == null) {
          nm.ccogInfoStream = new QuoteClient("CCOG", nm.urls.newsHost, nm.urls.quotePort);
          nm.ccogInfoStream.listener = nm;
          nm.ccogInfoStream.initHeartbeat();
        }
        nm.ccogInfoStream.serverAddress = nm.urls.newsHost;
        nm.ccogInfoStream.port = nm.urls.quotePort;
        nm.ccogInfoStream.loadTemplates(nm.connStatus.ccogTemplates);
        nm.ccogInfoStream.enabled = false;
        if (nm.config.ccogEnabled) {
          Logger.infoFileOnly("NetworkMgr", "connecting CCOG InfoStream...");

          String ccogUser = ccogUsername;
          String ccogPass = ccogPassword;
          boolean connected = false;
          // An empty user or password leaves connected false, so the failure branch logs the
          // stream out.
          if (!StringUtils.isEmpty(ccogUser) && !StringUtils.isEmpty(ccogPass)) {
            nm.ccogInfoStream.extraInfo = nm.config.extraInfo;
            connected =
                nm.ccogInfoStream.login(
                    LoginType.Password, ccogUser, ccogPass, ccogLoginId, null);
          }
          if (connected) {
            if (nm.connStatus.connStateF != ConnectionState.Send) {
              nm.connStatus.connStateF = ConnectionState.Send;
              nm.connStatus.notifySubscribers(DataKey.CCOGInfoConnStatus);
            }
          } else {
            Logger.info(
                "NetworkMgr",
                String.format(Locale.US, "Fail to connect CCOGInfoStream..."));
            nm.logoutCcogInfoStream();
          }
        }
      }
      // The counter doubles on every run in Connecting state, whether or not a login was tried,
      // capped at 60: 4 becomes 8, and 40 becomes 60.
      this.delegate.session.countF =
          Math.min(this.delegate.session.countF * 2, 60);
    } else {
      Logger.debug("AppDelegate", "CCOG Info Stream [Connecting] DEAD???=");
    }
  }
}
