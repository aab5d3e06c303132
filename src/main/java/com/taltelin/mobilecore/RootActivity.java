/*
 * Builds and runs the main screen: on create it applies the saved theme, display metrics and
 * locale, inflates a phone or tablet root layout, and fills a pager with one layout controller on
 * phones or five on tablets. The list `layouts` is shared state: its index is the pager position,
 * each controller's `layoutPos`, and the index that `switchLayout` and `toggleZoom` use. Popovers
 * (an overlay layer, one common popover, a layout menu and an options dialog) are opened and
 * closed through a small set of methods that also release their pages to `themeManager`. While
 * started, the activity subscribes to settings and session keys, and `onItemClicked` routes each
 * change to theme, language, screen-on, account or fee-label refreshes. Most view updates are
 * posted as runnables to the UI thread instead of being done inline.
 */
package com.taltelin.mobilecore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.AccountSelectClickListener;
import app.ui.ActivityViews;
import app.ui.AdapterInitializer;
import app.ui.BaseApplication;
import app.ui.ButtonVisibilityTask;
import app.ui.ClosePageTask;
import app.ui.CopyrightLabelUpdater;
import app.ui.ExitConfirmListener;
import app.ui.LayoutIds;
import app.ui.LayoutListener;
import app.ui.LayoutScaleOut;
import app.ui.LayoutStateUpdater;
import app.ui.LayoutSwitcher;
import app.ui.OrientationListener;
import app.ui.PanelHideTask;
import app.ui.PanelShowTask;
import app.ui.RootActivityTouchListener;
import app.ui.RootClickListener;
import app.ui.RootTouchListener;
import app.ui.SelectAccountClickListener;
import app.ui.SetStatusTextTask;
import app.ui.ShowViewRunnable;
import app.ui.StatusViewUpdater;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.CellMode;
import app.base.ItemCallback;
import app.base.PagerCallback;
import app.base.SubscriptionRegistry;
import app.ui.widget.dialog.DialogCallback;
import app.ui.widget.dialog.Direction;
import app.ui.widget.dialog.PopoverFragment;
import app.config.AppSettings;
import app.config.SessionState;
import app.data.context.Allowance;
import app.data.context.FeeType;
import app.cache.request.RequestBase;
import app.config.loader.DismissDialogTask;
import app.config.loader.MessageDialogs;
import app.field.AppScreen;
import app.field.CardTier;
import app.field.ContentCategory;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.ModuleType;
import app.field.PageId;
import app.field.PanelLayout;
import app.field.ScreenMode;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.trade.sync.PermissionManager;
import app.norsalio.NorsaLioCtrl;
import app.norsalio.NorsaLioHost;
import app.norsalio.QuoteRefreshTask;
import app.norsalio.LayoutMode;
import app.norsalio.LayoutPagerAdapter;
import app.norsalio.WorkspaceController;
import app.cell.layout.CellAndTableController;
import app.cell.layout.FourCellController;
import app.cell.layout.FullCellController;
import app.cell.layout.LeftRightCellController;
import app.cell.layout.OverlayCellController;
import app.cell.layout.PhoneCellController;
import app.cell.layout.ThreeCellController;
import app.norsalio.transform.NorsaLioTransformer;
import app.login.ui.BrokerInfoFragment;
import app.infobar.DualListPanel;
import app.infobar.InfobarFragment;
import app.infobar.RootCallback;
import app.pelvavio.view.PelvaVioFragment;
import app.auth.otp.ChangePasswordFragment;
import app.auth.otp.QuotePanel;
import app.settings.view.SettingsFragment;
import app.stock.holdings.StockHoldingFragment;
import app.order.ui.OrderBookFragment;
import app.ui.bottombar.ActionListener;
import app.ui.bottombar.ActivityHost;
import app.ui.bottombar.BottomAreaFragment;
import app.ui.bottombar.LayoutChoiceDialog;
import app.ui.bottombar.LoginFragment;
import app.ui.bottombar.ControllerListener;
import app.ui.numpad.NumPadFragment;
import app.model2.Preferences;
import app.model2.Shortcut;
import app.ui.bottombar.SettingItem;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceCallbacks;
import app.ui.bottombar.WorkspaceFragment;
import app.ui.bottombar.WorkspaceOptionsDialog;
import app.keypad.v2.WebPanel;
import app.logging.LogLevel;
import app.logging.LogScope;
import app.logging.Logger;
import app.compat.StringUtils;

import com.taltelin.mobilecore.customctrl.CustViewPager;
import com.taltelin.mobilecore.uicomponent.LoadingView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Root activity that owns the layout pager, the side panels, the bottom area and every popover,
 * and receives the pager, drawer, dialog, workspace and settings callbacks listed here.
 */
public class RootActivity extends NumPadFragment implements ItemCallback, PagerCallback, DrawerLayout.DrawerListener, ActivityHost, WorkspaceCallbacks, DialogCallback, RootCallback, ActionListener {
    /** A theme switch (StockHelper.setTheme) starts the theme afresh: a style applied again over the others keeps the framework's cached colours and faces of the theme before. */
    @Override
    protected void onApplyThemeResource(android.content.res.Resources.Theme theme, int resid, boolean first) {
        // The first application runs on a theme that is already new, so only later applications
        // replace it with a blank one before the style is applied.
        if (!first)
            theme.setTo(getResources().newTheme());
        super.onApplyThemeResource(theme, resid, first);
    }


    /**
     * Each field is null until onCreate looks it up, and stays null when the inflated root layout
     * has no view with that id, which is why most methods check it first.
     */
    public final ActivityViews viewHolder = new ActivityViews();
    /**
     * Ordered so that an entry's index equals its pager position and its layoutPos: Full,
     * LeftRight, Three, CellAndTable, Four on tablets, or the single Phone controller on phones;
     * loops that walk it lock on it.
     */
    public final ArrayList<NorsaLioHost> layouts = new ArrayList<NorsaLioHost>();

    public ChangePasswordFragment changePasswordView;

    public FullCellController layoutFull;
    public LeftRightCellController layoutLeftRight;
    public ThreeCellController layoutThree;
    public CellAndTableController layoutCellAndTable;
    public FourCellController layoutFour;
    public PhoneCellController layoutPhone;

    /**
     * Upper bound, exclusive, on the mode index that switchLayout passes on; it matches the five
     * tablet layouts.
     */
    public int maxLayouts = 5;

    /**
     * Non-null from the moment showPopover starts building an overlay until clearPopoverLayout
     * releases its pages; while set, showPopover refuses to open another one.
     */
    public OverlayCellController layoutOverlay;
    /**
     * Dialog that hosts layoutOverlay; dismissPopovers dismisses and drops it.
     */
    public PopoverFragment popoverLayer;
    /**
     * The one shared popover for settings, change password and the account picker; each show
     * dismisses the old instance and builds a new one, and it is null whenever nothing is shown.
     */
    public PopoverFragment popoverCommon;
    public BottomAreaFragment bottomView;
    public LayoutPagerAdapter accountView;
    public WorkspaceOptionsDialog dialogFragment;
    public LayoutChoiceDialog menuView;
    public LoginFragment loginView;
    public SettingsFragment settingsView;

    /**
     * Light face loaded from the app assets in onCreate; static, so it stays set across activity
     * instances.
     */
    public static Typeface lightTypeface;

    public OrderBookFragment orderbookView;
    public StockHoldingFragment stockHoldingView;
    public PelvaVioFragment pelvaVioView;

    public ProgressDialog progressDialog;
    public LoadingView loadingView;
    public WebPanel mainHelper;
    public QuotePanel panelView;

    public Fragment pendingFragment;
    private OrientationEventListener orientationListener;
    /**
     * Set true in onCreate and false in onPause; within this class only onCreate sets it true, so
     * onStart posts ShowViewRunnable only on a start that follows a create.
     */
    public boolean resumed = false;

