/*
 * Attempts a login on the navigator's info stream while its connection state is Connecting, and
 * reports any failure through onQuoteStatus. In every case it then doubles the owner session's
 * countD, capped at 60. It chooses between a ticket login and a login by session id, bypass or
 * password, depending on whether a session id exists, the layout type and the region.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

import app.compat.StringUtils;

import app.logging.Logger;
import app.common.stock.LoginType;
import app.common.stock.ResultCode;
import app.config.SessionState;
import app.field.ConnectionState;
import app.field.Country;
import app.field.DataKey;
import app.field.ModuleType;
import app.trade.sync.NetworkManager;

public class ConnectInfoStreamRunnable implements Runnable {
    public final AppDelegate owner;

    public ConnectInfoStreamRunnable(AppDelegate ic) {
        owner = ic;
    }

    @Override
    public void run() {
        NetworkManager nm = this.owner.uiNavigator;
        // Stays a failure unless a login call returns true, so an info config that is not enabled
        // also ends in the failure report.
        ResultCode code = ResultCode.ERR_LOGIN_FAIL;
        SessionState ss = nm.connStatus;
        if (ss.connStateD == ConnectionState.Connecting) {
            if (ss.connStateD != ConnectionState.Send) {
                ss.connStateD = ConnectionState.Send;
                ss.notifySubscribers(DataKey.InfoConnStatus);
            }
            Logger.debug("NetworkMgr", "connecting InfoStream...");
            boolean hasSession = !StringUtils.isEmpty(nm.connStatus.sessionId);
            nm.setupInfoStream();
            String iso = null;
            if (nm.config.region == Country.HK) {
                // Only the HK region sets this code: 6 for the InfoHKSMN layout and 4 otherwise.
                // Other regions pass null.
                iso = (nm.config.layoutType == ModuleType.InfoHKSMN) ? "6" : "4";
            }
            boolean isLogin = false;
            String str = String.format("MO%s_", nm.config.getLayoutCode());
            String accountName = nm.connStatus.loginId;
            // True only when loginId holds code point 64 after its first character, and only then
            // is loginSuffix appended. A null loginId formats as the text null.
            boolean needAppend = accountName != null && accountName.indexOf(64) > 0;
            String loginName = String.format("%s%s",
                nm.connStatus.loginId,
                needAppend ? nm.connStatus.loginSuffix : "");
            // For example, layout code X, version 1.0, client C and OS 9 give MOX_1.0_C_I9.
            String ainfoUserId = String.format("%s%s_%s_I%s",
                str, nm.config.appVersion, nm.config.clientId, nm.config.osVersion);
            boolean isPublicInfo = nm.config.layoutType == ModuleType.Trade;
            if (nm.config.infoEnabled) {
                if (!hasSession && isPublicInfo && nm.config.region == Country.HK) {
                    boolean tradeLogin = nm.infoStream.loginWithTicket(
                        nm.connStatus.ticket,
                        nm.appState.settings.deviceId,
                        nm.connStatus.otpCode,
                        ainfoUserId,
                        iso);
                    isLogin = tradeLogin;
                } else {
                    // A session id takes priority. Otherwise a Trade layout uses ByPass and any
                    // other layout uses Password, both with loginToken.
                    LoginType loginType = hasSession ? LoginType.SessionID : (isPublicInfo ? LoginType.ByPass : LoginType.Password);
                    isLogin = nm.infoStream.login(loginType,
                        loginName,
                        hasSession ? nm.connStatus.sessionId : nm.connStatus.loginToken,
                        ainfoUserId,
                        iso);
                }
                if (isLogin) {
                    code = ResultCode.NONE;
                }
            }
            if (code != ResultCode.NONE) {
                nm.onQuoteStatus(nm.infoStream, code, "Info Login Call Fail", null);
            }
        }
        SessionState ss2 = this.owner.session;
        // For example, 8 becomes 16, and 40 becomes 60 because 80 is capped.
        ss2.countD = Math.min(ss2.countD * 2, 60);
    }
}
