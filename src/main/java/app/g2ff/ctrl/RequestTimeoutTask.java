/*
 * Runs as a timer task that measures the time since the owner's lastLoginTime. Past 30 seconds it
 * reports ERR_Timeout when the owner is Connected. In Send or WaitRebuild it reports ERR_ConnFail
 * and disconnects; other states are ignored.
 */
package app.g2ff.ctrl;

import app.compat.StringUtils;
import app.logging.Logger;

import java.util.Date;
import java.util.TimerTask;

public class RequestTimeoutTask extends TimerTask {
    /**
     * G2FF連線逾時: 30秒
     */
    protected static final int REQUEST_TIMEOUT = 30;

    public final GatewayController owner;

    public RequestTimeoutTask(GatewayController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        // 距上次登入/回應的經過時間
        Date now = (owner.lastLoginTime != StringUtils.minDate())
                ? new Date(StringUtils.now().getTime() - owner.lastLoginTime.getTime())
                : StringUtils.minDate();

        switch (owner.state) {
            case Connected: {
                // 31000 ms exceeds the 30000 ms limit and is reported, while exactly 30000 is not;
                // Connected reports again on each run without disconnecting.
                if (now.getTime() > 1000 * REQUEST_TIMEOUT) {
                    Logger.infoFileOnly("G2FFDataCtrl", "G2FF Req >> Timeout: Over %d Seconds...", REQUEST_TIMEOUT);
                    if (owner.listener != null) {
                        owner.listener.onG2FFLoginResult(owner, owner.loginRequestId, ResultCode.ERR_Timeout, null);
                    }
                }
                break;
            }
            case Send:
            case WaitRebuild: {
                if (now.getTime() > 1000 * REQUEST_TIMEOUT) {
                    Logger.infoFileOnly("G2FFDataCtrl", "G2FF Login >> Timeout: Over %d Seconds...", REQUEST_TIMEOUT);
                    if (owner.listener != null) {
                        owner.listener.onG2FFLoginResult(owner, owner.loginRequestId, ResultCode.ERR_ConnFail, null);
                    }
                    // Disconnects only after the listener has been told.
                    owner.disconnect();
                }
                break;
            }
        }
    }
}
