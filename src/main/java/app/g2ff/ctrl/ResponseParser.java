/*
 * Runs as a loop that blocks on the owner's receiveQueue and parses each string as a JSON array of
 * messages. Each object element becomes a Message that is matched by seqNo to a pending
 * OrderRecord, which is then removed. The loop refreshes lastLoginTime, moves the owner's state
 * according to the message type and reports any result code to the listener. lastLoginTime and
 * state are the values RequestTimeoutTask reads to decide timeouts.
 */
package app.g2ff.ctrl;

import app.compat.StringUtils;
import app.logging.LogLevel;
import app.logging.LogScope;
import app.logging.Logger;
import app.trade.enums.Message;
import app.trade.enums.MessageType;
import app.trade.order.OrderRecord;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser implements Runnable {
    public final GatewayController owner;

    public ResponseParser(GatewayController gatewayController) {
        this.owner = gatewayController;
    }

    @Override
    public void run() {
        // Runs until the thread is interrupted, when the controller is dropped.
        while (true) {
            // 1. parse JSON string to message object.
            String rsJsonString;
            try {
                // take blocks until a string arrives; an interrupt ends the thread.
                rsJsonString = this.owner.receiveQueue.take();
            } catch (InterruptedException ex) {
                return;
            }

            // Empty takes are skipped.
            if (StringUtils.isEmpty(rsJsonString)) {
                continue;
            }

            JSONArray array = null;
            try {
                if (!StringUtils.isEmpty(rsJsonString)) {
                    // The string must be a JSON array; a single object throws and is logged by the
                    // outer handler.
                    array = new JSONArray(rsJsonString);
                }

                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                        Object item = array.get(i);
                        // Elements that are not objects, such as numbers, strings or nested
                        // arrays, are skipped.
                        if (!(item instanceof JSONObject)) {
                            continue;
                        }
                        JSONObject json = (JSONObject) item;
                        Message msg = MessageParser.parse(json);
                        if (msg == null) {
                            continue;
                        }

                        // 有request在記憶體裡
                        OrderRecord record = null;
                        int seqNo = msg.seqNo;
                        // The lookup is not synchronized, while the removal below holds the map's
                        // monitor.
                        if (owner.requests.containsKey(seqNo)) {
                            record = owner.requests.get(seqNo);
                        }

                        if (record != null) {
                            Logger.infoFileOnly("G2FFDataCtrl", "RespReq: {0} >>> {1}", record.type.toString(), msg.isFinished() ? "OK" : "FAIL");
                            // count takes the record's code and is later passed as the id argument
                            // of onG2FFLoginResult; without a record it keeps the parsed value.
                            msg.count = record.code;
                            // Removing the record means a second reply with the same seqNo finds
                            // no record.
                            if (msg.seqNo != Integer.MIN_VALUE) {
                                synchronized (owner.requests) {
                                    if (owner.requests.containsKey(msg.seqNo)) {
                                        owner.requests.remove(msg.seqNo);
                                    }
                                }
                            }
                        }

                        // 收到回應, 重設逾時計時
                        SessionState state = owner.state;
                        // In Send or NeedOTP, responses do not push back the login timeout that
                        // RequestTimeoutTask checks.
                        if (state == SessionState.WaitRebuild || state == SessionState.Connected) {
                            owner.lastLoginTime = StringUtils.now();
                        }

                        ResultCode rsCode = ResultCode.None;
                        switch (msg.type) {
                            case OTPInfo: {
                                rsCode = ResultCode.LoginOTPNeed;
                                // RequestTimeoutTask has no case for NeedOTP, so no timeout fires
                                // while the OTP is awaited.
                                owner.state = SessionState.NeedOTP;
                                break;
                            }
                            case VerifyOTP: {
                                // A nonzero state means the OTP failed and leaves the state as it
                                // is; zero moves the state to Send.
                                if (msg.state != 0) {
                                    rsCode = ResultCode.ERR_InvalidOTP;
                                } else {
                                    // OTP認證成功
                                    owner.state = SessionState.Send;
                                }
                                break;
                            }
                            case Login: {
                                // The login result is left to the owner, and no code is reported
                                // here.
                                owner.handleLoginResponse(msg);
                                break;
                            }
                            case SessionKey: {
                                break;
                            }
                            case Invalid: {
                                rsCode = ResultCode.ERR_InvalidPacket;
                                // Invalid becomes ERR_LoginFail when the matched request was a
                                // Login or the state is Send; otherwise it stays
                                // ERR_InvalidPacket.
                                if ((record != null && record.type == MessageType.Login) || owner.state == SessionState.Send) {
                                    // 登入認證未通過
                                    rsCode = ResultCode.ERR_LoginFail;
                                }
                                break;
                            }
                            case ForceLogout: {
                                // A forced logout is reported as ERR_Duplicate.
                                rsCode = ResultCode.ERR_Duplicate;
                                Logger.infoFileOnly("G2FFDataCtrl", "Response: %s", msg.json != null ? msg.json : "Extract Fail");
                                break;
                            }
                            default: {
                                // All other message types go to the owner without a result report.
                                owner.handleResponse(msg);
                                break;
                            }
                        }

                        // Only the OTP, Invalid and ForceLogout paths set a code, so only they
                        // reach the listener here.
                        if (rsCode != ResultCode.None && owner.listener != null) {
                            // G2FF登入回報︰登入結果(登入、密碼、OTP error, ...etc)
                            owner.listener.onG2FFLoginResult(owner, msg.count, rsCode, msg);
                        }
                        } catch (Exception ex) {
                            // A failing element is reported and the remaining elements are still handled.
                            Logger.log(LogLevel.Error, LogScope.One, "G2FFDataCtrl", "Extract JSON Exception: ", new Object[0]);
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                // An exception while reading the array drops that array.
                Logger.log(LogLevel.Error, LogScope.One, "G2FFDataCtrl", "Extract JSON Exception: ", new Object[0]);
                ex.printStackTrace();
            }
        }
    }
}
