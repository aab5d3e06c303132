/*
 * Shows a list of brokers and, when one is chosen, that broker's web page inside the same
 * horizontally sliding screen. Selecting a row stores the broker and loads its URL. The back
 * button or certain data updates clear the selection, replace the WebView with a new one and slide
 * back to the list. View changes go through tasks posted with StockHelper.runOnUiThread, which
 * read showingWeb, selectedBroker, webView and the view holder when they run. The subscription to
 * the broker list manager starts in setPendingClose and ends in onPopoverClosed.
 */
package app.pelvavio.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

import app.compat.StringUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.base.SubscriptionRegistry;
import app.brokerlist.BrokerListFragment;
import app.brokerlist.BrokerSelectionListener;
import app.brokerlist.LayoutMode;
import app.common.language.Language;
import app.config.SessionState;
import app.config.loader.BrokerListManager;
import app.field.CardTier;
import app.field.ConnectionState;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.PanelLayout;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model2.Shortcut;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.Locale;

public class PelvaVioFragment extends WatchlistFragment implements BrokerSelectionListener {
    /**
     * Shared with the posted tasks, which read the widget references from it.
     */
    public final BrokerViewHolder viewHolder = new BrokerViewHolder();
    /**
     * Keys passed to the broker list manager when subscribing; the constructor sets them to the
     * modify date and the broker list.
     */
    public final ArrayList<DataKey> displayFields = new ArrayList<>();
    public BrokerListManager tradingData = BrokerListManager.getInstance();
    /**
     * Built once in onActivityCreated and reused if that method runs again, so its listener and
     * settings are applied only at creation.
     */
    public BrokerListFragment brokerListFragment;
    /**
     * Created and destroyed only by the init and destroy tasks; it is null between a destroy and
     * the next init, and whenever no activity was available.
     */
    public WebView webView;
    /**
     * True while the web container is the visible page; the tasks read it to choose the scroll
     * target and which header control to show.
     */
    public boolean showingWeb;
    /**
     * Broker whose page is shown; showBrokerList clears it.
     */
    public Shortcut selectedBroker;

    public PelvaVioFragment() {
        this.brokerListFragment = null;
        this.webView = null;
        this.showingWeb = false;
        this.selectedBroker = null;
        this.mainType = DeepLinkTarget.PelvaVio;
        displayFields.clear();
        displayFields.add(DataKey.ModifyDate);
        displayFields.add(DataKey.BrokerList);
    }

    @Override
    public void setPendingClose() {
        // Runs when the panel opens: it lays out the footers, subscribes to data, refreshes the
        // time, then restores whichever page was showing.
        isPendingClose = true;
        updateLayout();
        tradingData.subscribeAll(this, displayFields);
        updateModifiedTime();
        if (this.showingWeb) {
            // With forceReload false, the page loads again only if the WebView has no original
            // URL, for example after it was recreated.
            showWebPage(false);
        } else {
            showBrokerList();
        }
        CustImageButton refreshButton = viewHolder.getRefreshButton();
        // A page-change notice is sent only while no overlay is shown, the same rule the refresh
        // button follows.
        if (!isOverlayShown) {
            notifyPageChanged(true);
        }
    }

    @Override
    public void onWorkspaceChanged() {
        app.uiNavigator.requestBrokerList(false);
    }

    @Override
    public void onRowMenuOpened(View view) {
        app.uiNavigator.requestBrokerList(false);
    }

