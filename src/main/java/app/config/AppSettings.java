package app.config;

import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.base.SubscriptionRegistry;
import app.common.language.Language;
import app.field.AppScreen;
import app.field.BuildEnv;
import app.field.CardTier;
import app.field.ClientApp;
import app.field.Country;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.ModuleType;
import app.field.SafetyLevel;
import app.ui.BaseApplication;

import app.compat.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Singleton class used to store all app configuration parameters, including layout size,
 * user settings and display metrics.
 */
public class AppSettings extends SubscriptionRegistry {
    /* Current active app screen to display */
    public AppScreen screen = AppScreen.Init;
    /* Current application mode */
    public BuildEnv mode = BuildEnv.Prod;
    /* Current app language */
    public Language language = Language.English;
    /* Current color theme */
    public CardTier theme = CardTier.Black;
    /* Whether to enable animations */
    public boolean animationsEnabled = true;
    /* Current device orientation */
    public int orientation = 0;
    /* Whether to detect the size automatically */
    public boolean autoDetectSize = true;
    /* Whether there is an override for the detected settings */
    public boolean hasOverride = false;
    /* Application user agent string */
    public String userAgent = null;
    /* Device model name */
    public String deviceModel = null;
    /* Device operating system version */
    public String osVersion = null;
    /* Application folder name used in the external storage path */
    public String appFolder = null;
    /* Application ID */
    public String appId = null;
    /* Application server URL */
    public String serverUrl = null;
    /* Application display name */
    public String appName = null;
    /* Current device token */
    public String deviceToken = null;
    /* Build tag */
    public String buildTag = null;
    /* The connected region */
    public Country region = Country.HK;
    /* The current layout type */
    public ModuleType layoutType = ModuleType.None;
    /* A random device ID */
    public String deviceId = UUID.randomUUID().toString();
    /* The client platform */
    public ClientApp platform = ClientApp.None;

    /* The form factor used for the layout */
    public DeviceType deviceSize = DeviceType.Tablet;
    /* The layout size detected from the screen diagonal */
    public DeviceType detectedSize = DeviceType.Unknown;
    /* Whether the layout is forced */
    public boolean forcedLayout = false;
    /* The layout width in density-independent units */
    public int layoutMinWidth = Integer.MIN_VALUE;
    /* The layout height in density-independent units */
    public int layoutMinHeight = Integer.MIN_VALUE;
    /* The layout width in pixels */
    public int layoutWidth = Integer.MIN_VALUE;
    /* The layout height in pixels */
    public int layoutHeight = Integer.MIN_VALUE;
    /* The approximate screen diagonal measured in inches */
    public double screenDiagonal = Double.NaN;
    /* Whether the screen is wide, as in >= 1280 pixels */
    public boolean isWide = true;
    /* Whether the screen aspect ratio is at least 1.6 */
    public boolean isLandscape = true;
    /* The current time */
    public Date currentTime = StringUtils.currentDate();
    /* Whether a refresh is needed */
    public boolean needsRefresh = false;
    /* Whether a reload is needed */
    public boolean needsReload = false;
    /* The last revision */
    public int lastRevision = Integer.MIN_VALUE;
    /* The safety level */
    public SafetyLevel safetyLevel = SafetyLevel.None;
    /* Whether auto-rotation is enabled */
    public boolean autoRotate = true;
    /* The selected locale */
    public Locale locale = null;
    /* Whether to keep the screen on */
    public boolean keepScreenOn = false;

    /** Key of the stored login tokens; none until the app sets one. */
    public String secretKey = null;

    public boolean siteIdEnabled = false;

    public boolean realtimeEnabled = false;

    public boolean showInfoBarCode = false;
    /* The external storage directory for this device */
    public String externalPath = "";
    /* The internal storage directory for this device */
    public String filesPath = "";
    /* The No Media path for this device */
    public String noMediaPath = "";
    /* The expected design width in pixels */
    public float designWidth = 800;
    /* The display metrics created for the selected screen, which may not be
       the device's actual metrics */
    public DisplayMetrics displayMetrics = null;
    /* The applied screen density */
    public float density = 0.0F;

