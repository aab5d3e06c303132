/*
 * Logs in to the info stream while its state is Connecting. The login is sent either by session id
 * or by the stored credentials, or, for HK trade layouts without a session login, as a snapshot
 * request. A failed send or having no connection marks the stream as disconnected and reports a
 * login result to the manager's listener. The retry count doubles up to 60, but only when the
 * state was Connecting.
 */
package app.ui;

import app.common.stock.LoginType;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.ConnectionState;
import app.field.Country;
import app.field.DataKey;
import app.field.ModuleType;
import app.logging.Logger;
import app.trade.sync.LoginStatus;
import app.trade.sync.NetworkManager;

import com.taltelin.mobilecore.AppDelegate;

import java.util.Locale;

public class InfoStreamConnectTask implements Runnable {
    public final AppDelegate app;
    public final boolean sessionLogin;

    @Override
    public void run() {
        if (app.session.connStateD == ConnectionState.Connecting) {
            NetworkManager nm = app.uiNavigator;
            SessionState ss = nm.connStatus;
            // A stream already in Send is not started again. A stream in End is restarted only for
            // a session login.
            if (ss.connStateD != ConnectionState.Send &&
                (sessionLogin || ss.connStateD != ConnectionState.End))
            {
                Logger.infoFileOnly("NetworkMgr", "connecting InfoStream...");
                nm.setupInfoStream();

                String loginname = ss.loginId;
                String pin = ss.loginToken;
                String LoginPrefix = String.format(Locale.US, "MO%s_", nm.config.getLayoutCode());
                AppSettings settings = nm.config;
                String ClientName = settings.deviceName;
                // Locale.US fixes the digit format. For layout code A1, device name X, version 5.2
                // and OS 13, this gives MOA1_X_5.2_A13.
                String LoginCode = String.format(Locale.US, "%s%s_%s_A%s",
                        LoginPrefix, ClientName, settings.clientVersion, settings.osVersion);

                String msg = null;
                // Quote-only sessions add a mode string to the login, "6" for the InfoHKSMN layout
                // and "4" otherwise; full sessions send null.
                if (nm.quoteOnly) {
                    if (settings.layoutType == ModuleType.InfoHKSMN)
                        msg = "6";
                    else
                        msg = "4";
                }

                LoginStatus rc = LoginStatus.None;
                boolean isTrade = settings.layoutType == ModuleType.Trade;
                // When offline, nothing is sent and the state stays as it was; only the
                // no-internet result is reported.
                if (!settings.online) {
                    rc = LoginStatus.ERR_NoInternet;
                } else {
                    nm.infoStream.extraInfo = settings.extraInfo;
                    // Send before the login goes out: its reply, read on another thread, is taken only in Send
                    if (ss.connStateD != ConnectionState.Send) {
                        ss.connStateD = ConnectionState.Send;
                        ss.notifySubscribers(DataKey.InfoConnStatus);
                    }

                    // The ternary covers the whole conjunction. A non-session HK trade login sends
                    // a snapshot request. Every other case sends a login, by session id if
                    // sessionLogin is set, by bypass for trade layouts, or by password otherwise,
                    // and in this order.
                    if (!sessionLogin && isTrade && settings.region == Country.HK
                            ? !nm.infoStream.requestSnapshot(ss.sessionId, nm.urls.logonUrl(), ss.snapshotToken, LoginCode, msg)
                            : !nm.infoStream.login(sessionLogin ? LoginType.SessionID : isTrade ? LoginType.ByPass : LoginType.Password,
                            loginname, sessionLogin ? ss.sessionId : pin, LoginCode, msg)) {
                        // On a failed send the state moves to Disconnected with a notification,
                        // and the stream is logged out, so that the next attempt starts clean.
                        if (ss.connStateD != ConnectionState.Disconnected) {
                            ss.connStateD = ConnectionState.Disconnected;
                            ss.notifySubscribers(DataKey.InfoConnStatus);
                        }
                        rc = LoginStatus.ERR_InfoLoginFail;
                        nm.infoStream.logout();
                    } else {
                       rc = LoginStatus.None;
                    }
                }

                // Success is left to the stream's reply; only failures are reported from here.
                if (rc != LoginStatus.None)
                {
                    if (nm.listener != null)
                        nm.listener.onLoginResult(rc, "", "");
                }
            }
            // Doubling with a cap of 60: 8 becomes 16. A count of 0 stays 0.
            app.session.countD = Math.min(app.session.countD*2, 60);
        } else {
            Logger.debug("AppDelegate", "Info Stream [Connecting] DEAD???=");
        }
    }

    public InfoStreamConnectTask(AppDelegate app, boolean sessionLogin) {
        this.app = app;
        this.sessionLogin = sessionLogin;
    }
}
