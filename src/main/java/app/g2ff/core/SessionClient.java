/*
 * Runs one client session with a trading gateway over HTTP, in three stages. sendLogin
 * RSA-encrypts the credentials together with a fresh DESede key, and handleLoginResponse uses that
 * key to decrypt the reply and store sessionKey and sessionToken. sendLoginStream opens a
 * long-lived stream. sendMessage posts FIX-style requests whose body is encrypted with PbeCipher
 * under sessionToken. Each post's request id is stored in pendingRequests with its kind and the
 * caller's sequence number; onData and onError look the record up, dispatch by kind and report
 * results to the listener as a NetworkManager. disconnect and disconnectStream put the shared
 * fields back to their sentinel values.
 */
package app.g2ff.core;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import app.common.ByteCodec;
import app.config.loader.AppConstants;
import app.compat.StringUtils;
import app.crypto.PbeCipher;
import app.logging.Logger;
import app.net.DownloaderListener;
import app.net.Downloader;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixDelimiters;
import app.trade.cache.FixMessage;
import app.trade.cache.FixMessageParser;
import app.trade.cache.MessageFormat;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.trade.sync.NetworkManager;
import app.ui.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Implements DownloaderListener so that the Downloader and StreamReader objects created here,
 * which get this instance as their listener, report back through onData, onError and onEvent with
 * the request id that their post call returned.
 */
public class SessionClient implements DownloaderListener {
    public static final String TAG = "f";

    /**
     * Every result is delivered by casting this to NetworkManager, so in practice it must hold a
     * NetworkManager or stay null; while it is null, results are dropped.
     */
    public SessionCallback listener;

    /**
     * Device description used only to build the login's remark parameter; a null, empty, MIN_VALUE
     * or NaN value is replaced there by a placeholder.
     */
    public String appName          = null;
    public String appVersion       = null;
    public String osVersion        = null;
    public String brand            = null;
    public int    screenWidth      = Integer.MIN_VALUE;
    public int    screenHeight     = Integer.MIN_VALUE;
    public double screenInches     = Double.NaN;

    /**
     * Both are read by their enum ordinal in configure, channelCode and regionCode, so reordering
     * HeaderKind or PacketKind constants changes which key and which codes are sent.
     */
    public HeaderKind region                     = HeaderKind.None;
    public PacketKind channel                    = PacketKind.None;

    public Language   language                   = Language.English;
    public String     clientIp                   = null;
    public String     loginId                    = null;
    public String     userId                     = null;
    public String     sessionKey                 = null;
    public String     sessionToken               = null;
    /**
     * Base64 text of an X.509-encoded RSA public key, set by configure; if it stays null or fails
     * to decode, sendLogin has no key to encrypt with and posts nothing.
     */
    public String     rsaPublicKeyText           = null;
    /**
     * Created anew for each login, sent to the server inside the RSA-encrypted parameters, and
     * used by handleLoginResponse to decrypt the login reply; sendMessage also refuses to post
     * while it is null.
     */
    public SecretKey  desKey                     = null;
    /**
     * Passed as the same last argument to PbeCipher.encrypt in encryptPayload and
     * PbeCipher.decrypt in readStreamPayload, so both directions use one value.
     */
    public int        packetLimit                = 1000;

    /**
     * Caller's sequence number for the pending login, later copied into the reply's statusCode;
     * trackRequest ignores a MIN_VALUE sequence, so a login sent with MIN_VALUE is never tracked
     * and its reply is dropped.
     */
    public int        loginSeq                   = Integer.MIN_VALUE;
    /**
     * Set from sendLoginStream's seqNoIn and reset to MIN_VALUE by disconnectStream.
     */
    public int        streamTimeout              = Integer.MIN_VALUE;

    /**
     * Ids returned by post, with MIN_VALUE meaning none; onError compares an id with
     * streamRequestId to report a stream timeout separately, and onEvent hands streamRequestId to
     * the worker thread.
     */
    public long       loginRequestId             = Long.MIN_VALUE;
    public long       streamRequestId            = Long.MIN_VALUE;
    /**
     * connectionState moves from None to Send once the login is posted and to Connected only when
     * the reply carries a session key; disconnect returns it to None. streamState takes only Send
     * and None in this class.
     */
    public ConnState  streamState                = ConnState.None, connectionState = ConnState.None;
    /**
     * Connect timeouts handed to the Downloader and StreamReader constructors; a send call
     * replaces them only when its timeoutIn is positive.
     */
    public int        connectTimeout             = 30, streamConnectTimeout = 30;
    /**
     * Set to 60 on a successful login and cleared to MIN_VALUE by disconnect.
     */
    public int        keepAliveSeconds           = Integer.MIN_VALUE;
    /**
     * Worker that onEvent starts for the stream's queue; it is told to stop through its stopped
     * flag and is not interrupted.
     */
    public ResponseWorker recvThread             = null;
    /**
     * Set to the current date by the constructor, and cleared by sendLoginStream and
     * disconnectStream.
     */
    public Date lastStreamActivity               = null;

    /**
     * Maps a Long request id to its RequestRecord; check-and-update sequences are done while
     * holding the map's own monitor.
     */
    public final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    /**
     * Runs a StreamWatchdog at once and then every 1000 ms; each stream login cancels the previous
     * timer before it starts a new one.
     */
    public Timer healthTimer = null;
    public Downloader httpClient = null;
    public StreamReader streamClient = null;

    /**
     * Guards streamClient, recvThread and the stream fields between sendLoginStream and
     * disconnectStream; sendLoginStream takes it after the instance monitor, so the lock order is
     * always the instance first and then this.
     */
    public Object streamLock         = new Object();

    /**
     * Must be set before use: sendLogin posts to loginUrl without checking it, while sendMessage
     * returns false when sendUrl is empty.
     */
    public String loginUrl           = null;
    public String streamUrl          = null;
    public String sendUrl            = null;

    /**
     * Configures the channel as IH and the language as English; the no-argument constructor leaves
     * region None and rsaPublicKeyText null until configure is called.
     */
    public SessionClient(HeaderKind region) {
        this();
        this.configure(region, PacketKind.IH, Language.English);
    }

    public SessionClient() {
        super();
        StringUtils.currentDate();
        this.lastStreamActivity = StringUtils.currentDate();
    }