    // Singleton pattern
    // Settings that the app's screens and connectors keep here.
    public String appVersion = null;
    public String packageName = null;
    public String market = null;
    public boolean hkEnabled = false;
    public String accountId = null;
    public String clientId = null;
    public String sessionId = null;
    public String sessionKey = null;
    public String channelCode = null;
    public String channelId = null;
    public String clientChannel = null;
    public String clientVersion = null;
    public String productCode = null;
    public String productName = null;
    public String deviceBrand = null;
    public String deviceName = null;
    public String osName = "Android";
    public String extraInfo = null;
    public String dataSource = null;
    public String appBaseVersion = null;
    public String appLatestVersion = null;
    public String urlScheme = null;
    public String networkType = null;
    public String dataPath = null;
    public String legacyDataPath = null;
    public String markerFilePath = null;
    public String symbolListFile = null;
    public AppScreen initialScreen = AppScreen.Init;
    public Language currentLanguage = Language.English;
    public Language longNameKey = Language.English;
    public Language disclaimerKey = Language.English;
    public double screenSize = Double.NaN;
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int keyboardHeightDp = 0;
    public float lineWidth = 1.0F;
    public float separatorWidth = 1.0F;
    public boolean online = true;
    public boolean networkOnline = true;
    public boolean infoEnabled = true;
    public boolean ccogEnabled = false;
    public boolean compactMode = false;
    public boolean formatSymbols = false;
    public boolean isMenuShow = false;
    public boolean swapUpDownColor = false;
    public boolean upPositive = true;
    public boolean legacyLayout = false;
    public boolean stockPadEnabled = false;
    public boolean useStockPad = false;
    public boolean biometricAvailable = false;
    public boolean chooserOpen = false;
    public boolean rememberLoginIdDisabled = false;

    public static AppSettings instance = null;
    public static synchronized AppSettings getInstance() {
        if (instance == null)
            instance = new AppSettings();
        return instance;
    }

    /**
     * Default constructor to initialize the app settings
     */
    public AppSettings() {
        // Determine some of the device information to save for other processes
        osVersion = Build.VERSION.RELEASE;
        String modelNumber = Build.MANUFACTURER;
        String modelName = Build.MODEL;
        String brandName = Build.BRAND;
        String deviceName = Build.PRODUCT;

        StringBuilder builder = new StringBuilder();
        // The manufacturer is prefixed only when the model name does not already start with it,
        // and the product name is appended only when it differs.
        if (!modelName.startsWith(modelNumber)) builder.append(
                String.format(Locale.US, "%s ", modelNumber));
        builder.append(modelName);
        if (!modelName.equals(deviceName)) builder.append(
                String.format(Locale.US, " (%s)", deviceName));
        deviceModel = builder.toString();
    }

    /**
     * Retrieves the layout type code
     */
    public String getLayoutCode() {
        boolean isPhone = (deviceSize == DeviceType.Phone);
        // The cases follow the ordinal order of the layout types, so reordering that enum changes
        // the codes returned.
        switch (layoutType.ordinal()) {
            case 1:
                return isPhone ? "B" : "IP";
            case 2:
                return isPhone ? "T" : "TP";
            case 3:
                return isPhone ? "S" : "SP";
            default:
                return "XX";
        }
    }

