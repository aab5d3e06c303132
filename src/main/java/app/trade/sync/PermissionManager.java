/*
 * Decides which screens, market codes, index codes, languages and themes the app offers, using the
 * region, layout, device and platform from AppSettings and the broker and package id from
 * SessionState. The constructor, reached through getInstance, captures both singletons and fills
 * the pack table, the permitted screen keys, the fixed panel layouts and the category map. makeKey
 * turns a screen and its mode into the string that all these tables share. isAllowedAt and
 * getLayoutItems answer queries against those tables, while the setters and flushPendingUpdates
 * change flags and call notifySubscribers only when a value really changes. Most checks read the
 * settings live, but permittedKeys changes only when initPermittedKeys runs.
 */
package app.trade.sync;

import app.base.SubscriptionRegistry;
import app.cache.request.RequestBase;
import app.common.language.Language;
import app.config.AppSettings;
import app.config.SessionState;
import app.data.context.Instrument;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.ClientApp;
import app.field.ContentCategory;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.FlowType;
import app.field.ModuleType;
import app.field.PanelLayout;
import app.field.ProductCode;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.format.StockHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import app.compat.StringUtils;
import app.ui.AppDelegateBase;
import app.ui.BaseApplication;
import app.ui.bottombar.WatchlistFragment;

/**
 * One shared instance holds the per-session flags, and the tables are static, so every instance
 * writes the same lists; getInstance keeps construction to once. notifySubscribers is inherited
 * and is called with a DataKey each time a flag changes value.
 */
public class PermissionManager extends SubscriptionRegistry {
    /**
     * Maps a pack name (the names getPackName returns, plus PACK_SNAP) to a list of Integer
     * package ids. isPackSnap and isPackActive look the user's infoPackageId up in these lists.
     */
    public static final HashMap packsByName = new HashMap();
    /**
     * Maps a makeKey string to its ContentCategory. getInfoType reads it only for keys that are
     * also permitted, so an entry here grants nothing by itself.
     */
    public static final HashMap infoTypeByKey = new HashMap();
    /**
     * Holds the makeKey strings of the screens that the current region, layout, device, broker and
     * pack allow. isAllowedAt and getInfoType test membership by string equality, so the screen
     * mode must match exactly.
     */
    public static final ArrayList permittedKeys = new ArrayList();
    /**
     * The panel layouts below hold RequestBase entries that getRequests returns by reference. They
     * list screens whether or not those screens are permitted, and getLayoutItems filters them.
     */
    public static final ArrayList defaultLayout = new ArrayList();
    public static final ArrayList halfPeriodLayout = new ArrayList();
    public static final ArrayList quarterLayout = new ArrayList();
    public static final ArrayList compactLayout = new ArrayList();
    public static final ArrayList mainLayout = new ArrayList();
    public static final ArrayList cashLayout = new ArrayList();
    /**
     * Holds makeKey strings that isBlocked reports as blocked; flushPendingUpdates empties it and
     * announces NeedOTPList.
     */
    public static final ArrayList otpBlockedKeys = new ArrayList();
    /**
     * Static demo switch: while it is set, isPackSnap returns false and getColorThemes uses the
     * demo theme list.
     */
    public static boolean demoMode = false;
    public static PermissionManager instance = null;
    /**
     * Both are assigned by the constructor, and most checks dereference them, so an instance must
     * be built first; getInstance does this.
     */
    public static AppSettings appConfig = null;
    public static SessionState userProfile = null;
    /**
     * Defaults to true; flushPendingUpdates sets it back to true and announces IsHideSettlementT2
     * when it was false.
     */
    public boolean hideSettlementT2 = true;
    public boolean enableCashTranInternal = false;
    public boolean enableG2FFCashTran = false;
    public boolean enableMWA = false;
    public boolean enableStockTransfer = false;
    /**
     * Derived by updateLoanMode from loanFwMode and loanNormalMode, so read this rather than the
     * two flags.
     */
    public FlowType loanModuleMode;
    public boolean stockHoldingEnabled;
    public boolean accountLocked;
    public boolean pendingLoanCheck;
    /**
     * allowFutures is futuresEnabled and marketOpen together, kept current by updateFutures;
     * futuresEnabled is the raw input that setG2ffEnabled sets.
     */
    public boolean allowFutures;
    public boolean pendingRightsCheck;
    public boolean allowResetTradePWD;
    public boolean virtualAccount;
    public boolean loanNormalMode;
    public boolean loanFwMode;
    public boolean futuresEnabled;
    /**
     * Starts true and changes through setMarketOpen; every is...Open check and allowFutures follow
     * this one flag.
     */
    public boolean marketOpen;
    /**
     * Both start true, but the constructor overwrites them from appConfig.region and never
     * refreshes them, unlike the checks that read appConfig.region each time.
     */
    public boolean isHongKong;
    public boolean isVietnam;
    // Buy order types the trade config allows (ConfigLoader copies them from the settings).
    public boolean enableTLOBuyOrder = false;
    public boolean enableBKOBuyOrder = false;
    /**
     * isAvailable requires this to be true and accountLocked to be false.
     */
    public boolean active = true;
    // News headlines only from the white-listed categories (UrlBuilder.newsHeadlineUrl).
    public boolean whiteCategoriesOnly = false;
    // Cached data may be shown while the quote connection is down (StockHelper.isOfflineMode).
    public boolean offlineEnabled = false;

