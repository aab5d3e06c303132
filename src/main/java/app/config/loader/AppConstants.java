package app.config.loader;

import app.ui.StringRes;

/**
 * Application constants class containing all major application identifiers
 * Initializes application configuration from string resources
 */
public final class AppConstants
{
	// Application identification
	public static final int appType = StringRes.apptype;
	public static final int deviceType = StringRes.devicetype;
	public static final int market = StringRes.market;
	public static final int appId = StringRes.appid;
	public static final int productType = StringRes.producttype;
	public static final int brokerId = StringRes.brokerID;
	
	// Information platform configuration
	public static final int infoDomain = StringRes.infoDomain;
	/**
	 * Each platform pairs a production domain with a UAT domain; callers choose which ID to
	 * resolve.
	 */
	public static final int infoDomainUat = StringRes.infoDomainUAT;
	
	// Trading platform configuration
	public static final int tradeDomain = StringRes.tradeDomain;
	public static final int tradeDomainUat = StringRes.tradeDomainUAT;
	
	// Futures platform configuration
	public static final int futuresDomain = StringRes.futuresDomain;
	public static final int futuresDomainUat = StringRes.futuresDomainUAT;
	public static final int futuresSiteId = StringRes.futuresSiteID;

	// The G2 trade gateway's public key, when the build gives one (res/values/foundation.xml)
	public static final int g2PublicKey = app.R.string.g2PublicKey;
}
