/*
 * Drives a quote screen built from three price boxes for fixed symbols, a category and item picker
 * in an anchored dialog, and a table of the codes listed by the current quote. onCreateView
 * inflates the layout and builds the picker, and onViewCreated moves the top area, the picker row
 * and the table into the CompositeCtrl as groups. A pick, a reconnect or a resume goes through
 * requestQuote, which stores searchText and sends a code refresh. onRequestSuccess accepts only
 * the matching reply and hands it to setCurrentStock, which subscribes to the quote's topics and
 * refills the table through updateTopicList. categoryIds feeds both the picker's left column and
 * the fallback code used when no other code is known.
 */
package app.equity.hk.quote;

import app.compat.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.R;
import app.ui.ThemeKey;
import app.base.AnchoredDialog;
import app.base.Direction;
import app.base.SubscriptionRegistry;
import app.config.SessionState;
import app.table.view.SectionCallback;
import app.field.BrokerCode;
import app.field.CardTier;
import app.field.ConnectionState;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.PageId;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.UrlKey;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.market.model.Trade;
import app.data.context.Quote;
import app.cache.request.RequestBase;
import app.cache.request.DetailRequest;
import app.model2.record.RootRecord;
import app.trade.sync.PermissionManager;
import app.ui.bottombar.WatchlistFragment;
import app.common.language.Language;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import java.util.ArrayList;

