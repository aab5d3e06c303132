/*
 * Shows one symbol's live quote on a detail page. It inflates a phone or tablet layout, subscribes
 * to the bound Quote's fields and to the Market status of its exchange, and pushes each change
 * into labels, the price-change view, the bid and ask queues, the trade log and the two charts. A
 * typed or linked symbol is stored in searchText and requested; the lookup response handler calls
 * setQuote, which drops the old subscriptions before it binds the new quote and rebinds every
 * child view. updateField is the per-field renderer used by subscription callbacks, language and
 * theme changes and full refreshes. setPendingClose adds the symbol-list and session
 * subscriptions, and onPopoverClosed removes them and unbinds the quote.
 */
package app.detail.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ThemeKey;
import app.ui.DimenIds;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.ui.StringRes;
import app.field.DataKey;
import app.field.ModuleType;
import app.field.DeviceType;
import app.field.Exchange;
import app.field.QuoteDelayMode;
import app.field.ScreenMode;
import app.field.DeepLinkTarget;
import app.field.UrlKey;
import app.field.SortOrder;
import app.field.CardTier;
import app.field.TradingPhase;
import app.galratix.chart.TLogTableAdapter;
import app.galratix.chart.OrderQueueListener;
import app.galratix.chart.PriceCapTextUpdate;
import app.galratix.chart.TLogMarket;
import app.galratix.chart.PriceTextUpdate;
import app.galratix.chart.PriceChgTextUpdater;
import app.galratix.chart.PriceTextUpdater;
import app.galratix.chart.PriceStatusUpdater;
import app.galratix.chart.LinkClickCallback;
import app.galratix.chart.ChartStyle;
import app.galratix.chart.VisibilityUpdater;
import app.ui.bottombar.WatchlistFragment;
import app.table.list.TableEventListener;
import app.config.SessionState;
import app.base.SubscriptionRegistry;
import app.base.ConfirmListener;
import app.base.Orientation;
import app.base.RatioBarDrawable;
import app.format.StockHelper;
import app.format.ValueFormat;
import app.format.QuoteField;
import app.format.CellStyle;
import app.trade.sync.PermissionManager;
import app.config.loader.MessageDialogs;
import app.model2.Market;
import app.model2.record.RootRecord;
import app.data.context.Quote;
import app.data.context.SymbolList;
import app.data.context.QuoteState;
import app.cache.request.DatedRequest;
import app.keypad.v2.grid.GridTextRefresher;
import app.keypad.v2.grid.GridColorRefresher;
import app.stocksearch.StockSearchView;
import app.stocksearch.SearchScreenCallback;
import app.common.language.Language;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static app.compat.StringUtils.replaceAll;
import static lib.support.util.lang.Checks.checkValue;
import static lib.support.util.lang.Checks.isEmpty;
import static lib.support.util.lang.Checks.isNull;

