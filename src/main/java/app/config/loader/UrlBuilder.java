/*
 * Builds the request URLs the app sends to its servers from host fields held on one shared
 * instance and from the AppSettings and SessionState singletons. Every builder formats with
 * Locale.US and reads the host fields and the session's secure key at call time, so outside code
 * must set those before calling. Most builders return an empty string when a needed host, key or
 * argument is missing, rather than a partial URL. reset clears the session-level hosts and the
 * quote, news and chart caches, after which those builders stay empty until new values are set.
 * cachedNewsUrl and cachedQuoteUrl read per-language URLs from two of the caches and stamp them
 * with the current time.
 */
package app.config.loader;

import app.common.ByteCodec;
import app.compat.StringUtils;
import app.common.language.Language;
import app.common.localization.LocalizedStrings;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.BrokerCode;
import app.field.BuildEnv;
import app.field.NewsCategory;
import app.render.util.ChartHelpers;
import app.trade.sync.PermissionManager;
import app.ui.BaseApplication;
import app.util.CoreUtils;

import java.util.Date;
import java.util.Locale;

/**
 * Meant to be used through getInstance, though the public constructor still allows separate
 * instances, and those would not share host state.
 */
public class UrlBuilder {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	public static UrlBuilder instance;
	/**
	 * Taken once when the class loads; stockLookupUrl reads its dataSync flags to choose markets.
	 */
	public static final BaseApplication baseApp = (BaseApplication)BaseApplication.appContext;
	public static final AppSettings profileSettings = AppSettings.getInstance();
	public static final SessionState sessionState = SessionState.getInstance();
	/**
	 * Per-language URL caches keyed by Language: reset clears quoteCache, newsCache and
	 * chartCache, and the cached URL builders read newsCache and quoteCache.
	 */
	public final LocalizedStrings stockCache = new LocalizedStrings();
	public final LocalizedStrings quoteCache = new LocalizedStrings();
	public final LocalizedStrings newsCache = new LocalizedStrings();
	public final LocalizedStrings chartCache = new LocalizedStrings();
	public final LocalizedStrings listCache = new LocalizedStrings();
	public final LocalizedStrings tickerCache = new LocalizedStrings();
	// The trade config's URL list by language, and the online help URL of the info config
	public final LocalizedStrings urlList = new LocalizedStrings();
	public String loggerUrl = null;

	public String rootUrl = null;
	public int mainPort = 443;
	public String brokerHost = null;
	public String mainHost = null;
	public String proxyHost = null;
	public String sessionUrl = null;
	public String sessionHost = null;
	public String configHost = null;
	public String profileHost = null;
	/**
	 * Used by loginUrl as the whole base, so it must already carry scheme and path.
	 */
	public String tradeUrl = null;
	public String backupUrl = null;
	public int tradePort = 443;
	public String backupHost = null;
	public String newsHost = null;
	public int quotePort = 443;
	public String quoteHost = null;
	public String chartHost = null;
	public String listHost = null;
	public String tickerHost = null;
	public String logHost = null;
	public String metricHost = null;
	public String lookupHost = null;
	public int newsPort = 443;
	/**
	 * serverConfigUrl falls back to defaultHost unless the build mode is Custom and customHost is
	 * non-empty.
	 */
	public String defaultHost = null;
	public String customHost = null;
	/**
	 * getServerHost picks prodHost only in Prod mode and testHost in every other mode.
	 */
	public String prodHost = null;
	public String testHost = null;
	// The futures domains that the build's settings give (AppDelegateBase reads them from the string resources).
	public String futuresDomain = null;
	public String futuresDomainUat = null;
	public String siteName = null;
	public String siteUrl = null;
	/**
	 * Both base URLs are used as given, with the query appended after "?", so they must include
	 * scheme and path.
	 */
	public String detailBaseUrl = null;
	public String watchlistBaseUrl = null;
	public String extraUrl = null;
	public String extraHost = null;
	public String extraName = null;
	public String extraKey = null;
	// Hosts that AppDelegate.setServerEnvironment picks for the chosen environment.
	public String webHost = null;
	public String tradeHost = null;
	// Set with SessionState.vnMode from the region (AppDelegate.applyRegionFlags).
	public static boolean vnMode = false;
	// When set, watchlist titles go into the list URL as typed, without URL encoding.
	public static boolean skipEncoding = false;
	/**
	 * Turns on the placeholder substitution in mapLocalProfileId.
	 */
	public static boolean useLocalProfile = false;
	/**
	 * When set, reset with clearUrl also clears backupUrl to an empty string and tradePort to 443.
	 */
	public static boolean resetBackup = false;

