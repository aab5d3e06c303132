/*
 * One cell of a layout: a fragment whose pager shows workspace pages (WatchlistFragment),
 * remembering the cell's last symbol and index and moving between pages on request. onCreate
 * builds allWorkspaces from the requests for the cell's type. onActivityCreated binds the pager,
 * and refreshPages filters the pages into visibleWorkspaces, which the adapter and page indicator
 * show. selectWorkspace either updates the current page in place or stores the pending fields and
 * moves the pager; onPageChanged reads those fields and clears them. Subscriptions made in onStart
 * and dropped in onStop drive label and theme refreshes, posted to the UI thread, while an
 * optional NorsaLioHost in layoutHost receives query time and layout changes.
 */
package app.norsalio;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.TextView;

import app.base.BaseFragment;
import app.base.CellMode;
import app.base.ItemCallback;
import app.base.PagerCallback;
import app.base.SubscriptionRegistry;
import app.cache.request.BaseRequest;
import app.cache.request.DatedRequest;
import app.cache.request.RequestBase;
import app.norsalio.transform.NorsaLioTransformer;
import app.compat.StringUtils;
import app.common.language.Language;
import app.config.AppSettings;
import app.config.SessionState;
import app.field.CardTier;
import app.field.ContentCategory;
import app.field.Country;
import app.field.DataKey;
import app.field.DeepLinkTarget;
import app.field.DeviceType;
import app.field.PageId;
import app.field.PanelLayout;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.format.QuoteField;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.logging.Logger;
import app.stocksearch.view.SearchListener;
import app.stocksearch.view.StockSearchFragment;
import app.util.TextUtil;
import app.ui.BaseApplication;
import app.ui.LayoutIds;
import app.ui.StringRes;
import app.ui.ThemeKey;
import app.ui.ViewIds;
import app.ui.bottombar.WatchlistFragment;
import app.ui.bottombar.WorkspaceCallbacks;
import app.ui.bottombar.WorkspaceOptionsDialog;
import app.ui.widget.dialog.Direction;

import com.taltelin.mobilecore.RootActivity;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustViewPager;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Serves as the listener of its own pager and of every page it adds, so page events and pager
 * moves all return here.
 */
public class NorsaLioCtrl extends BaseFragment implements PagerCallback, WorkspaceCallbacks, ItemCallback {

	public BaseApplication app = (BaseApplication) BaseApplication.instance;
	public AppSettings settings = AppSettings.getInstance();
	public SessionState clientSession = SessionState.getInstance();

	/**
	 * Every page built for the cell, in request order, whether or not it is currently allowed; the
	 * pager's offscreen limit is sized from it.
	 */
	public ArrayList allWorkspaces = new ArrayList();
	/**
	 * The allowed subset of allWorkspaces in the same order; its indices are the pager positions
	 * used by workspaceAt, currentWorkspace and indexOfWorkspace.
	 */
	public ArrayList visibleWorkspaces = new ArrayList();
	public CustViewPager viewPager;
	public CustPageIndicator pageIndicator;
	public TabPagerAdapter adapter;

	/**
	 * Decides popover and full-screen behaviour throughout; it is saved by name, so it must stay
	 * non-null.
	 */
	public PanelLayout cellType = PanelLayout.None;
	/**
	 * Integer.MIN_VALUE until set; it is only logged and handed to the workspace menu.
	 */
	public int cellPos = Integer.MIN_VALUE;

	/**
	 * The cell's last index code and last symbol code; saveWorkspaceSymbol fills one or the other,
	 * and single-info pages are seeded from them.
	 */
	public String cellIndex = null;
	public String cellSymbol = null;

	/**
	 * Both are read once in onCreateView, so they must be set before the view is created;
	 * indicatorEnabled goes as-is to setIndicatorHidden.
	 */
	public int itemDrawableRes = 0;
	public boolean indicatorEnabled = true;

	public View panelSnap;
	public View panelAccountId;
	public TextView queryTimeCaption, queryTimeValue;
	public TextView accountIdCaption, accountIdValue;
	public TextView delayLabel;
	public View selectAccount;

