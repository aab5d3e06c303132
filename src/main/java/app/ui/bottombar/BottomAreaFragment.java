/*
 * Builds the bottom bar, which chooses a compact or full layout by device size, picks up four
 * toolbar buttons plus a signal button and a logo, and hosts an infobar child fragment.
 * Connection-status notifications from SessionState reach onItemClicked, which hands them to
 * updateButtonIcon; that method compares the monitored connection states and posts the chosen icon
 * state to the UI thread. A theme notification from AppSettings restyles the infobar and refreshes
 * the icon. Views are found in onCreateView, click listeners and the infobar are attached in
 * onActivityCreated, and onStart starts a repeating logo timer that onStop cancels.
 */
package app.ui.bottombar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.base.BaseFragment;
import app.base.ItemCallback;
import app.base.SubscriptionRegistry;
import app.cache.request.RequestBase;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.CardTier;
import app.field.ConnectionState;
import app.field.ContentCategory;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.ModuleType;
import app.field.PageId;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.format.StockHelper;
import app.infobar.InfobarFragment;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustViewPager;

import java.util.Date;
import java.util.Objects;
import java.util.Timer;

/**
 * Receives registry notifications through onItemClicked and workspace events through the
 * WorkspaceCallbacks methods, most of which do nothing here.
 */
public class BottomAreaFragment extends BaseFragment implements ItemCallback, WorkspaceCallbacks {

    /**
     * Created in the constructor with this fragment as its listener, then placed into
     * frame_infobar in onActivityCreated.
     */
    public InfobarFragment infobarFragment;

    public ViewGroup bottomArea;
    public CustImageButton orderBookButton, stockHoldButton, layoutButton, settingsButton;

    public ImageButton signalButton;

    public ImageView companyLogo;

    public BaseApplication appConfig;
    public AppSettings displayState;
    public SessionState tradeState;

    /**
     * Set only in onStart when a logo view exists; a cancelled Timer cannot be rescheduled, so
     * onStart creates a fresh one each time.
     */
    public Timer refreshTimer;

    /**
     * Cast to RootActivity wherever it is used, and each use is skipped while it is null.
     */
    public ActivityHost host;
    public Activity activity;


    /**
     * Fetches the shared application and state singletons and creates the infobar fragment up
     * front, so it exists before any view is built.
     */
    public BottomAreaFragment() {
        appConfig = (BaseApplication) BaseApplication.appContext;
        displayState = AppSettings.getInstance();
        tradeState = SessionState.getInstance();

        refreshTimer = null;

        if (infobarFragment == null) {
            infobarFragment = (InfobarFragment) appConfig.themeManager.createFragment(DeepLinkTarget.Infobar, ScreenMode.None, true);
            infobarFragment.listener = this;
        }
    }

    @Override
    public void onTradeEvent(PanelLayout position, DeepLinkTarget fragment, ScreenMode mode, String param) {
        if (host != null) {
            RootActivity rootActivity = (RootActivity) host;

            if (rootActivity.layoutPhone != null) {
                rootActivity.layoutPhone.openWorkspace(0, fragment, mode, param, true);
            }
        }
    }

