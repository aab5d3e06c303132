/*
 * Shows a two-pane settings screen: a left menu of settings actions with four connection-status
 * rows below it, and a right panel that hosts the child page for the chosen action. onCreate
 * builds the two static menu lists from permissions and region, onCreateView binds the views,
 * onActivityCreated wires the list adapter over visibleLabels, and onResume selects the first item
 * and then narrows visibleItems to the list for the current screen. selectItem swaps child pages,
 * keeps the checked row and header in step, and posts view work through StockHelper.runOnUiThread;
 * child pages report back through onAction. Language and theme changes re-apply texts and colors,
 * and the status subscriptions drive the icons through updateStatusIcon.
 */
package app.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.language.Language;
import app.config.loader.MessageDialogs;
import app.base.SubscriptionRegistry;
import app.field.AppScreen;
import app.field.CardTier;
import app.field.ConnectionState;
import app.field.DataKey;
import app.field.DeviceType;
import app.field.ModuleType;
import app.format.StockHelper;
import app.config.SessionState;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.ActionListener;
import app.ui.bottombar.MenuAction;
import app.ui.bottombar.SettingItem;
import app.ui.bottombar.WorkspaceFragment;
import app.norsalio.WorkspaceController;

import java.util.ArrayList;

public class SettingsFragment extends WorkspaceFragment implements ActionListener {

    /** The workspace controller the root activity hands over (hides WorkspaceFragment.manager, a UrlBuilder). */
    public WorkspaceController manager;

    /**
     * Menu for the main screen, rebuilt by onCreate; being static it is shared by every instance,
     * so the latest onCreate's permission and region checks decide its content for all of them.
     */
    public static ArrayList<MenuAction> mainMenuItems = new ArrayList<>();
    /**
     * Menu used on any other screen; unlike mainMenuItems it never gets Logout, OrderType, either
     * user info item, GalraTix, TradeFuncEx or Disclaimer.
     */
    public static ArrayList<MenuAction> altMenuItems = new ArrayList<>();

    public ArrayAdapter menuAdapter;
    /**
     * Actions currently in the menu; row i of menuList shows visibleItems[i], which scrollToItem
     * relies on when it finds a row with indexOf.
     */
    public ArrayList<MenuAction> visibleItems = new ArrayList<>();
    /**
     * Row texts kept parallel to visibleItems; the adapter is handed this very list, so
     * rebuildLabels refills it in place instead of assigning a new one.
     */
    public ArrayList<String> visibleLabels = new ArrayList<>();

    /**
     * Action whose row is checked; selectItem records TradeUserInfo here instead of AccountID or
     * PINPeriod.
     */
    public MenuAction selectedItem = MenuAction.None;

    /**
     * Receives the button press of the logout confirmation that selectItem raises.
     */
    public DialogInterface.OnClickListener logoutListener = new LogoutDialogListener(this);
    /**
     * Child page currently in the right panel; selectItem replaces it, or puts the old one back
     * when an action builds no page.
     */
    public androidx.fragment.app.Fragment currentFragment = null;
    /**
     * Assigned in onActivityCreated; until then selectItem builds a page but returns before wiring
     * or showing it.
     */
    public androidx.fragment.app.FragmentManager childFragments;

    public RelativeLayout settingsContainer;
    public View headingBar;
    public View endingBar;

    //Left Menu
    public RelativeLayout menuContainer;
    public RelativeLayout menuHeaderContainer;
    public TextView menuHeaderText;
    public ListView menuList;

    public RelativeLayout cCOGOnlineContainer;
    public TextView cCOGOnlineText;
    public ImageView cCOGOnlineIcon;

    public RelativeLayout tradeOnlineContainer;
    public TextView tradeOnlineText;
    public ImageView tradeOnlineIcon;

    public RelativeLayout g2ffOnlineContainer;
    public TextView g2ffOnlineText;
    public ImageView g2ffOnlineIcon;

    public RelativeLayout infoOnlineContainer;
    public TextView infoOnlineText;
    public ImageView infoOnlineIcon;

    //Right Content Panel Header
    public RelativeLayout detailsContainer;
    public TextView contentHeaderText;

    //Right Content Panel
    public FrameLayout contentContainer;