	/**
	 * Used to build the only page when a popover cell has no stored requests; onResume also checks
	 * defaultWorkspace.
	 */
	public DeepLinkTarget defaultWorkspace = DeepLinkTarget.None;
	public ScreenMode defaultSymbolType = ScreenMode.None;
	/**
	 * Null means no time is shown; updateQueryTime renders it.
	 */
	public Date queryTime = null;

	/**
	 * Set by selectWorkspace just before it moves the pager, then read once and reset by
	 * onPageChanged, so they describe only the move in progress.
	 */
	public String pendingSymbol = null;
	public DeepLinkTarget pendingWorkspace = DeepLinkTarget.None;
	public ScreenMode pendingSymbolType = ScreenMode.None;

	/**
	 * Set in onAttach and passed as the target of every runOnUiThread call.
	 */
	public Activity activity;

	/**
	 * Cast to NorsaLioHost wherever it is read, so it must be null or a NorsaLioHost.
	 */
	public Refreshable layoutHost;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Copies the app's display metrics into the activity's resources after the base attach.
		if (activity instanceof Activity) {
			this.activity = (Activity) activity;
			this.activity.getResources().getDisplayMetrics().setTo(settings.displayMetrics);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.cell_view_ctrl, container, false);

		pageIndicator = (CustPageIndicator) v.findViewById(ViewIds.page_indicator);
		// The indicator is hidden on phones; selectAccount alone is null-checked, because the
		// layout may omit it.
		pageIndicator.setIndicatorHidden(indicatorEnabled);
		pageIndicator.setVisibility(settings.deviceSize == DeviceType.Phone ? View.GONE : View.VISIBLE);
		pageIndicator.setItemDrawable(itemDrawableRes);

		panelSnap = v.findViewById(ViewIds.viewPanelSnap);
		queryTimeCaption = (TextView) v.findViewById(ViewIds.lblCap_QueryTime);
		queryTimeValue = (TextView) v.findViewById(ViewIds.lblVal_QueryTime);
		delayLabel = (TextView) v.findViewById(ViewIds.lbl_Delay);
		panelAccountId = v.findViewById(ViewIds.viewPanelAccountID);
		accountIdCaption = (TextView) v.findViewById(ViewIds.lblCap_AccountID);
		accountIdValue = (TextView) v.findViewById(ViewIds.lblVal_AccountID);
		selectAccount = v.findViewById(ViewIds.viewSelectAccount);

