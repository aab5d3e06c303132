/*
 * Shows a user's order history as a filterable, sortable table for one client code and one symbol
 * over a date range. Order keys arrive through onOrdersUpdated, which copies the full list from
 * tradeSession into allOrders; applyFilter then narrows, sorts and hands a snapshot to the adapter
 * on the UI thread. onWorkspaceChanged sends a refresh request for the current code, symbol and
 * dates and shows an overlay, which onRequestCompleted hides when the matching reply arrives.
 * onCreateView must fill the ViewHolder before onViewCreated wires listeners, the adapter, the
 * calendar and the drop-down dialog. Subscriptions opened in onResume are closed in onDestroyView.
 */
package app.trade.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.AnchoredDialog;
import app.base.Direction;
import app.base.SubscriptionRegistry;
import app.config.PortfolioCache;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.OrderFilter;
import app.field.OrderSide;
import app.field.QuoteDelayMode;
import app.field.SortOrder;
import app.format.CellStyle;
import app.format.QuoteField;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.keypad.v2.CalendarView;
import app.keypad.v2.DateSelectListener;
import app.model2.Instrument;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.account.model.OrderInfo;
import app.model.detail.Timestamped;
import app.cache.request.BaseRequest;
import app.numpad.TextSelectItemListener;
import app.table.view.SectionCallback;
import app.table.view.StopRefreshRunnable;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceLayoutAttacher;

import app.common.language.Language;

import app.trade.cache.FixMessage;

