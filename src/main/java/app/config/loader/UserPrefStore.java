/*
 * Moves login credentials, watch lists and display preferences between the private APP_PREF shared
 * preferences and the shared SessionState and AppSettings objects. restoreState reads each key and
 * saveState writes the same keys back. Stored IDs are encrypted with settings.secretKey and each
 * password with its own plain ID, so restore must decrypt the ID before the password. importPrefs
 * and exportPrefs move a smaller set of fields through UserPref.xml under the broker's user data
 * path. The static fields are filled when the class loads, so BaseApplication.appContext has to be
 * set before first use.
 */
package app.config.loader;

import android.content.Context;
import android.content.SharedPreferences;

import app.cache.key.KeySource;
import app.compat.StringUtils;
import support.Utils;
import app.common.XmlWriter;
import app.common.language.Language;
import app.config.AppSettings;
import app.config.SessionState;
import app.crypto.PbeCipher;
import app.data.context.SymbolList;
import app.feed.settings.UserPrefConfigHandler;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.ClientApp;
import app.field.Country;
import app.field.DataKey;
import app.field.DeviceType;
import app.core.common.util.StringHelper;
import app.model2.Preferences;
import app.render.util.ChartHelpers;
import app.ui.BaseApplication;
import app.ui.xml.UserPrefXmlWriter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class UserPrefStore {

    public static UserPrefStore instance;

    public static BaseApplication app = (BaseApplication) BaseApplication.appContext;
    public static AppSettings settings = AppSettings.getInstance();
    public static SessionState accountState = SessionState.getInstance();
    public static BrokerListManager store = BrokerListManager.getInstance();

    /**
     * Every read and write in this class goes through this one preferences file; restoreState,
     * saveState and the put helpers return false when it is null.
     */
    public static SharedPreferences prefs = app.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);

    /**
     * Never returns null. It returns "" for empty input, for a failed URL decode, for input of 16
     * characters or fewer, and when the cipher yields nothing.
     */
    public final String decrypt(String str, String key) {
        String ret = null;
        if (StringUtils.isEmpty(str))
            return "";
        String decodeStr;
        try {
            // Undoes the URL encoding that encrypt applies to the hex text.
            decodeStr = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            decodeStr = null;
        }
        if (decodeStr == null)
            decodeStr = "";
        // The first 16 characters carry the salt (8 bytes in hex), the rest the cipher text
        if (decodeStr.length() > 16) {
            String salt = decodeStr.substring(0, 16);
            String value = decodeStr.substring(16);
            byte[] bSalt = StringUtils.hexToBytes(salt);
            byte[] bValue = StringUtils.hexToBytes(value);
            // The iteration count of 1000 must match the one in encrypt, or stored values no
            // longer decrypt.
            byte[] bData = PbeCipher.decrypt(bValue, key, bSalt, 1000);
            if (bData != null && bData.length > 0)
                ret = Utils.toUtf8String(bData);
        }
        if (ret == null)
            ret = "";
        return ret;
    }

    /**
     * Produces the URL-encoded hex of an eight-byte random salt followed by the cipher text, which
     * is the layout decrypt splits at character 16. A fresh salt on each call means saving the
     * same value twice stores different text. Empty text or an empty key gives an empty string.
     */
    public final String encrypt(String str, String key) {
        if (!StringUtils.isEmpty(str) && !StringUtils.isEmpty(key)) {
            byte[] bSalt = new byte[8];
            new Random().nextBytes(bSalt);
            byte[] bValue = StringUtils.stringToBytes(str);
            bValue = PbeCipher.encrypt(bValue, key, bSalt, 1000);
            String salt = StringUtils.bytesToHex(bSalt);
            String value = StringUtils.bytesToHex(bValue);
            String ret = StringUtils.urlEncode(salt + value);
            return ret;
        }
        return "";
    }

    /**
     * Loads stored state into the session and settings objects, then applies language and theme.
     * It returns true whenever a preferences file exists, even if values are missing or fail to
     * decrypt.
     */
    public boolean restoreState() {
        String token;
        String orderSessionToken;
        String orderSessionId;

        String userName;
        String userPassword;
        String tokenValue;

        if (prefs == null)
            return false;

        String tmpTokenId = prefs.getString("LastLoginID", null);
        String tmpTokenPW = prefs.getString("LastLoginPassword", null);
        // The login ID is decrypted with secretKey, and the password with that decrypted ID as
        // key; an empty secretKey or ID leaves both null, and they become empty strings further
        // down.
        if (StringUtils.isEmpty(settings.secretKey) == false) {
            orderSessionId = StringUtils.isEmpty(tmpTokenId) ? null : decrypt(tmpTokenId, settings.secretKey);
            orderSessionToken = StringUtils.isEmpty(tmpTokenPW) || StringUtils.isEmpty(orderSessionId) ? null :
                    decrypt(tmpTokenPW, orderSessionId);
        } else
            orderSessionId = orderSessionToken = null;

        // Linked trade, futures and biometric credentials, watch lists, the colour flag and the SL
        // date are read only on this platform, and saveState writes them under the same condition.
        if (settings.platform == ClientApp.TCAPP) {
            tmpTokenId = prefs.getString("LinkTradeLoginID", null);
            tmpTokenPW = prefs.getString("LinkTradePassword", null);
            if (StringUtils.isEmpty(settings.secretKey) == false) {
                token = StringUtils.isEmpty(tmpTokenId) ? null :
                        decrypt(tmpTokenId, settings.secretKey);
                tokenValue = StringUtils.isEmpty(tmpTokenPW) || StringUtils.isEmpty(token) ? null :
                        decrypt(tmpTokenPW, token);
            } else
                token = tokenValue = null;
            accountState.tokenName = StringUtils.isEmpty(token) ? null : token;
            accountState.tokenValue = StringUtils.isEmpty(tokenValue) ? null : tokenValue;

            tmpTokenId = prefs.getString("LinkFuturesLoginID", null);
            tmpTokenPW = prefs.getString("LinkFuturesPassword", null);
            if (StringUtils.isEmpty(settings.secretKey) == false) {
                userName = StringUtils.isEmpty(tmpTokenId) ? null : decrypt(tmpTokenId, settings.secretKey);
                userPassword = StringUtils.isEmpty(tmpTokenPW) || StringUtils.isEmpty(userName) ? null :
                        decrypt(tmpTokenPW, userName);
            } else
                userName = userPassword = null;
            accountState.userName = StringUtils.isEmpty(userName) ? null : userName;
            accountState.userPassword = StringUtils.isEmpty(userPassword) ? null : userPassword;

            tmpTokenId = prefs.getString("BioTradeLoginID", null);
            String tmpBioId = prefs.getString("BioFuturesLoginID", null);

            // Biometric IDs use bioKey rather than secretKey, and decrypt turns a missing value
            // into an empty string, so these two fields are never null after restore.
            String key = bioKey();
            accountState.bioTradeLoginId = decrypt(tmpTokenId, key);
            accountState.bioFuturesLoginId = decrypt(tmpBioId, key);

            accountState.needBiometric = prefs.getBoolean("IsNeedBioMetric", false);

            //Loads Stock Watch list
            String wl = prefs.getString("Watchlist", null);
            ArrayList<String> watchList = new ArrayList<>();
            // Splits the comma list that saveState writes and drops repeats while keeping first
            // order: "5.HK,700.HK,5.HK" yields two symbols. Only this stock list falls back to
            // four default symbols when nothing is stored.
            if (StringUtils.isEmpty(wl) == false) {
                String[] v = wl.split(",");
                for (String item : v) {
                    if (watchList.contains(item) == false)
                        watchList.add(item);
                }
            } else {
                watchList.add("5.HK");
                watchList.add("700.HK");
                watchList.add("388.HK");
                watchList.add("1398.HK");
            }

            //Pre-load local list
            SymbolList locList = app.deviceInfo.getProfile("LocalProfileID", KeySource.Server, true);
            // Restore calls getProfile with true, while saveState passes false and checks for
            // null.
            for (String item : watchList)
                locList.addSymbol(item, false, false);

            //Loads Derivative Watch list
            wl = prefs.getString("WatchlistDer", null);
            watchList = new ArrayList<>();
            // The derivative list has no defaults, so an empty preference adds nothing to its
            // profile.
            if (StringUtils.isEmpty(wl) == false) {
                String[] v = wl.split(",");
                for (String item : v) {
                    if (watchList.contains(item) == false)
                        watchList.add(item);
                }
            }

            //Pre-load local Der list
            locList = app.deviceInfo.getProfile("LocalFuturesProfileID", KeySource.Server, true);
            for (String item : watchList)
                locList.addSymbol(item, false, false);

            boolean upDownColor = prefs.getBoolean("UpDownColor", false);
            // Subscribers are notified only when the stored flag differs from the current value.
            if (upDownColor != settings.animationsEnabled) {
                settings.animationsEnabled = upDownColor;
                settings.notifySubscribers(DataKey.IsUpDownColor);
            }

            String tm = prefs.getString("SLModifyDate", null);
            // Parsed with the same pattern that saveState formats with; an empty value gives a
            // null date.
            Date date = StringUtils.isEmpty(tm) ? null : Utils.parseDate(tm, "yyyyMMdd-HHmmss", 0);
            accountState.slModifyDate = date;
        }

        // Session values are kept as empty strings rather than null.
        accountState.orderSessionId = (StringUtils.isEmpty(orderSessionId) ? "" : orderSessionId);
        accountState.orderSessionToken = (StringUtils.isEmpty(orderSessionToken) ? "" : orderSessionToken);

        // Defaults for keys never saved: remember ID on, remember password off, auto logon off,
        // expiry 0, clear trade password on lock on.
        accountState.loggedIn = prefs.contains("IsRememberID") ? prefs.getBoolean("IsRememberID", false) : true;
        accountState.altSession = prefs.contains("IsRememberPW") ? prefs.getBoolean("IsRememberPW", false) : false;
        accountState.autoLogin = prefs.contains("EnabledAutoLogon") ? prefs.getBoolean("EnabledAutoLogon", false) : false;

        long tradeExpiry = prefs.contains("TradePwdExpiry") ? prefs.getLong("TradePwdExpiry", 0) : 0;
        accountState.tradePwdExpiry = tradeExpiry == 0 ? 0 : tradeExpiry;
        accountState.clearTradePwOnLock = prefs.contains("IsClearTradePWOnLock") ? prefs.getBoolean("IsClearTradePWOnLock", true) : true;

        // When IsScreenKeepON was never saved, keep-screen-on defaults to the opposite of the
        // VN-phone test: a Vietnam phone gets false, and every other region or device gets true. A
        // saved value always wins.
        boolean stayOn = settings.region == Country.VN && settings.deviceSize == DeviceType.Phone ? true : false;
        stayOn = prefs.contains("IsScreenKeepON") ? prefs.getBoolean("IsScreenKeepON", !stayOn) : !stayOn ? true : false;

        String lang = prefs.getString("CurrLanguage", null);
        String theme = prefs.getString("CurrTheme", null);

        // Missing or unreadable names become None and take the defaults chosen below.
        Language toLang = Utils.parseEnum(Language.class, lang, Language.None);
        CardTier toTheme = Utils.parseEnum(CardTier.class, theme, CardTier.None);

        // In broker mode the last broker ID is restored, empty when never saved, and the saved
        // broker list date is passed to the broker store.
        if (app.dataSync.isBrokerMode() == true) {
            accountState.brokerId = prefs.contains("LastBrokerID") ? prefs.getString("LastBrokerID", null) : "";

            String tmpBrokerDate = prefs.getString("BListLocalMDate", null);
            Date brokerDate = Utils.parseDate(tmpBrokerDate, "yyyy/MM/dd HH:mm:ss", 0);
            store.setLastUpdate(brokerDate);

            StringUtils.isEmpty(tmpBrokerDate);
        }

        // Theme defaults to Gold for broker DA and White otherwise; language defaults to
        // Traditional Chinese in Hong Kong and Language.Vietnam in any other region.
        if (toTheme == CardTier.None)
            toTheme = accountState.brokerCode == BrokerCode.DA ? CardTier.Gold : CardTier.White;
        if (toLang == Language.None)
            toLang = settings.region == Country.HK ? Language.TraditionalChinese : Language.Vietnam;

        if (settings.keepScreenOn != stayOn) {
            settings.keepScreenOn = stayOn;
            settings.notifySubscribers(DataKey.IsScreenOn);
        }

        // Language and theme are applied last, once their defaults are settled.
        StringHelper.setLanguage(toLang, true);
        StringHelper.setTheme(toTheme, true);

        return true;
    }

    /**
     * Writes the values that restoreState reads, using the same keys and the same encryption
     * scheme; it returns false only when there is no preferences file.
     */
    public boolean saveState() {
        if (prefs == null)
            return false;

        // value holds the encrypted ID; with an empty secretKey nothing is encrypted, and empty
        // strings are stored for both login keys.
        String value = null, tokenId = null, tokenPW = null;

        if (StringUtils.isEmpty(settings.secretKey) == false) {
            tokenId = accountState.getOrderSessionId();
            tokenPW = accountState.getOrderSessionToken();

            value = encrypt(tokenId, settings.secretKey);
            // The password is keyed with the plain session ID, which mirrors restore decrypting
            // the ID first and using it as the key.
            tokenPW = encrypt(tokenPW, tokenId);
        }
        putString("LastLoginID", (value == null ? "" : value));
        putString("LastLoginPassword", (tokenPW == null ? "" : tokenPW));

        if (settings.platform == ClientApp.TCAPP) {
            // With an empty secretKey, tokenId and tokenPW are still null here, so empty strings
            // are stored for the link keys.
            if (StringUtils.isEmpty(settings.secretKey) == false) {
                tokenId = accountState.tokenName;
                tokenPW = accountState.tokenValue;
                tokenId = encrypt(tokenId, settings.secretKey);
                tokenPW = encrypt(tokenPW, accountState.tokenName);
            }
            putString("LinkTradeLoginID", (tokenId == null ? "" : tokenId));
            putString("LinkTradePassword", (tokenPW == null ? "" : tokenPW));

            if (StringUtils.isEmpty(settings.secretKey) == false) {
                tokenId = accountState.userName;
                tokenPW = accountState.userPassword;
                tokenId = encrypt(tokenId, settings.secretKey);
                tokenPW = encrypt(tokenPW, accountState.userName);
            }
            putString("LinkFuturesLoginID", (tokenId == null ? "" : tokenId));
            putString("LinkFuturesPassword", (tokenPW == null ? "" : tokenPW));

            // Biometric IDs are encrypted whatever secretKey holds, because bioKey has its own
            // fallback.
            String bioKey = bioKey();
            tokenId = encrypt(accountState.bioTradeLoginId, bioKey);
            tokenPW = encrypt(accountState.bioFuturesLoginId, bioKey);

            putString("BioTradeLoginID", tokenId);
            putString("BioFuturesLoginID", tokenPW);

            putBoolean("IsNeedBioMetric", accountState.needBiometric);

            String slModifyDate = Utils.formatDate(accountState.slModifyDate, "yyyyMMdd-HHmmss", 0);
            putString("SLModifyDate", (slModifyDate == null ? "" : slModifyDate));

            // Symbols are joined with commas to match the split in restoreState; a missing profile
            // leaves the previously stored list in place.
            SymbolList locList = app.deviceInfo.getProfile("LocalProfileID", KeySource.Server, false);
            if (locList != null) {
                String text = StringUtils.join(",", locList.symbols);
                putString("Watchlist", text);
            }

            locList = app.deviceInfo.getProfile("LocalFuturesProfileID", KeySource.Server, false);
            if (locList != null) {
                String text = StringUtils.join(",", locList.symbols);
                putString("WatchlistDer", text);
            }

            putBoolean("UpDownColor", settings.animationsEnabled);
        }

        putBoolean("IsRememberID", accountState.loggedIn);
        putBoolean("IsRememberPW", accountState.altSession);
        putBoolean("EnabledAutoLogon", accountState.autoLogin);

        putBoolean("IsClearTradePWOnLock", accountState.clearTradePwOnLock);
        putLong("TradePwdExpiry", accountState.tradePwdExpiry);
        putBoolean("IsScreenKeepON", settings.keepScreenOn);

        // Stored as enum text, which restoreState parses back with parseEnum.
        putString("CurrTheme", settings.theme.toString());
        putString("CurrLanguage", settings.language.toString());

        if (app.dataSync.isBrokerMode() == true) {
            // A null broker list date is stored as an empty string.
            value = StringUtils.isNullDate(store.lastUpdate) ? null :
                    Utils.formatDate(store.lastUpdate, "yyyy/MM/dd HH:mm:ss", 0);
            putString("BListLocalMDate", (value == null ? "" : value));
            putString("LastBrokerID", accountState.brokerId);
        }
        return true;
    }

    /**
     * Builds the biometric key by prefixing secretKey with BIO_, using a fixed literal when
     * secretKey is null, so save and restore derive the same key as long as secretKey stays
     * unchanged.
     */
    public final String bioKey() {
        String token = String.format(Locale.US, "BIO_%s", (settings.secretKey == null ? "UnKn0wN" : settings.secretKey));
        return token;
    }

    /**
     * Reads UserPref.xml from the broker's user data path, but only when settings report a storage
     * path, and copies the parsed agreement, data usage, day-order lock and custom text fields
     * into the session. It returns true only if the file has content, parses, and the handler's
     * inTextTag flag is set.
     */
    public boolean importPrefs(String defBroker) {
        String path = StringHelper.getUserDataPath(defBroker);
        if (StringUtils.isEmpty(path))
            return false;

        path = ChartHelpers.concatenate(path, "UserPref.xml");

        boolean success = false;
        byte[] source = settings.hasStoragePath() ? Utils.readFile(path) : null;
        if (source != null && source.length > 0) {
            UserPrefConfigHandler handler = new UserPrefConfigHandler(defBroker);
            success = handler.parseBytes(source);
            if (success && handler.inTextTag) {
                Preferences userPref = handler.userPref;
                accountState.setShowAgreement(userPref.visible);
                accountState.setShowDataUsage(userPref.enabled);
                accountState.dayOrderLock.setLock(userPref.size);
                accountState.customPrefix = userPref.prefix;
                accountState.customSuffix = userPref.suffix;
                accountState.customTooltip = userPref.tooltip;
                accountState.customPrecision = userPref.precision;
            } else
                success = false;
        }

        return success;
    }

    /**
     * Each put helper commits its own editor synchronously, so saveState writes once per key.
     * false means no preferences, an empty key or a failed commit.
     */
    public final boolean putString(String key, String value) {
        if (prefs == null || StringUtils.isEmpty(key))
            return false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public final boolean putBoolean(String key, boolean value) {
        if (prefs == null || StringUtils.isEmpty(key))
            return false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    private boolean putLong(String key, long value) {
        if (prefs == null || StringUtils.isEmpty(key))
            return false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Copies the current state onto the base preferences. The target field names do not follow the
     * source, for example showLegend carries autoLogin, so the import side must use the same
     * mapping.
     */
    public boolean exportPrefs(String brokerName) {
        String path = StringHelper.getUserDataPath(brokerName);
        if (StringUtils.isEmpty(path))
            return false;

        Preferences userPref = new Preferences(accountState.basePrefs);

        userPref.language = settings.language;
        userPref.theme = settings.theme;
        userPref.showLegend = accountState.autoLogin;
        userPref.showGrid = accountState.loggedIn;
        userPref.showAxis = accountState.altSession;
        // visible, enabled, size, prefix, suffix, tooltip and precision are the fields that
        // importPrefs reads back.
        userPref.visible = accountState.showAgreement;
        userPref.enabled = accountState.showDataUsage;
        userPref.size = accountState.dayOrderLock.lock;
        userPref.label = accountState.brokerId;
        userPref.hint = accountState.orderType;
        userPref.prefix = accountState.customPrefix;
        userPref.suffix = accountState.customSuffix;
        userPref.tooltip = accountState.customTooltip;
        userPref.precision = accountState.customPrecision;

        path = ChartHelpers.concatenate(path, "UserPref.xml");

        boolean isTokenMode = app.dataSync.isTokenMode();
        boolean supportDelay = app.dataSync.isIncludeDelay();
        XmlWriter wxr = new UserPrefXmlWriter(userPref, isTokenMode, supportDelay);
        boolean success = false;
        String content = wxr.toXmlString();
        // Success needs the writer's own flag and non-empty XML before the file is written; the
        // write result then decides the return value.
        success = wxr.success && !StringUtils.isEmpty(content);
        if (success)
            success = Utils.writeFile(path, content);
        return success;
    }
}
