/*
 * Shows a derivatives trading account as an Android fragment: a summary panel of cash figures for
 * one currency, a three-page pager of positions, order book and trade book, a currency selector
 * and a small menu. Data flows in steps: setClientId picks the client's Account and subscribes to
 * its currency list, onCurrencyChanged picks a currency, and setSelectedSymbol subscribes to that
 * currency's CurrencyBalance, whose values updateSummary writes into the labels. Subscription
 * callbacks all arrive through onItemClicked, which dispatches on the source's type. Switching
 * tabs refreshes the three views and collects stock codes for a background ListUpdateTask, while
 * refreshData sends price subscribe and unsubscribe messages for changed codes.
 */
package app.trade.holder;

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

import androidx.viewpager.widget.ViewPager;

import app.account.model.Account;
import app.account.model.CurrencyBalance;
import app.account.model.OrderInfo;
import app.account.model.Position;
import app.account.model.TradingAccount;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.cache.request.DetailRequest;
import app.cache.request.RequestBase;
import app.compat.StringUtils;
import app.common.language.Language;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.PageId;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.TradeRequests;
import app.format.ValueFormat;
import app.model.key.OptionalScopedKey;
import app.numpad.MenuItemSelectedListener;
import app.numpad.TextSelectItemListener;
import app.orders.OrderBookView;
import app.orders.OrderRowListener;
import app.orders.PositionRowListener;
import app.orders.PositionView;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.anim.VisibilityListener;
import app.ui.anim.ViewPagerAdapter;
import app.ui.bottombar.WatchlistFragment;
import app.util.TextUtil;
import app.trade.enums.Message;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

