/*
 * Runs a US equity watchlist screen with three index price boxes, a ranking-category selector that
 * opens an anchored pick list, and a sortable quote table. A symbol comes from the pick list, a
 * lifecycle callback or a disconnect. selectCode turns it into a request, and onRequestSuccess
 * accepts only the reply that matches searchText. The matching Quote is then subscribed through
 * bindList for its RicList field, and updateListField turns that list into list requests and a
 * table refresh. Three fields carry state between these callbacks: searchText holds the symbol in
 * flight, pendingName the last confirmed symbol, and currentList the subscribed Quote.
 */
package app.equity.us;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.base.AnchoredDialog;
import app.base.Direction;
import app.base.SubscriptionRegistry;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.Exchange;
import app.field.PageId;
import app.field.ProductCode;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.UrlKey;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.data.context.Quote;
import app.market.model.Trade;
import app.model2.record.RootRecord;
import app.cache.request.DetailRequest;
import app.cache.request.RequestBase;
import app.trade.sync.PermissionManager;
import app.config.SessionState;
import app.ui.bottombar.WatchlistFragment;
import app.equity.hk.quote.ItemListener;
import app.equity.hk.quote.StockPairList;
import app.table.view.SectionCallback;
import app.common.language.Language;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;

import app.compat.StringUtils;

/**
 * Also receives pick-list events (ItemListener) and table header, footer and cell callbacks
 * (SectionCallback) that route into page requests or sorting.
 */
public class EquityUsFragment extends WatchlistFragment implements ItemListener, SectionCallback {
	public final ScreenViews views           =  new ScreenViews(null);
	public QuoteListAdapter adapter          =  null;
	/**
	 * Field keys handed to subscribeAll; rebuilt under its own lock in bindList so it holds only
	 * RicList.
	 */
	public final ArrayList listFields        =  new ArrayList();
	/**
	 * Short market codes for the ranking categories, filled by loadRankCodes and used as keys into
	 * infoSession.levelsByShort.
	 */
	public final   ArrayList rankCodes       =  new ArrayList();
	/**
	 * Survives view recreation, so a new adapter in onViewCreated starts with the last chosen sort
	 * column.
	 */
	public DataKey sortField                 =  DataKey.PctChg;
	/**
	 * The Quote this fragment is currently subscribed to; bindList always unsubscribes it before
	 * replacing it.
	 */
	public Quote currentList                 =  null;

	public EquityUsFragment() {
		mainType = DeepLinkTarget.EquityInfo;
		subType = ScreenMode.US;
	}

