/*
 * Drives a portfolio screen for one trading account, showing a cash summary in one currency,
 * portfolio totals, and two paged lists of holdings and orders. Setting the account through
 * setAccountId re-binds the position cache and starts a fetch behind an overlay. The currency list
 * it loads then feeds selectSymbol, which re-binds the per-currency balance. Cache notifications
 * arrive in onItemClicked and are dispatched by record type to updateSummaryField,
 * updatePortfolioField or refreshSubscriptions, which repaint single views and cascade into
 * derived fields. Subscriptions are taken in onResume and released in onPause, and the views
 * rebuilt in onViewCreated are torn down again in onDestroyView.
 */
package app.orders;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.compat.StringUtils;

import app.account.model.Account;
import app.account.model.CurrencyBalance;
import app.account.model.OrderInfo;
import app.account.model.Position;
import app.account.model.TradingAccount;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.cache.request.DetailRequest;
import app.cache.request.RequestBase;
import app.common.language.Language;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.PageId;
import app.field.QuoteDelayMode;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model.key.OptionalScopedKey;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.numpad.MenuItemSelectedListener;
import app.numpad.TextSelectItemListener;
import app.trade.cache.FixMessage;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.anim.StopRefreshTask;
import app.ui.anim.ViewPagerAdapter;
import app.ui.anim.VisibilityListener;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;
import app.ui.numpad.NumPadFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Acts as its own listener for menu picks, currency picks, composite scroll visibility and holding
 * or order row taps, so every callback lands on the methods below.
 */
public class PortfolioEquityFragment extends WatchlistFragment implements MenuItemSelectedListener, TextSelectItemListener, VisibilityListener, PositionRowListener, OrderRowListener {
    /**
     * Index of the holdings page; setTab accepts only 0 (holdings) or 1 (orders).
     */
    public static final int DEFAULT_TAB = 0;

    /**
     * Holds every view looked up in onCreateView; final, so the same holder is refilled each time
     * the view is recreated.
     */
    public final PortfolioViewHolder viewHolder;
    /**
     * Holdings and order lists survive onDestroyView and are reused by the next onViewCreated,
     * keeping their listener already set.
     */
    public PositionView holdingsView;
    public OrderBookView ordersView;
    /**
     * Client record for pendingCode, or null when the trade session has none.
     */
    public TradingAccount accountInfo;
    /**
     * Balance record for the pair pendingCode and currency; this fragment is subscribed to it for
     * summaryFields while it is set.
     */
    public CurrencyBalance summaryData;
    /**
     * Position cache for pendingCode; this fragment is subscribed to it for portfolioFields while
     * it is set.
     */
    public Account portfolioData;
    /**
     * Currently selected currency code, matched against the portfolio currency list; null until
     * the first selection.
     */
    public String currency;
    /**
     * Page shown in the pager: 0 for holdings, 1 for orders.
     */
    public int tabIndex;

    /**
     * Format for every cash amount in the summary, buying power included; profitFormat below is
     * used only for the total profit.
     */
    public QuoteField cashFormat;
    public QuoteField profitFormat;
    /**
     * Keys repainted by refreshSummaryFields and subscribed on summaryData; guarded by
     * synchronizing on the list itself.
     */
    public ArrayList summaryFields;
    /**
     * Keys repainted by refreshPortfolioFields and subscribed on portfolioData; guarded by
     * synchronizing on the list itself.
     */
    public ArrayList portfolioFields;
    public RelativeLayout menuContainer;
    public UCMenuView menuView;
    public ViewPagerAdapter pagerAdapter;

    /**
     * Fills the field-key lists up front so the refresh methods have keys to walk before any data
     * arrives.
     */
    public PortfolioEquityFragment() {
        super();
        this.viewHolder = new PortfolioViewHolder();
        this.accountInfo      = null;
        this.summaryData      = null;
        this.portfolioData    = null;
        this.currency         = null;
        this.tabIndex         = 0;
        this.cashFormat       = QuoteField.FormatCashAmtKMBT;
        this.profitFormat     = QuoteField.FormatProfitKMBT;
        this.summaryFields    = new ArrayList();
        this.portfolioFields  = new ArrayList();
        this.pagerAdapter     = null;
        // Tags the fragment with its deep-link target; the base class reads mainType.
        this.mainType         = DeepLinkTarget.PortfolioEquity;
        this.initSummaryFieldList();
        this.initPortfolioFieldList();
    }

    /**
     * Clears and refills the list, so repeated calls never duplicate keys; the order added here is
     * the order refreshSummaryFields repaints them.
     */
    public final void initSummaryFieldList() {
        // Locks the same monitor refreshSummaryFields holds while iterating, so a refill cannot
        // race an iteration.
        synchronized (this.summaryFields) {
            if (this.summaryFields.size() > 0) {
                this.summaryFields.clear();
            }
            // AssetValue is not listed; it is only repainted through the cascades in
            // updateSummaryField.
            this.summaryFields.add(DataKey.ClientID);
            this.summaryFields.add(DataKey.Currency);
            this.summaryFields.add(DataKey.CashBalance);
            this.summaryFields.add(DataKey.AccruedInterest);
            this.summaryFields.add(DataKey.CashOnHold);
            this.summaryFields.add(DataKey.AvailCashBalance);
            this.summaryFields.add(DataKey.BuySellConsideration);
            this.summaryFields.add(DataKey.AvailStockMarketValue);
        }    // end synchronized
    }

    /**
     * Same clear-and-refill rule as the summary list, for the keys read from the position cache.
     */
    public final void initPortfolioFieldList() {
        synchronized (this.portfolioFields) {
            if (this.portfolioFields.size() > 0) {
                this.portfolioFields.clear();
            }
            // CurrencyList comes first so that, during a full refresh, the currency is chosen
            // before buying power is painted.
            this.portfolioFields.add(DataKey.CurrencyList);
            this.portfolioFields.add(DataKey.BuyingPower);
            this.portfolioFields.add(DataKey.BuyingPowerCNY);
            this.portfolioFields.add(DataKey.MaxWithdrawableAmt);
            this.portfolioFields.add(DataKey.TotalPL);
        }
    }