public class PortfolioDerivativesFragment extends WatchlistFragment implements
		MenuItemSelectedListener,
		TextSelectItemListener,
		VisibilityListener,
		PositionRowListener,
		OrderRowListener {

	public static final int                     DEFAULT_ACTION    = 0;

	/**
	 * Holds the views found in onCreateView; later lifecycle methods and background tasks read
	 * them from here.
	 */
	public final TradeBookViews                 viewHolder        = new TradeBookViews();
	/**
	 * Keys this fragment subscribes to on positionData; resetSummaryList refills it, and
	 * updatePositions walks it under the same lock.
	 */
	public final ArrayList<DataKey>             summaryTypes      = new ArrayList<>();
	/**
	 * Keys subscribed on accountList; always holds just the currency list key after
	 * resetCurrencyList.
	 */
	public final ArrayList<DataKey>             currencyTypes     = new ArrayList<>();
	public ViewPagerAdapter                     pagerAdapter      = null;
	public UCMenuView		                    menuView          = null;
	public PositionView                         ticketView        = null;
	public OrderBookView                        holdingsView      = null;
	public TradeBookView                        tradeBookView     = null;
	/**
	 * Index of the visible pager page; setSelectedTab only accepts 0, 1 or 2.
	 */
	public int                                  selectedTab       = 0;
	/**
	 * Set by setClientId from tradeSession.getClient, or left null when no client is found.
	 */
	public TradingAccount                       accountData       = null;
	/**
	 * The one CurrencyBalance this fragment is subscribed to; setSelectedSymbol drops the old
	 * subscription before setting a new one.
	 */
	public CurrencyBalance                      positionData      = null;
	/**
	 * The client's Account whose currency list feeds the selector; replaced in setClientId and
	 * unsubscribed in onDestroy.
	 */
	public Account                              accountList       = null;
	/**
	 * Holds the selected currency string, as set by setSelectedSymbol, not a client id.
	 */
	public String                               selectedClientId  = null;
	public QuoteField                           cashFormat        = QuoteField.FormatCashAmtKMBT;
	public QuoteField                           profitFormat      = QuoteField.FormatProfitKMBT;

	// Default constructor
	public PortfolioDerivativesFragment() {
		super();
		// Both key lists are filled here so they are non-empty before any subscription or update
		// loop reads them.
		mainType = DeepLinkTarget.PortfolioDerivatives;
		resetCurrencyList();
		resetSummaryList();
	}

	public final void collectSymbols(DataKey infoKey, PortfolioCache tradeData) {
		// A None key or missing cache returns before any task is queued; every other key,
		// including ones the switch ignores, still queues a ListUpdateTask, possibly with an empty
		// list.
		if ((infoKey == DataKey.None) || (tradeData == null)) {
			return;
		}
		final ArrayList<String> candleCodes = new ArrayList<>();
		// Cases are DataKey ordinals
		final int dataKey = infoKey.ordinal();
		// Matching is by ordinal, so reordering the DataKey constants silently changes which
		// branch runs.
		switch (dataKey) {
		case 143:
			// Codes are gathered only when the first tab is showing, from the holdings of the
			// client in pendingCode.
			if (selectedTab == 0) {
				final ArrayList<OptionalScopedKey> clientSubCodes = tradeData.getHoldingsBySymbol(pendingCode);
				if ((clientSubCodes != null) && (clientSubCodes.size() > 0)) {
					for (OptionalScopedKey orderKey : clientSubCodes) {
						Position orderData = tradeData.getStockHoldingBySecurity(orderKey, false);
						if (orderData != null) {
							String orderSymbol = orderData.subCode;
							// Skips empty codes and duplicates; for example subcodes A, B, A and
							// an empty string yield the list A, B.
							if ((!TextUtil.isEmpty(orderSymbol)) && (!candleCodes.contains(orderSymbol))) {
								candleCodes.add(orderSymbol);
							}
						}
					}
				}
			}
			break;
		case 813:
			break;
		case 814:
			// Only when the second tab is showing, orders from getOrdersList(true) are resolved
			// one by one and their stock codes gathered the same way.
			if (selectedTab == 1) {
				final ArrayList<String> orderSnapshots = tradeData.getOrdersList(true);
				if (orderSnapshots.size() > 0) {
					for (String queryKey : orderSnapshots) {
						final OrderInfo orderData = tradeData.getFuturesOrder(queryKey, false);
						if (orderData != null) {
							final String orderSymbol = orderData.stockCode;
							if ((!TextUtil.isEmpty(orderSymbol)) && (!candleCodes.contains(orderSymbol))) {
								candleCodes.add(orderSymbol);
							}
						}
					}
				}
			}
			break;
		default :
			break;
		}
		// Apply the collected codes in the background
		final ListUpdateTask candleTask = new ListUpdateTask(this, candleCodes);
		// The task gets this fragment and the fresh list, so it does its work off the calling
		// thread.
		StockHelper.runInBackground(candleTask, Integer.MIN_VALUE);
	}

	// <editor-fold defaultstate="collapsed" desc="ACTIONS">

	@Override
	public void onRowAction(View buttonView, DataKey eventKey, Position orderItem) {
		// Positions without a sub code cannot open a ticket, so the tap is ignored.
		final String stockCode = orderItem.subCode;
		if (TextUtil.isEmpty(stockCode)) {
			return;
		}
		final DetailRequest request = new DetailRequest();
		request.symbol = stockCode;
		// The price is NaN and the request inactive, so the ticket opens for the symbol without a
		// preset price.
		request.price = Double.NaN;
		request.active = false;
		final RequestBase preRequest = new RequestBase();
		preRequest.payload = request;
		// The detail request travels as the payload of a RequestBase to the DerivativesTicket
		// page.
		sendPageRequest(PageId.DerivativesTicket, preRequest);
	}

	@Override
	public void onRowAction(View buttonView, DataKey eventKey, OrderInfo orderItem) {
		// Amendable orders get a two-choice dialog whose amend and cancel listeners share one
		// request carrying the order key; others get an alert naming the order key.
		if (orderItem.allowAmendOrCancel) {
			final RequestBase preRequest = new RequestBase();
			preRequest.payload = orderItem.orderKey;
			MessageDialogs.showOrderOptions(orderItem.orderRefNo, new AmendOrderClickListener(this, preRequest),
					new CancelOrderClickListener(this, preRequest));
		} else {
			MessageDialogs.showAlert(StockHelper.getResString(StringRes.LBL_NOT_ALLOW_AMEND), orderItem.orderKey, null);
		}
	}
	
	// </editor-fold>

	@Override
	public void onDataReady() {
		// Sizes the order book button to a third of the header width less a margin; for example a
		// 1001 px header with a 4 px margin gives (1001 - 4) / 3 = 332 px, as integer division
		// drops the remainder.
		final int cacheWidth = viewHolder.headerLayout.getMeasuredWidth();
		final int offsetW = StockHelper.dpToPx(2);
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.secondButton.getLayoutParams();
		params.width = (cacheWidth - offsetW) / 3;
		viewHolder.secondButton.setLayoutParams(params);
		// Heights are reapplied after the button width changes so the composite control lays out
		// its groups again.
		viewHolder.compositeView.applyHeights();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onLanguageChanged(Language newLanguage) {
		// Title width is recomputed first, then each of the three pages relabels itself if it
		// exists.
		updateTitleWidth();
		if (holdingsView != null) {
			holdingsView.onLanguageChanged();
		}
		if (ticketView != null) {
			ticketView.onLanguageChanged();
		}
		if (tradeBookView != null) {
			tradeBookView.onLanguageChanged();
		}
	}

	@Override
	public void onThemeChanged(CardTier newTheme) {
		// The superclass restyles first; then each page restyles its rows and the composite
		// control its background before the menu redraws.
		super.onThemeChanged(newTheme);
		if (holdingsView != null) {
			holdingsView.onUpdateRowStyles();
		}
		if (ticketView != null) {
			ticketView.onUpdateRowStyles();
		}
		if (tradeBookView != null) {
			tradeBookView.onUpdateRowStyles();
		}
		final CompositeCtrl compositeView = viewHolder.compositeView;
		if (compositeView != null) {
			compositeView.applyBackground();
		}
		menuView.refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only finds and stores views; listeners and the composite layout are wired up later in
		// onViewCreated.
		final View rootView = inflater.inflate(LayoutIds.portfolio_derivatives_view_ctrl, container, false);
		layout.rootView = (ViewGroup)rootView;
		viewHolder.compositeView = (CompositeCtrl)rootView.findViewById(ViewIds.compCtrl);
		viewHolder.selectView = (UCTextSelectView)rootView.findViewById(ViewIds.view_CurrencySel);
		viewHolder.headerLayout = (RelativeLayout)rootView.findViewById(ViewIds.viewTitle);
		viewHolder.filterLayout = (RelativeLayout)rootView.findViewById(ViewIds.viewBottomPanel);
		viewHolder.summaryLayout = (RelativeLayout)rootView.findViewById(ViewIds.viewCashPanel);
		viewHolder.exchangeLabel = (TextView)rootView.findViewById(ViewIds.lblVal_ClientID);
		viewHolder.symbolLabel = (TextView)rootView.findViewById(ViewIds.lblVal_Currency);
		// These lookups discard their results, so the caption views are not kept in the holder.
		rootView.findViewById(ViewIds.lblCap_PurchasePower);
		rootView.findViewById(ViewIds.lblCap_Profit);
		rootView.findViewById(ViewIds.lblCap_Balance);
		rootView.findViewById(ViewIds.lblCap_Equity);
		rootView.findViewById(ViewIds.lblCap_InitialMargin);
		rootView.findViewById(ViewIds.lblCap_MaintenanceMargin);
		viewHolder.nameLabel = (TextView)rootView.findViewById(ViewIds.lblVal_PurchasePower);
		viewHolder.priceLabel = (TextView)rootView.findViewById(ViewIds.lblVal_NetProfit);
		rootView.findViewById(ViewIds.lblVal_PctProfit);
		viewHolder.qtyLabel = (TextView)rootView.findViewById(ViewIds.lblVal_Balance);
		viewHolder.timeLabel = (TextView)rootView.findViewById(ViewIds.lblVal_Equity);
		viewHolder.detailLabel = (TextView)rootView.findViewById(ViewIds.lblVal_InitialMargin);
		viewHolder.totalLabel = (TextView)rootView.findViewById(ViewIds.lblVal_MaintenanceMargin);
		viewHolder.firstButton = (Button)rootView.findViewById(ViewIds.btnPosition);
		viewHolder.secondButton = (Button)rootView.findViewById(ViewIds.btnOrderbook);
		viewHolder.thirdButton = (Button)rootView.findViewById(ViewIds.btnTradebook);
		viewHolder.nextButton = (CustImageButton)rootView.findViewById(ViewIds.btn_Menu);
		viewHolder.prevButton = (CustImageButton)rootView.findViewById(ViewIds.btn_Search);
		viewHolder.pager = (ViewPager)rootView.findViewById(ViewIds.pager);
		viewHolder.pageIndicator = (CustPageIndicator)rootView.findViewById(ViewIds.indicator_floatPage);
		viewHolder.footerLayout = (RelativeLayout)rootView.findViewById(ViewIds.viewDrawer);
		rootView.findViewById(ViewIds.lbl_DrawerTitle);
		viewHolder.tableSelectView = (UCTextSelectView)rootView.findViewById(ViewIds.viewDrawerSelect);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Both subscriptions are removed and the fields cleared so the Account and CurrencyBalance
		// no longer call back into this fragment.
		if (accountList != null) {
			accountList.removeSubscriber(this);
			accountList = null;
		}
		if (positionData != null) {
			positionData.removeSubscriber(this);
			positionData = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Stops client id and portfolio callbacks before the views they update go away.
		infoSession.unsubscribe(this, DataKey.LastFuturesClientID);
		tradeSession.removeSubscriber(this);
		// With a null list refreshData works on an empty list, so codes it reports as missing are
		// unsubscribed when the network is ready.
		refreshData(null);
		// Each selector loses its listener and items so it no longer calls back into this
		// fragment.
		if (viewHolder.selectView != null) {
			viewHolder.selectView.selectionListener = null;
			viewHolder.selectView.setSelections(null);
			viewHolder.selectView.setSelected(Integer.MAX_VALUE);
		}
		if (viewHolder.tableSelectView != null) {
			viewHolder.tableSelectView.selectionListener = null;
			viewHolder.tableSelectView.setSelections(null);
			viewHolder.tableSelectView.setSelected(Integer.MAX_VALUE);
		}
		if (viewHolder.compositeView != null) {
			viewHolder.compositeView.scrollListener = null;
			viewHolder.compositeView.clearGroups();
		}
		if (menuView != null) {
			menuView.menuListener = null;
			menuView = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter = null;
		}
		if (viewHolder.pager != null) {
			// Detaching the adapter lets the pager drop the cached page views, while the page
			// objects themselves stay in their fields for a later onViewCreated.
			viewHolder.pager.setAdapter(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only an Activity context is kept; it is used later to build the menu and the page views.
		if (context instanceof Activity) {
			activity = (Activity)context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (viewHolder.nextButton != null) {
			// Click listeners each take this fragment, so they act on its state when tapped.
			viewHolder.nextButton.setOnClickListener(new PanelToggleClickListener(this));
		}
		if (viewHolder.firstButton != null) {
			viewHolder.firstButton.setOnClickListener(new FirstTabClickListener(this));
		}
		if (viewHolder.secondButton != null) {
			viewHolder.secondButton.setOnClickListener(new SecondTabClickListener(this));
		}
		if (viewHolder.thirdButton != null) {
			viewHolder.thirdButton.setOnClickListener(new ThirdTabClickListener(this));
		}
		if (viewHolder.prevButton != null) {
			viewHolder.prevButton.setOnClickListener(new StockSearchClickListener(this));
		}
		if (viewHolder.summaryLayout != null) {
			viewHolder.summaryLayout.setOnClickListener(new FormatToggleClickListener(this));
		}
		// These panels are taken out of the root layout so they can be added as groups of the
		// composite control below.
		if (viewHolder.filterLayout != null) {
			layout.rootView.removeView(viewHolder.filterLayout);
		}
		if (viewHolder.summaryLayout != null) {
			layout.rootView.removeView(viewHolder.summaryLayout);
		}
		if (viewHolder.pager != null) {
			layout.rootView.removeView(viewHolder.pager);
		}
		if (viewHolder.footerLayout != null) {
			layout.rootView.removeView(viewHolder.footerLayout);
		}
		if (viewHolder.compositeView != null) {
			viewHolder.compositeView.setFragmentManager(getChildFragmentManager());
			// Each group is added with Integer.MAX_VALUE; the groups are added in the order
			// summary, menu, filter panel, pager.
			viewHolder.compositeView.fixedCount = 2;
			viewHolder.compositeView.scrollListener = this;
		}
		if (viewHolder.selectView != null) {
			viewHolder.selectView.alignMode = 3;
			viewHolder.selectView.selectionListener = this;
		}
		if (viewHolder.tableSelectView != null) {
			// Unlike the currency selector, this one is marked dirty and uses a different align
			// mode.
			viewHolder.tableSelectView.dirty = true;
			viewHolder.tableSelectView.alignMode = 2;
			viewHolder.tableSelectView.selectionListener = this;
		}
		if (viewHolder.summaryLayout != null) {
			viewHolder.compositeView.addGroup(viewHolder.summaryLayout, Integer.MAX_VALUE);
		}
		// The menu is built once per fragment instance with two page entries and no preselected
		// page; it is 100 dp high and spans the width.
		if (menuView == null) {
			menuView = new UCMenuView(activity);
			final int menuHeight = StockHelper.dpToPx(100);
			final RelativeLayout.LayoutParams ctrlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, menuHeight);
			menuView.setLayoutParams(ctrlParams);
			final ArrayList<Object> menuList = new ArrayList<>();
			menuList.add(PageId.DerivativesTicket);
			menuList.add(PageId.EService);
			menuView.setItems(menuList, PageId.None);
			menuView.blackWhiteIcons = false;
			menuView.menuListener = this;
			viewHolder.compositeView.addGroup(menuView, Integer.MAX_VALUE);
		}
		if (viewHolder.filterLayout != null) {
			viewHolder.compositeView.addGroup(viewHolder.filterLayout, Integer.MAX_VALUE);
		}
		// The three pages are created only if absent, so a recreated view reuses them with their
		// state.
		if (ticketView == null) {
			ticketView = new PositionView(activity, true);
			ticketView.listener = this;
		}
		if (holdingsView == null) {
			holdingsView = new OrderBookView(activity, true);
			holdingsView.listener = this;
		}
		if (tradeBookView == null) {
			tradeBookView = new TradeBookView(activity);
		}
		// The adapter order fixes page indexes: 0 is positions, 1 the order book and 2 the trade
		// book, matching the tab numbers in setSelectedTab.
		if (pagerAdapter == null) {
			pagerAdapter = new ViewPagerAdapter(activity);
			pagerAdapter.addCachedView(ticketView);
			pagerAdapter.addCachedView(holdingsView);
			pagerAdapter.addCachedView(tradeBookView);
		}
		if (viewHolder.pager != null) {
			viewHolder.pager.setAdapter(pagerAdapter);
			// With three pages the limit is 2, so every page stays alive off screen and tab
			// switches do not rebuild them.
			viewHolder.pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
			viewHolder.pager.setSaveEnabled(false);
			viewHolder.pager.addOnPageChangeListener(new PageChangeListener(this));
			// Restores the tab chosen before the view was last destroyed.
			viewHolder.pager.setCurrentItem(selectedTab);
			viewHolder.compositeView.addGroup(viewHolder.pager, Integer.MAX_VALUE);
		}
		// The indicator gets one dot per adapter page and starts on the same tab as the pager.
		if (viewHolder.pageIndicator != null) {
			viewHolder.pageIndicator.setItemCount(pagerAdapter.getCount());
			viewHolder.pageIndicator.setIndicatorHidden(false);
			viewHolder.pageIndicator.setItemDrawable(StockHelper.getThemeResId(ThemeKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
			viewHolder.pageIndicator.setItemSelected(selectedTab);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Labels are filled from whatever is cached before LoadDataTask runs after the current
		// message loop pass.
		updateCurrencies();
		updatePositions();
		layout.rootView.post(new LoadDataTask(this));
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
	public void onConnected() {
		// Forcing the refresh reloads the current tab's data after a reconnect even though the tab
		// did not change.
		setSelectedTab(selectedTab, true);
	}

	public final void resetCurrencyList() {
		// Locked because updateCurrencies iterates the list under the same monitor; clearing first
		// keeps exactly one key.
		synchronized (currencyTypes) {
			if (currencyTypes.size() > 0) {
				currencyTypes.clear();
			}
			currencyTypes.add(DataKey.CurrencyList);
		}
	}

	public final void resetSummaryList() {
		// Refills the eight summary keys in a fixed order; updatePositions and subscribeAll both
		// use this order.
		synchronized (summaryTypes) {
			if (summaryTypes.size() > 0) {
				summaryTypes.clear();
			}
			summaryTypes.add(DataKey.PurchasingPower);
			summaryTypes.add(DataKey.Equity);
			summaryTypes.add(DataKey.TotalPL);
			summaryTypes.add(DataKey.RealizedPL);
			summaryTypes.add(DataKey.UnrealizedPL);
			summaryTypes.add(DataKey.InitialMargin);
			summaryTypes.add(DataKey.ClientID);
			summaryTypes.add(DataKey.Currency);
		}
	}

	@Override
	public void onBuyStateChanged(boolean newValue) {
		// A change in buy state only clears the held stock codes here.
		clearStockCodes();
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		// Listener links are broken before the page references are dropped.
		if (ticketView != null) {
			ticketView.listener = null;
			ticketView = null;
		}
		if (holdingsView != null) {
			holdingsView.listener = null;
			holdingsView = null;
		}
		if (tradeBookView != null) {
			tradeBookView = null;
		}
	}

	@Override
	public void onItemSelected(View buttonView, PageId menuItem) {
		// Menu items are page ids, so the choice is sent on as a page request with no payload.
		sendPageRequest(menuItem, null);
	}

	@Override
	public void onItemClick(View buttonView, int selectedIndex) {
		// Only an index below the list size is used; the chosen currency string goes to
		// setSelectedSymbol without forcing a refresh.
		if ((accountList != null) && (selectedIndex < accountList.currencyList.size())) {
			final String selectedCurrency = (String) accountList.currencyList.get(selectedIndex);
			setSelectedSymbol(selectedCurrency, false);
		}
		// The container is reset after any tap, whether or not a currency was chosen.
		if (app.container != null) {
			app.container.setupContainer(null, false);
		}
	}

	@Override
	public void onItemClicked(SubscriptionRegistry source, DataKey key) {
		// The superclass handles the event first; then the first matching source type decides
		// which update runs.
		super.onItemClicked(source, key);
		if (source instanceof CurrencyBalance) {
			updateSummary(key, (CurrencyBalance)source);
		} else if (source instanceof Account) {
			onCurrencyChanged(key, (Account)source);
		} else if (source instanceof SessionState) {
			final SessionState session = (SessionState)source;
			// DataKey ordinal of the futures client id
			if (key.ordinal() == 10) {
				setClientId(session.lastFuturesClientId, false);
			}
		} else if (source instanceof PortfolioCache) {
			collectSymbols(key, (PortfolioCache)source);
		}
	}

	@Override
	public void onVisibilityChanged(FrameLayout layout, Boolean animated) {
	}

	@Override
	public void onVisibilityRequested(FrameLayout layout, Boolean animated) {
	}

	public final void setClientId(String clientId, boolean refreshAll) {
		// Runs when forced or when the new id is not the same symbol as pendingCode.
		if ((refreshAll) || (!StockHelper.isSameSymbol(pendingCode, clientId))) {
			pendingCode = clientId;
			// The stored account is cleared first, so a missing client leaves accountData null.
			final TradingAccount tradingData = tradeSession.getClient(pendingCode, true);
			if (accountData != null) {
				accountData = null;
			}
			if (tradingData != null) {
				accountData = tradingData;
			}
			// Local positionData is an Account and local accountData is the old accountList, both
			// shadowing fields of other types.
			final Account positionData = tradeSession.getPositionCache(pendingCode, true);
			final Account accountData = this.accountList;
			if (accountData != null) {
				accountData.removeSubscriber(this);
				this.accountList = null;
			}
			// Only one Account subscription exists at a time: the old one is removed before the
			// new one subscribes to the currency key.
			if (positionData != null) {
				this.accountList = positionData;
				resetCurrencyList();
				this.accountList.subscribeAll(this, currencyTypes);
			}
			// Rerunning the currency update picks a currency for the new client and, through
			// setSelectedSymbol, rebinds the summary.
			updateCurrencies();
			if (ticketView != null) {
				ticketView.setDataContext(pendingCode);
			}
			if (holdingsView != null) {
				holdingsView.setDataContext(pendingCode);
			}
			if (tradeBookView != null) {
				tradeBookView.setDataContext(pendingCode);
			}
		}
	}

	public final void setSelectedTab(int newTab, boolean refreshAll) {
		// Any index outside 0 to 2 is ignored.
		if ((newTab != 0) && (newTab != 1) && (newTab != 2)) {
			return;
		}
		if ((refreshAll) || (selectedTab != newTab)) {
			selectedTab = newTab;
			// The key passed to collectSymbols follows the tab: 1 for orders, 2 for trade books,
			// anything else for holdings.
			DataKey queryKey = DataKey.StockHoldings;
			switch (newTab) {
			case 1:
				queryKey = DataKey.FuturesOrders;
				break;
			case 2:
				queryKey = DataKey.TradeBooks;
				break;
			default :
				queryKey = DataKey.StockHoldings;
				break;
			}
			final ButtonStateTask buttonTask = new ButtonStateTask(this);
			// Button states change on the UI thread of the current activity, since this method may
			// be called from elsewhere.
			StockHelper.runOnUiThread(buttonTask, BaseApplication.currentActivity);
			// All three pages refresh, not only the visible one.
			if (tradeBookView != null) {
				tradeBookView.refreshRows();
			}
			if (holdingsView != null) {
				holdingsView.refreshList();
			}
			if (ticketView != null) {
				ticketView.refreshPositions();
			}
			collectSymbols(queryKey, tradeSession);
		}
	}

	public final void setSelectedSymbol(String currency, boolean refreshAll) {
		if (TextUtil.isEmpty(currency)) {
			return;
		}
		// Without a forced refresh, picking the same currency again does nothing.
		if ((!refreshAll) && (selectedClientId != null) && (selectedClientId.equals(currency))) {
			return;
		}
		selectedClientId = currency;
		// Fetches the balance for the current client and this currency; if none is found,
		// positionData stays null and updatePositions shows a blank balance.
		final CurrencyBalance cashBalance = tradeSession.getPositionFromCache(pendingCode, currency, true);
		if (positionData != null) {
			positionData.removeSubscriber(this);
			positionData = null;
		}
		if (cashBalance != null) {
			positionData = cashBalance;
			resetSummaryList();
			positionData.subscribeAll(this, summaryTypes);
		}
		updatePositions();
		updateCurrencySelector();
	}

	/**
	 * The added and missing lists are both computed before clearStockCodes runs; nothing is sent
	 * and no codes are re-added unless the network is ready.
	 */
	public final void refreshData(ArrayList<String> codes) {
		if (codes == null) {
			codes = new ArrayList<>();
		}
		final ArrayList<String> addedCodes = filterNewCodes(codes);
		final ArrayList<String> removedCodes = getMissingCodes(codes);
		clearStockCodes();
		if (isNetworkReady()) {
			// Unsubscribing comes before addStockCodes and subscribing, and each message is sent
			// only when TradeRequests built one.
			if (removedCodes.size() != 0) {
				final Message unsubscribeMessage = TradeRequests.unsubscribePrices(removedCodes);
				if (unsubscribeMessage != null) {
					final RequestBase request = new BaseRequest(pendingCode);
					request.setValues(removedCodes, true);
					sendG2FFRequest(unsubscribeMessage, request);
				}
			}
			addStockCodes(codes, true);
			if (addedCodes.size() != 0) {
				final Message subscribeMessage = TradeRequests.subscribePrices(addedCodes, false);
				if (subscribeMessage != null) {
					final RequestBase request = new BaseRequest(pendingCode);
					request.setValues(addedCodes, true);
					sendG2FFRequest(subscribeMessage, request);
				}
			}
		}
	}

	public final void updateCurrencies() {
		final Account accountData = this.accountList;
		// Without an account a fresh Account for pendingCode stands in, so the currency handler
		// still runs and clears the selection.
		final Account cashData = (accountData != null ? accountData : new Account(pendingCode));
		synchronized (currencyTypes) {
			for (DataKey dataKey : currencyTypes) {
				onCurrencyChanged(dataKey, cashData);
			}
		}
	}

	public final void onCurrencyChanged(DataKey arg, Account object) {
		if (arg == DataKey.None) {
			return;
		}
		if (object == null) {
			return;
		}
		// DataKey ordinal of the currency list
		switch (arg.ordinal()) {
		// Keeps the current currency if the list still has it, otherwise takes the first; for
		// example with HKD and USD listed and EUR selected it picks HKD, and an empty list gives
		// null.
		case 720:
			updateCurrencySelector();
			final String firstCurrency = (object.currencyList.size() > 0 ? (String) object.currencyList.get(0) : null);
			final String refreshCurrency = ((selectedClientId != null) && (object.currencyList.contains(selectedClientId)) ? selectedClientId : firstCurrency);
			// Forcing the refresh resubscribes the summary even when the same currency stays
			// selected.
			setSelectedSymbol(refreshCurrency, true);
			break;
		default :
			break;
		}
	}

	public final void updateCurrencySelector() {
		final ArrayList<String> currencyItems = new ArrayList<>();
		final Account accountData = this.accountList;
		if ((accountData != null) && (accountData.currencyList.size() > 0)) {
			currencyItems.addAll(this.accountList.currencyList);
		}
		// Index defaults to 0; with HKD and USD listed and USD selected it becomes 1.
		int selectedIndex = 0;
		if ((selectedClientId != null) && (currencyItems.contains(selectedClientId))) {
			selectedIndex = currencyItems.indexOf(selectedClientId);
		}
		final SelectionUpdateTask selectionTask = new SelectionUpdateTask(this, currencyItems, selectedIndex);
		// The selector is updated on the UI thread through SelectionUpdateTask with a copied list.
		StockHelper.runOnUiThread(selectionTask, BaseApplication.currentActivity);
	}

	public final void updatePositions() {
		final CurrencyBalance positionData = this.positionData;
		// Without a cached balance, a new CurrencyBalance for the client and currency is used so
		// every summary label is still written.
		final CurrencyBalance currencyData = (positionData != null ? positionData : new CurrencyBalance(pendingCode, selectedClientId));
		synchronized (summaryTypes) {
			for (DataKey dataKey : summaryTypes) {
				updateSummary(dataKey, currencyData);
			}
		}
	}

	public final void updateSummary(DataKey arg, CurrencyBalance object) {
		// Each key writes one label; unknown keys change nothing.
		if ((arg == DataKey.None) || (object == null)) {
			return;
		}
		// Cases are DataKey ordinals
		switch (arg.ordinal()) {
		case 470:
			// The account number is shown with an "(F)" suffix.
			updateTextView(viewHolder.exchangeLabel, StringUtils.concat(object.accountNo, "(F)"));
			break;
		case 719:
			updateTextView(viewHolder.symbolLabel, object.currency);
			break;
		case 712:
			// Amounts use cashFormat except the profit figure, which uses profitFormat; the raw
			// number is passed too so the cell style can colour the text.
			updateTextWithStyle(viewHolder.nameLabel, ValueFormat.formatValue(cashFormat, object.netAvail), CellStyle.StyleDownOnly, object.netAvail);
			break;
		case 817:
			updateTextWithStyle(viewHolder.detailLabel, ValueFormat.formatValue(cashFormat, object.secInterest), CellStyle.StyleDownOnly, object.secInterest);
			break;
		case 516:
			updateTextWithStyle(viewHolder.totalLabel, ValueFormat.formatValue(cashFormat, object.cashOther), CellStyle.StyleUnrealizedPL, object.cashOther);
			break;
		case 707:
			updateTextWithStyle(viewHolder.timeLabel, ValueFormat.formatValue(cashFormat, object.creditBalance), CellStyle.StyleDownOnly, object.creditBalance);
			break;
		case 536:
			updateTextWithStyle(viewHolder.priceLabel, ValueFormat.formatValue(profitFormat, object.cashInterest), CellStyle.StyleDownOnly, object.cashInterest);
			break;
		case 528:
			updateTextWithStyle(viewHolder.qtyLabel, ValueFormat.formatValue(cashFormat, object.cashTax), CellStyle.StyleRealizedPL, object.cashTax);
			break;
		default :
			break;
		}
	}

}