    /**
     * The parameter shadows the tradeState field, so callers decide which session object is
     * compared. Example: in the Trade layout with trade restriction and futures both on, the icon
     * shows connStateD only if B, F and C all equal D; if D and B are equal but F differs,
     * Connecting is shown instead.
     */
    public final void updateButtonIcon(DataKey key, SessionState tradeState) {
        boolean isNormal;

        if (tradeState == null || key == DataKey.None)
            return;

        // status keys that change the signal icon
        switch (key.ordinal()) {
            // Any other key leaves the icon unchanged.
            case 23:
            case 24:
            case 25:
            case 27:
                if (displayState.layoutType == ModuleType.Trade) {
                    isNormal = tradeState.connStateD == tradeState.connStateB;

                    if (isNormal && appConfig.dataSync.isTradeRestricted()) {
                        isNormal = tradeState.connStateD == tradeState.connStateF;
                    }

                    if (isNormal && appConfig.dataSync.allowFutures) {
                        isNormal = tradeState.connStateD == tradeState.connStateC;
                    }
                } else {
                    // Outside the Trade layout no comparison is made and connStateD is shown as
                    // is.
                    isNormal = true;
                }

                ConnectionState connState = isNormal ? tradeState.connStateD : ConnectionState.Connecting;

                // The signal button and the chosen state are handed to NetStateUpdater through
                // StockHelper.runOnUiThread, which also receives the activity.
                StockHelper.runOnUiThread(new NetStateUpdater(this, signalButton, connState), activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (Activity) context;
            // Copies the app-wide stored display metrics into the activity's resources, so
            // dimensions resolved through them match the stored values.
            activity.getResources().getDisplayMetrics().setTo(AppSettings.getInstance().displayMetrics);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        int layoutId;

        // Phones get the compact layout; every other device type gets the full one.
        layoutId = displayState.deviceSize == DeviceType.Phone ? LayoutIds.bottom_area_compact_view_ctrl : LayoutIds.bottom_area_view_ctrl;

        view = inflater.inflate(layoutId, container, false);

        View bottomArea;

        bottomArea = view.findViewById(ViewIds.view_BottomArea);

        // If a view is missing or of another type, the field keeps its earlier value, which is
        // null on first creation; the same rule holds for each button below.
        if (bottomArea instanceof ViewGroup) {
            this.bottomArea = (ViewGroup) bottomArea;

        }

        View orderBookButton = view.findViewById(ViewIds.btn_orderBook);

        if (orderBookButton instanceof CustImageButton) {
            this.orderBookButton = (CustImageButton) orderBookButton;

        }

        View stockHoldButton = view.findViewById(ViewIds.btn_stockHold);

        if (stockHoldButton instanceof CustImageButton) {
            this.stockHoldButton = (CustImageButton) stockHoldButton;

        }

        View layoutButton = view.findViewById(ViewIds.btn_Layout);

        if (layoutButton instanceof CustImageButton) {
            this.layoutButton = (CustImageButton) layoutButton;

        }

        View settingsButton = view.findViewById(ViewIds.btn_Settings);

        if (settingsButton instanceof CustImageButton) {
            this.settingsButton = (CustImageButton) settingsButton;

        }

        View signalButton = view.findViewById(ViewIds.btn_Signal);

        if (signalButton instanceof ImageButton) {
            this.signalButton = (ImageButton) signalButton;

        }

        // Unlike the buttons, this cast is unchecked: a missing view gives null, but a view of
        // another type throws ClassCastException.
        companyLogo = (ImageView) view.findViewById(ViewIds.imgView_CompanyLogo);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (infobarFragment != null) {
            // The child fragment manager ties the infobar to this fragment's lifecycle, and
            // replace keeps a single infobar in the frame when the view is re-created.
            androidx.fragment.app.FragmentManager manager2 = getChildFragmentManager();
            Objects.requireNonNull(manager2);
            androidx.fragment.app.FragmentTransaction transaction = manager2.beginTransaction();

            transaction.replace(ViewIds.frame_infobar, infobarFragment);
            transaction.commit();
        }

        if (orderBookButton != null) {
            orderBookButton.setOnClickListener(new LeftDrawerToggleListener(this));
        }

        if (stockHoldButton != null) {
            stockHoldButton.setOnClickListener(new RightDrawerToggleListener(this));
        }

        if (layoutButton != null) {
            layoutButton.setOnClickListener(new MenuClickListener(this));
        }

        if (settingsButton != null) {
            settingsButton.setOnClickListener(new SettingClickListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        int visibility;

        // GONE rather than INVISIBLE, so a hidden button gives up its space in the bar.
        visibility = appConfig.dataSync.isAllowedAt(DeepLinkTarget.Orderbook, ScreenMode.None, ContentCategory.None) ? View.VISIBLE : View.GONE;
        orderBookButton.setVisibility(visibility);

        visibility = appConfig.dataSync.isAllowedAt(DeepLinkTarget.StockHolding, ScreenMode.None, ContentCategory.None) ? View.VISIBLE : View.GONE;
        stockHoldButton.setVisibility(visibility);

        // Refreshes the icon from the current session state at once rather than waiting for the
        // next notification.
        updateButtonIcon(DataKey.InfoConnStatus, tradeState);

        if (companyLogo != null) {
            // The tag is set before the task's first run, which starts with no delay and then
            // repeats at a fixed rate of every 10000 ms (10 seconds).
            companyLogo.setTag(1);

            BannerFadeTask task = new BannerFadeTask(this);

            refreshTimer = new Timer();
            refreshTimer.scheduleAtFixedRate(task, 0, 10000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (refreshTimer != null) {
            // The field is not cleared; the next onStart replaces it with a new timer.
            refreshTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void registerListeners() {
        super.registerListeners();

        Resources res;

        res = getContext().getResources();
        // Reapplies the stored display metrics here as well, since registration can happen apart
        // from onAttach.
        res.getDisplayMetrics().setTo(AppSettings.getInstance().displayMetrics);

        // Existing subscriptions are removed first, so repeated calls start again from the same
        // set of keys.
        displayState.unsubscribe(this, DataKey.CurrTheme);
        tradeState.removeSubscriber(this);

        displayState.subscribe(this, DataKey.CurrTheme);
        // These four session keys are the ones forwarded to updateButtonIcon through
        // onItemClicked.
        tradeState.subscribe(this, DataKey.TradeConnStatus);
        tradeState.subscribe(this, DataKey.G2FFConnStatus);
        tradeState.subscribe(this, DataKey.InfoConnStatus);
        tradeState.subscribe(this, DataKey.CCOGInfoConnStatus);
    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();

        displayState.unsubscribe(this, DataKey.CurrTheme);
        tradeState.removeSubscriber(this);
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey key) {
        // Dispatches on the concrete source type: AppSettings sends theme changes, SessionState
        // sends connection changes.
        if (source instanceof AppSettings) {
            AppSettings settings = (AppSettings) source;

            switch (key.ordinal()) {
                // Only key ordinal 5 is handled; the styling and icon refresh both need the
                // activity, so they are skipped before attach.
                case 5:
                    CardTier appColor = settings.theme;

                    if (activity != null) {
                        activity.runOnUiThread(new InfoBarStyler(this));

                        updateButtonIcon(DataKey.InfoConnStatus, tradeState);
                    }
                    break;
            }
        } else if (source instanceof SessionState) {
            // Every session key is passed through, and updateButtonIcon ignores the ones it does
            // not handle.
            updateButtonIcon(key, (SessionState) source);
        }
    }

    @Override
    public void onZoomRequested() {

    }

    @Override
    public void onRestoreRequested() {

    }

    @Override
    public void onMenuRequested() {
    }

    @Override
    public void onDateChanged(WatchlistFragment source, Date lastUpdate, boolean isRefresh) {
        RootActivity rootActivity;
        CustViewPager mainWorkspace;

        if (host != null) {
            rootActivity = (RootActivity) host;
            mainWorkspace = rootActivity.viewHolder.pager;

            // The host's query time is updated only when the main pager's last position is not 0.
            if (mainWorkspace != null && mainWorkspace.getLastPos() != 0) {
                rootActivity.lastUpdate = lastUpdate;
                rootActivity.updateQueryTime();
            }
        }
    }

    @Override
    public void onSizeChanged(WatchlistFragment source, int reason, boolean val1) {

    }

    @Override
    public void onOrderUpdated(WatchlistFragment source, PageId target, RequestBase orderKey) {

    }

    @Override
    public void onVisibilityChanged(WatchlistFragment source, boolean isFullMode) {

    }
}
