/*
 * Coordinates the app's network sessions: the info, free info and CCOG quote streams, the trade
 * session client and its stream, the G2FF gateway controller, and a web client that fetches
 * configuration files. Outgoing calls build a request, register it under an id from
 * allocateRequestId in SessionState's order map, and then send it. Callbacks from the clients turn
 * results into ConnectionState changes on SessionState, report a LoginStatus to the LoginListener,
 * and push packets onto TaskQueues for other threads. Each session and each config file has its
 * own state field, and most request methods check that state first. A call made while a file is
 * loading or loaded therefore does nothing unless it is forced.
 */
package app.trade.sync;

import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.broker.Broker;
import app.broker.FeedListener;
import app.broker.FeedLoader;
import app.cache.request.BaseRequest;
import app.cache.request.RequestBase;
import app.compat.StringUtils;
import app.common.ValueUtils;
import app.common.language.Language;
import app.net2.DataRecord;
import app.common.stock.Listener;
import app.common.stock.QuoteClient;
import app.common.stock.QuoteRequestThread;
import app.common.stock.ResultCode;
import app.order.OrderItem;
import app.common.web.WebClient;
import app.common.web.WebResponseListener;
import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;
import app.config.loader.BrokerListManager;
import app.config.loader.TaskQueues;
import app.config.loader.TickSizeTable;
import app.config.loader.UrlBuilder;
import app.config.loader.UrlBuilder;
import app.field.AppScreen;
import app.field.ClientApp;
import app.field.ConnectionState;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.DialogType;
import app.field.Exchange;
import app.field.MarketCode;
import app.field.ModuleType;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.SubscribeType;
import app.field.UrlKey;
import app.field.VnSubscribeType;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.g2ff.core.SessionCallback;
import app.g2ff.core.SessionClient;
import app.g2ff.core.PacketKind;
import app.g2ff.core.HeaderKind;
import app.g2ff.ctrl.ChannelType;
import app.g2ff.ctrl.MessageParser;
import app.g2ff.ctrl.GatewayController;
import app.g2ff.ctrl.G2ffListener;
import app.g2ff.ctrl.Region;
import app.trade.enums.Message;
import app.logging.AppenderRegistry;
import app.logging.LogLevel;
import app.logging.LogScope;
import app.logging.Logger;
import app.model2.Market;
import app.model2.Shortcut;
import app.model2.Coordinate;
import app.data.context.Allowance;
import app.render.util.ChartHelpers;
import app.trade.cache.Channel;
import app.trade.cache.FieldKey;
import app.trade.cache.FieldStore;
import app.trade.cache.FixMessage;
import app.trade.cache.OrderRequestType;
import app.trade.cache.RequestType;
import app.ui.BaseApplication;
import app.ui.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Coordinates the web client, the quote streams and the trade gateway sessions,
 * loads the configuration files and publishes connection states.
 */
