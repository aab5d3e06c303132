/*
 * Makes one G2FF connection attempt while the session's C state is Connecting, then doubles the C
 * retry counter up to 60. When the manager is not already in Send, it sets up G2FF, and if the
 * gateway controller is idle it copies the custodian id and session onto it, opens its connection
 * and marks it Send. Missing credentials report ERR_LoginFail to the listener; otherwise the
 * manager's C state becomes Send and subscribers are notified.
 */
package app.ui;

import app.logging.Logger;
import app.net.conn.Connection;
import app.g2ff.ctrl.GatewayController;
import app.g2ff.ctrl.SessionState;
import app.g2ff.ctrl.ResultCode;
import app.field.ConnectionState;
import app.field.DataKey;
import app.trade.sync.NetworkManager;

import com.taltelin.mobilecore.AppDelegate;
import app.compat.StringUtils;

public class G2ffConnector implements Runnable {
  public final AppDelegate delegate;

  public G2ffConnector(AppDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void run() {
    if (this.delegate.session.connStateC == ConnectionState.Connecting) {
      if (this.delegate.uiNavigator.connStatus.connStateC != ConnectionState.Send) {
        this.delegate.uiNavigator.setupG2ff();

        Logger.infoFileOnly("NetworkMgr", "connecting G2FF...");

        NetworkManager nm = this.delegate.uiNavigator;
        String g2CustodianId = nm.connStatus.g2ffCustodianId;
        String g2Session = nm.connStatus.g2ffSession;

        GatewayController nc = nm.g2ffStream;
        boolean loginFailed = false;
        // Only an idle controller starts a new login; a controller already past None keeps its
        // state, and the manager status still moves to Send.
        if (nc.state == SessionState.None) {
          boolean open = false;

          if (!StringUtils.isEmpty(g2CustodianId) && !StringUtils.isEmpty(g2Session)) {
            nc.custodianId = g2CustodianId;
            nc.session = g2Session;

            Logger.infoFileOnly("G2FFDataCtrl", "Connect Server: ");

            // The connection is created on first use and pointed back at the controller.
            if (nc.connection == null) {
              nc.connection = new Connection();
              nc.connection.controller = nc;
            }

            if (nc.connection != null) {
              nc.connection.open(nc.host, nc.port);

              // The request id resets to 0 and the login time is stamped for this attempt.
              nc.state = SessionState.Send;
              nc.loginRequestId = 0;
              nc.lastLoginTime = StringUtils.currentTime();
              open = true;
            }
          }
          if (!open) {
            loginFailed = true;
            if (nc.listener != null) {
              ((NetworkManager) nc.listener).onG2FFLoginResult(nc, 0, ResultCode.ERR_LoginFail, null);
            }
          }
        }
        // Status is set to Send unless login failed; the failure callback above handles that
        // case.
        if (!loginFailed && nm.connStatus.connStateC != ConnectionState.Send) {
          nm.connStatus.connStateC = ConnectionState.Send;
          nm.connStatus.notifySubscribers(DataKey.G2FFConnStatus);
        }

        Logger.debug("NetworkMgr", "Login G2FF Sent>>>");
      }
      // Example: a counter of 16 becomes 32, then 60, and then stays at 60.
      this.delegate.session.countC =
          Math.min(this.delegate.session.countC * 2, 60);
    } else {
      Logger.debug("AppDelegate", "G2FF [Connecting] DEAD???=");
    }
  }
}