	/**
	 * Synchronized so two threads cannot each create an instance; the other fields get no such
	 * guard.
	 */
	public static synchronized UrlBuilder getInstance() {
		if (instance == null) {
			instance = new UrlBuilder();
		}
		return instance;
	}
	/**
	 * Returns id unchanged unless useLocalProfile is set and id is exactly one of the two
	 * placeholder names. For example, with the flag on, "LocalFuturesProfileID" becomes "12"; with
	 * it off, the name comes back as given. Null and empty ids always pass through.
	 */
	public final String mapLocalProfileId(String id) {
		if (useLocalProfile && !CoreUtils.isEmpty(id)) {
			if (id.equals("LocalProfileID")) {
				id = "11";
			} else if (id.equals("LocalFuturesProfileID")) {
				id = "12";
			}
		}
		return id;
	}
	/**
	 * With clearUrl set, the session-level quote, chart, list, news, config, profile and trade
	 * endpoints go back to null and quotePort to 443. The builders that use those fields then
	 * return empty strings until new values arrive.
	 */
	public void reset(boolean full, boolean clearUrl) {
		if (clearUrl) {
			quoteHost = null;
			chartHost = null;
			listHost = null;
			newsHost = null;
			quotePort = 443;
			sessionUrl = null;
			configHost = null;
			profileHost = null;
			tradeUrl = null;
			sessionHost = null;
			// backupUrl becomes an empty string here, not null.
			if (resetBackup) {
				backupUrl = "";
				tradePort = 443;
			}
			// Cleared so the cached URL builders do not return per-language URLs that belong to
			// the old hosts.
			quoteCache.clear();
			newsCache.clear();
			chartCache.clear();
		}
	}
	public String mainConfigUrl() {
		StringBuilder builder = new StringBuilder();
		String host = mainHost;
		String siteId = profileSettings.siteIdEnabled ? sessionState.brokerId : "AFEMOBILE";
		if (!CoreUtils.isEmpty(host)) {
			builder.append(String.format(Locale.US, "%s%s/%s", "http://", host, "mobile/GetMainConfig.aspx"));
			builder.append(String.format(Locale.US, "?prodid=%s", productKey()));
			builder.append(String.format(Locale.US, "&siteid=%s", (siteId != null) ? siteId : ""));
		}
		return builder.toString();
	}
	/**
	 * Differs from mainConfigUrl: it uses getServerHost instead of mainHost, always sends
	 * mode=prod whatever the build mode, and adds siteid only when the session's brokerCode is not
	 * BrokerCode.None, using that value's toString.
	 */
	public String appMainConfigUrl() {
		StringBuilder builder = new StringBuilder();
		String host = getServerHost();
		Object broker;
		if (!CoreUtils.isEmpty(host)) {
			builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "MobileApp/GetConfig.aspx"));
			builder.append(String.format(Locale.US, "cmd=%s", "MAIN"));
			builder.append(String.format(Locale.US, "&prodid=%s", productKey()));
			builder.append(String.format(Locale.US, "&mode=%s", "prod"));
			broker = sessionState.brokerCode;
			if (broker != BrokerCode.None) {
				builder.append(String.format(Locale.US, "&siteid=%s", broker.toString()));
			}
		}
		return builder.toString();
	}
	/**
	 * Same host and path as appMainConfigUrl, but it sends type=TR instead of cmd=MAIN and never
	 * adds a siteid.
	 */
	public String appTradeConfigUrl() {
		StringBuilder builder = new StringBuilder();
		String host = getServerHost();
		if (!CoreUtils.isEmpty(host)) {
			builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "MobileApp/GetConfig.aspx"));
			builder.append(String.format(Locale.US, "type=%s", "TR"));
			builder.append(String.format(Locale.US, "&prodid=%s", productKey()));
			builder.append(String.format(Locale.US, "&mode=%s", "prod"));
		}
		return builder.toString();
	}
	/**
	 * A null or empty selected host yields "", which makes the two app config builders return "".
	 */
	public final String getServerHost() {
		String host = (profileSettings.mode == BuildEnv.Prod) ? prodHost : testHost;
		return (!CoreUtils.isEmpty(host)) ? host : "";
	}
	/**
	 * Returns null for an empty code. It returns an empty string when the host or secure key is
	 * missing or when charttype or dayrange is Integer.MIN_VALUE, which marks a value as not
	 * given. The RSI and moving-average parameters follow the same rule: each one is appended only
	 * when it is not Integer.MIN_VALUE.
	 */
	public String chartUrl(String code, int width, int height, int colorscheme, int vol_ratio, int charttype, int dayrange, int numRSI, int numMA, int numMA2, int numMA3) {
		if (CoreUtils.isEmpty(code)) return null;
		StringBuilder builder = new StringBuilder();
		int chartHeight;
	    String host = mainHost;
	    String accessKey = sessionState.getSecureKey();
        float volumeRatio = (vol_ratio > 0 && vol_ratio < 1) ? vol_ratio : 0.3f;
		// The height is split between price and volume panes, and each part is truncated to int.
		// With ratio 0.3 and height 400 this gives chart height 280 and volheight 120.
		chartHeight = (int)(height * (1 - volumeRatio));
        int volumeHeight = (int)(height * volumeRatio);
        if (!CoreUtils.isEmpty(host) && !CoreUtils.isEmpty(accessKey) && !CoreUtils.isEmpty(code) && charttype != Integer.MIN_VALUE && dayrange != Integer.MIN_VALUE) {
			builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/chart.aspx"));
			builder.append(String.format(Locale.US, "seckey=%s", accessKey));
            builder.append(String.format(Locale.US, "&chartid=%s", "hchart"));
            builder.append(String.format(Locale.US, "&width=%d", width));
            builder.append(String.format(Locale.US, "&height=%d", chartHeight));
            builder.append(String.format(Locale.US, "&volheight=%d", volumeHeight));
            builder.append(String.format(Locale.US, "&colorscheme=%d", colorscheme));
            builder.append(String.format(Locale.US, "&item=%s", StringUtils.urlEncode(code)));
            builder.append(String.format(Locale.US, "&charttype=%d", charttype));
            builder.append(String.format(Locale.US, "&dayrange=%d", dayrange));
            if (numRSI != Integer.MIN_VALUE) {
                builder.append(String.format(Locale.US, "&rsi=%d", numRSI));
            }
			if (numMA != Integer.MIN_VALUE) {
				builder.append(String.format(Locale.US, "&ma=%d", numMA));
			}
			if (numMA2 != Integer.MIN_VALUE) {
				builder.append(String.format(Locale.US, "&ma2=%d", numMA2));
			}
			if (numMA3 != Integer.MIN_VALUE) {
				builder.append(String.format(Locale.US, "&ma3=%d", numMA3));
			}
        }
	    return builder.toString();
	}
	/**
	 * Needs a host, a secure key, a non-empty code and a positive fromPos. Otherwise the result is
	 * "".
	 */
	public String timeAndSalesUrl(String code, int fromPos, int pageSize) {
		StringBuilder builder = new StringBuilder();
		String host = mainHost;
        String accessKey = sessionState.getSecureKey();
        // A missing (Integer.MIN_VALUE), zero or negative page size becomes 1000; for example, -5
        // is sent as pagesize=1000.
        pageSize = (pageSize != Integer.MIN_VALUE && pageSize > 0) ? pageSize : 1000;
        if (!CoreUtils.isEmpty(host) && !CoreUtils.isEmpty(accessKey) && !CoreUtils.isEmpty(code) && fromPos > 0) {
			builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/ssALLTLProxy.aspx"));
			builder.append(String.format(Locale.US, "seckey=%s", accessKey));
            builder.append(String.format(Locale.US, "&cmd=%s", "TRAN"));
            builder.append(String.format(Locale.US, "&item=%s", StringUtils.urlEncode(code)));
            builder.append(String.format(Locale.US, "&seqno=%d", fromPos));
            builder.append(String.format(Locale.US, "&pagesize=%d", pageSize));
            // date and format are sent as fixed values; OMD is 1 only when the session's
            // platformFlag is set.
            builder.append(String.format(Locale.US, "&date=%d", 0));
            builder.append(String.format(Locale.US, "&format=%d", 1));
            builder.append(String.format(Locale.US, "&OMD=%d", (sessionState.platformFlag) ? 1 : 0));
        }
	    return builder.toString();
	}
	/**
	 * Returns "" for Language.None or an empty detailBaseUrl. The lang value comes from
	 * languageCode, and Vietnamese alone gets the extra type=1.
	 */
	public String stockDetailUrl(Language language) {
		StringBuilder builder = new StringBuilder();
		String baseUrl = detailBaseUrl;
		if (language != Language.None && !CoreUtils.isEmpty(baseUrl)) {
            builder.append(String.format(Locale.US, "%s?", baseUrl));
            builder.append(String.format(Locale.US, "lang=%s", languageCode(language)));
            builder.append(String.format(Locale.US, "&detail=%s", StringUtils.urlEncode("1|9")));
            if (language == Language.Vietnam) {
                builder.append(String.format(Locale.US, "&type=%s", "1"));
            }
        }
		return builder.toString();
	}
	/**
	 * Searches by plain name when encoding leaves the key unchanged. Otherwise it searches by
	 * local name, using slclname for Simplified Chinese and lclname for the rest, and adds
	 * UTF8Encoding=1. lang=cn is sent only for Simplified Chinese. Page size is fixed at 50, and a
	 * null or empty key, empty brokerHost or Integer.MIN_VALUE fromPos gives "".
	 */
	public String stockLookupUrl(String key, int fromPos) {
		String byKey;
		String language = null;
		String ascii = null;

		Language pref = profileSettings.language;

		String host = brokerHost;
		String cleanKey = (!CoreUtils.isEmpty(key)) ? StringUtils.urlEncode(key) : "";
		// An unchanged key after encoding means plain ASCII input
		boolean valid = cleanKey.equals(key);
		if (valid) {
			byKey = "name";
		} else {
			byKey = (pref == Language.SimplifiedChinese) ? "slclname" : "lclname";
			ascii = "1";
		}
		language = (pref == Language.SimplifiedChinese) ? "cn" : language;
		StringBuilder builder = new StringBuilder();
		if (!CoreUtils.isEmpty(host) && !CoreUtils.isEmpty(key) && fromPos != Integer.MIN_VALUE) {
			builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "iphone/stockLookup.asp"));
			builder.append(String.format(Locale.US, "key=%s", cleanKey));
			builder.append(String.format(Locale.US, "&pageSize=%d", 50));
			builder.append(String.format(Locale.US, "&fromPos=%d", fromPos));
			builder.append(String.format(Locale.US, "&by=%s", byKey));
			if (!CoreUtils.isEmpty(ascii)) {
				builder.append(String.format(Locale.US, "&UTF8Encoding=%s", ascii));
			}
			if (!CoreUtils.isEmpty(language)) {
				builder.append(String.format(Locale.US, "&lang=%s", language));
			}
			// The market list starts from HK, and "|SS" and "|SZ" are appended when the matching
			// dataSync checks pass. The whole list is URL-encoded as one value.
			StringBuilder marketBuilder = ChartHelpers.startBuilder("HK");
			BaseApplication app = baseApp;
			if (app.dataSync.isHkSpecial()) {
				marketBuilder.append("|SS");
			}
			if (app.dataSync.isSzCandidate()) {
				marketBuilder.append("|SZ");
			}
			String markets = marketBuilder.toString();
			String encodedMarkets = StringUtils.urlEncode(markets);
			builder.append(String.format(Locale.US, "&mkt=%s", encodedMarkets));
		}
		return builder.toString();
	}
	/**
	 * cat must not be null, since both its ordinal and its code are read. The secure key is
	 * required, but the page size is sent unchecked. name is added only for a non-empty key, and
	 * from only for a non-null date, formatted as MM/dd/yyyy HH:mm:ss and then encoded.
	 */
	public String newsHeadlineUrl(int pageSize, NewsCategory cat, Date from, String key) {
		StringBuilder builder = new StringBuilder();
		String host = mainHost;
		String accessKey = sessionState.getSecureKey();
		// Map the category to its white-listed variant when required
		if (PermissionManager.instance.whiteCategoriesOnly) {
			// The remap goes by ordinal, not by constant: ordinals 1 and 9 become AllWhite, 2 and
			// 10 become AllWhiteFree, and 16 and 17 become FINANCEWhite. Reordering NewsCategory
			// changes which categories are remapped.
			switch (cat.ordinal()) {
				case 1:
				case 9:
					cat = NewsCategory.AllWhite;
					break;
				case 2:
				case 10:
					cat = NewsCategory.AllWhiteFree;
					break;
				case 16:
				case 17:
					cat = NewsCategory.FINANCEWhite;
					break;
				default:
					break;
			}
		}
		// Read after the remap, so categoryid carries the white variant's code when one applies.
		int code = cat.code;
		if (!CoreUtils.isEmpty(host) && !CoreUtils.isEmpty(accessKey)) {
			builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/secureNewsHeadline.aspx"));
			builder.append(String.format(Locale.US, "seckey=%s", accessKey));
			builder.append(String.format(Locale.US, "&max=%d", pageSize));
			builder.append(String.format(Locale.US, "&categoryid=%d", code));
			if (!CoreUtils.isEmpty(key)) {
				builder.append(String.format(Locale.US, "&name=%s", StringUtils.urlEncode(key)));
			}
			if (!CoreUtils.isNull(from)) {
				builder.append(String.format(Locale.US, "&from=%s", StringUtils.urlEncode(StringUtils.formatDate(from, "MM/dd/yyyy HH:mm:ss", 0))));
			}
		}
		return builder.toString();
	}
	/**
	 * Needs no secure key. storyId is inserted without URL encoding, and the story time is
	 * optional.
	 */
	public String newsStoryUrl(String storyId, Date storyDate) {
		StringBuilder builder = new StringBuilder();
		String host = mainHost;
		if (!CoreUtils.isEmpty(host) && !CoreUtils.isEmpty(storyId)) {
			builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/newsStory.aspx"));
			builder.append(String.format(Locale.US, "pnac=%s", storyId));
			if (!CoreUtils.isNull(storyDate)) {
				builder.append(String.format(Locale.US, "&storydatetime=%s", StringUtils.urlEncode(StringUtils.formatDate(storyDate, "MM/dd/yyyy HH:mm:ss", 0))));
			}
		}
		return builder.toString();
	}
	/**
	 * mode carries type unchanged; a type of Integer.MIN_VALUE, like a missing host, key or code,
	 * gives "".
	 */
	public String performanceMetricUrl(String code, int type){
		StringBuilder builder = new StringBuilder();
		String host = mainHost;
		String accessKey = sessionState.getSecureKey();
		if (!CoreUtils.isEmpty(host) && !CoreUtils.isEmpty(accessKey) && !CoreUtils.isEmpty(code) && type != Integer.MIN_VALUE) {
			builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "mobile/performanceMetric.aspx"));
			builder.append(String.format(Locale.US, "seckey=%s", accessKey));
			builder.append(String.format(Locale.US, "&ric=%s", StringUtils.urlEncode(code)));
			builder.append(String.format(Locale.US, "&mode=%d", type));
		}
		return builder.toString();
	}
	/**
	 * Uses mainHost and the "Mobile/GetConfig.aspx" path with cmd=NEWS. When siteIdEnabled is off,
	 * siteid is left out entirely, whereas mainConfigUrl sends its fixed site id in that case.
	 */
	public String newsConfigUrl() {
		StringBuilder builder = new StringBuilder();
		String host = mainHost;
		if (!CoreUtils.isEmpty(host)) {
			builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "Mobile/GetConfig.aspx"));
			builder.append(String.format(Locale.US, "cmd=%s", "NEWS"));
			builder.append(String.format(Locale.US, "&prodid=%s", productKey()));
			if (profileSettings.siteIdEnabled) {
				builder.append(String.format(Locale.US, "&siteid=%s", (sessionState.brokerId != null) ? sessionState.brokerId : ""));
			}
		}
		return builder.toString();
	}
	/**
	 * The mainHost counterpart of appTradeConfigUrl: it sends cmd=TR instead of type=TR and no
	 * mode.
	 */
	public String tradeConfigUrl() {
		StringBuilder builder = new StringBuilder();
		String host = mainHost;
		if (!CoreUtils.isEmpty(host)) {
			builder.append(String.format(Locale.US, "%s://%s/%s?", "http", host, "Mobile/GetConfig.aspx"));
			builder.append(String.format(Locale.US, "cmd=%s", "TR"));
			builder.append(String.format(Locale.US, "&prodid=%s", productKey()));
		}
		return builder.toString();
	}
	/**
	 * Fixed file paths on brokerHost with no query. The next two builders follow the same pattern,
	 * and all return "" when brokerHost is empty.
	 */
	public String ricMappingUrl() {
		StringBuilder builder = new StringBuilder();
		String host = brokerHost;
		if (!CoreUtils.isEmpty(host)) {
			builder.append(String.format(Locale.US, "%s://%s/%s", "http", host, "mapping/RICMapping.txt"));
		}
		return builder.toString();
	}
	public String spdTableUrl() {
		StringBuilder builder = new StringBuilder();
		String host = brokerHost;
		if (!CoreUtils.isEmpty(host)) {
			builder.append(String.format(Locale.US, "%s://%s/%s", "http", host, "mapping/spdtbl.csv"));
		}
		return builder.toString();
	}
	public String mappingUrl() {
		StringBuilder builder = new StringBuilder();
		String host = brokerHost;
		if (!CoreUtils.isEmpty(host)) {
			builder.append(String.format(Locale.US, "%s://%s/%s", "http", host, "stsproxy/mappingproxy.asp"));
			builder.append(String.format(Locale.US, "?code=%s", "broker"));
		}
		return builder.toString();
	}
	/**
	 * sessionId, token and id are sent hex-encoded through ByteCodec.toHex, and token and id are
	 * added only when non-empty. The lang codes differ from languageCode: Traditional Chinese maps
	 * to TW, and Japanese and Korean fall back to EN.
	 */
	public String loginUrl(String sessionId, String token, String id) {
		StringBuilder builder = new StringBuilder();
		String host = tradeUrl;
		if (!CoreUtils.isEmpty(host) && !CoreUtils.isEmpty(sessionId)) {
			builder.append(String.format(Locale.US, "%s", host));
			builder.append(String.format(Locale.US, "?hex=%s", "T"));
			builder.append(String.format(Locale.US, "&lid=%s", ByteCodec.toHex(sessionId)));
			if (!CoreUtils.isEmpty(token)) {
				builder.append(String.format(Locale.US, "&ssid=%s", ByteCodec.toHex(token)));
			}
			if (!CoreUtils.isEmpty(id)) {
				builder.append(String.format(Locale.US, "&email=%s", ByteCodec.toHex(id)));
			}
			String lang = "EN";
			switch (profileSettings.language) {
				case SimplifiedChinese:
					lang = "SC";
					break;
				case Japanese:
				case Korean:
					lang = "EN";
					break;
				case TraditionalChinese:
					lang = "TW";
					break;
				case Vietnam:
					lang = "VN";
					break;
				default:
					break;
			}
			builder.append(String.format(Locale.US, "&lang=%s", lang));
			builder.append(String.format(Locale.US, "&channel=%s", sessionState.getMarketCode()));
		}
		return builder.toString();
	}
	/**
	 * Returns "" instead of null when brokerHost is empty, so callers always get a String.
	 */
	public String logonUrl() {
		String url = null;
		String host = brokerHost;
		BuildEnv buildEnv = profileSettings.mode;
		if (!CoreUtils.isEmpty(host)) {
			url = String.format(Locale.US, "%s://%s/%s", "http",
					host,
					"iphone/ssLogon.asp"
			);
		}
		return (url != null) ? url : "";
	}
	public String serverConfigUrl(String overrideUrl) {
		StringBuilder builder = new StringBuilder();
		String host = (CoreUtils.isEmpty(overrideUrl)) ? ((profileSettings.mode == BuildEnv.Custom) && !CoreUtils.isEmpty(customHost)) ?
				customHost :
				defaultHost : overrideUrl;
		host = CoreUtils.isEmpty(host) ? "" : host;
		if (!CoreUtils.isEmpty(host)) {
			if (!host.toLowerCase().startsWith("http")) {
				builder.append(String.format(Locale.US, "%s://", "http"));
			}
			// Only one trailing piece is removed. "srv/m" becomes "srv", but "srv/m/" loses only
			// its slash and keeps "/m" in front of the path.
			if (host.toLowerCase().endsWith("/m")) {
				host = host.substring(0, host.length() - 2);
			} else if (host.toLowerCase().endsWith("/")) {
				host = host.substring(0, host.length() - 1);
			}
			builder.append(String.format(Locale.US, "%s/%s?", host, "ProductResource/GetServerConfig.jsp"));
			builder.append(String.format(Locale.US, "prodid=%s",
					productKey()
			));
		}
		return builder.toString();
	}
	/**
	 * logoUrl must not be null, because it is lowercased before the empty check. The first
	 * matching suffix of "/m/", "/m" or "/" is stripped, the scheme rule from serverConfigUrl
	 * applies, and logoPath is sent without encoding.
	 */
	public String brokerLogoUrl(String logoUrl, String logoPath, boolean hdDevice) {
		StringBuilder builder = new StringBuilder();
		if (logoUrl.toLowerCase().endsWith("/m/")) {
			logoUrl = logoUrl.substring(0, logoUrl.length() - 3);
		} else if (logoUrl.toLowerCase().endsWith("/m")) {
			logoUrl = logoUrl.substring(0, logoUrl.length() - 2);
		} else if (logoUrl.toLowerCase().endsWith("/")) {
			logoUrl = logoUrl.substring(0, logoUrl.length() - "/".length());
		}
		if (!CoreUtils.isEmpty(logoUrl) && !CoreUtils.isEmpty(logoPath)) {
			if (!logoUrl.toLowerCase().startsWith("http")) {
				builder.append(String.format(Locale.US, "%s://", "http"));
			}
			builder.append(String.format(Locale.US, "%s/%s?", logoUrl, "ProductResource/GetBrokerLogo.jsp"));
			builder.append(String.format(Locale.US, "logo=%s", logoPath));
			builder.append(String.format(Locale.US, "&hd=%d", ((hdDevice) ? 1 : 0)));
		}
		return builder.toString();
	}
	/**
	 * Appends "-A" to the layout code, so layout "L" gives "L-A"; a null layout code formats as
	 * "null-A".
	 */
	public final String productKey() {
		String layout = profileSettings.getLayoutCode();
		return String.format(Locale.US, "%s-A", layout);
	}
	/**
	 * Traditional Chinese maps to ZH here, unlike loginUrl's TW; any language not listed,
	 * including None, gives EN.
	 */
	public final String languageCode(Language language) {
		String lang = "EN";
		switch (language) {
			case TraditionalChinese:
				lang = "ZH";
				break;
			case SimplifiedChinese:
				lang = "SC";
				break;
			case Vietnam:
				lang = "VN";
				break;
			case Japanese:
				lang = "JP";
				break;
			case Korean:
				lang = "KO";
				break;
			default:
				break;
		}
		return lang;
	}
	public String unusedText() {
		if (CoreUtils.isEmpty(null)) {
			boolean active = baseApp.dataSync.active;
		}
		return "";
	}
	/**
	 * Looks up the URL for the current profile language and appends "?key=" with the current time
	 * in milliseconds, so each call yields a different URL. The cached URL should carry no query
	 * of its own, since a second "?" would be added. A missing entry gives "".
	 */
	public String cachedNewsUrl() {
		String url = newsCache.get(profileSettings.language);
		if (!CoreUtils.isEmpty(url)) {
			url = String.format(Locale.US, "%s?key=%d", url, CoreUtils.now().getTime());
		}
		return (url != null) ? url : "";
	}
	/**
	 * Same stamping and empty-result rule as cachedNewsUrl, applied to quoteCache.
	 */
	public String cachedQuoteUrl() {
		String url = quoteCache.get(profileSettings.language);
		if (!CoreUtils.isEmpty(url)) {
			url = String.format(Locale.US, "%s?key=%d", url, CoreUtils.now().getTime());
		}
		return (url != null) ? url : "";
	}
	/**
	 * Needs both a non-empty group and a base URL, otherwise the result is "". The group is
	 * encoded unless skipEncoding is set.
	 */
	public String watchlistUrl(String customGroup) {
		StringBuilder builder = new StringBuilder();
		String baseUrl = watchlistBaseUrl;
		if (!CoreUtils.isEmpty(customGroup) && !CoreUtils.isEmpty(baseUrl)) {
			builder.append(String.format(Locale.US, "%s?", baseUrl));
			builder.append(String.format(Locale.US, "cmd=%s", "WL"));
			builder.append(String.format(Locale.US, "&type=%s", "1"));
			builder.append(String.format(Locale.US, "&item=%s", skipEncoding ? customGroup : StringUtils.urlEncode(customGroup)));
			builder.append(String.format(Locale.US, "&noerr=%s", "1"));
		}
		return builder.toString();
	}

	/** address that problem reports (logs) are mailed to; empty lets the user fill it in */
	public String reportEmail = "";

	/**
	 * A null address comes back as an empty string, which callers take as "let the user enter it".
	 */
	public String getReportEmail() {
		return reportEmail == null ? "" : reportEmail;
	}
}
