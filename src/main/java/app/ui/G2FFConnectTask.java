/*
 * Drives the G2FF gateway login through its two steps while its state is Connecting. In the first
 * step, with the gateway state None, the stored credentials are copied onto the controller and a
 * connection is opened. In the second step, with the gateway waiting for an OTP, a one-time code
 * is either verified or a new one is requested. Failures reach the controller's listener as a
 * login result. The stored OTP code is cleared after each attempt, and the retry count doubles up
 * to 60.
 */
package app.ui;

import com.taltelin.mobilecore.AppDelegate;

import app.compat.StringUtils;
import app.config.SessionState;
import app.field.ConnectionState;
import app.field.DataKey;
import app.g2ff.ctrl.G2ffListener;
import app.g2ff.ctrl.GatewayController;
import static app.g2ff.ctrl.SessionState.NeedOTP;
import static app.g2ff.ctrl.SessionState.None;
import static app.g2ff.ctrl.SessionState.Send;
import app.g2ff.ctrl.ResultCode;
import app.trade.order.OrderRecord;
import app.logging.Logger;
import app.net.conn.Connection;
import app.trade.enums.Message;
import app.trade.enums.MessageType;
import app.trade.sync.NetworkManager;

import org.json.JSONObject;

public class G2FFConnectTask implements Runnable {
    public final AppDelegate owner;

    @Override
    public void run() {
        AppDelegate app = owner;
        NetworkManager nm = app.uiNavigator;
        SessionState ss = nm.connStatus;
        if (ss.connStateC == ConnectionState.Connecting) {
            // Moves to Send and notifies subscribers to the G2FF status key before any login work
            // is done.
            if (ss.connStateC != ConnectionState.Send) {
                ss.connStateC = ConnectionState.Send;
                ss.notifySubscribers(DataKey.G2FFConnStatus);
            }

            nm.setupG2ff();

            Logger.infoFileOnly("NetworkMgr", "connecting G2FF...");

            // b tracks whether the attempt is still going, and rc is the code reported if it is
            // not. Both start as a pending failure.
            boolean b = true;
            ResultCode rc = ResultCode.ERR_LoginFail;

            String loginname = ss.g2ffLoginName;
            String pin = ss.g2ffPassword;
            String otpCode = ss.g2ffOtpCode;
            GatewayController c = nm.g2ffStream;
            String token = ss.g2ffToken;
            int customerNo = ss.g2ffCustomerNo;
            String deviceID = ss.g2ffDeviceId;
            // c.state uses the gateway's own None, Send and NeedOTP, not the ConnectionState
            // values above. A gateway in any state other than None goes on only when an OTP code
            // was supplied.
            if(c.state == None ||otpCode != null){
                // Because the state here is not None, reaching this branch means otpCode is not
                // null.
                if( c.state == NeedOTP) {
                    String payload = null;
                    int msgid = 0;
                    // The verification request is tied to the earlier login request id; with no
                    // record, the message id falls back to 0.
                    OrderRecord id = c.allocateRequest(c.loginRequestId, MessageType.VerifyOTP);
                    if(id != null)
                        msgid = id.orderId;
                    // an empty OTP code asks the server to send a new one
                    boolean needRetriveOTP = otpCode != null && otpCode.length() == 0;
                    if (needRetriveOTP ) {//render and send otp request
                        JSONObject body = new JSONObject();

                        Message msg = new Message(MessageType.RetriveOTP, msgid);
                        msg.json = body;
                        payload = c.buildRequestJson(msg);
                    } else if (!StringUtils.isNullOrEmpty(otpCode)) {
                        JSONObject body = new JSONObject();
                        StringUtils.putString(body, "OTPPassword", otpCode);
                        StringUtils.putInt(body, "needBypassCode", 1);

                        Message msg = new Message(MessageType.VerifyOTP, msgid);
                        msg.json = body;
                        payload = c.buildRequestJson(msg);
                    }
                    // An empty payload means nothing can be sent, so the connection is dropped and
                    // rc keeps its failure code for the report below.
                    if(StringUtils.isNullOrEmpty(payload)){
                        c.disconnect();
                        b = false;
                    }else{
                        Logger.infoFileOnly("G2FFDataCtrl", needRetriveOTP ? "RetriveOTP:  " : "SendLogin VerifyOTP: ");
                        c.lastLoginTime = StringUtils.now();
                        b = c.connection.send(payload);
                        // Once a payload is sent, rc is None, so a false send result is not
                        // reported through the check below.
                        rc = ResultCode.None;
                    }
                }else {
                    if(c.state == None) {
                        // Both the login name and the password must be present. A null or empty
                        // value for either ends the attempt without opening a connection.
                        if (loginname == null || loginname.length() == 0 || pin == null || pin.length() == 0) {
                            b = false;
                        } else {
                            c.custodianId = loginname;
                            c.password = pin;
                            c.token = token;
                            c.deviceId = deviceID;
                            // The customer number is held as an int in the session and passed on
                            // as its decimal text.
                            c.customerNo = String.valueOf(customerNo);
                            Logger.infoFileOnly("G2FFDataCtrl", "Connect Server: ");
                            // The connection is created once and then reused; its controller is
                            // set so the connection can call back into the gateway.
                            if(c.connection == null) {
                                c.connection = new Connection();
                                c.connection.controller = c;
                            }
                            Connection conn = c.connection;
                            if(conn != null){
                                conn.pendingHandler = null;
                                conn.open(c.host, c.port);
                                // Send marks the login as in progress, so a later run with no OTP
                                // code skips this gateway. loginRequestId is reset for the new
                                // login.
                                c.state = Send;
                                c.loginRequestId = 0;
                                c.lastLoginTime = StringUtils.now();
                           }else {
                                b = false;
                            }
                        }

                        // This failure is reported here with the pending failure code; rc is then
                        // set to None so the shared check below does not report it a second time.
                        if(!b) {
                            G2ffListener listener = c.listener;
                            if(listener != null) {
                                listener.onG2FFLoginResult(c, 0, rc, null);
                            }
                        }
                    }
                    rc = ResultCode.None;
                }
                // Only the OTP path can reach this with a failure code: a payload that could not
                // be built.
                if (!b && rc != ResultCode.None) {
                    G2ffListener listener = c.listener;
                    if(listener != null) {
                        listener.onG2FFLoginResult(c, 0, rc, null);
                    }
                }
            }
            // Clearing the code makes each code supplied by the user count for one attempt only.
            nm.connStatus.g2ffOtpCode = null;
        }
        // Doubling with a cap of 60: 40 becomes 60.
        app.session.countC = Math.min(app.session.countC*2, 60);
    }

    public G2FFConnectTask(AppDelegate app) {
        this.owner = app;
    }
}
