package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.client.main.tracking.ScreenTracker;
import app.config.AppSettings;
import app.config.loader.ProfileManager;
import app.config.loader.UserPrefStore;
import app.norsalio.WorkspaceController;
import app.norsalio.WorkspaceServices;
import app.trade.sync.PermissionManager;
import app.ui.numpad.NumPadFragment;

import java.util.ArrayList;

/**
 * The application layer between AppDelegateBase and AppDelegate. It registers the activity
 * lifecycle callbacks, keeps the shared statics that the screens read (the application and the
 * activity on top), and maps the base's hooks onto the names that AppDelegate implements.
 * Screens reach the base's objects under several names; each name below is the same object.
 */
public abstract class BaseApplication extends AppDelegateBase implements MainApplication, AppHost {

    /** The application itself, set once in onCreate. */
    public static Context instance;
    public static Context APP_CONTEXT;
    /** The activity on top, the one that UI-thread work is posted to; the same as currentActivity. */
    public static Activity topActivity;
    public static Activity uiHandler;
    public static Activity uiContext;

    /** The rights and user settings: dataSync. */
    public PermissionManager permissionManager;
    public PermissionManager permissions;
    public PermissionManager registry;
    public PermissionManager languageConfig;
    public PermissionManager languageSource;
    public PermissionManager appConfig;
    /** The saved user settings: appInfo. */
    public UserPrefStore prefs;
    public UserPrefStore settingsStore;
    /** The symbol lists: deviceInfo. */
    public ProfileManager watchlists;
    /** The page factory of the workspace: themeManager. */
    public WorkspaceController workspace;
    public WorkspaceController fragmentFactory;
    public WorkspaceController fragments;
    public WorkspaceController pageFactory;
    public WorkspaceController dispatcher;
    /** The workspace's services (network, broker list, addresses): themeManager.services. */
    public WorkspaceServices services;
    /** The app-wide settings: appState. */
    public AppSettings settings;
    /** The screen that holds the number pad: currentScreen. */
    public NumPadFragment numPad;
    public NumPadFragment numPadFragment;
    public NumPadFragment numPadProvider;
    public NumPadFragment container;
    /** Follows the login screen while it is shown; none is set by default. */
    public ScreenTracker tracker;
    /** The last login reply of each connection. */
    public final LoginInfo tradeLoginInfo = new LoginInfo();
    public final LoginInfo g2ffLoginInfo = new LoginInfo();
    public final LoginInfo infoLoginInfo = new LoginInfo();
    /** The running timers by the ids the session keeps. */
    public final TimerRegistry timers = new TimerRegistry();

    /** The foreground keys that the subclass adds to CurrLang and IsScreenOn. */
    public abstract ArrayList getSettingsKeys();

    /** The keys started on the session while the app is in the foreground. */
    public abstract ArrayList getSessionKeys();

    /** Sets the region's static flags; runs before the singletons are fetched. */
    public abstract void applyRegionFlags();

    public abstract void setOrientation(int orientation);

    public abstract boolean isLayoutLocked();

    /** True while the app hands the screen to a dialog or another activity on purpose. */
    public abstract void setInBackground(boolean background);

    @Override
    public void onCreate() {
        instance = this;
        APP_CONTEXT = this;
        super.onCreate();
        permissionManager = permissions = registry = languageConfig = languageSource = appConfig = dataSync;
        prefs = settingsStore = appInfo;
        watchlists = deviceInfo;
        workspace = fragmentFactory = fragments = pageFactory = dispatcher = themeManager;
        settings = appState;
        themeManager.services.network = uiNavigator;
        services = themeManager.services;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void setupSession() {
        applyRegionFlags();
    }

    @Override
    public ArrayList getForegroundEvents() {
        return getSettingsKeys();
    }

    @Override
    public ArrayList getBackgroundEvents() {
        return getSessionKeys();
    }

    @Override
    public boolean isEnabled() {
        return isLayoutLocked();
    }

    @Override
    public void lockOrientation(int orientation) {
        setOrientation(orientation);
    }

    /** Opening a dialog or another screen passes true, so the stop that follows is no logout. */
    @Override
    public void onConnectivityChanged(boolean status) {
        setInBackground(status);
    }

    /** The OTP dialog takes the screen while pending, in the same way. */
    public void setOtpPending(boolean pending) {
        setInBackground(pending);
    }

    /** The base reads currentActivity as soon as an activity is created, so it is set first. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setTopActivity(activity);
        // The activity that holds the number pad is the screen that the pages ask for it.
        if (activity instanceof NumPadFragment)
            numPad = numPadFragment = numPadProvider = container = currentScreen = (NumPadFragment) activity;
        super.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setTopActivity(activity);
        super.onActivityResumed(activity);
    }

    private static void setTopActivity(Activity activity) {
        currentActivity = activity;
        topActivity = activity;
        uiHandler = activity;
        uiContext = activity;
    }
}
