/*
 * Starts the G2 trade stream login when its state is Connecting. It moves the state to Send, sends
 * a login on the existing stream with a freshly allocated request id, and reports a send failure
 * through the network manager's login-result callback. Each run doubles the retry count, capped at
 * 60.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

import app.config.SessionState;
import app.field.ConnectionState;
import app.field.DataKey;
import app.g2ff.core.ResultCode;
import app.logging.Logger;
import app.trade.sync.NetworkManager;

public class G2ConnectTask implements Runnable {
    public final AppDelegate owner;

    @Override
    public void run() {
        AppDelegate app = owner;
        NetworkManager nm = app.uiNavigator;
        SessionState ss = nm.connStatus;
        if (ss.connStateB == ConnectionState.Connecting) {
            if (ss.connStateB != ConnectionState.Send) {
                ss.connStateB = ConnectionState.Send;
                ss.notifySubscribers(DataKey.TradeConnStatus);
            }
            // Stays None when no stream exists, so nothing is sent and no failure is reported in
            // that case.
            ResultCode rc = ResultCode.None;
            if (nm.g2Stream != null) {
                Logger.infoFileOnly("NetworkMgr", "connecting G2Stream...");
                int reqId = nm.allocateRequestId(null);
                // The id is saved before sending, so the failure report below and any later reply
                // refer to the same request.
                nm.g2StreamReqId = reqId;

                if (!nm.g2Stream.sendLoginStream(reqId, nm.g2Stream.streamConnectTimeout)) {
                    rc = ResultCode.ErrLoginStreamFail;
                }
            }

            if (rc != ResultCode.None) {
                nm.onG2LoginResult(nm.g2StreamReqId, rc, null);
            }
        }
        // Doubling with a cap of 60, as for the other streams: 32 becomes 60, not 64.
        app.session.countB = Math.min(app.session.countB*2, 60);
    }

    public G2ConnectTask(AppDelegate app) {
        this.owner = app;
    }
}