    /**
     * Time of the last query shown in the status text; null or a non-positive time is shown as " -
     * ".
     */
    public Date lastUpdate = null;
    public int startIndex = 1;
    /**
     * While true, onPageChanged skips the close and pending-close calls it would make on the pages
     * of the old and new layouts.
     */
    public boolean lockLayouts = true;

    public BaseApplication appDelegate = (BaseApplication) BaseApplication.instance;
    public AppSettings appConfig = AppSettings.getInstance();
    public SessionState accountData = SessionState.getInstance();
    public DualListPanel accountPopup = null;
    /**
     * Key 1 holds the account picker's rows, the client groups followed by the futures groups;
     * onbtn_SelectAccount rebuilds it and selectAccount reads it, so selectAccount relies on the
     * picker having been opened first.
     */
    public final HashMap<Integer, ArrayList<String>> accountItems = new HashMap<Integer, ArrayList<String>>();
    /**
     * Row in accountItems key 1 of the current client; kept from the previous opening when the
     * client id matches no row.
     */
    public int selectedAccountIndex = 0; //active account

    static {
        new ArrayList<>();
    }

    /**
     * Passes only down, up and cancel events to the view's own onTouchEvent, so moves never reach
     * it; the result is always true, which marks every event as consumed.
     */
    public static boolean forwardTouchEvent(RootActivity activity, View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (view != null) view.onTouchEvent(motionEvent);
                break;
        }
        return true;
    }

    /**
     * Posts PanelShowTask only once the drawer has been found, so calls made before onCreate's
     * view lookup do nothing.
     */
    public void refreshViews() {
        if (viewHolder != null && viewHolder.drawer != null) {
            runOnUiThread(new PanelShowTask(this));
        }
    }

    /**
     * Same guard as refreshViews, posting PanelHideTask instead.
     */
    public void updateViews() {
        if (viewHolder != null && viewHolder.drawer != null) {
            runOnUiThread(new PanelHideTask(this));
        }
    }

    /**
     * Dropping the reference after dismiss keeps a second call, such as the one in closeAllPopups,
     * from dismissing the same dialog again.
     */
    public void dismissDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }

    /**
     * Gathers watchlist pages and calls onPopoverClosed(keepState) on each: with closeOverlay true
     * only the current layout's pages, otherwise the pages of every layout; the right panel,
     * bottom panel and infobar pages are always included.
     */
    public void applyToLayouts(boolean keepState, boolean closeOverlay) {
        ArrayList<WatchlistFragment> pages = new ArrayList<WatchlistFragment>();
        if (closeOverlay) {
            NorsaLioHost workspace = getCurrentLayout();
            if (workspace != null) pages.addAll(workspace.collectWorkspaces());
        } else {
            for (NorsaLioHost workspace2 : layouts) {
                if (workspace2 != null) pages.addAll(workspace2.collectWorkspaces());
            }
        }
        for (WatchlistFragment workspace3 : pages) {
            workspace3.onPopoverClosed(keepState);
        }
        // getLayoutByView finds the fragment placed in the panel's container; content that is not
        // a WatchlistFragment is left alone.
        Fragment f2 = getLayoutByView(viewHolder.rightPanel);
        if (f2 instanceof WatchlistFragment) {
            ((WatchlistFragment) f2).onPopoverClosed(keepState);
        }
        Fragment f3 = getLayoutByView(viewHolder.bottomPanel);
        if (f3 instanceof WatchlistFragment) {
            ((WatchlistFragment) f3).onPopoverClosed(keepState);
        }
        if (bottomView != null) {
            InfobarFragment infoBar = bottomView.infobarFragment;
            if (infoBar != null) infoBar.onPopoverClosed(keepState);
        }
    }

    /**
     * Null before the pager exists or when its position has no entry; on a phone the pager sits at
     * 0 and this returns layoutPhone.
     */
    public final NorsaLioHost getCurrentLayout() {
        if (viewHolder == null || viewHolder.pager == null) return null;
        int index = viewHolder.pager.getCurrentItem();
        if (index <= -1 || index >= layouts.size()) return null;
        return layouts.get(index);
    }

    /**
     * DataKey.None and a null settings object are ignored; only theme, screen-on and language keys
     * do anything, all others fall through.
     */
    public final void applyConfigChange(DataKey key, AppSettings settings) {
        if (key == DataKey.None || settings == null) {
            return;
        }

        switch (key) {
            case CurrTheme:
                // Each view below is null-checked on its own, since the compact phone layout is
                // looked up with the same ids.
                CardTier theme = settings.theme;
                if (viewHolder != null) {
                    if (viewHolder.drawer != null) {
                        viewHolder.drawer.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_VIEW_ROOT));
                        int shadow = StockHelper.getThemeResId(ThemeKey.DRAW_SHADOW_LEFT);
                        ContextCompat.getDrawable(viewHolder.drawer.getContext(), shadow);
                        shadow = StockHelper.getThemeResId(ThemeKey.DRAW_SHADOW_RIGHT);
                        ContextCompat.getDrawable(viewHolder.drawer.getContext(), shadow);
                    }
                    if (viewHolder.titleText != null)
                        viewHolder.titleText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_DEF_WHITE));
                    if (viewHolder.subtitleText != null)
                        viewHolder.subtitleText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
                    if (viewHolder.infoText != null)
                        viewHolder.infoText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
                    if (viewHolder.statusText != null)
                        viewHolder.statusText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
                    if (viewHolder.hintText != null)
                        viewHolder.hintText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP));
                    if (viewHolder.counterText != null)
                        viewHolder.counterText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
                    if (viewHolder.menuButton != null)
                        viewHolder.menuButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_AREA_LEFT));
                    if (viewHolder.searchButton != null)
                        viewHolder.searchButton.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_AREA_RIGHT));
                    if (viewHolder.leftPanel != null)
                        viewHolder.leftPanel.setBackgroundColor(Color.TRANSPARENT);
                    if (viewHolder.rightPanel != null)
                        viewHolder.rightPanel.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));

                    // The account picker is created lazily, so it only follows the theme once it
                    // has been opened.
                    if (accountPopup != null) accountPopup.applyTheme(theme);
                    if (viewHolder.bottomBar != null)
                        viewHolder.bottomBar.setColors(Color.TRANSPARENT, StockHelper.getThemeColor(ThemeKey.BGCOLOR_DROPDOWN_ITEM));
                    if (viewHolder.topBar != null)
                        viewHolder.topBar.setColors(Color.TRANSPARENT, StockHelper.getThemeColor(ThemeKey.BGCOLOR_DROPDOWN_ITEM));

                    // Header texts, cell headers and the fee label are rebuilt so they pick up the
                    // new theme colours.
                    refreshAccountInfo();
                    updateLimitLabel();

                }
                break;

            case IsScreenOn:
                // Android keeps the screen on while a view with this flag is shown in a window, so
                // the setting follows the bottom area's view.
                if (bottomView != null)
                    bottomView.getView().setKeepScreenOn(settings.keepScreenOn);
                break;

            case CurrLang:
                onRefreshFailed();
                break;

            default:
                break;
        }
    }

    /**
     * Sizes the change password popover: phones use 80% of layoutMinWidth by 60% of
     * layoutMinHeight (400 by 700 gives 320 by 420), tablets a fixed 640 by 450.
     */
    public void showChangePassword(boolean isNewPin) {

        // The page is released and forgotten whenever the common popover closes, so it is
        // recreated here when needed.
        if (changePasswordView == null) ensureChangePasswordView();

        boolean isPhone = appConfig.deviceSize == DeviceType.Phone;
        int popupWidth = isPhone ? (int) (appConfig.layoutMinWidth * 0.80) : 640;
        int popupHeight = isPhone ? (int) (appConfig.layoutMinHeight * 0.60) : 450;
        // Mode and a reset are applied before the popover is shown, so the page never opens with
        // the fields of an earlier use.
        changePasswordView.subType = isNewPin ? ScreenMode.ChangePin : ScreenMode.ChangePW;
        changePasswordView.resetView();

        // Modal, without an arrow or anchor, and with auto dismiss on, unlike the settings
        // popover.
        showPopoverCommon(changePasswordView, null, popupWidth, popupHeight, true, Direction.None, true);

    }

    public void showMenu() {
        // forceUpdate false lets the overlay be closed too, unless one of its pages is showing an
        // overlay.
        closeAllPopups(false, false);
        if (menuView == null) menuView = new LayoutChoiceDialog();

        // The pager's last position picks the layout that the menu marks as selected; an
        // out-of-range value leaves the menu unshown although popups have already been closed.
        int viewIndex = viewHolder.pager.getLastPos();
        if (viewIndex < 0 || viewIndex >= layouts.size()) return;

        NorsaLioHost workspace = layouts.get(viewIndex);

        menuView.selectedLayout = viewIndex;

        // LayoutScaleOut is posted before the dialog is shown under the tag "LayoutMenu".
        LayoutScaleOut layoutScaleOut = new LayoutScaleOut(this);
        runOnUiThread(layoutScaleOut);

        FragmentManager fm = getSupportFragmentManager();
        menuView.show(fm, "LayoutMenu");
    }

    public void showPopover(DeepLinkTarget targetId, String param) {

        // Only one overlay at a time: a second request while layoutOverlay is set is ignored.
        if (layoutOverlay != null) return;
        // Clears any popover layer left from an earlier overlay before a new one is built.
        dismissPopovers();

        if (layoutOverlay == null) {
            layoutOverlay = new OverlayCellController();
            // The overlay's pages are shown at 90% scale.
            layoutOverlay.scale = 0.90f;
        }

        if (popoverLayer == null) {
            popoverLayer = new PopoverFragment();
            popoverLayer.listener = this;
        }

        layoutOverlay.animation = targetId;

        // ordinals of the targets that open in full mode
        switch (targetId.ordinal()) {
            case 1:
            case 7:
            case 10:
                layoutOverlay.indicatorStyle = ScreenMode.Full;
                break;

            default:
                layoutOverlay.indicatorStyle = ScreenMode.None;
                break;
        }

        // The caller's parameter is handed to the overlay as its text.
        layoutOverlay.overlayText = param;

        PermissionManager permissionManager = appDelegate.dataSync;
        // The permission manager judges the target together with the screen mode chosen above; a
        // refusal returns without showing anything.
        if (!permissionManager.isAllowed(layoutOverlay.animation, layoutOverlay.indicatorStyle))
            return;

        // Phones size it from the layout minimums, as the other popovers here do: 1215 by 657 suits a tablet only.
        boolean isPhone = appConfig.deviceSize == DeviceType.Phone;
        // For a phone with a 400 by 700 minimum this gives 360 by 560; auto dismiss is off, so the
        // overlay stays until closed.
        popoverLayer.showFragmentAt(layoutOverlay, null, isPhone ? (int) (appConfig.layoutMinWidth * 0.90) : 1215,
                isPhone ? (int) (appConfig.layoutMinHeight * 0.80) : 657, true, Direction.None, false);

        FragmentManager fm = getSupportFragmentManager();
        popoverLayer.show(fm, "popoverLayout");
    }

    /**
     * The infobar is only told to refresh in pack-snap mode and once the bottom area has built it.
     */
    public void refreshChargeInfo() {
        PermissionManager permissionManager = appDelegate.dataSync;
        if (permissionManager.isPackSnap() && bottomView != null && bottomView.infobarFragment != null)
            bottomView.infobarFragment.onWorkspaceChanged();
    }

    public void updateQueryTime() {
        // Formats the time as hours and minutes, or " - " when none is known, as onPageChanged
        // relies on after clearing lastUpdate.
        String queryTime = lastUpdate == null || lastUpdate.getTime() <= 0 ? " - " :
                ValueFormat.formatDate(QuoteField.HrMin, lastUpdate);

        // Posted on the application's current activity, which need not be this one; with no
        // current activity nothing is updated.
        Activity activity = BaseApplication.currentActivity;
        if (activity != null)
            activity.runOnUiThread(new SetStatusTextTask(this, queryTime));
    }

    /**
     * Picks the fee label and colour for the day's order allowance; accountData.dayOrderLock must
     * be set, since it is read without a null check.
     */
    public final void updateLimitLabel() {
        int labelId = StringRes.LBL_EXCEEDS_LIMIT;
        int colorId = ThemeKey.FGCOLOR_EXCEEDS_LIMIT;
        FeeType feeType = FeeType.None;
        Allowance day = accountData.dayOrderLock;

        // Order matters: exceeded wins over free, free over chargeable. Example: not exceeded,
        // freeLeft 0 and chargeLeft 3 give Charge; isFree with chargeLeft 3 gives Free.
        if (day.isExceedLimit) {
            feeType = FeeType.Exceed;
        } else if (day.isFree || day.freeLeft > 0) {
            feeType = FeeType.Free;
        } else if (day.isUnlimited || day.chargeLeft > 0) {
            feeType = FeeType.Charge;
        }

        // Without needChargeQuote the exceeds-limit label and colour stay whatever the fee type;
        // StatusViewUpdater gets them along with the pack-snap and full-layout flags.
        if (accountData.needChargeQuote) {
            switch (feeType) {
                case Free:
                    labelId = StringRes.LBL_FREE_MODE;
                    colorId = ThemeKey.FGCOLOR_FREE_MODE;
                    break;

                case Charge:
                    labelId = StringRes.LBL_CHARGEABLE_MODE;
                    colorId = ThemeKey.FGCOLOR_CHARGEABLE_MODE;
                    break;

                default:
                    break;
            }
        }
        NorsaLioHost layout = getCurrentLayout();
        // The label view depends on whether the current page is the Full layout, which is why
        // onPageChanged calls this.
        boolean isFull = layout != null && layout.layoutType() == LayoutMode.Full;

        PermissionManager permissionManager = appDelegate.dataSync;
        boolean isPackSnap = permissionManager.isPackSnap();
        // The colour is resolved here so the posted runnable gets a ready value.
        int clr = StockHelper.getThemeColor(colorId);

        runOnUiThread(new StatusViewUpdater(this, isPackSnap, labelId, clr, isFull));
    }

    /**
     * Modes outside 0 to maxLayouts minus 1 are ignored, but the layout menu is dismissed in
     * either case.
     */
    public void switchLayout(int mode, boolean animate) {
        if (mode > -1 && mode < maxLayouts)
            runOnUiThread(new LayoutSwitcher(this, mode, animate));

        if (menuView != null) {
            menuView.dismiss();
            menuView = null;
        }
    }

    /**
     * Opens the page in the layout of the given type and then closes popups; layout must not be
     * null, since its equals is called directly.
     */
    public void loadLayoutData(LayoutMode layout, int field, DeepLinkTarget page, ScreenMode mode, String param) {
        NorsaLioHost workspace = getLayoutByType(layout);
        // No layout is found for the overlay when none is open, or for tablet layouts on a phone;
        // then only the popups are closed.
        if (workspace != null) {
            workspace.openWorkspace(field, page, mode, param, false);
        }

        boolean isPopup = layout.equals(LayoutMode.Overlay);
        // Loading into the overlay passes forceUpdate true, which keeps the overlay open while the
        // common popover and menu close.
        closeAllPopups(isPopup, false);
    }

    public void refreshAccountInfo() {
        PermissionManager permissionManager = appDelegate.dataSync;
        boolean isPackSnap = permissionManager.isPackSnap();
        int clr = StockHelper.getThemeColor(ThemeKey.BGCOLOR_VIEW_TITLE);

        // Region flag passed on to LayoutStateUpdater.
        boolean isMP = appConfig.region == Country.VN;

        int normal = accountData.clientGroups.size();
        int future = accountData.clientFuturesGroups.size();
        // More than one account across both lists: 1 client group and 1 futures group give true, 1
        // and 0 give false.
        boolean multiAcc = normal + future > 1;

        boolean isPhone = appConfig.deviceSize == DeviceType.Phone;

        // Locale.US keeps the format fixed; the label comes from the string resources, so a
        // language change alters it.
        String titleText = String.format(Locale.US, "%s :", StockHelper.getResString(StringRes.LBL_ACCOUNT_ID));
        String hintText = accountData.clientId;

        // Refreshes the fee label before the cell headers and the header bar are rebuilt.
        updateLimitLabel();

        // Locked on the list so the loop walks a stable set of layouts; null layouts and empty
        // cells are skipped.
        synchronized (layouts) {
            for (NorsaLioHost layout : layouts) {
                if (layout == null) continue;
                for (int i = 0; i < layout.cellCount(); i++) {
                    NorsaLioCtrl ctrl = layout.cellAt(i);
                    if (ctrl == null) continue;
                    ctrl.updateCellHeader();
                    ctrl.updateAccountVisibility(ctrl.cellType);
                }
            }
        }
        // Posted through StockHelper on the current activity, with every value computed beforehand
        // on the calling thread.
        StockHelper.runOnUiThread(new LayoutStateUpdater(this, titleText, hintText, isPackSnap, isMP, multiAcc, clr, isPhone),
                BaseApplication.currentActivity);
    }

    /**
     * Chooses four modes for ButtonVisibilityTask from whether the side panels have a size.
     */
    public void updateLayoutSizes() {
        if (viewHolder == null) return;

        int leftModeLeft;
        int modeRight;
        int leftModeRight;
        int rightModeLeft;

        // On the main view a panel with positive width and height gives 0 for its pair, otherwise
        // 1 and 4. Example: right panel at 1150 by 710 dp and bottom panel at width 0 give
        // leftModeLeft 0, modeRight 0, rightModeLeft 1, leftModeRight 4.
        if (appConfig.screen == AppScreen.MainView) {
            ViewGroup.LayoutParams params = viewHolder.rightPanel == null ? null : viewHolder.rightPanel.getLayoutParams();
            if (params != null && params.width > 0 && params.height > 0) {
                leftModeLeft = modeRight = 0;
            } else {
                modeRight = 1;
                leftModeLeft = 4;
            }
            params = viewHolder.bottomPanel == null ? null : viewHolder.bottomPanel.getLayoutParams();
            if (params != null && params.width > 0 && params.height > 0) {
                leftModeRight = rightModeLeft = 0;
            } else {
                rightModeLeft = 1;
                leftModeRight = 4;
            }
        } else {
            // Off the main view every pair takes 1 and 4, whatever the panel sizes.
            rightModeLeft = 1;
            modeRight = 1;
            leftModeLeft = 4;
            leftModeRight = 4;
        }

        StockHelper.runOnUiThread(new ButtonVisibilityTask(this, leftModeLeft, leftModeRight, rightModeLeft, modeRight), this);
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the default handling here: it always opens an OK/Cancel confirmation
        // with an empty title, and ExitConfirmListener acts on the answer.
        ExitConfirmListener returnHandler = new ExitConfirmListener(this);
        MessageDialogs.showOkCancel("", StockHelper.getResString(StringRes.MSG_EXIT_CONFIRM), returnHandler);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change of orientation does anything; other configuration changes only pass
        // through super.
        if (appConfig.orientation != newConfig.orientation) {
            if (appConfig.deviceSize == DeviceType.Phone)
                closeAllPopups(true, false);
            appConfig.setOrientation(newConfig.orientation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order: application references, theme and metrics come before the layout is
        // inflated, views are looked up before fragments and the pager are set up, and the
        // application is notified last.
        Logger.log(LogLevel.Lifecycle, LogScope.Zero, "RootActivity", "onCreate()");

        super.onCreate(savedInstanceState);

        // Registered first, since helpers here post their runnables on
        // BaseApplication.currentActivity.
        BaseApplication.currentActivity = this;
        resumed = true;

        appDelegate.rootActivity = this;
        appDelegate.currentScreen = this;

        WorkspaceController theme = appDelegate.themeManager;
        theme.host = this;

        // Applied before setContentView so the views inflate with the saved theme.
        StockHelper.setTheme(appConfig.theme, true);

        // Copies the app's stored metrics over the resource metrics, so dp conversions and layout
        // use them; onStart repeats this.
        getResources().getDisplayMetrics().setTo(appConfig.displayMetrics);

        Typeface fonts = Typeface.createFromAsset(getAssets(), "HelveticaNeue.otf");
        // Replaces the framework's static sans-serif face with the asset face through reflection;
        // on failure the stack trace is printed and the default face stays.
        try {
            Field f = Typeface.class.getDeclaredField("SANS_SERIF");
            f.setAccessible(true);
            f.set(null, fonts);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        lightTypeface = Typeface.createFromAsset(getAssets(), "HelveticaNeue-Light.otf");
        Typeface.createFromAsset(getAssets(), "HelveticaNeue-UltraLight.otf");

        // Phones inflate the compact root layout; both are searched with the same ids below.
        int layoutId = appConfig.deviceSize == DeviceType.Phone ? LayoutIds.root_compact_activity : LayoutIds.root_activity;
        setContentView(layoutId);

        viewHolder.menuButton = findViewById(ViewIds.btn_area_left);
        viewHolder.searchButton = findViewById(ViewIds.btn_area_right);
        viewHolder.navButton = findViewById(ViewIds.btn_Refresh);
        // The refresh button is optional; its click goes to RootClickListener.
        if (viewHolder.navButton != null) {
            RootClickListener listener = new RootClickListener(this);
            viewHolder.navButton.setOnClickListener(listener);
        }

        viewHolder.drawer = findViewById(ViewIds.drawer);
        if (viewHolder.drawer != null) {
            // A transparent scrim leaves the content behind an open drawer undimmed.
            viewHolder.drawer.setScrimColor(Color.TRANSPARENT);
            // Newer versions add this activity as one drawer listener; older ones set it through
            // the single-listener setter.
            if (Build.VERSION.SDK_INT > 24) {
                viewHolder.drawer.addDrawerListener(this);
            } else {
                viewHolder.drawer.setDrawerListener(this);
            }
        }
        // The fields and ids do not line up by name: leftPanel is the centre area, rightPanel the
        // left area and bottomPanel the right area, so fragments for rightPanel go into
        // ViewIds.leftArea.
        viewHolder.leftPanel = findViewById(ViewIds.centerArea);
        viewHolder.rightPanel = findViewById(ViewIds.leftArea);
        viewHolder.bottomPanel = findViewById(ViewIds.rightArea);
        findViewById(ViewIds.alertArea);

        viewHolder.titleText = findViewById(ViewIds.lbl_AFEInfo);
        viewHolder.subtitleText = findViewById(ViewIds.lbl_Delay);
        viewHolder.messageText = findViewById(ViewIds.lbl_SnapMode);
        viewHolder.infoText = findViewById(ViewIds.lblCap_QueryTime);
        viewHolder.statusText = findViewById(ViewIds.lblVal_QueryTime);

        viewHolder.leftContainer = findViewById(ViewIds.view_splash);
        viewHolder.header = findViewById(ViewIds.viewCopyrightBG);
        viewHolder.topBar = findViewById(ViewIds.viewhiddenAccSelect);
        // The account select bar takes its colours from the theme and opens the account picker on
        // click.
        if (viewHolder.topBar != null) {
            viewHolder.topBar.setColors(Color.TRANSPARENT, StockHelper.getThemeColor(ThemeKey.BGCOLOR_DROPDOWN_ITEM));
            viewHolder.topBar.setOnClickListener(new SelectAccountClickListener(this));
            viewHolder.topBar.setClickable(true);
            viewHolder.topBar.setOnTouchListener(new RootTouchListener(this));
        }
        viewHolder.rightContainer = findViewById(ViewIds.frame_Login);
        viewHolder.footer = findViewById(ViewIds.viewPanelAccountID);
        viewHolder.hintText = findViewById(ViewIds.lblCap_AccountID);
        viewHolder.counterText = findViewById(ViewIds.lblVal_AccountID);
        viewHolder.bottomBar = findViewById(ViewIds.viewSelectAccount);
        if (viewHolder.bottomBar != null) {
            viewHolder.bottomBar.setOnClickListener(new AccountSelectClickListener(this));
            viewHolder.bottomBar.setClickable(true);
            viewHolder.bottomBar.setOnTouchListener(new RootActivityTouchListener(this));
        }
        if (loginView == null) {
            ModuleType module = appConfig.layoutType;
            Country region = appConfig.region;
            // Trade module in the HK region without hkEnabled gets BrokerInfoFragment; every other
            // case gets the login package's LoginFragment.
            loginView = module == ModuleType.Trade &&
                    region == Country.HK &&
                    !PermissionManager.appConfig.hkEnabled ? new BrokerInfoFragment() : new app.login.ui.LoginFragment();

            appDelegate.webBridge = loginView;
            // The application object must be an AppDelegate, or this cast throws.
            loginView.listener = (AppDelegate) appDelegate;

            loginView.fragmentManagerHolder = getSupportFragmentManager();
        }

        if (loadingView == null) loadingView = new LoadingView(this);
        if (progressDialog == null) {
            // A title-less progress dialog with no dimming, a transparent background and no
            // cancel; the window feature is requested before the dialog gets any content, as
            // Android requires.
            progressDialog = new ProgressDialog(this);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
        }
        if (mainHelper == null)
            mainHelper = new WebPanel(this);

        // A new bottom area is built on every create and placed by the transaction below.
        bottomView = new BottomAreaFragment();
        bottomView.host = this;

        WorkspaceController theme2 = appDelegate.themeManager;

        settingsView = new SettingsFragment();
        settingsView.manager = theme2;
        settingsView.listener = this;
        // The change password page is made ahead of time, so showChangePassword usually finds it
        // ready.
        ensureChangePasswordView();

        // On restore each controller comes back from the fragment manager under the key
        // onSaveInstanceState wrote; a controller that was not added at save time is not in the
        // bundle.
        boolean isRestore = savedInstanceState != null;
        boolean isSinglePage = PermissionManager.appConfig.deviceSize == DeviceType.Phone;
        if (isSinglePage) {
            layoutPhone = isRestore ? (PhoneCellController) getSupportFragmentManager().getFragment(savedInstanceState, "layoutPhone") : new PhoneCellController();
            layouts.add(layoutPhone);
            Logger.debug("RootActivity", "LayoutPhone added to Layouts");
        } else {
            layoutFull = isRestore ? (FullCellController) getSupportFragmentManager().getFragment(savedInstanceState, "layoutFull") : new FullCellController();
            layoutLeftRight = isRestore ? (LeftRightCellController) getSupportFragmentManager().getFragment(savedInstanceState, "layoutLeftRight") : new LeftRightCellController();
            layoutThree = isRestore ? (ThreeCellController) getSupportFragmentManager().getFragment(savedInstanceState, "layoutThree") : new ThreeCellController();
            layoutCellAndTable = isRestore ? (CellAndTableController) getSupportFragmentManager().getFragment(savedInstanceState, "layoutCellAndTable") : new CellAndTableController();
            layoutFour = isRestore ? (FourCellController) getSupportFragmentManager().getFragment(savedInstanceState, "layoutFour") : new FourCellController();
            layouts.add(layoutFull);
            Logger.debug("RootActivity", "LayoutFull added to Layouts");
            layouts.add(layoutLeftRight);
            Logger.debug("RootActivity", "LayoutLeftRight added to Layouts");
            layouts.add(layoutThree);
            Logger.debug("RootActivity", "LayoutThree added to Layouts");
            layouts.add(layoutCellAndTable);
            Logger.debug("RootActivity", "LayoutCellAndTable added to Layouts");
            layouts.add(layoutFour);
            Logger.debug("RootActivity", "LayoutFour added to Layouts");
        }

        // Numbers each layout with its index, which is also its pager position.
        synchronized (layouts) {
            for (int i = 0; i < layouts.size(); i++) {
                NorsaLioHost layout = layouts.get(i);
                if (layout != null) layout.layoutPos = i;
            }
        }

        viewHolder.pager = (CustViewPager) findViewById(ViewIds.layoutViewPager);

        // Phones use CellMode.None, tablets CellMode.TwoPoint.
        viewHolder.pager.setMode(appConfig.deviceSize == DeviceType.Phone ? CellMode.None : CellMode.TwoPoint);
        viewHolder.pager.setPageTransformer(true, new NorsaLioTransformer());

        // A limit equal to the layout count keeps every layout page alive instead of recreating
        // pages that scroll out.
        viewHolder.pager.setOffscreenPageLimit(layouts.size());

        // Page changes come back through onPageChanged.
        viewHolder.pager.pagerListener = this;

        PermissionManager permissionOrderbook = appDelegate.dataSync;
        // The order book page is created only when permitted and not already made, shown as a
        // drawer page with a 1150 by 710 popover size.
        if (permissionOrderbook.isAllowedAt(DeepLinkTarget.Orderbook, ScreenMode.None, ContentCategory.None) && orderbookView == null) {
            OrderBookFragment orderbook = (OrderBookFragment) appDelegate.themeManager.createPage(DeepLinkTarget.Orderbook, ScreenMode.None, true);
            orderbookView = orderbook;
            orderbook.displayMode = PanelLayout.Drawer;
            orderbook.listener = this;
            orderbook.setPopoverSize(1150, 710);
        }

        PermissionManager permissionHolding = appDelegate.dataSync;
        // Same for stock holdings, with the same popover size.
        if (permissionHolding.isAllowedAt(DeepLinkTarget.StockHolding, ScreenMode.None, ContentCategory.None) && stockHoldingView == null) {
            StockHoldingFragment stockHolding = (StockHoldingFragment) appDelegate.themeManager.createPage(DeepLinkTarget.StockHolding, ScreenMode.None, true);
            stockHoldingView = stockHolding;
            stockHolding.displayMode = PanelLayout.Drawer;
            stockHolding.listener = this;
            stockHolding.setPopoverSize(1150, 710);
        }

        PermissionManager permissionCash = appDelegate.dataSync;
        // Same for the PelvaVio page, with a narrower 500 by 710 size.
        if (permissionCash.isAllowedAt(DeepLinkTarget.PelvaVio, ScreenMode.None, ContentCategory.None) && pelvaVioView == null) {
            PelvaVioFragment pelvaVio = (PelvaVioFragment) appDelegate.themeManager.createPage(DeepLinkTarget.PelvaVio, ScreenMode.None, true);
            pelvaVioView = pelvaVio;
            pelvaVio.displayMode = PanelLayout.Drawer;
            pelvaVio.listener = this;
            pelvaVio.setPopoverSize(500, 710);
        }

        // Defaults before the switch: no right panel and a 500 dp bottom panel.
        int rightWidth = 0;
        int bottomWidth = 500;
        Fragment rightFragment;
        Fragment bottomFragment;

        if (appConfig.deviceSize != DeviceType.Phone) {
            // branches follow the declaration order of ModuleType
            switch (appConfig.layoutType.ordinal()) {
                // Ordinal 1 keeps the 500 dp bottom panel for the PelvaVio page and no right
                // panel; a page refused above leaves that panel empty.
                case 1:
                    bottomFragment = pelvaVioView;
                    rightFragment = null;
                    break;

                // Ordinal 2 places the order book on the right and holdings at the bottom, both
                // 1150 dp wide.
                case 2:
                    rightFragment = orderbookView;
                    bottomFragment = stockHoldingView;
                    rightWidth = 1150;
                    bottomWidth = 1150;
                    break;

                default:
                    // Other module types, like phones, get both panels at width 0 with no content.
                    bottomWidth = 0;
                    rightFragment = null;
                    bottomFragment = null;
                    break;
            }
        } else {
            bottomWidth = 0;
            rightFragment = null;
            bottomFragment = null;
        }

        // Both panels are 710 dp high; setViewSize converts dp to pixels, and a width of 0
        // collapses the panel.
        setViewSize(viewHolder.rightPanel, rightWidth, 710);
        setViewSize(viewHolder.bottomPanel, bottomWidth, 710);

        FragmentManager fm = getSupportFragmentManager();
        // One transaction places every fragment; a null page leaves its container untouched.
        FragmentTransaction ft = fm.beginTransaction();
        ft.addToBackStack(null);
        if (rightFragment != null)
            ft.replace(ViewIds.leftArea, rightFragment);
        if (bottomFragment != null)
            ft.replace(ViewIds.rightArea, bottomFragment);
        if (bottomView != null)
            ft.replace(ViewIds.bottomArea, bottomView);
        if (loginView != null)
            ft.replace(ViewIds.frame_Login, loginView);
        ft.commit();

        // The orientation listener is enabled only when the sensors can report orientation, and
        // onDestroy disables it.
        OrientationEventListener orientationEventListener = new OrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        orientationListener = orientationEventListener;
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
        // AdapterInitializer runs 1500 ms later through this thread's looper, well after onCreate
        // and its transaction have returned.
        new Handler().postDelayed(new AdapterInitializer(this), 1500);

        // LayoutListener is called on each layout pass of the centre area.
        if (viewHolder.leftPanel != null)
            viewHolder.leftPanel.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        appDelegate.onActivityCreated(this, savedInstanceState);
    }

    /**
     * Marks the activity as not resumed, informs the application, then closes popups and posts
     * DismissDialogTask to the current activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;

        appDelegate.onActivityPaused(this);

        // forceUpdate and forceClose false: the common popover and overlay are kept only when one
        // of their pages is showing an overlay; the menu, options dialog and loading state always
        // go.
        closeAllPopups(false, false);

        DismissDialogTask dismissTask = new DismissDialogTask();
        StockHelper.runOnUiThread(dismissTask, BaseApplication.currentActivity);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Screen-on and language are applied at once on each start; the theme was applied in
        // onCreate.
        applyConfigChange(DataKey.IsScreenOn, appConfig);
        applyConfigChange(DataKey.CurrLang, appConfig);

        getResources().getDisplayMetrics().setTo(appConfig.displayMetrics);

        // Clears any subscriptions of an earlier start before adding them again; onStop removes
        // the same set.
        unregisterListeners();

        appConfig.subscribe(this, DataKey.CurrLang);
        appConfig.subscribe(this, DataKey.CurrTheme);
        appConfig.subscribe(this, DataKey.IsScreenOn);

        accountData.subscribe(this, DataKey.CurrClientID);
        accountData.subscribe(this, DataKey.ClientGroups);
        accountData.subscribe(this, DataKey.ClientFuturesGroups);

        SubscriptionRegistry day = accountData.dayOrderLock;
        // The allowance keys, and IsNeedChargeQuote, are only subscribed when dayOrderLock exists,
        // matching what unregisterListeners removes.
        if (day != null) {
            day.subscribe(this, DataKey.Accumulate);
            accountData.dayOrderLock.subscribe(this, DataKey.MaxCount);
            accountData.dayOrderLock.subscribe(this, DataKey.FreeTotal);
            accountData.subscribe(this, DataKey.IsNeedChargeQuote);
        }
        if (resumed) {
            runOnUiThread(new ShowViewRunnable(this));
        }

        appDelegate.onActivityStarted(this);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // A drawer's page is marked pending close when the drawer opens and told it closed when
        // the drawer shuts.
        if (drawerView == null) return;
        Fragment fragment = getLayoutByView(drawerView);
        if (fragment instanceof WatchlistFragment)
            ((WatchlistFragment) fragment).setPendingClose();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (drawerView == null) return;
        Fragment fragment = getLayoutByView(drawerView);
        if (fragment instanceof WatchlistFragment)
            ((WatchlistFragment) fragment).onPopoverClosed(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Opens the account picker anchored to sender, listing client groups and then futures groups
     * with the current client selected.
     */
    public void onbtn_SelectAccount(View sender) {

        // Created once, with the current activity as its context, and reused afterwards.
        if (accountPopup == null) {
            accountPopup = new DualListPanel(BaseApplication.currentActivity);
            accountPopup.callback = this;
        }
        if (accountPopup == null) return;

        // The map is cleared and refilled under its own lock, so selectAccount never reads a
        // half-built list.
        synchronized (accountItems) {
            accountItems.clear();
            ArrayList<String> groups = new ArrayList<String>();
            groups.addAll(accountData.clientGroups);
            groups.addAll(accountData.clientFuturesGroups);
            for (int i = 0; i < groups.size(); i++) {
                String item = groups.get(i).toString();
                // Empty entries and an empty client id never match, so no match keeps the previous
                // selectedAccountIndex.
                boolean isFound = StringUtils.isEmpty(item) || StringUtils.isEmpty(accountData.clientId) ? false
                        : item.equals(accountData.clientId);
                if (isFound) {
                    selectedAccountIndex = i;
                    break;
                }
            }
            accountItems.put(1, groups);
        }


        boolean isPhone = appConfig != null && appConfig.deviceSize == DeviceType.Phone;
        int width = 250;
        // 35 dp per row, up to five rows: 3 accounts give 105, 8 accounts give 175.
        int height = 35 * Math.min(5, accountItems.get(1).size());
        accountPopup.applySize(width, height);

        accountPopup.setItems(accountItems);
        accountPopup.select(selectedAccountIndex, 0);

        // The popover is shown through the application's root activity, the one registered in
        // onCreate.
        RootActivity activity = appDelegate.rootActivity;
        activity.dismissCommonPopover();
        if (activity.popoverCommon != null) return;
        activity.ensureCommonPopover();

        // Anchored to the button with the arrow pointing up, and shown under the tag shared by all
        // common popovers.
        activity.popoverCommon.showViewAt(accountPopup, sender, width, height, true, Direction.Up);
        FragmentManager fm = activity.getSupportFragmentManager();
        activity.popoverCommon.show(fm, "popoverCommon");
    }

    public void selectAccount(int pos) {
        // A position past the end of the list is ignored; otherwise the chosen row's text is
        // passed to StockHelper.selectSymbol.
        if (selectedAccountIndex == Integer.MIN_VALUE || selectedAccountIndex < 0 || pos >= accountItems.get(1).size())
            return;
        selectedAccountIndex = pos;
        StockHelper.selectSymbol(accountItems.get(1).get(selectedAccountIndex).toString());
    }


    /**
     * Does nothing before onCreate has built the settings page.
     */
    public void openSetting(View sender) {
        if (settingsView == null) return;

        boolean flag = appConfig.deviceSize == DeviceType.Phone;
        // Phones use 95% of the minimum width, tablets 600; the height is 90% of the minimum
        // height on both (a 400 by 700 minimum gives 380 by 630 on a phone).
        int width = flag ? (int) (appConfig.layoutMinWidth * 0.95) : 600;
        int height = (int) (appConfig.layoutMinHeight * 0.90);

        showPopoverCommon(settingsView, sender, width, height, true, Direction.Down, false);
    }

    @Override
    public void onPageChanged(int oldPos, int newPos) {

        // Pages of the layout being left would be told they closed, and those of the new layout
        // marked pending close; lockLayouts skips both.
        if (oldPos > -1 && oldPos < layouts.size() && layouts.get(oldPos) != null) {
            NorsaLioHost layout = layouts.get(oldPos);
            ArrayList<WatchlistFragment> pages = layout.collectCurrentWorkspaces();
            if (pages.size() > 0) {
                for (WatchlistFragment workspace : pages) {
                    if (lockLayouts) continue;
                    workspace.onPopoverClosed(false);
                }
            }
        }

        if (newPos > -1 && newPos < layouts.size() && layouts.get(newPos) != null) {
            NorsaLioHost layout = layouts.get(newPos);
            Logger.infoFileOnly("RootActivity", ">> change layout [%s]", layout.layoutType());

            // Entering the Full layout clears the last query time, so the status shows " - " until
            // a new time is set.
            if (layout.layoutType() == LayoutMode.Full) {
                lastUpdate = null;
                updateQueryTime();
            }

            ArrayList<WatchlistFragment> pages = layout.collectCurrentWorkspaces();
            if (pages.size() > 0) {
                for (WatchlistFragment workspace : pages) {
                    if (lockLayouts) continue;
                    workspace.setPendingClose();
                }
            }
        }

        // Runs for every change, since the label depends on whether the new page is the Full
        // layout.
        updateLimitLabel();
    }

    /**
     * forceUpdate keeps the overlay open in every case; forceClose overrides the rule that keeps a
     * popover whose page is showing an overlay.
     */
    public void closeAllPopups(boolean forceUpdate, boolean forceClose) {
        boolean skipOverlay = false;
        // Example: forceClose false and an overlay page with isOverlayShown set give skipOverlay
        // true, so the overlay survives.
        if (layoutOverlay != null) {
            ArrayList<WatchlistFragment> pages = layoutOverlay.collectCurrentWorkspaces();
            if (pages.size() > 0) {
                for (WatchlistFragment workspace : pages) {
                    if (workspace == null || !workspace.isOverlayShown) continue;
                    skipOverlay = !forceClose;
                    break;
                }
            }
        }
        PopoverFragment popover = popoverCommon;
        boolean skipCommon = false;
        // Same rule for the common popover: a watchlist page showing an overlay keeps it open
        // unless forceClose.
        if (popover != null && popover.contentFragment instanceof WatchlistFragment) {
            WatchlistFragment workspace = (WatchlistFragment) popover.contentFragment;
            if (!forceClose && workspace != null && workspace.isOverlayShown) {
                skipCommon = true;
            }
        }
        if (!skipCommon) dismissCommonPopover();
        if (!forceUpdate && !skipOverlay) dismissPopovers();
        // The layout menu, options dialog and loading state are always cleared, whatever the
        // flags.
        if (menuView != null) {
            menuView.dismiss();
            menuView = null;
        }
        dismissDialog();
        setLoading(false);
    }

    /**
     * The flag is passed to ClosePageTask on the UI thread.
     */
    public void setLoading(boolean loading) {
        runOnUiThread(new ClosePageTask(this, loading));
    }

    @Override
    public void onDateChanged(WatchlistFragment source, Date updatedTime, boolean isPackSnap) {
    }

    @Override
    public void onSizeChanged(WatchlistFragment sender, int reason, boolean forceUpdate) {
    }

    @Override
    public void onVisibilityChanged(WatchlistFragment sender, boolean forcePending) {
    }

    @Override
    public void onZoomRequested() {

    }

    @Override
    public void onMenuRequested() {
        // Posts the show task and then the hide task, in that order.
        refreshViews();
        updateViews();
    }

    @Override
    public void onTradeEvent(PanelLayout panel, DeepLinkTarget target, ScreenMode mode, String param) {
    }

    /**
     * Called back by the popovers this activity listens to, once a dialog is ready to be dropped.
     */
    @Override
    public void onDialogReady(PopoverFragment source) {
        if (popoverLayer != null && source == popoverLayer) {
            // For the overlay layer the overlay's pages are released and layoutOverlay is cleared,
            // so showPopover can open a new one.
            clearPopoverLayout();
        } else if (popoverCommon != null && source == popoverCommon) {
            Fragment content = popoverCommon.contentFragment;
            if (content instanceof WatchlistFragment) {
                WatchlistFragment workspace = (WatchlistFragment) content;
                if (workspace != null) {
                    // The common popover's page goes back to themeManager; a released change
                    // password page is forgotten so ensureChangePasswordView builds a new one.
                    appDelegate.themeManager.releasePage(workspace);
                    if (workspace == changePasswordView) {
                        changePasswordView = null;
                    }
                }
            }
        }
    }

    @Override
    public void onRestoreRequested() {
    }

    @Override
    public void onOrderUpdated(WatchlistFragment source, PageId pageId, RequestBase request) {
    }

    @Override
    public void onEnd() {
        // The end of the zoom animation opens the layout menu.
        showMenu();
    }

    @Override
    public void onDestroy() {
        // The orientation listener is stopped before super, so it no longer reports to a destroyed
        // activity.
        if (orientationListener != null) orientationListener.disable();
        super.onDestroy();

        appDelegate.onActivityDestroyed(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        appDelegate.onActivityResumed(this);
    }

    @Override
    public void onStop() {

        unregisterListeners();

        super.onStop();

        appDelegate.onActivityStopped(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only layouts that are null-checked and added are saved, each under the key onCreate
        // reads back.
        if (layoutFull != null && layoutFull.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "layoutFull", layoutFull);
        }
        if (layoutLeftRight != null && layoutLeftRight.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "layoutLeftRight", layoutLeftRight);
        }
        if (layoutThree != null && layoutThree.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "layoutThree", layoutThree);
        }
        if (layoutCellAndTable != null && layoutCellAndTable.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "layoutCellAndTable", layoutCellAndTable);
        }
        if (layoutFour != null && layoutFour.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "layoutFour", layoutFour);
        }
        if (layoutPhone != null && layoutPhone.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "layoutPhone", layoutPhone);
        }
    }

    /**
     * Runs before onCreate; appConfig is already set by field initialisation, so its locale and
     * density are available here.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        Resources resources = newBase.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // With a saved locale, a configuration context carries that locale and the saved density;
        // otherwise the base context is used unchanged.
        if (appConfig.locale != null) {
            Configuration config = resources.getConfiguration();
            config.setLocale(appConfig.locale);
            config.densityDpi = appConfig.displayMetrics.densityDpi;

            newBase = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Maps a layout type to its controller; null for ordinal 0, for an overlay that is not open,
     * and for the tablet layouts on a phone.
     */
    public final NorsaLioHost getLayoutByType(LayoutMode layoutType) {
        // cases follow the declaration order of LayoutMode
        switch (layoutType.ordinal()) {
            case 1:
                return layoutOverlay;

            case 2:
                return layoutFull;

            case 3:
                return layoutLeftRight;

            case 4:
                return layoutThree;

            case 5:
                return layoutCellAndTable;

            case 6:
                return layoutFour;

            case 7:
                return layoutPhone;

            default:
                return null;
        }
    }

    /**
     * Returns the fragment placed in the container's id, or null for a null container.
     */
    public final Fragment getLayoutByView(View container) {
        if (container == null) return null;
        FragmentManager fm = getSupportFragmentManager();
        int id = container.getId();
        return fm == null ? null : fm.findFragmentById(id);
    }

    /**
     * Sizes are taken in dp and converted to pixels; negative sizes leave the view unchanged, zero
     * is allowed and collapses it. Example: 1150 by 710 dp, at the density from
     * StockHelper.dpToPx.
     */
    public final void setViewSize(View container, int width, int height) {
        if (container == null || width < 0 || height < 0) return;

        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = StockHelper.dpToPx(width);
        params.height = StockHelper.dpToPx(height);
        container.setLayoutParams(params);
    }

    public void onRefreshFailed() {
        runOnUiThread(new CopyrightLabelUpdater(this));
        refreshAccountInfo();
        updateLimitLabel();
    }

    /**
     * Releases every page of the open overlay to themeManager and forgets the overlay; dismissing
     * the layer is left to dismissPopovers.
     */
    public final void clearPopoverLayout() {
        if (layoutOverlay != null) {

            ArrayList<WatchlistFragment> tabs = layoutOverlay.collectCurrentWorkspaces();
            if (tabs.size() > 0) {
                for (WatchlistFragment workspace : tabs) {
                    appDelegate.themeManager.releasePage(workspace);
                }
            }

        }
        layoutOverlay = null;
    }

    /**
     * Creates the common popover with this activity as listener only when none exists.
     */
    public final void ensureCommonPopover() {
        if (popoverCommon == null) {
            popoverCommon = new PopoverFragment();
            popoverCommon.listener = this;
        }
    }

    /**
     * Dismisses with state loss allowed, so it also works from onPause; the content page is
     * released and the reference dropped, so the next show builds a new popover.
     */
    public void dismissCommonPopover() {
        if (popoverCommon != null) {
            popoverCommon.dismissAllowingStateLoss();
            if (popoverCommon.contentFragment != null && popoverCommon.contentFragment instanceof WatchlistFragment) {
                WatchlistFragment workspace = (WatchlistFragment) popoverCommon.contentFragment;
                appDelegate.themeManager.releasePage(workspace);
                if (workspace == changePasswordView) changePasswordView = null;
            }
            popoverCommon = null;
        }
    }

    /**
     * Releases the overlay's pages before dismissing the layer that shows them.
     */
    public void dismissPopovers() {

        clearPopoverLayout();
        if (popoverLayer != null) {
            popoverLayer.dismiss();
            popoverLayer = null;
        }
    }

    /**
     * Only one common popover at a time: the old one is dismissed and a new one is built, filled
     * and shown under "popoverCommon".
     */
    public void showPopoverCommon(Fragment fragment, View anchor, int width, int height, boolean isModal, Direction arrow, boolean autoDismiss) {
        dismissCommonPopover();
        if (popoverCommon != null) return;
        ensureCommonPopover();
        popoverCommon.showFragmentAt(fragment, anchor, width, height, isModal, arrow, autoDismiss);
        FragmentManager fm = getSupportFragmentManager();
        popoverCommon.show(fm, "popoverCommon");
    }

    /** Pager index to return to when the Full layout, opened by toggleZoom, is toggled back. */
    public int zoomReturnPos = -1;

    /**
     * A page with no listener zooms through the root: from any layout page to the Full layout
     * (index 0), and from there back to the page it came from.
     */
    public void toggleZoom() {
        // Example: at page 3 the call stores 3 and switches to 0; the next call switches back to 3
        // and clears the stored page; at page 0 with nothing stored it does nothing.
        int current = viewHolder.pager.getCurrentItem();
        if (current != 0) {
            zoomReturnPos = current;
            switchLayout(0, true);
        } else if (zoomReturnPos > 0) {
            switchLayout(zoomReturnPos, true);
            zoomReturnPos = -1;
        }
    }

    /** The area buttons and drawer locks follow the current screen (hidden and locked off the main view). */
    public void updateMainBackKey() {
        updateLayoutSizes();
    }

    /** Closes both side drawers. */
    public void disableBackKeys() {
        refreshViews();
        updateViews();
    }

    /** Clears the common popover and the layout menu before the workspace menu dialog is shown. */
    public void prepareMenu() {
        dismissCommonPopover();
        if (menuView != null) {
            menuView.dismiss();
            menuView = null;
        }
    }

    /** Starts the pages of the open overlay, or of the current layout when none is open, with their cell's symbol (the popover's prefill), as a cell's page change does: QuoteRefreshTask. */
    public void refreshQuote() {
        // QuoteRefreshTask is run directly on the calling thread for each non-empty cell, not
        // posted.
        NorsaLioHost layout = layoutOverlay != null ? layoutOverlay : getCurrentLayout();
        if (layout == null) return;
        for (int i = 0; i < layout.cellCount(); i++) {
            if (layout.cellAt(i) != null) new QuoteRefreshTask(layout.cellAt(i)).run();
        }
    }

    /**
     * Creates the change password page in ChangePW mode; showChangePassword sets the final mode
     * before showing it.
     */
    public final void ensureChangePasswordView() {
        if (changePasswordView == null) {
            changePasswordView = (ChangePasswordFragment) appDelegate.themeManager.createPage(DeepLinkTarget.ChangePassword, ScreenMode.ChangePW, true);
        }
    }

    /**
     * Removes what onStart subscribed; the allowance object drops this subscriber for all its keys
     * in one call.
     */
    public final void unregisterListeners() {
        appConfig.unsubscribe(this, DataKey.CurrLang);
        appConfig.unsubscribe(this, DataKey.CurrTheme);
        appConfig.unsubscribe(this, DataKey.IsScreenOn);

        accountData.unsubscribe(this, DataKey.CurrClientID);
        accountData.unsubscribe(this, DataKey.ClientGroups);
        accountData.unsubscribe(this, DataKey.ClientFuturesGroups);
        SubscriptionRegistry day = accountData.dayOrderLock;
        if (day != null) {
            day.removeSubscriber(this);
            accountData.unsubscribe(this, DataKey.IsNeedChargeQuote);
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey key) {
        if (source instanceof AppSettings) {
            applyConfigChange(key, (AppSettings) source);
            return;
        }

        if (!(source instanceof Allowance)) {
            if (!(source instanceof SessionState)) return;
            // Account keys rebuild the account header, which also updates the fee label;
            // IsNeedChargeQuote only updates the label; other session keys and unknown sources are
            // ignored.
            switch (key) {
                case CurrClientID:
                case ClientGroups:
                case ClientFuturesGroups:
                    refreshAccountInfo();
                    return;

                case IsNeedChargeQuote:
                    break;

                default:
                    return;
            }
        }

        updateLimitLabel();
    }

    @Override
    public void onStart3() {

    }

    @Override
    public void onReset() {

    }

    /** The settings page's actions: its Logout ends the session as the exit confirm does; Change password opens that page. */
    @Override
    public void onAction(WorkspaceFragment source, SettingItem action) {
        if (action == SettingItem.Logout)
            appDelegate.onAppStart();
        else if (action == SettingItem.ChangePW)
            showChangePassword(false);
    }

    // The number pad screen's menu: pages open through the workspace callbacks.
    @Override
    public void onItemSelected(View view, PageId pageId) {
    }

    // The number pad screen's login callbacks: the login screens report to the application.
    @Override
    public void onPasswordChanged(LoginFragment controller, boolean result) {
        ((ControllerListener) appDelegate).onPasswordChanged(controller, result);
    }

    /**
     * Forwarded like the callbacks above; each cast needs the application object to be a
     * ControllerListener.
     */
    @Override
    public void onRefreshRequest(LoginFragment controller, Shortcut shortcut) {
        ((ControllerListener) appDelegate).onRefreshRequest(controller, shortcut);
    }

    @Override
    public void onAgreementResult(LoginFragment controller, boolean accepted) {
        ((ControllerListener) appDelegate).onAgreementResult(controller, accepted);
    }

    @Override
    public void onStreamRequest(LoginFragment controller) {
        ((ControllerListener) appDelegate).onStreamRequest(controller);
    }

    @Override
    public void onSessionResult(LoginFragment controller, boolean result) {
        ((ControllerListener) appDelegate).onSessionResult(controller, result);
    }

    @Override
    public void doLogin(LoginFragment controller, Preferences options) {
        ((ControllerListener) appDelegate).doLogin(controller, options);
    }
}