public class EquityHkFragment
		extends WatchlistFragment
		implements SectionCallback, ItemListener {
	/**
	 * Holds every view and helper this fragment touches; its fields are filled in onCreateView, so
	 * they are unset until the view exists.
	 */
	public final ScreenViewHolder viewHolder = new ScreenViewHolder(null);

	/**
	 * Created in onViewCreated only when the table view was found and left null otherwise, which
	 * is why updateTopicList and bindItem check it.
	 */
	public WatchListAdapter tableAdapter = null;
	/**
	 * Topics subscribed on the current stock; resetTopicTypes refills it with RicList alone under
	 * this list's own lock.
	 */
	public final ArrayList<DataKey> topicTypes = new ArrayList<>();
	/**
	 * Category codes from PermissionManager for Exchange.Local, refilled by reloadCategories; its
	 * first entry supplies the fallback code in onDisconnected and onAfterPause.
	 */
	public final ArrayList<Short> categoryIds = new ArrayList<>();
	/**
	 * Column the table sorts on; copied into a new adapter and replaced by bindItem, so a
	 * recreated view keeps the last chosen column.
	 */
	public DataKey sortType = DataKey.PctChg;
	/**
	 * The quote this fragment is subscribed to; setCurrentStock changes it and removes the old
	 * subscription before adding a new one.
	 */
	public Quote currentStock = null;

	/**
	 * Fixes the screen's deep-link type and mode, and seeds topicTypes with RicList before any
	 * stock is set.
	 */
	public EquityHkFragment() {
		this.mainType = DeepLinkTarget.EquityInfo;
		this.subType = ScreenMode.HK;

		resetTopicTypes();
	}

	// region Framework Events
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The activity is kept for building views and posting UI work in later callbacks; a
		// context that is not an Activity leaves the field as it was.
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.equity_hk_view_ctrl, container, false);

		this.layout.container = view;

		this.viewHolder.compositeCtrl = view.findViewById(R.id.compCtrl);
		// The separators are looked up but not kept
		view.findViewById(R.id.view_Container_sep1);
		view.findViewById(R.id.view_Container_sep2);
		this.viewHolder.topLayout = view.findViewById(R.id.view_Price);
		this.viewHolder.firstPriceBox = view.findViewById(R.id.viewPriceBox1);
		this.viewHolder.secondPriceBox = view.findViewById(R.id.viewPriceBox2);
		this.viewHolder.thirdPriceBox = view.findViewById(R.id.viewPriceBox3);
		this.viewHolder.table = view.findViewById(R.id.viewTable);
		this.viewHolder.bottomLayout = view.findViewById(R.id.comboBox_CatTypeBoxContainer);
		this.viewHolder.firstLabel = view.findViewById(R.id.textView_RankCat);
		this.viewHolder.secondLabel = view.findViewById(R.id.textView_RankType);
		// The picker reports picks and closes back to this fragment through ItemListener, and it
		// is shown inside a dialog that opens downward from the picker row.
		this.viewHolder.detailPanel = new StockPairList(activity);
		this.viewHolder.detailPanel.itemListener = this;
		this.viewHolder.dialog = new AnchoredDialog(activity);
		this.viewHolder.dialog.setSize(0, 310);
		this.viewHolder.dialog.anchor = this.viewHolder.bottomLayout;
		this.viewHolder.dialog.direction = Direction.Down;
		this.viewHolder.dialog.setContentView(this.viewHolder.detailPanel);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Taps on the picker row go to RealtimeToggleListener, which receives this fragment.
		if (this.viewHolder.bottomLayout != null) {
			this.viewHolder.bottomLayout.setOnClickListener(
					new RealtimeToggleListener(this));
		}

		// Each part is first detached from the inflated container, because an Android view can
		// have only one parent and each is added again to CompositeCtrl below.
		ViewGroup topView = this.viewHolder.topLayout;

		if (topView != null) {
			this.layout.container.removeView(topView);
		}

		ViewGroup bottomView = this.viewHolder.bottomLayout;

		if (bottomView != null) {
			this.layout.container.removeView(bottomView);
		}

		View chartView = this.viewHolder.table;

		if (chartView != null) {
			this.layout.container.removeView(chartView);
		}

		CompositeCtrl compositeCtrl = this.viewHolder.compositeCtrl;

		if (compositeCtrl != null) {
			compositeCtrl.setFragmentManager(getChildFragmentManager());
			this.viewHolder.compositeCtrl.fixedCount = 1;
		}

		// Groups are added in the order top area, picker row, table, each with Integer.MAX_VALUE
		// as its second argument.
		topView = this.viewHolder.topLayout;

		if (topView != null) {
			this.viewHolder.compositeCtrl.addGroup(topView, Integer.MAX_VALUE);
		}

		bottomView = this.viewHolder.bottomLayout;

		if (bottomView != null) {
			this.viewHolder.compositeCtrl.addGroup(bottomView, Integer.MAX_VALUE);
		}

		chartView = this.viewHolder.table;

		if (chartView != null) {

			// The table reports its taps to this fragment's bindItem, bindFooter and bindHeader.
			this.viewHolder.table.callback = this;

			tableAdapter = new WatchListAdapter(activity,
					this.viewHolder.table.viewHolder.listView);
			tableAdapter.sortColumn = sortType;
			tableAdapter.notifyDataSetChanged();
			this.viewHolder.table.setAdapter(tableAdapter);
			this.viewHolder.compositeCtrl.addGroup(this.viewHolder.table, Integer.MAX_VALUE);
		}

		// Fills the picker's left list from permissions, then draws the header from pendingName,
		// which shows "--" labels when no level matches.
		reloadCategories();

		refreshHeader();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (this.viewHolder.compositeCtrl != null) {
			// Commits the fragments of the groups that onViewCreated added.
			this.viewHolder.compositeCtrl.commitFragments();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted to the container's message queue, so CtrlShowTask runs later on the UI thread
		// rather than inside onResume.
		this.layout.container.post(new CtrlShowTask(this));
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
		// Groups are cleared before the view is torn down; onViewCreated adds them again the next
		// time a view is created.
		CompositeCtrl compositeCtrl = this.viewHolder.compositeCtrl;

		if (compositeCtrl != null) {
			compositeCtrl.clearGroups();
		}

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
	// endregion

	@Override
	public void addPanel(FrameLayout panel, int buttonId) {
	}

	@Override
	public void setPanel(FrameLayout panel, int wndId, int panelKey, Boolean isClosed) {

	}

	@Override
	public void onItemPicked(StockPairList stockPairList, String code) {
		// shouldRefresh is false, so a picked code equal to pendingName sends nothing; the dialog
		// is dismissed either way.
		requestQuote(code, false);

		if ((this.viewHolder.dialog != null) && this.viewHolder.dialog.isShowing()) {
			this.viewHolder.dialog.dismiss();
		}
	}

	@Override
	public void onPanelClosed(StockPairList stockPairList) {
		if ((this.viewHolder.dialog != null) && this.viewHolder.dialog.isShowing()) {
			this.viewHolder.dialog.dismiss();
		}
	}

	@Override
	public void onLanguageChanged(Language language) {
		applyLanguage();
	}

	// region Data Events
	@Override
	public void onClear() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onDataReady() {
		if (this.viewHolder.compositeCtrl != null) {
			this.viewHolder.compositeCtrl.applyHeights();
		}

		// The middle box gets a third of the top width after a 46 dp offset; e.g. 1080 px wide
		// with 46 dp converting to 138 px gives (1080 - 138) / 3 = 314 px.
		int width = this.viewHolder.topLayout.getMeasuredWidth();
		int offset = StockHelper.dpToPx(46);
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) this.viewHolder.secondPriceBox.getLayoutParams();
		params.width = (width - offset) / 3;
		this.viewHolder.secondPriceBox.setLayoutParams(params);
	}

	@Override
	public void onDisconnected() {
		// Rebuilds categories and price boxes, then keeps the current stock's code only if its
		// level is still listed under its own category; otherwise the first level of the first
		// category is used.
		reloadCategories();

		updatePriceBoxes();

		Trade trade = this.infoSession
				.findLevel((this.currentStock != null) ? this.currentStock.code : null, false);
		String code = null;

		if (trade != null) {
			// The level's delay value is matched against categoryIds and used as the key into
			// marketLevels.
			Short delay = trade.delay;

			if (this.categoryIds.contains(delay)) {
				ArrayList<Trade> levels = (ArrayList<Trade>) this.infoSession.marketLevels.get(delay);

				for (Trade item : levels) {
					if (item.code.equals(trade.code)) {
						code = trade.code;
						break;
					}
				}
			}
		}

		if ((code == null) && (this.categoryIds.size() > 0)) {
			ArrayList<Trade> levels = (ArrayList<Trade>) this.infoSession.marketLevels.get(this.categoryIds.get(0));

			if (levels.size() > 0) {
				code = levels.get(0).code;
			}
		}

		// shouldRefresh true forces a request even when the code equals pendingName; a null code
		// makes requestQuote return without sending.
		this.requestQuote(code, true);
	}

	@Override
	public void onItemClicked(SubscriptionRegistry object, DataKey datakey) {
		super.onItemClicked(object, datakey);

		// Only Quote updates reach the table; SessionState updates do nothing here.
		if (object instanceof Quote) {
			updateTopicList(datakey, (Quote) object, true);
		} else if (object instanceof SessionState) {

		}
	}

	@Override
	public void onSellStateChanged(boolean enabled) {
		// With pendingName cleared, the next setCurrentStock sends no code request for the old
		// name.
		clearStockCodes();
		this.pendingName = null;
	}
	// endregion

	// region Request Events
	@Override
	public void onRequestSuccess(RootRecord response) {
		// A reply is accepted only when its urlKey has ordinal 1 and its hint matches the
		// outstanding searchText, so replies to older or other requests are dropped.
		if ((response == null) || (response.urlKey.ordinal() != 1) ||
				!StockHelper.isEquivalentSymbol(response.hint, this.searchText)) {
			return;
		}

		Quote quote = sessionState.getQuoteItem(response.hint, false);

		// A reply with marked false clears the current stock instead of setting it; either way the
		// hint becomes pendingName and searchText is cleared, ending the pending request.
		setCurrentStock((response.marked) ? quote : null);
		this.pendingName = response.hint;
		this.searchText = null;

		refreshHeader();

		// Hides the overlay that requestQuote showed.
		setOverlayVisible(false);
	}
	// endregion

	@Override
	public void onThemeChanged(CardTier themeData) {
		super.onThemeChanged(themeData);

		if (this.viewHolder.compositeCtrl != null) {
			this.viewHolder.compositeCtrl.applyBackground();
		}

		this.viewHolder.detailPanel.applyTheme(themeData);
		this.viewHolder.bottomLayout.setBackgroundColor(
				StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));
		this.viewHolder.firstLabel.setBackgroundColor(
				StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
		this.viewHolder.secondLabel.setBackgroundColor(
				StockHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION));
		this.viewHolder.firstPriceBox.onStatusEvent(themeData);
		this.viewHolder.secondPriceBox.onStatusEvent(themeData);
		this.viewHolder.thirdPriceBox.onStatusEvent(themeData);
	}

	@Override
	public void onBeforeResume() {
		// Closes the dialog and unbinds all three price boxes and the current stock, which
		// updatePriceBoxes and setCurrentStock bind again.
		if ((this.viewHolder.dialog != null) && this.viewHolder.dialog.isShowing()) {
			this.viewHolder.dialog.dismiss();
		}

		this.viewHolder.firstPriceBox.setDataContext(null);
		this.viewHolder.secondPriceBox.setDataContext(null);
		this.viewHolder.thirdPriceBox.setDataContext(null);

		setCurrentStock(null);
	}

	@Override
	public void onAfterPause() {
		// The code is chosen in order: pending searchText, then the current stock's code, then the
		// first level of the first category; e.g. with no search and no stock, categoryIds [x, y]
		// gives the first code listed under x.
		updatePriceBoxes();

		String code = null;

		if (!StringUtils.isNullOrEmpty(this.searchText)) {
			code = this.searchText;
		} else if ((this.currentStock != null) && !StringUtils.isNullOrEmpty(this.currentStock.code)) {
			code = this.currentStock.code;
		} else if (this.categoryIds.size() > 0) {
			ArrayList<Trade> levels = (ArrayList<Trade>) this.infoSession.marketLevels.get(this.categoryIds.get(0));

			if (levels.size() > 0) {
				code = levels.get(0).code;
			}
		}

		this.requestQuote(code, true);
	}

	/**
	 * Leaves exactly one topic, RicList, which is the key updateTopicList reacts to after
	 * subscribeAll.
	 */
	public final void resetTopicTypes() {
		synchronized (this.topicTypes) {
			this.topicTypes.clear();
			this.topicTypes.add(DataKey.RicList);
		}
	}

	/**
	 * Copies the permitted codes under categoryIds' lock, then passes the list to the picker with
	 * a null code.
	 */
	public final void reloadCategories() {
		ArrayList<Short> shorts = PermissionManager.getInstance()
				.getMarketCodesFor(Exchange.Local);

		synchronized (this.categoryIds) {
			this.categoryIds.clear();

			for (Short item : shorts) {
				this.categoryIds.add(item);
			}
		}

		this.viewHolder.detailPanel.setLeftItems(this.categoryIds, null);
	}

	public final void refreshHeader() {
		// Both labels stay "--" unless pendingName resolves to a known level; the labels are then
		// set on the UI thread by LabelUpdateTask.
		String symbol = StockHelper.formatSymbol(this.pendingName, Exchange.None, QuoteDelayMode.Realtime);
		String venue = "--";
		String venueCode = "--";
		Trade trade = this.infoSession.findLevel(symbol, false);
		boolean isDelayed = false;

		if (trade != null) {
			venue = ValueFormat.getTradingVenueName(trade.delay, null);
			venueCode = trade.format(this.appSettings.language, isDelayed = (
					trade.cancelled || !this.app.permissionManager.hasHkRealtime()));
		}

		StockHelper.runOnUiThread(new LabelUpdateTask(this, venue, venueCode),
				activity);
	}

	public final void requestQuote(String code, boolean shouldRefresh) {
		// Nothing is sent for an empty code or when no connection is up.
		if (StringUtils.isNullOrEmpty(code)
				|| !this.isAnyConnected()) {
			return;
		}

		// The symbol is formatted for realtime or delayed quotes depending on permission, so one
		// code can yield two different symbols.
		QuoteDelayMode mode = (this.app.permissionManager.hasHkRealtime())
				? QuoteDelayMode.Realtime : QuoteDelayMode.Delay;
		String symbol = StockHelper.formatSymbol(
				code, Exchange.None, mode);

		// searchText records the outstanding request; onRequestSuccess compares the reply's hint
		// with it.
		if (shouldRefresh || !StockHelper.isEquivalentSymbol(this.pendingName, symbol)) {
			this.searchText = symbol;
			setOverlayVisible(true);
			requestCodeRefresh(this.searchText, UrlKey.Main);
		}
	}

	public final void updatePriceBoxes() {
		Exchange type = Exchange.None;
		// Symbols are built only when online or when the broker code is AFEDEMO; otherwise each
		// box is bound to getQuoteItem(null, true).
		boolean isOnline = this.infoSession.connStateD == ConnectionState.Connected;
		boolean isDemo = this.infoSession.brokerCode == BrokerCode.AFEDEMO;
		QuoteDelayMode mode = (this.app.permissionManager.hasHkRealtime())
				? QuoteDelayMode.Realtime : QuoteDelayMode.Delay;
		String symbol1 = (isOnline || isDemo) ? StockHelper.formatSymbol(
				".HSI", type, mode) : null;
		String symbol2 = (isOnline || isDemo) ? StockHelper.formatSymbol(
				".HSCE", type, mode) : null;
		String symbol3 = (isOnline || isDemo) ? StockHelper.formatSymbol(
				".HSCC", type, mode) : null;

		this.viewHolder.firstPriceBox.setDataContext(this.sessionState.getQuoteItem(symbol1, true));
		this.viewHolder.secondPriceBox.setDataContext(this.sessionState.getQuoteItem(symbol2, true));
		this.viewHolder.thirdPriceBox.setDataContext(this.sessionState.getQuoteItem(symbol3, true));
	}

	public final void setCurrentStock(Quote quote) {
		// Unsubscribes the old stock, then sends a code request with UrlKey.Main for pendingName
		// if one is set and clears it.
		if (this.currentStock != null) {
			this.currentStock.removeSubscriber(this);
			this.currentStock = null;

			if (!StringUtils.isNullOrEmpty(this.pendingName)) {
				sendCodeRequest(this.pendingName, UrlKey.Main);
				this.pendingName = null;
			}
		}

		if (quote != null) {
			this.currentStock = quote;
			// topicTypes is reset before subscribing, so only RicList is requested.
			resetTopicTypes();
			this.currentStock.subscribeAll(this, this.topicTypes);
		}

		// Runs even when quote is null, in which case updateTopicList works on an empty source
		// list and the table is refilled with nothing.
		updateTopicList(DataKey.RicList, this.currentStock, false);
	}

	public final void updateTopicList(DataKey datakey, Quote item, boolean shouldRefresh) {
		if (datakey == DataKey.None) {
			return;
		}

		// Only the key with ordinal 107 refreshes the table; every other key returns without
		// effect.
		if (datakey.ordinal() == 107) {
			ArrayList<String> source = (item != null) ? item.ricList : new ArrayList<>();
			ArrayList<String> addedCodes = filterNewCodes(source);
			ArrayList<String> missingCodes = getMissingCodes(source);

			// When connected, a refresh sends missingCodes with UrlKey.Sub and otherwise all of
			// stockCodes; source is then added, and a refresh also requests addedCodes.
			if (isAnyConnected()) {
				sendListRequest((shouldRefresh) ? missingCodes : stockCodes, UrlKey.Sub);
				addStockCodes(source, true);

				if (shouldRefresh) {
					requestListRefresh(addedCodes, UrlKey.Sub);
				}
			}

			// The table is refilled on the UI thread of the adapter's activity through
			// ListRefresher.
			if (this.tableAdapter != null) {
				StockHelper.runOnUiThread(new ListRefresher(this.tableAdapter, source),
						this.tableAdapter.activity);
			}
		}
	}

	// region Control Events
	@Override
	public void bindItem(View item, int sectionId, int rowId, DataKey datakey, int index) {
		// Ordinal 206 opens the EquityTicket page for the row's code at its nominal price, or NaN
		// when no quote is cached; any other key becomes the new sort column.
		if (datakey.ordinal() != 206) {
			this.sortType = datakey;

			if (tableAdapter != null) {
				tableAdapter.sortColumn = datakey;
				tableAdapter.notifyDataSetChanged();
			}
		} else {
			String code = getStockCode(rowId);
			Quote quote = this.sessionState.getQuoteItem(code, false);
			double price = (quote != null) ? quote.nominal : Double.NaN;

			if (!StringUtils.isNullOrEmpty(code)) {
				DetailRequest details = new DetailRequest();

				details.symbol = code;
				details.price = price;
				details.active = true;

				RequestBase request = new RequestBase();

				request.payload = details;
				sendPageRequest(PageId.EquityTicket, request);
			}
		}
	}

	@Override
	public void bindFooter(View item, int sectionId, int rowId) {
		// A footer tap opens the QuoteL1 page with the row's code as payload.
		String symbol = getStockCode(rowId);
		RequestBase request = new RequestBase();

		request.payload = symbol;
		sendPageRequest(PageId.QuoteL1, request);
	}

	@Override
	public void bindHeader(View item, int sectionId, int rowId) {

	}
	// endregion
}
