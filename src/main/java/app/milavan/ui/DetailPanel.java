package app.milavan.ui;

import java.util.ArrayList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.model.Account;
import app.account.model.CurrencyBalance;
import app.account.model.OrderInfo;
import app.base.AnchoredDialog;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.common.language.Language;
import app.config.PortfolioCache;
import app.config.SessionState;
import app.config.loader.MessageDialogs;
import app.field.CardTier;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.PanelLayout;
import app.format.RequestBuilder;
import app.format.StockHelper;
import app.model2.record.NamedRecord;
import app.model2.record.RootRecord;
import app.trade.cache.FixMessage;
import app.trade.cache.RequestType;
import app.trade.sync.ConnectionManager;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * The cash holding page (DeepLinkTarget.MilaVan): a title with the account whose balances it
 * shows (the picker, which opens with two or more of the login's clients, chooses another; its
 * arrow, the page indicator, shows then), a Query button, and the left table: the account's
 * balances (RequestBuilder.milaVan), a section for each currency of the answer with its cash
 * balance, available balance and market value (VN: the account's, in a panel row below). It asks
 * again when shown, on Query, when the client changes and when an order of the account is placed
 * or fills. The listeners and tasks of this package act on its fields.
 */
public class DetailPanel extends WatchlistFragment implements SelectionCallback, DetailPanelCallback {
	public final PanelViews views = new PanelViews(this);
	public PanelLayout layoutMode = PanelLayout.None;
	public TableBaseView leftTable = null;
	public TableBaseView rightTable = null;
	public MilaVanAdapter adapter = null;
	public ItemPicker pickerView = null;
	public AnchoredDialog pickerPopup = null;
	/** The picker's choices; the picker opens only with two or more. */
	public final ArrayList pickerItems = new ArrayList();
	public String selectedItem = "";
	/** The pages the indicator steps through. */
	public final ArrayList items = new ArrayList();
	/** The account's orders whose fills the page follows. */
	public final ArrayList<OrderInfo> orders = new ArrayList<>();

	public DetailPanel() {
		this.mainType = DeepLinkTarget.MilaVan;
	}

	/** The action view closes the panel. */
	public void handleActionClick() {
		if (this.pickerPopup != null && this.pickerPopup.isShowing()) {
			this.pickerPopup.dismiss();
		}
		requestClose();
	}

	/** The second action (Query) asks for the balances again and reloads both tables. */
	public void performAction() {
		onWorkspaceChanged();
		StockHelper.runOnUiThread(new RefreshTablesTask(this), this.activity);
	}

	/** The picker's confirm: the chosen account becomes the title, its balances are asked for, and both tables reload. */
	public void onItemPicked(ItemPicker picker, String item) {
		if (this.pickerPopup != null && this.pickerPopup.isShowing()) {
			this.pickerPopup.dismiss();
		}
		// An unchanged choice only closes the popup.
		if (item == null || item.equals(this.selectedItem)) {
			return;
		}
		this.selectedItem = item;
		releaseAccount(item);
		this.pendingCode = item;
		followOrders();
		showBalances(this.tradeSession.getPositionCache(item, false));   // not the last client's values under this one's title
		StockHelper.runOnUiThread(new TitleUpdateTask(this, item), this.activity);
		onWorkspaceChanged();
		StockHelper.runOnUiThread(new RefreshTablesTask(this), this.activity);
	}

	/** The account shown: the picker's items are the login's clients. */
	public final void selectAccount(String code) {
		releaseAccount(code);
		this.pendingCode = code;
		this.selectedItem = code != null ? code : "";
		synchronized (this.infoSession.clientGroups) {
			this.pickerItems.clear();
			this.pickerItems.addAll(this.infoSession.clientGroups);
		}
		this.items.clear();
		this.items.addAll(this.pickerItems);
		StockHelper.runOnUiThread(new TitleUpdateTask(this, this.selectedItem), this.activity);
	}

	/** Stops following the currency list of the account shown when another takes its place. */
	private void releaseAccount(String code) {
		if (this.pendingCode != null && !this.pendingCode.equals(code)) {
			Account previous = this.tradeSession.getPositionCache(this.pendingCode, false);
			if (previous != null) previous.unsubscribe(this, DataKey.CurrencyList);
		}
	}

	/** A section for each currency of the account's answer: its code, then its rows, each bound to that currency's balance. */
	public final void showBalances(Account account) {
		ArrayList<ArrayList<RowData>> sections = new ArrayList<>();
		ArrayList<CurrencyBalance> sources = new ArrayList<>();
		ArrayList<ArrayList<RowData>> panel = new ArrayList<>();
		if (account != null) {
			// the answer can come before the account sync lists the account's currencies: the page lists them when it does
			account.subscribe(this, DataKey.CurrencyList);
			synchronized (account.currencyList) {
				for (String currency : (ArrayList<String>) account.currencyList) {
					ArrayList<RowData> section = new ArrayList<>();
					section.add(new RowData(currency, DataKey.None));
					section.add(new RowData(StockHelper.getResString(StringRes.LBL_CASH_BALANCE), DataKey.CashBalance));
					// the VN sync keeps a currency's available balance as AvailBalance, and the market value on the account
					section.add(new RowData(StockHelper.getResString(StringRes.LBL_AVAIL_BALANCE), ConnectionManager.isVietnam ? DataKey.AvailBalance : DataKey.AvailCashBalance));
					if (!ConnectionManager.isVietnam) section.add(new RowData(StockHelper.getResString(StringRes.LBL_MARKET_VALUE), DataKey.AvailStockMarketValue));
					sections.add(section);
					sources.add(account.getBalance(currency, false));
				}
			}
			if (ConnectionManager.isVietnam) {
				ArrayList<RowData> section = new ArrayList<>();
				section.add(new RowData("", DataKey.None));
				section.add(new RowData(StockHelper.getResString(StringRes.LBL_MARKET_VALUE), DataKey.AvailStockMarketValue));
				panel.add(section);
			}
		}
		if (this.adapter != null) {
			final MilaVanAdapter adapter = this.adapter;
			StockHelper.runOnUiThread(() -> {
				adapter.cashSources.clear();
				adapter.cashSources.addAll(sources);
			}, this.activity);
			adapter.setCashFormat(account);
			adapter.setRows(sections, panel, true);
		}
	}

	/** Follows the fills of the account's orders (their Matches); a new order of the account is followed too. */
	public final void followOrders() {
		synchronized (this.orders) {
			for (OrderInfo order : this.orders) order.removeSubscriber(this);
			this.orders.clear();
			if (this.pendingCode != null) {
				synchronized (this.tradeSession.orders) {
					for (OrderInfo order : (ArrayList<OrderInfo>) this.tradeSession.orders) {
						if (this.pendingCode.equals(order.clientId)) {
							this.orders.add(order);
							order.subscribe(this, DataKey.Matches);
						}
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.activity != null && this.pickerView == null) {
			this.pickerView = new ItemPicker(this.activity);
			this.pickerView.callback = this;
			this.pickerPopup = new AnchoredDialog(this.activity);
			this.pickerPopup.setContentView(this.pickerView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.milavan_view_ctrl, container, false);
		this.views.headerView = view.findViewById(ViewIds.view_Title);
		this.views.titleText = (TextView) view.findViewById(ViewIds.lbl_Title);
		this.views.pageIndicator = (ImageView) view.findViewById(ViewIds.img_Arrow);
		this.views.okButton = (Button) view.findViewById(ViewIds.btn_Query);
		this.leftTable = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (this.views.headerView != null) {
			this.views.headerView.setOnClickListener(new PickerClickListener(this));
			if (this.pickerPopup != null) this.pickerPopup.anchor = this.views.headerView;
		}
		if (this.views.okButton != null) {
			this.views.okButton.setOnClickListener(new QueryClickListener(this));
		}
		if (this.leftTable != null) {
			this.adapter = new MilaVanAdapter(this.activity, this.leftTable.views.listView);
			this.leftTable.setAdapter(this.adapter);
		}
	}

	@Override
	public void onDetach() {
		// the rows on screen drop their balances' subscriptions (the adapter's bindItem), which finalize alone never can
		if (this.leftTable != null) this.leftTable.refreshVisibleRows();
		if (this.leftTable != null) this.leftTable.setAdapter(null);
		super.onDetach();
	}

	/** Shown in its cell: the current client's balances are asked for (onWorkspaceChanged, through the cell). */
	@Override
	public void setPendingClose() {
		this.isPendingClose = true;
		selectAccount(this.infoSession.clientId);
		this.infoSession.subscribe(this, DataKey.CurrClientID);
		this.tradeSession.subscribe(this, DataKey.Orders);
		followOrders();
		if (!this.isOverlayShown) notifyPageChanged(true);
	}

	@Override
	public void onPopoverClosed(boolean pause) {
		super.onPopoverClosed(pause);
		this.infoSession.unsubscribe(this, DataKey.CurrClientID);
		this.tradeSession.unsubscribe(this, DataKey.Orders);
		synchronized (this.orders) {
			for (OrderInfo order : this.orders) order.removeSubscriber(this);
			this.orders.clear();
		}
		Account account = this.tradeSession.getPositionCache(this.pendingCode, false);
		if (account != null) account.unsubscribe(this, DataKey.CurrencyList);
	}

	/** Asks for the account's balances (UQ01); the overlay stays up until the answer. */
	@Override
	public void onWorkspaceChanged() {
		FixMessage request = RequestBuilder.milaVan(this.pendingCode, this.appSettings.region);
		// no client: nothing is asked
		if (request == null) return;
		setOverlayVisible(true);
		sendNetworkRequest(request, new BaseRequest(this.pendingCode));
	}

	@Override
	public void onRequestCompleted(RootRecord record) {
		NamedRecord answer = record instanceof NamedRecord ? (NamedRecord) record : null;
		if (answer == null || answer.requestType != RequestType.MilaVan || answer.hint == null || !answer.hint.equals(this.pendingCode)) {
			return;
		}
		if (answer.marked) {
			showBalances(this.tradeSession.getPositionCache(this.pendingCode, false));
		} else {
			MessageDialogs.showTitledMessage(StockHelper.getResString(StringRes.TT_CASH_HOLDING), answer.caption, answer.help, true);
		}
		setOverlayVisible(false);
	}

	@Override
	public void onItemClicked(SubscriptionRegistry source, DataKey key) {
		super.onItemClicked(source, key);
		if (source instanceof SessionState && key == DataKey.CurrClientID) {
			selectAccount(((SessionState) source).clientId);
			followOrders();
			onWorkspaceChanged();
		} else if (source instanceof PortfolioCache && key == DataKey.Orders) {
			followOrders();
			onWorkspaceChanged();
		} else if (source instanceof OrderInfo && key == DataKey.Matches) {
			onWorkspaceChanged();
		} else if (source instanceof Account && key == DataKey.CurrencyList && source == this.tradeSession.getPositionCache(this.pendingCode, false)) {
			showBalances((Account) source);
		}
	}

	@Override
	public void onLanguageChanged(Language language) {
		super.onLanguageChanged(language);
		setTextResource(this.views.okButton, StringRes.LBL_QUERY);
		if (this.isPendingClose) showBalances(this.tradeSession.getPositionCache(this.pendingCode, false));
	}

	@Override
	public void onThemeChanged(CardTier theme) {
		super.onThemeChanged(theme);
		setTextColorOnView(this.views.titleText, StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL));
		if (this.views.headerView != null) this.views.headerView.setBackgroundColor(StockHelper.getThemeColor(ThemeKey.BGCOLOR_HEADER_SUB));
		if (this.views.pageIndicator != null) this.views.pageIndicator.setImageResource(StockHelper.getThemeResId(ThemeKey.DRAW_BTN_DOWN_ARROW));
		if (this.leftTable != null) this.leftTable.notifyRowData(theme);
		if (this.pickerView != null) this.pickerView.applyTheme(theme);
	}
}