    /**
     * Chooses the built-in key by region ordinal, where only ordinals 1 and 2 have one. It also
     * writes MessageFormat.regionCode, a static field shared by every instance, which sendMessage
     * reads to choose the VN message codes, so the instance configured last decides that for all
     * of them.
     */
    public void configure(HeaderKind regionIn, PacketKind channelIn, Language languageIn) {
        String publicKey = null;
        this.region = regionIn;
        switch (this.region.ordinal()) {
            case 1: {
                publicKey = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAsm75z7s852l6mToY8zv8B9DpOrhjD8FT1ganI3ppD1ZM6RF1JcHr5pFtD2L5BZLztOy1aUy9bwHGBDk5KZW7ZvWevjKqXVdOkpU/8RHG0QxBTWvyV/8zEVsADV9eKlEWdHM4uHKh8RH/G9BTPU5D67P/b/zVUYbVxfcmXAVrUt7gkBWSFxROqUiIq0fr3Xi+KY2BK3iARlWoEfLZk+0jpZsl0OsZsZRI8ZBoBPUx9d3orSNDhqPnNZTL3y9tGJ9j0ZHkayIW0vxTTbq8dwxCPdf+VOeA8C5s0qbdnYL2DRizf4KkJ50JjRxk5vEqy54PyT2Vw3296UyTWFClvIhtQNfLiLCGRyqk1vBrHKiAZgcpm0Cfyipa7hbM4taDQvEhwBiEd8hHd/oX/8kHvq+AZyY8BYX7aOI7G5P91wlb01jo7v4iFmi51jELEECmuvwANUo7Zhaf8cd7yVNm3eqLHzaE2H/6VesPcl93nBB6b4AgJJx9QgRgJ7qe4AnVeA4UlaBm+tRUhW1QVBIFg+glHKubaU6b7xPgHZqYdM/2pat8HpIIscK7LesegSoi13NSsfdR0oWm5x69th9HZWHR+lcfBqKTUqna+nFiQZXe4BsthUUFwBe0zG92GEAIwl1GMvlAErXFgu9kkcSm8mKasC8J8VpMB0QKniY3NUtBfI0CAwEAAQ==";
                break;
            }
            case 2: {
                publicKey = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAkndhXj8eKp0NY56bY7+sBkcnsyOUtICz/dsnURB1ZVJfwnoIZ8WN4ZzwaUDiLmeV7WjmYx5jYAMwx1LMfCRScIqSRELJJuOHEmRnpoEiFjatN6zHLhXdTktPzo1B2CXmO1dInytNyxjUUlAK5x2yWh89cKy2sxgT6bOpTQSjbcS3v9N3nyevgcnjlfXkXFhjQgICzOsbmBVRdKH3zSfYeaHQgC/MEKkFNwgp+wqY8kIkds45nG8Z7YjaPy+gVbqRU7i1WmNAzfrkVbuVR3Gp/XhMYzEBKwMTgwptZ1L4QOYcYgMmCPITs2S2cV/jx2zre0k/oWja23aF5QahlzTU/neC9v0v6j/xc1WtnQJyfvAWIUBUyt0NC37X5BhDokXBqV/zvLcf9ax906b4jIdk6v8YmMP4njGi7rv9OJr+ddwOmqrqG4CFFwlGm3KJ9bxVcQwTItx75GbOVhbpRHaSNZw8yKJ8FUoS2GcCzboaby5D3bf3tjdcRZUKZ/2EcTUvVgLdmRu06oD3yvc5xvIYNqOhO2rG1utAnXzO6CFH7NmCmhLJBFL2yuPlOiH1AfoMJSMtwpvWHKO3dLIT/k6TEWg/K99huP2PdzITBX9jK1XEFhqNaNWXJVGLTRYiMnobMdr5CSLrIyKM5wzVQqSkCMu9Mi5c0VPpm2njSUInHfkCAwEAAQ==";
                break;
            }
            default: {
                publicKey = null;
                break;
            }
        }
        // The key the build's settings give for the gateway wins over the region's key above.
        String configuredKey = BaseApplication.appContext != null ? BaseApplication.appContext.getString(AppConstants.g2PublicKey) : null;
        this.rsaPublicKeyText = !StringUtils.isEmpty(configuredKey) ? configuredKey : publicKey;
        this.channel = channelIn;
        MessageFormat.regionCode = this.regionCode(this.region);
        this.language = languageIn;
    }

