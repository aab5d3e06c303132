/*
 * Abstract Application base that sets up process-wide state at startup and tracks whether any
 * activity is visible. onCreate copies build resources into the shared settings and server config,
 * registers screen on/off and network callbacks, and calls the subclass hooks setupSession and
 * then initApp. It then fills the foreground and background event lists. The activity lifecycle
 * callbacks subscribe this object to those events on AppSettings and SessionState when the app
 * comes to the front, and remove it when the last started activity stops. Helpers open URLs, share
 * a view as a JPEG and lock the current screen's orientation.
 */
package app.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.biometrics.BiometricManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.taltelin.mobilecore.RootActivity;

import app.logging.Logger;
import app.core.common.util.StringHelper;
import app.common.language.Language;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.config.AppSettings;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.StockCache;
import app.field.AppScreen;
import app.field.BrokerCode;
import app.field.ClientApp;
import app.field.ConnectionState;
import app.field.Country;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.ModuleType;
import app.format.StockHelper;
import app.config.loader.AppConstants;
import app.config.loader.BrokerListManager;
import app.config.loader.ConfigLoader;
import app.config.loader.ProfileManager;
import app.config.loader.TaskQueues;
import app.config.loader.TickSizeTable;
import app.config.loader.UrlBuilder;
import app.config.loader.UserPrefStore;
import app.ui.numpad.NumPadFragment;
import app.trade.sync.AccountSyncHandler;
import app.trade.sync.MessageHandler;
import app.trade.sync.WebResponseHandler;
import app.trade.sync.NetworkManager;
import app.trade.sync.PermissionManager;
import app.trade.sync.ResourceLoader;
import app.norsalio.WorkspaceController;
import app.ui.bottombar.LoginFragment;

import app.compat.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

@SuppressWarnings("ResultOfMethodCallIgnored")
public abstract class AppDelegateBase extends Application implements ItemCallback, Application.ActivityLifecycleCallbacks {

    public static int activityCount;
    /**
     * Set in onCreate from getApplicationContext. It is static so that code without an instance,
     * such as the splash check and shareFile, can build intents and content URIs.
     */
    public static Context appContext;
    /**
     * shareView, shareFile and onActivityCreated use this for permission checks, the share chooser
     * and biometric lookups, so it must be set before any of them runs.
     */
    public static Activity currentActivity;
    public NumPadFragment currentScreen;
    /**
     * True from the first onActivityStarted or onActivityResumed until the onActivityStopped that
     * drops startedActivities to zero; it keeps the subscriptions from being made twice.
     */
    public boolean inForeground = false;
    /**
     * Number of started but not yet stopped activities; it is never decremented below zero.
     */
    private int startedActivities = 0;
    /**
     * Keys this object subscribes to while in the foreground: foregroundEvents on appState and
     * backgroundEvents on session. Both lists are rebuilt in onCreate under their own locks.
     */
    public final ArrayList foregroundEvents = new ArrayList();
    public final ArrayList backgroundEvents = new ArrayList();
    public BroadcastReceiver screenReceiver;
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback;
    public LoginFragment webBridge;
    public SessionState session;
    public AppSettings appState;
    public StockCache cache;
    public PortfolioCache preferences;
    public boolean initialized = false;
    public RootActivity rootActivity;

    public ConfigLoader configHolder;
    public UserPrefStore appInfo;
    public BrokerListManager appSettings;
    public ProfileManager deviceInfo;
    public TaskQueues userInfo;
    public TickSizeTable displayInfo;
    public UrlBuilder sessionSettings;
    public NetworkManager uiNavigator;
    public ResourceLoader resourceLoader;
    public AccountSyncHandler eventBus;
    public MessageHandler clock;
    public WebResponseHandler networkStatus;
    public WorkspaceController themeManager;
    public PermissionManager dataSync;