    /**
     * Retrieves the padding for the current region
     */
    public int getRegionPadding() {
        // Padding depends on the ordinal position of the region, so reordering the country enum
        // changes which regions get 8 or 7.
        switch (region.ordinal()) {
            case 0:
                return 8;
            case 1:
            case 2:
            case 3:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Creates an arbitrary display metrics object using the configured screen size
     * @param oldMetrics The old display object to reference
     * @param adjust Whether to leave out the extra design width
     */
    public void applyDisplayMetrics(DisplayMetrics oldMetrics, boolean adjust) {
        // Make an auto-estimate for the screen size based on an inexact diagonal
        if (detectedSize == DeviceType.Unknown && oldMetrics != null) {
            // Physical inches per side come from pixels over dots per inch, e.g. 1920/320 and
            // 1200/320 give 6.0 and 3.75, a diagonal near 7.08 and so a tablet.
            float x = oldMetrics.heightPixels / oldMetrics.ydpi;
            float y = oldMetrics.widthPixels / oldMetrics.xdpi;
            screenDiagonal = Math.sqrt(x * x + y * y);
            detectedSize = screenDiagonal >= 7.0 ? DeviceType.Tablet : DeviceType.Phone;
        }

        // Calculates the relative width and height metrics to the scale
        float width = Math.min(oldMetrics.widthPixels, oldMetrics.heightPixels);
        float height = Math.max(oldMetrics.widthPixels, oldMetrics.heightPixels);
        // Short side over long side is orientation independent, e.g. 1920 by 1200 gives 1.6 and
        // counts as landscape.
        float ratio = height / width;
        float strip = adjust ? 0 : 50;
        // Aspect ratios of at least 1.6 count as landscape
        isLandscape = ratio >= 1.6;

        // Computes the scale metric from the design width
        designWidth = (deviceSize == DeviceType.Phone ? 560 : (isLandscape ? 800 : 960) + strip);
        // The scale maps the short screen side onto the design width, e.g. a 1600 px short side
        // over an 800 design width gives a density of 2.0, so one dip becomes two pixels.
        float layoutScale = Math.min(oldMetrics.widthPixels, oldMetrics.heightPixels) / designWidth;

        // Copies the metrics and applies the computed scale
        displayMetrics = new DisplayMetrics(); displayMetrics.setTo(oldMetrics);
        displayMetrics.density = layoutScale;
        displayMetrics.scaledDensity = layoutScale;
        // Dpi is kept in step with the scale so that dpi over the default density equals the
        // density again.
        displayMetrics.xdpi = displayMetrics.ydpi = layoutScale * DisplayMetrics.DENSITY_DEFAULT;
        displayMetrics.densityDpi = (int) displayMetrics.xdpi;
        density = layoutScale;

        // Gets the base width and height for the layout and their scaled sizes
        if (displayMetrics != null) {
            boolean small = (deviceSize == DeviceType.Phone);
            screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            screenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            // Phones swap the sides so the layout width is the short side, treating the layout as
            // portrait; other sizes use the long side as width.
            layoutWidth = small ? screenHeight : screenWidth;
            layoutHeight = small ? screenWidth : screenHeight;
            // Dip sizes divide by the applied scale, e.g. 2000 px at a density of 2.0 gives 1000.
            layoutMinWidth = (int) (layoutWidth / density); layoutMinHeight = (int) (layoutHeight / density);
            // Wide means the longer layout side is at least 1280 pixels.
            isWide = Math.max(layoutWidth, layoutHeight) > 1279;
        }
    }

    /**
     * Converts a size in density-independent pixels using the applied display metrics
     * @param dip The size to convert
     */
    public int dipToPixels(int dip) {
        // The result is truncated toward zero and depends on applyDisplayMetrics having set
        // displayMetrics first.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    /**
     * Creates the various storage paths for the various storage folders
     * on the device
     */
    public void initPaths() {
        // The paths are built only once; a non-empty files path means initialisation already ran.
        if (!StringUtils.isNullOrEmpty(filesPath))
            return;
        String modPostfix = (region == Country.VN && deviceSize == DeviceType.Tablet) ? "_T" : "";
        String storageState = Environment.getExternalStorageState();
        if (storageState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            // The shared external folder is only set before Android 10; later versions keep the
            // external and no media paths empty.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                @SuppressWarnings("deprecation") File rootPath = Environment.getExternalStorageDirectory();
                @SuppressWarnings("ConstantConditions") String rootFolder = rootPath.getAbsolutePath();
                externalPath = String.format(Locale.US, "%s/ExampleCo/%s%s/", rootFolder, appFolder, modPostfix);
                noMediaPath = String.format(Locale.US, "%s/ExampleCo/.nomedia", rootFolder);
            }
            // The internal files path is only set when external storage is mounted, so it stays
            // empty otherwise.
            File rootPath = BaseApplication.appContext.getFilesDir();
            @SuppressWarnings("ConstantConditions") String rootFolder = rootPath.getAbsolutePath();
            filesPath = String.format(Locale.US, "%s/", rootFolder);
        }
    }

    /**
     * Retrieves whether the storage path is configured
     */
    public boolean hasStoragePath() {
        return filesPath != null && filesPath.length() > 0;
    }

    /**
     * Sets the current time, falling back to the current date when none is given
     * @param time The time to set
     */
    public void setCurrentTime(Date time) {
        if (time == null) time = StringUtils.currentDate();
        // The stored date is updated in place rather than replaced, so holders of the same Date
        // object see the change.
        if (!currentTime.equals(time))
            currentTime.setTime(time.getTime());
    }

    /**
     * Updates the device orientation
     * @param orientation The new orientation
     */
    public void setOrientation(int orientation) {
        // Subscribers are notified only when the orientation actually changes.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            notifySubscribers(DataKey.CurrOrientation);
        }
    }

    // When the app last went to the background from the main view; the null date when unset.
    public Date lastStopTime = StringUtils.nullDate();

    public void setLastStopTime(Date time) {
        if (time == null) time = StringUtils.nullDate();
        if (!lastStopTime.equals(time))
            lastStopTime.setTime(time.getTime());
    }

    /** text shown for a value that does not apply */
    public String emptyValue = "-";
    /** when the main service host is empty, web pages use the alternate host */
    public boolean useAlternateUrl = true;

    /** the market time zone as an hour offset (SessionState.timeZone, from the config) */
    public int getTimeZone() {
        return SessionState.getInstance().timeZone;
    }
}