    /**
     * Returns true only when the login post returned an id. It returns false when loginIdIn or
     * passwordIn is empty, when the RSA step produced no ciphertext, or when post failed. The
     * reply arrives later through onData or onError.
     */
    public synchronized boolean sendLogin(String loginIdIn, String passwordIn, String otpIn, String usernameIn, int seqNoIn, String otpRemainFlagIn, int timeoutIn) {
        if (!StringUtils.isEmpty(loginIdIn) && !StringUtils.isEmpty(passwordIn)) {
            boolean s = false;
            Logger.infoFileOnly(TAG, "sendLogin");
            if (timeoutIn > 0) {
                this.connectTimeout = timeoutIn;
            }
            // An old session is torn down first, while httpClient still points at it, so that
            // disconnect can post its logout. disconnect blanks loginId, clientIp and the keys,
            // which is why those fields are assigned only after this step.
            if (StringUtils.isEmpty(this.sessionKey) || StringUtils.isEmpty(this.sessionToken) || this.connectionState != ConnState.None) {
                this.disconnect();
            }
            this.loginSeq = seqNoIn;
            if (this.httpClient != null) {
                this.httpClient = null;
            }
            // A new client is created for each login so that replies to an earlier client no
            // longer reach this one; its listener is set right after.
            this.httpClient = new Downloader(this.connectTimeout, false, true);
            this.httpClient.listener = this;
            this.loginId = loginIdIn;
            this.userId = loginIdIn;
            // This address is sent here, encrypted as the stream login's msg, and as IP_ADDR in
            // every FIX message.
            this.clientIp = StringUtils.getIpAddress();
            SecretKey thekey = null;
            try {
                // A fresh DESede key is made for each login; its encoded bytes go to the server as
                // the key parameter, and the login reply comes back encrypted under it.
                KeyGenerator keyGen = KeyGenerator.getInstance("DESede");
                thekey = keyGen.generateKey();
            }
            catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            this.desKey = thekey;
            ArrayList paramList = new ArrayList();
            // Parameters are joined as key=value pairs with '&'. Only fsec is URL-encoded before
            // joining, because the joined text is RSA-encrypted as a whole and only the final
            // ciphertext is URL-encoded.
            paramList.add(String.format(Locale.US, "channel=%s", this.channelCode(this.channel)));
            paramList.add(String.format(Locale.US, "country=%s", this.regionCode(this.region)));
            paramList.add(String.format(Locale.US, "lang=%s", this.languageCode(this.language)));
            paramList.add(String.format(Locale.US, "lid=%s", this.loginId));
            paramList.add(String.format(Locale.US, "pwd=%s", passwordIn));
            if (!StringUtils.isEmpty(usernameIn)) {
                paramList.add(String.format(Locale.US, "fsec=%s", StringUtils.urlEncode(usernameIn)));
            }
            if (!StringUtils.isEmpty(otpIn)) {
                paramList.add(String.format(Locale.US, "otp=%s", otpIn));
                // keep_otp_flg is sent only when an OTP is given and the region is VN.
                if (this.region == HeaderKind.VN) {
                    paramList.add(String.format(Locale.US, "keep_otp_flg=%s", otpRemainFlagIn));
                }
            }
            paramList.add(String.format(Locale.US, "key=%s", ByteCodec.encode(this.desKey.getEncoded())));
            paramList.add(String.format(Locale.US, "ip=%s", this.clientIp));
            StringBuilder appInfoBuilder = new StringBuilder();
            String name = StringUtils.isEmpty(this.appName) ? "AppXXX" : this.appName;
            String ver = StringUtils.isEmpty(this.appVersion) ? "x.x.x(x)" : this.appVersion;
            String osver = StringUtils.isEmpty(this.osVersion) ? "x.x" : this.osVersion;
            String brand = StringUtils.isEmpty(this.brand) ? "UnknownBrand" : this.brand;
            String scr = "UnknownSize";
            // The screen part needs all three values set and positive; for example 1080, 2340 and
            // 6.4 give "1080x2340_6.4in", and anything else gives "UnknownSize".
            if (this.screenWidth != Integer.MIN_VALUE && this.screenWidth > 0 && this.screenHeight != Integer.MIN_VALUE && this.screenHeight > 0 && !Double.isNaN(this.screenInches) && this.screenInches > 0.0) {
                scr = String.format(Locale.US, "%dx%d_%.1fin", this.screenWidth, this.screenHeight, this.screenInches);
            }
            // Example remark: name "App", version "1.2.0(5)", OS "13", that screen and brand
            // "BrandX" give "App_1.2.0(5)|A13|1080x2340_6.4in|BrandX".
            appInfoBuilder.append(String.format(Locale.US, "%s_%s", name, ver));
            appInfoBuilder.append(String.format(Locale.US, "|A%s", osver));
            appInfoBuilder.append(String.format(Locale.US, "|%s", scr));
            appInfoBuilder.append(String.format(Locale.US, "|%s", brand));
            Logger.debug(TAG, new StringBuilder().append("AppVersionString[").append(appInfoBuilder.toString()).append("]").toString());
            paramList.add(String.format(Locale.US, "remark=%s", new Object[]{appInfoBuilder.toString()}));
            String keylist = StringUtils.join("&", paramList);
            PublicKey pubkey = null;
            // If decoding, the key factory or the key spec fails, pubkey stays null and no
            // ciphertext is produced.
            byte[] keyData = StringUtils.decodeBase64String(this.rsaPublicKeyText);
            if (keyData != null) {
                try {
                    X509EncodedKeySpec keyspec = new X509EncodedKeySpec(keyData);
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    pubkey = keyFactory.generatePublic(keyspec);
                }
                catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                }
            }
            byte[] encrypt = null;
            // The whole joined string is encrypted as one RSA PKCS#1 v1.5 block, so it must be no
            // longer than the key's modulus size in bytes minus 11. A longer string makes doFinal
            // throw, and encrypt stays null.
            if (keylist != null && keylist.length() > 0 && pubkey != null) {
                byte[] buf = StringUtils.stringToBytes(keylist);
                if (buf != null) {
                    try {
                        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        // Mode 1 is Cipher.ENCRYPT_MODE.
                        cipher.init(1, pubkey);
                        encrypt = cipher.doFinal(buf);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The ciphertext is Base64-encoded and then URL-encoded, so it can travel as the clm
            // value of a form body.
            String postKey = StringUtils.urlEncode(StringUtils.encodeBase64(encrypt));
            String postParam = String.format(Locale.US, "re=1&clm=%s", new Object[]{postKey});
            Logger.debug(TAG, "LoginG2 - %s [%s]", this.loginUrl, postParam);
            // An empty postKey means nothing is posted and false is returned.
            if (!StringUtils.isEmpty(postKey)) {
                // post returns Long.MIN_VALUE when it could not start the request.
                long reqId = this.httpClient.post(this.loginUrl, postParam, 1);
                if (reqId != Long.MIN_VALUE) {
                    this.loginRequestId = reqId;
                    // Two enums named RequestType are in play: the core one picks the dispatch
                    // branch in onData and onError, while the imported one becomes record.status
                    // and, for FIX replies, the fallback message type.
                    this.trackRequest(reqId, this.loginSeq, app.g2ff.core.RequestType.Login, RequestType.Login);
                    this.connectionState = ConnState.Send;
                    s = true;
                }
            } else {
                Logger.infoFileOnly(TAG, "SecKeyRef AddPublicKey Fail");
            }
            return s;
        }
        return false;
    }

    /**
     * Needs a successful login first, because sessionToken is set only by handleLoginResponse. It
     * returns true when the stream post got a positive id, and it also restarts the watchdog
     * timer.
     */
    public synchronized boolean sendLoginStream(int seqNoIn, int timeoutIn) {
        Object o2 = this.streamLock;
        synchronized (o2) {
            if (!StringUtils.isEmpty(this.loginId) && !StringUtils.isEmpty(this.clientIp) && !StringUtils.isEmpty(this.sessionToken)) {
                boolean s2 = false;
                Logger.infoFileOnly(TAG, "sendLoginStream");
                if (timeoutIn > 0) {
                    this.streamConnectTimeout = timeoutIn;
                }
                this.streamTimeout = seqNoIn;
                this.lastStreamActivity = null;
                // The earlier reader is marked aborted and has its listener cleared before a new
                // one replaces it.
                if (this.streamClient != null) {
                    this.streamClient.aborted = true;
                    this.streamClient.listener = null;
                    this.streamClient = null;
                }
                this.streamClient = new StreamReader(this.streamConnectTimeout, false, true);
                this.streamClient.listener = this;
                ArrayList paramList = new ArrayList();
                paramList.add(String.format(Locale.US, "param=login", new Object[0]));
                paramList.add(String.format(Locale.US, "channel=%s", this.channelCode(this.channel)));
                paramList.add(String.format(Locale.US, "lid=%s", this.loginId));
                // The stream login proves the session by sending the client IP encrypted under
                // sessionToken.
                paramList.add(String.format(Locale.US, "msg=%s", this.encryptPayload(this.clientIp)));
                String keylist = StringUtils.join("&", paramList);
                Logger.debug(TAG, "LoginG2Stream - %s [%s]", this.streamUrl, keylist);
                long reqId = this.streamClient.post(this.streamUrl, keylist, 1);
                // Unlike the other posts, this one also rejects zero and negative ids.
                if (reqId != Long.MIN_VALUE && reqId > 0L) {
                    this.streamRequestId = reqId;
                    this.trackRequest(reqId, seqNoIn, app.g2ff.core.RequestType.Stream, RequestType.None);
                    this.streamState = ConnState.Send;
                    if (this.healthTimer != null) {
                        this.healthTimer.cancel();
                        this.healthTimer = null;
                    }
                    this.healthTimer = new Timer("StreamHealthCheck");
                    StreamWatchdog task = new StreamWatchdog(this);
                    this.healthTimer.schedule(task, 0L, 1000L);
                    s2 = true;
                }
                return s2;
            }
            return false;
        }
    }

    /**
     * Returns false without notifying anyone when httpClient, sendUrl, desKey, sessionKey or the
     * built text is missing; it notifies the listener with ERRSendFail only when the post itself
     * fails. The reply arrives later through onData or onError.
     */
    public synchronized boolean sendMessage(FixMessage msgObjectIn, int seqNoIn) {
        if (this.httpClient == null) {
            return false;
        }
        // These header values are overwritten on every send, so any value the caller set is
        // replaced; tags 34 and 369 below are therefore always sent as 0.
        msgObjectIn.senderCompId = this.channelCode(this.channel);
        msgObjectIn.targetCompId = this.languageCode(this.language);
        msgObjectIn.errorCode = 0;
        msgObjectIn.timeoutMs = 0;
        OrderRequestType code = OrderRequestType.DEFAULT;
        boolean blockF = false;
        if (!code.equals(OrderRequestType.None)) {
            // Looks for a block of the DEFAULT type under the block list's own monitor; if none
            // exists, one holding an empty FieldStore is added, so that findFirstSection below has
            // a section to fill.
            synchronized (msgObjectIn.blocks) {
                Iterator tmpIt = msgObjectIn.blocks.iterator();
                while (tmpIt.hasNext()) {
                    Channel tmpCheck = (Channel)tmpIt.next();
                    if (tmpCheck.type.equals(code)) {
                        blockF = true;
                        break;
                    }
                }
            }
        }
        if (!blockF) {
            Channel newSec = new Channel(OrderRequestType.DEFAULT);
            newSec.add(new FieldStore(), true);
            msgObjectIn.addBlock(newSec);
        }
        // Session identity fields are written into the DEFAULT section of every outgoing message.
        FieldStore giveSec = msgObjectIn.findFirstSection(OrderRequestType.DEFAULT);
        giveSec.putString(FieldKey.LOGIN_ID, this.loginId);
        giveSec.putString(FieldKey.USER_ID, this.userId);
        giveSec.putString(FieldKey.SESSION_KEY, this.sessionKey);
        giveSec.putString(FieldKey.IP_ADDR, this.clientIp);
        giveSec.putString(FieldKey.PRODUCT_ID, "SE");
        giveSec.putString(FieldKey.ENCRYPT_METHOD, "");
        giveSec.putString(FieldKey.MSG_VERSION, "0.99");
        StringBuilder sb = new StringBuilder("");
        String fix = FixDelimiters.SOH;
        Locale enlocale = Locale.US;
        // Each header field is written as tag, '=', value and the SOH delimiter; for example,
        // version "V" gives "8=V" followed by SOH.
        sb.append(String.format(enlocale, "%d%s%s%s", 8, "=", msgObjectIn.version, fix));
        // isCnMarket looks at the message's own sessionKey, while isVnRegion looks at the static
        // region code set by configure.
        boolean isCnMarket = !StringUtils.isEmpty(msgObjectIn.sessionKey) && msgObjectIn.sessionKey.equals("CN");
        boolean isVnRegion = !StringUtils.isEmpty(MessageFormat.regionCode) && MessageFormat.regionCode.equals("VN");
        // Message type code, chosen by the request type's position in its enum
        String msgTypeCode;
        // Cases are enum ordinals, so the RequestType constant order must stay as it is. Ordinals
        // 0, 1, 24 to 27, 38, 65 to 67 and anything above 68 have no code and send an empty tag
        // 35. For example, ordinal 2 gives "UO301" for a CN message and "UO1" otherwise, and
        // ordinal 17 gives "US3" in VN and "UQ189" elsewhere.
        switch (msgObjectIn.messageType.ordinal()) {
            case 2:
                msgTypeCode = isCnMarket ? "UO301" : "UO1";
                break;
            case 3:
                msgTypeCode = "UO45";
                break;
            case 4:
                msgTypeCode = "UO2";
                break;
            case 5:
                msgTypeCode = isCnMarket ? "UO303" : "UO3";
                break;
            case 6:
                msgTypeCode = "UO53";
                break;
            case 7:
                msgTypeCode = "UO4";
                break;
            case 8:
                msgTypeCode = isCnMarket ? "UO308" : "UO8";
                break;
            case 9:
                msgTypeCode = "UQ109";
                break;
            case 10:
                msgTypeCode = "UO10";
                break;
            case 11:
            case 12:
                msgTypeCode = "A";
                break;
            case 13:
                msgTypeCode = "5";
                break;
            case 14:
                msgTypeCode = "US1";
                break;
            case 15:
                msgTypeCode = "UQ185";
                break;
            case 16:
                msgTypeCode = "US2";
                break;
            case 17:
                msgTypeCode = isVnRegion ? "US3" : "UQ189";
                break;
            case 18:
                msgTypeCode = "UQ236";
                break;
            case 19:
                msgTypeCode = isVnRegion ? "UQ267" : "UQ184";
                break;
            case 20:
                msgTypeCode = isVnRegion ? "UQ235" : "UQ188";
                break;
            case 21:
                msgTypeCode = "UQ243";
                break;
            case 22:
                msgTypeCode = "UQ06";
                break;
            case 23:
                msgTypeCode = "UQ186";
                break;
            case 28:
                msgTypeCode = "UQ105";
                break;
            case 29:
                msgTypeCode = "UO5";
                break;
            case 30:
                msgTypeCode = "UO30";
                break;
            case 31:
                msgTypeCode = "UO16";
                break;
            case 32:
                msgTypeCode = "UQ187";
                break;
            case 33:
                msgTypeCode = "UQ182";
                break;
            case 34:
                msgTypeCode = "UQ01";
                break;
            case 35:
                msgTypeCode = "UQ08";
                break;
            case 36:
                msgTypeCode = "UQ02";
                break;
            case 37:
                msgTypeCode = "UQ34";
                break;
            case 39:
                msgTypeCode = "UQ191";
                break;
            case 40:
                msgTypeCode = "UQ190";
                break;
            case 41:
                msgTypeCode = "UQ253";
                break;
            case 42:
                msgTypeCode = "UQ254";
                break;
            case 43:
                msgTypeCode = "UQ255";
                break;
            case 44:
                msgTypeCode = "UQ256";
                break;
            case 45:
                msgTypeCode = "UQ257";
                break;
            case 46:
                msgTypeCode = "UQ258";
                break;
            case 47:
                msgTypeCode = "UQ259";
                break;
            case 48:
                msgTypeCode = "UQ260";
                break;
            case 49:
                msgTypeCode = "UQ261";
                break;
            case 50:
                msgTypeCode = "UQ262";
                break;
            case 51:
                msgTypeCode = "UQ263";
                break;
            case 52:
                msgTypeCode = "UQ264";
                break;
            case 53:
                msgTypeCode = "UQ265";
                break;
            case 54:
                msgTypeCode = "UQ280";
                break;
            case 55:
                msgTypeCode = "UQ268";
                break;
            case 56:
                msgTypeCode = "UQ269";
                break;
            case 57:
                msgTypeCode = "UQ270";
                break;
            case 58:
                msgTypeCode = "UQ276";
                break;
            case 59:
                msgTypeCode = "UQ277";
                break;
            case 60:
                msgTypeCode = "UQ278";
                break;
            case 61:
                msgTypeCode = "UQ279";
                break;
            case 62:
                msgTypeCode = "UQ115";
                break;
            case 63:
                msgTypeCode = "UQ274";
                break;
            case 64:
                msgTypeCode = "UQ07";
                break;
            case 68:
                msgTypeCode = "UO26";
                break;
            default:
                msgTypeCode = null;
                break;
        }
        sb.append(String.format(enlocale, "%d%s%s%s", 35, "=", !StringUtils.isEmpty(msgTypeCode) ? msgTypeCode : "", fix));
        sb.append(String.format(enlocale, "%d%s%s%s", 142, "=", msgObjectIn.senderCompId, fix));
        sb.append(String.format(enlocale, "%d%s%s%s", 347, "=", msgObjectIn.targetCompId, fix));
        sb.append(String.format(enlocale, "%d%s%s%s", Integer.valueOf(7800), "=", msgObjectIn.sendingTimeZone, fix));
        sb.append(String.format(enlocale, "%d%s%d%s", 34, "=", msgObjectIn.errorCode, fix));
        sb.append(String.format(enlocale, "%d%s%d%s", 369, "=", msgObjectIn.timeoutMs, fix));
        // NAK then ENQ end the header; after them each block is encoded at depth 0 in list order.
        sb.append(FixDelimiters.NAK);
        sb.append(FixDelimiters.ENQ);
        for (Channel currentSection : (ArrayList<Channel>) msgObjectIn.blocks) {
            sb.append(MessageFormat.encodeChannel(currentSection, 0));
        }
        String original_text = sb.toString();
        if (StringUtils.isEmpty(original_text)) {
            original_text = "";
        }
        Logger.infoFileOnly(TAG, "sendMessage: %s, %s", msgObjectIn.messageType, MessageFormat.format(original_text));
        String keylist = null;
        // Validation happens after the text is built, so when a check fails the header fields and
        // DEFAULT section have already been written into the caller's message.
        if (!StringUtils.isEmpty(this.sendUrl) && this.desKey != null && !StringUtils.isEmpty(this.sessionKey) && !StringUtils.isEmpty(original_text)) {
            boolean s = false;
            ArrayList paramList = new ArrayList();
            paramList.add(String.format(Locale.US, "encrypt=1", new Object[0]));
            paramList.add(String.format(Locale.US, "channel=%s", this.channelCode(this.channel)));
            paramList.add(String.format(Locale.US, "lang=%s", this.languageCode(this.language)));
            // The whole FIX text is the param value, encrypted with a fresh salt by
            // encryptPayload.
            paramList.add(String.format(Locale.US, "param=%s", this.encryptPayload(original_text)));
            keylist = StringUtils.join("&", paramList);
            long reqId = (this.httpClient != null) ? this.httpClient.post(this.sendUrl, keylist, 1) : Long.MIN_VALUE;
            if (reqId != Long.MIN_VALUE) {
                // The message type is kept as the record's status, so that handleFixResponse can
                // build a typed empty message when the reply cannot be parsed.
                this.trackRequest(reqId, seqNoIn, app.g2ff.core.RequestType.Fix, msgObjectIn.messageType);
                s = true;
            }
            // The failure is reported with the message's statusCode, not with seqNoIn.
            if (!s && this.listener != null) {
                ((NetworkManager) this.listener).onG2LoginResult(msgObjectIn.statusCode, ResultCode.ERRSendFail, null);
            }
            return s;
        }
        return false;
    }

    /**
     * Not synchronized. The logout is sent only while Connected and before any field is cleared,
     * because sendMessage needs httpClient, sessionKey and desKey. pendingRequests is cleared at
     * the end, so any reply to that logout finds no record.
     */
    public void disconnect() {
        if (this.connectionState == ConnState.Connected) {
            FixMessage logout = new FixMessage(RequestType.Logout);
            this.sendMessage(logout, 0);
        }
        Logger.infoFileOnly(TAG, "disconnectG2");
        this.disconnectStream();
        // Fields are blanked to empty strings rather than null; every check here uses isEmpty,
        // which treats both the same.
        this.loginId = "";
        this.clientIp = "";
        this.desKey = null;
        this.sessionToken = "";
        this.sessionKey = "";
        if (this.httpClient != null) {
            this.httpClient.listener = null;
            this.httpClient = null;
        }
        this.loginRequestId = Long.MIN_VALUE;
        this.loginSeq = Integer.MIN_VALUE;
        this.connectionState = ConnState.None;
        this.keepAliveSeconds = Integer.MIN_VALUE;
        this.pendingRequests.clear();
    }

    /**
     * Everything runs under streamLock so that it cannot interleave with sendLoginStream. The
     * reader is stopped through its aborted flag and the worker through its stopped flag, without
     * waiting for either to finish.
     */
    public void disconnectStream() {
        Logger.infoFileOnly(TAG, "disconnectG2Stream");
        Object o = this.streamLock;
        synchronized (o) {
            StreamReader reader = this.streamClient;
            if (reader != null) {
                Logger.info(StreamReader.TAG, "abortStream");
                reader.aborted = true;
                this.streamClient.listener = null;
                this.streamClient = null;
            }
            if (this.recvThread != null) {
                this.recvThread.stopped = true;
            }
            this.recvThread = null;
            this.streamRequestId = Long.MIN_VALUE;
            this.streamTimeout = Integer.MIN_VALUE;
            this.streamState = ConnState.None;
            this.lastStreamActivity = null;
        }
    }

    @Override
    public void onData(long reqId, byte[] content) {
        RequestRecord record = this.findRequest(reqId);
        if (record != null) {
            Logger.infoFileOnly(TAG, "respReq: %s >>> [OK]", record.status);
            // Dispatch by the response type's position in its enum
            switch (record.type.ordinal()) {
                case 1: {
                    this.handleLoginResponse(record, true, content);
                    this.removeRequest(reqId);
                    break;
                }
                case 2: {
                    break;
                }
                case 4:
                case 5:
                case 6: {
                    this.readStreamPayload(content);
                    break;
                }
                default: {
                    this.handleFixResponse(record, true, content, false);
                    this.removeRequest(reqId);
                    break;
                }
            }
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onError(long reqId, int code, String content) {
        ResultCode explicitStatus = ResultCode.None;
        boolean done = false;
        boolean silent = false;
        switch (code) {
            case 600: {
                explicitStatus = ResultCode.ErrInvalidSession;
                done = true;
                break;
            }
            case 601: {
                explicitStatus = ResultCode.ErrStreamEnd;
                done = true;
                break;
            }
            case 602: {
                explicitStatus = ResultCode.ErrInvalidPacket;
                done = true;
                break;
            }
            case -1001: {
                if (reqId == this.streamRequestId) {
                    explicitStatus = ResultCode.ErrStreamTimeout;
                } else {
                    explicitStatus = ResultCode.ErrTimeout;
                }
                done = true;
                silent = true;
                break;
            }
        }
        if (done && explicitStatus != ResultCode.None && this.listener != null) {
            ((NetworkManager) this.listener).onG2LoginResult(Integer.MIN_VALUE, explicitStatus, null);
        }
        RequestRecord record = this.findRequest(reqId);
        if (record != null) {
            Logger.infoFileOnly(TAG, "respReq: %s >>> [FAIL] %s", new Object[]{record.status, content});
            switch (record.type.ordinal()) {
                case 1: {
                    this.handleLoginResponse(record, false, null);
                    break;
                }
                case 2:
                case 4:
                case 5:
                case 6: {
                    break;
                }
                default: {
                    this.handleFixResponse(record, false, null, silent);
                    break;
                }
            }
        }
        this.removeRequest(reqId);
    }

    @Override
    public synchronized void onEvent(long reqId, int code, Object data) {
        // Event 1000 starts a receive worker on the current stream reader's queue only if no
        // worker exists or the last one has finished, so repeated events do not stack threads.
        if (code == 1000) {
            if (this.recvThread == null || this.recvThread.getState() == Thread.State.TERMINATED) {
                if (this.recvThread != null) {
                    this.recvThread.stopped = true;
                }
                this.recvThread = null;
                this.recvThread = new ResponseWorker(this, "RecvQueueThread", this.streamRequestId, this.streamClient.queue);
                this.recvThread.start();
            }
        }
    }

    /**
     * A new random 8-byte salt per call makes the same text encrypt differently each time. The
     * result is the Base64 salt followed directly by the Base64 ciphertext, URL-encoded as a
     * whole. Both the server and readStreamPayload use sessionToken as the password.
     */
    public final String encryptPayload(String raw) {
        byte[] seed = new byte[8];
        Random r = new SecureRandom();
        r.nextBytes(seed);
        byte[] txt = StringUtils.stringToBytes(raw);
        byte[] enc = PbeCipher.encrypt(txt, this.sessionToken, seed, this.packetLimit);
        String send = StringUtils.encodeBase64(seed) + StringUtils.encodeBase64(enc);
        return StringUtils.urlEncode(send);
    }

    /**
     * Ordinals 1 to 4 map to codes; ordinal 4 gives "IH" in the HK region and "IA" elsewhere. Any
     * other ordinal gives "", never null.
     */
    public final String channelCode(PacketKind ch) {
        String chcode = null;
        switch (ch.ordinal()) {
            case 1: {
                chcode = "VP";
                break;
            }
            case 2: {
                chcode = "VT";
                break;
            }
            case 3: {
                chcode = "IH";
                break;
            }
            case 4: {
                chcode = this.region == HeaderKind.HK ? "IH" : "IA";
                break;
            }
        }
        return StringUtils.isEmpty(chcode) ? "" : chcode;
    }

    /**
     * Ordinal 3 gives "ID" here, but configure has no built-in key for it, so that region relies
     * on the configured key.
     */
    public final String regionCode(HeaderKind rg) {
        String rgcode = null;
        switch (rg.ordinal()) {
            case 1: {
                rgcode = "HK";
                break;
            }
            case 2: {
                rgcode = "VN";
                break;
            }
            case 3: {
                rgcode = "ID";
                break;
            }
        }
        return StringUtils.isEmpty(rgcode) ? "" : rgcode;
    }

    /**
     * Ordinals other than 2, 3 and 4 all fall back to "en".
     */
    public final String languageCode(Language lang) {
        String langcode;
        switch (lang.ordinal()) {
            case 2: {
                langcode = "tw";
                break;
            }
            case 3: {
                langcode = "cn";
                break;
            }
            case 4: {
                langcode = "vn";
                break;
            }
            default: {
                langcode = "en";
                break;
            }
        }
        return StringUtils.isEmpty(langcode) ? "" : langcode;
    }

    /**
     * Does nothing for a MIN_VALUE id or sequence. An id that is already tracked is updated in
     * place, and its existing Date object gets the new time instead of being replaced.
     */
    public final void trackRequest(long idIn, int seq, app.g2ff.core.RequestType rtype, RequestType status) {
        if (idIn == Long.MIN_VALUE || seq == Integer.MIN_VALUE) {
            return;
        }
        RequestRecord newRecord = new RequestRecord(idIn, seq, rtype, status);
        Long tmpKey = idIn;
        synchronized (this.pendingRequests) {
            if (this.pendingRequests.containsKey(tmpKey)) {
                RequestRecord oldRecord = (RequestRecord)this.pendingRequests.get(tmpKey);
                oldRecord.sequence = newRecord.sequence;
                oldRecord.type = newRecord.type;
                oldRecord.status = newRecord.status;
                if (!StringUtils.isNullDate(newRecord.time)) {
                    oldRecord.time.setTime(newRecord.time.getTime());
                }
            } else {
                this.pendingRequests.put(tmpKey, newRecord);
            }
        }
    }

    // A reply (onData, onError, the stream's worker from onEvent) can come before its sender tracked the request (sendLogin, sendLoginStream, sendMessage, all synchronized): it waits for the sender.
    public final synchronized RequestRecord findRequest(long idIn) {
        // A MIN_VALUE id or an untracked id gives null.
        if (idIn == Long.MIN_VALUE) {
            return null;
        }
        RequestRecord retvalue = null;
        Long tmpKey = idIn;
        if (this.pendingRequests.containsKey(tmpKey)) {
            retvalue = (RequestRecord)this.pendingRequests.get(tmpKey);
        }
        return retvalue;
    }

    /**
     * Removing a MIN_VALUE id or one that is absent does nothing.
     */
    public final void removeRequest(long idIn) {
        if (idIn == Long.MIN_VALUE) {
            return;
        }
        Long tmpKey = idIn;
        if (this.pendingRequests.containsKey(tmpKey)) {
            this.pendingRequests.remove(tmpKey);
        }
    }

    /**
     * ResultCode.None means no error. Examples: errorCodeText "SEW002" gives ErrInvalidPassword; a
     * Disconnect message whose SM_SYSTEM_CODE is "KO1" gives ErrDuplicate. An unlisted code with
     * SYS_CODE "KO1" gives ErrDuplicate, any other non-empty SYS_CODE gives ErrConnFail, and no
     * SYS_CODE gives None.
     */
    public final ResultCode resolveResultCode(FixMessage message) {
        ResultCode rc = ResultCode.ErrConnFail;
        if (message == null || message.raw == null) {
            rc = ResultCode.ErrInvalidPacket;
        } else if (message.messageType == RequestType.Disconnect) {
            rc = ResultCode.ErrInvalidSession;
            FieldStore content = message.findFirstSection(OrderRequestType.DEFAULT);
            if (content != null && content.contains(FieldKey.SM_SYSTEM_CODE)) {
                String rmCode = content.getStringTrimmed(FieldKey.SM_SYSTEM_CODE, true);
                if (!StringUtils.isEmpty(rmCode) && rmCode.equals("KO1")) {
                    rc = ResultCode.ErrDuplicate;
                }
            }
        } else {
            String rmCode = StringUtils.isEmpty(message.errorCodeText) ? "" : message.errorCodeText;
            switch (rmCode) {
                case "CMM507":
                case "CMM501":
                    rc = ResultCode.None;
                    break;
                case "SEW002":
                    rc = ResultCode.ErrInvalidPassword;
                    break;
                case "SEE509":
                    rc = ResultCode.ErrFrozen;
                    break;
                case "SEE520":
                    rc = ResultCode.ErrDuplicate;
                    break;
                case "SEE505":
                case "SEE506":
                case "SEE517":
                    rc = ResultCode.ErrInvalidSession;
                    break;
                case "SEE502":
                    rc = ResultCode.ErrInvalidUser;
                    break;
                default: {
                    rc = ResultCode.None;
                    FieldStore content = message.findFirstSection(OrderRequestType.DEFAULT);
                    if (content != null && content.contains(FieldKey.SYS_CODE)) {
                        String rmCode2 = content.getStringTrimmed(FieldKey.SYS_CODE, true);
                        if (!StringUtils.isEmpty(rmCode2)) {
                            rc = rmCode2.equals("KO1") ? ResultCode.ErrDuplicate : ResultCode.ErrConnFail;
                        }
                    }
                    break;
                }
            }
        }
        return rc;
    }

    /**
     * FIX replies use the same framing as stream data, so readStreamPayload decodes them. A reply
     * that cannot be parsed becomes an empty message of the record's type. Nothing is delivered
     * unless the session is Connected; when it is, an error result is reported unless eventIn is
     * set, and then the message always goes to onTradeRequest.
     */
    public final void handleFixResponse(RequestRecord recordIn, boolean success, byte[] responseContent, boolean eventIn) {
        FixMessage msg = null;
        if (recordIn == null) {
            return;
        }
        byte[] plain = null;
        if (success) {
            plain = this.readStreamPayload(responseContent);
        }
        String pstr = success ? "EMPTY CONTENT" : "FAIL";
        if (plain != null) {
            // Bodies of 200000 bytes or more are not formatted for the log.
            pstr = (plain.length < 200000) ? MessageFormat.format(StringUtils.bytesToString(plain)) : "<Huge Content>";
        }
        Logger.infoFileOnly(TAG, "respFix: %s >>> %s", recordIn.status, StringUtils.isEmpty(pstr) ? "-" : pstr);
        msg = FixMessageParser.parseMessage(plain);
        ResultCode rc = this.resolveResultCode(msg);
        if (msg == null) {
            msg = new FixMessage(recordIn.status);
        }
        // statusCode carries the caller's sequence number back, so the listener can match the
        // reply to its request.
        msg.statusCode = recordIn.sequence;
        if (!rc.equals(ResultCode.None)) {
            msg.success = false;
        }
        if (this.connectionState == ConnState.Connected) {
            if (!rc.equals(ResultCode.None) && !eventIn && this.listener != null) {
                int sn = msg.statusCode;
                ((NetworkManager) this.listener).onG2LoginResult(sn, rc, msg);
            }
            Date tmpCheck = new Date();
            if (this.listener != null) {
                int sn = msg.statusCode;
                ((NetworkManager) this.listener).onTradeRequest(sn, msg);
            }
        }
    }

    public final void handleLoginResponse(RequestRecord recordIn, boolean success, byte[] responseContent) {
        FixMessage msg = null;
        byte[] plain = null;
        String pstr = "";
        if (success && responseContent != null && responseContent.length != 0) {
            byte[] raw = StringUtils.base64Decode(responseContent);
            SecretKey secretKey = this.desKey;
            try {
                Cipher desCipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                // Mode 2 is Cipher.DECRYPT_MODE.
                desCipher.init(2, secretKey);
                plain = desCipher.doFinal(raw);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (this.region == HeaderKind.VN) {
                plain = StringUtils.base64Decode(plain);
            }
        }
        pstr = MessageFormat.format(StringUtils.bytesToString(plain));
        String rawBytes = (responseContent != null) ? String.valueOf(responseContent.length) : "-";
        String encryptBytes = (plain != null) ? String.valueOf(plain.length) : "-";
        Logger.infoFileOnly(TAG, "respLogin: %s >>> [%s|%s|%s] %s", recordIn.status, rawBytes, encryptBytes, success ? "T" : "F", StringUtils.isEmpty(pstr) ? "-" : pstr);
        Logger.debug(TAG, "respLogin: %s", (plain != null) ? "/" : (success ? "Empty Login Content" : "Login Fail"));
        if (this.region == HeaderKind.HK) {
            // HK login data is a '|' separated list of "code^value" pairs
            if (plain != null && plain.length != 0) {
                FieldStore store = new FieldStore();
                int start = 0;
                do {
                    // Example: "12^ABC|7^1" splits into "12^ABC" and "7^1"; each code is looked up
                    // in FieldKey.byCode, and codes with no key are dropped. Empty segments such
                    // as "||" are skipped because end equals start, and a missing final '|' makes
                    // end the array length, which ends the loop.
                    int end = StringUtils.indexOfFrom(plain, (byte) 124, start);
                    if (end == -1) {
                        end = plain.length;
                    }
                    if (end > start && end <= plain.length) {
                        byte[] pair = StringUtils.subBytes(plain, start, end - start);
                        int sep = StringUtils.indexOf(pair, (byte) 94);
                        if (sep != -1) {
                            String keyText = StringUtils.bytesToStringRange(pair, 0, sep);
                            byte[] value = StringUtils.subBytes(pair, sep + 1, pair.length - sep - 1);
                            int keyCode = StringUtils.parseInt(keyText);
                            SparseArray byCode = FieldKey.byCode;
                            FieldKey noneKey = FieldKey.None;
                            FieldKey fieldKey = (FieldKey) byCode.get(keyCode, noneKey);
                            if (fieldKey != null && !fieldKey.equals(noneKey)) {
                                store.putBytes(fieldKey, value);
                            }
                        } else {
                            Logger.warning(FixMessageParser.TAG, "LoginData Pair Problem: %s", StringUtils.bytesToString(pair));
                        }
                    }
                    start = end + 1;
                } while (start > 0 && start < plain.length);
                Channel section = new Channel(OrderRequestType.DEFAULT);
                section.add(store, false);
                msg = new FixMessage();
                msg.raw = plain.clone();
                msg.addBlock(section);
                String rawText = StringUtils.bytesToString(msg.raw);
                String logText = rawText != null ? MessageFormat.format(rawText) : "ExtractFAIL";
                Logger.debug(FixMessageParser.TAG, logText);
                // RETURN_STATUS is read as a boolean that defaults to false, so a missing or
                // unreadable status counts as failure.
                if (store.hasReturnFields()) {
                    msg.success = StringUtils.parseBoolean(store.getStringTrimmed(FieldKey.RETURN_STATUS, true), false);
                    msg.errorCodeText = store.getStringTrimmed(FieldKey.RETURN_ERROR_CODE, true);
                    msg.errorMessage = store.getString(FieldKey.RETURN_ERROR_MSG);
                }
                if (msg.messageType == RequestType.None) {
                    msg.messageType = RequestType.Login;
                }
            } else {
                msg = null;
            }
        } else {
            msg = FixMessageParser.parseMessage(plain);
        }
        FieldStore content = null;
        if (msg != null) {
            content = msg.findFirstSection(OrderRequestType.DEFAULT);
        }
        ResultCode rc = this.resolveResultCode(msg);
        String otpstr = null;
        if (msg != null && content != null) {
            // VN uses its own OTP flag field.
            FieldKey otpFlag = (this.region == HeaderKind.VN) ? FieldKey.OTP_LOGIN_FLAG_VN : FieldKey.OTP_LOGIN_FLAG;
            otpstr = content.contains(otpFlag) ? content.getStringTrimmed(otpFlag, true) : null;
            // On success the token becomes sessionKey plus loginId; for example "S1" and "u9" give
            // "S1u9", the password for every later PbeCipher call.
            if (msg.success && content.contains(FieldKey.SESSION_KEY)) {
                this.sessionKey = content.getStringTrimmed(FieldKey.SESSION_KEY, true);
                this.sessionToken = this.sessionKey + this.loginId;
                this.connectionState = ConnState.Connected;
                rc = ResultCode.LoginSuccess;
                this.keepAliveSeconds = 60;
            } else if (!StringUtils.isEmpty(otpstr) && !otpstr.equals("0")) {
                msg.messageType = RequestType.LoginOTP;
                rc = msg.success ? ResultCode.LoginOTPNeed : ResultCode.ErrInvalidOTP;
            }
            msg.statusCode = recordIn.sequence;
        }
        // Generic outcomes, including a missing or unparsable reply, become ErrLoginFail. Specific
        // ones such as ErrInvalidPassword, ErrDuplicate, ErrInvalidUser and the OTP results pass
        // through unchanged.
        if (rc == ResultCode.None || rc == ResultCode.ErrInvalidPacket || rc == ResultCode.ErrInvalidSession || rc == ResultCode.ErrConnFail || rc == ResultCode.ErrFrozen) {
            rc = ResultCode.ErrLoginFail;
        }
        if (this.listener != null) {
            // Without a message the listener gets a MIN_VALUE sequence.
            int sn = (msg != null) ? msg.statusCode : Integer.MIN_VALUE;
            // The accepted login's reply (client id, accounts) goes to the trade handler as the stream's replies do.
            if (rc == ResultCode.LoginSuccess)
                ((NetworkManager) this.listener).onTradeRequest(sn, msg);
            ((NetworkManager) this.listener).onG2LoginResult(sn, rc, msg);
        }
    }

    // Layout: encrypted flag, total length, optional 8-byte salt, then length-prefixed chunks
    public final byte[] readStreamPayload(byte[] responseContent) {
        byte[] decrypted = null;
        // More than 5 bytes are required: the one-byte flag, the four-byte big-endian length and
        // at least one more byte.
        if (responseContent != null && responseContent.length > 5) {
            boolean encrypted = false;
            int dataLen = 0;
            byte[] salt = new byte[8];
            try {
                ByteArrayInputStream inStream = new ByteArrayInputStream(responseContent);
                DataInputStream dataStream = new DataInputStream(inStream);
                encrypted = dataStream.readBoolean();
                dataLen = dataStream.readInt();
                // The salt is read only when the body is longer than 13 bytes, which is the flag,
                // length and salt together; otherwise encrypted chunks are decrypted with an
                // all-zero salt array.
                if (encrypted && responseContent.length > 13) {
                    dataStream.read(salt, 0, salt.length);
                }
                byte[] tmpResult = null;
                if (dataLen > 0) {
                    boolean readingSuccess = false;
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    while (true) {
                        // Four or fewer remaining bytes count as a clean end, so that many
                        // trailing bytes are ignored.
                        if (dataStream.available() <= 4) {
                            readingSuccess = true;
                            break;
                        }
                        int canRead = dataStream.readInt();
                        // A zero or negative chunk length, or one longer than what remains, ends
                        // reading as a failure.
                        if (canRead <= 0 || dataStream.available() < canRead) {
                            break;
                        }
                        byte[] bsRead = new byte[canRead];
                        int ok = dataStream.read(bsRead, 0, bsRead.length);
                        if (ok <= 0) {
                            continue;
                        }
                        byte[] pl = bsRead;
                        if (encrypted) {
                            pl = PbeCipher.decrypt(bsRead, sessionToken, salt, this.packetLimit);
                        }
                        if (pl == null) {
                            break;
                        }
                        outStream.write(pl, 0, pl.length);
                    }
                    if (readingSuccess) {
                        tmpResult = outStream.toByteArray();
                    }
                    outStream.reset();
                }
                // A declared length of zero or less always yields null, as does a total that
                // differs from it.
                if (tmpResult != null && tmpResult.length == dataLen) {
                    decrypted = tmpResult;
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return decrypted;
    }

    /** Device details NetworkManager sets when it creates the trade session. */
    public String deviceId = null;
    public String deviceModel = null;
    public String clientChannel = null;
}