    /**
     * Opens the address with whatever app handles ACTION_VIEW, and an empty address is ignored.
     * NEW_TASK is required because startActivity runs on the Application context, which has no
     * activity task of its own.
     */
    public void openUrl(String address) {
        if (StringUtils.isEmpty(address)) return;

        Uri uri = Uri.parse(address);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap at its current size, writes it as a quality-100 JPEG
     * and passes the file to shareFile. A null view does nothing, and any exception during
     * capture, write or share ends the method without sharing.
     */
    public void shareView(View view) {
        if (view == null)
            return;

        // The permission request with code 1 is asynchronous, so the capture below runs in the
        // same call whatever the user answers.
        int permission = ActivityCompat.checkSelfPermission(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Activity activity = currentActivity;
            // Lets an activity that validates request codes check code 1 before the framework
            // request is made.
            if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator)
                ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(1);
            activity.requestPermissions(storagePermissions, 1);
        }

        try {
            // filesPath is joined without a separator, so it must end with one. For example,
            // "/data/files/" gives "/data/files/shareImage.jpg".
            String filepath = String.format(Locale.US, "%s%s", appState.filesPath, "shareImage.jpg");
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // Every share reuses one file name, and FileOutputStream truncates the file, so the
            // previous image is replaced.
            File file = new File(filepath);
            if (!file.exists())
                file.createNewFile();
            // If the write fails, the exception is swallowed and nothing is shared.
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                ostream.flush();
            } catch (Exception ex) {
                return;
            }
            shareFile(file);
        } catch (Exception ex) {
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void shareFile(File file) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/*");
        String fileProvider = String.format(Locale.US, "%s.provider", appState.packageName);
        Uri fileUri = FileProvider.getUriForFile(appContext, fileProvider, file);
        share.putExtra(Intent.EXTRA_STREAM, fileUri);
        // The chooser is started from currentActivity rather than the Application, so no NEW_TASK
        // flag is needed here.
        currentActivity.startActivity(Intent.createChooser(share, "Share Via"));
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * Storage permission pair that shareView requests with code 1.
     */
    public static final String[] storagePermissions = new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Subclass hook. onCreate calls it after the receivers are registered and before the
     * SessionState, StockCache and PortfolioCache singletons are read into fields.
     */
    public abstract void setupSession();

    /**
     * Subclass hook. onCreate calls it after the resource and package values are copied into
     * ConfigLoader.appSettings, and before the display metrics and event lists are set up.
     */
    public abstract void initApp();

    @Override
    public void onCreate() {
        final int sdkInt = android.os.Build.VERSION.SDK_INT;
        final Country vietnam = Country.VN;
        final Country hongkong = Country.HK;

        super.onCreate();

        appContext = AppDelegateBase.this.getApplicationContext();

        appState = AppSettings.getInstance();

        // Upper-casing with Locale.US keeps locale case rules from changing the match. Any value
        // other than ID, TH or VN, e.g. "sg", falls to Hong Kong.
        String country = getResources().getString(StringRes.country).toUpperCase(Locale.US);
        Country region;
        switch (country) {
            case "ID":
                region = Country.ID;
                break;
            case "TH":
                region = Country.TH;
                break;
            case "VN":
                region = vietnam;
                break;
            case "HK":
            default:
                region = hongkong;
                break;
        }
        appState.region = region;

        // Registration happens once per instance. The network callback and the connectivity
        // manager are each created only while still null.
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateReceiver(this);
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);

            if (networkCallback == null)
                networkCallback = new NetworkStateCallback((BaseApplication) this);
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // From API 24 the callback follows the system default network. Older versions
                // listen for any network with cellular or Wi-Fi transport.
                if (sdkInt >= Build.VERSION_CODES.N)
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                else {
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                    connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
                }
            }
            // Screen on/off broadcasts reach only a receiver registered at runtime, so the
            // receiver is registered here and not in the manifest.
            registerReceiver(screenReceiver, screenFilter);
        }

        setupSession();
        session = SessionState.getInstance();
        cache = StockCache.getInstance();
        preferences = PortfolioCache.getInstance();

        // A missing package only leaves packageInfo null, and that skips the version, package and
        // name fields further down.
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }

        Resources resources = getResources();
        if (resources != null) {
            // The match ignores case for "info", "trade" and "hksmn"; any other value leaves
            // ModuleType.None.
            String appType = resources.getString(AppConstants.appType).toLowerCase();
            ModuleType type = ModuleType.None;
            switch (appType) {
                case "info":
                    type = ModuleType.Info;
                    break;
                case "trade":
                    type = ModuleType.Trade;
                    break;
                case "hksmn":
                    type = ModuleType.InfoHKSMN;
                    break;
            }
            ConfigLoader.appSettings.layoutType = type;

            String market = resources.getString(AppConstants.market);
            ConfigLoader.appSettings.market = market;

            String deviceType = resources.getString(AppConstants.deviceType).toUpperCase(Locale.US);
            // Any value other than PHONE selects Tablet.
            ConfigLoader.appSettings.deviceSize = (deviceType.equals("PHONE")) ? DeviceType.Phone : DeviceType.Tablet;

            String platform = resources.getString(AppConstants.productType).toUpperCase(Locale.US);
            // Only TCAPP maps to a client app; other values give ClientApp.None.
            ConfigLoader.appSettings.platform = platform.equals("TCAPP") ? ClientApp.TCAPP : ClientApp.None;

            ConfigLoader.appSettings.appId = resources.getString(AppConstants.appId);
            // In Vietnam builds a non-empty app id also serves as the broker id, and the broker
            // code is parsed from that same string.
            if (ConfigLoader.appSettings.region == vietnam && !StringUtils.isEmpty(ConfigLoader.appSettings.appId)) {
                SessionState session = ConfigLoader.dataCache;
                session.brokerId = ConfigLoader.appSettings.appId;
                session.brokerCode = StringHelper.parseEnum(BrokerCode.class, session.brokerId);
            }

            String brokerId = resources.getString(AppConstants.brokerId);
            // In Hong Kong builds with a broker id, connStateR is marked Connected and hkEnabled
            // is switched on right away.
            if (ConfigLoader.appSettings.region == hongkong && !StringUtils.isEmpty(brokerId)) {
                SessionState session = ConfigLoader.dataCache;
                session.brokerId = brokerId;
                session.brokerCode = StringHelper.parseEnum(BrokerCode.class, session.brokerId);
                session.connStateR = ConnectionState.Connected;
                ConfigLoader.appSettings.hkEnabled = true;
            }

            String futuresSiteId = resources.getString(AppConstants.futuresSiteId);
            if (ConfigLoader.appSettings.region == hongkong && !StringUtils.isEmpty(futuresSiteId)) {
                SessionState session = ConfigLoader.dataCache;
                session.futuresSiteId = futuresSiteId;
            }

            // The single info domain fills the main, broker and production hosts. An empty
            // resource value keeps whatever ConfigLoader already holds, and the same holds for
            // each host below.
            String marketDomain = resources.getString(AppConstants.infoDomain);
            if (!StringUtils.isEmpty(marketDomain))
                ConfigLoader.serverConfig.mainHost = ConfigLoader.serverConfig.brokerHost = ConfigLoader.serverConfig.prodHost = marketDomain;

            String infoUatServer = resources.getString(AppConstants.infoDomainUat);
            if (!StringUtils.isEmpty(infoUatServer))
                ConfigLoader.serverConfig.testHost = infoUatServer;

            String tradeDomain = resources.getString(AppConstants.tradeDomain);
            if (!StringUtils.isEmpty(tradeDomain))
                ConfigLoader.serverConfig.defaultHost = tradeDomain;

            String tradeUatServer = resources.getString(AppConstants.tradeDomainUat);
            if (!StringUtils.isEmpty(tradeUatServer))
                ConfigLoader.serverConfig.customHost = tradeUatServer;

            String futuresDomain = resources.getString(AppConstants.futuresDomain);
            if (!StringUtils.isEmpty(futuresDomain))
                ConfigLoader.serverConfig.futuresDomain = futuresDomain;

            String futuresUatServer = resources.getString(AppConstants.futuresDomainUat);
            if (!StringUtils.isEmpty(futuresUatServer))
                ConfigLoader.serverConfig.futuresDomainUat = futuresUatServer;
        }

        if (packageInfo != null) {
            // The version reads as name(code); for example, versionName 2.3.1 with code 45 gives
            // "2.3.1(45)". From API 28 the long version code is read and cast to int; older
            // versions read versionCode.
            ConfigLoader.appSettings.appVersion = String.format(Locale.US, "%s(%s)", packageInfo.versionName, (int) ((sdkInt >= Build.VERSION_CODES.P) ? packageInfo.getLongVersionCode() : packageInfo.versionCode));
            ConfigLoader.appSettings.packageName = packageInfo.packageName;
            ConfigLoader.appSettings.appName = String.valueOf(packageInfo.applicationInfo.loadLabel(getPackageManager()));
        }

        initApp();

        // Either a permanent menu key or a hardware back key counts as the flag passed to
        // applyDisplayMetrics.
        boolean hasMenu = ViewConfiguration.get(appContext).hasPermanentMenuKey();
        boolean hasNavBtn = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        DisplayMetrics metrics = AppDelegateBase.this.getBaseContext().getResources().getDisplayMetrics();
        appState.applyDisplayMetrics(metrics, hasMenu || hasNavBtn);

        // The foreground list starts with CurrLang and IsScreenOn, then takes the subclass keys in
        // order with duplicates dropped. For example, subclass keys [IsScreenOn, K] give
        // [CurrLang, IsScreenOn, K].
        synchronized (this.foregroundEvents) {
            if (this.foregroundEvents.size() > 0)
                this.foregroundEvents.clear();

            this.foregroundEvents.add(DataKey.CurrLang);
            this.foregroundEvents.add(DataKey.IsScreenOn);
            ArrayList events = this.getForegroundEvents();
            if (events != null && events.size() > 0) {
                Iterator iterator = events.iterator();

                while ( iterator.hasNext() ) {
                    DataKey key = (DataKey) iterator.next();
                    if (!this.foregroundEvents.contains(key))
                        this.foregroundEvents.add(key);
                }
            }
        }

        // The background list holds only the subclass keys, deduplicated the same way, and is
        // cleared first so that it reflects only the current subclass list.
        synchronized (this.backgroundEvents) {
            if (this.backgroundEvents.size() > 0)
                this.backgroundEvents.clear();

            ArrayList events = this.getBackgroundEvents();
            if (events != null && events.size() > 0)
            {
                Iterator iterator = events.iterator();

                while ( iterator.hasNext() ) {
                    DataKey key = (DataKey) iterator.next();
                    if (!this.backgroundEvents.contains(key))
                        this.backgroundEvents.add(key);
                }
            }
        }
    }

    /**
     * Subclasses supply extra DataKey values here; a null or empty list adds nothing.
     */
    public abstract ArrayList getForegroundEvents();
    public abstract ArrayList getBackgroundEvents();

    @Override
    public void onTerminate() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        // Both references are nulled, so the null checks in onCreate would create and register
        // fresh ones.
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            connectivityManager = null;
        }
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        final int sdkInt = android.os.Build.VERSION.SDK_INT;
        if (appState.screen == AppScreen.Init)
            appState.screen = AppScreen.Login;

        BiometricManager biometricManager = null;
        FingerprintManagerCompat helper = null;
        if (sdkInt >= Build.VERSION_CODES.Q)
            biometricManager = currentActivity.getSystemService(BiometricManager.class);
        else
            helper = FingerprintManagerCompat.from(currentActivity);

        int canFp;
        if (sdkInt >= Build.VERSION_CODES.Q)
            canFp = biometricManager.canAuthenticate();
        else if (!helper.isHardwareDetected())
            canFp = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
        else if (!helper.hasEnrolledFingerprints())
            canFp = BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
        else
            canFp = BiometricManager.BIOMETRIC_SUCCESS;

        // Hardware with no enrolled fingerprint still counts as available, so
        // BIOMETRIC_ERROR_NONE_ENROLLED sets true. Missing hardware and any other error set false.
        final boolean pass = (canFp == BiometricManager.BIOMETRIC_SUCCESS) || (canFp == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        appState.biometricAvailable = pass;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (!inForeground) {
            inForeground = true;
            appState.subscribeAll(this, foregroundEvents);
            session.subscribeAll(this, backgroundEvents);
        }
        Logger.infoFileOnly("AppBaseDelegate", ">> entered Foreground");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug("AppBaseDelegate", "Become Active");
        if (!inForeground) {
            inForeground = true;
            appState.subscribeAll(this, foregroundEvents);
            session.subscribeAll(this, backgroundEvents);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug("AppBaseDelegate", "Resign Active");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The app goes to the background only when no started activity remains. Switching
        // between activities therefore keeps the events running.
        if (startedActivities > 0)
            startedActivities--;
        if (inForeground && startedActivities == 0) {
            // removeSubscriber is called only on a registry whose list has keys, which matches
            // what subscribeAll registered.
            if (foregroundEvents.size() > 0)
                appState.removeSubscriber(this);
            if (backgroundEvents.size() > 0)
                session.removeSubscriber(this);
            inForeground = false;
        }
        Logger.infoFileOnly("AppBaseDelegate", ">> entered Background");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Locale passed;
        // API levels above 24 take the first entry of the locale list; 24 and below read the
        // single locale field.
        if (Build.VERSION.SDK_INT > 24)
            passed = newConfig.getLocales().get(0);
        else
            passed = newConfig.locale;

        Locale currLocale = appState.locale;
        if (currLocale != null && passed != currLocale) {
            Language lang;
            // Matching uses ==, so currLocale must be the very constant object, e.g.
            // Locale.TAIWAN. Any other instance falls to English.
            if (currLocale == Locale.JAPAN || currLocale == Locale.JAPANESE)
                lang = Language.Japanese;
            else if (currLocale == Locale.KOREA || currLocale == Locale.KOREAN)
                lang = Language.Korean;
            else if (currLocale == Locale.TRADITIONAL_CHINESE || currLocale == Locale.TAIWAN)
                lang = Language.TraditionalChinese;
            else if (currLocale == Locale.SIMPLIFIED_CHINESE || currLocale == Locale.CHINA
                    || currLocale == Locale.CHINESE || currLocale == Locale.PRC)
                lang = Language.SimplifiedChinese;
            else
                lang = Language.English;

            StockHelper.setLanguage(lang, true);
        }

        // dm is the live metrics object of the resources, so setTo overwrites it in place with the
        // values kept in appState.
        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
        dm.setTo(appState.displayMetrics);
    }

    public void onAppStart() { }

    @Override
    public void onItemClicked(SubscriptionRegistry subscriptionRegistry, DataKey key) {
        if (subscriptionRegistry instanceof AppSettings) {
            AppSettings settings = (AppSettings) subscriptionRegistry;
            if (key.ordinal() == 81) {
                AppScreen screen = appState.screen;
            }
        }
    }

    public void onConnectivityChanged(boolean status) { }

    /**
     * Applies the orientation to currentScreen; nothing happens while that field is null.
     */
    public void lockOrientation(int orientation) {
        Activity screen = currentScreen;
        if (screen == null) return;
        screen.setRequestedOrientation(orientation);
    }
}