public class NetworkManager implements ItemCallback, Listener, SessionCallback,
        WebResponseListener, FeedListener, G2ffListener {

    /**
     * Application object. The constructor reads dataSync and userInfo from it, and the login
     * callbacks use its login-info holders and timers.
     */
    public BaseApplication appState = null;
    /** Carries the snapshot refresh messages to the pages that subscribe to them. */
    public final app.eventbus.EventAggregator eventBus = new app.eventbus.EventAggregatorImpl();
    /**
     * Permission helper taken from appState.dataSync. sendRequest, onQuoteData and the login
     * callbacks read the snapshot-pack and permission flags from it.
     */
    public PermissionManager settings = null;
    /**
     * Shared session singleton. It holds each ConnectionState field, each notified under its own
     * DataKey: A for trade requests, B for the trade stream, C for G2FF, D for info, E for free
     * info and F for CCOG, with G onward used for config files. It also holds the order map keyed
     * by request id and the quota counters.
     */
    public SessionState connStatus = null;
    /**
     * Settings singleton that supplies region, platform, layout, screen, language and network
     * type. Almost every branch in this class depends on these values.
     */
    public AppSettings config = null;
    /**
     * Feed loader whose FeedListener callbacks come back to this object. requestBrokerList clears
     * its cache on a forced reload.
     */
    public FeedLoader dataFeed = null;
    /**
     * Paid info quote stream. It is null until set up and is set back to null by the info logout
     * methods, so callers test it before each use.
     */
    public QuoteClient infoStream = null;
    /**
     * Free info stream, which sendRequest uses only on the TCAPP platform when infoStream is null.
     */
    public QuoteClient freeInfoStream = null;
    /**
     * CCOG stream. logoutCcogInfoStream logs it out but keeps the reference; only finalize sets it
     * to null.
     */
    public QuoteClient ccogInfoStream = null;
    /**
     * Trade session client, built by setupG2Stream and dropped by releaseG2Stream. sendG2Request
     * returns false while it is null.
     */
    public SessionClient g2Stream = null;
    /**
     * G2FF gateway controller, created by setupG2ff and torn down by logoutG2ff or resetG2ff.
     */
    public GatewayController g2ffStream = null;
    /**
     * Sends every HTTP config request and delivers replies through WebResponseListener. It is
     * created in initInfoFeed.
     */
    public WebClient webClient = null;
    public UrlBuilder urls = null;
    /**
     * Task queues shared with the processing threads, taken from appState.userInfo. Producers here
     * call put and then notify the matching DataKey.
     */
    public TaskQueues queues = null;
    public BrokerListManager brokerList = null;
    /**
     * Tick size table. A successful G2FF login in Vietnam rewrites its FUTURES entries.
     */
    public TickSizeTable quoteCache = TickSizeTable.getInstance();
    /**
     * Source of request ids. Its attempts field holds the last id handed out, and the object is
     * the lock that allocateRequestId holds.
     */
    public RetryCounter seqGen = new RetryCounter(this);
    /**
     * Ids of the login requests in flight, or Integer.MIN_VALUE when there is none.
     * allocateRequestId skips any value held in these fields, so an ordinary request never takes a
     * login's id. The logout methods reset them so the id can be reused.
     */
    public int g2ReqId = Integer.MIN_VALUE;
    public int g2StreamReqId = Integer.MIN_VALUE;
    public int infoReqId = Integer.MIN_VALUE;
    public int ccogReqId = Integer.MIN_VALUE;
    public int freeInfoReqId = Integer.MIN_VALUE;
    public StockCache stockCache;
    public PortfolioCache settingsHolder;
    /**
     * Both flags are set from config.region in the constructor. quoteOnly becomes true only for
     * HK, which stops requestSystemParams and makes a trade login fail when there is no quote
     * server.
     */
    public boolean isVietnam;
    public boolean quoteOnly = true;

    /**
     * Passed as the data-source type in the single-value subscribe calls of sendRequest.
     */
    public final static Integer infoReqType = Integer.valueOf(1385);
    /**
     * The only entry of the port list sent with the MAIN.HKG command in sendPostInfoLoginRequests.
     */
    public final static Integer httpsPort = Integer.valueOf(443);
    /**
     * Static flag shared by all instances. When set, info failures log sessions out directly, and
     * sendPostInfoLoginRequests uses the local profile ids.
     */
    public static boolean localMode;
    /**
     * Receives every LoginStatus report. It may be null, and each report checks for that first.
     */
    public LoginListener listener;
    /**
     * Raw list of BatchRequest, guarded by synchronizing on the list itself. sendRequest fills it
     * while CCOG is not connected, a CCOG login success drains it, and the logout methods clear
     * it.
     */
    public final ArrayList pendingCcogRequests = new ArrayList();

    /**
     * Creates the coordinator, binds the shared singletons, sets up the web client
     * and subscribes to language and network type changes.
     */
    public NetworkManager() {
        super();
        // appState and settings are assigned in one expression. The application context is cast to
        // BaseApplication and its dataSync becomes settings; a context of another type throws
        // ClassCastException here.
        settings = (appState = (BaseApplication) BaseApplication.appContext).dataSync;
        connStatus = SessionState.getInstance();
        config = AppSettings.getInstance();
        stockCache = StockCache.getInstance();
        settingsHolder = PortfolioCache.getInstance();
        urls = UrlBuilder.getInstance();
        brokerList = BrokerListManager.getInstance();
        // queues is the same TaskQueues object that logoutTrade and onQuoteData later fetch again
        // through appState.userInfo.
        queues = appState.userInfo;

        // dataFeed is always null at this point because of its field initializer, so a loader is
        // always created here. The matching check in initInfoFeed then finds it set.
        if (dataFeed == null) {
            dataFeed = new FeedLoader();
            dataFeed.listener = this;
        }

        Country region = config.region;
        // Both flags are derived once. A region change made later does not update them, while most
        // other methods read config.region directly.
        quoteOnly = (region == Country.HK);
        isVietnam = (region == Country.VN);

        // The web client must exist before any request method runs, because sendWebMsg calls
        // webClient.send without a null check.
        initInfoFeed();

        AppenderRegistry.registerTag(SessionClient.class.getSimpleName(), "G2F", false);
        AppenderRegistry.registerTag(GatewayController.class.getSimpleName(), "G2FF", false);
        // Changes to language and network type come back through onItemClicked.
        config.subscribe(this, DataKey.CurrLang);
        config.subscribe(this, DataKey.CurrNetworkType);
    }

    /**
     * Logs out of the trade stream but keeps the session client. The return value is true whenever
     * a session client exists, even if the stream was not connected. The stream is told to
     * disconnect only in the Connected state. pause leaves state B Disconnected; exit leaves it
     * End. Subscribers are notified only when B actually changes.
     */
    public boolean logoutG2StreamIfOpen(boolean pause) {
        boolean result = false;

        if (g2Stream != null) {
            Logger.infoFileOnly("NetworkMgr", "logout G2Stream(%s)...", pause ? "Pause" : "Exit");
            result = true;
            if (connStatus.connStateB == ConnectionState.Connected) {
                g2Stream.disconnectStream();
            }
        }

        // Clearing the id lets allocateRequestId hand this number out again.
        g2StreamReqId = Integer.MIN_VALUE;

        ConnectionState targetState = pause ? ConnectionState.Disconnected : ConnectionState.End;
        if (connStatus.connStateB != targetState) {
            connStatus.connStateB = targetState;
            connStatus.notifySubscribers(DataKey.TradeConnStatus);
        }
        return result;
    }

    /**
     * Full trade logout. The listener is cleared first so the closing session no longer reports to
     * this object. Afterwards both the request session (A) and the stream (B) end in the End
     * state, and both login ids are freed.
     */
    public void logoutTrade() {
        if (g2Stream != null) {
            Logger.infoFileOnly("NetworkMgr", "logout G2");
            g2Stream.listener = null;
            g2Stream.disconnectStream();
            g2Stream.disconnect();
        }

        releaseG2Stream();

        TaskQueues taskQueues = appState.userInfo;
        // Pending quote packets from the trade side are dropped. Their processing queue is
        // notified only if something was removed.
        if (taskQueues.quoteQueue.size() > 0) {
            taskQueues.quoteQueue.clear();
            taskQueues.notifySubscribers(DataKey.G3BProcessQueue);
        }

        g2StreamReqId = Integer.MIN_VALUE;
        g2ReqId = Integer.MIN_VALUE;

        if (connStatus.connStateA != ConnectionState.End) {
            connStatus.connStateA = ConnectionState.End;
            connStatus.notifySubscribers(DataKey.TradeReqStatus);
        }

        if (connStatus.connStateB != ConnectionState.End) {
            connStatus.connStateB = ConnectionState.End;
            connStatus.notifySubscribers(DataKey.TradeConnStatus);
        }
    }

    /**
     * Runs only while info state D is not Disconnected, so an End state still passes. Unlike
     * logoutInfo, it leaves infoReqId, the package id and dbSid untouched. It resets the
     * SI_InfoSCS server date and time to now and empties both the alert and log queues.
     */
    public void logoutInfoStream() {
        if (connStatus.connStateD != ConnectionState.Disconnected) {
            if (infoStream != null) {
                Logger.infoFileOnly("NetworkMgr", "logout InfoStream");
                infoStream.listener = null;
                infoStream.logout();
                infoStream = null;
            }

            if (connStatus.connStateD != ConnectionState.Disconnected) {
                connStatus.connStateD = ConnectionState.Disconnected;
                connStatus.notifySubscribers(DataKey.InfoConnStatus);
            }

            Market marketInfo = connStatus.getStock("SI_InfoSCS");
            if (marketInfo != null) {
                marketInfo.setSrvDate(StringUtils.nowDate());
                marketInfo.setSrvTime(StringUtils.nowDate());
            }

            if (queues.alertQueue.size() > 0) {
                queues.alertQueue.clear();
                queues.notifySubscribers(DataKey.InfoProcessQueue);
            }

            if (queues.logQueue.size() > 0) {
                queues.logQueue.clear();
                queues.notifySubscribers(DataKey.InfoSendQueue);
            }
        }
    }

    /**
     * Pause versus exit. On pause the stream is closed and state D becomes Disconnected, but the
     * package id, dbSid and trade periods are kept for the next login. On exit those are reset too
     * and D becomes End.
     */
    public void logoutInfo(boolean pause) {
        if (infoStream != null) {
            Logger.infoFileOnly("NetworkMgr", "logout InfoStream(%s)...", pause ? "Pause" : "Exit");

            if (infoStream != null) {
                infoStream.listener = null;
                infoStream.logout();
                infoStream = null;
            }

            infoReqId = Integer.MIN_VALUE;
        }

        // Only on exit: the SI_InfoSCS clock is reset, the package id is set back to
        // Integer.MIN_VALUE, dbSid is cleared and both trade periods are cleared.
        if (!pause) {
            Market marketInfo = connStatus.getStock("SI_InfoSCS");
            if (marketInfo != null) {
                marketInfo.setSrvDate(StringUtils.nowDate());
                marketInfo.setSrvTime(StringUtils.nowDate());
            }
            connStatus.infoPackageId = Integer.MIN_VALUE;
            connStatus.dbSid = null;
            connStatus.setTradePeriods(Integer.MIN_VALUE, Integer.MIN_VALUE, true);
        }

        ConnectionState targetState = pause ? ConnectionState.Disconnected : ConnectionState.End;
        if (connStatus.connStateD != targetState) {
            connStatus.connStateD = targetState;
            connStatus.notifySubscribers(DataKey.InfoConnStatus);
        }
    }

    /**
     * Subscribes the infobar to the index codes that settings reports. It sends nothing when that
     * list is empty.
     */
    public final void sendInfobarList() {
        ArrayList itemList = settings.getIndexCodes();
        if (itemList.size() == 0) {
            return;
        }

        RequestBase requestBase = new RequestBase(DeepLinkTarget.Infobar);
        requestBase.priority = DialogType.Infobar.value;
        requestBase.flags = UrlKey.Main;
        // The request goes through sendRequest, which registers it and routes each symbol by
        // exchange.
        requestBase.setValues(itemList, true);
        sendRequest(requestBase);
    }

    /**
     * Requests the index list shown in the TCAPP infobar. The HK indices follow the
     * realtime permission, the others use fixed delay modes.
     */
    public final void requestIndexList() {
        QuoteDelayMode realtime = QuoteDelayMode.Realtime;
        QuoteDelayMode delayed = QuoteDelayMode.Delay;
        ArrayList indexList = new ArrayList();
        // Only the three HK indices follow the realtime permission. For example, without HK
        // realtime they are formatted with Delay, while the three realtime symbols below stay
        // Realtime in every case.
        QuoteDelayMode hkDel = appState.dataSync.hasHkRealtime() ? realtime : delayed;

        indexList.add(StockHelper.formatSymbol(".HSCC", Exchange.None, hkDel));
        indexList.add(StockHelper.formatSymbol(".HSCE", Exchange.None, hkDel));
        indexList.add(StockHelper.formatSymbol(".HSI", Exchange.None, hkDel));

        indexList.add(StockHelper.formatSymbol("/.CSI300", Exchange.None, delayed));
        indexList.add(StockHelper.formatSymbol(".SSEC", Exchange.None, delayed));
        indexList.add(StockHelper.formatSymbol(".SSEA", Exchange.None, delayed));
        indexList.add(StockHelper.formatSymbol(".CHINEXTP", Exchange.None, realtime));
        indexList.add(StockHelper.formatSymbol(".SZS100", Exchange.None, realtime));
        indexList.add(StockHelper.formatSymbol(".SZSC1", Exchange.None, realtime));

        indexList.add(StockHelper.formatSymbol("SPY.N", Exchange.None, delayed));
        indexList.add(StockHelper.formatSymbol("DIA.N", Exchange.None, delayed));
        indexList.add(StockHelper.formatSymbol("/.IXIC", Exchange.None, delayed));
        // The request is routed by sendRequest; for IndexList with a Main flag,
        // isSnapshotSupported would pick the single first-value path.
        RequestBase requestBase = new RequestBase(DeepLinkTarget.IndexList, ScreenMode.None);
        requestBase.priority = DialogType.Infobar.value;
        requestBase.setValues(indexList, true);
        sendRequest(requestBase);
    }

    /**
     * Starts loading the broker list and broker logos. On a forced reload the cached
     * feed, the trade server list and the broker list are reset first.
     */
    public void requestBrokerList(boolean pause) {
        String brokerListFile = null;
        String brokerLogoDir;

        // The parameter acts as a forced reload. It clears the feed cache and the broker entries,
        // and in the Trade layout it also resets the URL builder, before the background task
        // starts.
        if (pause) {
            dataFeed.clearCache();
            if (config.layoutType == ModuleType.Trade) {
                this.urls.reset(true, true);
            }
            brokerList.clearEntries();
        }

        // When filesPath is empty, both paths stay null and the background task receives nulls.
        if (!StringUtils.isNullOrEmpty(config.filesPath)) {
            brokerListFile = StringUtils.concat(config.filesPath, "BrokerList.xml");
            brokerLogoDir = StringUtils.concat(config.filesPath, "BrokerLogo");
        } else {
            brokerLogoDir = null;
        }

        // Loading runs off the calling thread. The result arrives later through
        // onBrokerListResult.
        StockHelper.runInBackground(new BrokerListTask(this, brokerListFile, brokerLogoDir), Integer.MIN_VALUE);
    }

    /**
     * Requests the disclaimer page of the current info package.
     */
    public final void requestDisclaimer() {
        RequestBase requestBase = new RequestBase();
        requestBase.priority = DialogType.DataMgr.value;
        requestBase.flags = UrlKey.Url_Disclaimer;

        UrlBuilder urls = this.urls;
        StringBuilder url = new StringBuilder();
        String host = urls.brokerHost;
        // Without a broker host the URL stays empty, and the request is still passed to sendWebMsg
        // with an empty title.
        if (!StringUtils.isNullOrEmpty(host)) {
            url.append(String.format(Locale.US, "%s://%s/%s?", new Object[] {
                "http",
                host,
                "iphone/disclaimer.asp"
            }));
            // The package id comes from the shared session state. After an info exit it is
            // Integer.MIN_VALUE, which is formatted as that number.
            url.append(String.format(Locale.US, "package=%d", new Object[] {
                Integer.valueOf(UrlBuilder.sessionState.infoPackageId)
            }));
        }

        requestBase.title = url.toString();
        sendWebMsg(requestBase);
    }

    /**
     * Routes a quote subscription to the info stream, the free info stream or the
     * CCOG stream. Screen-wide requests subscribe once by their first value; symbol
     * lists are split by exchange. CCOG requests are queued while the CCOG stream
     * is not connected. Successful snapshot requests are added to the quota.
     */
    public void sendRequest(RequestBase requestBase) {
        Integer dataSourceType = infoReqType;
        ClientApp platformType = ClientApp.TCAPP;
        if (requestBase == null) {
            return;
        }

        // The request is registered in the order map before routing, so onQuoteData can look it up
        // by the id returned in each packet. It stays registered even when no stream sends it.
        int requestId = allocateRequestId(requestBase);
        boolean packSnap = settings.isPackSnap();
        // Snapshot mode applies either to every request when the user's pack is a snapshot pack,
        // or to a single request flagged MainSnap.
        boolean snapShot = packSnap || requestBase.flags == UrlKey.MainSnap;
        String firstValue = requestBase.getFirstValue();
        boolean result = false;
        ArrayList ccogSymbols = new ArrayList();
        ArrayList hkSymbols = new ArrayList();

        // Partition symbols by exchange: SZSE/SSE/CCOG go down the CCOG group channel,
        // everything else goes down the primary channel.
        if (requestBase.values.size() > 0) {
            // Empty entries are skipped. A symbol starting with "CCOG-" goes to the CCOG list
            // whatever exchange StockHelper reports for it.
            for (String symbolString : (ArrayList<String>) requestBase.values) {
                if (StringUtils.isNullOrEmpty(symbolString)) {
                    continue;
                }

                Exchange symbolExchange = StockHelper.getExchange(symbolString);
                if (symbolExchange == Exchange.SZSE || symbolExchange == Exchange.SSE
                    || symbolString.startsWith("CCOG-")) {
                    ccogSymbols.add(symbolString);
                } else {
                    hkSymbols.add(symbolString);
                }
            }
        }

        int subTypePrimary;

        // For the five screen and key pairs that isSnapshotSupported accepts, only the first value
        // is subscribed and the split lists are ignored. A null or empty first value sends
        // nothing.
        if (isSnapshotSupported(requestBase.kind, requestBase.flags)) {
            // Screen-wide requests subscribe once by the first value.
            if (StringUtils.isNullOrEmpty(firstValue)) {
                result = false;
            } else {
                subTypePrimary = resolveSubscribeType(firstValue, requestBase.kind, requestBase.flags, snapShot);
                // infoStream has priority. The free stream is used only when infoStream is null
                // and the platform is TCAPP; otherwise result stays false.
                if (infoStream != null) {
                    result = infoStream.subscribe(firstValue, dataSourceType, subTypePrimary, requestId, snapShot);
                } else if (config.platform != platformType) {
                    result = false;
                } else if (freeInfoStream != null) {
                    result = freeInfoStream.subscribe(firstValue, dataSourceType, subTypePrimary, requestId, snapShot);
                }
            }
        } else {
            if (hkSymbols.size() > 0) {
                // The subscribe type of the whole primary list comes from its first symbol. For
                // example, with a free first symbol a snapshot watchlist on HK resolves to
                // Watchlist rather than SnapWatchlist.
                subTypePrimary = resolveSubscribeType((String)hkSymbols.get(0), requestBase.kind, requestBase.flags, snapShot);
                if (infoStream != null) {
                    result = infoStream.subscribeList(hkSymbols, subTypePrimary, requestId, snapShot);
                } else if (config.platform != platformType) {
                    result = false;
                } else if (freeInfoStream != null) {
                    result = freeInfoStream.subscribeList(hkSymbols, subTypePrimary, requestId, snapShot);
                }
            }

            if (ccogSymbols.size() > 0) {
                subTypePrimary = resolveSubscribeType((String)ccogSymbols.get(0), requestBase.kind, requestBase.flags, snapShot);

                // With CCOG info enabled, CCOG symbols wait in pendingCcogRequests until state F
                // is Connected. They are sent from onQuoteStatus once the CCOG login succeeds.
                if (connStatus.enableCCOGInfo) {
                    if (ccogInfoStream != null && connStatus.connStateF == ConnectionState.Connected) {
                        ccogInfoStream.subscribeList(ccogSymbols, subTypePrimary, requestId, snapShot);
                    } else {
                        synchronized(this.pendingCcogRequests) {
                            this.pendingCcogRequests.add(new BatchRequest(this, ccogSymbols, subTypePrimary, requestId, snapShot));
                        }
                    }
                } else {
                    // With CCOG info disabled, these symbols fall back to the primary streams
                    // under the same stream priority as above.
                    if (infoStream != null) {
                        infoStream.subscribeList(ccogSymbols, subTypePrimary, requestId, snapShot);
                    } else if (config.platform == platformType && freeInfoStream != null) {
                        freeInfoStream.subscribeList(ccogSymbols, subTypePrimary, requestId, snapShot);
                    }
                }
            }
        }

        // Quota is charged only when result is true, and CCOG subscriptions never set result. The
        // first primary symbol must also be non-free. For example, with refCount 3 and used 5 the
        // new value is 8; with used -1 it is 3, because a negative count is treated as 0.
        if (snapShot && result) {
            int chargeCount = requestBase.refCount;
            if (chargeCount > 0 && hkSymbols.size() > 0 && !StockHelper.isFreeSymbol((String)hkSymbols.get(0))) {
                Allowance quota = connStatus.dayOrderLock;
                int dealCount = quota.used;
                quota.setUsed(chargeCount + (dealCount > 0 ? dealCount : 0));
            }
        }
    }

    /**
     * Requests the stock list of a watchlist group from the broker host.
     */
    public final void requestWatchlist(String groupId) {
        RequestBase requestBase = new RequestBase();
        requestBase.priority = DialogType.DataMgr.value;
        requestBase.flags = UrlKey.Url_LoadWatchlist;
        requestBase.group = groupId;

        UrlBuilder urls = this.urls;
        StringBuilder url = new StringBuilder();
        String host = urls.brokerHost;
        String dbUid = UrlBuilder.sessionState.dbUid;
        String dbSid = UrlBuilder.sessionState.dbSid;
        // All four values are required; if any is missing the title is empty. The group id is
        // URL-encoded before being appended.
        if (!StringUtils.isNullOrEmpty(host) && !StringUtils.isNullOrEmpty(dbUid)
            && !StringUtils.isNullOrEmpty(dbSid) && !StringUtils.isNullOrEmpty(groupId))
        {
            url.append(String.format(Locale.US, "%s://%s/%s?", new Object[] {
                "http", host, "dbasp/stock_list.asp"}));
            url.append(String.format(Locale.US, "DBUid=%s", new Object[] {dbUid}));
            url.append(String.format(Locale.US, "&DBSid=%s", new Object[] {dbSid}));
            url.append(String.format(Locale.US, "&grp=%s", new Object[] {StringUtils.urlEncode(groupId)}));
        }

        requestBase.title = url.toString();
        sendWebMsg(requestBase);
    }

    /**
     * Requests the configuration files of the current region. Each file has its own
     * status; a file is requested only while its status is disconnected, and a
     * forced reload turns connected files back to disconnected first.
     */
    public void requestConfigs(boolean force) {

        ModuleType trade = ModuleType.Trade;
        ConnectionState connecting = ConnectionState.Connecting;
        ConnectionState connected = ConnectionState.Connected;
        ConnectionState disconnected = ConnectionState.Disconnected;

        boolean isVNEndPoint = false;
        boolean isVN = false;
        RequestBase requestBase = null;
        isVN = (config.region == Country.VN);

        // Each config file follows the same pattern. force turns only a Connected file back to
        // Disconnected, and only a Disconnected file is requested. The file then moves to
        // Connecting with a notification, and drops back to Disconnected if sendWebMsg fails. For
        // example, a file in Connecting is skipped even when forced.
        if (force && connStatus.connStateG == connected) {
            connStatus.connStateG = disconnected;
        }

        if (connStatus.connStateG == disconnected) {
            if (connStatus.connStateG != connecting) {
                connStatus.connStateG = connecting;
                connStatus.notifySubscribers(DataKey.CfgInfoStatus);
            }
            requestBase = new RequestBase();
            // Vietnam and other regions use different main config URLs and keys, so the reply
            // handler can tell which file arrived.
            requestBase.title = isVN ? this.urls.appMainConfigUrl() : this.urls.mainConfigUrl();
            requestBase.flags = isVN ? UrlKey.Url_VNInfoCfg : UrlKey.Url_HKInfoCfg;
            if (!sendWebMsg(requestBase) && connStatus.connStateG != disconnected) {
                connStatus.connStateG = disconnected;
                connStatus.notifySubscribers(DataKey.CfgInfoStatus);
            }
        }

        // Same value as isVN. The trade config file (state K) is requested for every region.
        isVNEndPoint = config.region == Country.VN;
        if (force && connStatus.connStateK == connected) {
            connStatus.connStateK = disconnected;
        }

        if (connStatus.connStateK == disconnected) {
            if (connStatus.connStateK != connecting) {
                connStatus.connStateK = connecting;
                connStatus.notifySubscribers(DataKey.CfgInfoTRStatus);
            }
            requestBase = new RequestBase();
            requestBase.title = isVNEndPoint ? this.urls.appTradeConfigUrl() : this.urls.tradeConfigUrl();
            requestBase.flags = UrlKey.Url_TRCfg;
            if (!sendWebMsg(requestBase) && connStatus.connStateK != disconnected) {
                connStatus.connStateK = disconnected;
                connStatus.notifySubscribers(DataKey.CfgInfoTRStatus);
            }
        }

        // Only HK and VN request more files. Any other region gets just the main and trade configs
        // above.
        switch (config.region) {
        case HK: {
            // The broker list is loaded only when the HK trade or info permission is present and
            // no entries are cached. force passes through as the reload flag.
            if (settings.isHkTradeOrInfo() && !brokerList.hasEntries()) {
                this.requestBrokerList(force);
            }

            if (config.layoutType == trade) {
                // The trade server config needs a broker id, and also needs either the HK flag or
                // a loaded broker list.
                if (!StringUtils.isNullOrEmpty(connStatus.brokerId)) {
                    if (PermissionManager.appConfig.hkEnabled || brokerList.hasEntries()) {
                        this.requestTradeServer(force);
                    }
                }

                // The futures server config (the G2FF address, read by loadFuturesConfig) from the build's futures domain and site id.
                if (force && connStatus.connStateH == connected) {
                    connStatus.connStateH = disconnected;
                }

                if (connStatus.connStateH == disconnected) {
                    if (connStatus.connStateH != connecting) {
                        connStatus.connStateH = connecting;
                        connStatus.notifySubscribers(DataKey.CfgG2FFStatus);
                    }
                    requestBase = new RequestBase();
                    // Custom builds take the futuresDomainUat host; all others take futuresDomain.
                    // The site id is appended as an extra query parameter.
                    String futuresHost = config.mode == app.field.BuildEnv.Custom ? this.urls.futuresDomainUat : this.urls.futuresDomain;
                    requestBase.title = this.urls.serverConfigUrl(futuresHost) + String.format(Locale.US, "&siteid=%s", connStatus.futuresSiteId);
                    requestBase.flags = UrlKey.Url_FuturesSrvCfg;
                    if (!this.sendWebMsg(requestBase) && connStatus.connStateH != disconnected) {
                        connStatus.connStateH = disconnected;
                        connStatus.notifySubscribers(DataKey.CfgG2FFStatus);
                    }
                }

                // Extended trade function config, requested only in the Trade layout. It is built
                // on the config host, and the URL is empty when no host is known yet.
                if (force && connStatus.connStateQ == connected) {
                    connStatus.connStateQ = disconnected;
                }

                if (connStatus.connStateQ == disconnected) {
                    if (connStatus.connStateQ != connecting) {
                        connStatus.connStateQ = connecting;
                        connStatus.notifySubscribers(DataKey.CfgTradeFuncExStatus);
                    }
                    requestBase = new RequestBase();
                    StringBuilder url = new StringBuilder();
                    String host = this.urls.configHost;
                    if (!StringUtils.isNullOrEmpty(host)) {
                        url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "Mobile/GetConfig.aspx"));
                        url.append(String.format(Locale.US, "cmd=%s", "TradeEx"));
                        ModuleType module = UrlBuilder.profileSettings.layoutType;
                        url.append(String.format(Locale.US, "&prodid=%s", this.urls.productKey()));
                    }
                    requestBase.title = url.toString();
                    requestBase.flags = UrlKey.Url_TradeFuncExCfg;
                    if (!this.sendWebMsg(requestBase) && connStatus.connStateQ != disconnected) {
                        connStatus.connStateQ = disconnected;
                        connStatus.notifySubscribers(DataKey.CfgTradeFuncExStatus);
                    }
                }
            }

            // RIC mapping (state L) and the info spread table (state M) are requested in every HK
            // layout.
            if (force && connStatus.connStateL == connected) {
                connStatus.connStateL = disconnected;
            }

            if (connStatus.connStateL == disconnected) {
                if (connStatus.connStateL != connecting) {
                    connStatus.connStateL = connecting;
                    connStatus.notifySubscribers(DataKey.CfgRicMappingtStatus);
                }
                requestBase = new RequestBase();
                requestBase.title = this.urls.ricMappingUrl();
                requestBase.flags = UrlKey.Url_HKRicMapping;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateL != disconnected) {
                    connStatus.connStateL = disconnected;
                    connStatus.notifySubscribers(DataKey.CfgRicMappingtStatus);
                }
            }

            if (force && connStatus.connStateM == connected) {
                connStatus.connStateM = disconnected;
            }

            if (connStatus.connStateM == disconnected) {
                if (connStatus.connStateM != connecting) {
                    connStatus.connStateM = connecting;
                    connStatus.notifySubscribers(DataKey.CfgInfoSpreadTableStatus);
                }
                requestBase = new RequestBase();
                requestBase.title = this.urls.spdTableUrl();
                requestBase.flags = UrlKey.Url_InfoSpreadTable;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateM != disconnected) {
                    connStatus.connStateM = disconnected;
                    connStatus.notifySubscribers(DataKey.CfgInfoSpreadTableStatus);
                }
            }

            if (force && connStatus.connStateO == connected) {
                connStatus.connStateO = disconnected;
            }

            // asked once the trade server config has given its host (LoginG2Stream): before it the ask had no
            // address and failed at once, and so did each retry, until the retry counter showed "Server config error"
            if (connStatus.connStateO == disconnected && !StringUtils.isNullOrEmpty(this.urls.configHost)) {
                if (connStatus.connStateO != connecting) {
                    connStatus.connStateO = connecting;
                    connStatus.notifySubscribers(DataKey.CfgPMetricsStatus);
                }
                requestBase = new RequestBase();
                StringBuilder url = new StringBuilder();
                String host = this.urls.configHost;
                if (!StringUtils.isNullOrEmpty(host)) {
                    url.append(String.format(Locale.US, "%s://%s/%s", "http", host, "mobile/pmconfig.xml"));
                }
                requestBase.title = url.toString();
                requestBase.flags = UrlKey.Url_PMetricsCfg;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateO != disconnected) {
                    connStatus.connStateO = disconnected;
                    connStatus.notifySubscribers(DataKey.CfgPMetricsStatus);
                }
            }

            if (force && connStatus.connStateN == connected) {
                connStatus.connStateN = disconnected;
            }

            // asked once the trade server config has given its host, as the performance metrics config above
            if (connStatus.connStateN == disconnected && !StringUtils.isNullOrEmpty(this.urls.configHost)) {
                if (connStatus.connStateN != connecting) {
                    connStatus.connStateN = connecting;
                    connStatus.notifySubscribers(DataKey.CfgIndexConstituentStatus);
                }
                requestBase = new RequestBase();
                StringBuilder url = new StringBuilder();
                String host = this.urls.configHost;
                if (!StringUtils.isNullOrEmpty(host)) {
                    url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "Mobile/GetConfig.aspx"));
                    url.append(String.format(Locale.US, "cmd=%s", "IC"));
                    ModuleType module = UrlBuilder.profileSettings.layoutType;
                    url.append(String.format(Locale.US, "&prodid=%s", this.urls.productKey()));
                }
                requestBase.title = url.toString();
                requestBase.flags = UrlKey.Url_ICCfg;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateN != disconnected) {
                    connStatus.connStateN = disconnected;
                    connStatus.notifySubscribers(DataKey.CfgIndexConstituentStatus);
                }
            }

            // The broker name mapping is the only file in this method that is sent with the
            // DataMgr priority.
            if (force && connStatus.connStateS == connected) {
                connStatus.connStateS = disconnected;
            }

            if (connStatus.connStateS == disconnected) {
                if (connStatus.connStateS != connecting) {
                    connStatus.connStateS = connecting;
                    connStatus.notifySubscribers(DataKey.CfgBrokerNameStatus);
                }
                requestBase = new RequestBase();
                requestBase.priority = DialogType.DataMgr.value;
                requestBase.flags = UrlKey.Url_BrokerName;
                requestBase.title = this.urls.mappingUrl();
                if (!this.sendWebMsg(requestBase) && connStatus.connStateS != disconnected) {
                    connStatus.connStateS = disconnected;
                    connStatus.notifySubscribers(DataKey.CfgBrokerNameStatus);
                }
            }

            if (force && connStatus.connStateT == connected) {
                connStatus.connStateT = disconnected;
            }

            if (connStatus.connStateT == disconnected) {
                if (connStatus.connStateT != connecting) {
                    connStatus.connStateT = connecting;
                    connStatus.notifySubscribers(DataKey.CfgNewsStatus);
                }
                requestBase = new RequestBase();
                requestBase.flags = UrlKey.Url_NewsCfg;
                requestBase.title = this.urls.newsConfigUrl();
                if (!this.sendWebMsg(requestBase) && connStatus.connStateT != disconnected) {
                    connStatus.connStateT = disconnected;
                    connStatus.notifySubscribers(DataKey.CfgNewsStatus);
                }
            }
            break;
        }
        case VN: {
            // In Vietnam the trade server is requested in the Trade layout without a broker check
            // here, because requestTradeServer returns early on an empty broker id.
            if (config.layoutType == trade) {
                this.requestTradeServer(force);
            }

            if (force && connStatus.connStateJ == connected) {
                connStatus.connStateJ = disconnected;
            }

            // STS config, built on the server host. The mode parameter is fixed to prod.
            if (connStatus.connStateJ == disconnected) {
                if (connStatus.connStateJ != connecting) {
                    connStatus.connStateJ = connecting;
                    connStatus.notifySubscribers(DataKey.CfgInfoSTSStatus);
                }
                requestBase = new RequestBase();
                StringBuilder url = new StringBuilder();
                String host = this.urls.getServerHost();
                if (!StringUtils.isNullOrEmpty(host)) {
                    url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "MobileApp/GetConfig.aspx"));
                    url.append(String.format(Locale.US, "type=%s", "STS"));
                    url.append(String.format(Locale.US, "&mode=%s", "prod"));
                }
                requestBase.title = url.toString();
                requestBase.flags = UrlKey.Url_InfoSTSCfg;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateJ != disconnected) {
                    connStatus.connStateJ = disconnected;
                    connStatus.notifySubscribers(DataKey.CfgInfoSTSStatus);
                }
            }
            break;
        }
        }

    }

    /**
     * Requests the Vietnam lists: futures, indices, VN30 and HNX30 stock lists,
     * the English and Vietnamese stock lists and the watchlist profile.
     */
    public void requestFutureConfigs(boolean force) {

        ConnectionState connecting = ConnectionState.Connecting;
        ConnectionState connected = ConnectionState.Connected;
        RequestBase requestBase = null;

        // Only Vietnam has futures lists; other regions leave every state here untouched.
        switch (config.region) {
        case VN: {

            if (force && connStatus.connStateAa == connected) {
                connStatus.connStateAa = ConnectionState.Disconnected;
            }

            if (connStatus.connStateAa == ConnectionState.Disconnected) {
                if (connStatus.connStateAa != connecting) {
                    connStatus.connStateAa = connecting;
                    connStatus.notifySubscribers(DataKey.CfgFutureStatus);
                }
                requestBase = new RequestBase();
                StringBuilder url = new StringBuilder();
                // The futures and index lists share the watchlist base URL and differ only in the
                // cmd value. An empty base URL leaves the title empty.
                String serviceUrl = this.urls.watchlistBaseUrl;
                if (!StringUtils.isNullOrEmpty(serviceUrl)) {
                    url.append(String.format(Locale.US, "%s?", serviceUrl));
                    url.append(String.format(Locale.US, "cmd=%s", "FUTURES"));
                    url.append(String.format(Locale.US, "&type=%s", "1"));
                    url.append(String.format(Locale.US, "&noerr=%s", "1"));
                }
                requestBase.title = url.toString();
                requestBase.flags = UrlKey.Url_FutureList;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateAa != ConnectionState.Disconnected) {
                    connStatus.connStateAa = ConnectionState.Disconnected;
                    connStatus.notifySubscribers(DataKey.CfgFutureStatus);
                }
            }

            if (force && connStatus.connStateZ == connected) {
                connStatus.connStateZ = ConnectionState.Disconnected;
            }

            if (connStatus.connStateZ == ConnectionState.Disconnected) {
                if (connStatus.connStateZ != connecting) {
                    connStatus.connStateZ = connecting;
                    connStatus.notifySubscribers(DataKey.CfgIndexStatus);
                }
                requestBase = new RequestBase();
                StringBuilder url = new StringBuilder();
                String serviceUrl = this.urls.watchlistBaseUrl;
                if (!StringUtils.isNullOrEmpty(serviceUrl)) {
                    url.append(String.format(Locale.US, "%s?", serviceUrl));
                    url.append(String.format(Locale.US, "cmd=%s", "INDEX"));
                    url.append(String.format(Locale.US, "&type=%s", "1"));
                    url.append(String.format(Locale.US, "&noerr=%s", "1"));
                }
                requestBase.title = url.toString();
                requestBase.flags = UrlKey.Url_IndexList;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateZ != ConnectionState.Disconnected) {
                    connStatus.connStateZ = ConnectionState.Disconnected;
                    connStatus.notifySubscribers(DataKey.CfgIndexStatus);
                }
            }

            if (force && connStatus.connStateAb == ConnectionState.Connected) {
                connStatus.connStateAb = ConnectionState.Disconnected;
            }

            if (connStatus.connStateAb == ConnectionState.Disconnected) {
                if (connStatus.connStateAb != connecting) {
                    connStatus.connStateAb = connecting;
                    connStatus.notifySubscribers(DataKey.CfgVN30Status);
                }
                requestBase = new RequestBase();
                // VN30 and HNX30 stock lists are fetched by index name through the URL builder.
                requestBase.title = this.urls.watchlistUrl("VN30IDX");
                requestBase.flags = UrlKey.Url_StocklistVN30;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateAb != ConnectionState.Disconnected) {
                    connStatus.connStateAb = ConnectionState.Disconnected;
                    connStatus.notifySubscribers(DataKey.CfgVN30Status);
                }
            }

            if (force && connStatus.connStateAc == ConnectionState.Connected) {
                connStatus.connStateAc = ConnectionState.Disconnected;
            }

            if (connStatus.connStateAc == ConnectionState.Disconnected) {
                if (connStatus.connStateAc != connecting) {
                    connStatus.connStateAc = connecting;
                    connStatus.notifySubscribers(DataKey.CfgHNX30Status);
                }
                requestBase = new RequestBase();
                requestBase.title = this.urls.watchlistUrl("HNX30IDX");
                requestBase.flags = UrlKey.Url_StocklistHNX30;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateAc != ConnectionState.Disconnected) {
                    connStatus.connStateAc = ConnectionState.Disconnected;
                    connStatus.notifySubscribers(DataKey.CfgHNX30Status);
                }
            }

            if (force && connStatus.connStateV == ConnectionState.Connected) {
                connStatus.connStateV = ConnectionState.Disconnected;
            }

            if (connStatus.connStateV == ConnectionState.Disconnected) {
                if (connStatus.connStateV != connecting) {
                    connStatus.connStateV = connecting;
                    connStatus.notifySubscribers(DataKey.CfgSLStatusEN);
                }
                requestBase = new RequestBase();
                // English (state V) and Vietnamese (state W) stock lists are separate files with
                // separate states, so one can load while the other fails.
                requestBase.title = this.urls.stockDetailUrl(Language.English);
                requestBase.flags = UrlKey.Url_StocklistEN;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateV != ConnectionState.Disconnected) {
                    connStatus.connStateV = ConnectionState.Disconnected;
                    connStatus.notifySubscribers(DataKey.CfgSLStatusEN);
                }
            }

            if (force && connStatus.connStateW == ConnectionState.Connected) {
                connStatus.connStateW = ConnectionState.Disconnected;
            }

            if (connStatus.connStateW == ConnectionState.Disconnected) {
                if (connStatus.connStateW != connecting) {
                    connStatus.connStateW = connecting;
                    connStatus.notifySubscribers(DataKey.CfgSLStatusVN);
                }
                requestBase = new RequestBase();
                requestBase.title = this.urls.stockDetailUrl(Language.Vietnam);
                requestBase.flags = UrlKey.Url_StocklistVN;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateW != ConnectionState.Disconnected) {
                    connStatus.connStateW = ConnectionState.Disconnected;
                    connStatus.notifySubscribers(DataKey.CfgSLStatusVN);
                }
            }

            if (force && connStatus.connStateY == ConnectionState.Connected) {
                connStatus.connStateY = ConnectionState.Disconnected;
            }

            if (connStatus.connStateY == ConnectionState.Disconnected) {
                if (connStatus.connStateY != connecting) {
                    connStatus.connStateY = connecting;
                    connStatus.notifySubscribers(DataKey.CfgWLProfileStatus);
                }
                requestBase = new RequestBase();
                // The watchlist profile set depends on the pending rights-check flag: SET1 when it
                // is true, SET2 otherwise.
                boolean firstProfile = settings.pendingRightsCheck;
                StringBuilder url = new StringBuilder();
                String serviceUrl = this.urls.watchlistBaseUrl;
                if (!StringUtils.isNullOrEmpty(serviceUrl)) {
                    url.append(String.format(Locale.US, "%s", serviceUrl));
                    url.append(String.format(Locale.US, "?cmd=%s", "NWL"));
                    url.append(String.format(Locale.US, "&profile=%s", firstProfile ? "SET1" : "SET2"));
                    ModuleType module = UrlBuilder.profileSettings.layoutType;
                    url.append(String.format(Locale.US, "&prodid=%s", this.urls.productKey()));
                }
                requestBase.title = url.toString();
                requestBase.flags = UrlKey.Url_WLProfileCfg;
                if (!this.sendWebMsg(requestBase) && connStatus.connStateY != ConnectionState.Disconnected) {
                    connStatus.connStateY = ConnectionState.Disconnected;
                    connStatus.notifySubscribers(DataKey.CfgWLProfileStatus);
                }
            }
            break;
        }
        }

    }

    /**
     * Requests the spread table from the trade gateway.
     */
    public final void requestSpreadTable() {
        Country defaultCountry = RequestBuilder.market;
        // The send result is ignored. Without a trade session, sendG2Request returns false and
        // nothing is sent.
        this.sendG2Request(new FixMessage(RequestType.SpreadTable),
                new BaseRequest(DialogType.DataMgr.value, DeepLinkTarget.None, ScreenMode.None));
    }

    /**
     * Requests the instrument information of the current region from the trade gateway.
     */
    public final void requestInstrumentInfo() {
        Country country = this.config.region;
        Country defaultCountry = RequestBuilder.market;
        FieldStore fieldStore = new FieldStore();
        // The gateway expects the country in its market code form, converted by
        // RequestBuilder.marketCountry. A FIX message carries one channel block holding one field
        // store.
        fieldStore.putString(FieldKey.COUNTRY_CODE, RequestBuilder.marketCountry(country));
        Channel channel = new Channel(OrderRequestType.DEFAULT);
        channel.add(fieldStore, false);
        FixMessage fixMessage = new FixMessage(RequestType.InstrumentInfoAll);
        fixMessage.addBlock(channel);
        BaseRequest baseRequest = new BaseRequest(DialogType.DataMgr.value, DeepLinkTarget.None, ScreenMode.None);
        this.sendG2Request(fixMessage, baseRequest);
    }

    /**
     * Requests the CAS stock list from the broker host.
     */
    public final void requestCasStocklist(boolean force) {
        ConnectionState disconnected = ConnectionState.Disconnected;

        // The CAS stock list uses state P. The URL needs the broker host and both database ids,
        // otherwise the title is empty.
        if (force && connStatus.connStateP == ConnectionState.Connected) {
            connStatus.connStateP = disconnected;
        }

        if (connStatus.connStateP == disconnected) {
            ConnectionState connecting = ConnectionState.Connecting;
            if (connStatus.connStateP != connecting) {
                connStatus.connStateP = connecting;
                connStatus.notifySubscribers(DataKey.CfgStocklistCASStatus);
            }
            RequestBase requestBase = new RequestBase();
            StringBuilder url = new StringBuilder();
            String host = this.urls.brokerHost;
            String dbUid = UrlBuilder.sessionState.dbUid;
            String dbSid = UrlBuilder.sessionState.dbSid;
            if (!StringUtils.isNullOrEmpty(host) && !StringUtils.isNullOrEmpty(dbUid)
                && !StringUtils.isNullOrEmpty(dbSid)) {
                url.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "dbasp/get_cas_stocklist.asp"));
                url.append(String.format(Locale.US, "DBUid=%s", dbUid));
                url.append(String.format(Locale.US, "&DBSid=%s", dbSid));
            }
            requestBase.title = url.toString();
            requestBase.flags = UrlKey.Url_StocklistCAS;
            if (!this.sendWebMsg(requestBase) && connStatus.connStateP != disconnected) {
                connStatus.connStateP = disconnected;
                connStatus.notifySubscribers(DataKey.CfgStocklistCASStatus);
            }
        }
    }

    /**
     * Requests the trade server config, whose reply provides the hosts used later by setupG2Stream
     * and the config-host files. It does nothing without a broker id. A forced reload of a
     * Connected file also resets the URL builder and clears the reset-password flag.
     */
    public void requestTradeServer(boolean force) {
        RequestBase requestBase;
        if (StringUtils.isNullOrEmpty(this.connStatus.brokerId)) {
            return;
        }

        if (force && this.connStatus.connStateI == ConnectionState.Connected) {
            this.connStatus.connStateI = ConnectionState.Disconnected;
            this.urls.reset(true, true);
            this.settings.setResetTradePwd(false);
        }

        if (this.connStatus.connStateI == ConnectionState.Disconnected) {
            if (this.connStatus.connStateI != ConnectionState.Connecting) {
                this.connStatus.connStateI = ConnectionState.Connecting;
                this.connStatus.notifySubscribers(DataKey.CfgTradeStatus);
            }

            String brokerUrl = null;
            // Only HK looks up the broker's own URL in the broker list; other regions pass null to
            // serverConfigUrl.
            if (this.config.region == Country.HK) {
                Shortcut shortcut = this.brokerList.findOrCreateEntry(this.connStatus.brokerId, false);
                if (shortcut != null) {
                    brokerUrl = shortcut.url;
                }
            }

            requestBase = new RequestBase();
            requestBase.title = this.urls.serverConfigUrl(brokerUrl);
            requestBase.flags = UrlKey.Url_TradeSrvCfg;

            if (!this.sendWebMsg(requestBase) && this.connStatus.connStateI != ConnectionState.Disconnected) {
                this.connStatus.connStateI = ConnectionState.Disconnected;
                this.connStatus.notifySubscribers(DataKey.CfgTradeStatus);
            }
        }
    }

    /**
     * Requests the system parameters from the trade gateway when trading is enabled.
     */
    public final void requestSystemParams() {
        ArrayList itemList = new ArrayList();

        // quoteOnly is true for HK, so only non-HK regions ask for system parameters. The item
        // list is empty otherwise and nothing is sent.
        if (!this.quoteOnly) {
            itemList.add("COMPANY_ID");
            itemList.add("VERIFY_OTP");
            itemList.add("CHECK_TRADE_PWD_CHANNEL");
            itemList.add("ENABLE_SETTLE_TYPE_T2");
            itemList.add("ENABLE_LOAN_MODULE");
            itemList.add("ENABLE_FW_LOAN_MODULE");
            itemList.add("ENABLE_CASH_TRAN_INTERNAL");
            itemList.add("ENABLE_MWA");
            itemList.add("HOALT_SHAREHOLDER_THRESHOLD");
            itemList.add("HOALT_TOP_THRESHOLD");
            itemList.add("OTP_CHECK_ORDER_CHANNEL");
            // Market code "09" selects the IH variant of the special-function parameter; any other
            // code, or an empty one, selects IA.
            itemList.add(!StringUtils.isNullOrEmpty(this.connStatus.getMarketCode()) && this.connStatus.getMarketCode().equals("09") ? "SPEC_FUNC_DEF_IH" : "SPEC_FUNC_DEF_IA");
        }

        if (itemList.size() > 0) {
            Country defaultCountry = RequestBuilder.market;
            FixMessage fixMessage = null;
            if (itemList.size() != 0) {
                // The gateway receives all codes as one comma-separated PARA_CODE value, for
                // example "COMPANY_ID,VERIFY_OTP,...".
                String joined = StringUtils.join(",", itemList);
                FieldStore fieldStore = new FieldStore();
                fieldStore.putString(FieldKey.PARA_CODE, joined);
                Channel channel = new Channel(OrderRequestType.DEFAULT);
                channel.add(fieldStore, false);
                fixMessage = new FixMessage(RequestType.SystemParamList);
                fixMessage.addBlock(channel);
            }

            if (fixMessage != null) {
                BaseRequest baseRequest = new BaseRequest(DialogType.DataMgr.value, DeepLinkTarget.None, ScreenMode.None);
                this.sendG2Request(fixMessage, baseRequest);
            }
        }
    }

    /**
     * Sends the requests that follow a successful info login: infobar, watchlist,
     * disclaimers and the quote meter registration for HK, the futures infobar for VN,
     * and the index list for TCAPP.
     */
    public final void sendPostInfoLoginRequests() {
        String profileId;

        this.sendInfobarList();
        // localMode adds a request for the local futures watchlist and switches the main profile
        // id.
        if (localMode) {
            this.requestWatchlist("LocalFuturesProfileID");
            profileId = "LocalProfileID";
        } else {
            profileId = "1";
        }

        Country region = config.region;
        if (region == Country.HK) {
            // HK always reloads the CAS list, because force is true, then asks for the watchlist
            // and the disclaimer.
            requestCasStocklist(true);
            requestWatchlist(profileId);
            requestDisclaimer();

            if (settings.isPackSnap()) {
                QuoteClient infoStream = this.infoStream;
                String code = "MAIN.HKG";
                if (infoStream != null) {
                    // For snapshot packs the meter subscription is written straight to the
                    // stream's connection. It is recorded in subscriptions first, then each
                    // command line is sent with a CRLF ending. Nothing is sent if the stream is
                    // missing or no command lines are built.
                    ArrayList portList = new ArrayList(Arrays.asList(new Integer[]{httpsPort}));
                    if (!StringUtils.isNullOrEmpty(code) && portList.size() != 0) {
                        ArrayList commands = infoStream.buildCommandLines(app.common.stock.RequestType.C1, code, portList);
                        if (commands.size() > 0) {
                            infoStream.subscriptions.add(code, portList);
                            for (String line : (ArrayList<String>) commands) {
                                infoStream.connection.send(line + "\r\n");
                            }
                        }
                    }
                }
                // The snapshot dialog text is fetched from the broker host. It has an empty URL
                // when no host is known.
                RequestBase requestBase = new RequestBase();
                requestBase.priority = DialogType.DataMgr.value;
                requestBase.flags = UrlKey.Url_QMDisclaimer;
                UrlBuilder urls = this.urls;
                StringBuilder url = new StringBuilder();
                String host = urls.brokerHost;
                if (!StringUtils.isNullOrEmpty(host)) {
                    url.append(String.format(Locale.US, "%s://%s/%s", "http", host,
                            "mapping/config/snapshotDialogMsg.txt"));
                }
                requestBase.title = url.toString();
                this.sendWebMsg(requestBase);
            }
        } else if (region == Country.VN) {
            // Vietnam subscribes the infobar to four fixed futures terms instead of using the HK
            // lists.
            ArrayList termIdList = new ArrayList();
            termIdList.add(".VN30c1");
            termIdList.add(".VN30c2");
            termIdList.add(".HNX30c1");
            termIdList.add(".HNX30c2");
            if (termIdList.size() != 0) {
                RequestBase requestBase = new RequestBase(DeepLinkTarget.Infobar);
                requestBase.priority = DialogType.Infobar.value;
                requestBase.flags = UrlKey.Main;
                requestBase.setValues(termIdList, true);
                this.sendRequest(requestBase);
            }
        }

        // TCAPP adds the index list in every region.
        if (config.platform == ClientApp.TCAPP) {
            this.requestIndexList();
        }
    }

    /**
     * Sends the requests that follow a successful trade login in Vietnam: system
     * parameters, spread table, instrument information and the client's watchlist.
     */
    public final void sendPostTradeLoginRequests() {

        // Only Vietnam follows a trade login with these requests. The watchlist query is skipped
        // when the client id is empty.
        if (config.region == Country.VN) {
            requestSystemParams();
            this.requestSpreadTable();
            this.requestInstrumentInfo();
            String clientId = this.connStatus.clientId;
            Country country = this.config.region;
            Country defaultCountry = RequestBuilder.market;
            FixMessage fixMessage = null;
            if (!StringUtils.isNullOrEmpty(clientId)) {
                FieldStore fieldStore = new FieldStore();
                fieldStore.putString(FieldKey.CLIENT_ID, clientId);
                fieldStore.putString(FieldKey.COUNTRY, RequestBuilder.marketCountry(country));
                fieldStore.putString(FieldKey.INFO_TYPE, "WATCHLIST");
                Channel channel = new Channel(OrderRequestType.DEFAULT);
                channel.add(fieldStore, false);
                fixMessage = new FixMessage(RequestType.QueryInfoReq);
                fixMessage.addBlock(channel);
            }

            if (fixMessage != null) {
                BaseRequest baseRequest = new BaseRequest(DialogType.DataMgr.value, DeepLinkTarget.None, ScreenMode.None);
                // The key and info type are stored on the registered request, so the reply handler
                // can match the watchlist reply to this client.
                baseRequest.key = this.connStatus.clientId;
                baseRequest.infoType = "WATCHLIST";
                this.sendG2Request(fixMessage, baseRequest);
            }
        }
    }

    /**
     * Sends an HTTP request through the web client, using the request's timeout when set.
     */
    public boolean sendWebMsg(RequestBase requestBase) {
        boolean result = false;
        int timeout = 0;
        String urlFormat = "sendWebMsg [senderID: %d] [ReqType=%s] url=%s";

        if (requestBase != null) {
            // Every web request is registered in the order map, and the id is passed to the web
            // client so the reply can be tied back to it.
            int requestId = allocateRequestId(requestBase);

            Logger.debug("NetworkMgr", String.format(Locale.US, urlFormat, new Object[] {
                requestId, requestBase.flags.toString(), requestBase.title}));

            // A zero or negative timeoutMs sends 0 to the web client.
            timeout = requestBase.timeoutMs;
            if (timeout > 0) {
                result = this.webClient.send(requestBase.title, null, requestId, 0, timeout);
            } else {
                result = this.webClient.send(requestBase.title, null, requestId, 0, 0);
            }
        }

        return result;
    }

    /**
     * Creates the web client and, for non-TCAPP HK builds, the broker feed loader.
     */
    public void initInfoFeed() {
        if (this.webClient == null) {
            this.webClient = new WebClient(10, true);
            this.webClient.listener = this;
        }

        // The feed loader is created only for non-TCAPP builds in HK. Because the constructor
        // already creates one, this branch matters only after dataFeed has been cleared.
        if (config.platform != ClientApp.TCAPP && config.region == Country.HK) {
            if (dataFeed == null) {
                dataFeed = new FeedLoader();
                dataFeed.listener = this;
            }
        }

    }

    /**
     * Queues a web response for processing.
     */
    public void enqueueWebResponse(OrderItem orderItem) {
        try {
            // put may wait on the queue. If it is interrupted, the stack trace is printed, the
            // item is not queued and no notification is sent.
            this.queues.pushQueue.put(orderItem);
            this.queues.notifySubscribers(DataKey.WebProcessQueue);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the loaded broker list, rebuilds the broker shortcuts with their
     * localized banner and company names, and reports the load result.
     */
    public void onBrokerListResult(ArrayList result, Date date, boolean success) {
        Language langSC = Language.SimplifiedChinese;
        Language langTC = Language.TraditionalChinese;
        Language langEN = Language.English;
        Language langNone = Language.None;
        LoginStatus ok = LoginStatus.OK_Brokerlist;
        LoginStatus status;

        // On success each broker becomes a fresh Shortcut. URL, icon, expiry flag, banners and
        // company names are copied onto it, with a notification for each field that differs.
        if (success) {
            ArrayList shortCutArrayList = new ArrayList();
            for (Broker broker : (ArrayList<Broker>) result) {
                Shortcut shortcut = new Shortcut(broker.brokerId);
                String url = broker.g2sfUrl;
                String currentUrl = shortcut.url;
                if (currentUrl == null || url == null || !currentUrl.equals(url)) {
                    shortcut.url = url;
                    shortcut.notifySubscribers(DataKey.Url);
                }

                String iconUrl = broker.iconUrl;
                String currentIcon = shortcut.iconName;
                if (currentIcon == null || iconUrl == null || !currentIcon.equals(iconUrl)) {
                    shortcut.iconName = iconUrl;
                    shortcut.notifySubscribers(DataKey.IconName);
                }

                boolean expired = broker.enabled;
                if (shortcut.expired != expired) {
                    shortcut.expired = expired;
                    shortcut.notifySubscribers(DataKey.IsExpired);
                }

                Iterator kit = broker.banners.keySet().iterator();
                while (kit.hasNext()) {
                    String k = (String) kit.next();
                    String v = (String) broker.banners.get(k);
                    Language language;
                    // Only the keys "EN", "SC" and "TC" map to a language. Other keys, and empty
                    // values, are skipped.
                    switch (k) {
                    case "EN":
                        language = langEN;
                        break;
                    case "SC":
                        language = langSC;
                        break;
                    case "TC":
                        language = langTC;
                        break;
                    default:
                        language = langNone;
                        break;
                    }

                    if (language != langNone && !StringUtils.isNullOrEmpty(v) && language != langNone && v != null) {
                        shortcut.secondaryImage.set(language, v);
                        shortcut.notifySubscribers(DataKey.BannerName);
                    }
                }

                for (String k2 : (Set<String>) broker.companyNames.keySet()) {
                    String companyName = (String) broker.companyNames.get(k2);
                    Language language;
                    switch (k2) {
                    case "EN":
                        language = langEN;
                        break;
                    case "SC":
                        language = langSC;
                        break;
                    case "TC":
                        language = langTC;
                        break;
                    default:
                        language = langNone;
                        break;
                    }

                    if (language != langNone && !StringUtils.isNullOrEmpty(companyName) && language != langNone && companyName != null) {
                        shortcut.primaryImage.set(language, companyName);
                        shortcut.notifySubscribers(DataKey.CompanyName);
                    }
                }

                shortCutArrayList.add(shortcut);
            }

            // Merge under the entries lock. The old list is cleared first, so changed is true
            // whenever it had entries. A new shortcut equal to one already added updates that
            // entry instead of adding a duplicate.
            this.brokerList.setLastUpdate(date);
            BrokerListManager manager = this.brokerList;
            boolean changed;
            synchronized (manager.entries) {
                if (manager.entries.size() > 0) {
                    manager.entries.clear();
                    changed = true;
                } else {
                    changed = false;
                }
                if (shortCutArrayList.size() > 0) {
                    for (Shortcut shortcut : (ArrayList<Shortcut>) shortCutArrayList) {
                        int index = manager.entries.indexOf(shortcut);
                        if (index > -1 && index < manager.entries.size()) {
                            ((Shortcut) manager.entries.get(index)).update(shortcut);
                            continue;
                        }
                        manager.entries.add(shortcut);
                        changed = true;
                    }
                }
            }
            if (changed) {
                manager.notifySubscribers(DataKey.BrokerList);
            }

            status = ok;
        } else if (result == null || result.size() != 0 || StringUtils.isDateEmpty(date)) {
            status = LoginStatus.ERR_Brokerlist;
        } else {
            status = ok;
        }

        // The broker list state (R) becomes Connected or Disconnected, and the listener gets an
        // empty message or "Brokerlist Fail".
        if (status != LoginStatus.None) {
            boolean loaded = status == ok;
            ConnectionState state = loaded ? ConnectionState.Connected : ConnectionState.Disconnected;
            if (this.connStatus.connStateR != state) {
                this.connStatus.connStateR = state;
                this.connStatus.notifySubscribers(DataKey.CfgBrokerlistStatus);
            }

            LoginListener listener = this.listener;
            if (listener != null) {
                listener.onLoginResult(status, loaded ? "" : "Brokerlist Fail", "-");
            }
        }
    }

    /**
     * Creates the trade gateway session on first use and configures it for the
     * current region, company and language.
     */
    public final void setupG2Stream() {
        Country region = this.config.region;
        HeaderKind sessionRegion = HeaderKind.None;
        // Region ordinal 0 maps to HK, 1 to VN and 2 to ID headers; any other ordinal leaves None.
        int ordinal = region.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    sessionRegion = HeaderKind.ID;
                }
            } else {
                sessionRegion = HeaderKind.VN;
            }
        } else {
            sessionRegion = HeaderKind.HK;
        }

        // The client and its device details are created once. The configuration below runs on
        // every call, so a later region, company or language change is applied at the next login.
        if (this.g2Stream == null) {
            this.g2Stream = new SessionClient(sessionRegion);
            this.g2Stream.deviceId = this.config.deviceId;
            SessionClient client = this.g2Stream;
            AppSettings config = this.config;
            client.appVersion = config.appVersion;
            client.osVersion = config.osVersion;
            client.deviceModel = config.deviceModel;
            client.brand = config.deviceBrand;
            client.screenInches = config.screenSize;
            client.clientChannel = config.clientChannel;
            client.listener = this;
        }

        SessionClient client = this.g2Stream;
        String marketCode = connStatus.getMarketCode();
        PacketKind company = PacketKind.None;
        // Only the codes IA, IH, VP and VT select a company; any other code leaves None.
        if (!StringUtils.isNullOrEmpty(marketCode)) {
            switch (marketCode) {
                case "IA":
                    company = PacketKind.IA;
                    break;
                case "IH":
                    company = PacketKind.IH;
                    break;
                case "VP":
                    company = PacketKind.VP;
                    break;
                case "VT":
                    company = PacketKind.VT;
                    break;
                default:
                    break;
            }
        }
        client.configure(sessionRegion, company, toSessionLanguage(this.config.language));

        SessionClient session = this.g2Stream;
        UrlBuilder urls = this.urls;
        String primaryHost = urls.sessionUrl;
        String backupHost = urls.profileHost;
        String streamHost = urls.configHost;
        // Missing hosts become empty strings rather than null.
        session.loginUrl = StringUtils.isNullOrEmpty(primaryHost) ? "" : primaryHost;
        session.sendUrl = StringUtils.isNullOrEmpty(backupHost) ? "" : backupHost;
        session.streamUrl = StringUtils.isNullOrEmpty(streamHost) ? "" : streamHost;
        StringUtils.isNullOrEmpty(null);
        StringUtils.isNullOrEmpty(null);
    }

    /**
     * Creates the G2FF gateway controller on first use and configures its host,
     * company and region.
     */
    public final void setupG2ff() {
        Region hk = Region.HK;
        // The controller is created once. Host, port, company and region are refreshed on each
        // call.
        if (this.g2ffStream == null) {
            this.g2ffStream = new GatewayController();
            String deviceId = this.config.deviceId;
            String appVersion = this.config.appVersion;
            this.g2ffStream.osVersion = this.config.osVersion;
            String deviceModel = this.config.deviceModel;
            this.g2ffStream.listener = this;
        }

        GatewayController controller = this.g2ffStream;
        String host = this.urls.backupUrl;
        int port = this.urls.tradePort;
        String companyCode = connStatus.g2ffMarketCode;
        ChannelType company = ChannelType.None;
        if (!StringUtils.isNullOrEmpty(companyCode)) {
            switch (companyCode) {
                case "IA":
                    company = ChannelType.IA;
                    break;
                case "IH":
                    company = ChannelType.IH;
                    break;
                case "VP":
                    company = ChannelType.VP;
                    break;
                case "VT":
                    company = ChannelType.VT;
                    break;
                default:
                    break;
            }
        }

        Region region;
        // Any region other than ordinal 0 is treated as VN. The parser's region code is "HK" for
        // HK and null otherwise.
        if (this.config.region.ordinal() != 0) {
            region = Region.VN;
        } else {
            region = hk;
        }
        controller.host = host;
        controller.port = port;
        controller.channel = company;
        controller.region = region;
        MessageParser.regionCode = region == hk ? "HK" : null;
    }

    /**
     * Creates the info stream on first use and connects it to the info host.
     */
    public final void setupInfoStream() {
        // The stream is created once with its listener and heartbeat. Each later call only
        // refreshes host and port from the URL builder and reloads the templates.
        if (this.infoStream == null) {
            QuoteClient client = new QuoteClient(null, urls.newsHost, urls.quotePort, connStatus.timeZone);
            this.infoStream = client;
            client.listener = this;
            client.initHeartbeat();
        }

        QuoteClient client = this.infoStream;
        client.host = urls.newsHost;
        client.port = urls.quotePort;
        client.loadTemplates(connStatus.template);
    }

    /**
     * Receives each trade reply. A successful password change on the login screen, or in local
     * mode, is reported as OK_ForceChgPasswd, and in local mode it also lifts state A from
     * ForceChgPW to Connected. Every message, including that one, is then queued for the FIX
     * processing thread.
     */
    public void onTradeRequest(int senderId, FixMessage message) {
        if ((config.screen == AppScreen.Login || localMode)
                && message.messageType == RequestType.ChangeLoginPW && message.success) {
            if (localMode) {
                ConnectionState current = connStatus.connStateA;
                if (current == ConnectionState.ForceChgPW) {
                    ConnectionState connected = ConnectionState.Connected;
                    if (current != connected) {
                        connStatus.connStateA = connected;
                        connStatus.notifySubscribers(DataKey.TradeReqStatus);
                    }
                }
            }
            LoginListener listener = this.listener;
            if (listener != null) {
                listener.onLoginResult(LoginStatus.OK_ForceChgPasswd, null, null);
            }
        }

        try {
            queues.replyQueue.put(message);
            queues.notifySubscribers(DataKey.G2FixProcessQueue);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases every client, detaching listeners first so no callback reaches a collected object,
     * and clears the pending CCOG batches.
     */
    @Override
    public void finalize() throws Throwable {
        config.removeSubscriber(this);
        releaseG2Stream();
        QuoteClient info = this.infoStream;
        if (info != null) {
            info.listener = null;
            info.logout();
            this.infoStream = null;
        }
        QuoteClient ccog = this.ccogInfoStream;
        if (ccog != null) {
            ccog.listener = null;
            ccog.logout();
            this.ccogInfoStream = null;
        }
        synchronized (pendingCcogRequests) {
            if (pendingCcogRequests.size() > 0) {
                pendingCcogRequests.clear();
            }
        }
        WebClient web = this.webClient;
        if (web != null) {
            web.listener = null;
            this.webClient = null;
        }
        FeedLoader feed = this.dataFeed;
        if (feed != null) {
            feed.listener = null;
            this.dataFeed = null;
        }
        super.finalize();
    }

    /**
     * Turns trade login results into state A or B changes and one listener report. Results marked
     * None are not reported. The error text and code come from the reply message when there is
     * one.
     */
    public void onG2LoginResult(int senderId, app.g2ff.core.ResultCode status, FixMessage message) {
        LoginStatus result = LoginStatus.OK_TradeLogin;
        LoginStatus none = LoginStatus.None;
        LoginStatus loginFail = LoginStatus.ERR_TradeLoginFail;
        ConnectionState send = ConnectionState.Send;
        ConnectionState connected = ConnectionState.Connected;
        ConnectionState end = ConnectionState.End;
        ConnectionState disconnected = ConnectionState.Disconnected;
        ClientApp tcApp = ClientApp.TCAPP;
        String errorCode = "";
        String errorText = message != null ? message.errorMessage : "";
        if (message != null) {
            errorCode = message.errorCodeText;
        }

        // The statuses are matched by their position in ResultCode.
        switch (status.ordinal()) {
            // OTP stage: the reply is kept, the typed OTP is cleared and the OTP timer cancelled.
            // TCAPP waits in WaitOTP, which connectG2 accepts for the next attempt; other
            // platforms return to Disconnected.
            case 1:
            case 11: {
                appState.tradeLoginInfo.setLoginReply(message);
                connStatus.otpCode = null;
                appState.timers.cancel(connStatus.tradeOtpTimerId);
                ConnectionState target = config.platform == tcApp ? ConnectionState.WaitOTP : disconnected;
                if (connStatus.connStateA != target) {
                    connStatus.connStateA = target;
                    connStatus.notifySubscribers(DataKey.TradeReqStatus);
                }
                result = status == app.g2ff.core.ResultCode.LoginOTPNeed ? LoginStatus.OK_OTPNeed : LoginStatus.ERR_InvalidOTP;
                break;
            }
            // Request login success. TCAPP accepts it only in the Send state set by connectG2,
            // other platforms only in Connecting, and a late reply is ignored. A user who must
            // change the password ends in ForceChgPW instead of Connected.
            case 2: {
                ConnectionState target = connected;
                if (config.platform == tcApp) {
                    if (connStatus.connStateA != send) {
                        result = none;
                        break;
                    }
                    appState.tradeLoginInfo.setLoginReply(message);
                    // A quote-only region without a quote server counts as a failed login. TCAPP
                    // ends in End, others in Disconnected, and the no-quotation message is
                    // reported.
                    if (quoteOnly && StringUtils.isNullOrEmpty(connStatus.quoteServer)) {
                        if (connStatus.connStateA != end) {
                            connStatus.connStateA = end;
                            connStatus.notifySubscribers(DataKey.TradeReqStatus);
                        }
                        errorText = StockHelper.getResString(StringRes.MSG_TRADE_SERVER_NO_QUOTATION_SERVICE);
                        result = loginFail;
                        break;
                    }
                    Logger.info("NetworkMgr", "*** Login G2Req Success ***");
                    sendPostTradeLoginRequests();
                    if (!connStatus.passwordOk) {
                        target = ConnectionState.ForceChgPW;
                    }
                } else {
                    if (connStatus.connStateA != ConnectionState.Connecting) {
                        result = none;
                        break;
                    }
                    appState.tradeLoginInfo.setLoginReply(message);
                    if (quoteOnly && StringUtils.isNullOrEmpty(connStatus.quoteServer)) {
                        if (connStatus.connStateA != disconnected) {
                            connStatus.connStateA = disconnected;
                            connStatus.notifySubscribers(DataKey.TradeReqStatus);
                        }
                        errorText = StockHelper.getResString(StringRes.MSG_TRADE_SERVER_NO_QUOTATION_SERVICE);
                        result = loginFail;
                        break;
                    }
                    Logger.info("NetworkMgr", "*** Login G2Req Success ***");
                    sendPostTradeLoginRequests();
                }
                if (connStatus.connStateA != target) {
                    connStatus.connStateA = target;
                    connStatus.notifySubscribers(DataKey.TradeReqStatus);
                }
                break;
            }
            // Stream login success counts only when B is in Send. Each non-empty client group then
            // gets a stock holding request, with a 100 ms sleep between them on the calling
            // thread.
            case 3:
                if (connStatus.connStateB == send) {
                    Logger.info("NetworkMgr", "*** Login G2Stream Success ***");
                    connStatus.countB = 1;
                    if (connStatus.connStateB != connected) {
                        connStatus.connStateB = connected;
                        connStatus.notifySubscribers(DataKey.TradeConnStatus);
                    }
                    ArrayList streamSymbols = connStatus.clientGroups;
                    if (streamSymbols != null && streamSymbols.size() != 0) {
                        for (String symbol : (ArrayList<String>) connStatus.clientGroups) {
                            if (!StringUtils.isNullOrEmpty(symbol)) {
                                FixMessage request = RequestBuilder.stockHolding(symbol, config.region, null, Exchange.None, null);
                                if (request != null) {
                                    RequestBase requestBase = new BaseRequest(DialogType.DataMgr.value, DeepLinkTarget.None, ScreenMode.None);
                                    requestBase.text = symbol;
                                    sendG2Request(request, requestBase);
                                    try {
                                        Thread.sleep(100L);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                result = none;
                break;
            // Login failure: TCAPP ends in End, others in Disconnected, and ERR_TradeLoginFail is
            // reported.
            case 4:
            case 12:
            case 17: {
                ConnectionState target = config.platform == tcApp ? end : disconnected;
                if (connStatus.connStateA != target) {
                    connStatus.connStateA = target;
                    connStatus.notifySubscribers(DataKey.TradeReqStatus);
                }
                result = loginFail;
                break;
            }
            // A stream failure matters only while B is in Send. At any other time it is ignored.
            case 5: {
                ConnectionState current = connStatus.connStateB;
                if (current == send) {
                    if (current != disconnected) {
                        connStatus.connStateB = disconnected;
                        connStatus.notifySubscribers(DataKey.TradeConnStatus);
                    }
                    result = LoginStatus.ERR_TradeStreamLoginFail;
                    break;
                }
                result = none;
                break;
            }
            // An invalid session is reported only if A was Connected, which it leaves for End on
            // TCAPP or Disconnected elsewhere.
            case 7: {
                ConnectionState current = connStatus.connStateA;
                if (current == connected) {
                    if (config.platform == tcApp) {
                        if (current != end) {
                            connStatus.connStateA = end;
                            connStatus.notifySubscribers(DataKey.TradeReqStatus);
                        }
                    } else if (current != disconnected) {
                        connStatus.connStateA = disconnected;
                        connStatus.notifySubscribers(DataKey.TradeReqStatus);
                    }
                    result = LoginStatus.ERR_InvalidSession;
                    break;
                }
                result = none;
                break;
            }
            // Failures of the three startup requests are retried in the background after 1000 ms
            // and not reported. Any other failed packet reports ERR_InvalidPacket.
            case 8:
                if (message != null) {
                    RequestType requestType = message.messageType;
                    if (requestType == RequestType.SystemParamList || requestType == RequestType.InstrumentInfoAll
                            || requestType == RequestType.SpreadTable) {
                        // Resend the startup requests after a delay.
                        StockHelper.runInBackground(new RetryTradeDataTask(this, message), 1000);
                        result = none;
                        break;
                    }
                }
                result = LoginStatus.ERR_InvalidPacket;
                break;
            case 9:
                result = LoginStatus.ERR_InvalidUser;
                if (config.platform == tcApp && connStatus.connStateA != end) {
                    connStatus.connStateA = end;
                    connStatus.notifySubscribers(DataKey.TradeReqStatus);
                }
                break;
            // For an invalid user or password, only TCAPP moves A to End; other platforms keep A
            // and just report.
            case 10:
                result = LoginStatus.ERR_InvalidPassword;
                if (config.platform == tcApp && connStatus.connStateA != end) {
                    connStatus.connStateA = end;
                    connStatus.notifySubscribers(DataKey.TradeReqStatus);
                }
                break;
            // The stream dropped. B becomes Disconnected without a report.
            case 13:
            case 14:
                if (connStatus.connStateB != disconnected) {
                    connStatus.connStateB = disconnected;
                    connStatus.notifySubscribers(DataKey.TradeConnStatus);
                }
                result = none;
                break;
            // A timeout has no server message, so a fixed text and the code "-1001" are reported.
            case 15:
                result = LoginStatus.ERR_TradeReqTimeout;
                errorText = "Trade Request Timeout";
                errorCode = "-1001";
                break;
            // A duplicate logon ends both A and B on TCAPP. Other platforms only report it.
            case 16:
                result = LoginStatus.ERR_DuplicateLogon;
                if (config.platform == tcApp) {
                    if (connStatus.connStateA != end) {
                        connStatus.connStateA = end;
                        connStatus.notifySubscribers(DataKey.TradeReqStatus);
                    }
                    if (connStatus.connStateB != end) {
                        connStatus.connStateB = end;
                        connStatus.notifySubscribers(DataKey.TradeConnStatus);
                    }
                }
                break;
            default:
                result = none;
                break;
        }

        if (result != none) {
            LoginListener listener = this.listener;
            if (listener != null) {
                listener.onLoginResult(result, errorText, errorCode);
            }
        }
    }

    /**
     * Logs the sequence number and type, then queues the message for the G2FF processing thread.
     * An interruption prints the stack trace and drops the message.
     */
    public void onG2FFMessage(GatewayController controller, Message message) {
        Object[] args = {message.seqNo, message.type.toString()};
        Logger.log(LogLevel.Lifecycle, LogScope.Zero, "NetworkMgr", "[%d] %s", args);
        try {
            queues.orderQueue.put(message);
            queues.notifySubscribers(DataKey.G2FFMsgProcessQueue);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns G2FF login results into state C changes. The result starts as ERR_G2FFLoginFail, so
     * branches that do not set it still report that failure. The error code is the message count
     * unless that is Integer.MIN_VALUE.
     */
    public void onG2FFLoginResult(GatewayController controller, int senderId, app.g2ff.ctrl.ResultCode status, Message message) {
        ConnectionState connected = ConnectionState.Connected;
        Country vietnam = Country.VN;
        ConnectionState disconnected = ConnectionState.Disconnected;
        ClientApp tcApp = ClientApp.TCAPP;
        LoginStatus result = LoginStatus.ERR_G2FFLoginFail;
        ConnectionState send = ConnectionState.Send;
        LoginStatus none = LoginStatus.None;
        String errorCode = "";
        String errorText = message != null ? message.text.toString() : "";
        if (message != null) {
            int code = message.count;
            if (code != Integer.MIN_VALUE) {
                errorCode = String.valueOf(code);
            }
        }

        // The statuses are matched by their position in ResultCode.
        switch (status.ordinal()) {
            // OTP stage: the reply is kept, OTP code, token and count are cleared, the timer is
            // cancelled and C waits in WaitOTP.
            case 1:
            case 4: {
                appState.g2ffLoginInfo.setLoginReply(message);
                connStatus.g2ffOtpCode = null;
                connStatus.g2ffOtpToken = null;
                connStatus.g2ffOtpCount = 0;
                appState.timers.cancel(connStatus.g2ffOtpTimerId);
                ConnectionState waitOtp = ConnectionState.WaitOTP;
                if (connStatus.connStateC != waitOtp) {
                    connStatus.connStateC = waitOtp;
                    connStatus.notifySubscribers(DataKey.G2FFConnStatus);
                }
                result = status == app.g2ff.ctrl.ResultCode.LoginOTPNeed ? LoginStatus.OK_G2FFOTPNeed : LoginStatus.ERR_G2FFInvalidOTP;
                break;
            }
            // Success counts only when C is in Send. The SI_G2FF market gets its order type list,
            // with two extra codes in Vietnam, and C becomes Connected.
            case 2:
                if (connStatus.connStateC == send) {
                    Logger.info("NetworkMgr", "*** Login G2FF Success ***");
                    Market market = connStatus.getStock("SI_G2FF");
                    if (market != null) {
                        ArrayList marketCodes = new ArrayList();
                        marketCodes.add("04");
                        if (config.region == vietnam) {
                            marketCodes.add("MTL");
                        }
                        marketCodes.add("01");
                        if (config.region == vietnam) {
                            marketCodes.add("06");
                        }
                        market.setOrderTypes(marketCodes, true);
                    }
                    // Vietnam replaces the FUTURES rows of the tick size table with a single entry
                    // and re-sorts the table.
                    if (config.region == vietnam) {
                        String futures = MarketCode.FUTURES.toString();
                        this.quoteCache.clearEntries(futures);
                        this.quoteCache.insertEntry(futures, new Coordinate(0.1, 0.0, 100000.0), false);
                        this.quoteCache.sortEntries();
                    }
                    connStatus.countC = 1;
                    if (connStatus.connStateC != connected) {
                        connStatus.connStateC = connected;
                        connStatus.notifySubscribers(DataKey.G2FFConnStatus);
                    }
                    settings.setG2ffEnabled(true);
                    result = LoginStatus.OK_G2FFLogin;
                    break;
                }
                result = none;
                break;
            // No permission: non-TCAPP platforms disable G2FF, log it out as an exit and report
            // ERR_G2FFNoPermission. TCAPP resets it as an exit and reports the default failure.
            case 3:
            case 5:
                if (config.platform != tcApp) {
                    settings.setG2ffEnabled(false);
                    result = LoginStatus.ERR_G2FFNoPermission;
                    logoutG2ff(false);
                    break;
                }
                resetG2ff(false);
                break;
            // No answer while C was in Send gives the no-respond text. TCAPP then ends in End,
            // others in Disconnected. If C was not in Send, it just becomes Disconnected without a
            // report.
            case 7: {
                boolean noResponse = connStatus.connStateC == send;
                if (noResponse) {
                    errorText = StockHelper.getResString(StringRes.MSG_NO_RESPOND);
                } else {
                    result = none;
                }
                ConnectionState target = disconnected;
                if (config.platform == tcApp && noResponse) {
                    target = ConnectionState.End;
                }
                if (connStatus.connStateC != target) {
                    connStatus.connStateC = target;
                    connStatus.notifySubscribers(DataKey.G2FFConnStatus);
                }
                break;
            }
            // TCAPP resets as an exit with the default failure report when C was in Send, and
            // otherwise pauses silently.
            case 8: {
                if (config.platform == tcApp) {
                    if (connStatus.connStateC == send) {
                        resetG2ff(false);
                    } else {
                        resetG2ff(true);
                        result = none;
                    }
                    break;
                }
                // On other platforms, when C is not in Send the callback is silent and logs out
                // only a Connected session. A Send-state login drops to Disconnected and reports
                // the default failure.
                ConnectionState current = connStatus.connStateC;
                if (current != send) {
                    if (current == connected) {
                        logoutG2ff(false);
                    }
                    result = none;
                    break;
                }
                if (current == disconnected) {
                    break;
                }
                connStatus.connStateC = disconnected;
                connStatus.notifySubscribers(DataKey.G2FFConnStatus);
                break;
            }
            case 11:
                result = LoginStatus.ERR_G2FFDuplicateLogon;
                resetG2ff(false);
                break;
            default:
                result = none;
                break;
        }

        if (result != none) {
            LoginListener listener = this.listener;
            if (listener != null) {
                listener.onLoginResult(result, errorText, errorCode);
            }
        }
    }

    /**
     * Setting changes. In the branch for key ordinal 4, the session language follows the settings.
     * In the branch for ordinal 6, a connected info stream whose recorded network type differs
     * from the current one is treated as an unknown quote error through onQuoteStatus.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry model, DataKey key) {
        if (model instanceof AppSettings) {
            AppSettings changedSettings = (AppSettings) model;
            int ordinal = key.ordinal();
            if (ordinal != 4) {
                if (ordinal == 6 && connStatus.connStateD == ConnectionState.Connected) {
                    QuoteClient stream = this.infoStream;
                    if (stream != null && !StringUtils.isNullOrEmpty(stream.networkType)
                            && !this.infoStream.networkType.equals(config.networkType)) {
                        onQuoteStatus(this.infoStream, ResultCode.ERR_UNKNOWN, null, null);
                    }
                }
            } else {
                SessionClient client = this.g2Stream;
                if (client != null) {
                    client.language = toSessionLanguage(changedSettings.language);
                }
            }
        }
    }

    /**
     * Returns the next free request id and registers the request under it.
     */
    public final int allocateRequestId(RequestBase requestBase) {
        // Ids cycle from 1 upward under the seqGen lock. Any id held by a login field, or still
        // present in the order map, is skipped.
        synchronized (this.seqGen) {
            int requestId;
            do {
                RetryCounter counter = this.seqGen;
                int next = counter.attempts + 1;
                counter.attempts = next;
                // Wrap-around: when the increment reaches Integer.MAX_VALUE, or overflows to a
                // non-positive value, counting restarts at 1. For example, attempts at MAX_VALUE -
                // 1 yields 1, not MAX_VALUE.
                if (!(next > 0 && next < Integer.MAX_VALUE)) {
                    counter.attempts = 1;
                }
                requestId = counter.attempts;
            } while (requestId == g2ReqId || requestId == g2StreamReqId || requestId == infoReqId
                    || requestId == ccogReqId || requestId == freeInfoReqId || this.connStatus.getOrderById(requestId) != null);

            if (requestBase != null) {
                SessionState state = this.connStatus;
                int key = this.seqGen.attempts;
                // attempts still equals requestId because the lock is held, so the request is
                // stored under the returned id. refCount is the number of values, with a minimum
                // of 1.
                if (key != Integer.MIN_VALUE && key > 0) {
                    synchronized (state.orderById) {
                        int size = requestBase.values.size();
                        requestBase.createdAt = StringUtils.now();
                        // refCount later drives the snapshot quota charge in sendRequest.
                        requestBase.refCount = size > 0 ? size : 1;
                        state.orderById.put(key, requestBase);
                    }
                }
            }
            return requestId;
        }
    }

    /**
     * Maps a screen, its url key and the snapshot mode to the subscribe type id of
     * the quote server. Vietnam uses its own ids where one exists.
     */
    public final int resolveSubscribeType(String symbol, DeepLinkTarget target, UrlKey urlKey, boolean snapshot) {
        SubscribeType snapQuote = SubscribeType.SnapQuote;
        SubscribeType orderBook = SubscribeType.OrderBook;
        SubscribeType topRanking = SubscribeType.TopRanking;
        ClientApp tcApp = ClientApp.TCAPP;
        UrlKey sub = UrlKey.Sub;
        UrlKey udrly = UrlKey.Udrly;
        SubscribeType none = SubscribeType.None;
        Country region = config.region;
        boolean isHK = region == Country.HK;
        boolean isVN = region == Country.VN;
        boolean free = StockHelper.isFreeSymbol(symbol);
        boolean isIndex = StockHelper.isIndex(symbol);

        SubscribeType type;
        // The screens are matched by their position in DeepLinkTarget.
        switch (target.ordinal()) {
            // Target ordinals 1 and 2 in Vietnam choose between index and stock view. Elsewhere a
            // Sub key gives quote subscription types, and a snapshot of a non-free symbol gives
            // the snapshot quote, in its OMD form when OMD is enabled.
            case 1:
            case 2:
                if (isVN) {
                    type = isIndex ? SubscribeType.IndexView : SubscribeType.StockView;
                } else if (urlKey.equals(sub)) {
                    type = snapshot ? SubscribeType.SnapQuoteSub : SubscribeType.QuoteSub;
                } else if (snapshot && !free) {
                    type = connStatus.omdEnabled ? SubscribeType.SnapQuoteOMD : snapQuote;
                } else {
                    type = connStatus.omdEnabled ? SubscribeType.QuoteOMD : SubscribeType.Quote;
                }
                break;
            case 3:
                type = SubscribeType.Chart;
                break;
            case 4:
                // Top ranking uses its snapshot type only in HK for non-free symbols. For example,
                // a non-free HK symbol in snapshot mode gives SnapTopRanking; the same symbol in
                // Vietnam gives TopRanking.
                type = isHK && snapshot && !free ? SubscribeType.SnapTopRanking : topRanking;
                break;
            case 5:
                type = isHK && connStatus.omdEnabled ? SubscribeType.TLogOMD : SubscribeType.TLog;
                break;
            case 6:
                // With a Sub key, HK snapshot watchlists of non-free symbols use SnapWatchlist;
                // other cases use Watchlist. Any other key gives WatchlistCheck.
                if (urlKey.equals(sub)) {
                    type = isHK && snapshot && !free ? SubscribeType.SnapWatchlist : SubscribeType.Watchlist;
                } else {
                    type = SubscribeType.WatchlistCheck;
                }
                break;
            case 9:
                type = SubscribeType.Index;
                break;
            case 10:
                if (urlKey.equals(udrly)) {
                    type = SubscribeType.IndexConstituentUdrly;
                } else {
                    type = snapshot && !free ? SubscribeType.SnapIndexConstituentSub : SubscribeType.IndexConstituentSub;
                }
                break;
            case 11:
                type = isHK ? SubscribeType.InfoBar : SubscribeType.IndexView;
                break;
            case 12:
                type = SubscribeType.Fundamental;
                break;
            case 14:
                type = SubscribeType.PMetrics;
                break;
            case 15:
                type = SubscribeType.Heatmap;
                break;
            case 17:
                type = urlKey.equals(udrly) ? SubscribeType.FuturesUdrly : SubscribeType.Futures;
                break;
            case 19:
            case 20:
                if (isVN) {
                    type = SubscribeType.StockView;
                } else if (snapshot && !free) {
                    // For tickets, tablets take the snapshot quote type and other devices take the
                    // snapshot ticket type.
                    type = config.deviceSize == DeviceType.Tablet ? snapQuote : SubscribeType.SnapTicket;
                } else {
                    type = SubscribeType.Ticket;
                }
                break;
            case 21:
                type = orderBook;
                break;
            case 27:
                type = isHK && snapshot ? SubscribeType.SnapStockHolding : SubscribeType.StockHolding;
                break;
            case 30:
                type = SubscribeType.StockStatement;
                break;
            case 32:
                type = SubscribeType.CaldaLio;
                break;
            case 39:
                type = SubscribeType.HistOrderBook;
                break;
            // Ordinals 50 and 54 have a type only on TCAPP. Elsewhere they give None, which
            // becomes Integer.MIN_VALUE.
            case 50:
                type = config.platform != tcApp ? none : topRanking;
                break;
            case 54:
                type = config.platform != tcApp ? none : orderBook;
                break;
            default:
                type = SubscribeType.Basic;
                break;
        }

        // None is returned as Integer.MIN_VALUE so callers can tell there is no subscription.
        int typeId = type.equals(none) ? Integer.MIN_VALUE : type.value;
        if (isVN) {
            VnSubscribeType vnNone = VnSubscribeType.None;
            VnSubscribeType vnType;
            // In Vietnam, subscribe types at ordinals 1 to 10 are replaced by the Vietnamese type
            // of the same name. For example, type ordinal 7 returns VnSubscribeType.Chart's value.
            // Other types keep their own id.
            switch (type.ordinal()) {
                case 1:
                    vnType = VnSubscribeType.Basic;
                    break;
                case 2:
                    vnType = VnSubscribeType.TLog;
                    break;
                case 3:
                    vnType = VnSubscribeType.TLogOMD;
                    break;
                case 4:
                    vnType = VnSubscribeType.TopRanking;
                    break;
                case 5:
                    vnType = VnSubscribeType.Watchlist;
                    break;
                case 6:
                    vnType = VnSubscribeType.WatchlistCheck;
                    break;
                case 7:
                    vnType = VnSubscribeType.Chart;
                    break;
                case 8:
                    vnType = VnSubscribeType.Index;
                    break;
                case 9:
                    vnType = VnSubscribeType.StockHolding;
                    break;
                case 10:
                    vnType = VnSubscribeType.OrderBook;
                    break;
                default:
                    vnType = vnNone;
                    break;
            }
            if (vnType != vnNone) {
                typeId = vnType.value;
            }
        }
        return typeId;
    }

    /**
     * Handles one quote packet. In snapshot mode it first adjusts the day quota against the
     * request registered under packet.lastIndex, then attaches that request to the packet and
     * queues it for the info processing thread.
     */
    public void onQuoteData(QuoteClient client, DataRecord packet) {
        if (packet == null) {
            return;
        }
        if (settings.isPackSnap()) {
            RequestBase request = this.connStatus.getOrderById(packet.lastIndex);
            if (request != null && request.containsValue(packet.label)) {
                int packetType = packet.errorCode;
                // Item count by packet type: type 14 counts 1, type 31 counts its entries, and any
                // other type counts 0.
                int itemCount = packetType != 14
                        ? (packetType != 31 || packet.entries.size() <= 0 ? 0 : packet.entries.size())
                        : 1;
                // Free symbols raise the delay counter by one instead of the quota.
                if (request.refCount > 0 && StockHelper.isFreeSymbol(packet.label)) {
                    Allowance quota = this.connStatus.dayOrderLock;
                    quota.setDelay(quota.delayUsed + 1);
                }
                // A charged symbol hands back its charge, floored at 0. For example, used 5 minus
                // charge 1 gives 4, and used 1 minus charge 3 gives 0. If the symbol is in any
                // list, the requested count grows by the item count.
                int charge = countSnapshotCharge(request.kind, request.scope, request.flags, packet.label);
                if (charge > 0) {
                    Allowance quota = this.connStatus.dayOrderLock;
                    int dealCount = quota.used;
                    quota.setUsed(dealCount > charge ? dealCount - charge : 0);
                    String symbol = packet.label;
                    Locale defaultLocale = StockHelper.vietnamLocale;
                    ArrayList symbols = new ArrayList();
                    if (!StringUtils.isNullOrEmpty(symbol)) {
                        symbols.add(symbol);
                    }
                    if (StockHelper.isInAnyList(symbols)) {
                        Allowance chargedQuota = this.connStatus.dayOrderLock;
                        chargedQuota.setRequested(chargedQuota.requested + itemCount);
                    }
                }
            }
        }

        packet.request = this.connStatus.getOrderById(packet.lastIndex);
        TaskQueues taskQueues = appState.userInfo;
        try {
            taskQueues.alertQueue.put(packet);
            taskQueues.notifySubscribers(DataKey.InfoProcessQueue);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Login result of the free info stream; calls from other clients are ignored. Any status other
     * than ordinal 2 logs the stream out, pausing except for ordinal 10, and reports nothing.
     */
    public final void onFreeInfoStatus(QuoteClient client, ResultCode status, String text, DataRecord packet) {
        if (client != freeInfoStream) {
            return;
        }
        LoginStatus none = LoginStatus.None;
        String message = !StringUtils.isNullOrEmpty(text) ? text : "";
        int ordinal = status.ordinal();
        LoginStatus result;
        if (ordinal != 2) {
            logoutFreeInfo(ordinal != 10 ? Boolean.TRUE : Boolean.FALSE);
            result = none;
        } else {
            if (packet != null) {
                appState.infoLoginInfo.setLoginReply(packet);
            }
            connStatus.freeInfoSts = text == null ? "" : text;
            connStatus.countE = 1;
            ConnectionState current = connStatus.connStateE;
            // Success counts only in the Send state. The free stream then sends the same start-up
            // requests as the paid stream: infobar, index list, forced CAS list and disclaimer.
            if (current == ConnectionState.Send) {
                ConnectionState connected = ConnectionState.Connected;
                if (current != connected) {
                    connStatus.connStateE = connected;
                    connStatus.notifySubscribers(DataKey.FreeInfoConnStatus);
                }
                sendInfobarList();
                requestIndexList();
                requestCasStocklist(true);
                requestDisclaimer();
                result = LoginStatus.OK_FreeInfoLogin;
            } else {
                result = none;
            }
        }

        if (result != none) {
            LoginListener listener = this.listener;
            if (listener != null) {
                listener.onLoginResult(result, message, "");
            }
        }
    }

    /**
     * Dispatches by client. CCOG and free info results are handled first and return early. After
     * that only the current infoStream is processed, and any other client is ignored.
     */
    public void onQuoteStatus(QuoteClient client, ResultCode status, String text, DataRecord packet) {
        QuoteClient stream = client;
        String message = text;
        LoginStatus loginOk = LoginStatus.OK_InfoLogin;
        LoginStatus noPermission = LoginStatus.ERR_InfoNoPermisson;
        LoginStatus loginFail = LoginStatus.ERR_InfoLoginFail;
        ModuleType trade = ModuleType.Trade;
        Country hk = Country.HK;
        ConnectionState send = ConnectionState.Send;
        ConnectionState connected = ConnectionState.Connected;
        // Default report. Branches that leave it unchanged report ERR_InvalidSession.
        LoginStatus result = LoginStatus.ERR_InvalidSession;
        AppScreen mainView = AppScreen.MainView;
        ConnectionState disconnected = ConnectionState.Disconnected;

        if (stream != null && stream == this.ccogInfoStream) {
            // Any CCOG status other than ordinal 2 drops state F to Disconnected. Success in Send
            // connects the stream and, in HK, resends the infobar and flushes the queued batches.
            if (status.ordinal() != 2) {
                if (connStatus.connStateF != disconnected) {
                    connStatus.connStateF = disconnected;
                    connStatus.notifySubscribers(DataKey.CCOGInfoConnStatus);
                }
            } else {
                ConnectionState current = connStatus.connStateF;
                if (current == send) {
                    if (current != connected) {
                        connStatus.connStateF = connected;
                        connStatus.notifySubscribers(DataKey.CCOGInfoConnStatus);
                    }
                    this.connStatus.countF = 1;
                    if (this.config.region == hk) {
                        sendInfobarList();
                        // Send the CCOG requests queued while the stream was down.
                        synchronized (pendingCcogRequests) {
                            if (pendingCcogRequests.size() > 0) {
                                int size = pendingCcogRequests.size();
                                // Batches are tried from the end of the list. A batch whose
                                // subscribe fails stays queued for the next CCOG login.
                                while (size > 0) {
                                    size--;
                                    BatchRequest batch = (BatchRequest) pendingCcogRequests.get(size);
                                    QuoteClient ccog = this.ccogInfoStream;
                                    if (ccog != null && this.connStatus.connStateF == connected
                                            && ccog.subscribeList(batch.items, batch.startIndex, batch.endIndex, batch.isSent)) {
                                        pendingCcogRequests.remove(size);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;
        }

        if (stream != null && stream == freeInfoStream) {
            onFreeInfoStatus(stream, status, text, packet);
            return;
        }

        if (client != this.infoStream) {
            return;
        }

        LoginStatus none = LoginStatus.None;
        if (text == null) {
            message = "";
        }
        boolean keepConnection = false;
        String errorCode;
        // The statuses are matched by their position in ResultCode.
        switch (status.ordinal()) {
            case 1:
            case 3:
            case 9:
                errorCode = null;
                result = none;
                keepConnection = false;
                break;
            case 2: {
                message = "";
                // The package id is parsed from the stream's last sent value. It falls back to the
                // default package id when parsing fails.
                int packageId = ValueUtils.parseInt(this.infoStream.lastSent, Integer.MIN_VALUE);
                if (packageId == Integer.MIN_VALUE) {
                    int defaultPackageId = this.connStatus.defaultInfoPackageId;
                    if (defaultPackageId != Integer.MIN_VALUE) {
                        packageId = defaultPackageId;
                    }
                }
                if (packet != null) {
                    appState.infoLoginInfo.setLoginReply(packet);
                }
                PermissionManager permissions = settings;
                boolean permitted;
                // Outside HK every package is permitted. In HK the package id must be positive and
                // listed for the user's pack name, otherwise ERR_InfoNoPermisson is reported with
                // an empty message.
                if (PermissionManager.appConfig.region != hk) {
                    permitted = true;
                } else if (packageId != Integer.MIN_VALUE && packageId > 0) {
                    ArrayList packageIds = (ArrayList) PermissionManager.packsByName.get(permissions.getPackName());
                    if (packageIds != null && packageIds.size() > 0) {
                        permitted = packageIds.contains(packageId);
                    } else {
                        permitted = false;
                    }
                } else {
                    permitted = false;
                }

                if (permitted) {
                    if (packageId != connStatus.infoPackageId) {
                        connStatus.infoPackageId = packageId;
                        connStatus.notifySubscribers(DataKey.InfoPackageID);
                    }
                    settings.initPermittedKeys();
                    PermissionManager.appConfig.realtimeEnabled = settings.isPackActive();
                    this.connStatus.infoSts = !StringUtils.isNullOrEmpty(text) ? text : "UnknownSTS";
                    QuoteClient info = this.infoStream;
                    // The stream's credentials become the database ids used by the watchlist and
                    // CAS list URLs.
                    this.connStatus.dbSid = info.password;
                    this.connStatus.dbUid = info.userId;
                    boolean packSnap = settings.isPackSnap();
                    boolean meterStarted = false;
                    // Snapshot packs start the meter thread against the broker proxy. Its pending
                    // subscribe and unsubscribe lists are rebuilt from the session's two symbol
                    // lists.
                    if (packSnap) {
                        StringBuilder url = new StringBuilder();
                        String host = this.urls.brokerHost;
                        if (!StringUtils.isNullOrEmpty(host)) {
                            url.append(String.format(Locale.US, "%s://%s/%s", "http", host,
                                    "ssProxy/ssGalraTixProxy3.asp"));
                        }
                        String meterUrl = url.toString();
                        QuoteClient meterClient = this.infoStream;
                        ArrayList meterSymbols = this.connStatus.galraTixList;
                        ArrayList meterExtraSymbols = this.connStatus.galraTixExtraList;
                        if (StringUtils.isNullOrEmpty(meterUrl)) {
                            errorCode = null;
                        } else {
                            meterClient.customInfo = meterUrl;
                            // Report interval of 600-719 to spread the meter reports.
                            int jitter = (int) (Math.random() * 120.0);
                            // Worked values: jitter 30 gives base 600 and retryCount 630; jitter
                            // 75 gives base 700 and retryCount 715. Results fall in 600 to 659 or
                            // 700 to 759.
                            int base = jitter / 60 * 100 + 600;
                            meterClient.retryCount = jitter % 60 + base;
                            boolean hasSymbols;
                            synchronized (meterClient.pendingSubs) {
                                meterClient.pendingSubs.clear();
                                if (meterSymbols != null && meterSymbols.size() > 0) {
                                    meterClient.pendingSubs.addAll(meterSymbols);
                                    hasSymbols = true;
                                } else {
                                    hasSymbols = false;
                                }
                            }
                            synchronized (meterClient.pendingUnsubs) {
                                meterClient.pendingUnsubs.clear();
                                if (meterExtraSymbols != null && meterExtraSymbols.size() > 0) {
                                    meterClient.pendingUnsubs.addAll(meterExtraSymbols);
                                    hasSymbols = true;
                                }
                            }
                            // A running meter thread is left alone; otherwise a new thread
                            // replaces the reference.
                            Thread thread = meterClient.recvThread;
                            if (thread != null && thread.isAlive()) {
                                errorCode = null;
                            } else {
                                Thread oldThread = meterClient.recvThread;
                                if (oldThread != null && oldThread.isAlive()) {
                                    meterClient.recvThread.interrupt();
                                }
                                errorCode = null;
                                meterClient.recvThread = null;
                                (meterClient.recvThread = new QuoteRequestThread(meterClient, "GalraTixThread", hasSymbols)).start();
                            }
                            meterStarted = true;
                        }
                    } else {
                        errorCode = null;
                    }

                    // On the login screen with a snapshot pack, a started meter reports nothing
                    // and the login waits. An empty meter URL reports ERR_InfoNoPermisson with the
                    // message "QM".
                    if (packSnap && this.config.screen == AppScreen.Login) {
                        if (meterStarted) {
                            noPermission = none;
                        }
                        message = "QM";
                    } else {
                        // Otherwise a login in Send connects the info state, sets countD and sends
                        // the post-login requests. OK_InfoLogin is reported in both cases.
                        ConnectionState current = connStatus.connStateD;
                        if (current == send) {
                            if (current != connected) {
                                connStatus.connStateD = connected;
                                connStatus.notifySubscribers(DataKey.InfoConnStatus);
                            }
                            this.connStatus.countD = 1;
                            sendPostInfoLoginRequests();
                        }
                        noPermission = loginOk;
                    }
                    keepConnection = true;
                } else {
                    errorCode = null;
                    message = "";
                    keepConnection = false;
                }
                result = noPermission;
                break;
            }
            case 4:
            case 6:
            case 8: {
                AppSettings settings = this.config;
                String networkType = settings.networkType;
                // networkChanged is true when the current network type is null or differs from the
                // one the stream recorded. Only an unchanged network reports
                // ERR_InfoConnectionLost; a changed one keeps the default report.
                boolean networkChanged = !(networkType != null && networkType.equals(client.networkType));
                if (!networkChanged) {
                    result = LoginStatus.ERR_InfoConnectionLost;
                }
                if (localMode) {
                    logoutInfo(true);
                    keepConnection = false;
                    errorCode = null;
                    break;
                }
                // Reconnection is kept only on the main view when the network is unchanged. Local
                // mode instead pauses the info session.
                keepConnection = settings.screen == mainView && !networkChanged;
                errorCode = null;
                break;
            }
            // In local mode the layout decides whether the trade or the info session is logged
            // out. Otherwise the main view keeps the default report and other screens report
            // ERR_InfoLoginFail.
            case 10:
            case 18:
                if (localMode) {
                    if (this.config.layoutType == trade) {
                        logoutTrade();
                    } else {
                        logoutInfo(false);
                    }
                    keepConnection = false;
                    errorCode = null;
                    break;
                }
                result = this.config.screen == mainView ? result : loginFail;
                keepConnection = false;
                message = null;
                errorCode = null;
                break;
            // Agent login failure passes the server text through as the error code. In local mode
            // it also ends the info session and marks free info Disconnected.
            case 13:
            case 17:
                if (localMode) {
                    logoutInfo(false);
                    if (connStatus.connStateE != disconnected) {
                        connStatus.connStateE = disconnected;
                        connStatus.notifySubscribers(DataKey.FreeInfoConnStatus);
                    }
                }
                result = LoginStatus.ERR_InfoLoginAgentFail;
                errorCode = text;
                break;
            // An invalid user is reported as such only away from the main view; there the default
            // report is used.
            case 14:
                if (this.config.screen != mainView) {
                    result = LoginStatus.ERR_InfoInvalidUser;
                }
                keepConnection = false;
                message = null;
                errorCode = null;
                break;
            case 16:
                result = LoginStatus.ERR_DuplicateLogon;
                if (localMode) {
                    logoutTrade();
                }
                keepConnection = false;
                errorCode = null;
                break;
            // Unknown statuses on the main view report ERR_InfoReconnFail and keep reconnecting.
            // Elsewhere they report ERR_InfoLoginFail. Both set state D to Disconnected.
            default: {
                errorCode = null;
                if (this.config.screen == mainView) {
                    loginFail = LoginStatus.ERR_InfoReconnFail;
                    keepConnection = true;
                } else {
                    keepConnection = false;
                }
                if (connStatus.connStateD != disconnected) {
                    connStatus.connStateD = disconnected;
                    connStatus.notifySubscribers(DataKey.InfoConnStatus);
                }
                result = loginFail;
                break;
            }
        }

        if (result != none) {
            LoginListener listener = this.listener;
            if (listener != null) {
                listener.onLoginResult(result, message, errorCode == null ? "" : errorCode);
            }
            // After a reported failure outside local mode, state D becomes Disconnected, which
            // allows a retry, in the Trade layout or when keepConnection is set. Otherwise it
            // becomes End.
            if (!localMode && result != loginOk) {
                boolean retry = this.config.layoutType == trade || keepConnection;
                ConnectionState target = retry ? disconnected : ConnectionState.End;
                if (connStatus.connStateD != target) {
                    connStatus.connStateD = target;
                    connStatus.notifySubscribers(DataKey.InfoConnStatus);
                }
            }
        }
    }

    public boolean connectG2(String userName, String password, String loginType) {
        ConnectionState disconnected = ConnectionState.Disconnected;
        boolean result = false;
        // WaitOTP (TCAPP's state after a login that asks for the OTP) takes the login again, with the code typed
        if (this.connStatus.connStateA == disconnected || this.connStatus.connStateA == ConnectionState.WaitOTP) {
            Logger.infoFileOnly("NetworkMgr", "connecting G2...");
            // TCAPP's login reply is taken only in the Send state (onG2LoginResult).
            ConnectionState connecting = config.platform == ClientApp.TCAPP ? ConnectionState.Send : ConnectionState.Connecting;
            if (connStatus.connStateA != connecting) {
                connStatus.connStateA = connecting;
                connStatus.notifySubscribers(DataKey.TradeReqStatus);
            }
            ValueUtils.now();
            // Each login starts from a freshly configured session client, so host and language
            // changes apply. The login id is allocated without registering a request.
            releaseG2Stream();
            setupG2Stream();
            int requestId = g2ReqId = allocateRequestId(null);
            result = g2Stream.sendLogin(userName, password, loginType, connStatus.otpCode, requestId,
                    connStatus.forceLogin ? "T" : "F", 30);
            if (!result) {
                if (connStatus.connStateA != disconnected) {
                    connStatus.connStateA = disconnected;
                    connStatus.notifySubscribers(DataKey.TradeReqStatus);
                }
                LoginListener listener = this.listener;
                if (listener != null) {
                    listener.onLoginResult(LoginStatus.ERR_TradeLoginFail, "", "");
                }
            }
        }
        return result;
    }

    /**
     * Refuses while a stream login is already in Send, and does nothing without a session client.
     * B becomes Send on a successful send, otherwise Disconnected.
     */
    public boolean connectG2Stream() {
        ConnectionState send = ConnectionState.Send;
        boolean result = false;
        if (this.connStatus.connStateB == send) {
            return false;
        }
        if (g2Stream != null) {
            Logger.infoFileOnly("NetworkMgr", "connecting G2Stream...");
            int requestId = g2StreamReqId = allocateRequestId(null);
            result = g2Stream.sendLoginStream(requestId, 30);
            ConnectionState target = result ? send : ConnectionState.Disconnected;
            if (connStatus.connStateB != target) {
                connStatus.connStateB = target;
                connStatus.notifySubscribers(DataKey.TradeConnStatus);
            }
        }
        return result;
    }

    /**
     * Does nothing when state F is already Disconnected. Otherwise the stream is logged out, but
     * the object and its listener are kept, queued batches are dropped and F becomes Disconnected.
     */
    public void logoutCcogInfoStream() {
        ConnectionState disconnected = ConnectionState.Disconnected;
        if (this.connStatus.connStateF == disconnected) {
            return;
        }
        if (ccogInfoStream != null) {
            Logger.infoFileOnly("NetworkMgr", "logout CCOGInfoStream");
            ccogInfoStream.logout();
        }
        synchronized (pendingCcogRequests) {
            if (pendingCcogRequests.size() > 0) {
                pendingCcogRequests.clear();
            }
        }
        if (connStatus.connStateF != disconnected) {
            connStatus.connStateF = disconnected;
            connStatus.notifySubscribers(DataKey.CCOGInfoConnStatus);
        }
    }

    /**
     * pause is unboxed, so a null argument throws NullPointerException. The stream is released and
     * queued CCOG batches are dropped; state E becomes Disconnected on pause and End on exit.
     */
    public void logoutFreeInfo(Boolean pause) {
        if (this.freeInfoStream != null) {
            Logger.infoFileOnly("NetworkMgr", "logout FreeInfoStream(%s)...", pause.booleanValue() ? "Pause" : "Exit");
            QuoteClient stream = this.freeInfoStream;
            if (stream != null) {
                stream.listener = null;
                stream.logout();
                this.freeInfoStream = null;
            }
            synchronized (pendingCcogRequests) {
                if (pendingCcogRequests.size() > 0) {
                    pendingCcogRequests.clear();
                }
            }
            freeInfoReqId = Integer.MIN_VALUE;
        }
        ConnectionState targetState = pause ? ConnectionState.Disconnected : ConnectionState.End;
        if (connStatus.connStateE != targetState) {
            connStatus.connStateE = targetState;
            connStatus.notifySubscribers(DataKey.FreeInfoConnStatus);
        }
    }

    /**
     * Disconnects the request session but leaves state B untouched. It also empties the reply and
     * quote queues, frees the login id and sets A to Disconnected. It returns at once if A is
     * already Disconnected.
     */
    public void disconnectG2() {
        ConnectionState disconnected = ConnectionState.Disconnected;
        if (this.connStatus.connStateA == disconnected) {
            return;
        }
        if (g2Stream != null) {
            Logger.infoFileOnly("NetworkMgr", "logout G2");
            g2Stream.disconnect();
        }
        releaseG2Stream();
        if (queues.replyQueue.size() > 0) {
            queues.replyQueue.clear();
            queues.notifySubscribers(DataKey.G2FixProcessQueue);
        }
        if (queues.quoteQueue.size() > 0) {
            queues.quoteQueue.clear();
            queues.notifySubscribers(DataKey.G3BProcessQueue);
        }
        g2ReqId = Integer.MIN_VALUE;
        if (connStatus.connStateA != disconnected) {
            connStatus.connStateA = disconnected;
            connStatus.notifySubscribers(DataKey.TradeReqStatus);
        }
    }

    /**
     * Acts only while C is neither Disconnected nor End. It then disconnects, stops the heartbeat
     * timer and receive thread, drops the controller and sets C to the pause or exit state.
     */
    public void logoutG2ff(boolean pause) {
        ConnectionState current = this.connStatus.connStateC;
        ConnectionState disconnected = ConnectionState.Disconnected;
        if (current != disconnected) {
            ConnectionState end = ConnectionState.End;
            if (current != end) {
                if (this.g2ffStream != null) {
                    Logger.infoFileOnly("NetworkMgr", "logout G2FF(%s)...", pause ? "Pause" : "Exit");
                    this.g2ffStream.disconnect();
                }
                GatewayController controller = this.g2ffStream;
                if (controller != null) {
                    controller.listener = null;
                    controller.heartbeatTimer.cancel();
                    controller.receiveThread.interrupt();
                    this.g2ffStream = null;
                }
                ConnectionState targetState = pause ? disconnected : end;
                if (connStatus.connStateC != targetState) {
                    connStatus.connStateC = targetState;
                    connStatus.notifySubscribers(DataKey.G2FFConnStatus);
                }
            }
        }
    }

    /**
     * Closes the G2FF gateway; on exit also clears the G2FF data and market time.
     */
    public void resetG2ff(boolean pause) {
        if (this.g2ffStream != null) {
            Logger.infoFileOnly("NetworkMgr", "logout G2FF(%s)...", pause ? "Pause" : "Exit");
            GatewayController controller = this.g2ffStream;
            controller.listener = null;
            controller.disconnect();
        }
        GatewayController controller = this.g2ffStream;
        if (controller != null) {
            controller.listener = null;
            controller.heartbeatTimer.cancel();
            controller.receiveThread.interrupt();
            this.g2ffStream = null;
        }
        // Unlike logoutG2ff, this runs in every state. On exit it also empties the G2FF order,
        // trade and position lists and resets the SI_G2FF clock.
        if (!pause) {
            SessionState state = this.connStatus;
            synchronized (state.g2ffOrderList) {
                if (state.g2ffOrderList.size() > 0) {
                    state.g2ffOrderList.clear();
                }
            }
            synchronized (state.g2ffTradeList) {
                if (state.g2ffTradeList.size() > 0) {
                    state.g2ffTradeList.clear();
                }
            }
            this.connStatus.g2ffPositionList.clear();
            Market market = this.connStatus.getStock("SI_G2FF");
            if (market != null) {
                market.setSrvDate(StringUtils.nowDate());
                market.setSrvTime(StringUtils.nowDate());
            }
        }
        ConnectionState targetState = pause ? ConnectionState.Disconnected : ConnectionState.End;
        if (connStatus.connStateC != targetState) {
            connStatus.connStateC = targetState;
            connStatus.notifySubscribers(DataKey.G2FFConnStatus);
        }
    }

    /**
     * Sends only when a session client exists, the message has a type and the request is a
     * BaseRequest. The type is stamped on the request before it is registered, so the reply
     * handler can read it.
     */
    public boolean sendG2Request(FixMessage fixMessage, RequestBase requestBase) {
        boolean result = false;
        if (this.g2Stream == null) {
            return false;
        }
        if (fixMessage != null) {
            RequestType requestType = fixMessage.messageType;
            if (requestType != RequestType.None && requestBase instanceof BaseRequest) {
                ((BaseRequest) requestBase).requestType = requestType;
                int requestId = allocateRequestId(requestBase);
                result = this.g2Stream.sendMessage(fixMessage, requestId);
            }
        }
        return result;
    }

    /**
     * Detaches and drops the session client without disconnecting it. Callers that need a
     * disconnect call it before this.
     */
    public final void releaseG2Stream() {
        SessionClient client = this.g2Stream;
        if (client != null) {
            client.listener = null;
            this.g2Stream = null;
        }
    }

    /**
     * Language ordinal 1 maps to TraditionalChinese, 2 to SimplifiedChinese and 4 to Vietnamese;
     * any other ordinal maps to English.
     */
    public final app.g2ff.core.Language toSessionLanguage(Language language) {
        int ordinal = language.ordinal();
        return ordinal != 1
                ? ordinal != 2 ? ordinal != 4 ? app.g2ff.core.Language.English : app.g2ff.core.Language.Vietnamese : app.g2ff.core.Language.SimplifiedChinese
                : app.g2ff.core.Language.TraditionalChinese;
    }

    /**
     * Single-symbol form of countSnapshotCharges. A null or empty symbol costs 0.
     */
    public int countSnapshotCharge(DeepLinkTarget target, ScreenMode screenMode, UrlKey urlKey, String symbol) {
        if (symbol != null && symbol.length() != 0) {
            ArrayList symbols = new ArrayList();
            symbols.add(symbol);
            return countSnapshotCharges(target, screenMode, urlKey, symbols);
        }
        return 0;
    }

    /**
     * Counts the local symbols of a snapshot request that use up quota; top ranking
     * always counts 20.
     */
    public int countSnapshotCharges(DeepLinkTarget target, ScreenMode screenMode, UrlKey urlKey, ArrayList symbols) {
        int count = 0;
        if (symbols != null && symbols.size() != 0) {
            String firstSymbol = null;
            int localCount = 0;
            // Only symbols with no exchange or the Local exchange count. For example, one local
            // symbol and one SSE symbol give a local count of 1, and the first local symbol
            // decides the subscribe type.
            for (String symbol : (ArrayList<String>) symbols) {
                Exchange exchange = StockHelper.getExchange(symbol);
                if (exchange != Exchange.None && exchange != Exchange.Local) {
                    continue;
                }
                if (StringUtils.isNullOrEmpty(firstSymbol)) {
                    firstSymbol = symbol;
                }
                localCount++;
            }
            int typeId = resolveSubscribeType(firstSymbol, target, urlKey, true);
            // Only the three listed type ids cost quota. Target ordinal 4 costs a flat 20,
            // ordinals 10 and 15 cost 0, and other targets cost the local count.
            if (typeId != Integer.MIN_VALUE && (typeId == 103 || typeId == 104 || typeId == 106)) {
                int ordinal = target.ordinal();
                if (ordinal != 4) {
                    if (ordinal != 10 && ordinal != 15) {
                        count = localCount;
                    }
                } else {
                    count = 20;
                }
            }
        }
        return count;
    }

    /**
     * The five screens that subscribe once by their first value. Each needs the Main key; MainSnap
     * does not match.
     */
    public final boolean isSnapshotSupported(DeepLinkTarget target, UrlKey urlKey) {
        UrlKey main = UrlKey.Main;
        return target.equals(DeepLinkTarget.TopRank) && urlKey.equals(main)
                || target.equals(DeepLinkTarget.IndexList) && urlKey.equals(main)
                || target.equals(DeepLinkTarget.Futures) && urlKey.equals(main)
                || target.equals(DeepLinkTarget.IndexConstituent) && urlKey.equals(main)
                || target.equals(DeepLinkTarget.EquityInfo) && urlKey.equals(main);
    }

    /** The settings page switches auto login off when the stored user is cleared. */
    public void setAutoLogin(boolean enabled) {
        // IsAutoLogin is notified only when the value actually changes.
        if (connStatus.autoLogin != enabled) {
            connStatus.autoLogin = enabled;
            connStatus.notifySubscribers(DataKey.IsAutoLogin);
        }
    }

    /** Drops the session tokens of the trade and futures logins along with the stored user. */
    public void clearTokens() {
        connStatus.orderSessionToken = null;
        connStatus.g2ffOtpToken = null;
    }
}
