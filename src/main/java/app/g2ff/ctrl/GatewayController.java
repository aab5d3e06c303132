/*
 * Runs one client session with a trading gateway over a Connection. The constructor starts a
 * RequestTimeoutTask once per second and a ResponseParser receive thread. onConnectionEvent sends
 * the login when the connection reports event ordinal 2, and parsed replies come back through
 * handleLoginResponse and handleResponse. The session state goes from None to WaitRebuild after a
 * finished login reply, then to Connected after a finished Rebuild reply with status 2, and
 * disconnect returns it to None. Request ids come from allocateRequest, and results and messages
 * go to the listener, which is cast to NetworkManager.
 */
package app.g2ff.ctrl;

import app.trade.sync.NetworkManager;
import app.logging.Logger;
import app.net.conn.Connection;
import app.net.conn.ConnectionEvent;
import app.common.language.Language;
import app.trade.order.OrderRecord;
import app.trade.enums.Message;
import app.trade.enums.MessageType;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayController {
    public Region region;
    public G2ffListener listener = null;
    /**
     * Pending requests keyed by an id in 1..255 from allocateRequest. Every access here locks on
     * the map itself, and disconnect empties it.
     */
    public final HashMap<Integer, OrderRecord> requests = new HashMap<>();
    /**
     * Nothing here adds to either queue; disconnect only empties them.
     */
    public final LinkedBlockingQueue<Object> sendQueue = new LinkedBlockingQueue<>();
    public final LinkedBlockingQueue<String> receiveQueue = new LinkedBlockingQueue<>();
    public String osVersion = null;
    public String host = null;
    public int port = 0;
    public String customerNo = null;
    /**
     * buildRequestJson sends this as userID for Region HK and as custodianID otherwise, whenever
     * the request lacks that key.
     */
    public String custodianId = "";
    /**
     * A non-empty password makes the login send userID and password instead of custodianID and
     * session.
     */
    public String password = "";
    /**
     * In Region HK this is replaced by the session text of a finished login reply. It is added to
     * each request that lacks one, unless it is empty.
     */
    public String session = "";
    /**
     * token, tokenCreateTime and deviceId are sent only in HK logins, and only when both token and
     * deviceId are non-empty.
     */
    public String token = "";
    public int tokenCreateTime = 0;
    public String deviceId = null;
    public ChannelType channel = ChannelType.None;
    public RequestRegistry requestTable = new RequestRegistry();
    public Connection connection = null;
    public Thread receiveThread = null;
    public SessionState state = SessionState.None;
    /**
     * Integer.MIN_VALUE means no login id is set. This is the id reported with each login result.
     */
    public int loginRequestId = Integer.MIN_VALUE;
    /**
     * Last id handed out by allocateRequest; it wraps back to 1 after 255.
     */
    public int requestCounter = 0;
    public Date lastLoginTime = StringUtils.defaultDate();
    public String statusMessage = "";
    public int lastResultCode = Integer.MIN_VALUE;
    public Timer heartbeatTimer = null;

    /**
     * Each controller owns a Timer and a receive thread from construction on. The timer is
     * cancelled only in finalize.
     */
    public GatewayController() {
        Timer timer = new Timer();
        this.heartbeatTimer = timer;
        // The first run happens at once, then one every 1000 ms.
        timer.scheduleAtFixedRate(new RequestTimeoutTask(this), 0L, 1000L);
        this.receiveThread = new Thread(new ResponseParser(this), "G2FF-RecvThread");
        this.receiveThread.start();
    }

    /**
     * Tears down the session. When Connected, it first fails each pending non-login request to the
     * listener and sends a Logout. In every state it then clears requests, queues and the
     * registry, closes the connection and resets the login fields, so a second call only repeats
     * the clearing.
     */
    public void disconnect() {
        if (this.state == SessionState.Connected) {
            Logger.infoFileOnly("G2FFDataCtrl", "disconnectG2FF");
            synchronized (this.requests) {
                for (Integer num : this.requests.keySet()) {
                    OrderRecord orderRecord = this.requests.get(num);
                    MessageType messageType = orderRecord.type;
                    if (messageType != MessageType.None && messageType != MessageType.Login) {
                        // Each such entry becomes a message with state -99, the session as text,
                        // the record's code as count and the English text Disconnected.
                        Message message = new Message(messageType, num.intValue());
                        message.text = this.session;
                        message.state = -99;
                        message.count = orderRecord.code;
                        message.tracker.set(Language.English, "Disconnected");
                        G2ffListener g2ffListener = this.listener;
                        if (g2ffListener != null) {
                            ((NetworkManager) g2ffListener).onG2FFMessage(this, message);
                        }
                    }
                }
            }
            JSONObject jSONObject = new JSONObject();
            StringUtils.putString(jSONObject, "custodianID", this.custodianId);
            StringUtils.putString(jSONObject, "session", this.session);
            // The Logout uses the fixed sequence number 999 and does not take an id from
            // allocateRequest.
            Message message2 = new Message(MessageType.Logout, 999);
            message2.json = jSONObject;
            String buildRequestJson = buildRequestJson(message2);
            if (!StringUtils.isEmpty(buildRequestJson)) {
                // Only the tag is logged, not the request body.
                Logger.infoFileOnly("G2FFDataCtrl", "SendLogout: %s", "");
                Connection connection = this.connection;
                if (connection != null) {
                    connection.send(buildRequestJson);
                }
            }
        }
        synchronized (this.requests) {
            if (this.requests.size() > 0) {
                this.requests.clear();
            }
        }
        if (this.sendQueue.size() > 0) {
            this.sendQueue.clear();
        }
        if (this.receiveQueue.size() > 0) {
            this.receiveQueue.clear();
        }
        Connection connection2 = this.connection;
        if (connection2 != null) {
            // The callback is detached before close, so the closed connection no longer refers
            // back to this controller.
            connection2.callback = null;
            connection2.close();
            this.connection = null;
        }
        RequestRegistry requestRegistry = this.requestTable;
        synchronized (requestRegistry.entries) {
            if (requestRegistry.entries.size() > 0) {
                requestRegistry.entries.clear();
            }
        }
        // Password, host, port, channel and region are left as they are; only the per-login
        // identity is cleared.
        this.custodianId = "";
        this.session = "";
        this.token = "";
        this.deviceId = null;
        this.tokenCreateTime = 0;
        this.state = SessionState.None;
        this.loginRequestId = Integer.MIN_VALUE;
        this.lastLoginTime = StringUtils.defaultDate();
    }

    /**
     * Turns a message into wire text: a JSON array holding one object, which is the message's json
     * plus request (the name from StringUtils.requestName) and requestID (the message's seqNo).
     * Returns null for type None or for no json. If copying fails, the result is the empty array
     * text "[]". For example, a Logout with seqNo 999 gives [{..., "requestID":999}].
     */
    public final String buildRequestJson(Message message) {
        JSONObject json;
        JSONArray jSONArray = null;
        if (message.type == MessageType.None || message.json == null) {
            return null;
        }
        json = message.getJson();
        // HK identifies the user by userID and other regions by custodianID. A key that is already
        // present is kept.
        if (this.region == Region.HK) {
            if (!StringUtils.hasKey(json, "userID")) {
                StringUtils.putString(json, "userID", this.custodianId);
            }
        } else if (!StringUtils.hasKey(json, "custodianID")) {
            StringUtils.putString(json, "custodianID", this.custodianId);
        }
        // An empty session is left out rather than sent blank.
        if (!StringUtils.hasKey(json, "session")) {
            String str = session;
            if (str != null && str.length() > 0) {
                StringUtils.putString(json, "session", session);
            }
        }
        if (message.json != null) {
            JSONArray jSONArray2 = new JSONArray();
            try {
                // Works on a fresh parse of the json text, so request and requestID are added to
                // the copy and not to message.json.
                JSONObject accumulate = new JSONObject(message.json.toString());
                accumulate.put("request", StringUtils.requestName(message.type));
                accumulate.put("requestID", message.seqNo);
                jSONArray2.put(accumulate);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            jSONArray = jSONArray2;
        }
        if (jSONArray != null) {
            return jSONArray.toString();
        }
        return null;
    }

    /**
     * Logs each parsed reply, completes the login once the post-login rebuild has finished, and
     * forwards every message to the listener.
     */
    public final void handleResponse(Message message) {
        // Bulk market data types are logged by type name only, as "<type> (Big Data)", instead of
        // their full JSON.
        boolean z = message.type != MessageType.None && (message.type == MessageType.PriceDepthUpdate || message.type == MessageType.InstrumentList || message.type == MessageType.ProductDef || message.type == MessageType.BasePriceUpdate || message.type == MessageType.FutTrdProdList || message.type == MessageType.OptTrdProdList || message.type == MessageType.TickerUpdate);
        // This text is logged when the message has no json.
        Object str = "Extract Fail";
        if (!z) {
            Object[] objArr = new Object[1];
            if (message.json != null) {
                str = withoutSession(message.json);
            }
            objArr[0] = str;
            Logger.infoFileOnly("G2FFDataCtrl", "Response: %s", objArr);
        } else {
            Object[] objArr2 = new Object[1];
            if (message.json != null) {
                str = String.format("%s (Big Data)", message.type.toString());
            }
            objArr2[0] = str;
            Logger.infoFileOnly("G2FFDataCtrl", "Response: %s", objArr2);
        }
        // A Rebuild reply counts only in WaitRebuild. A finished one with status 2 makes the
        // session Connected and reports LoginSuccess under loginRequestId, before the message
        // itself is forwarded.
        if (this.state == SessionState.WaitRebuild && message.type == MessageType.Rebuild) {
            JSONObject json = message.json;
            if (json != null && StringUtils.isValidJson(json)) {
                int status = StringUtils.getInt(json, "status");
                if (message.isFinished() && status == 2) {
                    this.state = SessionState.Connected;
                    G2ffListener g2ffListener = this.listener;
                    if (g2ffListener != null) {
                        ((NetworkManager) g2ffListener).onG2FFLoginResult(this, this.loginRequestId, ResultCode.LoginSuccess, message);
                    }
                }
            }
        }
        // The message is forwarded even when it completed the login, so the listener sees both the
        // result and the Rebuild message.
        G2ffListener g2ffListener2 = this.listener;
        if (g2ffListener2 != null) {
            ((NetworkManager) g2ffListener2).onG2FFMessage(this, message);
        }
    }

    // Copy of a response for logging, with the session token left out
    private static Object withoutSession(JSONObject json) {
        // Copies through the text form, so removing session leaves the caller's object unchanged.
        // A failed copy is logged as an empty string.
        try {
            JSONObject copy = new JSONObject(json.toString());
            copy.remove("session");
            return copy;
        } catch (JSONException e) {
            return "";
        }
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        super.finalize();
        Timer timer = this.heartbeatTimer;
        if (timer != null) {
            timer.cancel();
            this.heartbeatTimer.purge();
            this.heartbeatTimer = null;
        }
    }

    /**
     * Handles events only from the current connection and ignores those from any other source.
     * ConnectionEvent ordinal 2 sends the login. Ordinals 3 to 6 disconnect and report a
     * connection failure. Ordinal 7 and any other value report nothing.
     */
    public void onConnectionEvent(Object obj, ConnectionEvent connectionEvent) {
        String str = "";
        // This stays ERR_ConnFail unless a case sets it to None. Any other value is logged and
        // reported as the login result.
        ResultCode resultCode = ResultCode.ERR_ConnFail;
        // Captured before any disconnect, which resets loginRequestId to Integer.MIN_VALUE, so the
        // result carries the id the login started with.
        int loginId = this.loginRequestId;
        if (obj == this.connection) {
            switch (connectionEvent.ordinal()) {
                case 2:
                    // send the login request
                    OrderRecord allocateRequest = allocateRequest(this.loginRequestId, MessageType.Login);
                    // The allocated request id becomes the login's sequence number, or 0 when all
                    // 255 ids are pending.
                    int i = allocateRequest != null ? allocateRequest.orderId : 0;
                    String str2 = this.token;
                    int i2 = this.tokenCreateTime;
                    String str3 = this.deviceId;
                    JSONObject jSONObject = new JSONObject();
                    // A password means a login by userID and password; without one, the stored
                    // custodianID and session are sent.
                    if (this.password != null && this.password.length() > 0) {
                        StringUtils.putString(jSONObject, "userID", this.custodianId);
                        StringUtils.putString(jSONObject, "password", this.password);
                    } else {
                        StringUtils.putString(jSONObject, "custodianID", this.custodianId);
                        StringUtils.putString(jSONObject, "session", this.session);
                    }
                    String channelId;
                    // Ordinals follow ChannelType: 1 to 4 give VP, VT, IH and IA, and None sends
                    // an empty channelID.
                    switch (this.channel.ordinal()) {
                        case 1:
                            channelId = "VP";
                            break;
                        case 2:
                            channelId = "VT";
                            break;
                        case 3:
                            channelId = "IH";
                            break;
                        case 4:
                            channelId = "IA";
                            break;
                        default:
                            channelId = null;
                            break;
                    }
                    StringUtils.putString(jSONObject, "channelID", StringUtils.isEmpty(channelId) ? "" : channelId);

                    if (this.region.equals(Region.HK)) {
                        // The bypass needs both token and deviceId. For example, a token with a
                        // null deviceId sends OTPbyPass 0 and no token fields.
                        boolean z = (StringUtils.isEmpty(str2) || StringUtils.isEmpty(str3)) ? false : true;
                        StringUtils.putString(jSONObject, "osName", "Android");
                        StringUtils.putString(jSONObject, "osVersion", this.osVersion);
                        StringUtils.putInt(jSONObject, "rebuildMethod", 1);
                        StringUtils.putInt(jSONObject, "OTPbyPass", z ? 1 : 0);
                        if (z) {
                            StringUtils.putInt(jSONObject, "tokenCreateTime", i2);
                            StringUtils.putString(jSONObject, "token", str2);
                            StringUtils.putString(jSONObject, "deviceID", str3);
                        }
                    }
                    Message message = new Message(MessageType.Login, i);
                    message.json = jSONObject;
                    String buildRequestJson = buildRequestJson(message);
                    if (!StringUtils.isEmpty(buildRequestJson)) {
                        Logger.infoFileOnly("G2FFDataCtrl", "SendLogin: %s", "");
                        // lastLoginTime records when the login was sent, not when it succeeded.
                        this.lastLoginTime = StringUtils.currentDate();
                        this.connection.send(buildRequestJson);
                        resultCode = ResultCode.None;
                        break;
                    } else {
                        // A login that cannot be built ends the connection and is reported as
                        // ERR_LoginFail.
                        resultCode = ResultCode.ERR_LoginFail;
                        disconnect();
                        break;
                    }
                case 3:
                case 6:
                    disconnect();
                    str = "Websocket Disconnected";
                    break;
                case 4:
                    disconnect();
                    str = "Cannot connect to Server!!!";
                    break;
                case 5:
                    disconnect();
                    str = "Invalid Server Config!!!";
                    break;
                case 7:
                    // A failed send is only noted; resultCode None keeps it out of the log and
                    // away from the listener.
                    str = "Cannot send msg to server";
                    resultCode = ResultCode.None;
                    break;
                default:
                    resultCode = ResultCode.None;
                    break;
            }
            if (resultCode != ResultCode.None) {
                Logger.infoFileOnly("G2FFDataCtrl", "RespMessage:  >>> [%s]%s - %s", connectionEvent.toString(), resultCode.toString(), str);
                G2ffListener g2ffListener = this.listener;
                if (g2ffListener != null) {
                    ((NetworkManager) g2ffListener).onG2FFLoginResult(this, loginId, resultCode, null);
                }
            }
        }
    }

    /**
     * Hands out the next free request id in 1..255 and records it with the caller's value i and
     * the type. The counter wraps from 255 back to 1 and skips ids still pending: counter 255 with
     * id 1 pending yields 2. Returns null once 255 requests are pending.
     */
    public final OrderRecord allocateRequest(int i, MessageType messageType) {
        OrderRecord orderRecord;
        synchronized (this.requests) {
            do {
                int i2 = this.requestCounter + 1;
                this.requestCounter = i2;
                // The lower bound also catches the counter overflowing past Integer.MAX_VALUE.
                if (i2 < 1 || i2 > 255) {
                    this.requestCounter = 1;
                }
                if (!this.requests.containsKey(Integer.valueOf(this.requestCounter))) {
                    orderRecord = new OrderRecord(this.requestCounter, i, messageType);
                    this.requests.put(Integer.valueOf(this.requestCounter), orderRecord);
                    return orderRecord;
                }
            } while (this.requests.size() < 255);
            return null;
        }
    }

    /**
     * Collects productID values from productList without duplicates, in first-seen order: entries
     * A, B, A give [A, B]. Returns an empty list when the key is absent.
     */
    public final ArrayList<String> extractProductIds(Message message) {
        ArrayList<String> arrayList = new ArrayList<>();
        JSONObject json = message.getJson();
        if (StringUtils.hasKey(json, "productList")) {
            JSONArray productList = StringUtils.getArray(json, "productList");
            for (int i = 0; i < productList.length(); i++) {
                JSONObject jSONObject = null;
                try {
                    jSONObject = productList.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String productId = StringUtils.getString(jSONObject, "productID");
                if (!arrayList.contains(productId)) {
                    arrayList.add(productId);
                }
            }
        }
        return arrayList;
    }

    /**
     * A finished login moves the session to WaitRebuild and reports nothing yet; LoginSuccess
     * follows from handleResponse on the Rebuild reply. An unfinished one is reported as
     * ERR_NoPermission.
     */
    public final void handleLoginResponse(Message message) {
        ResultCode resultCode;
        if (message.isFinished()) {
            if (this.region == Region.HK) {
                // message.text holds the reply's session field, set by MessageParser.parse.
                this.session = message.text;
            }
            this.state = SessionState.WaitRebuild;
            resultCode = ResultCode.None;
        } else {
            resultCode = ResultCode.ERR_NoPermission;
        }
        Logger.infoFileOnly("G2FFDataCtrl", "RespLogin:  >>> %s", message.json != null ? withoutSession(message.json).toString() : resultCode.toString());
        if (resultCode != ResultCode.None) {
            G2ffListener g2ffListener = this.listener;
            if (g2ffListener != null) {
                ((NetworkManager) g2ffListener).onG2FFLoginResult(this, this.loginRequestId, resultCode, message);
            }
        }
    }
}
