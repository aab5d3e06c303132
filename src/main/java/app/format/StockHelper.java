/*
 * Static helpers that normalise and classify stock codes, switch the app's language and theme,
 * look up themed resources and file paths, and dispatch work to the UI or a background thread.
 * Most symbol checks first pass a raw code through formatSymbol, which rewrites codes only when
 * the region setting is HK. They then compare the result with lists held by the SessionState and
 * StockCache singletons cached in static fields. setLanguage and setTheme write into AppSettings
 * and notify its subscribers only when the stored value changes; passing force clears the stored
 * value first so the notification still fires. The cached fields are read once at class load, so
 * mainApp holds whatever BaseApplication.appContext was when the class was first used.
 */
package app.format;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

import app.ui.BaseApplication;
import app.ui.ColorResources;
import app.ui.DimenIds;
import app.ui.StyleRes;
import app.common.ParseUtils;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.config.AppSettings;
import app.config.SessionState;
import app.config.StockCache;
import app.field.CardTier;
import app.field.ClientApp;
import app.field.Country;
import app.field.DataKey;
import app.field.Exchange;
import app.field.MarketCode;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.model2.Market;
import app.market.model.Alias;
import app.market.model.QuoteDisplay;
import app.market.model.Spec;
import app.market.model.Trade;
import app.data.context.Quote;
import app.compat.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class StockHelper {
    /**
     * Locale mapped to Language.Vietnam by setLanguage; it is built from the language and region
     * strings exactly as written here.
     */
    public static final Locale vietnamLocale = new Locale("vi", "rVN");
    public static boolean initialized = false;
    /**
     * Shared references taken once when the class loads; every method below reads these fields
     * rather than asking the singletons again.
     */
    public static BaseApplication mainApp = (BaseApplication)BaseApplication.appContext;
    public static AppSettings settings = AppSettings.getInstance();
    public static SessionState marketData = SessionState.getInstance();
    public static StockCache symbolCache = StockCache.getInstance();
    /**
     * Returns marketData.notFoundResult only when codes has at least one entry, the cached stock
     * list is non-empty, and no non-empty code in codes is equivalent (per isEquivalentSymbol) to
     * any cached entry. Every other case returns marketData.defaultResult, including a null or
     * empty codes list or an empty cache. The scan stops at the first match.
     */
    public static boolean isInAnyList(ArrayList codes) {
        if (codes != null && codes.size() != 0 && symbolCache.stockListItems.size() != 0) {
            boolean exists;
            exists = false;

            for (Object item : codes) {
                String code = (String) item;
                boolean found = false;
                if (!StringUtils.isNullOrEmpty(code)) {
                    // The cached list is scanned under its own monitor, so code that also
                    // synchronizes on it cannot change it mid-scan; the lock is taken anew for
                    // each code rather than held across the whole outer loop.
                    synchronized (symbolCache.stockListItems) {
                        if (symbolCache.stockListItems.size() > 0) {
                            for(Object entry : symbolCache.stockListItems) {
                                if (StockHelper.isEquivalentSymbol((String) entry, code)) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (found) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                return marketData.notFoundResult;
            }

        }
        return marketData.defaultResult;
    }
    /**
     * Returns true only when the code passes every filter in order: non-empty, not the "SM" code,
     * not equivalent to any Trade level code of any market from dataSync, not an index, not the
     * formatted code of any QuoteDisplay, not dually listed, and not tracked. Any single hit
     * returns false, so adding a check here narrows what counts as quotable.
     */
    public static boolean isQuotable(String code) {
        if (StringUtils.isNullOrEmpty(code)) {
            return false;
        }else if (StockHelper.isSmCode(code)) {
            return false;
        } else {
            boolean found = false;
            if (!StringUtils.isNullOrEmpty(code)) {
                // Walks every market code known to dataSync and its levels; the inner break only
                // leaves the level loop, so the found flag is checked again to leave the outer
                // loop.
                Iterator itts = mainApp.dataSync.getMarketCodes().iterator();

                while(itts.hasNext()) {
                    Short itt = (Short)itts.next();
                    ArrayList levels = marketData.getLevelsByShort(itt);
                    if (levels != null && levels.size() > 0) {
                        Iterator levClose = levels.iterator();

                        while(levClose.hasNext()) {
                            Trade level = (Trade)levClose.next();
                            if (StockHelper.isEquivalentSymbol(level.code, code)) {
                                found = true;
                                break;
                            }
                        }
                    }

                    if (found) {
                        break;
                    }
                }
            }

            if (found) {
                return false;
            } else if (StockHelper.isIndex(code)) {
                return false;
            } else {

                boolean listed;
                if (!StringUtils.isNullOrEmpty(code)) {
                    // Formatted once with no exchange hint and Realtime mode, then compared with
                    // equals, so this match is case-sensitive unlike isEquivalentSymbol.
                    String formatted = StockHelper.formatSymbol(code, Exchange.None, QuoteDelayMode.Realtime);
                    Iterator displays = marketData.quoteDisplays.iterator();

                    String displayCode;
                    // The loop exits in one of two ways. Running out of displays returns the
                    // dual-listing and tracked result directly. Finding a matching display code
                    // falls through with listed set, which then returns false.
                    do {
                        if (!displays.hasNext()) {
                            return !StockHelper.hasDualListing(code) && !StockHelper.isTracked(code);
                        }

                        QuoteDisplay display = (QuoteDisplay)displays.next();
                        displayCode = display.code;
                    } while(!formatted.equals(displayCode));

                    listed = true;
                } else {
                    listed = false;
                }

                if (listed) {
                    return false;
                } else if (StockHelper.hasDualListing(code)) {
                    return false;
                } else {
                    return !StockHelper.isTracked(code);
                }
            }
        }
    }

    /**
     * Falls back to the top activity when no screen is given; if neither exists, or action is
     * null, the runnable is dropped without running.
     */
    public static void runOnUiThread(Runnable action, Activity screen) {
        if (action != null) {
            if (screen == null) {
                screen = BaseApplication.topActivity;
            }

            if (screen != null) {
                screen.runOnUiThread(action);
            }
        }
    }
    /**
     * Does nothing for Language.None, or when the language already matches and force is false.
     * Otherwise it sets the JVM default locale, stores it in settings, pushes it into the
     * resources of the current screen and the root activity, and updates LocalizedStrings.
     * Languages with no case below, such as Spanish or Bahasa from parseLanguage, get the English
     * locale while settings.language still records the requested value.
     */
    public static void setLanguage(Language lang, boolean force) {
        if (lang != Language.None && (force || settings.language != lang)) {
            Locale locale = Locale.ENGLISH;
            switch (lang) {
                case English:
                    locale = Locale.ENGLISH;
                    break;
                case TraditionalChinese:
                    locale = Locale.TRADITIONAL_CHINESE;
                    break;
                case SimplifiedChinese:
                    locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case French:
                    locale = Locale.FRENCH;
                    break;
                case Vietnam:
                    locale = vietnamLocale;
                    break;
                case Korean:
                    locale = Locale.KOREAN;
                    break;
                case Japanese:
                    locale = Locale.JAPANESE;
                    break;
                default:
                    break;
            }

            settings.locale = locale;
            Locale.setDefault(locale);

            Context context = mainApp.getBaseContext();
            Configuration config = context.getResources().getConfiguration();
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
            if (mainApp.currentScreen != null) {
                Resources res = mainApp.currentScreen.getResources();
                // The current screen and the root activity may be different objects, so each gets
                // its own resources updated; either one may be null and is then skipped.
                res.updateConfiguration(config, settings.displayMetrics);
            }

            if (mainApp.rootActivity != null) {
                Resources res = mainApp.rootActivity.getResources();
                res.updateConfiguration(config, settings.displayMetrics);
            }

            // With force, the stored language is cleared first so the comparison below always
            // differs and subscribers to DataKey.CurrLang are notified even when the language did
            // not change.
            if (force) {
                settings.language = Language.None;
            }

            // Set on every accepted call, including forced calls with an unchanged language.
            LocalizedStrings.defaultLanguage = lang;
            if (settings.language != lang) {
                settings.language = lang;
                settings.notifySubscribers(DataKey.CurrLang);
            }

        }
    }

    /**
     * Ignores CardTier.None, and an unchanged theme unless forced. Under TCAPP, White maps to
     * AppThemeExWhite and any tier other than White or Gold to AppThemeExBlack. Elsewhere White
     * maps to AppThemeWhite and those other tiers to AppThemeBlack. Gold always maps to
     * AppThemeExGold. Only the top activity receives the style here.
     */
    public static void setTheme(CardTier theme, boolean force) {
        if (theme != CardTier.None && (force || settings.theme != theme)) {
            int style = StyleRes.AppThemeBlack;
            boolean apptc = settings.platform == ClientApp.TCAPP;
            switch (theme) {
                case White:
                    style = apptc ? StyleRes.AppThemeExWhite : StyleRes.AppThemeWhite;
                    break;
                case Gold:
                    style = StyleRes.AppThemeExGold;
                    break;
                default:
                    if (apptc) {
                        style = StyleRes.AppThemeExBlack;
                    }
                    break;
            }

            Activity currentScreen = BaseApplication.topActivity;
            if (currentScreen != null) {
                currentScreen.setTheme(style);
            }

            // Clearing the stored theme under force guarantees the change check below succeeds, so
            // the DataKey.CurrTheme notification is sent even for the same tier.
            if (force) {
                settings.theme = CardTier.None;
            }

            if (settings.theme != theme) {
                settings.theme = theme;
                settings.notifySubscribers(DataKey.CurrTheme);
            }

        }
    }

    /**
     * Starts from a per-tier fallback constant and replaces it with the attribute's resolved data
     * from the top activity's theme. resolveRefs is true, so a reference to a color resource is
     * followed and value.data holds the final value. The fallback is returned when there is no
     * activity or the theme does not define the attribute.
     */
    public static int getThemeColor(int attrib) {
        CardTier theme = settings.theme;
        int color = ColorResources.ThemeBlackColor;
        switch (theme) {
            case Black:
                color = ColorResources.ThemeBlackColor;
                break;
            case White:
                color = ColorResources.ThemeWhiteColor;
                break;
            default:
                break;
        }

        Activity currentScreen = BaseApplication.topActivity;
        if (currentScreen != null) {
            Resources.Theme theme1 = currentScreen.getTheme();
            if (theme1 != null) {
                TypedValue value = new TypedValue();
                if (theme1.resolveAttribute(attrib, value, true)) {
                    color = value.data;
                }
            }
        }

        return color;
    }
    /**
     * Returns 1 when the code is in the VN30IDX quote's ricList, 2 when it is in the HNX30IDX
     * list, and -32768 otherwise or when empty. VN30 is checked first, so a code in both lists
     * gives 1. The code is compared as given, without formatSymbol, so it must match the ricList
     * spelling exactly.
     */
    public static short getIndexType(String code) {
        if (StringUtils.isNullOrEmpty(code)) {
            return -32768;
        } else {
            int indexType = -32768;
            Quote vn30 = symbolCache.getQuoteItem("VN30IDX", false);
            Quote hnx30 = symbolCache.getQuoteItem("HNX30IDX", false);
            if (vn30 != null && (StringUtils.isNullOrEmpty(code) ? false : vn30.ricList.contains(code))) {
                indexType = 1;
            } else if (hnx30 != null && (StringUtils.isNullOrEmpty(code) ? false : hnx30.ricList.contains(code))) {
                indexType = 2;
            }

            return (short)(indexType);
        }
    }
    /**
     * Returns an empty string when there is no top activity, when resId is the Integer.MIN_VALUE
     * sentinel, or when the lookup throws (for example for an unknown id); the exception is only
     * printed.
     */
    public static String getResString(int resId) {
        String str = "";

        try {
            Activity currentScreen = BaseApplication.topActivity;
            if (currentScreen != null && resId != Integer.MIN_VALUE) {
                str = currentScreen.getResources().getString(resId);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return str;
    }
    /**
     * applyDimension multiplies by the display density and the cast truncates toward zero: at
     * density 1.5, 3 dp gives 4.5 and returns 4; at density 2.0 it returns 6.
     */
    public static int dpToPx(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, settings.displayMetrics);
    }
    /**
     * Same resolution as getThemeColor but returns value.resourceId, the id of the resource the
     * attribute points to. If there is no activity or the attribute is missing, the same per-tier
     * fallback constant as getThemeColor is returned.
     */
    public static int getThemeResId(int attrib) {
        CardTier theme = settings.theme;
        int color = ColorResources.ThemeBlackColor;
        switch (theme) {
            case Black:
                color = ColorResources.ThemeBlackColor;
                break;
            case White:
                color = ColorResources.ThemeWhiteColor;
                break;
            default:
                break;
        }

        Activity currentScreen = BaseApplication.topActivity;
        if (currentScreen != null) {
            Resources.Theme theme1 = currentScreen.getTheme();
            if (theme1 != null) {
                TypedValue value = new TypedValue();
                if (theme1.resolveAttribute(attrib, value, true)) {
                    color = value.resourceId;
                }
            }
        }

        return color;
    }
    /**
     * Builds the canonical key for a code in the HK region; other regions, and null or empty
     * input, get the input back unchanged. The result is an optional "M#" marker, an optional "/"
     * prefix when the delayed feed is chosen, the code, and an exchange suffix. Example in HK with
     * mode Realtime: "5.HK" loses its suffix, exchange becomes Local and numericCode is 5. With HK
     * realtime available the result is "5.HK", otherwise "/0005.HK".
     */
    public static String formatSymbol(String symbol, Exchange exchange, QuoteDelayMode mode) {
        if (StringUtils.isNullOrEmpty(symbol)) {
            return symbol;
        } else {
            Exchange localExchange = Exchange.Local;
            Exchange sseExchange = Exchange.SSE;
            Exchange defaultExchange = Exchange.None;

            if (settings.region != Country.HK) {
                return symbol;
            }

            // Strip everything up to the first '#'; re-added as "M#" below
            boolean specialFormat = false;
            // A trailing '#' with nothing after it is left untouched and the code is handled
            // normally. Otherwise any text before the '#' is dropped and the caller's exchange
            // hint is discarded for this form, so "X#700" ends up as "M#700".
            int markerIndex = symbol.indexOf("#");
            if (markerIndex > -1) {
                int afterHash = markerIndex + 1;
                if (afterHash < symbol.length()) {
                    symbol = symbol.substring(afterHash);
                    exchange = defaultExchange;
                    specialFormat = true;
                }
            }

            // Handle prefix like "PREFIX/..."
            boolean isSse = false;
            int slashIndex = symbol.indexOf("/");
            // The '/' prefix marks the code as delayed; it is only removed when something follows
            // it, and the flag can still be overridden by the mode section below.
            if (slashIndex > -1) {
                int afterSlash = slashIndex + 1;
                if (afterSlash < symbol.length()) {
                    symbol = symbol.substring(afterSlash);
                    isSse = true;
                }
            }

            // A leading dot keeps the code as is; otherwise strip a known exchange suffix
            boolean isClassSymbol = false;
            int dotIndex = symbol.indexOf(".");
            if (dotIndex == 0) {
                exchange = defaultExchange;
                isClassSymbol = true;
            } else if (!specialFormat && dotIndex > 0 && dotIndex < symbol.length()) {
                exchange = getExchange(symbol);
                if (exchange != defaultExchange) {
                    symbol = symbol.substring(0, dotIndex);
                }
            }

            // Try to parse numeric code
            int numericCode = ParseUtils.parseInt(symbol, Integer.MIN_VALUE);
            // Zero, negative values and text ParseUtils cannot parse (signalled by
            // Integer.MIN_VALUE) are treated as non-numeric and keep their original text.
            boolean validNumeric = numericCode != Integer.MIN_VALUE && numericCode > 0;

            // Special handling for numeric codes without a '#' or leading-dot form
            if (!specialFormat && !isClassSymbol && validNumeric) {
                // With no known exchange, a number inside either the C or the A range from
                // marketData is taken to be an SSE code.
                if (exchange == defaultExchange) {
                    if (numericCode > 0
                            && ((numericCode >= marketData.lowerRangeC && numericCode <= marketData.upperRangeC)
                            || (numericCode >= marketData.lowerRangeA && numericCode <= marketData.upperRangeA))) {
                        exchange = sseExchange;
                    }
                }

                // SSE codes in the C range are shifted down by lowerRangeB and flagged delayed.
                // Unless mode is Keep, the section below recomputes the flag from isNbRealtime, so
                // this delayed flag only survives under Keep.
                if (exchange == sseExchange
                        && numericCode >= marketData.lowerRangeC
                        && numericCode <= marketData.upperRangeC) {
                    numericCode -= marketData.lowerRangeB;
                    isSse = true;
                }
            }

            // Determine if delayed or realtime should be used
            if (mode != QuoteDelayMode.Keep) {
                // Each known exchange takes the delayed prefix from whether dataSync reports
                // realtime data for that market. Only codes with no recognised exchange use the
                // Delay or Realtime mode directly; other modes keep the prefix as parsed.
                if (exchange == sseExchange) {
                    isSse = !mainApp.dataSync.isNbRealtime();
                } else if (exchange == Exchange.SZSE) {
                    isSse = !mainApp.dataSync.isSzRealtime();
                } else if (exchange == Exchange.Nasdaq || exchange == Exchange.AMEX || exchange == Exchange.NYSE) {
                    isSse = !mainApp.dataSync.isUsMarket();
                } else if (exchange == localExchange) {
                    isSse = !mainApp.dataSync.hasHkRealtime();
                } else {
                    switch (mode) {
                        case Delay:
                            isSse = true;
                            break;
                        case Realtime:
                            isSse = false;
                            break;
                        default:
                            break;
                    }
                }

                // ForceRT and ForceDL are applied last, so they override every exchange-based
                // choice above.
                if (mode == QuoteDelayMode.ForceRT) {
                    isSse = false;
                }
                if (mode == QuoteDelayMode.ForceDL) {
                    isSse = true;
                }
            }

            // Build final symbol string
            StringBuilder finalSymbol = new StringBuilder();
            if (!StringUtils.isNullOrEmpty(symbol)) {
                if (specialFormat) {
                    finalSymbol.append("M#");
                }
                if (isSse) {
                    finalSymbol.append("/");
                }

                String exchangeSuffix = "";
                if (!specialFormat && !isClassSymbol) {
                    if (validNumeric) {
                        // Only delayed HK codes are zero-padded to four digits: 5 becomes "0005",
                        // while 12345 keeps all five digits. All other numeric codes are printed
                        // without padding, which drops leading zeros from the input, so "0005.HK"
                        // in realtime becomes "5.HK".
                        String numberFormat = (isSse && exchange == localExchange) ? "%04d" : "%d";
                        symbol = String.format(Locale.US, numberFormat, numericCode);
                    }

                    // Codes in the '#' or leading-dot forms get no suffix. Others, numeric or not,
                    // get the suffix of their resolved exchange back, with the SSE and SZSE digit
                    // chosen by dataSync.usesZeroSuffix. An exchange of None adds nothing.
                    switch (exchange) {
                        case Local:
                            exchangeSuffix = ".HK";
                            break;
                        case SSE:
                            exchangeSuffix = mainApp.dataSync.usesZeroSuffix() ? ".SS0" : ".SS1";
                            break;
                        case SZSE:
                            exchangeSuffix = mainApp.dataSync.usesZeroSuffix() ? ".SZ0" : ".SZ1";
                            break;
                        case Nasdaq:
                            exchangeSuffix = ".O";
                            break;
                        case AMEX:
                        case NYSE:
                            exchangeSuffix = ".N";
                            break;
                        default:
                            break;
                    }
                }

                finalSymbol.append(symbol);
                if (!StringUtils.isNullOrEmpty(exchangeSuffix)) {
                    finalSymbol.append(exchangeSuffix);
                }
            }

            return finalSymbol.toString();
        }
    }
    /**
     * True when the formatted code has a quote with recType 4, is one of the fixed names below, or
     * appears in the sector list stored under MarketCode.ALL. Formatting uses Realtime mode, so
     * for codes with no recognised exchange, such as ".HSI" or "/.HSI", the '/' prefix is removed
     * before comparing.
     */
    public static boolean isIndex(String symbol) {
        if (StringUtils.isNullOrEmpty(symbol)) {
            return false;
        } else {
            String formatted = StockHelper.formatSymbol(symbol, Exchange.None, QuoteDelayMode.Realtime);
            Quote quote = symbolCache.getQuoteItem(formatted, false);
            short groupId = (short) MarketCode.ALL.value;
            // Codes listed under the "all" sector group also count as indices
            ArrayList sectors = null;
            if (groupId != -32768) {
                Short key = groupId;
                // The sector map is read under its own lock and only the list reference is kept;
                // contains below runs after the lock is released.
                synchronized (marketData.sectorMap) {
                    if (marketData.sectorMap.containsKey(key)) {
                        sectors = (ArrayList) marketData.sectorMap.get(key);
                    }
                }
            }

            return (quote != null && quote.recType == 4)
                    || formatted.equals("VNIDX")
                    || formatted.equals("VN30IDX")
                    || formatted.equals("HNXIDX") || formatted.equals("HNX30IDX")
                    || formatted.equals("UPCOMIDX") || formatted.equals(".HSI")
                    || formatted.equals("HSIc1")
                    || formatted.equals(".HSCE")
                    || formatted.equals("HCEIc1")
                    || formatted.equals("MAIN.HKG")
                    || (sectors != null && sectors.contains(formatted));
        }
    }
    /**
     * True when an alias entry matches the raw symbol or the cached quote for it reports record
     * type 8. The alias search builds a probe Alias and uses List.indexOf, so whether it matches
     * depends on how Alias.equals compares the probe. The symbol is not formatted first.
     */
    public static boolean isTracked(String symbol) {
        if (StringUtils.isNullOrEmpty(symbol)) {
            return false;
        } else {
            Alias alias = null;
            if (!StringUtils.isNullOrEmpty(symbol)) {
                Alias probe = new Alias(0, symbol, null, 0);
                synchronized (marketData.aliases) {
                    int index = marketData.aliases.indexOf(probe);
                    if (index > -1 && index < marketData.aliases.size()) {
                        alias = (Alias) marketData.aliases.get(index);
                    }
                }
            }
            Quote quote = symbolCache.getQuoteItem(symbol, false);

            return alias != null || quote != null && quote.isRecType8();
        }
    }
    /**
     * Strips any '/' prefix and exchange suffix via normalizeSymbol in Keep mode, then requires
     * the rest to be numeric. In HK "/700.HK" becomes "700" and passes, while "AAPL.O" becomes
     * "AAPL" and fails. Outside HK the code is checked as given.
     */
    public static boolean isValidStock(String code) {
        if (StringUtils.isNullOrEmpty(code)) {
            return false;
        } else {
            code = StockHelper.normalizeSymbol(code, QuoteDelayMode.Keep);
            return !StringUtils.isNullOrEmpty(code) && ParseUtils.isNumeric(code);
        }
    }
    /**
     * True when the market of marketId lists the date among its good-till dates (GTDs).
     */
    public static boolean containsValidity(short marketId, java.util.Date validity) {
        // The date is searched in the market's holidays list under that list's lock. The -32768
        // sentinel id, a null date per isNullDate, or an unknown market returns false.
        if (marketId == -32768 || StringUtils.isNullDate(validity)) return false;
        Market market = marketData.getStockByShort(marketId);
        if (market == null) return false;
        synchronized (market.holidays) {
            return market.holidays.contains(validity);
        }
    }
    /**
     * Searches the market's orderTypes list for an exact, case-sensitive match of code, skipping
     * empty entries. The -32768 id, an empty code, an unknown market or an empty list give false.
     */
    public static boolean containsSymbol(short marketId, String code) {
        boolean exists = false;
        if (marketId != -32768 && !StringUtils.isNullOrEmpty(code)) {
            Market market = marketData.getStockByShort(marketId);
            if (market != null && market.orderTypes.size() > 0) {
                Iterator orderTypes = market.orderTypes.iterator();

                // The do-while skips empty entries and returns when the iterator is exhausted; the
                // outer loop ends only on a match.
                while(true) {
                    String orderTypeCode;
                    do {
                        if (!orderTypes.hasNext()) {
                            return exists;
                        }

                        orderTypeCode = (String)orderTypes.next();
                    } while(StringUtils.isNullOrEmpty(orderTypeCode));

                    if (orderTypeCode.equals(code)) {
                        exists = true;
                        break;
                    }
                }
            }

            return exists;
        } else {
            return false;
        }
    }
    /**
     * An empty type is always allowed. In the VN region only the two listed types pass; in other
     * regions every type passes except the three listed.
     */
    public static boolean isAllowedCode(String stockType) {
        if (StringUtils.isNullOrEmpty(stockType)) {
            return true;
        } else {
            boolean isVietnamese = settings.region == Country.VN;
            if (isVietnamese) {
                return stockType.equals("04") || stockType.equals("07");
            } else {
                return !stockType.equals("01") && !stockType.equals("MTL") && !stockType.equals("06");
            }
        }
    }
    /**
     * Dual listing here means marketData finds both a front code and a second code for the symbol.
     */
    public static boolean hasDualListing(String symbol) {
        if (StringUtils.isNullOrEmpty(symbol)) {
            return false;
        } else {
            Spec frontCode = marketData.findFrontCode(symbol, false);
            Spec secondCode = marketData.findSecondCode(symbol, false);
            return frontCode != null && secondCode != null;
        }
    }
    public static boolean isSmCode(String symbol) {
        return symbol != null && symbol.equals("SM");
    }
    /**
     * Requires a valid format and a non-index symbol; a tracked symbol is only selectable while at
     * least one client futures group exists.
     */
    public static boolean isSelectable(String symbol) {
        if (!StockHelper.isValidSymbolFormat(symbol)) {
            return false;
        } else if (StockHelper.isIndex(symbol)) {
            return false;
        } else {
            return !StockHelper.isTracked(symbol) || marketData.clientFuturesGroups.size() > 0;
        }
    }
    /**
     * In HK any non-empty code without spaces passes except "0.HK". In other regions the code must
     * consist only of letters and digits, so dots, spaces and punctuation fail. isLetterOrDigit
     * also accepts non-ASCII letters and digits.
     */
    public static boolean isValidSymbolFormat(String symbol) {
        if (StringUtils.isNullOrEmpty(symbol)) {
            return false;
        } else if (settings.region == Country.HK) {
            return !symbol.equals("0.HK") && !symbol.contains(" ");
        } else if (!symbol.contains(" ") && !symbol.contains(".")) {
            boolean rs = true;

            for(int i = 0; i < symbol.length(); ++i) {
                if (!Character.isLetterOrDigit(symbol.charAt(i))) {
                    rs = false;
                }
            }

            return rs;
        } else {
            return false;
        }
    }
    /**
     * Starts the runnable on a new maximum-priority thread named "BGThread". It starts at once
     * when delay is zero, negative or the MIN_VALUE sentinel, otherwise after delay milliseconds.
     * Each delayed call creates its own Timer, whose task starts the worker through ThreadStarter
     * and then cancels the Timer in finally, so the Timer's thread ends even if starting fails.
     */
    public static void runInBackground(Runnable runnable, int delay) {
        if (runnable != null) {
            Thread worker = new Thread(runnable, "BGThread");
            worker.setPriority(Thread.MAX_PRIORITY);
            if (delay != Integer.MIN_VALUE && delay > 0) {
                final Timer timer = new Timer();
                final ThreadStarter starter = new ThreadStarter(worker);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            starter.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, (long)delay);
            } else {
                worker.start();
            }

        }
    }


    /**
     * Before switching, the outgoing clientId is saved as the last futures id when it ends with
     * "(F)" and as the last regular id otherwise. The test is on the old id, not the new symbol.
     * Empty input changes nothing.
     */
    public static void selectSymbol(String symbol) {
        if (!StringUtils.isNullOrEmpty(symbol)) {
            if (StockHelper.isFutures(marketData.clientId)) {
                marketData.setLastFuturesClientId(marketData.clientId);
            } else {
                marketData.setLastClientId(marketData.clientId);
            }

            marketData.setClientId(symbol);
        }
    }

    /**
     * Copies the items the filter accepts into a new list, keeping their order, while holding the
     * source list's lock. A null list returns null. The filter is called once per item, so a null
     * filter only goes unnoticed when the list is empty.
     */
    public static ArrayList filterList(ArrayList list, ItemFilter filter) {
        if (list == null) {
            return null;
        } else {
            ArrayList filtered = new ArrayList();
            synchronized(list) {
                Iterator items = list.iterator();
                while(true) {
                    Object item;
                    do {
                        if (!items.hasNext()) {
                            return filtered;
                        }
                        item = items.next();
                    } while(!filter.accept(item));
                    filtered.add(item);
                }
            }
        }
    }

    /**
     * Both codes go through formatSymbol in Realtime mode and are compared ignoring case. So in HK
     * with realtime data, "0005.HK" and "5.hk" both become "5.HK" and match. The four fixed pairs
     * also count as the same in either direction; those comparisons are case-sensitive on the
     * formatted values.
     */
    public static boolean isEquivalentSymbol(String symbol1, String symbol2) {
        if (!StringUtils.isNullOrEmpty(symbol1) && !StringUtils.isNullOrEmpty(symbol2)) {
            symbol1 = StockHelper.formatSymbol(symbol1, Exchange.None, QuoteDelayMode.Realtime);
            symbol2 = StockHelper.formatSymbol(symbol2, Exchange.None, QuoteDelayMode.Realtime);
            return symbol1.equalsIgnoreCase(symbol2)
                    || (symbol1.equals("CCOG-NBDQBAL") && symbol2.equals("NBDQBAL"))
                    || (symbol1.equals("NBDQBAL") && symbol2.equals("CCOG-NBDQBAL"))
                    || (symbol1.equals("CCOG-SZDQBAL") && symbol2.equals("NBSZDQBAL"))
                    || (symbol1.equals("NBSZDQBAL") && symbol2.equals("CCOG-SZDQBAL"));
        } else {
            return false;
        }
    }
    /**
     * Offline only when the session is disconnected and dataSync allows offline use; a
     * disconnected session without that flag is not offline.
     */
    public static boolean isOfflineMode() {
        return !marketData.connected && mainApp.dataSync.offlineEnabled;
    }
    public static boolean isFutures(String clientId) {
        return !StringUtils.isNullOrEmpty(clientId) && clientId.endsWith("(F)");
    }
    /**
     * Returns the footer dimension in pixels when the footer is enabled and the layout is neither
     * Full nor Drawer. It is also returned in the VN region when the regular and futures client
     * groups together number more than one. Otherwise the result is 0. The dimension is read from
     * rootActivity, which must be set whenever either condition holds.
     */
    public static int getFooterHeight(PanelLayout layout) {
        boolean vnapp = settings.region == Country.VN;
        int listCount = marketData.clientGroups.size();
        int futuresListCount = marketData.clientFuturesGroups.size();
        boolean multi = listCount + futuresListCount > 1;
        boolean showNews = mainApp.dataSync.isFooterEnabled() && layout != PanelLayout.Full && layout != PanelLayout.Drawer;
        int height = 0;
        if (showNews || vnapp && multi) {
            height = mainApp.rootActivity.getResources().getDimensionPixelSize(DimenIds.tablefooter_height);
        }

        return height;
    }
    /**
     * Appends "@" plus the session's account suffix unless the symbol already contains '@' or
     * there is no suffix. With suffix "x", "abc" becomes "abc@x" and "abc@y" is returned
     * unchanged.
     */
    public static String withAccountSuffix(String symbol) {
        if (StringUtils.isNullOrEmpty(symbol)) {
            return symbol;
        } else {
            String account = "";
            if (!symbol.contains("@") && !StringUtils.isNullOrEmpty(marketData.accountSuffix)) {
                account = "@" + marketData.accountSuffix;
            }

            return String.format(Locale.US, "%s%s", symbol, account);
        }
    }
    /**
     * Matches lower-cased codes exactly, so "ZH-HK" works but "zh_HK" or "zh" give Language.None,
     * as do null and empty input.
     */
    public static Language parseLanguage(String langCode) {
        Language newLang = Language.None;
        if (langCode != null) {
            langCode = langCode.toLowerCase();
        }

        if (langCode != null && langCode.length() > 0) {
            if (langCode.equals("en")) {
                newLang = Language.English;
            } else if (langCode.equals("vi")) {
                newLang = Language.Vietnam;
            } else if (langCode.equals("ko")) {
                newLang = Language.Korean;
            } else if (langCode.equals("ja")) {
                newLang = Language.Japanese;
            } else if (langCode.equals("zh-hk")) {
                newLang = Language.TraditionalChinese;
            } else if (langCode.equals("zh-cn")) {
                newLang = Language.SimplifiedChinese;
            } else if (langCode.equals("fr")) {
                newLang = Language.French;
            }else if (langCode.equals("es")) {
                newLang = Language.Spanish;
            }else if (langCode.equals("id")) {
                newLang = Language.Bahasa;
            }
        }

        return newLang;
    }
    /**
     * Reads the suffix from the last dot, upper-cased with Locale.US, so "700.hk" maps to Local
     * and "A.B.O" to Nasdaq. Unlisted suffixes and codes without a dot return Exchange.None.
     */
    public static Exchange getExchange(String code) {
        if (StringUtils.isNullOrEmpty(code)) {
            return Exchange.None;
        } else {
            Exchange exchange = Exchange.None;
            int pos = code.lastIndexOf(".");
            if (pos > -1 && pos < code.length()) {
                String ext = code.substring(pos).toUpperCase(Locale.US);
                switch (ext) {
                    case ".N":
                        exchange = Exchange.NYSE;
                        break;
                    case ".SS1":
                    case ".SS0":
                    case ".SS":
                        exchange = Exchange.SSE;
                        break;
                    case ".SZ1":
                    case ".SZ0":
                    case ".SZ":
                        exchange = Exchange.SZSE;
                        break;
                    case ".HK":
                        exchange = Exchange.Local;
                        break;
                    case ".O":
                        exchange = Exchange.Nasdaq;
                        break;
                }
            }

            return exchange;
        }
    }

    /**
     * Chooses the market-hours flag from dataSync by the code's suffix; codes whose suffix
     * getExchange does not recognise are reported closed.
     */
    public static boolean isMarketOpen(String code) {
        boolean rs = false;
        Exchange exchange = StockHelper.getExchange(code);
        switch (exchange) {
            case Nasdaq:
            case AMEX:
            case NYSE:
                rs = mainApp.dataSync.isUsOpen();
                break;
            case Local:
                rs = mainApp.dataSync.isHkOpen();
                break;
            case SSE:
                rs = mainApp.dataSync.isSseOpen();
                break;
            case SZSE:
                rs = mainApp.dataSync.isSzseOpen();
                break;
            default:
                rs = false;
                break;
        }

        return rs;
    }

    /**
     * Exact, case-sensitive comparison of the raw strings with no formatting, unlike
     * isEquivalentSymbol; empty input on either side never counts as the same.
     */
    public static boolean isSameSymbol(String symbol1, String symbol2) {
        return !StringUtils.isNullOrEmpty(symbol1) && !StringUtils.isNullOrEmpty(symbol2) && symbol1.equals(symbol2);
    }
    public static boolean isFuturesSymbol(String code) {
        if (StringUtils.isNullOrEmpty(code)) {
            return false;
        }

        // ForceRT keeps the '/' prefix off the formatted code, so delayed and realtime spellings
        // both match the names below.
        String canonical = StockHelper.formatSymbol(code, Exchange.None, QuoteDelayMode.ForceRT);
        switch (canonical) {
            case "HSIc1":
            case ".HNX30c1":
            case ".HNX30c2":
            case ".VN30c1":
            case ".VN30c2":
            case "HCEIc1":
                return true;
            default:
                return false;
        }
    }
    /**
     * Checks the raw code without formatting: a leading '/', a leading "M#/", or in HK a code that
     * starts with '.' and ends with 'D'.
     */
    public static boolean isFuturesCode(String code) {
        return StringUtils.isNullOrEmpty(code) ? false : code.startsWith("/") || code.startsWith("M#/") || settings.region == Country.HK && code.startsWith(".") && code.endsWith("D");
    }

    /**
     * Builds filesPath + "Users/" + name with account suffix + "/" for normal users. In broker
     * mode it builds filesPath + "Brokers/<brokerId>/" + name + "/" without the account suffix.
     * filesPath is prepended without inserting a separator. Returns an empty string when filesPath
     * or the user name is empty, or in broker mode without a broker id. Example: filesPath "/f/",
     * user "abc", suffix "x" gives "/f/Users/abc@x/".
     */
    public static String getUserDataPath(String userName) {
        boolean isBroker = mainApp.dataSync.isBrokerMode();
        if (StringUtils.isNullOrEmpty(settings.filesPath)) {
            return "";
        } else if (!StringUtils.isNullOrEmpty(userName) && (!isBroker || !StringUtils.isNullOrEmpty(marketData.brokerId))) {
            String rs = settings.filesPath;
            if (isBroker) {
                rs = rs + String.format(Locale.US, "%s/%s", "Brokers", marketData.brokerId) + "/";
            } else {
                rs = rs + "Users" + "/";
            }

            if (!isBroker) {
                userName = withAccountSuffix(userName);
            }

            rs = rs + userName + "/";
            return rs;
        } else {
            return "";
        }
    }
    public static String getLayoutsPath(String account) {
        if (StringUtils.isNullOrEmpty(account)) {
            return "";
        } else {
            // When getUserDataPath returns an empty string, the result is the bare relative path
            // "Layouts/".
            String rs = String.format(Locale.US, "%s%s/", StockHelper.getUserDataPath(account), "Layouts");
            return rs;
        }
    }

    /**
     * In HK, reduces a code to its bare number or text by removing a '/' prefix and the last dot
     * suffix. Codes starting with '.' or "M#", and all codes outside HK, are returned unchanged.
     * For SSE codes, realtime numbers in the C range move down by lowerRangeB and delayed numbers
     * in the A range move up by it. The exchange is read before the suffix is stripped.
     */
    public static String normalizeSymbol(String symbol, QuoteDelayMode mode) {
        if (settings.region == Country.HK && !StringUtils.isNullOrEmpty(symbol) && !symbol.startsWith(".") && !symbol.startsWith("M#")) {
            Exchange exchange = StockHelper.getExchange(symbol);
            boolean nmbr = false;
            int pos = symbol.indexOf("/");
            if (pos > -1) {
                ++pos;
                if (pos < symbol.length()) {
                    symbol = symbol.substring(pos);
                    nmbr = true;
                }
            }

            // The delayed flag starts from the '/' prefix; Realtime and Delay override it, while
            // Keep and other modes leave it as parsed.
            boolean prem = nmbr;
            switch (mode) {
                case Realtime:
                    prem = false;
                    break;
                case Delay:
                    prem = true;
                    break;
                default:
                    break;
            }

            pos = symbol.lastIndexOf(".");
            if (pos > -1 && pos < symbol.length()) {
                symbol = symbol.substring(0, pos);
            }

            int number;
            boolean nmbrCode = (number = ParseUtils.parseInt(symbol, Integer.MIN_VALUE)) != Integer.MIN_VALUE && number > 0;
            if (nmbrCode) {
                int offset = marketData.lowerRangeB;
                switch (exchange) {
                    case SSE:
                        if (!prem && number >= marketData.lowerRangeC && number <= marketData.upperRangeC) {
                            number -= offset;
                        }

                        if (prem && number >= marketData.lowerRangeA && number <= marketData.upperRangeA) {
                            number += offset;
                        }
                    // The SSE case falls through into an empty default, so every other exchange
                    // keeps its number unchanged.
                    default:
                }

                // The number is reprinted without padding, so leading zeros are dropped:
                // "/0005.HK" becomes "5".
                symbol = String.format(Locale.US, "%d", number);
            }

            return symbol;
        } else {
            return symbol;
        }
    }

    /**
     * Joins type and value with '^' as "type^value"; either part empty yields an empty string.
     */
    public static String buildKey(String dataType, String value) {
        if (!StringUtils.isNullOrEmpty(dataType) && !StringUtils.isNullOrEmpty(value)) {
            String key = String.format(Locale.US, "%s^%s", dataType, value);
            return StringUtils.isNullOrEmpty(key) ? "" : key;
        } else {
            return "";
        }
    }
    /** Index quotes are not charged, so a snapshot of one does not count against the quota. */
    public static boolean isFreeSymbol(String symbol) {
        return StockHelper.isIndex(symbol);
    }

    /** The price key of an order's stock: the code formatted with the order's exchange id. */
    public static String toPriceKey(String code, String exchangeId, QuoteDelayMode mode) {
        // eventBus maps the order's exchange id to an Exchange. Without it the hint is None, and
        // formatSymbol infers the exchange from the suffix or the numeric range.
        Exchange exchange = mainApp.eventBus != null ? mainApp.eventBus.exchangeFromCode(exchangeId) : Exchange.None;
        return StockHelper.formatSymbol(code, exchange, mode);
    }
}