///
/// Basic symbol quote page.
///
public class QuoteVNView extends WatchlistFragment
		implements OrderQueueListener, TableEventListener, ConfirmListener, LinkClickCallback, SearchScreenCallback {
	// configuration
	////////////////////////////
	public final DetailViews views = new DetailViews();
	/**
	 * Keys that setQuote subscribes on the quote and that refreshAllFields replays through
	 * updateField, in list order. A key listed here with no matching case in updateField reaches
	 * the inner default branch and changes nothing.
	 */
	public final ArrayList<DataKey> quoteFieldIds = new ArrayList<>();
	// properties
	////////////////////////////
	public SymbolList symbolListSource = null;
	/**
	 * Currently bound quote. Replace it only through setQuote, so that its subscriptions, the
	 * market subscription and the child views stay in step with it.
	 */
	public Quote quote = null;
	/**
	 * Market found from quote.exchange. Its trading phase drives the status caption, the
	 * projected-price display for futures and orderPriceTypeCode. It is null when no quote is
	 * bound or the lookup finds nothing.
	 */
	public Market marketStatus = null;
	/**
	 * True on phone-sized devices. It selects the compact layout, the default chart tab, the
	 * data-view tab kinds, the trade-log mode and the price font size.
	 */
	public boolean compactMode = appSettings.deviceSize == DeviceType.Phone;
	/**
	 * None means no tab has been chosen yet. updateTabVisibility then replaces it with a default
	 * that depends on compactMode and isIndex.
	 */
	public ChartMode tabMode = ChartMode.None;
	/**
	 * Recomputed from the quote code by setQuote each time a quote is bound. It controls
	 * index-specific formats, hides the trade log data and picks the index tab kinds.
	 */
	public boolean isIndex = false;
	// temp data
	////////////////////////////
	public boolean isWarrant = false;
	/**
	 * Set from StockHelper.isTracked in setQuote. It hides the price-change view and lets Nominal
	 * show the projected price during ATO and ATC.
	 */
	public boolean isFutures = false;
	public StockSearchView pickerSource = null;
	
	///
	/// Default constructor.
	///
	public QuoteVNView() {
		this.isPaused = true;
		// The list is filled only here. A key left out is never subscribed and never redrawn by
		// refreshAllFields.
		quoteFieldIds.clear();
		quoteFieldIds.add(DataKey.IndexType);
		quoteFieldIds.add(DataKey.Symbol);
		quoteFieldIds.add(DataKey.LongName);
		quoteFieldIds.add(DataKey.BidPrice);
		quoteFieldIds.add(DataKey.AskPrice);
		quoteFieldIds.add(DataKey.ATFlagBid);
		quoteFieldIds.add(DataKey.ATFlagAsk);
		quoteFieldIds.add(DataKey.Nominal);
		quoteFieldIds.add(DataKey.ProjectedPrice);
		quoteFieldIds.add(DataKey.Floor);
		quoteFieldIds.add(DataKey.Ceiling);
		quoteFieldIds.add(DataKey.NetChg);
		quoteFieldIds.add(DataKey.PctChg);
		quoteFieldIds.add(DataKey.PrevClose);
		quoteFieldIds.add(DataKey.IndexNumCE);
		quoteFieldIds.add(DataKey.IndexNumFL);
		quoteFieldIds.add(DataKey.IndexNumUp);
		quoteFieldIds.add(DataKey.IndexNumDn);
		quoteFieldIds.add(DataKey.IndexNumNC);
		quoteFieldIds.add(DataKey.Exchange);
		quoteFieldIds.add(DataKey.MktFlag);
		quoteFieldIds.add(DataKey.StateFlag);
		quoteFieldIds.add(DataKey.FBuyVol);
		quoteFieldIds.add(DataKey.FBuyPrice);
		quoteFieldIds.add(DataKey.FSellVol);
		quoteFieldIds.add(DataKey.FSellPrice);
		quoteFieldIds.add(DataKey.UdrlySymbolRaw);
		quoteFieldIds.add(DataKey.BidRatio);
	}
	
	///
	/// Called when the bid or offer panel is clicked; opens a ticket at the panel's price.
	///
	public static void onBidAskPanelClick(QuoteVNView page, View view) {
		// Static entry used by the two panel click listeners set up in onViewCreated; the clicked
		// panel's tag tells which side was hit.
		Quote quote = page.quote;
		// The click is ignored unless a symbol is bound, the app runs in the Trade module and the
		// symbol is selectable. onOrderQueueClick applies the same guard.
		if (quote != null && !isEmpty(quote.code) && page.appSettings.layoutType == ModuleType.Trade
				&& StockHelper.isSelectable(page.quote.code)) {
			String tag = (String) view.getTag();
			if (!isEmpty(tag)) {
				// onViewCreated tags the left panel "B" and the right panel "S"; any tag not
				// starting with "B" is treated as the ask side.
				boolean buy = tag.startsWith("B");
				Quote current = page.quote;
				// The auction flag of the clicked side picks the price type. A bid panel in
				// auction takes the phase-dependent code from orderPriceTypeCode, and a bid panel
				// not in auction takes "04" with the bid price.
				boolean auction = buy ? current.atFlagBid : current.atFlagAsk;
				double price = buy ? current.bidPrice : current.askPrice;
				String typeCode = auction ? page.orderPriceTypeCode() : "04";
				DatedRequest request = new DatedRequest(page.infoSession.clientId);
				request.symbol = page.quote.code;
				// isBuy is the inverse of the panel side: clicking the bid panel makes a sell
				// ticket and the offer panel a buy ticket. onOrderQueueClick sets it the other way
				// round.
				request.isBuy = !buy;
				request.price = price;
				// Only symbol, side, price and price type are prefilled; the quantity starts at
				// zero.
				request.quantity = 0L;
				request.priceType = typeCode;
				// The ticket popover is anchored on the buy queue view whichever panel was
				// clicked.
				page.openPopover(page.views.buyQueueView, DeepLinkTarget.Ticket, ScreenMode.None, page.quote.code,
						request.text, request);
			}
		}
	}
	
	///
	/// Check if symbol is tradable.
	///
	public boolean isTradable(Quote data) {
		// A null quote is never tradable.
		boolean b = data != null;
		if (b && data.isRecType8()) {
			PermissionManager permissions = app.permissionManager;
			// Record type 8 needs either futures permission flag; for example a type 8 quote with
			// both flags false yields false before the code is even checked.
			b &= permissions.allowFutures || permissions.futuresEnabled;
		}
		// An empty code also makes the quote untradable, so new Quote("") fails here.
		return b && !isEmpty(data.code);
	}
	
	///
	/// Set quote object.
	///
	public final void setQuote(Quote quote) {
		Quote oldSrc = this.quote;
		if (oldSrc != null) {
			// The old quote and its market are detached first, so later callbacks from them stop
			// reaching onItemClicked for the new symbol.
			oldSrc.removeSubscriber(this);
			sendCodeRequest(oldSrc.code, UrlKey.Main);
			this.quote = null;
			Market market = this.marketStatus;
			if (market != null) {
				market.removeSubscriber(this);
				this.marketStatus = null;
			}
		}
		// quote
		if (quote != null) {
			this.quote = quote;
			// Subscribes exactly the keys in quoteFieldIds; changes to other keys are not
			// delivered to this page.
			quote.subscribeAll(this, this.quoteFieldIds);
			// market
			this.marketStatus = this.infoSession.getStockByShort(this.quote.exchange);
			Market mkt = this.marketStatus;
			if (mkt != null) {
				mkt.subscribe(this, DataKey.MktStatus);
			}
			// layout
			this.isIndex = StockHelper.isIndex(this.quote.code);
			this.isWarrant = this.quote.isRecType23();
			this.isFutures = StockHelper.isTracked(this.quote.code);
			DeepLinkTarget targetType = this.isIndex ? DeepLinkTarget.QuoteIndex : DeepLinkTarget.Quote;
			// The title width is recomputed only when the page switches between the index and
			// non-index target.
			if (this.mainType != targetType) {
				this.mainType = targetType;
				this.updateTitleWidth();
			}
			// Resetting to None makes updateTabVisibility pick a fresh default for the new symbol
			// kind instead of keeping the previous symbol's tab.
			this.tabMode = ChartMode.None;
			// style
			this.updateTabVisibility();
			if (views.priceChangeView != null) {
				final UCPriceChgViewV2 view = views.priceChangeView;
				// highlighted marks an index: updateField then uses the index number formats and
				// omits the ceiling or floor prefix.
				view.highlighted = this.isIndex;
				// b is true only for a plain stock, neither index nor futures, and is handed to
				// VisibilityUpdater on the price view's activity thread.
				boolean b = !this.isIndex;
				b &= !this.isFutures;
				StockHelper.runOnUiThread(new VisibilityUpdater(view, b), view.hostActivity);
			}
			if (views.stockDataView != null) {
				// Warrants put the stock data view in reverse mode.
				views.stockDataView.isReverse = this.isWarrant;
			}
			// UI refresh
			StockHelper.runOnUiThread(new LayoutUpdateRunnable(this), this.activity);
			StockHelper.runOnUiThread(new VisibilityUpdateRunnable(this), this.activity);
		}
		// broadcast
		this.refreshAllFields();
		// Re-read after the branch above: when setQuote(null) was called the field was already
		// cleared, so every view below is bound to null.
		quote = this.quote;
		// The market is looked up again for the queues rather than reusing marketStatus.
		final Market market = quote != null ? this.infoSession.getStockByShort(quote.exchange) : null;
		final ArrayList<QuoteState> lstBid = (quote != null ? quote.bidLevels : null);
		final ArrayList<QuoteState> lstOffer = (quote != null ? quote.askLevels : null);
		if (views.buyQueueView != null) {
			views.buyQueueView.setOrderEntries(lstBid, market);
		}
		if (views.sellQueueView != null) {
			views.sellQueueView.setOrderEntries(lstOffer, market);
		}
		quote = this.quote;
		if (views.tLogTable != null) {
			// Index quotes leave the trade log without a data context; the adapter is reset either
			// way so old rows do not remain.
			views.tLogTable.setDataContext(this.isIndex ? null : quote);
			views.tLogTable.resetAdapter();
		}
		quote = this.quote;
		// Tab kind for the first data view. For example a phone index gets IndexL, a tablet
		// warrant WarrantQuarterL, and a plain stock StockQuarter in both modes.
		ProductType tab = ProductType.StockQuarter;
		if (views.stockDataView != null) {
			if (this.isIndex) {
				tab = this.compactMode ? ProductType.IndexL : ProductType.IndexQuarter;
			} else if (this.isWarrant) {
				tab = this.compactMode ? ProductType.WarrantL : ProductType.WarrantQuarterL;
			} else if (this.isFutures) {
				tab = this.compactMode ? ProductType.FuturesL : ProductType.FuturesQuarterL;
			}
			views.stockDataView.bindQuote(quote, tab, this.marketStatus);
		}
		if (views.secondStockDataView != null) {
			// Second data view: an index always gets IndexR regardless of compactMode, while
			// warrants and futures pick by compactMode. A plain stock keeps the value left in tab,
			// StockQuarter, because neither block changes it for stocks.
			if (this.isIndex) {
				tab = ProductType.IndexR;
			} else if (this.isWarrant) {
				if (this.compactMode) {
					tab = ProductType.WarrantR;
				} else {
					tab = ProductType.WarrantQuarterR;
				}
			} else if (this.isFutures) {
				if (this.compactMode) {
					tab = ProductType.FuturesR;
				} else {
					tab = ProductType.FuturesQuarterR;
				}
			}
			views.secondStockDataView.bindQuote(quote, tab, this.marketStatus);
		}
		quote = this.quote;
		if (views.mtcChartView != null) {
			views.mtcChartView.setDataContext(quote);
		}
		if (views.mthChartView != null) {
			views.mthChartView.setDataContext(quote);
		}
	}
	
	///
	/// Handles a symbol lookup response.
	///
	@Override
	public void onRequestFailed(RootRecord rec, Quote quote) {
		// Every retry or re-request from this handler uses the Main page type.
		UrlKey pageType = UrlKey.Main;
		if (rec != null) {
			boolean finished = true;
			// only responses whose kind has ordinal 1 are handled
			if (rec.urlKey.ordinal() == 1 && StockHelper.isEquivalentSymbol(this.searchText, rec.hint)) {
				// A marked record carries a usable quote. A tradable one is bound and the page
				// scrolls to the top; otherwise the typed text is sent with sendCodeRequest and
				// reported as invalid.
				if (rec.marked) {
					boolean valid = isTradable(quote);
					if (valid) {
						this.setQuote(quote);
						StockHelper.runOnUiThread(new ScrollToTopTask(this), this.activity);
					} else {
						this.sendCodeRequest(this.searchText, pageType);
						MessageDialogs.showInvalidSymbol(this.searchText);
					}
				} else {
					// Unmarked response: the lookup found nothing usable for searchText.
					boolean hasPending = !isEmpty(this.pendingName);
					if (hasPending) {
						// If the failed text is not the symbol already pending, the failure is
						// reported. When nothing is on screen, the page falls back to requesting
						// pendingName and leaves finished false, so searchText stays set for the
						// next response. For example, typing XYZ with pendingName ABC and no quote
						// shown reports XYZ, then requests ABC.
						if (!StockHelper.isEquivalentSymbol(this.pendingName, this.searchText)) {
							MessageDialogs.showInvalidSymbol(this.searchText);
							if (this.quote == null) {
								this.searchText = this.pendingName;
								this.requestCodeRefresh(this.searchText, pageType);
								finished = false;
							}
						}
					} else {
						MessageDialogs.showInvalidSymbol(this.searchText);
					}
				}
				// Closing the lookup: pendingName follows the shown quote (null if none), the
				// search box is restored from that quote and searchText is cleared so later
				// responses are ignored.
				if (finished) {
					Quote target = this.quote;
					this.pendingName = (target != null ? target.code : null);
					this.refreshSymbol();
					this.searchText = null;
				}
			}
		}
	}
	
	public final void refreshAllFields() {
		Quote quote = this.quote;
		// A placeholder quote with an empty code lets each case run and write blank values when
		// nothing is bound.
		quote = (quote != null ? quote : new Quote(""));
		// Animation is off for the bulk replay so a full refresh does not flash every label; it is
		// switched back on after the loop.
		this.animateEnabled = false;
		for (DataKey key : this.quoteFieldIds) {
			this.updateField(key, quote);
		}
		this.animateEnabled = true;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	///
	/// Inflate view contents.
	///
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Compact phones and larger devices use different layouts; an id absent from the chosen
		// layout makes findViewById return null, which is why every later use of these fields is
		// null-checked.
		final int layoutId = this.compactMode ? LayoutIds.quote_compact_vn_view_ctrl : LayoutIds.quote_vn_view_ctrl;
		View view = inflater.inflate(layoutId, container, false);
		// layout
		views.logoImage = (ImageView) view.findViewById(ViewIds.img_IndexType);
		views.favoriteButton = (ImageButton) view.findViewById(ViewIds.btn_StockSearch);
		views.chartContainer = (ViewGroup) view.findViewById(ViewIds.container_BidOffer);
		ViewGroup indexChartContainer = (ViewGroup) view.findViewById(ViewIds.container_IndexChart);
		views.tabContainer = (ViewGroup) view.findViewById(ViewIds.container_IndexData);
		views.orderContainer = (ViewGroup) view.findViewById(ViewIds.container_WntLink);
		views.tLogContainer = (ViewGroup) view.findViewById(ViewIds.container_right);
		views.mthContainer = (ViewGroup) view.findViewById(ViewIds.img_BidOffer);
		views.quoteContainer = (ViewGroup) view.findViewById(ViewIds.view_OrderBid);
		views.bottomContainer = (ViewGroup) view.findViewById(ViewIds.view_OrderOffer);
		views.alertButton = (ImageButton) view.findViewById(ViewIds.btn_AddToMyQuote);
		views.arrowImage = (ImageView) view.findViewById(ViewIds.img_myquote);
		views.scrollView = (VScrollView) view.findViewById(ViewIds.viewScroll);
		views.leftPanel = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Bid);
		views.rightPanel = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Offer);
		views.searchInput = (CustEditText) view.findViewById(ViewIds.txt_Symbol);
		views.bidLabel = (TextView) view.findViewById(ViewIds.lbl_CompanyName);
		views.matchLabel = (TextView) view.findViewById(ViewIds.lblVal_Bid);
		views.nameLabel = (TextView) view.findViewById(ViewIds.lblVal_Offer);
		views.linkButton = (Button) view.findViewById(ViewIds.lblVal_CE);
		views.sessionLabel = (TextView) view.findViewById(ViewIds.lblVal_FL);
		views.marketLabel = (TextView) view.findViewById(ViewIds.lblVal_Up);
		views.codeLabel = (TextView) view.findViewById(ViewIds.lblVal_Dn);
		views.exchangeLabel = (TextView) view.findViewById(ViewIds.lblVal_NC);
		views.dateLabel = (TextView) view.findViewById(ViewIds.lblVal_FBuyVol);
		views.timeLabel = (TextView) view.findViewById(ViewIds.lblVal_FSellVol);
		views.noteLabel = (TextView) view.findViewById(ViewIds.lblVal_FBuyPrice);
		views.lastTradeLabel = (TextView) view.findViewById(ViewIds.lblVal_FSellPrice);
		views.headerPanel = view.findViewById(ViewIds.view_sep1);
		views.rowPanel1 = view.findViewById(ViewIds.view_sep2);
		views.rowPanel2 = view.findViewById(ViewIds.view_sep3);
		views.rowPanel3 = view.findViewById(ViewIds.view_sep4);
		views.rowPanel4 = view.findViewById(ViewIds.view_sep5);
		views.rowPanel5 = view.findViewById(ViewIds.view_sep6);
		views.rowPanel6 = view.findViewById(ViewIds.view_sep7);
		views.rowPanel7 = view.findViewById(ViewIds.view_sep8);
		views.rowPanel8 = view.findViewById(ViewIds.view_sep9);
		views.rowPanel9 = view.findViewById(ViewIds.view_sep10);
		views.rowPanel10 = view.findViewById(ViewIds.view_sep11);
		views.rowPanel11 = view.findViewById(ViewIds.view_sep_view_TLog);
		views.rowPanel12 = view.findViewById(ViewIds.view_sep1_Tab);
		views.rowPanel13 = view.findViewById(ViewIds.view_sep1_Tab2);
		views.dividerView = view.findViewById(ViewIds.view_BidOfferBar);
		views.priceLabel = (TextView) view.findViewById(ViewIds.lblCap_Bid);
		views.changeLabel = (TextView) view.findViewById(ViewIds.lblCap_Offer);
		views.orderBidLabel = (TextView) view.findViewById(ViewIds.lblCap_OrderBid);
		views.valueLabel = (TextView) view.findViewById(ViewIds.lblCap_OrderOffer);
		views.highLabel = (TextView) view.findViewById(ViewIds.lblCap_OrderBVol);
		views.lowLabel = (TextView) view.findViewById(ViewIds.lblCap_OrderOVol);
		views.openLabel = (TextView) view.findViewById(ViewIds.lblCap_FBuy);
		views.refLabel = (TextView) view.findViewById(ViewIds.lblCap_FSell);
		views.ceilingLabel = (TextView) view.findViewById(ViewIds.lblCap_FBuyLBracket);
		views.floorLabel = (TextView) view.findViewById(ViewIds.lblCap_FBuyRBracket);
		views.averageLabel = (TextView) view.findViewById(ViewIds.lblCap_FSellLBracket);
		views.totalLabel = (TextView) view.findViewById(ViewIds.lblCap_FSellRBracket);
		views.buyButton = (Button) view.findViewById(ViewIds.btn_TLog);
		views.sellButton = (Button) view.findViewById(ViewIds.btn_MTC);
		views.cancelButton = (Button) view.findViewById(ViewIds.btn_MTH);
		views.modifyButton = (Button) view.findViewById(ViewIds.btn_Wnt);
		views.confirmButton = (Button) view.findViewById(ViewIds.btn_Fut);
		views.tLogTable = (UCTLogTableView) view.findViewById(ViewIds.view_TLog);
		views.mtcChartView = (UCChartMTCView) view.findViewById(ViewIds.view_ChartMTC);
		views.mthChartView = (UCChartMthView) view.findViewById(ViewIds.view_ChartMth);
		views.priceChangeView = (UCPriceChgViewV2) view.findViewById(ViewIds.view_PriceChg);
		views.stockDataView = (QuoteVNStockDataView) view.findViewById(ViewIds.pairView_StockData);
		views.secondStockDataView = (QuoteVNStockDataView) view.findViewById(ViewIds.pairView_StockData_R);
		views.buyQueueView = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderBidQ);
		views.sellQueueView = (UCOrderQueueView) view.findViewById(ViewIds.wsview_OrderOfferQ);
		views.statusLabel = (TextView) view.findViewById(ViewIds.lblCap_WntLink);
		views.wntLinkView = (UCWntLinkView) view.findViewById(ViewIds.wsview_WntLink);
		views.secondLinkButton = (Button) view.findViewById(ViewIds.btn_UdrlyStock);
		views.contentView = view.findViewById(ViewIds.view_Footer);
		return view;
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
	public void onStart() {
		super.onStart();
		// The footer height is recomputed each time the page starts.
		this.refreshIndexTab();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (views.favoriteButton != null) {
			views.favoriteButton.setVisibility(View.VISIBLE);
			views.favoriteButton.setOnClickListener(new ShowPanelClickListener(this));
		}
		if (views.alertButton != null) {
			views.alertButton.setOnClickListener(new AddToWatchClickListener(this));
		}
		if (views.searchInput != null) {
			// The 20-character input limit applies only when IsVietnam is set.
			if (IsVietnam) {
				views.searchInput.setMaxChar(20);
			}
			// The page receives the search box callbacks: focus, text cleared, action and text
			// changed.
			views.searchInput.listener = this;
		}
		if (views.leftPanel != null) {
			// The tags set here are read by onBidAskPanelClick to tell bid from ask.
			views.leftPanel.setTag("B");
			views.leftPanel.setOnClickListener(new PanelClickListenerA(this));
		}
		if (views.rightPanel != null) {
			views.rightPanel.setTag("S");
			views.rightPanel.setOnClickListener(new PanelClickListenerB(this));
		}
		// Each tab button has its own listener class; buyButton is the btn_TLog button and
		// sellButton the btn_MTC button, whatever their field names say.
		if (views.buyButton != null) {
			views.buyButton.setOnClickListener(new TLogTabClickListener(this));
		}
		if (views.modifyButton != null) {
			views.modifyButton.setOnClickListener(new WntTabClickListener(this));
		}
		if (views.confirmButton != null) {
			views.confirmButton.setOnClickListener(new FutTabClickListener(this));
		}
		if (views.sellButton != null) {
			views.sellButton.setOnClickListener(new MtcTabClickListener(this));
		}
		if (views.cancelButton != null) {
			views.cancelButton.setOnClickListener(new MthTabClickListener(this));
		}
		// Queue rows are clickable only in the Trade module, the same condition that
		// onOrderQueueClick checks before opening a ticket.
		boolean trading = appSettings.layoutType == ModuleType.Trade;
		if (views.buyQueueView != null) {
			views.buyQueueView.selectionListener = this;
			views.buyQueueView.setClickable(trading);
		}
		if (views.sellQueueView != null) {
			views.sellQueueView.selectionListener = this;
			views.sellQueueView.setClickable(trading);
		}
		if (views.tLogTable != null) {
			TLogTableAdapter adapter = new TLogTableAdapter(this.activity, views.tLogTable.views.listView);
			views.tLogTable.setAdapter(adapter);
			// Compact mode uses the VNNoChg trade-log mode, and the larger layout the VN mode;
			// applyMode is called after the mode and row settings are set.
			views.tLogTable.setMode(this.compactMode ? TLogMarket.VNNoChg : TLogMarket.VN);
			views.tLogTable.compactRows = false;
			views.tLogTable.applyMode();
			views.tLogTable.eventListener = this;
			views.tLogTable.setLatestEnabled(true, false);
		}
		if (views.mthChartView != null) {
			ChartStyle style = ChartStyle.Candle;
			// The chart is redrawn only when the candle style actually changes.
			if (views.mthChartView.candleStyle != style) {
				views.mthChartView.candleStyle = style;
				views.mthChartView.invalidate();
			}
		}
		if (views.wntLinkView != null) {
			views.wntLinkView.binder = this;
		}
		if (views.secondLinkButton != null) {
			views.secondLinkButton.setOnClickListener(new PageLinkClickListener(this));
		}
		if ((views.priceChangeView != null) && (views.priceChangeView.viewHolder.valueView != null)) {
			final Activity activity = this.activity;
			// Float.MIN_VALUE marks the case with no activity, where the text size is left
			// untouched.
			float fontSize = Float.MIN_VALUE;
			fontSize = (activity != null ?
					activity.getResources().getDimension(
							this.compactMode ? DimenIds.fontsize_x_large : DimenIds.fontsize_xxx_large)
							: fontSize);
			if (fontSize != Float.MIN_VALUE) {
				// getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
				// scaling it a second time.
				views.priceChangeView.viewHolder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			}
		}
	}
	
	@Override
	public void onLoadMore() {
	}
	
	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void setLastUpdate(Date date) {
		super.setLastUpdate(date);
	}
	
	@Override
	public void setPendingClose() {
		this.isPendingClose = true;
		this.refreshIndexTab();
		// The last update time is re-applied only when a quote is bound.
		if (!isNull(this.lastUpdate) && this.quote != null) {
			super.setLastUpdate(this.lastUpdate);
		}
		String symbol = this.searchText;
		// Reconciles the pending and typed symbols: an empty pendingName takes searchText, and an
		// empty searchText falls back to pendingName. For example searchText null with pendingName
		// ABC requests ABC.
		if (isEmpty(this.pendingName)) {
			this.pendingName = symbol;
		} else if (isEmpty(symbol)) {
			symbol = this.pendingName;
		}
		if (!isEmpty(symbol)) {
			this.searchText = symbol;
			this.requestCodeRefresh(symbol, UrlKey.Main);
		}
		// The default profile is used as the symbol list when none was set; onPopoverClosed clears
		// it again.
		if (this.symbolListSource == null) {
			this.symbolListSource = this.networkManager.getDefaultProfile();
		}
		SymbolList src = this.symbolListSource;
		if (src != null) {
			src.subscribe(this, DataKey.SymbolList);
		}
		// Client group changes arrive in onItemClicked and recompute the footer height;
		// onPopoverClosed removes both subscriptions.
		this.infoSession.subscribe(this, DataKey.ClientGroups);
		this.infoSession.subscribe(this, DataKey.ClientFuturesGroups);
		this.refreshCompanyName();
	}
	
	///
	/// Releases the subscriptions and the current quote.
	///
	@Override
	public void onPopoverClosed(boolean isModified) {
		// The UI refresh is skipped when skipUpdate is set; the subscription teardown below runs
		// either way.
		if (!this.skipUpdate) {
			this.refreshUi();
		}
		this.isPendingClose = false;
		SymbolList symSource = this.symbolListSource;
		if (symSource != null) {
			symSource.removeSubscriber(this);
			this.symbolListSource = null;
		}
		this.infoSession.unsubscribe(this, DataKey.ClientGroups);
		this.infoSession.unsubscribe(this, DataKey.ClientFuturesGroups);
		// The quote is read before clearing it drops its subscriptions, so pendingName keeps the
		// shown symbol for the reopened page.
		Quote data = this.quote;
		// setQuote(null) removes the quote and market subscriptions and blanks the child views.
		this.setQuote(null);
		// pendingName is kept from the closed quote only when isModified is true.
		if (isModified) {
			this.pendingName = (data != null ? data.code : null);
			checkValue(this.lastUpdate);
		}
	}
	
	///
	/// Refresh symbol field.
	///
	public final void refreshSymbol() {
		Quote quote = this.quote;
		// A placeholder quote built from null keeps the Symbol case working when nothing is bound.
		quote = (quote != null ? quote : new Quote(null));
		this.updateField(DataKey.Symbol, quote);
	}
	
	///
	/// Toggles the controls depending on whether the symbol is in the symbol list.
	///
	public final void refreshCompanyName() {
		Quote quote = this.quote;
		// The symbol is formatted with no exchange in forced real-time mode before it is checked
		// against the list; with no quote the symbol is null.
		String symbol = quote != null ? StockHelper.formatSymbol(quote.code, Exchange.None, QuoteDelayMode.ForceRT) : null;
		SymbolList src = this.symbolListSource;
		// Without a symbol list the controls are always shown as not in the list.
		boolean visible = src != null && src.containsSymbol(symbol, false);
		StockHelper.runOnUiThread(new ToggleButtonsTask(this, visible), this.activity);
	}
	
	@Override
	public void onTextCleared(CustEditText text) {
		this.hideKeyboard(text, false);
		// The search box is refilled only when no lookup is pending, so clearing it during a
		// lookup does not overwrite the typed text.
		if ((text == views.searchInput) && isEmpty(this.searchText)) {
			this.refreshSymbol();
		}
	}
	
	///
	/// Called when page text link is clicked.
	///
	@Override
	public void onLinkClicked(String id) {
		if (!isEmpty(id)) {
			// The link id is formatted as a local real-time code; an empty result is ignored and
			// nothing is requested.
			String code = StockHelper.formatSymbol(id, Exchange.Local, QuoteDelayMode.Realtime);
			if (!isEmpty(code)) {
				this.searchText = code;
				this.requestCodeRefresh(code, UrlKey.Main);
			}
		}
	}
	
	///
	/// Called when search keyboard performed an action.
	///
	@Override
	public void onItemSelected(CustEditText view, int actionId) {
		if (view != null) {
			CharSequence text = view.getText();
			// A keyboard action submits whatever text is in the box through the same path as typed
			// entry.
			this.onSymbolEntered(text.toString());
			this.hideKeyboard(view, false);
		}
	}
	
	///
	/// Called when search text box has text changed.
	///
	@Override
	public void onTextChanged(CustEditText view, String text) {
	}
	
	@Override
	public void onWorkspaceChanged() {
	}
	
	///
	/// Called when search keyboard is submitted.
	///
	@Override
	public void onFocusLost(CustEditText view) {
	}
	
	@Override
	public void onItemClicked(SubscriptionRegistry source, DataKey key) {
		// Receives subscription changes. Each branch checks that the source is the object
		// currently bound, so late notifications from a replaced quote, list or market are
		// ignored.
		super.onItemClicked(source, key);
		if (source instanceof Quote) {
			Quote data = (Quote) source;
			Quote quote = this.quote;
			if (data.equals(quote)) {
				this.updateField(key, data);
			}
		} else if (source instanceof SymbolList) {
			if (((SymbolList) source).equals(this.symbolListSource)) {
				this.refreshCompanyName();
			}
		} else if (source instanceof Market) {
			Market data = (Market) source;
			Market markets = this.marketStatus;
			// A market phase change redraws the fields whose output depends on the phase: the
			// nominal price, the status caption through MktFlag, and both bid and ask.
			if (data.equals(markets) && key == DataKey.MktStatus) {
				this.updateField(DataKey.Nominal, this.quote);
				this.updateField(DataKey.MktFlag, this.quote);
				this.updateField(DataKey.BidPrice, this.quote);
				this.updateField(DataKey.AskPrice, this.quote);
			}
		} else if (source instanceof SessionState) {
			SessionState data = (SessionState) source;
			// Only the two client-group keys change the footer height.
			if (key == DataKey.ClientGroups || key == DataKey.ClientFuturesGroups) {
				this.refreshIndexTab();
			}
		}
	}
	
	///
	/// On language changed.
	///
	@Override
	public void onLanguageChanged(Language language) {
		this.updateTitleWidth();
		this.setTextResource(views.priceLabel, StringRes.LBL_BID);
		this.setTextResource(views.changeLabel, StringRes.LBL_ASK);
		// order queue
		this.setTextResource(views.orderBidLabel, StringRes.LBL_BID);
		this.setTextResource(views.valueLabel, StringRes.LBL_ASK);
		// order volume
		this.setTextResource(views.highLabel, StringRes.LBL_BID_QTY);
		this.setTextResource(views.lowLabel, StringRes.LBL_ASK_QTY);
		// foreign
		this.setTextResource(views.openLabel, StringRes.LBL_FBUY);
		this.setTextResource(views.refLabel, StringRes.LBL_FSELL);
		// udrly stock
		this.setTextResource(views.statusLabel, StringRes.LBL_TITLE_WNTLINK);
		this.setTextResource(views.secondLinkButton, StringRes.BTN_UNDRLY_STOCK);
		UCOrderQueueView buyQueueView = views.buyQueueView;
		buyQueueView = views.sellQueueView;
		// stock data
		if (views.stockDataView != null) {
			// The language is passed to both data views before their text refresh is queued and
			// their layout rebuilt.
			views.stockDataView.displayMode = language;
			StockHelper.runOnUiThread(new GridTextRefresher(views.stockDataView), views.stockDataView.activity);
			views.stockDataView.refreshLayout();
		}
		if (views.secondStockDataView != null) {
			views.secondStockDataView.displayMode = language;
			StockHelper.runOnUiThread(new GridTextRefresher(views.secondStockDataView), views.secondStockDataView.activity);
			views.secondStockDataView.refreshLayout();
		}
		// fields
		Quote quote = this.quote;
		quote = (quote != null ? quote : new Quote(null));
		// Exchange falls through to the status caption in updateField, so the caption is also
		// re-translated.
		this.updateField(DataKey.LongName, quote);
		this.updateField(DataKey.Exchange, quote);
	}
	
	///
	/// Called when order queue is clicked.
	///
	@Override
	public void onOrderQueueClick(UCOrderQueueView host, int index) {
		final Quote quote = this.quote;
		if ((quote != null && !isEmpty(quote.code))
				&& (appSettings.layoutType == ModuleType.Trade)
				&& StockHelper.isSelectable(quote.code)) {
			// The side follows the queue that was clicked, and the price comes from the clicked
			// level's average.
			boolean buy = host == views.buyQueueView;
			final ArrayList<QuoteState> lst = buy ? quote.bidLevels : quote.askLevels;
			// index must be a valid position in that side's level list; it is read without a range
			// check.
			QuoteState state = lst.get(index);
			double price = state.average;
			// An auction level takes the phase-dependent code, any other level takes "04", as in
			// onBidAskPanelClick.
			String typeCode = state.auction ? this.orderPriceTypeCode() : "04";
			DatedRequest request = new DatedRequest(this.infoSession.clientId);
			request.symbol = quote.code;
			// Here isBuy is true for the bid queue, the reverse of the mapping in
			// onBidAskPanelClick.
			request.isBuy = buy;
			request.price = price;
			request.quantity = 0L;
			request.priceType = typeCode;
			// The popover is anchored on the buy queue even when the sell queue was clicked.
			this.openPopover(views.buyQueueView, DeepLinkTarget.Ticket, ScreenMode.None, quote.code, request.text, request);
		}
	}
	
	///
	/// Find the price type code according to market trading session.
	///
	public final String orderPriceTypeCode() {
		// With no market bound, the same default code is returned as for any phase other than the
		// two handled below.
		if (this.marketStatus == null)
			return "04";
		String typeCode = "04";
		// trading phase ordinals 3 and 4 have their own price type codes
		switch (this.marketStatus.mktStatus.ordinal()) {
		case 3: {
			typeCode = "01";
			break;
		}
		case 4: {
			typeCode = "06";
			break;
		}
		default:
			break;
		}
		return typeCode;
	}
	
	///
	/// Called when the table is scrolled.
	///
	@Override
	public void onColumnScrolled(View view, int column, int row) {
	}
	
	///
	/// Called when a table cell is touched.
	///
	@Override
	public void onCellTouched(View view, int column, int row, DataKey key, int index) {
	}
	
	///
	/// Refreshes the views bound to a field.
	///
	public final void updateField(DataKey key, Quote data) {
		// Null data and DataKey.None are ignored. Every other key is rendered from data, which may
		// be the bound quote or a placeholder.
		if ((data != null) && (key != DataKey.None)) {
			switch (key) {
			case Symbol: {
				// Writes the code without styling, then re-checks whether the symbol is in the
				// list.
				this.setTextNoStyle(views.searchInput, data.code);
				this.refreshCompanyName();
				break;
			}
			case LongName: {
				// The long name is picked by the current app language.
				this.setTextNoStyle(views.bidLabel, data.longNameHolder.get(appSettings.language));
				break;
			}
			case Exchange: {
				// The texts stay visible unless the bound quote's exchange is 2 or 3; the check
				// uses this.quote, not data, so a placeholder never toggles them.
				StockHelper.runOnUiThread(new HidePanelRunnable(this), this.activity);
				// push text
				Quote quote = this.quote;
				if (quote != null) {
					boolean visible = (quote.exchange == 2) || (quote.exchange == 3) ? false : true;
					StockHelper.runOnUiThread(new ToggleTextsTask(this, visible), this.activity);
				}
			}
			// falls through to refresh the status caption
			case MktFlag:
			case StateFlag: {
				// With no market the phase counts as Unknown, so only the letter and flag rules
				// below can apply.
				Market market = this.marketStatus;
				final TradingPhase state = market != null ? market.mktStatus : TradingPhase.Unknown;
				final String stateLetter = data.mktFlag;
				final short flag = data.stateFlag;
				if (views.priceChangeView != null) {
					boolean isIndex = this.isIndex;
					boolean isDerivative = this.isFutures;
					boolean pending = ValueFormat.zeroPad;
					int resId;
					// Captions are checked in priority order: estimated ATO and ATC for plain
					// stocks, then closed, then suspended, then last. For example a stock during
					// ATO shows the ATO caption even when its flag is 1, and an index with flag 1
					// in a normal phase shows the last-price caption because suspension applies
					// only to non-index quotes.
					if (!isIndex && !isDerivative && state == TradingPhase.ATO) {
						resId = StringRes.LBL_EST_ATO;
					} else if (!isIndex && !isDerivative && state == TradingPhase.ATC) {
						resId = StringRes.LBL_EST_ATC;
					} else if ((state == TradingPhase.Close) || (state == TradingPhase.EstClose) || stateLetter.equals("C") && (flag == 0)) {
						resId = StringRes.LBL_CLOSE;
					} else if (!isIndex && ((flag == 1) || stateLetter.equals("S"))) {
						resId = StringRes.LBL_SUSPEND;
					} else {
						resId = StringRes.LBL_LAST;
					}
					String text = resId == Integer.MIN_VALUE ? "" : StockHelper.getResString(resId);
					// A missing resource string becomes an empty caption.
					text = (text != null ? text : "");
					final UCPriceChgViewV2 textView = views.priceChangeView;
					StockHelper.runOnUiThread(new PriceCapTextUpdate(textView, text), textView.hostActivity);
				}
				break;
			}
			case AskPrice:
			case ATFlagAsk: {
				// In auction the ask label shows the exchange's auction label instead of a price.
				if (data.atFlagAsk) {
					String text = ValueFormat.getAuctionLabel(data.exchange);
					TextView view = views.nameLabel;
					this.setTextWithStyle(view, text, CellStyle.StyleVal);
				} else {
					String text = ValueFormat.formatValue(QuoteField.BidAskPrice, data.askPrice);
					TextView view = views.nameLabel;
					CellStyle style = WatchlistFragment.IsVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleVal;
					// Animation runs only for an AskPrice change with animation enabled, so an
					// auction-flag toggle or a bulk refresh redraws without animating.
					this.updateTextInternal(view, text, style, data.flagAskPrice, key == DataKey.AskPrice && this.animateEnabled);
				}
				break;
			}
			case BidPrice:
			case ATFlagBid: {
				if (data.atFlagBid) {
					String text = ValueFormat.getAuctionLabel(data.exchange);
					TextView view = views.matchLabel;
					this.setTextWithStyle(view, text, CellStyle.StyleVal);
				} else {
					String text = ValueFormat.formatValue(QuoteField.BidAskPrice, data.bidPrice);
					TextView view = views.matchLabel;
					CellStyle style = WatchlistFragment.IsVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleVal;
					// Same rule as the ask side, for the bid label.
					this.updateTextInternal(view, text, style, data.flagBidPrice, key == DataKey.BidPrice && this.animateEnabled);
				}
				break;
			}
			// The five index count cases write to labels whose names do not match the counts:
			// ceiling counts go to linkButton, down to codeLabel, floor to sessionLabel, no-change
			// to exchangeLabel and up to marketLabel.
			case IndexNumCE: {
				Number value = data.indexNumCe;
				this.setAnimatedTextWithStyle(views.linkButton, ValueFormat.formatValue(QuoteField.NumCE, value),
						CellStyle.StyleVal, this.animateEnabled);
				break;
			}
			case IndexNumDn: {
				Number value = data.indexNumDn;
				this.setAnimatedTextWithStyle(views.codeLabel, ValueFormat.formatValue(QuoteField.NumDown, value),
						CellStyle.StyleVal, this.animateEnabled);
				break;
			}
			case IndexNumFL: {
				Number value = data.indexNumFl;
				this.setAnimatedTextWithStyle(views.sessionLabel, ValueFormat.formatValue(QuoteField.NumFL, value),
						CellStyle.StyleVal, this.animateEnabled);
				break;
			}
			case IndexNumNC: {
				Number value = data.indexNumNc;
				this.setAnimatedTextWithStyle(views.exchangeLabel, ValueFormat.formatValue(QuoteField.NumNoChg, value),
						CellStyle.StyleVal, this.animateEnabled);
				break;
			}
			case IndexNumUp: {
				Number value = data.indexNumUp;
				this.setAnimatedTextWithStyle(views.marketLabel, ValueFormat.formatValue(QuoteField.NumUp, value),
						CellStyle.StyleVal, this.animateEnabled);
				break;
			}
			case IndexType: {
				// The index type picks the logo image, without animation.
				this.updateDataView(views.logoImage, CellStyle.IndexType, data.indexType, false);
				break;
			}
			default: {
				// Fields not handled above share value, which stays NaN for keys without a case.
				double value = Double.NaN;
				switch (key) {
				// Foreign trade values are boxed to Number for formatting. Buy price goes to
				// noteLabel, buy volume to dateLabel, sell price to lastTradeLabel and sell volume
				// to timeLabel.
				case FBuyPrice: {
					value = data.fBuyPrice;
					Number number = value;
					TextView label = views.noteLabel;
					this.setAnimatedTextWithStyle(label, ValueFormat.formatValue(QuoteField.IndexFBuyPrice, number),
							CellStyle.StyleVal, this.animateEnabled);
					break;
				}
				case FBuyVol: {
					value = data.fBuyVol;
					Number number = value;
					TextView label = views.dateLabel;
					this.setAnimatedTextWithStyle(label, ValueFormat.formatValue(QuoteField.IndexFBuyVol, number),
							CellStyle.StyleVal, this.animateEnabled);
					break;
				}
				case FSellPrice: {
					value = data.fSellPrice;
					Number number = value;
					TextView label = views.lastTradeLabel;
					this.setAnimatedTextWithStyle(label, ValueFormat.formatValue(QuoteField.IndexFSellPrice, number),
							CellStyle.StyleVal, this.animateEnabled);
					break;
				}
				case FSellVol: {
					value = data.fSellVol;
					Number number = value;
					TextView label = views.timeLabel;
					this.setAnimatedTextWithStyle(label, ValueFormat.formatValue(QuoteField.IndexFSellVol, number),
							CellStyle.StyleVal, this.animateEnabled);
					break;
				}
				case NetChg: {
					if (views.priceChangeView != null) {
						value = data.netChg;
						boolean animate = this.animateEnabled;
						QuoteField netChgFormatId = QuoteField.NetChg;
						// Indexes use the index net-change format.
						if (views.priceChangeView.highlighted) {
							netChgFormatId = QuoteField.FormatIndexNChg;
						}
						String text = ValueFormat.formatValue(netChgFormatId, value);
						final UCPriceChgViewV2 view = views.priceChangeView;
						StockHelper.runOnUiThread(new PriceChgTextUpdater(view, text, value, animate), view.hostActivity);
					}
					break;
				}
				case PctChg: {
					if (views.priceChangeView != null) {
						value = data.pctChg;
						String text = ValueFormat.formatValue(QuoteField.PctChg, value);
						final UCPriceChgViewV2 view = views.priceChangeView;
						StockHelper.runOnUiThread(new PriceTextUpdater(view, text, value), view.hostActivity);
					}
					break;
				}
				case PrevClose: {
					// A previous-close change draws nothing itself; it re-runs the Nominal,
					// BidPrice and AskPrice cases.
					this.updateField(DataKey.Nominal, data);
					this.updateField(DataKey.BidPrice, data);
					this.updateField(DataKey.AskPrice, data);
					break;
				}
				case Nominal:
				case ProjectedPrice:
				case Floor:
				case Ceiling: {
					Market market = this.marketStatus;
					TradingPhase state = market != null ? market.mktStatus : TradingPhase.Unknown;
					boolean usePrice = false;
					// Futures in ATO or ATC show the projected price instead of the nominal price.
					if ((this.isFutures) && (state == TradingPhase.ATO || state == TradingPhase.ATC)) {
						usePrice = true;
					}
					if (views.priceChangeView != null) {
						value = usePrice ? data.projectedPrice : data.nominal;
						double changeValue = data.netChg;
						short flag = data.flagCeFl;
						boolean animate = this.animateEnabled;
						QuoteField formatId = QuoteField.Nominal;
						if (views.priceChangeView.highlighted) {
							formatId = QuoteField.FormatIndexNominal;
						}
						String text = ValueFormat.formatValue(formatId, value);
						String flagMark = "";
						String ceflMark = "";
						// The "*" suffix marks a projected price above zero; a NaN or zero value
						// gets no mark.
						if (!Double.isNaN(value) && (value > 0) && usePrice) {
							flagMark = "*";
						}
						if (!views.priceChangeView.highlighted) {
							// Non-index quotes get a short ceiling prefix for a positive flag and
							// a floor prefix for a negative one; Short.MIN_VALUE and 0 mean no
							// mark. For example flag -1 gives the floor label, a space, then the
							// price.
							if (flag != Short.MIN_VALUE && flag != 0) {
								ceflMark = String.format(Locale.US, "%s ",
										StockHelper.getResString((flag > 0) ? StringRes.LBL_CEILING_S : StringRes.LBL_FLOOR_S));
							}
						}
						text = String.format(Locale.US, "%s%s%s", ceflMark, text, flagMark);
						// The net change is passed with the text so the price view can style it;
						// only indexes use the StylePrevUpDown style.
						CellStyle textStyle = views.priceChangeView.highlighted ? CellStyle.StylePrevUpDown : CellStyle.None;
						final UCPriceChgViewV2 view = views.priceChangeView;
						StockHelper.runOnUiThread(new PriceTextUpdate(view, text, textStyle, changeValue, animate), view.hostActivity);
					}
					// Every nominal, projected, floor or ceiling change also refreshes the ceiling
					// or floor status through the FlagCE_FL case.
					this.updateField(DataKey.FlagCE_FL, data);
					break;
				}
				case FlagCE_FL: {
					if (views.priceChangeView != null) {
						short flag = data.flagCeFl;
						final UCPriceChgViewV2 view = views.priceChangeView;
						StockHelper.runOnUiThread(new PriceStatusUpdater(view, flag), view.hostActivity);
					}
					break;
				}
				case UdrlySymbolRaw: {
					boolean isWarrant = data.isRecType23();
					// 0 is View.VISIBLE. The underlying-stock button shows only for a warrant
					// whose raw underlying symbol has a valid format, and is GONE otherwise.
					int visible = 0;
					boolean isStock = StockHelper.isValidSymbolFormat(data.udrlySymbolRaw);
					boolean show = isWarrant && isStock;
					visible = !show ? View.GONE : visible;
					StockHelper.runOnUiThread(new SetButtonVisibilityRunnable(this, visible), this.activity);
					break;
				}
				case BidRatio: {
					double ratio = data.bidRatio;
					// A NaN ratio draws an even bar in the default color: 0.5 with BGCOLOR_BAR_DEF
					// on both sides. A ratio of 0.7 draws the bid and ask colors split at 0.7,
					// left to right.
					boolean invalid = Double.isNaN(ratio);
					int colorBid = StockHelper.getThemeColor(invalid ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_BAR_BID);
					int colorAsk = StockHelper.getThemeColor(invalid ? ThemeKey.BGCOLOR_BAR_DEF : ThemeKey.BGCOLOR_BAR_ASK);
					ratio = invalid ? 0.5 : ratio;
					this.setBackgroundAsync(views.dividerView, new RatioBarDrawable(colorBid, colorAsk, (float) ratio, Orientation.LR));
					break;
				}
				default:
					break;
				}
				break;
			}
			}
		}
	}
	
	@Override
	public void onThemeChanged(CardTier theme) {
		super.onThemeChanged(theme);
		// quote banner
		int colorFrText = ThemeKey.FGCOLOR_TEXT_DEF_WHITE;
		this.setTextColorRes(views.bidLabel, colorFrText);
		this.setTextColorRes(views.statusLabel, colorFrText);
		this.setBackgroundColorRes(views.quoteContainer, ThemeKey.BGCOLOR_ROW_BID_HEAD);
		this.setBackgroundColorRes(views.bottomContainer, ThemeKey.BGCOLOR_ROW_ASK_HEAD);
		this.setTextColorRes(views.priceLabel, ThemeKey.FGCOLOR_TEXT_BID);
		this.setTextColorRes(views.changeLabel, ThemeKey.FGCOLOR_TEXT_ASK);
		// foreign captions
		int colorFrCaption = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_CAP);
		this.setTextColorOnView(views.openLabel, colorFrCaption);
		this.setTextColorOnView(views.refLabel, colorFrCaption);
		this.setTextColorOnView(views.ceilingLabel, colorFrCaption);
		this.setTextColorOnView(views.floorLabel, colorFrCaption);
		this.setTextColorOnView(views.averageLabel, colorFrCaption);
		this.setTextColorOnView(views.totalLabel, colorFrCaption);
		// values
		int colorFrVal = StockHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_VAL);
		this.setTextColorOnView(views.orderBidLabel, colorFrVal);
		this.setTextColorOnView(views.highLabel, colorFrVal);
		this.setTextColorOnView(views.valueLabel, colorFrVal);
		this.setTextColorOnView(views.lowLabel, colorFrVal);
		this.setTextColorOnView(views.linkButton, colorFrVal);
		this.setTextColorOnView(views.sessionLabel, colorFrVal);
		this.setTextColorOnView(views.marketLabel, colorFrVal);
		this.setTextColorOnView(views.codeLabel, colorFrVal);
		this.setTextColorOnView(views.exchangeLabel, colorFrVal);
		this.setTextColorOnView(views.dateLabel, colorFrVal);
		this.setTextColorOnView(views.noteLabel, colorFrVal);
		this.setTextColorOnView(views.timeLabel, colorFrVal);
		this.setTextColorOnView(views.lastTradeLabel, colorFrVal);
		// column separator
		int colorSeperator = StockHelper.getThemeColor(ThemeKey.BDCOLOR_SEP_DEF);
		this.setTextColorOnView(views.headerPanel, colorSeperator);
		this.setTextColorOnView(views.rowPanel1, colorSeperator);
		this.setTextColorOnView(views.rowPanel2, colorSeperator);
		this.setTextColorOnView(views.rowPanel3, colorSeperator);
		this.setTextColorOnView(views.rowPanel4, colorSeperator);
		this.setTextColorOnView(views.rowPanel5, colorSeperator);
		this.setTextColorOnView(views.rowPanel6, colorSeperator);
		this.setTextColorOnView(views.rowPanel7, colorSeperator);
		this.setTextColorOnView(views.rowPanel8, colorSeperator);
		this.setTextColorOnView(views.rowPanel9, colorSeperator);
		this.setTextColorOnView(views.rowPanel10, colorSeperator);
		this.setTextColorOnView(views.rowPanel11, colorSeperator);
		int colorTabSep = StockHelper.getThemeColor(ThemeKey.BDCOLOR_VIEW_TAB);
		// The two tab separators take the tab border color as their background.
		if (views.rowPanel12 != null) {
			views.rowPanel12.setBackgroundColor(colorTabSep);
		}
		if (views.rowPanel13 != null) {
			views.rowPanel13.setBackgroundColor(colorTabSep);
		}
		// status label
		this.setBackgroundColorRes(views.statusLabel, ThemeKey.BGCOLOR_QUOTE_STATUS);
		this.setImageResource2(views.favoriteButton, ThemeKey.DRAW_BTN_SEARCH_TITLE);
		// bid/offer background
		this.setBackgroundRes(views.mthContainer, ThemeKey.DRAW_BG_BIDASK);
		// tab buttons
		this.setBackgroundRes(views.buyButton, ThemeKey.DRAW_BTN_TAB);
		this.setBackgroundRes(views.sellButton, ThemeKey.DRAW_BTN_TAB);
		this.setBackgroundRes(views.cancelButton, ThemeKey.DRAW_BTN_TAB);
		this.setBackgroundRes(views.modifyButton, ThemeKey.DRAW_BTN_TAB);
		this.setBackgroundRes(views.confirmButton, ThemeKey.DRAW_BTN_TAB);
		this.setBackgroundRes(views.secondLinkButton, ThemeKey.DRAW_BTN_UDRLY);
		if (views.leftPanel != null) {
			// Both panels get the same row highlight color as their second color.
			views.leftPanel.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
		}
		if (views.rightPanel != null) {
			views.rightPanel.setColors(0, StockHelper.getThemeColor(ThemeKey.BDCOLOR_ROW_HIGHLIGHT));
		}
		// stock data
		if (views.stockDataView != null) {
			StockHelper.runOnUiThread(new GridColorRefresher(views.stockDataView), views.stockDataView.activity);
			views.stockDataView.refreshLayout();
		}
		if (views.secondStockDataView != null) {
			StockHelper.runOnUiThread(new GridColorRefresher(views.secondStockDataView), views.secondStockDataView.activity);
			views.secondStockDataView.refreshLayout();
		}
		// order queue
		if (views.sellQueueView != null) {
			views.sellQueueView.onThemeChanged(theme);
		}
		if (views.buyQueueView != null) {
			views.buyQueueView.onThemeChanged(theme);
		}
		// tlog
		if (views.tLogTable != null) {
			views.tLogTable.notifyRowData(theme);
		}
		// chart MTC
		if (views.mtcChartView != null) {
			views.mtcChartView.priceColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_MTC_PRICE);
			views.mtcChartView.prevCloseColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_MTC_PCLOSE);
			views.mtcChartView.volumeColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_MTC_VOL);
			views.mtcChartView.labelColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_CHART_LABEL);
			views.mtcChartView.gridColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_GRID);
			views.mtcChartView.gridDotColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_GRID_DOT);
			views.mtcChartView.touchColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_TOUCH);
			views.mtcChartView.valueColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_CHART_VALUE);
			views.mtcChartView.upColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_MTC_UP);
			views.mtcChartView.downColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_MTC_DOWN);
			views.mtcChartView.noChangeColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_MTC_NOCHG);
			// The chart colors are set before reloadData so the reload uses the new theme.
			views.mtcChartView.reloadData();
		}
		// chart Mth
		if (views.mthChartView != null) {
			views.mthChartView.upColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_30D_UP);
			views.mthChartView.downColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_30D_DOWN);
			views.mthChartView.noChgColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_30D_NOCHG);
			views.mthChartView.labelColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_CHART_LABEL);
			views.mthChartView.gridColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_GRID);
			views.mthChartView.gridDotColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_GRID_DOT);
			views.mthChartView.touchColor = StockHelper.getThemeColor(ThemeKey.BDCOLOR_CHART_TOUCH);
			views.mthChartView.valColor = StockHelper.getThemeColor(ThemeKey.FGCOLOR_CHART_VALUE);
			views.mthChartView.panelColor = StockHelper.getThemeColor(ThemeKey.BGCOLOR_CHART_PANEL);
			views.mthChartView.reload();
		}
		if (views.wntLinkView != null) {
			views.wntLinkView.refresh();
		}
		// The values are redrawn last so labels whose style depends on the theme pick up the new
		// colors, without animation.
		this.refreshAllFields();
	}
	
	///
	/// Called when search box is focused.
	///
	@Override
	public void onFocusGained(CustEditText view) {
		this.setFocusedEditText(view);
		if (view == views.searchInput) {
			// The search box is emptied on focus. The shown symbol comes back through
			// refreshSymbol when the text is cleared with no lookup pending, or when an entry is
			// invalid or repeats the pending symbol.
			views.searchInput.setText("");
		}
	}
	
	@Override
	public void onSortRequested(View view, DataKey key, int column, SortOrder order) {
	}
	
	@Override
	public void onQueryChanged(StockSearchView view, String query) {
		this.refreshUi();
		// The query is upper-cased and passed through replaceAll before the same entry path as
		// typed text.
		this.onSymbolEntered(replaceAll(query.toUpperCase(Locale.US), " "));
	}
	
	@Override
	public void onSubmit(StockSearchView view) {
		this.refreshUi();
	}
	
	public final void updateTabVisibility() {
		// Default tab when none is chosen: MTC on phones and for indexes, the trade log otherwise.
		if (this.tabMode == ChartMode.None) {
			this.tabMode = ((this.compactMode || this.isIndex) ? ChartMode.MTC
					: ChartMode.TLog);
		}
		boolean showTLog = this.tabMode == ChartMode.TLog;
		boolean showMTC = this.tabMode == ChartMode.MTC;
		boolean showMTH = this.tabMode == ChartMode.MTH;
		boolean showWnt = this.tabMode == ChartMode.Wnt;
		boolean showFut = this.tabMode == ChartMode.Fut;
		// On phones the MTC and MTH buttons always show, and the trade-log button also shows for
		// non-index quotes. For example a phone stock with tabMode MTC shows TLog, MTC and MTH,
		// with Wnt and Fut shown only when selected.
		if (this.compactMode) {
			showTLog |= !this.isIndex;
			showMTC |= true;
			showMTH |= true;
		}
		StockHelper.runOnUiThread(new ButtonStateRunnable(this, showTLog, showMTC, showMTH, showWnt, showFut), this.activity);
	}
	
	public final void onSymbolEntered(String symbol) {
		symbol = replaceAll(symbol.toUpperCase(Locale.US), " ");
		// same compares with pendingName, the symbol last bound or being requested.
		boolean same = StockHelper.isEquivalentSymbol(symbol, this.pendingName);
		// Tradability is checked on a fresh quote built from the text, so only its code and record
		// type matter here.
		boolean valid = StockHelper.isValidSymbolFormat(symbol) && this.isTradable(new Quote(symbol));
		if (valid) {
			// A request is sent only for a valid symbol that differs from the pending one;
			// re-entering the current symbol sends nothing.
			if (!same) {
				this.searchText = symbol;
				this.requestCodeRefresh(symbol, UrlKey.Main);
			}
		} else {
			MessageDialogs.showInvalidSymbol(symbol);
		}
		// After an invalid or repeated entry the box is reset to the bound quote's code.
		if (!valid || same) {
			this.refreshSymbol();
		}
	}
	
	public final void refreshIndexTab() {
		// The footer height is zero unless a display mode is active.
		int height = 0;
		if (this.isDisplayModeActive()) {
			height = StockHelper.getFooterHeight(this.displayMode);
		}
		StockHelper.runOnUiThread(new SetHeightTask(this, height), this.activity);
	}
	
	@Override
	public void onDataReady() {
		if (views.tLogTable != null) {
			// The trade log resize is posted 100 ms later on the table view.
			views.tLogTable.postDelayed(new ResizeTableTask(this), 100L);
		}
		if (views.buyQueueView != null) {
			// Measured sizes are zero until the view has been measured, so the queues receive
			// whatever size the last layout pass produced.
			int w = views.buyQueueView.getMeasuredWidth();
			int h = views.buyQueueView.getMeasuredHeight();
			views.buyQueueView.setSize(w, h);
		}
		if (views.sellQueueView != null) {
			int w = views.sellQueueView.getMeasuredWidth();
			int h = views.sellQueueView.getMeasuredHeight();
			views.sellQueueView.setSize(w, h);
		}
	}
}
