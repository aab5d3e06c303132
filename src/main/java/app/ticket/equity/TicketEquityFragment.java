/*
 * Runs an equity trading ticket screen: a scrolling composite view holds an order-queue view, an
 * order-entry chart fragment, a button panel and a two-page pager of positions and orders. On
 * resume, setSymbol binds the session's client id into pendingCode and asks for buying power, and
 * requestQuote sends an instrument-info request. The reply returns through onRequestCompleted,
 * which installs the quote through setQuote; that moves the field subscriptions and passes the
 * quote to the queue view and chart. Orders picked in the chart fragment go through onItemSelected
 * to submitOrder, and replies are routed by request type in onRequestCompleted. Shared state is
 * pendingCode, quote, pendingOrder, requestedSymbol, lastSymbol and tabIndex, and each reply is
 * dropped unless its hint matches pendingCode.
 */
package app.ticket.equity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.account.model.OrderInfo;
import app.account.model.Position;
import app.model.key.OptionalScopedKey;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.cache.request.DetailRequest;
import app.cache.request.RequestBase;
import app.common.language.Language;
import app.config.PortfolioCache;
import app.config.loader.MessageDialogs;
import app.data.context.Quote;
import app.data.context.QuoteState;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.PageId;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.UrlKey;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.model.detail.Book;
import app.model2.Instrument;
import app.model2.record.DoubleRecord;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.orders.OrderBookView;
import app.orders.OrderRowListener;
import app.orders.PositionRowListener;
import app.orders.PositionView;
import app.quote.detail.OrderQueueListener;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.anim.ViewPagerAdapter;
import app.ui.anim.VisibilityListener;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceCallbacks;
import app.compat.StringUtils;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import java.util.ArrayList;
import java.util.Date;