	@Override
	public View onCreateView(LayoutInflater _ctx, ViewGroup _container, Bundle _bundle) {
		// Inflated without attaching, because onViewCreated later detaches the child groups from
		// this root and re-adds them to the composite control.
		View root = _ctx.inflate(LayoutIds.equity_us_view_ctrl, _container, false);
		layout.container = (ViewGroup) root;

		views.ctrl = (CompositeCtrl) root.findViewById(ViewIds.compCtrl);
		views.sep1View = root.findViewById(ViewIds.view_Container_sep1);
		views.sep2View = root.findViewById(ViewIds.view_Container_sep2);

		views.layout1 = (RelativeLayout) root.findViewById(ViewIds.view_Price);

		views.priceBox1 = (UCPriceBoxView) root.findViewById(ViewIds.viewPriceBox1);
		views.priceBox2 = (UCPriceBoxView) root.findViewById(ViewIds.viewPriceBox2);
		views.priceBox3 = (UCPriceBoxView) root.findViewById(ViewIds.viewPriceBox3);

		views.table = (TCTableBaseView) root.findViewById(ViewIds.view_TableContent);

		views.layout2 = (RelativeLayout) root.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
		views.text1 = (TextView) root.findViewById(ViewIds.textView_RankCat);
		views.text2 = (TextView) root.findViewById(ViewIds.textView_RankType);

		// Picks from this list reach onItemPicked and onPanelClosed, which both close the dialog.
		views.detailPanel = new StockPairList(activity);
		views.detailPanel.itemListener = this;

		// Dialog opens downward from the category box; layout2's click listener shows it.
		views.dialog = new AnchoredDialog(activity);
		views.dialog.setSize(0, 310);
		views.dialog.anchor = views.layout2;
		views.dialog.direction = Direction.Down;
		views.dialog.setContentView(views.detailPanel);

		return root;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	@Override
	public void setPanel(FrameLayout _panel, int _tick, int _type, Boolean _x) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClear() {
	}

	@Override
	public void addPanel(FrameLayout _x, int _pos) {
	}

	@Override
	public void onItemPicked(StockPairList x, String symbol) {
		// Not forced, so picking the symbol that is already confirmed in pendingName sends
		// nothing.
		selectCode(symbol, false);
		if (views.dialog!=null && views.dialog.isShowing()) {
			views.dialog.dismiss();
		}
	}

	@Override
	public void onPanelClosed(StockPairList x) {
		if (views.dialog!=null && views.dialog.isShowing()) {
			views.dialog.dismiss();
		}
	}

	/**
	 * Returns early on an empty code or when no connection is up. The symbol is formatted as
	 * real-time only for accounts with US market permission, otherwise as delayed. The overlay
	 * shown here stays until onRequestSuccess accepts a reply whose hint matches searchText.
	 */
	public final void selectCode(final String code, final boolean force) {
		if (StringUtils.isEmpty(code) || !isAnyConnected()) {
			return;
		}

		QuoteDelayMode delay = app.permissionManager.isUsMarket() ? QuoteDelayMode.Realtime : QuoteDelayMode.Delay;
		String symbol = StockHelper.formatSymbol(code, Exchange.None, delay);
		if (!force && StockHelper.isEquivalentSymbol(pendingName, symbol)) {
			return;
		}

		searchText = symbol;
		setOverlayVisible(true);
		requestCodeRefresh(searchText, UrlKey.Main);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Groups are cleared before super so the control releases its views while they still
		// exist.
		if (views.ctrl != null) {
			views.ctrl.clearGroups();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onBeforeResume() {
		if (views.dialog!=null && views.dialog.isShowing()) {
			views.dialog.dismiss();
		}

		// Detaching the price boxes and unbinding the list stops updates while the screen is
		// hidden; onAfterPause rebinds both.
		views.priceBox1.setDataContext(null);
		views.priceBox2.setDataContext(null);
		views.priceBox3.setDataContext(null);

		bindList(null);
	}

	/**
	 * With a null argument this only unbinds. When a list was bound and pendingName is set, that
	 * name is passed to sendCodeRequest and cleared. updateListField always runs at the end; with
	 * no list it works on an empty code list.
	 */
	public final void bindList(final Quote list) {
		if (currentList != null) {
			currentList.removeSubscriber(this);
			currentList = null;

			if (!StringUtils.isEmpty(pendingName)) {
				sendCodeRequest(pendingName, UrlKey.Main);
				pendingName = null;
			}
		}

		if (list != null) {
			currentList = list;
			synchronized (listFields) {
				listFields.clear();
				listFields.add(DataKey.RicList);
			}

			// The subscription covers only RicList, so updates for other fields of this Quote do
			// not arrive.
			currentList.subscribeAll(this, listFields);
		}

		// Flag false makes updateListField request the full stockCodes set rather than only
		// missing codes.
		updateListField(DataKey.RicList, currentList, false);
	}

	@Override
	public void onAfterPause() {
		// The symbol to reselect comes from an in-flight search first, then the bound list's code,
		// then the first entry of the first ranking category. It is forced so the equivalence
		// check in selectCode cannot skip it.
		bindIndexData();

		String symbol = null;
		if (!StringUtils.isEmpty(searchText)) {
			symbol = searchText;
		}
		else if (currentList != null && !StringUtils.isEmpty(currentList.code)) {
			symbol = currentList.code;
		}
		else if (rankCodes.size()>0) {
			ArrayList items = (ArrayList) infoSession.levelsByShort.get(rankCodes.get(0));
			if (items.size() > 0) {
				symbol = ((Trade) items.get(0)).code;
			}
		}
		selectCode(symbol, true);
	}

	@Override
	public void onCreate(Bundle _arg0) {
		super.onCreate(_arg0);
	}

	@Override
	public void onViewCreated(View _arg0, Bundle _arg1) {
		super.onViewCreated(_arg0, _arg1);

		if (views.layout2 != null) {
			// The click listener is attached before layout2 leaves the root, so it stays with the
			// view when it moves into the control.
			views.layout2.setOnClickListener(new ShowDetailsClickListener(this));
		}

		if (views.layout1 != null) {
			layout.container.removeView(views.layout1);
		}

		if (views.layout2 != null) {
			layout.container.removeView(views.layout2);
		}

		if (views.table != null) {
			layout.container.removeView(views.table);
		}

		if (views.ctrl != null) {
			views.ctrl.setFragmentManager(getChildFragmentManager());
			// The three sections are moved from the inflated root into the composite control, in
			// the order price row, category box, table.
			views.ctrl.fixedCount = 1;
		}

		if (views.layout1 != null) {
			views.ctrl.addGroup(views.layout1, Integer.MAX_VALUE);
		}

		if (views.layout2 != null) {
			views.ctrl.addGroup(views.layout2, Integer.MAX_VALUE);
		}

		if (views.table != null) {
			views.table.listener = this;
			// Adapter takes its sort mode from sortField before it is attached, so the first draw
			// is already sorted.
			adapter = new QuoteListAdapter(activity, views.table.viewHolder.listView);
			adapter.sortMode = sortField;
			adapter.notifyDataSetChanged();
			views.table.setAdapter(adapter);

			views.ctrl.addGroup(views.table, Integer.MAX_VALUE);
		}

		loadRankCodes();
		updateVenueInfo();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted to the container's queue so the control is shown after the current resume pass
		// returns.
		layout.container.post(new ShowCtrlRunnable(this));
	}

	@Override
	public void onActivityCreated(Bundle _arg0) {
		super.onActivityCreated(_arg0);

		if (views.ctrl != null) {
			// Fragments are committed here, after onViewCreated has given the control the child
			// fragment manager.
			views.ctrl.commitFragments();
		}
	}

	@Override
	public void onLanguageChanged(Language oldLang) {
		updateTitleWidth();

		views.priceBox1.setLanguage();
		views.priceBox2.setLanguage();
		views.priceBox3.setLanguage();
	}

	@Override
	public void onThemeChanged(CardTier x) {
		super.onThemeChanged(x);

		if (views.ctrl != null) {
			views.ctrl.applyBackground();
		}
		views.detailPanel.applyTheme(x);

		views.layout2.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));
		views.text1.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));
		views.text2.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_PANEL));

		views.priceBox1.onStatusEvent(x);
		views.priceBox2.onStatusEvent(x);
		views.priceBox3.onStatusEvent(x);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Ranks and index boxes are reloaded first. The current code is kept only if its Trade's delay
	 * value is one of the rank codes and that category's list holds the same code. Otherwise the
	 * first code of the first category is used, and the selection is forced.
	 */
	@Override
	public void onDisconnected() {
		loadRankCodes();
		bindIndexData();

		String code = null;
		Trade item = infoSession.findLevel(currentList != null ? currentList.code : null, false);
		if (item != null) {
			Short type = item.delay;
			if (rankCodes.contains(type)) { // code exist
				ArrayList items = (ArrayList) infoSession.levelsByShort.get(type);
				for (Object x : items) {
					if (((Trade) x).code.equals(item.code)) {
						code = item.code;
						break;
					}
				}
			}
		}
		if (code == null && rankCodes.size()>0) {
			ArrayList items = (ArrayList) infoSession.levelsByShort.get(rankCodes.get(0));
			if (items.size() > 0) {
				code = ((Trade) items.get(0)).code;
			}
		}

		selectCode(code, true);
	}

	@Override
	public void onSellStateChanged(boolean _isSuccess) {
		// Clearing pendingName means the next selectCode for the same symbol is no longer treated
		// as a duplicate.
		clearStockCodes();
		pendingName = null;
	}

	@Override
	public void onRequestSuccess(RootRecord cd) {
		// Drops null records, records with another urlKey, and replies for a symbol other than the
		// one in searchText, so a late reply to an earlier search cannot rebind the table.
		if (cd == null || cd.urlKey.ordinal() != 1 || !StockHelper.isEquivalentSymbol(cd.hint, searchText)) {
			return;
		}

		Quote list = sessionState.getQuoteItem(cd.hint, false);
		// An unmarked record binds null, which empties the table while still confirming the symbol
		// below.
		if (!cd.marked) {
			list = null;
		}

		bindList(list);
		// Order matters: bindList consumes the old pendingName first, and the new name is stored
		// only afterwards.
		pendingName = cd.hint;
		searchText = null;
		updateVenueInfo();
		setOverlayVisible(false);
	}

	@Override
	public void onItemClicked(SubscriptionRegistry item, DataKey k) {
		super.onItemClicked(item, k);

		if (item instanceof Quote) {
			Quote x = (Quote) item;
			// Updates from a subscribed Quote go through updateListField with flag true, so only
			// codes not yet held are requested.
			updateListField(k, x, true);
		}
		else if (item instanceof SessionState) {
			SessionState x = (SessionState) item;
		}
	}

	@Override
	public void onDataReady() {
		if (views.ctrl != null) {
			views.ctrl.applyHeights();
		}

		//Adjust size for price box
		int width = views.layout1.getMeasuredWidth();
		// Second price box gets a third of the row width left after a fixed margin. For example,
		// with a measured width of 1080 and dpToPx(46) returning 138, the width is (1080 - 138) /
		// 3 = 314.
		int x = StockHelper.dpToPx(46);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) views.priceBox2.getLayoutParams();
		lp.width = (width - x)/3;
		views.priceBox2.setLayoutParams(lp);
	}

	@Override
	public void bindHeader(View _table, int _type, int m) {
	}

	public final void updateVenueInfo() {
		// Looks up the confirmed symbol in Keep mode. Both texts default to "--" when no Trade is
		// found.
		String symbol = StockHelper.formatSymbol(pendingName, Exchange.None, QuoteDelayMode.Keep);
		Trade item = infoSession.findLevel(symbol, false);

		boolean delayFlag = false;
		String venueName = "--", change = "--";

		if (item != null) {
			short delay = item.delay;
			// True when the Trade's delay value equals any of the four delay product codes.
			delayFlag = (delay == (short) ProductCode.NB_DELAY.value ||
					delay == (short) ProductCode.SSEA_DELAY.value ||
					delay == (short) ProductCode.SZNB_DELAY.value ||
					delay == (short) ProductCode.SZSEA_DELAY.value);

			venueName = ValueFormat.getTradingVenueName(item.delay, null);
			// The formatted change is requested as live only when the network is ready and the
			// product is not a delay product.
			change = item.format(appSettings.language, isNetworkReady() && !delayFlag);
		}
		SetTextRunnable sttr = new SetTextRunnable(this, venueName, change);
		// Text is set through a runnable on the UI thread, because this method is also called from
		// onViewCreated and onRequestSuccess.
		StockHelper.runOnUiThread(sttr, activity);
	}

	public final void bindIndexData() {
		Exchange exchange = Exchange.None;
		QuoteDelayMode delay = QuoteDelayMode.Realtime;

		// Accounts that are not demo accounts pass null to all three quote lookups. Demo accounts
		// get the index and two formatted symbols in real-time mode.
		boolean flag = !app.permissionManager.isDemoAccount();
		String index = flag ? null : "/.IXIC";
		String symbol1 = flag ? null : StockHelper.formatSymbol("DIA.N", exchange, delay);
		String symbol2 = !flag ? StockHelper.formatSymbol("SPY.N", exchange, delay) : null;

		views.priceBox1.setDataContext(sessionState.getQuoteItem(index, true));
		views.priceBox2.setDataContext(sessionState.getQuoteItem(symbol1, true));
		views.priceBox3.setDataContext(sessionState.getQuoteItem(symbol2, true));
	}

	@Override
	public void bindFooter(View _removeButton, int _groupType, int m) {
		// The footer opens the first-level quote page for the stock at position m.
		final String code = getStockCode(m);

		RequestBase req = new RequestBase();
		req.payload = code;
		sendPageRequest(PageId.QuoteL1, req);
	}

	@Override
	public void bindItem(View _items, int _col, int _row, DataKey colId, int rowId) {
		// One column opens the equity ticket, every other column changes the sort field
		if (colId.ordinal() == 206) {
			String stockCode = getStockCode(_row);
			// Price stays NaN when no cached Quote exists, and the ticket request is sent only for
			// a non-empty code.
			double price = Double.NaN;
			Quote quote = sessionState.getQuoteItem(stockCode, false);
			if (quote != null) {
				price = quote.nominal;
			}
			if (!StringUtils.isEmpty(stockCode)) {
				DetailRequest detail = new DetailRequest();
				detail.symbol = stockCode;
				detail.price = price;
				detail.active = true;
				RequestBase req = new RequestBase();
				req.payload = detail;
				sendPageRequest(PageId.EquityTicket, req);
			}
		}
		else {
			// Any other column becomes the sort key and triggers a full adapter redraw.
			sortField = colId;
			if (adapter != null) {
				adapter.sortMode = colId;
				adapter.notifyDataSetChanged();
			}
		}
	}

	public final void loadRankCodes() {
		// Category codes come from the Nasdaq market permissions and replace the old ones under
		// the list's lock, then feed the left column of the pick list.
		ArrayList<Short> rankings = PermissionManager.getInstance().getMarketCodesFor(Exchange.Nasdaq);
		synchronized (rankCodes) {
			rankCodes.clear();
			rankCodes.addAll(rankings);
		}

		views.detailPanel.setLeftItems(rankCodes, null);
	}

	public final void updateListField(final DataKey _k, final Quote _x, boolean _flag) {
		if (_k==DataKey.None) {
			return;
		}

		int pid = _k.ordinal();
		switch (pid) {
			// RIC list of the current quote
			case 107:
				// A null quote yields an empty code list. When connected and flag is false, the
				// whole current stockCodes set is sent; when true, only the missing codes are sent
				// and the new ones are refreshed. In both cases the incoming codes are added to
				// the held set.
				ArrayList codes = _x != null ? _x.ricList : new ArrayList();
				ArrayList newCodes = filterNewCodes(codes);
				ArrayList missingCodes = getMissingCodes(codes);
				if (isAnyConnected()) {
					ArrayList requestCodes = !_flag ? stockCodes : missingCodes;
					sendListRequest(requestCodes, UrlKey.Sub);
					addStockCodes(codes, true);
					if (_flag) {
						requestListRefresh(newCodes, UrlKey.Sub);
					}
				}

				// Refresh UI
				if (adapter != null) {
					// Table refresh runs on the adapter's activity thread even when no connection
					// is up, so the table always reflects the latest codes.
					Runnable runnable = new ListRefresher(adapter, codes);
					StockHelper.runOnUiThread(runnable, adapter.activity);
				}
				break;

			default:
				break;
		}
	}
}
