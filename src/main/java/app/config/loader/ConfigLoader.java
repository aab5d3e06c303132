/*
 * Loads the app's configuration from raw bytes or text and pushes the parsed values into shared
 * singletons. Most loaders fall back to a bundled raw resource when passed null bytes, build a new
 * parser, and treat the input as valid only when parseBytes succeeds and the parser reports
 * inTextTag. The values are then copied into the URL builder, the session state or the permission
 * manager. A subscriber notification through a DataKey is sent only when a stored value actually
 * changes, so listeners do not fire on reloads that change nothing. The singletons are captured
 * once in the static initializer, so BaseApplication.appContext must already be set when this
 * class is first used.
 */
package app.config.loader;

import android.net.Uri;

import app.common.AppUtils;
import app.compat.StringUtils;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.config.AppSettings;
import app.config.SessionState;
import app.config.StockCache;
import app.feed.settings.AdvertisementHandler;
import app.feed.settings.AppConfigHandler;
import app.feed.settings.GroupIndexHandler;
import app.feed.settings.NewsConfigHandler;
import app.feed.settings.RankParser;
import app.feed.settings.SettingsParser;
import app.field.BrokerCode;
import app.field.BuildEnv;
import app.field.ClientApp;
import app.field.Country;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.format.StockHelper;
import app.market.model.QuoteDisplay;
import app.market.model.Trade;
import app.model2.ImageInfo;
import app.model2.Instrument;
import app.model2.Market;
import app.trade.sync.PermissionManager;
import app.ui.BaseApplication;
import app.ui.ConfigResources;
import app.ui.DrawableRes;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class ConfigLoader {
    public static boolean loaded;

    /**
     * The field names do not follow their types. dataCache holds the SessionState, sessionState
     * holds the StockCache, and serverConfig holds the UrlBuilder. The loaders below read and
     * write session data through dataCache and URLs and ports through serverConfig.
     */
    public static BaseApplication appCore;
    public static AppSettings userSettings;
    public static AppSettings appSettings = AppSettings.getInstance();
    public static SessionState dataCache;
    public static StockCache sessionState;
    public static ProfileManager futuresConfig;
    public static UrlBuilder serverConfig;
    public static TickSizeTable mainConfig;

    static {
        // This runs once, on first use of the class. The cast requires appContext to be a
        // BaseApplication, and every static method below reads these captured references rather
        // than calling getInstance again.
        appCore = (BaseApplication) BaseApplication.appContext;
        userSettings = AppSettings.getInstance();
        dataCache = SessionState.getInstance();
        sessionState = StockCache.getInstance();
        futuresConfig = ProfileManager.getInstance();
        serverConfig = UrlBuilder.getInstance();
        mainConfig = TickSizeTable.getInstance();
    }

    public static String normalizeUrlScheme(String url) {
        if (url != null && url.startsWith("null"))
            return String.format(Locale.US, "http%s", url.substring(4));
        return url;
    }

    /**
     * Cuts the name at its first "(" but only on the TCAPP platform. For example, "Alpha Ltd(H)"
     * becomes "Alpha Ltd". Text before the parenthesis, including any trailing space, is kept. On
     * other platforms, or for an empty name, the input is returned as is.
     */
    public static String stripNameSuffix(String symbolName) {
        if (userSettings.platform == ClientApp.TCAPP && !StringUtils.isEmpty(symbolName)) {
            int paren = symbolName.indexOf("(");
            if (paren > -1)
                symbolName = symbolName.substring(0, paren);
        }
        return symbolName;
    }

    public static byte[] readRawResource(int resId) {
        return AppUtils.readResource(appCore, resId);
    }

    /**
     * Returns false at once for null or empty bytes, with no fallback resource. A true result
     * needs a successful parse and non-empty session, profile and config URLs. Fields may already
     * have been overwritten when the final checks turn the result false.
     */
    public static boolean loadSystemConfig(byte[] bytes, boolean forceRst) {
        boolean result = false;

        if (bytes == null || bytes.length == 0) return false;

        // The reset happens before parsing, so a parse that then fails still leaves the cleared
        // URLs, the reset-password flag off and timeZone at 8.
        if (forceRst) {
            serverConfig.reset(true, true);
            appCore.dataSync.setResetTradePwd(false);
            dataCache.timeZone = 8;
        }

        SettingsParser handler = new SettingsParser();
        if (handler.parseBytes(bytes) && handler.inTextTag)
            result = true;
        if (result) {
            dataCache.enableCCOGInfo = handler.enableCCOGInfo;

            serverConfig.newsHost = handler.ccogInfoDomain;
            serverConfig.quotePort = handler.ccogInfoPort;
            serverConfig.quoteHost = handler.eServiceUrl;
            serverConfig.chartHost = handler.openAccUrl;
            serverConfig.listHost = handler.regSoftTokenUrl;

            // Only the VN region takes its futures socket host and port from this file. Other
            // regions leave backupUrl and tradePort as set by loadFuturesConfig or a reset.
            if (userSettings.region == Country.VN) {
                serverConfig.backupUrl = handler.g2ffDomain;
                serverConfig.tradePort = handler.g2ffPort;

                // One broker code always, and another only on a tablet, gets an empty backup URL.
                // This makes futuresEnabled false in the check below.
                if (dataCache.brokerCode == BrokerCode.ACBS ||
                        (dataCache.brokerCode == BrokerCode.HSC &&
                                userSettings.deviceSize == DeviceType.Tablet))

                    serverConfig.backupUrl = "";

                PermissionManager dataSync = appCore.dataSync;
                // Futures count as enabled only with a non-empty host and a positive port.
                // updateFutures is called only when the flag flips, so repeated loads with the
                // same result trigger nothing.
                boolean futuresEnabled = !StringUtils.isEmpty(serverConfig.backupUrl) &&
                        serverConfig.tradePort > 0;
                if (dataSync.futuresEnabled != futuresEnabled) {
                    dataSync.futuresEnabled = futuresEnabled;
                    dataSync.updateFutures();
                }
            }

            serverConfig.sessionUrl = handler.login;
            serverConfig.sessionUrl = normalizeUrlScheme(serverConfig.sessionUrl);

            if (userSettings.region == Country.HK) {
                Uri url = Uri.parse(serverConfig.sessionUrl);
                serverConfig.sessionHost = String.format(
                        Locale.US, "%s://%s/m", url.getScheme(), url.getHost());
            }

            serverConfig.profileHost = handler.reqG2;
            serverConfig.profileHost = normalizeUrlScheme(serverConfig.profileHost);
            serverConfig.configHost = handler.loginG2Stream;
            serverConfig.configHost = normalizeUrlScheme(serverConfig.configHost);

            normalizeUrlScheme(handler.reqG3B);
            normalizeUrlScheme(handler.reqG3BCaldaLio);
            normalizeUrlScheme(handler.reqG3BMonthlyReport);

            serverConfig.tradeUrl = handler.resetPassword;
            serverConfig.tradeUrl = normalizeUrlScheme(serverConfig.tradeUrl);
            // The reset-trade-password option follows whether a reset URL is present, undoing the
            // false set during a forced reset.
            appCore.dataSync.setResetTradePwd(
                    !StringUtils.isEmpty(serverConfig.tradeUrl));

            // The parsed offset replaces the session time zone. It is then copied to the
            // SI_G2Trade market below, so that market's subscribers see the same offset.
            dataCache.timeZone = handler.timeZoneOffset2;

            PermissionManager tloSync = appCore.dataSync;
            boolean enableTLO = handler.enableTLOBuyOrder;
            // Both order-type flags follow the same pattern: write and notify only on change, each
            // with its own DataKey.
            if (tloSync.enableTLOBuyOrder != enableTLO) {
                tloSync.enableTLOBuyOrder = enableTLO;
                tloSync.notifySubscribers(DataKey.IsEnableTLOBuyOrder);
            }

            PermissionManager bkoSync = appCore.dataSync;
            boolean enableBKO = handler.enableBKOBuyOrder;
            if (bkoSync.enableBKOBuyOrder != enableBKO) {
                bkoSync.enableBKOBuyOrder = enableBKO;
                bkoSync.notifySubscribers(DataKey.IsEnableBKOBuyOrder);
            }

            Market market = dataCache.getStock("SI_G2Trade");
            if (market != null) {
                if (market.offset != dataCache.timeZone) {
                    market.offset = dataCache.timeZone;
                    market.notifySubscribers(DataKey.TimeZone);
                }
            }

            // A leading "@" is dropped, so "@abc" is stored as "abc". An empty suffix keeps
            // whatever value was stored before.
            if (!StringUtils.isEmpty(handler.infoLoginSuffix)) {
                String suffix = handler.infoLoginSuffix;
                if (suffix.startsWith("@"))
                    suffix = suffix.substring(1);
                dataCache.infoLoginSuffix = suffix;
            }

            // The parsed exchange list is used only when allowAmendQty is set and the list is
            // non-null. Otherwise it defaults to HNXIDX and UPCOMIDX. Even with amending turned
            // off, those two indexes therefore end up marked.
            ArrayList<String> amendExchs = null;
            if (handler.allowAmendQty)
                amendExchs = handler.allowAmendQtyExchanges;

            if (amendExchs == null) {
                amendExchs = new ArrayList<>();
                amendExchs.add("HNXIDX");
                amendExchs.add("UPCOMIDX");
            }

            ArrayList<String> excIndexes = new ArrayList<>();
            excIndexes.add("VNIDX");
            excIndexes.add("HNXIDX");
            excIndexes.add("UPCOMIDX");

            // Each of the three index markets gets paused set to whether its name is in
            // amendExchs. With the default list, VNIDX becomes false and HNXIDX and UPCOMIDX
            // become true. Markets not yet in the cache are skipped, and notification happens per
            // market only on change.
            for (String info : excIndexes) {
                Market mkt = dataCache.getStock(info);
                if (mkt != null) {
                    boolean config = amendExchs.contains(info);
                    if (mkt.paused != config) {
                        mkt.paused = config;
                        mkt.notifySubscribers(DataKey.IsAllowAmendQty);
                    }
                }
            }

            // A negative wait time becomes 60, while zero is kept as given. Subscribers are told
            // only when the stored value differs.
            int refreshTime = handler.syncOrderBookWaitTime;
            if (refreshTime < 0)
                refreshTime = 60;
            if (dataCache.syncOrderBookWaitTime != refreshTime) {
                dataCache.syncOrderBookWaitTime = refreshTime;
                dataCache.notifySubscribers(DataKey.SyncOBWaitTime);
            }

            serverConfig.quoteCache.copyFrom(handler.disclaimer);
            serverConfig.newsCache.copyFrom(handler.contact);
            serverConfig.chartCache.copyFrom(handler.otpByPass);

            result &= !StringUtils.isEmpty(serverConfig.sessionUrl);
            result &= !StringUtils.isEmpty(serverConfig.profileHost);
            result &= !StringUtils.isEmpty(serverConfig.configHost);
        }

        return result;
    }

    /**
     * Null bytes load the bundled futures resource, but an empty array passed in returns false
     * without that fallback. A true result also requires a non-empty socket host after parsing.
     */
    public static boolean loadFuturesConfig(byte[] bytes, boolean forceRst) {
        boolean result = false;

        if (bytes == null)
            bytes = readRawResource(ConfigResources.config_futures_srv);

        if (bytes == null || bytes.length == 0) return false;

        // Clears the futures endpoints and both caches before parsing and sets the port to 443. A
        // failed parse therefore leaves the reset values, with no restored old ones.
        if (forceRst) {
            serverConfig.backupUrl = "";
            serverConfig.tradePort = 443;
            serverConfig.tickerHost = null;
            serverConfig.logHost = null;
            serverConfig.metricHost = null;
            serverConfig.listCache.clear();
            serverConfig.tickerCache.clear();
        }

        AppConfigHandler handler = new AppConfigHandler();
        if (handler.parseBytes(bytes) && handler.inTextTag)
            result = true;
        if (result) {
            serverConfig.listCache.copyFrom(handler.disclaimers);
            serverConfig.tickerCache.copyFrom(handler.contacts);

            serverConfig.tickerHost = handler.eServiceUrl;
            serverConfig.logHost = handler.openAccUrl;
            serverConfig.metricHost = handler.regSoftTokenUrl;

            // A Custom build environment takes the UAT host and port; every other mode takes the
            // regular pair.
            boolean custom = userSettings.mode == BuildEnv.Custom;
            String host = custom ? handler.wsDomainUat : handler.wsDomain;
            int port = custom ? handler.wsPortUat : handler.wsPort;

            serverConfig.backupUrl = host;
            serverConfig.tradePort = port;

            // siteId is overwritten only by a non-empty value, so a file without it keeps the
            // earlier site.
            if (!StringUtils.isEmpty(handler.siteId))
                dataCache.siteId = handler.siteId;

            PermissionManager dataSync = appCore.dataSync;
            boolean futuresEnabled = !StringUtils.isEmpty(serverConfig.backupUrl) &&
                    serverConfig.tradePort > 0;
            if (dataSync.futuresEnabled != futuresEnabled) {
                dataSync.futuresEnabled = futuresEnabled;
                dataSync.updateFutures();
            }

            result = result && !StringUtils.isEmpty(serverConfig.backupUrl);
        }

        return result;
    }

    /**
     * An empty or null argument reads the bundled template instead. The stored template is always
     * non-null, an empty string when nothing could be read, and the return value tells whether it
     * has any content.
     */
    public static boolean loadTemplate(String defContent) {
        String content = null;

        if (StringUtils.isEmpty(defContent)) {
            byte[] data = readRawResource(ConfigResources.def_template);
            if (data != null && data.length > 0) {
                content = AppUtils.toText(data);
            }
        } else {
            content = defContent;
        }

        if (content == null)
            content = "";
        dataCache.template = content;

        return content.length() > 0;
    }

    /**
     * Lines come from defContent when it yields any, and otherwise from the file at the resolved
     * files path. Only in the first case is the text written back to that path, and only after at
     * least one instrument parsed. Returns false when no instrument could be built, leaving
     * portStocks untouched.
     */
    public static boolean loadStockList(String defContent) {
        boolean result = true;

        String pathname = StringUtils.resolvePath(userSettings.filesPath);
        boolean synchronize = false;
        String[] items = null;

        if (!StringUtils.isEmpty(defContent)) {
            // split drops trailing empty strings, so content made only of line breaks gives an
            // empty array. In that case synchronize stays false and the stored file is read
            // instead.
            items = defContent.split("\\r?\\n");
            synchronize = (items != null && items.length > 0);
        }

        if (!synchronize) {
            Pattern lineBreak = AppUtils.LINE_BREAK;
            Charset charset = Charset.forName("UTF-8");
            ArrayList<String> lines = new ArrayList<>();

            // The file is read as UTF-8, line by line. A missing, unreadable or failing file
            // leaves lines empty, which leads to a false return.
            if (pathname != null && pathname.length() > 0) {
                File file = new File(pathname);
                if (file.exists() && file.canRead()) {
                    boolean success = false;
                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(file);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
                        String line;
                        while ((line = reader.readLine()) != null)
                            lines.add(line);
                        success = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // a partially read file is discarded
                    if (!success)
                        lines.clear();
                }
            }

            items = lines.toArray(new String[lines.size()]);
        }

        // Each line is comma-separated: symbol, exchange code, rank, then English, Traditional
        // Chinese and Simplified Chinese names. A line needs more than five fields and a non-empty
        // symbol. Because split(",") drops trailing empty fields, "X,HK,1,N,T," yields five fields
        // and is skipped.
        if (items != null && items.length > 0) {
            ArrayList<Instrument> items2 = new ArrayList<>();

            for (String item : items) {
                String[] values = item.split(",");
                if (values.length > 5) {
                    if (StringUtils.isEmpty(values[0]))
                        continue;

                    String exchange = values[1];
                    Exchange exch = Exchange.None;

                    // Codes are matched exactly and case-sensitively. HK maps to Exchange.Local,
                    // and an unknown or empty code leaves Exchange.None, which is also passed to
                    // formatSymbol.
                    if (!StringUtils.isEmpty(exchange)) {
                        if (exchange.equals("HK"))
                            exch = Exchange.Local;
                        else if (exchange.equals("SS"))
                            exch = Exchange.SSE;
                        else if (exchange.equals("SZ"))
                            exch = Exchange.SZSE;
                        else if (exchange.equals("NASDAQ"))
                            exch = Exchange.Nasdaq;
                        else if (exchange.equals("NYSE"))
                            exch = Exchange.NYSE;
                        else if (exchange.equals("AMEX"))
                            exch = Exchange.AMEX;
                    }

                    Instrument stock = new Instrument(StockHelper.formatSymbol(values[0], exch, QuoteDelayMode.ForceRT));
                    stock.kind = exch;
                    // The rank is parsed from the third field, with 1 as the fallback value passed
                    // in. Each name is cut at "(" by stripNameSuffix and set only when non-empty.
                    stock.rank = AppUtils.parseShort(values[2], (short) 1);
                    String temp = stripNameSuffix(values[3]);
                    if (!StringUtils.isEmpty(temp))
                        stock.setLongName(temp, Language.English);

                    temp = stripNameSuffix(values[4]);
                    if (!StringUtils.isEmpty(temp))
                        stock.setLongName(temp, Language.TraditionalChinese);

                    temp = stripNameSuffix(values[5]);
                    if (!StringUtils.isEmpty(temp))
                        stock.setLongName(temp, Language.SimplifiedChinese);

                    items2.add(stock);
                }
            }

            // The whole list is replaced under the portStocks lock, so readers holding the same
            // lock never see it half filled.
            if (items2.size() > 0) {
                synchronized (dataCache.portStocks) {
                    if (dataCache.portStocks.size() > 0)
                        dataCache.portStocks.clear();
                    if (items2.size() > 0)
                        dataCache.portStocks.addAll(items2);
                }

                if (synchronize)
                    AppUtils.writeText(pathname, defContent);

                return result;
            }
        }

        return false;
    }

    /**
     * Null bytes read the bundled resource, while empty bytes return false before anything is
     * cleared.
     */
    public static boolean loadIcConfig(byte[] bytes) {
        boolean result = false;

        if (bytes == null)
            bytes = readRawResource(ConfigResources.icconfig);

        if (bytes == null || bytes.length == 0) return false;

        GroupIndexHandler handler = new GroupIndexHandler();
        if (handler.parseBytes(bytes) && handler.inTextTag)
            result = true;

        // Both collections are cleared before the parse result is checked. A failed parse
        // therefore leaves groups and groupIndexes empty rather than keeping the previous ones.
        synchronized (dataCache.groups) {
            dataCache.groups.clear();
        }
        synchronized (dataCache.groupIndexes) {
            dataCache.groupIndexes.clear();
        }

        if (result) {
            dataCache.defaultRic = handler.defaultRic;

            ArrayList<QuoteDisplay> groups = handler.groups;
            // Groups are added in parsed order, skipping any that equal one already added.
            synchronized (dataCache.groups) {
                if (dataCache.groups.size() > 0)
                    dataCache.groups.clear();
                if (groups != null && groups.size() > 0) {
                    for (QuoteDisplay group : groups) {
                        if (!dataCache.groups.contains(group))
                            dataCache.groups.add(group);
                    }
                }
            }

            // Each parsed index is added through addGroupByShort with false, outside any lock
            // taken here.
            for (QuoteDisplay item : handler.indexes)
                dataCache.addGroupByShort(item, false);
        }

        return result;
    }

    /**
     * Rank entries are grouped by their delay value into lists keyed by that short. The ranks map
     * is cleared only after a successful parse, so a failed load keeps the old ranks.
     */
    public static boolean loadTrConfig(byte[] bytes) {
        boolean result = false;

        if (bytes == null)
            bytes = readRawResource(ConfigResources.config_info_tr);

        if (bytes == null || bytes.length == 0) return false;

        RankParser handler = new RankParser();
        if (handler.parseBytes(bytes) && handler.inTextTag)
            result = true;
        if (result) {
            synchronized (dataCache.ranks) {
                if (dataCache.ranks.size() > 0)
                    dataCache.ranks.clear();
            }

            for (Object o : handler.ranks) {
                Trade item = (Trade) o;
                if (item == null)
                    continue;

                // Null entries and negative categories are skipped. For example, items with delay
                // 0, 0 and 2 produce two keys, with a list of two items under 0 and one under 2,
                // where equal items appear once.
                short category = item.delay;
                if (category < 0)
                    continue;

                Short key = category;
                // The map lock is held while the list is created or fetched, and the list's own
                // lock while adding. This nests list locks inside the map lock.
                synchronized (dataCache.ranks) {
                    if (!dataCache.ranks.containsKey(key))
                        dataCache.ranks.put(key, new ArrayList<>());

                    ArrayList<Trade> list = dataCache.ranks.get(key);
                    synchronized (list) {
                        if (!list.contains(item))
                            list.add(item);
                    }
                }
            }
        }

        return result;
    }

    public static boolean loadNewsGroups(byte[] bytes) {
        boolean result = false;

        if (bytes == null)
            bytes = readRawResource(ConfigResources.config_info_news);

        if (bytes == null || bytes.length == 0) return false;

        NewsConfigHandler handler = new NewsConfigHandler();
        if (handler.parseBytes(bytes) && handler.inTextTag)
            result = true;
        // changed becomes true when an old list was cleared or a new group was added, so an empty
        // reload after a non-empty one still notifies.
        if (result) {
            boolean changed = false;
            ArrayList<app.data.context.Instrument> groups = handler.groups;
            synchronized (dataCache.newsGroups) {
                if (dataCache.newsGroups.size() > 0) {
                    dataCache.newsGroups.clear();
                    changed = true;
                }
                if (groups != null && groups.size() > 0) {
                    for (app.data.context.Instrument group : groups) {
                        if (group != null && !dataCache.newsGroups.contains(group)) {
                            dataCache.newsGroups.add(group);
                            changed = true;
                        }
                    }
                }
            }
            if (changed)
                dataCache.notifySubscribers(DataKey.NewsGroupCfgs);

            // Each source maps language keys to names. The keys are turned into languages with
            // parseLanguage and collected into one LocalizedStrings per source. A null map leaves
            // newsSources as it was, while an empty map just clears it.
            HashMap<String, HashMap<String, String>> sourceNames = handler.sourceNames;
            if (sourceNames != null) {
                synchronized (dataCache.newsSources) {
                    if (dataCache.newsSources.size() > 0)
                        dataCache.newsSources.clear();
                    if (sourceNames.size() > 0) {
                        for (String source : sourceNames.keySet()) {
                            HashMap<String, String> names = sourceNames.get(source);
                            LocalizedStrings localized = new LocalizedStrings();
                            for (String languageKey : names.keySet()) {
                                String name = names.get(languageKey);
                                localized.set(StockHelper.parseLanguage(languageKey), name);
                            }
                            dataCache.newsSources.put(source, localized);
                        }
                    }
                }
            }
        }

        return result;
    }

    public static boolean loadAdvertisements(byte[] bytes) {
        boolean result = false;

        if (bytes == null)
            bytes = readRawResource(ConfigResources.advertisement);

        if (bytes == null || bytes.length == 0) return false;

        AdvertisementHandler handler = new AdvertisementHandler();
        if (handler.parseBytes(bytes) && handler.inTextTag)
            result = true;
        if (result) {
            // backgrounds rotate through three images
            for (int i = 0; i < handler.advertisements.size(); i++) {
                int value = 0;
                switch (i % 3 + 1) {
                    case 1:
                        value = DrawableRes.bg_adv_001;
                        break;
                    case 2:
                        value = DrawableRes.bg_adv_002;
                        break;
                    case 3:
                        value = DrawableRes.bg_adv_003;
                        break;
                }
                handler.advertisements.get(i).imageResId = value;
            }

            boolean changed = false;
            ArrayList<ImageInfo> ads = handler.advertisements;
            // The stored list is cleared first, so indexOf only finds an equal advertisement added
            // earlier from this same batch. That earlier entry is updated in place instead of
            // adding a duplicate. Advertisements with an empty url are dropped.
            synchronized (dataCache.advertisements) {
                if (dataCache.advertisements.size() > 0) {
                    dataCache.advertisements.clear();
                    changed = true;
                }
                if (ads != null && ads.size() > 0) {
                    for (ImageInfo ad : ads) {
                        if (ad != null && !StringUtils.isEmpty(ad.url)) {
                            int index = dataCache.advertisements.indexOf(ad);
                            if (index > -1 && index < dataCache.advertisements.size()) {
                                dataCache.advertisements.get(index).update(ad);
                                continue;
                            }
                            dataCache.advertisements.add(ad);
                            changed = true;
                        }
                    }
                }
            }
            // Subscribers are notified when the old list was non-empty or at least one
            // advertisement was added. Updates to an already added entry alone do not set changed.
            if (changed)
                dataCache.notifySubscribers(DataKey.Advertisements);
        }

        return result;
    }
}