    @Override
    public void onPopoverClosed(boolean showList) {
        // The UI refresh depends on skipUpdate, but the subscription is removed in either case.
        if (!skipUpdate) {
            refreshUi();
        }
        isPendingClose = false;
        tradingData.removeSubscriber(this);
        if (showList) {
            showBrokerList();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The listener and the single, non-selectable layout are set only when the list fragment
        // is first built.
        if (this.brokerListFragment == null) {
            BrokerListFragment brokerlistFragment = new BrokerListFragment();
            this.brokerListFragment = brokerlistFragment;
            brokerlistFragment.listener = this;
            this.brokerListFragment.selectable = false;
            this.brokerListFragment.layoutMode = LayoutMode.Single;
        }
        // Place the broker list as a child fragment in its container
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Zero animation ids make the list appear without a transition; replace puts it into the
        // list container inflated in onCreateView.
        transaction.setCustomAnimations(0, 0);
        transaction.addToBackStack(null);
        transaction.replace(ViewIds.view_brokerList, brokerListFragment);
        transaction.commit();
        // Posted in this order so any old WebView is removed before a new one is created and
        // attached.
        StockHelper.runOnUiThread(new WebViewDestroyTask(this), activity);
        StockHelper.runOnUiThread(new WebViewInitTask(this), activity);
    }


    @Override
    public void onLanguageChanged(Language language) {
        // Reapplies the localized texts and reformats the update time for the new language.
        updateTitleWidth();
        setTextResource(viewHolder.getBrokerLabel(), StringRes.LBL_BROKER);
        setTextResource(viewHolder.getBackButton(), StringRes.BTN_BACK);
        updateModifiedTime();
    }


    @Override
    public void onDataReady() {
        if (viewHolder != null) {
            // Both containers take the popover width when the tasks run; the task skips a null
            // container.
            StockHelper.runOnUiThread(new ViewWidthTask(this, viewHolder.getBrokerListContainer()), activity);
            StockHelper.runOnUiThread(new ViewWidthTask(this, viewHolder.getWebContainer()), activity);
        }
    }

    @Override
    public void onThemeChanged(CardTier type) {
        super.onThemeChanged(type);
        setTextColorRes(viewHolder.getBrokerLabel(), ThemeKey.FGCOLOR_TEXT_WS_TITLE);
        setTextColorRes(viewHolder.getModifiedTimeCaption(), ThemeKey.FGCOLOR_TEXT_CAP);
        setTextColorRes(viewHolder.getModifiedTimeValue(), ThemeKey.FGCOLOR_TEXT_VAL);
        setTextColorRes(viewHolder.getModifiedTimeSnapValue(), ThemeKey.FGCOLOR_TEXT_VAL);
        setBackgroundColorRes(viewHolder.getBottomContainer(), ThemeKey.BGCOLOR_VIEW_TITLE);
        setBackgroundColorRes(viewHolder.getBottomSnapContainer(), ThemeKey.BGCOLOR_VIEW_TITLE);
        setBackgroundRes(viewHolder.getBackButton(), ThemeKey.DRAW_BTN_UDRLY);
    }


    @Override
    public View onCreateView(LayoutInflater infalter, ViewGroup viewRoot, Bundle bundle) {
        // Inflated without a parent, so no layout parameters come from the passed container.
        View currentViewRoot = infalter.inflate(LayoutIds.pelvavio_view_ctrl, null, false);
        // Each lookup can return null if the layout lacks that id; later code checks the holder's
        // getters for this.
        viewHolder.setBrokerLabel(currentViewRoot.findViewById(ViewIds.lblCap_Broker));
        currentViewRoot.findViewById(ViewIds.view_MainContainer);
        viewHolder.setBrokerScroll(currentViewRoot.findViewById(ViewIds.scrollView_H));
        viewHolder.setBrokerListContainer(currentViewRoot.findViewById(ViewIds.view_brokerList));
        viewHolder.setWebContainer(currentViewRoot.findViewById(ViewIds.view_Web));
        viewHolder.setBackButton(currentViewRoot.findViewById(ViewIds.btn_Back));
        viewHolder.setRefreshButton(currentViewRoot.findViewById(ViewIds.btn_Refresh));
        viewHolder.setBottomContainer(currentViewRoot.findViewById(ViewIds.container_bottom));
        viewHolder.setModifiedTimeCaption(currentViewRoot.findViewById(ViewIds.lblCap_ModifiedTime));
        viewHolder.setModifiedTimeValue(currentViewRoot.findViewById(ViewIds.lblVal_ModifiedTime));
        viewHolder.setBottomSnapContainer(currentViewRoot.findViewById(ViewIds.container_bottom_snap));
        viewHolder.setModifiedTimeSnapValue(currentViewRoot.findViewById(ViewIds.lblVal_ModifiedTime_snap));
        viewHolder.setFooterSnap(currentViewRoot.findViewById(ViewIds.footer_snap));
        return currentViewRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final void showBrokerList() {
        showingWeb = false;
        selectedBroker = null;
        updateContainer();
        // Recreating the WebView drops the previous page, history and cache, so the next broker
        // page starts in an empty view.
        StockHelper.runOnUiThread(new WebViewDestroyTask(this), activity);
        StockHelper.runOnUiThread(new WebViewInitTask(this), activity);
    }

    public final void updateContainer() {
        // ScrollToTask scrolls to this container's x offset; for example, a web container at x
        // 1080 scrolls to 1080.
        ViewGroup viewGroup = this.showingWeb ? viewHolder.getWebContainer() : viewHolder.getBrokerListContainer();
        StockHelper.runOnUiThread(new ScrollToTask(this, viewGroup), activity);
        StockHelper.runOnUiThread(new ButtonVisibilityTask(this), activity);
    }

    /**
     * Shows a dash when there is no last update time; the snap footer shows caption and value
     * on one line, a space apart.
     */
    public final void updateModifiedTime() {
        String formattedDate;
        if (StringUtils.isNullDate(tradingData.lastUpdate)) {
            formattedDate = "-";
        } else {
            formattedDate = ValueFormat.formatDate(QuoteField.DateWithTimeNoSec, tradingData.lastUpdate);
        }
        String resString = StockHelper.getResString(StringRes.LBL_LAST_UPDATE_DATE);
        setTextNoStyle(viewHolder.getModifiedTimeCaption(), resString);
        setTextNoStyle(viewHolder.getModifiedTimeValue(), formattedDate);
        // Locale.US fixes only the joining format; the caption and date text come in already
        // formatted.
        setTextNoStyle(viewHolder.getModifiedTimeSnapValue(), String.format(Locale.US, "%s %s", resString, formattedDate));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (viewHolder.getBrokerScroll() != null) {
            // Smooth programmatic scrolling is turned on while the scrollEnabled flag is cleared,
            // so page moves come from ScrollToTask.
            viewHolder.getBrokerScroll().setSmoothScrollingEnabled(true);
            viewHolder.getBrokerScroll().scrollEnabled = false;
        }
        if (viewHolder.getBackButton() != null) {
            viewHolder.getBackButton().setOnClickListener(new BackClickListener(this));
        }
        if (viewHolder.getRefreshButton() != null) {
            viewHolder.getRefreshButton().setOnClickListener(new RefreshClickListener(this));
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry tradingData, DataKey dataKey) {
        super.onItemClicked(tradingData, dataKey);
        if (tradingData instanceof BrokerListManager) {
            BrokerListManager listManager = (BrokerListManager) tradingData;
            // Branches are chosen by DataKey ordinal, so they depend on the enum's declaration
            // order; any other key is ignored.
            switch (dataKey.ordinal()) {
                case 146:
                    // Keep the web page open while the selected broker is still listed
                    if (this.showingWeb && this.selectedBroker != null && listManager.findOrCreateEntry(this.selectedBroker.key, false) != null) {
                        break;
                    }
                    showBrokerList();
                    break;
                case 462:
                    updateModifiedTime();
                    break;
            }
        } else if (tradingData instanceof SessionState) {
            SessionState sessionState = (SessionState) tradingData;
            if (dataKey.ordinal() == 40) {
                ConnectionState connectionState = sessionState.connStateR;
                // The overlay is visible while the connection state is Connecting or Send, and
                // hidden for any other state.
                this.setOverlayVisible(connectionState == ConnectionState.Connecting || connectionState == ConnectionState.Send);
            }

        }
    }

    @Override
    public void onRowSelected(View view, Shortcut shortcut) {
        // A null row is ignored, so the current page and selection stay unchanged.
        if (shortcut == null) {
            return;
        }
        this.selectedBroker = shortcut;
        // forceReload true loads the new broker's URL even if the WebView already holds a page.
        showWebPage(true);
    }

    public final void showWebPage(boolean forceReload) {
        showingWeb = true;
        // Loads only when a WebView exists, a broker is chosen, its URL is valid, and either
        // nothing has been loaded yet or a reload is forced; the container still slides to the web
        // page otherwise.
        if (this.webView != null && this.selectedBroker != null && URLUtil.isValidUrl(this.selectedBroker.url) && (StringUtils.isEmpty(this.webView.getOriginalUrl()) || forceReload)) {
            this.webView.loadUrl(this.selectedBroker.url);
        }
        updateContainer();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLayout();
    }

    public final void updateLayout() {
        // The compact footer needs the network to be ready and a layout other than Drawer; a ready
        // network in another layout gives a 32 dp margin, while Drawer gives 50 dp.
        boolean useSnapFooter = isNetworkReady() && displayMode != PanelLayout.Drawer;
        int bottomMargin = StockHelper.dpToPx(useSnapFooter ? 32 : 50);
        // LayoutUpdateTask applies this height later, and sets it to zero when the display mode is
        // inactive.
        int dimensionPixelSize = StockHelper.getFooterHeight(displayMode);
        StockHelper.runOnUiThread(new LayoutUpdateTask(this, dimensionPixelSize, useSnapFooter, bottomMargin), activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