    /**
     * Order matters here. appConfig and userProfile must be set before initPermittedKeys, which
     * reads both. initPacks also runs before initPermittedKeys, so isPackSnap sees the pack
     * table. enableStockTransfer is still false, so StockTransfer is never permitted at this
     * point.
     */
    public PermissionManager() {
        // These are the defaults before the settings are read; flushPendingUpdates later returns
        // several of them, such as marketOpen and the loan flags, to these same values.
        this.loanModuleMode = FlowType.None;
        this.stockHoldingEnabled = false;
        this.accountLocked = false;
        this.pendingLoanCheck = false;
        this.allowFutures = false;
        this.pendingRightsCheck = false;
        this.allowResetTradePWD = false;
        this.virtualAccount = false;
        this.loanNormalMode = false;
        this.loanFwMode = false;
        this.futuresEnabled = false;
        this.marketOpen = true;
        // Both are overwritten right after the singletons are read; a region that is neither HK
        // nor VN leaves both false.
        this.isHongKong = true;
        this.isVietnam = true;
        appConfig = AppSettings.getInstance();
        userProfile = SessionState.getInstance();
        this.isHongKong = appConfig.region == Country.HK;
        this.isVietnam = appConfig.region == Country.VN;
        this.initPacks();
        this.initPermittedKeys();
        // This phone mode is used for the Quote and QuoteIndex entries of the VN cash layout.
        ScreenMode scope = ScreenMode.Phone;
        // Each layout is cleared and refilled under its own lock, so building again replaces the
        // entries instead of appending. Quote, News and IndexConstituent carry an explicit mode,
        // while the rest use ScreenMode.None from makeScreenEntry. That mode must match a
        // permitted key: on an HK phone only Quote in phone mode is permitted, so getLayoutItems
        // drops the Full Quote entry here.
        synchronized (mainLayout) {
            mainLayout.clear();
            mainLayout.add(new RequestBase(DeepLinkTarget.Quote, ScreenMode.Full));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.Chart));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.Fundamental));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.PMetrics));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.TLog));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.Watchlist));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.TopRank));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.Futures));
            mainLayout.add(new RequestBase(DeepLinkTarget.News, ScreenMode.Full));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.IndexList));
            mainLayout.add(new RequestBase(DeepLinkTarget.IndexConstituent, ScreenMode.Full));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.StockScreener));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.Orderbook));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.HistOrderbook));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.StockHolding));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.ClientInfo));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.MilaVan));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.CashStatement));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.StockStatement));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.CaldaLio));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.PendingTransaction));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.CashTransfer));
            mainLayout.add(this.makeScreenEntry(DeepLinkTarget.EvnoTra));
        }
        // Same entries in the same order as mainLayout; getRequests hands this list out for a
        // different PanelLayout ordinal.
        synchronized (defaultLayout) {
            defaultLayout.clear();
            defaultLayout.add(new RequestBase(DeepLinkTarget.Quote, ScreenMode.Full));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.Chart));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.Fundamental));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.PMetrics));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.TLog));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.Watchlist));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.TopRank));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.Futures));
            defaultLayout.add(new RequestBase(DeepLinkTarget.News, ScreenMode.Full));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.IndexList));
            defaultLayout.add(new RequestBase(DeepLinkTarget.IndexConstituent, ScreenMode.Full));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.StockScreener));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.Orderbook));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.HistOrderbook));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.StockHolding));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.ClientInfo));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.MilaVan));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.CashStatement));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.StockStatement));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.CaldaLio));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.PendingTransaction));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.CashTransfer));
            defaultLayout.add(this.makeScreenEntry(DeepLinkTarget.EvnoTra));
        }
        // Has no Quote entry, so this layout offers lists and order screens only. News keeps the
        // Full mode, which HK permits only off phones.
        synchronized (compactLayout) {
            compactLayout.clear();
            compactLayout.add(this.makeScreenEntry(DeepLinkTarget.TopRank));
            compactLayout.add(this.makeScreenEntry(DeepLinkTarget.Watchlist));
            compactLayout.add(this.makeScreenEntry(DeepLinkTarget.Futures));
            compactLayout.add(new RequestBase(DeepLinkTarget.News, ScreenMode.Full));
            compactLayout.add(this.makeScreenEntry(DeepLinkTarget.IndexList));
            compactLayout.add(this.makeScreenEntry(DeepLinkTarget.Orderbook));
            compactLayout.add(this.makeScreenEntry(DeepLinkTarget.HistOrderbook));
        }
        // Quote and News use the Half mode here. On an HK tablet both Half keys are permitted; on
        // an HK phone only News Half is.
        synchronized (halfPeriodLayout) {
            halfPeriodLayout.clear();
            halfPeriodLayout.add(new RequestBase(DeepLinkTarget.Quote, ScreenMode.Half));
            halfPeriodLayout.add(this.makeScreenEntry(DeepLinkTarget.TLog));
            halfPeriodLayout.add(this.makeScreenEntry(DeepLinkTarget.Watchlist));
            halfPeriodLayout.add(this.makeScreenEntry(DeepLinkTarget.TopRank));
            halfPeriodLayout.add(new RequestBase(DeepLinkTarget.News, ScreenMode.Half));
            halfPeriodLayout.add(this.makeScreenEntry(DeepLinkTarget.IndexList));
            halfPeriodLayout.add(this.makeScreenEntry(DeepLinkTarget.StockHolding));
        }
        // Quote uses the Quarter mode, which HK tablets and VN tablets permit. QuoteIndex Quarter
        // is permitted only in VN, because the HK branch of initPermittedKeys adds no QuoteIndex
        // key.
        synchronized (quarterLayout) {
            quarterLayout.clear();
            quarterLayout.add(new RequestBase(DeepLinkTarget.Quote, ScreenMode.Quarter));
            quarterLayout.add(new RequestBase(DeepLinkTarget.QuoteIndex, ScreenMode.Quarter));
            quarterLayout.add(this.makeScreenEntry(DeepLinkTarget.TLog));
            quarterLayout.add(this.makeScreenEntry(DeepLinkTarget.Watchlist));
            quarterLayout.add(this.makeScreenEntry(DeepLinkTarget.TopRank));
            quarterLayout.add(new RequestBase(DeepLinkTarget.News, ScreenMode.Half));
            quarterLayout.add(this.makeScreenEntry(DeepLinkTarget.IndexList));
            quarterLayout.add(this.makeScreenEntry(DeepLinkTarget.StockHolding));
        }
        // The cash layout depends on the region. VN starts with Quote and QuoteIndex in phone mode
        // followed by the account screens; other regions start with PelvaVio and the order
        // screens. On a VN tablet the phone-mode Quote is filtered out, because VN tablets get
        // only the Quarter keys.
        synchronized (cashLayout) {
            cashLayout.clear();
            if (this.isVietnam) {
                cashLayout.add(new RequestBase(DeepLinkTarget.Quote, scope));
                cashLayout.add(new RequestBase(DeepLinkTarget.QuoteIndex, scope));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.Watchlist));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.TopRank));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.Orderbook));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.StockHolding));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.MilaVan));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.EvnoTra));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.CaldaLio));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.PendingTransaction));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.CashTransfer));
            } else {
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.PelvaVio));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.Orderbook));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.StockHolding));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.MilaVan));
                cashLayout.add(new RequestBase(DeepLinkTarget.Quote, scope));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.TLog));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.Watchlist));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.TopRank));
                cashLayout.add(new RequestBase(DeepLinkTarget.News, ScreenMode.Half));
                cashLayout.add(this.makeScreenEntry(DeepLinkTarget.IndexList));
                cashLayout.add(new RequestBase(DeepLinkTarget.IndexConstituent, ScreenMode.Half));
            }
        }
        // initInfoTypes needs no other table. initPacks then clears and refills the pack table
        // with the same lists, so the table ends as it was before.
        this.initInfoTypes();
        this.initPacks();
    }

    /**
     * True only for HK in Trade or Info layout, and only when no broker id is configured (hkEnabled).
     */
    public boolean isHkTradeOrInfo() {
        return appConfig.region == Country.HK && (appConfig.layoutType == ModuleType.Trade || appConfig.layoutType == ModuleType.Info) && !appConfig.hkEnabled;
    }

    /**
     * Rebuilds permittedKeys from the current settings; run it again after the region, layout,
     * device, broker or package changes, because isAllowed reads only the stored list. An early
     * return ends the build, and the keys added up to that point are the whole set.
     */
    public void initPermittedKeys() {
        ScreenMode phone = ScreenMode.Phone;
        ScreenMode quarter = ScreenMode.Quarter;
        boolean isHk = appConfig.region == Country.HK;
        boolean isVn = appConfig.region == Country.VN;
        // The flags are read once up front, so the whole list reflects one snapshot of the
        // settings.
        boolean tradeMode = this.isTradeMode();
        boolean infoMode = appConfig.layoutType == ModuleType.Info;
        boolean isPhone = appConfig.deviceSize == DeviceType.Phone;
        boolean packSnap = this.isPackSnap();
        synchronized (permittedKeys) {
            permittedKeys.clear();
            // These three screens are permitted in every region and layout.
            permittedKeys.add(makeKey(DeepLinkTarget.TopRank, ScreenMode.None));
            permittedKeys.add(makeKey(DeepLinkTarget.Watchlist, ScreenMode.None));
            permittedKeys.add(makeKey(DeepLinkTarget.Infobar, ScreenMode.None));
            // The Trade layout adds the order and holding screens regardless of region.
            if (tradeMode) {
                permittedKeys.add(makeKey(DeepLinkTarget.Ticket, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.AmendOrder, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.Orderbook, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.OrderMini, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.OrderExec, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.OrderDetails, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.StockHolding, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.MilaVan, ScreenMode.None));
            }

            // HK adds the chart and index screens, PelvaVio only in the Info layout, and then the
            // Quote keys for the device.
            if (isHk) {
                permittedKeys.add(makeKey(DeepLinkTarget.Chart, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.IndexList, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.IndexConstituent, ScreenMode.Half));
                permittedKeys.add(makeKey(DeepLinkTarget.IndexConstituent, ScreenMode.Full));
                if (infoMode) {
                    permittedKeys.add(makeKey(DeepLinkTarget.PelvaVio, ScreenMode.None));
                }

                // A phone gets one Quote key in phone mode. A tablet gets Full, Half and Quarter
                // plus News Full, so a Quote entry with the wrong mode for the device is not
                // permitted.
                if (isPhone) {
                    permittedKeys.add(makeKey(DeepLinkTarget.Quote, phone));
                } else {
                    permittedKeys.add(makeKey(DeepLinkTarget.Quote, ScreenMode.Full));
                    permittedKeys.add(makeKey(DeepLinkTarget.Quote, ScreenMode.Half));
                    permittedKeys.add(makeKey(DeepLinkTarget.Quote, quarter));
                    permittedKeys.add(makeKey(DeepLinkTarget.News, ScreenMode.Full));
                }

                // News Half is permitted on both phones and tablets.
                permittedKeys.add(makeKey(DeepLinkTarget.News, ScreenMode.Half));
                // Snap-pack users stop here without Fundamental, PMetrics, TLog and Futures.
                // Example: an HK user with package 441, which is in PACK_SNAP, gets the list
                // without those four.
                if (packSnap) {
                    return;
                }

                permittedKeys.add(makeKey(DeepLinkTarget.Fundamental, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.PMetrics, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.TLog, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.Futures, ScreenMode.None));
            } else {
                // Regions other than HK and VN keep only the three base keys, plus the trade keys
                // in the Trade layout.
                if (!isVn) {
                    return;
                }

                if (isPhone) {
                    permittedKeys.add(makeKey(DeepLinkTarget.Quote, phone));
                    permittedKeys.add(makeKey(DeepLinkTarget.QuoteIndex, phone));
                } else {
                    permittedKeys.add(makeKey(DeepLinkTarget.Quote, quarter));
                    permittedKeys.add(makeKey(DeepLinkTarget.QuoteIndex, quarter));
                }

                // VN outside the Trade layout stops after the quote keys, because the account
                // screens below are for trading only.
                if (!tradeMode) {
                    return;
                }

                permittedKeys.add(makeKey(DeepLinkTarget.HistOrderbook, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.ClientInfo, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.StockStatement, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.CashStatement, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.CaldaLio, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.CaldaLioDetail, ScreenMode.None));
                permittedKeys.add(makeKey(DeepLinkTarget.PendingTransaction, ScreenMode.None));
                // Broker-specific screens: ACBS adds the EvnoTra screens and RightSubTicket, and
                // every broker except OCS gets CashTransfer in both None and Futures modes.
                if (userProfile.brokerCode == BrokerCode.ACBS) {
                    permittedKeys.add(makeKey(DeepLinkTarget.EvnoTra, ScreenMode.None));
                    permittedKeys.add(makeKey(DeepLinkTarget.EvnoTraDetails, ScreenMode.None));
                    permittedKeys.add(makeKey(DeepLinkTarget.RightSubTicket, ScreenMode.None));
                }

                if (userProfile.brokerCode != BrokerCode.OCS) {
                    permittedKeys.add(makeKey(DeepLinkTarget.CashTransfer, ScreenMode.None));
                    permittedKeys.add(makeKey(DeepLinkTarget.CashTransfer, ScreenMode.Futures));
                }

                // StockTransfer needs both ACBS and enableStockTransfer, so it appears only if
                // initPermittedKeys runs again after that flag turns true.
                if (userProfile.brokerCode != BrokerCode.ACBS || !this.enableStockTransfer) {
                    return;
                }

                permittedKeys.add(makeKey(DeepLinkTarget.StockTransfer, ScreenMode.None));
            }

        }
    }

    /**
     * Fills the fixed category map, which, unlike permittedKeys, does not depend on the settings.
     * Keys are listed in several modes so that each permitted variant finds its category: Quote
     * has all five modes and QuoteIndex only Quarter and Phone. Infobar has no entry, so
     * getInfoType gives it None.
     */
    public final void initInfoTypes() {
        synchronized (infoTypeByKey) {
            infoTypeByKey.clear();
            DeepLinkTarget target = DeepLinkTarget.Quote;
            ScreenMode none = ScreenMode.None;
            infoTypeByKey.put(makeKey(target, none), ContentCategory.InfoSingle);
            infoTypeByKey.put(makeKey(target, ScreenMode.Full), ContentCategory.InfoSingle);
            infoTypeByKey.put(makeKey(target, ScreenMode.Half), ContentCategory.InfoSingle);
            infoTypeByKey.put(makeKey(target, ScreenMode.Quarter), ContentCategory.InfoSingle);
            infoTypeByKey.put(makeKey(target, ScreenMode.Phone), ContentCategory.InfoSingle);
            target = DeepLinkTarget.QuoteIndex;
            infoTypeByKey.put(makeKey(target, ScreenMode.Quarter), ContentCategory.InfoSingle);
            infoTypeByKey.put(makeKey(target, ScreenMode.Phone), ContentCategory.InfoSingle);
            infoTypeByKey.put(makeKey(DeepLinkTarget.Chart, none), ContentCategory.InfoSingle);
            infoTypeByKey.put(makeKey(DeepLinkTarget.Fundamental, none), ContentCategory.InfoSingle);
            infoTypeByKey.put(makeKey(DeepLinkTarget.StockScreener, none), ContentCategory.InfoSingle);
            // News is plain Info, not one of the Info subtypes; isAllowedAt still matches it when
            // asked for Info through the exact-match clause.
            target = DeepLinkTarget.News;
            infoTypeByKey.put(makeKey(target, none), ContentCategory.Info);
            infoTypeByKey.put(makeKey(target, ScreenMode.Full), ContentCategory.Info);
            infoTypeByKey.put(makeKey(target, ScreenMode.Half), ContentCategory.Info);
            infoTypeByKey.put(makeKey(target, ScreenMode.Phone), ContentCategory.Info);
            infoTypeByKey.put(makeKey(DeepLinkTarget.TLog, none), ContentCategory.InfoSingle);
            // Multi-symbol lists are InfoMulti, and isAllowedAt accepts them, along with
            // InfoSingle, when asked for Info.
            infoTypeByKey.put(makeKey(DeepLinkTarget.TopRank, none), ContentCategory.InfoMulti);
            infoTypeByKey.put(makeKey(DeepLinkTarget.Watchlist, none), ContentCategory.InfoMulti);
            infoTypeByKey.put(makeKey(DeepLinkTarget.IndexList, none), ContentCategory.InfoMulti);
            infoTypeByKey.put(makeKey(DeepLinkTarget.PMetrics, none), ContentCategory.InfoMulti);
            target = DeepLinkTarget.IndexConstituent;
            infoTypeByKey.put(makeKey(target, none), ContentCategory.InfoMulti);
            infoTypeByKey.put(makeKey(target, ScreenMode.Full), ContentCategory.InfoMulti);
            infoTypeByKey.put(makeKey(target, ScreenMode.Half), ContentCategory.InfoMulti);
            infoTypeByKey.put(makeKey(target, ScreenMode.Phone), ContentCategory.InfoMulti);
            infoTypeByKey.put(makeKey(DeepLinkTarget.Futures, none), ContentCategory.InfoMulti);
            // PelvaVio is grouped with the trade screens, even though it is permitted only in
            // Info layout.
            infoTypeByKey.put(makeKey(DeepLinkTarget.PelvaVio, none), ContentCategory.Trade);
            infoTypeByKey.put(makeKey(DeepLinkTarget.Ticket, none), ContentCategory.Trade);
            infoTypeByKey.put(makeKey(DeepLinkTarget.AmendOrder, none), ContentCategory.Trade);
            infoTypeByKey.put(makeKey(DeepLinkTarget.StockHolding, none), ContentCategory.Trade);
            infoTypeByKey.put(makeKey(DeepLinkTarget.Orderbook, none), ContentCategory.Trade);
            infoTypeByKey.put(makeKey(DeepLinkTarget.HistOrderbook, none), ContentCategory.Trade);
            infoTypeByKey.put(makeKey(DeepLinkTarget.OrderDetails, none), ContentCategory.Trade);
            infoTypeByKey.put(makeKey(DeepLinkTarget.OrderExec, none), ContentCategory.Trade);
            infoTypeByKey.put(makeKey(DeepLinkTarget.OrderMini, none), ContentCategory.Trade);
            // The Account category covers the VN trade extras added in initPermittedKeys,
            // including the broker-dependent ones.
            infoTypeByKey.put(makeKey(DeepLinkTarget.ClientInfo, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.MilaVan, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.CashStatement, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.StockStatement, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.CaldaLio, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.CaldaLioDetail, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.PendingTransaction, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.CashTransfer, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.StockTransfer, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.EvnoTra, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.EvnoTraDetails, none), ContentCategory.Account);
            infoTypeByKey.put(makeKey(DeepLinkTarget.RightSubTicket, none), ContentCategory.Account);
        }
    }

    /**
     * Returns the session flags to their defaults and announces each one only if it actually
     * changed, so subscribers see no redundant events. Each flag is reset before its notification,
     * so listeners read the new value.
     */
    public void flushPendingUpdates() {
        boolean cleared = false;
        ArrayList blocked = otpBlockedKeys;
        // The list is cleared under its lock, and the notification goes out after the lock is
        // released.
        synchronized (blocked) {
            if (blocked.size() > 0) {
                otpBlockedKeys.clear();
                cleared = true;
            }
        }

        if (cleared) {
            this.notifySubscribers(DataKey.NeedOTPList);
        }

        // This can change allowFutures through updateFutures, which then sends IsAllowFutures.
        this.setMarketOpen(true);
        if (this.enableStockTransfer) {
            this.enableStockTransfer = false;
            this.notifySubscribers(DataKey.IsEnableStockTransfer);
        }

        if (!this.hideSettlementT2) {
            this.hideSettlementT2 = true;
            this.notifySubscribers(DataKey.IsHideSettlementT2);
        }

        // Each loan flag is cleared before updateLoanMode runs, so the mode is derived from the
        // new state. Example: with both flags true the mode is FW; clearing loanNormalMode leaves
        // FW and sends no event, then clearing loanFwMode gives None and one LoanModuleMode event.
        if (this.loanNormalMode) {
            this.loanNormalMode = false;
            this.updateLoanMode();
        }

        if (this.loanFwMode) {
            this.loanFwMode = false;
            this.updateLoanMode();
        }

        if (this.enableCashTranInternal) {
            this.enableCashTranInternal = false;
            this.notifySubscribers(DataKey.IsEnableCashTranInternal);
        }

        if (this.enableG2FFCashTran) {
            this.enableG2FFCashTran = false;
            this.notifySubscribers(DataKey.IsEnableG2FFCashTranInternal);
        }

        if (this.enableMWA) {
            this.enableMWA = false;
            this.notifySubscribers(DataKey.IsEnableMWA);
        }

    }

    /**
     * Chooses the pack name from the layout ordinal and whether the device is a tablet. Any other
     * layout ordinal yields Default, which has no entry in packsByName, so isPackActive is false
     * for it. Example: layout ordinal 2 gives AFETradePro on a tablet and AFETrade on any other
     * device.
     */
    public final String getPackName() {
        ModuleType layout = appConfig.layoutType;
        DeviceType device = appConfig.deviceSize;
        String name = null;
        DeviceType tablet = DeviceType.Tablet;
        switch (layout.ordinal()) {
            case 1:
                if (device == tablet) {
                    name = "AFEInfoPro";
                } else {
                    name = "AFEBasic";
                }
                break;
            case 2:
                if (device == tablet) {
                    name = "AFETradePro";
                } else {
                    name = "AFETrade";
                }
                break;
            case 3:
                if (device == tablet) {
                    name = "HKSMNPro";
                } else {
                    name = "HKSMN";
                }
        }

        String result = name;
        if (name == null) {
            result = "Default";
        }

        return result;
    }

    /**
     * Returns product codes as Short values in display order for the current region. Region
     * ordinal 1 gives ALL, HOSE, HNX and UPCOM, and ordinals other than 0 and 1 give an empty
     * list.
     */
    public ArrayList getMarketCodes() {
        ArrayList codes = new ArrayList();
        switch (appConfig.region.ordinal()) {
            // Region ordinal 0 starts with STOCK, SB, WARRANT and GEM; unless trading is
            // restricted, the connect codes are inserted between SB and WARRANT.
            case 0:
                codes.add(Short.valueOf((short) ProductCode.STOCK.value));
                codes.add(Short.valueOf((short) ProductCode.SB.value));
                codes.add(Short.valueOf((short) ProductCode.WARRANT.value));
                codes.add(Short.valueOf((short) ProductCode.GEM.value));
                if (!this.isTradeRestricted()) {
                    // connect codes are inserted right after SB
                    int index = 1;
                    if (this.isNbRealtime()) {
                        index = 1 + 1;
                        codes.add(index, Short.valueOf((short) ProductCode.NB_RT.value));
                        ++index;
                        codes.add(index, Short.valueOf((short) ProductCode.SSEA_RT.value));
                    }

                    int next = index;
                    // Delayed and realtime NB exclude each other, because isNbDelayed is true only
                    // when isNbRealtime is false, so at most one of these two blocks runs. With
                    // neither, next stays 1 and the SZ codes start at slot 2.
                    if (this.isNbDelayed()) {
                        ++index;
                        codes.add(index, Short.valueOf((short) ProductCode.NB_DELAY.value));
                        next = index + 1;
                        codes.add(next, Short.valueOf((short) ProductCode.SSEA_DELAY.value));
                    }

                    index = next;
                    if (this.isSzRealtime()) {
                        index = next + 1;
                        codes.add(index, Short.valueOf((short) ProductCode.SZNB_RT.value));
                        codes.add(index + 1, Short.valueOf((short) ProductCode.SZSEA_RT.value));
                    }

                    // SZ delayed also excludes SZ realtime; adding 2 to index places the pair
                    // right after the last NB code, or right after SB when there is none.
                    if (this.isSzDelayed()) {
                        index += 2;
                        codes.add(index - 1, Short.valueOf((short) ProductCode.SZNB_DELAY.value));
                        codes.add(index, Short.valueOf((short) ProductCode.SZSEA_DELAY.value));
                    }
                }
                break;
            case 1:
                codes.add(Short.valueOf((short) ProductCode.ALL.value));
                codes.add(Short.valueOf((short) ProductCode.HOSE.value));
                codes.add(Short.valueOf((short) ProductCode.HNX.value));
                codes.add(Short.valueOf((short) ProductCode.UPCOM.value));
        }

        return codes;
    }

    /**
     * Product codes for one exchange, built from the same connect and US checks but appended in a
     * fixed order. Ordinals 2 and 3 share the connect list, 4 to 6 share the US list, and any
     * other ordinal gives an empty list.
     */
    public ArrayList getMarketCodesFor(Exchange type) {
        ProductCode code = ProductCode.SZSEA_DELAY;
        ArrayList items = new ArrayList();
        switch (type.ordinal()) {
            case 1:
                items.add(Short.valueOf((short) ProductCode.STOCK.value));
                items.add(Short.valueOf((short) ProductCode.SB.value));
                items.add(Short.valueOf((short) ProductCode.WARRANT.value));
                items.add(Short.valueOf((short) ProductCode.GEM.value));
                break;
            case 2:
            case 3:
                if (!this.isTradeRestricted()) {
                    if (this.isNbRealtime()) {
                        items.add(Short.valueOf((short) ProductCode.NB_RT.value));
                        items.add(Short.valueOf((short) ProductCode.SSEA_RT.value));
                    }

                    if (this.isNbDelayed()) {
                        items.add(Short.valueOf((short) ProductCode.NB_DELAY.value));
                        items.add(Short.valueOf((short) ProductCode.SSEA_DELAY.value));
                    }

                    if (this.isSzRealtime()) {
                        items.add(Short.valueOf((short) ProductCode.SZNB_RT.value));
                        items.add(Short.valueOf((short) ProductCode.SZSEA_RT.value));
                    }

                    if (this.isSzDelayed()) {
                        items.add(Short.valueOf((short) ProductCode.SZNB_DELAY.value));
                        items.add(Short.valueOf((short) code.value));
                    }
                }
                break;
            case 4:
            case 5:
            case 6:
                // Demo accounts without US access get the three delayed US codes; a demo account
                // with package 455 or 449 gets NYSE, AMEX and Nasdaq. Non-demo users get none,
                // since isUsMarket is always false for them.
                if (this.isDemoAccount() && !this.isUsMarket()) {
                    items.add(Short.valueOf((short) ProductCode.NYSE_DELAY.value));
                    items.add(Short.valueOf((short) ProductCode.AMEX_DELAY.value));
                    items.add(Short.valueOf((short) ProductCode.Nasdaq_DELAY.value));
                } else if (this.isUsMarket()) {
                    items.add(Short.valueOf((short) ProductCode.NYSE.value));
                    items.add(Short.valueOf((short) ProductCode.AMEX.value));
                    items.add(Short.valueOf((short) ProductCode.Nasdaq.value));
                }
        }

        return items;
    }

    /**
     * List-type screens use ScreenMode.None, which matches the None keys in initPermittedKeys.
     */
    public final RequestBase makeScreenEntry(DeepLinkTarget target) {
        return new RequestBase(target, ScreenMode.None);
    }

    /**
     * Synchronized so that concurrent first calls build one instance; the constructor also sets
     * the static appConfig and userProfile that the checks rely on.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }

        return instance;
    }

    /**
     * True only when the exact key is in otpBlockedKeys; DeepLinkTarget.None is never blocked, and
     * an empty list blocks nothing.
     */
    public boolean isBlocked(DeepLinkTarget content, ScreenMode scope) {
        if (content == DeepLinkTarget.None) {
            return false;
        } else {
            String key = makeKey(content, scope);
            boolean blocked = false;
            if (!StringUtils.isNullOrEmpty(key)) {
                ArrayList otp = otpBlockedKeys;
                synchronized (otp) {
                    blocked = otpBlockedKeys.contains(key);
                }
            }

            return blocked;
        }
    }

    /**
     * Passing ContentCategory.None skips the category test, so only the permitted list decides.
     */
    public boolean isAllowed(DeepLinkTarget content, ScreenMode scope) {
        return this.isAllowedAt(content, scope, ContentCategory.None);
    }

    /**
     * A screen passes when its key is permitted and its category fits the request. None matches
     * anything, a category matches itself, and Info also accepts InfoSingle, InfoMulti and
     * InfoOther. Example: Watchlist in None mode asked for Info passes as InfoMulti, News asked
     * for Trade fails, and Infobar asked for Info fails because getInfoType returns None for it.
     */
    public boolean isAllowedAt(DeepLinkTarget content, ScreenMode scope, ContentCategory categoryType) {
        boolean isPermitted = permittedKeys.contains(makeKey(content, scope));
        ContentCategory itemType = this.getInfoType(content, scope);

        // && binds tighter than ||, so the last clause is Info together with the subtype check.
        boolean matchType = categoryType == ContentCategory.None
                || categoryType == itemType
                || categoryType == ContentCategory.Info
                && (itemType == ContentCategory.InfoSingle || itemType == ContentCategory.InfoMulti || itemType == ContentCategory.InfoOther);

        return isPermitted && matchType;
    }

    /**
     * Exchange ordinal 1 needs an active non-snap pack, 2 needs realtime NB, 3 needs realtime SZ,
     * and 4 to 6 need US market access; any other ordinal is refused.
     */
    public boolean isExchangeAllowed(Exchange exchange) {
        boolean allowed = false;
        switch (exchange.ordinal()) {
            case 1:
                allowed = this.isPackActive();
                break;
            case 2:
                allowed = this.isNbRealtime();
                break;
            case 3:
                allowed = this.isSzRealtime();
                break;
            case 4:
            case 5:
            case 6:
                allowed = this.isUsMarket();
        }

        return allowed;
    }

    /**
     * On the TCAPP platform the package id decides (446, 448 or 449); on other platforms region HK
     * alone is enough.
     */
    public boolean isHkSpecial() {
        if (appConfig.platform == ClientApp.TCAPP) {
            return userProfile.infoPackageId == 446 || userProfile.infoPackageId == 448 || userProfile.infoPackageId == 449;
        } else {
            return appConfig.region == Country.HK;
        }
    }

    /**
     * Delayed and realtime never hold together. Example: for a TCAPP user with package 449 and no
     * restriction, isNbRealtime is false and this returns true.
     */
    public boolean isNbDelayed() {
        return this.isHkSpecial() && !this.isNbRealtime();
    }

    /**
     * Trade-restricted users count as realtime whatever their package; otherwise only packages 446
     * and 448 are realtime. An unrestricted HK user off TCAPP also goes through this id check.
     */
    public boolean isNbRealtime() {
        if (this.isHkSpecial()) {
            if (this.isTradeRestricted()) {
                return true;
            } else {
                return userProfile.infoPackageId == 446 || userProfile.infoPackageId == 448;
            }
        } else {
            return false;
        }
    }

    /**
     * Mirrors isHkSpecial for the SZ side: TCAPP packages 447, 448 or 449, otherwise HK outside
     * the InfoHKSMN layout.
     */
    public boolean isSzCandidate() {
        if (appConfig.platform == ClientApp.TCAPP) {
            return userProfile.infoPackageId == 447 || userProfile.infoPackageId == 448 || userProfile.infoPackageId == 449;
        } else {
            return appConfig.region == Country.HK && appConfig.layoutType != ModuleType.InfoHKSMN;
        }
    }

    public boolean isSzDelayed() {
        return this.isSzCandidate() && !this.isSzRealtime();
    }

    /**
     * Same shape as isNbRealtime with 447 and 448, so package 448 is realtime on both sides and
     * 449 is delayed on both.
     */
    public boolean isSzRealtime() {
        if (this.isSzCandidate()) {
            if (this.isTradeRestricted()) {
                return true;
            } else {
                return userProfile.infoPackageId == 447 || userProfile.infoPackageId == 448;
            }
        } else {
            return false;
        }
    }

    /**
     * False in demo mode and outside HK; otherwise true when the user's package id is in
     * PACK_SNAP. An id equal to Integer.MIN_VALUE is excluded before the lookup, and contains
     * compares by Integer equality. Example: id 443 in HK gives true.
     */
    public boolean isPackSnap() {
        if (demoMode) {
            return false;
        } else if (appConfig.region != Country.HK) {
            return false;
        } else {
            ArrayList snapPacks = (ArrayList) packsByName.get("PACK_SNAP");
            return snapPacks != null && snapPacks.size() > 0 && userProfile.infoPackageId != Integer.MIN_VALUE && snapPacks.contains(userProfile.infoPackageId);
        }
    }

    /**
     * The broker list is loaded in this mode (NetworkManager requests it for HK Trade or Info), so
     * user data is kept per broker.
     */
    public boolean isBrokerMode() {
        return this.isHkTradeOrInfo();
    }

    public boolean isTokenMode() {
        return userProfile.tokenMode;
    }

    /**
     * Snapshot users count their delayed quotes, so the user preferences carry that count.
     */
    public boolean isIncludeDelay() {
        return this.isPackSnap();
    }

    /**
     * True when the settings enable realtime or the user is trade-restricted, which isNbRealtime
     * and isSzRealtime also treat as realtime.
     */
    public boolean hasHkRealtime() {
        return appConfig.realtimeEnabled || this.isTradeRestricted();
    }

    public boolean usesZeroSuffix() {
        return appConfig.platform == ClientApp.TCAPP;
    }

    // The news footer shows in HK; VN shows a footer only for several client groups.
    public boolean isFooterEnabled() {
        return appConfig.region == Country.HK;
    }

    /**
     * Every session check reads the same marketOpen flag, and the market-specific ones add an
     * access check on top.
     */
    public boolean isHkOpen() {
        return this.marketOpen;
    }

    // Shanghai and Shenzhen codes are traded through HK, so they follow its session.
    public boolean isSseOpen() {
        return this.marketOpen && this.isHkSpecial();
    }

    public boolean isSzseOpen() {
        return this.marketOpen && this.isSzCandidate();
    }

    /**
     * The US session also needs isUsMarket, so only demo accounts with package 455 or 449 see it
     * open.
     */
    public boolean isUsOpen() {
        return this.marketOpen && this.isUsMarket();
    }

    public boolean isTradeMode() {
        return appConfig.layoutType == ModuleType.Trade;
    }

    /**
     * Requires HK, the TCAPP platform and one of the brokers AFEDEMO or EMP; isUsMarket and the US
     * product codes build on this.
     */
    public boolean isDemoAccount() {
        return appConfig.region == Country.HK && appConfig.platform == ClientApp.TCAPP && (userProfile.brokerCode == BrokerCode.AFEDEMO || userProfile.brokerCode == BrokerCode.EMP);
    }

    /**
     * Users who are not demo accounts never get US access.
     */
    public boolean isUsMarket() {
        if (this.isDemoAccount()) {
            return userProfile.infoPackageId == 455 || userProfile.infoPackageId == 449;
        } else {
            return false;
        }
    }

    /**
     * Fixed id lists per pack. Ids repeat across packs (444 is in four of them), and the PACK_SNAP
     * ids also appear in normal packs, which is why isPackActive excludes them explicitly.
     */
    public final void initPacks() {
        synchronized (packsByName) {
            packsByName.clear();
            packsByName.put("AFEBasic", new ArrayList<Integer>(Arrays.asList(new Integer[]{430, 432, 440, 444, 446, 447, 448, 449, 452, 441, 451})));
            packsByName.put("AFETrade", new ArrayList(Arrays.asList(new Integer[]{431, 433, 434, 442, 443, 444, 445, 455, 446, 447, 448, 449})));
            packsByName.put("AFEInfoPro", new ArrayList(Arrays.asList(new Integer[]{432, 444, 446, 447, 448, 449})));
            packsByName.put("AFETradePro", new ArrayList(Arrays.asList(new Integer[]{433, 443, 444, 445, 455})));
            packsByName.put("HKSMN", new ArrayList(Arrays.asList(new Integer[]{436, 450, 611, 618})));
            packsByName.put("HKSMNPro", new ArrayList(Arrays.asList(new Integer[]{611, 618})));
            packsByName.put("PACK_SNAP", new ArrayList(Arrays.asList(new Integer[]{441, 434, 443, 451})));
        }
    }

    /**
     * Recomputes allowFutures and notifies only on a change. Example: with futuresEnabled true,
     * the market closes, allowed turns false and differs from the stored true, and IsAllowFutures
     * fires once.
     */
    public final void updateFutures() {
        boolean allowed;
        allowed = this.futuresEnabled && this.marketOpen;
        if (this.allowFutures != allowed) {
            this.allowFutures = allowed;
            this.notifySubscribers(DataKey.IsAllowFutures);
        }

    }

    /**
     * Notifies IsAllowResetTradePWD only when the value changes, so repeated calls with the same
     * value send nothing.
     */
    public void setResetTradePwd(boolean enabled) {
        if (this.allowResetTradePWD != enabled) {
            this.allowResetTradePWD = enabled;
            this.notifySubscribers(DataKey.IsAllowResetTradePWD);
        }

    }

    /**
     * Set from the G2FF login result; like setMarketOpen, a change re-derives allowFutures.
     */
    public void setG2ffEnabled(boolean enabled) {
        if (this.futuresEnabled != enabled) {
            this.futuresEnabled = enabled;
            this.updateFutures();
        }
    }

    /**
     * A change in session state re-derives allowFutures; setting the same value again does
     * nothing.
     */
    public void setMarketOpen(boolean open) {
        if (this.marketOpen != open) {
            this.marketOpen = open;
            this.updateFutures();
        }

    }

    /**
     * FW wins when both loan flags are set, and LoanModuleMode is notified only when the derived
     * mode differs from the stored one.
     */
    public final void updateLoanMode() {
        FlowType mode = FlowType.None;
        if (this.loanFwMode) {
            mode = FlowType.FW;
        } else if (this.loanNormalMode) {
            mode = FlowType.Normal;
        }

        if (this.loanModuleMode != mode) {
            this.loanModuleMode = mode;
            this.notifySubscribers(DataKey.LoanModuleMode);
        }

    }

    /**
     * Returns None for any key that is not permitted, even if the map has a category for it, so a
     * revoked screen loses its category too.
     */
    public final ContentCategory getInfoType(DeepLinkTarget content, ScreenMode scope) {
        ContentCategory type = ContentCategory.None;
        String key = makeKey(content, scope);
        if(!StringUtils.isNullOrEmpty(key) && permittedKeys.contains(key) &&
                infoTypeByKey.containsKey(key)) {
            type = (ContentCategory) infoTypeByKey.get(key);
        }

        return type;
    }

    /**
     * Builds the index symbols for the region's quote board. Region ordinal 0 always gets the four
     * fixed codes; off TCAPP it adds the index symbols, formatted through StockHelper with ForceDL
     * for snap users and Realtime otherwise. Snap users also skip the two plain codes that follow
     * .HSI and .HSCE. Region ordinal 1 gets seven fixed codes, and other ordinals give an empty
     * list.
     */
    public ArrayList getIndexCodes() {
        boolean isSnap = this.isPackSnap();
        QuoteDelayMode snapMode = QuoteDelayMode.ForceDL;
        QuoteDelayMode rt = QuoteDelayMode.Realtime;
        ArrayList indexCodes = new ArrayList();
        switch (appConfig.region.ordinal()) {
            case 0:
                indexCodes.add("NBDQBAL");
                indexCodes.add(".SQUOTA.HS");
                indexCodes.add("NBSZDQBAL");
                indexCodes.add(".SQUOTA.HZ");
                if (appConfig.platform != ClientApp.TCAPP) {
                    indexCodes.add(StockHelper.formatSymbol(".HSI", Exchange.None, isSnap ? snapMode : rt));
                    if (!isSnap) {
                        indexCodes.add("HSIc1");
                    }

                    indexCodes.add(StockHelper.formatSymbol(".HSCE", Exchange.None, isSnap ? snapMode : rt));
                    if (!isSnap) {
                        indexCodes.add("HCEIc1");
                    }

                    indexCodes.add(StockHelper.formatSymbol(".HSTECH", Exchange.None, isSnap ? snapMode : rt));
                    indexCodes.add("MAIN.HKG");
                    indexCodes.add("WRT.HKG");
                }
                break;
            case 1:
                indexCodes.add("VNIDX");
                indexCodes.add("HNXIDX");
                indexCodes.add("UPCOMIDX");
                indexCodes.add("VN30IDX");
                indexCodes.add("HNX30IDX");
                indexCodes.add(".VN30c1");
                indexCodes.add(".VN30c2");
        }

        return indexCodes;
    }

    /**
     * HK offers three languages starting with English, and other regions offer six starting with
     * Vietnam. The choice uses isHongKong, which is captured in the constructor.
     */
    public ArrayList getLanguages() {
        Language tw = Language.TraditionalChinese;
        Language en = Language.English;
        Language cn = Language.SimplifiedChinese;
        Language vn = Language.Vietnam;
        Language ja = Language.Japanese;
        Language ko = Language.Korean;
        ArrayList lang = new ArrayList();
        if (this.isHongKong) {
            lang.add(en);
            lang.add(tw);
            lang.add(cn);
        } else {
            lang.add(vn);
            lang.add(en);
            lang.add(tw);
            lang.add(cn);
            lang.add(ja);
            lang.add(ko);
        }
        return lang;
    }

    /**
     * Keeps the kind of each group whose snapshotFlag fits the user: 0 is shown to everyone, a
     * positive flag only to snap users and a negative flag only to others. Example: a snap user
     * sees groups flagged 0 and 2 but not -1.
     */
    public ArrayList getFilteredItems() {
        ArrayList filtered = new ArrayList();
        boolean isSnap = this.isPackSnap();

        for (Instrument item : (ArrayList<Instrument>) userProfile.groupList) {
            if (item.snapshotFlag == 0 || isSnap && item.snapshotFlag > 0 || !isSnap && item.snapshotFlag < 0) {
                filtered.add(item.kind);
            }
        }

        return filtered;
    }

    /**
     * In demo mode the list starts with gold for broker DA and white otherwise, then black, and
     * AFEDEMO adds gold at the end. VN lists black before white, and other regions list white
     * before black. Example: demo mode with AFEDEMO gives white, black, gold.
     */
    public ArrayList getColorThemes() {
        CardTier gold = CardTier.Gold;
        CardTier black = CardTier.Black;
        CardTier white = CardTier.White;
        ArrayList themes = new ArrayList();
        if (demoMode) {
            themes.add(userProfile.brokerCode == BrokerCode.DA ? gold : white);
            themes.add(black);
            if (userProfile.brokerCode == BrokerCode.AFEDEMO) {
                themes.add(gold);
            }
        } else if (this.isVietnam) {
            themes.add(black);
            themes.add(white);
        } else {
            themes.add(white);
            themes.add(black);
        }

        return themes;
    }

    /**
     * Filters a layout through isAllowedAt with the given category, keeping the layout's order.
     * The result is a new list, so callers may change it without touching the shared layout.
     */
    public ArrayList getLayoutItems(PanelLayout panelLayout, ContentCategory typeMatchType) {
        ArrayList items_after_filter = new ArrayList();
        ArrayList panel = this.getRequests(panelLayout);

        if (panel != null) {
            for (RequestBase entry : (ArrayList<RequestBase>) panel) {
                if (this.isAllowedAt(entry.kind, entry.scope, typeMatchType)) {
                    items_after_filter.add(entry);
                }
            }
        }

        return items_after_filter;
    }

    /**
     * The layout's items, allowed now or not: a cell builds its pages from them once, and its
     * refreshPages shows those that isAllowed passes as the permissions change.
     */
    public ArrayList getRequests(PanelLayout panelLayout) {
        // Unknown ordinals return this new empty list, while known ones return the static list
        // itself, so a caller that changes it changes the layout for every other user of it.
        ArrayList panel = new ArrayList();

        switch (panelLayout.ordinal()) {
            case 2:
                panel = mainLayout;
                break;
            case 3:
                panel = defaultLayout;
                break;
            case 4:
                panel = compactLayout;
                break;
            case 5:
                panel = halfPeriodLayout;
                break;
            case 6:
                panel = quarterLayout;
                break;
            case 8:
                panel = cashLayout;
        }

        return panel;
    }

    /**
     * Builds the shared key from the toString values of both enums, with a WS- prefix and a ^
     * between them, so a key is never empty. Locale.US keeps the formatting independent of the
     * device locale.
     */
    public final String makeKey(DeepLinkTarget content, ScreenMode scope) {
        return String.format(Locale.US, "WS-%s^%s", content.toString(), scope.toString());
    }

    /**
     * Only the HK Trade layout can be restricted; anywhere else the profile flag is ignored.
     */
    public boolean isTradeRestricted() {
        if (appConfig.region == Country.HK && appConfig.layoutType == ModuleType.Trade) {
            return userProfile.tradeRestricted;
        } else {
            return false;
        }
    }

    public boolean isHkOrTcapp() {
        return appConfig.region == Country.HK || appConfig.platform == ClientApp.TCAPP;
    }

    /**
     * True for HK or TCAPP when the user's id is in the current pack's list but not in PACK_SNAP.
     * Example: under AFETradePro, id 433 is active but id 443 is not, because 443 is also a snap
     * id. A pack name with no list, such as Default, gives false.
     */
    public boolean isPackActive() {
        ArrayList packs = (ArrayList) packsByName.get(this.getPackName());
        ArrayList snapPacks = (ArrayList) packsByName.get("PACK_SNAP");
        return this.isHkOrTcapp() && packs != null && packs.contains(userProfile.infoPackageId) && !snapPacks.contains(userProfile.infoPackageId);
    }

    /**
     * getInstance's category map has no null values and getInfoType falls back to None, so equals
     * is called on a real category.
     */
    public boolean isInfoSingle(DeepLinkTarget content, ScreenMode scope) {
        ContentCategory type = this.getInfoType(content, scope);
        return type.equals(ContentCategory.InfoSingle);
    }
    /** The stock pad's left market key picks Shanghai codes, open to the same users as SSE. */
    public boolean showStockPadLeftKey() {
        return this.isHkSpecial();
    }

    /** The right market key picks Shenzhen codes. */
    public boolean showStockPadRightKey() {
        return this.isSzCandidate();
    }

    /** Mainland codes are six digits long, so the pad gets a sixth column for their users. */
    public boolean isStockPadWide() {
        return this.isHkSpecial() || this.isSzCandidate();
    }

    /**
     * isTradeRestricted already requires the Trade layout, so this returns the same as
     * isTradeRestricted.
     */
    public boolean isStockPadWideByTrade() {
        return this.isTradeMode() && this.isTradeRestricted();
    }

    /** US symbols need the longest entry. */
    public boolean isStockPadExtended() {
        return this.isUsMarket();
    }

    /**
     * True for demo accounts in the Trade layout.
     */
    public boolean isStockPadExtendedByTrade() {
        return this.isTradeMode() && this.isDemoAccount();
    }

    /** G2FF log files go into the problem report only when the futures gateway is on. */
    public boolean g2ffLogEnabled = false;
    /** The settings page lists the G2FF connection only in demo mode. */
    public boolean hasDemo = demoMode;

    /** Entry is held back until the password is changed when the login asks for it. */
    public boolean needsPasswordSetup() {
        return userProfile.needOtpChgPwd;
    }

    /** The trade layout pairs the quote with a second panel on phones. */
    public boolean isDualMode() {
        return this.isTradeMode();
    }

    /** The popover's chart (NorsaLioCtrl.addWorkspace keeps one) already holds a symbol, which it loads again (setPendingClose's pendingName). */
    public boolean hasActiveSymbol() {
        // The cast needs BaseApplication.instance to be an AppDelegateBase. A null cached
        // workspace or an empty pendingName gives false.
        WatchlistFragment chart = ((AppDelegateBase) BaseApplication.instance).themeManager.cachedWorkspace;
        return chart != null && !StringUtils.isEmpty(chart.pendingName);
    }

    /**
     * Trade layout without the HK trade restriction.
     */
    public boolean canTrade() {
        return this.isTradeMode() && !this.isTradeRestricted();
    }

    public boolean hasTradeFeature() {
        return this.isTradeMode();
    }

    /**
     * Same condition as isPackSnap.
     */
    public boolean canGalraTix() {
        return this.isPackSnap();
    }

    /**
     * Always true outside the Trade layout; in the Trade layout only when offlineEnabled is set.
     */
    public boolean canClear() {
        return this.offlineEnabled || !this.isTradeMode();
    }

    /** Delayed items follow the realtime ones only while realtime data flows. */
    public boolean isRunning() {
        return this.hasHkRealtime();
    }

    public boolean isSyncing() {
        return this.isUsMarket();
    }

    public boolean isAvailable() {
        return this.active && !this.accountLocked;
    }

    public boolean isOnline() {
        return appConfig.online;
    }

    /** Without a mainland or US permission only local symbols are charted. */
    public boolean isLocalMarketOnly() {
        // Example: a VN user off TCAPP fails all three access checks and so gets true.
        return !this.isHkSpecial() && !this.isSzCandidate() && !this.isUsMarket();
    }

    /**
     * The Local exchange is always supported; other exchanges follow isExchangeAllowed.
     */
    public boolean isTickSupported(Exchange exchange) {
        return exchange == Exchange.Local || this.isExchangeAllowed(exchange);
    }

    /**
     * HK users who are not on a snap pack.
     */
    public boolean isOnccFilterAllowed() {
        return appConfig.region == Country.HK && !this.isPackSnap();
    }

    /** Realtime users may keep 40 watchlist symbols, others 20. */
    public QuoteDelayMode getQuoteMode() {
        // Realtime when the settings enable it or the user is trade-restricted; in every other
        // case the mode is Delay.
        return this.hasHkRealtime() ? QuoteDelayMode.Realtime : QuoteDelayMode.Delay;
    }
}
