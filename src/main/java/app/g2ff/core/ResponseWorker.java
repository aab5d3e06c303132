/*
 * Runs as a thread that drains a queue of raw response byte arrays for one request id. Each item
 * is decrypted with the session token, parsed as a FIX message and given a result code, then
 * reported to the session listener. The worker reads and updates shared session state:
 * streamState, lastStreamActivity and the request table. StreamWatchdog relies on
 * lastStreamActivity to detect a stalled stream.
 */
package app.g2ff.core;

import app.compat.StringUtils;
import app.crypto.PbeCipher;
import app.logging.Logger;
import app.common.TextCodec;
import app.trade.cache.FixMessage;
import app.trade.cache.FixMessageFormatter;
import app.trade.cache.FixMessageParser;
import app.trade.cache.RequestType;

import java.util.Date;
import java.util.concurrent.BlockingQueue;

public class ResponseWorker extends Thread {
    public final long requestId;
    public final BlockingQueue queue;
    public final SessionClient session;
    public boolean stopped = false;

    public ResponseWorker(SessionClient session, String name, long requestId, BlockingQueue queue) {
        super(name);
        this.requestId = requestId;
        this.queue = queue;
        this.session = session;
    }

    @Override
    public void run() {
        try {
            Object response;
            // The loop ends as soon as the queue is empty, so items added later are not handled by
            // this worker; an exception from any item ends the whole loop.
            while (stopped == false && queue.size() > 0) {
                response = queue.poll();
                if (response == null) {
                    continue;
                }
                handleResponse((byte[]) response);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void handleResponse(byte[] response) {
        // If the request was already removed from the session, the response is dropped without any
        // callback.
        RequestRecord req = session.findRequest(requestId);
        if (req == null) {
            return;
        }

        // 前12字元為salt(hex), 其後為加密資料(hex)
        byte[] rsp = null;
        if (response.length > 0) {
            String tmp = TextCodec.decode(response);
            // Line breaks are removed before the split so a wrapped encoding still yields exactly
            // 12 salt characters.
            tmp = tmp.replaceAll("\r\n", "");
            // Needs more than 12 characters: 12 Base64 characters give an 8-byte salt, and the rest
            // is the encrypted payload.
            if (tmp != null && tmp.length() > 12) {
                String salt = tmp.substring(0, 12);
                String hexData = tmp.substring(12);
                byte[] saltB = StringUtils.decodeBase64String(salt);
                byte[] dataB = StringUtils.decodeBase64String(hexData);
                // A null or empty result leaves rsp null, which is then handled the same as input
                // too short to decrypt.
                byte[] result = PbeCipher.decrypt(dataB, session.sessionToken, saltB, session.packetLimit);
                if (result != null && result.length > 0) {
                    rsp = result;
                }
            }
        }

        String msg = TextCodec.decode(rsp);

        Logger.infoFileOnly(SessionClient.TAG, "respStream: %s", FixMessageFormatter.format(msg));
        FixMessage msgObj = FixMessageParser.parseMessage(rsp);
        // Any code other than None marks the parsed message as failed and skips the state change
        // below.
        ResultCode rsCode = session.resolveResultCode(msgObj);

        if (msgObj != null) {
            if (!rsCode.equals(ResultCode.None)) {
                msgObj.success = false;
            } else {
                // Only the first good response while the stream is in Send promotes it to
                // Connected and reports LoginStreamSuccess; later responses see Connected and keep
                // None.
                if (session.streamState == ConnState.Send) {
                    session.streamState = ConnState.Connected;
                    rsCode = ResultCode.LoginStreamSuccess;
                }
                // Sets the request's sequence as the status code so the listener can match the
                // reply to its request.
                msgObj.statusCode = req.sequence;
            }
        } else {
            // 無任何有效交易回應電文 (無效連結,trade: KO3)
            if (response.length == 3 && TextCodec.decode(response).equals("KO3")) {
                rsCode = ResultCode.ErrInvalidSession;
            }
        }

        // Nothing is reported unless the session connection is Connected; the request stays in the
        // table in that case.
        if (session.connectionState == ConnState.Connected) {
            // An invalid packet only removes its request; no listener is told.
            if (rsCode == ResultCode.ErrInvalidPacket) {
                // 無效電文物件
                session.removeRequest(req.id);
            } else {
                if (!rsCode.equals(ResultCode.None)) {
                    if (session.listener != null) {
                        // G2FF登入回報︰登入結果(登入、密碼、OTP error, ...etc)
                        int statusCode = msgObj != null ? msgObj.statusCode : Integer.MIN_VALUE;
                        session.listener.onG2LoginResult(statusCode, rsCode, msgObj);
                    }
                }
                // One message can fire both callbacks, for example LoginStreamSuccess and then
                // onTradeRequest; only typed messages refresh lastStreamActivity.
                if (msgObj != null && !msgObj.messageType.equals(RequestType.None)) {
                    session.lastStreamActivity = new Date();
                    if (session.listener != null) {
                        int statusCode = msgObj.statusCode;
                        session.listener.onTradeRequest(statusCode, msgObj);
                    }
                }
            }
        }
    }
}