    /**
     * Re-applies every fixed caption from its string resource, recomputes the menu labels, then
     * refreshes the adapter on the UI thread so the rows show the new texts; the language argument
     * itself isn't read.
     */
    @Override
    public void onStatusUpdated(Language language) {
        if (cCOGOnlineText != null) cCOGOnlineText.setText(StringRes.LBL_ONLINE_CCOG);
        if (tradeOnlineText != null) tradeOnlineText.setText(StringRes.LBL_TRADE_ONLINE);
        if (g2ffOnlineText != null) g2ffOnlineText.setText(StringRes.LBL_ONLINE_FUTURE);
        if (infoOnlineText != null) infoOnlineText.setText(StringRes.LBL_INFO_ONLINE);
        if (menuHeaderText != null) menuHeaderText.setText(StringRes.TT_SETTINGS);
        // The header shows the selected action's label; for None, labelFor yields an empty string.
        if (contentHeaderText != null) contentHeaderText.setText(labelFor(selectedItem));
        rebuildLabels();
        StockHelper.runOnUiThread(new AdapterRefreshTask(this), activity);
    }

    /**
     * Clears and refills visibleLabels under a lock on that list, so the adapter keeps the same
     * reference; an action without a label gets an empty string, keeping both lists the same
     * length.
     */
    public final void rebuildLabels() {

        synchronized (visibleLabels) {

            visibleLabels.clear();

            ArrayList<String> labels = new ArrayList<>();
            for (MenuAction action : visibleItems) {
                labels.add(labelFor(action));
            }
            visibleLabels.addAll(labels);
        }
    }