		if (selectAccount != null) {
			selectAccount.setOnClickListener(new AccountSelectClickListener(this));
		}

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Bind the tabs to the ViewPager
		View view = getView();
		if (view != null) {
			viewPager = (CustViewPager) view.findViewById(ViewIds.CellViewPager);
			// Phones use the two-point cell mode. The offscreen limit equals the page count, so
			// the pager keeps every page alive instead of recreating it.
			viewPager.setMode(settings.deviceSize == DeviceType.Phone ? CellMode.TwoPointCell : CellMode.OnePoint);
			viewPager.setPageTransformer(true, new NorsaLioTransformer());
			viewPager.setOffscreenPageLimit(allWorkspaces.size());
			viewPager.pagerListener = this;

			// The adapter starts with allWorkspaces, and refreshPages then swaps in the visible
			// list.
			adapter = new TabPagerAdapter(getChildFragmentManager(), allWorkspaces);
			viewPager.setAdapter(adapter);

			// refreshPages needs adapter and pageIndicator to exist. It must run after the adapter
			// is set and after onCreateView has inflated the indicator.
			refreshPages();

			// A one-shot listener that re-lays out the pager once the view has real measured
			// sizes.
			view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, view));
		}

	}

	/**
	 * Runs on the first global layout only: it logs the measured size, asks the pager to lay out
	 * again, then removes itself.
	 */
	static class LayoutSizeListener implements OnGlobalLayoutListener {

		private NorsaLioCtrl pager;
		private View view;

		public LayoutSizeListener(NorsaLioCtrl pager, View view) {
			this.pager = pager;
			this.view = view;
		}

		@Override
		public void onGlobalLayout() {
			Logger.infoFileOnly("NorsaLioCtrl", ">> [%s(%d)] Reupdate cell size [%dx%d] devSize:%s", pager.cellType, pager.cellPos,
					view.getMeasuredWidth(), view.getMeasuredHeight(), pager.settings.deviceSize);

			if (pager.viewPager != null) {
				pager.viewPager.requestLayout();
			}

			// removeOnGlobalLayoutListener exists only from API 16, so older systems use the older
			// method name.
			if (Build.VERSION.SDK_INT < 16) {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The account label is refreshed on every resume. A popover cell that has a default
		// workspace also asks the root activity to refresh its quote 10 ms later.
		updateAccountLabel();

		if (cellType == PanelLayout.Popover && defaultWorkspace != DeepLinkTarget.None) {
			// Delay 10ms before refreshing the popover
			(new Handler()).postDelayed(new Runnable() {
				@Override
				public void run() {
					app.rootActivity.refreshQuote();
				}
			}, 10);
		}
	}

	@Override
	public void onMenuRequested() {
		openWorkspaceMenu();
	}

	@Override
	public void onReset() {
		// Only cells that are neither full screen nor popover open a popover for their current
		// symbol.
		if (cellType != PanelLayout.Full && cellType != PanelLayout.Popover) {
			notifyCurrentSymbol();
		}
	}

	@Override
	public void onStart3() {
		openWorkspaceMenu();
	}

	@Override
	public void onZoomRequested() {
		notifyCurrentSymbol();
	}

	@Override
	public void onRestoreRequested() {
		app.rootActivity.dismissPopovers();
	}

	@Override
	public void onTradeEvent(PanelLayout sym_cellType, DeepLinkTarget sym_defaultWorkspace, ScreenMode sym_defaultSymbolType,
			String sym_cellSymbol) {
		clearQueryTime();
		// Passing the cell's own cellIndex and cellSymbol as defaults keeps them unchanged, while
		// sym_cellSymbol becomes the symbol to show; the pager move uses the delayed flag true.
		selectWorkspace(sym_defaultWorkspace, sym_defaultSymbolType, cellIndex, cellSymbol, sym_cellSymbol, true);
	}

	@Override
	public void onEnd() {
		// A popover cell closes the popovers; any other cell shows the root menu.
		if (cellType == PanelLayout.Popover) {
			app.rootActivity.dismissPopovers();
			return;
		}
		app.rootActivity.showMenu();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {

			// Restored state is read before the requests are fetched, so the restored cellType
			// chooses which requests build the pages.
			cellType = StringUtils.parseEnum(PanelLayout.class, savedInstanceState.getString("cellType"));
			cellIndex = savedInstanceState.getString("cellIndex");
			cellSymbol = savedInstanceState.getString("cellSymbol");
			cellPos = savedInstanceState.getInt("cellPos");
		}

		ArrayList arrRqs = app.dataSync.getRequests(cellType);
		allWorkspaces.clear();

		// Single
		if (cellType == PanelLayout.Popover && arrRqs.size() == 0) {
			addWorkspace(defaultWorkspace, defaultSymbolType);
		} else { // Normal
			for (Iterator it = arrRqs.iterator(); it.hasNext();) {
				RequestBase rq = (RequestBase) it.next();
				// Index-quote requests never become pages of their own.
				if (rq.kind == DeepLinkTarget.QuoteIndex) {
					continue;
				}
				addWorkspace(rq.kind, rq.scope);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// cellType must be non-null here. It is stored by name and parsed back in onCreate.
		savedInstanceState.putString("cellType", cellType.toString());

		savedInstanceState.putString("cellSymbol", cellSymbol);
		savedInstanceState.putString("cellIndex", cellIndex);
		savedInstanceState.putInt("cellPos", cellPos);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Apply the app's display metrics
		DisplayMetrics d = getContext().getResources().getDisplayMetrics();
		d.setTo(AppSettings.getInstance().displayMetrics);

		// Every listener added here is removed in onStop. The two lists must stay paired.
		settings.subscribe(this, DataKey.CurrLang);
		settings.subscribe(this, DataKey.CurrTheme);

		clientSession.subscribe(this, DataKey.CurrClientID);
		clientSession.subscribe(this, DataKey.ClientGroups);
		clientSession.subscribe(this, DataKey.ClientFuturesGroups);
	}

	@Override
	public void onStop() {
		super.onStop();
		settings.unsubscribe(this, DataKey.CurrLang);
		settings.unsubscribe(this, DataKey.CurrTheme);

		clientSession.unsubscribe(this, DataKey.CurrClientID);
		clientSession.unsubscribe(this, DataKey.ClientGroups);
		clientSession.unsubscribe(this, DataKey.ClientFuturesGroups);
	}

	@Override
	public void onItemClicked(SubscriptionRegistry session, DataKey key) {
		// Settings changes refresh the account label and the delay text for a new language, or
		// re-colour the header for a new theme; session changes refresh only the account label.
		if (session instanceof AppSettings) {
			AppSettings appSettings = (AppSettings) session;
			Language lang = appSettings.language;
			switch (key) {

			case CurrLang:
				updateAccountLabel();
				StockHelper.runOnUiThread(new UpdateDelayRefreshTask(this), activity);
				break;
			case CurrTheme:
				CardTier theme = appSettings.theme;
				// The three theme colours are read on the calling thread, and only applying them
				// is posted to the UI thread.
				int bgColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_VIEW_TITLE);
				int capColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
				int valColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);

				StockHelper.runOnUiThread(new ThemeColorTask(this, bgColor, capColor, valColor), activity);

			default:
				break;
			}
		} else if (session instanceof SessionState) {
			SessionState clientSession = (SessionState) session;
			switch (key) {
			case CurrClientID:
			case ClientGroups:
			case ClientFuturesGroups:
				updateAccountLabel();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPageChanged(int last, int current) {
		// change workspace
		WatchlistFragment oldWorkspace = workspaceAt(last);
		WatchlistFragment newWorkspace = workspaceAt(current);
		boolean dualMode = app.dataSync.isDualMode();

		if (oldWorkspace != null) {
			// Before leaving a page, its symbol is copied into cellSymbol or cellIndex so that the
			// next single-info page can start from it.
			saveWorkspaceSymbol(last);

			// send close
			if (!app.isEnabled()) {
				oldWorkspace.onPopoverClosed(false);
			}
		}

		// Time, header and default index are reset on every change.
		clearQueryTime();
		updateCellHeader();
		ensureDefaultIndex();

		if (newWorkspace != null) {

			// Decide symbol code
			DeepLinkTarget kind = pendingWorkspace != DeepLinkTarget.None ? pendingWorkspace : newWorkspace.mainType;
			ScreenMode type = pendingSymbolType != ScreenMode.None ? pendingSymbolType : newWorkspace.subType;

			// Only a single-info page outside dual mode inherits the cell's stored code: cellIndex
			// for an index quote, cellSymbol otherwise; every other case gets null.
			String symbolCode = app.dataSync.isInfoSingle(kind, type) ? !dualMode ? kind == DeepLinkTarget.QuoteIndex ? cellIndex : cellSymbol : null
					: null;

			// A pending symbol wins. If the page has no pendingName and the stored code is not
			// equivalent to the pending one, the stored code is kept as pendingName; for example,
			// stored code A and pending B leave pendingName A and show B.
			if (!TextUtil.isEmpty(pendingSymbol)) {
				if (TextUtil.isEmpty(newWorkspace.pendingName) && !StockHelper.isEquivalentSymbol(pendingSymbol, symbolCode)) {
					newWorkspace.pendingName = symbolCode;
				}
				symbolCode = pendingSymbol;
			}

			Logger.infoFileOnly("NorsaLioCtrl", ">> [%s(%d)] change workspace [%s%s] Symbol:%s", cellType, cellPos, newWorkspace.mainType.toString(),
					newWorkspace.subType != ScreenMode.None ? ":" + newWorkspace.subType.toString() : "", !TextUtil.isEmpty(symbolCode) ? symbolCode : "-");

			newWorkspace.searchText = symbolCode;

			// Check popover
			if (!app.isEnabled()) {
				(new Handler()).postDelayed(new ItemRefreshTask(this, newWorkspace), 100);
			}

			pageIndicator.setItemSelected(current);
			updateAccountVisibility(newWorkspace.displayMode);
		}

		// The pending fields are cleared even when no new page exists, so a failed move cannot
		// leak into a later one.
		pendingSymbol = null;
		pendingWorkspace = DeepLinkTarget.None;
		pendingSymbolType = ScreenMode.None;
	}

	@Override
	public void onDateChanged(WatchlistFragment child, Date queryTime, boolean supports) {
		// In a full-screen layout the time is also pushed to the root activity's own display.
		this.queryTime = queryTime;
		updateQueryTime();

		// Change time in layout
		if (layoutHost != null && ((NorsaLioHost) layoutHost).layoutType() == LayoutMode.Full) {
			((NorsaLioHost) layoutHost).app.rootActivity.lastUpdate = queryTime;
			((NorsaLioHost) layoutHost).app.rootActivity.updateQueryTime();
		}
	}

	/**
	 * A page asks for another page: the ticket opens as the quote page's direct buy opens it
	 * (QuoteHKFragment.onDirectClick, a buy at the payload's price), the search as its symbol key
	 * (onKeyTapped), with the page as its listener, a quote by moving the cell to its quote page
	 * with the payload's symbol.
	 */
	@Override
	public void onOrderUpdated(WatchlistFragment child, PageId queryId, RequestBase query) {
		// The symbol is the payload's symbol field when the payload is a BaseRequest, the payload
		// itself when it is a String, and null otherwise.
		Object payload = query != null ? query.payload : null;
		String symbol = payload instanceof BaseRequest ? ((BaseRequest) payload).symbol : payload instanceof String ? (String) payload : null;
		boolean isPhone = settings.deviceSize == DeviceType.Phone;
		switch (queryId) {
			case EquityTicket:
				DatedRequest ticket = new DatedRequest(child.infoSession.sessionId);
				ticket.symbol = StockHelper.normalizeSymbol(symbol, QuoteDelayMode.Realtime);
				ticket.exchange = StockHelper.getExchange(symbol);
				ticket.isBuy = true;
				// Without a BaseRequest payload there is no price, so the ticket gets NaN.
				ticket.price = payload instanceof BaseRequest ? ((BaseRequest) payload).price : Double.NaN;
				child.openPopover(null, DeepLinkTarget.Ticket, ScreenMode.None, symbol, ticket.text, ticket);
				break;
			case DerivativesTicket:
				child.openPopover(null, DeepLinkTarget.Ticket, ScreenMode.Derivatives, symbol, null, payload);
				break;
			case DerivativesAmendOrder:
			case DerivativesCancelOrder:
				// the futures order's key: the ticket row's request's, or the futures portfolio's payload; the cancel page looks it up as it shows
				String orderKey = query instanceof BaseRequest ? ((BaseRequest) query).orderKey : symbol;
				child.openPopover(null, queryId == PageId.DerivativesAmendOrder ? DeepLinkTarget.AmendOrder : DeepLinkTarget.CancelOrder, ScreenMode.Derivatives, null, null,
						queryId == PageId.DerivativesAmendOrder ? child.tradeSession.findOrCreateOrder(orderKey, false, true) : orderKey);
				break;
			case StockSearch:
				StockSearchFragment search = new StockSearchFragment();
				search.searchListener = child instanceof SearchListener ? (SearchListener) child : null;
				// On phones the width is -1, the height is screenHeight - 95 and any direction is
				// allowed; elsewhere the search is centred at 40% by 70% of the screen, so a
				// 1000x800 screen gives 400x560.
				child.showPopoverFragment(search, null, isPhone ? -1 : (int) (settings.screenWidth * 0.4),
						isPhone ? settings.screenHeight - 95 : (int) (settings.screenHeight * 0.7), isPhone ? Direction.Any : Direction.Center, true);
				break;
			case QuoteL1:
				// the quote page loads its searchText (else its old quote) when the pager resumes it, before the page change sets it: it has it first
				WatchlistFragment quote = workspaceAt(indexOfWorkspace(DeepLinkTarget.Quote));
				if (quote != null) {
					quote.searchText = symbol;
				}
				// The move is immediate (false); if the quote page is already current,
				// selectWorkspace only sets its searchText, and onPopoverArgsChanged then reloads
				// it.
				selectWorkspace(DeepLinkTarget.Quote, ScreenMode.None, null, null, symbol, false);
				if (quote != null) {
					quote.onPopoverArgsChanged(symbol, true);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onVisibilityChanged(WatchlistFragment frag, boolean close) {
		// a page in the common popover (the futures ticket's cancel page: its Back, its cancel's reply) asks to close
		RootActivity root = app.rootActivity;
		if (close && root.popoverCommon != null && root.popoverCommon.contentFragment == frag) root.dismissCommonPopover();
	}

	@Override
	public void onSizeChanged(WatchlistFragment frag, int position, boolean currentPage) {
		// Update Layout
		if (layoutHost != null && ((NorsaLioHost) layoutHost).layoutType() != LayoutMode.Overlay) {
			((NorsaLioHost) layoutHost).app.rootActivity.refreshChargeInfo();
		}

		// When the page that changed size is the current one, the cell's current workspace is told
		// that its workspace changed.
		if (currentPage) {
			// update next workspace
			WatchlistFragment frag_0 = currentWorkspace();
			if (frag_0 != null) {
				frag_0.onWorkspaceChanged();
			}
		}
	}

	/*
	 * Common methods
	 */

	public WatchlistFragment currentWorkspace() {
		// Uses the pager's last position; it returns null before the pager exists or when that
		// position falls outside the visible list.
		if (viewPager == null) {
			return null;
		}
		int pos = viewPager.getLastPos();
		if (pos < 0 || pos >= visibleWorkspaces.size()) {
			return null;
		}
		return (WatchlistFragment) visibleWorkspaces.get(pos);
	}

	/**
	 * Returns the first matching visible position, or Integer.MIN_VALUE when nothing matches,
	 * which is the value callers test for. In the VN region Quote and QuoteIndex match each other,
	 * so asking for QuoteIndex with visible pages [Chart, Quote] returns 1.
	 */
	public final int indexOfWorkspace(DeepLinkTarget kind) {
		// Select cell in current visible tabs
		for (int i = 0; i < visibleWorkspaces.size(); i++) {
			WatchlistFragment workspace = (WatchlistFragment) visibleWorkspaces.get(i);
			if (workspace == null) {
				continue;
			}
			boolean match = kind == workspace.mainType;

			// VN: Quote and QuoteIndex match each other
			if (settings.region == Country.VN && (kind == DeepLinkTarget.Quote || kind == DeepLinkTarget.QuoteIndex)) {
				match |= workspace.mainType == DeepLinkTarget.Quote || workspace.mainType == DeepLinkTarget.QuoteIndex;
			}
			if (match) {
				return i;
			}
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Null before onActivityCreated sets the pager and for any position outside the visible list,
	 * including Integer.MIN_VALUE.
	 */
	public final WatchlistFragment workspaceAt(int pos) {
		if (viewPager == null) {
			return null;
		}
		return pos >= 0 && pos < visibleWorkspaces.size() ? (WatchlistFragment) visibleWorkspaces.get(pos) : null;
	}

	/**
	 * A Chart page in a popover cell is taken from the theme manager's single cached page, which
	 * is created and stored on first use, so every popover cell shares it. Every other page is
	 * obtained fresh, and a null result is simply not added.
	 */
	public final void addWorkspace(DeepLinkTarget kind, ScreenMode type) {
		WatchlistFragment ret = null;

		// Only use cache Chart at popover
		if (cellType == PanelLayout.Popover && kind == DeepLinkTarget.Chart) {
			if (app.themeManager.cachedWorkspace != null) {
				ret = app.themeManager.cachedWorkspace;
			} else {
				ret = app.themeManager.obtainWorkspace(kind, type, true);
				app.themeManager.cachedWorkspace = ret;
			}
		} else {
			ret = app.themeManager.obtainWorkspace(kind, type, true);
		}

		if (ret != null) {
			// Tags the page with the cell's type and makes this cell its listener before it joins
			// allWorkspaces.
			ret.displayMode = cellType;
			ret.listener = this;

			allWorkspaces.add(ret);
		}
	}

	public final void notifyCurrentSymbol() {
		WatchlistFragment workspace = currentWorkspace();

		if (workspace != null) {
			String symbolCode = workspace.pendingName;
			// In dual mode a Quote page opens the popover with an empty symbol instead of its
			// pendingName.
			if (app.dataSync.isDualMode() && workspace.mainType == DeepLinkTarget.Quote) {
				symbolCode = "";
			}

			app.rootActivity.showPopover(workspace.mainType, symbolCode);
		}
	}

	public final void saveWorkspaceSymbol(int last) {
		// Negative positions, including Integer.MIN_VALUE, mean there is no previous page.
		if (last == Integer.MIN_VALUE || last < 0) {
			return;
		}

		WatchlistFragment isf = workspaceAt(last);
		// Only a single-info page with a non-empty pendingName updates the cell; index codes go to
		// cellIndex, all others to cellSymbol.
		if (isf == null || !app.dataSync.isInfoSingle(isf.mainType, isf.subType) || TextUtil.isEmpty(isf.pendingName)) {
			return;
		}

		if (StockHelper.isIndex(isf.pendingName)) {
			cellIndex = isf.pendingName;
		} else {
			cellSymbol = isf.pendingName;
		}
	}

	public final void ensureDefaultIndex() {
		// The VN region falls back to this index whenever the cell has none stored.
		if (settings.region == Country.VN && TextUtil.isEmpty(cellIndex)) {
			cellIndex = "VNIDX";
		}
	}

	public final void openWorkspaceMenu() {
		// Popover cells have no workspace menu.
		if (cellType == PanelLayout.Popover) {
			return;
		}

		WatchlistFragment workspace = currentWorkspace();
		String symbolCode = null;

		if (workspace != null) {
			// Single-info pages offer their own pendingName; other pages offer the cell's stored
			// symbol.
			symbolCode = app.dataSync.isInfoSingle(workspace.mainType, workspace.subType) ? workspace.pendingName : cellSymbol;
		}

		// The menu is shown only when a host is set and there is a current workspace.
		if (layoutHost != null && workspace != null) {
			DeepLinkTarget workspaceType = workspace.mainType;
			ScreenMode symbolType = workspace.subType;
			NorsaLioHost host = (NorsaLioHost) layoutHost;
			RootActivity root = host.app.rootActivity;
			LayoutMode layoutMode = host.layoutType();

			// Reuse the workspace menu dialog of the root activity
			root.prepareMenu();
			// The root activity owns one dialog shared by all cells. Every field is overwritten
			// before showing it, so nothing from the previous cell survives; the categories are
			// rebuilt as the same four entries each time.
			if (root.dialogFragment == null) {
				root.dialogFragment = new WorkspaceOptionsDialog();
			}
			WorkspaceOptionsDialog dialog = root.dialogFragment;
			dialog.layoutType = layoutMode;
			dialog.cellType = cellType;
			dialog.cellPosition = cellPos;
			dialog.mainType = workspaceType;
			dialog.subType = symbolType;
			dialog.defaultTag = symbolCode;
			dialog.categories.clear();
			dialog.categories.add(ContentCategory.None);
			dialog.categories.add(ContentCategory.Info);
			dialog.categories.add(ContentCategory.Trade);
			dialog.categories.add(ContentCategory.Account);
			dialog.selectedCategory = ContentCategory.None;
			StockPadView stockPad = dialog.stockPad;
			if (stockPad != null) {
				stockPad.setStockCode(null);
			}
			root.dialogFragment.show(root.getSupportFragmentManager(), "WSMenu");
		}
	}

	public final void updateAccountLabel() {
		boolean showGroup = settings.region == Country.VN;
		// The dropdown appears when the client and futures groups together exceed one; for
		// example, one of each gives 2, which shows it.
		int totalGroups = clientSession.clientGroups.size() + clientSession.clientFuturesGroups.size();
		boolean showDropdown = totalGroups > 1;
		boolean smallLandscape = settings.deviceSize == DeviceType.Phone;

		// The caption is formatted with Locale.US, and the values are computed here and then
		// applied on the UI thread.
		String accountId = String.format(Locale.US, "%s :", StockHelper.getResString(StringRes.LBL_ACCOUNT_ID));
		String accountValue = clientSession.clientId;

		StockHelper.runOnUiThread(new LabelsUpdateTask(this, accountId, accountValue, showGroup, showDropdown, smallLandscape), activity);
	}

	// Change visibility by display mode of current workspace
	public final void updateAccountVisibility(PanelLayout cellMode) {
		// The panel is ready only on a phone, in dual mode, for a page whose display mode is
		// Phone.
		boolean ready = settings.deviceSize == DeviceType.Phone && app.dataSync.isDualMode() && cellMode == PanelLayout.Phone;
		StockHelper.runOnUiThread(new RemarkVisibilityTask(this, ready), activity);
	}

	public void refreshPages() {
		// The list is rebuilt in place under its own lock, keeping the order of allWorkspaces;
		// isAllowed decides membership on every refresh.
		synchronized (visibleWorkspaces) {
			visibleWorkspaces.clear();

			for (Iterator it = allWorkspaces.iterator(); it.hasNext();) {
				WatchlistFragment workspace = (WatchlistFragment) it.next();

				if (app.dataSync.isAllowed(workspace.mainType, workspace.subType)) {
					visibleWorkspaces.add(workspace);
				}
			}
		}

		// pageIndicator and adapter must already exist, so this runs only after onCreateView and
		// after the adapter is set.
		pageIndicator.setItemCount(visibleWorkspaces.size());

		// The adapter holds this same list object, so later rebuilds change its contents directly.
		adapter.tabs = visibleWorkspaces;
		adapter.notifyDataSetChanged();

		updateCellHeader();
		updateQueryTime();
	}

	public final void updateCellHeader() {
		boolean supportDual = app.dataSync.isDualMode();
		// The header is shown in dual mode for every cell type except Full.
		boolean ready = supportDual && cellType != PanelLayout.Full;

		StockHelper.runOnUiThread(new VisibilityUpdater(this, ready), activity);
	}

	public void updateQueryTime() {
		// Shows " - " for a null time or one at or before the epoch, and hours and minutes
		// otherwise.
		String formatedTime = queryTime != null && queryTime.getTime() > 0 ? ValueFormat.formatDate(QuoteField.HrMin, queryTime) : " - ";

		StockHelper.runOnUiThread(new TextUpdateTask(this, formatedTime), activity);
	}

	public void clearQueryTime() {
		queryTime = null;
		updateQueryTime();

		// Change time in layout
		if (layoutHost != null && ((NorsaLioHost) layoutHost).layoutType() == LayoutMode.Full) {
			((NorsaLioHost) layoutHost).app.rootActivity.lastUpdate = queryTime;
			((NorsaLioHost) layoutHost).app.rootActivity.updateQueryTime();
		}
	}

	/**
	 * Requires viewPager, and does nothing when no visible page matches kind. Non-empty defaults
	 * replace the stored symbol or index before either branch runs.
	 */
	public synchronized void selectWorkspace(DeepLinkTarget kind, ScreenMode type, String defaultIndex, String defaultSymbol, String symbolCode,
			boolean delayedMoveTask) {

		int pos = indexOfWorkspace(kind);
		int currentPos = viewPager.getCurrentItem();

		// Select item
		if (pos != Integer.MIN_VALUE) {

			boolean isInfoSingle = app.dataSync.getInfoType(kind, type).equals(ContentCategory.InfoSingle);
			boolean supportDual = app.dataSync.isDualMode();

			if (!TextUtil.isEmpty(defaultSymbol)) {
				cellSymbol = defaultSymbol;
			}
			if (!TextUtil.isEmpty(defaultIndex)) {
				cellIndex = defaultIndex;
			}

			// Current workspace: update it instead of moving the pager
			if (pos == currentPos) {
				// Save current tab symbol to cell
				saveWorkspaceSymbol(currentPos);

				ensureDefaultIndex();

				// Refresh symbol code to the cell's previous value
				if (!supportDual && isInfoSingle && TextUtil.isEmpty(symbolCode)) {
					symbolCode = kind == DeepLinkTarget.QuoteIndex ? cellIndex : cellSymbol;
				}

				Logger.infoFileOnly("NorsaLioCtrl", ">> [%s(%d)] keep workspace [%s%s] Symbol:%s", cellType, cellPos, kind,
						type != ScreenMode.None ? ":" + type.toString() : "", !TextUtil.isEmpty(symbolCode) ? symbolCode : "-");

				WatchlistFragment frag_0 = workspaceAt(pos);

				frag_0.searchText = symbolCode;

				// With current fragment
				if (!app.isEnabled()) {
					// When the app is not enabled, the current page is marked for a pending close
					// instead of being moved to.
					frag_0.setPendingClose();
				}
			} else {
				// For another page, the request is parked in the pending fields, and onPageChanged
				// applies them once the pager has moved.
				pendingSymbol = symbolCode;
				pendingWorkspace = kind;
				pendingSymbolType = type;
				viewPager.setCurrentItem(pos, delayedMoveTask);
			}
		}
	}

}