    /**
     * Returns true only when an account request was sent; callers use false to close the overlay
     * at once instead of waiting for a reply.
     */
    public final boolean fetchAndShowAccount() {
        // No account bound yet, so nothing to ask for.
        if (StringUtils.isBlank(this.pendingCode)) {
            return false;
        }

        FixMessage request = RequestBuilder.milaVan(this.pendingCode, this.appSettings.region);
        // The builder may refuse to build the request, which is treated the same as having no
        // account.
        if (request == null) return false;
        // The BaseRequest carries pendingCode, which the reply is matched on in
        // onRequestCompleted.
        this.sendNetworkRequest(request, new BaseRequest(this.pendingCode));
        return true;
    }
    ////////////////////////////////////////////////////////////////////
    //interfaces overwritten
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the panels are later moved out of this root into the
        // composite control.
        View view = inflater.inflate(LayoutIds.portfolio_equity_view_ctrl, container, false);
        // The root is kept on the shared layout so onViewCreated can detach panels from it.
        this.layout.rootView = (ViewGroup) view;
        this.viewHolder.titleView               = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        this.viewHolder.compCtrl                = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        this.viewHolder.currencySelect          = (UCTextSelectView) view.findViewById(ViewIds.view_CurrencySel);
        this.viewHolder.lastQueryTimeView       = (TextView) view.findViewById(ViewIds.lblVal_LastQueryTime);
        this.viewHolder.bottomPanel             = (RelativeLayout) view.findViewById(ViewIds.viewBottomPanel);
        this.viewHolder.refreshLayout           = (SwipeRefreshLayout) view.findViewById(ViewIds.dragToRefresh);
        //summary panel
        this.viewHolder.cashPanel               = (RelativeLayout) view.findViewById(ViewIds.viewCashPanel);
        this.viewHolder.clientIdView            = (TextView) view.findViewById(ViewIds.lblVal_ClientID);
        this.viewHolder.currencyView            = (TextView) view.findViewById(ViewIds.lblVal_Currency);
        this.viewHolder.assetView               = (TextView) view.findViewById(ViewIds.lblVal_Asset);
        this.viewHolder.netProfitView           = (TextView) view.findViewById(ViewIds.lblVal_NetProfit);
        this.viewHolder.pctProfitView           = (TextView) view.findViewById(ViewIds.lblVal_PctProfit);
        this.viewHolder.stockMktView            = (TextView) view.findViewById(ViewIds.lblVal_StockMktVal);
        this.viewHolder.maxBuyingPowerView      = (TextView) view.findViewById(ViewIds.lblVal_MaxBP);
        this.viewHolder.cashView                = (TextView) view.findViewById(ViewIds.lblVal_Cash);
        this.viewHolder.availCashView           = (TextView) view.findViewById(ViewIds.lblVal_AvailCash);
        this.viewHolder.maxWithdrawCaption      = (TextView) view.findViewById(ViewIds.lblCap_MaxWithdrawableAmt);
        this.viewHolder.maxWithdrawView         = (TextView) view.findViewById(ViewIds.lblVal_MaxWithdrawableAmt);
        this.viewHolder.accruedInterestCaption  = (TextView) view.findViewById(ViewIds.lblCap_AccruedInterest);
        this.viewHolder.accruedInterestView     = (TextView) view.findViewById(ViewIds.lblVal_AccruedInterest);
        this.viewHolder.cashOnHoldCaption       = (TextView) view.findViewById(ViewIds.lblCap_CashOnHold);
        this.viewHolder.cashOnHoldView          = (TextView) view.findViewById(ViewIds.lblVal_CashOnHold);
        this.viewHolder.sepView5                = view.findViewById(ViewIds.viewSep5);
        this.viewHolder.sepView6                = view.findViewById(ViewIds.viewSep6);
        this.viewHolder.sepView7                = view.findViewById(ViewIds.viewSep7);
        //footer
        this.viewHolder.menuButton              = (CustImageButton) view.findViewById(ViewIds.btn_Menu);
        this.viewHolder.searchButton            = (CustImageButton) view.findViewById(ViewIds.btn_Search);
        this.viewHolder.positionButton          = (Button) view.findViewById(ViewIds.btnPosition);
        this.viewHolder.orderbookButton         = (Button) view.findViewById(ViewIds.btnOrderbook);
        this.viewHolder.pager                   = (ViewPager) view.findViewById(ViewIds.pager);
        this.viewHolder.pageIndicator           = (CustPageIndicator) view.findViewById(ViewIds.indicator_floatPage);
        //drawer panel
        this.viewHolder.drawerPanel             = (RelativeLayout) view.findViewById(ViewIds.viewDrawer);
        this.viewHolder.drawerSelect            = (UCTextSelectView) view.findViewById(ViewIds.viewDrawerSelect);
        // Lookups may return null for ids missing from the layout, which is why onViewCreated
        // guards most of these fields.
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Wires the footer buttons: menu, the two tab buttons and stock search.
        super.onViewCreated(view, savedInstanceState);
        if (this.viewHolder.menuButton != null) {
            this.viewHolder.menuButton.setOnClickListener(new ShowDetailsClickListener(this));
        }
        if (this.viewHolder.positionButton != null) {
            this.viewHolder.positionButton.setOnClickListener(new FirstTabClickListener(this));
        }
        if (this.viewHolder.orderbookButton != null) {
            this.viewHolder.orderbookButton.setOnClickListener(new SecondTabClickListener(this));
        }
        if (this.viewHolder.searchButton != null) {
            this.viewHolder.searchButton.setOnClickListener(new StockSearchClickListener(this));
        }
        //panels are moved into the composite control
        this.layout.rootView.removeView(this.viewHolder.bottomPanel);
        // A View can have only one parent, so the bottom panel, cash panel, pager and drawer are
        // detached from the inflated root before being added as groups of the composite control.
        this.layout.rootView.removeView(this.viewHolder.cashPanel);
        this.layout.rootView.removeView(this.viewHolder.pager);
        if (this.viewHolder.drawerPanel != null) {
            this.layout.rootView.removeView(this.viewHolder.drawerPanel);
        }
        if (this.menuContainer == null) {
            // Created once per view lifetime and dropped again in onDestroyView.
            this.menuContainer = new RelativeLayout(this.activity);
        }
        if (this.viewHolder.currencySelect != null) {
            // Currency choices from this selector arrive in onItemClick.
            this.viewHolder.currencySelect.selectionListener = this;
            this.viewHolder.currencySelect.alignMode = 3;
        }
        if (this.viewHolder.drawerSelect != null) {
            this.viewHolder.drawerSelect.dirty = true;
            this.viewHolder.drawerSelect.alignMode = 2;
            this.viewHolder.drawerSelect.selectionListener = this;
        }
        if (this.viewHolder.compCtrl != null) {
            // The composite control hosts child fragments, so it needs the child fragment manager.
            this.viewHolder.compCtrl.setFragmentManager(getChildFragmentManager());
            this.viewHolder.compCtrl.fixedCount = 2;
            this.viewHolder.compCtrl.scrollListener = this;
        }
        if (this.viewHolder.cashPanel != null) {
            this.viewHolder.cashPanel.setOnClickListener(new FormatToggleClickListener(this));
            // Groups are added in this order: cash panel, menu, bottom panel, pager.
            this.viewHolder.compCtrl.addGroup(this.viewHolder.cashPanel, Integer.MAX_VALUE);
        }
        if (this.menuView == null) {
            this.menuView = new UCMenuView(this.activity);
            // The menu strip is 100 dp tall and full width.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StockHelper.dpToPx(100));
            this.menuView.setLayoutParams(params);
            this.menuView.blackWhiteIcons = Boolean.FALSE;
            this.menuView.menuListener = this;
            // Three entries, each opening its page through onItemSelected.
            ArrayList items = new ArrayList();
            items.add(PageId.EquityTicket);
            items.add(PageId.EquityTradeHist);
            items.add(PageId.EService);
            this.menuView.setItems(items, PageId.None);
            this.viewHolder.compCtrl.addGroup(this.menuView, Integer.MAX_VALUE);
        }
        if (this.viewHolder.refreshLayout != null) {
            // Pull-to-refresh is handed to the composite control; setOverlayVisible(false) later
            // posts StopRefreshTask on that control.
            this.viewHolder.compCtrl.setSwipeRefresh(this.viewHolder.refreshLayout, false);
        }
        if (this.viewHolder.bottomPanel != null) {
            this.viewHolder.compCtrl.addGroup(this.viewHolder.bottomPanel, Integer.MAX_VALUE);
        }
        if (this.holdingsView == null) {
            // Row taps from this list arrive in onRowAction with a Position.
            this.holdingsView = new PositionView(this.activity);
            this.holdingsView.listener = this;
        }
        if (this.ordersView == null) {
            this.ordersView = new OrderBookView(this.activity);
            this.ordersView.listener = this;
        }
        if (this.pagerAdapter == null) {
            // Page 0 is holdings and page 1 is orders, matching tabIndex.
            this.pagerAdapter = new ViewPagerAdapter(this.activity);
            this.pagerAdapter.addCachedView(this.holdingsView);
            this.pagerAdapter.addCachedView(this.ordersView);
        }
        if (this.viewHolder.pager != null) {
            this.viewHolder.pager.setAdapter(this.pagerAdapter);
            // With two pages the limit is 1, so both pages stay alive.
            this.viewHolder.pager.setOffscreenPageLimit(this.pagerAdapter.getCount() - 1);
            // The pager keeps no saved state of its own; the page is restored from tabIndex
            // instead.
            this.viewHolder.pager.setSaveEnabled(false);
            this.viewHolder.pager.addOnPageChangeListener(new DetailPageChangeListener(this));
            // Reopens the tab that was active before the view was recreated.
            this.viewHolder.pager.setCurrentItem(this.tabIndex);
            this.viewHolder.compCtrl.addGroup(this.viewHolder.pager, Integer.MAX_VALUE);
        }
        if (this.viewHolder.pageIndicator != null) {
            // Two dots, one per page.
            this.viewHolder.pageIndicator.setItemCount(2);
            this.viewHolder.pageIndicator.setIndicatorHidden(false);
            this.viewHolder.pageIndicator.setItemDrawable(StockHelper.getThemeResId(ThemeKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            this.viewHolder.pageIndicator.setItemSelected(this.tabIndex);
        }
        // Paints every field at once; with no data bound the refresh methods use empty records, so
        // the views show their empty values.
        this.refreshPortfolioFields();
        this.refreshSummaryFields();
        // A null date shows "--" until the first holdings reply supplies a query time.
        this.updateLastQueryTime(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; any other context leaves the activity field unchanged.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLanguageChanged(Language language) {
        // Both lists relabel themselves after the title width is recalculated.
        this.updateTitleWidth();
        if (this.ordersView != null) {
            this.ordersView.onLanguageChanged();
        }
        if (this.holdingsView != null) {
            this.holdingsView.onLanguageChanged();
        }
    }

    @Override
    public void onDataReady() {
        // Reads the measured width, so this relies on the title having been laid out already.
        int width = this.viewHolder.titleView.getMeasuredWidth();
        // Gap between cells; the accrued-interest cell takes a third of what is left.
        int sep   = StockHelper.dpToPx(2);
        // For this broker the accrued-interest row is hidden and the cash cells are re-anchored to
        // close the gap.
        if (this.infoSession.brokerCode == BrokerCode.DA) {
            this.viewHolder.accruedInterestCaption.setVisibility(View.GONE);
            this.viewHolder.accruedInterestView.setVisibility(View.GONE);
            this.viewHolder.sepView7.setVisibility(View.GONE);
            //availCash
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.viewHolder.availCashView.getLayoutParams();
            // Cash and available cash now sit directly above the max-withdrawable caption instead
            // of the hidden row.
            params.addRule(RelativeLayout.ABOVE, ViewIds.lblCap_MaxWithdrawableAmt);
            this.viewHolder.availCashView.setLayoutParams(params);
            //cash
            params = (RelativeLayout.LayoutParams)this.viewHolder.cashView.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, ViewIds.lblCap_MaxWithdrawableAmt);
            this.viewHolder.cashView.setLayoutParams(params);
            //cashOnHold caption
            params = (RelativeLayout.LayoutParams)this.viewHolder.cashOnHoldCaption.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, ViewIds.divider2);
            params.addRule(RelativeLayout.ABOVE, ViewIds.lblVal_CashOnHold);
            params.removeRule(RelativeLayout.ALIGN_TOP);
            params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            params.height = StockHelper.dpToPx(40);
            this.viewHolder.cashOnHoldCaption.setLayoutParams(params);
            //max withdrawable amt caption
            params = (RelativeLayout.LayoutParams)this.viewHolder.maxWithdrawCaption.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, ViewIds.divider2);
            params.addRule(RelativeLayout.ABOVE, ViewIds.lblVal_CashOnHold);
            params.removeRule(RelativeLayout.ALIGN_TOP);
            params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            params.height = StockHelper.dpToPx(40);
            this.viewHolder.maxWithdrawCaption.setLayoutParams(params);
            //cashOnHold view
            params = (RelativeLayout.LayoutParams)this.viewHolder.cashOnHoldView.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, ViewIds.divider2);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.removeRule(RelativeLayout.ALIGN_TOP);
            params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            params.height = StockHelper.dpToPx(45);
            this.viewHolder.cashOnHoldView.setLayoutParams(params);
            //max withdrawable amt view
            params = (RelativeLayout.LayoutParams)this.viewHolder.maxWithdrawView.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, ViewIds.divider2);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.removeRule(RelativeLayout.ALIGN_TOP);
            params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            params.height = StockHelper.dpToPx(45);
            this.viewHolder.maxWithdrawView.setLayoutParams(params);
            //separator
            params = (RelativeLayout.LayoutParams)this.viewHolder.sepView6.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_TOP, ViewIds.lblCap_CashOnHold);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.lblVal_CashOnHold);
            params.addRule(RelativeLayout.LEFT_OF, ViewIds.lblCap_CashOnHold);
            params.removeRule(RelativeLayout.RIGHT_OF);
            this.viewHolder.sepView6.setLayoutParams(params);
            //separator
            params = (RelativeLayout.LayoutParams)this.viewHolder.sepView5.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, ViewIds.lblCap_CashOnHold);
            this.viewHolder.sepView5.setLayoutParams(params);
        }
        else {
            //accruedInterestView
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.viewHolder.accruedInterestView.getLayoutParams();
            // Example: if dpToPx(2) returns 2, a 902 px title gives (902 - 2) / 3 = 300 px.
            params.width = (width - sep) / 3;
            this.viewHolder.accruedInterestView.setLayoutParams(params);
        }
        // Heights are applied after the layout rules change so the composite control picks up the
        // new sizes.
        this.viewHolder.compCtrl.applyHeights();
    }

    @Override
    public void onThemeChanged(CardTier theme) {
        // Restyles both lists and the control background for the new theme.
        super.onThemeChanged(theme);
        if (this.ordersView != null) {
            this.ordersView.onUpdateRowStyles();
        }
        if (this.holdingsView != null) {
            this.holdingsView.onUpdateRowStyles();
        }
        if (this.viewHolder.compCtrl != null) {
            this.viewHolder.compCtrl.applyBackground();
        }
        this.menuView.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Undoes every subscription taken in onResume and setAccountId, so no updates arrive while
        // paused.
        this.infoSession.unsubscribe(this, DataKey.CurrClientID);
        this.tradeSession.removeSubscriber(this);
        if (this.portfolioData != null) {
            this.portfolioData.removeSubscriber(this);
        }
        if (this.summaryData != null) {
            this.summaryData.removeSubscriber(this);
        }
        // Subscriptions are released before the base class pauses.
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-attaches to the balance record kept from before the pause; the position cache is
        // re-attached by setAccountId below.
        super.onResume();
        if (this.summaryData != null) {
            this.summaryData.subscribeAll(this, this.summaryFields);
        }
        // Forced, so the account is re-bound and re-fetched even when pendingCode is unchanged.
        this.setAccountId(this.infoSession.clientId, true);
        // Account switches reach onItemClicked through this subscription.
        this.infoSession.subscribe(this, DataKey.CurrClientID);
        this.tradeSession.subscribe(this, DataKey.Orders);
        this.tradeSession.subscribe(this, DataKey.StockHoldings);
        // Forced, so symbol subscriptions for the visible tab are rebuilt.
        this.setTab(this.tabIndex, true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Detaches listeners and clears selections so the selectors hold no reference to this
        // fragment after the view is gone.
        if (this.viewHolder.currencySelect != null) {
            this.viewHolder.currencySelect.selectionListener = null;
            this.viewHolder.currencySelect.setSelections(null);
            this.viewHolder.currencySelect.setSelected(Integer.MAX_VALUE);
        }
        if (this.viewHolder.drawerSelect != null) {
            this.viewHolder.drawerSelect.selectionListener = null;
            this.viewHolder.drawerSelect.setSelections(null);
            this.viewHolder.drawerSelect.setSelected(Integer.MAX_VALUE);
        }
        if (this.viewHolder.compCtrl != null) {
            this.viewHolder.compCtrl.scrollListener = null;
            // Groups are cleared here because onViewCreated adds them again.
            this.viewHolder.compCtrl.clearGroups();
        }
        if (this.menuContainer != null) {
            this.menuContainer.removeAllViews();
            // Nulled so that the next onViewCreated builds a fresh container.
            this.menuContainer = null;
        }
        if (this.menuView != null) {
            this.menuView.menuListener = null;
            // Nulled so that the next onViewCreated builds a new menu and adds it again.
            this.menuView = null;
        }
        if (this.pagerAdapter != null) {
            // The list views themselves are kept; only the adapter and its cache are dropped.
            this.pagerAdapter.clearCachedViews();
            this.pagerAdapter = null;
        }
        if (this.viewHolder.pager != null) {
            this.viewHolder.pager.setAdapter(null);
        }
        // The base teardown runs after this class has released its own views.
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

    /////////////////////////////////////////////////////////////////////////////////////
    public final void setAccountId(String code, boolean force) {
        // Without force, re-selecting the same account is ignored, which keeps repeated
        // notifications from re-fetching.
        if (!force && StockHelper.isSameSymbol(this.pendingCode, code)) {
            return;
        }
        // pendingCode is set first because every lookup, data context and request below reads it.
        this.pendingCode = code;

        // accountInfo becomes the new client record, or stays null if none is found.
        TradingAccount account = this.tradeSession.getClient(code, true);
        if (this.accountInfo != null) {
            this.accountInfo = null;
        }
        if (account != null) {
            this.accountInfo = account;
        }
        //remove old subscription
        Account portfolio = this.tradeSession.getPositionCache(this.pendingCode, true);
        // Unsubscribes from the old position cache before binding the new one, so updates for the
        // previous account stop.
        if (this.portfolioData != null) {
            this.portfolioData.removeSubscriber(this);
            this.portfolioData = null;
        }
        if (portfolio != null) {
            this.portfolioData = portfolio;
            // Resets the key list before subscribing, so the subscription covers exactly these
            // keys.
            this.initPortfolioFieldList();
            this.portfolioData.subscribeAll(this, this.portfolioFields);
        }
        // Repaints now; a CurrencyList key in turn chooses the currency and re-binds the balance.
        this.refreshPortfolioFields();
        // Both lists are switched to the new account.
        if (this.holdingsView != null) {
            this.holdingsView.setDataContext(this.pendingCode);
        }
        if (this.ordersView != null) {
            this.ordersView.setDataContext(this.pendingCode);
        }
        // Starts the account fetch behind the overlay.
        this.onWorkspaceChanged();
    }

    /**
     * Re-binds the summary to another currency of the current account and repaints the dependent
     * fields.
     */
    public final void selectSymbol(String code, boolean force) {
        // A null or blank currency is ignored, so an empty currency list leaves the old summary in
        // place.
        if (StringUtils.isBlank(code)) return;
        // Without force, re-selecting the current currency is ignored.
        if (!force && this.currency != null && this.currency.equals(code)) return;

        this.currency = code;
        // Balance for the pair pendingCode and currency; the old record is unsubscribed before the
        // new one is bound.
        CurrencyBalance summary = this.tradeSession.getPositionFromCache(this.pendingCode, code, true);
        if (this.summaryData != null) {
            this.summaryData.removeSubscriber(this);
            this.summaryData = null;
        }
        if (summary != null) {
            this.summaryData = summary;
            this.initSummaryFieldList();
            // Subscribes for exactly the summary keys after they are reset.
            this.summaryData.subscribeAll(this, this.summaryFields);
        }
        // After repainting the summary, buying power is repainted because its source field depends
        // on the currency.
        this.refreshSummaryFields();
        //refresh buying power for the new currency
        this.updatePortfolioField(DataKey.BuyingPower, this.portfolioData);
        // Keeps the selector highlight in step with the new currency.
        this.updateSymbolList();
    }

    /**
     * Switches the visible list and moves the symbol subscriptions to the symbols that list needs.
     */
    public final void setTab(int index, boolean force) {
        // Any index other than 0 or 1 is ignored.
        if (index != 0 && index != 1) return;
        // Without force, selecting the current tab does nothing.
        if (!force && this.tabIndex == index) return;

        this.tabIndex = index;
        // Holdings for tab 0, orders for tab 1; this key makes refreshSubscriptions gather symbols
        // from the right list.
        DataKey dataKey = (index == 0 ? DataKey.StockHoldings : DataKey.Orders);
        ButtonStateUpdater ctor = new ButtonStateUpdater(this);
        // Button states are changed on the UI thread because setTab can also be reached from
        // notification callbacks.
        StockHelper.runOnUiThread(ctor, BaseApplication.currentActivity);
        //reset headers and reload pages
        if (this.ordersView != null) {
            this.ordersView.setHeaderVisible(false);
            this.ordersView.refreshList();
        }
        if (this.holdingsView != null) {
            this.holdingsView.setHeaderVisible(false);
            this.holdingsView.refreshPositions();
        }
        // tradeSession serves as the portfolio cache the symbols are read from.
        this.refreshSubscriptions(dataKey, this.tradeSession);
    }

    /**
     * Repaints every summary key; with no balance bound, it uses an empty record for the current
     * account and currency so the views are reset rather than left stale.
     */
    public final void refreshSummaryFields() {
        CurrencyBalance summary = this.summaryData;
        if (summary == null) {
            summary = new CurrencyBalance(this.pendingCode, this.currency);
        }
        // Holds the list lock while iterating so initSummaryFieldList cannot refill the list at
        // the same time.
        synchronized (this.summaryFields) {
            Iterator itr = this.summaryFields.iterator();
            while (itr.hasNext()) {
                this.updateSummaryField((DataKey) itr.next(), summary);
            }
        }
    }

    /**
     * Same as refreshSummaryFields, using an empty Account for pendingCode when no cache is bound.
     */
    public final void refreshPortfolioFields() {
        Account portfolio = this.portfolioData;
        if (portfolio == null) {
            portfolio = new Account(this.pendingCode);
        }
        synchronized (this.portfolioFields) {
            Iterator itr = this.portfolioFields.iterator();
            while (itr.hasNext()) {
                this.updatePortfolioField((DataKey) itr.next(), portfolio);
            }
        }
    }

    /**
     * Shows the query time without seconds, or "--" when the date is null or counts as a null
     * date.
     */
    public final void updateLastQueryTime(Date date) {
        String txt = (!StringUtils.isNullDate(date)) ?
                ValueFormat.formatDate(QuoteField.DateWithTimeNoSec, date)
                : "--";
        this.updateTextView(this.viewHolder.lastQueryTimeView, txt);
    }

    /**
     * Posts the portfolio currency list to the selector on the UI thread, highlighting the current
     * currency, or index 0 when it is absent or unset.
     */
    public final void updateSymbolList() {
        ArrayList list = new ArrayList();
        Account portfolio = this.portfolioData;
        // Without a position cache, or with an empty currency list, an empty list is posted.
        if (portfolio != null && portfolio.currencyList.size() > 0) {
            list.addAll(this.portfolioData.currencyList);
        }
        //keep the current currency selected, else the first one
        int index = (this.currency != null && list.contains(this.currency)) ?
                list.indexOf(this.currency) : 0;
        // The list is a fresh copy, so later changes to the cache list do not affect what was
        // posted.
        SelectionsUpdateRunnable task = new SelectionsUpdateRunnable(this, list, index);
        StockHelper.runOnUiThread(task, BaseApplication.currentActivity);
    }

    /**
     * Repaints the view for one summary key from the given balance; some keys also repaint the
     * totals derived from them.
     */
    public final void updateSummaryField(DataKey dataKey, CurrencyBalance summary) {
        // None keys and a null record are ignored.
        if (dataKey == DataKey.None || summary == null) return;

        String txt = "";
        switch (dataKey) {
            case ClientID:
                this.updateTextView(this.viewHolder.clientIdView, summary.accountNo);
                break;
            case Currency:
                this.updateTextView(this.viewHolder.currencyView, summary.currency);
                break;
            // Cash balance is shown, then total assets are recomputed because they include it.
            case CashBalance:
                txt = ValueFormat.formatValue(this.cashFormat, summary.cashBalance);
                this.updateTextWithStyle(this.viewHolder.cashView, txt, CellStyle.StyleDownOnly,              summary.cashBalance);
                this.updateSummaryField(DataKey.AssetValue, summary);
                break;
            // The accrued-interest cell shows the record's costBasis.
            case AccruedInterest:
                txt = ValueFormat.formatValue(this.cashFormat, summary.costBasis);
                this.updateTextWithStyle(this.viewHolder.accruedInterestView, txt, CellStyle.StyleDownOnly,  summary.costBasis);
                break;
            // The cash-on-hold cell shows the record's pendingIn.
            case CashOnHold:
                txt = ValueFormat.formatValue(this.cashFormat, summary.pendingIn);
                this.updateTextWithStyle(this.viewHolder.cashOnHoldView, txt, CellStyle.StyleDownOnly,            summary.pendingIn);
                break;
            // Available cash shows cashBalanceUsed, and total assets are then recomputed.
            case AvailCashBalance:
                txt = ValueFormat.formatValue(this.cashFormat, summary.cashBalanceUsed);
                this.updateTextWithStyle(this.viewHolder.availCashView, txt, CellStyle.StyleDownOnly,         summary.cashBalanceUsed);
                this.updateSummaryField(DataKey.AssetValue, summary);
                break;
            case BuySellConsideration:
                //this is 可取金额
                txt = ValueFormat.formatValue(this.cashFormat, summary.dayPnl);
                this.updateTextWithStyle(this.viewHolder.maxWithdrawView, txt, CellStyle.StyleDownOnly,              summary.dayPnl);
                break;
            // Sums shortValue and cashBalance, skipping whichever is NaN; example: shortValue NaN
            // and cash 500 gives 500, and both NaN gives 0.
            case AssetValue:
                //stock market value + cash balance
                double availStkMktValue = 0.00;
                if (!Double.isNaN(summary.shortValue)) {
                    availStkMktValue += summary.shortValue;
                }
                if (!Double.isNaN(summary.cashBalance)) {
                    availStkMktValue += summary.cashBalance;
                }
                txt = ValueFormat.formatValue(this.cashFormat, availStkMktValue);
                this.updateTextWithStyle(this.viewHolder.assetView, txt, CellStyle.StyleDownOnly, availStkMktValue);
                break;
            // Market value feeds both total assets and the profit percentage, so both are
            // recomputed.
            case AvailStockMarketValue:
                //this is stock market value
                txt = ValueFormat.formatValue(this.cashFormat, summary.shortValue);
                this.updateTextWithStyle(this.viewHolder.stockMktView, txt, CellStyle.StyleDownOnly, summary.shortValue);
                this.updateSummaryField(DataKey.AssetValue, summary);
                // Uses the bound position cache; when none is bound the call returns without
                // repainting.
                this.updatePortfolioField(DataKey.PctChg, this.portfolioData);
                break;
            default:
                break;
        }
    }

    /**
     * Repaints the view for one portfolio key from the given cache, cascading into currency
     * selection and the profit percentage.
     */
    public final void updatePortfolioField(DataKey dataKey, Account portfolio) {
        if (dataKey == DataKey.None || portfolio == null) return;

        String txt = "";
        switch (dataKey) {
            // Refreshes the selector, then keeps the current currency if the cache still lists it,
            // else the first listed one, else null.
            case CurrencyList:
                this.updateSymbolList();
                //update current currency
                String defCurrency = (portfolio.currencyList.size() > 0) ?
                        (String) portfolio.currencyList.get(0) : null;
                String curr = (this.currency != null && portfolio.currencyList.contains(this.currency)) ?
                        this.currency : defCurrency;
                //set data context to new currency
                this.selectSymbol(curr, true);
                // selectSymbol is forced, so the balance is re-bound even for an unchanged
                // currency; a null currency is ignored there.
                break;
            // Both buying-power keys paint the same view from the same rule.
            case BuyingPowerCNY:
            case BuyingPower:
                // For CNY the figure is marketValue, for any other currency or none it is
                // cashAvail.
                double avail = (this.currency != null && this.currency.equals("CNY")) ?
                        portfolio.marketValue :
                        portfolio.cashAvail;
                txt = ValueFormat.formatValue(this.cashFormat, avail);
                this.updateTextWithStyle(this.viewHolder.maxBuyingPowerView, txt, CellStyle.StyleDownOnly, avail);
                break;
            // Total profit uses the profit format instead of the cash format, and the percentage
            // is recomputed from it.
            case TotalPL:
                //this is 资金盈亏
                txt = ValueFormat.formatValue(this.profitFormat, portfolio.otherValue);
                this.updateTextWithStyle(this.viewHolder.netProfitView, txt, CellStyle.StyleDownOnly, portfolio.otherValue);
                this.updatePortfolioField(DataKey.PctChg, portfolio);
                break;
            case PctChg:
                //this is 资金盈亏%
                //pctProfit = total P/L / (stock market value - total P/L)
                double margin  = portfolio.otherValue;
                double netWorth = (this.summaryData != null) ? this.summaryData.shortValue : Double.NaN;
                // NaN unless both inputs are numbers, market value is positive and differs from
                // profit, which rules out dividing by zero; example: profit 200 and market value
                // 1200 give 200 / (1200 - 200) * 100 = 20.
                double pctProfit = (Double.isNaN(margin) || Double.isNaN(netWorth) || netWorth <= 0 || netWorth == margin) ?
                        Double.NaN :
                        ((margin / (netWorth - margin)) * 100.00);
                txt = ValueFormat.formatValue(QuoteField.PctChg, pctProfit);
                this.updateTextView(this.viewHolder.pctProfitView, txt);
                break;
            default:
                break;
        }
    }

    /**
     * Collects the distinct formatted symbols of the visible list's holdings or orders and hands
     * them to a background task.
     */
    public final void refreshSubscriptions(DataKey dataKey, PortfolioCache cache) {
        final QuoteDelayMode _Delay    = QuoteDelayMode.Delay;
        final QuoteDelayMode _RealTime = QuoteDelayMode.Realtime;

        // A None key or a missing cache does nothing, not even the background task.
        if (dataKey == DataKey.None || cache == null) return;

        // Stays empty when the key does not match the visible tab, the list is empty, or the key
        // is another kind; the task still runs with the empty list.
        ArrayList codes = new ArrayList();
        switch (dataKey) {
            case StockHoldings:
                // Holdings only count while tab 0 is shown.
                if (this.tabIndex != 0) break;
                // Holding keys for the current account.
                ArrayList holdings = cache.getHoldingsBySymbol(this.pendingCode);
                if (holdings == null || holdings.size() <= 0) break;

                Position stockHolding;
                String formattedCode;
                // Holdings whose record is missing are skipped.
                for (OptionalScopedKey holding : (ArrayList<OptionalScopedKey>) holdings) {
                    stockHolding = cache.getStockHoldingBySecurity(holding, false);
                    if (stockHolding == null) continue;
                    // The quote mode is Delay when the network is ready and Realtime otherwise, so
                    // the same symbol formats differently after a connection change.
                    formattedCode = StockHelper.formatSymbol(stockHolding.subCode, stockHolding.market, this.isNetworkReady() ? _Delay : _RealTime);
                    //make sure code is not added
                    if (!codes.contains(formattedCode)) {
                        codes.add(formattedCode);
                    }
                }
                break;
            case Orders:
                if (this.tabIndex != 1) break;
                ArrayList orders = cache.getOrders();
                // Orders only count while tab 1 is shown.
                if (orders.size() <= 0) break;
                OrderInfo ord;
                for (String o : (ArrayList<String>) orders) {
                    ord = cache.getOrder(o, false);
                    if (ord == null) continue;
                    formattedCode = StockHelper.formatSymbol(ord.stockCode, ord.market, this.isNetworkReady() ? _Delay : _RealTime);
                    //make sure code is not added
                    if (!codes.contains(formattedCode)) {
                        codes.add(formattedCode);
                    }
                }
                break;
        }
        // Runs on a background thread with Integer.MIN_VALUE as the second argument.
        NullCheckTask task = new NullCheckTask(this, codes);
        StockHelper.runInBackground(task, Integer.MIN_VALUE);
    }
    ////////////////////////////////////////////////////////////////////
    // action methods bindings
    @Override
    public void onItemSelected(View view, PageId pageId) {
        // Menu items open their page with no extra request data.
        this.sendPageRequest(pageId, null);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Maps the selector position onto the portfolio currency list; positions past its end are
        // ignored.
        if (this.portfolioData != null) {
            if (position < this.portfolioData.currencyList.size()) {
                this.selectSymbol((String) this.portfolioData.currencyList.get(position), false);
            }
        }
        // Calls setupContainer(null, false) on the app's num pad fragment whenever one exists.
        NumPadFragment curr = this.app.numPadFragment;
        if (curr != null) {
            curr.setupContainer(null, false);
        }
    }

    @Override
    public void onRowAction(View view, DataKey dataKey, OrderInfo order) {
        // Orders that allow changes get an amend-or-cancel dialog; others get an alert naming the
        // order.
        if(order.allowAmendOrCancel) {
            // Both dialog listeners share one request whose payload is the order key.
            RequestBase request = new RequestBase();
            request.payload = order.orderKey;
            AmendOrderClickListener amendListener  = new AmendOrderClickListener(this,   request);
            CancelOrderClickListener cancelListener = new CancelOrderClickListener(this, request);
            MessageDialogs.showOrderOptions(order.orderRefNo, amendListener, cancelListener);
        }
        else {
            MessageDialogs.showAlert(StockHelper.getResString(StringRes.LBL_NOT_ALLOW_AMEND),
                    order.orderRefNo, null);
        }
    }

    @Override
    public void onRowAction(View view, DataKey dataKey, Position position) {
        // The ticket always uses the realtime symbol; an unresolvable symbol does nothing.
        String keyCode = StockHelper.formatSymbol(position.subCode, position.market, QuoteDelayMode.Realtime);
        if(StringUtils.isBlank(keyCode)) return;
        // Opens the ticket for the held stock with no preset price and active set to false.
        DetailRequest ancillary = new DetailRequest();
        ancillary.code    = keyCode;
        ancillary.price   = Double.NaN;
        ancillary.active = false;
        //
        RequestBase request = new RequestBase();
        request.payload = ancillary;
        //this is stock holding list item
        this.sendPageRequest(PageId.EquityTicket, request);
    }

    @Override
    public void setOverlayVisible(boolean overlayVisible) {
        // The flag is stored first, because onWorkspaceChanged reads it to skip overlapping
        // fetches.
        this.isOverlayShown = overlayVisible;
        // Layout changes are posted to the UI thread because this is reached from network
        // callbacks.
        StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(this, overlayVisible), this.activity);
        // Hiding the overlay also ends any pull-to-refresh spinner.
        if(!overlayVisible) {
            StockHelper.runOnUiThread(new StopRefreshTask(this.viewHolder.compCtrl), BaseApplication.currentActivity);
        }
    }

    @Override
    public void onRequestCompleted(RootRecord model) {
        // Replies for another account are dropped, which keeps late answers for a previous account
        // off the screen.
        NamedRecord msg = (NamedRecord)model;
        if (msg == null || !StockHelper.isSameSymbol(msg.hint, this.pendingCode)) {
            return;
        }
        // bEnd decides whether the overlay closes; any step that sends a follow-up request keeps
        // it open.
        boolean bEnd = true;
        switch (msg.eventType) {
            // A cash-balance reply sends the account request again, and the overlay closes only if
            // nothing was sent.
            case CashBalance:
                bEnd = !this.fetchAndShowAccount();
                break;
            // A holdings reply stamps the query time, then sends a holdings request for the
            // account and keeps the overlay open.
            case StockHoldings:
                this.updateLastQueryTime(msg.date);
                if (StringUtils.isBlank(this.pendingCode)) {
                    break;
                }
                FixMessage request = RequestBuilder.stockHolding(this.pendingCode, this.appSettings.region, null, Exchange.None, null);
                if (request == null) {
                    break;
                }
                this.sendNetworkRequest(request, new BaseRequest(this.pendingCode));
                bEnd = false;
                break;
            // An orders reply ends the sequence and closes the overlay.
            case Orders:
                break;
            default:
                // Other event types return without changing the overlay.
                return;
        }
        if(bEnd) {
            this.setOverlayVisible(false);
        }
    }

    @Override
    public void onSellStateChanged(boolean isSelling) {
        // Drops the stock codes kept by the base class when the sell state changes.
        this.clearStockCodes();
    }

    @Override
    public void onDisconnected() {
        // Rebuilds subscriptions for the visible tab, since symbol formatting depends on network
        // readiness.
        this.setTab(this.tabIndex, true);
    }

    @Override
    public void finalize() throws Throwable {
        // Only drops the list references after the base finalizer has run.
        super.finalize();
        if (this.holdingsView != null) {
            this.holdingsView = null;
        }
        if (this.ordersView != null) {
            this.ordersView = null;
        }
    }

    @Override
    public void onVisibilityChanged(FrameLayout layout, Boolean visible) {
        // A visibility change of the workspace starts a new account fetch.
        this.onWorkspaceChanged();
    }

    @Override
    public void onVisibilityRequested(FrameLayout layout, Boolean visible) {
        //do nothing at here
    }

    @Override
    public void onWorkspaceChanged() {
        // Returns while the overlay is shown, so no second fetch starts during one already
        // running.
        if(this.isOverlayShown) return;
        // The overlay is shown before fetching and closed at once if no request was sent.
        this.setOverlayVisible(true);
        if(!this.fetchAndShowAccount()) {
            this.setOverlayVisible(false);
        }
    }

    @Override
    public void onItemClicked(SubscriptionRegistry item, DataKey id) {
        // The base class handles the notification first; this class then repaints according to the
        // type of the record that changed.
        super.onItemClicked(item, id);
        // Client record changes repaint nothing here.
        if (item instanceof TradingAccount) {
            //nothing to show
        }
        else if (item instanceof CurrencyBalance) {
            // Balance changes repaint only the key that changed.
            this.updateSummaryField(id, (CurrencyBalance) item);
        }
        else if (item instanceof Account) {
            this.updatePortfolioField(id, (Account) item);
        }
        else if (item instanceof SessionState) {
            SessionState session = (SessionState) item;
            DataKey k = id;
            // The session notification whose key has ordinal 8 re-binds to the session's client
            // id, unforced, so an unchanged id is ignored.
            switch (k.ordinal()) {
                case 8:
                    this.setAccountId(session.clientId, false);
                    break;
                default:
                    break;
            }
        }
        else if (item instanceof PortfolioCache) {
            // Holdings and order changes rebuild the symbol subscriptions, filtered by the visible
            // tab inside refreshSubscriptions.
            this.refreshSubscriptions(id, (PortfolioCache) item);
        }
    }
}
