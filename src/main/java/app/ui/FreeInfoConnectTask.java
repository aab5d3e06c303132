/*
 * Starts the free-info quote connection when its state is Connecting, reusing or creating a
 * QuoteClient and logging in with the session's login id and token. On success it stores a new
 * request id. On failure it reports through the network manager's status callback. Each run
 * doubles the retry count, capped at 60.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

import app.common.stock.LoginType;
import app.common.stock.QuoteClient;
import app.common.stock.ResultCode;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.ClientApp;
import app.field.ConnectionState;
import app.field.DataKey;
import app.logging.Logger;
import app.trade.sync.NetworkManager;

public class FreeInfoConnectTask implements Runnable {
    public final AppDelegate owner;

    @Override
    public void run() {
        // Starts as a failure, so any path that does not reach a successful login reports failure
        // below, including the offline case.
        ResultCode rc = ResultCode.ERR_LOGIN_FAIL;
        AppDelegate app = owner;
        NetworkManager nm = app.uiNavigator;
        SessionState ss = nm.connStatus;
        // Only a connection waiting in Connecting is started; in any other state only the retry
        // count changes.
        if (ss.connStateE == ConnectionState.Connecting) {
            if (ss.connStateE != ConnectionState.Send) {
                // Moves to Send and tells subscribers to the free-info status key before the login
                // goes out.
                ss.connStateE = ConnectionState.Send;
                ss.notifySubscribers(DataKey.FreeInfoConnStatus);
            }

            String loginname = ss.loginId;
            String pin = ss.loginToken;
            String LoginPrefix = String.format("MO%s_", nm.config.getLayoutCode());
            AppSettings settings = nm.config;
            // A platform other than None sends the fixed name TCAPP; otherwise the device's own
            // name is used.
            String ClientName = (settings.platform != ClientApp.None) ? "TCAPP" : settings.deviceName;
            // For layout code A1, client name TCAPP, version 5.2 and OS 13, this gives
            // MOA1_TCAPP_5.2_I13.
            String LoginCode = String.format("%s%s_%s_I%s",LoginPrefix, ClientName, settings.clientVersion, settings.osVersion);

            Logger.infoFileOnly("NetworkMgr", "connecting FreeInfoStream...");
            if (nm.config.online) {
                // The client is created once and then reused; the network manager is its listener.
                if (nm.freeInfoStream == null) {
                    nm.freeInfoStream = new QuoteClient(null, nm.urls.lookupHost, nm.urls.newsPort, ss.deviceKey);
                    nm.freeInfoStream.listener = nm;
                }

                // Host, port and templates are set again on every run, so a reused client picks up
                // the current values.
                nm.freeInfoStream.serverAddress = nm.urls.lookupHost;
                nm.freeInfoStream.port = nm.urls.newsPort;
                nm.freeInfoStream.loadTemplates(ss.templatePath);
                nm.freeInfoStream.enabled = true;

                if (!nm.freeInfoStream.login(LoginType.Password, loginname, pin, LoginCode , null)) {
                    rc = ResultCode.ERR_LOGIN_FAIL;
                }
                else {
                    // The request id is kept so the reply to this login can be matched later.
                    int reqId = nm.allocateRequestId(null);
                    nm.freeInfoReqId = reqId;
                    rc = ResultCode.NONE;
                }
            }

            if (rc != ResultCode.NONE) {
                nm.onFreeInfoStatus(nm.freeInfoStream, rc, "FreeInfo Login call Fail", null);
            }
        }
        // Doubling with a cap of 60: 16 becomes 32, then 64 is cut to 60. A count of 0 stays 0.
        app.session.countE = Math.min(app.session.countE*2, 60);
    }

    public FreeInfoConnectTask(AppDelegate app) {
        this.owner = app;
    }
}
