package app.ui;

import app.config.SessionState;
import app.config.loader.UrlBuilder;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;

/**
 * The last login reply of one connection (trade, G2FF or info), kept by the application so that
 * the screens can read what the server answered. The reply is the connection's own message type.
 * A trade reply (FixMessage) is also taken into the session, where NetworkManager.onG2LoginResult
 * reads it right after: the session id and the snapshot token (the G2 session key, and the key
 * with the login id as the G2 client builds its token), whether the password stands (no forced
 * change), the quote service (the snapshot logon address that the info login uses), and the
 * custodian and session that the G2FF login resumes with, and whether the reply asks for the login OTP.
 */
public class LoginInfo {
    public Object reply = null;
    public long replyTime = 0;

    public synchronized void setLoginReply(Object reply) {
        this.reply = reply;
        this.replyTime = System.currentTimeMillis();
        FieldStore content = reply instanceof FixMessage ? ((FixMessage) reply).findFirstSection(OrderRequestType.DEFAULT) : null;
        if (content != null) {
            SessionState session = SessionState.getInstance();
            String key = content.getStringTrimmed(FieldKey.SESSION_KEY, true);
            session.sessionId = key;
            session.snapshotToken = key == null ? null : key + session.loginId;
            // the futures session (G2ffConnector) resumes on the same G2 session key and login id
            session.g2ffSession = key;
            session.g2ffCustodianId = session.loginId;
            String changePassword = content.getStringTrimmed(FieldKey.OTP_CHG_PWD_FLAG, true);
            session.passwordOk = !"Y".equalsIgnoreCase(changePassword) && !"1".equals(changePassword);
            session.quoteServer = UrlBuilder.getInstance().logonUrl();
            // a reply that asks for the login OTP (SessionClient marks it LoginOTP) has the app show the OTP page
            session.pendingOtpFlag = ((FixMessage) reply).messageType == RequestType.LoginOTP;
        }
    }
}