public class TicketEquityFragment extends WatchlistFragment
		implements VisibilityListener, OrderRowListener, PositionRowListener, ResultCallback, ActionCallback,
				WorkspaceCallbacks, OrderQueueListener {

	/**
	 * Built empty and filled in onCreateView; any reference stays null when the layout lacks that
	 * id, which is why most uses below are null-checked.
	 */
	public final PageViews viewHolder = new PageViews(null);
	/**
	 * Quote fields to subscribe to and redraw, guarded by locking on the list itself in
	 * resetFields and refreshFields; updateField draws only Symbol and LongName, so UdrlySymbol is
	 * subscribed but never drawn here.
	 */
	public final ArrayList<DataKey> fieldList = new ArrayList<>();

	/**
	 * Created in onViewCreated and set to null in onDestroyView, so each new view gets a fresh
	 * chart fragment; its callbacks come back to this fragment.
	 */
	public EquityOrderFragment priceChart = null;
	public OrderConfirmFragment orderPanel = null;
	public PositionView positionView = null;
	public OrderBookView ordersView = null;
	public ViewPagerAdapter pagerAdapter = null;
	/**
	 * Replaced only through setQuote, which unsubscribes from the old quote before subscribing to
	 * the new one.
	 */
	public Quote quote = null;
	/**
	 * The Book chosen last in onItemSelected; onSideSelected resubmits it, and it is cleared on a
	 * child visibility change and on a NewOrder reply.
	 */
	public Book pendingOrder = null;

	/**
	 * Set by requestQuote and compared against the InstrumentInfo reply, so a reply for an older
	 * request is ignored; cleared once a matching reply arrives.
	 */
	public String requestedSymbol = null;
	/**
	 * Symbol of the last instrument loaded successfully; used to skip repeated requests and to
	 * reload on disconnect or resume.
	 */
	public String lastSymbol = null;
	/**
	 * Pager page index: 0 is the positions page and 1 the orders page, matching the order in which
	 * the views are added to pagerAdapter.
	 */
	public int tabIndex = 0;
	/**
	 * DetailRequest received as popover data; its price is applied to the chart once the
	 * instrument loads, then it is cleared.
	 */
	public DetailRequest lastOrderInfo = null;

	public TicketEquityFragment() {
		super();
		this.autoUpdate = true;
		this.mainType = DeepLinkTarget.Ticket;
		this.subType = ScreenMode.Equity;
		// Filling the field list here lets refreshFields draw labels before any quote has been
		// set.
		resetFields();
	}

	/**
	 * Rebuilds the list in a fixed order (Symbol, LongName, UdrlySymbol) under the list's own
	 * lock, so a loop in refreshFields never sees it half-filled.
	 */
	public final void resetFields() {
		synchronized (fieldList) {
			if (fieldList.size() > 0) {
				fieldList.clear();
			}
			fieldList.add(DataKey.Symbol);
			fieldList.add(DataKey.LongName);
			fieldList.add(DataKey.UdrlySymbol);
		}
	}


	//--- Handling lifecycle of views --//
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only an Activity context is kept; positionView, ordersView and pagerAdapter are built
		// from this.activity in onViewCreated.
		if (context instanceof android.app.Activity) {
			this.activity = (android.app.Activity) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		View mainView = inflater.inflate(LayoutIds.ticket_equity_view_ctrl, container, false);

		//..assign base layout-------------------------
		this.layout.rootView = (ViewGroup) mainView;

		//..assign holder's references------------------
		this.viewHolder.icon = mainView.findViewById(ViewIds.imgTitleTop);
		this.viewHolder.layout = mainView.findViewById(ViewIds.viewTitle);

		this.viewHolder.buttonLeft = mainView.findViewById(ViewIds.btnBack);
		this.viewHolder.buttonRight = mainView.findViewById(ViewIds.btnSearch);

		this.viewHolder.unitText = mainView.findViewById(ViewIds.lbl_Exchg);
		this.viewHolder.titleText = mainView.findViewById(ViewIds.lbl_Name);
		this.viewHolder.valueText = mainView.findViewById(ViewIds.lbl_Symbol);


		this.viewHolder.compositeView = mainView.findViewById(ViewIds.compCtrl);

		this.viewHolder.buttonPanel = mainView.findViewById(ViewIds.viewBottomPanel);
		// buyButton and sellButton hold the position and order-book buttons; onViewCreated gives
		// them the listeners that show the first and second pager page.
		this.viewHolder.buyButton = mainView.findViewById(ViewIds.btnPosition);
		this.viewHolder.sellButton = mainView.findViewById(ViewIds.btnOrderbook);

		this.viewHolder.pager = mainView.findViewById(ViewIds.viewPager);
		this.viewHolder.pageIndicator = mainView.findViewById(ViewIds.pageCtrl);

		this.viewHolder.queueView = mainView.findViewById(ViewIds.orderqueueView);
		return mainView;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Listeners are attached only to buttons the layout provides.
		if (this.viewHolder.buyButton != null) {
			this.viewHolder.buyButton.setOnClickListener(new ShowFirstPageClickListener(this));
		}
		if (this.viewHolder.sellButton != null) {
			this.viewHolder.sellButton.setOnClickListener(new ShowSecondPageClickListener(this));
		}
		if (this.viewHolder.buttonLeft != null) {
			this.viewHolder.buttonLeft.setOnClickListener(new ClearOrderClickListener(this));
		}
		if (this.viewHolder.buttonRight != null) {
			this.viewHolder.buttonRight.setOnClickListener(new OpenStockSearchListener(this));
		}
		//..Removing views from layout-------------------------
		if (this.viewHolder.queueView != null) {
			// These three views are detached from the root so compositeView can host them through
			// addGroup below, since an Android view can have only one parent.
			this.layout.rootView.removeView(this.viewHolder.queueView);
		}
		if (this.viewHolder.buttonPanel != null) {
			this.layout.rootView.removeView(this.viewHolder.buttonPanel);
		}
		if (this.viewHolder.pager != null) {
			this.layout.rootView.removeView(this.viewHolder.pager);
		}

		//..setup composite view-------------------------
		if (this.viewHolder.compositeView != null) {
			// The chart is a nested fragment, so compositeView must add it through the child
			// fragment manager and not the activity's.
			this.viewHolder.compositeView.setFragmentManager(this.getChildFragmentManager());
			this.viewHolder.compositeView.fixedCount = 2;
			this.viewHolder.compositeView.scrollListener = this;
		}

		//..setup order-queue view-------------------------
		if (this.viewHolder.queueView != null) {
			this.viewHolder.queueView.updateQueue(5, true, true);
			this.viewHolder.queueView.setPriceLoading(true);
			this.viewHolder.queueView.listener = this;
			// Items go into compositeView in this order: queue view, chart fragment, button panel,
			// then pager.
			this.viewHolder.compositeView.addGroup(this.viewHolder.queueView, Integer.MAX_VALUE);
		}

		// After onDestroyView sets it to null, a recreated view builds and adds a new chart
		// fragment here.
		if (this.priceChart == null) {
			this.priceChart = new EquityOrderFragment();
			this.priceChart.callback = this;

			// Starting height of 280 dp in pixels; onHeightMeasured may later raise it.
			int chartHeight = StockHelper.dpToPx(280);
			this.viewHolder.compositeView.addFragment(this.priceChart, chartHeight);
		}

		// The confirm panel is not added to compositeView; it is only fed data in the ConfirmOrder
		// branch of onRequestCompleted.
		if (this.orderPanel == null) {
			this.orderPanel = new OrderConfirmFragment();
			this.orderPanel.listener = this;
			this.orderPanel.owner = this;
		}

		if (this.viewHolder.buttonPanel != null) {
			this.viewHolder.compositeView.addGroup(this.viewHolder.buttonPanel, Integer.MAX_VALUE);
		}

		//..Init & config positions view...
		if (this.positionView == null) {
			// positionView and ordersView are not cleared in onDestroyView, so a recreated view
			// reuses them with their loaded lists.
			this.positionView = new PositionView(this.activity);
			this.positionView.listener = this;
		}
		//..Init & config orders view...
		if (this.ordersView == null) {
			this.ordersView = new OrderBookView(this.activity);
			this.ordersView.listener = this;
		}
		// pagerAdapter is set to null in onDestroyView, so each new view builds its own adapter
		// around the surviving list views.
		if (this.pagerAdapter == null) {
			this.pagerAdapter = new ViewPagerAdapter(this.activity);
			this.pagerAdapter.addCachedView(this.positionView);
			this.pagerAdapter.addCachedView(this.ordersView);
		}

		if (this.viewHolder.pager != null) {
			this.viewHolder.pager.setAdapter(this.pagerAdapter);
			// Setting the limit to one less than the page count keeps every page retained, so
			// switching tabs does not rebuild either list.
			this.viewHolder.pager.setOffscreenPageLimit(this.pagerAdapter.getCount() - 1);
			// tabIndex outlives the view, so a recreated pager reopens on the tab last chosen.
			this.viewHolder.pager.setCurrentItem(this.tabIndex);

			this.viewHolder.pager.addOnPageChangeListener(new ListPageChangeListener(this));
			this.viewHolder.compositeView.addGroup(this.viewHolder.pager, Integer.MAX_VALUE);
		}

		if (this.viewHolder.pageIndicator != null) {
			// The indicator shows one item per adapter page and starts on the same tab as the
			// pager.
			this.viewHolder.pageIndicator.setItemCount(this.pagerAdapter.getCount());
			this.viewHolder.pageIndicator.setIndicatorHidden(false);

			this.viewHolder.pageIndicator.setItemDrawable(StockHelper.getThemeResId(
					ThemeKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
			this.viewHolder.pageIndicator.setItemSelected(this.tabIndex);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		//..Stop subscriptions of current page-----------
		this.infoSession.unsubscribe(this, DataKey.CurrClientID);
		// Subscriptions stop before the account is cleared, so no session update reaches the page
		// while it is paused.
		this.tradeSession.removeSubscriber(this);

		// A queued product name is sent with UrlKey.Main and cleared before the page goes away, as
		// setQuote does when it drops a quote.
		if (!StringUtils.isEmpty(this.pendingName)) {
			this.sendCodeRequest(this.pendingName, UrlKey.Main);
			this.pendingName = null;
		}
		// Passing null empties the list views' data context, and because the code is then empty,
		// no buying-power request is sent.
		this.setSymbol(null, true);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// refresh is true, so the buying-power request is resent even when the client id has not
		// changed since the pause.
		this.setSymbol(this.infoSession.clientId, true);

		//..Start subscriptions of current page-----------------------------
		this.infoSession.subscribe(this, DataKey.CurrClientID);
		this.tradeSession.subscribe(this, DataKey.Orders);
		this.tradeSession.subscribe(this, DataKey.StockHoldings);
		// focused is true, so the current tab reloads even though its index is unchanged.
		this.refreshTabs(this.tabIndex, true);

		// searchText from popover data takes priority over the last loaded symbol; if both are
		// empty, requestQuote returns without doing anything.
		String lastExchange = null;
		if (!StringUtils.isEmpty(this.searchText)) {
			lastExchange = this.searchText;
		} else if (!StringUtils.isEmpty(this.lastSymbol)) {
			lastExchange = this.lastSymbol;
		}
		this.requestQuote(lastExchange, true);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Listener and groups are cleared before the fragments are dropped, so compositeView keeps
		// no references to this view's children.
		if (this.viewHolder.compositeView != null) {
			this.viewHolder.compositeView.scrollListener = null;
			this.viewHolder.compositeView.clearGroups();
		}

		if (this.pagerAdapter != null) {
			this.pagerAdapter = null;
		}

		if (this.viewHolder.pager != null) {
			// Pages are removed before the adapter is detached, so the surviving list views are
			// free to join a new pager.
			this.viewHolder.pager.removeAllViews();
			this.viewHolder.pager.setAdapter(null);
		}

		if (this.priceChart != null) {
			this.priceChart = null;
		}

		if (this.orderPanel != null) {
			this.orderPanel = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Only the base onDestroy runs, which just marks the lifecycle call as made.
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onVisibilityRequested(FrameLayout ctrl, Boolean visible) {
	}

	@Override
	public void onSizeChanged(WatchlistFragment child, int size, boolean visible) {
	}

	@Override
	public void onVisibilityChanged(WatchlistFragment child, boolean visible) {
		// A child changing visibility cancels any order waiting for a side choice.
		this.pendingOrder = null;
		this.hideOverlay();
	}

	@Override
	public void onOrderUpdated(WatchlistFragment child, PageId type, RequestBase order) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.viewHolder.compositeView.commitFragments();
		this.refreshFields();
	}

	@Override
	public void onLanguageChanged(Language language) {
		this.viewHolder.compositeView.relayoutGroups();
		if (this.viewHolder.queueView != null) {
			this.viewHolder.queueView.updateLabels(language);
		}

		if (this.ordersView != null) {
			this.ordersView.refreshList();
		}

		if (this.positionView != null) {
			this.positionView.refreshPositions();
		}
	}

	@Override
	public void onDataReady() {
		this.viewHolder.compositeView.applyHeights();
	}

	@Override
	public void onThemeChanged(CardTier theme) {
		super.onThemeChanged(theme);
		if (this.layout.rootView != null) {
			this.layout.rootView.setBackgroundColor(StockHelper.getThemeColor(
					ThemeKey.BGCOLOR_APPLICATION));
		}
		if (this.viewHolder.layout != null) {
			this.viewHolder.layout.setBackgroundResource(StockHelper.getThemeResId(
					ThemeKey.IMG_BG_TITLE));
		}
		if (this.viewHolder.icon != null) {
			this.viewHolder.icon.setImageResource(StockHelper.getThemeResId(
					ThemeKey.IMG_BG_TITLE_TOP));
		}
		if (this.viewHolder.buttonLeft != null) {
			this.viewHolder.buttonLeft.setImageResource(StockHelper.getThemeResId(
					ThemeKey.IMG_BTN_BACK));
		}
		if (this.viewHolder.compositeView != null) {
			this.viewHolder.compositeView.applyBackground();
		}
		if (this.viewHolder.queueView != null) {
			this.viewHolder.queueView.applyTheme(theme);
		}

		if (this.ordersView != null) {
			this.ordersView.refreshList();
		}

		if (this.positionView != null) {
			this.positionView.refreshPositions();
		}
	}

	@Override
	public void onSideSelected(androidx.fragment.app.Fragment ctrl, boolean side) {
		// With a pending order, the overlay shows while it is resubmitted directly; if no message
		// could be built, the overlay is hidden at once, otherwise it stays until
		// onRequestCompleted.
		if (this.pendingOrder != null) {
			this.setOverlayVisible(true);
			if (!this.submitOrder(true, this.pendingOrder)) {
				this.setOverlayVisible(false);
			}
		} else {
			this.hideOverlay();
		}
	}

	@Override
	public void onHeightMeasured(androidx.fragment.app.Fragment ctrl, int itemHeight) {
		if (this.priceChart != null) {
			// Example: a measured height below 280 dp becomes 280 dp, while a taller one is kept.
			int finalHeight = Math.max(StockHelper.dpToPx(280), itemHeight);
			this.viewHolder.compositeView.setFragmentHeight(this.priceChart, finalHeight, true);
		}
	}

	@Override
	public void onItemSelected(androidx.fragment.app.Fragment ctrl, Book orderInfo) {
		// The caller's Book is kept and changed in place: its stock code comes from the current
		// quote (null when there is none) and its client from pendingCode.
		this.pendingOrder = null;
		this.pendingOrder = orderInfo;
		this.pendingOrder.stockCode = this.quote != null ? StockHelper.normalizeSymbol(
				this.quote.code, QuoteDelayMode.Realtime) : null;
		this.pendingOrder.clientId = this.pendingCode;
		this.setOverlayVisible(true);
		// When infoSession.reserved5 is true, direct is false and submitOrder sends the order with
		// messageType ConfirmOrder, so the reply takes the ConfirmOrder branch.
		if (!this.submitOrder(!this.infoSession.reserved5, this.pendingOrder)) {
			this.setOverlayVisible(false);
		}

	}

	@Override
	public void onItemClicked(SubscriptionRegistry context, DataKey key) {
		// Updates from a PortfolioCache refresh the tab's quote subscriptions; updates from a
		// Quote redraw the matching label.
		super.onItemClicked(context, key);
		if (context instanceof PortfolioCache) {
			this.subscribeFields(key, (PortfolioCache) context);
		} else if (context instanceof Quote) {
			this.updateField(key, (Quote) context);
		}
	}

	public final void updateField(DataKey key, Quote context) {
		// Keys outside the switch, such as UdrlySymbol, also leave the labels unchanged.
		if (key.equals(DataKey.None) || context == null) {
			return;
		}

		switch (key) {
			case Symbol:
				//..symbol name--------------
				String symbol = ValueFormat.formatLabel(QuoteField.FormatSymbol, context.code);
				this.updateTextView(this.viewHolder.valueText, symbol);

				//..exchange label----------
				Exchange exchange = StockHelper.getExchange(context.code);
				String market = ValueFormat.getMarketButtonLabel(exchange);
				this.updateTextWithStyle(this.viewHolder.unitText, market, CellStyle.Exchange, exchange);
				break;
			case LongName:
				//..instrument name--------------
				String display = context.getDisplayName(this.appSettings.language);
				// With no display name in the app language, the futures instrument's local name is
				// used; an empty string is shown if neither exists.
				if (StringUtils.isEmpty(display)) {
					Instrument instrument = this.infoSession.findFuturesItem(context.code, false);
					display = (instrument != null) ? instrument.localNames.get(this.appSettings.language) : "";
				}
				this.updateTextView(this.viewHolder.titleText, display);
				break;
		}
	}

	//--			Application event handlers					  --//
	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected() {
		// Reloads the last symbol with refresh true; without a pendingCode, requestQuote shows the
		// overlay and then hides it without sending anything.
		this.requestQuote(this.lastSymbol, true);
	}

	//--		Handle incoming messages from other app elements	  --//
	@Override
	public void onTradeEvent(PanelLayout panel, DeepLinkTarget target, ScreenMode type, String extras) {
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
	public void onPopoverArgs(Object extras) {
		// focused is false here, so a string only updates searchText; the quote is requested
		// later, for example in onResume.
		this.onPopoverArgsChanged(extras, false);
	}

	@Override
	public void onPopoverArgsChanged(Object data, boolean focused) {
		if (data == null) {
			return;
		}
		if (data instanceof String) {
			this.searchText = (String) data;

			//..Request quote if it's current fragment--------
			if (focused) {
				// Only a focused call requests the quote at once, with refresh false, so the
				// already loaded symbol is not requested again.
				this.requestQuote(this.searchText, false);
			}
		} else if (data instanceof DetailRequest) {
			// The order's symbol becomes the next search, and the whole request is kept so its
			// price can seed the chart.
			DetailRequest info = (DetailRequest) data;
			this.searchText = info.symbol;
			this.lastOrderInfo = info;
		}
	}

	@Override
	public void onCodeResolved(RootRecord response) {
		// Only responses whose urlKey has ordinal 1 are handled. A match with searchText stores
		// the hint in pendingName when marked and ends the search; any other marked hint is
		// requested again with UrlKey.Main.
		if (response != null && response.urlKey.ordinal() == 1) {
			if (StockHelper.isSameSymbol(response.hint, this.searchText)) {
				this.pendingName = response.marked ? response.hint : null;
				this.searchText = null;
			} else if (response.marked) {
				this.sendCodeRequest(response.hint, UrlKey.Main);
			}
		}
	}

	@Override
	public void onVisibilityChanged(FrameLayout ctrl, Boolean visible) {
		visible.booleanValue();
	}

	@Override
	public void onDateChanged(WatchlistFragment child, Date date, boolean future) {
	}


	@Override
	public void onRequestCompleted(RootRecord response) {
		// Replies whose hint does not match pendingCode are ignored, so data for an account that
		// is no longer bound never reaches the screen.
		NamedRecord info = (NamedRecord) response;
		if (info == null || !StockHelper.isSameSymbol(info.hint, this.pendingCode)) {
			return;
		}


		switch (info.requestType) {
			// Any NewOrder reply, marked or not, ends the pending order and removes both overlays.
			case NewOrder:
				this.pendingOrder = null;
				this.setOverlayVisible(false);
				this.hideOverlay();
				break;

			case ConfirmOrder:
				// A marked confirmation goes to the confirm panel with the current quote, and the
				// screen is then refreshed on the UI thread; an unmarked one shows the reply's
				// caption and help under the new-order title.
				if (info.marked) {
					this.orderPanel.setOrderData(this.quote);
					this.orderPanel.onRequestCompleted(info);
					StockHelper.runOnUiThread(new ScreenRefresher(this), BaseApplication.currentActivity);
				} else {
					String title = StockHelper.getResString(StringRes.TT_NEW_ORDER);
					MessageDialogs.showTitledMessage(title, info.caption, info.help, true);
				}
				this.setOverlayVisible(false);
				break;

			case BuyingPower:
				// Unmarked buying-power replies return before touching the overlay.
				if (!info.marked) {
					return;
				}
				DoubleRecord chartInfo = (DoubleRecord) info;
				EquityOrderFragment chart = this.priceChart;
				if (chart.record != null) {
					chart.record = null;
				}
				// The chart's record is replaced, then every key the chart fetches is pushed to it
				// under a lock on fetchKeys.
				chart.record = chartInfo;
				synchronized (chart.fetchKeys) {
					for (DataKey key : chart.fetchKeys) {
						chart.onRecordChanged(key, chartInfo);
					}
				}
				break;

			case InstrumentInfo:
				// A reply for anything other than the latest requested symbol is dropped, leaving
				// the overlay up for the newer request.
				if (!StockHelper.isSameSymbol(info.symbol, this.requestedSymbol)) {
					return;
				}

				if (info.marked) {
					String symbol = StockHelper.formatSymbol(info.symbol, Exchange.None, QuoteDelayMode.Realtime);
					// info.marked is always true in this branch, so the quote item is requested
					// with true.
					Quote newQuote = this.sessionState.getQuoteItem(symbol, info.marked);
					this.setQuote(newQuote);
					this.lastSymbol = info.symbol;

					// NaN is treated as no price, so the chart keeps its own value.
					if (this.lastOrderInfo != null && !Double.isNaN(this.lastOrderInfo.price)) {
						if (this.priceChart != null) {
							this.priceChart.applyPrice(true, this.lastOrderInfo.price);
						}
					}

					if (StockHelper.isMarketOpen(newQuote.code)) {
						// searchText is assigned the quote's code inside the call, so the later
						// onCodeResolved reply is matched against it.
						this.requestCodeRefresh(this.searchText = newQuote.code, UrlKey.Main);
					}
				} else {
					MessageDialogs.showInvalidSymbol(info.symbol);
				}
				// Runs for success and failure alike, so a rejected symbol also ends the request
				// and hides the overlay.
				this.lastOrderInfo = null;
				this.requestedSymbol = null;
				this.setOverlayVisible(false);
				break;

			default:
				break;
		}
	}

	@Override
	public void onRowAction(View view, DataKey key, OrderInfo order) {
		// Amend and cancel share one RequestBase carrying the order's key; orders that do not
		// allow either only get a message with their reference number.
		if (order.allowAmendOrCancel) {
			RequestBase request = new RequestBase();
			request.key = order.orderKey;
			String title = order.orderRefNo;
			AmendOrderClickListener amendCallback = new AmendOrderClickListener(this, request);
			CancelOrderClickListener cancelCallback = new CancelOrderClickListener(this, request);
			MessageDialogs.showOrderOptions(title, amendCallback, cancelCallback);
		} else {
			String message = StockHelper.getResString(StringRes.LBL_NOT_ALLOW_AMEND);
			MessageDialogs.showTitledMessage(message, null, order.orderRefNo, true);
		}
	}

	@Override
	public void onRowAction(View view, DataKey key, Position position) {
		// Tapping a holding loads its symbol; refresh is false, so tapping the symbol already
		// shown does nothing.
		String symbol = StockHelper.formatSymbol(position.subCode, position.market, QuoteDelayMode.Realtime);
		this.requestQuote(symbol, false);
	}

	@Override
	public void onSellStateChanged(boolean buyOnly) {
		this.pendingName = null;
	}

	//--	Handle other fragments notifications & controls functions  --//
	@Override
	public void onOrderSelected(OrderQueueView ctrl, QuoteState orderInfo) {
		// The chart gets the row's active flag and average price.
		if (orderInfo == null) {
			return;
		}

		if (this.priceChart != null) {
			this.priceChart.applyPrice(orderInfo.active, orderInfo.average);
		}
	}

	//-- Update layout when tab index is changed
	public final void refreshTabs(int index, boolean focused) {
		// Only indexes 0 and 1 are accepted. Example: refreshTabs(1, false) with tabIndex 1 does
		// nothing, while refreshTabs(1, true) reloads both lists and resubscribes Orders.
		if ((index == 0) || (index == 1)) {
			if (focused || (this.tabIndex != index)) {
				this.tabIndex = index;
				// The button update is posted to the UI thread because this method may run off it.
				StockHelper.runOnUiThread(new UpdateButtonsTask(this), BaseApplication.currentActivity);

				if (this.ordersView != null) {
					this.ordersView.setHeaderVisible(false);
					this.ordersView.refreshList();
				}

				if (this.positionView != null) {
					this.positionView.setHeaderVisible(false);
					this.positionView.refreshPositions();
				}

				//..Update fields subscribing------------------------------------
				this.subscribeFields((this.tabIndex == 0) ? DataKey.Position : DataKey.Orders, this.tradeSession);
			}
		}
	}

	//-- Change current account and request its trading data
	public final void setSymbol(String symbol, boolean refresh) {
		// Without refresh, the same code is ignored; null is accepted and empties the lists' data
		// context.
		if (refresh || !StockHelper.isSameSymbol(this.pendingCode, symbol)) {
			this.pendingCode = symbol;

			if (this.priceChart != null) {
				this.priceChart.setQuote(this.quote, this.pendingCode);
			}

			if (this.positionView != null) {
				this.positionView.setDataContext(this.pendingCode);
			}

			if (this.ordersView != null) {
				this.ordersView.setDataContext(this.pendingCode);
			}

			//..Retrieve trading data for current account--------------------
			if (!StringUtils.isEmpty(this.pendingCode)) {
				// The buying-power request uses pendingName as its stock code, not the quote;
				// without a quote the currency is empty and the instrument type is 0.
				BaseRequest requestInfo = new BaseRequest(this.pendingCode);
				Book tradingInfo = new Book(this.pendingCode);
				tradingInfo.loginId = this.infoSession.loginId;
				tradingInfo.sessionId = this.appSettings.sessionId;
				tradingInfo.stockCode = StockHelper.normalizeSymbol(this.pendingName, QuoteDelayMode.Realtime);
				tradingInfo.currency = (this.quote != null) ? this.quote.currencyCode : "";
				tradingInfo.instrumentType = (this.quote != null) ? this.quote.recType : 0;


				FixMessage networkMessage = RequestBuilder.buyingPower(tradingInfo);
				requestInfo.symbol = tradingInfo.stockCode;

				// If the builder returns no message, nothing is sent and the chart keeps its
				// previous record.
				if (networkMessage != null) this.sendNetworkRequest(networkMessage, requestInfo);
			}
		}
	}

	public final void requestQuote(String exchange, boolean refresh) {
		// An empty symbol returns before any state or the overlay is touched.
		if (StringUtils.isEmpty(exchange)) {
			return;
		}

		String tempCode = StockHelper.formatSymbol(exchange, Exchange.None, QuoteDelayMode.Realtime);
		// Without refresh, the request is skipped when the formatted code equals lastSymbol.
		if (!refresh && StockHelper.isSameSymbol(this.lastSymbol, tempCode)) {
			return;
		}

		// requestedSymbol is set before sending so that onRequestCompleted can match the reply to
		// this request.
		this.searchText = null;
		this.requestedSymbol = exchange;
		this.setOverlayVisible(true);

		//..Request network data if allowed----------------------------------
		boolean overlayRequired = true;
		// A request goes out only with a bound account; otherwise overlayRequired stays true and
		// the overlay shown above is hidden at once.
		if (!StringUtils.isEmpty(this.requestedSymbol) && !StringUtils.isEmpty(this.pendingCode)) {
			String normalizedCode = StockHelper.normalizeSymbol(this.requestedSymbol, QuoteDelayMode.Realtime);
			Exchange exchangeCode = StockHelper.getExchange(this.requestedSymbol);
			FixMessage networkMessage = RequestBuilder.instrumentInfo(
					normalizedCode, exchangeCode, this.appSettings.region);
			if (networkMessage != null) {
				BaseRequest requestInfo = new BaseRequest(this.pendingCode);
				requestInfo.symbol = this.requestedSymbol;
				requestInfo.exchange = exchangeCode;
				this.sendNetworkRequest(networkMessage, requestInfo);
				overlayRequired = false;
			}
		}

		//..Hide progress overlay if no network request occurred
		if (overlayRequired) {
			this.setOverlayVisible(false);
			this.searchText = null;
		}
	}

	public final void setQuote(Quote quote) {
		// The old quote is unsubscribed first, so its updates stop before the new quote's begin.
		if (this.quote != null) {
			this.quote.removeSubscriber(this);
			this.quote = null;

			//..Check if there is searching product-------------------------------------
			if (!StringUtils.isEmpty(this.pendingName)) {
				this.sendCodeRequest(this.pendingName, UrlKey.Main);
				this.pendingName = null;
			}
		}

		// A null quote leaves this.quote null; the labels are then redrawn from an empty quote,
		// and the queue view and chart receive null.
		if (quote != null) {
			this.quote = quote;

			//..add more quote fields to field list------------------------------------
			this.resetFields();
			this.quote.subscribeAll(this, this.fieldList);
		}
		this.refreshFields();

		if (this.viewHolder.queueView != null) {
			this.viewHolder.queueView.setDataContext(this.quote);
		}

		if (this.priceChart != null) {
			this.priceChart.setQuote(this.quote, this.pendingCode);
		}
	}

	public final boolean submitOrder(boolean direct, Book orderInfo) {
		// Returns true only when a message was built and sent; on false, callers hide the overlay
		// they just showed.
		if (orderInfo == null) return false;
		FixMessage networkMessage;

		if (direct) {
			networkMessage = RequestBuilder.newOrder(orderInfo, null);
		} else {
			// Both branches build the same message; a non-direct order only has its type changed
			// to ConfirmOrder.
			networkMessage = RequestBuilder.newOrder(orderInfo, null);
			if (networkMessage != null) {
				networkMessage.messageType = RequestType.ConfirmOrder;
			}
		}

		if (networkMessage != null) {
			// The request is keyed by the order's clientId, which onItemSelected set to
			// pendingCode, so the reply passes the account check in onRequestCompleted.
			DetailRequest requestInfo = new DetailRequest(orderInfo.clientId);
			requestInfo.instrumentType = orderInfo.instrumentType;
			requestInfo.exchange = orderInfo.exchange;
			requestInfo.symbol = orderInfo.stockCode;
			requestInfo.price = orderInfo.price;
			requestInfo.quantity = orderInfo.quantity;
			requestInfo.side = orderInfo.side;
			requestInfo.orderType = orderInfo.orderType;
			requestInfo.validity = orderInfo.validity;
			requestInfo.condition = orderInfo.condition;
			requestInfo.lotSize = orderInfo.lotSize;
			requestInfo.expiry = orderInfo.expiry;
			this.sendNetworkRequest(networkMessage, requestInfo);
			return true;
		}

		return false;
	}

	public final void refreshFields() {
		// Animation is turned off while the labels are redrawn, and SetFlagTask is then posted to
		// the UI thread.
		this.animateEnabled = false;
		// An empty Quote stands in when there is none, because updateField returns early on a null
		// context and would leave the old labels showing.
		Quote source = (this.quote != null) ? this.quote : new Quote(null);
		synchronized (this.fieldList) {
			for (DataKey key : this.fieldList) {
				this.updateField(key, source);
			}
		}
		StockHelper.runOnUiThread(new SetFlagTask(this), BaseApplication.currentActivity);
	}

	public final void subscribeFields(DataKey key, PortfolioCache context) {
		if (key.equals(DataKey.None) || context == null) {
			return;
		}

		// Holds each symbol once, and even an empty list is passed on to updateListItems.
		ArrayList<String> markets = new ArrayList<>();
		switch (key) {
			case Orders:
				// Order symbols are gathered only while the orders tab is shown; on the other tab
				// the list stays empty.
				if (this.tabIndex == 1) {
					ArrayList<String> codes = context.getOrders();
					if (codes.size() > 0) {
						for (String code : codes) {
							OrderInfo order = context.getOrder(code, false);
							if (order != null) {
								QuoteDelayMode realQuote = this.isNetworkReady() ? QuoteDelayMode.Delay : QuoteDelayMode.Realtime;
								String fieldCode = StockHelper.formatSymbol(order.stockCode, order.market, realQuote);
								if (!markets.contains(fieldCode)) {
									markets.add(fieldCode);
								}
							}
						}
					}
				}
				break;

			case Position:
				if (this.tabIndex == 0) {
					// Positions are read for the bound account only, and a null key list is
					// allowed.
					ArrayList<OptionalScopedKey> codes = context.getPositionKeys(this.pendingCode);

					if (codes != null && codes.size() > 0) {
						//..collect symbols of these positions-----------------------
						for (OptionalScopedKey id : codes) {
							Position position = context.getStockHoldingBySecurity(id, false);
							if (position != null) {
								QuoteDelayMode realQuote = this.isNetworkReady() ? QuoteDelayMode.Delay : QuoteDelayMode.Realtime;
								String fieldCode = StockHelper.formatSymbol(position.subCode, position.market, realQuote);
								if (!markets.contains(fieldCode)) {
									markets.add(fieldCode);
								}
							}
						}
					}
				}
				break;
		}

		// The list diff runs in the background through ListReloadRunnable, not on the calling
		// thread.
		StockHelper.runInBackground(new ListReloadRunnable(this, markets), Integer.MIN_VALUE);
	}

	/**
	 * Keeps the quote subscriptions on the symbols of the visible tab: symbols no longer listed
	 * are released and new ones requested, both under UrlKey.Sub, as the order and holding screens do.
	 */
	public final void updateListItems(ArrayList<String> items) {
		// Both differences are worked out before addStockCodes is called with the new items.
		ArrayList<String> added = filterNewCodes(items);
		ArrayList<String> removed = getMissingCodes(items);
		addStockCodes(items, true);
		sendListRequest(removed, UrlKey.Sub);
		requestListRefresh(added, UrlKey.Sub);
	}
}
