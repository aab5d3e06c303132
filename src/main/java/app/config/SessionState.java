/*
 * Holds one process-wide session: connection states, login and account data, config lists and
 * lookup maps, reached through getInstance, which builds it on its first call. Setters store a
 * value only when it differs and then call the inherited notifySubscribers with a DataKey, so
 * subscribers hear only real changes; the clear and add methods notify only when a list actually
 * changed. Each collection is guarded by synchronizing on the collection itself, and notifications
 * are sent after that lock is released. Lookups build a probe object and search with indexOf, so
 * they depend on the equals of the stored types, and several can fall back to the first entry or
 * hand back a new probe when their boolean flag is set. Some public fields are second names for
 * the same collection objects, so a write through either name is seen through both.
 */
package app.config;

import app.base.SubscriptionRegistry;
import app.field.BrokerCode;
import app.field.ConnectionState;
import app.field.DataKey;
import app.field.Exchange;
import app.field.MarketCode;
import app.field.NewsCategory;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.model2.Instrument;
import app.model2.Market;
import app.data.context.Allowance;
import app.market.model.Alias;
import app.market.model.Leg;
import app.market.model.OptionChain;
import app.market.model.Period;
import app.market.model.PriceRange;
import app.market.model.QuoteDisplay;
import app.market.model.Spec;
import app.market.model.Trade;
import app.market.model.Watchlist;
import app.cache.request.RequestBase;
import app.common.stock.TimeRange;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class SessionState extends SubscriptionRegistry {

    /**
     * Static flags read by instance code: debugMode only while the constructor runs, vnMode to
     * choose which indices the constructor registers, iaMode only in getMarketCode. Set debugMode
     * and vnMode before the first getInstance call, since changing them later does not touch an
     * instance that already exists.
     */
    public static boolean debugMode;
    public static boolean vnMode;
    public static boolean iaMode;
    /**
     * Built by getInstance on its first call; being public and non-final, it can also be assigned
     * directly, and getInstance then returns that object instead of building one.
     */
    public static SessionState instance;

    /**
     * Start values come from the constructor: A, B, C, E and F start as End when debugMode was set
     * at construction and as Disconnected otherwise, while D always starts as End.
     */
    public ConnectionState connStateA;
    public ConnectionState connStateB;
    public ConnectionState connStateC;
    public ConnectionState connStateD;
    public ConnectionState connStateE;
    public ConnectionState connStateF;

    /**
     * The constructor starts countA through countE at 1 and countF at 0.
     */
    public int countA;
    public int countB;
    public int countC;
    public int countD;
    public int countE;
    public int countF;

    /**
     * All three rates start at 0.0.
     */
    public double rateA;
    public double rateB;
    public double rateC;

    public final LocalizedStrings quoteCache = new LocalizedStrings();

    /**
     * Every state from G through Ac starts as Disconnected except connStateX, which the
     * constructor starts as End.
     */
    public ConnectionState connStateG;
    public ConnectionState connStateH;
    public ConnectionState connStateI;
    public ConnectionState connStateJ;
    public ConnectionState connStateK;
    public ConnectionState connStateL;
    public ConnectionState connStateM;
    public ConnectionState connStateN;
    public ConnectionState connStateO;
    public ConnectionState connStateP;
    public ConnectionState connStateQ;
    public ConnectionState connStateR;
    public ConnectionState connStateS;
    public ConnectionState connStateT;
    public ConnectionState connStateU;
    public ConnectionState connStateV;
    public ConnectionState connStateW;
    public ConnectionState connStateX;
    public ConnectionState connStateY;
    public ConnectionState connStateZ;
    public ConnectionState connStateAa;
    public ConnectionState connStateAb;
    public ConnectionState connStateAc;


    /**
     * Starts as an empty string; setClientId changes it and tells DataKey.CurrClientID
     * subscribers, while assigning the field directly skips that notification.
     */
    public String clientId;
    /**
     * lastClientId and lastFuturesClientId also start empty and have notifying setters of their
     * own.
     */
    public String lastClientId;
    public String lastFuturesClientId;
    /**
     * Starts null; setBrokerId changes it and notifies DataKey.CurrBrokerID.
     */
    public String brokerId;
    /**
     * Starts as "04"; setOrderType changes it and notifies DataKey.CurrOrderType.
     */
    public String orderType;

    public final LocalizedStrings stockCache = new LocalizedStrings();
    public final LocalizedStrings indexCache = new LocalizedStrings();

    /**
     * Both start at Integer.MIN_VALUE.
     */
    public int lowestA;
    public int lowestB;

    /**
     * Both start true; setShowAgreement and setShowDataUsage notify only on a change.
     */
    public boolean showAgreement;
    public boolean showDataUsage;

    /**
     * tradePeriods holds the TimeRange objects that setTradePeriods accepts; dayBeginFlags and
     * dayCloseFlags hold distinct non-empty code strings. Each method here that touches one of
     * these lists locks that list itself.
     */
    public final ArrayList tradePeriods  = new ArrayList();
    public final ArrayList dayBeginFlags = new ArrayList();
    public final ArrayList dayCloseFlags = new ArrayList();

    /**
     * The same object as the allowance field, so either name reaches it.
     */
    public final Allowance dayOrderLock = new Allowance();

    /**
     * Of the flags in this block the constructor starts reserved5 and reserved7 as true and all
     * others as false.
     */
    public boolean pendingRefresh;
    public boolean pendingSync;
    public boolean pendingCharge;
    public boolean pendingLogin;
    public boolean reserved5;
    public boolean reserved6;
    public boolean autoLogin;
    /**
     * With altSession and stockSync below, gates what getOrderSessionId and getOrderSessionToken
     * return; while false, both return an empty string.
     */
    public boolean loggedIn;
    public boolean altSession;
    public boolean stockSync;
    public boolean reserved7;

    /**
     * Starts at Long.MIN_VALUE.
     */
    public long lastTickMs;
    /**
     * The constructor gives both a Date from CommonUtils.emptyDate(); setOtpReqTime then changes
     * them in place with setTime rather than replacing them, so code holding these Date references
     * sees the new times. Neither may be null when setOtpReqTime runs.
     */
    public Date otpReqTime;
    public Date otpReqTimeCopy;
    /**
     * Starts at Integer.MIN_VALUE.
     */
    public int syncIndex;

    public String sessionTag;
    /**
     * Starts null; getSecureKey returns it, and getChartUrl yields empty quotes while it is empty.
     */
    public String sessionKey;
    public String sessionSecret;
    /**
     * Like otpReqTime, starts from CommonUtils.emptyDate() and is updated in place by
     * setSyncObReqTime.
     */
    public Date syncObReqTime;

    /**
     * Starts at 60.
     */
    public int refreshSeconds;
    public boolean useProxy;
    public boolean useSsl;
    public String proxyHost;

    public boolean proxyEnabled;
    public String proxyUser;
    /**
     * Read through getMarketCode, which turns "IA" into "IH" when iaMode is set; starts null.
     */
    public String marketCode;

    public String endpointB;
    public String endpointC;
    public String endpointD;
    public String endpointE;
    public int retryCount;
    public String endpointF;
    /**
     * Starts at 8; getDateByShort passes it to CommonUtils.dateFrom for its fallback date.
     * historyDaysB and historyDaysC also start at 8.
     */
    public int historyDays;
    public BrokerCode brokerCode;

    /**
     * Counterparts of tradePeriods, dayBeginFlags and dayCloseFlags, with their own methods and
     * their own CAS DataKey notifications.
     */
    public final ArrayList tradePeriodsCas = new ArrayList();
    public final ArrayList dayBeginFlagsCas = new ArrayList();
    public final ArrayList dayCloseFlagsCas = new ArrayList();

    /**
     * Distinct non-empty strings; setClientGroups and clearClientGroups pick one of the two lists
     * by a boolean and notify DataKey.ClientGroups or DataKey.ClientFuturesGroups to match.
     */
    public final ArrayList clientGroups = new ArrayList();
    public final ArrayList clientFuturesGroups = new ArrayList();
    /**
     * The same list object as supportedOrderTypes, so clearSupportOrderTypes empties both names at
     * once.
     */
    public final ArrayList supportOrderTypes = new ArrayList();

    /**
     * Period entries, added without duplicates by setFundamentalCfgs.
     */
    public final ArrayList fundamentalCfgs = new ArrayList();

    /**
     * Spec entries searched by findFrontCode and findSecondCode; these are also the lists behind
     * pMetricsCatCfgs and pMetricsRankCfgs.
     */
    public final ArrayList frontCodes  = new ArrayList();
    public final ArrayList secondCodes = new ArrayList();

    /**
     * Alias entries, added without duplicates by setFuturesCfgs.
     */
    public final ArrayList futuresCfgs = new ArrayList();

    public final ArrayList periodList      = new ArrayList();
    /**
     * groupList is searched by findGroup and is the same list as newsGroups.
     */
    public final ArrayList groupList       = new ArrayList();
    public final ArrayList flagList        = new ArrayList();
    public final ArrayList lookupList      = new ArrayList();
    public final ArrayList otherList       = new ArrayList();
    /**
     * fundamentalItems is searched by findFuturesItem with a formatted symbol; fundamentalFilter
     * is filled by addFundamentalItem and searched by findFundamentalItem with the raw symbol.
     */
    public final ArrayList fundamentalItems= new ArrayList();
    public final ArrayList fundamentalFilter = new ArrayList();

    public final ArrayList listA = new ArrayList();
    public final ArrayList listB = new ArrayList();
    public final ArrayList listC = new ArrayList();

    public String tokenA;
    public String tokenB;
    public String tokenC;
    public String tokenD;
    public String tokenE;
    public String tokenF;
    public String tokenG;
    public String tokenH;
    public int historyDaysB;

    public String orderSessionId;
    public String orderSessionToken;
    /**
     * Both must be non-empty for hasTokenCredentials to return true.
     */
    public String tokenName;
    public String tokenValue;

    /**
     * userName and userPassword must both be non-empty for hasUserCredentials to return true.
     */
    public String userName;
    public String userPassword;
    public String accountA;
    public String accountB;
    public String accountC;
    public String accountD;
    public String accountE;
    public String accountF;
    public String accountG;
    public String accountH;
    public String accountI;
    public String accountJ;
    public Date expiryDate;

    public boolean expiryFlag;
    public int historyDaysC;

    public String pageToken;

    public boolean autoSubscribe;

    public boolean agreementSeen;
    public boolean quoteLoaded;
    public boolean indexLoaded;

    /**
     * dataReady, orderReady and needChargeQuote start true; only needChargeQuote has a notifying
     * setter here.
     */
    public boolean dataReady;
    public boolean orderReady;
    public boolean needChargeQuote;

    public String extraA;

    /**
     * The constructor first sets these to Integer.MIN_VALUE and then, at its end, to fixed bounds:
     * A is 600000 to 699999, C is 1600000 to 1699999, and B gets only a lower bound of 1000000.
     */
    public int lowerRangeA;
    public int upperRangeA;
    public int lowerRangeC;
    public int upperRangeC;
    public int lowerRangeB;
    public String extraB;

    /**
     * RequestBase objects keyed by request id. getOrderById and decrementOrder look up with an int
     * that is boxed to Integer, so entries must be put under Integer keys to be found.
     * decrementOrder and clearOrderById also lock the map itself, which makes decrement-and-remove
     * one step with respect to a clear.
     */
    public final ConcurrentHashMap orderById = new ConcurrentHashMap();
    /**
     * Market objects keyed by code; registerIndex adds them, getStock reads them and
     * shiftStockTimes walks them, each under the map's own lock.
     */
    public final HashMap stocksByCode = new HashMap();
    /**
     * Code to LocalizedStrings maps filled by putStockMessageA and putStockMessageB;
     * getLocalizedText reads only the B map.
     */
    public final HashMap stockMessagesA = new HashMap();
    public final HashMap stockMessagesB = new HashMap();
    /**
     * Lists of QuoteDisplay keyed by Short delay, written by addGroupByShort and read by
     * getGroupsByShort; a key put as an Integer would never match the boxed Short lookups.
     */
    public final HashMap groupsByShort = new HashMap();
    /**
     * Short keys to lists of Trade, searched by findLevel and getLevelsByShort; ranks and
     * marketLevels name this same map.
     */
    public final HashMap levelsByShort = new HashMap();
    public final HashMap groupsCache = new HashMap();
    public final HashMap sectorCache = new HashMap();
    public final HashMap quoteMap = new HashMap();
    /**
     * Read by getIndexCache, which casts each value to LocalizedStrings.
     */
    public final HashMap indexCache2 = new HashMap();

    /**
     * getSecondOrderType reads the element at index 2, so it returns null until this list has at
     * least three entries.
     */
    public final ArrayList orderTypes = new ArrayList();
    /**
     * watchlists and futuresList gain entries on demand through findQuote and findQuoteInstrument.
     */
    public final ArrayList watchlists = new ArrayList();
    public final ArrayList futuresList = new ArrayList();
    public final HashMap dateMap = new HashMap();
    /**
     * Lists of Leg keyed by a Short taken from Leg.low; addGroupItem fills it and
     * getGroupsBySymbol reads it with the group code found in the futures index.
     */
    public final HashMap legsByShort = new HashMap();
    public final ArrayList reserved4 = new ArrayList();

    public int extraCount;

    // Settings that the config loaders and the user preference store keep here.
    public int timeZone = 8;
    public boolean enableCCOGInfo;
    public String infoLoginSuffix;
    public String siteId;
    /**
     * Starts as an empty string rather than null.
     */
    public String template = "";
    public String defaultRic;
    /**
     * Starts at 60.
     */
    public int syncOrderBookWaitTime = 60;
    public final ArrayList<QuoteDisplay> groups = new ArrayList<>();
    public final ArrayList groupIndexes = new ArrayList();
    // The TR config loader writes the rankings here; findLevel and the pages read levelsByShort.
    @SuppressWarnings("unchecked")
    public final HashMap<Short, ArrayList<Trade>> ranks = levelsByShort;
    // The news config loader writes the news groups here; findGroup and getFilteredItems read groupList.
    public final ArrayList newsGroups = groupList;
    /**
     * Source name to LocalizedStrings, read by findSource under the map's own lock.
     */
    public final HashMap newsSources = new HashMap();
    public final ArrayList<app.model2.ImageInfo> advertisements = new ArrayList<>();
    public final ArrayList portStocks = new ArrayList();
    public final ArrayList aliases = new ArrayList();
    public final HashMap sectorMap = new HashMap();
    public final ArrayList quoteDisplays = new ArrayList();
    /**
     * Code to LocalizedStrings, filled by addOriginDescription and emptied by clearOrigins.
     */
    public final HashMap localizedNames = new HashMap();
    public String accountSuffix;
    /**
     * notFoundResult starts false and defaultResult true.
     */
    public boolean notFoundResult = false;
    public boolean defaultResult = true;
    public boolean connected;
    public boolean omdEnabled;
    public boolean keepOtp;
    public String displayName;
    public String tradeDisplayName;
    public String basePrefs;
    public String bioTradeLoginId;
    public String bioFuturesLoginId;
    public Date slModifyDate;
    public long tradePwdExpiry;
    /**
     * Starts true.
     */
    public boolean clearTradePwOnLock = true;
    public String customPrefix;
    public String customSuffix;
    public String customTooltip;
    public int customPrecision;

    // Session, connection and account state that the app's screens and connectors keep here.
    public String accountId;
    public ArrayList accountIds = new ArrayList();
    public String accountKey;
    public String accountNumber;
    public String accountStructureType;
    public int adjustedEnd;
    public int adjustedStart;
    public boolean agreementRequired;
    /**
     * Refers to the same object as dayOrderLock; since this field is not final, assigning it a new
     * value breaks that link.
     */
    public Allowance allowance = dayOrderLock;
    public String biometricSecret;
    public String biometricToken;
    public String branchCode;
    public String branchId;
    public HashMap brokerIDNames = new HashMap();
    public HashMap brokerNames = new HashMap();
    public String ccogTemplates;
    // CCOG info stream login; CcogInfoConnector tries no login while either is empty.
    public String ccogUser;
    public String ccogPassword;
    public boolean cdsEnabled;
    public String channelCode;
    public int channelLevel;
    public boolean clearPinEnabled;
    public String clientCode;
    public String clientType;
    public String companyId;
    public String connectedServerName;
    public HashMap contracts = new HashMap();
    public String currentClientId;
    public String custodyId;
    public boolean dataUsageRequired;
    public String dbSid;
    public String dbUid;
    public String defaultCode;
    public String defaultFamilyId;
    public int defaultInfoPackageId;
    public String deviceId;
    public int deviceKey;
    public String disconnectedServerName;
    public String exchangeCodeDesc;
    public ArrayList extraFunctions = new ArrayList();
    public String fallbackVersion;
    public String familyId;
    public boolean forceLogin;
    public boolean freeInfoStatus;
    public String freeInfoSts;
    public String functionAccess;
    public ArrayList futuresAccounts = new ArrayList();
    public String futuresClientId;
    public ArrayList futuresGroups = new ArrayList();
    public boolean futuresMarginEnabled;
    public boolean futuresNoteEnabled;
    public String futuresSiteId;
    public String g2ffCustodianId;
    public int g2ffCustomerNo;
    public String g2ffDeviceId;
    public String g2ffLoginName;
    public String g2ffMarketCode;
    public ArrayList g2ffOrderList = new ArrayList();
    public String g2ffOtpCode;
    public int g2ffOtpCount;
    public int g2ffOtpTimerId;
    public String g2ffOtpToken;
    public String g2ffPassword;
    public ArrayList g2ffPositionList = new ArrayList();
    public String g2ffSession;
    public String g2ffToken;
    public ArrayList g2ffTradeList = new ArrayList();
    public ArrayList galraTixExtraList = new ArrayList();
    public ArrayList galraTixList = new ArrayList();
    public boolean hasMarketId;
    public Date historyStartDate;
    public static boolean hkMode;
    public boolean hkOmdEnabled;
    public HashMap<String, ArrayList<String>> indexSectors = new HashMap<>();
    public String infoClientConfig;
    public int infoPackageId;
    public String infoSts;
    public int initStage1;
    public int initStage2;
    public int initStage3;
    public int initStage4;
    public ArrayList<Instrument> instruments = new ArrayList<>();
    public boolean isNeedFuturesTradePin;
    public boolean isNeedTradePin;
    public boolean isOrderT1;
    public boolean isSetTradePin;
    public boolean keepOtpFlag;
    public long lastAuthTime;
    public String lastMessage;
    public int lastMessageCount;
    public String loginId;
    public String loginName;
    public String loginPassword;
    public String loginPin;
    public String loginSecret;
    public String loginSuffix;
    public String loginToken;
    public boolean marginEnabled;
    public String marketId;
    // The equity page reads the rankings by market under this name; the TR config fills levelsByShort.
    public HashMap marketLevels = levelsByShort;
    public String marketSuffix;
    public double meanRespTime;
    public boolean needBiometric;
    public boolean needFuturesTradePin;
    public boolean needOtp;
    public boolean needOtpChgPwd;
    public boolean needTradePin;
    public boolean needsRefresh;
    public boolean needsReload;
    public String orderNote;
    public boolean orderT1;
    public String otpCode;
    public String otpEmail;
    public boolean otpFlag;
    public String otpMethod;
    public String otpPhone;
    public String otpSupportNum;
    public int otpWaitTime;
    // The metrics config's categories and rankings are the metrics picker's front and second codes.
    public ArrayList pMetricsCatCfgs = frontCodes;
    public ArrayList pMetricsRankCfgs = secondCodes;
    public ArrayList<Period> pages = new ArrayList<>();
    public boolean passwordOk;
    public String pendingOtp;
    public boolean pendingOtpFlag;
    public HashMap pendingRequests = new HashMap();
    public String pin;
    public boolean pinChecked;
    public String pinCode;
    public boolean pinEnabled;
    public boolean pinPeriodEnabled;
    public boolean pinRequired;
    public boolean pinSet;
    public boolean platformFlag;
    public boolean priceFlag;
    public HashMap products = new HashMap();
    public String quoteServer;
    public boolean ready;
    public boolean refEnabled;
    public int reqCount;
    public String requestDate;
    /**
     * reserved and reserved2 are most-recent-first symbol lists kept by updateReserved and
     * updateReservedFutures.
     */
    public ArrayList reserved = new ArrayList();
    public ArrayList reserved2 = new ArrayList();
    public ArrayList reserved3 = new ArrayList();
    public double respTimeCount;
    public double respTimeTotal;
    public HashMap ricMappings = new HashMap();
    public String safeCode;
    public int savedMode;
    public String savedPin;
    /**
     * Starts as an empty string rather than null.
     */
    public String savedQuery = "";
    public ArrayList scopedKeys = new ArrayList();
    public boolean screenOn;
    public String serverName;
    public int serverTimeZone;
    public String serverVersion;
    public String sessionCode;
    public int sessionEnd;
    public int sessionFlags;
    public String sessionId;
    public String sessionKeyA;
    public String sessionKeyB;
    public String sessionKeyC;
    public int sessionOffset;
    public int sessionStart;
    public boolean skipDerivativeCheck;
    public boolean skipMarginCheck;
    public String smsNum;
    public String snapshotToken;
    public boolean softTokenEnabled;
    public boolean stockNoteEnabled;
    public String storedPassword;
    public ArrayList streamSymbols = new ArrayList();
    // The trade login writes the order types here; the settings and the ticket read supportOrderTypes.
    @SuppressWarnings("unchecked")
    public ArrayList<String> supportedOrderTypes = supportOrderTypes;
    public Date symbolListDate;
    public long syncObWaitTime;
    public String templatePath;
    public String ticket;
    public String ticketA;
    public String ticketB;
    public String ticketC;
    public String ticketD;
    public String ticketE;
    public String ticketF;
    public int timeOffset;
    public int timeZoneOffset;
    public boolean toggleState;
    public String token;
    public int tokenCreateTime;
    public boolean tokenMode;
    public String tokenSecret;
    public String tradeDate;
    public ArrayList tradeFunctions = new ArrayList();
    public int tradeOtpTimerId;
    public String tradePassword;
    public String tradePin;
    public boolean tradeRestricted;
    public String tradingPin;
    public boolean useFuturesOption;
    public String userKey;
    public boolean volumeFlag;
    public int weekStart;

    /** The chart shows the web chart page (app config WebChartEnable) instead of the native chart. */
    public boolean useWebChart;

    /** The key that the chart and news pages take as their access key. */
    public String getSecureKey() {
        // Null until sessionKey is set.
        return sessionKey;
    }

    /**
     * The chart service address that the web chart page is given, as a quoted JavaScript string;
     * empty quotes while the chart host or the access key is unknown.
     */
    public String getChartUrl() {
        // The host comes from the UrlBuilder singleton and the key from getSecureKey; either one
        // being empty yields an empty URL.
        String host = app.config.loader.UrlBuilder.getInstance().chartHost;
        String key = getSecureKey();
        // Locale.US keeps the formatting independent of the device locale; the scheme is fixed to
        // http and the key goes into the seckey query parameter.
        String url = CommonUtils.isEmpty(host) || CommonUtils.isEmpty(key) ? ""
                : String.format(Locale.US, "%s://%s/%s?seckey=%s", "http", host, "mobile/chart.aspx", key);
        // The single quotes are added in both cases, so an unknown host gives a string of just two
        // quote marks, which the page reads as an empty JavaScript string.
        return "'" + url + "'";
    }


    /**
     * Sets every connection state and counter, registers the index markets and then fixes the code
     * ranges; getInstance runs it on its first call.
     */
    public SessionState() {
        // debugMode is read once here, so it must be set before the instance is built to have any
        // effect on these states.
        final ConnectionState supDefault = (debugMode ? ConnectionState.End : ConnectionState.Disconnected);
        this.countD = 1;
        this.connStateD = ConnectionState.End;
        this.countC = 1;
        this.connStateC = supDefault;
        this.countE = 1;
        this.connStateE = supDefault;
        this.countA = 1;
        this.connStateA = supDefault;
        this.countB = 1;
        this.connStateB = supDefault;
        this.connStateF = supDefault;
        this.connStateG = ConnectionState.Disconnected;
        this.connStateH = ConnectionState.Disconnected;
        this.connStateI = ConnectionState.Disconnected;
        this.connStateJ = ConnectionState.Disconnected;
        this.connStateK = ConnectionState.Disconnected;
        this.connStateL = ConnectionState.Disconnected;
        this.connStateM = ConnectionState.Disconnected;
        this.connStateN = ConnectionState.Disconnected;
        this.connStateO = ConnectionState.Disconnected;
        this.connStateP = ConnectionState.Disconnected;
        this.connStateQ = ConnectionState.Disconnected;
        this.connStateR = ConnectionState.Disconnected;
        this.connStateS = ConnectionState.Disconnected;
        this.connStateT = ConnectionState.Disconnected;
        this.connStateU = ConnectionState.Disconnected;
        this.connStateV = ConnectionState.Disconnected;
        this.connStateW = ConnectionState.Disconnected;
        this.connStateX = ConnectionState.End;
        this.connStateY = ConnectionState.Disconnected;
        this.connStateZ = ConnectionState.Disconnected;
        this.connStateAa = ConnectionState.Disconnected;
        this.connStateAb = ConnectionState.Disconnected;
        this.connStateAc = ConnectionState.Disconnected;
        this.countF = 0;
        this.rateC = 0.0d;
        this.rateA = 0.0d;
        this.rateB = 0.0d;
        this.clientId = "";
        this.lastClientId = "";
        this.lastFuturesClientId = "";
        this.brokerId = null;
        this.orderType = "04";
        this.lowestA = Integer.MIN_VALUE;
        this.lowestB = Integer.MIN_VALUE;
        this.showAgreement = true;
        this.showDataUsage = true;
        this.pendingRefresh = false;
        this.pendingSync = false;
        this.pendingCharge = false;
        this.pendingLogin = false;
        this.reserved5 = true;
        this.reserved6 = false;
        this.autoLogin = false;
        this.loggedIn = false;
        this.altSession = false;
        this.stockSync = false;
        this.reserved7 = true;
        this.lastTickMs = Long.MIN_VALUE;
        this.otpReqTime = CommonUtils.emptyDate();
        this.otpReqTimeCopy = CommonUtils.emptyDate();
        this.syncIndex = Integer.MIN_VALUE;
        this.sessionTag = null;
        this.sessionKey = null;
        this.sessionSecret = null;
        this.syncObReqTime = CommonUtils.emptyDate();
        this.refreshSeconds = 60;
        this.useProxy = false;
        this.useSsl = false;
        this.proxyHost = "";
        this.proxyEnabled = false;
        this.proxyUser = null;
        this.marketCode = null;
        this.endpointB = "";
        this.endpointC = null;
        this.endpointD = null;
        this.endpointE = null;
        this.retryCount = 0;
        this.endpointF = null;
        this.historyDays = 8;
        this.brokerCode = null;
        this.tokenA = null;
        this.tokenB = null;
        this.tokenC = null;
        this.tokenD = null;
        this.tokenE = null;
        this.tokenF = null;
        this.tokenG = null;
        this.tokenH = null;
        this.historyDaysB = 8;
        this.orderSessionId = null;
        this.orderSessionToken = null;
        this.tokenName = null;
        this.tokenValue = null;
        this.userName = null;
        this.userPassword = null;
        this.accountA = null;
        this.accountB = null;
        this.accountC = null;
        this.accountD = null;
        this.accountE = null;
        this.accountF = null;
        this.accountG = null;
        this.accountH = null;
        this.accountI = null;
        this.accountJ = null;
        this.expiryDate = null;
        this.expiryFlag = false;
        this.historyDaysC = 8;
        this.pageToken = null;
        this.autoSubscribe = false;
        this.agreementSeen = false;
        this.quoteLoaded = false;
        this.indexLoaded = false;
        this.dataReady = true;
        this.orderReady = true;
        this.needChargeQuote = true;
        this.extraA = null;
        this.lowerRangeA = Integer.MIN_VALUE;
        this.upperRangeA = Integer.MIN_VALUE;
        this.lowerRangeC = Integer.MIN_VALUE;
        this.upperRangeC = Integer.MIN_VALUE;
        this.lowerRangeB = Integer.MIN_VALUE;
        this.extraB = "";
        this.extraCount = 0;
        
        // Only SI_Local is registered with the flag set, so it alone gets the current time as its
        // server time; the other three keep their default.
        this.registerIndex("SI_G2Trade", false);
        this.registerIndex("SI_G2FF", false);
        this.registerIndex("SI_InfoSCS", false);
        this.registerIndex("SI_Local", true);
        // registerIndex gave SI_G2FF the Short.MIN_VALUE exchange of unlisted names; it is
        // overwritten here with the futures market code directly, without a DataKey.Exchange
        // notification.
        Market g2Ff = getStock("SI_G2FF");
        if (g2Ff != null) g2Ff.exchange = (short) MarketCode.FUTURES.value;
        
        // With vnMode the three named indices are registered and get exchange codes 1, 2 and 3
        // from registerIndex; otherwise SI_InfoSCSFree is registered instead, and getStockByShort
        // then finds no market for codes 1 to 3.
        if (vnMode) {
            registerIndex("VNIDX", false);
            registerIndex("HNXIDX", false);
            registerIndex("UPCOMIDX", false);
        } else registerIndex("SI_InfoSCSFree", false);

        // These replace the Integer.MIN_VALUE set above, so these are the final bounds; range A
        // covers 100000 codes, 600000 through 699999 inclusive.
        this.lowerRangeA = 600000;
        this.upperRangeA = 699999;
        this.lowerRangeB = 1000000;
        this.lowerRangeC = 1600000;
        this.upperRangeC = 1699999;
    }

    /**
     * v must not be null. When it differs from the stored time, its millis are copied into the
     * existing otpReqTime, otpReqTimeCopy is stamped with the current time, and DataKey.OTPReqTime
     * subscribers are told once; an equal time changes nothing and sends nothing.
     */
    public void setOtpReqTime(Date v) {
        if (!otpReqTime.equals(v)) {
            otpReqTime.setTime(v.getTime());
            Date temp = CommonUtils.now();
            if (!otpReqTimeCopy.equals(temp)) otpReqTimeCopy.setTime(temp.getTime());
            notifySubscribers(DataKey.OTPReqTime);
        }
    }

    // Looks up the symbol's group code in the futures index, then the legs registered under that code
    public ArrayList getGroupsBySymbol(String symbol) {
        // Short.MIN_VALUE marks that no group code was found.
        short groupCode = Short.MIN_VALUE;
        Market qMsg = getStock("SI_G2FF");
        if (qMsg != null && !CommonUtils.isEmpty(symbol)) {
            // The membership check and the rank read happen under the exchangeCodes lock so both
            // see the same state.
            synchronized (qMsg.exchangeCodes) {
                if (qMsg.exchangeCodes.indexOf(symbol) != -1) {
                    Number number = (Number) qMsg.exchangeRanks.get(symbol);
                    if (number != null) groupCode = number.shortValue();
                }
            }
        }
        ArrayList found = null;
        if (groupCode != Short.MIN_VALUE) {
            // The short is boxed to Short, matching the keys addGroupItem writes. An empty list is
            // turned into null, so callers get either null or a non-empty list, never an empty
            // one.
            found = (ArrayList) legsByShort.get(groupCode);
            if (found != null && found.size() > 0) return found;
            found = null;
        }
        return found;
    }

    /**
     * Builds a probe from the category and a null second argument and returns the stored entry
     * equal to it; NewsCategory.None returns null even with flag. With flag, a miss falls back to
     * the first stored group, or null when there is none.
     */
    public app.data.context.Instrument findGroup(NewsCategory code, boolean flag) {
        app.data.context.Instrument target = null;
        app.data.context.Instrument group = null;
        if (code == NewsCategory.None) {
            return null;
        } else {
            group = new app.data.context.Instrument(code, null);
            synchronized (groupList) {
                int index = groupList.indexOf(group);
                if (index > -1 && index < groupList.size()) target = (app.data.context.Instrument) groupList.get(index);
                if (target == null && flag && groupList.size() > 0) target = (app.data.context.Instrument) groupList.get(0);
            }
        }
        return target;
    }

    /**
     * Returns the B message for key in lang, falling back to Language.None through getOrFallback;
     * an empty key, a missing key or an empty text all yield an empty string, never null.
     */
    public String getLocalizedText(String key, Language lang) {
        String text = null;
        Language def = Language.None;
        if (!CommonUtils.isEmpty(key)) {
            synchronized (stockMessagesB) {
                if (stockMessagesB.containsKey(key)) {
                    LocalizedStrings localized = (LocalizedStrings) stockMessagesB.get(key);
                    text = localized.getOrFallback(lang, def);
                }
            }
        }
        return CommonUtils.isEmpty(text) ? "" : text;
    }

    // Uses the part before "^" of a "front^second" code
    public Spec findFrontCode(String source, boolean flag) {
        Spec target = null;
        String front = null;
        Spec code = null;
        if (!CommonUtils.isEmpty(source)) {
            // The caret is quoted because split takes a regex in which it is special. Only exactly
            // two parts count: "AB^CD" gives front "AB"; "AB^" splits to just one part since split
            // drops trailing empty strings, so no front; "^CD" has an empty first part and is
            // rejected too.
            String[] parts = source.split(Pattern.quote("^"));
            if (parts != null && parts.length == 2 && parts[0].length() > 0) front = parts[0];
        }
        if (!CommonUtils.isEmpty(front)) {
            code = new Spec(front);
            // Spec equality decides the match. The fallback below takes the lock again separately,
            // so the list may change between the two steps.
            synchronized (frontCodes) {
                int index = frontCodes.indexOf(code);
                if (index > -1 && index < frontCodes.size()) target = (Spec) frontCodes.get(index);
            }
        }
        // With flag, a miss or an unusable source returns the first Spec, or null when the list is
        // empty.
        if (target == null && flag) {
            synchronized (frontCodes) {
                if (frontCodes.size() > 0) target = (Spec) frontCodes.get(0);
            }
        }
        return target;
    }

    // Uses the part after "^" of a "front^second" code
    public Spec findSecondCode(String source, boolean flag) {
        Spec target = null;
        String code = null;
        Spec item = null;
        if (!CommonUtils.isEmpty(source)) {
            // Same split as findFrontCode but the second part is kept: "^CD" gives "CD", while
            // "AB^" splits to one part and yields nothing.
            String[] parts = source.split(Pattern.quote("^"));
            if (parts != null && parts.length == 2 && parts[1].length() > 0) code = parts[1];
        }
        if (!CommonUtils.isEmpty(code)) {
            item = new Spec(code);
            synchronized (secondCodes) {
                int index = secondCodes.indexOf(item);
                if (index > -1 && index < secondCodes.size()) target = (Spec) secondCodes.get(index);
            }
        }
        if (target == null && flag) {
            synchronized (secondCodes) {
                if (secondCodes.size() > 0) target = (Spec) secondCodes.get(0);
            }
        }
        return target;
    }

    /**
     * Returns the stored futures item's local name, with English as fallback, or an empty string
     * when the symbol is empty or no name exists.
     */
    public String getLabel(String symbol, Language lang) {
        String out = "";
        if (!CommonUtils.isEmpty(symbol)) {
            String local = null;
            // flag false, so only an item already in fundamentalItems counts; no probe is returned
            // on a miss.
            Instrument entry = findFuturesItem(symbol, false);
            if (entry != null) local = entry.localNames.getOrFallback(lang, Language.English);
            String prefix = "*";
            // The star is added only for symbols starting with "/" or "M#/" whose name does not
            // already start with a star: "/X" with name "Gold" gives "*Gold", while "X" with the
            // same name gives "Gold".
            if (CommonUtils.isEmpty(local) || !(symbol.startsWith("/") || symbol.startsWith("M#/")) || local.startsWith("*")) prefix = "";
            if (!CommonUtils.isEmpty(local)) out = String.format(Locale.US, "%s%s", prefix, local);
        }
        return out;
    }

    public Date getHoseDate() {
        // Goes through getStockByShort, so unless the HOSE value is one of the codes mapped there,
        // this is the fallback date built from historyDays.
        Date hoseDate = getDateByShort((short) MarketCode.HOSE.value);
        return hoseDate;
    }

    /**
     * Creates the Market only on the first call for a code; later calls for the same code change
     * nothing, not even its server time. flag must not be null, since it is unboxed.
     */
    public void registerIndex(String index, Boolean flag) {
        if (CommonUtils.isEmpty(index)) {
            return;
        } else {
            synchronized (stocksByCode) {
                if (!stocksByCode.containsKey(index)) {
                    Market item = new Market(index);
                    short marketCode = Short.MIN_VALUE;
                    // Known indices get the code of their exchange
                    switch(index) {
                        case "VN30IDX":
                            marketCode = (short) 1;
                            break;
                        case "VNIDX":
                            marketCode = (short) 1;
                            break;
                        case "HNX30IDX":
                            marketCode = (short) 2;
                            break;
                        case "HNXIDX":
                            marketCode = (short) 2;
                            break;
                        case "UPCOMIDX":
                            marketCode = (short) 3;
                            break;
                        default:
                            break;
                    }
                    // The notification fires on the new Market before it is put in the map.
                    if (item.exchange != marketCode) {
                        item.exchange = marketCode;
                        item.notifySubscribers(DataKey.Exchange);
                    }
                    // The server time set here is what getInfoScsTime and shiftStockTimes later
                    // read and shift.
                    if (flag) item.setSrvTime(CommonUtils.now());
                    stocksByCode.put(index, item);
                }
            }
        }
        return;
    }

    /**
     * Synchronized on the class so two threads cannot both build an instance.
     */
    public static synchronized SessionState getInstance() {
        if (instance == null) instance = new SessionState();
        return instance;
    }

    /**
     * flag true means replace: stored periods are cleared first. An invalid range is not added,
     * but a clear still notifies: with two periods stored, flag true and an invalid range, the
     * list ends empty and DataKey.TradePeriodsCAS subscribers are still told.
     */
    public void setTradePeriodsCas(int begin, int close, boolean flag) {
        boolean notify = false;
        synchronized (tradePeriodsCas) {
            if (flag && tradePeriodsCas.size() > 0) {
                tradePeriodsCas.clear();
                notify = true;
            }
            TimeRange period = new TimeRange(begin, close);
            if (period.isValid()) {
                tradePeriodsCas.add(period);
                notify = true;
            }
        }
        // Notifying after the lock is released keeps subscriber code from running while
        // tradePeriodsCas is locked.
        if (notify) notifySubscribers(DataKey.TradePeriodsCAS);
    }

    public void setClientId(String clientId) {
        // A null on either side counts as a change, so setting null over null still notifies.
        if (this.clientId == null || clientId == null || !this.clientId.equals(clientId)) {
            this.clientId = clientId;
            notifySubscribers(DataKey.CurrClientID);
        }
    }

    /**
     * Notifies only when there was something to clear.
     */
    public void clearDayCloseFlags() {
        boolean notify = false;
        synchronized (dayCloseFlags) {
            if (dayCloseFlags.size() > 0) {
                dayCloseFlags.clear();
                notify = true;
            }
        }
        if (notify) notifySubscribers(DataKey.DayCloseFlags);
    }

    public void setOrderType(String orderType) {
        if (this.orderType == null || orderType == null || !this.orderType.equals(orderType)) {
            this.orderType = orderType;
            notifySubscribers(DataKey.CurrOrderType);
        }
    }

    public void clearDayCloseFlagsCas() {
        boolean notify = false;
        synchronized (dayCloseFlagsCas) {
            if (dayCloseFlagsCas.size() > 0) {
                dayCloseFlagsCas.clear();
                notify = true;
            }
        }
        if (notify) notifySubscribers(DataKey.DayCloseFlagsCAS);
    }

    /**
     * Unlike the flag lists, clearing the message maps notifies no one.
     */
    public void clearStockMessagesB() {
        synchronized (stockMessagesB) {
            if (stockMessagesB.size() > 0) stockMessagesB.clear();
        }
    }

    /**
     * The boolean setters here store and notify only on an actual change.
     */
    public void setNeedChargeQuote(boolean flag) {
        if (needChargeQuote != flag) {
            needChargeQuote = flag;
            notifySubscribers(DataKey.IsNeedChargeQuote);
        }
    }

    public void setShowAgreement(boolean flag) {
        if (showAgreement != flag) {
            showAgreement = flag;
            notifySubscribers(DataKey.IsShowAgreement);
        }
    }

    public void clearStockMessagesA() {
        synchronized (stockMessagesA) {
            if (stockMessagesA.size() > 0) stockMessagesA.clear();
        }
    }

    public void setShowDataUsage(boolean flag) {
        if (showDataUsage != flag) {
            showDataUsage = flag;
            notifySubscribers(DataKey.IsShowDataUsage);
        }
    }

    /**
     * supportedOrderTypes names the same list, so it is emptied too.
     */
    public void clearSupportOrderTypes() {
        boolean notify = false;
        synchronized (supportOrderTypes) {
            if (supportOrderTypes.size() > 0) {
                supportOrderTypes.clear();
                notify = true;
            }
        }
        if (notify) notifySubscribers(DataKey.SupportOrderTypes);
    }

    public void setLastClientId(String id) {
        if (lastClientId == null || id == null || !lastClientId.equals(id)) {
            lastClientId = id;
            notifySubscribers(DataKey.LastClientID);
        }
    }

    /**
     * flag true selects the futures list and its DataKey.
     */
    public void clearClientGroups(boolean flag) {
        boolean notify = false;
        ArrayList target = flag ? clientFuturesGroups : clientGroups;
        synchronized (target) {
            if (target.size() > 0) {
                target.clear();
                notify = true;
            }
        }
        if (notify) notifySubscribers(flag ? DataKey.ClientFuturesGroups : DataKey.ClientGroups);
    }

    public void setLastFuturesClientId(String id) {
        if (lastFuturesClientId == null || id == null || !lastFuturesClientId.equals(id)) {
            lastFuturesClientId = id;
            notifySubscribers(DataKey.LastFuturesClientID);
        }
    }

    /**
     * Drops every pending request regardless of its refCount; nothing is notified.
     */
    public void clearOrderById() {
        synchronized (orderById) {
            if (orderById.size() > 0) orderById.clear();
        }
    }

    /**
     * time must not be null; like setOtpReqTime, it copies the millis into the existing Date
     * instead of replacing it.
     */
    public void setSyncObReqTime(Date time) {
        if (!syncObReqTime.equals(time)) {
            syncObReqTime.setTime(time.getTime());
            notifySubscribers(DataKey.SyncOBReqTime);
        }
    }

    public RequestBase getOrderById(int requestId) {
        RequestBase order = null;
        // Zero, negative ids and Integer.MIN_VALUE return null without a map lookup.
        if (requestId != Integer.MIN_VALUE && requestId > 0) order = (RequestBase) orderById.get(requestId);
        return order;
    }

    /**
     * Find-or-create by PriceRange: a probe Watchlist is matched by equals, and with flag a miss
     * adds that probe and returns it. Doing the add under the list's lock means two callers asking
     * for the same range get the same object. A null or invalid range returns null even with flag.
     */
    public Watchlist findQuote(PriceRange range, boolean flag) {
        Watchlist target = null;
        if (range != null && range.isValid()) {
            Watchlist temp = new Watchlist(range);
            synchronized (watchlists) {
                int index = watchlists.indexOf(temp);
                if (index > -1 && index < watchlists.size()) {
                    target = (Watchlist) watchlists.get(index);
                } else if (flag) {
                    watchlists.add(temp);
                    target = temp;
                }
                return target;
            }
        } else {
            return null;
        }
    }

    /**
     * Negative codes and unknown keys give null; otherwise the live stored list is returned, which
     * addGroupByShort keeps changing under that list's own lock.
     */
    public ArrayList getGroupsByShort(short code) {
        ArrayList found = null;
        if (code > -1) {
            Short key = Short.valueOf(code);
            synchronized (groupsByShort) {
                if (groupsByShort.containsKey(key)) found = (ArrayList) groupsByShort.get(key);
            }
        }
        return found;
    }

    public String getSecondOrderType() {
        if (orderTypes.size() > 2) return (String) orderTypes.get(2);
        return null;
    }

    /**
     * Returns SI_InfoSCS's server time, or an empty date when that market is not registered.
     */
    public Date getInfoScsTime() {
        Market info = getStock("SI_InfoSCS");
        getStock("SI_Local");
        Date now = CommonUtils.emptyDate();
        if (info != null) now = info.srvTime;
        return now;
    }

    public String getOrderSessionId() {
        // Empty string rather than null when logged out or the id is unset.
        if (loggedIn && orderSessionId != null) return orderSessionId;
        return "";
    }

    public String getOrderSessionToken() {
        // A token needs loggedIn, either altSession or stockSync, a non-empty orderSessionId and a
        // non-null token; for example, logged in with altSession but an empty session id still
        // gives an empty string.
        if (loggedIn && (altSession || stockSync)) {
            if (!CommonUtils.isEmpty(orderSessionId) && orderSessionToken != null) {
                return orderSessionToken;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public LocalizedStrings getIndexCache(String index) {
        LocalizedStrings target = null;
        // A null key and an unknown key both return null.
        if (index == null) {
            return null;
        } else {
            synchronized (indexCache2) {
                if (indexCache2.containsKey(index)) target = (LocalizedStrings) indexCache2.get(index);
                return target;
            }
        }
    }

    public OptionChain findQuoteInstrument(PriceRange range, boolean flag) {
        OptionChain target = null;
        if (range != null && range.isValid()) {
            // Same find-or-create as findQuote, on futuresList with OptionChain probes.
            OptionChain temp = new OptionChain(range);
            synchronized (futuresList) {
                int index = futuresList.indexOf(temp);
                if (index > -1 && index < futuresList.size()) {
                    target = (OptionChain) futuresList.get(index);
                } else if (flag) {
                    futuresList.add(temp);
                    target = temp;
                }
                return target;
            }
        } else {
            return null;
        }
    }

    /**
     * code is the futures symbol handed to getGroupsBySymbol and symbol is compared with equals
     * against each Leg's symbol; the first match wins, and null comes back when none matches or
     * either argument is empty. Stored legs need a non-null symbol.
     */
    public Leg getLeg(String code, String symbol) {
        Leg match = null;
        if (!CommonUtils.isEmpty(code) && !CommonUtils.isEmpty(symbol)) {
            ArrayList groups = getGroupsBySymbol(code);
            if (groups != null && groups.size() > 0) {
                Iterator iter = groups.iterator();
                while (iter.hasNext()) {
                    Leg group = (Leg) iter.next();
                    if (group.symbol.equals(symbol)) {
                        match = group;
                        break;
                    }
                }
                return match;
            }
        }
        return match;
    }

    public Instrument findFuturesItem(String symbol, boolean flag) {
        Instrument target = null;
        if (CommonUtils.isEmpty(symbol)) return null;
        // The symbol is normalized with Exchange.None and ForceRT first, so stored items must be
        // in that same form to match.
        Instrument item = new Instrument(StockHelper.formatSymbol(symbol, Exchange.None, QuoteDelayMode.ForceRT));
        synchronized (fundamentalItems) {
            int index = fundamentalItems.indexOf(item);
            if (index > -1 && index < fundamentalItems.size()) {
                target = (Instrument) fundamentalItems.get(index);
            } else if (flag) {
                target = item;
            }
            return target;
        }
    }

    public String getMarketCode() {
        String code = marketCode;
        // With iaMode set, "IA" becomes "IH"; any other code, or iaMode off, comes back unchanged,
        // null included.
        if (iaMode && !CommonUtils.isEmpty(code) && code.equals("IA")) code = "IH";
        return code;
    }

    public boolean hasUserCredentials() {
        if (!CommonUtils.isEmpty(userName) && !CommonUtils.isEmpty(userPassword)) return true;
        return false;
    }

    public boolean hasTokenCredentials() {
        if (!CommonUtils.isEmpty(tokenName) && !CommonUtils.isEmpty(tokenValue)) return true;
        return false;
    }

    public Instrument findFundamentalItem(String symbol, boolean flag) {
        Instrument target = null;
        if (CommonUtils.isEmpty(symbol)) return null;
        // Matches the raw symbol, without the formatting findFuturesItem applies; with flag a miss
        // returns an unsaved probe.
        Instrument entry = new Instrument(symbol);
        synchronized (fundamentalFilter) {
            int index = fundamentalFilter.indexOf(entry);
            if (index > -1 && index < fundamentalFilter.size()) {
                target = (Instrument) fundamentalFilter.get(index);
            } else if (flag) {
                target = entry;
            }
            return target;
        }
    }

    public void addGroupItem(Leg entry) {
        // Incomplete legs are ignored. The list for a key is made on its first use, and legs equal
        // to one already present are skipped; nothing is notified.
        if (!entry.isComplete()) return;
        Short key = entry.low;
        ArrayList list = (ArrayList) legsByShort.get(key);
        if (list == null) {
            list = new ArrayList();
            legsByShort.put(key, list);
        }
        synchronized (list) {
            if (!list.contains(entry)) list.add(entry);
        }
    }

    /**
     * flag true replaces the chosen list, and futures picks clientFuturesGroups. Empty or repeated
     * strings are skipped: with ["A"] stored and groups ["A", "B", ""], flag false leaves ["A",
     * "B"] and notifies, and flag true clears first and ends with the same two.
     */
    public void setClientGroups(ArrayList groups, boolean flag, boolean futures) {
        boolean notify = false;
        ArrayList target = futures ? clientFuturesGroups : clientGroups;
        synchronized (target) {
            if (flag && target.size() > 0) {
                target.clear();
                notify = true;
            }
            if (groups != null && groups.size() > 0) {
                Iterator iter = groups.iterator();
                while (iter.hasNext()) {
                    String group = (String) iter.next();
                    if (!CommonUtils.isEmpty(group) && !target.contains(group)) {
                        target.add(group);
                        notify = true;
                    }
                }
            }
        }
        if (notify) notifySubscribers(futures ? DataKey.ClientFuturesGroups : DataKey.ClientGroups);
    }

    public Market getStock(String code) {
        Market stock = null;
        // An empty code returns null without locking.
        if (CommonUtils.isEmpty(code)) return null;
        synchronized (stocksByCode) {
            if (stocksByCode.containsKey(code)) stock = (Market) stocksByCode.get(code);
            return stock;
        }
    }

    /**
     * flag true clears before adding. An empty code adds nothing, so flag true with an empty code
     * just clears the list, notifying only if it held anything.
     */
    public void addDayBeginFlag(String code, boolean flag) {
        boolean notify = false;
        synchronized (dayBeginFlags) {
            if (flag && dayBeginFlags.size() > 0) {
                dayBeginFlags.clear();
                notify = true;
            }
            if (!CommonUtils.isEmpty(code) && !dayBeginFlags.contains(code)) {
                dayBeginFlags.add(code);
                notify = true;
            }
        }
        if (notify) notifySubscribers(DataKey.DayBeginFlags);
    }

    public void addDayBeginFlagCas(String code, boolean flag) {
        boolean notify = false;
        synchronized (dayBeginFlagsCas) {
            if (flag && dayBeginFlagsCas.size() > 0) {
                dayBeginFlagsCas.clear();
                notify = true;
            }
            if (!CommonUtils.isEmpty(code) && !dayBeginFlagsCas.contains(code)) {
                dayBeginFlagsCas.add(code);
                notify = true;
            }
        }
        if (notify) notifySubscribers(DataKey.DayBeginFlagsCAS);
    }

    /**
     * Maps exchange codes 1 to 3 to the indices registered only in vnMode and 4 to SI_G2FF; any
     * other code, or an index that was never registered, gives null.
     */
    public Market getStockByShort(short exchange) {
        Market market = null;
        String code = null;
        switch (exchange) {
            case (short) 1:
                code = "VNIDX";
                break;
            case (short) 2:
                code = "HNXIDX";
                break;
            case (short) 3:
                code = "UPCOMIDX";
                break;
            case (short) 4:
                code = "SI_G2FF";
                break;
            default:
                break;
        }
        if (!CommonUtils.isEmpty(code)) {
            market= getStock(code);
        }
        return market;
    }

    /**
     * Same clear-then-add rule as addDayBeginFlag, for the close flags and DataKey.DayCloseFlags.
     */
    public void addDayCloseFlag(String code, boolean flag) {
        boolean notify = false;
        synchronized (dayCloseFlags) {
            if (flag && dayCloseFlags.size() > 0) {
                dayCloseFlags.clear();
                notify = true;
            }
            if (!CommonUtils.isEmpty(code) && !dayCloseFlags.contains(code)) {
                dayCloseFlags.add(code);
                notify = true;
            }
        }
        if (notify) notifySubscribers(DataKey.DayCloseFlags);
    }

    /**
     * Looks for the Trade equal to a probe built from venue across every list in levelsByShort.
     * HashMap value order is unspecified, so if the same venue sits under several keys, which one
     * is returned is not fixed.
     */
    public Trade findLevel(String venue, boolean flag) {
        Trade target = null;
        if (!CommonUtils.isEmpty(venue)) {
            Trade temp = new Trade(venue);
            synchronized (levelsByShort) {
                Iterator iter = levelsByShort.values().iterator();
                while (iter.hasNext()) {
                    ArrayList list = (ArrayList) iter.next();
                    synchronized (list) {
                        int idx = list.indexOf(temp);
                        if (idx > -1 && idx < list.size()) {
                            target = (Trade) list.get(idx);
                            break;
                        }
                    }
                }
            }
        }
        // Fall back to the first entry stored under key 1
        if (target == null && flag) {
            // Boxed to Short so it matches the map's Short keys; an Integer 1 would not.
            Short config = 1;
            synchronized (levelsByShort) {
                if (levelsByShort.containsKey(config)) {
                    ArrayList list = (ArrayList) levelsByShort.get(config);
                    synchronized (list) {
                        if (list.size() > 0) target = (Trade) list.get(0);
                    }
                }
            }
        }
        return target;
    }

    /**
     * Same clear-then-add rule as addDayBeginFlag, for the CAS close flags.
     */
    public void addDayCloseFlagCas(String code, boolean flag) {
        boolean notify = false;
        synchronized (dayCloseFlagsCas) {
            if (flag && dayCloseFlagsCas.size() > 0) {
                dayCloseFlagsCas.clear();
                notify = true;
            }
            if (!CommonUtils.isEmpty(code) && !dayCloseFlagsCas.contains(code)) {
                dayCloseFlagsCas.add(code);
                notify = true;
            }
        }
        if (notify) notifySubscribers(DataKey.DayCloseFlagsCAS);
    }

    /**
     * Negative venues and unknown keys give null; otherwise the live stored list is returned.
     */
    public ArrayList getLevelsByShort(short venue) {
        ArrayList found = null;
        if (venue > -1) {
            Short key = Short.valueOf(venue);
            synchronized (levelsByShort) {
                if (levelsByShort.containsKey(key)) found = (ArrayList) levelsByShort.get(key);
            }
        }
        return found;
    }

    /**
     * flag true replaces the whole list. Elements are cast to Period, entries equal to one already
     * stored are skipped, and DataKey.FundamentalCfgs subscribers are told only if something was
     * cleared or added.
     */
    public void setFundamentalCfgs(ArrayList groups, boolean flag) {
        boolean notify = false;
        synchronized (fundamentalCfgs) {
            if (flag && fundamentalCfgs.size() > 0) {
                fundamentalCfgs.clear();
                notify = true;
            }
            if (groups != null && groups.size() > 0) {
                Iterator iter = groups.iterator();
                while (iter.hasNext()) {
                    Period group = (Period) iter.next();
                    if (!fundamentalCfgs.contains(group)) {
                        fundamentalCfgs.add(group);
                        notify = true;
                    }
                }
            }
        }
        if (notify) notifySubscribers(DataKey.FundamentalCfgs);
    }

    /**
     * Same replace-or-merge rule as setFundamentalCfgs, for Alias entries and DataKey.FuturesCfgs.
     */
    public void setFuturesCfgs(ArrayList groups, boolean flag) {
        boolean notify = false;
        synchronized (futuresCfgs) {
            if (flag && futuresCfgs.size() > 0) {
                futuresCfgs.clear();
                notify = true;
            }
            if (groups != null && groups.size() > 0) {
                Iterator iter = groups.iterator();
                while (iter.hasNext()) {
                    Alias group = (Alias) iter.next();
                    if (!futuresCfgs.contains(group)) {
                        futuresCfgs.add(group);
                        notify = true;
                    }
                }
            }
        }
        if (notify) notifySubscribers(DataKey.FuturesCfgs);
    }

    /**
     * Keyed by the group's delay; a null group or a negative delay is ignored. flag true swaps the
     * key's list for a fresh one: with [g1, g2] under key 3, adding g3 with flag gives [g3], and
     * without it [g1, g2, g3]. Nothing is notified.
     */
    public void addGroupByShort(QuoteDisplay group, boolean flag) {
        if (group == null || group.delay < 0) return;
        Short key = group.delay;
        synchronized (groupsByShort) {
            if (flag && groupsByShort.containsKey(key)) groupsByShort.remove(key);
            if (!groupsByShort.containsKey(key)) groupsByShort.put(key, new ArrayList());
            ArrayList list = (ArrayList) groupsByShort.get(key);
            synchronized (list) {
                if (!list.contains(group)) list.add(group);
            }
        }
    }

    /**
     * One LocalizedStrings per code collects the texts of every language; setting a language
     * already present replaces only that language's text. Empty input or Language.None is ignored.
     */
    public void putStockMessageB(String code, String value, Language lang) {
        if (CommonUtils.isEmpty(code) || CommonUtils.isEmpty(value) || lang == Language.None) return;
        synchronized (stockMessagesB) {
            if (stockMessagesB.containsKey(code)) {
                LocalizedStrings entry = (LocalizedStrings) stockMessagesB.get(code);
                entry.set(lang, value);
            } else {
                LocalizedStrings entry = new LocalizedStrings();
                entry.set(lang, value);
                stockMessagesB.put(code, entry);
            }
        }
    }

    /**
     * Starts from the date CommonUtils.dateFrom builds from historyDays and prefers the first
     * holiday of the mapped market when it has any.
     */
    public Date getDateByShort(short exchange) {
        Date fallback = CommonUtils.dateFrom(historyDays);
        Market market = getStockByShort(exchange);
        if (market != null && market.holidays.size() > 0) fallback = (Date) market.holidays.get(0);
        return fallback;
    }

    /**
     * Adds delta milliseconds to each registered market's server time, skipping empty dates:
     * 10:00:00 with delta 5000 becomes 10:00:05, and a negative delta moves it back. Each market
     * gets a new Date through setSrvTime rather than an in-place change.
     */
    public void shiftStockTimes(long delta) {
        synchronized (stocksByCode) {
            Iterator iter = stocksByCode.keySet().iterator();
            while (iter.hasNext()) {
                String code = (String) iter.next();
                Market info = (Market) stocksByCode.get(code);
                if (info != null && !CommonUtils.isEmptyDate(info.srvTime)) info.setSrvTime(new Date(info.srvTime.getTime() + delta));
            }
        }
    }

    /**
     * Same merge as putStockMessageB, for the A map.
     */
    public void putStockMessageA(String code, String value, Language lang) {
        if (CommonUtils.isEmpty(code) || CommonUtils.isEmpty(value) || lang == Language.None) return;
        synchronized (stockMessagesA) {
            if (stockMessagesA.containsKey(code)) {
                LocalizedStrings entry = (LocalizedStrings) stockMessagesA.get(code);
                entry.set(lang, value);
            } else {
                LocalizedStrings entry = new LocalizedStrings();
                entry.set(lang, value);
                stockMessagesA.put(code, entry);
            }
        }
    }

    /**
     * flag true clears the filter first; an entry equal to one already stored is not added again,
     * and nothing is notified.
     */
    public void addFundamentalItem(Instrument entry, boolean flag) {
        synchronized (fundamentalFilter) {
            if (flag && fundamentalFilter.size() > 0) fundamentalFilter.clear();
            if (!fundamentalFilter.contains(entry)) fundamentalFilter.add(entry);
        }
    }

    // Drops the request once its reference count falls below 1
    public void decrementOrder(int requestId) {
        // Under the map lock the count is lowered and the entry removed once it falls below 1:
        // refCount 2 becomes 1 and stays, 1 becomes 0 and is removed. Unknown ids are ignored.
        synchronized (orderById) {
            RequestBase order = (RequestBase) orderById.get(requestId);
            if (order != null) {
                --order.refCount;
                if (order.refCount < 1) orderById.remove(requestId);
            }
        }
    }

    /**
     * Same replace-then-add rule as setTradePeriodsCas, notifying DataKey.TradePeriods instead.
     */
    public void setTradePeriods(int begin, int close, boolean flag) {
        boolean notify = false;
        synchronized (tradePeriods) {
            if (flag && tradePeriods.size() > 0) {
                tradePeriods.clear();
                notify = true;
            }
            TimeRange period = new TimeRange(begin, close);
            if (period.isValid()) {
                tradePeriods.add(period);
                notify = true;
            }
        }
        if (notify) notifySubscribers(DataKey.TradePeriods);
    }

    /** The market's open and close times (HHmm) of the info config; a change tells the trade periods' subscribers. */
    public int marketOpen = Integer.MIN_VALUE;
    public int marketClose = Integer.MIN_VALUE;

    /**
     * The new time is stored even when notify is false, and subscribers then hear nothing of it.
     * Open and close share DataKey.TradePeriods with setTradePeriods.
     */
    public void setMarketOpen(int time, boolean notify) {
        if (marketOpen != time) {
            marketOpen = time;
            if (notify) notifySubscribers(DataKey.TradePeriods);
        }
    }

    public void setMarketClose(int time, boolean notify) {
        if (marketClose != time) {
            marketClose = time;
            if (notify) notifySubscribers(DataKey.TradePeriods);
        }
    }

    public void setBrokerId(String id) {
        // A null on either side counts as a change.
        if (brokerId == null || id == null || !brokerId.equals(id)) {
            brokerId = id;
            notifySubscribers(DataKey.CurrBrokerID);
        }
    }
    /** The currency of the connected region: VND in Vietnam, HKD elsewhere. */
    public String getMainCurrency() {
        // Reads the region of the AppSettings singleton at each call, so a region change shows up
        // at once.
        return AppSettings.getInstance().region == app.field.Country.VN ? "VND" : "HKD";
    }

    /* The disclaimer, market announcement and trade message texts of the config feeds, by language */
    public final LocalizedStrings disclaimers = new LocalizedStrings();
    public final LocalizedStrings marketAnncs = new LocalizedStrings();
    public final LocalizedStrings tradeMessages = new LocalizedStrings();
    /* The trade limit of the trade config */
    public double tradeLimit = Double.NaN;

    public LocalizedStrings findSource(String source) {
        LocalizedStrings target = null;
        // An empty source returns null without locking.
        if (CommonUtils.isEmpty(source)) return null;
        synchronized (newsSources) {
            if (newsSources.containsKey(source)) target = (LocalizedStrings) newsSources.get(source);
        }
        return target;
    }

    // Moves the symbol to the front of the recently used list
    public void updateReserved(String symbol) {
        moveToFront(reserved, symbol);
    }

    // Moves the symbol to the front of the recently used futures list
    public void updateReservedFutures(String symbol) {
        moveToFront(reserved2, symbol);
    }

    /**
     * Removes the first occurrence and reinserts it at index 0, so this method never adds a second
     * copy: [A, B, C] with B gives [B, A, C], and with D gives [D, A, B, C]. The list has no size
     * cap.
     */
    private void moveToFront(ArrayList list, String symbol) {
        if (CommonUtils.isEmpty(symbol)) return;
        synchronized (list) {
            list.remove(symbol);
            list.add(0, symbol);
        }
    }

    /**
     * Unlike the other setters, assigns without comparing and notifies no one.
     */
    public void setClientCode(String code) {
        clientCode = code;
    }

    public void clearOrigins() {
        // Clearing notifies no one.
        synchronized (localizedNames) {
            if (localizedNames.size() > 0) localizedNames.clear();
        }
    }

    /**
     * Gets or creates the code's LocalizedStrings under the map lock and sets the text for that
     * language; empty input or Language.None is ignored.
     */
    public void addOriginDescription(String code, String value, Language lang) {
        if (CommonUtils.isEmpty(code) || CommonUtils.isEmpty(value) || lang == Language.None) return;
        synchronized (localizedNames) {
            LocalizedStrings entry = (LocalizedStrings) localizedNames.get(code);
            if (entry == null) {
                entry = new LocalizedStrings();
                localizedNames.put(code, entry);
            }
            entry.set(lang, value);
        }
    }
}