import app.compat.StringUtils;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class TradeHistoryFragment extends WatchlistFragment
	implements DateSelectListener, TextSelectItemListener, SectionCallback
{
	/**
	 * Holds every widget found in onCreateView; the field itself is final, so only its members are
	 * reassigned between view lifecycles.
	 */
	public final ViewHolder views = new ViewHolder(null);

	/**
	 * Created in onViewCreated from the table's list view; stays null until then, and applyFilter
	 * skips the UI update while it is null.
	 */
	public HistoryAdapter adapter;
	/**
	 * The order of entries is the order of the buy/sell menu rows, so onItemClick maps a row index
	 * straight into this list.
	 */
	public ArrayList<OrderSide> typeFilters = new ArrayList<OrderSide>();
	/**
	 * Same index contract as typeFilters, but for the status menu.
	 */
	public ArrayList<OrderFilter> statusFilters = new ArrayList<OrderFilter>();
	/**
	 * Every order key last copied from tradeSession, before filtering; guarded by its own monitor
	 * because updates and filtering may run on different threads.
	 */
	public ArrayList<String> allOrders = new ArrayList<String>();
	/**
	 * The filtered and sorted subset of allOrders; updateSymbolLabels reads its first key to find
	 * a display name.
	 */
	public ArrayList<String> filteredOrders = new ArrayList<String>();

	public Date endDate;
	public Date startDate;

	/**
	 * Default sort key and direction; applyFilter passes only sortDirection to the comparator.
	 */
	public DataKey sortField = DataKey.SysOrderID;
	public SortOrder sortDirection = SortOrder.Descending;
	public OrderSide typeFilter = OrderSide.All;
	public OrderFilter statusFilter = OrderFilter.All;

	public CalendarView detailView;

	//-----------------------------
	public TradeHistoryFragment()
	{
		// Both dates are placeholders here; the copyDate calls below overwrite their date part.
		endDate = StringUtils.now();
		startDate = StringUtils.now();

		// Starts from the info session's server time, steps back one day, then sets the range to
		// the seven days ending there; for example a server time on day D gives startDate D-8 and
		// endDate D-1.
		Date now = StringUtils.now();
		StringUtils.copyDate(now, StringUtils.toDate(infoSession.getInfoScsTime()), false);
		StringUtils.addDays(now, -1);
		StringUtils.copyDate(endDate, now, false);
		StringUtils.copyDate(startDate, now, false);
		StringUtils.addDays(startDate, -7);

		mainType = DeepLinkTarget.HistOrderbook;

		//BuySell 類型
		synchronized (typeFilters) {
			if (typeFilters.size()>0) typeFilters.clear();
			typeFilters.add(OrderSide.All);
			typeFilters.add(OrderSide.Buy);
			typeFilters.add(OrderSide.Sell);
		}

		//狀態
		synchronized (statusFilters) {
			if (statusFilters.size()>0) statusFilters.clear();
			statusFilters.add(OrderFilter.All);
			statusFilters.add(OrderFilter.Completed);
		}
	}

	//由委託歷史刷新.
	public final void onOrdersUpdated(DataKey type, PortfolioCache session) {
		// Ignores the empty key and a missing session; only one data key below triggers a reload.
		if ((DataKey.None == type) || (null == session)) return;

		//只處理委託清單的資料類別
		if (type.ordinal() == 140) {
			synchronized (allOrders) {
				allOrders.clear();
				// Reads the orders from tradeSession, not from the session argument, and holds
				// that list's monitor while copying so it is not changed mid-copy.
				ArrayList<String> refOrders =  tradeSession.getOrders();
				synchronized (refOrders) {
					if (refOrders.size()>0) {
						allOrders.addAll(refOrders); //每一次新資料都要先弄到最新
					}
				}
			}
			// Runs after both locks are released, so applyFilter can take allOrders' monitor again
			// without nesting.
			applyFilter(); //有更新委託歷史以後也要重新過濾
		}
	}

	/**
	 * 由【所有委託列表】或【查詢結果】過濾出要顯示的內容
	 */
	public final void applyFilter() {
		// pendingName and pendingCode are passed to the filter under these local names in this
		// order.
		String symbol = this.pendingName;
		String name = this.pendingCode;

		ArrayList<String> filtered = null;
		synchronized (allOrders) {
			filtered = StockHelper.filterList(allOrders, new app.trade.history.OrderFilter(this, symbol, name));
			// A null result from filterList is treated as "no filter applied" and keeps every
			// order.
			if (null == filtered) filtered = new ArrayList<String>(allOrders);
		}

		ArrayList<String> sorted;
		synchronized (filteredOrders) {
			filteredOrders.clear();
			filteredOrders.addAll(filtered);

			SortOrder sortDir = this.sortDirection;
			if (filteredOrders.size()>0) {
				Collections.sort(filteredOrders, new SortComparator(this, sortDir));
			}
			// Copies the sorted list while still holding the lock, so the UI runnable never
			// touches filteredOrders itself.
			sorted = new ArrayList<String>(filteredOrders);
		}

		HistoryAdapter adapter = this.adapter;
		if (null != adapter) {
			// Hand the sorted list to the adapter on the UI thread. The adapter gets its own copy
			// of the list.
			StockHelper.runOnUiThread(new HistoryListUpdater(adapter, sorted), adapter.activity);
		}
	}

	@Override
	public void onWorkspaceChanged() {
		// isOverlayShown acts as an in-flight flag: while a request is pending, further refreshes
		// are dropped rather than queued.
		if (isOverlayShown) { //如果有皮在動作不能刷新
			return;
		}
		setOverlayVisible(true);

		boolean success = false;
		if (!StringUtils.isEmpty(pendingCode)) {
			Timestamped req = new Timestamped();
			req.clientId = pendingCode;
			// The symbol is normalised in realtime mode before it goes into the request; the
			// client code is sent as is.
			req.stockCode = StockHelper.normalizeSymbol(pendingName, QuoteDelayMode.Realtime);
			req.owner = infoSession.loginId;
			req.endDate = endDate;
			req.beginDate = startDate;

			FixMessage pkt = RequestBuilder.refreshOrder(req);
			if (pkt != null) {
				sendNetworkRequest(pkt, new BaseRequest(pendingCode));
				success = true;
			}
		}
		// Without a client code, or when no packet could be built, the overlay is hidden again at
		// once, since no reply will arrive to hide it.
		if (!success) {
			setOverlayVisible(false);
		}
	}

	/** 回填搜尋結果 */
	@Override
	public void onPopoverArgsChanged(Object args, boolean pop) {
		// With pop true the searched symbol is applied at once; otherwise it is kept in searchText
		// and applied by the next onResume.
		if (args instanceof String) {
			String text = (String) args;
			if (pop) setSymbol(text);
			else { searchText = text; }
		}
	}

	/** 回填搜尋結果 */
	@Override
	public void onPopoverArgs(Object args) {
		if (args instanceof String) {
			String text = (String) args;
			searchText = text;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the client code from the info session before the symbol is set, so
		// any request sent by setSymbol uses the current client.
		pendingCode = infoSession.clientId; //回來以後一定回填商品
		String symbol = searchText;
		// An empty stored search becomes null, which setSymbol stores as an empty symbol, meaning
		// all stocks.
		setSymbol(StringUtils.isEmpty(symbol) ? null : symbol);
		searchText = null;

		//訂閱
		tradeSession.subscribe(this, DataKey.Orders);
		// Both subscriptions are removed in onDestroyView, not in onPause.
		infoSession.subscribe(this, DataKey.CurrClientID);

		//先模擬事件與後續API連動
		onOrdersUpdated(DataKey.Orders, tradeSession);
		onWorkspaceChanged();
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
	public void setPanel(FrameLayout panel, int shift, int duration, Boolean slideIn) {
	}

  //==========================
  // 表格介面
  //==========================
	@Override
	public void bindFooter(View footer, int width, int role) {
		getStockCode(role);
	}

	@Override
	public void bindHeader(View header, int width, int role) { 
	}

	@Override
	public void bindItem(View item, int width, int row, DataKey dataKey, int role) {
	}

	@Override
	public void addPanel(FrameLayout panel, int shift) {

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onItemClicked(SubscriptionRegistry session, DataKey dataKey) {
		// The base class applies the session's state first; only portfolio sessions feed the order
		// list.
		super.onItemClicked(session, dataKey); //套用 session 的資料狀態
		if (session instanceof PortfolioCache) {
			onOrdersUpdated(dataKey, (PortfolioCache) session);
		}
	}

	//領到清單後
	@Override
	public void onRequestCompleted(RootRecord info) {
		NamedRecord message = (NamedRecord) info;
		// Drops replies that are null, are for another client code, or carry a different mode, so
		// a late answer to an older query cannot close the current overlay.
		if ((null == message) || !StockHelper.isSameSymbol(message.hint, pendingCode) || (message.mode.ordinal() != 7)) {
			return; //不是這次查詢的回應
		}

		updateLastQueryTime(message.date);
		setOverlayVisible(false);
	}

	/** 刷新時間 */
	public final void updateLastQueryTime(Date date) {
		// Shows "--" when there is no usable date; onViewCreated calls this with null before any
		// reply has come.
		String label = StringUtils.isEmptyDate(date) ? "--" : ValueFormat.formatDate(QuoteField.DateWithTimeNoSec, date);
		updateTextView(views.lastQueryTimeLabel, label);
	}

	@Override
	public void setOverlayVisible(boolean visible) {
		// Set before posting to the UI thread so onWorkspaceChanged sees the new state at once,
		// even before the layout changes.
		this.isOverlayShown = visible; //讓外層知道是否有皮在彈跳中
		StockHelper.runOnUiThread(new WorkspaceLayoutAttacher(this, visible), activity);

		//關閉動畫
		TCTableBaseView table = this.views.table;
		// The table's pull-to-refresh animation is stopped only when the overlay is hidden.
		if (!visible && (null!=table)) {
			StockHelper.runOnUiThread(new StopRefreshRunnable(table), BaseApplication.currentActivity);
		}
	}

	@Override
	public void onLanguageChanged(Language lang){
		updateTitleWidth();

		//檢查過濾條件
		updateTypeLabels();
		updateStatusLabels();

		//恢復原來的標題文字
		updateSymbolLabels();
	}

	//過濾條件選單的選取變更
	@Override
	public void onItemClick(View panel, int visibility) {
		ViewHolder views = this.views;
		if (panel == views.statusSelect) {
			// The second argument is used as the selected row index; an index past the end of the
			// list falls back to All.
			filterByStatus(visibility<statusFilters.size() ? statusFilters.get(visibility) : OrderFilter.All);
		} else if (panel == views.buySellSelect) {
			filterByType(visibility<typeFilters.size() ? typeFilters.get(visibility) : OrderSide.All);
		}
	}

	/** 回填最上面的标题
	 * - 沒有指定商品時顯示全部股票
	 * - 否則拿第一筆委託的商品名稱
	 * - 最後才用商品資料的名稱 */
	public final void updateSymbolLabels() {
		boolean all = StringUtils.isEmpty(pendingName);
		// An empty symbol shows the "all stocks" label; otherwise the name is looked up below,
		// first from the first filtered order, then from the instrument data, both in the app's
		// language.
		String name = all ? StockHelper.getResString(StringRes.LBL_ALL_STOCK) : "";
		String code = ValueFormat.formatLabel(QuoteField.FormatSymbol, pendingName);
		Exchange exchg = StockHelper.getExchange(pendingName);

		if (StringUtils.isEmpty(name) && filteredOrders.size()>0) {
			String key = StringUtils.first(filteredOrders);
			OrderInfo r = tradeSession.getOrder(key, false);
			name = (null==r) ? "" : r.stockName.get(appSettings.language);
		}
		if (StringUtils.isEmpty(name)) {
			Instrument i = infoSession.findFuturesItem(pendingName, false);
			if (null != i) {
				name = i.localNames.get(appSettings.language);
			}
		}

		updateTextView(views.nameLabel, name);
		updateTextView(views.symbolLabel, code);
		updateTextWithStyle(views.exchangeLabel, ValueFormat.getMarketButtonLabel(exchg), CellStyle.Exchange, exchg);
	}

	/** 更新委託類別選單 */
	public final void updateTypeLabels() {
		ArrayList<String> tmpList = new ArrayList<String>();
		// Labels are built on the calling thread and only the finished list is posted to the UI
		// thread.
		for (OrderSide side : typeFilters) {
			String label = ValueFormat.getOrderSideLabel(side, false);
			tmpList.add(label);
		}
		StockHelper.runOnUiThread(new SecondarySelectionsUpdater(this, tmpList), BaseApplication.currentActivity);
	}

	/** 更新歷史委託狀態選單 */
	public final void updateStatusLabels() {
		ArrayList<String> tmpList = new ArrayList<String>();
		for (OrderFilter f : statusFilters) {
			int id;
			// Maps each filter's enum position to a string resource; a position with no case gives
			// an empty label instead of throwing.
			switch (f.ordinal()) {
				case 0:
					id = StringRes.LBL_ALL;
					break;
				case 1:
					id = StringRes.LBL_STATUS_PFILLED;
					break;
				case 2:
					id = StringRes.LBL_STATUS_QUEUED;
					break;
				case 3:
					id = StringRes.LBL_STATUS_COMPLETED;
					break;
				case 4:
					id = StringRes.LBL_STATUS_REJECTED;
					break;
				case 5:
					id = StringRes.LBL_STATUS_PROCESS;
					break;
				case 6:
					id = StringRes.LBL_STATUS_EXPIRED;
					break;
				case 7:
					id = StringRes.LBL_STATUS_PAPPROVAL;
					break;
				case 8:
					id = StringRes.LBL_STATUS_CANCELLED;
					break;
				case 9:
					id = StringRes.LBL_STATUS_NEW_ORDER;
					break;
				default:
					id = Integer.MIN_VALUE;
					break;
			}
			String status = (id==Integer.MIN_VALUE) ? "" : StockHelper.getResString(id);
			tmpList.add(status);
		}
		StockHelper.runOnUiThread(new PrimarySelectionsUpdater(this, tmpList), BaseApplication.currentActivity);
	}

	/** 按照 buy/sell 過濾 */
	public final void filterByType(OrderSide type) {
		// An unknown side falls back to the first entry (All); pos is passed to the selector as
		// found, including -1.
		int pos = typeFilters.indexOf(type);
		typeFilter = (-1 == pos) ? StringUtils.first(typeFilters) : type; //找不到就用第一個
		StockHelper.runOnUiThread(new PrimaryIndexSelector(this, pos), BaseApplication.currentActivity);
	}

	/** 按照 狀態 過濾 */
	public final void filterByStatus(OrderFilter status) {
		int pos = statusFilters.indexOf(status);
		// Same fallback as filterByType, using the first status entry.
		statusFilter = (-1 == pos) ? StringUtils.first(statusFilters) : status;
		StockHelper.runOnUiThread(new SecondaryIndexSelector(this, pos), BaseApplication.currentActivity);
	}

	//設定商品
	public final void setSymbol(String symbol) {
		// Returns early for an equivalent symbol, so repeated calls with the same symbol send no
		// new request.
		if (StockHelper.isEquivalentSymbol(pendingName, symbol)) return;
		// null is stored as an empty string, which later code reads as "all stocks".
		this.pendingName = symbol == null ? "" : symbol;
		applyFilter();
		updateSymbolLabels();
		onWorkspaceChanged(); //要更新就一定刷新
	}

	@Override
	public void onDestroyView() {
		// The dialog is dismissed before its reference is cleared so it is not left on screen
		// after the view is gone.
		dismissDialog();
		tradeSession.removeSubscriber(this);
		infoSession.unsubscribe(this, DataKey.CurrClientID);
		ViewHolder views = this.views;
		if (views.dialog != null)
		{
			views.dialog = null;
		}
		super.onDestroyView();
	}

	//當選取日期變更
	@Override
	public void onDateSelected(CalendarView view, Date newDate) {
		refreshUi();
		// The chosen day becomes the end, and the start is set seven days earlier; picking day D
		// gives the range D-7 to D, unlike the constructor's default range, which ends the day
		// before the server date.
		StringUtils.copyDate(endDate, newDate, false); //選了哪天結束就是哪天
		StringUtils.copyDate(startDate, newDate, false);
		StringUtils.addDays(startDate, -7);
		applyFilter();
		updateDateLabels();
		onWorkspaceChanged(); //要更新就一定刷新
	}

	/** 開始查詢與結束查詢的時間 */
	public final void updateDateLabels() {
		String from = StringUtils.isEmptyDate(startDate) ? "--" : ValueFormat.formatDate(QuoteField.Date, startDate);
		String to = StringUtils.isEmptyDate(endDate) ? "--" : ValueFormat.formatDate(QuoteField.Date, endDate);
		updateTextView(views.fromLabel, from);
		updateTextView(views.toLabel, to);
	}

	public final void dismissDialog() {
		// Only a dialog that is showing is dismissed.
		Dialog d = this.views.dialog;
		if ((null!=d) && d.isShowing()) {
			d.dismiss();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			// The activity stored here is used in onViewCreated to build the adapter, calendar and
			// dialog, so attach must happen first.
			activity = (Activity)context;
		}
	}

	@Override
	public void onDetach(){
		// Only the base callback runs, which just marks the lifecycle call as made.
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	//監聽按鈕點擊
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//選單按鈕
		if (null != views.menuContainer) {
			views.menuContainer.setOnClickListener(new ShowPanelListener(this));
		}

		//日期按鈕
		if (null != views.dateContainer) {
			views.dateContainer.setOnClickListener(new DatePickerListener(this));
		}

		//重設篩選條件
		if (null != views.resetButton) {
			views.resetButton.setOnClickListener(new ResetFiltersListener(this));
		}

		//確認篩選條件
		if (null != views.confirmButton) {
			views.confirmButton.setOnClickListener(new RefreshListener(this));
		}

		//返回
		if (null != views.backButton) {
			views.backButton.setOnClickListener(new RefreshClickListener(this));
		}

		//搜尋
		if (null != views.searchButton) {
			views.searchButton.setOnClickListener(new OpenStockSearchListener(this));
		}

		//主面板改放在下拉選單中
		layout.rootView.removeView(views.panel);

		//設定表格
		if (null != views.table) {
			views.table.callback = this;

			//建立表格 CellForm, 並繫結資料來源
			this.adapter = new HistoryAdapter(activity, views.table.holder.listView);

			// The callback is set before the adapter and refresh are enabled, so the table's
			// events reach this fragment from the start.
			views.table.setAdapter(adapter);
			views.table.enableRefresh(true);
		}

		//按日曆
		if (null == detailView) {
			// The calendar is built only once and reused across view recreations; its date picks
			// come back through onDateSelected.
			detailView = new CalendarView(activity, null);
			detailView.listener = this;
		}

		//下拉選單
		if (null == views.dialog) {
			// Created only while no dialog exists; onDestroyView clears the reference so a new
			// view gets a new dialog anchored to its own menu button.
			views.dialog = new AnchoredDialog(activity);
			views.dialog.setSize(0, 250);
			views.dialog.anchor = views.menuContainer; //位置是在選單按鈕的下方
			views.dialog.direction = Direction.Down;
			views.dialog.setContentView(views.panel); //內容為主面板
		}

		//訂單狀態選單
		if (null!=views.statusSelect) {
			views.statusSelect.alignMode = 1;
			views.statusSelect.selectionListener = this;
		}

		//交易類別選單
		if (null!=views.buySellSelect) {
			views.buySellSelect.alignMode = 1;
			views.buySellSelect.selectionListener = this;
		}

		// Brings the menus, date labels and selections in line with the current filter fields,
		// which survive view recreation.
		updateStatusLabels();
		updateTypeLabels();
		updateDateLabels(); //日期
		filterByStatus(statusFilter);
		filterByType(typeFilter); //查詢與委託類型
		updateLastQueryTime(null);
	}

	//-----------------------------
	@Override
	public void onThemeChanged(CardTier theme) {
		super.onThemeChanged(theme);

		// Recolors the two menu containers and their labels with the panel background of the new
		// theme.
		views.menuContainer.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));
		views.dateContainer.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));
		views.selectMenuLabel.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));
		views.selectDateLabel.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));
	}

	@Override
	public void onClear() {
		// Clearing only sends a fresh query, which still respects the in-flight guard.
		onWorkspaceChanged();
	}

	//-------------------------------------------------
	// Creates the GUI
	//-------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle state)
	{
		// Inflated without attaching to the parent, so the fragment framework adds the view; the
		// root is kept in layout.rootView so onViewCreated can detach the panel from it.
		View view = inf.inflate(LayoutIds.equity_tradehistory_view_ctrl, parent, false);
		layout.rootView = (ViewGroup) view;
		ViewHolder views = this.views;

		//上方
		views.backButton = view.findViewById(ViewIds.btnBack);
		views.searchButton = view.findViewById(ViewIds.btnSearch);
		views.fromLabel = view.findViewById(ViewIds.lblVal_From);
		views.toLabel = view.findViewById(ViewIds.lblVal_To);
		views.symbolLabel = view.findViewById(ViewIds.lbl_Symbol);
		views.exchangeLabel = view.findViewById(ViewIds.lbl_Exchg);
		views.nameLabel = view.findViewById(ViewIds.lbl_Name);
		views.lastQueryTimeLabel = view.findViewById(ViewIds.lblVal_LastQueryTime);//最新更新時間
		views.selectMenuLabel = view.findViewById(ViewIds.lbl_SelectMenu);
		views.selectDateLabel = view.findViewById(ViewIds.lbl_SelectDate);
		views.resetButton = view.findViewById(ViewIds.btnReset);
		views.confirmButton = view.findViewById(ViewIds.btnConfirm);

		//過濾條件
		views.statusSelect = view.findViewById(ViewIds.viewStatusSelect); //訂單狀態
		views.buySellSelect = view.findViewById(ViewIds.viewBuySellSelect); //Buy Sell

		//主面板
		views.panel = view.findViewById(ViewIds.viewPanel);

		//下方的內容
		views.table = view.findViewById(ViewIds.viewTable);

		//找到選單容器
		views.menuContainer  = view.findViewById(ViewIds.comboBox_SelectMenuContainer);
		views.dateContainer  = view.findViewById(ViewIds.comboBox_SelectDateContainer);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAfterPause() {
	}
}