    /**
     * Re-colors the status rows, headers, bars and panels from the current theme, restyles the
     * list rows through a posted task, and redraws the four status icons from the session store.
     */
    @Override
    public void onPrefsUpdated(CardTier layout) {

        if (cCOGOnlineText != null) {
            cCOGOnlineText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_LIST_ITEM));
            cCOGOnlineText.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_LIST_ITEM));
        }

        if (tradeOnlineText != null) {
            tradeOnlineText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_LIST_ITEM));
            tradeOnlineText.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_LIST_ITEM));
        }

        if (g2ffOnlineText != null) {
            g2ffOnlineText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_LIST_ITEM));
            g2ffOnlineText.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_LIST_ITEM));
        }

        if (infoOnlineText != null) {
            infoOnlineText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_LIST_ITEM));
            infoOnlineText.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_LIST_ITEM));
        }

        if (menuHeaderText != null) {
            menuHeaderText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_TITLE));
            menuHeaderContainer.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_TITLE));
        }

        if (contentHeaderText != null) {
            contentHeaderText.setTextColor(StockHelper.getThemeColor(ThemeKey.FGCOLOR_SETTING_CONTENT));
            contentHeaderText.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_CONTENT));
            contentHeaderText.invalidate();
        }

        if (settingsContainer != null) settingsContainer.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_VIEW_SETTING));
        if (headingBar != null) headingBar.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_HEAD_END_BAR));
        if (endingBar != null) endingBar.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_HEAD_END_BAR));
        if (detailsContainer != null) detailsContainer.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_LIST_ITEM_HIGHLIGHT));
        if (contentContainer != null) contentContainer.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_SETTING_CONTENT));

        // List rows are restyled in a posted task rather than here.
        StockHelper.runOnUiThread(new ListStyleRunnable(this), activity);

        updateStatusIcon(DataKey.CCOGInfoConnStatus, store);
        updateStatusIcon(DataKey.TradeConnStatus, store);
        updateStatusIcon(DataKey.G2FFConnStatus, store);
        updateStatusIcon(DataKey.InfoConnStatus, store);
    }


    /**
     * Opens the child page for an action: the old page is set aside, a new fragment is built, the
     * old page's listener is detached, the new page reports back here, the highlight moves and the
     * header and content are posted to the UI thread. Does nothing while the menu or its labels
     * are empty, e.g. selectFirstItem on an empty menu passes None.
     */
    public final void selectItem(MenuAction action) {

        // sub-pages of the trade user info keep that item selected in the menu
        MenuAction nextSelectedItem = null;

        if (visibleItems.size()  == 0) return;
        if (visibleLabels.size()  == 0) return;

        // Remembers the old page, so its listener can be detached once a new page replaces it
        // and it can no longer send menu actions back here.
        WorkspaceFragment previousPage = null;
        if (currentFragment != null) {
            if (currentFragment instanceof WorkspaceFragment) {
                previousPage = (WorkspaceFragment)currentFragment;
                currentFragment = null;
            }
        }

        // Help, Logout and any action without a case build no page, leaving currentFragment null.
        switch (action) {

            case Languages: currentFragment = new LanguageSettingFragment(); break;
            case Theme: currentFragment = new ThemeSettingFragment(); break;
            case OrderType: currentFragment = new OrderTypeFragment(); break;
            case TradeUserInfo: currentFragment = new UserInfoSettingsFragment(); break;
            case UserInfo: currentFragment = new UserInfoFragment(); break;
            case AccountID: currentFragment = new AccountSelectFragment(); nextSelectedItem = MenuAction.TradeUserInfo; break;
            case DemoMode: currentFragment = new DemoModeFragment(); break;
            case ClearCache: currentFragment = new ClearCacheFragment(); break;
            // Help keeps the current page and highlight, re-checks the current row, and passes the
            // request to this fragment's own listener.
            case Help: scrollToItem(selectedItem); if (listener != null) listener.onAction(this,SettingItem.Help); break;
            // Logout only asks for confirmation; logoutListener does the rest. No page is built
            // here, so the old page is kept and the method returns after the switch.
            case Logout: MessageDialogs.showOkCancel("",StockHelper.getResString(StringRes.MSG_LOGOUT_CONFIRM), logoutListener);
                scrollToItem(selectedItem); break;
            case SystemInfo: currentFragment = new SystemInfoFragment(); break;
            case PINPeriod: currentFragment = new PeriodSettingFragment(); nextSelectedItem = MenuAction.TradeUserInfo; break;
            case TradeFuncEx: currentFragment = new GenericSettingFragment(); break;
            case GalraTix: currentFragment = new GalraTixFragment(); break;
            case Disclaimer: currentFragment = new DisclaimerFragment(); break;
        }

        // With no new page the set-aside page is restored untouched; e.g. after Logout the old
        // page stays shown and still reports to this fragment.
        if (currentFragment == null) { currentFragment = previousPage; return; }
        // Detaching the replaced page stops it from calling onAction here.
        if (previousPage != null) previousPage.listener = null;

        // Before onActivityCreated assigns childFragments, the new page is kept in currentFragment
        // but not wired or shown.
        if (childFragments == null || currentFragment == null) return;

        if (currentFragment instanceof  WorkspaceFragment)
            ((WorkspaceFragment)currentFragment).listener = this;

        // While selectedItem is Logout the highlight stays where it is.
        if (!selectedItem.equals(MenuAction.Logout)) {
            // Example: action PINPeriod sets selectedItem to TradeUserInfo, so the user-info row
            // stays checked while the PIN page is shown.
            selectedItem = nextSelectedItem != null ? nextSelectedItem: action;
            scrollToItem(selectedItem);
        }

        // The header uses the same mapping; labelFor(AccountID) would be empty, so the AccountID
        // page shows the user-info label instead.
        String lbl = labelFor(nextSelectedItem != null ? nextSelectedItem : action);
        StockHelper.runOnUiThread(new ShowContentTask(this, lbl), activity);
    }



    /**
     * Sets the status rows' visibility and picks the menu list for the current screen. Off the
     * main screen every row is hidden and altMenuItems is used; on it the first three rows follow
     * canTrade, hasTradeFeature and hasDemo, and the info row is always shown.
     */
    public void updateMenuVisibility() {

        RelativeLayout container = null;
        // Each row starts from the screen check alone and, on the main screen, is then narrowed by
        // one permission; the same two steps repeat for the next rows.
        int visibility = account.screen == AppScreen.MainView ? View.VISIBLE : View.GONE;

        if (account.screen == AppScreen.MainView)
            visibility = settings.permissions.canTrade()
                ? View.VISIBLE : View.GONE;

        container = cCOGOnlineContainer;
        if (container != null) container.setVisibility(visibility);

        visibility = account.screen == AppScreen.MainView ?
                View.VISIBLE : View.GONE;

        if (account.screen == AppScreen.MainView)
            visibility = settings.permissions.hasTradeFeature()
                ? View.VISIBLE : View.GONE;

        container = tradeOnlineContainer;
        if (container != null) container.setVisibility(visibility);

        visibility = account.screen == AppScreen.MainView ?
                View.VISIBLE : View.GONE;

        if (account.screen == AppScreen.MainView)
            visibility = settings.permissions.hasDemo
                ? View.VISIBLE : View.GONE;

        container = g2ffOnlineContainer;
        if (container != null) container.setVisibility(visibility);

        visibility = account.screen == AppScreen.MainView ?
                View.VISIBLE : View.GONE;

        container = infoOnlineContainer;
        if (container != null) container.setVisibility(visibility);


        // Items are copied into visibleItems rather than aliased, so clearing visibleItems never
        // empties the static lists.
        ArrayList<MenuAction> menuItems = account.screen == AppScreen.MainView ? mainMenuItems : altMenuItems;

        visibleItems.clear();
        if (menuItems != null && menuItems.size() > 0) {
            for (MenuAction action : menuItems) visibleItems.add(action);
        }

        rebuildLabels();

        updateStatusIcon(DataKey.CCOGInfoConnStatus, store);
        updateStatusIcon(DataKey.TradeConnStatus, store);
        updateStatusIcon(DataKey.G2FFConnStatus, store);
        updateStatusIcon(DataKey.InfoConnStatus, store);
    }


    /**
     * Starts the menu with every action except None; updateMenuVisibility in onResume later
     * narrows it to mainMenuItems or altMenuItems.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        visibleItems.clear();
        for (MenuAction action : MenuAction.values()) {

            if (action.equals(MenuAction.None)) continue;

            visibleItems.add(action);
        }

        rebuildLabels();

        // The adapter is handed visibleLabels itself, not a copy; later code refills that list and
        // refreshes the adapter instead of creating a new one.
        menuAdapter = new OptionsAdapter(this, activity, LayoutIds.settings_row_ctrl, ViewIds.textView_SettingsOptions, visibleLabels);

        if (menuList != null) {

            menuList.setAdapter(menuAdapter);
            menuList.setOnItemClickListener(new OptionItemClickListener(this));
        }

        // Needed by selectItem, which returns before showing a page while this is null.
        childFragments = getChildFragmentManager();
    }


    /**
     * Builds both menu lists from permissions and region flags. Example: with isHkRegion set, the
     * trade feature, no GalraTix, no extra functions and a layout other than Info, mainMenuItems
     * is Languages, Theme, OrderType, TradeUserInfo, SystemInfo, Disclaimer, Logout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MenuAction helpAction = MenuAction.Help;
        MenuAction clearLocalAction = MenuAction.ClearCache;
        boolean hasGalraTix = settings.permissions.canGalraTix();

        boolean hasFeature = settings.permissions.hasTradeFeature();

        mainMenuItems.clear();
        mainMenuItems.add(MenuAction.Languages);
        mainMenuItems.add(MenuAction.Theme);

        // In the main menu ClearCache needs the Info layout and canClear; in the alternative menu
        // it needs the trade feature and canClear.
        if (account.layoutType == ModuleType.Info) {
            if (settings.permissions.canClear())
                mainMenuItems.add(clearLocalAction);
        }

        if (hasGalraTix)
            mainMenuItems.add(MenuAction.GalraTix);

        // With the trade feature the menu gets TradeUserInfo, whose row selectItem also keeps
        // checked for AccountID and PINPeriod; without it, the plain UserInfo item.
        if (hasFeature) {
        
            if (isHkRegion) {
                mainMenuItems.add(MenuAction.OrderType);
            }
            
            if (store.extraFunctions.size() > 0) {
                mainMenuItems.add(MenuAction.TradeFuncEx);
            }

            mainMenuItems.add(MenuAction.TradeUserInfo);
        } else {
            mainMenuItems.add(MenuAction.UserInfo);
        }

        mainMenuItems.add(MenuAction.SystemInfo);

        if (isHkRegion)
            mainMenuItems.add(MenuAction.Disclaimer);
        if (isVnRegion)
            mainMenuItems.add(helpAction);

        // Logout is always the last main-menu item.
        mainMenuItems.add(MenuAction.Logout);

        altMenuItems.clear();
        altMenuItems.add(MenuAction.Languages);
        altMenuItems.add(MenuAction.Theme);

        if (hasFeature && settings.permissions.canClear()) {
            altMenuItems.add(clearLocalAction);
        }
        altMenuItems.add(MenuAction.SystemInfo);
        if (isVnRegion)
            altMenuItems.add(helpAction);

        if (isHkRegion) {
            altMenuItems.add(MenuAction.DemoMode);
        }
    }


    /**
     * This and the other lifecycle overrides below without a body of their own only call through
     * to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Order matters: selectFirstItem reads visibleItems before updateMenuVisibility replaces it,
     * so on the first resume the first item comes from the full list set in onActivityCreated, and
     * on later resumes from the list left by the previous narrowing.
     */
    @Override
    public void onResume() {

        super.onResume();

        selectFirstItem();
        updateMenuVisibility();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Subscribes this fragment to the four connection-status keys on the session store;
     * onViewReady removes the same four, so both lists must change together.
     */
    @Override
    public void onResumeData() {
        store.subscribe(this, DataKey.CCOGInfoConnStatus);
        store.subscribe(this, DataKey.TradeConnStatus);
        store.subscribe(this, DataKey.G2FFConnStatus);
        store.subscribe(this, DataKey.InfoConnStatus);
    }

    @Override
    public void onViewReady() {
        store.unsubscribe(this, DataKey.CCOGInfoConnStatus);
        store.unsubscribe(this, DataKey.TradeConnStatus);
        store.unsubscribe(this, DataKey.G2FFConnStatus);
        store.unsubscribe(this, DataKey.InfoConnStatus);
    }

    /**
     * Child pages report items here: AccountID, TradeInfo and PinPeriod open the matching page in
     * this panel through selectItem, and every other item is passed unchanged to this fragment's
     * own listener.
     */
    @Override
    public void onAction(WorkspaceFragment source, SettingItem item) {

        MenuAction action = null;
        switch (item) {

            case AccountID: action = MenuAction.AccountID; break;
            case TradeInfo: action = MenuAction.TradeUserInfo; break;
            case PinPeriod: action = MenuAction.PINPeriod; break;
            default:
                if (listener != null)
                    listener.onAction(this, item);
                break;
        }

        if (action != null) {
           selectItem(action);
        }
    }

    /**
     * Checks the menu row for an action in a posted task; None and actions not in visibleItems are
     * ignored, and an already checked row isn't posted again. Example: visibleItems [Languages,
     * Theme, SystemInfo] and Theme check row 1.
     */
    public final void scrollToItem(MenuAction action) {

        if (action.equals(MenuAction.None)) return;

        int index = visibleItems.indexOf(action);
        if (index > -1) {
            if (!menuList.isItemChecked(index))
                StockHelper.runOnUiThread(new CheckListItemRunnable(this, index), activity);
        }
    }

    /**
     * Integer.MIN_VALUE marks "no label": AccountID, PINPeriod, None and any action without a case
     * yield an empty string without a resource lookup; TradeUserInfo and UserInfo share one label.
     */
    public final String labelFor(MenuAction action) {

        int resourceId = Integer.MIN_VALUE;

        switch (action) {
            case Languages: resourceId = StringRes.LBL_LANGUAGE; break;
            case Theme: resourceId = StringRes.LBL_THEME; break;
            case OrderType: resourceId = StringRes.LBL_ORDER_TYPE; break;
            case TradeUserInfo:
            case UserInfo: resourceId = StringRes.LBL_USER_INFO; break;
            case GalraTix: resourceId = StringRes.LBL_QUOTE_METER; break;
            case DemoMode: resourceId = StringRes.LBL_DEMO_MODE; break;
            case ClearCache: resourceId = StringRes.LBL_CLEAR_CACHE; break;
            case Help: resourceId = StringRes.LBL_HELP; break;
            case Logout: resourceId = StringRes.LBL_LOGOUT; break;
            case SystemInfo: resourceId = StringRes.LBL_SYSTEM_INFO; break;
            case Disclaimer: resourceId = StringRes.LBL_DISCLAIMER; break;
            case TradeFuncEx: resourceId = StringRes.LBL_TRADE_FUNC_EX; break;
        }
        return resourceId == Integer.MIN_VALUE ? "" : StockHelper.getResString(resourceId);
    }


    /**
     * Falls back to None for an empty menu; selectItem then returns at its empty-list check and
     * the current page stays as it is.
     */
    public final void selectFirstItem() {
        selectedItem = visibleItems.size() > 0
                ? visibleItems.get(0)
                : MenuAction.None;
        selectItem(selectedItem);
    }


    /**
     * Maps a status key to its icon and to the matching connection-state field of the session,
     * then hands both to loadStatusIcon; a null session, None or any other key does nothing.
     */
    public final void updateStatusIcon(DataKey dataKey, SessionState sessionState) {

        if (sessionState == null || dataKey == DataKey.None)
            return;

        ImageView iconCtrl = null;
        ConnectionState state = null;

        switch (dataKey) {

            case CCOGInfoConnStatus: iconCtrl = cCOGOnlineIcon; state = sessionState.connStateF; break;
            case TradeConnStatus: iconCtrl = tradeOnlineIcon; state = sessionState.connStateB; break;
            case G2FFConnStatus: iconCtrl = g2ffOnlineIcon; state = sessionState.connStateC; break;
            case InfoConnStatus: iconCtrl = infoOnlineIcon; state = sessionState.connStateD; break;
            default: return;
        }

        loadStatusIcon(iconCtrl, state);
    }


    /**
     * After the superclass handling, a SessionState source redraws the icon for the reported key;
     * other sources change nothing here.
     */
    @Override
    public void onItemClicked(SubscriptionRegistry source, DataKey dataKey) {

        super.onItemClicked(source, dataKey);

        if (source instanceof SessionState) {
            updateStatusIcon(dataKey, (SessionState)source);
        }
    }


    public final void loadStatusIcon(ImageView imageView, ConnectionState state) {
        StockHelper.runOnUiThread(new NetStateIconRunnable(this, imageView, state), activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        boolean isActivity = context instanceof Activity;
    }

    /**
     * Only inflates and binds views; menu contents, adapter and colors come later from
     * onActivityCreated, onResume and onPrefsUpdated, and most other methods check these fields
     * for null before use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.settings_view_ctrl, container, false);

        settingsContainer = view.findViewById(ViewIds.view_SettingsContainer);
        headingBar = view.findViewById(ViewIds.view_HeadingBar);
        endingBar = view.findViewById(ViewIds.view_EndingBar);
        menuContainer = view.findViewById(ViewIds.view_SettingMenuContainer);

        // On phones the menu column is fixed at 185 dp wide, keeping the height from the layout.
        if (account.deviceSize == DeviceType.Phone) {
            menuContainer.setLayoutParams(new RelativeLayout.LayoutParams(StockHelper.dpToPx(185), menuContainer.getLayoutParams().height));
        }
        menuHeaderContainer = view.findViewById(ViewIds.view_SettingMenuHeaderContainer);
        menuHeaderText = view.findViewById(ViewIds.textView_SettingMenuHeader);
        menuList = view.findViewById(ViewIds.listView_SettingMenuContent);

        LinearLayout menuBottomContainer = view.findViewById(ViewIds.view_SettingMenuBottom);

        cCOGOnlineContainer = view.findViewById(ViewIds.container_CCOGOnline);
        tradeOnlineContainer = view.findViewById(ViewIds.container_TradeOnline);
        g2ffOnlineContainer = view.findViewById(ViewIds.container_G2FFOnline);
        infoOnlineContainer = view.findViewById(ViewIds.container_InfoOnline);

        cCOGOnlineText = view.findViewById(ViewIds.textView_CCOGOnline);
        tradeOnlineText = view.findViewById(ViewIds.textView_TradeOnline);
        g2ffOnlineText = view.findViewById(ViewIds.textView_G2FFOnline);
        infoOnlineText = view.findViewById(ViewIds.textView_InfoOnline);

        cCOGOnlineIcon = view.findViewById(ViewIds.img_CCOGOnline);
        tradeOnlineIcon = view.findViewById(ViewIds.img_TradeOnline);
        g2ffOnlineIcon = view.findViewById(ViewIds.img_G2FFOnline);
        infoOnlineIcon = view.findViewById(ViewIds.img_InfoOnline);

        detailsContainer = view.findViewById(ViewIds.view_SettingDetailsContainer);
        contentHeaderText = view.findViewById(ViewIds.textView_SettingContentHeader);
        contentContainer = view.findViewById(ViewIds.view_SettingContentContainer);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }
}
